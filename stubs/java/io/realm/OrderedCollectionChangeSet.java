/*
 * STAND-IN for Realm's io.realm.OrderedCollectionChangeSet (see Realm.java). The stand-in runs
 * queries again instead of tracking rows, so it only sends INITIAL change sets, whose range lists
 * are empty (a listener refreshes everything).
 */
package io.realm;

/**
 * What changed in live results: a state and the deleted, inserted and changed index ranges.
 */
public class OrderedCollectionChangeSet {

    /** INITIAL asks for a full refresh; UPDATE carries ranges; ERROR reports a failure. */
    public enum State {
        INITIAL, UPDATE, ERROR
    }

    /** A run of indexes: the first one and how many. */
    public static class Range {
        public final int startIndex;
        public final int length;

        public Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }
    }

    private static final Range[] NONE = new Range[0];
    private final State state;

    public OrderedCollectionChangeSet(State state) {
        this.state = state;
    }

    /** The kind of change set. */
    public State getState() {
        return state;
    }

    /** The deleted ranges, in the old list's indexes (none here). */
    public Range[] getDeletionRanges() {
        // Always empty, whatever the state, unlike Realm, whose UPDATE change sets list the
        // deleted, inserted and changed ranges.
        return NONE;
    }

    /** The inserted ranges, in the new list's indexes (none here). */
    public Range[] getInsertionRanges() {
        return NONE;
    }

    /** The changed ranges, in the new list's indexes (none here). */
    public Range[] getChangeRanges() {
        return NONE;
    }
}
