/*
 * A single class stands in for many callback interfaces. Each call is routed by the kind fixed at
 * construction and acts on the target object it holds, cast to whatever type that callback needs.
 * Through these entry points the class handles player events, activity results, aspect-ratio and
 * time-format choices, a category row refresh, a Realm replace of all movies, subtitle parser
 * creation, category clicks on the catch-up screen and playlist menu actions. Only invoke,
 * onSelected and onEvent branch on kind; the other methods ignore it. A caller must pair each kind
 * with a target of the matching type, or a ClassCastException follows.
 */
package app.events;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import app.ui.fragments.AddPlaylistFragment;
import app.ui.fragments.ConnectFragment;
import app.ui.fragments.LiveSortFragment;
import app.ui.fragments.PlayerChooserFragment;
import app.helpers.FragmentHelper;
import app.ui.listeners.PlaylistInfoCallback;
import app.ui.listeners.PlaylistReloadCallback;
import com.google.android.exoplayer2.metadata.Metadata;
import parsing.Parser;
import parsing.ParserFactory;
import source.DefaultSourceFactory;
import com.google.android.exoplayer2.text.CueGroup;
import subtitle.SubtitleFormats;
import subtitle.SubtitleParser;
import app.sync.MenuItem;
import tracks.TrackSelection;
import com.google.android.exoplayer2.util.ListenerSet;
import app.callbacks.CategoryEventListener;

import com.lanverex.player.activities.ChangePlaylistActivity;
import com.lanverex.player.activities.HomeActivity;
import com.lanverex.player.activities.LiveActivity;
import com.lanverex.player.activities.LiveCatchActivity;
import com.lanverex.player.activities.SeriesPlayerActivity;
import com.lanverex.player.activities.SettingActivity;
import com.lanverex.player.models.AppInfoModel;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.MovieModel;

import app.data.ActionListener;
import app.data.ChannelRepository;
import app.network.ApiClient;
import connect.PlaylistConnectListener;

import java.net.URL;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import retrofit2.Response;

public final class CallbackAdapter implements ControlBar.ResetListener, ListenerSet.Event<Object>, ParserFactory, androidx.activity.result.ActivityResultCallback, ActionListener, CategoryEventListener, PlayerChooserFragment.Listener, LiveSortFragment.OnSortSelectedListener, io.realm.Realm.Transaction {
    /**
     * Picks the branch in invoke, onSelected and onEvent; it never changes after construction.
     */
    public final int kind;
    /**
     * The object the callback acts on; its required type depends on which method is called and,
     * for the branching methods, on kind.
     */
    public final Object target;

    @Override
    public final void invoke(Object listener) {
        // Kinds 1 to 4 are listed explicitly. Any other kind, including 0, treats target as
        // subtitle cues. listener must be a PlayerEvents.Listener.
        switch (kind) {
            case 1:
                TrackSelection trackSelection = (TrackSelection) target;
                ((PlayerEvents.Listener) listener).onTrackSelection(trackSelection);
                return;
            case 2:
                PlayerState playerState = (PlayerState) target;
                ((PlayerEvents.Listener) listener).onMetadataChanged(PlayerCore.metadataOf(playerState));
                return;
            case 3:
                PlaybackSettings playbackSettings = (PlaybackSettings) target;
                ((PlayerEvents.Listener) listener).onSettingsChanged(playbackSettings);
                return;
            case 4:
                Metadata metadataEntry = (Metadata) target;
                ((PlayerEvents.Listener) listener).onMetadataEntry(metadataEntry);
                return;
            default:
                CueGroup subtitleCues = (CueGroup) target;
                ((PlayerEvents.Listener) listener).onSubtitles(subtitleCues);
                return;
        }
    }

