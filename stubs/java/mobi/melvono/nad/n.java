/*
 * Stand-in of the ad SDK's native-ad view settings (no ad network exists here): the layout the app
 * hands in and the ids of the views the SDK binds in it.
 */
package mobi.melvono.nad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class n {

    final int layoutRes;
    final List<Integer> viewIds;

    private n(int layoutRes, List<Integer> viewIds) {
        this.layoutRes = layoutRes;
        this.viewIds = viewIds;
    }

    /**
     * Builder: each setter names one view of the layout.
     */
    public static class a_2 {

        private final int layoutRes;
        private final List<Integer> viewIds = new ArrayList<>();

        public a_2(Context context, int layoutRes) {
            this.layoutRes = layoutRes;
        }

        private a_2 bind(int viewId) {
            viewIds.add(viewId);
            return this;
        }

        public a_2 a(int viewId) {
            return bind(viewId);
        }

        public a_2 b(int viewId) {
            return bind(viewId);
        }

        public a_2 c(int viewId) {
            return bind(viewId);
        }

        public a_2 d(int viewId) {
            return bind(viewId);
        }

        public a_2 e(int viewId) {
            return bind(viewId);
        }

        public a_2 f(int viewId) {
            return bind(viewId);
        }

        public a_2 g(int viewId) {
            return bind(viewId);
        }

        public n a() {
            return new n(layoutRes, viewIds);
        }
    }
}
