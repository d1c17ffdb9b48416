/*
 * Exercises the store's HTTP layer and parsing against the local server. It covers
 * StoreHttpUtils.loadData handing a CachedResult to a weakly held callback, the per-kind
 * FlowLoader with FlowManager listeners, the app-icon config, ad switch and banner requests, and
 * FlowRepository's JSON parsing with FlowTypeResolver's kind rules. Asynchronous results are
 * appended to lists and waitFor runs the main looper until the expected count arrives; asserting
 * exact sizes afterwards also shows that a callback fired only once.
 */
package com.belvemex.photo.editor.android.store.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvemex.photo.editor.android.database.FlowListener;
import com.belvemex.photo.editor.android.database.FlowManager;
import com.belvemex.photo.editor.android.database.entity.FlowRepository;
import com.belvemex.photo.editor.android.database.flow.CachedResult;
import com.belvemex.photo.editor.android.database.flow.FlowCategory;
import com.belvemex.photo.editor.android.database.flow.FlowEntity;
import com.belvemex.photo.editor.android.database.flow.FlowLoader;
import com.belvemex.photo.editor.android.edit.material.MaterialType;
import com.belvemex.photo.editor.android.edit.type.FlowKind;
import com.belvemex.photo.editor.android.main.base.BannerCallback;
import com.belvemex.photo.editor.android.main.bean.MarkConfigBean;
import com.belvemex.photo.editor.android.main.data.Bannerbean;
import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.belvemex.photo.editor.android.store.ServerTestBase;
import com.belvemex.photo.editor.android.util.PrefsUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoreHttpUtilsTest extends ServerTestBase {

    /**
     * Results are kept in arrival order, so index 0 is the first load and index 1 the second.
     */
    private final List<CachedResult> results = new ArrayList<>();
    /**
     * The callback is a field so the test holds a strong reference to it; loadData gets only a
     * WeakReference, and a callback held nowhere else could be garbage-collected before the
     * response arrives.
     */
    private final FlowLoadCallback flowCallback = new FlowLoadCallback() {
        @Override
        public void onFlowsLoaded(CachedResult result) {
            results.add(result);
        }
    };

    /**
     * Flattens the map in its iteration order; the assertions compare ordered lists, so they hold
     * only if categories and flows come back in the order the JSON gives them.
     */
    private static List<String> names(Map<FlowCategory, List<FlowEntity>> map) {
        List<String> names = new ArrayList<>();
        for (List<FlowEntity> flows : map.values()) {
            for (FlowEntity flow : flows) {
                names.add(flow.getKeyword());
            }
        }
        return names;
    }

    @Test
    public void flowsLoadFromServerAndStayCachedWhenItFails() throws Exception {
        StoreHttpUtils.loadData("/v1/flows", new WeakReference<>(flowCallback));
        waitFor(() -> results.size() == 1);
        CachedResult result = results.get(0);
        assertTrue(result.isSuccess());
        assertEquals(Arrays.asList("Sunset", "Mono", "Cat Ears", "Hearts", "Stars", "Glasses", "Rain"), names(result.getFlows()));
        assertEquals(Arrays.asList("Sunset"), names(result.getBanners()));
        // Image addresses come back absolute, prefixed with the server's base URL.
        assertTrue(result.getFlows().values().iterator().next().get(0).getImageUrl().startsWith(server.getBaseUrl()));

        // Once the server is stopped, the second request fails, and the failure is delivered as a
        // result rather than left unanswered.
        server.stop();
        StoreHttpUtils.loadData("/v1/flows", new WeakReference<>(flowCallback));
        waitFor(() -> results.size() == 2);
        assertFalse(results.get(1).isSuccess());
        // The list of the last successful load is what HomeFragment parses instead.
        String cache = PrefsUtils.getString(RuntimeEnvironment.getApplication(), "FLOW_CACHE", "");
        // The cached text is parsed again and must yield the same names as the first successful
        // result.
        assertEquals(names(result.getFlows()), names(FlowRepository.parseFlows(cache).getFlows()));
    }

    @Test
    public void kindListenerFiresOnceWhenItsListLoads() throws Exception {
        final List<MaterialType> ready = new ArrayList<>();
        FlowListener listener = new FlowListener() {
            @Override
            public void onFlowReady(MaterialType type, boolean success) {
                ready.add(type);
            }
        };
        // The listener is added before the load, so the first completed FILTER list is what it
        // sees.
        FlowManager.getInstance().addListener(MaterialType.FILTER, listener);
        final List<CachedResult> filters = new ArrayList<>();
        FlowLoader.LoadCallback callback = new FlowLoader.LoadCallback() {
            @Override
            public void onLoaded(MaterialType type, CachedResult result) {
                filters.add(result);
            }
        };
        FlowLoader.getInstance().load(MaterialType.FILTER, true, callback);
        waitFor(() -> filters.size() == 1);
        // The listener fired exactly once, with FILTER.
        assertEquals(Arrays.asList(MaterialType.FILTER), ready);
        assertTrue(FlowManager.getInstance().isLoaded(MaterialType.FILTER));
        // Only the two filter entries of the full list come back for this kind.
        assertEquals(Arrays.asList("Sunset", "Mono"), names(filters.get(0).getGroups()));

        StoreHttpUtils.loadData("/v1/flows", new WeakReference<>(flowCallback));
        waitFor(() -> results.size() == 1);
        // Loading the whole list through StoreHttpUtils does not notify the FILTER listener a
        // second time.
        assertEquals(1, ready.size());
        // Without refresh the loaded list comes at once; the home's edits of its own list do not reach it.
        results.get(0).getFlows().values().iterator().next().clear();
        FlowLoader.getInstance().load(MaterialType.FILTER, false, callback);
        // Still Sunset and Mono, read straight after load() without waitFor, so the callback must
        // already have run inside the call.
        assertEquals(Arrays.asList("Sunset", "Mono"), names(filters.get(1).getGroups()));
    }

    @Test
    public void appIconConfigAdSwitchAndBannersComeFromServer() throws Exception {
        // The gate for 1 starts out not limited. The two fetches below are checked right after
        // they return, without waitFor, so they complete before returning.
        assertFalse(FlowTypeResolver.FlowGate.isLimited(1));
        StoreHttpUtils.fetchAppIconConfig(RuntimeEnvironment.getApplication());
        StoreHttpUtils.fetchAdSwitch();
        // The app-icon config is stored as JSON text in AppPrefs' global config and read back here
        // into AppIconBean with Gson.
        MarkConfigBean.DataBean.AppIconBean icon = new Gson().fromJson(AppPrefs.getGlobalConfig(), MarkConfigBean.DataBean.AppIconBean.class);
        assertEquals(Arrays.asList("official"), icon.getCountry());
        assertTrue(FlowTypeResolver.FlowGate.isLimited(1));
        assertTrue(FlowTypeResolver.FlowGate.isEnabled(2));

        final List<Bannerbean> banners = new ArrayList<>();
        BannerCallback callback = new BannerCallback() {
            @Override
            public void onBannersLoaded(Bannerbean bannerbean) {
                banners.add(bannerbean);
            }
        };
        // The callback is a local variable that stays live through waitFor, which keeps the weakly
        // held target reachable.
        Bannerbean.loadUrl(new WeakReference<>(callback));
        waitFor(() -> banners.size() == 1);
        assertEquals(2, banners.get(0).getData().size());
        assertEquals(server.getBaseUrl() + "previews/banner.png", banners.get(0).getData().get(0).getPreview());
        server.stop();
        Bannerbean.loadUrl(new WeakReference<>(callback));
        waitFor(() -> banners.size() == 2);
        // A failed banner request delivers null instead of skipping the callback, so the count
        // still reaches 2.
        assertNull(banners.get(1));
    }

    @Test
    public void flowStateAndKindFollowTheJson() {
        // Both entries carry type id "5" and so land in one category: the first has lock 1 and no
        // file, the second has subscribe 1 and a file.
        CachedResult result = FlowRepository.parseFlows("{\"code\": 200, \"data\": ["
                + "{\"id\": 1, \"lock\": 1, \"package\": \"a.arsticker.x\", \"type\": [{\"id\": \"5\"}]},"
                + "{\"id\": 2, \"subscribe\": 1, \"file\": \"f.zip\", \"package\": \"a.livefilter.y\", \"type\": [{\"id\": \"5\"}]}]}");
        List<FlowEntity> flows = result.getFlows().values().iterator().next();
        FlowEntity locked = flows.get(0);
        FlowEntity forSubscribers = flows.get(1);
        assertTrue(locked.needsUnlock());
        locked.setSubscribed(true);
        // Marking the entry as subscribed clears its need to unlock.
        assertFalse(locked.needsUnlock());
        // subscribe 1 hides the second entry; the first, without it, stays visible.
        assertTrue(forSubscribers.isHidden() && !locked.isHidden());
        assertEquals("f.zip", forSubscribers.getResource());
        assertNull(locked.getResource());
        // resolve takes the locked entry's group id and also package-like strings: "b.sticker.z"
        // maps to NORMAL_STICKER while the "arsticker" entry maps to AR_STICKER, so the two are
        // told apart.
        assertEquals(FlowKind.AR_STICKER, FlowTypeResolver.resolve(locked.getGroupId()));
        assertEquals(FlowKind.LIVEFILTER, FlowTypeResolver.resolveKind(forSubscribers.getPackageName()));
        assertEquals(FlowKind.NORMAL_STICKER, FlowTypeResolver.resolve("b.sticker.z"));
        assertEquals(FlowKind.FILTER, FlowTypeResolver.resolve("com.filter.plugins.z"));
        assertFalse(FlowRepository.parseFlows("{\"code\": 500}").isSuccess());
        // Text that is not JSON gives an empty flows map instead of throwing.
        assertTrue(FlowRepository.parseFlows("not json").getFlows().isEmpty());
    }
}
