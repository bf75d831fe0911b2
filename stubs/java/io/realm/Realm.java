/*
 * STAND-IN for Realm (io.realm.Realm of realm-android), whose native library does not load on the
 * JVM. It is not Realm's code: an in-memory store with one table (a list of objects) per model
 * class, holding the members the app calls. Queries read the models' Java fields by reflection;
 * stored objects are the inserted objects themselves, so a setter called inside a transaction
 * changes the stored row. Nothing is written to disk: Realm.init starts an empty store.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database: tables of model objects, write transactions, and the live results that are told
 * after each commit.
 */
public final class Realm {

    /**
     * A write run inside a transaction.
     */
    public interface Transaction {
        /** Makes the changes; the realm given is the one the transaction runs on. */
        void execute(Realm realm);

        /**
         * Told on the main thread once an asynchronous transaction has been applied.
         */
        interface OnSuccess {
            void onSuccess();
        }
    }

    /** The context given to {@link #init}; null before it. */
    private static Context applicationContext;
    /** The configuration {@link #getDefaultInstance} opens. */
    private static RealmConfiguration defaultConfiguration;
    /** The one open default realm, shared by every thread (the stand-in has no thread copies). */
    private static Realm defaultInstance;

    /** The configuration this realm was opened with. */
    private final RealmConfiguration configuration;
    /** One list of stored objects per model class; guarded by itself. */
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    /** Results with change listeners, told after each commit; guarded by {@link #tables}. */
    private final List<RealmResults<?>> observed = new ArrayList<>();
    /** Serialises write transactions, as Realm allows one writer at a time. */
    private final Object writeLock = new Object();
    /** Raised by every change, so results know when to run their query again. */
    private volatile long version;
    /** Set when a new store replaces this one (Realm.init); a closed realm is not used again. */
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Starts the store, as at process start: any realm opened before is closed and the next
     * {@link #getDefaultInstance} opens an empty one.
     */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
        // Realm.init only prepares the library and leaves stored data and open instances alone;
        // here the open realm is marked closed and dropped, so the next getDefaultInstance starts
        // empty.
        if (defaultInstance != null) {
            defaultInstance.closed = true;
            defaultInstance = null;
        }
    }

    /** The application context given to {@link #init}. */
    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    /** Sets the configuration that {@link #getDefaultInstance} opens. */
    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /** The realm of the default configuration; {@link #init} must have run. */
    public static synchronized Realm getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        if (defaultInstance == null || defaultInstance.configuration != defaultConfiguration) {
            defaultInstance = new Realm(defaultConfiguration);
        }
        return defaultInstance;
    }

    /** The configuration this realm was opened with. */
    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /** True once {@link #init} has replaced this realm with a new store. */
    public boolean isClosed() {
        return closed;
    }

    /** A query over the stored objects of the class. */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Stores the objects, each in the table of its own class. */
    public void insert(Collection<? extends RealmModel> objects) {
        // No write transaction is needed here, unlike Realm, whose insert throws
        // IllegalStateException outside one.
        synchronized (tables) {
            for (RealmModel object : objects) {
                tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
            }
            version++;
        }
    }

    /**
     * Runs the transaction now, then tells the live results with listeners that the data changed.
     * An exception from the transaction reaches the caller; the changes made before it stay.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (writeLock) {
            try {
                transaction.execute(this);
            } finally {
                // The commit runs even when execute throws, unlike Realm, which cancels the
                // transaction and discards its changes before rethrowing.
                commit();
            }
        }
    }

    /**
     * Applies the transaction later, on the main thread, and then calls onSuccess there. Nothing
     * has changed yet when this returns, as with Realm, where the write runs in the background.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        new Handler(Looper.getMainLooper()).post(() -> {
            executeTransaction(transaction);
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        });
    }

    /**
     * Marks the data changed and posts each observed result's listeners to the main thread, where
     * Realm delivers change notifications.
     */
    private void commit() {
        List<RealmResults<?>> toNotify;
        synchronized (tables) {
            version++;
            toNotify = new ArrayList<>(observed);
        }
        if (toNotify.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (RealmResults<?> results : toNotify) {
                results.notifyListeners();
            }
        });
    }

    /** The current change count; results compare it with the one they were computed at. */
    long version() {
        return version;
    }

    /** A copy of the stored objects of the class, taken under the store's lock. */
    List<Object> rows(Class<?> clazz) {
        synchronized (tables) {
            List<Object> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        }
    }

    /** Removes these objects (compared by identity) from the table of the class. */
    void delete(Class<?> clazz, Collection<?> objects) {
        synchronized (tables) {
            List<Object> table = tables.get(clazz);
            if (table != null) {
                Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
                gone.addAll(objects);
                table.removeIf(gone::contains);
            }
            version++;
        }
    }

    /** Adds or removes results from the set told after each commit. */
    void observe(RealmResults<?> results, boolean observe) {
        synchronized (tables) {
            observed.removeIf(r -> r == results);
            if (observe) {
                observed.add(results);
            }
        }
    }
}
