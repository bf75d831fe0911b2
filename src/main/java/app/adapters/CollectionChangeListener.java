package app.adapters;

import java.util.Objects;

import app.collections.CollectionChangeSet;

public final class CollectionChangeListener implements io.realm.y_2 {
    public final RealmBaseAdapter adapter;

    public CollectionChangeListener(RealmBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void a(Object collection, io.realm.x_2 changes) {
        RealmBaseAdapter realmBaseadapter = adapter;
        Objects.requireNonNull(realmBaseadapter);
        CollectionChangeSet orderedCollectionChangeSet = (CollectionChangeSet) changes;
        // A change set with state 1 gets one full refresh and no range calls.
        if (orderedCollectionChangeSet.state == 1) {
            realmBaseadapter.notifyDataSetChanged();
            return;
        }
        // removed ranges are reported from the last one to the first
        io.realm.x_2.a_2[] deletions = orderedCollectionChangeSet.a();
        // Going from the last range to the first keeps each start index valid, since removing rows
        // further down never shifts rows above them.
        for (int index = deletions.length - 1; index >= 0; index--) {
            io.realm.x_2.a_2 range = deletions[index];
            int start = range.a + 0;
            int count = range.b;
            realmBaseadapter.a.e(start, count);
        }

        // These ranges are passed on only after every deletion, so their starts refer to the
        // shortened list.
        for (io.realm.x_2.a_2 range : orderedCollectionChangeSet.b()) {
            int start = range.a + 0;
            int count = range.b;
            realmBaseadapter.a.d(start, count);
        }
        // listenerEnabled is set true in the only constructor, so this loop always runs.
        if (realmBaseadapter.listenerEnabled) {
            for (io.realm.x_2.a_2 range : orderedCollectionChangeSet.c()) {
                int start = range.a + 0;
                int count = range.b;
                realmBaseadapter.a.c(start, count);
            }
        }
    }
}
