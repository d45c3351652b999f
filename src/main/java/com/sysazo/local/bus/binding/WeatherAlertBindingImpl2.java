/*
 * Shows a weather alert by copying its address name and summary into text views and hiding the
 * address, time and summary views whose strings are empty. setAlert stores the alert and sets
 * dirty bit 1, and invalidateAll sets bit 2. executeBindings runs when either bit is set and reads
 * all three strings from the alert in one pass. Nothing is observed, so a changed alert field
 * shows only after setAlert or invalidateAll is called again.
 */
package com.sysazo.local.bus.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.weatheralert.WeatherAlert;

public class WeatherAlertBindingImpl2 extends WeatherAlertBinding2 {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;
    private long dirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the type container is found by id; the three text views reach slots 1 to 3 through
        // binding tags, which the constructor clears.
        sViewsWithIds.put(R.id.weather_alert_type_container, 4);
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than adds to the flags; bit 2 alone still meets the mask of 3, so a
            // full refresh follows.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flag = 0;
        boolean alertDisplayAddressNameIsEmpty = false;
        boolean alertSummaryIsEmpty = false;
        boolean alertTimeIsEmpty = false;
        java.lang.String alertDisplayAddressName = null;
        int alertDisplayAddressNameIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String alertSummary = null;
        int alertSummaryIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String alertTime = null;
        int alertTimeIsEmptyViewGONEViewVISIBLE = 0;

        synchronized (this) {
            // Takes a snapshot and resets under the lock, so an alert set during binding leaves a
            // fresh bit for the next pass.
            flag = dirtyFlags;
            dirtyFlags = 0;
        }
        WeatherAlert alert = mAlert;


        if ((flag & ((long) 3)) != 0) {


            // A null alert leaves all three strings null.
            if (alert != null) {
                // read alert.displayAddressName
                alertDisplayAddressName = alert.getDisplayAddressName();
                // read alert.summary
                alertSummary = alert.getSummary();
                // read alert.time
                alertTime = alert.getTime();
            }


            // read alert.displayAddressName.isEmpty()
            alertDisplayAddressNameIsEmpty = (alertDisplayAddressName) != (null) ? alertDisplayAddressName.isEmpty() : false;
            if ((flag & ((long) 3)) != 0) {
                if (alertDisplayAddressNameIsEmpty) {
                    flag |= 128;
                } else {
                    flag |= 64;
                }
            }

            // read alert.summary.isEmpty()
            alertSummaryIsEmpty = (alertSummary) != (null) ? alertSummary.isEmpty() : false;
            if ((flag & ((long) 3)) != 0) {
                if (alertSummaryIsEmpty) {
                    flag |= 32;
                } else {
                    flag |= 16;
                }
            }

            // read alert.time.isEmpty()
            alertTimeIsEmpty = (alertTime) != (null) ? alertTime.isEmpty() : false;
            if ((flag & ((long) 3)) != 0) {
                if (alertTimeIsEmpty) {
                    flag |= 8;
                } else {
                    flag |= 4;
                }
            }

            // read alert.displayAddressName.isEmpty() ? View.GONE : View.VISIBLE
            alertDisplayAddressNameIsEmptyViewGONEViewVISIBLE = alertDisplayAddressNameIsEmpty ? View.GONE : View.VISIBLE;
            // read alert.summary.isEmpty() ? View.GONE : View.VISIBLE
            alertSummaryIsEmptyViewGONEViewVISIBLE = alertSummaryIsEmpty ? View.GONE : View.VISIBLE;
            // read alert.time.isEmpty() ? View.GONE : View.VISIBLE
            alertTimeIsEmptyViewGONEViewVISIBLE = alertTimeIsEmpty ? View.GONE : View.VISIBLE;

        }


        // An empty summary, "", gives isEmpty true and View.GONE. A null summary, or a null alert,
        // counts as not empty, so the view stays VISIBLE with null text.
        if ((flag & ((long) 3)) != 0) {
            // TextViewBindingAdapter.setText skips the update when the new text has the same
            // characters as the current text.
            TextViewBindingAdapter.setText(this.addressText, alertDisplayAddressName);
            this.addressText.setVisibility(alertDisplayAddressNameIsEmptyViewGONEViewVISIBLE);
            this.timeText.setVisibility(alertTimeIsEmptyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.summaryText, alertSummary);
            this.summaryText.setVisibility(alertSummaryIsEmptyViewGONEViewVISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public WeatherAlertBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root plus four views, with 4, the type container, as the highest index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private WeatherAlertBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the base constructor: slot 1 for address, 3 for time, 2 for summary
        // and 4 for the type container.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[4]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.addressText.setTag(null);
        this.timeText.setTag(null);
        this.summaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The local field count is 0, so there is nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setAlert(WeatherAlert alert) {
        this.mAlert = alert;
        synchronized (this) {
            // Bit 1 alone meets the mask of 3 in executeBindings, so the whole alert is read
            // again.
            dirtyFlags |= 1;
        }
        // Notifies callbacks on this binding that the alert property changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

}
