/*
 * Shows the details screen for one movie and starts playback, the trailer or a favourite toggle
 * from it. onCreate finds the movie in ChannelRepository and paints its name, poster and favourite
 * state. It then either requests details from the server through MovieInfoCallback or, for M3U
 * accounts, fills the fields with placeholders through showNoInfo. bindMovieInfo fills the detail
 * fields from infoResponse, and onClick reads movieModel, infoResponse and isFavorite to act on
 * the buttons. dispatchKeyEvent and the next-focus ids set in bindMovieInfo and showNoInfo steer
 * D-pad focus between the back button and the button row.
 */
package com.lanverex.player.activities;

import app.ui.listeners.CancelDialogListener;
import app.ui.listeners.ExternalPlayerInstallListener;
import app.ui.listeners.MovieInfoCallback;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fire.tv.player.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lanverex.player.models.MovieInfoResponse;
import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.WordModels;

import app.base.BaseActivity;

import app.events.ActivityCallback;

import app.data.AccountSettings;
import app.data.ChannelRepository;

import app.network.ApiClient;

import app.utils.DeviceUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.callback.DispatchListener;

public class MovieInfoActivity extends BaseActivity implements View.OnClickListener {
    public AccountSettings sessionManager;
    public RelativeLayout playLayout, favLayout, trailerLayout;
    public TextView yearText, ratingText, directorText, descriptionText, ageText;
    public TextView playText, favText, trailerText, topNameText, genreText;
    public TextView durationText;

    public ImageButton backButton;
    public SimpleRatingBar ratingBar;
    public ImageView logoImage, favImage;
    public WordModels wordModels = new WordModels();

    public MovieModel movieModel;
    /**
     * Stays null for M3U accounts and until a server reply is stored; the trailer branch of
     * onClick checks for that before using it.
     */
    public MovieInfoResponse infoResponse;
    public String categoryName = "", streamId = "", streamUrl = "";

