/*
 * Pairs a friend folder ID with its name, with no other fields or methods.
 */
package com.cj.showshowcommon;

public class CFriendFolderItem {
	public int iFolderID;
	public String sFolderName;
}
