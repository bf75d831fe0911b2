/*
 * One callback object serving many unrelated call sites. It handles a LiveActivity result, sets
 * frame-release timing from the display refresh rate and opens catch-up programmes. It also scores
 * codecs, refreshes favourite movies, sends player listener events and rewrites EPG channels in
 * Realm. Each method casts target to the type its own caller supplies, so an instance works only
 * through the interface matching what it was built with. kind is read only by invoke(Object).
 */
package app.events;

import app.adapters.LiveCategoryAdapter;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import codec.CodecInfo;
import codec.CodecUtil;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.gson.Gson;
import com.lanverex.player.activities.CatchUpPlayerActivity;
import com.lanverex.player.activities.LiveActivity;
import com.lanverex.player.activities.LiveCatchActivity;
import com.lanverex.player.activities.MovieInfoActivity;
import com.lanverex.player.models.CatchUpEpg;
import com.lanverex.player.models.EPGChannel;

import app.data.ActionListener;
import app.data.ChannelRepository;

import io.realm.Realm;

import java.util.List;

import app.callbacks.CategoryEventListener;

import com.google.android.exoplayer2.source.MediaSourceEventListener;

import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Log;

import video.FrameReleaseHelper;
import com.google.android.exoplayer2.video.VideoSize;

// Shared callback class; kind selects the behaviour of invoke.
public final class ActivityCallback implements ListenerSet.IterationFinishedEvent<Object>, ListenerSet.Event<Object>,
    CodecUtil.ScoreProvider, MediaSourceEventListener, FrameReleaseHelper.DisplayHelper.Listener,
    ActivityResultCallback, CategoryEventListener, ActionListener, Realm.Transaction {

  /**
   * The object each method works on; its expected type differs per method, and a mismatched type
   * fails at the cast with a ClassCastException.
   */
  public final Object target;
  public final int kind;

  /**
   * Does nothing unless the result is RESULT_OK and carries data. The is_changed extra then picks
   * between restoring the saved category and channel (from_search) and reloading the category list
   * (add_group). After either branch, and for any other value, the current channel is played
   * again, the channel list is hidden and the channel grid takes focus.
   */
  @Override
  public void onActivityResult(Object output) {
    LiveActivity activity = (LiveActivity) target;
    ActivityResult result = (ActivityResult) output;
    if (result.getResultCode() == Activity.RESULT_OK) {
      Intent data = result.getData();
      if (data != null) {
        if (data.getStringExtra("is_changed").equalsIgnoreCase("from_search")) {
          activity.resetState();
          activity.categoryIndex = activity.prefs.getLastCategory();
          activity.channelIndex = activity.prefs.getLastChannel();
          // Channels for the restored category are reloaded with the saved M3U flag and sort
          // order, and the list is also stored on the activity.
          io.realm.RealmResults channels = activity.channels = ChannelRepository.getInstance().getChannels(
              activity.categories.get(activity.categoryIndex), "", activity.prefs.isM3u(),
              activity.prefs.getChannelSort());
          // A saved index past the end of the reloaded list falls back to 0, e.g. saved index 12
          // with 10 channels gives 0.
          if (activity.channelIndex > channels.size() - 1) {
            activity.channelIndex = 0;
          }
          activity.channelAdapter.setChannels(activity.channels, activity.channelIndex);
          activity.currentChannel = activity.channels.get(activity.channelIndex);
          activity.categoryGrid.setSelectedPosition(activity.categoryIndex);
          activity.categoryGrid.scrollToPosition(activity.categoryIndex);
          LiveCategoryAdapter groupAdapter = activity.categoryAdapter;
          int groupPosition = activity.categoryIndex;
          // Both the old and the new row are redrawn so the highlight moves; when they are the
          // same index that row is simply notified twice.
          int previousPosition = groupAdapter.selectedIndex;
          groupAdapter.selectedIndex = groupPosition;
          groupAdapter.notifyItemChanged(previousPosition);
          groupAdapter.notifyItemChanged(groupAdapter.selectedIndex);
          // Non-M3U sources cancel any pending EPG load before scheduling one for the new stream,
          // while M3U sources clear the EPG by passing null.
          if (!activity.prefs.isM3u()) {
            activity.handler.removeCallbacks(activity.epgLoader);
            activity.scheduleEpgLoad(activity.currentChannel.getStream_id());
          } else {
            activity.updateEpg(null);
          }
          String name = activity.channelName = activity.currentChannel.getName();
          activity.nameText.setText(name);
          activity.updateFavoriteButton(activity.currentChannel.is_favorite());
          activity.updateChannelInfo(activity.channelIndex);
        } else if (data.getStringExtra("is_changed").equalsIgnoreCase("add_group")) {
          List groups = activity.categories = activity.prefs.getLiveCategories();
          LiveCategoryAdapter groupAdapter = activity.categoryAdapter;
          groupAdapter.categories = groups;
          // With -1 no category row is highlighted after the list is replaced.
          groupAdapter.selectedIndex = -1;
          groupAdapter.notifyDataSetChanged();
          activity.categoryGrid.requestFocus();
        }
        activity.playChannel(activity.currentChannel);
        activity.showChannelList(false);
        activity.channelGrid.requestFocus();
        activity.channelGrid.setSelectedPosition(activity.channelIndex);
      }
    }
  }

  /**
   * Derives frame timing for the FrameReleaseHelper in target from the given display, or marks it
   * unknown when display is null.
   */
  public void updateRefreshRate(Display display) {
    FrameReleaseHelper helper = (FrameReleaseHelper) target;
    long vsyncOffset;
    // At 60 Hz the duration is 1E9 / 60 truncated to 16,666,666 ns, and the offset is 16,666,666 *
    // 80 / 100 = 13,333,332 ns.
    if (display != null) {
      // Offset is 80% of the vsync duration.
      vsyncOffset = (helper.vsyncDurationNs = (long) (1E09 / display.getRefreshRate())) * 80L / 100L;
    } else {
      Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate");
      // Both fields are unset when the display cannot be queried.
      vsyncOffset = C.TIME_UNSET;
      helper.vsyncDurationNs = C.TIME_UNSET;
    }
    helper.vsyncOffsetNs = vsyncOffset;
  }

  /**
   * Acts only on clicks. A programme with has_archive equal to 1 opens CatchUpPlayerActivity with
   * the clicked position, the activity's stream id and all of the day's events as Gson JSON; any
   * other value only shows a short toast.
   */
  @Override
  public void onEvent(Object catchUpEpg, Object position, Object clicked) {
    LiveCatchActivity activity = (LiveCatchActivity) target;
    CatchUpEpg epg = (CatchUpEpg) catchUpEpg;
    Integer pos = (Integer) position;
    Boolean isClicked = (Boolean) clicked;
    if (isClicked) {
      if (epg.getHas_archive() == 1) {
        Intent intent = new Intent(activity, CatchUpPlayerActivity.class);
        intent.putExtra("position", pos);
        intent.putExtra("stream_id", activity.streamId);
        intent.putExtra("epg_model", new Gson().toJson(activity.dayEvents));
        activity.startActivity(intent);
      } else {
        Toast.makeText(activity, "This program can not be play", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Scores a codec for the Format in target: 1 when it supports both the format and adaptation for
   * it, otherwise 0, so fully supporting codecs rank above the rest.
   */
  @Override
  public int getScore(Object codec) {
    Format format = (Format) target;
    CodecInfo codecInfo = (CodecInfo) codec;
    return codecInfo.supportsFormat(format) && codecInfo.supportsAdaptation(format, false) ? 1 : 0;
  }

  /**
   * Copies the repository's current favourite movies into the session manager of the
   * MovieInfoActivity in target.
   */
  @Override
  public void onRefresh() {
    ((MovieInfoActivity) target).sessionManager.setFavoriteMovies(ChannelRepository.getInstance().getFavoriteMovies());
  }

  @Override
  public void invoke(Object listener) {
    // kind 1 sends the metadata of the component callback's player, kind 2 sends the VideoSize in
    // target, and every other kind reports restored DRM keys to an AnalyticsListener using the
    // EventTime in target.
    switch (kind) {
      case 1:
        PlayerImpl.ComponentCallback component = (PlayerImpl.ComponentCallback) this.target;
        ((PlayerApi.Listener) listener).onMetadataChanged(component.player.metadata);
        break;
      case 2:
        VideoSize videoSize = (VideoSize) this.target;
        ((PlayerApi.Listener) listener).onVideoSizeChanged(videoSize);
        break;
      default:
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
        ((AnalyticsListener) listener).onDrmKeysRestored(eventTime);
        break;
    }
  }

  public ActivityCallback(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Runs after a round of listener events; the flag set of events that occurred is wrapped in
   * Events and handed to onEvents.
   */
  @Override
  public void invoke(Object listener, FlagSet session) {
    PlayerApi.Listener callbacks = (PlayerApi.Listener) listener;
    callbacks.onEvents(new PlayerApi.Events(session));
  }

  // Replaces all stored channels with the given list.
  @Override
  public void execute(Realm realm) {
    List<EPGChannel> channels = (List<EPGChannel>) target;
    // Called inside a Realm write transaction; the delete runs even for an empty list, which
    // leaves the table empty.
    realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
    realm.insert(channels);
  }
}
