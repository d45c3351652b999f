// Stand-in for Realm (io.realm.RealmObject): base of the stored models, written from the project's callers.
package io.realm;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * A model object is managed while it is in a file's table ({@link #store} set): queries find it
 * and its changes stay. It is unmanaged before it is stored and after it is deleted.
 */
public abstract class RealmObject {

    transient RealmStore store;

    /** Deletes this object from its file; must run inside a write transaction. */
    public final void deleteFromRealm() {
        RealmStore owner = store;
        if (owner == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        Realm.checkWriting(owner);
        owner.delete(java.util.Collections.singletonList(this));
    }

    /**
     * Emits this object now and again after each committed write to its file; fails once the
     * object has been deleted.
     */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Flowable<E> asFlowable() {
        final RealmStore owner = store;
        if (owner == null) {
            throw new IllegalArgumentException("Cannot create Observables from unmanaged RealmObjects");
        }
        final E self = (E) this;
        return Flowable.create(new FlowableOnSubscribe<E>() {
            @Override
            public void subscribe(final FlowableEmitter<E> emitter) {
                emitter.onNext(self);
                final Runnable registered = owner.addChangeListener(new Runnable() {
                    @Override
                    public void run() {
                        if (emitter.isCancelled()) {
                            return;
                        }
                        if (store == owner) {
                            emitter.onNext(self);
                        } else {
                            emitter.onError(new IllegalStateException("The object was deleted from its Realm."));
                        }
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        owner.removeChangeListener(registered);
                    }
                });
            }
        }, BackpressureStrategy.LATEST);
    }
}
