/*
 * Multi-purpose callback used by several unrelated callers. It saves the chosen external player,
 * runs Realm writes that mark a movie favourite or restore a series' resume position, and handles
 * day and channel selection on the catch-up screens. It also sends cue and DRM events to
 * listeners, converts FLAC positions to sample numbers and forwards network responses. target's
 * expected type depends on which interface method is called, and kind is read only by execute and
 * invoke(Object).
 */
package app.events;

import app.adapters.CatchUpAdapter;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import android.content.SharedPreferences;
import android.view.View;

import com.android.volley.Response;
import com.lanverex.player.activities.CatchUpActivity;
import com.lanverex.player.activities.LiveCatchActivity;
import com.lanverex.player.activities.SettingActivity;
import com.lanverex.player.models.CatchupModel;
import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.ResumeSeriesModel;
import com.lanverex.player.models.SeriesModel;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

import extractor.BinarySeeker;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;

import app.ui.fragments.PlayerChooserFragment;

import io.realm.Realm;
import io.realm.RealmQuery;

import app.callbacks.CategoryEventListener;

import app.network.ApiRequest;

import org.json.JSONObject;

import com.google.android.exoplayer2.text.CueGroup;

import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Consumer;

// Shared callback class; kind selects the behaviour of the methods used by more than one caller.
public final class CallbackHandler implements ListenerSet.Event<Object>, Consumer<Object>, BinarySeeker.TimestampConverter,
    CategoryEventListener, ChannelEventListener, PlayerChooserFragment.Listener, Realm.Transaction, Response.Listener {

  public final Object target;
  public final int kind;

  /**
   * Stores the chosen app index under external_player in the settings activity's preferences;
   * apply writes the change asynchronously.
   */
  @Override
  public void onSelected(int whichApp) {
    SharedPreferences.Editor editor = ((SettingActivity) target).sessionManager.preferences.edit();
    editor.putInt("external_player", whichApp);
    editor.apply();
  }

  @Override
  public void execute(Realm realm) {
    // kind 7 finds the MovieModel whose name equals the String in target and marks it favourite.
    // Any other kind treats target as a ResumeSeriesModel and updates the first SeriesModel with
    // the same name: it is marked recent and gets the saved season and episode positions. A
    // missing match changes nothing in either branch.
    switch (kind) {
      case 7:
        MovieModel movieModel = (MovieModel) android.support.v4.media.AppHelpers.findFirst(realm, MovieModel.class, "name", (String) target);
        if (movieModel != null) {
          movieModel.setIs_favorite(true);
        }
        break;
      default:
        ResumeSeriesModel resumeSeriesModel = (ResumeSeriesModel) target;
        RealmQuery query = realm.where(SeriesModel.class);
        query.equalTo("name", resumeSeriesModel.getName());
        SeriesModel seriesModel = (SeriesModel) query.findFirst();
        if (seriesModel != null) {
          seriesModel.setIs_recent(true);
          seriesModel.setSeason_pos(resumeSeriesModel.getSeason_pos());
          seriesModel.setEpisode_pos(resumeSeriesModel.getEpisode_pos());
        }
        break;
    }
  }

  @Override
  public void onEvent(Object day, Object dateIndex, Object clicked) {
    CatchUpActivity activity = (CatchUpActivity) target;
    CatchupModel model = (CatchupModel) day;
    Integer position = (Integer) dateIndex;
    Boolean isClicked = (Boolean) clicked;
    // The EPG list and its selection refresh only on a click; the date position is recorded
    // either way.
    if (isClicked) {
      activity.channelSelectedDate.setText(model.getName());
      activity.visibleCatchUpEpgs = model.getEpgEvents();
      // Index of the last event that is playing now, -1 if none.
      int nowPlaying = -1;
      for (int i = 0; i < activity.visibleCatchUpEpgs.size(); i++) {
        if (activity.visibleCatchUpEpgs.get(i).getNow_playing() == 1) {
          nowPlaying = i;
        }
      }
      // With no event playing the first event is selected, e.g. now_playing flags 0, 1, 0 select
      // index 1.
      if (nowPlaying == -1) {
        activity.selectedEpgPosition = 0;
      } else {
        activity.selectedEpgPosition = nowPlaying;
      }
      // The adapter list is replaced and fully redrawn before the selection and live markers are
      // set, so those single-row notifications refer to the new list.
      CatchUpAdapter adapter = activity.epgAdapter;
      adapter.epgs = activity.visibleCatchUpEpgs;
      adapter.notifyDataSetChanged();
      activity.gridEpg.setSelectedPosition(activity.selectedEpgPosition);
      CatchUpAdapter selectionAdapter = activity.epgAdapter;
      int selected = selectionAdapter.selectedPosition = activity.selectedEpgPosition;
      selectionAdapter.highlightSelected = false;
      selectionAdapter.notifyItemChanged(selected);
      CatchUpAdapter playingAdapter = activity.epgAdapter;
      // liveIndex stays -1 when no event is playing.
      playingAdapter.liveIndex = nowPlaying;
      playingAdapter.notifyItemChanged(nowPlaying);
    }
    activity.selectedDateIndex = position;
  }

  /**
   * Records the channel position on every event; only a click stores the stream id, shows the
   * progress bar and starts loading that stream's EPG.
   */
  @Override
  public void onEvent(Object epgChannel, Object position, Object clicked, Object favorite) {
    LiveCatchActivity activity = (LiveCatchActivity) target;
    EPGChannel channel = (EPGChannel) epgChannel;
    Integer channelPosition = (Integer) position;
    Boolean isClicked = (Boolean) clicked;
    activity.channelPosition = channelPosition;
    if (isClicked) {
      activity.streamId = channel.getStream_id();
      // The loading view is shown before the EPG for the stream is requested.
      activity.progressBar.setVisibility(View.VISIBLE);
      activity.loadEpg(channel.getStream_id());
    }
  }

  /**
   * kind 0 delivers the CueGroup in target to a player listener; every other kind reports loaded
   * DRM keys using the EventTime in target.
   */
  @Override
  public void invoke(Object listener) {
    switch (kind) {
      case 0:
        CueGroup cues = (CueGroup) this.target;
        ((PlayerApi.Listener) listener).onCues(cues);
        break;
      default:
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
        ((AnalyticsListener) listener).onDrmKeysLoaded(eventTime);
        break;
    }
  }

  public CallbackHandler(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Reports the Exception in target as a session manager error to each DRM event dispatcher this
   * consumer is applied to.
   */
  @Override
  public void accept(Object dispatcher) {
    Exception error = (Exception) this.target;
    ((DrmSessionEventListener.EventDispatcher) dispatcher).drmSessionManagerError(error);
  }

  /**
   * Converts the given position into a FLAC sample number through the FlacStreamMetadata in
   * target.
   */
  @Override
  public long timeUsToTargetTime(long positionMs) {
    return ((FlacStreamMetadata) target).getSampleNumber(positionMs);
  }

  /**
   * Passes the JSON response and the request's tag to the ApiRequest's callback. If that call
   * throws, the callback is called a second time with null, so callbacks must accept a null
   * response; the exception itself is only printed.
   */
  @Override
  public void onResponse(Object response) {
    ApiRequest request = (ApiRequest) target;
    JSONObject object = (JSONObject) response;
    try {
      request.callback.onResponse(object, request.tag);
    } catch (Exception e) {
      request.callback.onResponse(null, request.tag);
      e.printStackTrace();
    }
  }
}
