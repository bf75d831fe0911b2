/*
 * Calls the live activity's filterCategories after every text edit, without passing the text; the
 * other two callbacks are empty.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanverex.player.activities.LiveActivity;

public final class LiveQueryWatcher implements TextWatcher {

    @Override
    public final void afterTextChanged(Editable s) {
        this.activity.filterCategories();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public LiveQueryWatcher(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Set once in the constructor; each edit is forwarded to it.
     */
    public final LiveActivity activity;
}