    /**
     * Refreshes the home labels only when the launched activity returned RESULT_OK together with a
     * non-null Intent; a cancel or an empty result leaves them unchanged.
     */
    @Override
    public final void onActivityResult(Object output) {
        HomeActivity homeActivity = (HomeActivity) target;
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) output;
        // A null target fails here, before the result is read.
        Objects.requireNonNull(homeActivity);
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            homeActivity.refreshLabels();
        }
    }

    /**
     * Kind 10 maps selection to a resize mode and aspect ratio on the series player; every other
     * kind stores selection as the time format preference.
     */
    @Override
    public final void onSelected(int selection) {
        // These defaults, fill with no fixed ratio, apply when selection is 0.
        int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL;
        float aspectRatio = 0.0f;
        switch (kind) {
            case 10:
                SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity) target;
                // The raw selection is stored before it is mapped, including values outside 0 to
                // 5.
                seriesPlayerActivity.resolutionIndex = selection;
                int fitMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
                // 2 gives 16:9 (16/9 = 1.7777778), 3 gives 16:10 (1.6), 4 gives 4:3 (1.3333334)
                // and 5 gives 3:2 (1.5), all at a fixed height. Selection 1 and any value outside
                // 0 to 5 fit with ratio 0.
                if (selection == 0) {
                    // Keeps the fill mode with no fixed aspect ratio.
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL;
                } else if (selection == 1) {
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
                } else if (selection == 2) {
                    aspectRatio = 1.7777778f;
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                } else if (selection == 3) {
                    aspectRatio = 1.6f;
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                } else if (selection == 4) {
                    aspectRatio = 1.3333334f;
                    fitMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                    resizeMode = fitMode;
                } else if (selection != 5) {
                    resizeMode = fitMode;
                } else {
                    aspectRatio = 1.5f;
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                }
                // The ratio is set before the resize mode; AspectRatioFrameLayout applies no fixed
                // ratio when it is 0.
                seriesPlayerActivity.aspectRatioFrame.setAspectRatio(aspectRatio);
                seriesPlayerActivity.playerView.setResizeMode(resizeMode);
                return;
            default:
                SettingActivity settingActivity = (SettingActivity) target;
                // The value is not range-checked, so any int reaches the time_format key. apply
                // updates the in-memory preferences at once and writes to disk in the background.
                SharedPreferences.Editor edit = settingActivity.sessionManager.preferences.edit();
                edit.putInt("time_format", selection);
                edit.apply();
                return;
        }
    }

    /**
     * Redraws only the first row of the live category list.
     */
    @Override
    public final void onRefresh() {
        ((LiveActivity) target).categoryAdapter.notifyItemChanged(0);
    }

    /**
     * Runs as a Realm transaction with target as a Retrofit response. All stored MovieModel rows
     * are deleted before the body is inserted, so afterwards the table holds only the fetched list
     * and no old movie remains beside the new ones.
     */
    @Override
    public final void execute(io.realm.Realm realm) {
        Response response = (Response) target;
        realm.where(MovieModel.class).findAll().deleteAllFromRealm();
        realm.insert((Collection) response.body());
    }

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds a one-element array holding a SubtitleParser when SubtitleFormats supports the format
     * in target, or a FallbackParser for that format otherwise.
     */
    public final Parser[] create() {
        MediaFormat format = (MediaFormat) this.target;
        Parser[] parsers = new Parser[1];
        SubtitleFormats subtitleFormats = SubtitleFormats.INSTANCE;
        parsers[0] = subtitleFormats.supports(format) ? new SubtitleParser(subtitleFormats.createDecoder(format), format) : new DefaultSourceFactory.FallbackParser(format);
        return parsers;
    }

    /**
     * Ignores both the URI and the map, and each call builds a new array through create.
     */
    @Override
    public final Parser[] resolve(Uri uri, Map map) {
        return create();
    }

    /**
     * Kind 9 handles a category event on the catch-up screen. Any other kind handles an entry
     * chosen in the playlist connect menu, and then itemPosition carries the action code.
     */
    @Override
    public final void onEvent(Object item, Object itemPosition, Object clicked) {
        switch (this.kind) {
            case 9:
                LiveCatchActivity liveCatchActivity = (LiveCatchActivity) this.target;
                CategoryModel categoryModel = (CategoryModel) item;
                Integer position = (Integer) itemPosition;
                boolean isClicked = ((Boolean) clicked).booleanValue();
                Objects.requireNonNull(liveCatchActivity);
                liveCatchActivity.categoryPosition = position;
                // The position is stored every time. Channels are reloaded only when clicked is true
                // and the position differs from the current category, after which the grid jumps
                // to its first item.
                if (isClicked && liveCatchActivity.selectedCategory != position.intValue()) {
                    liveCatchActivity.selectedCategory = position;
                    liveCatchActivity.channelResults = ChannelRepository.getInstance().findChannels(categoryModel, "");
                    liveCatchActivity.channelAdapter.setChannels(liveCatchActivity.channelResults, -1);
                    liveCatchActivity.channelGrid.setSelectedPosition(0);
                    return;
                }
                return;
            default:
                ConnectFragment connectFragment = (ConnectFragment) this.target;
                MenuItem menuItem = (MenuItem) item;
                int action = ((Integer) itemPosition).intValue();
                // The dialog is dismissed before any action runs, even when the action code
                // matches no branch below.
                connectFragment.dismiss();
                ConnectFragment.Listener listener = connectFragment.listener;

                // The fragment's listener must be a PlaylistConnectListener, or this cast throws
                // ClassCastException.
                PlaylistConnectListener playlistChoice = (PlaylistConnectListener) listener;
                ChangePlaylistActivity changePlaylistActivity = (ChangePlaylistActivity) playlistChoice.activity;
                int playlistIndex = playlistChoice.index;
                AppInfoModel.UrlModel urlModel = (AppInfoModel.UrlModel) playlistChoice.playlist;
                Objects.requireNonNull(changePlaylistActivity);

                // Action 0 opens the playlist or returns home, 1 loads its account info and 2
                // opens the edit dialog. Any other value does nothing after the dismiss.
                if (action != 0) {
                    if (action == 1) {
                        try {
                            // Shows a loading state with only the name filled in, so labels from
                            // an earlier request are cleared first.
                            changePlaylistActivity.progressBar.setVisibility(View.VISIBLE);
                            changePlaylistActivity.errorText.setVisibility(View.GONE);
                            changePlaylistActivity.playlistNameText.setText("Name: " + urlModel.getName());
                            changePlaylistActivity.expireDateText.setText("Expiration date: ");
                            changePlaylistActivity.statusText.setText("Status: ");
                            URL url = new URL(urlModel.getUrl().replaceAll(" ", "").trim());
                            // A URL without a query makes getQuery return null. Fewer than two
                            // parameters, or a parameter without '=', makes the indexing fail.
                            // Each such exception lands in the catch below.
                            String[] queryParts = url.getQuery().split("&");
                            String firstValue = queryParts[0].split("=")[1];
                            String secondValue = queryParts[1].split("=")[1];
                            String baseUrl = url.getProtocol() + "://" + url.getAuthority();

                            // The call is queued asynchronously, and its response or failure goes
                            // to PlaylistInfoCallback rather than to the catch here.
                            ApiClient.create(baseUrl).fetchInfo(firstValue, secondValue).enqueue(new PlaylistInfoCallback(changePlaylistActivity));
                        } catch (Exception e) {
                            changePlaylistActivity.errorText.setVisibility(View.VISIBLE);
                            changePlaylistActivity.progressBar.setVisibility(View.INVISIBLE);
                        }
                    } else if (action == 2) {
                        // A protected flag of "1", in any case, only shows a message, and no edit
                        // dialog opens.
                        if (urlModel.getIs_protected().equalsIgnoreCase("1")) {
                            Toast.makeText(changePlaylistActivity, changePlaylistActivity.words.getPlaylist_protected(), Toast.LENGTH_SHORT).show();
                        } else {
                            FragmentManager fragmentManager = changePlaylistActivity.getSupportFragmentManager();
                            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // If a dialog tagged fragment_add already exists, it is passed with
                            // the transaction to FragmentHelper.removeExisting, and no new dialog
                            // is created on this call.
                            androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_add");
                            if (existing != null) {
                                FragmentHelper.removeExisting(transaction, existing);
                            } else {
                                // The new dialog receives the activity, a reload callback and the
                                // playlist index, and is kept in the activity's dialog field
                                // before show is called.
                                PlaylistReloadCallback playlistReloadCallback = new PlaylistReloadCallback(changePlaylistActivity);
                                AddPlaylistFragment addPlaylistFragment = new AddPlaylistFragment();
                                addPlaylistFragment.context = changePlaylistActivity;
                                addPlaylistFragment.callback = playlistReloadCallback;
                                addPlaylistFragment.editIndex = playlistIndex;
                                changePlaylistActivity.dialog = addPlaylistFragment;
                                addPlaylistFragment.show(fragmentManager, "fragment_add");
                            }
                        }
                    }
                } else if (!changePlaylistActivity.fromHome || changePlaylistActivity.selectedPosition != playlistIndex) {
                    changePlaylistActivity.selectedPosition = playlistIndex;
                    changePlaylistActivity.openPlaylist(urlModel);
                } else {
                    changePlaylistActivity.startActivity(new Intent(changePlaylistActivity, HomeActivity.class));
                    changePlaylistActivity.finish();
                }
                return;
        }
    }
}
