/*
 * Translates between the lowercase text names of NFC events and the NFCEvent enum, in both
 * directions. An event string may carry a comma-separated detail after the name: GetEventValue
 * reads the part before the first comma and GetDetail the part after it, so one raw string such as
 * "mdl,abc" is passed to both to get mDL and "abc". GetString maps an enum constant back to its
 * name using the same shared constants, so names round-trip through GetEventValue.
 */
package com.syvivia.mobile.android.mtusdk;

/**
 * Constant values for NFCEvent
 *
 */

public class NFCEventBuilder {

    /**
     * Each name pairs with exactly one NFCEvent constant other than None; GetEventValue compares
     * against them ignoring case and GetString returns them as stored, so changing one name
     * changes both directions.
     */
    public static String NFC_MIFARE_ULTRALIGHT = "nfc_mifare_ultralight";
    public static String MIFARE_CLASSIC_1K = "mifare_classic_1k";
    public static String MIFARE_CLASSIC_4K = "mifare_classic_4k";
    public static String MIFARE_DESFIRE_LIGHT = "mifare_desfire_light";
    public static String MIFARE_MINI = "mifare_mini";
    public static String MIFARE_PLUS_EV1 = "mifare_plus_ev1";
    public static String MIFARE_PLUS_EV2 = "mifare_plus_ev2";
    public static String MIFARE_PLUS_SE = "mifare_plus_se";
    public static String MIFARE_PLUS_X = "mifare_plus_x";
    public static String MIFARE_DESFIRE_EV1 = "mifare_desfire_ev1";
    public static String MIFARE_DESFIRE_EV2 = "mifare_desfire_ev2";
    public static String MIFARE_DESFIRE_EV3 = "mifare_desfire_ev3";
    public static String MDL = "mdl";
    public static String TAG_REMOVED = "tag_removed";
    public static String FAILED = "failed";
    public static String IO_FAILED = "io_failed";
    public static String AUTHENTICATION_FAILED = "authentication_failed";

    /**
     * Returns the event whose name equals the text before the first comma, ignoring case; anything
     * unmatched, including an empty name, gives None.
     */
    public static NFCEvent GetEventValue(String value)
        {
            // None stays the result whenever no branch below assigns.
            NFCEvent event = NFCEvent.None;
            
            // Only the first comma-separated field names the event; for "tag_removed,xyz" the
            // split yields ["tag_removed","xyz"] and matching uses "tag_removed".
            if (value.contains(","))
            {
                String[] parts = value.split(",");
                // A bare "," splits to an empty array because String.split drops trailing empty
                // fields, so this guard keeps value as "," and the result is None.
                if (parts.length > 0)
                {
                    value = parts[0];
                }
            }
            
            try
            { 
                if (value != null)
                {
                    // The chain stops at the first match; the names are all distinct and compared
                    // for equality, not containment, so "io_failed" never matches FAILED and order
                    // does not change the result.
                    if (value.equalsIgnoreCase(NFC_MIFARE_ULTRALIGHT))
                    {
                        event = NFCEvent.NFCMifareUltralight;
                    }
                    else if (value.equalsIgnoreCase(MIFARE_CLASSIC_1K))
                    {
                       event = NFCEvent.MifareClassic1K;
                    }
                    else if (value.equalsIgnoreCase(MIFARE_CLASSIC_4K))
                    {
                       event = NFCEvent.MifareClassic4K;
                    }
                    else if (value.equalsIgnoreCase(MIFARE_DESFIRE_LIGHT))
                    {
                       event = NFCEvent.MifareDESFireLight;
                    }
                    else if (value.equalsIgnoreCase(MIFARE_MINI))
                    {
                        event = NFCEvent.MifareMini;
                    }
                    else if (value.equalsIgnoreCase(MIFARE_PLUS_EV1))
                    {
                        event = NFCEvent.MifarePlusEV1;
                    }
                    else if (value.equalsIgnoreCase(MIFARE_PLUS_EV2))
                    {
                        event = NFCEvent.MifarePlusEV2;
                    }
                    else if (value.equalsIgnoreCase(MIFARE_PLUS_SE))
                    {
                        event = NFCEvent.MifarePlusSE;
                    }
                    else if (value.equalsIgnoreCase(MIFARE_PLUS_X))
                    {
                        event = NFCEvent.MifarePlusX;
                    }
                    else if (value.equalsIgnoreCase(MIFARE_DESFIRE_EV1))
                    {
                        event = NFCEvent.MifareDESFireEV1;
                    }
                    else if (value.equalsIgnoreCase(MIFARE_DESFIRE_EV2))
                    {
                        event = NFCEvent.MifareDESFireEV2;
                    }
                    else if (value.equalsIgnoreCase(MIFARE_DESFIRE_EV3))
                    {
                        event = NFCEvent.MifareDESFireEV3;
                    }
                    else if (value.equalsIgnoreCase(MDL))
                    {
                        event = NFCEvent.mDL;
                    }
                    else if (value.equalsIgnoreCase(TAG_REMOVED))
                    {
                        event = NFCEvent.TagRemoved;
                    }
                    else if (value.equalsIgnoreCase(FAILED))
                    {
                        event = NFCEvent.Failed;
                    }
                    else if (value.equalsIgnoreCase(IO_FAILED))
                    {
                        event = NFCEvent.IOFailed;
                    }
                    else if (value.equalsIgnoreCase(AUTHENTICATION_FAILED))
                    {
                        event = NFCEvent.AuthenticationFailed;
                    }
                }
            }
            catch (Exception e) {
                
            }
            // Callers cannot tell an unrecognised name from an empty one; both come back as None.
            return event;
        }
            
