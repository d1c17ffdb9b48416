package com.belvemex.photo.editor.android.config;

/**
 * Process-wide flags.
 */
public class AppFlags {

    /**
     * Whether the next return to the home page runs the rating check.
     */
    public static boolean pendingRateCheck = true;
}
