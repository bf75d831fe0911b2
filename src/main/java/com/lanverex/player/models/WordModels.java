/*
 * Gson fills one field per text key of a language. Because the class has an implicit empty
 * constructor, the English initializers run first, so any key the backend leaves out keeps its
 * English text while the keys it sends overwrite theirs. The getters only return the fields and
 * add no fallback beyond these defaults.
 */
package com.lanverex.player.models;

import com.google.gson.annotations.SerializedName;

/**
 * The interface texts of one language, as the backend sends them (one field per text key). The
 * defaults are the English texts, so a screen shows words even before any language is loaded.
 */
public class WordModels {

    public String account = "Account";
    /**
     * An explicit JSON null for a key sets that field to null and bypasses the English default, so
     * its getter then returns null.
     */
    public String account_expired = "Your account has expired";
    public String activate_success = "Activated successfully";
    public String add_m3u = "Add M3U";
    public String add_playlist = "Add playlist";
    public String add_to_favorite = "Add to favourites";
    public String all = "All";
    public String app_is_up_to_date = "The app is up to date";
    public String app_status = "App status";
    public String audio_track = "Audio track";
    /**
     * Every text is its own key, so a language that sends only some of these leaves the rest in
     * English on the same screen.
     */
    public String auto_update_2day = "Every 2 days";
    public String auto_update_everyday = "Every day";
    public String auto_update_everytime = "Every time";
    public String automatic = "Automatic update";
    public String cancel = "Cancel";
    public String cant_add_this_movie = "This movie cannot be added";
    public String catch_up = "Catch up";
    public String change_language = "Change language";
    public String change_playlist = "Change playlist";
    public String channel_added_to_fav = "Channel added to favourites";
    public String channel_removed_from_fav = "Channel removed from favourites";
    public String clear_all = "Clear all";
    public String clear_channel_header = "Clear recent channels";
    public String clear_history_channels = "Clear channel history";
    public String clear_history_movies = "Clear movie history";
    public String clear_history_series = "Clear series history";
    public String clear_movie_header = "Clear recent movies";
    public String clear_series_header = "Clear recent series";
    /**
     * These password texts are messages only; nothing here enforces the rules they describe, such
     * as the four characters in new_pass_length.
     */
    public String confirm_pass_cant_empty = "Confirm password cannot be empty";
    public String confirm_pass_not_matched = "Passwords do not match";
    public String confirm_password = "Confirm password";
    public String connect = "Connect";
    public String current_expired = "Expires:";
    /**
     * This is the label text, not the key itself, which arrives in AppInfoModel.device_key.
     */
    public String device_key = "Device key";
    public String edit = "Edit";
    public String enter_m3u = "Enter M3U URL";
    public String exit = "Exit";
    public String exit_description = "Do you want to exit the app?";
    public String expire_date = "Expire date";
    public String external_player = "External player";
    public String favorite = "Favourites";
    public String fill_screen = "Fill screen";
    public String hide_live_category = "Hide live categories";
    public String hide_series_category = "Hide series categories";
    public String hide_vod_category = "Hide movie categories";
    public String install_external_player = "Please install the external player";
    public String live_sort = "Live sort";
    public String live_stream_format = "Live stream format";
    public String live_tv = "Live TV";
    /**
     * Like device_key, mac_address and port are only labels and hold no device or connection
     * value.
     */
    public String mac_address = "MAC address";
    public String movies = "Movies";
    public String mx_player = "MX Player";
    public String net_pass = "New password";
    public String new_pass_cant_empty = "New password cannot be empty";
    public String new_pass_length = "The new password must have 4 characters";
    public String new_software_update_available = "A new software update is available";
    /**
     * There is no plain yes field, so code that needs the affirmative word must call getStr_yes.
     */
    public String no = "No";
    public String no_audio = "No audio";
    public String no_connection = "No connection";
    /**
     * The key is matched exactly as written, so the backend must send the same spelling for the
     * text to change.
     */
    public String no_epg_avaliable = "No EPG available";
    public String no_episode = "No episodes";
    public String no_information = "No information";
    public String no_recently_channels = "No recent channels";
    public String no_recently_movies = "No recent movies";
    public String no_recently_series = "No recent series";
    public String no_subtitle = "No subtitles";
    public String no_trailer = "No trailer";
    public String ok = "OK";
    public String parent_control = "Parental control";
    public String parent_pass_cant_empty = "Parental password cannot be empty";
    public String parent_pass_changed = "Parental password changed";
    public String pass_incorrect = "Password incorrect";
    public String password = "Password";
    public String pin_incorrect = "PIN incorrect";
    public String play = "Play";
    public String play_back_error = "Playback error";
    public String play_back_error_description = "This stream cannot be played right now";
    public String playback_description = "Do you want to resume playback?";
    public String playlist_is_loading = "The playlist is loading";
    public String playlist_name = "Playlist name";
    public String playlist_protected = "This playlist is protected";
    public String port = "Port";
    public String portal_loaded_successfully = "Portal loaded successfully";
    public String put_m3u_link = "Put the M3U link";
    public String put_password = "Put the password";
    public String put_pin_code = "Put the PIN code";
    public String put_username = "Put the username";
    public String recent_channels_removed = "Recent channels removed";
    public String reload_portal = "Reload portal";
    public String reload_portal_des = "Do you want to reload the portal?";
    public String remove_favorites = "Remove from favourites";
    public String resume = "Resume";
    /**
     * This long key is also matched letter for letter; a backend key that differs in any character
     * leaves the English default.
     */
    public String resume_plyaback_from_ast_position = "Resume playback from the last position";
    public String resume_to_watch = "Resume to watch";
    public String scan_code = "Scan the code";
    public String select_all = "Select all";
    public String select_categories_you_want_to_hide = "Select the categories you want to hide";
    public String series = "Series";
    public String settings = "Settings";
    public String sort_a_z = "A-Z";
    public String sort_z_a = "Z-A";
    public String stop_playback = "Stop playback";
    public String str_edit_playlist = "Edit playlist";
    public String str_playlist_uploaded_successfully = "Playlist uploaded successfully";
    public String str_update_playlist = "Update playlist";
    public String str_yes = "Yes";
    public String string_default = "Default";
    public String string_resolution = "Resolution";
    public String subtitle = "Subtitle";
    public String subtitle_settings = "Subtitle settings";
    public String time_format = "Time format";
    public String to_add_manage = "To add and manage playlists, visit the website";
    public String trailer = "Trailer";
    public String update_now = "Update now";
    public String user_incorrect = "Username or password incorrect";
    public String username = "Username";
    public String vlc_player = "VLC Player";
    public String want_external_player = "Do you want to use an external player?";
    public String xtreme_codes = "Xtream Codes";
    @SerializedName("12_hour_format")
    public String hour_format_12 = "12 hours";
    @SerializedName("24_hour_format")
    public String hour_format_24 = "24 hours";

