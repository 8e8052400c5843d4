package com.pax.posproto.strategy;

public interface IJsonStrategy extends ProtocolStrategy {
    /**
     * Packet JsonCmd log header && lrc
     * @param jsonCmd Json string
     * @return  PJformat: data with log header && lrc
     */
    String getJsonCmd(String jsonCmd);

    /**
     * Validate received JsonCmd
     * @param str Json String
     * @return true if valid
     */
    boolean validatingResponse(String str);

    IPJHeader getPJHeader();
    String packCancelJsonCmd();
}
