/*
 * Routes overflow menu selections from the browser activity to the collect and history screens.
 * Each screen is started for a result, so the browser activity receives a distinct request code
 * when it returns.
 */
package app.talvivo;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;

import com.cyrovia.talvivo.TalviVoActivity;
import com.cyrovia.talvivo.XtCollectActivity;
import com.cyrovia.talvivo.XtHistoryActivity;

public class MenuItemCallback implements MenuBuilder.Callback {

    private final TalviVoActivity activity;

    public MenuItemCallback(TalviVoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuBuilder menu, @NonNull MenuItem item) {
        // Item id 100 opens collects with request code 101, and id 101 opens history with request
        // code 102. Any other id is still reported as handled, because the method always returns
        // true.
        if (item.getItemId() == 100) {
            activity.startActivityForResult(XtCollectActivity.class, 101);
        } else if (item.getItemId() == 101) {
            activity.startActivityForResult(XtHistoryActivity.class, 102);
        }
        return true;
    }

    @Override
    public void onMenuModeChange(@NonNull MenuBuilder menu) {}
}
