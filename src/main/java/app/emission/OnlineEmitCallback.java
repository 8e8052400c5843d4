package app.emission;

import android.util.Log;

import com.google.gson.Gson;
import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.ResponseDocumentInfo;

/**
 * Logs the raw response, parses it as ResponseDocumentInfo JSON with Gson and forwards the parsed
 * object, or hands the parse error to onException. Results must be Strings.
 */
public final class OnlineEmitCallback implements CallbackResult {

    public final CallbackResult delegate;

    public OnlineEmitCallback(CallbackResult delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onException(Throwable throwable) {
        delegate.onException(throwable);
    }

    @Override
    public void onSuccess(Object object) {
        String response = (String) object;
        Log.w("SDK", "emitOnline|" + response);
        ResponseDocumentInfo responseDocumentInfo;
        try {
            responseDocumentInfo = new Gson().fromJson(response, ResponseDocumentInfo.class);
        } catch (Exception e) {
            this.delegate.onException(e);
            return;
        }
        this.delegate.onSuccess(responseDocumentInfo);
    }
}
