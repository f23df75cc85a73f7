/*
 * Holds an ID and a total, together with an array of IDs and an array of state bytes.
 */
package com.cj.showshowcommon;

public class CIDStateList {
	public int iID;
	public int iTotal;
	public int[] iIDList;
	public byte[] btStateList;
}
