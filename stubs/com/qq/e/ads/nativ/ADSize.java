package com.qq.e.ads.nativ;

/** Stand-in for the GDT express ad size (the stand-in's plain views fill what they are given). */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    /**
     * Ignores both sizes, which GDT's ADSize keeps.
     */
    public ADSize(int width, int height) {
    }
}
