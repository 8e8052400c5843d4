package com.melleto.main

import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream

/**
 * Wraps a [PrintStream] and drops `javax.crypto.BadPaddingException` stack traces,
 * passing every other line through.
 */
internal class VendorStackTraceFilter(private val delegate: PrintStream) : OutputStream() {

    private val line = ByteArrayOutputStream()

    /** True after a line starting with BadPadding — we are inside its `at`/`Caused by` block. */
    private var suppressing = false

    /**
     * The line buffer and the suppressing flag are shared between writers, so each byte is handled
     * under the lock.
     */
    @Synchronized
    override fun write(b: Int) {
        when (b) {
            '\n'.code -> {
                val text = line.toString(Charsets.UTF_8.name())
                onLine(text)
                line.reset()
            }
            '\r'.code -> Unit
            else -> line.write(b)
        }
    }

    private fun onLine(text: String) {
        if (suppressing) {
            // Only frame, "Caused by:" and "..." lines continue a suppressed trace. The first
            // other line ends suppression and is printed, unless it begins a new BadPadding trace.
            if (text.startsWith("\tat ") || text.startsWith("Caused by:") || text.startsWith("\t...")) {
                return
            }
            suppressing = false
        }
        if (text.startsWith("javax.crypto.BadPaddingException")) {
            suppressing = true
            return
        }
        delegate.println(text)
    }

    /**
     * Text not yet ended by '\n' stays buffered and is not written here.
     */
    override fun flush() {
        delegate.flush()
    }
}
