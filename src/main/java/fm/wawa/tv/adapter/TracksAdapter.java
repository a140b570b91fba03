/*
 * Shows an array of Track objects as rows with a cover image, a name and an author. getView reuses
 * recycled rows through a ViewTag, marks the row whose Track is the engine's selected track with a
 * GIF view, and picks the cover from the image field or else the song photo. The selected-track
 * check reads the application's PlayerEngine on every bind, so a refresh is needed for the mark to
 * move.
 */
package fm.wawa.tv.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.forlong401.log.transaction.log.manager.LogManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import fm.wawa.tv.R;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.api.beam.Track;
import fm.wawa.tv.media.PlayerEngine;
import fm.wawa.tv.util.StringUtils;

import pl.droidsonroids.gif.GifImageView;

public class TracksAdapter extends BaseAdapter {

	public static final class ViewTag {

		public ImageView img;
		public TextView name;
		public ImageView del;
		public TextView singer;
		public Button btnDel;
		/**
		 * GIF view from the android-gif-drawable library, shown on the selected track's row.
		 */
		public GifImageView gif;

	}

	private Context mContext;
	/**
	 * Held by reference; the adapter reads the caller's array on each call.
	 */
	private Track[] mData;

	public TracksAdapter(Context ctx, Track[] data) {

		mContext = ctx;
		mData = data;
	}

	@Override
	public int getCount() {

		return mData.length;
	}

	@Override
	public Object getItem(int position) {

		return mData[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewTag tag;
		
		if (null == convertView) {
			// Inflated with a null parent, so the root's XML layout params are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_track_item, null);
			tag = new ViewTag();

			tag.img = (ImageView) convertView.findViewById(R.id.iv_img);
			tag.name = (TextView) convertView.findViewById(R.id.tv_name);
			tag.singer = (TextView) convertView.findViewById(R.id.tv_singer);
			tag.gif = (GifImageView) convertView.findViewById(R.id.gif2);

			convertView.setTag(tag);
		} else {
		
			tag = (ViewTag) convertView.getTag();
		}
		
		Track item = (Track) getItem(position);

		// With no engine or playlist, the GIF visibility is left as it was, so a recycled row
		// keeps its previous mark.
		PlayerEngine engine = WawaApplication.getInstance().getPlayerEngineInterface();
		// Reference comparison: only the same Track object as the engine's selected one is marked.
		// An empty playlist has no selected track, and nothing is marked.
		if (engine != null && engine.getPlaylist() != null && engine.getPlaylist().getSelectedTrack() != null) {
			Track selectTrack = engine.getPlaylist().getSelectedTrack().getTrack();
			// Logs the selected and row track ids at debug level on every bind.
			LogManager.getManager(mContext)
					.log("TRACK", String.valueOf(selectTrack.getId()) + "--" + item.getId(), Log.DEBUG);
			if (item == selectTrack) {
				tag.gif.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the GIF's space, so rows stay aligned whether marked or not.
				tag.gif.setVisibility(View.INVISIBLE);
			}
		}

		
		// Uses the image field if non-empty, else the song photo, with the application-wide image
		// options.
		if (!StringUtils.isEmpty(item.getImage())) {
			ImageLoader.getInstance().displayImage(item.getImage(), tag.img, WawaApplication.options);
		} else {
			ImageLoader.getInstance().displayImage(item.getSongphoto(), tag.img, WawaApplication.options);
		}
		
		tag.name.setText(item.getName());
		// A track without a singer shows the dashes alone.
		StringBuffer author = new StringBuffer("--  ").append(item.getAutor() == null ? "" : item.getAutor());
		tag.singer.setText(author.toString());

		return convertView;
	}
}
