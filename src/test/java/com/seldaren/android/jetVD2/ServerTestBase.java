package com.seldaren.android.jetVD2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Starts the stand-in server and points the JVM's proxy setting at it, as the README's start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(0, new File("stubs/data"));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Reached directly, not through the stand-in: a closed local port and a name that never resolves.
		System.setProperty("http.nonProxyHosts", "localhost|*.invalid");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the background work the condition waits for has arrived. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	/** Waits until the app's own fetching threads have ended and what they posted has run. */
	static void settle() throws InterruptedException {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("jetToy_")));
	}
}
