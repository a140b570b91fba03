/*
 * Builds a List of Album from a JSON array, reusing one AlbumBuilder in array order; an empty
 * array gives an empty list, and a failing element throws JSONException.
 */
package fm.wawa.tv.api.impl;

import fm.wawa.tv.api.beam.Album;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AlbumFunctions {

	public static List<Album> getAlbums(JSONArray jsonArrayAlbums) throws JSONException {

		int n = jsonArrayAlbums.length();
		List<Album> albums = new ArrayList<Album>();

		AlbumBuilder albumBuilder = new AlbumBuilder();
		for (int i = 0; i < n; i++) {
			Album album = albumBuilder.build(jsonArrayAlbums.getJSONObject(i));
			albums.add(album);
		}

		return albums;
	}

}
