/*
 * Keeps FE credentials and document numbering in the private SharedPreferences file MyPrefs.
 * Credentials are string properties, while the last emitted number and the next number derived
 * from it are written only. Every write uses a fresh editor and apply(), which updates memory at
 * once and saves to disk in the background, so an immediate read sees the new value.
 */
package com.melleto.main

import android.content.Context
import android.content.SharedPreferences

class Preferences(context: Context) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Reads give an empty string when the key is absent, including after clearFeAuth or a null
     * set, so callers test for blank rather than null.
     */
    var token: String?
        get() = sharedPreferences.getString(TOKEN, "")
        set(value) = setSharedPreferences(TOKEN, value)

    var license: String?
        get() = sharedPreferences.getString(LICENSE, "")
        set(value) = setSharedPreferences(LICENSE, value)

    var passwordCertificate: String?
        get() = sharedPreferences.getString(PASSWORD_CERTIFICATE, "")
        set(value) = setSharedPreferences(PASSWORD_CERTIFICATE, value)

    var codeSecurity: String?
        get() = sharedPreferences.getString(CODE_SECURITY, "")
        set(value) = setSharedPreferences(CODE_SECURITY, value)

    fun setLastNumberDoc(numberDoc: String) {
        val editor = sharedPreferences.edit()
        editor.putString(LAST_NUMBER_DOC, numberDoc)
        editor.apply()
    }

    fun setNumberPref(numberPref: String) {
        val editor = sharedPreferences.edit()
        // Stores the number after the given one as an Int, e.g. "57" stores 58; a non-numeric
        // value throws NumberFormatException before anything is written.
        editor.putInt(NUMBER_PREF, (numberPref.toLong() + 1).toInt())
        editor.apply()
    }

    /** Clears the stored FE credentials. */
    fun clearFeAuth() {
        // Leaves lastNumberDoc and numberPref in place.
        sharedPreferences
            .edit()
            .remove(TOKEN)
            .remove(LICENSE)
            .remove(PASSWORD_CERTIFICATE)
            .remove(CODE_SECURITY)
            .apply()
    }

    private fun setSharedPreferences(key: String, data: String?) {
        val editor = sharedPreferences.edit()
        editor.putString(key, data)
        editor.apply()
    }

    companion object {
        private const val PREF_NAME = "MyPrefs"
        private const val USER = "YOUR_USER"
        private const val PASSWORD = "YOUR_PASSWORD"
        private const val TOKEN = "token"
        private const val LICENSE = "license"
        private const val PASSWORD_CERTIFICATE = "passwordCertificate"
        private const val CODE_SECURITY = "codeSecurity"
        private const val LAST_NUMBER_DOC = "lastNumberDoc"
        private const val NUMBER_PREF = "numberPref"
    }
}
