/*
 * Binds one target object to an integer kind and implements several unrelated callback interfaces,
 * and each callback casts the target to the type it expects before acting on it. Input-method
 * content commits are wrapped as a clip payload and passed to the target view. Adapter item events
 * reach the catch-up, playlist, day-picker or series-player screens, and Realm transactions either
 * replace all series rows or copy resume data into a movie. Player listener events, task-queue
 * additions and Volley errors are forwarded as well. The creator must pair each kind with a target
 * of the matching type, because a mismatch makes the cast throw ClassCastException.
 */
package app.callback;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.Toast;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EpgAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanverex.player.activities.CatchUpActivity;
import com.lanverex.player.activities.CatchUpPlayerActivity;
import com.lanverex.player.activities.ChangePlaylistActivity;
import com.lanverex.player.activities.LiveCatchActivity;
import com.lanverex.player.activities.MovieInfoActivity;
import com.lanverex.player.activities.MoviePlayerActivity;
import com.lanverex.player.activities.SeriesPlayerActivity;
import com.lanverex.player.models.AppInfoModel;
import com.lanverex.player.models.CatchUpEpg;
import com.lanverex.player.models.CatchupModel;
import com.lanverex.player.models.EpisodeModel;
import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.ResumeModel;
import com.lanverex.player.models.SeriesModel;

import app.data.ActionListener;
import app.data.ChannelRepository;

import com.google.android.exoplayer2.util.ListenerSet;

import app.ui.fragments.ConnectFragment;

import input.CommitContentListener;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import app.callbacks.CategoryEventListener;

import playback.PlaybackEvent;
import playback.PlaybackState;
import playback.PlayerEvents;


import tasks.Task;

import view.ContentPayload;
import view.ReceiveContentCompat;

// One class serves several callbacks; kind selects the behaviour.
public final class DispatchListener implements ListenerSet.Event<Object>, Task.Listener, CommitContentListener, CategoryEventListener, ActionListener, Realm.Transaction, Response.ErrorListener {
    /**
     * The switches test kinds 5, 6 and 7 in onEvent, 8 in onRefresh, 11 and 12 in execute, and 1
     * in invoke; any other value falls through to each switch's default branch.
     */
    public final int kind;
    public final Object target;

    /**
     * Always treats target as a View, whatever kind is set, and returns true only when
     * performReceive returns null.
     */
    public final boolean commitContent(InputContentInfoCompat contentInfo, int flags, Bundle bundle) {
        boolean committed;
        View view = (View) this.target;
        // On API 25 and later, when the grant-read flag is set, the permission must be requested
        // before the content URI is readable; if that fails, nothing is delivered and false is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                contentInfo.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) contentInfo.unwrap();
            // Copies a non-null bundle so the platform info can be added without changing the
            // caller's bundle.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            // Puts the platform InputContentInfo under the androidx extra key, so the receiver can
            // reach the object that holds the permission.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ClipData clipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));
        // Chooses the builder by SDK level: API 31 and later use PlatformBuilder, older ones use
        // LegacyBuilder, and both get the same clip and the same 2 argument.
        ContentPayload.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new ContentPayload.PlatformBuilder(clipData, 2) : new ContentPayload.LegacyBuilder(clipData, 2);
        builder.setLinkUri(contentInfo.getLinkUri());
        builder.setExtras(bundle);
        if (ReceiveContentCompat.performReceive(view, builder.build()) == null) {
            committed = true;
        } else {
            committed = false;
        }
        return committed;
    }

