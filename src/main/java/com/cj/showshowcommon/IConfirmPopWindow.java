/*
 * Callback for confirmation popups; both methods receive the caller's integer back.
 */
package com.cj.showshowcommon;

public interface IConfirmPopWindow
{
	public void OnOK( int iParas ) ;
	public void OnCancel( int iParas );
}
