package app.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lanverex.player.MainActivity;
import com.lanverex.player.activities.CatchUpActivity;
import com.lanverex.player.activities.ChangePlaylistActivity;
import com.lanverex.player.activities.MovieActivity;
import com.lanverex.player.activities.SeriesActivity;
import com.lanverex.player.apps.TivimateApp;

import app.utils.DeviceUtils;
import app.helpers.FragmentHelper;
import app.network.ApiRequest;
import app.ui.fragments.DescriptionFragment;
import app.ui.fragments.YesNoDialogFragment;
import app.ui.fragments.ClearHistoryFragment;
import app.ui.fragments.ParentControlFragment;

import java.util.List;

/**
 * Click listener whose action depends on {@code kind}.
 */
public final class MenuClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public MenuClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(View view) {
        // Kind 2 has no case and falls to the default, which casts target to
        // ParentControlFragment. Kinds 0 and 1 repeat ClickActionListener kinds 0 and 2.
        switch (kind) {
            case 0:
                com.google.android.exoplayer2.ui.StyledControlView.clickFullScreenButton((com.google.android.exoplayer2.ui.StyledControlView) target);
                break;
            case 1:
                ControlOverlay.onViewClicked((ControlOverlay) target, view);
                break;
            case 3:
                CatchUpActivity catchUpActivity = (CatchUpActivity) target;
                Intent catchActIntent = new Intent();
                catchActIntent.putExtra("is_changed", "");
                catchUpActivity.setResult(Activity.RESULT_OK, catchActIntent);
                catchUpActivity.finish();
                break;
            case 4:
             ChangePlaylistActivity plistAct = (ChangePlaylistActivity) target;
                // The progress bar becomes visible before the request is sent. While it stays
                // visible, ClickActionListener kind 5 only shows the loading toast.
                plistAct.progressBar.setVisibility(View.VISIBLE);
                // Line breaks are removed after trimming, so the request string is a single line.
                String requestPlaylistString = com.google.gson.internal.AppUtils.authenticatePayload(DeviceUtils.getDeviceInfo(plistAct), TivimateApp.appInfo,
                plistAct.storage.getSavedValue()).trim().replaceAll("[\\n\\r]", "");
                ApiRequest requestPlistAuth = new ApiRequest(plistAct, 1000);requestPlistAuth.send(com.google.gson.internal.AppUtils.requestBody(requestPlaylistString), plistAct.storage.getBackendUrl() + "/api/authenticate");
                requestPlistAuth.callback = plistAct;
                break;
            case 5:
                MovieActivity movieAct = (MovieActivity) target;
                // An empty recent-movies list shows a toast instead of opening the fragment.
                if (movieAct.appSettings.getRecentMovies().size() > 0) {
                    androidx.fragment.app.FragmentManager fmngMovie = movieAct.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transMovie = fmngMovie.beginTransaction();
                    // A fragment already under this tag is passed to FragmentHelper, so repeated
                    // clicks create no second instance.
                    androidx.fragment.app.Fragment prevMovie = fmngMovie.findFragmentByTag("fragment_clear_history");
                    if (prevMovie != null) {
                        FragmentHelper.removeExisting(transMovie, prevMovie);
                    } else {   ClearHistoryFragment.newInstance(movieAct, 1).show(fmngMovie, "fragment_clear_history"); }
                } else { Toast.makeText(movieAct, movieAct.words.getNo_recently_movies(), Toast.LENGTH_SHORT).show(); }break;

            case 6:
                SeriesActivity seriesAct = (SeriesActivity) target;
                seriesAct.finish();
                break;
            case 7:
                DescriptionFragment fragment = (DescriptionFragment) target;
                MainActivity main = ((MainActivity.DialogCallback) fragment.listener).outer;
                ActivityManager mngr = (ActivityManager) main.getSystemService("activity");
                List<ActivityManager.AppTask> taskList = null;
                if (mngr != null) {
                    taskList = mngr.getAppTasks();
                }
                if (taskList != null) {
                    // Only the first app task is excluded from recents. A null manager or task
                    // list skips this step.
                    if (taskList.size() > 0) {
                        ActivityManager.AppTask task = taskList.get(0);
                        task.setExcludeFromRecents(true);
                    }
                }
                main.finishAndRemoveTask();
                    fragment.dismiss();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                    break;
                case 8:
                    YesNoDialogFragment yesNoDialog = (YesNoDialogFragment) target;
                    // onOk runs before dismiss.
                    yesNoDialog.listener.onOk();
                    yesNoDialog.dismiss();
                    break;
            default:
                ParentControlFragment attemptFrag = (ParentControlFragment) target;
                // The checks run in a fixed order, and noMatchText shows only the first failure.
                // The order is: current empty, new empty, new not exactly 4 characters,
                // confirmation empty, current mismatch, confirmation mismatch.
                if (attemptFrag.passwordInput.getText().toString().isEmpty()) {
                    attemptFrag.noMatchText.setVisibility(View.VISIBLE);
                    attemptFrag.noMatchText.setText(attemptFrag.words.getParent_pass_cant_empty());
                } else if (attemptFrag.newPasswordInput.getText().toString().isEmpty()) {
                    attemptFrag.noMatchText.setVisibility(View.VISIBLE);
                    attemptFrag.noMatchText.setText(attemptFrag.words.getNew_pass_cant_empty());
                } else if (attemptFrag.newPasswordInput.getText().toString().length() != 4) {
                    attemptFrag.noMatchText.setVisibility(View.VISIBLE);
                    attemptFrag.noMatchText.setText(attemptFrag.words.getNew_pass_length());
                } else if (attemptFrag.confirmInput.getText().toString().isEmpty()) {
                    attemptFrag.noMatchText.setVisibility(View.VISIBLE);
                    attemptFrag.noMatchText.setText(attemptFrag.words.getConfirm_pass_cant_empty());
                } else if (!attemptFrag.currentPassword.equalsIgnoreCase(attemptFrag.passwordInput.getText().toString())) {
                    attemptFrag.noMatchText.setVisibility(View.VISIBLE);
                    attemptFrag.noMatchText.setText(attemptFrag.words.getPass_incorrect());
                } else if (!attemptFrag.newPasswordInput.getText().toString().equalsIgnoreCase(attemptFrag.confirmInput.getText().toString())) {
                    attemptFrag.noMatchText.setVisibility(View.VISIBLE);
                    attemptFrag.noMatchText.setText(attemptFrag.words.getConfirm_pass_not_matched());
                } else {
                    attemptFrag.noMatchText.setVisibility(View.GONE);
                    // currentPassword is updated before the request string is built, because that
                    // string is built from it.
                    attemptFrag.currentPassword = attemptFrag.newPasswordInput.getText().toString();
                    String requestString = com.google.gson.internal.AppUtils.parentPinPayload(
                            attemptFrag.store.getStoredId(), attemptFrag.currentPassword);
                    ApiRequest newRequest = new ApiRequest(attemptFrag.getContext(), 3000); newRequest.send(com.google.gson.internal.AppUtils.requestBody(requestString), attemptFrag.store.getBackendUrl() + "/api/parent-control/update");
                    newRequest.callback = attemptFrag;
                    }
        }
    }
}
