/*
 * Lists the entries of a Playlist as numbered rows with a track name and a singer. Each bind asks
 * the application's PlayerEngine which track is selected, and while it plays, that row shows an
 * indicator image in place of its number. Names and singers fall back through several Track fields
 * when the first choice is empty.
 */
package fm.wawa.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fm.wawa.tv.R;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.api.beam.Track;
import fm.wawa.tv.media.PlayerEngine;
import fm.wawa.tv.util.StringUtils;

import java.text.DecimalFormat;

public class PlayListAdapter extends BaseAdapter {

	public static final class ViewTag {

		public TextView trackNo;
		public TextView trackName;
		public ImageView del;
		public TextView trackSinger;
		public ImageView gif;

	}

	private Context mContext;
	private Playlist mData;


	public PlayListAdapter(Context ctx, Playlist data) {

		mContext = ctx;
		mData = data;
	}

	@Override
	public int getCount() {

		// Reads the playlist on each call, so the count follows its current contents.
		return mData.getAllTracks().length;
	}

	@Override
	public Object getItem(int position) {

		// Returns the Track inside the entry, not the PlaylistEntry itself.
		return mData.getAllTracks()[position].getTrack();
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewTag tag;
		
		if (null == convertView) {
		
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.playlist_item, null);
			
			tag = new ViewTag();

			tag.trackNo = (TextView) convertView.findViewById(R.id.trackNo);
			tag.trackName = (TextView) convertView.findViewById(R.id.tv_name);
			tag.trackSinger = (TextView) convertView.findViewById(R.id.tv_singer);
			tag.gif = (ImageView) convertView.findViewById(R.id.gif2);
			
			convertView.setTag(tag);
		} else {
		
			tag = (ViewTag) convertView.getTag();

		}
		
		Track item = (Track) getItem(position);

		PlayerEngine engine = WawaApplication.getInstance().getPlayerEngineInterface();

		// With no engine or no engine playlist, visibility is left as it was, so a recycled row
		// keeps its previous indicator state.
		if (engine != null && engine.getPlaylist() != null) {
			Track selectTrack = engine.getPlaylist().getSelectedTrack().getTrack();
			// Reference comparison: only the same Track object counts as selected, not an equal
			// copy. The number is swapped for the indicator only while playing.
			if (item == selectTrack && engine.isPlaying()) {
				tag.gif.setVisibility(View.VISIBLE);
				tag.trackNo.setVisibility(View.GONE);
			} else {
				tag.gif.setVisibility(View.GONE);
				tag.trackNo.setVisibility(View.VISIBLE);
			}
		}

		// "00" pads to at least two digits: position 0 gives "01", 11 gives "12", 99 gives "100".
		DecimalFormat df=new DecimalFormat("00");
		String no=df.format(position+1);
		tag.trackNo.setText(no);
		// Shows the song name if it is non-empty, else the track name.
		if (!StringUtils.isEmpty(item.getSongname())) {
			tag.trackName.setText(item.getSongname());
		} else {
			tag.trackName.setText(item.getName());
		}
		
		// Tries singer, then songer, then autor; autor is shown even when empty.
		if (!StringUtils.isEmpty(item.getSinger())) {
			tag.trackSinger.setText(item.getSinger());
		} else if(!StringUtils.isEmpty(item.getSonger())) {
			tag.trackSinger.setText(item.getSonger());
		} else {
			tag.trackSinger.setText(item.getAutor());
		}

		return convertView;
	}
}
