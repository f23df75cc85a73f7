/*
 * Record of a stored file: owner, path, description, size, received size, position and data bytes.
 */
package com.cj.showshowcommon;

public class CFileStoreItem {
	public int iFileID;
	public int iUserID;
	public String sFilePath;
	public String sFileDesp;
	public int iFileSize;
	public int iRecvSize;
	public int iFilePos;
	public byte[] btFileData;
}
