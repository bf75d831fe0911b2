/*
 * A plain mutable record. name, logo and group start as empty strings, so readers need no null
 * checks for them, while url stays null until the parser sets it.
 */
package app.streams;

/**
 * One entry of a downloaded M3U playlist: the #EXTINF name, logo (tvg-logo) and group
 * (group-title), and the stream URL on the line after it.
 */
public class StreamItem {

    public String name = "";
    public String logo = "";
    public String group = "";
    public String url;
}
