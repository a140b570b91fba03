/*
 * Binds a list of Album objects to magazine_home_item views showing a cover, a name and a count.
 * getView reuses recycled views through a ViewTag, attaches a click listener that opens
 * AlbumInfoActivity for that album, and forwards focus changes to the ItemFocusListener passed in.
 * Two private playMusic helpers hand a Playlist to the application's PlayerEngine. The playlist
 * one either toggles playback or always loads and plays. The album and track one builds a playlist
 * from an album and then calls the first.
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
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.activity.AlbumInfoActivity;
import fm.wawa.tv.activity.LieyueFragments;
import fm.wawa.tv.api.beam.Album;
import fm.wawa.tv.api.beam.Playlist;
import fm.wawa.tv.api.beam.Track;
import fm.wawa.tv.media.PlayerEngine;

import java.util.List;

public class HomeMagazineAdapter extends BaseAdapter {

	private Context mContext;
	private List<Album> mAlbums;
	/**
	 * Same placeholder for loading, empty URI and failure; with no imageScaleType set, the
	 * library's default scaling applies.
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
	/**
	 * This default instance is replaced by the constructor argument.
	 */
	private LieyueFragments.ItemFocusListener mItemFocusListener = new LieyueFragments.ItemFocusListener();

	/**
	 * Fetched from the application singleton on each call rather than stored.
	 */
	private PlayerEngine getPlayerEngine() {
		return WawaApplication.getInstance().getPlayerEngineInterface();
	}

	public class ViewTag {
		TextView tv_count;
		ImageView imageView;
		TextView labelView;
		TextView tv_parse;
	}

	public HomeMagazineAdapter(Context context, List<Album> data, LieyueFragments.ItemFocusListener focusListener) {
		mContext = context;
		mAlbums = data;
		mItemFocusListener = focusListener;
	}

	@Override
	public int getCount() {
		return mAlbums.size();
	}

	@Override
	public Object getItem(int position) {
		return mAlbums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag tag;
		if (null == convertView) {
			tag = new ViewTag();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.magazine_home_item, null);

			tag.imageView = (ImageView) convertView.findViewById(R.id.img);
			tag.labelView = (TextView) convertView
					.findViewById(R.id.label_txt);
			tag.tv_count = (TextView) convertView.findViewById(R.id.label_count);

			convertView.setTag(tag);
		} else {
			tag = (ViewTag) convertView.getTag();
		}

		final Album item = mAlbums.get(position);

		ImageLoader.getInstance().displayImage(item.getImage(), tag.imageView, options);

		tag.labelView.setText(item.getName());
		// Concatenating with "" turns the number into text; setText with a bare int would treat it
		// as a string resource id.
		tag.tv_count.setText("" + item.getNum());
		// A new listener on each bind captures this position's album, so a recycled view opens the
		// album it now shows.
		convertView.setOnClickListener(new ItemClickListener(item));
		convertView.setOnFocusChangeListener(mItemFocusListener);

		return convertView;
	}

	/**
	 * With isAlbum true, a playing engine only pauses and keeps its current playlist, while a
	 * stopped one loads the given playlist and plays. With false, the playlist is always loaded
	 * and played.
	 */
	private void playMusic(Playlist playlist, boolean isAlbum) {

		PlayerEngine player = getPlayerEngine();

		if (isAlbum) {
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.openPlaylist(playlist);
				player.play();
			}
		} else {
			player.openPlaylist(playlist);
			getPlayerEngine().play();
		}
	}

	/**
	 * Adds all of the album's tracks to a fresh playlist, then passes the track to selectOrAdd
	 * before playing with isAlbum false.
	 */
	private void playMusic(Album album, Track track) {
		Playlist playlist = new Playlist();
		playlist.addTracks(album);

		playlist.selectOrAdd(track, album);

		playMusic(playlist, false);
	}

	private final class ItemClickListener implements View.OnClickListener {

		private Album mAlbum;
		public ItemClickListener(Album album) {
			mAlbum = album;
		}

		@Override
		public void onClick(View v) {
			// Uses the album captured when the view was bound, not the current position.
			AlbumInfoActivity.launch(mContext, mAlbum);
		}
	}
}
