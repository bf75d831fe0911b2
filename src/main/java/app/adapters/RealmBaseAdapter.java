package app.adapters;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedRealmCollection;
import io.realm.log.RealmLog;
import io.realm.RealmModel;
import io.realm.RealmResults;

/*
   RealmBaseAdapter in base Adapter for RecyclerView with Realm as data source.
*/
public abstract class RealmBaseAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    /**
     * adapter's data set, {@code null} by default.
     */
    public OrderedRealmCollection<T> collection;

    /**
     * Set true in the only constructor, so the listener branches below always run.
     */
    public final boolean autoUpdate;

    public final boolean listenerEnabled;
    public final CollectionChangeListener listener;

    /**
     * Creates an adapter using a {@link OrderedRealmCollection} as its data source.
     * {@link #updateCollection(OrderedRealmCollection)} can be used to change the adapter content.
     *
     * @param data The {@link OrderedRealmCollection} to use as a data source.
     */
    public RealmBaseAdapter(OrderedRealmCollection<T> data) {
        // supply automatic Realm change tracking only for managed collections.
        if (data == null || data.isManaged()) {
            this.autoUpdate = true;
            this.collection = data;
            this.listener = new CollectionChangeListener(this);
            this.listenerEnabled = true;
            return;
        }
        // Reached only for a non-null collection whose isManaged() is false; a null collection is accepted
        // so the adapter can start empty.
        throw new IllegalStateException("Only use this adapter with managed RealmCollection, "
                + "for un-managed lists you can just use the BaseRecyclerViewAdapter");
    }

    // subscribes to the current collection
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Nothing is subscribed while there is no valid collection; updateCollection subscribes
        // later.
        if (autoUpdate && hasCollection()) {
            addListener(collection);
        }
    }

    // unsubscribes from the current collection
    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (autoUpdate && hasCollection()) {
            removeListener(collection);
        }
    }

    /**
     * Returns {@code true} if the adapter already has a collection and {@code false} if not.
     *
     * @return {@code true} if the adapter has a collection and {@code false} if not.
     */
    public final boolean hasCollection() {
        return collection != null && collection.isValid();
    }

    /**
     * Updates the backing collection for this adapter.
     *
     * @param data Updates collection for this adapter or {@code null} if backing data should be removed.
     */
    public final void updateCollection(OrderedRealmCollection<T> data) {
        // The listener comes off the old collection before the field is replaced, so the old one
        // stops sending change sets here. The new collection gets the listener even if
        // hasCollection would be false for it.
        if (autoUpdate) {
            if (hasCollection()) {
                removeListener(collection);
            }
            if (data != null) {
                addListener(data);
            }
        }
        collection = data;
        notifyDataSetChanged();
    }

    public final void addListener(OrderedRealmCollection<T> data) {
        // Only RealmResults collections can take the listener; any other type throws, so updateCollection
        // fails before collection is reassigned, with the old listener already removed.
        if (data instanceof RealmResults) {
            RealmResults<T> results = (RealmResults<T>) data;
            if (listener == null) {
                throw new IllegalArgumentException("Listener should not be null");
            }
            results.addChangeListener(listener);
        } else if (data instanceof io.realm.RealmList) {
            // this collection type ends in an IllegalStateException (unmanaged list)
            ((io.realm.RealmList<T>) data).addChangeListener(listener);
        } else {
            throw new IllegalArgumentException(android.support.v4.media.AppHelpers.newBuilder("RealmCollection not supported: ")
                    .append(data.getClass()).toString());
        }
    }

    public final void removeListener(OrderedRealmCollection<T> data) {
        if (data instanceof RealmResults) {
            RealmResults<T> results = (RealmResults<T>) data;
            if (listener == null) {
                throw new IllegalArgumentException("Listener should not be null");
            }
            // When isClosed() is true only a warning is logged; the removal still goes ahead.
            if (results.getRealm().isClosed()) {
                RealmLog.warn("Calling removeChangeListener on a closed Realm %s, make sure to close all listeners before closing the Realm.",
                        results.getRealm().getConfiguration().getPath());
            }
            results.removeChangeListener(listener);
        } else if (data instanceof io.realm.RealmList) {
            // this collection type ends in an IllegalStateException (unmanaged list)
            ((io.realm.RealmList<T>) data).removeChangeListener(listener);
        } else {
            throw new IllegalArgumentException(android.support.v4.media.AppHelpers.newBuilder("RealmCollection not supported: ")
                    .append(data.getClass()).toString());
        }
    }

    /**
     * Returns the item at the given index, or {@code null} if the index is past the end
     * or there is no valid collection.
     *
     * @return The item at the index or {@code null}.
     */
    public final T getItem(int index) {
        // A negative index throws, but an index at or past the end returns null; e.g. with size 3,
        // index 3 gives null.
        if (index < 0) {
            throw new IllegalArgumentException("Only indexes >= 0 are allowed. Input was: " + index);
        } else if (collection != null && index >= collection.size()) {
            return null;
        } else {
            // Null also comes back when there is no collection or it fails hasCollection.
            return hasCollection() ? collection.get(index) : null;
        }
    }

    /**
     * Returns the size of the dataset, or 0 without a valid collection.
     *
     * @return size of the dataset.
     */
    @Override
    public final int getItemCount() {
        // Uses the same check as getItem, so an invalid collection shows as an empty list.
        return hasCollection() ? collection.size() : 0;
    }
}
