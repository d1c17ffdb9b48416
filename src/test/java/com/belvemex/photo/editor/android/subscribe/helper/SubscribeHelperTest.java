/*
 * Tests that SubscribeHelper's config sync fetches from a local HTTP server, applies and stores
 * what it gets, and falls back when that fails. serve points the "server_url" pref at the server
 * and records each request's query in queries. sync() starts a fetch through
 * StoreHttpUtils.fetchMarkConfig and waits until SubscribeUtils stops reporting a sync in flight.
 * The tests then check the product lists, prefs, stored copy and request count. stopServer shuts
 * the server down after each test.
 */
package com.belvemex.photo.editor.android.subscribe.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belvemex.photo.editor.android.prefs.AppPrefs;
import com.belvemex.photo.editor.android.store.http.StoreHttpUtils;
import com.belvemex.photo.editor.android.subscribe.billing.SubscribeUtils;
import com.belvemex.photo.editor.android.util.PrefsUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.SubsConfigHandler;

@RunWith(RobolectricTestRunner.class)
public class SubscribeHelperTest {

    /**
     * Product ids that the served config is expected to yield, listed here in the order
     * getAllSubsData returns them: monthly, yearly sale, yearly.
     */
    private static final String YEARLY = "com.aplus.camera.android.yearlynormalvip";
    private static final String YEARLY_SALE = "com.aplus.camera.android.yearlysalevip";
    private static final String MONTHLY = "com.aplus.camera.android.monthlynormalvip";

    private final Context app = RuntimeEnvironment.getApplication();
    private final SubscribeHelper helper = SubscribeHelper.getInstance();
    /**
     * Query string of each request the server received, in arrival order; tests use its size to
     * count fetches.
     */
    private final List<String> queries = new ArrayList<>();
    private HttpServer server;

