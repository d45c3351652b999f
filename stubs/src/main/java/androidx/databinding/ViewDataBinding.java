// Stand-in for AndroidX data binding (androidx.databinding.ViewDataBinding): the base of the generated *Binding classes, written from the project's callers.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A generated binding finds its views once ({@link #mapBindings}), then runs its expressions in
 * {@link #executeBindings()} whenever bindings are pending. An observed field (an Observable or,
 * with a lifecycle owner, a LiveData) that changes marks its expressions dirty and asks for a
 * rebind, which runs on the main thread once the root is attached and the owner started.
 */
public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {

    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";
    private static final Map<View, ViewDataBinding> ROOTS = Collections.synchronizedMap(new WeakHashMap<View, ViewDataBinding>());

    private final View root;
    private final FieldListener[] localFieldObservers;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ViewDataBinding containingBinding;
    private LifecycleOwner lifecycleOwner;
    private LifecycleEventObserver onStartListener;
    private boolean pendingRebind;
    private boolean executingPendingBindings;
    private boolean registeringLiveData;

    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            if (!root.isAttachedToWindow()) {
                root.removeOnAttachStateChangeListener(rootAttached);
                root.addOnAttachStateChangeListener(rootAttached);
                return;
            }
            executePendingBindings();
        }
    };

    private final View.OnAttachStateChangeListener rootAttached = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            rebindRunnable.run();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    /**
     * This stub neither keeps the component nor checks the calling thread, unlike the library,
     * which stores the component for the bindings and throws IllegalStateException when the thread
     * has no Looper.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.localFieldObservers = new FieldListener[localFieldCount];
    }

    // ---- what the generated classes implement ------------------------------------------------

    protected abstract void executeBindings();

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    // ---- running the bindings ----------------------------------------------------------------

    @Override
    public View getRoot() {
        return root;
    }

    /** Runs the pending expressions now (from the outermost binding when this one is included). */
    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (executingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executingPendingBindings = true;
        try {
            // No OnRebindCallback is told before or after this, and none can halt it, unlike the
            // library, whose registered rebind callbacks may stop a rebind and are told once it
            // finishes.
            executeBindings();
        } finally {
            executingPendingBindings = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /** Schedules the pending expressions; an owner that is not yet started runs them when it starts. */
    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        LifecycleOwner owner = lifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        // This stub always posts to the main Handler, unlike the library, which on API 16 and
        // later waits for the next frame through a Choreographer frame callback.
        mainHandler.post(rebindRunnable);
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.containingBinding = this;
        }
    }

    // ---- lifecycle ---------------------------------------------------------------------------

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /** LiveData fields are observed for this owner, and pending bindings run when it starts. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (this.lifecycleOwner == lifecycleOwner) {
            return;
        }
        if (this.lifecycleOwner != null && onStartListener != null) {
            this.lifecycleOwner.getLifecycle().removeObserver(onStartListener);
        }
        this.lifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (onStartListener == null) {
                onStartListener = new OnStartListener(this);
            }
            lifecycleOwner.getLifecycle().addObserver(onStartListener);
        }
        for (FieldListener listener : localFieldObservers) {
            if (listener instanceof LiveDataListener) {
                ((LiveDataListener) listener).setLifecycleOwner(lifecycleOwner);
            }
        }
    }

    private static final class OnStartListener implements LifecycleEventObserver {
        private final WeakReference<ViewDataBinding> binding;

        OnStartListener(ViewDataBinding binding) {
            this.binding = new WeakReference<>(binding);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            ViewDataBinding b = binding.get();
            if (event == Lifecycle.Event.ON_START && b != null) {
                b.executePendingBindings();
            }
        }
    }

    // ---- observed fields ---------------------------------------------------------------------

    private abstract static class FieldListener {
        final WeakReference<ViewDataBinding> binding;
        final int localFieldId;

        FieldListener(ViewDataBinding binding, int localFieldId) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
        }

        abstract Object target();

        abstract void unregister();

        void changed(Object sender, int fieldId) {
            ViewDataBinding b = binding.get();
            if (b == null) {
                unregister();
            } else {
                b.handleFieldChange(localFieldId, sender, fieldId);
            }
        }
    }

    private static final class PropertyListener extends FieldListener {
        private final Observable observable;
        private final Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (sender == observable) {
                    changed(sender, propertyId);
                }
            }
        };

        PropertyListener(ViewDataBinding binding, int localFieldId, Observable observable) {
            super(binding, localFieldId);
            this.observable = observable;
            observable.addOnPropertyChangedCallback(callback);
        }

        @Override
        Object target() {
            return observable;
        }

        @Override
        void unregister() {
            observable.removeOnPropertyChangedCallback(callback);
        }
    }

    private static final class LiveDataListener extends FieldListener implements Observer<Object> {
        private final LiveData<?> liveData;
        private LifecycleOwner owner;

        LiveDataListener(ViewDataBinding binding, int localFieldId, LiveData<?> liveData, LifecycleOwner owner) {
            super(binding, localFieldId);
            this.liveData = liveData;
            setLifecycleOwner(owner);
        }

        void setLifecycleOwner(LifecycleOwner newOwner) {
            if (owner != null) {
                liveData.removeObserver(this);
            }
            owner = newOwner;
            if (newOwner != null) {
                liveData.observe(newOwner, this);
            }
        }

        @Override
        public void onChanged(Object value) {
            changed(liveData, 0);
        }

        @Override
        Object target() {
            return liveData;
        }

        @Override
        void unregister() {
            liveData.removeObserver(this);
        }
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (registeringLiveData) {
            return;
        }
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /** Observes the field under its local id; returns true when the observed object changed. */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        if (observable == null) {
            return unregisterFrom(localFieldId);
        }
        FieldListener current = localFieldObservers[localFieldId];
        if (current != null && current.target() == observable) {
            return false;
        }
        unregisterFrom(localFieldId);
        localFieldObservers[localFieldId] = new PropertyListener(this, localFieldId, observable);
        return true;
    }

    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        registeringLiveData = true;
        try {
            if (observable == null) {
                return unregisterFrom(localFieldId);
            }
            FieldListener current = localFieldObservers[localFieldId];
            if (current != null && current.target() == observable) {
                return false;
            }
            unregisterFrom(localFieldId);
            localFieldObservers[localFieldId] = new LiveDataListener(this, localFieldId, observable, lifecycleOwner);
            return true;
        } finally {
            registeringLiveData = false;
        }
    }

    private boolean unregisterFrom(int localFieldId) {
        FieldListener listener = localFieldObservers[localFieldId];
        if (listener == null) {
            return false;
        }
        listener.unregister();
        localFieldObservers[localFieldId] = null;
        return true;
    }

    // ---- finding the views -------------------------------------------------------------------

    /** Remembers that this view is this binding's root (DataBindingUtil.getBinding finds it). */
    protected void setRootTag(View view) {
        // The binding is kept in a weak map keyed by the view, unlike the library, which stores it
        // as a tag on the view under its own resource id.
        ROOTS.put(view, this);
    }

    static ViewDataBinding getBinding(View view) {
        return view != null ? ROOTS.get(view) : null;
    }

    /** The layouts included under binding slots: slot -> included layout names, their slots and ids. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /**
     * The views of a layout by slot: the root (tag "layout/..._0") in slot 0, a view tagged
     * "binding_N" in slot N, a view whose id viewsWithIds names in that slot, and an included
     * layout's binding in the slot its includes entry gives.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object tag = view.getTag();
        String tagString = tag instanceof String ? (String) tag : null;
        int slot = -1;
        if (isRoot && tagString != null && tagString.startsWith(LAYOUT_TAG_PREFIX)) {
            // This stub puts a root tagged "layout..." in slot 0 whatever follows it, unlike the
            // library, which reads the number after the last underscore as the slot and leaves the
            // root unbound when no number is there.
            slot = 0;
        } else if (tagString != null && tagString.startsWith(BINDING_TAG_PREFIX)) {
            slot = Integer.parseInt(tagString.substring(BINDING_TAG_PREFIX.length()));
        }
        if (slot >= 0) {
            if (bindings[slot] == null) {
                bindings[slot] = view;
            }
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int idSlot = viewsWithIds.get(view.getId(), -1);
            if (idSlot >= 0 && bindings[idSlot] == null) {
                bindings[idSlot] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (!bindIncluded(bindingComponent, child, slot, bindings, includes)) {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    /** An included layout's root under a slot with includes gets its own binding, stored in its slot. */
    private static boolean bindIncluded(DataBindingComponent bindingComponent, View child, int parentSlot,
                                        Object[] bindings, IncludedLayouts includes) {
        if (includes == null || parentSlot < 0 || includes.layouts[parentSlot] == null) {
            return false;
        }
        Object tag = child.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith(LAYOUT_TAG_PREFIX + "/")) {
            return false;
        }
        String tagString = (String) tag;
        int underscore = tagString.lastIndexOf('_');
        String layoutName = tagString.substring(LAYOUT_TAG_PREFIX.length() + 1, underscore > 0 ? underscore : tagString.length());
        String[] layouts = includes.layouts[parentSlot];
        for (int k = 0; k < layouts.length; k++) {
            if (layouts[k].equals(layoutName) && bindings[includes.indexes[parentSlot][k]] == null) {
                // Each matching child is bound alone, unlike the library, which takes only tags
                // ending in "_0", matches includes in their listed order, and binds the
                // consecutive root views of an included merge layout together through the View[]
                // mapper.
                bindings[includes.indexes[parentSlot][k]] =
                        DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[parentSlot][k]);
                return true;
            }
        }
        return false;
    }

    // ---- helpers the generated classes call --------------------------------------------------

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                                  boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return view.getContext().getColor(resourceId);
    }

    protected static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    protected static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }
}
