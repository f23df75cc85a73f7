/*
 * Static GetNormalRight takes a Context and performs no action.
 */
package com.cj.showshow;

import android.content.Context;

public class CPermissionMng {
    public static final void GetNormalRight(Context context)
    {
    }
}
