/*
 * Pairs an input ID with a single status byte, with no other fields or methods.
 */
package com.cj.showshowcommon;

public class CFieldWarningItem {
	public int iInID;
	public byte btStatus;
}
