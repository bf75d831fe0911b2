/*
 * Routes a row click to one of three adapters by kind. Kind 0 toggles a HideCategoryAdapter check
 * flag, kind 1 reports a PortalAdapter URL, and any other value reports a SettingAdapter item. The
 * target must be the adapter type that matches kind. The stored position is used as an index, so
 * it must be valid for that adapter's data.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {
    // Selects which adapter this listener belongs to
    public final int kind;
    public final RecyclerView.Adapter target;
    public final int position;

    public ItemClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.target = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HideCategoryAdapter adapter = (HideCategoryAdapter) this.target;
                int position = this.position;
                // position must lie within checked. The flag is flipped before notifyItemChanged and
                // the listener, so both get the new state.
                adapter.checked[position] = !adapter.checked[position];
                adapter.notifyItemChanged(position);
                adapter.listener.invoke(position, adapter.checked[position]);
                return;
            case 1:
                PortalAdapter portalAdapter = (PortalAdapter) this.target;
                int portalPosition = this.position;
                // The portal and setting branches both pass true as the last argument, in the same
                // way as the click handlers in ListClickListener.
                portalAdapter.onSelect.onEvent(portalAdapter.urls.get(portalPosition), portalPosition, true);
                return;
            default:
                SettingAdapter settingAdapter = (SettingAdapter) this.target;
                int settingPosition = this.position;
                settingAdapter.listener.onEvent(settingAdapter.items.get(settingPosition), settingPosition, true);
        }
    }

}
