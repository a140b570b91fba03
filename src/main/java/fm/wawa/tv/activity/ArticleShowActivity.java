/*
 * Shows one article as a web page on a TV screen and pairs it with a small music player panel
 * driven by the shared PlayerEngine. onCreate reads the Article from the launch intent, builds a
 * two-page ViewFlipper with the web view first and the player panel second, loads the article
 * page, and fills the player controls from whatever the engine is already playing. The page and
 * the activity talk both ways: remote keys are forwarded to the page as javascript: calls, and the
 * page calls back through the javaObject bridge to hand over a track list, start a track or close
 * the screen. Engine callbacks arrive through mPlayerEngineListener, which keeps the play button's
 * image and its 0/1 tag in step with playback.
 */
package fm.wawa.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import fm.wawa.tv.R;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.adapter.PlayListAdapter;
import fm.wawa.tv.api.beam.Article;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.api.beam.PlaylistEntry;
import fm.wawa.tv.api.beam.Track;
import fm.wawa.tv.event.MessageNotify;
import fm.wawa.tv.media.PlayerEngine;
import fm.wawa.tv.media.PlayerEngineListener;
import fm.wawa.tv.util.Helper;
import fm.wawa.tv.util.LogUtis;
import fm.wawa.tv.util.SharePreferenceUtil;
import fm.wawa.tv.util.StringUtils;
import fm.wawa.tv.util.Util;

import java.util.List;

public class ArticleShowActivity extends  BaseActivity {

	 private RelativeLayout relativeLayout;
	 private ViewFlipper mViewFlipper;
	 private LinearLayout dianTaiListLayout;
	 private WebView webview2;
	    /**
	     * Tracks handed over by the page through onMusicList; it stays null until the page calls
	     * that method, and play() does nothing while it is null or empty.
	     */
	    private List<Track> trakList = null;
	    private Article mArticle;
	    
	    /**
	     * The engine is looked up from the application on every call, so each use sees the
	     * application's current engine.
	     */
	    private PlayerEngine getPlayerEngine() {
	        return WawaApplication.getInstance().getPlayerEngineInterface();
	    }

