/*
 * Declares the contract for stepping through the frames of encoded image data and turning them
 * into bitmaps, with memory supplied through a BitmapProvider that hands out and takes back
 * bitmaps and int and byte arrays. Callers move the frame position with advance, and getNextFrame
 * may return null.
 */
package app.cache;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

public interface FrameDecoder {


    int getByteSize();

    int getLoopCount();

    int getFrameCount();

    int getCurrentFrameIndex();

    void setBitmapConfig(@NonNull Bitmap.Config config);

    void advance();


    @Nullable
    Bitmap getNextFrame();

    void clear();


    @NonNull
    ByteBuffer getData();

    void recycle();

    /**
     * Each obtain method is paired with a release method for the same kind of buffer: bitmaps, int
     * arrays and byte arrays.
     */
    interface BitmapProvider {
        void releaseBitmap(@NonNull Bitmap bitmap);

        @NonNull
        Bitmap obtainBitmap(int width, int height, @NonNull Bitmap.Config config);

        @NonNull
        int[] obtainIntArray(int size);

        void releaseIntArray(@NonNull int[] bytes);


        @NonNull
        byte[] obtainByteArray(int size);

        void releaseByteArray(@NonNull byte[] bytes);
    }
}
