/*
 * Abstract binding for the check-in spot map fragment: it exposes the address, company names,
 * count, first and last date, node name and node name ruby texts and the share button, and keeps
 * the view model a subclass binds. The inflate methods create the concrete binding by inflating
 * the fragment_check_in_spot_map layout.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.checkin.map.CheckInSpotMapViewModel;

public abstract class CheckInSpotMapBinding extends ViewDataBinding {

    public final TextView addressText;

    public final TextView companyNamesText;

    public final ImageView shareButton;

    public final TextView countText;

    public final TextView firstDateText;

    public final TextView lastDateText;

    public final AppCompatTextView nodeNameText;

    public final AppCompatTextView nodeNameRubyText;

    protected CheckInSpotMapViewModel viewModel;

    /**
     * The check-in, first and last title texts are accepted but not stored, so only eight views
     * stay reachable through this type.
     */
    protected CheckInSpotMapBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView addressText, TextView companyNamesText, ImageView shareButton, TextView checkInTitleText, TextView countText, TextView firstDateText, TextView firstTitleText, TextView lastDateText, TextView lastTitleText, AppCompatTextView nodeNameText, AppCompatTextView nodeNameRubyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressText = addressText;
        this.companyNamesText = companyNamesText;
        this.shareButton = shareButton;
        this.countText = countText;
        this.firstDateText = firstDateText;
        this.lastDateText = lastDateText;
        this.nodeNameText = nodeNameText;
        this.nodeNameRubyText = nodeNameRubyText;
    }

    public static CheckInSpotMapBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only if the layout's generated binding is a CheckInSpotMapBinding; the
     * inflated view is attached to root only when attachToRoot is true.
     */
    @Deprecated
    public static CheckInSpotMapBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (CheckInSpotMapBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_check_in_spot_map, root, attachToRoot, component);
    }

    public abstract void setViewModel(CheckInSpotMapViewModel viewModel);
}
