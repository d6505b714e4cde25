/*
 * Cuts an image file into a grid of equal tiles when subscribed, saves each tile under a new JPEG
 * path, and emits the list of saved paths once before completing. Any exception is printed and
 * swallowed, so subscribers get whatever paths were saved before the failure, possibly an empty
 * list, rather than an error.
 */
package app.editpic.split;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.ui.mvp.DefaultModel;
import media.ffmpeg.MediaPathUtils;
import app.common.util.BitmapUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class SplitModelImpl extends DefaultModel implements SplitModel {

    @Override
    public Observable<List<String>> split(String path, int rows, int cols) {
        return Observable.create((ObservableOnSubscribe<List<String>>) emitter -> {
            List<String> nameList = new ArrayList<>();

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores two bytes per pixel instead of four, halving the memory of the
                // decoded source.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap origin;
                try (FileInputStream in = new FileInputStream(path)) {
                    origin = BitmapFactory.decodeStream(in, null, options);
                }

                int width = origin.getWidth();
                int height = origin.getHeight();
                // Tile width truncates: a 1000-pixel width in 3 columns gives 333, so the
                // rightmost pixel column is left out of every tile.
                int w = (int) (width * 1f / cols);
                // rows is the tile count, laid out cols to a row: 6 tiles in 3 columns are 2 rows high.
                int h = (int) (height * 1f / ((rows + cols - 1) / cols));
                for (int i = 0; i < rows; i++) {
                    // Tiles fill left to right, then down: with 3 columns, tile index 4 gets 4 % 3
                    // = 1 and 4 / 3 = 1, so x = w and y = h.
                    int x = i % cols * w;
                    int y = i / cols * h;
                    Bitmap split = Bitmap.createBitmap(origin, x, y, w, h);

                    String name = MediaPathUtils.getJpgPath();
                    BitmapUtil.saveBitmap(name, split);
                    // Each tile is recycled right after saving, so at most one tile bitmap is held
                    // alongside the source.
                    split.recycle();

                    nameList.add(name);
                }
                origin.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Emission sits after the catch, so a failure mid-loop still delivers the paths
            // already written.
            emitter.onNext(nameList);
            emitter.onComplete();
        });
    }
}
