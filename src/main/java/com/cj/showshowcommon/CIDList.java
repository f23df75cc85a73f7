/*
 * Holds a parent ID with a total and an array of IDs, with no methods.
 */
package com.cj.showshowcommon;

public class CIDList {
	public int iParentID;
	public int iTotal;
	public int[] iIDList;
}
