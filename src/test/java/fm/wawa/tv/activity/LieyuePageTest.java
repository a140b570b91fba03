/*
 * Follows the lieyue tile from the home screen into GuideDiferentFragmentActivity, whose
 * ViewFlipper gains one album grid for each page the server answers. Pages hold six albums, so
 * page 2 has only albums 7 and 8. Right on a grid's last column asks for the next page behind a
 * loading dialog, and clicking an album starts AlbumInfoActivity with that album.
 */
package fm.wawa.tv.activity;

import static fm.wawa.tv.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.test.platform.app.InstrumentationRegistry;

import fm.wawa.tv.R;
import fm.wawa.tv.TestSupport;
import fm.wawa.tv.api.beam.Album;
import fm.wawa.tv.dialog.CommProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LieyuePageTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		// Out of touch mode, so the grid keeps focus and D-pad keys move its selection.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
	}

	@Test
	public void lieyueTileShowsAlbumPagesLoadsMoreOnRightAndOpensAnAlbum() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup tiles = main.findViewById(R.id.mianHlistview);
		assertTrue(waitFor(() -> tiles.getChildCount() == 6));
		tiles.getChildAt(1).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<GuideDiferentFragmentActivity> controller = Robolectric
				.buildActivity(GuideDiferentFragmentActivity.class, intent).setup();
		GuideDiferentFragmentActivity page = controller.get();

		// The loading dialog opens while the first page is fetched.
		CommProgressDialog loading = (CommProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", ((TextView) loading.findViewById(R.id.dialog_progress_message)).getText().toString());
		ViewFlipper flipper = page.findViewById(R.id.viewFlipper);
		assertTrue(waitFor(() -> flipper.getChildCount() == 1));
		// The dialog closes once the first grid is added.
		assertFalse(loading.isShowing());
		GridView grid = (GridView) flipper.getCurrentView();
		assertTrue(waitFor(() -> grid.getChildCount() == 6));
		assertEquals("Album 1", ((TextView) grid.getChildAt(0).findViewById(R.id.label_txt)).getText().toString());

		// Right along the first row: the last column asks for the next page.
		assertTrue(grid.hasFocus());
		// Two presses reach column 2, and the third, made there, asks for page 2.
		for (int i = 0; i < 3; i++) {
			page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
		assertTrue(waitFor(() -> flipper.getChildCount() == 2));
		GridView second = (GridView) flipper.getCurrentView();
		// Page 2 holds only the two remaining albums.
		assertTrue(waitFor(() -> second.getChildCount() == 2));
		assertEquals("Album 7", ((TextView) second.getChildAt(0).findViewById(R.id.label_txt)).getText().toString());

		// Position 1 on page 2 is Album 8, which is passed on as EXTRA_DATA.
		second.performItemClick(second.getChildAt(1), 1, 1);
		Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlbumInfoActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("Album 8", ((Album) album.getSerializableExtra(AlbumInfoActivity.EXTRA_DATA)).getName());

		// Back a page with the page button, to its last column, and right there again: the short
		// page 2 is asked for once more, and with all its albums shown already no page is added.
		page.findViewById(R.id.btnPre).performClick();
		// btnPre shows the first grid again; the grid view is reused, not rebuilt.
		assertSame(grid, flipper.getCurrentView());
		grid.requestFocus();
		// Column 2 is the last of the first row, so one more press of right asks for the next
		// page.
		grid.setSelection(2);
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// The loading dialog shows again, which means the request went out.
		assertTrue(loading.isShowing());
		assertTrue(waitFor(() -> !loading.isShowing()));
		assertEquals(2, flipper.getChildCount());
		// Leaving the page takes its fragment off EventBus, which outlives the test.
		controller.pause().stop().destroy();
	}
}
