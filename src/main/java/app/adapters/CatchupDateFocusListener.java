/*
 * Forwards each focus change of a catch-up day row to CatchupDateAdapter.updateBackground, keeping
 * the adapter, holder and bind-time position so the adapter can pick the drawable and notify its
 * listener.
 */
package app.adapters;

import android.view.View;

public final class CatchupDateFocusListener implements View.OnFocusChangeListener {
    public final CatchupDateAdapter adapter;
    public final CatchupDateAdapter.CatchupDateViewHolder holder;
    public final int position;

    public CatchupDateFocusListener(CatchupDateAdapter adapter, CatchupDateAdapter.CatchupDateViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        adapter.updateBackground(holder, position, hasFocus);
    }
}
