package com.priridex.identicon.util;

/**
 * The size of one tile and its middle, which TileDrawer rotates about.
 */
public class TileMeasures {

    public final int width;
    public final int height;
    public final int wMid;
    public final int hMid;

    public TileMeasures(int width, int height) {
        this.width = width;
        this.height = height;
        // Integer division rounds down. For example, a width of 5 gives a middle of 2.
        this.wMid = width / 2;
        this.hMid = height / 2;
    }
}
