package com.afollestad.sectionedrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the sectioned RecyclerView adapter library, written from the app's callers. The build
 * Maven Central serves (0.5.0) extends the old support library's RecyclerView and has another API
 * (SectionedViewHolder, a three-argument header bind), so the app's adapters can't use it.
 * A list split into sections, each drawn as one header row followed by its items. Subclasses give the section and item counts and bind headers and items; rows are counted here.
 */
public abstract class SectionedRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** View type of a header row unless getHeaderViewType says otherwise. */
    protected static final int VIEW_TYPE_HEADER = -2;
    /** View type of an item row unless getItemViewType says otherwise. */
    protected static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    public int getHeaderViewType(int section) {
        return VIEW_TYPE_HEADER;
    }

    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        return VIEW_TYPE_ITEM;
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getItemCount(section) + 1;
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        int[] place = locate(position);
        return place[1] < 0 ? getHeaderViewType(place[0]) : getItemViewType(place[0], place[1], position);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int[] place = locate(position);
        if (place[1] < 0) {
            onBindHeaderViewHolder(holder, place[0]);
        } else {
            onBindViewHolder(holder, place[0], place[1], position);
        }
    }

    /** The section of a row and its place in the section, -1 for the section's header. */
    private int[] locate(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int rows = getItemCount(section) + 1;
            if (position < start + rows) {
                return new int[]{section, position - start - 1};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("No row " + position);
    }
}
