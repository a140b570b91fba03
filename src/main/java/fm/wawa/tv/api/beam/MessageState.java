/*
 * Two-state marker for whether a message has been read.
 */
package fm.wawa.tv.api.beam;

public enum MessageState {
	READ,
	UNREAD,
}
