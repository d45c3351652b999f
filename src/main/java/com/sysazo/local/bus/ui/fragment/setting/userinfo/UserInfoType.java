package com.sysazo.local.bus.ui.fragment.setting.userinfo;

/**
 * The two places a user registers: home and office (or school).
 */
public enum UserInfoType {
    HOME,
    OFFICE
}
