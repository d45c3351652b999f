// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.RemoteMessage): a push message and its data, written from the project's callers.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

public class RemoteMessage {

    private final Bundle bundle;

    /** A message whose data are the bundle's string entries. */
    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? new Bundle(bundle) : new Bundle();
    }

    /** The message's data as string extras of an intent. */
    public Intent toIntent() {
        return new Intent().putExtras(bundle);
    }
}
