/*
 * Wraps a UserRepository in one public final field assigned at construction.
 */
package app.license;

import com.dratator.emiterlibrary.domain.repository.user.UserRepository;

public final class UserRepositoryWrapper {
    public final UserRepository userRepository;

    public UserRepositoryWrapper(UserRepository userRepository) {
        this.userRepository = userRepository;
    }
}