    /**
     * The fields are public and have no setters, so a text changes only when a new WordModels is
     * parsed or a field is assigned directly.
     */
    public String getAccount() {
        return account;
    }

    public String getAccount_expired() {
        return account_expired;
    }

    public String getActivate_success() {
        return activate_success;
    }

    public String getAdd_m3u() {
        return add_m3u;
    }

    public String getAdd_playlist() {
        return add_playlist;
    }

    public String getAdd_to_favorite() {
        return add_to_favorite;
    }

    public String getAll() {
        return all;
    }

    public String getApp_is_up_to_date() {
        return app_is_up_to_date;
    }

    public String getApp_status() {
        return app_status;
    }

    public String getAudio_track() {
        return audio_track;
    }

    public String getAuto_update_2day() {
        return auto_update_2day;
    }

    public String getAuto_update_everyday() {
        return auto_update_everyday;
    }

    public String getAuto_update_everytime() {
        return auto_update_everytime;
    }

    public String getAutomatic() {
        return automatic;
    }

    public String getCancel() {
        return cancel;
    }

    public String getCant_add_this_movie() {
        return cant_add_this_movie;
    }

    public String getCatch_up() {
        return catch_up;
    }

    public String getChange_language() {
        return change_language;
    }

    public String getChange_playlist() {
        return change_playlist;
    }

    public String getChannel_added_to_fav() {
        return channel_added_to_fav;
    }

    public String getChannel_removed_from_fav() {
        return channel_removed_from_fav;
    }

    public String getClear_all() {
        return clear_all;
    }

    public String getClear_channel_header() {
        return clear_channel_header;
    }

    public String getClear_history_channels() {
        return clear_history_channels;
    }

    public String getClear_history_movies() {
        return clear_history_movies;
    }

    public String getClear_history_series() {
        return clear_history_series;
    }

    public String getClear_movie_header() {
        return clear_movie_header;
    }

    public String getClear_series_header() {
        return clear_series_header;
    }

    public String getConfirm_pass_cant_empty() {
        return confirm_pass_cant_empty;
    }

    public String getConfirm_pass_not_matched() {
        return confirm_pass_not_matched;
    }

    public String getConfirm_password() {
        return confirm_password;
    }

    public String getConnect() {
        return connect;
    }

    public String getCurrent_expired() {
        return current_expired;
    }

    public String getDevice_key() {
        return device_key;
    }

    public String getEdit() {
        return edit;
    }

    public String getEnter_m3u() {
        return enter_m3u;
    }

    public String getExit() {
        return exit;
    }

