/*
 * Writes a received install package to the work folder as showshow.apk and hands it to the system
 * installer.
 */
package com.cj.showshowcommon;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

public class CAppItem {
	public int iMajor;
	public int iMinor;
	public int iFileLen;
	public byte[] btFileData;

	//写入安装包,交给系统安装
	public void Upgrade(){
		File file = new File(CBase.GetWorkPath() + "showshow.apk");
		try{
			FileOutputStream fos = new FileOutputStream(file);
			// Writes only the first iFileLen bytes, so btFileData must hold at least that many.
			fos.write(btFileData, 0, iFileLen);
			fos.close();
		}
		catch(Exception ex){
			// If the write fails, the installer is never launched.
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(FileProvider.getUriForFile(CBase.m_context, "com.cj.showshow.fileprovider", file), "application/vnd.android.package-archive");
		// NEW_TASK lets the launch start from a context that need not be an Activity, and the read
		// grant lets the installer open the provider URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		CBase.m_context.startActivity(intent);
	}
}
