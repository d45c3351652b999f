/*
 * Binds the company name field, its container and the company-list button of
 * BusCompanyRequestFragment, and routes button taps to onClickCompany. unbind reverses all of it
 * and may run only once.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.google.android.material.textfield.TextInputLayout;
import com.sysazo.local.bus.au.gl.R;

public class BusCompanyRequestFragment_ViewBinding<T extends BusCompanyRequestFragment> implements Unbinder {
    protected T target;

    /**
     * Only the button is kept here, because it has no field on the target, yet its listener must
     * still be removed in unbind.
     */
    private View mBusCompanyListButton;

    public BusCompanyRequestFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mBusCompanyName = finder.findRequiredViewAsType(source, R.id.bus_company_name, "field 'mBusCompanyName'", EditText.class);
        target.mBusCompanyNameContainer = finder.findRequiredViewAsType(source, R.id.bus_company_name_container, "field 'mBusCompanyNameContainer'", TextInputLayout.class);

        View view = finder.findRequiredView(source, R.id.bus_company_list_button, "method 'onClickCompany'");
        mBusCompanyListButton = view;
        // The debouncing listener ignores taps that follow one another too quickly, so a burst of
        // taps opens the list page only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCompany();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBusCompanyName = null;
        target.mBusCompanyNameContainer = null;

        // Removing the listener stops the button from calling back into a fragment whose bindings
        // are gone.
        mBusCompanyListButton.setOnClickListener(null);
        mBusCompanyListButton = null;

        this.target = null;
    }
}
