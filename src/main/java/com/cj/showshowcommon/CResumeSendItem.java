/*
 * Links a resume, user and job with a sent date; no logic.
 */
package com.cj.showshowcommon;

public class CResumeSendItem {
	public int iID;
	public int iResumeID;
	public int iUserID;
	public int iJobID;
	public String sSendDate;
	public int iUpdateFlag;
}
