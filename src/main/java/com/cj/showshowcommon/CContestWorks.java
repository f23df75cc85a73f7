/*
 * Public-field record of one contest entry: match, contest and user IDs, cover and video files,
 * description, times, duration, use way, pass state and frame rate, plus supporter arrays of IDs,
 * tickets and last times.
 */
package com.cj.showshowcommon;

public class CContestWorks {
	public int iID;
	public int iMatchID;
	public int iContestID;
	public int iUserID;
	public int iContestType;
	public String sSubmitTime;
	public int iDuriation;
	public int iCoverFileID;
	public int iVideoFileID;
	public String sCoverFile;
	public String sVideoFile;
	public String sContestFile;
	public String sWorksDsp;
	public String sMakeTime;
	public int iUseWay;
	public int iPass;
	public int iVideoFrmRate;
	public int iSupportersTotal;
	public int[] iSupporterIDList;
	public int[] iSupporterTicketsList;
	public String[] sSupporterLastTimeList;
}
