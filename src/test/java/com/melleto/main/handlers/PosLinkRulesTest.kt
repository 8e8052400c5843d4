/*
 * Tests the layers under the poslink handlers on their own. These are the request DTOs' validation
 * messages, the packing and checking of PJ frames through PJHeader and ProtoCommUtils, and the
 * checks PosLinkLib runs on a terminal's answer before reporting it. For that last part,
 * answeredWith opens a one-shot server that reads the request and writes back a chosen frame. A
 * correct frame can then be altered one field at a time, and each rejection tied to its message.
 */
package com.melleto.main.handlers

import com.melleto.poslinklib.PosLinkLib
import com.melleto.poslinklib.dto.CloseBatchRequestDto
import com.melleto.poslinklib.dto.PrinterSettingModel
import com.melleto.poslinklib.dto.TenderType
import com.melleto.poslinklib.dto.TransactionRequestDto
import com.melleto.poslinklib.dto.TransactionType
import com.pax.posproto.config.ProtoCfg.ProtocolType.PJ
import com.pax.posproto.strategy.generate.PJHeader
import com.pax.posproto.utils.ProtoCommUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

/** The rules under the poslink jobs: the DTOs' validation, the PJ frame, PosLinkLib's checks of an answer. */
@RunWith(RobolectricTestRunner::class)
class PosLinkRulesTest {
    /**
     * PJHeader is used through its shared instance for both packing and unpacking.
     */
    private val header = PJHeader.getInstance()

    @Test
    fun dtosNameWhatIsWrong() {
        // An empty request lists every missing field, in this order.
        assertEquals(listOf("tenderType must be provided", "transType must be provided", "amount must be greater than 0",
            "invNum must be provided", "ecrRefNum must be provided"), TransactionRequestDto().validationMessage)
        val refund = TransactionRequestDto().apply {
            tenderType = TenderType.fromInt(2); transType = TransactionType.RETURN; amount = 1f; invNum = "I"; ecrRefNum = "E"
        }
        // A return also needs origRefNum; once that is set, the request passes.
        assertEquals(listOf("origRefNum must be provided for a return"), refund.validationMessage)
        refund.origRefNum = "1"
        assertTrue(refund.isValid())
        assertEquals("Unknown tenderType 9", runCatching { TenderType.fromInt(9) }.exceptionOrNull()?.message)
        assertEquals(listOf("ecrRefNum must be provided"), CloseBatchRequestDto().validationMessage)
        assertFalse(CloseBatchRequestDto().isValid)
        // The two settings differ only in the last argument, and null makes them invalid.
        assertFalse(PrinterSettingModel(1, 1, 500, 1, 0, null).isValid())
        assertTrue(PrinterSettingModel(1, 1, 500, 1, 0, "AA:BB").isValid())
    }

    @Test
    fun frameCarriesItsLengthLrcAndCommand() {
        val json = "{\"request\":[{\"command\":\"SALE\",\"invNum\":\"Ñ1\"}]}"
        // Packs the JSON, including a non-ASCII character, into a PJ frame whose last character is
        // its LRC, as checkLrc confirms.
        val frame = header.packPJHead(json, 1, "0", true)
        assertTrue(ProtoCommUtils.checkLrc(frame))
        // Changing one letter of the command changes the XOR, so the check fails.
        assertFalse(ProtoCommUtils.checkLrc(frame.replace("SALE", "SALF")))
        // Strips the first and last characters, which the checks below expect to be absent.
        val data = frame.substring(1, frame.length - 1)
        assertTrue(header.isPJCMDLengthValid(data))
        // The length field no longer matches once a character is removed.
        assertFalse(header.isPJCMDLengthValid(data.dropLast(1)))
        assertEquals(json, header.formatCMDWithoutPJHead(data))
        assertEquals("SALE", ProtoCommUtils.getRequestCmdType(data, PJ))
        // A request frame has no response command type, so an empty string comes back.
        assertEquals("", ProtoCommUtils.getResponseCmdType(data, PJ))
    }

    @Test
    fun anLrcWithItsHighBitSetIsTheChecksumBytesValue() {
        val body = "\u0001\u0001{\"name\":\"Café – grande\"}"
        // The LRC is the XOR of all the body's UTF-8 bytes, each masked to 0..255 and taken as one
        // char; with these multibyte characters the result is at least 0x80, as asserted next.
        val lrc = body.toByteArray().fold(0) { x, b -> x xor (b.toInt() and 0xFF) }.toChar()
        assertTrue(lrc.code >= 0x80)
        assertEquals(lrc, ProtoCommUtils.lrc(body))
        // A frame built from the start character, the body and that char passes, so the check
        // compares against the unsigned byte value.
        assertTrue(ProtoCommUtils.checkLrc("\u0002" + body + lrc))
    }

    /** What a close batch gets when the terminal answers with frame. */
    private fun answeredWith(frame: String): String = ServerSocket(0).use { server ->
        server.soTimeout = 5000
        // The server thread accepts one connection, reads the whole request and then writes the
        // frame back; soTimeout bounds the accept to 5 seconds.
        Thread { server.accept().use { it.getInputStream().readBytes(); it.getOutputStream().write(frame.toByteArray()) } }.start()
        val reply = Reply()
        val app = RuntimeEnvironment.getApplication()
        // Points the library at the local server, with the same 5 second timeout.
        val lib = PosLinkLib(app, app.filesDir.path, "127.0.0.1:${server.localPort}", 5000)
        // closeBatch's callback gets the result object; its string form goes into the Reply, and
        // await parses it back.
        lib.closeBatch(CloseBatchRequestDto().apply { ecrRefNum = "B" }) { reply.success(it.toString()) }
        reply.await().toString()
    }

    /**
     * Builds a packed response that names the command and resultCode, with resultTxt "Busy".
     */
    private fun response(command: String, code: String) =
        header.packPJHead("{\"response\":[{\"command\":\"$command\",\"resultCode\":\"$code\",\"resultTxt\":\"Busy\"}]}", 1, "0", true)

    @Test
    fun anAnswerIsCheckedBeforeItCounts() {
        val declined = response("CLOSE_BATCH", "1")
        // A non-zero resultCode is reported as code 1 with the terminal's resultTxt.
        assertEquals("{\"code\":1,\"message\":\"Busy\"}", answeredWith(declined))
        // Replacing the trailing LRC with "x" makes the checksum fail.
        assertEquals("{\"code\":1,\"message\":\"Invalid answer from the terminal (LRC)\"}", answeredWith(declined.dropLast(1) + "x"))
        // Keeps the characters after the start up to index 5, overwrites the next six with
        // "000009" and drops the old LRC. The frame is wrapped again with a fresh LRC below, so
        // only the length check can fail.
        val short = declined.substring(1, 6) + "000009" + declined.substring(12, declined.length - 1)
        assertEquals("{\"code\":1,\"message\":\"Invalid answer from the terminal (length)\"}",
            answeredWith("\u0002" + short + ProtoCommUtils.lrc(short)))
        // A SALE answer to a close batch is refused even though its resultCode is 0.
        assertEquals("{\"code\":1,\"message\":\"The terminal answered another command\"}", answeredWith(response("SALE", "0")))
    }
}
