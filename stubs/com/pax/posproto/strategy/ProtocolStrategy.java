// Stand-in for the terminal vendor's ProtocolStrategy (its SDK can't be had): the one call used.
package com.pax.posproto.strategy;

public interface ProtocolStrategy {
    String getReportStatus(String data);
}
