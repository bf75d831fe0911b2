/*
 * Shows a title-less dialog that lists LanguageModel entries, with the row at selectedIndex
 * preselected, scrolled into view and focused. The header text comes from the localized word set
 * loaded for context. The public fields languages, context and selectedIndex are read in
 * onCreateView, so callers assign them before the view is created. Row actions go to a
 * FragmentActionListener built with this fragment and kind 1.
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

import app.adapters.LanguageAdapter;

import com.fire.tv.player.R;
import com.lanverex.player.models.LanguageModel;
import com.lanverex.player.models.WordModels;

import java.util.List;

public class LanguageFragment extends DialogFragment {
    private static final int DEFAULT_INDEX = 0;
    public LanguageAdapter adapter;
    public Context context;
    public TextView headerText;
    public RecyclerView list;
    public LanguageSelectListener listener;
    public List<LanguageModel> languages;
    public WordModels words = new WordModels();
    public int selectedIndex = DEFAULT_INDEX;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language, container, false);

        // The result replaces the default WordModels, so the header set below shows the loaded
        // text rather than the empty default.
        words = com.google.gson.internal.AppUtils.getWords(context);

        headerText = view.findViewById(R.id.txt_header);
        list = view.findViewById(R.id.recyclerGroups);

        headerText.setText(words.getChange_language());

        adapter = new LanguageAdapter(
                languages,
                selectedIndex,
                new FragmentActionListener(this, 1)
        );

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells RecyclerView that adapter changes do not alter the list's own size, so it can skip
        // a full layout pass on item updates.
        list.setHasFixedSize(true);
        list.setAdapter(adapter);

        // Jumps without animation so the preselected row is visible at once, and requestFocus
        // hands D-pad input to the list.
        list.scrollToPosition(selectedIndex);
        list.requestFocus();

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is built, which is why it sits
        // in onCreate rather than onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }
    public interface LanguageSelectListener {
    }
}
