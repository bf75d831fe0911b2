/*
 * The default Info means a missing "info" key still yields empty strings.
 */
package com.lanverex.player.models;

/**
 * The Xtream get_vod_info answer: the movie's info.
 */
public class MovieInfoResponse {

    public Info info = new Info();

    public Info getInfo() {
        return info;
    }
}
