package app.ui.mvp;

/**
 * Marker for a presenter's model.
 */
public interface ModelContract {
}
