/*
 * Hosts one fragment chosen by the int "type" extra and routes D-pad keys between grid views and a
 * view flipper. lanuch packs the type and playlist, onCreate reads them and adds the fragment.
 * dispatchKeyEvent uses right and left presses on a focused GridView to flip pages or post an
 * EventBus load notice, opens PlayerActivity with the playlist on MENU, and consumes POWER, HOME
 * and key code 228.
 */
package fm.wawa.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ViewFlipper;

import de.greenrobot.event.EventBus;

import fm.wawa.tv.R;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.event.MessageNotify;

public class GuideDiferentFragmentActivity extends FragmentActivity {
	private Bundle bundle= null;
	private Playlist gPlaylist;
	private int gType;
	private long exitTime = 0;
	private ViewFlipper mViewFlipper;
	private boolean mCurrentViewIsMain = true;

	
	public static void lanuch(Context context, int type, Playlist playlist) {
		Intent intent = new Intent(context, GuideDiferentFragmentActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("mPlaylist", playlist);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity_fragments);
		gPlaylist = (Playlist) getIntent().getSerializableExtra("mPlaylist");
		// The default of 0 matches no case below, so the transaction commits with no fragment
		// added.
		gType = getIntent().getIntExtra("type", 0);
		bundle=new Bundle();
		initFragment();
	}

	private void initFragment() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		switch (gType) {
		case 1:
			// Case 1 adds its fragment without the bundle; only the article cases fill and pass
			// it.
			transaction.add(R.id.guideFragments, new LieyueFragments(),"LieyueFragments");
			break;
		case 2:
			// Each article case passes its own "data" number to ArticleFragments; only this case
			// adds a tag.
			bundle.putInt("data", 543);
			bundle.putString("tag", "yueren");
			transaction.add(R.id.guideFragments,ArticleFragments.newInstance(bundle),"ArticleFragment2");
			break;
		case 3:
			bundle.putInt("data", 29);
			transaction.add(R.id.guideFragments, ArticleFragments.newInstance(bundle),"ArticleFragment1");
			break;
		case 4:
			bundle.putInt("data", 650);
			transaction.add(R.id.guideFragments,ArticleFragments.newInstance(bundle),"ArticleFragment3");
			break;
		case 5:
			bundle.putInt("data", 30);
			transaction.add(R.id.guideFragments,ArticleFragments.newInstance(bundle),"ArticleFragment4");
			break;
		}
		transaction.commit();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		if (action == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {// 按下→键
				View focused = getWindow().getDecorView().findFocus();
				if (focused instanceof GridView) {
					GridView gridView = (GridView) focused;
					int columaCount = gridView.getNumColumns();
					int selectItem = gridView.getSelectedItemPosition();
					// The focused grid must carry a tag, or toString() throws; "home" picks the
					// home-grid rules.
					String key = gridView.getTag().toString();
					ViewFlipper flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
					// Looks for the home layout's flipper first and falls back to the article
					// layout's flipper.
					if (flipper == null) flipper = (ViewFlipper) findViewById(R.id.articleContent);
					flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_right_in));
					if ("home".equals(key)) {
						// On the home grid a flip happens when the selection is the last visible
						// item or position 2.
						if (selectItem == gridView.getLastVisiblePosition()) {
							flipper.showNext();
							return true;
						} else if (selectItem == 2) {
							flipper.showNext();
							return true;
						}
					} else {
						// On other grids the rightmost column triggers a data load instead of a
						// flip: with 4 columns, position 7 gives 8 % 4 == 0.
						if ((selectItem + 1) % columaCount == 0) {
							EventBus.getDefault().post(MessageNotify.LOAD_LIEYUE_DATA);
							return true;
						}
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {// 按下←键
				View focused = getWindow().getDecorView().findFocus();
				String key;
				if (focused instanceof GridView) {
					GridView gridView = (GridView) focused;
					int columaCount = gridView.getNumColumns();
					int selectItem = gridView.getSelectedItemPosition();
					key = gridView.getTag().toString();
					ViewFlipper flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
					if (flipper == null) flipper = (ViewFlipper) findViewById(R.id.articleContent);
					flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_left_in));
					if ("home".equals(key)) {
					} else if ((selectItem + 1) % columaCount == 1) {
						flipper.showPrevious();
						return true;
					}
				}
			}else if(keyCode == KeyEvent.KEYCODE_MENU){
				// MENU opens the player but does not return, so the event also reaches
				// super.dispatchKeyEvent.
				PlayerActivity.lanuch(GuideDiferentFragmentActivity.this, gPlaylist);
			}else if (keyCode == KeyEvent.KEYCODE_POWER || keyCode == 228 || keyCode == KeyEvent.KEYCODE_HOME) {
				// Returning true consumes these keys, so they never reach the default handling.
				return true;
			}
		}
		// Key-up events and any key not consumed above get the default handling.
		return super.dispatchKeyEvent(event);
	}
	
}
