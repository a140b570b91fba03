/*
 * Plays a radio playlist passed in the fragment arguments under "gfm" and keeps the screen in step
 * with the player engine. onCreate copies the tracks into a new playlist and hands it to the
 * application as both the FM list and the current list. onViewCreated binds the views, then starts
 * playback through playMusic, which also registers mPlayerEngineListener with the application. The
 * listener updates the cover and labels on track change and progress, while EventBus PLAYING/STOP
 * notices go to checkFmStatus. The view fields are only filled in onViewCreated, so every listener
 * and event path that touches them needs the view to exist.
 */
package fm.wawa.tv.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.forlong401.log.transaction.log.manager.LogManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import fm.wawa.tv.R;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.adapter.PlayListAdapter;
import fm.wawa.tv.api.beam.Album;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.api.beam.PlaylistEntry;
import fm.wawa.tv.api.beam.Track;
import fm.wawa.tv.event.MessageNotify;
import fm.wawa.tv.media.PlayerEngine;
import fm.wawa.tv.media.PlayerEngineListener;
import fm.wawa.tv.util.Helper;
import fm.wawa.tv.util.LogUtis;
import fm.wawa.tv.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DianTaiFragments extends Fragment {
	/**
	 * Passed to playMusic on start; 1 means play without toggling, while 3, used by the play
	 * button, pauses when the FM list is already playing.
	 */
	private int playIndex=1;
	private TextView dianTaiTotelSongTimer;
	private TextView dianTaiProgrsscSongTimer;
	private TextView dianTaiSongName;
	private TextView dianTaiSinger;
	private ImageView dianTaiSongCover;
	private Playlist dianTaiPlaylist;
	private LinearLayout dianTaiFragmentListLayout;
	private ListView dianTaiFragmentPlayListView;
	private ImageView dianTaiPlayIcon;
	private ImageView dianTaiMenuIcon;
	private ImageView dianTaiNextIcon;
	private Playlist fmPlaylist;

	/**
	 * The arguments must carry a serializable Playlist under "gfm"; onCreate reads it with no null
	 * check.
	 */
	static DianTaiFragments newInstance(Bundle args) {
		DianTaiFragments fragment = new DianTaiFragments();
		fragment.setArguments(args);
		return fragment;
	}

	private PlayerEngine getPlayerEngine(){
		return WawaApplication.getInstance().getPlayerEngineInterface();
	}
	
	/**
	 * Only onTrackProgress and onTrackChanged touch the screen; the other callbacks return or do
	 * nothing.
	 */
	private PlayerEngineListener mPlayerEngineListener=new PlayerEngineListener() {
		
		@Override
		public boolean onTrackStart() {
			return true;
		}
		@Override
		public void onTrackPause() {
			//do nothing;
		}
		
		@Override
		public void onTrackProgress(int positionInSeconds) {
			// The trailing "/" makes this label read as elapsed time, followed by the separate
			// total-time label.
			dianTaiProgrsscSongTimer.setText(Helper.secondsToString(positionInSeconds)+"/");
		}
		
		@Override
		public void onTrackChanged(final PlaylistEntry playlistEntry) {
			ImageLoader.getInstance().displayImage(playlistEntry.getTrack().getImage(), dianTaiSongCover, WawaApplication.options);
			// The duration is divided by 1000, so it is treated as milliseconds; 215000 becomes
			// 215 seconds before formatting.
			dianTaiTotelSongTimer.setText(Helper.secondsToString(playlistEntry.getTrack().getDuration()/1000));
			dianTaiProgrsscSongTimer.setText(Helper.secondsToString(0)+"/");
			dianTaiSongName.setText(playlistEntry.getTrack().getName());
			dianTaiSinger.setText(playlistEntry.getTrack().getAutor());
			// The icon follows the engine's state at the moment the track changes.
			if(getPlayerEngine().isPlaying()){
				dianTaiPlayIcon.setImageResource(R.drawable.btn_player_pause);
			}else{
				dianTaiPlayIcon.setImageResource(R.drawable.btn_player_play);
			}
		}
		
		@Override
		public void onTrackBuffering(int percent) {
			//do nothing;
		}

		@Override
		public void onTrackStop() {
			//do nothing;
		}

		@Override
		public void onTrackStreamError() {
			//do nothing;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogManager.getManager(getActivity().getApplicationContext())
				.registerActivity(getActivity());
		dianTaiPlaylist = (Playlist) getArguments().getSerializable("gfm");
		PlaylistEntry[] entries=dianTaiPlaylist.getAllTracks();
		List<Track> tracks=new ArrayList<Track>();
		for (int i = 0; i < entries.length; i++) {
			tracks.add(entries[i].getTrack());
		}
		// Rebuilds a playlist from the bare tracks rather than reusing the one from the arguments.
		Playlist playlist=Util.makePlayList(tracks);
		//设置电台的歌单放置缓存
		WawaApplication.getInstance().setFMPlaylsit(playlist);
		WawaApplication.getInstance().setPlayList(playlist);
		// Reads the FM list back from the application, so the equals checks in initFmData,
		// playMusic and checkFmStatus compare against what the application holds.
		fmPlaylist=WawaApplication.getInstance().getFMPlayList();
		// Registered here and unregistered in onDestroy, so notifications arrive for the whole
		// fragment lifetime.
		registerEvevt();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return LayoutInflater.from(getActivity()).inflate(
				R.layout.diantai_fragments_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		dianTaiSongCover = (ImageView) view.findViewById(R.id.songCoverImg);
		dianTaiSinger = (TextView) view.findViewById(R.id.dianTaiSinger);
		dianTaiSongName = (TextView) view.findViewById(R.id.dianTaiSongName);
		dianTaiFragmentListLayout = (LinearLayout) view
				.findViewById(R.id.dianTaiListLayout);
		dianTaiFragmentPlayListView = (ListView) view
				.findViewById(R.id.dianTaiPlayListView);
		dianTaiTotelSongTimer=(TextView) view.findViewById(R.id.musicTimer);
		dianTaiProgrsscSongTimer=(TextView) view.findViewById(R.id.musicProgressTimer);
		dianTaiPlayIcon = (ImageView) view.findViewById(R.id.dianTaiPlayIcon);
		// Starting focus on the play button lets a D-pad reach the controls straight away.
		dianTaiPlayIcon.requestFocus();
		dianTaiMenuIcon = (ImageView) view.findViewById(R.id.dianTaiMenuIcon);
		dianTaiNextIcon = (ImageView) view.findViewById(R.id.dianTaiNextIcon);
		dianTaiMenuIcon.setOnClickListener(new OnButtonClickListener());
		dianTaiPlayIcon.setOnClickListener(new OnButtonClickListener());
		dianTaiNextIcon.setOnClickListener(new OnButtonClickListener());
		// Has to run after the views are bound, because playMusic sets dianTaiPlayIcon.
		playMusic(getPlayerEngine(),playIndex);//初始化电台时：默认是播放，当点击播放按钮的事时，可控制是否播放
		initFmData();
	}
	
	private void initFmData(){
		// Fills the labels only while the application's FM list still equals the one this fragment
		// built.
		if(fmPlaylist!=null && fmPlaylist.equals(WawaApplication.getInstance().getFMPlayList())){
			PlaylistEntry entry=fmPlaylist.getSelectedTrack();
			if (entry != null) {
				dianTaiSongName.setText(entry.getTrack().getName());
				// The "-- " prefix is added here and in checkFmStatus, but not in onTrackChanged.
				dianTaiSinger.setText("-- "+entry.getTrack().getAutor());
				ImageLoader.getInstance().displayImage(entry.getTrack().getImage(), dianTaiSongCover);
				setTimeShow();
			}
		}
	}
	
	/**
	 * One listener class serves all three buttons and tells them apart by reference equality with
	 * the fields.
	 */
	class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final PlayerEngine engine = getPlayerEngine();
			if (v == dianTaiPlayIcon) {
				// Index 3 makes playMusic pause a playing FM list, or reopen and play it
				// otherwise.
				playMusic(engine,3);//点击播放/暂停按钮
			} else if (v == dianTaiMenuIcon){
				dianTaiFragmentListLayout.setVisibility(View.VISIBLE);
				// The adapter shows fmPlaylist, but a click selects by position in the
				// engine's playlist. The two line up only while the engine holds the FM list.
				final PlayListAdapter adapter = new PlayListAdapter(
						getActivity(),fmPlaylist);
				dianTaiFragmentPlayListView.setAdapter(adapter);
				dianTaiFragmentPlayListView.requestFocus();
				dianTaiFragmentPlayListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,View view, final int position, long id) {
								dianTaiFragmentListLayout
										.setVisibility(View.GONE);
								PlayerEngine engine=getPlayerEngine();
								// The clicked position is applied to whatever playlist the engine
								// holds at that moment.
								engine.getPlaylist().select(position);
								engine.play();
								dianTaiFragmentPlayListView.postDelayed(new Runnable() {
									@Override
									public void run() {
										// Refresh list at end of transaction
										adapter.notifyDataSetChanged();
									}
								}, 2000);
							}

						});
			} else if (v == dianTaiNextIcon) {
				LogUtis.showTast(getActivity(), "电台下一首歌");
				// Resets the time labels from the FM list's selected track before next();
				// onTrackChanged then overwrites them for the new track.
				setTimeShow();
				if(getPlayerEngine().isPlaying()){
					mPlayerEngineListener.onTrackStart();
				}
				getPlayerEngine().next();
			}
		}
	}
	
	/**
	 * This register form names the handler method, so onMessageNotify must stay public under that
	 * name and take MessageNotify.
	 */
	private void registerEvevt() {
		EventBus.getDefault().register(this, "onMessageNotify",
				MessageNotify.class);
	}

	@SuppressWarnings("unused")
	public void onMessageNotify(MessageNotify event) {
		// Only PLAYING and STOP change the screen; every other notice is ignored.
		switch (event) {
		case PLAYING:
			checkFmStatus(true);
			break;
		case STOP:
			checkFmStatus(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The icon follows the passed flag, not engine.isPlaying(); the engine is only asked whether
	 * to call onTrackStart.
	 */
	private void checkFmStatus(boolean isPlaying){
		PlayerEngine engine = getPlayerEngine();
		Playlist playlist = engine.getPlaylist();
		if(getPlayerEngine().isPlaying()){
			mPlayerEngineListener.onTrackStart();
		}
		if (playlist != null) {
			// While the engine holds the FM list the icon follows the passed flag; any other list
			// shows the play icon.
			if(playlist.equals(WawaApplication.getInstance().getFMPlayList())){
				PlaylistEntry entry=playlist.getSelectedTrack();
				if (entry != null) {
					dianTaiSongName.setText(entry.getTrack().getName());
					dianTaiSinger.setText("-- "+entry.getTrack().getAutor());
					ImageLoader.getInstance().displayImage(entry.getTrack().getImage(), dianTaiSongCover);
				}
				dianTaiPlayIcon.setImageResource(isPlaying ? R.drawable.btn_player_pause : R.drawable.btn_player_play);
			}else{
				dianTaiPlayIcon.setImageResource(R.drawable.btn_player_play);
			}
		}
	}
	
	private void playMusic(Album album, Track track) {
		final Playlist playlist = new Playlist();
		playlist.addTracks(album);
		playlist.selectOrAdd(track, album);
		playMusic(playlist,false);
	}
	
	/**
	 * With isAlbum true this toggles: a playing engine is paused, otherwise the list is opened and
	 * played; with false it always opens and plays.
	 */
	private void playMusic(Playlist playlist, boolean isAlbum) {
		PlayerEngine engine = getPlayerEngine();
		if (isAlbum) {
			if (engine.isPlaying()) {
				engine.pause();
			} else {
				engine.openPlaylist(playlist);
				engine.play();
			}
		} else {
			engine.openPlaylist(playlist);
			getPlayerEngine().play();
		}
	}
	
	/**
	 *  index=1播放  index=3播放/暂停
	 * @param engine
	 * @param index
	 */
	private void playMusic(PlayerEngine engine,int index) {
		//判断engine是否在播放电台的列表，再做逻辑判断
		if (engine.isPlaying() && fmPlaylist!=null && fmPlaylist.equals(WawaApplication.getInstance().getFMPlayList())) {
			// Pause
			if(index==3){
				// Only the toggle index pauses; index 1 leaves a playing FM list running.
				getPlayerEngine().pause();
			}
			// Checked again after the pause, so the icon shows the state that pause left.
			if (engine.isPlaying()) {
				dianTaiPlayIcon.setImageResource(R.drawable.btn_player_pause);
				mPlayerEngineListener.onTrackStart();
			} else {
				dianTaiPlayIcon.setImageResource(R.drawable.btn_player_play);
			}
			// Re-registers the listener, so it is attached even when no new playlist was opened.
			WawaApplication.getInstance().setPlayerEngineListener(mPlayerEngineListener);
		} else {
			// Reached when the engine is idle or holds another list. Example: FM list paused and
			// play pressed (index 3), isPlaying is false, so the FM list is reopened and played
			// here rather than resumed.
			Playlist fm=WawaApplication.getInstance().getFMPlayList();
			if(fm!=null){
				engine.openPlaylist(fm);
				engine.play();
				WawaApplication.getInstance().setPlayerEngineListener(mPlayerEngineListener);
				setTimeShow();//重置电台的时间
				if (engine.isPlaying()) {
					mPlayerEngineListener.onTrackStart();
				}
				//判断是否在播放设置图标
				if(engine.isPlaying()){
					dianTaiPlayIcon.setImageResource(R.drawable.btn_player_pause);
				}else{
					dianTaiPlayIcon.setImageResource(R.drawable.btn_player_play);
				}
			}else{
				// Shows a toast when the application has no FM list; nothing is opened.
				LogUtis.showTast(getActivity(), "FM歌单无法获取");
			}
		}
	}
	
	/**
	 * 设置电台的时间初始化时
	 */
	private void setTimeShow() {
		// An empty list has no selected track, and the labels are left as they are.
		if (fmPlaylist != null && fmPlaylist.getSelectedTrack() != null) {
			// Resets elapsed time to zero and shows the selected track's duration, again taken as
			// milliseconds.
			dianTaiProgrsscSongTimer.setText(Helper.secondsToString(0)+"/");
			dianTaiTotelSongTimer.setText(Helper.secondsToString
					(fmPlaylist.getSelectedTrack().getTrack().getDuration()/1000));
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Pairs with the registerActivity call in onCreate.
		LogManager.getManager(getActivity().getApplicationContext())
				.unregisterActivity(getActivity());
	}

}
