/*
 * Shows a movie browser with a category column, a five-column movie grid, a movie search box, a
 * category filter box and a sort spinner. onCreate picks the first category that holds movies,
 * builds both adapters, and restores the sort order from the "vod_order" preference. The sort
 * spinner and the search box each re-query ChannelRepository.findMovies for selectedCategory with
 * the current sortOrder and push the result into the movie adapter. filterCategories swaps in a
 * filtered category list and clears the selection, which the selectedCategory > -1 guards then
 * respect. dispatchKeyEvent routes D-pad moves between the grids and the header, using the
 * five-column layout.
 */
package com.lanverex.player.activities;

import app.ui.listeners.DialogCancelListener;
import app.ui.listeners.MovieCategoryListener;
import app.ui.listeners.PlayerInstallClickListener;
import app.ui.listeners.CategorySelectionTracker;
import app.ui.listeners.SelectedViewTracker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.MovieAdapter;
import app.adapters.MovieCategoryAdapter;
import app.adapters.SortAdapter;

import app.sync.HiddenCategories;

import com.google.gson.internal.AppUtils;
import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.WordModels;
import com.lanverex.player.view.CustomSpinner;
import com.lanverex.player.view.LiveVerticalGridView;

import app.base.BaseActivity;

import app.ui.ClickActionListener;
import app.ui.MenuClickListener;
import app.ui.DialogClickListener;

import app.data.AccountSettings;
import app.data.ChannelRepository;

import app.utils.DeviceUtils;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;

public class MovieActivity extends BaseActivity {

    public AccountSettings appSettings;
    /**
     * Starts as the shared TivimateApp.vodCategories list and is replaced by a new filtered list
     * in filterCategories; selectedCategory always indexes whichever list is current.
     */
    public ArrayList categories;
    public WordModels words;
    public ArrayList sortOptions = new ArrayList();
    public MovieAdapter movieAdapter;
    public MovieCategoryAdapter categoryAdapter;
    public LiveVerticalGridView categoryGrid;
    public CustomSpinner sortSpinner;
    public TextView titleView;
    public EditText searchField;
    public Button hideCategoryButton;
    public LiveVerticalGridView movieGrid;
    public Button clearHistoryButton;
    /**
     * -1 means no category is selected; the sort and search handlers then skip the movie query.
     */
    public int selectedCategory = 0;
    /**
     * Stores the spinner position, which is also the sort argument to findMovies and is saved
     * under "vod_order".
     */
    public int sortOrder = 0;
    public int categoryPosition = 0;
    public ImageButton backButton;
    /**
     * dispatchKeyEvent reads this as the focused grid position: 0–4 is the top row, and
     * (moviePosition + 1) % 5 == 0 is the last column.
     */
    public int moviePosition = 0;
    public RealmResults<MovieModel> movieResults;
    public EditText categorySearchField;

