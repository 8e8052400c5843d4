// Stand-in for the terminal vendor's generated PJHeader (its SDK can't be had): the PJ header with
// the sizes and packing that IPJHeader gives.
package com.pax.posproto.strategy.generate;

import com.pax.posproto.strategy.IPJHeader;

public class PJHeader implements IPJHeader {
    private static final PJHeader INSTANCE = new PJHeader();

    public static PJHeader getInstance() {
        return INSTANCE;
    }
}
