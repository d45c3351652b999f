/*
 * Holds the check boxes, radio group and two divider views of the map layer dialog, plus the view
 * model set through the abstract setViewModel. The constructor takes thirteen views and keeps six
 * under different field names. crtitpcamera becomes mapCheckBox, estselection becomes
 * normalMapCheckBox, and interchange and layercontainer become the two dividers. radio becomes
 * mapRadioGroup and restselection becomes checkinCheckBox. Callers inflate select_map_layer_dialog
 * through either inflate method.
 */
package com.sysazo.local.bus.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.map.dialog.fragment.SelectMapLayerDialogViewModel;

public abstract class SelectMapLayerDialogBinding extends ViewDataBinding {

    public final CheckBox mapCheckBox;
    public final CheckBox normalMapCheckBox;
    public final View firstDivider;
    public final View secondDivider;
    public final RadioGroup mapRadioGroup;
    /**
     * Protected so that the implementing subclass can store and read the model given to
     * setViewModel.
     */
    protected SelectMapLayerDialogViewModel mMapLayerDialogViewModel;
    public final CheckBox checkinCheckBox;

    protected SelectMapLayerDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          CheckBox crtitpcamera, RadioButton epsIpv,
                                          CheckBox estselection, View interchange,
                                          View layercontainer, TextView layertitle,
                                          TextView line, LinearLayout linear,
                                          RadioGroup radio, RadioButton rbDefault, RadioButton rbHike,
                                          CheckBox restselection, TextView top) {
        super(_bindingComponent, _root, _localFieldCount);
        // Parameter names differ from field names, so the argument position, not the name, decides
        // which view each field gets.
        this.mapCheckBox = crtitpcamera;
        this.normalMapCheckBox = estselection;
        this.firstDivider = interchange;
        this.secondDivider = layercontainer;
        this.mapRadioGroup = radio;
        this.checkinCheckBox = restselection;
    }

    public static SelectMapLayerDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                      boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SelectMapLayerDialogBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                      boolean attachToRoot, Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.select_map_layer_dialog, root, attachToRoot, component);
    }

    /**
     * Subclasses decide how the model reaches the views; this class only declares the setter.
     */
    public abstract void setViewModel(SelectMapLayerDialogViewModel vm);

}
