/*
 * Lists series by category, with a category column, a five-column series grid, a sort spinner and
 * two search boxes. onCreate applies the hidden-category setting, takes the categories from
 * TivimateApp.seriesCategories, selects the first one with any series and loads it in the saved
 * sort order. The fields categories, categoryIndex and sortOrder are shared: the sort spinner and
 * the series search query with them, and filterCategories replaces the list and clears the
 * selection. The category adapter is given a SeriesCategoryCallback. On TV, dispatchKeyEvent and
 * setControlsFocusable move D-pad focus between the grids and the top controls, which stay
 * unfocusable while a grid is browsed.
 */
package com.lanverex.player.activities;

import app.ui.listeners.FocusSelectionListener;
import app.ui.listeners.SelectedViewListener;
import app.ui.listeners.SeriesCategoryCallback;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.MovieCategoryAdapter;
import app.adapters.SeriesAdapter;
import app.adapters.SortAdapter;

import app.sync.HiddenCategories;

import com.fire.tv.player.R;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.SeriesModel;
import com.lanverex.player.models.WordModels;
import com.lanverex.player.view.CustomSpinner;
import com.lanverex.player.view.LiveVerticalGridView;

import app.base.BaseActivity;

import app.ui.ClickActionListener;
import app.ui.MenuClickListener;
import app.ui.ButtonClickHandler;

import app.data.AccountSettings;
import app.data.ChannelRepository;

import app.utils.DeviceUtils;

import io.realm.RealmResults;

import java.util.ArrayList;

public class SeriesActivity extends BaseActivity {
    public TextView homeText;
    public EditText searchEdit;
    public EditText categorySearchEdit;
    public LiveVerticalGridView seriesGrid;
    public SeriesAdapter seriesAdapter;
    public RealmResults<SeriesModel> seriesList;

    public LiveVerticalGridView categoryGrid;
    public CustomSpinner sortSpinner;
    public MovieCategoryAdapter categoryAdapter;

    /**
     * Refers to the shared TivimateApp list until filterCategories swaps in a new filtered list.
     */
    public ArrayList categories;
    public AccountSettings sessionManager;
    public WordModels wordModels;

    public ArrayList sortOptions = new ArrayList();
    public Button hideCategoryButton, clearHistoryButton;
    public ImageButton backButton;


    public static final int DEFAULT_INDEX = 0;

    /**
     * categoryIndex indexes into categories and is -1 after category filtering. categoryPosition
     * and seriesPosition are focus positions that dispatchKeyEvent reads.
     */
    public int categoryIndex = 0;
    /**
     * Spinner position of the current order, saved under "series_order" and passed to every series
     * query except the probe loop in onCreate.
     */
    public int sortOrder = 0;

    public int categoryPosition = 0;
    public int seriesPosition = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        DeviceUtils.setupWindow(this);

        sessionManager = new AccountSettings(this);
        wordModels = AppUtils.getWords(this);

        homeText = findViewById(R.id.txt_home);
        searchEdit = findViewById(R.id.et_search);
        categorySearchEdit = findViewById(R.id.et_cate_search);
        seriesGrid = findViewById(R.id.recycler_series);