	    /**
	     * Both extras are read back later: "data" in onCreate, where it is cast to Article and so
	     * must travel as a Serializable extra, and "mTag" only when a page finishes loading.
	     */
	    public static void lanuch(Context context, Article article,String mTag) {
	        Intent intent = new Intent(context, ArticleShowActivity.class);
	        intent.putExtra("data", article);
	        intent.putExtra("mTag",mTag);
	        context.startActivity(intent);
	    }

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.article_show_item);
	        mArticle = (Article) getIntent().getSerializableExtra("data");

	        initView();
	    }

	    private void initView() {
	    	 mViewFlipper = (ViewFlipper) findViewById(R.id.mainFlipper);
	         mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.fm_push_bottom_in));
	         mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
	         
	         // The web view lives in its own inflated layout, added as the flipper's first child,
	         // so it is the page shown at start.
	         relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.webview2, null);
	         
	         webview2 = (WebView)relativeLayout.findViewById(R.id.webview2);
	         
	         mViewFlipper.addView(relativeLayout);
	         
	         // The player panel is added second and must be in the hierarchy before
	         // initPlayerViews runs, because that method finds its widgets with the activity's
	         // findViewById.
	         View view = LayoutInflater.from(this).inflate(R.layout.diantai_fragments_layout, null);
	 		mViewFlipper.addView(view);
	 		dianTaiListLayout = (LinearLayout) view.findViewById(R.id.dianTaiListLayout);
	         
	         WebSettings webSettings = webview2.getSettings();
	         webSettings.setJavaScriptEnabled(true);
	         // Exposes the bridge to page scripts as window.javaObject; only methods marked
	         // @JavascriptInterface can be called from the page.
	         webview2.addJavascriptInterface(new JavaScriptInterface(), "javaObject");	
	         
	         webview2.setWebChromeClient(new MyWebChromeClient());
	  		
	  		// The app cache path and an 8 * 1024 * 1024 = 8 MiB limit are set, but the app cache
	  		// itself is switched off below, so pages load under the normal HTTP cache rules of
	  		// LOAD_DEFAULT.
	  		String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
	          webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
	          webSettings.setAppCachePath(cacheDirPath);
	          webSettings.setAllowFileAccess(true);
	          webSettings.setAppCacheEnabled(false);
	          webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	         
	         webview2.setWebViewClient(new MyWebViewClient(webview2));
	         webview2.getSettings().setDomStorageEnabled(true);
	         // Loading starts only after the clients and the bridge are attached, so the first
	         // page already sees javaObject and its load callbacks fire.
	         webview2.loadUrl("http://wawa.example/webview/tv_content.html?platform=others&id=" + mArticle.getId());
	         LogUtis.log("-----------web:http://wawa.example/webview/tv_content.html?platform=others&id=" + mArticle.getId());
	         // Views first, data second: initPlayerData writes into the widgets that
	         // initPlayerViews looks up.
	         initPlayerViews();
	         initPlayerData();
	       
	    }
	    
	    
	    
	    final class MyWebViewClient extends WebViewClient {
			
			/**
			 * Created while initView runs on the main thread, so posted work also runs there.
			 */
			Handler mHandler = new Handler();
			
			private WebView refreshWebView;
			
			public MyWebViewClient(WebView refreshView){
	      		  refreshWebView = refreshView;
	      	 	}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// When the tag passed to lanuch is "yueren", every finished page load asks the
				// page to run its musicList function; any other or missing tag skips this. The
				// track list itself arrives only when the page calls onMusicList.
				mHandler.post(new Runnable() {
					public void run() {
						String tag = getIntent().getStringExtra("mTag");
						if(!StringUtils.isEmpty(tag)){
							if(tag.equals("yueren")){
								webview2.loadUrl("javascript:musicList()");
							}
						}
					}});
				
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
			          String description, String failingUrl) {
				// Replaces the failed page's content with an empty HTML document in place of the
				// WebView's own error page.
				view.loadData("", "text/html", "utf-8");   
			}
	        
	    }
	    
	    final class MyWebChromeClient extends WebChromeClient {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Page alerts are only logged; confirming the result and returning true marks the
				// alert as handled, so no dialog appears and the page's script continues.
				LogUtis.log(message + "-------------------------------------");
				result.confirm();
				return true;
			}
		}
	    
	    /**
	     * Bridge object called by page scripts. Those calls arrive on a WebView background thread,
	     * so each method that touches fields or the UI posts its work to mHandler, which is
	     * created on the main thread during initView.
	     */
	    public class JavaScriptInterface {
			Handler mHandler = new Handler();
			
			JavaScriptInterface() {
			}
			
			@JavascriptInterface
			public void onMusicList(final String json) {
				mHandler.post(new Runnable(){
					public void run() {
						java.lang.reflect.Type t = new TypeToken<List<Track>>(){
						}.getType();
						// Replaces the whole track list on each call; the JSON must be an array of
						// Track objects, and malformed JSON makes Gson throw inside this Runnable
						// on the main thread.
						trakList = new Gson().fromJson(json,t);
						LogUtis.log("-----------------yueren:"+json);
					}
				});
			}
			
			@JavascriptInterface
			public void musicList() {
			}
			
			@JavascriptInterface
			public void onKeyBack(){
				
			}
			/**
			 * Lets the page close the screen; the back key only calls the page's onKeyBack, so
			 * this is the only path in this class by which the page finishes the activity.
			 */
			@JavascriptInterface
			public void back() {
				mHandler.post(new Runnable() {
					public void run() {
						ArticleShowActivity.this.finish();
					}
				});
			}
			@JavascriptInterface
			public void onPlaying() {
			}
			@JavascriptInterface
			public void onKeySure() {
			}
			
			@JavascriptInterface
			public void onKeyRight() {
			}
			
			@JavascriptInterface
			public void onKeyLeft() {
			}
			
			@JavascriptInterface
			public void onKeyDown() {
			}
			@JavascriptInterface
			public void onKeyUp() {
			}
			@JavascriptInterface
			public void play(final String trackJson) {
				mHandler.post(new Runnable() {
					public void run() {
						LogUtis.log("public void play-----"+trackJson);
						Track track = null;
						// trackJson names the track to start, and its id must match one in
						// trakList. Nothing plays if trackJson is empty or trakList has not
						// arrived; otherwise the whole list becomes a Playlist stored in
						// mPlaylist, which the menu key later passes to PlayerActivity.
						if(!StringUtils.isEmpty(trackJson)) {
							Gson gson=new Gson();
							track = gson.fromJson(trackJson, Track.class);
						}
						
						if(track!=null&&trakList!=null&&trakList.size()>0) {//音乐
							mPlaylist = Util.makePlayList(trakList);
							playMusic(mPlaylist, track.getId());
						}
					}
				});
			}
		}
	    
	    
		/**
		 * Registered with the application in onResume, these callbacks update the player panel.
		 * The tag on mPlay records state for ButtonClickListener: 0 means stopped or paused, 1
		 * means playing.
		 */
		private PlayerEngineListener mPlayerEngineListener = new PlayerEngineListener() {
	        @Override
	        public void onTrackChanged(final PlaylistEntry entry) {

	            ImageLoader.getInstance().displayImage(entry.getTrack().getSongphoto(), mTrackImage);
	            articleTimeProgress.setText(Helper.secondsToString(0) + "/");
	            // Duration is divided by 1000 before formatting, so 215000 becomes 215 seconds;
	            // the progress label is reset to zero with a trailing slash so the two labels read
	            // as progress followed by total.
	            articleTimeTotal.setText(Helper.secondsToString(entry.getTrack().getDuration() / 1000));
	            mArtistTextView.setText(entry.getTrack().getSongname());
	            mSongTextView.setText(entry.getTrack().getSonger());

	            if (getPlayerEngine() != null) {
	                if (getPlayerEngine().isPlaying()) {
	                	mPlay.setImageResource(R.drawable.btn_player_pause);
	                } else {
	                	mPlay.setImageResource(R.drawable.btn_player_play);
	                }
	            }
	        }

	        @Override
	        public void onTrackProgress(int progress) {
	        	// progress goes straight to secondsToString, so it is already in seconds, unlike
	        	// the duration in onTrackChanged.
	        	articleTimeProgress.setText(Helper.secondsToString(progress) + "/");
	        }

	        @Override
	        public void onTrackBuffering(int status) {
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
	        	// Shows a toast and resets the button to tag 0, so the next press calls play()
	        	// again.
	        	LogUtis.showTast(ArticleShowActivity.this, "数据读取错误");
	        	mPlay.setImageResource(R.drawable.btn_player_play);
	        	mPlay.setTag(0);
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

	    private TextView articleTimeProgress;
	    private TextView articleTimeTotal;
	    private ImageView mTrackImage;
	    private TextView mArtistTextView;
	    private TextView mSongTextView;
	    private ImageView mPlay;
	    private ImageView mPlayNext;
	    private ImageView mPlayList;
	    private LinearLayout mTrackListView;
	    private ListView mPlayListView;
	    private Playlist mPlaylist;
	    /**
	     * Every lookup goes through the activity, which reaches the widgets inside the flipper
	     * children added in initView; one ButtonClickListener serves all three buttons.
	     */
	    private void initPlayerViews() {
	    	mArtistTextView = (TextView) findViewById(R.id.dianTaiSongName);
	        mSongTextView = (TextView) findViewById(R.id.dianTaiSinger);
	        ButtonClickListener clickListener = new ButtonClickListener();
	        articleTimeProgress = (TextView) findViewById(R.id.musicProgressTimer);
	        articleTimeTotal = (TextView) findViewById(R.id.musicTimer);
	        mTrackImage = (ImageView) findViewById(R.id.songCoverImg);
	        mPlay = (ImageView) findViewById(R.id.dianTaiPlayIcon);
	        mPlayNext = (ImageView) findViewById(R.id.dianTaiNextIcon);
	        mPlay.setOnClickListener(clickListener);
	        mPlayNext.setOnClickListener(clickListener);
	        mPlayList = (ImageView) findViewById(R.id.dianTaiMenuIcon);
	        mPlayList.setOnClickListener(clickListener);

	        // Starts as stopped; onTrackStart sets 1 once playback begins.
	        mPlay.setTag(0);

	        mTrackListView = (LinearLayout) findViewById(R.id.dianTaiListLayout);
	        mPlayListView = (ListView) findViewById(R.id.dianTaiPlayListView);
	    }
	    
	    /**
	     * Copies the engine's current selection into the panel, so reopening the screen shows what
	     * is already playing. When no track is selected, only the button focus and image are set.
	     */
	    private void initPlayerData() {
	        PlayerEngine engineInterface = getPlayerEngine();
	        Playlist playlist = engineInterface.getPlaylist();
	        if (engineInterface != null && playlist != null) {

	            PlaylistEntry entry = playlist.getSelectedTrack();
	            if (entry != null) {
	            	mSongTextView.setText(entry.getTrack().getSonger());
	            	mArtistTextView.setText(entry.getTrack().getSongname());
	                articleTimeTotal.setText(Helper.secondsToString(entry.getTrack().getDuration() / 1000));
	                articleTimeProgress.setText(Helper.secondsToString(0) + "/");
	                // Reuses the listener callback so the pause image and tag 1 are set in one
	                // place.
	                if (getPlayerEngine().isPlaying()) {
	                   mPlayerEngineListener.onTrackStart();
	                }
	                ImageLoader.getInstance().displayImage(entry.getTrack().getSongphoto(), mTrackImage);
	            }
	            mPlay.requestFocus();
	            if (engineInterface.isPlaying()) {
	            	mPlay.setImageResource(R.drawable.btn_player_pause);
	            } else {
	            	mPlay.setImageResource(R.drawable.btn_player_play);
	            }
	        }
	    }
	    
	    
	    class ButtonClickListener implements View.OnClickListener {

	        @Override
	        public void onClick(View v) {
	            // Every button needs an engine playlist; without one a toast is shown and nothing
	            // else happens.
	            Playlist playlist = getPlayerEngine().getPlaylist();
	            if (playlist == null) {
	            	LogUtis.showTast(ArticleShowActivity.this, "当前没有播放歌单");

	                return;
	            }
	            if (v == mPlay) {
	                // Reads the tag kept by the listener: 0 calls play(), any other value calls
	                // pause().
	                final int playType = (Integer) mPlay.getTag();

	                if (playType == 0) {
	                    getPlayerEngine().play();
	                } else {
	                    getPlayerEngine().pause();
	                }
	            } else if (v == mPlayNext) {
	                getPlayerEngine().next();
	            } else if (v == mPlayList) {
	            	mTrackListView.setVisibility(View.VISIBLE);

	                // A new adapter is built on each press from the engine's current playlist.
	                final PlayListAdapter listAdapter = new PlayListAdapter(ArticleShowActivity.this, playlist);
	                mPlayListView.setAdapter(listAdapter);
	                mPlayListView.requestFocus();
	                mPlayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                    @Override
	                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                    	dianTaiListLayout.setVisibility(View.GONE);
	                        final PlayerEngine engineInterface = getPlayerEngine();
	                        // Selects the clicked position in the engine's playlist and starts it,
	                        // after hiding the list panel.
	                        engineInterface.getPlaylist().select(position);
	                        engineInterface.play();
	                        // The adapter is redrawn 2000 ms later rather than at once, after
	                        // play() has already been called.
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
		 
		   
		@Override
		protected void onResume() {
			super.onResume();
			// Registering on each resume makes this screen the receiver of engine callbacks while
			// it is in front.
			WawaApplication.getInstance().setPlayerEngineListener(mPlayerEngineListener);
		}
		
		/**
		 * Flipped by the menu key and by playMusic; whenever it turns false, focus moves to the
		 * play button.
		 */
		private boolean mCurrentViewIsMain = true;
		
		// Forwards remote keys to the page's script handlers; back, power, home and key 228 are swallowed.
		@Override
	    public boolean dispatchKeyEvent(KeyEvent event) {
	        final int keyCode = event.getKeyCode();
	        final int action = event.getAction();
	        // Only key-down events are examined; key-up events and unmatched key codes go straight
	        // to super.
	        if(action == KeyEvent.ACTION_DOWN){
	        	if (keyCode == KeyEvent.KEYCODE_MENU) {
	        		// Opens PlayerActivity with the playlist built by play(), which stays null
	        		// until the page has started a track; the event then still goes on to super.
	        		PlayerActivity.lanuch(ArticleShowActivity.this, mPlaylist);
	        		SharePreferenceUtil.setOnerunTag(ArticleShowActivity.this);
	    			mCurrentViewIsMain = !mCurrentViewIsMain;
	    			if(!mCurrentViewIsMain){
	    				mPlay.requestFocus();
	    			}
	    		}else if(keyCode == KeyEvent.KEYCODE_BACK){
	    			// Back is consumed here and handed to the page's onKeyBack; the activity does
	    			// not finish on its own.
	    			webview2.loadUrl("javascript:onKeyBack()");
	    			return true;
	    		} else if (keyCode == KeyEvent.KEYCODE_POWER || keyCode == 228 || keyCode == KeyEvent.KEYCODE_HOME) {
	        		return true;
	            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
	            	// Center, right and left are forwarded to the page and then also passed to
	            	// super, so focused native views receive them too.
	            	if(webview2!=null){
	            		webview2.loadUrl("javascript:onKeySure()");
	            	}
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                	// Up and down are forwarded to the page and then return false without calling
                	// super, so native views never receive them and focus does not move.
                	if(webview2!=null){
	            		webview2.loadUrl("javascript:onKeyDown()");
	            	}
                	return false;
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                	if(webview2!=null){
	            		webview2.loadUrl("javascript:onKeyRight()");
	            	}
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
                	if(webview2!=null){
	            		webview2.loadUrl("javascript:onKeyUp()");
	            	}
                	return false;
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                	if(webview2!=null){
	            		webview2.loadUrl("javascript:onKeyLeft()");
	            	}
                }
	        }
	        
	        
	        return super.dispatchKeyEvent(event);
	    }
	    


	    /**
	     * Opens the playlist in the engine, then scans every entry for the given track id and
	     * selects and plays each match; with ids 5, 9, 12 and id 9, index 1 is selected. If the id
	     * appears twice, the later entry ends up selected; if none matches, nothing starts but the
	     * steps after the loop still run.
	     */
	    private void playMusic(Playlist playlist,int id) {
	        PlayerEngine playerEngine = getPlayerEngine();
	        playerEngine.openPlaylist(playlist);
	        for(int i=0;i<playlist.size();i++){
	        	if(id == playlist.getTrack(i).getTrack().getId()){
	        		playerEngine.getPlaylist().select(i);
	        		playerEngine.play();
	        	}
	        }
	        
		
			// Tells EventBus subscribers that the playing list changed, then tells the page
			// through its onPlaying function.
			EventBus.getDefault().post(
					MessageNotify.NOTIFY_LIST_CHANGE);
	        webview2.loadUrl("javascript:onPlaying()");
	        SharePreferenceUtil.setOnerunTag(ArticleShowActivity.this);
			mCurrentViewIsMain = !mCurrentViewIsMain;
			if(!mCurrentViewIsMain){
				mPlay.requestFocus();
			}
	    }
	}
