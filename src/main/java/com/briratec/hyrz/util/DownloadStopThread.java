/*
 * Disconnects the UpdateChecker's current download connection on its own thread and clears the
 * field, doing nothing when none is open.
 */
package com.briratec.hyrz.util;

class DownloadStopThread extends Thread{
	
	final UpdateDownloadListener listener;
	
	DownloadStopThread(UpdateDownloadListener downloadListener) {
		listener = downloadListener;
	}

	public void run(){
		if(listener.checker.connection != null)
		{
			listener.checker.connection.disconnect();
			listener.checker.connection = null;
		}
	}
}
