/*
 * Connects a library callback to the delegated callback held by an IntegerResultForwarder.
 * Exceptions pass through, and each successful result is cast to Integer.
 */
package app.emission;

import com.dratator.emiterlibrary.data.CallbackResult;

import callbacks.IntegerResultForwarder;

public final class IntegerCallbackAdapter implements CallbackResult {
    public final IntegerResultForwarder holder;

    public IntegerCallbackAdapter(IntegerResultForwarder holder) {
        this.holder = holder;
    }

    @Override
    public void onException(Throwable throwable) {
        this.holder.delegated.onException(throwable);
    }

    @Override
    public void onSuccess(Object object) {
        // A null result passes on as null, and a result that is not an Integer throws
        // ClassCastException.
        Integer result = (Integer) object;
        this.holder.delegated.onSuccess(result);
    }
}
