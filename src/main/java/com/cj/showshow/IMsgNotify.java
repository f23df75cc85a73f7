/*
 * Callback that delivers a single CMsgItem message to its implementer.
 */
package com.cj.showshow;

import com.cj.showshowcommon.CMsgItem;

public interface IMsgNotify {
	public void OnMsg(CMsgItem msg);
}