    /** The stand-in config server on a free port with the handler, and the app pointed at it. */
    private void serve(final HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default;
        // binding to loopback keeps the server local to the machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Wraps the given handler so that every request is recorded before it is answered.
        server.createContext(SubsConfigHandler.PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                queries.add(exchange.getRequestURI().getQuery());
                handler.handle(exchange);
            }
        });
        server.start();
        // The app takes its base URL from this pref, so it must be set before sync() starts a
        // fetch.
        PrefsUtils.putString(app, "server_url", "http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** A handler answering each request with the next of the config texts, encrypted. */
    private static HttpHandler answers(final String... configs) {
        // Copied into an ArrayList because the list from Arrays.asList cannot shrink; the nth
        // request gets the nth text, and one more request finds the list empty, so remove(0)
        // throws.
        final List<String> left = new ArrayList<>(Arrays.asList(configs));
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The body length goes into the headers as a fixed Content-Length; closing the
                // stream ends the exchange.
                byte[] body = SubsConfigHandler.encrypt(left.remove(0)).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The app's start fetches the config; waits until the sync is over. */
    private static void sync() throws InterruptedException {
        // Polls every 20 ms for at most 500 rounds (about 10 s) and fails if the sync is still
        // running; the last 100 ms sleep gives work that follows the flag's clearing time to
        // finish before assertions.
        StoreHttpUtils.fetchMarkConfig();
        for (int i = 0; i < 500 && SubscribeUtils.isSyncing(); i++) {
            Thread.sleep(20);
        }
        assertFalse(SubscribeUtils.isSyncing());
        Thread.sleep(100);
    }

    private String subsVersion() {
        return PrefsUtils.getString(app, "subs_version", null);
    }

    /**
     * Builds a minimal successful answer; config("5", "1") has version "5" and one yearly product
     * "y5", and an adId of "x" gives a value that does not parse as a number.
     */
    private static String config(String version, String adId) {
        return "{\"code\":0,\"data\":{\"yearSubscribe\":[\"y" + version + "\"],\"ad_id\":\"" + adId + "\",\"split_hour\":\"1\","
                + "\"daily_show_times\":\"1\",\"range_time\":\"1\",\"version\":\"" + version + "\"}}";
    }

    @Test
    public void syncAppliesAndStoresTheServersConfig() throws Exception {
        serve(new SubsConfigHandler());
        sync();

        // Exactly one request was made, carrying the user id and the "official" channel.
        assertEquals(Collections.singletonList("user_id=" + AppPrefs.getUserId() + "&channel=official"), queries);
        assertEquals(Arrays.asList(MONTHLY, YEARLY_SALE, YEARLY), helper.getAllSubsData());
        assertEquals(Collections.singletonList(YEARLY_SALE), helper.getYearSaleSubscribe());
        assertEquals(2, PrefsUtils.getInt(app, "getInterval_count", 0));
        assertEquals(5, PrefsUtils.getInt(app, "getTotal_count", 0));
        assertTrue(PrefsUtils.getBoolean(app, "isSecond_confirm", false));
        assertTrue(PrefsUtils.getBoolean(app, "isSale", false));
        assertEquals("3", subsVersion());
        assertTrue(System.currentTimeMillis() - SubscribeUtils.getLastSyncTime() < 10000);
        // The stored copy must match the text of stubs/server/subs_config.json exactly.
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/subs_config.json")), StandardCharsets.UTF_8),
                AppPrefs.getLocalSubsData());
    }

    @Test
    public void failedSyncsFallBackToTheStoredThenTheBuiltInConfig() throws Exception {
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so the
        // fetch fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        PrefsUtils.putString(app, "server_url", "http://localhost:" + closed.getLocalPort() + "/");
        sync();
        // With no stored copy, the built-in config applies: two products and version "0".
        assertEquals(Arrays.asList("com.aplus.camera.android.monthlynormalvip", YEARLY), helper.getAllSubsData());
        assertEquals("0", subsVersion());
        assertTrue(PrefsUtils.getBoolean(app, "isSecond_confirm", false));

        // code 102, no data section, a number that does not parse and a body that is not JSON each
        // apply the stored copy, which stays as it was; none leaves the sync blocked
        AppPrefs.setLocalSubsData(config("5", "1"));
        // Four answers, one for each loop round: code 102, a body with no data section, an ad_id
        // of "x", and text that is not JSON.
        serve(answers("{\"code\":102,\"data\":{\"version\":\"7\"}}", "{\"code\":101}", config("7", "x"), "not json"));
        for (int i = 0; i < 4; i++) {
            // Clearing the version each round makes the "5" checked below prove that this round
            // applied the stored copy.
            PrefsUtils.putString(app, "subs_version", null);
            sync();
            assertEquals("5", subsVersion());
            assertEquals(Collections.singletonList("y5"), helper.getAllSubsData());
        }
        // One request per round shows that no failure left the sync blocked.
        assertEquals(4, queries.size());
        assertEquals(config("5", "1"), AppPrefs.getLocalSubsData());
    }

    @Test
    public void syncRunsOnlyWhenNoneIsInFlightAndEightHoursHavePassed() throws Exception {
        serve(answers(config("1", "1"), config("2", "1")));
        // While the flag is set, neither call makes a request, so the first answer is left for
        // sync(); version "1" proves this.
        SubscribeUtils.setSyncing(true);
        StoreHttpUtils.fetchMarkConfig();
        helper.schueSync();
        SubscribeUtils.setSyncing(false);
        sync();
        assertEquals("1", subsVersion());

        // Right after a sync, schueSync makes no request; the 300 ms wait gives any request time
        // to arrive.
        helper.schueSync();
        Thread.sleep(300);
        assertEquals(1, queries.size());
        // Moving the last sync exactly eight hours back allows a new one; a count of 2 rather than
        // 3 shows that schueSync and sync() together made one request.
        SubscribeUtils.setLastSyncTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(8));
        helper.schueSync();
        sync();
        assertEquals("2", subsVersion());
        assertEquals(2, queries.size());
    }
}
