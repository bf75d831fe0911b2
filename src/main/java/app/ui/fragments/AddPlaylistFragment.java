/*
 * Dialog for adding or editing a playlist, either as a single M3U URL or as a server with username
 * and password. In edit mode, chosen through editIndex before the view is built, the stored URL is
 * split back into its fields. Pressing add checks the input, builds the playlist URL, packs it
 * with the MAC address into JSON, then Base64-encodes and scrambles it and posts it. onResponse
 * stores the returned playlist in the list, saves the app info and shows a success dialog.
 * updateFieldsForMode keeps labels, visibility and focus order in step with isXtream.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.fire.tv.player.R;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.models.AppInfoModel;
import com.lanverex.player.models.WordModels;

import dialogs.MessageDialog;

import app.data.AccountSettings;

import app.network.ApiRequest;

import app.utils.DeviceUtils;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class AddPlaylistFragment extends DialogFragment implements View.OnClickListener, ApiRequest.ResponseCallback {

    public static final int DEFAULT_MODE = 0;
    public WordModels words = new WordModels();
    public TextView titleText, listNameLabel, urlLabel, usernameLabel, passwordLabel;
    public EditText nameField, urlField, usernameField, passwordField;
    public Button addButton, xtreamButton, m3uButton;
    public ImageButton backButton;

    public Context context;
    public AppInfoModel appInfo;
    public AccountSettings dataManager;
    /**
     * The stored playlists: once onCreateView has run, this refers to the app info's result list
     * when app info exists, and otherwise stays empty.
     */
    public List<AppInfoModel.UrlModel> urls = new ArrayList<>();

    /**
     * playlistId stays empty when adding and holds the edited entry's id in edit mode. Each add
     * press rebuilds the other three.
     */
    public String playlistName = "", username = "", playlistId = "", playlistUrl = "";
    public PlaylistAddedListener callback;
    /**
     * True for server, username and password mode, false for a single M3U URL; read by
     * updateFieldsForMode and the add handler.
     */
    public boolean isXtream = false;
    /**
     * -1 means add. Any other value must be a valid index into urls and has to be set before
     * onCreateView, which reads it.
     */
    public int editIndex = -1;

    public interface PlaylistAddedListener {

        /** Called once the playlist has been saved and the success message has been closed. */
        void onPlaylistAdded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_playlist, container, false);

        dataManager = new AccountSettings(getContext());
        words = AppUtils.getWords(getContext());
        appInfo = dataManager.getAppInfo();
        // Without stored app info the empty list is kept, and the later save in onResponse fails
        // on appInfo and falls into its catch.
        if (appInfo != null) urls = appInfo.getResult();

        backButton = view.findViewById(R.id.btn_back);
        titleText = view.findViewById(R.id.txt_name);
        xtreamButton = view.findViewById(R.id.txt_add_xc);
        m3uButton = view.findViewById(R.id.txt_add_m3u);
        listNameLabel = view.findViewById(R.id.str_list_name);
        urlLabel = view.findViewById(R.id.str_url);
        usernameLabel = view.findViewById(R.id.str_username);
        passwordLabel = view.findViewById(R.id.str_password);
        nameField = view.findViewById(R.id.et_name);
        urlField = view.findViewById(R.id.et_url);
        usernameField = view.findViewById(R.id.et_username);
        passwordField = view.findViewById(R.id.et_password);
        addButton = view.findViewById(R.id.btn_add);

        // Set listeners
        backButton.setOnClickListener(this);
        xtreamButton.setOnClickListener(this);
        m3uButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // Set initial text
        titleText.setText(words.getAdd_playlist());
        xtreamButton.setText(words.getXtreme_codes());
        m3uButton.setText(words.getAdd_m3u());
        addButton.setText(words.getAdd_playlist());
        listNameLabel.setText(words.getPlaylist_name());

        // Edit mode
        if (editIndex != -1) {
            // Reads the entry being edited; an out-of-range editIndex throws here.
            String existingUrl = urls.get(editIndex).getUrl();

            // A URL containing both words is split into server, username and password; any other
            // URL is shown unchanged in the URL field.
            if (existingUrl.contains("username") && existingUrl.contains("password")) {
                isXtream = true;

                String host = "";
                try {
                    URL cleanUrl = new URL(urls.get(editIndex).getUrl().replaceAll(" ", "").trim());
                    // Spaces are stripped first. The field gets the protocol, ://, host and port,
                    // with the path and query dropped.
                    host = cleanUrl.getProtocol() + "://" + cleanUrl.getAuthority();
                } catch (Exception ignored) {}
                urlField.setText(host);

                String user = "";
                try {
                    URL fullUrl = new URL(urls.get(editIndex).getUrl().replaceAll(" ", "").trim());
                    // Takes the value of the first query pair, so a query
                    // username=u&password=p&output=ts gives u. This matches the order the add
                    // handler writes, and any parse failure leaves the field empty.
                    user = fullUrl.getQuery().split("&")[0].split("=")[1];
                } catch (Exception ignored) {}
                usernameField.setText(user);

                String password = "";
                try {
                    URL fullUrl = new URL(urls.get(editIndex).getUrl().replaceAll(" ", "").trim());
                    password = fullUrl.getQuery().split("&")[1].split("=")[1];
                } catch (Exception ignored) {}
                passwordField.setText(password);
            } else {
                isXtream = false;
                urlField.setText(existingUrl);
            }

            nameField.setText(urls.get(editIndex).getName());
            // Keeping the id means the request sends this playlist_id instead of an empty one.
            playlistId = urls.get(editIndex).getId();
            addButton.setText(words.getStr_update_playlist());
            titleText.setText(words.getStr_edit_playlist());
        }

        updateFieldsForMode();

        requireDialog().setOnKeyListener(new FragmentKeyListener(this, 0));

        return view;
    }

    @Override
    public void onResponse(JSONObject response, int responseId) {
        if (response == null) {
            Toast.makeText(getContext(), words.getNo_connection(), Toast.LENGTH_LONG).show();
            return;
        }

        try {
            AppInfoModel.UrlModel playlist = new AppInfoModel.UrlModel();
            playlist.setId(response.getString("id"));
            playlist.setName(response.getString("name").trim());
            playlist.setUrl(response.getString("url").trim());

            // Edit mode replaces the entry at its index; adding appends, so the next default name
            // counts it.
            if (editIndex != -1) {
                urls.set(editIndex, playlist);
            } else {
                urls.add(playlist);
            }

            // Save locally
            appInfo.setResult(urls);
            dataManager.saveAppInfo(appInfo);
            DeviceUtils.setAppInfo(appInfo);

            // Notify user of success
            new MessageDialog(getContext(), words.getStr_playlist_uploaded_successfully(),
                    words.getOk(), words.getCancel(), new PlaylistSavedCallback(AddPlaylistFragment.this)).show();
        } catch (Exception e) {
            // An answer without the playlist's fields, or no stored app info: nothing is saved.
            Toast.makeText(getContext(), words.getNo_connection(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_back) {
            dismiss();
            return;
        }

        if (id == R.id.txt_add_xc) {
            isXtream = true;
            updateFieldsForMode();
            return;
        }

        if (id == R.id.txt_add_m3u) {
            isXtream = false;
            updateFieldsForMode();
            return;
        }

        if (id == R.id.btn_add) {
            // Cleared so that M3U mode never keeps a value from an earlier username attempt.
            username = "";

            if (nameField.getText().toString().isEmpty()) {
                // An empty name becomes Playlist plus the next count, for example Playlist3 with
                // two saved playlists, and is shown in the field.
                playlistName = "Playlist" + (urls.size() + 1);
                nameField.setText(playlistName);
            }
            playlistName = nameField.getText().toString();

            // The URL field is required in both modes; in username mode it holds the server base.
            if (urlField.getText().toString().isEmpty()) {
                Toast.makeText(context, words.getPut_m3u_link(), Toast.LENGTH_SHORT).show();
                return;
            }
            playlistUrl = urlField.getText().toString().trim();

            if (isXtream) {
                if (usernameField.getText().toString().isEmpty()) {
                    Toast.makeText(context, words.getPut_username(), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (passwordField.getText().toString().isEmpty()) {
                    Toast.makeText(context, words.getPut_password(), Toast.LENGTH_SHORT).show();
                    return;
                }

                username = usernameField.getText().toString().trim();
                String password = passwordField.getText().toString().trim();
                // Builds the playlist URL from the base. For example, base B with user u and
                // password p gives B/get.php?username=u&password=p&output=ts&type=m3u_plus; the
                // edit-mode split relies on this order.
                playlistUrl += "/get.php?username=" + username + "&password=" + password + "&output=ts&type=m3u_plus";
                playlistUrl = playlistUrl.trim();
            }

            String macAddress = dataManager.getMacAddress().toLowerCase();
            JSONObject json = new JSONObject();
            try {
                json.put("mac_address", macAddress);
                json.put("playlist_id", playlistId);
                json.put("playlist_name", playlistName);
                json.put("playlist_url", playlistUrl);
            } catch (Exception ignored) {}
            String rawJson = json.toString();

            byte[] bytes = rawJson.getBytes(StandardCharsets.UTF_8);
            // Base64.DEFAULT wraps lines every 76 characters; trim removes only the surrounding
            // whitespace.
            String encoded = new String(Base64.encode(bytes, Base64.DEFAULT)).trim();

            // Splice filler into the encoded body at a random index, then append both numbers
            int fillerSeed = new Random().nextInt(20);
            // The draw runs from 0 to length minus 1; the encoded body is never empty, since the
            // JSON text has at least its braces.
            int splitIndex = new Random().nextInt(encoded.length());
            // Draws above 42 are capped. With a 120-character body, a draw of 87 splits at 42 and
            // a draw of 17 splits at 17.
            if (splitIndex > 42) splitIndex = 42;

            String prefix = encoded.substring(0, splitIndex);
            String filler = AppUtils.filler(fillerSeed);
            String suffix = encoded.substring(splitIndex);
            // The trailing digits carry the split index and the filler seed. For example, index 42
            // and seed 7 append twoDigits(42) then twoDigits(7); both values are below 100.
            String body = prefix + filler + suffix + AppUtils.twoDigits(splitIndex) + AppUtils.twoDigits(fillerSeed);

            ApiRequest apiRequest = new ApiRequest(getContext(), 1000);
            // The answer arrives in onResponse through the callback field.
            apiRequest.send(AppUtils.requestBody(body), dataManager.getBackendUrl() + "/api/playlists");
            apiRequest.callback = this;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    /**
     * Shows the username and password rows only in username mode and relabels the URL field. It
     * sets the D-pad chain so that down from name and URL reaches the credential fields in that
     * mode and the add button in M3U mode. Focus then moves to the button of the active mode.
     */
    public final void updateFieldsForMode() {
        if (isXtream) {
            urlLabel.setText(words.getPort());
            usernameLabel.setText(words.getUsername());
            passwordLabel.setText(words.getPassword());
            usernameLabel.setVisibility(View.VISIBLE);
            passwordLabel.setVisibility(View.VISIBLE);
            usernameField.setVisibility(View.VISIBLE);
            passwordField.setVisibility(View.VISIBLE);

            nameField.setNextFocusDownId(R.id.et_username);
            urlField.setNextFocusDownId(R.id.et_password);
            addButton.setNextFocusUpId(R.id.et_username);

            xtreamButton.requestFocus();
        } else {
            urlLabel.setText(words.getEnter_m3u());
            usernameLabel.setVisibility(View.GONE);
            passwordLabel.setVisibility(View.GONE);
            usernameField.setVisibility(View.GONE);
            passwordField.setVisibility(View.GONE);

            nameField.setNextFocusDownId(R.id.btn_add);
            urlField.setNextFocusDownId(R.id.btn_add);
            addButton.setNextFocusUpId(R.id.et_name);

            m3uButton.requestFocus();
        }
    }
}
