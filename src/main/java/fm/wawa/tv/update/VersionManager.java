/*
 * Runs one asynchronous update check: HttpUtils fetches a Version, and the callback compares its
 * id, parsed as an int, with the installed versionCode before choosing a toast.
 */
package fm.wawa.tv.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import fm.wawa.tv.api.util.HttpUtils;
import fm.wawa.tv.api.util.ICallBack;

/**
 * Asks the server for the latest version and tells the user, with a toast, when it is newer than
 * the installed versionCode. "Up to date" is said only while isShowResult is true; a failed
 * request says nothing.
 */
public class VersionManager {

	/**
	 * Static and read only when the answer arrives, so its value at that moment, not at the
	 * startService call, decides the up-to-date toast.
	 */
	public static boolean isShowResult;

	public static void startService(final Context context) {
		HttpUtils.getLatestVersion(new ICallBack<Version>() {

			@Override
			public void onResult(Version version) {
				// Stays 0 when the package lookup fails, so any positive server id then counts as
				// newer.
				int versionCode = 0;
				try {
					versionCode = context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// Example: id "2" against versionCode 1 shows the new-version toast, while id "1"
				// against 1 falls to the isShowResult branch.
				if (Integer.parseInt(version.getId()) > versionCode) {
					Toast.makeText(context, "发现新版本", Toast.LENGTH_SHORT).show();
				} else if (isShowResult) {
					Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Version version) {
			}
		});
	}
}
