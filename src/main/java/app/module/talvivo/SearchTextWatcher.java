package app.module.talvivo;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrovia.talvivo.TalviVoActivity;

/** Relabels the browser's address action (前往/搜索) as the address text changes. */
public class SearchTextWatcher implements TextWatcher {
    public final TalviVoActivity activity;

    public SearchTextWatcher(TalviVoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TalviVoActivity.refreshActionLabel(activity, s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
