/*
 * createDialog inflates the layout, loads the image through ImageLoader when a url is given, hooks
 * the dismiss event, and shows the dialog before returning it. Callers then set each button's text
 * and click handler. The buttons do not dismiss the dialog on their own, so a listener has to call
 * dismiss when that is wanted.
 */
package fm.wawa.tv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import fm.wawa.tv.R;
import fm.wawa.tv.WawaApplication;
import fm.wawa.tv.event.MessageNotify;

/**
 * Exit dialog with a QR image and two buttons. It is shown as soon as it is created, and posts
 * NOTIFY_DIALOG_DISMISS on EventBus when it goes away.
 */
public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context) {
		super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
	}

	/**
	 * Builds and shows the dialog. Without an image url the layout's placeholder image stays.
	 */
	public static ConfirmDialog createDialog(Context context, String imageUrl) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setContentView(R.layout.dialog_confirm);
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageView image = (ImageView) dialog.findViewById(R.id.dialog_confirm_image);
			// Needs ImageLoader initialised, which WawaApplication.onCreate does. The image
			// arrives asynchronously, with the memory and disk caching of WawaApplication.options.
			ImageLoader.getInstance().displayImage(imageUrl, image, WawaApplication.options);
		}
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Sent for every dismissal, whether by cancel or by a dismiss call, so subscribers
				// cannot tell which happened.
				EventBus.getDefault().post(MessageNotify.NOTIFY_DIALOG_DISMISS);
			}
		});
		dialog.show();
		return dialog;
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		// Works once content is set, as createDialog does; a later call replaces the earlier text
		// and listener.
		Button button = (Button) findViewById(R.id.dialog_confirm_positive);
		button.setText(text);
		button.setOnClickListener(listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		Button button = (Button) findViewById(R.id.dialog_confirm_negative);
		button.setText(text);
		button.setOnClickListener(listener);
	}
}
