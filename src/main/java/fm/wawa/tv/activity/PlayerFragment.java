/*
 * Plays a random playlist and shows the current track. onCreate calls loadFm, which fetches 30
 * random tracks. loadFm installs them as both the FM playlist and the current playlist in
 * WawaApplication, starts the engine and calls initData to fill in title, artist and cover. After
 * that the engine drives the screen through mPlayerEngineListener. That listener is registered in
 * onResume and removed in onPause, so track, progress and buffering updates reach the views only
 * while the fragment is resumed. The tag on mPlay records playing (1) or not playing (0).
 */
package fm.wawa.tv.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import fm.wawa.tv.R;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.api.beam.PlaylistEntry;
import fm.wawa.tv.api.beam.Track;
import fm.wawa.tv.api.util.HttpUtils;
import fm.wawa.tv.api.util.ICallBack;
import fm.wawa.tv.media.PlayerEngine;
import fm.wawa.tv.media.PlayerEngineListener;
import fm.wawa.tv.util.LogUtis;
import fm.wawa.tv.util.Util;

import java.util.List;

public class PlayerFragment extends Fragment {

    /**
     * Looked up on every call rather than cached. initData treats a null engine as a reason to
     * stop.
     */
    private PlayerEngine getPlayerEngine() {
        return WawaApplication.getInstance().getPlayerEngineInterface();
    }

    private TextView mArtistTextView;

    private ImageView mPlay, mPlayNext;
    
    private ImageView mPlayList;

    private TextView mSongTextView;

    private SeekBar mProgressBar;

    private ImageView mTrackImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_player, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mArtistTextView = (TextView) view.findViewById(R.id.ArtistTextView);
        mSongTextView = (TextView) view.findViewById(R.id.SongTextView);
        ButtonClickListener clickListener = new ButtonClickListener();
        mProgressBar = (SeekBar) view.findViewById(R.id.ProgressBar);
        mTrackImage = (ImageView) view.findViewById(R.id.ImageTrack);
        mPlay = (ImageView) view.findViewById(R.id.btnPlay);
        // Tag 0 means not playing and 1 means playing. The engine callbacks below keep it in step
        // with the button image.
        mPlay.setTag(0);
        mPlayNext = (ImageView) view.findViewById(R.id.btnNext);
        mPlay.setOnClickListener(clickListener);
        mPlayNext.setOnClickListener(clickListener);
        mTrackImage.setOnClickListener(clickListener);
        mPlayList = (ImageView) view.findViewById(R.id.btnPlayList);
        mPlayList.setOnClickListener(clickListener);
    }

    /** Loads a random playlist of 30 tracks, installs it as the FM playlist and starts playback. */
    private void loadFm() {
        HttpUtils.getPlayListByRandom(30, new ICallBack<List<Track>>() {

            @Override
            public void onResult(List<Track> result) {
                Playlist playlist = Util.makePlayList(result);
                // The same Playlist object is stored as both the FM playlist and the current
                // playlist.
                WawaApplication.getInstance().setFMPlaylsit(playlist);
                WawaApplication.getInstance().setPlayList(playlist);
                // Playback starts before initData, which reads the engine's selected entry to fill
                // the labels and the cover.
                getPlayerEngine().play();
                initData();
            }

            @Override
            public void onError(List<Track> result) {
                LogUtis.showTast(getActivity(), "获取数据出错");
            }
        });
    }

    private void initData() {
        PlayerEngine engine = getPlayerEngine();
        // Without an engine or playlist the labels are left as they were.
        if (engine == null || engine.getPlaylist() == null)
            return;
        // With no selected entry the views are left unchanged.
        PlaylistEntry entry = engine.getPlaylist().getSelectedTrack();
        if (entry != null) {
            mSongTextView.setText(entry.getTrack().getName());
            mArtistTextView.setText(entry.getTrack().getAutor());
            ImageLoader.getInstance().displayImage(entry.getTrack().getImage(), mTrackImage);
        }
    }

    /**
     * One instance is shared by the play, next, playlist and cover views. It shows a toast when
     * the engine has no playlist and otherwise picks a branch by comparing the clicked view
     * against each field.
     */
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Playlist playlist = getPlayerEngine().getPlaylist();
            if (playlist == null) {
                LogUtis.showTast(getActivity(), "当前没有播放歌单");
                return;
            }
            if (v == mPlay) {

            } else if (v == mPlayNext) {
                // Advancing goes through the engine, which reports the new track through
                // onTrackChanged.
                getPlayerEngine().next();
            } else if (v == mPlayList) {
                LogUtis.showTast(getActivity(), "list");
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(WawaApplication.TAG, "PlayerActivity.onResume");
        // The engine listener is set on the shared application object, so only the resumed
        // fragment receives track events.
        WawaApplication.getInstance().setPlayerEngineListener(mPlayerEngineListener);
        mProgressBar.setOnSeekBarChangeListener(mSeekChangeListener);

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(WawaApplication.TAG, "PlayerActivity.onPause");
        // Clearing the listener keeps the engine from updating this fragment's views while it is
        // paused.
        WawaApplication.getInstance().setPlayerEngineListener(null);
        mProgressBar.setOnSeekBarChangeListener(null);
    }

    private SeekBar.OnSeekBarChangeListener mSeekChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

    };

    private PlayerEngineListener mPlayerEngineListener = new PlayerEngineListener() {

        @Override
        public void onTrackChanged(PlaylistEntry playlistEntry) {
            ImageLoader.getInstance().displayImage(playlistEntry.getTrack().getImage(), mTrackImage);
            mArtistTextView.setText(playlistEntry.getTrack().getAutor());
            mSongTextView.setText(playlistEntry.getTrack().getName());
            mProgressBar.setProgress(0);
            // The duration is in milliseconds and the bar counts seconds: 245000 ms gives a
            // maximum of 245, matching the seconds passed to onTrackProgress.
            mProgressBar.setMax(playlistEntry.getTrack().getDuration() / 1000);
            if (getPlayerEngine() != null) {
                if (getPlayerEngine().isPlaying()) {
                    mPlay.setImageResource(R.drawable.btn_player_pause);
                } else {
                    mPlay.setImageResource(R.drawable.btn_player_play);
                }
            }
        }

        @Override
        public void onTrackProgress(int seconds) {
            mProgressBar.setProgress(seconds);
        }

        @Override
        public void onTrackBuffering(int percent) {
            // Scales the buffered percentage to the bar's range: 40% of a 245 maximum is 0.4 × 245
            // = 98.
            int secondaryProgress = (int) (((float) percent / 100) * mProgressBar.getMax());
            mProgressBar.setSecondaryProgress(secondaryProgress);
        }

        @Override
        public void onTrackStop() {
            mPlay.setImageResource(R.drawable.btn_player_play);
            mPlay.setTag(0);
        }

        @Override
        public boolean onTrackStart() {
            mPlay.setImageResource(R.drawable.btn_player_pause);
            mPlay.setTag(1);
            return true;
        }

        @Override
        public void onTrackPause() {
            mPlay.setImageResource(R.drawable.btn_player_play);
            mPlay.setTag(0);
        }

        @Override
        public void onTrackStreamError() {
            // Besides the toast, the button falls back to the play image and the tag to 0, as when
            // playback stops.
            LogUtis.showTast(getActivity(), "数据读取错误");
            mPlay.setImageResource(R.drawable.btn_player_play);
            mPlay.setTag(0);
        }

    };
}
