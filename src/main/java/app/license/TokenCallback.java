/*
 * Reduces a TokenDTO success result to its token alone and passes that on; errors pass through to
 * the wrapped callback unchanged.
 */
package app.license;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.data.response.TokenDTO;

public final class TokenCallback implements CallbackResult {
    public final CallbackResult delegate;

    public TokenCallback(CallbackResult callbackResult) {
        this.delegate = callbackResult;
    }

    @Override
    public void onException(Throwable th) {
        delegate.onException(th);
    }

    @Override
    public void onSuccess(Object obj) {
        TokenDTO tokenDTO = (TokenDTO) obj;
        delegate.onSuccess(tokenDTO.getToken());
    }
}
