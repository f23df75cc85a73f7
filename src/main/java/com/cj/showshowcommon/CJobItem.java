/*
 * Public-field record of a job at a company: title, description, salary type, two salary sums,
 * salary text, submit time and update flag.
 */
package com.cj.showshowcommon;

public class CJobItem {
	public int iJobID;
	public int iCompanyID;
	public String sJob;
	public String sJobDesp;
	public int iSalaryType;
	public int iSalarySum0;
	public int iSalarySum1;
	public String sSalaryDesp;
	public String sSubmitTime;
	public int iUpdateFlag;
	public long lPrevGetTime;
}