        categoryGrid = findViewById(R.id.recycler_category);
        sortSpinner = findViewById(R.id.sort_spinner);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new MenuClickListener(this, 6));

        hideCategoryButton = findViewById(R.id.btn_hide_cate);
        hideCategoryButton.setText(wordModels.getHide_series_category());
        hideCategoryButton.setOnClickListener(new ClickActionListener(this, 8));

        clearHistoryButton = findViewById(R.id.btn_remove_history);
        clearHistoryButton.setText(wordModels.getClear_history_series());
        clearHistoryButton.setOnClickListener(new ButtonClickHandler(this, 2));

        // On TV both grids are LiveVerticalGridViews with no wrap-around that keep focus across
        // layout passes. The series grid's 5 columns are what the fixed 5 in dispatchKeyEvent
        // assumes. Other devices use plain RecyclerView layout managers with the same 5 columns.
        if (DeviceUtils.isTv(this)) {
            categoryGrid.setNumColumns(1);
            categoryGrid.setLoop(false);
            categoryGrid.setPreserveFocusAfterLayout(true);
            View[] oldView = {null};
            categoryGrid.setOnChildViewHolderSelectedListener(new FocusSelectionListener(oldView));
        } else {
            categoryGrid.setLayoutManager(new LinearLayoutManager(this));
            categoryGrid.setHasFixedSize(true);
        }

        if (DeviceUtils.isTv(this)) {
            seriesGrid.setNumColumns(5);
            seriesGrid.setLoop(false);
            seriesGrid.setPreserveFocusAfterLayout(true);
            View[] oldView = {null};
            seriesGrid.setOnChildViewHolderSelectedListener(new SelectedViewListener(oldView));
        } else {
            seriesGrid.setLayoutManager(new GridLayoutManager(this, 5));
            seriesGrid.setHasFixedSize(true);
        }
        homeText.setText(wordModels.getSeries());

        sortOptions = (ArrayList) AppUtils.getSortLabels(wordModels);

        // The hidden-category update runs before the shared category list is read below.
        HiddenCategories.updateSeries(sessionManager.getInvisibleSeriesCategories(), this);
        categories = TivimateApp.seriesCategories;

        // Start with the first category that contains any series
        for (int i = 0; i < categories.size(); i++) {
            CategoryModel category = (CategoryModel) categories.get(i);
            // Each probe uses an empty search and order 0. For example, if the first category is
            // empty and the second has 3 series, categoryIndex becomes 1. If no category has any
            // series, categoryIndex keeps its initial 0.
            RealmResults categorySeries = ChannelRepository.getInstance().getSeries(category, "", sessionManager.isM3u(), 0);
            if (categorySeries.size() > 0) {
                categoryIndex = i;
                break;
            }
        }
        // With no category at all none is selected.
        if (categories.isEmpty()) categoryIndex = -1;

        // Falls back to order 1 when no order was ever saved.
        sortOrder = sessionManager.preferences.getInt("series_order", 1);

        // With no categories, seriesList stays unassigned and the series adapter is created with
        // it.
        if (categoryIndex > -1) seriesList = ChannelRepository.getInstance().getSeries((CategoryModel) categories.get(categoryIndex), "", sessionManager.isM3u(), sortOrder);

        // The starting index is handed to the adapter as its highlighted position, and the grid
        // selects the same row.
        categoryAdapter = new MovieCategoryAdapter(categories, categoryIndex, sessionManager.isM3u(), false, new SeriesCategoryCallback(this));
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setSelectedPosition(categoryIndex);

        seriesAdapter = new SeriesAdapter(this, seriesList);
        seriesAdapter.host = new AdapterHost(this);

        seriesGrid.setAdapter(seriesAdapter);

        SortAdapter sortAdapter = new SortAdapter(this, sortOptions);
        sortSpinner.setAdapter(sortAdapter);
        sortSpinner.setSelection(sortOrder);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The check turns a selection report for the order already in use into a no-op. A
                // real change saves the order and requeries with an empty search, so any text in
                // the series search box is not applied to the new list. With no selected category,
                // the adapter is given the list it already had and the grid still jumps to
                // position 0.
                if (sortOrder != position) {
                    sortOrder = position;
                    SharedPreferences.Editor editor = sessionManager.preferences.edit();
                    editor.putInt("series_order", position);
                    editor.apply();
                    if (categoryIndex > -1) seriesList = ChannelRepository.getInstance().getSeries((CategoryModel) categories.get(categoryIndex), "", sessionManager.isM3u(), sortOrder);
                    seriesAdapter.updateCollection(seriesList);
                    seriesGrid.setSelectedPosition(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text, also none, runs a new query, so clearing the box shows the whole
                // category again. The search is limited to the current category.
                if (categoryIndex > -1) {
                    seriesList = ChannelRepository.getInstance().getSeries((CategoryModel) categories.get(categoryIndex), s.toString(), sessionManager.isM3u(), sortOrder);
                    seriesAdapter.updateCollection(seriesList);
                    seriesGrid.setSelectedPosition(0);
                }
            }
        });

        categorySearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterCategories();
            }
        });

        // On TV the top controls start out unfocusable, so the focus request below lands on the
        // category grid.
        if (com.google.gson.internal.AppUtils.isTv(this)) {
            setControlsFocusable(false);
        }

        categoryGrid.requestFocus();
    }

    /**
     * Matches against the full shared list, not the current filtered one, so the filter can both
     * narrow and widen. The match is a case-insensitive substring test: "act" keeps "Action" and
     * drops "Drama", an empty query keeps every category with a name, and categories with a null
     * name are always dropped.
     */
    public final void filterCategories() {
        ArrayList<CategoryModel> filteredCategories = new ArrayList<>();

        String query = "";
        if (categorySearchEdit.getText() != null) {
            query = categorySearchEdit.getText().toString().toLowerCase();
        }

        for (CategoryModel category : TivimateApp.seriesCategories) {
            String categoryName = category.getName();

            if (categoryName != null && categoryName.toLowerCase().contains(query)) {
                filteredCategories.add(category);
            }
        }

        // The filtered list replaces categories, and categoryIndex is set to -1 so that neither
        // the series search nor a sort change queries until a category is selected again.
        categories = filteredCategories;

        categoryAdapter.categories = filteredCategories;
        categoryAdapter.selectedPosition = -1;
        categoryAdapter.refresh();

        categoryIndex = -1;
        categoryPosition = 0;
        categoryGrid.setSelectedPosition(0);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        finish();
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (categoryGrid.hasFocus() && categoryPosition == 0) {
                            setControlsFocusable(true);
                            categorySearchEdit.requestFocus();
                            return true;
                        }
                        // With 5 columns, seriesPosition below 5 means the focused item is in the
                        // top row.
                        if (seriesGrid.hasFocus() && seriesPosition < 5) {
                            setControlsFocusable(true);
                            searchEdit.requestFocus();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Leaving the top controls for the grid makes them unfocusable again, so
                        // later D-pad moves inside the grid can't land on them.
                        if (searchEdit.hasFocus() || sortSpinner.hasFocus()) {
                            setControlsFocusable(false);
                            seriesGrid.requestFocus();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (categoryGrid.hasFocus()) {
                            setControlsFocusable(true);
                            backButton.requestFocus();
                            return true;
                        }
                        if (backButton.hasFocus()) {
                            setControlsFocusable(false);
                            categoryGrid.requestFocus();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Moving from categories to series keeps the controls unfocusable, since
                        // both targets are grids.
                        if (categoryGrid.hasFocus()) {
                            seriesGrid.requestFocus();
                            return true;
                        }
                        // Right goes to the sort spinner from the search box or from the last
                        // column. (seriesPosition + 1) % 5 == 0 holds for 4, 9, 14 and so on.
                        if (searchEdit.hasFocus() || (seriesPosition + 1) % 5 == 0 && seriesGrid.hasFocus()) {
                            // From the search box the controls are already focusable; from the
                            // grid they have to be enabled first so that the spinner can take
                            // focus.
                            if (!searchEdit.hasFocus())
                                setControlsFocusable(true);
                            sortSpinner.requestFocus();
                            return true;
                        }
                        break;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * These four controls are unfocusable while a grid is browsed, so the default D-pad focus
     * search doesn't stop on them. They are made focusable just before dispatchKeyEvent moves
     * focus onto one of them, and made unfocusable again when focus goes back to a grid.
     */
    public final void setControlsFocusable(boolean isFocusable) {
        sortSpinner.setFocusable(isFocusable);
        categorySearchEdit.setFocusable(isFocusable);
        searchEdit.setFocusable(isFocusable);
        backButton.setFocusable(isFocusable);
    }

    /**
     * The series grid's host: the adapter and its listeners reach this screen through it (focus
     * column, category name lookup, favourite callbacks).
     */
    public static final class AdapterHost implements SeriesAdapter.SeriesHost {
        public final SeriesActivity activity;

        public AdapterHost(SeriesActivity activity) {
            this.activity = activity;
        }
    }
}
