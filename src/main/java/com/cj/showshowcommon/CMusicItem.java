/*
 * Public-field record of ids, a description and a duration; no logic.
 */
package com.cj.showshowcommon;

public class CMusicItem {
	public int		iID;
	public int		iMusicFileID;
	public String	sMusicDesp;
	public int		iDuriation;
	public int iUpdateFlag;
}
