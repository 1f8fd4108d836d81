/*
 * Checks that AkNetworkManager sends queued GET, POST, PUT and DELETE requests to a local HTTP
 * server and reports each one through its callback. Before each test TestNetwork.start binds the
 * network service, and after it TestNetwork.stop unbinds it. Every callback made by record appends
 * one "name result" entry to a shared list and counts down a latch, which the test awaits before
 * it reads the list. The list order is therefore the order in which the callbacks ran. The second
 * test also adds a request from inside a running request's callback.
 */
package ch.norberen.aklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import ch.norberen.aklibrary.networking.AkHttpDeleteRequest;
import ch.norberen.aklibrary.networking.AkHttpGetRequest;
import ch.norberen.aklibrary.networking.AkHttpPostRequest;
import ch.norberen.aklibrary.networking.AkHttpPutRequest;
import ch.norberen.aklibrary.networking.AkNetworkManager;
import ch.norberen.aklibrary.networking.AkRequest;

/** J36: queued GET, POST, PUT and DELETE requests through the network service, with callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AkNetworkManagerTest {

    /**
     * Every request URL is built on this loopback address and the port the test server listens on.
     */
    private static final String BASE = "http://127.0.0.1:" + ApiServer.PORT + "/";

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The list is synchronized because the callbacks run off the test thread, while the test
     * thread reads the list after the latch opens.
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each test assigns a latch sized to its expected callbacks before it sends anything, because
     * a callback reaching a null latch would throw.
     */
    private CountDownLatch done;

    @Before
    public void bindService() throws Exception {
        TestNetwork.start(context);
    }

    @After
    public void unbind() {
        TestNetwork.stop();
    }

    /**
     * A success records the trimmed body and an error records only the HTTP code, so an entry's
     * text shows which path ran. Each call counts the latch down once.
     */
    private AkRequest.AkRequestCallback record(final String name) {
        return new AkRequest.AkRequestCallback() {
            @Override
            public void onSuccess(String result) {
                answers.add(name + " " + result.trim());
                done.countDown();
            }

            @Override
            public void onError(int responseCode, String result) {
                answers.add(name + " " + responseCode);
                done.countDown();
            }
        };
    }

    /**
     * The arguments are read as key, value, key, value. For example,
     * ("token","t1","flight_id","2001") gives {token=t1, flight_id=2001}. An odd count throws when
     * pairs[i + 1] is read, and a repeated key keeps its later value.
     */
    private static HashMap<String, String> data(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void sendsQueuedRequestsOfEachMethodInOrder() throws Exception {
        // The latch needs one callback for each of the five requests sent below.
        done = new CountDownLatch(5);
        AkNetworkManager manager = AkNetworkManager.getInstance();
        manager.sendRequest(new AkHttpPutRequest(BASE + "token", data("token", "t1"), record("put")));
        manager.sendRequest(new AkHttpPostRequest(BASE + "follow", data("token", "t1", "flight_id", "2001"), record("post")));
        manager.sendRequest(new AkHttpGetRequest(BASE + "follow", data("token", "t1"), record("get")));
        manager.sendRequest(new AkHttpDeleteRequest(BASE + "follow", data("token", "t1", "flight_id", "2001"), record("delete")));
        manager.sendRequest(new AkHttpGetRequest(BASE + "no/such/endpoint", record("missing")));

        // A timeout returns false and fails here, before the indexed reads below could throw on a
        // short list.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // The fixed indices hold only if the callbacks come back in the order the requests were
        // queued.
        assertEquals("put {\"success\":true,\"result\":true}", answers.get(0));
        assertTrue(answers.get(1), answers.get(1).startsWith("post {\"result\":true"));
        assertEquals("get [2001]", answers.get(2));
        assertTrue(answers.get(3), answers.get(3).startsWith("delete {\"result\":true"));
        // A path the server does not serve must come back through onError with 404, not through
        // onSuccess.
        assertEquals("a non-200 answer goes to onError", "missing 404", answers.get(4));
        // The DELETE undid the POST, so token t1 follows nothing afterwards.
        assertTrue(ApiServer.follows.get("t1").isEmpty());
    }

    @Test
    public void requestAddedAheadOfTheRunningOneIsSentAndTheRunningOneOnce() throws Exception {
        // Two callbacks are expected: one from the running request and one from the request it
        // adds.
        done = new CountDownLatch(2);
        final AkNetworkManager manager = AkNetworkManager.getInstance();
        // This request is built now but is queued only from inside the running request's success
        // callback.
        final AkRequest earlier = new AkHttpGetRequest(BASE + "follow", data("token", "t2"), record("earlier"));
        // Due long ago, so it sorts ahead of the request running when it is added.
        earlier.setMinExecutionTS(1);
        manager.sendRequest(new AkHttpGetRequest(BASE + "follow", data("token", "t1"), new AkRequest.AkRequestCallback() {
            @Override
            public void onSuccess(String result) {
                answers.add("running");
                // The size check adds the request only on the first success call. If the running
                // request were sent twice, a second "running" entry would make the exact list
                // check fail.
                if (answers.size() == 1) {
                    manager.sendRequest(earlier);
                }
                done.countDown();
            }

            @Override
            public void onError(int responseCode, String result) {
                answers.add("running " + responseCode);
                done.countDown();
            }
        }));

        assertTrue(done.await(20, TimeUnit.SECONDS));
        // The running request is reported once, and then the added one, whose token t2 follows no
        // flights, so its body is an empty array.
        assertEquals(Arrays.asList("running", "earlier []"), answers);
    }
}
