package app.ui.mvp;

/**
 * Base of the models; holds no state.
 */
public class DefaultModel implements ModelContract {
}
