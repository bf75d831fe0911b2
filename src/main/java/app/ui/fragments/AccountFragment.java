/*
 * Dialog that shows the stored account when its view is created. It reads the app info and MAC
 * address through AccountSettings, then parses the expiry date to choose between the activated and
 * trial labels. Finally it fills the value fields and the captions from AppUtils. Nothing is
 * reloaded afterwards, so the shown values are those read at creation.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ui.ClickActionListener;

import com.fire.tv.player.R;
import com.google.gson.internal.AppUtils;
import com.lanverex.player.models.AppInfoModel;
import com.lanverex.player.models.WordModels;

import app.data.AccountSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountFragment extends DialogFragment {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Parses expiry strings in year-month-day form, such as 2030-01-15, to midnight of that day in
     * the default time zone.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public AppInfoModel appInfo;
    public long maxTime = 0;
    public Context context;

    public TextView txtAccount, txtMac, txtState, txtExpire, txtDeviceKey;
    public TextView txt_mac, txt_state, txt_expire, txt_device_key;

    public View viewClick;
    public WordModels words = new WordModels();
    public  AccountSettings accountManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        txtAccount = view.findViewById(R.id.str_account);
        txtMac = view.findViewById(R.id.str_mac);
        txtState = view.findViewById(R.id.str_state);
        txtExpire = view.findViewById(R.id.str_expire);
        txtDeviceKey = view.findViewById(R.id.str_device_key);
        viewClick = view.findViewById(R.id.view_click);

        txt_mac = view.findViewById(R.id.txt_mac);
        txt_state = view.findViewById(R.id.txt_state);
        txt_expire = view.findViewById(R.id.txt_expire);
        txt_device_key = view.findViewById(R.id.txt_device_key);

        viewClick.setOnClickListener(new ClickActionListener(this, 9));

        accountManager = new AccountSettings(context);
        appInfo = accountManager.getAppInfo();
        accountManager.getLanguage();
        try {
            // Any failure, including a null or malformed date, leaves maxTime at 0, so the expiry
            // test below counts it as long past.
            maxTime = dateFormat.parse(appInfo.getExpiredDate()).getTime();
        } catch (Exception ignored) {
            maxTime = 0;
        }

        // Display MAC
        txt_mac.setText(accountManager.getMacAddress());

        // Determine trial vs. activated
        boolean isActivated = (appInfo.getIs_trial() == 2) || ((maxTime - new Date().getTime()) > 604800000L);
        // Activated means is_trial equals 2 or the expiry lies more than 604800000 ms (seven days)
        // ahead. With expiry eight days away the difference is about 691200000 and the label reads
        // Activate; with six days away it reads Free Trial unless is_trial is 2.
        txt_state.setText(isActivated ? "Activate" : "Free Trial");

        // Display expiry date
        try {
            txt_expire.setText(appInfo.getExpiredDate());
        } catch (Exception ignored) {
            txt_expire.setText("unlimited");
        }

        txt_device_key.setText(appInfo.getDevice_key());

        // The captions below use the WordModels returned here, not the one created with the field.
        words = AppUtils.getWords(context);

        txtAccount.setText(words.getAccount());
        txtMac.setText(words.getMac_address());
        txtExpire.setText(words.getExpire_date());
        txtState.setText(words.getApp_status());
        txtDeviceKey.setText(words.getDevice_key());

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }
}
