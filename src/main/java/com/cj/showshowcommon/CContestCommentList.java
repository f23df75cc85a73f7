/*
 * Holds a contest's comment IDs, with a total stored next to the ID array.
 */
package com.cj.showshowcommon;

public class CContestCommentList {
	public int iContestType;
	public int iContestID;
	public int iTotal;
	public int[] iIDList;
}
