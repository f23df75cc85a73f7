/*
 * Receive-progress record for one file; hCallbackList holds Handlers and is null until assigned.
 */
package com.cj.showshowcommon;

import android.os.Handler;

import java.util.List;

public class CRecvFileItem {
	public int iFileID;
	public int iFileSize;
	public int iRecvPos;
	public String sFileName;
	public String sFileDesp;
	public int iMsgID;
	public int iErr;
	public List<Handler>		hCallbackList;	
}
