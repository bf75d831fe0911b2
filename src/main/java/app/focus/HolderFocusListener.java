/*
 * Swaps a row's background between the focus colour and a transparent one as focus comes and goes.
 * It also marks the row's txt_name view selected only while the row is focused, which a marquee
 * TextView needs before it scrolls.
 */
package app.focus;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;

/**
 * Focus look of the check-box and single-choice rows (item_hide_category: LanguageAdapter,
 * HideCategoryAdapter, SingleChoiceAdapter): the focused row gets the focus colour and its text
 * scrolls (marquee) when it is too long; a row losing focus goes back to plain.
 */
public final class HolderFocusListener implements View.OnFocusChangeListener {

    public final RecyclerView.ViewHolder holder;

    /**
     * @param kind which adapter made the row; all three rows look the same, so it is not kept
     */
    public HolderFocusListener(RecyclerView.ViewHolder holder, int kind) {
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        holder.itemView.setBackgroundResource(hasFocus ? R.color.shell_focus : R.color.trans_parent);
        // The lookup runs on every focus change. A row layout without txt_name would throw
        // NullPointerException here.
        holder.itemView.findViewById(R.id.txt_name).setSelected(hasFocus);
    }
}
