/*
 * Home screen tests against the stub server. They cover the Back key's exit dialog with its QR
 * image, the removal of the clock callback and the EventBus registration when the activity is
 * destroyed, and the version toast at start, which needs a second server with a different version
 * id.
 */
package fm.wawa.tv.activity;

import static fm.wawa.tv.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import fm.wawa.stub.WawaServer;
import fm.wawa.tv.R;
import fm.wawa.tv.TestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
	}

	/** Starts the home screen and waits for its tiles. */
	private MainActivity openHome() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup tiles = main.findViewById(R.id.mianHlistview);
		// Tiles come from the server, so opening waits for all six.
		assertTrue(waitFor(() -> tiles.getChildCount() == 6));
		return main;
	}

	@Test
	public void backShowsTheExitDialogWithTheQrCodeAndStayClosesIt() throws Exception {
		MainActivity main = openHome();
		// The QR address comes with its own answer; Back until the dialog loads it.
		assertTrue(waitFor(() -> {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_image);
			String loading = ImageLoader.getInstance().getLoadingUriForView(qr);
			// No QR load yet: dismiss this dialog so that the next Back opens a fresh one.
			if (loading == null) {
				ShadowDialog.getLatestDialog().dismiss();
			}
			// Only the start of the loader's value is compared with the QR address.
			return loading != null && loading.startsWith("http://media.example/img/qr1001.png");
		}));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Button exit = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_positive);
		Button stay = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_negative);
		assertEquals("退出挖哇", exit.getText().toString());
		assertEquals("我再看看", stay.getText().toString());

		// Stay dismisses the dialog, hides banTouMingView and keeps the activity open.
		stay.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, main.findViewById(R.id.banTouMingView).getVisibility());
		assertFalse(main.isFinishing());
	}

	@Test
	public void leavingTheHomeScreenStopsItsClockAndItsEvents() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// handler and updataTime are fields reachable from this package; the clock runnable is
		// already queued once setup has run.
		assertTrue(main.handler.hasCallbacks(main.updataTime));
		assertTrue(EventBus.getDefault().isRegistered(main));
		// EventBus.getDefault is process-wide, so a registration left behind would keep the
		// destroyed activity receiving events.
		controller.pause().stop().destroy();
		assertFalse(main.handler.hasCallbacks(main.updataTime));
		assertFalse(EventBus.getDefault().isRegistered(main));
	}

	@Test
	public void theStartTellsOfANewerVersionOnly() throws Exception {
		Path data = Files.createTempFile("wawa-data", ".json");
		// A copy of the stub data whose version id is 1 instead of 2.
		Files.writeString(data, Files.readString(Paths.get("stubs/server/wawa-data.json"))
				.replace("\"version\": {\"id\": \"2\"}", "\"version\": {\"id\": \"1\"}"));
		WawaServer latest = WawaServer.start(0, data);
		try {
			System.setProperty("wawa.server", latest.baseUrl());
			// The first start runs against the version-1 server, which must produce no toast.
			openHome();
			// Points the app back at the shared server, whose data names version 2.
			TestSupport.setUp();
			openHome();
			assertTrue(waitFor(() -> "发现新版本".equals(ShadowToast.getTextOfLatestToast())));
			// The first start, against a server naming the installed version, said nothing.
			assertEquals(1, ShadowToast.shownToastCount());
		} finally {
			// Stopped and deleted even when an assertion fails, so the extra server and the temp
			// file do not outlive the test.
			latest.stop();
			Files.delete(data);
		}
	}
}
