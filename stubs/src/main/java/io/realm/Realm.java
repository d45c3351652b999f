// Stand-in for Realm (io.realm.Realm): an in-memory database kept for the life of the process, written from the project's callers.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * One open instance of a Realm file. Every instance of the same file name shares one
 * {@link RealmStore}, so what one screen, widget or service stores the others find. Writes happen
 * inside a transaction; a cancelled transaction leaves the file as it was.
 */
public class Realm implements Closeable {

    private static final String TAG = "Realm";
    private static Context applicationContext;

    private final RealmConfiguration configuration;
    final RealmStore store;
    private RealmStore.Snapshot transaction;
    private boolean closed;
    private final List<Runnable> listeners = new ArrayList<>();

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    /** Must run before any configuration is built; the files live in this context's files directory. */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static synchronized Context applicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext;
    }

    /**
     * Opens the file the configuration names. A file last written with an older schema version
     * is brought up to date by the configuration's migration, or emptied when it asks for that.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        RealmStore store = RealmStore.open(configuration.getPath());
        synchronized (store) {
            if (store.schemaVersion < 0) {
                store.schemaVersion = configuration.getSchemaVersion();
            } else if (store.schemaVersion < configuration.getSchemaVersion()) {
                if (configuration.getMigration() != null) {
                    configuration.getMigration().migrate(new DynamicRealm(store), store.schemaVersion, configuration.getSchemaVersion());
                } else if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    store.clear();
                }
                store.schemaVersion = configuration.getSchemaVersion();
            }
        }
        return new Realm(configuration, store);
    }

    // ---- transactions -------------------------------------------------------------------------

    public void beginTransaction() {
        checkOpen();
        if (transaction != null) {
            throw new IllegalStateException("The Realm is already in a write transaction for " + store.name);
        }
        store.writeLock.lock();
        transaction = store.snapshot();
    }

    public void commitTransaction() {
        checkInTransaction();
        try {
            store.adoptLinked();
        } finally {
            transaction = null;
            store.writeLock.unlock();
        }
        store.notifyChanged();
    }

    public void cancelTransaction() {
        checkInTransaction();
        try {
            store.restore(transaction);
        } finally {
            transaction = null;
            store.writeLock.unlock();
        }
    }

    public boolean isInTransaction() {
        return transaction != null;
    }

    /** Runs the transaction and commits it; if it throws, the writes are cancelled and the error passed on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        executeTransactionAsync(transaction, null, onError);
    }

    /**
     * The transaction runs on its own instance of the same file; its result is reported on the
     * looper of the calling thread (at once on a thread without one), unless this instance has
     * been closed by then.
     */
    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        checkOpen();
        Throwable failure = null;
        Realm background = new Realm(configuration, store);
        try {
            background.executeTransaction(transaction);
        } catch (RuntimeException | Error e) {
            failure = e;
        } finally {
            background.close();
        }
        final Throwable error = failure;
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                if (error == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(error);
                } else {
                    Log.e(TAG, "Async transaction failed", error);
                }
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(report);
        } else {
            report.run();
        }
    }

    // ---- objects ------------------------------------------------------------------------------

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        if (RealmStore.primaryKey(clazz) != null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = RealmStore.instantiate(clazz);
        store.add(object);
        return object;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field pk = RealmStore.primaryKey(clazz);
        if (pk == null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has no primary key.");
        }
        Object value = RealmStore.coerce(pk.getType(), primaryKeyValue);
        synchronized (store) {
            if (store.findByPrimaryKey(clazz, pk, value) != null) {
                throw new RealmException("Primary key value already exists: " + value);
            }
            E object = RealmStore.instantiate(clazz);
            RealmStore.set(pk, object, value);
            store.add(object);
            return object;
        }
    }

    /** A managed copy of the object and of the objects it links; the given object stays as it is. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        return store.copyIn(object, false, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /** As copyToRealm, but an object with the same primary key is updated in place. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        return store.copyIn(object, true, new IdentityHashMap<RealmObject, RealmObject>());
    }

    public void insert(RealmObject object) {
        copyToRealm(object);
    }

    // ---- life cycle ---------------------------------------------------------------------------

    public boolean isClosed() {
        return closed;
    }

    /** Closes this instance: an open transaction is cancelled and its live queries stop. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (transaction != null) {
            cancelTransaction();
        }
        synchronized (listeners) {
            for (Runnable listener : listeners) {
                store.removeChangeListener(listener);
            }
            listeners.clear();
        }
        closed = true;
    }

    Runnable addChangeListener(Runnable listener) {
        Runnable registered = store.addChangeListener(listener);
        synchronized (listeners) {
            listeners.add(registered);
        }
        return registered;
    }

    void removeChangeListener(Runnable registered) {
        store.removeChangeListener(registered);
        synchronized (listeners) {
            listeners.remove(registered);
        }
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (transaction == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    static void checkWriting(RealmStore store) {
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
