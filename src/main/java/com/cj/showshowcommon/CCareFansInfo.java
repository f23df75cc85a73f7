/*
 * Public-field holder for one user's friend, care, fans and tickets totals.
 */
package com.cj.showshowcommon;

public class CCareFansInfo {
	public int iUserID;
	public int iFriendTotal;
	public int iCareTotal;
	public int iFansTotal;
	public int iTicketsTotal;
}
