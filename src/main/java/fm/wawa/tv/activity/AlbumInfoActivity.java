/*
 * Shows one album's cover, description, count, name and tracks, and starts playback through the
 * application's shared PlayerEngine. The album arrives either whole in the launch intent or by id,
 * in which case it is fetched with HttpUtils and the views are filled only once it comes back. A
 * click on a track or on the cover builds a new Playlist from the whole album with that track
 * selected, then opens and plays it. Between onResume and onPause the activity receives
 * MessageNotify events through EventBus and redraws the track list on PLAYING and TRACK_CHANGE.
 */
package fm.wawa.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import fm.wawa.tv.R;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.adapter.TracksAdapter;
import fm.wawa.tv.api.beam.Album;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.api.beam.Track;
import fm.wawa.tv.api.util.HttpUtils;
import fm.wawa.tv.api.util.ICallBack;
import fm.wawa.tv.event.MessageNotify;
import fm.wawa.tv.media.PlayerEngine;
import fm.wawa.tv.stat.WaStatInterface;

public class AlbumInfoActivity extends BaseActivity {

	/**
	 * Key for the Album passed by launch(Context, Album); onCreate reads it back with
	 * getSerializableExtra.
	 */
	public static final String EXTRA_DATA = "data";
	public static final String EXTRA_ID = "mid";
	private ListView mTrackListView;
	private ImageView mAlbumImage;
	private TextView mAlbumText,mAlbumCount, mAlbumTitle;
	private Album mAlbum;
	/**
	 * Static, so every instance shares it and it holds the value set by the most recent launch
	 * call.
	 */
	private static boolean isFromWeb=false;
	private int mid=0;

	public static void launch(Context context, Album data) {
		isFromWeb=false;
		Intent intent = new Intent(context, AlbumInfoActivity.class);
		intent.putExtra(EXTRA_DATA, data);
		context.startActivity(intent);
	}
	/**
	 * Sends only the id, so onCreate finds no Album extra and fetches the album by this id.
	 */
	public static void launch(Context context, int mid) {
		isFromWeb=true;
		Intent intent = new Intent(context, AlbumInfoActivity.class);
		intent.putExtra(EXTRA_ID, mid);
		context.startActivity(intent);
	}

