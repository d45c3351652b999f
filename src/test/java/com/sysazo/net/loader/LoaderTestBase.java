package com.sysazo.net.loader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.busstop.BusStopListData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.entity.spot.SpotInfoData;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Proxy;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import server.Main;
import server.ReplacementServer;

/** The loader tests' host: the replacement server on a free port at a fixed Monday morning, server_base_url pointing at it. */
abstract class LoaderTestBase {

    static final String ERROR = "error";
    static final String SUCCESS = "success";
    static final LocalDateTime MONDAY_MORNING = LocalDateTime.parse("2025-06-02T08:05");

    ReplacementServer server;
    Context context;
    final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        server = Main.start(0);
        server.setClock(Clock.fixed(MONDAY_MORNING.atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
        context = org.robolectric.RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(NetworkConfig.PREF_KEY_SERVER_BASE_URL, server.baseUrl()).commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper until the listener has answered. */
    Object await() throws InterruptedException {
        waitFor(() -> result.get() != null);
        return result.getAndSet(null);
    }

    /**
     * A loader's listener of the given type that hands await() what it was told: onSuccess its data (the first argument
     * that is neither the answering loader nor the uri asked, or SUCCESS when it has none); onError and onFailure their
     * api-limit flag or uri, else ERROR.
     */
    <L> L listener(Class<L> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            boolean success = method.getName().equals("onSuccess");
            Object answer = success ? SUCCESS : ERROR;
            for (Object argument : args == null ? new Object[0] : args) {
                if (success ? !(argument instanceof BaseLoader || argument instanceof String) : argument instanceof Boolean || argument instanceof String) {
                    answer = argument;
                    break;
                }
            }
            result.set(answer);
            return null;
        }));
    }

    /** The names of the places a spot loader answered, or null when it failed. */
    List<String> names() throws InterruptedException {
        Object answer = await();
        if (ERROR.equals(answer)) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (SpotData spot : ((SpotInfoData) answer).getList()) {
            names.add(spot.getName());
        }
        return names;
    }

    /** Each stop of a run a loader answered with its departure time. */
    List<String> departures() throws InterruptedException {
        List<String> times = new ArrayList<>();
        for (BusStopListData.BusStopListNode node : ((BusStopListData) await()).getItems()) {
            times.add(node.getName() + " " + node.getDepartureTime());
        }
        return times;
    }

    /** Calls a loader's suspend function as a coroutine would, and awaits its value or the exception it fails with. */
    @SuppressWarnings("unchecked")
    <T> Object awaitSuspend(Function<Continuation<? super T>, Object> call) throws InterruptedException {
        Object value = call.apply(new Continuation<T>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object outcome) {
                result.set(outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : outcome);
            }
        });
        if (value != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result.set(value);
        }
        return await();
    }
}
