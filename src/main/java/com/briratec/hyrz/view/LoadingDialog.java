package com.briratec.hyrz.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialog shown while the app waits: a message, and for downloads a progress bar and a cancel
 * button.
 */
@SuppressWarnings("deprecation")
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setCancelable(false);
	}
}
