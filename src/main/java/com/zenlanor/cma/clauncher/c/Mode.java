/*
 * Defines two int constants, ONE and TWO; AnalyticsTracker.recordEvent compares against ONE.
 */
package com.zenlanor.cma.clauncher.c;

public final class Mode {

    public static final int ONE = 1;
    public static final int TWO = 2;

    protected Mode() {
    }

    private static final int[] VALUES = new int[] {
        ONE,
        TWO
    };

}
