/*
 * Enumerates event codes for UI notifications, such as opening or closing tips, playback state
 * changes, menu selection and list refreshes.
 */
package fm.wawa.tv.event;

public enum MessageNotify {
	CLOSE_TIPS,
	OPEN_TIPS,
	FRIEND_OPEN_TIPS,	
	FRIEND_CLOSE_TIPS,
	SHARE_OPEN_TIPS,
	SHARE_CLOSE_TIPS,
	FRIEND_FANS,
	FRIEND_FOCUS,
	CLOSE_TITLE_BOTTOM,
	OPEN_TITLE_BOTTON,
	PLAYING,
	STOP,
	TRACK_CHANGE, 
	MENU_0,
	MENU_1,
	HIDE_LIST,
	REFRESH_UI,
	NOTIFY_DIALOG_DISMISS, 
	NOTIFY_DIANTAI_LIST_GONE,
	NOTIFY_LIST_CHANGE,    //通知从播放历史收藏的novalist
	LOAD_LIEYUE_DATA
}
