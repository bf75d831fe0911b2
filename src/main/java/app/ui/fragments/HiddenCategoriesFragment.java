/*
 * Builds a checkbox dialog from the account's stored category list for one mode, dropping the
 * first three entries, and checks each row whose id is already in that mode's stored hidden list.
 * names, ids and checked are parallel arrays indexed by row, and the adapter receives names and
 * checked. The select-all button replaces selectedIds with every row id or with an empty list, and
 * tells the adapter to check or clear all rows. OK passes selectedIds to HiddenCategories, stores
 * it as JSON under the mode's key, calls the listener and dismisses; Cancel only dismisses.
 */
package app.ui.fragments;

import app.ui.listeners.DialogBackKeyListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HideCategoryAdapter;
import app.data.AccountSettings;
import app.events.SeriesResumeAddedListener;
import app.sync.HiddenCategories;

import com.fire.tv.player.R;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.WordModels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checkbox list for one mode's categories (0 live, 1 VOD, 2 series). The checked ids are the ones
 * to hide, and they are saved when OK is pressed.
 */
public class HiddenCategoriesFragment extends DialogFragment implements View.OnClickListener {
    public Button cancelButton;
    public RecyclerView categoryList;
    public Context context;
    /**
     * Row labels, at the same index as ids and checked.
     */
    public String[] names;
    /**
     * Number of leading stored categories left out of the list; onCreateView sets it to 3 for
     * every mode.
     */
    public int offset = 0;
    public Button okButton;
    public Button selectAllButton;
    /**
     * True while the button's next press selects every row, false while it clears them; kept in
     * step with the button label.
     */
    public boolean selectingAll = true;
    public String[] ids;
    public boolean[] checked;
    /** A dialog the system recreates keeps the no-op listener: its host did not set one. */
    public OnCategoriesSavedListener callback = SeriesResumeAddedListener.defaultCallback;
    public HideCategoryAdapter adapter;
    public TextView headerText;
    /**
     * Raw list of CategoryModel entries, one per row; each element is cast back to CategoryModel
     * when the arrays are built.
     */
    public ArrayList categories;
    public WordModels words = new WordModels();
    public AccountSettings store;
    /**
     * Ids that OK will save. It starts as the stored hidden list for the mode, and select all and
     * clear all replace it whole.
     */
    public List<String> selectedIds = new ArrayList<>();

