/*
 * A two-way result contract: a typed value on success, or a Throwable on failure.
 */
package com.dratator.emiterlibrary.data;

/**
 * Resultado asíncrono de una operación del SDK.
 */
public interface CallbackResult<T> {
    void onSuccess(T value);

    void onException(Throwable exception);
}
