/*
 * Wraps the list found under an answer's data key.
 */
package fm.wawa.tv.api.beam;

import java.util.List;

public class HomeBean<T> {
	
	private List<T> data;
	
	public List<T> getData() {
		return data;
	}
	public void setData(List<T> data) {
		this.data = data;
	}
}
