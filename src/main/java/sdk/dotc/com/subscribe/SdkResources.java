package sdk.dotc.com.subscribe;

import com.belvemex.photo.editor.android.R;

/**
 * The SDK's handles on its resources, which ship in the app's res/.
 */
public class SdkResources {

    public static class LayoutRes {
        public static final int subssdk_activity_webview = R.layout.subssdk_activity_webview;
    }

    public static class IdRes {
        public static final int subssdk_webview = R.id.subssdk_webview;
    }
}
