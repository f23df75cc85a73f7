/*
 * Mutable holder of one live room member's ids, name and file bytes.
 */
package com.cj.showshowcommon;

public class CLiveRoomMemberItem {
	public int iRelation;
	public int iLiveRoomID;
	public int iMemberID;
	public String sMemberName;
	public String sLogoFile;
	public int iFileSize;
	public byte[] btFileData;
}
