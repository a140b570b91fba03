/*
 * Serializable abstract base whose subclasses each supply their content string through getContent.
 */
package fm.wawa.tv.api.beam;

import java.io.Serializable;

public  abstract class ShareObject implements Serializable{
	
	public abstract String getContent();
}