    @Override
    public final void onEvent(Object item, Object itemPosition, Object clicked) {
        switch (this.kind) {
            case 5:
                CatchUpActivity catchUpActivity = (CatchUpActivity) this.target;
                CatchUpEpg catchUpEpg = (CatchUpEpg) item;
                Integer position = (Integer) itemPosition;
                Boolean isClicked = (Boolean) clicked;
                Objects.requireNonNull(catchUpActivity);
                // Only a click starts playback, while a non-click event just falls through to
                // record lastEpgIndex.
                if (isClicked.booleanValue()) {
                    // Only programs with has_archive equal to 1 can be played, and any other value
                    // shows a toast instead.
                    if (catchUpEpg.getHas_archive() == 1) {
                        Intent intent = new Intent(catchUpActivity, CatchUpPlayerActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("stream_id", catchUpActivity.channel.getStream_id());
                        // Sends the whole visible EPG list as JSON, so the position extra indexes
                        // into that list on the player side.
                        intent.putExtra("epg_model", new Gson().toJson(catchUpActivity.visibleCatchUpEpgs));
                        catchUpActivity.startActivity(intent);
                    } else {
                        Toast.makeText(catchUpActivity, "This program can not be play", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for clicks and non-clicks alike, so the activity always remembers the last
                // position that got an event.
                catchUpActivity.lastEpgIndex = position;
                return;
            case 6:
                ChangePlaylistActivity changePlaylistActivity = (ChangePlaylistActivity) this.target;
                AppInfoModel.UrlModel urlModel = (AppInfoModel.UrlModel) item;
                Integer playlistPosition = (Integer) itemPosition;
                Boolean playlistClicked = (Boolean) clicked;
                Objects.requireNonNull(changePlaylistActivity);
                if (playlistClicked.booleanValue()) {
                    changePlaylistActivity.pendingUrl = urlModel;
                    // An id of "0" opens the playlist directly and records selectedPosition. Any
                    // other id goes through the connect dialog instead.
                    if (urlModel.getId().equalsIgnoreCase("0")) {
                        changePlaylistActivity.selectedPosition = playlistPosition;
                        changePlaylistActivity.openPlaylist(changePlaylistActivity.pendingUrl);
                        return;
                    }
                    AppInfoModel.UrlModel selectedUrl = changePlaylistActivity.pendingUrl;
                    int playlistIndex = playlistPosition.intValue();
                    FragmentManager fragmentManager = changePlaylistActivity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // If a dialog tagged fragment_connect already exists, it is handed to
                    // removeExisting and no new dialog is shown, so that tap produces no connect
                    // attempt.
                    Fragment existing = fragmentManager.findFragmentByTag("fragment_connect");
                    if (existing != null) {
                        app.helpers.FragmentHelper.removeExisting(transaction, existing);
                    } else {
                        selectedUrl.getName();
                        ConnectFragment connectFragment = new ConnectFragment();
                        connectFragment.context = changePlaylistActivity;
                        // The listener carries the activity, the tapped index and the chosen URL
                        // model, so the connect result can be tied to this row.
                        connectFragment.listener = new connect.PlaylistConnectListener(changePlaylistActivity, playlistIndex, selectedUrl);
                        connectFragment.show(fragmentManager, "fragment_connect");
                    }
                    return;
                }
                // Reached only for non-click events; it records the position without changing
                // pendingUrl.
                changePlaylistActivity.lastPosition = playlistPosition;
                return;
            case 7:
                LiveCatchActivity liveCatchActivity = (LiveCatchActivity) this.target;
                CatchupModel catchupModel = (CatchupModel) item;
                Integer dayPosition = (Integer) itemPosition;
                Boolean dayClicked = (Boolean) clicked;
                Objects.requireNonNull(liveCatchActivity);
                // The date position is stored before the click check, so focus-only events update
                // it too.
                liveCatchActivity.datePosition = dayPosition;
                if (dayClicked.booleanValue()) {
                    liveCatchActivity.dayEvents = catchupModel.getEpgEvents();
                    int nowPlayingIndex = -1;
                    // The loop has no break, so the last event marked now_playing wins; for flags
                    // [0, 1, 1] nowPlayingIndex ends at 2.
                    for (int index = 0; index < liveCatchActivity.dayEvents.size(); index++) {
                        if (liveCatchActivity.dayEvents.get(index).getNow_playing() == 1) {
                            nowPlayingIndex = index;
                        }
                    }
                    // When no event is playing, the grid selection falls back to 0; for flags [0,
                    // 0] selectedEpgIndex is 0 while nowPlayingIndex stays -1.
                    if (nowPlayingIndex == -1) {
                        liveCatchActivity.selectedEpgIndex = 0;
                    } else {
                        liveCatchActivity.selectedEpgIndex = nowPlayingIndex;
                    }
                    EpgAdapter epgAdapter = liveCatchActivity.epgAdapter;
                    epgAdapter.epgs = liveCatchActivity.dayEvents;
                    // The adapter must be refreshed with the new day's list before the grid
                    // selection moves, otherwise the position would point into the old list.
                    epgAdapter.notifyDataSetChanged();
                    liveCatchActivity.epgGrid.setSelectedPosition(liveCatchActivity.selectedEpgIndex);
                    RecyclerView.Adapter adapter = liveCatchActivity.epgAdapter;
                    int selectedIndex = liveCatchActivity.selectedEpgIndex;
                    Objects.requireNonNull(adapter);
                    adapter.notifyItemChanged(selectedIndex);
                    EpgAdapter selectedAdapter = liveCatchActivity.epgAdapter;
                    // The highlight uses nowPlayingIndex itself, not the fallback value stored in
                    // selectedEpgIndex.
                    selectedAdapter.selectedPosition = nowPlayingIndex;
                    selectedAdapter.notifyItemChanged(nowPlayingIndex);
                    return;
                }
                return;
            default:
                SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity) this.target;
                EpisodeModel episodeModel = (EpisodeModel) item;
                Integer episodePosition = (Integer) itemPosition;
                Boolean episodeClicked = (Boolean) clicked;
                Objects.requireNonNull(seriesPlayerActivity);
                Log.d("position:", String.valueOf(episodePosition));
                Log.d("is_clicked:", String.valueOf(episodeClicked));
                // On a click, the episode index is stored and the current player is released
                // before playEpisode starts the chosen position.
                if (episodeClicked.booleanValue()) {
                    seriesPlayerActivity.episodeIndex = episodePosition;
                    seriesPlayerActivity.releasePlayer();
                    seriesPlayerActivity.playEpisode(episodePosition.intValue());
                    return;
                }
                return;
        }
    }

    @Override
    public final void onRefresh() {
        switch (this.kind) {
            // Kind 8 copies the repository selection into the movie info screen. Every other kind
            // saves the movie player's resume movies into the settings.
            case 8:
                ((MovieInfoActivity) this.target).sessionManager.setFavoriteMovies(ChannelRepository.getInstance().getFavoriteMovies());
                return;
            default:
                ((MoviePlayerActivity) this.target).saveResumeMovies();
                return;
        }
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        // Runs inside a Realm write transaction, so every change below commits or rolls back
        // together.
        switch (this.kind) {
            case 11:
                List list = (List) this.target;
                // Deletes every SeriesModel before inserting, which makes this a full replacement;
                // an empty list leaves the table empty.
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                realm.insert(list);
                return;
            case 12:
                retrofit2.Response response = (retrofit2.Response) this.target;
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                // The response body is cast to Collection and inserted the same way, after the
                // same full delete.
                realm.insert((Collection) response.body());
                return;
            default:
                ResumeModel resumeModel = (ResumeModel) this.target;
                RealmQuery query = realm.where(MovieModel.class);
                // Matches on name only and takes the first hit. If no movie has that name, nothing
                // is written.
                query.equalTo("name", resumeModel.getName());
                MovieModel movieModel = (MovieModel) query.findFirst();
                if (movieModel != null) {
                    // Marks the movie as recent and copies pro, the last position (stored as time)
                    // and the tmdb id from the resume entry.
                    movieModel.setIs_recent(true);
                    movieModel.setPro(resumeModel.getPro());
                    movieModel.setTime(resumeModel.getLast_position());
                    movieModel.setTmdb_id(resumeModel.getTmdb_id());
                    return;
                }
                return;
        }
    }

    @Override // ListenerSet.Event
    public final void invoke(Object listener) {
        // Kind 1 forwards only the state's payload, and other kinds forward the event object
        // itself. listener must be a PlayerEvents.Listener.
        switch (this.kind) {
            case 1:
                PlaybackState playbackState = (PlaybackState) this.target;
                ((PlayerEvents.Listener) listener).onPayloadChanged(playbackState.payload);
                return;
            default:
                PlaybackEvent playbackEvent = (PlaybackEvent) this.target;
                ((PlayerEvents.Listener) listener).onPlaybackEvent(playbackEvent);
                return;
        }
    }

    @Override // tasks.Task.Listener
    public final void onAdded(Task task) {
        // Ignores kind and always expects a TaskQueue target, and the task must be a QueuedTask or
        // the cast throws.
        queue.TaskQueue taskQueue = (queue.TaskQueue) this.target;
        work.BaseTask baseTask = (queue.TaskQueue.QueuedTask) task;
        Objects.requireNonNull(taskQueue);
        // The task is prepared before it joins the pending list, so anything reading pending sees
        // prepared tasks.
        baseTask.prepare();
        taskQueue.pending.add(baseTask);
    }

    /**
     * Stores both values without checks, so a kind-target mismatch only shows up later as a failed
     * cast inside a callback.
     */
    public DispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        app.network.ApiRequest request = (app.network.ApiRequest) this.target;
        // On any Volley error, the request's callback gets a null response together with the
        // request's tag, so callbacks must handle null.
        request.callback.onResponse(null, request.tag);
    }
}
