package ch.norberen.aklibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import ch.norberen.aklibrary.networking.AkHttpRequest;
import ch.norberen.aklibrary.networking.AkNetworkManager;
import ch.norberen.aklibrary.networking.AkNetworkService;

/** Starts the stand-in API server and binds the network service the way an activity's resume does. */
public final class TestNetwork {

    private static AkNetworkService service;

    private TestNetwork() {
    }

    public static void start(Application context) throws Exception {
        // A phone process has one Application, but each test gets a new one while the view-model
        // factory keeps the first it saw: let it take this test's.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // Nor does it share pooled HTTP clients with an earlier process, whose worker may still be
        // in a request on them.
        Field clients = AkHttpRequest.class.getDeclaredField("sHttpClients");
        clients.setAccessible(true);
        clients.set(null, new HashMap<>());
        ApiServer.start();
        AkLibrary.getInstance().setup(context, false, "test");
        service = Robolectric.setupService(AkNetworkService.class);
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, AkNetworkService.class), service.onBind(null));
        AkNetworkManager.getInstance().start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void stop() {
        AkNetworkManager.getInstance().stop();
        // As the disconnect that unbinding posts would: screens left from this test send their
        // later requests to the next test's service, not to this one, whose second worker would
        // share the next test's pooled HTTP client with the first.
        try {
            Field managerService = AkNetworkManager.class.getDeclaredField("service");
            managerService.setAccessible(true);
            managerService.set(AkNetworkManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // As on the phone when the last client unbinds: the worker ends after the request in hand.
        service.onUnbind(null);
        ApiServer.stop();
    }

    /** Runs the main looper until the condition holds, for up to 20 seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
