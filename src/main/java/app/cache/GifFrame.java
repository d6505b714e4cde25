/*
 * Holds the per-frame fields of an animated image: placement, size, delay, disposal and
 * transparency settings, data size and a local table of packed colors.
 */
package app.cache;

import androidx.annotation.ColorInt;

public class GifFrame {

    public int delay;
    public boolean interlace;
    public boolean transparent;
    public int disposalMethod;
    public int left;
    public int top;

    public int transparentColorIndex;

    public int frameWidth;
    public int frameHeight;

    public int dataSize;

    @ColorInt
    public int[] localColorTable;
}
