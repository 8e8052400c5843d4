/*
 * Wraps a UserRepository in one public final field assigned at construction.
 */
package app.license;

import com.dratator.emiterlibrary.domain.repository.user.UserRepository;

public final class UserRepositoryHolder {
    public final UserRepository userRepository;

    public UserRepositoryHolder(UserRepository userRepository) {
        this.userRepository = userRepository;
    }
}
