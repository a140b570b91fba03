/*
 * Tests call setUp from @Before; the stub server lives in a static field, so one instance serves
 * every test in the JVM.
 */
package fm.wawa.tv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fm.wawa.stub.WawaServer;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Shared by the tests: the app pointed at one WawaServer, the host's media player giving every
 * stream 200 s of sound (a test makes one fail with ShadowMediaPlayer.addException), and a wait
 * that runs the main looper.
 */
public final class TestSupport {

	private static WawaServer server;

	/** Call from @Before: starts the server once and gives the streams their sound. */
	public static WawaServer setUp() throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free port, which baseUrl then reports.
			server = WawaServer.start(0, Paths.get("stubs/server/wawa-data.json"));
		}
		// Set on every call, because a test may have pointed the app at another server.
		System.setProperty("wawa.server", server.baseUrl());
		// A duration of 200000 ms with no preparation delay, for any data source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200000, 0));
		return server;
	}

	/** Runs the main looper until done answers true, for at most ten seconds. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			// A real pause lets background threads finish their requests and post their answers;
			// 500 rounds of 20 ms make the ten-second cap.
			Thread.sleep(20);
		}
		return false;
	}
}
