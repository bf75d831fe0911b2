package app.sync;

/**
 * The base of the screens that load playlists (home, playlists, settings, launcher): the playlist
 * loader of {@link MainPresenter}, under the name those screens extend.
 */
public class BaseSettingsActivity extends MainPresenter {
}
