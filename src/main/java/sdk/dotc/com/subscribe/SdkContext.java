/*
 * Holds the application context and the last resumed Activity, kept current by lifecycle callbacks
 * registered in init; both getters return null until init runs.
 */
package sdk.dotc.com.subscribe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The SDK's context and the Activity in front, which hosts the purchase flow.
 */
public class SdkContext {

    private static Context context;
    private static Activity activity;

    public static void init(Context ctx) {
        // Holding the application rather than ctx keeps the static field from pinning an Activity,
        // and the cast below needs the Application.
        context = ctx.getApplicationContext();
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // Replaced on every resume, so it names the last Activity resumed, even once that
                // one is paused or stopped.
                activity = a;
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Cleared only when the held Activity is the one destroyed, so destroying another
                // Activity keeps the current value.
                if (activity == a) {
                    activity = null;
                }
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }
}
