// Stand-in for Groupie (com.xwray.groupie.Item): one row of a GroupAdapter, with its layout and how it binds, written from the project's callers.
package com.xwray.groupie;

import android.view.View;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An item is a group of one row. Its layout is its view type; rows of equal layout and id are
 * the same row to the adapter, and equal items need no rebind.
 */
public abstract class Item<VH extends GroupieViewHolder> implements Group {

    private static final AtomicLong ID_COUNTER = new AtomicLong(0);

    private final long id = ID_COUNTER.decrementAndGet();

    public abstract int getLayout();

    /** A stable id; by default one of its own, unique to this item. */
    public long getId() {
        return id;
    }

    public abstract VH createViewHolder(View itemView);

    public abstract void bind(VH viewHolder, int position);

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item getItem(int position) {
        if (position != 0) {
            throw new IndexOutOfBoundsException("Wanted item at position " + position + " but an Item is a Group of size 1");
        }
        return this;
    }
}