    /**
     * Rebuilds the category list from every VOD category whose name contains the filter text,
     * comparing both in lower case. Categories with a null name never match. The selection is
     * cleared afterwards, so the movie grid keeps its current results until another category is
     * picked.
     */
    public final void filterCategories() {
        ArrayList<CategoryModel> matches = new ArrayList<>();
        // A null Editable is treated as no filter text instead of failing on toString.
        String query = this.categorySearchField.getText() != null ? this.categorySearchField.getText().toString().toLowerCase() : "";
        Iterator<CategoryModel> it = TivimateApp.vodCategories.iterator();
        while (it.hasNext()) {
            CategoryModel next = it.next();
            if (next.getName() != null && next.getName().toLowerCase().contains(query)) {
                matches.add(next);
            }
        }
        // The activity and the adapter are pointed at the same list, so a position reported by the
        // adapter indexes categories correctly.
        this.categories = matches;
        this.categoryAdapter.categories = matches;
        this.categoryAdapter.selectedPosition = -1;
        this.categoryAdapter.refresh();
        this.selectedCategory = -1;
        this.categoryPosition = 0;
        this.categoryGrid.setSelectedPosition(0);
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(com.fire.tv.player.R.layout.activity_movie);

        DeviceUtils.setupWindow(this);
        this.appSettings = new AccountSettings(this);
        this.words = AppUtils.getWords(this);
        this.titleView = findViewById(com.fire.tv.player.R.id.txt_home);
        this.searchField = findViewById(com.fire.tv.player.R.id.et_search);
        this.categorySearchField = findViewById(com.fire.tv.player.R.id.et_cate_search);
        this.movieGrid = findViewById(com.fire.tv.player.R.id.recycler_movie);
        this.categoryGrid = findViewById(com.fire.tv.player.R.id.recycler_category);
        this.sortSpinner = findViewById(com.fire.tv.player.R.id.sort_spinner);
        this.backButton = findViewById(com.fire.tv.player.R.id.btn_back);
        this.hideCategoryButton = findViewById(com.fire.tv.player.R.id.btn_hide_cate);
        this.hideCategoryButton.setText(this.words.getHide_vod_category());
        this.hideCategoryButton.setOnClickListener(new DialogClickListener(MovieActivity.this, 2));
        this.clearHistoryButton = findViewById(com.fire.tv.player.R.id.btn_remove_history);
        this.clearHistoryButton.setText(this.words.getClear_history_movies());
        this.clearHistoryButton.setOnClickListener(new MenuClickListener(MovieActivity.this, 5));
        this.backButton.setOnClickListener(new ClickActionListener(MovieActivity.this, 7));

        // On TV the LiveVerticalGridView is set up with its own column, looping and
        // selection-listener settings; on other devices it gets a plain RecyclerView layout
        // manager instead.
        if (DeviceUtils.isTv(this)) {
            this.categoryGrid.setNumColumns(1);
            this.categoryGrid.setLoop(false);
            this.categoryGrid.setPreserveFocusAfterLayout(true);
            View[] categorySelection = {null};
            this.categoryGrid.setOnChildViewHolderSelectedListener(new CategorySelectionTracker(categorySelection));
        } else {
            this.categoryGrid.setLayoutManager(new LinearLayoutManager(this));
            this.categoryGrid.setHasFixedSize(true);
        }

        if (DeviceUtils.isTv(this)) {
            // Both branches use five columns, which matches the moviePosition arithmetic in
            // dispatchKeyEvent.
            this.movieGrid.setNumColumns(5);
            this.movieGrid.setLoop(false);
            this.movieGrid.setPreserveFocusAfterLayout(true);
            View[] movieSelection = {null};
            this.movieGrid.setOnChildViewHolderSelectedListener(new SelectedViewTracker(movieSelection));
        } else {
            this.movieGrid.setLayoutManager(new GridLayoutManager(this, 5));
            this.movieGrid.setHasFixedSize(true);
        }
        this.titleView.setText(this.words.getMovies());

        this.sortOptions = (ArrayList) AppUtils.getSortLabels(this.words);
        HiddenCategories.updateVod(this.appSettings.getInvisibleVodCategories(), this);

        // This holds a reference to the application-wide list, not a copy.
        this.categories = TivimateApp.vodCategories;


        // Start on the first category that has movies, else the first one
        int firstIndex = 0;
        // Picks the first category that has movies, using sort 0 for the probe. If none has any,
        // it falls back to index 0.
        while (true) {
            if (firstIndex >= this.categories.size()) {
                firstIndex = 0;
                break;
            } else if (ChannelRepository.getInstance().findMovies((CategoryModel) this.categories.get(firstIndex), "", this.appSettings.isM3u(), 0).size() > 0) {
                break;
            } else {
                firstIndex++;
            }
        }
        this.selectedCategory = firstIndex;
        // With no category at all none is selected.
        if (this.categories.isEmpty()) this.selectedCategory = -1;
        // With no saved preference the sort order defaults to 1.
        this.sortOrder = this.appSettings.preferences.getInt("vod_order", 1);
        // movieResults stays null when there is no category, because no query is run.
        if (this.selectedCategory > -1) this.movieResults = ChannelRepository.getInstance().findMovies((CategoryModel) this.categories.get(this.selectedCategory), "", this.appSettings.isM3u(), this.sortOrder);

        this.categoryAdapter = new MovieCategoryAdapter(this.categories, this.selectedCategory, this.appSettings.isM3u(), true, new MovieCategoryListener(MovieActivity.this));
        this.categoryGrid.setAdapter(this.categoryAdapter);
        this.categoryGrid.setSelectedPosition(this.selectedCategory);
        this.movieAdapter = new MovieAdapter(this, this.movieResults);

        this.movieAdapter.callback = new MovieActivityCallback(this);

        this.movieGrid.setAdapter(this.movieAdapter);

        SortAdapter  sortAdapter = new SortAdapter(this, this.sortOptions);
        this.sortSpinner.setAdapter(sortAdapter);
        // The saved order is shown in the spinner before the listener is attached.
        this.sortSpinner.setSelection(this.sortOrder);
        this.sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                MovieActivity activity = MovieActivity.this;
                // The equality check skips the preference write and the re-query when the reported
                // position already matches sortOrder, e.g. the position restored from "vod_order".
                if (activity.sortOrder != position) {
                    activity.sortOrder = position;
                    SharedPreferences.Editor edit = activity.appSettings.preferences.edit();
                    edit.putInt("vod_order", position);
                    // apply writes the preference asynchronously, so the UI thread is not blocked.
                    edit.apply();
                    if (MovieActivity.this.selectedCategory > -1) {
                        MovieActivity.this.movieAdapter.updateCollection(ChannelRepository.getInstance().findMovies((CategoryModel) MovieActivity.this.categories.get(MovieActivity.this.selectedCategory), "", MovieActivity.this.appSettings.isM3u(), MovieActivity.this.sortOrder));
                    }
                    // After a re-sort the grid jumps back to the first movie, since the old scroll
                    // offset no longer matches the new order.
                    MovieActivity.this.movieGrid.scrollToPosition(0);
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        this.searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                // Any text, also none, is searched inside the selected category with the current
                // sort, so clearing the box shows the whole category again.
                MovieActivity movieActivity = MovieActivity.this;
                String query = editable.toString();
                if (movieActivity.selectedCategory > -1) {
                    movieActivity.movieResults = ChannelRepository.getInstance().findMovies((CategoryModel) movieActivity.categories.get(movieActivity.selectedCategory), query, movieActivity.appSettings.isM3u(), movieActivity.sortOrder);

                    movieActivity.movieAdapter.updateCollection(movieActivity.movieResults);
                    // The first result is selected after every query, so moviePosition logic
                    // starts from the top row again.
                    movieActivity.movieGrid.setSelectedPosition(0);
                }
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        });
        this.categorySearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                // Each edit refilters from the full vodCategories list, so deleting characters
                // widens the match again.
                MovieActivity.this.filterCategories();
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
        });
        // On TV the header starts out of the focus chain and is re-enabled only when
        // dispatchKeyEvent moves focus into it.
        if (AppUtils.isTv(this)) {
            setHeaderFocusable(false);
        }
        categoryGrid.requestFocus();
    }

    /**
     * playerType (1 VLC, 2 MX Player) is passed unchanged to PlayerInstallClickListener.
     */
    public final void showExternalPlayerDialog(final int playerType) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.words.getInstall_external_player());
        String message = this.words.getWant_external_player();
        builder.setMessage(message);
        // The dialog cannot be dismissed by back or an outside tap; the user must press OK or
        // Cancel.
        builder.setCancelable(false);
        builder.setPositiveButton(this.words.getOk(), new PlayerInstallClickListener(this, playerType, 0));
        builder.setNegativeButton(this.words.getCancel(), DialogCancelListener.movieCancelListener);
        builder.create().show();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are routed; returning true consumes the key, and everything else
        // reaches the default dispatch.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down from either header control, the search box or the spinner, lands in the
                    // movie grid with the header removed from the focus chain.
                    if (this.searchField.hasFocus() || this.sortSpinner.hasFocus()) {
                        setHeaderFocusable(false);
                        this.movieGrid.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (this.categoryGrid.hasFocus() && this.categoryPosition == 0) {
                        setHeaderFocusable(true);
                        this.categorySearchField.requestFocus();
                        return true;
                    } else if (this.movieGrid.hasFocus() && this.moviePosition < 5) {
                        setHeaderFocusable(true);
                        this.searchField.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (this.categoryGrid.hasFocus()) {
                        this.movieGrid.requestFocus();
                        return true;
                    } else if (this.searchField.hasFocus()) {
                        this.sortSpinner.requestFocus();
                        return true;
                    } else if (this.movieGrid.hasFocus() && (this.moviePosition + 1) % 5 == 0) {
                        setHeaderFocusable(true);
                        this.sortSpinner.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (this.categoryGrid.hasFocus()) {
                        // Left from the category column is the way into the back button; Left
                        // again from the back button returns to the categories.
                        setHeaderFocusable(true);
                        this.backButton.requestFocus();
                        return true;
                    } else if (this.backButton.hasFocus()) {
                        setHeaderFocusable(false);
                        this.categoryGrid.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // finish is called, and break still hands the key to the default dispatch.
                    finish();
                    break;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Looks up a VOD category name by id, ignoring case, and returns "UnNamed Category" when no id
     * matches. categoryId must not be null, because equalsIgnoreCase is called on it.
     */
    public final String getCategoryName(String categoryId) {
        Iterator<CategoryModel> it = TivimateApp.vodCategories.iterator();
        while (it.hasNext()) {
            CategoryModel next = it.next();
            // The first category whose id matches wins, so duplicate ids resolve to the earliest
            // one in vodCategories.
            if (categoryId.equalsIgnoreCase(next.getId())) {
                return next.getName();
            }
        }
        return "UnNamed Category";
    }

    /**
     * Toggles the four header controls together: both search boxes, the sort spinner and the back
     * button.
     */
    public final void setHeaderFocusable(boolean focusable) {
        this.searchField.setFocusable(focusable);
        this.categorySearchField.setFocusable(focusable);
        this.sortSpinner.setFocusable(focusable);
        this.backButton.setFocusable(focusable);
    }
}
