/*
 * Click handler that starts the UpdateChecker's download with the checker's own context, whichever
 * button was pressed.
 */
package com.briratec.hyrz.util;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener{
	final UpdateChecker checker;
	
	UpdateConfirmListener(UpdateChecker updateChecker){
		checker = updateChecker;
	}

	public void onClick(DialogInterface dialog, int which) {
		checker.startDownload(checker.context);
	}
}
