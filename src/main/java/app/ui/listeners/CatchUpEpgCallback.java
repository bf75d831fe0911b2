/*
 * Handles the reply to a catch-up programme guide request for CatchUpActivity. A non-empty listing
 * is split into one CatchupModel per calendar day, named by the activity's dayFormat text, and
 * stored in catchupDays. Today, or the first day when today is not listed, is then selected in the
 * date grid, and that day's events fill the EPG grid with the now-playing row marked. A null body,
 * an empty listing or a failed call resets catchUpEpgs to an empty list, hides the progress bar
 * and shows the no-EPG message.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.lanverex.player.activities.CatchUpActivity;
import com.lanverex.player.models.CatchUpEpg;
import com.lanverex.player.models.CatchUpEpgResponse;
import com.lanverex.player.models.CatchupModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.adapters.CatchupDateAdapter;
import app.adapters.CatchUpAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CatchUpEpgCallback implements Callback<CatchUpEpgResponse> {

    public final CatchUpActivity activity;

    public CatchUpEpgCallback(CatchUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CatchUpEpgResponse> call, Response<CatchUpEpgResponse> response) {
        // In this branch catchupDays is left as it was; only the raw listing is reset.
        if (response.body() == null || response.body().getEpg_listings().size() == 0) {
            activity.catchUpEpgs = new ArrayList<>();
            activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, activity.wordModels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            return;
        }
        activity.catchUpEpgs = response.body().getEpg_listings();
        List<CatchUpEpg> epgs = activity.catchUpEpgs;
        activity.catchupDays = new ArrayList<>();
        List<CatchUpEpg> dayEvents = new ArrayList<>();
        String currentDay = null;
        String dayOfWeek = null;
        int count = 0;
        // Group the listings into one CatchupModel per day
        for (CatchUpEpg epg : epgs) {
            count++;
            Calendar calendar = Calendar.getInstance();
            // start_timestamp holds seconds; multiplying by 1000L turns it into milliseconds and
            // makes the product a long.
            calendar.setTimeInMillis(epg.getStart_timestamp() * 1000L);
            String day = activity.dayFormat.format(calendar.getTime());
            // The first listing opens the first day group and takes its weekday from that listing.
            if (currentDay == null) {
                dayOfWeek = activity.dayOfWeekFormat.format(calendar.getTime());
                dayEvents = new ArrayList<>();
                currentDay = day;
            }
            // Only neighbouring listings with the same day text are joined. For example, listings
            // on Mon, Mon, Tue give a Mon group with two events, and Tue opens a new group. A day
            // that shows up again after another day becomes a second group with the same name.
            if (!day.equals(currentDay)) {
                CatchupModel model = new CatchupModel();
                model.setName(currentDay);
                model.setDayofweek(dayOfWeek);
                model.setEpgEvents(dayEvents);
                activity.catchupDays.add(model);
                // The new group's weekday comes from the listing that opened it.
                dayOfWeek = activity.dayOfWeekFormat.format(calendar.getTime());
                dayEvents = new ArrayList<>();
                currentDay = day;
            }
            dayEvents.add(epg);
            // The change branch above only closes a group when a later listing arrives, so the
            // last listing closes the final group here. With a single listing, its only group is
            // built at this point.
            if (count == epgs.size()) {
                CatchupModel model = new CatchupModel();
                model.setName(currentDay);
                dayOfWeek = activity.dayOfWeekFormat.format(calendar.getTime());
                model.setDayofweek(dayOfWeek);
                model.setEpgEvents(dayEvents);
                activity.catchupDays.add(model);
            }
        }
        activity.progressBar.setVisibility(View.GONE);
        if (activity.catchupDays.size() > 0) {
            List<CatchupModel> days = activity.catchupDays;
            // Preselect today, or the first day when today is not listed
            int dayPosition = 0;
            for (int i = 0; i < days.size(); i++) {
                // Today is formatted with the same dayFormat and compared with each group name,
                // ignoring case; the first match wins and the loop stops.
                if (activity.dayFormat.format(new Date()).equalsIgnoreCase(days.get(i).getName())) {
                    dayPosition = i;
                    break;
                }
            }
            activity.selectedDateIndex = dayPosition;
            activity.channelSelectedDate.setText(days.get(dayPosition).getName());
            CatchupDateAdapter dateAdapter = activity.dateAdapter;
            dateAdapter.items = activity.catchupDays;
            dateAdapter.selectedPosition = activity.selectedDateIndex;
            dateAdapter.notifyDataSetChanged();
            activity.visibleCatchUpEpgs = days.get(activity.selectedDateIndex).getEpgEvents();
            int nowPlaying = -1;
            // The loop has no break, so if several events carry now_playing 1 the last one wins;
            // nowPlaying stays -1 when none does.
            for (int i = 0; i < activity.visibleCatchUpEpgs.size(); i++) {
                if (activity.visibleCatchUpEpgs.get(i).getNow_playing() == 1) {
                    nowPlaying = i;
                }
            }
            if (nowPlaying == -1) {
                activity.selectedEpgPosition = 0;
            } else {
                activity.selectedEpgPosition = nowPlaying;
            }
            CatchUpAdapter epgAdapter = activity.epgAdapter;
            epgAdapter.epgs = activity.visibleCatchUpEpgs;
            epgAdapter.notifyDataSetChanged();
            // The grid is moved to the chosen row, and the adapter records the same row with
            // highlighting off. liveIndex then marks the now-playing row separately from the
            // selection.
            activity.gridEpg.setSelectedPosition(activity.selectedEpgPosition);
            epgAdapter.selectedPosition = activity.selectedEpgPosition;
            epgAdapter.highlightSelected = false;
            epgAdapter.notifyItemChanged(epgAdapter.selectedPosition);
            epgAdapter.liveIndex = nowPlaying;
            epgAdapter.notifyItemChanged(nowPlaying);
            // Focus goes to the date grid, with today's group selected, rather than to the event
            // grid.
            activity.gridDate.requestFocus();
            activity.gridDate.setSelectedPosition(activity.selectedDateIndex);
            return;
        }
        Toast.makeText(activity, activity.wordModels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call<CatchUpEpgResponse> call, Throwable t) {
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, activity.wordModels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
        // The back button is made focusable and given focus, so key navigation still has a target
        // while the grids are empty.
        activity.catchUpEpgs = new ArrayList<>();
        activity.imgBack.setFocusable(true);
        activity.imgBack.requestFocus();
    }
}
