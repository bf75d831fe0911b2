/*
 * Receives the full stream list after login. An empty list is reported as a failed login with a
 * toast. Otherwise each stream is sorted by URL into live, movie and series lists stored on the
 * app. Then either a channel sync starts or the stored channels go straight to the presenter. The
 * sync runs when no channels are stored or the update period has passed. Its result goes to
 * onChannelsLoaded and its errors come back through onError. The loading flag is cleared at the
 * end on every path.
 */
package app.sync;

import android.widget.Toast;

import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.EPGChannel;

import app.jobs.SyncRunnable;
import app.streams.StreamItem;
import app.tasks.BackgroundTask;
import app.tasks.SyncTask;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public final class StreamCategorizer implements BackgroundTask.DataCallback, BackgroundTask.ErrorCallback {
    public final MainPresenter owner;

    public StreamCategorizer(MainPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object streams) {
        int kind;
        MainPresenter owner = this.owner;
        List list = (List) streams;

        // An empty list counts as a failed login; a stopped presenter reports nothing.
        if (list.size() == 0 && !owner.stopped) {
            owner.onConnectionResult(false);
            Toast.makeText(owner.getApplicationContext(), owner.labels.getUser_incorrect(), Toast.LENGTH_SHORT).show();
        } else if (!owner.stopped) {
            ArrayList liveItems = new ArrayList();
            ArrayList movieItems = new ArrayList();
            ArrayList seriesItems = new ArrayList();
            for (Object item : list) {
                StreamItem streamItem = (StreamItem) item;
                String url = streamItem.url;
                // -1: no url, 0: live, 1: movie, 2: series
                if (url == null || url.length() <= 0) {
                    kind = -1;
                } else if (url.contains("movie/") || url.contains("=movie") || url.contains("==movie") || url.contains("movies/") || url.contains("vod/") || url.contains("video/")) {
                    kind = 1;
                } else {
                    kind = url.contains("series/") ? 2 : 0;
                }

                // Items with no URL end up in none of the three lists.
                if (kind != -1) {
                    if (kind == 0) {
                        liveItems.add(streamItem);
                    } else if (kind == 1) {
                        movieItems.add(streamItem);
                    } else {
                        seriesItems.add(streamItem);
                    }
                }
            }
            TivimateApp app = owner.app;
            // The three lists replace whatever the app held before rather than adding to it.
            app.liveStreams = liveItems;
            app.movieStreams = movieItems;
            app.seriesStreams = seriesItems;
            RealmResults epgChannels = owner.realm.where(EPGChannel.class).findAll();
            List favoriteNames = owner.preferences.getFavoriteChannels();
            // Re-sync when no channels are stored or the stored ones are older than the update interval
            boolean sync = true;
            if (epgChannels.size() != 0) {
                // Time is compared in seconds and the period counts days. With lastUpdate
                // 1,000,000 and a period of 1, a sync starts once now passes 1,086,400. The 86400L
                // literal keeps the product in long arithmetic.
                long now = System.currentTimeMillis() / 1000;
                long lastUpdate = owner.preferences.getLastUpdateTime();
                sync = now > lastUpdate + owner.preferences.getAutoUpdatePeriod() * 86400L;
            }
            if (sync) {
                BackgroundTask runningTask = owner.currentTask;
                // Only one task is tracked in currentTask, so an unfinished earlier task is
                // cancelled before the new one takes its place.
                if (runningTask != null && !runningTask.cancelled) {
                    runningTask.cancel();
                }
                SyncTask syncTask = new SyncTask();
                owner.currentTask = syncTask;
                syncTask.work = new SyncRunnable(owner, epgChannels, favoriteNames, 2);
                // The stored channels end the load (splitting again would sync again while none are stored).
                syncTask.callback = result -> owner.onChannelsLoaded((List) result);
                // Sync errors come back to onError here, which passes them to the presenter.
                syncTask.errorCallback = this;
                syncTask.start();
            } else if (!owner.stopped) {
                owner.onChannelsLoaded(new ArrayList(epgChannels));
            }
        }
        // This runs right after a sync task starts, so the loading flag is already false while the
        // sync is still working.
        MainPresenter.setLoading(false);
    }

    @Override
    public final void onError() {
        owner.onChannelSyncError();
    }
}
