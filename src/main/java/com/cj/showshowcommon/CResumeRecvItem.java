/*
 * Links a resume, user and job with a received date; no logic.
 */
package com.cj.showshowcommon;

public class CResumeRecvItem {
	public int iID;
	public int iResumeID;
	public int iUserID;
	public int iJobID;
	public String sRecvDate;
	public int iUpdateFlag;
}
