/*
 * Holds the constant DEFAULT, the priority value 0.
 */
package com.zenlanor.cma.clauncher.c;

public final class Priority {

    public static final int DEFAULT = 0;

    protected Priority() {
    }

}
