package app.ui.fragments;

import android.util.Log;

import java.util.Collections;

import app.callbacks.IndexCallback;

/**
 * Keeps the owner's selectedIds in step with row checks. The index always refers to
 * ids.
 */
public final class ItemToggleCallback implements IndexCallback {
    public final HiddenCategoriesFragment owner;

    public ItemToggleCallback(HiddenCategoriesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void invoke(Object position, Object checked) {
        HiddenCategoriesFragment fragment = this.owner;
        Integer index = (Integer) position;
        Boolean isChecked = (Boolean) checked;
        if (isChecked) {
            // Checking adds an id only if it is absent, so repeated checks never duplicate it.
            if (!fragment.selectedIds.contains(fragment.ids[index.intValue()])) {
                fragment.selectedIds.add(fragment.ids[index.intValue()]);
            }
        } else if (fragment.selectedIds.contains(fragment.ids[index.intValue()])) {
            // Unchecking removes every copy of the id. With ids ["A", "B", "B"], unchecking a
            // "B" row leaves ["A"]. Exceptions are logged and otherwise ignored.
            try {
                fragment.selectedIds.removeAll(Collections.singletonList(fragment.ids[index.intValue()]));
            } catch (Exception e) {
                Log.d("ExceptionE", String.valueOf(e));
            }
        }
    }
}
