/*
 * Image bytes with their length and pixel size; no logic.
 */
package com.cj.showshowcommon;

public class CSnapItem {
	public int iPicWidth;
	public int iPicHeight;
	public int iFileLen;
	public byte[] btFileData;
}
