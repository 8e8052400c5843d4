// Stand-in for the card-reader vendor's mms.MMSAPI (its SDK can't be had): the one call used.
package com.syvivia.mobile.android.mtusdk.mms;

import com.syvivia.mobile.android.mtusdk.PersonalInfoEntry;

public class MMSAPI {
    /** Wraps the reader's data in an entry: no capture type known, not encrypted. */
    public static PersonalInfoEntry getPersonalInfoEntry(byte[] data) {
        return new PersonalInfoEntry(data, null, false);
    }
}
