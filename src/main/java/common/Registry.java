/*
 * Declares only an entry type, which reports its own position through getIndex.
 */
package common;

/** Mirrors an ExoPlayer registry whose entries know their index. */
public interface Registry {

    /** One registered entry. */
    interface Entry {
        int getIndex();
    }
}
