/*
 * Model contract for cutting an image file into tiles and emitting the saved tile paths.
 */
package app.editpic.split;

import app.ui.mvp.ModelContract;

import io.reactivex.Observable;

import java.util.List;

public interface SplitModel extends ModelContract {

    Observable<List<String>> split(String path, int rows, int cols);
}
