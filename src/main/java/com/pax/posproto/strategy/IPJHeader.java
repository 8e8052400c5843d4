package com.pax.posproto.strategy;

import com.pax.poscomm.utils.StringUtils;
import com.pax.posproto.utils.ProtoCommUtils;

import java.text.DecimalFormat;

public interface IPJHeader {
    String GENERATE_NAME = ".generate.PJHeader";

    default String formatCMDWithoutPJHead(String data){
        return data.substring(headerSize());
    }

    default int headerSize(){
        return tagLength() + headerLength() + bodyLength() + packageNumLength() + packageStatusLength()
                + protocolTypeLength();
    }

    default boolean isPJCMDLengthValid(String data) {
        int indexOfTag = data.indexOf("");
        if (indexOfTag < 0 || data.length() <= headerSize()) return false;

        int indexOfHead = indexOfTag + tagLength();
        int indexOfBody = indexOfTag + tagLength() + headerLength();
        int headLen = Integer.parseInt(data.substring(indexOfHead, indexOfHead + headerLength()));
        int bodyLen = Integer.parseInt(data.substring(indexOfBody, indexOfBody + bodyLength()));

        return (data.length() == headLen + bodyLen);
    }

    default String packBasePJHead(String headLength, String jsonCmd,
                                         int packageCount, String protocolType, String sp, boolean lrcEnable) {

        final StringBuilder result = new StringBuilder();
        final StringBuilder sbNoST = new StringBuilder("\u0001\u0001");
        sbNoST.append(headLength);
        sbNoST.append(new DecimalFormat("000000").format(jsonCmd.length()));  // body length
        sbNoST.append(new DecimalFormat("000").format(packageCount % 1000));  // package count
        sbNoST.append(protocolType);
        if(!StringUtils.isEmpty(sp)) sbNoST.append(sp);
        sbNoST.append(jsonCmd);

        if(lrcEnable){
            char lrc = ProtoCommUtils.lrc(sbNoST.toString());
            result.append("\u0002").append(sbNoST).append(lrc);
        }
        else
            result.append(sbNoST);

        return result.toString();
    }

    /**
     * Packet with PJ protocol header
     */
    default String packPJHead(String jsonCmd, int packageCount, String protocolType, boolean lrcEnable) {
        String headerSize = "0" + headerSize();

        return packBasePJHead(headerSize, jsonCmd, packageCount, protocolType, "02",  lrcEnable);
    }

    default int tagLength(){
        return 2;
    }

    default int headerLength(){
        return 3;
    }

    default int bodyLength(){
        return 6;
    }

    default int packageNumLength(){
        return 3;
    }

    default int packageStatusLength(){
        return 1;
    }

    default int protocolTypeLength(){
        return 2;
    }

    default String protoVersion(){
        return "2.00"; // PJ version : 2.00
    }
}
