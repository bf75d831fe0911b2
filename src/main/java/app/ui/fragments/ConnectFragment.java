/*
 * Shows a titleless dialog with a back button and a vertical RecyclerView of three menu rows. The
 * row labels come from the localized word set, except the fixed "Check" label. Row clicks go to a
 * CallbackAdapter and the back button to a ButtonClickHandler, each given this fragment and a kind
 * number, so the fragment itself holds no click logic.
 */
package app.ui.fragments;

import app.adapters.MenuAdapter;
import app.events.CallbackAdapter;
import app.sync.MenuItem;
import app.ui.ButtonClickHandler;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fire.tv.player.R;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.models.WordModels;

import java.util.ArrayList;

public class ConnectFragment extends DialogFragment {

    public static final int DEFAULT_MODE = 0;
    public ArrayList items;
    public RecyclerView recyclerView;
    public ImageButton backButton;
    public Listener listener;
    public WordModels strings = new WordModels();
    public Context context;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect, container);

        // Localized labels are read through the context field, not requireContext(), so that field
        // must hold a usable Context before the view is created.
        strings = AppUtils.getWords(context);
        items = new ArrayList<>();
        // The rows get the distinct second arguments 0, 1 and 2 in list order; the third argument
        // is 0 for all of them.
        items.add(new MenuItem(strings.getConnect(), 0, 0));
        items.add(new MenuItem("Check", 1, 0));
        items.add(new MenuItem(strings.getEdit(), 2, 0));

        recyclerView = view.findViewById(R.id.recycler_view);
        backButton = view.findViewById(R.id.image_back);

        MenuAdapter adapter = new MenuAdapter(items, new CallbackAdapter(this, 13));
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        backButton.setOnClickListener(new ButtonClickHandler(this, 3));

        return view;
    }

    public interface Listener {
    }
}
