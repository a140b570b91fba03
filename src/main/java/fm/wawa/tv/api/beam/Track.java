/*
 * Data holder for one track as the server sends it. It is Serializable so it can ride inside a
 * Playlist through an Intent. PlayerEngineImpl plays its stream field, and Playlist.selectOrAdd
 * tells tracks apart by id alone.
 */
package fm.wawa.tv.api.beam;

import java.io.Serializable;

/**
 * Field names are also the JSON keys Gson reads. duration is in milliseconds.
 */
public class Track implements Serializable {
	
	private int id;
	private String name;
	/**
	 * name and songname, songer and singer, and image and songphoto are separate fields. Each
	 * getter returns only its own field, with no fallback to the other.
	 */
	private String songname;
	private String songer;
	private String singer;
	private String songphoto;
	private String image;
	private String autor;
	/**
	 * stream is the source PlayerEngineImpl hands to MediaPlayer.setDataSource; url is not used
	 * for playback there.
	 */
	private String stream;
	private String url;
	/**
	 * An int of milliseconds holds up to about 24 days.
	 */
	private int duration;
	private int numAlbum;
	private int flag;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSongname() {
		return songname;
	}
	public void setSongname(String songname) {
		this.songname = songname;
	}
	public String getSonger() {
		return songer;
	}
	public void setSonger(String songer) {
		this.songer = songer;
	}
	public String getSinger() {
		return singer;
	}
	public void setSinger(String singer) {
		this.singer = singer;
	}
	public String getSongphoto() {
		return songphoto;
	}
	public void setSongphoto(String songphoto) {
		this.songphoto = songphoto;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getAutor() {
		return autor;
	}
	public void setAutor(String autor) {
		this.autor = autor;
	}
	public String getStream() {
		return stream;
	}
	public void setStream(String stream) {
		this.stream = stream;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public int getNumAlbum() {
		return numAlbum;
	}
	public void setNumAlbum(int numAlbum) {
		this.numAlbum = numAlbum;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
