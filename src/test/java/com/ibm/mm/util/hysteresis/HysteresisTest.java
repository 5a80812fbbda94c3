/*
 * Tests the windowed hysteresis classes by feeding samples one at a time through `get(int)` and
 * comparing the answer after each sample with an expected array. They also check the two-tier
 * hysteresis from `DefaultMaxHysteresisFactory`, where samples go in through `add` and `get`
 * returns the aggregate. The `NULL_HYSTERESIS` factories are checked to answer the sample last
 * given.
 */
package com.ibm.mm.util.hysteresis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.mm.util.hysteresis.configs.DefaultMaxHysteresisFactory;

import org.junit.Test;

public class HysteresisTest {

    /**
     * Calls `get` once per sample, in order, so `out[i]` is the answer right after sample `i`;
     * state in `h` carries over from one call to the next.
     */
    private static int[] feed(Hysteresis h, int... samples) {
        int[] out = new int[samples.length];
        for (int i = 0; i < samples.length; i++)
            out[i] = h.get(samples[i]);
        return out;
    }

    @Test
    public void windowsAggregateTheirLastSamples() {
        // Max over 3: after the fourth sample the window holds 5, 2, 1 and answers 5; after the
        // fifth it holds 2, 1, 1 and answers 2.
        assertArrayEquals(new int[] {1, 5, 5, 5, 2}, feed(new MaxHysteresis(3), 1, 5, 2, 1, 1));
        // Mean over 2: 2 alone gives 2, then (2+4)/2 = 3, then (4+6)/2 = 5.
        assertArrayEquals(new int[] {2, 3, 5}, feed(new MeanHysteresis(2), 2, 4, 6));
        assertArrayEquals(new int[] {-3, -3, -7}, feed(new MaxHysteresis(2), -3, -7, -7));
        // Min over 2: 4, then min(4,1) = 1, min(1,3) = 1, min(3,2) = 2.
        assertArrayEquals(new int[] {4, 1, 1, 2}, feed(new MinHysteresis(2), 4, 1, 3, 2));
        // Median over 3: with only 3 and 1 held the answer is 3; [3,1,4] gives 3 and [1,4,2] gives
        // 2.
        assertArrayEquals(new int[] {3, 3, 3, 2}, feed(new MedianHysteresis(3), 3, 1, 4, 2));
        assertArrayEquals(new int[] {7, 9, 9}, feed(new UnboundMaxHysteresis(), 7, 9, 1));
    }

    @Test
    public void retardedHysteresisAnswersTheOldestHeldSample() {
        // With room for 2, the answer is the oldest held sample: 1, then [1,2] gives 1, [2,3]
        // gives 2, [3,4] gives 3.
        assertArrayEquals(new int[] {1, 1, 2, 3}, feed(new RetardedHysteresis(2), 1, 2, 3, 4));
        RetardedHysteresis three = new RetardedHysteresis(3);
        assertArrayEquals(new int[] {1, 1, 1, 2}, feed(three, 1, 2, 3, 4));
        // After `reset` the first sample 8 is answered as itself, so no earlier sample survives
        // the reset.
        three.reset();
        assertArrayEquals(new int[] {8}, feed(three, 8));
    }

    @Test
    public void twoTiersFeedTheFirstTiersValueToTheSecondOnGet() {
        // After 3, 7, 5 the answer is 7, and it is still 7 after adding 1. After adding 2 it
        // becomes 2, so an earlier large value affects later answers only for a limited span.
        TwoTierHysteresis tiers = new DefaultMaxHysteresisFactory(2).newHysteresis();
        tiers.add(3);
        tiers.add(7);
        tiers.add(5);
        assertEquals(7, tiers.get());
        tiers.add(1);
        assertEquals(7, tiers.get());
        tiers.add(2);
        assertEquals(2, tiers.get());
        assertEquals(4, feed(HysteresisFactory.NULL_HYSTERESIS.newHysteresis(), 4)[0]);
        TwoTierHysteresis none = TwoTierHysteresisFactory.NULL_HYSTERESIS.newHysteresis();
        none.add(6);
        assertEquals(6, none.get());
    }
}
