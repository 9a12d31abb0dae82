package com.quatedor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quatedor.stubs.ShopServer;

import java.util.concurrent.Callable;

/**
 * The host around the app under Robolectric: the shop stand-in on 127.0.0.1, every HTTP request of
 * the app sent to it through the JVM proxy settings, and the main looper run until a screen has
 * what it waits for.
 */
public final class ShopHost {

    private static ShopServer server;

    private ShopHost() {
    }

    /** Starts the stand-in once per JVM, else forgets what it was sent; returns it. */
    public static ShopServer start() throws Exception {
        if (server == null) {
            server = new ShopServer(0);
        } else {
            server.reset();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // As on a device: Retrofit then delivers its callbacks on the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in time");
            }
            Thread.sleep(20);
        }
    }
}
