/*
 * Runs the home screen of a TV music and radio app. A ViewFlipper holds two pages: a main page
 * with a clock and a horizontal section list, and a player page that shows the selected track.
 * onCreate builds both pages and starts an HTTP fetch of the home list. loadFm then turns that
 * list's third entry into a playlist, which the application stores and the adapter and section
 * screens share. dispatchKeyEvent switches pages, with mCurrentViewIsMain tracking which one is
 * showing. The player engine reports playback through mPlayerEngineListener, registered in
 * onResume, which keeps the player views and the play button's tag in step (0 paused, 1 playing).
 */
package fm.wawa.tv.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.forlong401.log.transaction.log.manager.LogManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import de.greenrobot.event.EventBus;

import fm.wawa.tv.HomeBracastReceiver;
import fm.wawa.tv.R;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.adapter.MainItemListAdapter;
import fm.wawa.tv.adapter.PlayListAdapter;
import fm.wawa.tv.api.beam.ExitErWeiMaBean;
import fm.wawa.tv.api.beam.HomeBean;
import fm.wawa.tv.api.beam.HomeListBean;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.api.beam.PlaylistEntry;
import fm.wawa.tv.api.beam.Track;
import fm.wawa.tv.api.util.HttpUtils;
import fm.wawa.tv.api.util.ICallBack;
import fm.wawa.tv.dialog.ConfirmDialog;
import fm.wawa.tv.event.MessageNotify;
import fm.wawa.tv.media.PlayerEngine;
import fm.wawa.tv.media.PlayerEngineListener;
import fm.wawa.tv.update.VersionManager;
import fm.wawa.tv.util.Helper;
import fm.wawa.tv.util.LogUtis;
import fm.wawa.tv.util.SharePreferenceUtil;
import fm.wawa.tv.util.StringUtils;
import fm.wawa.tv.util.Util;
import fm.wawa.tv.widget.VolumnController;

