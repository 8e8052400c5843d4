/*
 * Handles one authentication attempt while walking a list of key pairs, where index is the pair
 * being tried. A success passes the returned token to onOk. A rejection moves to the next pair
 * only when activity.isInvalidPublicKey accepts the message and pairs remain; otherwise the walk
 * ends with onFail.
 */
package com.melleto.main

import com.dratator.emiterlibrary.data.CallbackResult

@Suppress("TooGenericExceptionCaught")
internal class RunAuthUnlimitedCallback(
    private val activity: MainActivity,
    private val label: String,
    private val onOk: (String) -> Unit,
    private val onFail: (String) -> Unit,
    private val index: Int,
    private val keys: List<Pair<String, String>>,
    private val license: String,
) : CallbackResult<String> {

    override fun onSuccess(data: String) {
        try {
            // Logs only the token's length, not the token.
            activity.feLogInternalAuth("accepted key=$label tokenLen=${data.length}")
            onOk(data)
        } catch (throwable: Throwable) {
            activity.feLog(
                "f",
                "HKA authUnlimited onSuccess crash: ${throwable.javaClass.simpleName}: ${throwable.message}",
            )
            onFail(throwable.message ?: "Error auth FE")
        }
    }

    override fun onException(throwable: Throwable) {
        try {
            val msg = throwable.message ?: "Unknown error"
            activity.feLogInternalAuth("key=$label rejected: $msg")
            // With three keys, index 2 fails this check because 3 < 3 is false, so the last pair's
            // rejection goes to onFail.
            if (activity.isInvalidPublicKey(msg) && index + 1 < keys.size) {
                MainActivity.runAuthUnlimitedTryAt(keys, activity, license, onFail, onOk, index + 1)
            } else {
                onFail(msg)
            }
        } catch (throwable: Throwable) {
            activity.feLog(
                "f",
                "HKA authUnlimited onException crash: ${throwable.javaClass.simpleName}: ${throwable.message}",
            )
            onFail(throwable.message ?: "Error auth FE")
        }
    }
}
