package app.notify;

import android.util.Log;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.LicenseFolio;

import java.util.Objects;

/**
 * Passive {@link CallbackResult} that only logs the outcome of the license folio lookup.
 */
public final class LicenseLogCallback implements CallbackResult {

    @Override
    public final void onSuccess(Object dataSuccess) {
        // Assumes the result is a LicenseFolio; any other type throws ClassCastException.
        Log.w("getLicense", ((LicenseFolio) dataSuccess).getLicense());
    }

    @Override
    public final void onException(Throwable throwable) {
        // requireNonNull throws when the throwable carries no message.
        Log.w("getLicense onException", Objects.requireNonNull(throwable.getMessage()));
    }
}
