package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;

/** Mirrors ExoPlayer UI's StyledPlayerControlView (shrunk name d) as far as the app.ui listeners use it. */
public abstract class d extends FrameLayout {
    /** Main settings list (settingsAdapter). */
    public SettingsAdapter p;
    /** Playback-speed sub-menu (playbackSpeedAdapter). */
    public RecyclerView.Adapter q;
    /** Audio-track sub-menu (audioTrackSelectionAdapter). */
    public RecyclerView.Adapter s;
    /** Settings popup (settingsWindow). */
    public PopupWindow u;
    /** Margin between the popup and the view's edges (settingsWindowMargin). */
    public int v;
    /** Settings button the sub-menus are anchored to (settingsButton). */
    public View J;
    /** Player being controlled (player). */
    public Player r0;

    public d(Context context) {
        super(context);
    }

    /** Click on the full-screen button. */
    public static void a(d controlView) {
        controlView.onFullScreenButtonClicked();
    }

    /** Toggles full-screen mode and tells the full-screen listener. */
    public abstract void onFullScreenButtonClicked();

    /** Shows adapter in the settings popup next to anchor (displaySettingsWindow). */
    public abstract void g(RecyclerView.Adapter adapter, View anchor);

    /** Fits the settings popup to its content (updateSettingsWindowSize). */
    public abstract void u();

    /** Mirrors StyledPlayerControlView.SettingsAdapter: the sub text of each settings row. */
    public static final class SettingsAdapter {
        public final String[] e;

        public SettingsAdapter(String[] subTexts) {
            this.e = subTexts;
        }
    }

    /** Mirrors StyledPlayerControlView.SettingViewHolder: one row of the settings list. */
    public static class f_2 extends RecyclerView.ViewHolder {
        public d this$0;

        public f_2(View itemView) {
            super(itemView);
        }

        /** Position of the row in its adapter (getBindingAdapterPosition). */
        public int f() {
            return getBindingAdapterPosition();
        }
    }

    /** Mirrors StyledPlayerControlView.AudioTrackSelectionAdapter, whose "auto" row clears the audio overrides. */
    public static class a_2 {
        public d this$0$;
    }
}
