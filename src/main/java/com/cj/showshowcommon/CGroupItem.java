/*
 * Public-field record of a group: ID, name, logo, relation, owner, member total and last get time.
 */
package com.cj.showshowcommon;

public class CGroupItem {
	public int iGroupID;
	public String sGroupName;
	public int iLogoFileID;
	public int iRelation;
	public int iOwnID;
	public int iMemberTotal;
	public long lPrevGetTime;
}
