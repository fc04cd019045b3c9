/*
 * Holds three public int constants and no other code; the compiler inlines their values into any
 * class that reads them.
 */
package com.bykv.vk.openvk.ycx.ycx.zb.sya.RuGV.zofinxtczixfcztkgdhzkfz;

public final class ljwqmjrqrlbubpbwyujbrjpjvlvvu {
    public static final int GDDINECFNQ = 297113246;
    public static final int PFABGGCQVQ = -128237873;
    public static final int XHBAMGUXRD = -424359117;
}
