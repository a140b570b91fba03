/*
 * Supplies six fixed home-screen tiles from a HomeListBean list and the current Playlist.
 * Positions 0 and 1 use the main_item_view2 layout with a FistTypeViewHolder; positions 2 to 5 use
 * main_item_view1 with an OtherTypeViewHolder. Position 0 shows the playlist's selected track. The
 * other tiles show list entries through a fixed mapping in getView, not the entry at their own
 * index. Images load through the shared ImageLoader without the options field.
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

import fm.wawa.tv.R;
import fm.wawa.tv.api.beam.HomeListBean;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.api.beam.PlaylistEntry;

import java.util.List;

public class MainItemListAdapter extends BaseAdapter {

    /**
     * Declaring two view types makes the list recycle a view only into a position of the same
     * layout; getItemViewType must stay within 0 to TYPE_COUNT - 1.
     */
    private static final int TYPE_COUNT = 2;
    private static final int FIRST_TYPE = 0;
    private static final int OTHERS_TYPE = 1;

    /**
     * Overwritten at the start of each getView; it carries no state between calls.
     */
    private int currentType;
    private Context mContext;
    private List<HomeListBean> list = null;
    private Playlist mPlaylist = null;
    /**
     * Built but not passed to the displayImage calls below, which use the loader's defaults.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.liele)
            .showImageForEmptyUri(R.drawable.liele)
            .showImageOnFail(R.drawable.liele)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public MainItemListAdapter(Context context, List<HomeListBean> homeList, Playlist playlist) {
        this.mContext = context;
        this.list = homeList;
        this.mPlaylist = playlist;
    }

    @Override
    public int getCount() {
        // Always six tiles, whatever the list size. getView reads list indexes up to 5, so every
        // tile binds only when the list holds at least six entries; the size checks guard only the
        // empty case.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        // Reads the list at the same index as the position, while getView shows other entries,
        // e.g. position 1 shows list entry 0.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 give FIRST_TYPE and 2 to 5 give OTHERS_TYPE, e.g. position 3 gives 1.
        return position < 2 ? FIRST_TYPE : OTHERS_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        currentType = getItemViewType(position);
        // One variable carries the result of both branches to the single return.
        View firstItemView = null;

        if (currentType == FIRST_TYPE) {

            // Because the view types split by position, a recycled view here was built by this
            // branch, so its tag is a FistTypeViewHolder.
            firstItemView = convertView;
            final FistTypeViewHolder fViewHolder;
            if (firstItemView == null) {
                firstItemView = LayoutInflater.from(mContext).inflate(
                        R.layout.main_item_view2, parent, false);
                fViewHolder = new FistTypeViewHolder(firstItemView);
                firstItemView.setTag(fViewHolder);
            } else {
                fViewHolder = (FistTypeViewHolder) firstItemView.getTag();
            }

            // An empty list leaves the tile unbound, including position 0, which uses only the
            // playlist.
            if (list.size() > 0) {
                switch (position) {
                    case 0:
                        // 当前播放音乐标题和图片
                        if (mPlaylist != null) {
                            PlaylistEntry entry = mPlaylist.getSelectedTrack();
                            if (entry != null) {
                                fViewHolder.fHomeTitle.setText(entry.getTrack().getName());
                                ImageLoader.getInstance().displayImage(entry.getTrack().getImage(), fViewHolder.fHomeImage);
                            }
                        }
                        break;
                    case 1:
                        // Tile 1 shows list entry 0.
                        fViewHolder.fHomeTitle.setText(list.get(0).getTitle());
                        ImageLoader.getInstance().displayImage(list.get(0).getImage(), fViewHolder.fHomeImage);
                        break;
                }
            }
        } else {

            View othersItemView = convertView;
            OtherTypeViewHolder oViewHolder;
            if (othersItemView == null) {

                othersItemView = LayoutInflater.from(mContext).inflate(
                        R.layout.main_item_view1, parent, false);
                oViewHolder = new OtherTypeViewHolder(othersItemView);
                othersItemView.setTag(oViewHolder);
            } else {
                oViewHolder = (OtherTypeViewHolder) othersItemView.getTag();
            }
            if (list.size() > 0) {
                // Tile to list entry: 2 shows 1, 3 shows 3, 4 shows 5, 5 shows 4; entry 2 is not
                // shown on any tile.
                switch (position) {
                    case 2:
                        oViewHolder.oHomeTitle.setText(list.get(1).getTitle());
                        ImageLoader.getInstance().displayImage(list.get(1).getImage(), oViewHolder.oImageView);
                        break;
                    case 3:
                        oViewHolder.oHomeTitle.setText(list.get(3).getTitle());
                        ImageLoader.getInstance().displayImage(list.get(3).getImage(), oViewHolder.oImageView);
                        break;
                    case 4:
                        oViewHolder.oHomeTitle.setText(list.get(5).getTitle());
                        ImageLoader.getInstance().displayImage(list.get(5).getImage(), oViewHolder.oImageView);
                        break;
                    case 5:
                        oViewHolder.oHomeTitle.setText(list.get(4).getTitle());
                        ImageLoader.getInstance().displayImage(list.get(4).getImage(), oViewHolder.oImageView);
                        break;
                }
            }
            // Lets the single return hand back the view from this branch.
            firstItemView = othersItemView;
        }

        return firstItemView;
    }

    /**
     * Caches the title and image of a FIRST_TYPE tile, stored as the view's tag.
     */
    private class FistTypeViewHolder {
        private TextView fHomeTitle;
        private ImageView fHomeImage;

        public FistTypeViewHolder(View firstView) {
            fHomeTitle = (TextView) firstView.findViewById(R.id.sDianTaiGeneralUp);
            fHomeImage = (ImageView) firstView.findViewById(R.id.sDianTaiImage);
        }
    }

    /**
     * Caches the title and image of an OTHERS_TYPE tile.
     */
    private class OtherTypeViewHolder {
        private TextView oHomeTitle;
        private ImageView oImageView;

        public OtherTypeViewHolder(View otherView) {
            oHomeTitle = (TextView) otherView.findViewById(R.id.bDianTaiGeneralUp);
            oImageView = (ImageView) otherView.findViewById(R.id.bDianTaiImage);
        }
    }
}
