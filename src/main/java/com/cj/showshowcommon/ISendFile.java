/*
 * Callback that receives the CSendFileItem for each send event.
 */
package com.cj.showshowcommon;

public interface ISendFile 
{
	public void OnEvent( CSendFileItem SF );
}
