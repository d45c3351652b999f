/*
 * Maps server result codes to error types, each paired with a drawable resource to display.
 */
package com.sysazo.net.entity.checkin

import com.sysazo.local.bus.au.gl.R

enum class ServerErrorType(val resultCode: String, val imageRes: Int) {
    CONTINUOUS("E001", R.drawable.check_in_error_continuous),
    INVALID_USER("E002", R.drawable.check_in_error_common),
    PARAM_MISSING("E003", R.drawable.check_in_error_connection),
    SYSTEM_ERROR("E999", R.drawable.check_in_error_connection);

    companion object {
        /**
         * Linear search over the entries: "E002" gives INVALID_USER, while null or an unlisted
         * code such as "E123" gives SYSTEM_ERROR.
         */
        fun find(resultCode: String?): ServerErrorType {
            return values()
                    .find { it.resultCode == resultCode}
                    ?: SYSTEM_ERROR
        }
    }
}
