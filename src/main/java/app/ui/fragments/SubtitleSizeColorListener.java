/*
 * On click, action 0 shrinks the subtitle size by 2, action 1 sets the preview text to yellow_soft
 * and any other action sets the background to gray_dark. Each case edits the shared
 * SubtitleSettingsFragment fields and preview together, so the preview always reflects what a
 * later save would store.
 */
package app.ui.fragments;

import android.util.TypedValue;
import android.view.View;

import com.fire.tv.player.R;

import app.utils.DeviceUtils;

public final class SubtitleSizeColorListener implements View.OnClickListener {


    public final SubtitleSettingsFragment subtitleSettingsFragment;
    public final int action;

    public SubtitleSizeColorListener(SubtitleSettingsFragment subtitleSettingsFragment, int action) {
        this.action = action;
        this.subtitleSettingsFragment = subtitleSettingsFragment;
    }

    @Override
    public  void onClick(View v) {
        switch (action)
        {
            case 0:
                // There is no lower bound: from 2, one press gives 0 and the next gives -2, and
                // the label then reads "-2px".
                subtitleSettingsFragment.textSize = subtitleSettingsFragment.textSize - 2;
                subtitleSettingsFragment.sizeText.setText(subtitleSettingsFragment.textSize + "px");
                // The label reads "px", but the preview size is in points (COMPLEX_UNIT_PT, 1/72
                // inch), so a value of 20 is drawn at 20pt.
                subtitleSettingsFragment.previewText.setTextSize(TypedValue.COMPLEX_UNIT_PT, subtitleSettingsFragment.textSize);
                return;
            case 1:
                subtitleSettingsFragment.previewText.setTextColor(subtitleSettingsFragment.getResources().getColor(R.color.yellow_soft));
                subtitleSettingsFragment.textColor = DeviceUtils.colorToHex( subtitleSettingsFragment.getContext(),R.color.yellow_soft);
                return;
            default:
                subtitleSettingsFragment.previewText.setBackgroundColor(subtitleSettingsFragment.getResources().getColor(R.color.gray_dark));
                subtitleSettingsFragment.backgroundColor = DeviceUtils.colorToHex( subtitleSettingsFragment.getContext(),R.color.gray_dark);
                return;
        }
    }
}
