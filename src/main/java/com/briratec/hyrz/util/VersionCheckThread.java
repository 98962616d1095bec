/*
 * Fetches the update description on a worker thread and reports to the UpdateChecker's handler. It
 * sends message 2 with the version name when the server's code is newer than the installed one, 1
 * when it is not, and 3 on any failure. A null parse result sends no message.
 */
package com.briratec.hyrz.util;

import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

class VersionCheckThread implements Runnable{
	
	final UpdateChecker checker;
	
	VersionCheckThread(UpdateChecker updateChecker) {
		checker = updateChecker;
	}
	
	public void run(){
		try{
			HttpURLConnection conn = checker.openConnection(checker.updateUrl, 20000);
			int statusCode =  conn.getResponseCode();
			// A 302 counts as success alongside 200; any other status throws and ends in message
			// 3.
			if((statusCode != 200) && (statusCode != 302)){
				throw new IOException("http response error: " + statusCode + ",url:" + checker.updateUrl);
			}
			InputStream is = conn.getInputStream();
			checker.prepareStream(is);
			checker.versionInfo = UpdateChecker.parseVersionInfo(is);
			if(checker.versionInfo == null){
				System.out.println("none data");
			}else if(checker.versionInfo.getVersionCode() > checker.currentVersionCode){
				Message msg = new Message();
				msg.what = 2;
				msg.obj = checker.versionInfo.getVersionName();
				checker.handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what = 1;
				checker.handler.sendMessage(msg);
			}
		}catch(Exception e){
			Message msg = new Message();
			msg.what = 3;
			checker.handler.sendMessage(msg);
		}
	}
}
