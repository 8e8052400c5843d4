/*
 * Expects NFCEventBuilder to map a tag string to its NFCEvent, split "failed,reason" into Failed
 * plus the text after the comma, give None for an unknown string, and turn every event back into a
 * string that maps to the same event. It also expects an MMS entry to return the very array it was
 * given, not a copy.
 */
package com.syvivia.mobile.android.mtusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** V2: NFC event strings to events and back; personal-info entries. */
public class CardReaderJobsTest {
    @Test
    public void nfcEventsMapBothWays() {
        assertEquals(NFCEvent.MifareClassic1K, NFCEventBuilder.GetEventValue("mifare_classic_1k"));
        assertEquals(NFCEvent.Failed, NFCEventBuilder.GetEventValue("failed,reason"));
        assertEquals("reason", NFCEventBuilder.GetDetail("failed,reason"));
        assertEquals(NFCEvent.None, NFCEventBuilder.GetEventValue("no_such_tag"));
        assertEquals("mifare_classic_1k", NFCEventBuilder.GetString(NFCEvent.MifareClassic1K));
        for (NFCEvent e : NFCEvent.values()) {
            assertEquals(e, NFCEventBuilder.GetEventValue(NFCEventBuilder.GetString(e)));
        }
    }

    @Test
    public void mmsPersonalInfoEntryHoldsData() {
        byte[] data = {1, 2, 3};
        assertSame(data, PersonalInfoEntryBuilder.GetPersonalInfoEntry(DeviceType.MMS, data).Data());
    }
}
