/*
 * Data holder for one article, with a getter and setter per field. It is Serializable, so it can
 * be passed in an Intent extra or a Bundle. HttpUtils.getArticles produces these through
 * ArticleFunctions, and a Share may carry one.
 */
package fm.wawa.tv.api.beam;

import java.io.Serializable;

public class Article implements Serializable {
	
	/**
	 * Numeric fields read 0, strings read null and dz reads false until set.
	 */
	private int id;
	private String title;
	private String image;
	private int hits;
	private String articleUrl;
	private String description;
	private int totalCount;
	private int flag;
	private boolean dz;
	/**
	 * The date is kept as text and never parsed, unlike Share's long createDate.
	 */
	private String createDate;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getHits() {
		return hits;
	}
	public void setHits(int hits) {
		this.hits = hits;
	}
	public String getArticleUrl() {
		return articleUrl;
	}
	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public boolean isDz() {
		return dz;
	}
	public void setDz(boolean dz) {
		this.dz = dz;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
