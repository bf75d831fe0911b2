package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanverex.player.activities.ChangePlaylistActivity;

public final class UrlOpenClickListener implements View.OnClickListener {

    public final ChangePlaylistActivity activity;
    public final String url;

    public UrlOpenClickListener(ChangePlaylistActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Uri.parse does not validate url, and startActivity throws ActivityNotFoundException when
        // no app handles the VIEW intent.
        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }
}
