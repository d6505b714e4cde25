/*
 * View contract for the split screen; it adds nothing to ViewContract.
 */
package app.editpic.split;

import app.ui.mvp.ViewContract;

public interface SplitView extends ViewContract {
}
