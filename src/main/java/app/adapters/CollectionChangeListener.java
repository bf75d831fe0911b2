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
        RealmBaseAdapter realmBaseadapter = adapter;
        Objects.requireNonNull(realmBaseadapter);
        OrderedCollectionChangeSet orderedCollectionChangeSet = changes;
        // An INITIAL change set gets one full refresh and no range calls.
        if (orderedCollectionChangeSet.getState() == OrderedCollectionChangeSet.State.INITIAL) {
            realmBaseadapter.notifyDataSetChanged();
            return;
        }
        // removed ranges are reported from the last one to the first
        OrderedCollectionChangeSet.Range[] deletions = orderedCollectionChangeSet.getDeletionRanges();
        // Going from the last range to the first keeps each start index valid, since removing rows
        // further down never shifts rows above them.
        for (int index = deletions.length - 1; index >= 0; index--) {
            OrderedCollectionChangeSet.Range range = deletions[index];
            int start = range.startIndex + 0;
            int count = range.length;
            realmBaseadapter.notifyItemRangeRemoved(start, count);
        }

        // These ranges are passed on only after every deletion, so their starts refer to the
        // shortened list.
        for (OrderedCollectionChangeSet.Range range : orderedCollectionChangeSet.getInsertionRanges()) {
            int start = range.startIndex + 0;
            int count = range.length;
            realmBaseadapter.notifyItemRangeInserted(start, count);
        }
        // listenerEnabled is set true in the only constructor, so this loop always runs.
        if (realmBaseadapter.listenerEnabled) {
            for (OrderedCollectionChangeSet.Range range : orderedCollectionChangeSet.getChangeRanges()) {
                int start = range.startIndex + 0;
                int count = range.length;
                realmBaseadapter.notifyItemRangeChanged(start, count);
            }
        }
    }
}
