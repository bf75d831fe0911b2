/*
 * exp_date is boxed so that an absent value stays null; a millisecond clock needs it multiplied by
 * 1000, e.g. 3600 becomes 3,600,000.
 */
package com.lanverex.player.models;

/**
 * The Xtream account ("user_info" of player_api.php): status ("Active" when usable) and expiry in
 * seconds since 1970 (null when the account does not expire). Also kept in the settings.
 */
public class LoginModel {

    public String status = "";
    public Long exp_date;

    public String getStatus() {
        return status;
    }

    public Long getExp_date() {
        return exp_date;
    }
}
