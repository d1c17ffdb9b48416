package com.belvemex.photo.editor.android.database.helper;

import com.belvemex.photo.editor.android.database.ResourceDatabase;

public class SubscriptionChecker {

    /**
     * A store package is the user's (subscribed) once its material is installed.
     */
    public static boolean isSubscribed(String packageName) {
        return ResourceDatabase.isInstalled(packageName);
    }
}
