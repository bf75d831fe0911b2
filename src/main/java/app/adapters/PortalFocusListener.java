/*
 * When a portal row gains focus, reports its position to the adapter's onSelect with a null item
 * and FALSE; losing focus does nothing.
 */
package app.adapters;

import android.view.View;

import java.util.Objects;

public final class PortalFocusListener implements View.OnFocusChangeListener {
    public final PortalAdapter adapter;
    public final int position;

    public PortalFocusListener(PortalAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        PortalAdapter adapter = this.adapter;
        int position = this.position;
        Objects.requireNonNull(adapter);
        if (hasFocus) {
            adapter.onSelect.onEvent(null, position, Boolean.FALSE);
        }
    }
}
