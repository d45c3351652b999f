/*
 * Binds and unbinds the agenda spinner of OpinionDialogFragment, layered on the base dialog
 * binding, which handles the inherited views first.
 */
package com.sysazo.local.bus.ui.dialog.opinion;

import android.widget.Spinner;

import butterknife.internal.Finder;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.FullScreenBaseDialogFragment_ViewBinding;

public class OpinionDialogFragment_ViewBinding<T extends OpinionDialogFragment> extends FullScreenBaseDialogFragment_ViewBinding<T> {

    public OpinionDialogFragment_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        // This is a required lookup, so a layout without opinion_agenda_spinner makes binding fail
        // here.
        target.mAgendaSpinner = finder.findRequiredViewAsType(source, R.id.opinion_agenda_spinner, "field 'mAgendaSpinner'", Spinner.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.mAgendaSpinner = null;
    }
}
