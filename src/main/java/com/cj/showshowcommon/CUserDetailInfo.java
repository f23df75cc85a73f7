/*
 * User profile record; iSex is compared against the SEX_FEMALE and SEX_MALE constants defined
 * here.
 */
package com.cj.showshowcommon;

public class CUserDetailInfo {
	public static final int SEX_FEMALE = 0;
	public static final int SEX_MALE = 1;
	public int iID;
	public String sNice;
	public int iSex;//0-female,1-male
	public String sLogoFile;
	public String sBinCode;	
	public String sSpace;	
	public String sSignName;
	public int iPoints;
}
