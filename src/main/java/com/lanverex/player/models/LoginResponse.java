/*
 * The field has no default, so a missing user_info key also leaves null; check it before reading.
 */
package com.lanverex.player.models;

/**
 * The Xtream player_api.php login answer; user_info is null when the login is refused.
 */
public class LoginResponse {

    public LoginModel user_info;

    public LoginModel getUser_info() {
        return user_info;
    }
}
