/*
 * Callback given a rectangle's four edges and an update flag.
 */
package com.cj.showshow;

public interface ILoadView {
	public void OnLoadView(int iLeft, int iTop, int iRight, int iBottom, boolean bUpdate);
}
