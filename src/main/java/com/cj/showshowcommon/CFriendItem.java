/*
 * Public-field record of a friend: ID, name, logo file ID and path, relation and folder.
 */
package com.cj.showshowcommon;

public class CFriendItem {
	public int iFriendID;
	public String sFriendName;
	public int iLogoFileID;
	public String sLogoFile;
	public int iRelation;
	public int iFolderID;
}
