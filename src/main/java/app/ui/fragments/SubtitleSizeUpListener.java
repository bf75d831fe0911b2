/*
 * Acts on the same SubtitleSettingsFragment fields as the other subtitle listeners. Its size step
 * of +2 mirrors the -2 step in SubtitleSizeColorListener action 0, so one press of each returns to
 * the starting size.
 */
package app.ui.fragments;

import android.util.TypedValue;
import android.view.View;

import com.fire.tv.player.R;

/**
 * Action 0 enlarges the text, 1 clears the background, and any other value calls dismiss without
 * saving.
 */
public final class SubtitleSizeUpListener implements View.OnClickListener {

    public final SubtitleSettingsFragment subtitleSettingsFragment;
    public final int action;

    public SubtitleSizeUpListener(SubtitleSettingsFragment subtitleSettingsFragment, int action) {
        this.action = action;
        this.subtitleSettingsFragment = subtitleSettingsFragment;
    }

    @Override
    public  void onClick(View v) {
        switch (action) {
            case 0:
                // There is no upper bound, so each press adds 2 more, taking 20 to 22 and then 24.
                subtitleSettingsFragment.textSize = subtitleSettingsFragment.textSize + 2;
                subtitleSettingsFragment.sizeText.setText(subtitleSettingsFragment.textSize + "px");
                subtitleSettingsFragment.previewText.setTextSize(TypedValue.COMPLEX_UNIT_PT, subtitleSettingsFragment.textSize);
                return;
            case 1:
                subtitleSettingsFragment.previewText.setBackgroundColor(subtitleSettingsFragment.getResources().getColor(R.color.trans_parent));
                // The hex string is written directly rather than through colorToHex. Its leading
                // 00 is the alpha byte, which makes the background fully transparent.
                subtitleSettingsFragment.backgroundColor = "#00ffffff";
                return;
            default:
                // Closes without writing anything, so the stored preferences keep their earlier
                // values.
                subtitleSettingsFragment.dismiss();
                return;
        }
    }
}
