/*
 * Mutable profile record keyed by resume id and user id; dates and education are int codes, and
 * nothing validates the strings.
 */
package com.cj.showshowcommon;

public class CResumeItem {
	public int iResumeID;
	public int iUserID;
	public String sResumeName;
	public String sRealName;
	public String sID;
	public int iGender;
	public int iBornDate;
	public String sBornAddr;
	public int iEducation;
	public String sEmailBox;
	public String sTelephone; 
	public String sEvaluation;
	public int iUpdateFlag;
}
