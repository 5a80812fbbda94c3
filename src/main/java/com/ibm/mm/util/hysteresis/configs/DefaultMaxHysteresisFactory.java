package com.ibm.mm.util.hysteresis.configs;

import com.ibm.mm.util.hysteresis.MaxHysteresisFactory;
import com.ibm.mm.util.hysteresis.TwoTierHysteresisFactoryBase;
import com.ibm.mm.util.hysteresis.UnboundMaxHysteresisFactory;

/**
 * Two-tier hysteresis factory: an unbound max factory for the up tier and a
 * max factory limited to the given count for the down tier.
 */
public class DefaultMaxHysteresisFactory extends TwoTierHysteresisFactoryBase {

    /**
     * Only the down tier is limited by maxCount; the up tier uses the unbound factory whatever the
     * count.
     */
    public DefaultMaxHysteresisFactory(int maxCount) {
        super(new UnboundMaxHysteresisFactory(),
                new MaxHysteresisFactory(maxCount));
    }

}
