/*
 * Data holder for one comment in a Share's comment list, linking the writer's UserInfo and,
 * separately, the UserInfo it replies to.
 */
package fm.wawa.tv.api.beam;

public class Comment {
	
	private int id;
	private int contentId;
	private String content;
	/**
	 * The date is kept as text and is not parsed.
	 */
	private String createDate;
	private int type;
	/**
	 * Both user references stay null until set, so readers must check them.
	 */
	private UserInfo userInfo;
	private UserInfo replyUserInfo;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getContentId() {
		return contentId;
	}
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public UserInfo getReplyUserInfo() {
		return replyUserInfo;
	}
	public void setReplyUserInfo(UserInfo replyUserInfo) {
		this.replyUserInfo = replyUserInfo;
	}
}