	/**
	 * The engine comes from the application singleton, so playback is not tied to this activity's
	 * lifetime.
	 */
	private PlayerEngine getPlayerEngine() {
		return WawaApplication.getInstance().getPlayerEngineInterface();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_info);
		// Started by id (no Album extra), the album is fetched first and the views filled when it
		// arrives. mid falls back to 0 when no id extra was sent.
		mAlbum = (Album) getIntent().getSerializableExtra(EXTRA_DATA);
		mid = getIntent().getIntExtra(EXTRA_ID, 0);
		if (mAlbum != null) {
			initViews();
		} else {
			// On error nothing is done, so mAlbum stays null and the views are never filled.
			HttpUtils.getAlbumById(mid, new ICallBack<Album>() {
				@Override
				public void onResult(Album album) {
					mAlbum = album;
					initViews();
				}

				@Override
				public void onError(Album album) {
				}
			});
		}

	}
	/**
	 * Needs mAlbum to be non-null; onCreate calls it from exactly one of its two branches.
	 */
	private void initViews() {
		mAlbumImage = (ImageView) findViewById(R.id.AlbumImage);
		mAlbumText = (TextView) findViewById(R.id.AlbumDesc);
		mTrackListView = (ListView) findViewById(R.id.TrackListView);
		mAlbumText.setText(mAlbum.getDesc());
		mAlbumCount = (TextView) findViewById(R.id.label_count);
		mAlbumTitle = (TextView) findViewById(R.id.label_txt);
		mAlbumCount.setText(mAlbum.getNumber());
		mAlbumTitle.setText(mAlbum.getName());
		ImageLoader.getInstance().displayImage(
				mAlbum.getImage(),
				mAlbumImage);
		TracksAdapter tracksAdapter = new TracksAdapter(this,
				mAlbum.getTracks());
		mTrackListView.setAdapter(tracksAdapter);
		mTrackListView.setOnItemClickListener(new TrackClickListener(mAlbum));
		// clicking the cover plays the album from its first track
		mAlbumImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAlbum != null && mAlbum.getTracks().length > 0) {
					playMusic(mAlbum, mAlbum.getTracks()[0]);
				}
				// The stat is reported on every cover click, even when the album has no tracks and
				// nothing plays.
				WaStatInterface.statMagazine(mAlbum.getId()+"");
			}
		});
		
	}

	/**
	 * Keeps the album it was built with, and plays tracks against that album rather than whatever
	 * mAlbum holds later.
	 */
	private final class TrackClickListener implements AdapterView.OnItemClickListener {

		private Album mTmpAlbum;

		public TrackClickListener(Album album) {
			super();
			this.mTmpAlbum = album;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The adapter's item at the clicked position is taken to be a Track.
			Track track = (Track) parent.getItemAtPosition(position);
			playMusic(mTmpAlbum, track);

		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so events reach the activity only while it is
		// in the foreground.
		unregisterEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerEvevt();
	}

	private void registerEvevt() {
		// Subscriber methods are found by these names, so StateChange and TrackChange must keep
		// their exact names and stay public.
		EventBus.getDefault().register(this, "StateChange", MessageNotify.class);
		EventBus.getDefault().register(this, "TrackChange", MessageNotify.class);
	}

	private void unregisterEvent() {
		EventBus.getDefault().unregister(this, MessageNotify.class);
	}

	public void StateChange(MessageNotify state) {

		switch (state) {

		case PLAYING:
			TracksAdapter tracksAdapter = (TracksAdapter) mTrackListView
					.getAdapter();
			tracksAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	public void TrackChange(MessageNotify state)
	{
		switch(state)
		{
			case TRACK_CHANGE:
				TracksAdapter tracksAdapter = (TracksAdapter) mTrackListView
				.getAdapter();
				tracksAdapter.notifyDataSetChanged();
				break;
			default :
				break;
				
		}
		
	}


	private void playMusic(Album album, Track track) {
		// The playlist holds every track of the album; for a click on the third track it is the
		// full album with that third track passed to selectOrAdd.
		Playlist playlist = new Playlist();
		playlist.addTracks(album);
		playlist.selectOrAdd(track, album);
		playMusic(playlist, false);
	}

	/**
	 * When playPause is true this toggles: it pauses if playing, otherwise it loads and plays.
	 * This class only passes false, which always reloads and restarts.
	 */
	private void playMusic(Playlist playlist, boolean playPause) {
		PlayerEngine playerEngine = getPlayerEngine();
		if (playPause) {
			if (playerEngine.isPlaying()) {
				playerEngine.pause();
			} else {
				playerEngine.openPlaylist(playlist);
				playerEngine.play();
			}
		} else {
			playerEngine.openPlaylist(playlist);
			getPlayerEngine().play();
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		final int keyCode = event.getKeyCode();
		final int action = event.getAction();
		// On a press, the right key moves focus only when the cover has it, back finishes, and
		// three keys are swallowed.
		if (action == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// move focus from the cover image to the track list
				View view = getWindow().getDecorView()
						.findFocus();
				if (view instanceof ImageView) {
					if (mTrackListView != null) {
						mTrackListView.requestFocus();
					}
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_POWER
					|| keyCode == 228
					|| keyCode == KeyEvent.KEYCODE_HOME) {
				// Power, home and key code 228 are consumed here, so their presses never reach the
				// default dispatch.
				return true;
			}
		}
		// Handles both presses and releases: releasing back calls finish again, releasing home is
		// swallowed, and releasing right falls through to the default dispatch.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:

			return true;
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (action == KeyEvent.ACTION_DOWN) {
				View view = getWindow().getDecorView()
						.findFocus();
				if (view instanceof ImageView) {
					if (mTrackListView != null) {
						mTrackListView.requestFocus();
					}
					return true;
				}
			}
			break;
		default:
			break;

		}
		// Every event not returned above goes to the default dispatch.
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
