/*
 * Handles row clicks for two adapters, chosen by type: 0 means a LiveCategoryAdapter row and any
 * other value means a MovieAdapter row. Both paths move the adapter's selected index and rebind
 * the old and new rows. A category click then reports to onSelect with TRUE. A movie click may
 * first require a parental PIN through LockFragment. Otherwise it either plays the movie right
 * away from the "resume_id" category with the configured player, or opens MovieInfoActivity.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.lanverex.player.activities.MovieActivity;
import com.lanverex.player.activities.MovieActivityCallback;
import com.lanverex.player.activities.MovieInfoActivity;
import com.lanverex.player.activities.MoviePlayerActivity;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.MovieModel;

import java.util.Objects;

import app.sync.HiddenCategories;
import app.helpers.FragmentHelper;
import app.ui.fragments.LockFragment;
import app.ui.listeners.MovieInfoPinListener;
import app.utils.DeviceUtils;

public final class MediaClickListener implements View.OnClickListener {

    public final int position;
    public final RecyclerView.Adapter adapter;
    public final Object item;

    /**
     * 0 selects the live-category path; every other value takes the movie path.
     */
    public final int type;



    public MediaClickListener(RecyclerView.Adapter adapter, int position, Object item, int type) {

        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {

        int clickType = type;
        if (clickType == 0) {
            LiveCategoryAdapter liveCategoryAdapter = (LiveCategoryAdapter) adapter;
            int position = this.position;
            var categoryModel = (CategoryModel) item;
            // The old index is saved before being overwritten, so both the old and new rows can be
            // rebound and the highlight moves.
            int previousIndex = liveCategoryAdapter.selectedIndex;
            liveCategoryAdapter.selectedIndex = position;
            liveCategoryAdapter.notifyItemChanged(previousIndex);
            liveCategoryAdapter.notifyItemChanged(liveCategoryAdapter.selectedIndex);
            // TRUE is passed here, while PortalFocusListener passes FALSE to its own adapter's
            // onSelect.
            liveCategoryAdapter.onSelect.onEvent(categoryModel, position, Boolean.TRUE);
        }else {
            MovieAdapter movieAdapter = (MovieAdapter) adapter;
            int position = this.position;
            MovieModel movieModel = (MovieModel) item;
            int selectedPosition = movieAdapter.selectedPosition;
            movieAdapter.selectedPosition = position;
            movieAdapter.notifyItemChanged(selectedPosition);
            movieAdapter.notifyItemChanged(movieAdapter.selectedPosition);
            // The callback must be a MovieActivityCallback; every later step uses its activity.
            MovieActivityCallback handler = (MovieActivityCallback) movieAdapter.callback;
            MovieActivity movieActivity = handler.activity;
            // The parental lock is checked only when the activity's selectedCategory is 1 or
            // lower; higher category indexes go straight to opening the movie.
            if (movieActivity.selectedCategory <= 1) {
                String categoryName = movieModel.getCategory_name();
                String lowerCase = categoryName.toLowerCase();
                String categoryId = movieModel.getCategory_id();
                boolean isLocked = false;
                // For m3u sources the check is a keyword match on the lowercased category name, so
                // "Adult Movies" becomes "adult movies" and locks. Other sources check the
                // category id against HiddenCategories.ids.
                if (movieActivity.appSettings.isM3u()) {
                    if (lowerCase.contains("xxx") || lowerCase.contains("porn") || lowerCase.contains("adult")) {
                        isLocked = true;
                    }
                } else if (HiddenCategories.ids.contains(categoryId)) {
                    isLocked = true;
                }
                if (isLocked) {
                    MovieActivity lockActivity = handler.activity;
                    FragmentManager fragmentManager = lockActivity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // If a dialog tagged "fragment_lock" already exists, it is passed to
                    // FragmentHelper.removeExisting with the open transaction and the click ends
                    // there, with no new dialog shown.
                    Fragment existing = fragmentManager.findFragmentByTag("fragment_lock");
                    if (existing != null) {
                        FragmentHelper.removeExisting(transaction, existing);
                        return;
                    }
                    // The dialog gets the stored parent password, and its listener gets the
                    // activity, position and movie; after showing it this handler opens nothing
                    // else.
                    LockFragment lockFragment = LockFragment.newInstance(lockActivity.appSettings.getParentPassword());
                    lockFragment.listener = new MovieInfoPinListener(lockActivity, position, movieModel);
                    lockFragment.show(fragmentManager, "fragment_lock");
                    return;
                }
            }

            Objects.requireNonNull(handler.activity);
            Intent intent;
            // Only an index above -1 is used to read the categories list; -1 or lower goes
            // straight to the info screen.
            if (handler.activity.selectedCategory > -1) {
                // The category id is compared to "resume_id" ignoring case; only that category
                // plays directly instead of opening the info screen.
                if (((CategoryModel) handler.activity.categories.get(handler.activity.selectedCategory)).getId().equalsIgnoreCase("resume_id")) {
                    MovieActivity resumeActivity = handler.activity;
                    // 0 uses the in-app player, 1 uses VLC, and 2 uses the package found by
                    // DeviceUtils.findMxPlayer. Any other value does nothing.
                    int playerType = resumeActivity.appSettings.getPlayerChoice();
                    // Non-m3u sources build the URL from the server URL, username, password,
                    // stream id and extension; m3u entries carry their own URL. The in-app player
                    // gets the stream id and names rather than this URL.
                    String url = !resumeActivity.appSettings.isM3u() ? com.google.gson.internal.AppUtils.movieUrl(resumeActivity.appSettings.getServerUrl(), resumeActivity.appSettings.getUsername(), resumeActivity.appSettings.getPassword(), movieModel.getStream_id(), movieModel.getExtension()) : movieModel.getUrl();
                    if (playerType == 0) {
                        Intent playerIntent = new Intent(resumeActivity, MoviePlayerActivity.class);
                        playerIntent.putExtra("name", movieModel.getName());
                        playerIntent.putExtra("stream_id", movieModel.getStream_id());
                        playerIntent.putExtra("description", "");
                        if (resumeActivity.appSettings.isM3u()) {
                            playerIntent.putExtra("category_name", movieModel.getCategory_name());
                        } else {
                            playerIntent.putExtra("category_name", resumeActivity.getCategoryName(movieModel.getCategory_id()));
                        }
                        resumeActivity.startActivity(playerIntent);
                    } else if (playerType == 1) {
                        // If VLC is not found, showExternalPlayerDialog is called with the same
                        // code as the player choice.
                        if (DeviceUtils.findVlcPlayer(resumeActivity) != null) {
                            String title = movieModel.getName();
                            Uri uri = Uri.parse(url);
                            Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                            vlcIntent.setPackage("org.videolan.vlc");
                            vlcIntent.setDataAndTypeAndNormalize(uri, "video/*");
                            vlcIntent.putExtra("title", title);
                            vlcIntent.putExtra("from_start", true);
                            vlcIntent.putExtra("position", 90000L);
                            resumeActivity.startActivity(vlcIntent);
                        } else {
                            resumeActivity.showExternalPlayerDialog(1);
                        }
                    } else if (playerType == 2) {
                        DeviceUtils.AppPackage player = DeviceUtils.findMxPlayer(resumeActivity);
                        if (player != null) {
                            String packageName = player.packageName;
                            try {
                                Uri streamUri = Uri.parse(url);
                                Intent externalIntent = new Intent(Intent.ACTION_VIEW);
                                externalIntent.setPackage(packageName);
                                // The stream is offered as HLS to that package. If no activity
                                // handles it, the exception is caught and the click does nothing
                                // more.
                                externalIntent.setDataAndType(streamUri, "application/x-mpegURL");
                                resumeActivity.startActivity(externalIntent);
                            } catch (ActivityNotFoundException ex) {
                                // the chosen player cannot open the stream
                            }
                        } else {
                            resumeActivity.showExternalPlayerDialog(2);
                        }
                    }
                } else {
                    // Every category other than the resume one opens the info screen, with the
                    // same extras as the no-category branch below.
                    Intent infoIntent = new Intent(handler.activity, MovieInfoActivity.class);
                    infoIntent.putExtra("name", movieModel.getName());
                    infoIntent.putExtra("stream_id", movieModel.getStream_id());
                    if (handler.activity.appSettings.isM3u()) {
                        infoIntent.putExtra("category_name", movieModel.getCategory_name());
                    } else {
                        infoIntent.putExtra("category_name", handler.activity.getCategoryName(movieModel.getCategory_id()));
                    }
                    handler.activity.startActivity(infoIntent);
                }
            } else {
                // No category is selected here, so the info screen always opens and the lock and
                // resume checks do not apply.
                intent = new Intent(handler.activity, MovieInfoActivity.class);
                intent.putExtra("name", movieModel.getName());
                intent.putExtra("stream_id", movieModel.getStream_id());
                if (handler.activity.appSettings.isM3u()) {
                    intent.putExtra("category_name", movieModel.getCategory_name());
                } else {
                    intent.putExtra("category_name", handler.activity.getCategoryName(movieModel.getCategory_id()));
                }
                handler.activity.startActivity(intent);
            }
        }
    }
}
