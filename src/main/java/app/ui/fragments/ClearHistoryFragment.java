/*
 * Lists the saved resume movies or series as a checklist and, on OK, saves only the entries whose
 * names remain in selectedNames. newInstance stores the mode in the arguments. onCreateView reads
 * the mode back, loads the list from AccountSettings, labels the header and buttons from
 * WordModels, and binds HideCategoryAdapter over displayNames and checked. onClick then handles
 * Cancel, OK and the select-all toggle. On OK, every loaded entry is reported to ChannelRepository
 * as removed, and then each entry reread from the store is reported as added. selectedNames is
 * shared by all three steps and is replaced, never cleared in place.
 */
package app.ui.fragments;

import app.adapters.HideCategoryAdapter;
import app.events.MovieResumeListener;
import app.events.SeriesResumeAddedListener;
import app.events.SeriesResumeRemovedListener;
import app.ui.listeners.DialogFocusKeyListener;
import app.data.AccountSettings;
import app.data.ChannelRepository;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.models.ResumeModel;
import com.lanverex.player.models.ResumeSeriesModel;
import com.lanverex.player.models.WordModels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog for pruning the saved resume lists. On OK, only entries whose names are still in
 * selectedNames stay saved. Every other loaded entry is dropped and reported as removed.
 */
public class ClearHistoryFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Mode 0 shows the channel header and loads no list. Mode 1 works on resume movies and mode 2
     * on resume series.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Callers pass raw numbers for the mode; ButtonClickHandler's series button passes 2, which
     * must keep matching this value.
     */
    private static final int SERIES_MODE = 2;
    private static final int MOVIE_MODE = 1;
    public List<ResumeModel> movies = new ArrayList<>();
    public List<ResumeSeriesModel> series = new ArrayList<>();
    /**
     * Parallel to the loaded list: index i of displayNames and checked describe the entry at index
     * i of movies or series.
     */
    public String[] displayNames;
    public boolean[] checked;
    public HideCategoryAdapter adapter;
    public RecyclerView recyclerView;
    public TextView headerView;
    public Button okButton, cancelButton, selectAllButton;
    /**
     * The names to keep when OK is pressed. Matching ignores case, and a name listed twice keeps
     * its entry twice.
     */
    public List<String> selectedNames = new ArrayList<>();
    public WordModels strings = new WordModels();
    public AccountSettings store;
    /**
     * True means the next select-all press clears selectedNames; false means it refills it.
     */
    public boolean allSelected = true;
    /**
     * Set by newInstance but replaced by requireContext() in onCreateView, so only the host's
     * context is used once the view exists.
     */
    public Context context;
    public int mode;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ClearHistoryFragment.
     */
    public static ClearHistoryFragment newInstance(Context context, int mode) {
        // onCreateView takes the context from the host and the mode from the arguments, so a
        // dialog the system recreates keeps both; callers create the fragment here.
        ClearHistoryFragment fragment = new ClearHistoryFragment();
        // Setting these fields directly only covers the time before onCreateView, which reads both
        // values again.
        fragment.context = context;
        fragment.mode = mode;
        Bundle args = new Bundle();
        // The key must match the getInt in onCreateView. A fragment created without arguments
        // makes requireArguments throw there.
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before DialogFragment builds its dialog, which happens before
        // onCreateView; calling it later would not apply the style.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hide_categories, container, false);

        headerView = view.findViewById(R.id.txt_header);
        recyclerView = view.findViewById(R.id.recyclerGroups);


        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        selectAllButton = view.findViewById(R.id.btn_all);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);

        // Both the store and the strings come from context.
        context = requireContext();
        // Bundle.getInt returns 0 for a missing key, which would select DEFAULT_MODE.
        mode = requireArguments().getInt("mode");
        // A new AccountSettings is built each time the view is created, so the lists always come
        // from the current store, not from an earlier instance.
        store = new AccountSettings(context);
        strings = AppUtils.getWords(context);
        // A mode outside 0 to 2 leaves the header text as the layout set it.
        switch (mode) {
            case MOVIE_MODE:
                headerView.setText(strings.getClear_movie_header());
                break;
            case SERIES_MODE:
                headerView.setText(strings.getClear_series_header());
                break;
            case DEFAULT_MODE:
                headerView.setText(strings.getClear_channel_header());
                break;
        }

        okButton.setText(strings.getOk());
        cancelButton.setText(strings.getCancel());
        selectAllButton.setText(strings.getSelect_all());
        // In default mode displayNames and checked are never filled, so on a fresh instance the
        // adapter receives nulls.
        switch (mode) {
            case MOVIE_MODE:
                movies = new ArrayList<>();
                // The empty list assigned just above is replaced at once. This loaded list is what
                // OK matches names against and reports as removed.
                movies = store.getRecentMovies();
                selectedNames = new ArrayList<>();
                // Every row starts unchecked, while selectedNames starts with every name. With 3
                // movies, selectedNames holds 3 names, checked is [false, false, false], and OK
                // with no changes keeps all 3.
                displayNames = new String[movies.size()];
                checked = new boolean[movies.size()];
                // Both the keep list and the display names are filled in the same pass, so
                // duplicate movie names show up in both.
                for (int i = 0; i < movies.size(); i++)
                {
                    selectedNames.add(movies.get(i).getName());
                    displayNames[i] = movies.get(i).getName();
                }
                break;
            case SERIES_MODE:
                series = new ArrayList<>();
                series = store.getRecentSeries();
                selectedNames = new ArrayList<>();
                // Sized from the loaded series list. An empty history gives zero-length arrays and
                // an adapter with no rows.
                displayNames = new String[series.size()];
                checked = new boolean[series.size()];
                for (int i = 0; i < series.size(); i++)
                {
                    selectedNames.add(series.get(i).getName());
                    displayNames[i] = series.get(i).getName();
                }
                break;
            default:
            case DEFAULT_MODE:
                break;
        }
        FragmentActionListener fragmentActionListener = new FragmentActionListener(this, 0);
        // In default mode on a fresh instance, both arrays here are still null.
        adapter = new HideCategoryAdapter(displayNames, checked, fragmentActionListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // requireDialog succeeds here because DialogFragment creates its dialog before it inflates
        // the view; it throws if the fragment is shown embedded rather than as a dialog.
        requireDialog().setOnKeyListener(new DialogFocusKeyListener(this, 1));
        return view;
    }
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // Dismissing first is harmless, because the fields read below stay set after
                // dismiss.
                dismiss();
                switch (mode) {
                    case MOVIE_MODE:
                        // Each name adds the first movie whose name matches, ignoring case. A name
                        // that appears twice in selectedNames adds that movie twice.
                        ArrayList<ResumeModel> selectedMovies = new ArrayList<>();
                        for (String name : selectedNames) {
                            for (ResumeModel movie : movies) {
                                if (name.equalsIgnoreCase(movie.getName())) {
                                    selectedMovies.add(movie);
                                    break;
                                }
                            }
                        }
                        // The save must come before the reread below, so the re-added entries are
                        // exactly the kept ones.
                        store.saveResumeMovies(selectedMovies);
                        // Every originally loaded movie is first reported as removed, then the
                        // survivors are reported as added with their saved position and progress.
                        // Listeners end up holding only the kept set.
                        for (ResumeModel movie : movies)
                        {
                            // Example: with A, B and C loaded and selectedNames holding A and C,
                            // this loop reports all three as removed, and the loop below re-adds A
                            // and C.
                            ChannelRepository.getInstance().updateMovieResume(movie.getName(), movie.getTmdb_id(), false, 0L, 0, MovieResumeListener.REMOVED);
                        }
                        // The entries are reread from the store rather than taken from
                        // selectedMovies, so the added events carry the position and progress the
                        // store returns.
                        List<ResumeModel> remainingMovies = store.getRecentMovies();
                        if(remainingMovies.size()>0) {
                            for (ResumeModel movie : remainingMovies) {
                                ChannelRepository.getInstance().updateMovieResume(movie.getName(), movie.getTmdb_id(), true, movie.getLast_position(), movie.getPro(), MovieResumeListener.ADDED);
                            }
                        }
                        break;
                    case SERIES_MODE:
                        // Series use the same matching as movies: first match per name, ignoring
                        // case.
                        ArrayList<ResumeSeriesModel> selectedSeries = new ArrayList<>();
                        for (String name : selectedNames) {
                            for (ResumeSeriesModel entry : series) {
                                if (name.equalsIgnoreCase(entry.getName())) {
                                    selectedSeries.add(entry);
                                    break;
                                }
                            }
                        }
                        store.saveResumeSeries(selectedSeries);
                        // Same remove-all-then-re-add order as movies, using the saved season and
                        // episode positions.
                        for (ResumeSeriesModel entry : series)
                        {
                            // Every loaded series is reported removed with zero season and episode
                            // positions, whether it is kept or not.
                            ChannelRepository.getInstance().updateSeriesResume(entry.getName(), false, 0, 0, SeriesResumeRemovedListener.INSTANCE);
                        }
                        // Reading after saveResumeSeries means only the saved series are re-added.
                        for (ResumeSeriesModel entry : store.getRecentSeries())
                        {
                            ChannelRepository.getInstance().updateSeriesResume(entry.getName(), true, entry.getSeason_pos(), entry.getEpisode_pos(), SeriesResumeAddedListener.INSTANCE);
                        }
                        break;
                    default:
                    // Mode 0, or any unknown mode, only closes the dialog; nothing is saved or
                    // reported.
                    case DEFAULT_MODE:
                        break;
                }
                break;
            case R.id.btn_all:
                // allSelected decides what the next press does. The first press empties
                // selectedNames while showing every row checked. The next press refills it from
                // displayNames while showing every row unchecked.
                if (allSelected) {
                    allSelected = false;
                    selectAllButton.setText(strings.getClear_all());
                    // A new empty list replaces the old one, so pressing OK now keeps nothing
                    // unless rows change it first.
                    selectedNames = new ArrayList<>();
                    adapter.setAllChecked(true);
                } else {
                    allSelected = true;
                    selectAllButton.setText(strings.getSelect_all());
                    // The refilled list is built over displayNames, so it holds every row name,
                    // duplicates included.
                    selectedNames = new ArrayList<>(Arrays.asList(displayNames));
                    adapter.setAllChecked(false);
                }
        }
    }
}
