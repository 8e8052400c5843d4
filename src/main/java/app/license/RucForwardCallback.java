/*
 * Adapts a library CallbackResult to a RucResultForwarder: errors go straight to its delegated
 * target, and a success result is cast to Ruc first.
 */
package app.license;

import com.dratator.emiterlibrary.data.CallbackResult;
import com.dratator.emiterlibrary.domain.models.Ruc;

import callbacks.RucResultForwarder;

public final class RucForwardCallback implements CallbackResult {
    public final RucResultForwarder rucHolder;

    public RucForwardCallback(RucResultForwarder rucResultForwarder) {
        this.rucHolder = rucResultForwarder;
    }

    @Override
    public void onException(Throwable th) {
        rucHolder.delegated.onException(th);
    }

    @Override
    public void onSuccess(Object obj) {
        // A result that is not a Ruc throws ClassCastException here.
        Ruc ruc = (Ruc) obj;
        rucHolder.delegated.onSuccess(ruc);
    }
}
