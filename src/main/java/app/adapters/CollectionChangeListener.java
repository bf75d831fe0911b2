/*
 * Forwards Realm change sets for an ordered collection to a RealmBaseAdapter as RecyclerView
 * notifications. RealmBaseAdapter registers it through addListener. An initial set triggers one
 * full refresh. Later sets are applied as removals, then insertions, then in-place changes.
 */
package app.adapters;

import java.util.Objects;

import io.realm.OrderedCollectionChangeSet;

public final class CollectionChangeListener implements io.realm.OrderedRealmCollectionChangeListener {
    public final RealmBaseAdapter adapter;

    public CollectionChangeListener(RealmBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChange(Object collection, OrderedCollectionChangeSet changes) {
        Objects.requireNonNull(adapter);
        // An INITIAL change set gets one full refresh and no range calls.
        if (changes.getState() == OrderedCollectionChangeSet.State.INITIAL) {
            adapter.notifyDataSetChanged();
            return;
        }
        // removed ranges are reported from the last one to the first
        OrderedCollectionChangeSet.Range[] deletions = changes.getDeletionRanges();
        // Going backwards keeps earlier indexes valid. With removals at 2 and 5, removing 5 first
        // leaves index 2 pointing at the same row.
        for (int index = deletions.length - 1; index >= 0; index--) {
            OrderedCollectionChangeSet.Range range = deletions[index];
            int start = range.startIndex + 0;
            int count = range.length;
            adapter.notifyItemRangeRemoved(start, count);
        }

        for (OrderedCollectionChangeSet.Range range : changes.getInsertionRanges()) {
            int start = range.startIndex + 0;
            int count = range.length;
            adapter.notifyItemRangeInserted(start, count);
        }
        // In-place change ranges are forwarded only when the adapter's listenerEnabled flag is
        // set, which RealmBaseAdapter's constructor does.
        if (adapter.listenerEnabled) {
            for (OrderedCollectionChangeSet.Range range : changes.getChangeRanges()) {
                int start = range.startIndex + 0;
                int count = range.length;
                adapter.notifyItemRangeChanged(start, count);
            }
        }
    }
}
