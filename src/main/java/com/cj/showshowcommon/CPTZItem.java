/*
 * Public int fields only; the two op fields hold small coded values.
 */
package com.cj.showshowcommon;

public class CPTZItem {
	public int iCameraID;
	public int iUserID;
	public int iOpMode;//0-LOOK,1-JOIN CONTEST
	public int iOpAllow;//0-READ_ONLY,1-WRITE-ALLOWED	
	public int iErr;
}
