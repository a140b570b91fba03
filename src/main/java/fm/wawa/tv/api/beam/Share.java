/*
 * Data holder for one shared post: the sharer's UserInfo, a Track and an Article, and its comments
 * and praising users. It has plain getters and setters only; nothing here fills or checks the
 * fields, so any of them may be null or 0.
 */
package fm.wawa.tv.api.beam;

import java.util.List;

public class Share {
	
	private String remarks;
	private String flocation;
	private String fphoto;
	/**
	 * Held as a long, unlike the text createDate of Article and Comment.
	 */
	private long createDate;
	private int sourcetype;
	private int clickcount;
	private int isshare;
	private int fid;
	private String area;
	/**
	 * Gson reads fields directly, so it uses the names isDZ and isZY here, while the accessors are
	 * isDZ() and setDZ().
	 */
	private boolean isDZ;
	private boolean isZY;
	/**
	 * track and article are independent references; nothing here makes them exclusive.
	 */
	private Track track;
	private Article article;
	private UserInfo userInfo;
	/**
	 * Lists are stored as given and returned as the same objects, so changes made through
	 * getComment or getPraises reach this Share.
	 */
	private List<Comment> comment;
	private List<UserInfo> praises;
	
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getFlocation() {
		return flocation;
	}
	public void setFlocation(String flocation) {
		this.flocation = flocation;
	}
	public String getFphoto() {
		return fphoto;
	}
	public void setFphoto(String fphoto) {
		this.fphoto = fphoto;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public int getSourcetype() {
		return sourcetype;
	}
	public void setSourcetype(int sourcetype) {
		this.sourcetype = sourcetype;
	}
	public int getClickcount() {
		return clickcount;
	}
	public void setClickcount(int clickcount) {
		this.clickcount = clickcount;
	}
	public int getIsshare() {
		return isshare;
	}
	public void setIsshare(int isshare) {
		this.isshare = isshare;
	}
	public int getFid() {
		return fid;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public boolean isDZ() {
		return isDZ;
	}
	public void setDZ(boolean isDZ) {
		this.isDZ = isDZ;
	}
	public boolean isZY() {
		return isZY;
	}
	public void setZY(boolean isZY) {
		this.isZY = isZY;
	}
	public Track getTrack() {
		return track;
	}
	public void setTrack(Track track) {
		this.track = track;
	}
	public Article getArticle() {
		return article;
	}
	public void setArticle(Article article) {
		this.article = article;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public List<Comment> getComment() {
		return comment;
	}
	public void setComment(List<Comment> comment) {
		this.comment = comment;
	}
	public List<UserInfo> getPraises() {
		return praises;
	}
	public void setPraises(List<UserInfo> praises) {
		this.praises = praises;
	}
}
