// Stand-in for Groupie's view binding module (com.xwray.groupie.viewbinding.GroupieViewHolder): a row holder that keeps the row's binding, written from the project's callers.
package com.xwray.groupie.viewbinding;

import androidx.viewbinding.ViewBinding;

public class GroupieViewHolder<T extends ViewBinding> extends com.xwray.groupie.GroupieViewHolder {

    public final T binding;

    public GroupieViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
