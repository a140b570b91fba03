/*
 * Application singleton that owns the one PlayerEngine and a shared FM playlist, and keeps a list
 * of live screens so the whole app can be shut down at once. onCreate publishes the instance and
 * sets up ImageLoader before any screen runs. Screens join and leave the list through
 * BaseActivity, and destoryAll stops the engine and then finishes every listed screen. Listener
 * and playlist calls pass straight through to the engine.
 */
package fm.wawa.tv;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.media.PlayerEngine;
import fm.wawa.tv.media.PlayerEngineImpl;
import fm.wawa.tv.media.PlayerEngineListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the one player engine, the FM playlist and the open screens.
 */
public class WawaApplication extends Application {

	public static final String TAG = "WawaApplication";

	/**
	 * Display options for track and album covers.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	private static WawaApplication instance;

	private PlayerEngine mPlayerEngine;
	private Playlist mFMPlaylist;
	/**
	 * Screens in creation order; adding one twice lists it twice, and remove drops only the first
	 * copy.
	 */
	private List<Activity> mActivities = new ArrayList<Activity>();

	public static WawaApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// ImageLoader must be initialised before any displayImage call, such as the one in
		// ConfirmDialog.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mPlayerEngine = new PlayerEngineImpl();
	}

	public PlayerEngine getPlayerEngineInterface() {
		return mPlayerEngine;
	}

	public void setPlayerEngineListener(PlayerEngineListener l) {
		// The engine keeps one listener, so this replaces whichever screen set it before.
		mPlayerEngine.setListener(l);
	}

	public void setFMPlaylsit(Playlist playlist) {
		mFMPlaylist = playlist;
	}

	public Playlist getFMPlayList() {
		return mFMPlaylist;
	}

	/**
	 * Opens the playlist in the engine without starting it.
	 */
	public void setPlayList(Playlist playlist) {
		// The engine remembers the list this replaces, and prevList can go back to it.
		mPlayerEngine.openPlaylist(playlist);
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/**
	 * Stops playback and finishes every open screen. Iterates a copy, since a screen leaves the
	 * list in its onDestroy.
	 */
	public void destoryAll() {
		mPlayerEngine.stop();
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
	}
}
