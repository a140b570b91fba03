/*
 * Wraps an API object in a dynamic proxy that checks network availability before each call. When
 * offline it posts a short toast on the main thread and, for three named methods, returns a fixed
 * value instead of calling through. Every other call still reaches the wrapped object.
 */
package fm.wawa.tv.api.impl;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.api.beam.Result;
import fm.wawa.tv.util.NetWorkHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class WawaDoGetProxy implements InvocationHandler {
	private Object obj;

	public WawaDoGetProxy(Object obj) {
		this.obj = obj;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// Offline, deleteFriend and addFriend yield false and updateUserInfo yields a Result with
		// result 1. Any other method falls through and is invoked even without a network.
		if (!doBefore()) {
			// deleteFriend 等接口处理
			if ("deleteFriend".equals(method.getName())) {
				return false;
			} else if ("addFriend".equals(method.getName())) {
				return false;
			} else if ("updateUserInfo".equals(method.getName())) {
				Result result = new Result();
				result.setResult(1);
				return result;
			}
		}

		try {
			return method.invoke(obj, args);
		} catch (InvocationTargetException e) {
			// The wrapped object's own exception reaches the caller as it was thrown.
			throw e.getCause();
		}
	}

	public static Object factory(Object obj) {
		Class<?> cls = obj.getClass();
		// The proxy implements only the interfaces the runtime class declares directly, so callers
		// must cast it to one of those.
		return Proxy.newProxyInstance(cls.getClassLoader(),
				cls.getInterfaces(), new WawaDoGetProxy(obj));
	}

	private boolean doBefore() {
		boolean apply = true;
		if (!NetWorkHelper.isNetworkAvailable(WawaApplication.getInstance())) {
			// Posting to the main looper lets the toast be shown even when invoke runs on a thread
			// without a looper.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(WawaApplication.getInstance(), "当前网络不可用，请检查网络设置。",
							Toast.LENGTH_SHORT).show();
				}
			});
			apply = false;
		}

		return apply;
	}
}
