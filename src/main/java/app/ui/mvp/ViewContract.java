package app.ui.mvp;

/**
 * What a presenter may ask of its screen.
 */
public interface ViewContract {
    void showLoading();

    void hideLoading();

    void showMsg(String title, String msg);
}
