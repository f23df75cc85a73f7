/*
 * Video attached to a resume, referenced by file ids rather than holding bytes.
 */
package com.cj.showshowcommon;

public class CResumeVideoItem {
	public int iID;
	public int iResumeID;
	public String sVideoDesp;
	public int iVideoFileID;//RecvFile配合使用
	public int iCoverFileID;//RecvFile配合使用
	public int iDuriation;
	public int iUpdateFlag;
}
