/*
 * Presents a titleless single-choice dialog: a header showing the title above a vertical list of
 * option strings, with one row preselected. newInstance stores the context, options, title,
 * starting index and listener in public fields that onCreateView reads, so those fields must be
 * set before the dialog is shown. PositionChangeHandler with kind 0 handles selection: it records
 * the chosen index, reports it to the listener and dismisses the dialog.
 */
package app.ui.fragments;

import app.adapters.SingleChoiceAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.models.WordModels;

import java.util.List;

public class PlayerChooserFragment extends DialogFragment {

    public static final int DEFAULT_MODE = 0;
    public RecyclerView recyclerView;
    public SingleChoiceAdapter adapter;
    public TextView headerView;
    public List<String> options;
    public Listener listener;
    public String title;
    public int selectedIndex;
    public Context context;

    public PlayerChooserFragment() {
        new WordModels();
        selectedIndex = 0;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PlayerChooserFragment.
     */
    public static PlayerChooserFragment newInstance(Context context, List<String> options, String title, int selectedIndex, Listener listener) {
        // Values are assigned straight to fields rather than placed in an arguments Bundle, so
        // they live only on this instance.
        PlayerChooserFragment fragment = new PlayerChooserFragment();
        fragment.context = context;
        fragment.options = options;
        fragment.selectedIndex = selectedIndex;
        fragment.listener = listener;
        fragment.title = title;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_external_player, container, false);

        AppUtils.getWords(context);
        headerView = view.findViewById(R.id.txt_header);
        recyclerView = view.findViewById(R.id.recyclerGroups);

        headerView.setText(title);
        // Kind 0 makes the handler cast its owner to PlayerChooserFragment, which matches this
        // class.
        PositionChangeHandler callback = new PositionChangeHandler(this, 0);
        adapter = new SingleChoiceAdapter(options, selectedIndex, callback);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        // Brings the preselected row into view, then focus moves into the list so remote
        // navigation starts there.
        recyclerView.smoothScrollToPosition(selectedIndex);
        recyclerView.requestFocus();

        return view;
    }

    public interface Listener {
        void onSelected(int selectedIndex);
    }
}
