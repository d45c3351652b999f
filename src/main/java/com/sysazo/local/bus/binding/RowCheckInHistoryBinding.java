/*
 * Declares three text views plus the title and check-in information values for the check-in
 * history row, and provides inflate overloads for R.layout.row_checkin_history. The getters return
 * the stored fields directly, without a binding pass, while the setters are left abstract for
 * subclasses.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.checkin.CheckInInformation;

/**
 * Abstract base for the row_checkin_history layout. Subclasses keep the bound values in title and
 * checkInInformation.
 */
public abstract class RowCheckInHistoryBinding extends ViewDataBinding {
    public final TextView addressNameView;
    public final TextView nodeNameView;
    public final TextView titleView;

    /**
     * Only the three TextView arguments are kept as fields.
     */
    protected RowCheckInHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView addressNameView, ImageView checkInHistoryIcon, ImageView arrow, TextView nodeNameView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressNameView = addressNameView;
        this.nodeNameView = nodeNameView;
        this.titleView = titleView;
    }

    public abstract void setTitle(String title);

    /**
     * Returns the field as it stands; it is null until a subclass assigns it.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns checkInInformation as it stands, which is null until a subclass assigns it.
     */
    public CheckInInformation getCheckInInformation() {
        return checkInInformation;
    }

    public abstract void setCheckInInformation(CheckInInformation checkInInformation);

    protected String title;

    protected CheckInInformation checkInInformation;

    /**
     * The third parameter is the attachToRoot flag passed on to inflateInternal, despite its name
     * _bindingComponent.
     */
    public static RowCheckInHistoryBinding inflate(LayoutInflater inflater, ViewGroup _parent, boolean _bindingComponent) {
        return inflate(inflater, _parent, _bindingComponent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowCheckInHistoryBinding inflate(LayoutInflater inflater, ViewGroup _parent, boolean _bindingComponent, Object component) {
        // Casts the binding created for row_checkin_history to this type.
        return (RowCheckInHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_checkin_history, _parent, _bindingComponent, component);
    }
}
