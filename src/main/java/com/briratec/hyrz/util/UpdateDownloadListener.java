/*
 * Click handler that starts DownloadStopThread to disconnect the running download, then dismisses
 * the dialog.
 */
package com.briratec.hyrz.util;

import android.content.DialogInterface;

class UpdateDownloadListener implements DialogInterface.OnClickListener{
	
	final UpdateChecker checker;
	
	UpdateDownloadListener(UpdateChecker updateChecker) {
		checker = updateChecker;
	}

	public void onClick(DialogInterface dialog, int which) {
		new DownloadStopThread(this).start();
		dialog.dismiss();
	}
}
