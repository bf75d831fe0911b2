package app.data;

/**
 * Told when a write to the store has been applied (favourite, recent or resume changes), so the
 * screen can refresh what shows it.
 */
public interface ActionListener {

    /** Called on the main thread after the write. */
    void onRefresh();
}
