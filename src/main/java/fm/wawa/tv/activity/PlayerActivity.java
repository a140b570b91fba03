/*
 * Shows the track selected in the app-wide PlayerEngine's playlist: cover, title, singer, elapsed
 * and total time, with play, next and menu buttons. initView binds the views and initPlayerData
 * fills them, registering mPlayerEngineListener with WawaApplication so engine callbacks update
 * the labels and play icon. The play button runs playMusic, which pauses the FM playlist when it
 * is playing and otherwise opens and plays it; menu opens DianTaiPlayListActivity and next
 * advances the engine. The playlist field is shared by these paths and is reassigned from the
 * engine before each use.
 */
package fm.wawa.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import fm.wawa.tv.R;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.api.beam.PlaylistEntry;
import fm.wawa.tv.media.PlayerEngine;
import fm.wawa.tv.media.PlayerEngineListener;
import fm.wawa.tv.util.Helper;
import fm.wawa.tv.util.LogUtis;
import fm.wawa.tv.util.StringUtils;

public class PlayerActivity extends BaseActivity {
    private ImageView gImageView, gPlay, gNext, gMenu;
    private TextView gSongName, gSinger, gProgressTime, gTotalTime;
    private LinearLayout dianTaiListLayout;
    private Playlist playlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diantai_fragments_layout);
        initView();
    }

    /**
     * Passes the playlist as the "mPlaylist" extra; putExtra accepts it only because Playlist is
     * Serializable or Parcelable.
     */
    public static void lanuch(Context context, Playlist mPlaylist) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("mPlaylist", mPlaylist);
        context.startActivity(intent);
    }

    private void initView() {
        gImageView = (ImageView) findViewById(R.id.songCoverImg);
        gPlay = (ImageView) findViewById(R.id.dianTaiPlayIcon);
        gNext = (ImageView) findViewById(R.id.dianTaiNextIcon);
        gMenu = (ImageView) findViewById(R.id.dianTaiMenuIcon);
        gPlay.setOnClickListener(new OnButtonClickListener());
        gNext.setOnClickListener(new OnButtonClickListener());
        gMenu.setOnClickListener(new OnButtonClickListener());

        gSongName = (TextView) findViewById(R.id.dianTaiSongName);
        gSinger = (TextView) findViewById(R.id.dianTaiSinger);
        gProgressTime = (TextView) findViewById(R.id.musicProgressTimer);
        gTotalTime = (TextView) findViewById(R.id.musicTimer);
        initPlayerData(getPlayerEngine());
    }

    /**
     * Labels are filled only when the engine has a playlist with a selected track; the play icon
     * is still set whenever the playlist exists.
     */
    private void initPlayerData(PlayerEngine playerEngineInterface) {
        playlist = playerEngineInterface.getPlaylist();
        if (playerEngineInterface != null && playlist != null) {
            PlaylistEntry selectedTrack = playlist.getSelectedTrack();
            if (selectedTrack != null) {

                // Elapsed time starts at zero with a trailing slash, so the two labels read as
                // elapsed/total.
                gProgressTime.setText(Helper.secondsToString(0) + "/");
                // Duration is divided by 1000, so it is taken as milliseconds; 215000 gives 215
                // seconds.
                gTotalTime.setText(Helper.secondsToString(selectedTrack.getTrack().getDuration() / 1000));

                // The listener is registered first so that later engine events reach this screen;
                // the direct onTrackStart call then fixes the icon for a track already playing.
                WawaApplication.getInstance().setPlayerEngineListener(mPlayerEngineListener);
                if (getPlayerEngine().isPlaying()) {
                    mPlayerEngineListener.onTrackStart();
                }

                // Cover comes from image, or from songphoto when image is empty.
                if (!StringUtils.isEmpty(selectedTrack.getTrack().getImage())) {
                    ImageLoader.getInstance().displayImage(selectedTrack.getTrack().getImage(), gImageView,
                            WawaApplication.options);
                } else {
                    ImageLoader.getInstance().displayImage(selectedTrack.getTrack().getSongphoto(), gImageView,
                            WawaApplication.options);
                }
                // Title falls back from songname to songer to name; the singer label falls back
                // from singer to autor.
                if (!StringUtils.isEmpty(selectedTrack.getTrack().getSongname())) {
                    gSongName.setText(selectedTrack.getTrack().getSongname());
                } else if (!StringUtils.isEmpty(selectedTrack.getTrack().getSonger())) {
                    gSongName.setText(selectedTrack.getTrack().getSonger());
                } else {
                    gSongName.setText(selectedTrack.getTrack().getName());
                }
                if (!StringUtils.isEmpty(selectedTrack.getTrack().getSinger())) {
                    gSinger.setText(selectedTrack.getTrack().getSinger());
                } else {
                    gSinger.setText(selectedTrack.getTrack().getAutor());
                }
            }

            // The play button takes initial focus.
            gPlay.requestFocus();
            if (playerEngineInterface.isPlaying()) {
                gPlay.setImageResource(R.drawable.btn_player_pause);
            } else {
                gPlay.setImageResource(R.drawable.btn_player_play);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private PlayerEngine getPlayerEngine() {
        return WawaApplication.getInstance().getPlayerEngineInterface();
    }

    /**
     * Only the click handler calls this, always with index 3, the value that allows a pause.
     */
    private void playMusic(PlayerEngine playerEngine, int index) {
        playlist = playerEngine.getPlaylist();
        // Pauses only when the engine is playing and its playlist equals the FM playlist; a paused
        // FM playlist or any other playlist goes to the else branch, where the FM playlist is
        // opened and played.
        if (playerEngine.isPlaying() && playlist != null && playlist.equals(WawaApplication.getInstance().getFMPlayList())) {
            if (index == 3) {
                getPlayerEngine().pause();
            }
            // Checked after the possible pause, so the icon shows the state the engine is now in.
            if (playerEngine.isPlaying()) {
                gPlay.setImageResource(R.drawable.btn_player_pause);
            } else {
                gPlay.setImageResource(R.drawable.btn_player_play);
            }
            WawaApplication.getInstance().setPlayerEngineListener(mPlayerEngineListener);
            if (getPlayerEngine().isPlaying()) {
                mPlayerEngineListener.onTrackStart();
            }
        } else {
            // The field takes the FM playlist, so setTimeShow shows the track that is opened.
            playlist = WawaApplication.getInstance().getFMPlayList();
            if (playlist != null) {
                playerEngine.openPlaylist(playlist);
                playerEngine.play();
                WawaApplication.getInstance().setPlayerEngineListener(mPlayerEngineListener);
                setTimeShow();
                if (getPlayerEngine().isPlaying()) {
                    mPlayerEngineListener.onTrackStart();
                }
                if (playerEngine.isPlaying()) {
                    gPlay.setImageResource(R.drawable.btn_player_pause);
                } else {
                    gPlay.setImageResource(R.drawable.btn_player_play);
                }
            } else {
                // Shows a toast when WawaApplication has no FM playlist, and the engine is left as
                // it was.
                LogUtis.showTast(this, "FM歌单无法获取");
            }
        }
    }

    /**
     * 设置时间显示
     */
    private void setTimeShow() {
        // An empty playlist has no selected track, and the labels are left as they are.
        if (playlist != null && playlist.getSelectedTrack() != null) {
            gProgressTime.setText(Helper.secondsToString(0) + "/");
            gTotalTime.setText(Helper.secondsToString(playlist.getSelectedTrack().getTrack().getDuration() / 1000));
        }
    }

    /**
     * Receives engine callbacks once registered with WawaApplication; it sets the play icon,
     * stores 1 in the play button's tag on start and 0 on pause or stop, and rewrites the track
     * labels.
     */
    private PlayerEngineListener mPlayerEngineListener = new PlayerEngineListener() {
        @Override
        public void onTrackPause() {
            gPlay.setImageResource(R.drawable.btn_player_play);
            gPlay.setTag(0);
        }

        @Override
        public void onTrackChanged(PlaylistEntry entry) {
            // Labels are reset for the new entry, with elapsed time back to zero.
            gTotalTime.setText(Helper.secondsToString(entry.getTrack().getDuration() / 1000));
            gProgressTime.setText(Helper.secondsToString(0) + "/");
            if (!StringUtils.isEmpty(entry.getTrack().getImage())) {
                ImageLoader.getInstance().displayImage(entry.getTrack().getImage(), gImageView,
                        WawaApplication.options);
            } else {
                ImageLoader.getInstance().displayImage(entry.getTrack().getSongphoto(), gImageView,
                        WawaApplication.options);
            }
            // Here the title falls back from songname straight to name, and the singer from singer
            // to songer to autor, an order that differs from initPlayerData's.
            if (!StringUtils.isEmpty(entry.getTrack().getSongname())) {
                gSongName.setText(entry.getTrack().getSongname());
            } else {
                gSongName.setText(entry.getTrack().getName());
            }
            if (!StringUtils.isEmpty(entry.getTrack().getSinger())) {
                gSinger.setText(entry.getTrack().getSinger());
            } else if (!StringUtils.isEmpty(entry.getTrack().getSonger())) {
                gSinger.setText(entry.getTrack().getSonger());
            } else {
                gSinger.setText(entry.getTrack().getAutor());
            }
            if (getPlayerEngine() != null) {
                if (getPlayerEngine().isPlaying()) {
                    gPlay.setImageResource(R.drawable.btn_player_pause);
                } else {
                    gPlay.setImageResource(R.drawable.btn_player_play);
                }
            }
        }

        @Override
        public void onTrackStop() {
            gPlay.setImageResource(R.drawable.btn_player_play);
            gPlay.setTag(0);
        }

        @Override
        public boolean onTrackStart() {
            gPlay.setImageResource(R.drawable.btn_player_pause);
            gPlay.setTag(1);
            return true;
        }

        @Override
        public void onTrackProgress(int seconds) {
            // Seconds are shown directly, without the millisecond conversion used for duration.
            gProgressTime.setText(Helper.secondsToString(seconds) + "/");
        }

        @Override
        public void onTrackBuffering(int percent) {
        }

        @Override
        public void onTrackStreamError() {
            // Shows an error toast and the play icon, but leaves the play button's tag unchanged.
            LogUtis.showTast(PlayerActivity.this, "数据读取错误");
            gPlay.setImageResource(R.drawable.btn_player_play);
        }
    };

    /**
     * 单击事件监听
     *
     */
    class OnButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            PlayerEngine playerEngine = getPlayerEngine();
            // Refreshed from the engine before any branch, so the menu receives the engine's
            // current playlist.
            playlist = playerEngine.getPlaylist();
            if (v == gPlay) {
                playMusic(playerEngine, 3);
            } else if (v == gMenu) {
                DianTaiPlayListActivity.lanuch(PlayerActivity.this, playlist);
            } else if (v == gNext) {
                // The time labels are reset from the track selected before next() runs; the new
                // track's values are written by onTrackChanged.
                setTimeShow();
                if (getPlayerEngine().isPlaying()) {
                    mPlayerEngineListener.onTrackStart();
                }
                getPlayerEngine().next();
            }
        }
    }
}
