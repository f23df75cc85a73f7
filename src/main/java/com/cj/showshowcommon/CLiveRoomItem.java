/*
 * Mutable data holder for one live room: ids, name, member count, file bytes.
 */
package com.cj.showshowcommon;

public class CLiveRoomItem {
	public int iRelation;
	public int iLiveRoomID;
	public int iOwnID;
	public String sLiveRoomName;
	public String sLogoFile;
	public int iMemberTotal;
	public int iFileSize;
	public byte[] btFileData;
}
