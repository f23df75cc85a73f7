/*
 * Vote result record with tickets, prize and an error code.
 */
package com.cj.showshowcommon;

public class CVoteItem {
	public int iContestID;//fromServer
	public int iTickets;//fromServer
	public int iPrize;
	public int iErr;
}
