/*
 * Looks up a drawable resource ID from a file name, dropping any extension first.
 */
package com.cj.showshowcommon;

import android.content.Context;

public class CPResourceUtil {
	//按名称取drawable编号,名称可带扩展名
	public static int getDrawableId(Context context, String sName){
		int iDot = sName.lastIndexOf('.');
		// iDot > 0 keeps a name that starts with a dot whole. "logo.png" becomes "logo", and a
		// name with no matching drawable gives 0.
		if (iDot > 0)
			sName = sName.substring(0, iDot);
		return context.getResources().getIdentifier(sName, "drawable", context.getPackageName());
	}
}
