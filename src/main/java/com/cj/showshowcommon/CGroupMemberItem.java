/*
 * Public-field record of one group member, with its group, name and logo file.
 */
package com.cj.showshowcommon;

public class CGroupMemberItem {
	public int iGroupID;
	public int iMemberID;
	public String sMemberName;
	public int iLogoFileID;
	public String sLogoFile;
}
