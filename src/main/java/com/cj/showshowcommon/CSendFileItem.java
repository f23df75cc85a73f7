/*
 * Send-progress record for one file, with a single Handler for callbacks.
 */
package com.cj.showshowcommon;

import android.os.Handler;

public class CSendFileItem {
	public int iFileID;
	public int iFileSize;
	public int iSendPos;
	public String sFileName;
	public String sFileDesp;
	public int iMsgID;
	public int iErr;
	public Handler hCallback;
}
