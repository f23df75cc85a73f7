/*
 * Public-field record of one comment on a contest entry, with its author and time.
 */
package com.cj.showshowcommon;

public class CContestCommentItem {
	public int iID;
	public int iContestType;
	public int iContestID;
	public int iUserID;
	public String sCommentContent;
	public String sCommentTime;
}
