/*
 * Turns a link-click callback into a call on a StringConsumer that also receives an index fixed at
 * construction, so one consumer can tell apart the links of several bound items.
 */
package com.sysazo.local.bus.callbacks;

import com.sysazo.util.binding.LinkClickListener;

public final class IndexedStringCallback implements LinkClickListener
{
    public interface StringConsumer
    {
        void accept(int index, String url);
    }

    final StringConsumer callback;
    final int index;

    public IndexedStringCallback(StringConsumer callback, int index)
    {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onLinkClick(String url)
    {
        callback.accept(index, url);
    }
}
