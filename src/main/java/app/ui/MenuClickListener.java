/*
 * Dispatches a click to one of several actions keyed by the kind given at construction, casting
 * the untyped target to that kind's class. Kinds 0 and 1 call the same player actions as
 * ClickActionListener kinds 0 and 2. Kind 3 returns a result from the catch-up screen, 4 sends a
 * playlist authenticate request, 5 toggles the clear-history dialog, 6 finishes the series screen,
 * 7 ends the app and 8 confirms a yes/no dialog. Kind 2 has no case of its own, so, like any kind
 * above 8, it takes the default path, which validates and submits a parental-control password
 * change.
 */
package app.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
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

    /**
     * Chooses the switch branch; final, so each instance keeps one action.
     */
    public final int kind;
    /**
     * Receiver whose class must match kind; a mismatch throws ClassCastException on click.
     */
    public final Object target;

    public MenuClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                com.google.android.exoplayer2.ui.StyledControlView.clickFullScreenButton((com.google.android.exoplayer2.ui.StyledControlView) target);
                break;
            case 1:
                ControlOverlay.onViewClicked((ControlOverlay) target, view);
                break;
            case 3:
                CatchUpActivity catchUpActivity = (CatchUpActivity) target;
                // setResult must come before finish for RESULT_OK and the is_changed extra to
                // reach the screen that started this one.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("is_changed", "");
                catchUpActivity.setResult(Activity.RESULT_OK, resultIntent);
                catchUpActivity.finish();
                break;
            case 4:
             ChangePlaylistActivity playlistActivity = (ChangePlaylistActivity) target;
                // progressBar turns visible before the request is sent; ClickActionListener kind 5
                // reads that visibility to block leaving the playlist screen while loading.
                playlistActivity.progressBar.setVisibility(View.VISIBLE);
                // The payload is built from device info, app info and the saved value, then
                // trimmed and stripped of every CR and LF character, so the body sent is a single
                // line.
                String requestPlaylistString = com.google.gson.internal.AppUtils.authenticatePayload(DeviceUtils.getDeviceInfo(playlistActivity), TivimateApp.appInfo,
                playlistActivity.storage.getSavedValue()).trim().replaceAll("[\\n\\r]", "");
                // The endpoint is the stored backend URL with /api/authenticate appended, and the
                // activity is set as the request's callback.
                ApiRequest authRequest = new ApiRequest(playlistActivity, 1000);authRequest.send(com.google.gson.internal.AppUtils.requestBody(requestPlaylistString), playlistActivity.storage.getBackendUrl() + "/api/authenticate");
                authRequest.callback = playlistActivity;
                break;
            case 5:
                MovieActivity movieActivity = (MovieActivity) target;
                // With an empty recent-movies list only a toast appears. Otherwise the
                // fragment_clear_history tag toggles: an existing fragment is removed, or a new
                // ClearHistoryFragment built with 1 is shown.
                if (movieActivity.appSettings.getRecentMovies().size() > 0) {
                    androidx.fragment.app.FragmentManager fragmentManager = movieActivity.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_clear_history");
                    if (existing != null) {
                        FragmentHelper.removeExisting(transaction, existing);
                    } else {   ClearHistoryFragment.newInstance(movieActivity, 1).show(fragmentManager, "fragment_clear_history"); }
                } else { Toast.makeText(movieActivity, movieActivity.words.getNo_recently_movies(), Toast.LENGTH_SHORT).show(); }break;

            case 6:
                SeriesActivity seriesActivity = (SeriesActivity) target;
                seriesActivity.finish();
                break;
            case 7:
                DescriptionFragment fragment = (DescriptionFragment) target;
                MainActivity main = ((MainActivity.DialogCallback) fragment.listener).outer;
                // getSystemService may return null and getAppTasks may return an empty list; both
                // are checked, so only an existing first task is excluded from recents.
                ActivityManager activityManager = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.AppTask> taskList = null;
                if (activityManager != null) {
                    taskList = activityManager.getAppTasks();
                }
                if (taskList != null) {
                    if (taskList.size() > 0) {
                        ActivityManager.AppTask task = taskList.get(0);
                        task.setExcludeFromRecents(true);
                    }
                }
                // The task is finished and removed and the dialog dismissed before the process is
                // ended with System.exit and then killProcess.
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
                ParentControlFragment parentControl = (ParentControlFragment) target;
                // Checks run in a fixed order and stop at the first failure, each making
                // noMatchText visible with its own message. The order is: empty current password,
                // empty new password, new password not exactly 4 characters, empty confirmation,
                // current password not equal to currentPassword, then confirmation not equal to
                // the new password. Both comparisons ignore case. Example: new 123 with confirm
                // 123 fails at the length check.
                if (parentControl.passwordInput.getText().toString().isEmpty()) {
                    parentControl.noMatchText.setVisibility(View.VISIBLE);
                    parentControl.noMatchText.setText(parentControl.words.getParent_pass_cant_empty());
                } else if (parentControl.newPasswordInput.getText().toString().isEmpty()) {
                    parentControl.noMatchText.setVisibility(View.VISIBLE);
                    parentControl.noMatchText.setText(parentControl.words.getNew_pass_cant_empty());
                } else if (parentControl.newPasswordInput.getText().toString().length() != 4) {
                    parentControl.noMatchText.setVisibility(View.VISIBLE);
                    parentControl.noMatchText.setText(parentControl.words.getNew_pass_length());
                } else if (parentControl.confirmInput.getText().toString().isEmpty()) {
                    parentControl.noMatchText.setVisibility(View.VISIBLE);
                    parentControl.noMatchText.setText(parentControl.words.getConfirm_pass_cant_empty());
                } else if (!parentControl.currentPassword.equalsIgnoreCase(parentControl.passwordInput.getText().toString())) {
                    parentControl.noMatchText.setVisibility(View.VISIBLE);
                    parentControl.noMatchText.setText(parentControl.words.getPass_incorrect());
                } else if (!parentControl.newPasswordInput.getText().toString().equalsIgnoreCase(parentControl.confirmInput.getText().toString())) {
                    parentControl.noMatchText.setVisibility(View.VISIBLE);
                    parentControl.noMatchText.setText(parentControl.words.getConfirm_pass_not_matched());
                } else {
                    // Only when every check passes is the error text hidden.
                    parentControl.noMatchText.setVisibility(View.GONE);
                    // currentPassword is replaced before the request is sent, so later checks
                    // compare against the new value whatever the server replies.
                    parentControl.currentPassword = parentControl.newPasswordInput.getText().toString();
                    // The payload pairs the stored id with the new password. It is sent to the
                    // backend URL with /api/parent-control/update appended, and the fragment is
                    // set as the callback.
                    String requestString = com.google.gson.internal.AppUtils.parentPinPayload(
                            parentControl.store.getStoredId(), parentControl.currentPassword);
                    ApiRequest updateRequest = new ApiRequest(parentControl.getContext(), 3000); updateRequest.send(com.google.gson.internal.AppUtils.requestBody(requestString), parentControl.store.getBackendUrl() + "/api/parent-control/update");
                    updateRequest.callback = parentControl;
                    }
        }
    }
}
