/*
 * Carries the generic List of Season type for Gson parsing.
 */
package app.ui.listeners;

import com.lanverex.player.models.Season;

import java.util.List;

class SeasonListTypeToken extends com.google.gson.reflect.TypeToken<List<Season>> {
    public SeasonListTypeToken() {
    }
}
