/*
 * Base binding for a check-in history row. It keeps four bindable variables in protected fields,
 * exposes the root layout and four text views, and leaves the setters to a subclass. Only
 * checkInInformation has a getter; termAgreed, termTitle and termDescription can be set from
 * outside but not read back. The inflate overloads create the row_check_in_history_term_item
 * layout and cast it to this type.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.checkin.CheckInInformation;

public abstract class RowCheckInHistoryTermItemBinding extends ViewDataBinding {

    /**
     * Written by the subclass setters; each field stays null until its setter runs.
     */
    protected CheckInInformation checkInInformation;
    protected Boolean termAgreed;
    protected String termTitle;
    protected String termDescription;

    public final ConstraintLayout rootLayout;

    public final TextView dateText;

    public final TextView timeText;

    public final TextView statusText;

    public final TextView countText;

    /**
     * Receives ten views but keeps only five. The arrow icon, the status icon and the three
     * guidelines are not stored.
     */
    protected RowCheckInHistoryTermItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView arrowIcon
            , ConstraintLayout rootLayout
            , TextView dateText
            , TextView timeText
            , TextView statusText
            , ImageView statusIcon
            , TextView countText
            , Guideline textGuideline30p
            , Guideline textGuideline50p
            , Guideline textGuideline70p
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.dateText = dateText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.countText = countText;
    }


    public static RowCheckInHistoryTermItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RowCheckInHistoryTermItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast holds only if the layout's binding class extends this one; otherwise it throws
        // ClassCastException.
        return (RowCheckInHistoryTermItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_check_in_history_term_item, root, attachToRoot, bindingComponent);
    }


    public abstract void setCheckInInformation(CheckInInformation checkInInformation);

    /**
     * Returns the value last stored in the protected field, or null if none has been set.
     */
    public CheckInInformation getCheckInInformation() {
        return checkInInformation;
    }

    public abstract void setTermAgreed(Boolean termAgreed);

    public abstract void setTermTitle(String termTitle);

    public abstract void setTermDescription(String termDescription);

}
