package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

/** Mirrors ExoPlayer UI's StyledPlayerControlView as far as the app.ui listeners use it. */
public abstract class StyledControlView extends FrameLayout {
    /** Main settings list. */
    public SettingsAdapter settingsAdapter;
    /** Playback-speed sub-menu. */
    public RecyclerView.Adapter playbackSpeedAdapter;
    /** Audio-track sub-menu. */
    public RecyclerView.Adapter audioTrackSelectionAdapter;
    /** Settings popup. */
    public PopupWindow settingsWindow;
    /** Margin between the popup and the view's edges. */
    public int settingsWindowMargin;
    /** Settings button the sub-menus are anchored to. */
    public View settingsButton;
    /** Player being controlled. */
    public Player player;

    public StyledControlView(Context context) {
        super(context);
    }

    /** Click on the full-screen button. */
    public static void clickFullScreenButton(StyledControlView controlView) {
        controlView.onFullScreenButtonClicked();
    }

    /** Toggles full-screen mode and tells the full-screen listener. */
    public abstract void onFullScreenButtonClicked();

    /** Shows adapter in the settings popup next to anchor. */
    public abstract void displaySettingsWindow(RecyclerView.Adapter adapter, View anchor);

    /** Fits the settings popup to its content. */
    public abstract void updateSettingsWindowSize();

    /** Mirrors StyledPlayerControlView.SettingsAdapter: the sub text of each settings row. */
    public static final class SettingsAdapter {
        public final String[] subTexts;

        public SettingsAdapter(String[] subTexts) {
            this.subTexts = subTexts;
        }
    }

    /** Mirrors StyledPlayerControlView.SettingViewHolder: one row of the settings list. */
    public static class SettingViewHolder extends RecyclerView.ViewHolder {
        public StyledControlView controlView;

        public SettingViewHolder(View itemView) {
            super(itemView);
        }

        /** Position of the row in its adapter (getBindingAdapterPosition). */
        public int bindingPosition() {
            return getBindingAdapterPosition();
        }
    }

    /**
     * Mirrors StyledPlayerControlView.AudioTrackSelectionAdapter, whose "auto" row clears the audio
     * overrides.
     */
    public static class AudioTrackSelectionAdapter {
        public StyledControlView controlView;
    }
}
