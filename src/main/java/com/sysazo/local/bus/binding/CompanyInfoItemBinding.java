/*
 * Abstract binding for a company info row that exposes its single text view.
 */
package com.sysazo.local.bus.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;

public abstract class CompanyInfoItemBinding extends ViewDataBinding {

    public final TextView companyInfoText;

    protected CompanyInfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView companyInfoText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.companyInfoText = companyInfoText;
    }

    /**
     * Despite the name it inflates nothing: it binds the given, already inflated view to
     * row_company_info_item and casts the result.
     */
    public static CompanyInfoItemBinding inflate(View root) {
        return inflate(root, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only if that layout's generated binding is this type.
     */
    @Deprecated
    public static CompanyInfoItemBinding inflate(View root, Object component) {
        return (CompanyInfoItemBinding) ViewDataBinding.bind(component, root, R.layout.row_company_info_item);
    }
}
