/*
 * Shows a titleless dialog with a subscription text and a description text, both supplied through
 * public fields. It also shows the stored MAC address and device key, a QR image and three
 * buttons. The account is loaded from AccountSettings before its values are read. The MAC address
 * and device key are joined into one string: URL-encoded, it becomes the Glide image source; left
 * raw, it goes to UrlClickListener for the open-website button. The reload and cancel buttons hand
 * their clicks to DialogClickListener and MenuClickListener.
 */
package app.ui.fragments;

import app.ui.DialogClickListener;
import app.ui.MenuClickListener;
import app.data.AccountSettings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fire.tv.player.R;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.models.WordModels;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class DescriptionFragment extends DialogFragment {

    public static final int DEFAULT_MODE = 0;
    public Listener listener;
    public ImageView qrImageView;
    public Button reloadButton, cancelButton, openWebsiteButton;
    public TextView subscriptionView, descriptionView, macAddressView, deviceKeyView, macAddressLabel;
    public WordModels strings = new WordModels();
    public AccountSettings store;
    public Context context;
    public String subscription, description;
    /**
     * Only -1 changes behaviour, labelling the primary button "Reload"; any other value, including
     * the default 0, labels it "Continue".
     */
    public int status = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_description, container, false);

        // The settings store and the word set are both built from the context field rather than
        // the fragment's own context.
        store = new AccountSettings(context);
        strings = AppUtils.getWords(context);

        store.loadAccount();


        descriptionView = view.findViewById(R.id.txt_description);
        subscriptionView = view.findViewById(R.id.txt_subscription);
        macAddressView = view.findViewById(R.id.txt_mac_address);
        deviceKeyView = view.findViewById(R.id.txt_device_key);
        TextView deviceKeyLabel = view.findViewById(R.id.str_device_key);
        reloadButton = view.findViewById(R.id.btn_reload);
        cancelButton = view.findViewById(R.id.btn_cancel);
        macAddressLabel = view.findViewById(R.id.str_mac_address);

        if (status == -1)
            reloadButton.setText("Reload");
        else
            reloadButton.setText("Continue");

        cancelButton.setText("Exit");
        qrImageView = view.findViewById(R.id.image_qr);
        openWebsiteButton = view.findViewById(R.id.btn_open_website);
        subscriptionView.setText(subscription);
        descriptionView.setText(description);
        macAddressView.setText(store.getMacAddress());
        deviceKeyView.setText(store.getDeviceKey());
        macAddressLabel.setText(strings.getMac_address());
        reloadButton.setOnClickListener(new DialogClickListener(this, 3));
        cancelButton.setOnClickListener(new MenuClickListener(this, 7));

        // Gives the primary button initial focus, so a D-pad user can act on it without navigating
        // first.
        reloadButton.requestFocus();
        String url = (store.getMacAddress() + "&device_key=" + store.getDeviceKey());
        String qrData;
        try {
            // UTF-8 is a standard charset that every Java platform supports, so the checked
            // exception is only rethrown unchecked. For MAC "AA:BB" and key "K1", url is
            // "AA:BB&device_key=K1" and qrData is "AA%3ABB%26device_key%3DK1".
            qrData = ("" + URLEncoder.encode(url, StandardCharsets.UTF_8.name()));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

        try {
            RequestBuilder<Drawable> load = Glide.with(this).load(qrData);
            // The default_qr drawable is shown while the image loads; any exception thrown while
            // building the request is dropped, leaving the view as inflated.
            RequestBuilder request = (RequestBuilder) load.placeholder(R.drawable.default_qr);
            request.into(qrImageView);
        } catch (Exception e) {

        }
        openWebsiteButton.setOnClickListener(new UrlClickListener(this, url));
        return view;
    }

    public interface Listener {
    }
}
