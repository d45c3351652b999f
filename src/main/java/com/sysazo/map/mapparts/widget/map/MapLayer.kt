/*
 * FrameLayout whose inner base view, found after inflation, receives the caller's click listener.
 */
package com.sysazo.map.mapparts.widget.map

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.sysazo.local.bus.au.gl.R

class MapLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    private lateinit var baseView: View

    override fun onFinishInflate() {
        super.onFinishInflate()
        baseView = findViewById(R.id.map_layer_base)
    }

    fun setClickListener(listener: OnClickListener) {
        baseView.setOnClickListener(listener)
    }

    /**
     * Every visibility change, shown or hidden, also cancels any animation set on this layer
     * itself.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        clearAnimation()
    }
}
