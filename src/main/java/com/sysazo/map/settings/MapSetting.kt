package com.sysazo.map.settings

/**
 * The map layer switches are read under this name too; they are MapSettingsPreferences.
 */
typealias MapSetting = MapSettingsPreferences
