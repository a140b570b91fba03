/*
 * Pairs an int result with a message; result reads 0 and message reads null until set.
 */
package fm.wawa.tv.api.beam;

public class Result {
	
	private int result;
	private String message;
	
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
