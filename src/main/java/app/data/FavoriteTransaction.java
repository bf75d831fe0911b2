/*
 * A Realm transaction object whose execute runs inside the write and sets the flag on every live
 * channel row with the given name.
 */
package app.data;

import com.lanverex.player.models.EPGChannel;

import io.realm.Realm;

/**
 * Sets or clears the favourite flag of the live channels with a name (the live screen's favourite
 * toggle). Mode names the table; 0, live channels, is the one the app writes through this class.
 */
public final class FavoriteTransaction implements Realm.Transaction {

    public final String name;
    public final boolean favorite;
    public final int mode;

    public FavoriteTransaction(String name, boolean favorite, int mode) {
        this.name = name;
        this.favorite = favorite;
        this.mode = mode;
    }

    @Override
    public void execute(Realm realm) {
        // mode is not read here: every EPGChannel row with this exact name is updated, so a
        // channel listed under several categories changes together.
        for (EPGChannel channel : realm.where(EPGChannel.class).equalTo("name", name).findAll()) {
            channel.setIs_favorite(favorite);
        }
    }
}
