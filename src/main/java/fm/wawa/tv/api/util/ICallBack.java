/*
 * A generic callback whose success and error paths both receive a value of type T.
 */
package fm.wawa.tv.api.util;

public interface ICallBack<T> {
   public void onResult(T t);
   public void onError(T t);
}
