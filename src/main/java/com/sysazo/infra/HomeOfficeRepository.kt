/*
 * Reads the saved home and office places from PlacePreferences; both getters have nullable types,
 * so callers must handle a null result.
 */
package com.sysazo.infra

import android.content.Context
import com.sysazo.contents.internaldata.user.MyHomeData
import com.sysazo.contents.internaldata.user.MyOfficeData
import com.sysazo.preferences.PlacePreferences

class HomeOfficeRepository(private val context: Context) {

    fun getMyHome(): MyHomeData? = PlacePreferences.getHomeData(context)

    fun getMyOffice(): MyOfficeData? = PlacePreferences.getOfficeData(context)
}
