/*
 * Attaches an ItemTouchHelper to a RecyclerView, with vertical drag and horizontal swipe each
 * switched on by its own flag. Each completed move or swipe is first reported to the optional
 * listener, which updates the backing data. The RecyclerView's adapter is then told through
 * notifyItemMoved or notifyItemRemoved. Starting a drag also gives a short vibration.
 */
package com.sysazo.local.bus.ui.fragment.util;

import android.content.Context;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link ItemTouchHelper}を使う処理をまとめたユーティリティ
 */
public class ItemTouchHelperUtils {

    /**
     * Vibration length in milliseconds, the unit Vibrator.vibrate(long) takes.
     */
    private static final int VIBRATE_TIME = 100;

    public interface ItemTouchHelperListener {

        void onRemoved(int position);

        void onMoved(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);
    }

    public static void attachItemTouchHelper(final RecyclerView recyclerView,
                                             final boolean draggable,
                                             final boolean swipeEnable,
                                             final ItemTouchHelperListener listener) {
        // getSystemService gives null when the context has no vibrator service, and the drag
        // vibration is then skipped.
        final Vibrator vibrator = (Vibrator) recyclerView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Accepting every target makes the helper call onMoved for each row the dragged
                // item passes over.
                return true;
            }

            @Override
            public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, int fromPos, @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
                // Positions are read before the listener runs. The adapter must already be set,
                // because getAdapter() is dereferenced without a check.
                final int sourcePosition = source.getAdapterPosition();
                final int targetPosition = target.getAdapterPosition();
                if (listener != null) {
                    listener.onMoved(source, target);
                }
                recyclerView.getAdapter().notifyItemMoved(sourcePosition, targetPosition);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The listener removes the item at this position before the adapter is told, so
                // the notified change matches the data.
                final int position = viewHolder.getAdapterPosition();
                if (listener != null) {
                    listener.onRemoved(position);
                }
                recyclerView.getAdapter().notifyItemRemoved(position);
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // With both flags false this returns 0, which disables drag and swipe. With swipe
                // on, rows swipe left or right; with drag on, they move up or down.
                int flags = 0;
                if (draggable) {
                    flags |= makeFlag(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.RIGHT);
                    flags |= makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
                }
                if (swipeEnable) {
                    flags |= makeFlag(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.RIGHT);
                    flags |= makeFlag(ItemTouchHelper.ACTION_STATE_SWIPE, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
                }
                return flags;
            }
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Only the start of a drag vibrates; swipe and idle states do not.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG &&
                        vibrator != null) {
                    vibrator.vibrate(VIBRATE_TIME);
                }
            }
        }).attachToRecyclerView(recyclerView);
    }
}
