/*
 * Shows error dialogs from a single shared instance. The public overloads take string resource ids
 * and narrow down to one protected method. That method builds an AlertDialog with a title, a
 * message, an OK button and an optional icon, then calls an optional listener once the user
 * presses OK.
 */
package com.elvaria.android.sportsapp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

public class SLErrorManager {
	/**
	 * Created eagerly and returned by getInstance. The constructor is protected, so only
	 * subclasses or classes in this package can make more instances.
	 */
	protected static final SLErrorManager ERROR_MANAGER = new SLErrorManager();

	protected SLErrorManager() {
	}

	public static SLErrorManager getInstance() {
		return ERROR_MANAGER;
	}

    /**
     * An icon id of 0 means no icon, because the full method only sets icons with ids above zero.
     */
    public void showError(Context context, int titleResourceId, int messageResourceId) {
		showError(context, titleResourceId, messageResourceId, 0, null);
	}

	public void showError(Context context, int titleResourceId, int messageResourceId, int iconResourceId) {
		showError(context, titleResourceId, messageResourceId, iconResourceId, null);
	}

	public void showError(Context context, int titleResourceId, int messageResourceId, int iconResourceId, OnErrorDismissedListener listener) {
		// Both strings are resolved here, and the button uses the platform's own OK label.
		showError(context, context.getString(titleResourceId), context.getString(messageResourceId), context.getString(android.R.string.ok), iconResourceId, listener);
	}

	protected void showError(Context context, String errorTitle, String errorMessage, String okButtonText, int iconResourceId, final OnErrorDismissedListener listener) {
		AlertDialog.Builder builder;

		// On API 21 and up, the dialog uses the platform Material light alert theme. Older
		// versions use the context's default dialog theme.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(context);
		}

		builder.setTitle(errorTitle);
		builder.setMessage(errorMessage);
		// Zero or a negative id leaves the dialog without an icon.
		if (iconResourceId > 0) {
			builder.setIcon(iconResourceId);
		}
		builder.setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                dialog.dismiss();
                // The listener is optional, and it runs only after the dialog is dismissed through
                // the OK button.
                if (listener != null) {
                	listener.onErrorDismissed();
                }
           }
        });
        AlertDialog alert = builder.create();
        // The context must be one that can host a dialog window, such as an Activity.
        alert.show();
	}

	public void logError(String tag, String message) {
	}

	/**
	 * Callback notified when the error dialog is dismissed.
	 */
	public interface OnErrorDismissedListener {
		void onErrorDismissed();
	}
}
