/*
 * Starts a split through the model and hands the resulting path list to a SplitResultObserver,
 * with the stream composed through the lifecycle binding from getRxLifecycle.
 */
package app.editpic.split;

import app.ui.mvp.BasePresenter;
import app.ui.rx.LifecycleUtil;

public class SplitPresenter extends BasePresenter<SplitModel, SplitView> {

    public void startSplit(String path, int rows, int cols) {
        getModel().split(path, rows, cols).compose(LifecycleUtil.bindToLifecycle(getRxLifecycle())).subscribe(new SplitResultObserver(this, getView()));
    }

    @Override
    public SplitModel createModel() {
        return new SplitModelImpl();
    }
}
