/*
 * Shows one article category as a flipper of grid pages. onCreate reads the category from the
 * "data" argument, and onViewCreated binds the views before loadArticles asks HttpUtils for up to
 * 144 articles. The callback hides the loading view, appends the articles to mArticles and calls
 * addToArticles, which cuts them into grids of six. Each grid is one flipper child. Clicking an
 * item opens ArticleShowActivity, and selecting the fourth item of a grid flips to the next grid.
 */
package fm.wawa.tv.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import fm.wawa.tv.R;
import fm.wawa.tv.adapter.ArticlesAdapter;
import fm.wawa.tv.api.beam.Article;
import fm.wawa.tv.api.util.HttpUtils;
import fm.wawa.tv.api.util.ICallBack;

import java.util.ArrayList;
import java.util.List;

public class ArticleFragments extends Fragment {

    /**
     * Default category, replaced in onCreate by the "data" argument.
     */
    private int category = 29;

    public int pageNo = 1;

    /**
     * Number of articles asked for in the single request.
     */
    private int pageSize = 144;

    private ImageView mPrePage, mNextPage;

    private TextView mPageNo;

    private ArrayList<Article> mArticles = new ArrayList<Article>();

    private View mLoadView;

    private ViewFlipper mViewFlipper;

    /**
     * Items per grid page, so one flipper child holds at most this many articles.
     */
    private int pageCount = 6;

    /**
     * The bundle supplies "data" (the category int), read in onCreate, and "tag", read when an
     * item is clicked.
     */
    static ArticleFragments newInstance(Bundle bundle) {
        ArticleFragments fragment = new ArticleFragments();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here; a bundle without "data" gives category 0.
        category = getArguments().getInt("data");
    }

    /**
     * Nests a new ArticleFragments for category c inside the articleContent container and puts it
     * on the back stack, so Back removes it again.
     */
    private void replaceFragment(final int c) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        Bundle bundle = new Bundle();
        bundle.putInt("data", c);
        Fragment fragment = ArticleFragments.newInstance(bundle);
        transaction.add(R.id.articleContent, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_articles, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNextPage = (ImageView) view.findViewById(R.id.btnNext);
        mPrePage = (ImageView) view.findViewById(R.id.btnPre);
        mLoadView = view.findViewById(R.id.loadView);
        mPageNo = (TextView) view.findViewById(R.id.pageNo);
        // The page label is only set here, so flipping grids does not change it.
        mPageNo.setText(new StringBuffer("第").append(pageNo).append("页").toString());
        mViewFlipper = (ViewFlipper) view.findViewById(R.id.articleContent);
        loadArticles();
    }

    /** Splits the loaded articles into grid pages of pageCount items and adds them to the flipper. */
    protected void addToArticles() {
        int len = mArticles.size();
        // Ceiling division: 14 articles give 14 % 6 = 2, so 14 / 6 + 1 = 3 pages holding 6, 6 and
        // 2 items.
        int totalPage = (len % pageCount == 0) ? len / pageCount : len / pageCount + 1;
        GridView[] gridViews = new GridView[totalPage];
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < totalPage; i++) {
            ArrayList<Article> tempList = new ArrayList<Article>();
            // The j < len bound lets the last page stay partial instead of reading past the list.
            for (int j = i * pageCount; j < len && j < (i + 1) * pageCount; j++) {
                tempList.add(mArticles.get(j));
            }
            gridViews[i] = (GridView) inflater.inflate(R.layout.gridview, null);
            ArticlesAdapter adapter = new ArticlesAdapter(getActivity(), tempList);
            gridViews[i].setAdapter(adapter);
            gridViews[i].setOnItemClickListener(mItemClickListener);
            gridViews[i].setOnItemSelectedListener(mItemSelectedListener);
            mViewFlipper.addView(gridViews[i]);
        }
    }

    private void loadArticles() {
        HttpUtils.getArticles(category, pageNo, pageSize, new ICallBack<List<Article>>() {

            @Override
            public void onResult(List<Article> result) {
                // The loader is hidden for every result, including an empty one.
                mLoadView.setVisibility(View.GONE);
                if (result != null && result.size() > 0) {
                    // A null or empty result leaves the flipper with no children.
                    mArticles.addAll(result);
                    addToArticles();
                }
            }

            @Override
            public void onError(List<Article> result) {
                Toast.makeText(getActivity(), "数据加载出错", Toast.LENGTH_LONG).show();
                mLoadView.setVisibility(View.GONE);
            }
        });
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is within this grid's adapter, which holds only that page's articles.
            Article article = (Article) parent.getItemAtPosition(position);
            ArticleShowActivity.lanuch(getActivity(), article, getArguments().getString("tag"));
        }
    };

    private AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Moving the selection onto index 3 flips to the next grid. On the last grid
            // ViewFlipper wraps around to the first.
            if (position == 3) {
                mViewFlipper.showNext();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Called from outside to flip grids. Like prePage, it wraps at either end.
     */
    public void nextPage() {
        mViewFlipper.showNext();
    }

    public void prePage() {
        mViewFlipper.showPrevious();
    }

}
