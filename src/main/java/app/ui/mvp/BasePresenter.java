package app.ui.mvp;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Holds the attached view and the model that createModel builds on attach.
 */
public abstract class BasePresenter<M extends ModelContract, V extends ViewContract> {
    private V view;
    private M model;

    public abstract M createModel();

    public void attachView(V view) {
        this.view = view;
        this.model = createModel();
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public M getModel() {
        return model;
    }

    /**
     * The view is an Rx activity or fragment, which is its own lifecycle provider.
     */
    public LifecycleProvider<?> getRxLifecycle() {
        return (LifecycleProvider<?>) view;
    }
}
