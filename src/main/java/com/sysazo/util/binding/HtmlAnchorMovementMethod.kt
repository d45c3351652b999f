/*
 * Link handling for TextViews: when a touch is released on a URLSpan, its URL goes to a
 * LinkClickListener instead of the default link action, and all other touches fall through to
 * LinkMovementMethod.
 */
package com.sysazo.util.binding

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class HtmlAnchorMovementMethod(private val listener: LinkClickListener) : LinkMovementMethod() {

    private fun getUrlAt(widget: TextView, buffer: Spannable, event: MotionEvent): String? {
        // Maps the touch point into layout coordinates, e.g. a touch at x=120 with 16px left
        // padding and no scroll gives x=104.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY

        val layout = widget.layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())
        val links = buffer.getSpans(off, off, ClickableSpan::class.java)

        // Only the first clickable span at the offset is checked, and only a URLSpan yields a URL.
        return (links.getOrNull(0) as? URLSpan)?.url
    }

    override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent
    ): Boolean {
        val clickedUrl = getUrlAt(widget, buffer, event)

        if (event.action == MotionEvent.ACTION_UP && !clickedUrl.isNullOrEmpty()) {
            listener.onLinkClick(clickedUrl)
            return true
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
