/*
 * Forwards each newly checked radio button id to the view model as the chosen map type.
 */
package com.sysazo.map.dialog.fragment

import android.widget.RadioGroup

fun RadioGroup.bindMapTypeListener(viewModel: SelectMapLayerDialogViewModel) {
    setOnCheckedChangeListener { _, checkedId -> viewModel.selectMapType(checkedId) }
}
