/*
 * Callback contract with start, receive and finish hooks, each handed a message item.
 */
package com.cj.showshow;

import com.cj.showshowcommon.CMsgItem;

public interface IRecvFile
{
    void OnStart(CMsgItem clsItem);
    void OnRecv(CMsgItem clsItem);
    void OnFinished(CMsgItem clsItem);
}
