/*
 * One experience entry of a resume, with dates held as ints; no logic.
 */
package com.cj.showshowcommon;

public class CResumeExperienceItem {
	public int iExperienceID;
	public int iResumeID;
	public int iBegDate;
	public int iEndDate;
	public String sCompany;
	public String sJob;
	public String sDesp;
	public int iUpdateFlag;
}
