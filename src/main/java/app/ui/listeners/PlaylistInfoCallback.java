/*
 * Fills the playlist account panel from a Retrofit login response. When the body carries a user
 * status, an Active account shows its expiry date and status and any other status shows a toast. A
 * missing body, user info or status, and any network failure, show errorText instead. The progress
 * bar is hidden on every path.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanverex.player.activities.ChangePlaylistActivity;
import com.lanverex.player.models.LoginModel;
import com.lanverex.player.models.LoginResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlaylistInfoCallback implements Callback<LoginResponse>
{
    public final ChangePlaylistActivity activity;
    
    public PlaylistInfoCallback(final ChangePlaylistActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onResponse(final Call<LoginResponse> call, final Response<LoginResponse> response) {
        this.activity.progressBar.setVisibility(View.INVISIBLE);
        // Retrofit gives a null body for non-2xx replies, so HTTP errors land in the else branch.
        if (response.body() != null && response.body().getUser_info() != null && response.body().getUser_info().getStatus() != null) {
            // The check ignores case, so "active" also passes; any other status returns before the
            // labels are written.
            if (!response.body().getUser_info().getStatus().equalsIgnoreCase("Active")) {
                Toast.makeText(this.activity.getApplicationContext(), this.activity.words.getAccount_expired(), Toast.LENGTH_LONG).show();
                return;
            }
            final LoginModel userInfo = response.body().getUser_info();
            // A null exp_date (an account without expiry) leaves the date blank.
            final Long expDate = userInfo.getExp_date();
            // exp_date is in seconds
            final StringBuilder sb = android.support.v4.media.AppHelpers.newBuilder("Expiration date: ");
            // exp_date is multiplied by 1000L to give the milliseconds Date expects, as a long so
            // the product cannot overflow an int: 86400 seconds becomes 86400000 ms.
            // SimpleDateFormat uses the device's default time zone.
            activity.expireDateText.setText(sb.append(expDate == null ? "" : new SimpleDateFormat("MM/dd/yy").format(new Date(expDate * 1000L))).toString());
            this.activity.statusText.setText(android.support.v4.media.AppHelpers.newBuilder("Status: ").append(userInfo.getStatus()).toString());
        }
        else {
            this.activity.errorText.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public final void onFailure(final Call<LoginResponse> call, final Throwable t) {
        Log.d("playlistInfo:", "failed");
        this.activity.errorText.setVisibility(View.VISIBLE);
        this.activity.progressBar.setVisibility(View.INVISIBLE);
    }
}
