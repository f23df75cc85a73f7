/*
 * Like the confirm callback, but OK also receives the entered text.
 */
package com.cj.showshowcommon;

public interface IInputPopWindow
{
	public void OnOK( int iParas, String sInput ) ;
	public void OnCancel( int iParas );
}
