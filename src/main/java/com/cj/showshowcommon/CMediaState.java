/*
 * Public-field holder for a state, current, previous and total video frame values, and a previous
 * time in milliseconds.
 */
package com.cj.showshowcommon;

public class CMediaState {
	public int iState;
	public int iVideoFrmID;
	public int iPrevVideoFrmID;
	public int iVideoFrmTotal;
	public long lPrevTimeMS;
}
