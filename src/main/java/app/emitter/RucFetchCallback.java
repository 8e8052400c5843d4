/*
 * Starts the chain once a token has been obtained. It takes the RUC number and type from the
 * Authentication and requests the RUC details with the token as a bearer header. It also wires up
 * a TokenRucCallback that carries everything the later steps need. Errors from the token step go
 * straight to the caller's callback held by LicenseUpdateCallback.
 */
package app.emitter;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.request.RucRequest;
import com.dratator.emiterlibrary.data.response.TokenDTO;
import com.dratator.emiterlibrary.domain.models.Authentication;
import com.dratator.emiterlibrary.domain.repository.user.UserRepositoryImpl;
import com.dratator.emiterlibrary.utils.UtilsConverter;

public final class RucFetchCallback implements CallbackResult {
    public final Authentication authentication;
    public final LicenseUpdateCallback tokenCallback;
    public final UserRepositoryImpl repository;

    public RucFetchCallback(UserRepositoryImpl userRepositoryImpl, Authentication authentication, LicenseUpdateCallback tokenCallback) {
        this.repository = userRepositoryImpl;
        this.authentication = authentication;
        this.tokenCallback = tokenCallback;
    }

    @Override
    public final void onException(Throwable throwable) {
        tokenCallback.callback.onException(throwable);
    }

    @Override
    public final void onSuccess(Object tokenDto) {
        TokenDTO apiTokenResponse = (TokenDTO) tokenDto;
        String ruc = authentication.getRuc();
        String typeRuc = authentication.getTypeRuc();
        
        String token = apiTokenResponse.getToken();
        // The encoded form is carried along to be saved later by LicenseUpdateCallback, while the
        // raw token is used for the bearer headers.
        String encodedToken = UtilsConverter.encode(token);
        // Attempt 1 uses the RUC type from Authentication; TokenRucCallback retries with type "1"
        // if this lookup fails.
        repository.getRuc("Bearer " + token, new RucRequest(typeRuc, ruc), 
            new TokenRucCallback(repository, token, tokenCallback, encodedToken, 1, apiTokenResponse, ruc));
    }
}
