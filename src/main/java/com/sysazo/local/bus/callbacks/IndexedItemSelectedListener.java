/*
 * Adapts a data-binding item-selected callback to an ItemSelectAction by prepending an index fixed
 * at construction, so one action object can serve several adapter views and tell them apart. All
 * selection arguments are forwarded unchanged after that index.
 */
package com.sysazo.local.bus.callbacks;

import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.adapters.AdapterViewBindingAdapter;

public final class IndexedItemSelectedListener implements AdapterViewBindingAdapter.OnItemSelected
{
    public interface ItemSelectAction
    {
        void select(int index, AdapterView parent, View v, int position, long id);
    }

    final ItemSelectAction action;
    final int index;

    public IndexedItemSelectedListener(ItemSelectAction action, int index)
    {
        this.action = action;
        this.index = index;
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id)
    {
        action.select(index, parent, v, position, id);
    }
}