    public String getExit_description() {
        return exit_description;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getExternal_player() {
        return external_player;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getFill_screen() {
        return fill_screen;
    }

    public String getHide_live_category() {
        return hide_live_category;
    }

    public String getHide_series_category() {
        return hide_series_category;
    }

    public String getHide_vod_category() {
        return hide_vod_category;
    }

    public String getInstall_external_player() {
        return install_external_player;
    }

    public String getLive_sort() {
        return live_sort;
    }

    public String getLive_stream_format() {
        return live_stream_format;
    }

    public String getLive_tv() {
        return live_tv;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getMovies() {
        return movies;
    }

    public String getMx_player() {
        return mx_player;
    }

    public String getNet_pass() {
        return net_pass;
    }

    public String getNew_pass_cant_empty() {
        return new_pass_cant_empty;
    }

    public String getNew_pass_length() {
        return new_pass_length;
    }

    public String getNew_software_update_available() {
        return new_software_update_available;
    }

    public String getNo() {
        return no;
    }

    public String getNo_audio() {
        return no_audio;
    }

    public String getNo_connection() {
        return no_connection;
    }

    public String getNo_epg_avaliable() {
        return no_epg_avaliable;
    }

    public String getNo_episode() {
        return no_episode;
    }

    public String getNo_information() {
        return no_information;
    }

    public String getNo_recently_channels() {
        return no_recently_channels;
    }

    public String getNo_recently_movies() {
        return no_recently_movies;
    }

    public String getNo_recently_series() {
        return no_recently_series;
    }

    public String getNo_subtitle() {
        return no_subtitle;
    }

    public String getNo_trailer() {
        return no_trailer;
    }

    public String getOk() {
        return ok;
    }

    public String getParent_control() {
        return parent_control;
    }

    public String getParent_pass_cant_empty() {
        return parent_pass_cant_empty;
    }

    public String getParent_pass_changed() {
        return parent_pass_changed;
    }

    public String getPass_incorrect() {
        return pass_incorrect;
    }

    public String getPassword() {
        return password;
    }

    public String getPin_incorrect() {
        return pin_incorrect;
    }

    public String getPlay() {
        return play;
    }

    public String getPlay_back_error() {
        return play_back_error;
    }

    public String getPlay_back_error_description() {
        return play_back_error_description;
    }

    public String getPlayback_description() {
        return playback_description;
    }

    public String getPlaylist_is_loading() {
        return playlist_is_loading;
    }

    public String getPlaylist_name() {
        return playlist_name;
    }

    public String getPlaylist_protected() {
        return playlist_protected;
    }

    public String getPort() {
        return port;
    }

    public String getPortal_loaded_successfully() {
        return portal_loaded_successfully;
    }

    public String getPut_m3u_link() {
        return put_m3u_link;
    }

    public String getPut_password() {
        return put_password;
    }

    public String getPut_pin_code() {
        return put_pin_code;
    }

    public String getPut_username() {
        return put_username;
    }

    public String getRecent_channels_removed() {
        return recent_channels_removed;
    }

    public String getReload_portal() {
        return reload_portal;
    }

    public String getReload_portal_des() {
        return reload_portal_des;
    }

    public String getRemove_favorites() {
        return remove_favorites;
    }

    public String getResume() {
        return resume;
    }

    public String getResume_plyaback_from_ast_position() {
        return resume_plyaback_from_ast_position;
    }

    public String getResume_to_watch() {
        return resume_to_watch;
    }

    public String getScan_code() {
        return scan_code;
    }

    public String getSelect_all() {
        return select_all;
    }

    public String getSelect_categories_you_want_to_hide() {
        return select_categories_you_want_to_hide;
    }

    public String getSeries() {
        return series;
    }

    public String getSettings() {
        return settings;
    }

    public String getSort_a_z() {
        return sort_a_z;
    }

    public String getSort_z_a() {
        return sort_z_a;
    }

    public String getStop_playback() {
        return stop_playback;
    }

    public String getStr_edit_playlist() {
        return str_edit_playlist;
    }

    public String getStr_playlist_uploaded_successfully() {
        return str_playlist_uploaded_successfully;
    }

    public String getStr_update_playlist() {
        return str_update_playlist;
    }

    public String getStr_yes() {
        return str_yes;
    }

    public String getString_default() {
        return string_default;
    }

    public String getString_resolution() {
        return string_resolution;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_settings() {
        return subtitle_settings;
    }

    public String getTime_format() {
        return time_format;
    }

    public String getTo_add_manage() {
        return to_add_manage;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getUpdate_now() {
        return update_now;
    }

    public String getUser_incorrect() {
        return user_incorrect;
    }

    public String getUsername() {
        return username;
    }

    public String getVlc_player() {
        return vlc_player;
    }

    public String getWant_external_player() {
        return want_external_player;
    }

    public String getXtreme_codes() {
        return xtreme_codes;
    }

    /**
     * These two getters are named after the JSON key rather than the field, so get_12_hour_format
     * returns hour_format_12 and get_24_hour_format returns hour_format_24.
     */
    public String get_12_hour_format() {
        return hour_format_12;
    }

    public String get_24_hour_format() {
        return hour_format_24;
    }
}
