/*
 * Downloads the update APK on a worker thread with progress shown in the given dialog, then starts
 * installation and closes the dialog. Any exception sends message 4 to the checker's handler
 * instead.
 */
package com.briratec.hyrz.util;

import android.os.Message;

import com.briratec.hyrz.view.LoadingDialog;

import java.io.File;

class DownloadThread extends Thread{
	private final LoadingDialog dialog;
	final UpdateChecker checker;
	
	DownloadThread(UpdateChecker updateChecker, LoadingDialog loadingDialog) {
		checker = updateChecker;
		dialog = loadingDialog;
	}

	public void run(){
		try{
			File f = checker.downloadFile(checker.versionInfo.getUrl(), checker.storage.getDownloadPath(), dialog);
			if(f != null){
				// Waits one second after the file is written before calling installApk; a null
				// file skips installing but the dialog is still dismissed.
				sleep(1000L);
				checker.installApk(f);
			}
			dialog.dismiss();
		}catch(Exception e){
			Message msg = new Message();
			msg.what = 4;
			checker.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
