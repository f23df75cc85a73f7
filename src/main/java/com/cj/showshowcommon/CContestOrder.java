/*
 * Holds a match's contest IDs alongside a tickets array and a total.
 */
package com.cj.showshowcommon;

public class CContestOrder {
	public int iMatchID;
	public int iTotal;
	public int[] iContestIDList;
	public int[] iTicketsList;
}
