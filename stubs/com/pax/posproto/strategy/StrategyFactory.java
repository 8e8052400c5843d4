// Stand-in for the terminal vendor's StrategyFactory (its SDK can't be had): the one call used.
package com.pax.posproto.strategy;

import com.pax.posproto.config.ProtoCfg;
import com.pax.posproto.utils.ProtoCommUtils;

public class StrategyFactory {
    /** The report status of a frame is the status field it carries. */
    public static ProtocolStrategy getStrategy(ProtoCfg protoCfg) {
        return ProtoCommUtils::getCmdStatusIfHas;
    }
}
