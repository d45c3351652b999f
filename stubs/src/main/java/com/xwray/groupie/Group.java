// Stand-in for Groupie (com.xwray.groupie.Group): a part of a list, one or more rows, written from the project's callers.
package com.xwray.groupie;

public interface Group {

    int getItemCount();

    Item getItem(int position);
}
