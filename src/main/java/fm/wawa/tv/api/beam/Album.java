/*
 * Serializable data holder for an album: id, names, artwork, rating, description, track array, hit
 * count, issue time and an expand flag, all set and read through plain accessors. It is also its
 * own comparator, ordering albums by the sort number kept in mnum.
 */
package fm.wawa.tv.api.beam;

import java.io.Serializable;
import java.util.Comparator;

public class Album implements Serializable,Comparator<Album>{
	
	private static final long serialVersionUID = 8517633545835124349L;
	/**
	 * Shared default instance with every field at its initial value; since it is public, static
	 * and mutable, a setter call on it changes it for all code reading this field.
	 */
	public static Album emptyAlbum = new Album();
	private String image;
	private String name;
	private int mid = 0;
	private String mphoto = "";
	private String mname = "";
	private double rating = 0;
	private String artistName = "";
	private String mdesc;
	private Track[] list = null;
	private String sources = null;
	private String number;
	private int hits;
	private long issuedate;
	private boolean isExpand;
	//排序用的序号，见compare
	private int mnum;
	private String image2;
	
	public long getIssuedate() {
		return issuedate;
	}
	public void setIssuedate(long issuedate) {
		this.issuedate = issuedate;
	}
	public void setNumber(String number){
		this.number = number;
	}
	public String getNumber(){
		return this.number;
	}
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getArtistName() {
		return artistName;
	}
	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}
	/**
	 * The id is stored in mid, which stays 0 until set.
	 */
	public void setId(int id) {
		this.mid = id;
	}
	
	public int getId(){
		return mid;
	}
	public void setRating(double rating) {
		this.rating = rating;
	}
	
	public double getRating(){
		return rating;
	}
	public void setTracks(Track[] tracks){
		list = tracks;
	}
	public Track[] getTracks(){
		return list;
	}
	public String getDesc() {
		return mdesc;
	}
	public void setDesc(String desc) {
		this.mdesc = desc;
	}
	public String getSources() {
		return sources;
	}
	public void setSources(String sources) {
		this.sources = sources;
	}
	public int getHits() {
		return hits;
	}
	public void setHits(int hits) {
		this.hits = hits;
	}
	public boolean isExpand() {
		return isExpand;
	}
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
	
	public int getNum() {
		return mnum;
	}
	public void setNum(int num) {
		this.mnum = num;
	}
	/**
	 * Sorts by descending num: for nums 3 and 5 it returns 1, so the album with 5 comes first, and
	 * equal nums give 0. Only the two arguments are read, so any Album instance can act as the
	 * comparator.
	 */
	@Override
	public int compare(Album object1, Album object2) {
		return (object1.getNum() > object2.getNum()) ? -1
				: (object1.getNum() ==  object2.getNum()) ? 0 : 1;
	}
}
