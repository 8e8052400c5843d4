// Stand-in for the terminal vendor's ProtoCfg (its SDK can't be had): the protocol types named.
package com.pax.posproto.config;

public class ProtoCfg {
    public enum ProtocolType {
        CLASSIC, PJ
    }
}
