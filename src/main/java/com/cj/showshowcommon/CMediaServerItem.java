/*
 * Holds a media server's IP string and port.
 */
package com.cj.showshowcommon;

public class CMediaServerItem {
	public String sIP;
	public int iPort;
}
