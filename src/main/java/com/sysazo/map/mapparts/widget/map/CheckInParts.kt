/*
 * LinearLayout container that finds four child buttons in its inflated XML. Callers can attach
 * click listeners to them and show or hide the event button. The child views are looked up in
 * onFinishInflate, so every setter here must run only after inflation has finished. Before that
 * the lateinit fields are unset and any call throws.
 */
package com.sysazo.map.mapparts.widget.map

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.sysazo.local.bus.au.gl.R
import com.sysazo.util.binding.setVisible

class CheckInParts @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private lateinit var historyButton: View
    private lateinit var menuButton: View
    private lateinit var eventButton: View
    private lateinit var badgeButton: View

    fun setEventButtonVisible(visible: Boolean) {
        eventButton.setVisible(visible)
    }

    /**
     * super runs first so the inflated children exist before they are looked up by id.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        historyButton = findViewById(R.id.map_check_in_history)
        menuButton = findViewById(R.id.map_check_in_menu)
        eventButton = findViewById(R.id.map_check_in_event)
        badgeButton = findViewById(R.id.map_check_in_badge)
    }

    fun setBadgeButtonClick(listener: OnClickListener) {
        badgeButton.setOnClickListener(listener)
    }

    fun setEventButtonClick(listener: OnClickListener) {
        eventButton.setOnClickListener(listener)
    }

    fun setHistoryButtonClick(listener: OnClickListener) {
        historyButton.setOnClickListener(listener)
    }

    fun setMenuButtonClick(listener: OnClickListener) {
        menuButton.setOnClickListener(listener)
    }
}
