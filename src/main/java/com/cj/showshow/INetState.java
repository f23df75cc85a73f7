/*
 * Callback reporting an error code together with a state code.
 */
package com.cj.showshow;

public abstract interface INetState {
	public abstract void OnNetState(int iErr, int iState);
}
