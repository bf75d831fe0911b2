/*
 * Shows a title-less single-choice dialog of sort option strings, headed by the caller's title,
 * with the row at selectedIndex preselected and focused. newInstance is the entry point: it fills
 * the public fields that onCreateView later reads. Row changes go to a PositionChangeHandler built
 * with this fragment and kind 1. OnSortSelectedListener is the callback type held in listener for
 * reporting a chosen position.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SingleChoiceAdapter;

import com.fire.tv.player.R;
import com.lanverex.player.models.WordModels;

import java.util.List;

public class LiveSortFragment extends DialogFragment {
    private static final int DEFAULT_INDEX = 0;

    public String title = "";
    private WordModels words = new WordModels();

    public List<String> options;
    public int selectedIndex = DEFAULT_INDEX;

    public OnSortSelectedListener listener;
    public Context context;

    public TextView headerText;
    public RecyclerView list;
    public SingleChoiceAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_sort, container, false);

        // The header uses title instead of a localized word, so the looked-up word set has no
        // effect on what is shown.
        com.google.gson.internal.AppUtils.getWords(context);

        headerText = view.findViewById(R.id.txt_header);
        list = view.findViewById(R.id.recyclerGroups);

        headerText.setText(title);

        // The same selectedIndex feeds both the adapter and the list's scroll, so the two must agree
        // on what an index means in options.
        adapter = new SingleChoiceAdapter(
                options,
                selectedIndex,
                new PositionChangeHandler(this, 1) // callback
        );

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Unlike an instant jump, this scrolls with animation, so with a long list the chosen row
        // slides into view.
        list.smoothScrollToPosition(selectedIndex);
        list.requestFocus();

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the dialog exists so the no-title style and DialogTheme apply to it.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }
    public interface OnSortSelectedListener {
        /**
         * Receives an int position.
         */
        void onSelected(int position);
    }

    // Factory
    public static LiveSortFragment newInstance(Context context,
                                               List<String> options,
                                               int selectedIndex,
                                               String title,
                                               OnSortSelectedListener listener) {
        // Every value is assigned straight to fields rather than to an arguments Bundle, so they
        // live only on this instance; context must be set here because onCreateView passes it to
        // getWords.
        LiveSortFragment fragment = new LiveSortFragment();
        fragment.context = context;
        fragment.options = options;
        fragment.selectedIndex = selectedIndex;
        fragment.listener = listener;
        fragment.title = title;
        return fragment;
    }
}
