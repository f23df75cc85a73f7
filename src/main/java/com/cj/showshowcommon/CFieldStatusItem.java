/*
 * Holds input and output totals together with an input status byte array and an output status byte
 * array.
 */
package com.cj.showshowcommon;

public class CFieldStatusItem {
	public int iInTotal;
	public int iOutTotal;
	public byte[] btInStatusArray;
	public byte[] btOutStatusArray;
}
