/*
 * Observer for a request that loads film sections. Success replaces every row of the fragment's
 * film adapter with the result. Completion stops the swipe-refresh spinner, then calls
 * FilmFragment.triggerRefresh on the same fragment.
 */
package app.video.frag.callback;

import app.net.rx.BaseObserver;
import app.ui.mvp.ViewContract;

import com.cyrovia.md5.app.video.entity.FilmSection;
import com.cyrovia.md5.app.video.frag.FilmFragment;

import java.util.List;

public class FilmSectionCallback extends BaseObserver<List<FilmSection>> {
    public final FilmFragment filmFragment;
    public FilmSectionCallback(FilmFragment filmFragment, ViewContract viewContract, boolean showDialog) {
        super(viewContract, showDialog);
        this.filmFragment = filmFragment;
    }

    @Override
    public void onSuccess(List<FilmSection> result) {
        // setNewData swaps in the whole list, so earlier sections are dropped, not appended to.
        FilmFragment.getFilmAdapter(filmFragment).setNewData(result);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        FilmFragment.getSwipeRefreshLayout(filmFragment).setRefreshing(false);
        FilmFragment.triggerRefresh(filmFragment);
    }
}
