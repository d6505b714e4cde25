/*
 * Holds the state for a parsed animated image: canvas size, frame count, loop count, the list of
 * frames, color tables, status and the frame currently being filled. The fields are public, so the
 * getters and direct field access read the same values.
 */
package app.cache;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class GifHeader {

    public int frameCount = 0;

    public int height;

    public int width;

    /**
     * Starts at -1, a value that no real count can take.
     */
    public int loopCount = -1;

    /**
     * Final, so the list itself is never replaced, though its contents can change.
     */
    public final List<GifFrame> frames = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int status = 0;

    public int pixelAspect;

    public boolean hasGlobalColorTable;

    @ColorInt
    public int[] activeColorTable = null;

    @ColorInt
    public int bgColor;

    public int bufferSize;

    public int blockSize;

    public GifFrame currentFrame;
}
