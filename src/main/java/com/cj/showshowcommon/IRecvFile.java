/*
 * Callback that receives the CRecvFileItem for each receive event.
 */
package com.cj.showshowcommon;

public interface IRecvFile 
{
	public void OnEvent( CRecvFileItem RF );
}