import it.sephiroth.android.library.widget.HListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

	private Typeface fontFace;

	private ViewFlipper mViewFlipper;

	private View mainView;
	private View banTouMingView;// 半透明背景
	private RelativeLayout tipLayout;// 帮助提示层
	private HListView hListView;
	private TextView mainTextTime;
	private MainItemListAdapter mAdapter;
	private AnimationSet manimationSet;
	private HomeBracastReceiver receiver;

	/**
	 * Index of the page last passed to onPageSelected; it is the start point of the next tab
	 * slide.
	 */
	private int currIndex = 0;
	/**
	 * Pixel width of one tab step; every slide offset is a whole multiple of it.
	 */
	private int position_one;
	private int ONE_SECOND = 1000;
	private boolean isSelected = false;
	private ConfirmDialog dlg = null;
	private Playlist fmPlaylist;
	/**
	 * True while the flipper shows the main page. Each showNext call in this class is paired with
	 * a toggle of this flag, so it stays in step with the flipper's two children.
	 */
	private boolean mCurrentViewIsMain = true;
	/**
	 * Image address stored by getErWeiMaImage. It stays null until that request succeeds, and
	 * pupBack hands the dialog whatever it holds at that moment.
	 */
	private String ewmImage;
	private long exitTime = 0L;

	// player
	private TextView mArtistTextView;
	private TextView mSongTextView;
	private TextView mPlayerProgressTime;
	private TextView mPlayerTotalTime;
	private ImageView mPlay;
	private ImageView mPlayNext;
	private ImageView mPlayList;
	private ImageView mTrackImage;
	private ListView mPlayListView;
	private LinearLayout mTrackListView;

	VolumnController controller = new VolumnController(this);

	/**
	 * Looks the engine up from the application on every call, so callers always get the instance
	 * the application currently holds.
	 */
	private PlayerEngine getPlayerEngine() {
		return WawaApplication.getInstance().getPlayerEngineInterface();
	}

	SimpleDateFormat dateFormat = null;
	Handler handler = new Handler();
	/**
	 * Redraws the clock and reposts itself one second later, so it keeps running until onDestroy
	 * removes it. initView posts it only after mainTextTime has been found.
	 */
	Runnable updataTime = new Runnable() {
		@Override
		public void run() {
			String times = getdate();
			mainTextTime.setText(times);
			handler.postDelayed(updataTime, ONE_SECOND);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fontFace = Typeface.createFromAsset(getAssets(), "fonts/flfbls.ttf");
		LogManager.getManager(getApplicationContext())
				.registerActivity(this);
		LogManager.getManager(getApplicationContext()).log("Main", "onCreate",
				Log.DEBUG);
		initView();
		registerEvent();
		initHomeReiceiver();
		initUpdateService();
		getErWeiMaImage();
	}
	
	/**
	 * 注册eventbus接收广播
	 */
	private void registerEvent() {
		//注册订阅者
		EventBus.getDefault().register(this, "onNotifyChange",MessageNotify.class);
		
	}
	 /**
	  * Only NOTIFY_DIALOG_DISMISS has an effect; it hides the half-transparent backdrop. Every
	  * other value is ignored.
	  */
	 public void onNotifyChange(MessageNotify message) {
		 switch (message) {
		 case  NOTIFY_DIALOG_DISMISS:
			 banTouMingView.setVisibility(View.GONE);
			
			break;
			default:
				break;
		}
	 }

	/**
	 * 下载关于我们二维码
	 */
	private void getErWeiMaImage() {
		// Requests the QR data with id "1001". On success the image is kept for the exit dialog;
		// onError does nothing, so ewmImage keeps its previous value.
		HttpUtils.getErWeiMaMsg("1001",
				new ICallBack<ExitErWeiMaBean>() {

					@Override
					public void onResult(ExitErWeiMaBean result) {
						// A null result returns early and leaves ewmImage unchanged.
						if (result == null || result.equals("")) {
							return;
						}
						LogUtis.log(">>>>>>>>>>>>>>>>>>>成功"+result.getImage());
						ewmImage = result.getImage();
					}

					@Override
					public void onError(ExitErWeiMaBean result) {
					}
				});
	}

	/***
	 * 初始化升级组件
	 */
	private void initUpdateService() {
		VersionManager.isShowResult = false;
		VersionManager.startService(this);
	}

	/***
	 * 初始化视图
	 */
	private void initView() {
		// The main page is added first, so it is child 0 and the player page is child 1. With two
		// children, showNext alternates between them.
		mViewFlipper = (ViewFlipper) findViewById(R.id.mainFlipper);
		mViewFlipper
				.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fm_push_bottom_in));
		mViewFlipper
				.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
		mainView = LayoutInflater.from(this).inflate(R.layout.activity_main2,
				null);
		mViewFlipper.addView(mainView);
		View playerView = LayoutInflater.from(this).inflate(R.layout.diantai_fragments_layout, null);
		mViewFlipper.addView(playerView);
		hListView = (HListView) mainView.findViewById(R.id.mianHlistview);
		mainTextTime = (TextView) mainView.findViewById(R.id.mainTextTimer);
		mainTextTime.setTypeface(fontFace);
		// The clock starts at once, which is why mainTextTime must be looked up on the line above.
		handler.post(updataTime);
		banTouMingView = mainView.findViewById(R.id.banTouMingView);
		// setData only starts the request. The list gets its adapter later, in loadFm, and stays
		// empty until then; the listeners below are set right away regardless.
		setData();
		hListView.setOnItemClickListener(new HListItemClickListener());
		hListView.setOnItemSelectedListener(new MainListItemSelect());
		initPlayerViews();
	}
	
	
	private void initPlayerViews() {
		// These lookups go through the activity's content view. They resolve because the player
		// page was already added to the flipper inside that view in initView.
		mPlayerProgressTime = (TextView) findViewById(R.id.musicProgressTimer);
		mPlayerTotalTime = (TextView) findViewById(R.id.musicTimer);
		mArtistTextView = (TextView) findViewById(R.id.dianTaiSongName);
		mSongTextView = (TextView) findViewById(R.id.dianTaiSinger);
        ButtonClickListener clickListener = new ButtonClickListener();

		mTrackImage = (ImageView) findViewById(R.id.songCoverImg);

		mPlay = (ImageView) findViewById(R.id.dianTaiPlayIcon);
		mPlay.setOnClickListener(clickListener);
		
		mPlayNext = (ImageView) findViewById(R.id.dianTaiNextIcon);
		mPlayNext.setOnClickListener(clickListener);
        
		mPlayList = (ImageView) findViewById(R.id.dianTaiMenuIcon);
		mPlayList.setOnClickListener(clickListener);
        // Tag 0 tells ButtonClickListener that the next press should play. onTrackStart changes it
        // to 1.
        mPlay.setTag(0);

        mTrackListView = (LinearLayout)findViewById(R.id.dianTaiListLayout);
        mPlayListView = (ListView)findViewById(R.id.dianTaiPlayListView);

    }

    /**
     * One instance serves the play, next and list buttons. Each press first needs the engine to
     * have a playlist; without one it shows a toast and does nothing.
     */
    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        	Playlist playlist = getPlayerEngine().getPlaylist();
            if (playlist == null) {
            	LogUtis.showTast(MainActivity.this, "当前没有播放歌单");
            	return;
			}
            if (v == mPlay) {
            	// The cast is valid because initPlayerViews sets an Integer tag before any click
            	// can happen, and the engine callbacks only ever store 0 or 1.
            	int tag = (Integer) mPlay.getTag();
				if (tag == 0) {
					getPlayerEngine().play();
				}else{
					getPlayerEngine().pause();
				}
            } else if (v == mPlayNext) {
            	getPlayerEngine().next();
            }else if (v == mPlayList) {
            	// Shows the track list panel and builds a fresh adapter from the current playlist
            	// each time the list button is pressed.
            	mTrackListView.setVisibility(View.VISIBLE);
            	final PlayListAdapter listAdapter = new PlayListAdapter(MainActivity.this, playlist);
            	mPlayListView.setAdapter(listAdapter);
            	mPlayListView.requestFocus();
            	mPlayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mTrackListView.setVisibility(View.GONE);
						PlayerEngine playerEngine = getPlayerEngine();
						Playlist playlist = playerEngine.getPlaylist();
						// Moves the playlist selection to the chosen row, then starts playback.
						// The adapter redraws 2000 ms later, once the selection has moved.
						playlist.select(position);
						playerEngine.play();
						
						mPlayListView.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								listAdapter.notifyDataSetChanged();
							}
						}, 2000);
					}
				});
            }
        }
    }

	/**
	 * Keeps the play button in step with playback. Stop, stream error and pause show the play icon
	 * and set the tag to 0; start shows the pause icon and sets the tag to 1.
	 */
	private PlayerEngineListener mPlayerEngineListener = new PlayerEngineListener() {
		
		@Override
		public void onTrackStop() {
			mPlay.setImageResource(R.drawable.btn_player_play);
			mPlay.setTag(0);
		}
		
		@Override
		public void onTrackStreamError() {
			LogUtis.showTast(MainActivity.this, "数据读取错误");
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
		public void onTrackProgress(int seconds) {
			// The trailing "/" lets the progress text read as the first half of "progress/total",
			// with mPlayerTotalTime holding the total.
			mPlayerProgressTime.setText(Helper.secondsToString(seconds) + "/");
		}
		
		@Override
		public void onTrackPause() {
			mPlay.setImageResource(R.drawable.btn_player_play);
			mPlay.setTag(0);
		}
		
		@Override
		public void onTrackBuffering(int percent) {
		}
		
		@Override
		public void onTrackChanged(PlaylistEntry playlistEntry) {
			// Uses the track image when it is not empty, and falls back to the song photo
			// otherwise.
			if (!StringUtils.isEmpty(playlistEntry.getTrack().getImage())) {
				ImageLoader.getInstance().displayImage(
						playlistEntry.getTrack().getImage(), mTrackImage,
						WawaApplication.options);
			}else {
				ImageLoader.getInstance().displayImage(
						playlistEntry.getTrack().getSongphoto(), mTrackImage,
						WawaApplication.options);
			}
			
			// The duration is divided by 1000 before being formatted as seconds; for example,
			// 215000 becomes 215.
			mPlayerTotalTime.setText(Helper.secondsToString(playlistEntry.getTrack().getDuration() / 1000));
			mPlayerProgressTime.setText(Helper.secondsToString(0) + "/");
			// mArtistTextView is bound to the song-name view, so it gets the song name, or the
			// track name when that is empty. mSongTextView is bound to the singer view and gets
			// the singer, or the author field as a fallback.
			if (!StringUtils.isEmpty(playlistEntry.getTrack().getSongname())) {
				mArtistTextView.setText(playlistEntry.getTrack().getSongname());
			}else {
				mArtistTextView.setText(playlistEntry.getTrack().getName());
			}
			
			if (!StringUtils.isEmpty(playlistEntry.getTrack().getSinger())) {
				mSongTextView.setText(playlistEntry.getTrack().getSinger());
			}else {
				mSongTextView.setText(playlistEntry.getTrack().getAutor());
			}
			
			// Only the icon is updated here, from isPlaying; the tag is left to the start, pause
			// and stop callbacks.
			if (getPlayerEngine() != null) {
				if (getPlayerEngine().isPlaying()) {
					mPlay.setImageResource(R.drawable.btn_player_pause);
				}else {
					mPlay.setImageResource(R.drawable.btn_player_play);
				}
			}
			// The main adapter holds fmPlaylist, so it is redrawn to reflect the new entry.
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	};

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
	/***
	 * 构造数据
	 */
	private void setData() {
		// The callback fills homeList and hands it to loadFm. A null or empty response, or an
		// error, returns without doing anything, so the section list never gets an adapter.
		final List<HomeListBean> homeList = new ArrayList<HomeListBean>();
		HttpUtils.getHomeListMessage(new ICallBack<HomeBean<HomeListBean>>() {
			@Override
			public void onResult(HomeBean<HomeListBean> result) {
				if (result == null || result.getData() == null
						|| result.getData().size() <= 0) {
					return;
				} else {

					homeList.addAll(result.getData());
					loadFm(homeList);
				}
			}

			@Override
			public void onError(HomeBean<HomeListBean> result) {

			}
		});
	}

	/***
	 * 构造电台播放列表并设置首页列表适配器
	 */
	private void loadFm(final List<HomeListBean> homeBeansResult) {
		List<Track> tracks = new ArrayList<Track>();
		// The response needs at least three entries; get(2) throws otherwise, and the callback
		// only checks that the list is not empty.
		tracks.addAll(homeBeansResult.get(2).getTracks());
		// The tracks are copied into a new list before being turned into a playlist.
		Playlist playlist = Util.makePlayList(tracks);
		WawaApplication.getInstance().setFMPlaylsit(playlist);
		WawaApplication.getInstance().setPlayList(playlist);
		// fmPlaylist is read back from the application, which now holds this same playlist as both
		// the radio and the current playlist. The adapter and the section screens get this instance.
		fmPlaylist = WawaApplication.getInstance().getFMPlayList();
		mAdapter = new MainItemListAdapter(this, homeBeansResult, fmPlaylist);
		hListView.setAdapter(mAdapter);
	}
	
	/**
	 * Opens the stored radio playlist in the engine, starts it, and flips to the player page. It
	 * is reached only from item 0 on the main page, so the flag goes from true to false.
	 */
	private void playFm(){
		Playlist fmPlaylsit = WawaApplication.getInstance().getFMPlayList();

        PlayerEngine playerEngineInterface = WawaApplication.getInstance().getPlayerEngineInterface();
        playerEngineInterface.openPlaylist(fmPlaylsit);
        playerEngineInterface.play();
        mViewFlipper.showNext();
        mCurrentViewIsMain  = !mCurrentViewIsMain;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN events are handled here; key-up events and unhandled keys go to super.
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		if (action == KeyEvent.ACTION_DOWN) {
			// On the player page, the first back press closes an open track list and returns focus
			// to the play button, and a second press flips to the main page. On the main page,
			// back opens the exit dialog. The event is consumed in every case.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				if (!mCurrentViewIsMain) {
					if (mTrackListView.getVisibility() == View.VISIBLE) {
						mTrackListView.setVisibility(View.GONE);
						mPlay.requestFocus();
						return true;
					}
					mCurrentViewIsMain = !mCurrentViewIsMain;
					mViewFlipper.showNext();
				}else {
					pupBack();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_POWER
					|| keyCode == 228
					|| keyCode == KeyEvent.KEYCODE_HOME) {
				// Power, home and key code 228 close the activity, tear down the application's
				// state and exit the process with status 1.
				finish();
				WawaApplication.getInstance().destoryAll();
				System.exit(1);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				// Menu toggles pages in both directions. When it lands on the player page, the
				// views are refilled from the engine and the track list is hidden.
				mViewFlipper.showNext();
				SharePreferenceUtil.setOnerunTag(this);
				mCurrentViewIsMain  = !mCurrentViewIsMain;
				if (!mCurrentViewIsMain) {
					initPlayerData();
					mTrackListView.setVisibility(View.GONE);
				}
				return true;
			}

		}
		return super.dispatchKeyEvent(event);

	}

	/**
	 * Builds a new dialog on each call. Exit finishes the activity and ends the process, and the
	 * second button only hides the backdrop and dismisses the dialog.
	 */
	private void pupBack() {
		dlg = ConfirmDialog.createDialog(MainActivity.this, ewmImage);
		dlg.setPositiveButton("退出挖哇", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				banTouMingView.setVisibility(View.GONE);
				finish();
				System.exit(0);
				dlg.dismiss();
			}
		});
		// While the dialog holds key focus, it consumes power, home and code 228, so those keys do
		// not reach dispatchKeyEvent's exit path.
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_POWER
						|| keyCode == 228
						|| keyCode == KeyEvent.KEYCODE_HOME){
						return true;
					}
				return false;
			}
		});
		dlg.setNegativeButton("我再看看", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				banTouMingView.setVisibility(View.GONE);

				dlg.dismiss();
			}
		});
		// If the dialog is already showing, a worker thread waits 120 ms and then sends message 0
		// to handler2. Otherwise the backdrop is hidden at once.
		if (dlg.isShowing()) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(120L);
						handler2.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			banTouMingView.setVisibility(View.GONE);
		}
	}
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}

	};

	/***
	 * 页面切换时计算标签移动动画
	 */
	public class MainFragmentOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Builds a horizontal slide from currIndex times position_one to position times
		 * position_one. For example, with position_one 200, going from page 3 to page 1 slides
		 * from 600 to 200. When the index does not change, or is outside 0 to 5, no animation is
		 * built. currIndex is updated in every case.
		 */
		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(position_one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_one * 2, 0, 0,
							0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_one * 3, 0, 0,
							0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(position_one * 4, 0, 0,
							0);
				} else if (currIndex == 5) {
					animation = new TranslateAnimation(position_one * 5, 0, 0,
							0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_one * 2,
							position_one, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_one * 3,
							position_one, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(position_one * 4,
							position_one, 0, 0);
				} else if (currIndex == 5) {
					animation = new TranslateAnimation(position_one * 5,
							position_one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one * 2, 0,
							0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one,
							position_one * 2, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_one * 3,
							position_one * 2, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(position_one * 4,
							position_one * 2, 0, 0);
				} else if (currIndex == 5) {
					animation = new TranslateAnimation(position_one * 5,
							position_one * 2, 0, 0);
				}
				break;
			case 3:
				if (currIndex == 2) {
					animation = new TranslateAnimation(position_one * 2,
							position_one * 3, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(position_one * 4,
							position_one * 3, 0, 0);
				} else if (currIndex == 5) {
					animation = new TranslateAnimation(position_one * 5,
							position_one * 3, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one,
							position_one * 3, 0, 0);
				} else if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one * 3, 0,
							0);
				}
				break;
			case 4:
				if (currIndex == 3) {
					animation = new TranslateAnimation(position_one * 3,
							position_one * 4, 0, 0);
				} else if (currIndex == 5) {
					animation = new TranslateAnimation(position_one * 5,
							position_one * 4, 0, 0);
				} else if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one * 4, 0,
							0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one,
							position_one * 4, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_one * 2,
							position_one * 4, 0, 0);
				}
				break;
			case 5:
				if (currIndex == 4) {
					animation = new TranslateAnimation(position_one * 4,
							position_one * 5, 0, 0);
				} else if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one * 5, 0,
							0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one,
							position_one * 5, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_one * 2,
							position_one * 5, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(position_one * 3,
							position_one * 5, 0, 0);
				}
				break;
			}

			if (animation != null) {
				// The animation keeps its end position and runs for 300 ms.
				animation.setFillAfter(true);
				animation.setDuration(300);

			}
			currIndex = position;
		}
	}

	/***
	 * adapter 操作
	 * 
	 */
	public class MainFragmentAdapter extends PagerAdapter {
		/**
		 * The pages are views built beforehand. instantiateItem attaches a view and returns that
		 * same view as the page key, which is why isViewFromObject can compare by identity and
		 * destroyItem can remove by position.
		 */
		private ArrayList<View> list;

		public MainFragmentAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView(list.get(position));
		}
	}

	/***
	 * 调节音量
	 * 
	 * @param up
	 */
	@SuppressWarnings("unused")
	private void changeVolume(boolean up) {
		// Moves the music stream by one step and shows the system volume panel.
		AudioManager audiomanage = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		if (!up) {
			// 降低音量，调出系统音量控制
			audiomanage.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		} else {
			// 增加音量，调出系统音量控制
			audiomanage.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		}
	}

	/**
	 * Fills the player page from the engine's selected track. Progress is shown as 0 because the
	 * current position is not read here. When no playlist exists, nothing is changed.
	 */
	private void initPlayerData(){
		PlayerEngine playerEngine = getPlayerEngine();
		Playlist playlist = playerEngine.getPlaylist();
		if (playerEngine != null && playlist != null) {
			PlaylistEntry entry = playlist.getSelectedTrack();
			if (entry != null) {
				mPlayerProgressTime.setText(Helper.secondsToString(0) + "/");
				mPlayerTotalTime.setText(Helper.secondsToString(entry.getTrack().getDuration()/1000));
				if (getPlayerEngine().isPlaying()) {
					// Reuses the start callback to show the pause icon and set the tag to 1; when
					// not playing, the tag is left as it was.
					mPlayerEngineListener.onTrackStart();
				}
				if (!StringUtils.isEmpty(entry.getTrack().getSongname())) {
					mArtistTextView.setText(entry.getTrack().getSongname());
				}else {
					mArtistTextView.setText(entry.getTrack().getName());
					
				}
				if (!StringUtils.isEmpty(entry.getTrack().getSinger())) {
					mSongTextView.setText(entry.getTrack().getSinger());
				}else {
					mSongTextView.setText(entry.getTrack().getAutor());
				}
				
				if (!StringUtils.isEmpty(entry.getTrack().getImage())) {
					ImageLoader.getInstance().displayImage(
							entry.getTrack().getImage(), mTrackImage,
							WawaApplication.options);
				}else {
					ImageLoader.getInstance().displayImage(
							entry.getTrack().getSongphoto(),
							mTrackImage, WawaApplication.options);
				}
				
				
			}
			// Focus goes to the play button so the remote can act on it right away.
			mPlay.requestFocus();
			if (playerEngine.isPlaying()) {
                mPlay.setImageResource(R.drawable.btn_player_pause);
            } else {
            	mPlay.setImageResource(R.drawable.btn_player_play);
            }
		}
	}

	@Override
	public void onResume() {
		// The listener is registered on every resume, so engine callbacks update this screen's
		// views. The adapter is also redrawn in case the selection changed while the screen was
		// away.
		super.onResume();
		if(mAdapter != null ){
			mAdapter.notifyDataSetChanged();
		}
		WawaApplication.getInstance().setPlayerEngineListener(mPlayerEngineListener);
		MiStatInterface.recordPageStart(this, "main page");
	}

	/***
	 * 显示帮助提示.
	 */
	private void showHelpTips() {
		// Runs only on first launch. The tips layout is shown, and hideTipsRunnable, posted on
		// hideTipsHandler, sleeps 5000 ms before sending the message that hides it again.
		boolean isFirst = SharePreferenceUtil.isOnerun(this);
		if (isFirst) {
			SharePreferenceUtil.savePraference(this);
			tipLayout.setVisibility(View.VISIBLE);
			hideTipsHandler.post(hideTipsRunnable);
		}

	}
	
	Handler hideTipsHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			tipLayout.setVisibility(View.GONE);
		};
	};
	Runnable hideTipsRunnable = new Runnable (){
		
		@Override
		public void run() {
			Message msg = hideTipsHandler.obtainMessage();
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			hideTipsHandler.sendMessage(msg);
		}
	};

	 @Override
		public void onPause() {
			super.onPause();
			// Closes the page record opened in onResume.
			MiStatInterface.recordPageEnd();
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogManager.getManager(getApplicationContext())
				.unregisterActivity(this);
		// Removes the receiver registered in initHomeReiceiver.
		unregisterReceiver(receiver);
		// The clock and EventBus, started in onCreate, let go of this screen too.
		handler.removeCallbacks(updataTime);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 当前时间
	 * 
	 * @return
	 */
	private String getdate() {
		// Builds a new formatter on each call and returns 24-hour hours and minutes in the default
		// time zone, for example 21:05.
		dateFormat = new SimpleDateFormat("HH:mm");
		return dateFormat.format(System.currentTimeMillis());
	}

	/**
	 * 初始化广播接收者
	 */
	private void initHomeReiceiver() {
		// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast by the system when, among other things, the
		// home key is pressed, so the receiver hears about that key.
		receiver = new HomeBracastReceiver();
		registerReceiver(receiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/***
	 * tag操作
	 */
	private class HListItemClickListener implements it.sephiroth.android.library.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent,
				final View view, final int position, final long id) {
			// Position 0 plays radio in place. Positions 1 to 5 open the section screen with that
			// position as its index. Items exist only after loadFm, so fmPlaylist is set by then.
			switch (position) {
			case 0:
				playFm();
				break;
			case 1:
				GuideDiferentFragmentActivity.lanuch(MainActivity.this, 1, fmPlaylist);
				break;
			case 2:
				GuideDiferentFragmentActivity.lanuch(MainActivity.this, 2, fmPlaylist);
				break;
			case 3:
				GuideDiferentFragmentActivity.lanuch(MainActivity.this, 3, fmPlaylist);
				break;
			case 4:
				GuideDiferentFragmentActivity.lanuch(MainActivity.this, 4, fmPlaylist);
				break;
			case 5:
				GuideDiferentFragmentActivity.lanuch(MainActivity.this, 5, fmPlaylist);
				break;
			default:
				break;
			}
		}
	}

	private class MainListItemSelect implements it.sephiroth.android.library.widget.AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(it.sephiroth.android.library.widget.AdapterView<?> parent, View view,
				int position, long id) {
			// Sets the title of the selected item. Items 0 and 1 are expected to contain the
			// sDianTaiTitle view and items 2 to 5 the bDianTaiTitle view; a lookup with the wrong
			// id returns null.
			switch (position) {
			case 0:
				((TextView) view.findViewById(R.id.sDianTaiTitle)).setText("电台");
				break;
			case 1:
				((TextView) view.findViewById(R.id.sDianTaiTitle)).setText("猎乐");
				break;
			case 2:
				((TextView) view.findViewById(R.id.bDianTaiTitle)).setText("乐人");
				break;
			case 3:
				((TextView) view.findViewById(R.id.bDianTaiTitle)).setText("艺文");
				break;
			case 4:
				((TextView) view.findViewById(R.id.bDianTaiTitle)).setText("有品");
				break;
			case 5:
				((TextView) view.findViewById(R.id.bDianTaiTitle)).setText("APP");
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(it.sephiroth.android.library.widget.AdapterView<?> parent) {

		}

	}
}
