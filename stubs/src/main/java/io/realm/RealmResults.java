// Stand-in for Realm (io.realm.RealmResults): the objects a query found, written from the project's callers.
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The matches of a query at the time it ran, in stored order until sorted. Deleting through the
 * results removes the objects from the file and from these results; {@link #asFlowable()} runs the
 * query again after each committed write.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Callable<List<E>> source;
    private final List<E> items;

    RealmResults(Realm realm, Class<E> clazz, Callable<List<E>> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        this.items = load(source);
    }

    private static <E> List<E> load(Callable<List<E>> source) {
        try {
            return new ArrayList<>(source.call());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isLoaded() {
        return true;
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** A new result sorted by the field, nulls first in ascending order; equal values keep their order. */
    public RealmResults<E> sort(String fieldName, final Sort sortOrder) {
        final Field field = RealmStore.field(clazz, fieldName);
        final Callable<List<E>> unsorted = source;
        return new RealmResults<>(realm, clazz, new Callable<List<E>>() {
            @Override
            public List<E> call() throws Exception {
                List<E> list = new ArrayList<>(unsorted.call());
                Comparator<E> order = new Comparator<E>() {
                    @Override
                    public int compare(E a, E b) {
                        return RealmQuery.compareValues(RealmStore.get(field, a), RealmStore.get(field, b));
                    }
                };
                Collections.sort(list, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(order) : order);
                return list;
            }
        });
    }

    public void deleteFromRealm(int location) {
        E object = items.get(location);
        Realm.checkWriting(realm.store);
        realm.store.delete(Collections.singletonList(object));
        items.remove(location);
    }

    public boolean deleteFirstFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        deleteFromRealm(0);
        return true;
    }

    public boolean deleteLastFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        deleteFromRealm(items.size() - 1);
        return true;
    }

    public boolean deleteAllFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        Realm.checkWriting(realm.store);
        realm.store.delete(items);
        items.clear();
        return true;
    }

    /** Emits these results now and the query's fresh results after each committed write, until the Realm closes. */
    public Flowable<RealmResults<E>> asFlowable() {
        final RealmResults<E> first = this;
        return Flowable.create(new FlowableOnSubscribe<RealmResults<E>>() {
            @Override
            public void subscribe(final FlowableEmitter<RealmResults<E>> emitter) {
                emitter.onNext(first);
                final Runnable registered = realm.addChangeListener(new Runnable() {
                    @Override
                    public void run() {
                        if (!emitter.isCancelled() && !realm.isClosed()) {
                            emitter.onNext(new RealmResults<>(realm, clazz, source));
                        }
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        realm.removeChangeListener(registered);
                    }
                });
            }
        }, BackpressureStrategy.LATEST);
    }
}
