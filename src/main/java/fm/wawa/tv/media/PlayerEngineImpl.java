/*
 * Drives a single MediaPlayer from the current Playlist. play, skip and completion move the
 * selection, then either open a new player or resume the prepared one. mPlayer, mEntry and
 * mPrepared are cleared together by release, and every path that drops the player goes through it,
 * so the progress ticker stops too. openPlaylist must come before play, next, prev or skipTo,
 * which read mPlaylist without a null check.
 */
package fm.wawa.tv.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.api.beam.PlaylistEntry;
import fm.wawa.tv.event.MessageNotify;

/**
 * PlayerEngine on android.media.MediaPlayer. play() opens a new player for the selected entry's
 * stream when the selection differs from the entry being played, and otherwise resumes. Callbacks
 * and events come on the main thread.
 */
public class PlayerEngineImpl implements PlayerEngine, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnErrorListener {

	private static final int ONE_SECOND = 1000;

	private MediaPlayer mPlayer;
	/**
	 * The entry mPlayer was opened for; null while there is no player.
	 */
	private PlaylistEntry mEntry;
	/**
	 * True only between onPrepared and the next release; seeking, forward, rewind and resuming all
	 * wait for it.
	 */
	private boolean mPrepared;
	private Playlist mPlaylist;
	/**
	 * The list replaced by the last openPlaylist call that changed lists; prevList swaps back to
	 * it.
	 */
	private Playlist mPrevPlaylist;
	private Playlist.PlaylistPlaybackMode mPlaybackMode = Playlist.PlaylistPlaybackMode.NORMAL;
	private PlayerEngineListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Reports the position in seconds and reschedules itself every second while playing.
	 */
	private Runnable mProgress = new Runnable() {
		@Override
		public void run() {
			if (mListener != null) {
				// Milliseconds become whole seconds; for example, 65400 ms reports 65.
				mListener.onTrackProgress(mPlayer.getCurrentPosition() / 1000);
			}
			mHandler.postDelayed(this, ONE_SECOND);
		}
	};

	@Override
	public void play() {
		PlaylistEntry entry = mPlaylist.getSelectedTrack();
		if (entry == null) {
			return;
		}
		// Compared by reference, so another entry holding the same track still reopens the stream.
		if (entry != mEntry) {
			open(entry);
		} else if (mPrepared && !mPlayer.isPlaying()) {
			start();
		}
	}

	@Override
	public void pause() {
		if (isPlaying()) {
			mPlayer.pause();
			mHandler.removeCallbacks(mProgress);
			if (mListener != null) {
				mListener.onTrackPause();
			}
			// pause posts the same STOP notice as stop, so event subscribers see both alike.
			EventBus.getDefault().post(MessageNotify.STOP);
		}
	}

	@Override
	public void stop() {
		release();
		if (mListener != null) {
			mListener.onTrackStop();
		}
		EventBus.getDefault().post(MessageNotify.STOP);
	}

	@Override
	public void prev() {
		int index = mPlaylist.getSelectedIndex() - 1;
		if (index < 0) {
			// For example, at index 0 of 3 entries, REPEAT picks 2, and NORMAL stays on 0, which
			// resumes or leaves the current track.
			index = mPlaybackMode == Playlist.PlaylistPlaybackMode.REPEAT ? mPlaylist.size() - 1 : 0;
		}
		skipTo(index);
	}

	/**
	 * After the last track NORMAL stops and REPEAT goes on from the first.
	 */
	@Override
	public void next() {
		int index = mPlaylist.getSelectedIndex() + 1;
		// For example, with 3 entries and index 2 selected, 3 is past the end. NORMAL then stops
		// and keeps the selection on 2, while REPEAT wraps to 0.
		if (index >= mPlaylist.size()) {
			if (mPlaybackMode != Playlist.PlaylistPlaybackMode.REPEAT) {
				stop();
				return;
			}
			index = 0;
		}
		skipTo(index);
	}

	@Override
	public void forward(int seconds) {
		if (mPrepared) {
			// Seconds are scaled to milliseconds; for example, 10 s from 5000 ms seeks to 15000.
			seekTo(mPlayer.getCurrentPosition() + seconds * 1000);
		}
	}

	@Override
	public void rewind(int seconds) {
		if (mPrepared) {
			// For example, 3000 ms minus 5 s seeks to 0 rather than -2000.
			seekTo(Math.max(0, mPlayer.getCurrentPosition() - seconds * 1000));
		}
	}

	@Override
	public Playlist.PlaylistPlaybackMode getPlaybackMode() {
		return mPlaybackMode;
	}

	@Override
	public void setPlaybackMode(Playlist.PlaylistPlaybackMode mode) {
		mPlaybackMode = mode;
	}

	@Override
	public Playlist getPlaylist() {
		return mPlaylist;
	}

	/**
	 * Only makes the list current; what is playing goes on until play() or a track change.
	 */
	@Override
	public void openPlaylist(Playlist playlist) {
		if (playlist != mPlaylist) {
			mPrevPlaylist = mPlaylist;
			mPlaylist = playlist;
		}
	}

	/**
	 * Position in milliseconds.
	 */
	@Override
	public void seekTo(int pos) {
		if (mPrepared) {
			mPlayer.seekTo(pos);
		}
	}

	@Override
	public void skipTo(int index) {
		// index must lie in 0..size-1 unless the list is empty, since play reads the selected
		// entry.
		mPlaylist.select(index);
		play();
	}

	@Override
	public void setListener(PlayerEngineListener listener) {
		mListener = listener;
	}

	@Override
	public boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	@Override
	public void prevList() {
		if (mPrevPlaylist != null) {
			// openPlaylist stores the current list as previous, so repeated calls swap back and
			// forth. For example, after opening A then B, prevList gives A and a second call gives
			// B.
			openPlaylist(mPrevPlaylist);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mPrepared = true;
		start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The ticker stops first, so it reports no position while next opens or releases the
		// player.
		mHandler.removeCallbacks(mProgress);
		next();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mListener != null) {
			mListener.onTrackBuffering(percent);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		streamError();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion and skip ahead.
		return true;
	}

	/**
	 * Replaces the player with a new one preparing the entry's stream.
	 */
	private void open(PlaylistEntry entry) {
		// release clears mEntry, so mEntry is set only afterwards, once the old player is gone.
		release();
		mEntry = entry;
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnErrorListener(this);
		if (mListener != null) {
			// The listener and TRACK_CHANGE fire before the stream is set, so they also fire for a
			// stream that then fails.
			mListener.onTrackChanged(entry);
		}
		EventBus.getDefault().post(MessageNotify.TRACK_CHANGE);
		try {
			mPlayer.setDataSource(entry.getTrack().getStream());
			mPlayer.prepareAsync();
		} catch (Exception e) {
			// The failure clears mEntry, so the next play() tries this entry again.
			streamError();
		}
	}

	/**
	 * A listener returning false from onTrackStart keeps the track paused.
	 */
	private void start() {
		if (mListener == null || mListener.onTrackStart()) {
			mPlayer.start();
			mHandler.postDelayed(mProgress, ONE_SECOND);
			EventBus.getDefault().post(MessageNotify.PLAYING);
		}
	}

	private void streamError() {
		// Unlike stop, this posts no STOP event and calls onTrackStreamError instead of
		// onTrackStop.
		release();
		if (mListener != null) {
			mListener.onTrackStreamError();
		}
	}

	private void release() {
		// The ticker is removed first so it never reads a released or null player.
		mHandler.removeCallbacks(mProgress);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mEntry = null;
		mPrepared = false;
	}
}
