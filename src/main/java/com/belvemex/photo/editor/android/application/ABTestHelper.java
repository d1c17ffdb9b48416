package com.belvemex.photo.editor.android.application;

/**
 * The A/B test that opens the app on the camera page instead of the home page. No test service
 * exists here: the app runs as the control group, so the test is off.
 */
public class ABTestHelper {

    private static final ABTestHelper instance = new ABTestHelper();

    public static ABTestHelper getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }
}
