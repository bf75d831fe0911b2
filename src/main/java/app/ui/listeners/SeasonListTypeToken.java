package app.ui.listeners;

import com.lanverex.player.models.Season;

import java.util.List;

/**
 * Carries the List<Season> type used when parsing the "seasons" array.
 */
class SeasonListTypeToken extends v6.a_2<List<Season>> {
    public SeasonListTypeToken() {
    }
}
