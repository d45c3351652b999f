/*
 * Implements ButterKnife's ViewBinder for TopMessageView by building a TopMessageView_ViewBinding,
 * which does the lookups and is returned as the Unbinder.
 */
package com.sysazo.local.bus.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopMessageView_ViewBinder implements ViewBinder<TopMessageView> {

    @Override
    public Unbinder bind(Finder finder, TopMessageView target, Object source) {
        return new TopMessageView_ViewBinding<>(target, finder, source);
    }

}
