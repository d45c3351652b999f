package com.sysazo.appsupport

import android.content.Context
import com.google.firebase.FirebaseApp
import com.sysazo.preferences.PushPreferences

object FirebaseInitializer {

    @JvmStatic
    fun initFirebase(context: Context) {
        FirebaseApp.initializeApp(context)
    }

    fun setNotificationToken(context: Context, token: String?) {
        // A null token is stored as an empty string, never as null.
        PushPreferences.setRegistrationId(context, token ?: "")
    }
}
