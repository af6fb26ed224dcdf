// Stand-in for PubMatic OpenWrap's POBAdSize (not served by any registry): a creative's width and height in dp.
package com.pubmatic.sdk.common;

public class POBAdSize {
    private final int width;
    private final int height;

    public POBAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getAdWidth() { return width; }

    public int getAdHeight() { return height; }
}
