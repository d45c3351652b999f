// Stand-in for Groupie (com.xwray.groupie.GroupAdapter): a RecyclerView adapter that shows the rows of its groups, written from the project's callers.
package com.xwray.groupie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Each row's view type is its item's layout; the item creates the holder for the inflated layout
 * and binds it. {@link #update} replaces the groups and tells the list only what changed.
 */
public class GroupAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<Item> rows = new ArrayList<>();

    public GroupAdapter() {
    }

    /**
     * The groups are flattened once per call, so rows a group adds later show only after the next
     * update, unlike Groupie, whose adapter registers as an observer of its groups and hears their
     * changes.
     */
    public void update(Collection<? extends Group> newGroups) {
        final List<Item> oldRows = rows;
        final List<Item> newRows = flatten(newGroups);
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldRows.size();
            }

            @Override
            public int getNewListSize() {
                return newRows.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                Item oldItem = oldRows.get(oldPosition);
                Item newItem = newRows.get(newPosition);
                return oldItem.getLayout() == newItem.getLayout() && oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldRows.get(oldPosition).equals(newRows.get(newPosition));
            }
        });
        rows = newRows;
        diff.dispatchUpdatesTo(this);
    }

    private static List<Item> flatten(Collection<? extends Group> groups) {
        List<Item> items = new ArrayList<>();
        for (Group group : groups) {
            for (int i = 0; i < group.getItemCount(); i++) {
                items.add(group.getItem(i));
            }
        }
        return items;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getLayout();
    }

    @Override
    public long getItemId(int position) {
        return rows.get(position).getId();
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (Item item : rows) {
            if (item.getLayout() == viewType) {
                return (VH) item.createViewHolder(view);
            }
        }
        throw new IllegalStateException("No item with layout " + viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(VH holder, int position) {
        rows.get(position).bind((GroupieViewHolder) holder, position);
    }
}
