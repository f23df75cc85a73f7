/*
 * Callback contract with a per-item send hook and an argument-free finish hook.
 */
package com.cj.showshow;

import com.cj.showshowcommon.CMsgItem;

public interface ISendFile
{
    void OnSend(CMsgItem clsItem);
    void OnFinished();
}
