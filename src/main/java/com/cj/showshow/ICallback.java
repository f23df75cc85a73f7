/*
 * Single-method callback passing a source code, a handle and an untyped parameter.
 */
package com.cj.showshow;

public abstract interface ICallback {
	public abstract void OnCallback(int iSource, int iHandle, Object param);	
}
