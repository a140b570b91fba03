/*
 * Shows albums fetched page by page from HttpUtils.getAlbums in a ViewFlipper, adding one GridView
 * per response that brings new albums. onViewCreated wires the previous and next buttons and
 * starts the first load. Later loads run when EventBus delivers LOAD_LIEYUE_DATA to
 * onMessageNotify, which onCreate registers and onDestroy unregisters. loadAlbums appends only
 * unseen albums to mAlbums, and addAlbumsPage turns every album past currentPosition into a new
 * grid and flips forward. Clicking an album opens AlbumInfoActivity for it.
 */
package fm.wawa.tv.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.forlong401.log.transaction.log.manager.LogManager;

import de.greenrobot.event.EventBus;

import fm.wawa.tv.R;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.adapter.HomeMagazineAdapter;
import fm.wawa.tv.api.beam.Album;
import fm.wawa.tv.api.beam.HomeBean;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.api.util.HttpUtils;
import fm.wawa.tv.api.util.ICallBack;
import fm.wawa.tv.dialog.CommProgressDialog;
import fm.wawa.tv.event.MessageNotify;
import fm.wawa.tv.media.PlayerEngine;

import java.util.ArrayList;
import java.util.List;

public class LieyueFragments extends Fragment {
    private Animation animation;
    private ViewFlipper mFlipper;
    private CommProgressDialog dlg = null;
	private GridView mHomeGridView;
    private ImageView mNextPage;
    private ImageView mPrePage;
    /**
     * Number of albums asked for per request, and the modulus loadAlbums uses to tell how much of
     * a short page is already shown; addToAlbums sets it back to 6.
     */
    private int pageSize = 6;
    /**
     * Page number sent to HttpUtils.getAlbums. It advances only after a response that fills a
     * whole page of pageSize items, so a short page is requested again on the next load, and
     * only its albums not yet shown are added.
     */
    private int pageNo = 1;
    /**
     * Albums per grid when addToAlbums splits the whole of mAlbums into pages.
     */
    private int pageCount = 6;
    private boolean isNext;
    private boolean isFirst = false;
    /**
     * Index in mAlbums of the first album not yet placed on a flipper page. addAlbumsPage moves it
     * to mAlbums.size().
     */
    private int currentPosition = 0;
    private HomeBean<Album> bean = new HomeBean<Album>();
    /**
     * Every album received so far, in server order; a short page that is requested again adds only
     * its tail, so no album appears twice.
     */
    private List<Album> mAlbums = new ArrayList<Album>();
    /**
     * Filled once by addToHomeAlbus with the first albums of mAlbums and then reused.
     */
    private List<Album> mHomeAlbums = new ArrayList<Album>();

    private PlayerEngine getPlayerEngine() {
        return WawaApplication.getInstance().getPlayerEngineInterface();
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registers the host activity with LogManager; onDestroy unregisters it in the same way.
        LogManager.getManager(getActivity().getApplicationContext()).registerActivity(getActivity());
        registerEvevt();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No parent is passed, so the view is attached to the container by the fragment machinery,
		// not by the inflater.
		return inflater.inflate(R.layout.fragment_lieyues, null);
	}
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButtonClickListener buttonClickListener = new ButtonClickListener();
        mNextPage = (ImageView) view.findViewById(R.id.btnNext);
        mNextPage.setOnClickListener(buttonClickListener);
        mPrePage = (ImageView) view.findViewById(R.id.btnPre);
        mPrePage.setOnClickListener(buttonClickListener);

        mFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        // mFlipper must be found before this call, because the response callback adds grids to it.
        loadAlbums();

    }

    private void registerEvevt() {
        // EventBus calls onMessageNotify by this name for each MessageNotify posted.
        EventBus.getDefault().register(this, "onMessageNotify", MessageNotify.class);
    }

    private void initFmViews() {
        Playlist playlist = WawaApplication.getInstance().getFMPlayList();
        if (playlist != null) {
            playlist.getSelectedTrack();
        }
    }
    public void onMessageNotify(MessageNotify e) {
        switch (e) {
            case PLAYING:
                checkFmStatus(true);
                break;
            case STOP:
                checkFmStatus(false);
                break;
            case LOAD_LIEYUE_DATA:
                loadAlbums();
                break;
        }
    }

    private void checkFmStatus(boolean playing) {
        PlayerEngine player = getPlayerEngine();
        Playlist playList = player.getPlaylist();
        if (playList != null && playList.equals(WawaApplication.getInstance().getFMPlayList())) {
            playList.getSelectedTrack();

        }
    }
    private void loadAlbums() {
        // The dialog is built once and reused for every later load.
        if(dlg == null){
            dlg = CommProgressDialog.createDialog(getActivity(), R.anim.my_anim);
        }
        dlg.setMessage("Loading...");
        dlg.show();
        // Example with pageSize 6: page 1 returns 6, so pageNo becomes 2 and all 6 are added; page
        // 2 returns 4, pageNo stays 2 and 4 are added (10 in all); page 2 again returns 5, 10 % 6
        // is 4, so only the fifth album is added.
        HttpUtils.getAlbums(pageNo , pageSize , new ICallBack<HomeBean<Album>>() {
            @Override
            public void onResult(HomeBean<Album> result) {
                // Dismissed on both success and error, so the dialog never stays up after a
                // response.
                dlg.dismiss();
                // A null or dataless result, or one with no album not yet shown, adds no page and
                // leaves pageNo unchanged. mAlbums.size() % pageSize albums of this page are shown.
                if (result != null&& result.getData() != null && result.getData().size()>mAlbums.size() % pageSize) {
                    // Only a full page moves to the next page number; a shorter one is asked for
                    // again next time.
                    if(result.getData().size() == pageSize){
                        pageNo += 1;
                    }
                    // Skips the leading albums of this page that an earlier short response already
                    // added; with 10 albums held and a 6-album response, subList(4, 6) adds two.
                    mAlbums.addAll(result.getData().subList(mAlbums.size() % pageSize, result.getData().size()));
					addAlbumsPage();

                }
            }

            @Override
            public void onError(HomeBean<Album> result) {
                dlg.dismiss();
            }
        });
    }

    /**
     * Each call makes one flipper page from all albums added since the last call, so a page can
     * hold fewer than pageSize albums, for example a single one after a re-requested short page.
     */
    protected void addAlbumsPage() {
        final int len = mAlbums.size();
		List<Album> tempList = new ArrayList<Album>();
        while (currentPosition < len) {
            tempList.add(mAlbums.get(currentPosition));
            currentPosition++;
        }
        GridView gridView = (GridView) LayoutInflater.from(getActivity()).inflate(
                R.layout.gridview, null);
        HomeMagazineAdapter adapter = new HomeMagazineAdapter(getActivity(), tempList, mItemFocusListener);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(mItemClickListener);
        mFlipper.addView(gridView);
        gridView.requestFocus();
        // ViewFlipper shows the child after the one on screen, wrapping at the end; with one child
        // this stays on it, and it reaches the new grid when the last page was on screen.
        mFlipper.showNext();//展示
    }
	/**
	 * Rebuilds every page at once from all of mAlbums; it needs at least one album, since
	 * gridViews[0] is read after the loop.
	 */
	protected void addToAlbums() {
        final int len = mAlbums.size();
        // For 14 albums and pageCount 6: 14 / 6 is 2 with a remainder, so partialPage is 1 and
        // totalPage is 3, holding 6, 6 and 2 albums.
        int partialPage = len % pageCount == 0 ? 0 : 1;
        int totalPage = len / pageCount + partialPage;

        final GridView[] gridViews = new GridView[totalPage];
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < totalPage; i++) {
            List<Album> tempList = new ArrayList<Album>();
            for (int j = i*pageCount; j < len && j < (i+1)*pageCount; j++) {
                tempList.add(mAlbums.get(j));
            }
            gridViews[i] = (GridView) inflater.inflate(
                    R.layout.gridview, null);
            HomeMagazineAdapter adapter = new HomeMagazineAdapter(getActivity(), tempList, mItemFocusListener);
            gridViews[i].setAdapter(adapter);
            gridViews[i].setOnItemClickListener(mItemClickListener);
            mFlipper.addView(gridViews[i]);
        }
		gridViews[0].requestFocus();
		isFirst = true;
		pageSize = 6;
	}

    protected void addToHomeAlbus() {
		if (mHomeAlbums.isEmpty()) {
            final int len = mAlbums.size();
			// Takes at most the first 6 albums; if mAlbums has fewer, all of them.
			for (int i = 0; i < len && i < 6; i++) {
				mHomeAlbums.add(mAlbums.get(i));
			}
		}
        HomeMagazineAdapter adapter = new HomeMagazineAdapter(getActivity(), mHomeAlbums,
                mItemFocusListener);
		mHomeGridView.setAdapter(adapter);
        mHomeGridView.setOnItemClickListener(mItemClickListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Stops event delivery before the fragment goes away, matching the registration in
        // onCreate.
        EventBus.getDefault().unregister(this);
        LogManager.getManager(getActivity().getApplicationContext()).unregisterActivity(getActivity());
    }

    private AnimationSet manimationSet;

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The adapter's item at the clicked position is taken to be an Album.
            Album album = (Album) parent.getItemAtPosition(position);
            AlbumInfoActivity.launch(getActivity(),album);
        }
    };

    private ItemFocusListener mItemFocusListener = new ItemFocusListener();

    /**
     * Focus changes are received but the body does nothing.
     */
    public static class ItemFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }

        Animation animation;
        private AnimationSet manimationSet;
    }

    /**
     * Moves the flipper one page either way; ViewFlipper wraps, so next from the last page shows
     * the first.
     */
    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == mNextPage) {
                mFlipper.showNext();//展示
            }else if(v == mPrePage){
                mFlipper.showPrevious();
            }
        }
    }

    private AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener(){

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                long id) {
            // A fresh set is made on each selection, so the check below depends only on whether a
            // previous set exists.
            AnimationSet animationSet = new AnimationSet(true);
            if (manimationSet != null && manimationSet != animationSet) {
                // 设置当前View还原
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.9f,
                        1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(300);
                // 添加动画
                manimationSet.addAnimation(scaleAnimation);
                manimationSet.setFillAfter(true);
                view.startAnimation(manimationSet);
            }

            // Grows the selected view to 1.1 times around its centre over 300 ms; fillAfter keeps
            // it at that size after the animation ends.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f,
                    1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            // 添加动画
            animationSet.addAnimation(scaleAnimation);
            animationSet.setFillAfter(true);
            view.startAnimation(animationSet);
            // Remembered so the next selection can add its shrink step to this set.
            manimationSet = animationSet;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
}
