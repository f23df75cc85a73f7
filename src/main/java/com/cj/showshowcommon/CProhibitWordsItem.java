/*
 * Pairs an integer id with a words string; no logic.
 */
package com.cj.showshowcommon;

public class CProhibitWordsItem {
	public int iID;
	public String sWords;
}
