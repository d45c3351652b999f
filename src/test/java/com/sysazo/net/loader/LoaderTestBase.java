package com.sysazo.net.loader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sysazo.net.NetworkConfig;

import org.junit.After;
import org.junit.Before;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.concurrent.atomic.AtomicReference;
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

    /** Runs the main looper until the listener has answered. */
    Object await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.getAndSet(null);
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
