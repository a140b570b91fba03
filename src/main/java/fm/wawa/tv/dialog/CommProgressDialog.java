/*
 * createDialog inflates the layout, loads the animation once and starts it on the image from an
 * OnShowListener. setMessage fills the text view afterwards.
 */
package fm.wawa.tv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import fm.wawa.tv.R;

/**
 * Loading dialog: an image running the given animation beside a message. The animation starts
 * again each time the dialog is shown.
 */
public class CommProgressDialog extends Dialog {

	/**
	 * This constructor sets no content, so setMessage works only on dialogs made by createDialog.
	 */
	public CommProgressDialog(Context context) {
		super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
	}

	public static CommProgressDialog createDialog(Context context, int animRes) {
		CommProgressDialog dialog = new CommProgressDialog(context);
		dialog.setContentView(R.layout.dialog_progress);
		final ImageView image = (ImageView) dialog.findViewById(R.id.dialog_progress_image);
		// animRes must name an animation resource; it is loaded with the given context and the
		// same Animation is reused on every show.
		final Animation animation = AnimationUtils.loadAnimation(context, animRes);
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				image.startAnimation(animation);
			}
		});
		return dialog;
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.dialog_progress_message)).setText(message);
	}
}
