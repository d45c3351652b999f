/*
 * Abstract binding for a load state row with one text view and two Boolean variables, error and
 * loading, that a subclass sets through the abstract setters; inflate binds an existing view to
 * row_load_state.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public abstract class RowLoadStateBinding extends ViewDataBinding {

    public final TextView loadStateText;

    /**
     * Boxed, so null is a third state apart from true and false.
     */
    protected Boolean error;

    protected Boolean loading;

    public abstract void setError(Boolean bool);

    public abstract void setLoading(Boolean bool);

    public static RowLoadStateBinding inflate(View root) {
        return inflate(root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowLoadStateBinding inflate(View root, Object component) {
        return (RowLoadStateBinding) ViewDataBinding.bind(component, root, R.layout.row_load_state);
    }

    protected RowLoadStateBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView loadStateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadStateText = loadStateText;
    }
}
