/*
 * Provides static helpers for framed POS protocol strings: wrapping and unwrapping data between
 * marker literals, reading a status segment, extracting the command name from CLASSIC or PJ
 * requests and responses, and computing or checking an XOR LRC. Each helper takes the raw frame as
 * a String. Most parsing helpers catch their own exceptions and return an empty string or false
 * instead of throwing.
 */
package com.pax.posproto.utils;

import com.pax.poscomm.constant.CommConst;
import com.pax.poscomm.utils.ClassUtils;
import com.pax.poscomm.utils.CommLog;
import com.pax.posproto.base.ProtocolBase;
import com.pax.posproto.config.ProtoCfg;
import com.pax.posproto.strategy.StrategyFactory;
import com.pax.posproto.strategy.generate.PJHeader;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ProtoCommUtils {

    /**
     * Treats the first and last characters as frame characters, XORs the bytes of everything
     * between, and compares the result with the final character; frames shorter than 3 characters
     * fail at once. Example: for a body "AB", 0x41 ^ 0x42 = 0x03, so the frame passes only if it
     * ends with character 0x03.
     */
    public static boolean checkLrc(String src) {
        if (src.length() < 3) {
            return false;
        }

        String str;
        try {
            str = src.substring(1, src.length() - 1);
        } catch (StringIndexOutOfBoundsException e) {
            CommLog.exceptionLog(e);
            return false;
        }

        byte[] tmp = str.getBytes(CommConst.BYTE_TO_STRING_CHARSET);
        byte calculated = lrc(tmp, 0, tmp.length);

        return ((char) (calculated & 0xFF) == src.charAt(src.length() - 1));
    }

    /**
     * @param protoType protocolType
     * @return use to get comm type
     */
    public static String convertCommProtoType(String protoType) {
        // Matching is exact and case-sensitive; any other value, null included, maps to an empty
        // string.
        if ("TCP".equals(protoType) || "SSL".equals(protoType)) {
            return "socket";
        } else if ("HTTP".equals(protoType) || "HTTPS".equals(protoType)) {
            return "http";
        } else if ("UART".equals(protoType)) {
            return "cable";
        } else if ("CUSTOM".equals(protoType)) {
            return "custom";
        }
        return "";
    }

    public static String formatCmdWithSTXAndETX(String data){
        // Wraps data between the two marker literals without inspecting it.
        return "" + data + "";
    }

    public static String formatCmdWithoutSTXAndETX(String data){
        try{
            // The payload starts three characters past the first opening marker and ends at the
            // last closing marker; if a marker is absent or the positions cross, substring throws
            // and an empty string is returned.
            int start = data.indexOf("") + 3;
            int end = data.lastIndexOf("");

            return data.substring(start, end);
        } catch (Exception e) {
            CommLog.exceptionLog(e);
            return "";
        }
    }

    /**
     * Returns the text between the two marker positions; when either is missing or they come in
     * the wrong order, the exception is swallowed and an empty string comes back.
     */
    public static String getCmdStatusIfHas(String data){
        int start = data.indexOf("");
        int end = data.indexOf("");

        try{
            return data.substring(start + 1, end);
        }catch (Exception ignore){
            return "";
        }
    }

    /**
     * Builds a class name from protoName, a lower-cased package part plus the upper-cased name and
     * "Proto"; e.g. "Pj" gives "pj.PJProto". The cast is unchecked, so a class of the wrong type
     * fails at the caller.
     */
    public static <T extends ProtocolBase> T getProto(String protoName) {
        String proto = "";

        proto += protoName.toLowerCase() + ".";
        proto += protoName.toUpperCase() + "Proto";

        return (T) ClassUtils.getClassInstance(proto);
    }

    public static String getReportStatus(String data, ProtoCfg protoCfg){
        // Delegates to whichever strategy StrategyFactory selects for protoCfg.
        return StrategyFactory.getStrategy(protoCfg).getReportStatus(data);
    }

    public static String getRequestCmdType(String data, ProtoCfg.ProtocolType protocolType) {
        try {
            if (protocolType  == ProtoCfg.ProtocolType.CLASSIC) {
                // CLASSIC: when any of the marker checks fails, the command is the three
                // characters just before the first marker; otherwise no command is reported.
                if (!data.contains("")
                        || (!"".equals(data.charAt(data.indexOf("") - 1)+""))
                        || !"".equals(data.charAt(data.indexOf("") + 3) + "")) {

                    int start = data.indexOf("");
                    return data.substring(start - 3, start);
                }
                return "";
            } else if (protocolType == ProtoCfg.ProtocolType.PJ) {

                // PJ: a frame with a marker after index 0 loses its first and last characters,
                // then PJHeader's headerSize characters are skipped, leaving the JSON body.
                String cmd = (data.indexOf("") > 0
                        ? data.substring(1, data.length() - 1) : data).substring(PJHeader.getInstance().headerSize());

                JSONObject jsonObject = new JSONObject(cmd);
                JSONArray jsonArray =  jsonObject.getJSONArray("request");
                // The name comes from the first element of the request array; bad JSON or a
                // missing key drops into the catch.
                return jsonArray.getJSONObject(0).getString("command");
            }
        } catch (Exception ignore) {
            CommLog.print("Filter request error");
        }
        // Other protocol types and any failure both yield an empty string.
        return "";
    }

    public static String getResponseCmdType(String data, ProtoCfg.ProtocolType protocolType) {
        try {
            if (protocolType == ProtoCfg.ProtocolType.CLASSIC) {
                if (data.contains("")
                        && (("" + data.charAt(data.indexOf("") - 1)).equals(""))
                        && (("" + data.charAt(data.indexOf("") + 3)).equals(""))) {

                    return "";
                }
                // Otherwise the command sits at characters 3 to 5; e.g. "0123456" gives "345", and
                // frames of 5 characters or fewer give an empty string.
                int start = 3;
                return data.length() > start + 2 ? data.substring(start, start + 3) : "";
            } else if (protocolType == ProtoCfg.ProtocolType.PJ) {

                // Same unwrapping as for requests, but the command is read from the response
                // array.
                String cmd = (data.indexOf("") > 0
                        ? data.substring(1, data.length() - 1) : data).substring(PJHeader.getInstance().headerSize());

                JSONObject jsonObject = new JSONObject(cmd);
                JSONArray jsonArray =  jsonObject.getJSONArray("response");
                return jsonArray.getJSONObject(0).getString("command");

            }
        } catch (Exception ignore) {
            CommLog.print("Filter response error");
        }
        return "";
    }

    /**
     * A positive numeric status means more packets follow; e.g. "002" gives true and "000" false,
     * and an empty status fails parseInt and gives false.
     */
    public static boolean isMultiRequestPackets(String data){
        try {
            String s = ProtoCommUtils.getCmdStatusIfHas(data);
            int packet = Integer.parseInt(s);
            return packet > 0;
        } catch (NumberFormatException ignore) {
            return false;
        }
    }

    public static boolean isMultiResponsePackets(String data) {
        // Only a status of exactly "1" counts as multi-packet.
        return "1".equals(ProtoCommUtils.getCmdStatusIfHas(data));
    }

    /**
     * Valid when, after dropping the last character, the marker's last occurrence starts at the
     * end of what remains, so one character follows it; a one-character frame containing the
     * marker also passes, and empty input fails.
     */
    public static boolean isRequestValid(String data){
        try{
            if(data.length() == 0) return false;

            String str = data.substring(0, data.length() - 1);
            if(str.contains("") && str.lastIndexOf("") == str.length() - 1){
                return true;
            } else if (data.contains("") && data.length() == 1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Encodes with CommConst.SEND_BYTE_TO_STRING_CHARSET, whereas checkLrc uses
     * CommConst.BYTE_TO_STRING_CHARSET, so their results match only where both charsets give the
     * same bytes.
     */
    public static char lrc(String data) {
        byte[] tmp = data.getBytes(CommConst.SEND_BYTE_TO_STRING_CHARSET);
        byte calculated = lrc(tmp, 0, tmp.length);

        return (char) (calculated & 0xFF);
    }

    /**
     * Takes no input, so every call returns the same frame: the fixed body followed by its LRC
     * character, with a fixed prefix in front.
     */
    public static String packCancelCmd() {
        String str = "";

        char lrc = lrc(str);
        String cancel = str + lrc;

        return "" + cancel;
    }

    /**
     * XORs len bytes starting at offset, and the compound assignment narrows each step back to a
     * byte; a zero length gives 0, and offset plus len must stay within the array.
     */
    public static byte lrc(byte[] bytes, int offset, int len) {
        byte lrc = 0;
        for (int i = offset; i < offset + len; i++) {
            lrc ^= bytes[i] & 0xFF;
        }
        return lrc;
    }

}
