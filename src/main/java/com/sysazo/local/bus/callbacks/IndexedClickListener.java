/*
 * Adapts a two-argument action to a plain click listener by fixing an index at construction, so
 * one shared ClickAction can serve many views and learn from the index which one was clicked.
 */
package com.sysazo.local.bus.callbacks;

import android.view.View;

public final class IndexedClickListener implements android.view.View.OnClickListener
{
    public interface ClickAction
    {
        void perform(int index, View v);
    }

    final ClickAction action;
    final int index;

    public IndexedClickListener(ClickAction action, int index)
    {
        this.action = action;
        this.index = index;
    }

    @Override
    public void onClick(View v)
    {
        action.perform(index, v);
    }
}
