/*
 * Holds one position fix as latitude and longitude with its signal ratio.
 */
package com.cj.showshow;

public class CGpsItem {
	public float fSNR;//信号杂波比
	public double dbLatitude,dbLongitude;
}
