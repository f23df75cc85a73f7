/*
 * Public-field record of a company: name, description, address, relation, picture and file IDs,
 * coordinates, an update flag and a previous get time.
 */
package com.cj.showshowcommon;

public class CCompanyItem {
	public int iCompanyID;
	public int iUserID;
	public String sName;
	public String sDesp;
	public String sAddr;
	public String sRelation;
	public String sPicID;
	public int iFileID;
	public double dbLatitude;
	public double dbLongitude;
	public int iUpdateFlag;
	public long lPrevGetTime;
}
