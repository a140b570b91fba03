/*
 * Callback pair for a request: success passes a result object, and error passes nothing.
 */
package fm.wawa.tv.api.beam;

public interface HttpRequestListener {
	public void loadSucess(Object obj);
	public void loadError();
}
