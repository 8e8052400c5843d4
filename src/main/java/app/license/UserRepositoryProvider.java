/*
 * Wraps a UserRepository in a public final field; RucFolioCallback reaches getRucValid through it.
 */
package app.license;

import com.dratator.emiterlibrary.domain.repository.user.UserRepository;

public final class UserRepositoryProvider {
    public final UserRepository userRepository;

    public UserRepositoryProvider(UserRepository userRepository) {
        this.userRepository = userRepository;
    }
}
