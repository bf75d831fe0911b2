/*
 * Opens this app's store listing when the user confirms a yes/no dialog. It tries a market: URI
 * first and, if no activity can handle that, the Play Store web page. Cancel does nothing.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanverex.player.activities.HomeActivity;

import app.ui.fragments.YesNoDialogFragment;

public final class MarketLaunchCallback implements YesNoDialogFragment.Listener
{
    public final HomeActivity activity;
    
    public MarketLaunchCallback(final HomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onOk() {
        final Context context = this.activity;
        try {
            // getPackageName yields the running app's own id, so the listing opened is always for
            // this app.
            final Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
            final Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException ex) {
            // No store app installed, fall back to the web page
            final Uri webUri = Uri.parse(android.support.v4.media.AppHelpers.newBuilder("https://play.google.com/store/apps/details?id=").append(context.getPackageName()).toString());
            final Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }
    }
    
    @Override
    public final void onCancel() {
    }
}
