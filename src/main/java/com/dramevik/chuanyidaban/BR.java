/*
 * Holds a single binding constant, _all, fixed at zero.
 */
package com.dramevik.chuanyidaban;

public class BR {
    public static final int _all = 0;
}
