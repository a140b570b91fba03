/*
 * Shows albums in a grid. initViews binds the grid to a HomeMagazineAdapter that shares the
 * mAlbums list, and then refresh fetches a page of six albums. The callback appends the albums,
 * re-sorts the whole list and notifies the adapter. Clicking an album opens AlbumInfoActivity. On
 * each selection the chosen cell is scaled up while the previously chosen cell is shrunk back,
 * using the animation set and view remembered from the last selection.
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

import fm.wawa.tv.R;
import fm.wawa.tv.adapter.HomeMagazineAdapter;
import fm.wawa.tv.api.beam.Album;
import fm.wawa.tv.api.beam.HomeBean;
import fm.wawa.tv.api.util.HttpUtils;
import fm.wawa.tv.api.util.ICallBack;
import fm.wawa.tv.util.LogUtis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LieyueFragment extends Fragment {

    private GridView mGallery;

    private HomeMagazineAdapter mAdapter;

    /**
     * Static, so every instance shares it and it outlives the fragment. refresh reads it as the
     * page to request.
     */
    public static int pageNo = 1;

    private int pageSize = 6;

    private ArrayList<Album> mAlbums = new ArrayList<Album>();

    private View mLoadAlbum;

    Animation animation;

    /**
     * The animation set started on the last selected cell. It is null until the first selection,
     * so the first selection skips the shrink step.
     */
    private AnimationSet manimationSet;

    private View mSelectedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lieyue, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        mGallery = (GridView) view.findViewById(R.id.gallery);
        mLoadAlbum = view.findViewById(R.id.loadAlbum);
        // The adapter keeps a reference to mAlbums, so refresh's addAll followed by
        // notifyDataSetChanged is enough to show new albums.
        mAdapter = new HomeMagazineAdapter(getActivity(), mAlbums, null);
        mGallery.setAdapter(mAdapter);
        refresh();
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Album album = (Album) parent.getItemAtPosition(position);
                AlbumInfoActivity.launch(getActivity(), album);
            }
        });

        mGallery.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AnimationSet animationSet = new AnimationSet(true);
                // manimationSet holds the set started on the previous selection, mSelectedView. A
                // 1.0 to 0.9 shrink is appended to it and it runs again there.
                if (manimationSet != null && manimationSet != animationSet) {
                    // That view was held at 1.1 by fillAfter, so composing the grow and this
                    // shrink leaves it at 1.1 × 0.9 = 0.99, about its normal size.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(300);
                    manimationSet.addAnimation(scaleAnimation);
                    manimationSet.setFillAfter(true);
                    mSelectedView.startAnimation(manimationSet);
                }
                // Grows the newly selected cell by 10% about its centre over 300 ms, and fillAfter
                // keeps it enlarged.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(300);
                animationSet.addAnimation(scaleAnimation);
                animationSet.setFillAfter(true);
                view.startAnimation(animationSet);
                // Remembered so the next selection can shrink this cell.
                manimationSet = animationSet;
                mSelectedView = view;
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void refresh() {
        HttpUtils.getAlbums(pageNo, pageSize, new ICallBack<HomeBean<Album>>() {

            @Override
            public void onResult(HomeBean<Album> bean) {
                // bean must not be null here; only its data list is checked.
                List<Album> result = bean.getData();
                if (result != null && result.size() > 0) {
                    mAlbums.addAll(result);
                    // A new Album instance serves as the Comparator, and the whole accumulated
                    // list is re-sorted after every append.
                    Collections.sort(mAlbums, new Album());
                    mAdapter.notifyDataSetChanged();
                    // A result shorter than pageSize (6) counts as the last page. pageNo is
                    // decremented, but not below the first page, and a toast is shown.
                    if (result.size() != pageSize) {
                        pageNo = Math.max(1, pageNo - 1);
                        LogUtis.showTast(getActivity(), "没有数据了");
                    }
                }
                // Runs whether or not any albums arrived, so the loader disappears after every
                // successful response.
                mLoadAlbum.setVisibility(View.GONE);
            }

            @Override
            public void onError(HomeBean<Album> result) {
                LogUtis.showTast(getActivity(), "获取数据出错");
                mLoadAlbum.setVisibility(View.GONE);
            }
        });
    }

}
