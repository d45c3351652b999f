// Stand-in for Groupie (com.xwray.groupie.GroupieViewHolder): the holder of one row's view, written from the project's callers.
package com.xwray.groupie;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GroupieViewHolder extends RecyclerView.ViewHolder {

    public GroupieViewHolder(View rootView) {
        super(rootView);
    }
}
