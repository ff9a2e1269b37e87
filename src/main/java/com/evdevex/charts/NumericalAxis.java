package com.evdevex.charts;

/**
 * Linear numeric axis: values map to pixels in proportion, with labels at a round interval.
 */
public class NumericalAxis extends RangeAxisBase {

    /**
     * Initializes a new instance of the NumericalAxis class.
     */
    public NumericalAxis() {
        super();
    }
}
