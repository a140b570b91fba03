/*
 * Binds a list of Article objects to list_article_item rows, each with an image, a title and a
 * description. getView inflates a row only when no recycled view is given, and caches its child
 * views in a ViewTag stored as the view's tag. Every bind then fills all three views from the
 * article at that position. Images load asynchronously through the shared ImageLoader with one set
 * of options.
 */
package fm.wawa.tv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import fm.wawa.tv.R;
import fm.wawa.tv.api.beam.Article;

import java.util.ArrayList;

public class ArticlesAdapter extends BaseAdapter {

    /**
     * Holds a row's child views so recycled rows skip findViewById.
     */
    public static final class ViewTag {

        public ImageView img;
        public TextView title;
        public TextView desc;
    }

    private Context mContext;
    /**
     * Held by reference; the adapter reads it on each call, so the caller's later changes show
     * after notifyDataSetChanged.
     */
    private ArrayList<Article> mData;

    /**
     * One placeholder covers loading, empty URI and failure, so a recycled row does not keep the
     * previous article's image while the new one loads.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.haowan)
            .showImageForEmptyUri(R.drawable.haowan)
            .showImageOnFail(R.drawable.haowan)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();


    public ArticlesAdapter(Context ctx, ArrayList<Article> data) {
        mContext = ctx;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTag tag;
        if (null == convertView) {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_article_item, null);
            tag = new ViewTag();

            tag.img = (ImageView) convertView.findViewById(R.id.iv_img);
            tag.title = (TextView) convertView.findViewById(R.id.tv_title);
            tag.desc = (TextView) convertView.findViewById(R.id.tv_desc);

            convertView.setTag(tag);
        } else {

            tag = (ViewTag) convertView.getTag();
        }

        // Every field is rebound on each call, so a recycled row shows none of its earlier
        // article.
        Article item = (Article) getItem(position);
        ImageLoader.getInstance().displayImage(item.getImage(), tag.img, options);
        tag.title.setText(item.getTitle());
        tag.desc.setText(item.getDescription());

        return convertView;
    }
}
