/*
 * Holds a single UserRepository in a final public field, so it can be passed around as one object.
 */
package app.emission;

import com.dratator.emiterlibrary.domain.repository.user.UserRepository;

public final class UserRepositoryHolder {
    public final UserRepository userRepository;
    public UserRepositoryHolder(UserRepository userRepository) {
        this.userRepository = userRepository;
    }
}
