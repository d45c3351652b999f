/*
 * Creates the binding that connects a TimetablePointOutFragment to its views; that binding's
 * unbind later releases them.
 */
package com.sysazo.local.bus.ui.fragment.help.opinion;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TimetablePointOutFragment_ViewBinder implements ViewBinder<TimetablePointOutFragment> {
    @Override public Unbinder bind(Finder finder, TimetablePointOutFragment target, Object source) {
        return new TimetablePointOutFragment_ViewBinding<>(target, finder, source);
    }
}
