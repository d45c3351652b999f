/*
 * Opens map dialogs chosen by a CheckInState value. createDialog maps each state to one dialog
 * fragment, and the CheckIn state carries its bus stop into the check-in dialog. showDialog shows
 * the fragment on the activity's fragment manager, tagged with the state's string form, unless a
 * fragment with that tag is already present. The map fragment is set as target, with the state's
 * hash code as request code.
 */
package com.sysazo.map.manager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.sysazo.map.MapContext
import com.sysazo.map.checkin.CheckInState
import com.sysazo.map.dialog.fragment.BaseMapDialogFragment
import com.sysazo.map.dialog.fragment.CheckInDialogFragment
import com.sysazo.map.dialog.fragment.CheckInLoginDialogFragment
import com.sysazo.map.dialog.fragment.CheckInTutorialDialogFragment
import com.sysazo.map.dialog.fragment.CongestionErrorDialogFragment
import com.sysazo.map.dialog.fragment.GpsInvalidityDialogFragment
import com.sysazo.map.dialog.fragment.SelectMapLayerDialogFragment
import com.sysazo.map.dialog.fragment.TyphoonNoDataDialogFragment
import com.sysazo.map.dialog.fragment.WeatherDataErrorDialogFragment
import com.sysazo.map.dialog.fragment.WeatherMemberInductionDialogFragment

class DialogManager internal constructor(mapContext: MapContext) : MapContextManager(mapContext) {

    override fun onCreate() {
    }

    private fun createDialog(dialogType: CheckInState): BaseMapDialogFragment {
        // A new CheckInState needs a branch here, since this when is an expression with no else.
        return when (dialogType) {
            CheckInState.Idle -> GpsInvalidityDialogFragment.newInstance()
            CheckInState.Success -> WeatherDataErrorDialogFragment.newInstance()
            CheckInState.Loading -> WeatherMemberInductionDialogFragment.newInstance()
            CheckInState.Failure -> TyphoonNoDataDialogFragment.newInstance()
            CheckInState.Empty -> CongestionErrorDialogFragment.create()
            CheckInState.Cancelled -> SelectMapLayerDialogFragment.newInstance()
            CheckInState.Dismissed -> CheckInTutorialDialogFragment.newInstance()
            CheckInState.Unknown -> CheckInLoginDialogFragment.newInstance()
            is CheckInState.CheckIn -> CheckInDialogFragment.newInstance(dialogType.busStopData)
        }
    }

    /**
     * Returns the shown dialog, or null when there is no map context or a fragment with the same
     * state tag already exists; in that second case the new instance was created but never shown.
     */
    private fun showDialog(dialog: BaseMapDialogFragment, dialogType: CheckInState): BaseMapDialogFragment? {
        val context = mapContext
        if (context != null) {
            val manager: FragmentManager = context.activity.supportFragmentManager
            with(dialog) {
                // The target is set before the duplicate check, so it is also set on an instance
                // that ends up unused.
                setTargetFragment(context.mapFragment, dialogType.hashCode())
                val existFragment: Fragment? = manager.findFragmentByTag(dialogType.toString())
                if (existFragment != null) {
                    return null
                }
                show(manager, dialogType.toString())
            }
            return dialog
        }
        return null
    }

    fun openDialog(dialogType: CheckInState): BaseMapDialogFragment? {
        return showDialog(createDialog(dialogType), dialogType)
    }
}
