/*
 * Click handler that ignores the click and leaves the held UpdateChecker untouched.
 */
package com.briratec.hyrz.util;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnClickListener{
	
	final UpdateChecker checker;
	
	UpdateDismissListener(UpdateChecker updateChecker) {
		checker = updateChecker;
	}

	public void onClick(DialogInterface dialog, int which) {}
}