     /**
      * Returns the second comma-separated field, or "" when there is no comma or nothing after it:
      * "mdl,abc,def" gives "abc", and "mdl," splits to ["mdl"] and gives "".
      */
     public static String GetDetail(String value)
     {
         String detail = "";
         
         if (value.contains(","))
         {
             String[] parts = value.split(",");
             // Needs text after the comma; a leading comma as in ",abc" splits to ["","abc"] and
             // still returns "abc".
             if (parts.length > 1)
             {
                 detail = parts[1];
             }
         }
         
         return detail;
     }

    /**
     * Inverse of GetEventValue for the named events: GetString(NFCEvent.MifareMini) returns
     * "mifare_mini", which GetEventValue maps back to MifareMini.
     */
    public static String GetString(NFCEvent value)
    {
        String str = "";
            switch (value){
                case NFCMifareUltralight:
                    str = NFC_MIFARE_ULTRALIGHT;
                    break;
                case MifareClassic1K:
                    str = MIFARE_CLASSIC_1K;
                    break;
                case MifareClassic4K:
                    str = MIFARE_CLASSIC_4K;
                    break;
                case MifareDESFireLight:
                    str = MIFARE_DESFIRE_LIGHT;
                    break;
                case MifareMini:
                    str = MIFARE_MINI;
                    break;
                case MifarePlusEV1:
                    str = MIFARE_PLUS_EV1;
                    break;
                case MifarePlusEV2:
                    str = MIFARE_PLUS_EV2;
                    break;
                case MifarePlusSE:
                    str = MIFARE_PLUS_SE;
                    break;
                case MifarePlusX:
                    str = MIFARE_PLUS_X;
                    break;
                case MifareDESFireEV1:
                    str = MIFARE_DESFIRE_EV1;
                    break;
                case MifareDESFireEV2:
                    str = MIFARE_DESFIRE_EV2;
                    break;
                case MifareDESFireEV3:
                    str = MIFARE_DESFIRE_EV3;
                    break;
                case mDL:
                    str = MDL;
                    break;
                case TagRemoved:
                    str = TAG_REMOVED;
                    break;
                case Failed:
                    str = FAILED;
                    break;
                case IOFailed:
                    str = IO_FAILED;
                    break;
                case AuthenticationFailed:
                    str = AUTHENTICATION_FAILED;
                    break;
                // Only None reaches here, since every other constant has its own case; the empty
                // string it gives maps back to None in GetEventValue.
                default:
                    str = "";
                    break;
            };
        return str;
    }
}
