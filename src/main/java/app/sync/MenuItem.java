/*
 * Holds one settings-menu tile as three public fields: its label, the id a click handler switches
 * on, and a drawable icon.
 */
package app.sync;

/**
 * One tile of the settings menu: its label, the id its click handler switches on, and its icon
 * (a drawable resource).
 */
public class MenuItem {

    public String title;
    public int id;
    public int icon;

    public MenuItem(String title, int id, int icon) {
        this.title = title;
        this.id = id;
        this.icon = icon;
    }
}