    // ── Modes ──
    private static final int DEFAULT_MODE = 0; // live
    public int mode = DEFAULT_MODE;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hide_categories, container, false);

        headerText = view.findViewById(R.id.txt_header);
        categoryList = view.findViewById(R.id.recyclerGroups);
        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        selectAllButton = view.findViewById(R.id.btn_all);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);

        // The host and the arguments also serve a dialog the system recreates.
        context = requireContext();
        // The mode is read from the arguments rather than the field, so a recreated dialog shows
        // the same list; getInt gives 0 (live) when the key is absent, and requireArguments throws
        // when no arguments were set.
        mode = requireArguments().getInt("mode");
        store = new AccountSettings(context);
        words = com.google.gson.internal.AppUtils.getWords(context);

        headerText.setText(words.getSelect_categories_you_want_to_hide());
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        selectAllButton.setText(words.getSelect_all());

        // ── Filter categories per mode ──
        switch (mode) {
            case 1: // VOD
                categories = new ArrayList<>();
                offset = 3;
                // Skips the first offset entries. With 10 VOD categories and offset 3, indices 3
                // to 9 are shown (7 rows). With 3 or fewer categories, size minus offset is zero
                // or negative, so the loop never runs and the list is empty.
                for (int i = 0; i < store.getVodCategories().size() - offset; i++) {
                    categories.add(store.getVodCategories().get(i + offset));
                }
                selectedIds = store.getInvisibleVodCategories();
                break;

            case 2: // Series
                categories = new ArrayList<>();
                offset = 3;
                for (int i = 0; i < store.getSeriesCategories().size() - offset; i++) {
                    categories.add(store.getSeriesCategories().get(i + offset));
                }
                selectedIds = store.getInvisibleSeriesCategories();
                break;

            case 0: // Live
                categories = new ArrayList<>();
                // Live skips its first offset entries too.
                offset = 3;
                for (int i = 0; i < store.getLiveCategories().size() - offset; i++) {
                    categories.add(store.getLiveCategories().get(i + offset));
                }
                selectedIds = store.getInvisibleLiveCategories();
                break;
        }

        // ── Build arrays ──
        names = new String[categories.size()];
        ids = new String[categories.size()];
        // checked is sized from names, so all three arrays have one slot per row.
        checked = new boolean[names.length];

        for (int i = 0; i < categories.size(); i++) {
            CategoryModel category = (CategoryModel) categories.get(i);
            names[i] = category.getName();
            ids[i] = category.getId();

            // A row starts checked only if its id is already in the stored hidden list for this
            // mode.
            checked[i] = selectedIds.contains(category.getId());
        }

        // ── Toggle select/clear button ──
        if (selectedIds.size() == ids.length) {
            selectingAll = false;
            selectAllButton.setText(words.getClear_all());
        }

        // ── RecyclerView ──
        adapter = new HideCategoryAdapter(names, checked, new ItemToggleCallback(this));

        categoryList.setLayoutManager(
                new LinearLayoutManager(getContext())
        );

        categoryList.setHasFixedSize(true);
        categoryList.setAdapter(adapter);

        // The dialog already exists when onCreateView runs, so requireDialog can attach the key
        // listener here.
        requireDialog().setOnKeyListener(new DialogBackKeyListener(this, 1));

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public final void onClick(View view) {
        // Buttons are told apart by view id; a click from any other view does nothing.
        switch (view.getId()) {
            case R.id.btn_all:
                if (selectingAll) {
                    // ── Select all ──
                    selectingAll = false;
                    selectAllButton.setText(words.getClear_all());
                    // Arrays.asList is fixed-size and backed by ids, so it is copied into a new
                    // ArrayList that can change on its own.
                    selectedIds = new ArrayList<>(Arrays.asList(ids));
                    adapter.setAllChecked(true); // true = select all
                } else {
                    // ── Clear all ──
                    selectingAll = true;
                    selectAllButton.setText(words.getSelect_all());
                    selectedIds = new ArrayList<>();
                    adapter.setAllChecked(false); // false = clear all
                }
                break;

            case R.id.btn_ok:
                // The list goes to HiddenCategories and is also written to preferences, serialized
                // by store.gson. The key is mode-specific with the store's suffix appended, and
                // apply() writes to disk asynchronously.
                switch (mode) {
                    // Each branch writes only its own key, so OK in live mode leaves the stored
                    // VOD and series lists as they were.
                    case 1:
                        HiddenCategories.updateVod(selectedIds, context);
                        SharedPreferences.Editor vodEditor = store.preferences.edit();
                        vodEditor.putString("invisible_vod_categories" + store.getKeySuffix(),
                                store.gson.toJson(selectedIds));
                        vodEditor.apply();
                        break;
                    case 2:
                        HiddenCategories.updateSeries(selectedIds, context);
                        SharedPreferences.Editor seriesEditor = store.preferences.edit();
                        seriesEditor.putString("invisible_series_categories" + store.getKeySuffix(),
                                store.gson.toJson(selectedIds));
                        seriesEditor.apply();
                        break;
                    case 0:
                        HiddenCategories.updateLive(selectedIds, context);
                        SharedPreferences.Editor liveEditor = store.preferences.edit();
                        liveEditor.putString("invisible_live_categories" + store.getKeySuffix(),
                                store.gson.toJson(selectedIds));
                        liveEditor.apply();
                        break;
                }
                // The listener runs only after the current mode's list has been handed over and
                // applied.
                callback.onSaved();
                dismiss();
                break;
            case R.id.btn_cancel:
                // Cancel writes nothing, so any toggling done here is dropped.
                dismiss();
                break;
        }
    }

    public interface OnCategoriesSavedListener {
        void onSaved();
    }

    // ── Factory ──
    public static HiddenCategoriesFragment newInstance(Context context, int mode) {
        HiddenCategoriesFragment fragment = new HiddenCategoriesFragment();
        fragment.context = context;
        fragment.mode = mode;
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }
}