    /**
     * Starts from the model's flag and is flipped here on each favourite tap, before the
     * repository is told.
     */
    public boolean isFavorite = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_info);

        DeviceUtils.setupWindow(this);

        sessionManager = new AccountSettings(this);
        wordModels = com.google.gson.internal.AppUtils.getWords(this);

        ConstraintLayout fullContainer = findViewById(R.id.fullContainer);
        logoImage = findViewById(R.id.image_logo);
        favImage = findViewById(R.id.image_fav);
        TextView nameText = findViewById(R.id.txt_name);
        yearText = findViewById(R.id.txt_year);
        ratingText = findViewById(R.id.txt_rating);
        durationText = findViewById(R.id.txt_duration);
        directorText = findViewById(R.id.txt_director);
        favText = findViewById(R.id.txt_fav);
        TextView directorString = findViewById(R.id.str_director);
        TextView ageString = findViewById(R.id.str_age);
        ageText = findViewById(R.id.txt_age);
        topNameText = findViewById(R.id.txt_top_name);
        descriptionText = findViewById(R.id.txt_description);
        playText = findViewById(R.id.txt_play);
        trailerText = findViewById(R.id.txt_trailer);
        playLayout = findViewById(R.id.btn_play);
        favLayout = findViewById(R.id.btn_fav);
        trailerLayout = findViewById(R.id.btn_trailer);
        backButton = findViewById(R.id.btn_back);


        backButton.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        favLayout.setOnClickListener(this);
        trailerLayout.setOnClickListener(this);

        ratingBar = findViewById(R.id.rating_bar);
        genreText = findViewById(R.id.txt_genre);
        ProgressBar progressBar = findViewById(R.id.progress_bar);

        playText.setText(wordModels.getPlay());
        trailerText.setText(wordModels.getTrailer());
        favText.setText(wordModels.getAdd_to_favorite());

        // The back button starts out unfocusable so that initial focus and left/right moves within
        // the button row don't land on it; dispatchKeyEvent makes it focusable only while moving
        // focus to it.
        backButton.setFocusable(false);

        streamId = getIntent().getStringExtra("stream_id");

        // M3U accounts and intents with an empty stream id find the movie by its name; the others
        // query Realm for the MovieModel whose stream_id field equals the extra.
        if (sessionManager.isM3u() || streamId.isEmpty())
            movieModel = ChannelRepository.getInstance().getMovieByName(getIntent().getStringExtra("name"));
        else
            movieModel = (MovieModel) android.support.v4.media.AppHelpers.findFirst(ChannelRepository.getInstance().realm, MovieModel.class, "stream_id", streamId);

        categoryName = getIntent().getStringExtra("category_name");

        // Re-read from the found model, so the info request below uses the stored id even when the
        // movie was found by name.
        streamId = movieModel.getStream_id();

        isFavorite = movieModel.isIs_favorite();
        if (isFavorite) {
            favText.setText(wordModels.getRemove_favorites());
            favImage.setImageResource(R.drawable.ic_star_selected);
            favImage.setColorFilter(getResources().getColor(R.color.yellow));
        } else {
            favText.setText(wordModels.getAdd_to_favorite());
            favImage.setImageResource(R.drawable.ic_star);
            favImage.setColorFilter(getResources().getColor(R.color.white));
        }

        topNameText.setText(movieModel.getName());

        // If building the poster request throws, the default background is loaded through the
        // application context instead; a load that fails without throwing shows the same image
        // through error().
        try {
            RequestBuilder builder = Glide.with(this).load(movieModel.getStream_icon()).error(R.drawable.default_bg);
            builder.into(logoImage);
        } catch (Exception e) {
            RequestBuilder builder = Glide.with(getApplicationContext()).load(R.drawable.default_bg).error(R.drawable.default_bg);
            builder.into(logoImage);
        }

        if (!sessionManager.isM3u()) {
            // The reply is handled asynchronously by MovieInfoCallback, which is given this
            // activity; until then the detail fields keep their layout text.
            ApiClient.create(sessionManager.getServerUrl()).getMovieInfo(sessionManager.getUsername(), sessionManager.getPassword(), streamId).enqueue(new MovieInfoCallback(this));
        } else showNoInfo();

        playLayout.requestFocus();
    }

    @SuppressLint("SetTextI18n")
    public static void bindMovieInfo(final MovieInfoActivity activity) {
        activity.ageText.setText(activity.infoResponse.getInfo().getAge());
        activity.directorText.setText(activity.infoResponse.getInfo().getDirector());
        activity.descriptionText.setText(activity.infoResponse.getInfo().getDescription());
        try {
            activity.ratingText.setText(Float.parseFloat(activity.movieModel.getRating()) + "/10");
            activity.ratingBar.setRating(Float.parseFloat(activity.movieModel.getRating()) / 2);
        } catch (Exception e) {
            activity.ratingText.setText("N/A");
            activity.ratingBar.setRating(0.0f);
        }

        // Show only the year of the release date, or nothing if it can't be parsed
        String releaseYear = "";
        String releaseDate = activity.infoResponse.getInfo().getReleasedate();
        // Example: "2019-05-31" becomes "2019". A missing date, or one in another pattern (which
        // throws ParseException), leaves the year blank.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        DateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        try {
            if (releaseDate != null) releaseYear = yearFormat.format(dateFormat.parse(releaseDate));
        } catch (ParseException ignored) {
        }
        activity.yearText.setText(releaseYear);
        activity.durationText.setText(activity.infoResponse.getInfo().getDuration());
        activity.genreText.setText(activity.infoResponse.getInfo().getGenre());

        // The trailer button is shown only for a non-empty trailer id. When it is hidden, play and
        // favourite are made each other's left/right neighbours so focus skips the gone button.
        if (activity.infoResponse.getInfo().getYoutube_trailer() != null && !activity.infoResponse.getInfo().getYoutube_trailer().isEmpty())
            activity.trailerLayout.setVisibility(View.VISIBLE);
        else {
            activity.trailerLayout.setVisibility(View.GONE);
            activity.favLayout.setNextFocusLeftId(R.id.btn_play);
            activity.playLayout.setNextFocusRightId(R.id.btn_fav);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (playLayout.hasFocus() || trailerLayout.hasFocus() || favLayout.hasFocus()) {
                            backButton.setFocusable(true);
                            backButton.requestFocus();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (backButton.hasFocus()) {
                            backButton.setFocusable(false);
                            playLayout.requestFocus();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (playLayout.hasFocus()) {
                            backButton.setFocusable(true);
                            backButton.requestFocus();
                            return true;
                        }
                        break;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Used when no details will arrive. It leaves infoResponse null, so a later trailer tap shows
     * the no-trailer toast, and it links focus the same way bindMovieInfo does for a hidden
     * trailer.
     */
    public final void showNoInfo() {
        ratingText.setText("N/A");
        genreText.setText("N/A");
        ratingBar.setRating(0.0f);
        yearText.setText("N/A");
        durationText.setText("N/A");
        descriptionText.setText(wordModels.getNo_information());
        directorText.setText("N/A");
        ageText.setText("N/A");
        trailerLayout.setVisibility(View.GONE);

        playLayout.setNextFocusRightId(R.id.btn_fav);
        favLayout.setNextFocusLeftId(R.id.btn_play);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_play:
                int playerChoice = sessionManager.getPlayerChoice();
                // M3U entries carry their own URL; for other accounts it is built from server URL,
                // credentials, stream id and file extension. The built-in player below is given
                // identifiers, not this URL.
                if (sessionManager.isM3u())
                    streamUrl = movieModel.getUrl();
                else
                    streamUrl = com.google.gson.internal.AppUtils.movieUrl(sessionManager.getServerUrl(), sessionManager.getUsername(), sessionManager.getPassword(), movieModel.getStream_id(), movieModel.getExtension());
                // 0: built-in player, 1: VLC, 2: MX Player
                switch (playerChoice) {
                    case 0:
                        Intent intent = new Intent(this, MoviePlayerActivity.class);
                        intent.putExtra("name", movieModel.getName());
                        intent.putExtra("stream_id", movieModel.getStream_id());
                        // This is the text shown on screen, so the placeholder no-information text
                        // is passed when no details were loaded.
                        intent.putExtra("description", descriptionText.getText().toString());
                        intent.putExtra("category_name", categoryName);
                        startActivity(intent);
                        break;
                    case 1:
                        // When VLC is found, the intent targets its package explicitly;
                        // setDataAndTypeAndNormalize lower-cases the URI scheme and MIME type. Any
                        // failure is only logged. When VLC is not found, the inner break is
                        // skipped and the install dialog is offered for player 1.
                        if (DeviceUtils.findVlcPlayer(this) != null) {
                            String title = movieModel.getName();
                            try {
                                Uri uri = Uri.parse(streamUrl);
                                Intent vlcIntent = new Intent(Intent.ACTION_VIEW);

                                vlcIntent.setPackage("org.videolan.vlc");
                                vlcIntent.setDataAndTypeAndNormalize(uri, "video/*");

                                vlcIntent.putExtra("title", title);
                                vlcIntent.putExtra("from_start", true);
                                vlcIntent.putExtra("position", 90000L);

                                vlcIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(vlcIntent);
                            } catch (Exception e) {
                                Log.d("playerError:", String.valueOf(e));
                            }
                            break;
                        }
                        showExternalPlayerDialog(playerChoice);
                        break;
                    case 2:
                        // Same pattern for MX Player: the package name comes from the installed
                        // app that was found, the stream is sent with the HLS MIME type, and only
                        // ActivityNotFoundException is caught. A playerChoice other than 0, 1 or 2
                        // does nothing.
                        DeviceUtils.AppPackage mxPlayer = DeviceUtils.findMxPlayer(this);

                        if (mxPlayer != null) {
                            String packageName = mxPlayer.packageName;

                            try {
                                Uri uri = Uri.parse(streamUrl);
                                Intent mxIntent = new Intent(Intent.ACTION_VIEW);
                                mxIntent.setPackage(packageName);
                                mxIntent.setDataAndType(uri, "application/x-mpegURL");
                                startActivity(mxIntent);
                            } catch (ActivityNotFoundException e) {
                                Log.d("MxplayerError:", String.valueOf(e));
                            }
                            break;
                        }
                        showExternalPlayerDialog(playerChoice);
                        break;
                }
                break;
            case R.id.btn_fav:
                // A category name containing "xxx", "porn" or "adult" (a case-sensitive substring
                // match) only shows a toast and leaves the favourite state unchanged. Otherwise
                // the star, colour and label change at once and the repository is then updated by
                // movie name; removing and adding pass different callback objects with codes 8 and
                // 9.
                if (categoryName.contains("xxx") || categoryName.contains("porn") || categoryName.contains("adult")) {
                    Toast.makeText(this, wordModels.getCant_add_this_movie(), Toast.LENGTH_SHORT).show();
                } else if (isFavorite) {
                    isFavorite = false;
                    favText.setText(wordModels.getAdd_to_favorite());
                    favImage.setImageResource(R.drawable.ic_star);
                    favImage.setColorFilter(getResources().getColor(R.color.white));
                    ChannelRepository.getInstance().setFavorite(movieModel.getName(), false, new DispatchListener(this, 8));
                } else {
                    isFavorite = true;
                    favText.setText(wordModels.getRemove_favorites());
                    favImage.setImageResource(R.drawable.ic_star_selected);
                    favImage.setColorFilter(getResources().getColor(R.color.yellow));
                    ChannelRepository.getInstance().setFavorite(movieModel.getName(), true, new ActivityCallback(this, 9));
                }
                break;
            case R.id.btn_trailer:
                // The trailer needs stored details with a non-empty trailer id. On TV it opens the
                // YouTube watch URL in the installed YouTube app found by DeviceUtils, or shows a
                // toast if none is found. Elsewhere it fires a vnd.youtube: URI in a new, cleared
                // task left out of recents, and a failure to start is silently ignored.
                if (infoResponse == null || infoResponse.getInfo().getYoutube_trailer() == null || infoResponse.getInfo().getYoutube_trailer().isEmpty())
                    Toast.makeText(this, wordModels.getNo_trailer(), Toast.LENGTH_SHORT).show();
                else {
                    if (com.google.gson.internal.AppUtils.isTv(this)) {
                        DeviceUtils.AppPackage youtubeApp = DeviceUtils.findYoutubeApp(this);
                        if (youtubeApp != null) {
                            Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + infoResponse.getInfo().getYoutube_trailer()));
                            youtubeIntent.setPackage(youtubeApp.packageName);
                            startActivity(youtubeIntent);
                        } else
                            Toast.makeText(this, "Please install youtube App.", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            Intent trailerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + infoResponse.getInfo().getYoutube_trailer()));
                            trailerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(trailerIntent);
                        } catch (Exception ignored) {
                        }
                    }

                }
                break;
        }
    }

    public static final int NO_FLAG = 0;

    /**
     * Shown only from onClick when the chosen external player isn't installed. The dialog can't be
     * dismissed by back or an outside tap, so the user has to choose: OK hands playerType to
     * ExternalPlayerInstallListener, and Cancel uses the shared CancelDialogListener instance.
     */
    public final void showExternalPlayerDialog(int playerType) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(wordModels.getInstall_external_player());
        // Dialog message and non-cancelable flag
        builder.setMessage(wordModels.getWant_external_player());
        builder.setCancelable(false);
        builder.setPositiveButton(wordModels.getOk(), new ExternalPlayerInstallListener(this, playerType));
        builder.setNegativeButton(wordModels.getCancel(), CancelDialogListener.INSTANCE);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }
}
