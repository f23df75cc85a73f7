/*
 * Backs a chat ListView with a list of General rows, each holding its own copy of a CMsgItem plus
 * direction and audio playback state. InsertMsg adds rows without notifying the adapter, so
 * callers follow it with ShowLastMsg or Refresh; UpdateSendProgress and UpdateSendState patch an
 * existing row found by message ID. GeneralAdapter.getView inflates item_chat and SetItem fills
 * it: sender logo and name come from the local database or a network request, then the body is
 * drawn as a picture, an audio clip or text with inline image tags. One CPlayAudio instance serves
 * every row, and its callbacks find the row to update through the stored playing position.
 */
package com.cj.showshow.Chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.showshow.CActivityImageView;
import com.cj.showshow.CPlayAudio;
import com.cj.showshow.IPlayAudio;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;

import java.util.ArrayList;
import java.util.List;

public class CLiveRoomListView
{
	/**
	 * Direction values; getItemViewType returns them as view types, so each row is one of these
	 * two.
	 */
	final int MSG_DIRECTION_SEND = 0;
	final int MSG_DIRECTION_RECV = 1;
	Context m_Context;
	ListView m_lvChatList;
	CActivityLiveRoom.CRepeatSendClickListener m_clsRepeatSendClickListener;
	CMsgClickListener m_clsMsgClickListener;
	CMediaControlListener m_clsMediaCtrlListener;
	List<General> m_generals;
	private GeneralAdapter m_GeneralAdapt;
	CPlayAudio m_clsPlayAudio = null;
	IPlayAudio m_infPlayAudio = null;
	/**
	 * Index into m_generals of the row the playback callbacks update, -1 when none; the list must
	 * not shrink while it is set, or the callbacks address the wrong row.
	 */
	int m_iPlayingAudioPosition = -1;
	/**
	 * Row last started by a tap, kept so that starting another clip can stop this one first.
	 */
	int m_iPrevPlayingAudioPosition = -1;
	
	public CLiveRoomListView(Context context, ListView lvChatList, CActivityLiveRoom.CRepeatSendClickListener clsRepeatSendClickListener)
	{
		m_Context = context;

		m_lvChatList = lvChatList;
		m_clsRepeatSendClickListener = clsRepeatSendClickListener;
		m_clsMsgClickListener = new CMsgClickListener();
		m_clsMediaCtrlListener = new CMediaControlListener();
		m_generals = new ArrayList<General>();
		m_GeneralAdapt = new GeneralAdapter();
		m_lvChatList.setAdapter(m_GeneralAdapt);
		m_clsPlayAudio = new CPlayAudio();
		// Every callback indexes m_generals by m_iPlayingAudioPosition, which the click listener
		// sets before calling Play.
		m_infPlayAudio = new IPlayAudio(){
			@Override
			public void OnStart(int iTotalTimeMS) {
				General general = m_generals.get(m_iPlayingAudioPosition);
				general.m_iTotalTimeMS = iTotalTimeMS;
				general.m_iPlayTimeMS = 0;
			}
			@Override
			public void OnPlay(int iPlayTimeMS, int iTotalTimeMS) {
				General general = m_generals.get(m_iPlayingAudioPosition);
				// Redraws only when the whole-second value changes: 1400 ms to 1900 ms stays at
				// second 1 and skips the redraw, 2050 ms moves to 2 and redraws.
				if (general.m_iPlayTimeMS/1000 != iPlayTimeMS/1000) {
					general.m_iPlayTimeMS = iPlayTimeMS;
					m_GeneralAdapt.notifyDataSetChanged();
				}
			}
			@Override
			public void OnFinish() {
				General general = m_generals.get(m_iPlayingAudioPosition);
				general.bPlaying = false;
				m_iPrevPlayingAudioPosition = -1;
				m_iPlayingAudioPosition = -1;
				m_GeneralAdapt.notifyDataSetChanged();
			}};
	}
	
	/**
	 * Rewrites the height in the ListView's existing layout params, so the ListView must already
	 * have params, as it does once placed in a layout.
	 */
	public void SetHeight(int iHeight) {
		android.view.ViewGroup.LayoutParams params = m_lvChatList.getLayoutParams();
		params.height = iHeight;
		m_lvChatList.setLayoutParams(params);
	}
	
	/**
	 * For the four video chat control types the text is replaced by a fixed caption, the first
	 * when iDirection is 0 and the second otherwise; other types keep their own text. The caption
	 * is written back into the caller's item before the row takes its copy.
	 */
	public void InsertMsg(CMsgItem clsMsgItem, int iDirection)
	{
		String sMsg;
		
		switch(clsMsgItem.iMsgType) {
		case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REQUEST:
			sMsg = (iDirection == 0 ? "发送视频聊天请求" : "对方发来视频聊天请求");
			break;
		case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_ACCEPT:
			sMsg = (iDirection == 0 ? "接受视频聊天请求" : "对方接受视频聊天请求");
			break;
		case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REJECT:
			sMsg = (iDirection == 0 ? "拒绝视频聊天请求" : "对方拒绝视频聊天请求");
			break;
		case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_CLOSE:
			sMsg = (iDirection == 0 ? "结束视频聊天" : "对方关闭视频聊天");
			break;
		default:
			sMsg = clsMsgItem.sMsg;
			break;
		}
		clsMsgItem.sMsg = sMsg;
		General clsGeneral = new General(clsMsgItem, iDirection);
		m_generals.add(clsGeneral);
	}
	
	/** Stops a playing clip before rows go, since its callbacks find their row by position. */
	private void StopPlayingAudio()
	{
		// Only the last started row is checked; its flag is cleared so the redraw shows a play
		// button again.
		if (m_iPrevPlayingAudioPosition != -1)
		{
			m_generals.get(m_iPrevPlayingAudioPosition).bPlaying = false;
			m_clsPlayAudio.Stop();
		}
		m_iPlayingAudioPosition = m_iPrevPlayingAudioPosition = -1;
	}

	public void RemoveMsg(int iPosition)
	{
		StopPlayingAudio();
		m_GeneralAdapt.remove(iPosition);
	}
	
	public void RemoveAll()
	{
		StopPlayingAudio();
		// Removes from the end down to index 0 and notifies the adapter once after the list is
		// empty.
		for(int iIndex = m_generals.size(); iIndex > 0; iIndex--)
		{
			m_generals.remove(iIndex-1);
		}
		m_GeneralAdapt.notifyDataSetChanged();
	}
	
	/**
	 * Returns the row's stored item itself, so changes made by the caller alter the row.
	 */
	public CMsgItem GetMsg(int iPosition)
	{
		CMsgItem clsMsgItem = new CMsgItem();
		General general = m_generals.get(iPosition);
		clsMsgItem = general.m_clsMsgItem;
		
		return clsMsgItem;
	}
	
	/**
	 * Does nothing on an empty list; otherwise redraws and scrolls to the last row.
	 */
	public void ShowLastMsg()
	{
		int iPosition = m_generals.size() - 1;
		
		if(iPosition >= 0)
		{
			m_GeneralAdapt.notifyDataSetChanged();
			m_lvChatList.setSelection(iPosition);
		}
	}
	
	public void Refresh()
	{
		m_GeneralAdapt.notifyDataSetChanged();
	}
	
	/**
	 * Linear scan for the first row with the given message ID; an unknown ID changes nothing. The
	 * matching row is redrawn and scrolled into view so its percentage stays visible.
	 */
	public void UpdateSendProgress(int iMsgID, int iFilePos, int iFileSize, int iMsgState)
	{
		for(int iIndex = 0; iIndex < m_generals.size(); iIndex++)
		{
			if(m_generals.get(iIndex).m_clsMsgItem.iMsgID == iMsgID)
			{
				m_generals.get(iIndex).m_clsMsgItem.iFilePos = iFilePos;
				m_generals.get(iIndex).m_clsMsgItem.iFileSize = iFileSize;
				m_generals.get(iIndex).m_clsMsgItem.iMsgState = iMsgState;
				m_GeneralAdapt.notifyDataSetChanged();
				m_lvChatList.setSelection(iIndex);
				break;
			}
		}
	}
	
	/**
	 * Same lookup as UpdateSendProgress, but only the state changes.
	 */
	public void UpdateSendState(int iMsgID, int iMsgState)
	{
		for(int iIndex = 0; iIndex < m_generals.size(); iIndex++)
		{
			if(m_generals.get(iIndex).m_clsMsgItem.iMsgID == iMsgID)
			{
				m_generals.get(iIndex).m_clsMsgItem.iMsgState = iMsgState;
				m_GeneralAdapt.notifyDataSetChanged();
				m_lvChatList.setSelection(iIndex);
				break;
			}
		}
	}
	
	/**
	 * Opens the picture viewer, passing the row's file path under the "picture_path" extra.
	 */
	private void StartImageView(int iPosition)
	{
        Intent intent = new Intent();  
        intent.putExtra("picture_path", m_generals.get(iPosition).m_clsMsgItem.sFilePath);  
        intent.setClass(m_Context, CActivityImageView.class);
        m_Context.startActivity(intent);  
	}
	
	/**
	 * Appends the audio bubble to tv and returns its total width: volume icon, seconds label, play
	 * or stop button for sent rows, and the mirrored order for received rows. The spare TextView
	 * holds only the label so its width is measured apart from the icons.
	 */
	private int AudioMsgView(int iPosition, TextView tv)
	{
		int width = 0;
		TextView tmp = new TextView(m_Context);
		General general = m_generals.get(iPosition);
		if (general.m_iDirection == MSG_DIRECTION_SEND) {
			width = CBase.LoadDrawable(tv, "volumel");
			// Duration is read from the file once and cached; 0 means not yet read.
			if (general.m_iTotalTimeMS == 0)
				general.m_iTotalTimeMS = CPlayAudio.GetTotalTimeMS(general.m_clsMsgItem.sFilePath);
			int iTime;
			if (general.bPlaying == false)
				iTime = general.m_iTotalTimeMS;
			else
				iTime = general.m_iTotalTimeMS - general.m_iPlayTimeMS;
			// Shows the full length when idle and the remaining time while playing, rounded: total
			// 3400 ms idle gives (3400+500)/1000 = 3; at 1200 ms played, 2200 remains and gives 2.
			String s = Integer.toString((iTime+500)/1000) + "秒 ";
			tv.append(s);
			tmp.setText(s);
			width += CBase.MeasureTextWidth(tmp);
			if (general.bPlaying == false)
				width += CBase.LoadDrawable(tv, "btnmediaplay");
			else
				width += CBase.LoadDrawable(tv, "btnmediastop");
		}
		else {
			if (general.bPlaying == false)
				width = CBase.LoadDrawable(tv, "btnmediaplay");
			else
				width = CBase.LoadDrawable(tv, "btnmediastop");
			if (general.m_iTotalTimeMS == 0)
				general.m_iTotalTimeMS = CPlayAudio.GetTotalTimeMS(general.m_clsMsgItem.sFilePath);
			int iTime;
			if (general.bPlaying == false)
				iTime = general.m_iTotalTimeMS;
			else
				iTime = general.m_iTotalTimeMS - general.m_iPlayTimeMS;
			String s = Integer.toString((iTime+500)/1000) + "秒 ";
			tv.append(s);
			tmp.setText(s);
			width += CBase.MeasureTextWidth(tmp);
			width += CBase.LoadDrawable(tv, "volumer");
		}
		return width;
	}
	
	/**
	 * While iFilePos is below iFileSize only a percentage is shown; once the transfer is complete
	 * the clip becomes playable and the tag carries the row position for CMediaControlListener.
	 */
	public int setupView_ParseMsgAudio(int iPosition, TextView tv)
	{
		int width = 0;
		General general = m_generals.get(iPosition);
		String sFile = general.m_clsMsgItem.sFilePath;
		if(general.m_iDirection == MSG_DIRECTION_SEND) {			
			if (general.m_clsMsgItem.iFilePos < general.m_clsMsgItem.iFileSize) {
				width = CBase.LoadDrawable_Background(tv, "volumel");
				// The long cast keeps iFilePos*100 from overflowing int; 150000 of 300000 bytes
				// shows 50%. A size of 0 never reaches this line, because 0 < 0 is false.
				tv.setText("发送"+(int) ((long) general.m_clsMsgItem.iFilePos * 100 / general.m_clsMsgItem.iFileSize)+"%");
			} else {
				width = AudioMsgView(iPosition, tv);
				tv.setTag(iPosition);
				tv.setOnClickListener(m_clsMediaCtrlListener);
			}
		} else {
			if(general.m_clsMsgItem.iFilePos < general.m_clsMsgItem.iFileSize) {
				width = CBase.LoadDrawable_Background(tv, "volumer");
				tv.setText("接收"+(int) ((long) general.m_clsMsgItem.iFilePos * 100 / general.m_clsMsgItem.iFileSize)+"%");
			} else {
				width = AudioMsgView(iPosition, tv);
				tv.setTag(iPosition);
				tv.setOnClickListener(m_clsMediaCtrlListener);
			}
		}
		return width;
	}
	
	/**
	 * Sent pictures always show the local file within 200 by 200, with a percentage on top while
	 * uploading; received pictures show the "unknown" placeholder until complete. Only a complete
	 * picture gets a click listener that opens the viewer.
	 */
	public int setupView_ParseMsgPicture(int iPosition, TextView tv)
	{
		int width = 0;
		General general = m_generals.get(iPosition);
		String sFile = general.m_clsMsgItem.sFilePath;
		if(general.m_iDirection == MSG_DIRECTION_SEND)
		{
			width = CBase.LoadPicture(tv, sFile, 200, 200);
			if (general.m_clsMsgItem.iFilePos < general.m_clsMsgItem.iFileSize) {
				tv.setText("发送"+(int) ((long) general.m_clsMsgItem.iFilePos * 100 / general.m_clsMsgItem.iFileSize)+"%");
			} else {
				tv.setTag(iPosition);
				tv.setOnClickListener(m_clsMsgClickListener);
			}
		}
		else
		{
			if (general.m_clsMsgItem.iFilePos < general.m_clsMsgItem.iFileSize) {
				width = CBase.LoadDrawable_Background(tv, "unknown");
				tv.setText("接收"+(int) ((long) general.m_clsMsgItem.iFilePos * 100 / general.m_clsMsgItem.iFileSize)+"%");
			} else {
				width = CBase.LoadPicture(tv, sFile,200,200);
				tv.setTag(iPosition);
				tv.setOnClickListener(m_clsMsgClickListener);
			}
		}
		return width;
	}
	
	// Splits the message into text runs and <img .../> tags, then renders each part
	public int setupView_ParseMsgText(int iPosition, TextView tv)
	{
		// Each part's width is summed so the caller gets the width of the whole bubble.
		int width = 0;
		General general = m_generals.get(iPosition);
		List<Integer> iType = new ArrayList<Integer>();
		List<String> sString = new ArrayList<String>();
		int iPos = 0;
		int iCount = 0;
		int iPos1, iPos2;
		String str = general.getName();
		
		// Example: "hi<img src=smile/>!" yields text "hi", tag " src=smile" and text "!". An
		// "<img" with no closing "/>" leaves the rest as plain text. An empty message gives no
		// parts and width 0; a null message throws on length().
		while (iPos < str.length()) {
			iPos1 = str.indexOf("<img", iPos);
			if (iPos1 < 0) {
				sString.add(str.substring(iPos));
				iType.add(0);
				iCount++;
				break;
			}
			iPos1 += 4;
			iPos2 = str.indexOf("/>", iPos1);
			if (iPos2 < 0) {
				sString.add(str.substring(iPos));
				iType.add(0);
				iCount++;
				break;
			} else {
				if (iPos != iPos1-4) {
					sString.add(str.substring(iPos, iPos1-4));
					iType.add(0);
					iCount++;
				}
				sString.add(str.substring(iPos1, iPos2));
				iType.add(1);
				iCount++;
				// Skips past "/>" so the next search starts after the tag.
				iPos = iPos2 + 2;
			}
		}
		
		TextView tmp = new TextView(m_Context);
		String s;
		for (int i = 0; i < iCount; i++) {
			if (iType.get(i) == 1) {
				s = sString.get(i);
				s = s.trim();
				// The text after "src=" is used as written, quotes included, as the drawable name
				// given to LoadDrawable; without "src=" the whole trimmed tag is used.
				iPos = s.indexOf("src=");
				if (iPos >= 0)
					s = s.substring(iPos+4);
				width += CBase.LoadDrawable(tv, s);
			} else {
				tv.append(sString.get(i));
				tmp.setText(sString.get(i));
				width += CBase.MeasureTextWidth(tmp);
			}
		}
		return width;
	}
	
	/**
	 * Pictures and audio have their own renderers; every other type, including the video chat
	 * captions set in InsertMsg, goes through the text parser.
	 */
	public int setupView_ParseMsg(int iPosition, TextView tv)
	{
		int width = 0;
		General general = m_generals.get(iPosition);
		if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_PICTURE) {
			width = setupView_ParseMsgPicture(iPosition, tv);
		} else if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_AUDIO){
			width = setupView_ParseMsgAudio(iPosition, tv);
		} else {
			width = setupView_ParseMsgText(iPosition, tv);
		}
		return width;
	}
	
	/**
	 * Makes the accept/reject bar visible for a video chat request row.
	 */
	public void Recv(int iPosition, LinearLayout llRecvButton,ImageView ivLogo,TextView tvName,TextView tvTime)
	{
		General general = m_generals.get(iPosition);
		if(general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REQUEST)
		{
			llRecvButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Appends the body to tvMsg without clearing it first, so tvMsg must be empty when passed in.
	 * The logo comes from the friends table by sender ID, or "unknown".
	 */
	public void Send(int iPosition, ImageView ivLogo, TextView tvMsg, TextView tvTime)
	{
		General general = m_generals.get(iPosition);
		tvTime.setText(general.getTime());
		
		setupView_ParseMsg(iPosition, tvMsg);
		
		CFriendItem clsFriend = CDBHelper.Friends_queryByID(general.m_clsMsgItem.iSenderID);
		if(clsFriend != null)
		{
			CBase.LoadPicture(ivLogo, clsFriend.sLogoFile);
		}
		else
		{
			CBase.LoadDrawable(ivLogo, "unknown");
		}
	}
	
	/**
	 * Sets visibility in both cases because a recycled row may still show the bar from an earlier
	 * request.
	 */
	private void SetItem_Recv(int iPosition, ViewHolder vh)
	{
		LinearLayout llRecvButton;
		
		llRecvButton = vh.llRecvBtn;

		General general = m_generals.get(iPosition);
		if(general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REQUEST)
		{
			llRecvButton.setVisibility(View.VISIBLE);
		}
		else
		{
			llRecvButton.setVisibility(View.GONE);
		}
	}
	
	private void SetItem_Send(int iPosition, ViewHolder vh)
	{
		ImageView ivLogo;
		TextView tvName;
		TextView tvTime;
		TextView tvMsg;
		ImageView ivPic;
		
		ivLogo = vh.ivSendLogo;
		tvName = vh.tvSendName;
		tvTime = vh.tvSendTime;
		tvMsg = vh.tvSendMsg;
		ivPic = vh.ivSendPic;
		
		General general = m_generals.get(iPosition);
	}
	
	/**
	 * Both halves live in one layout; the half for this direction is shown, the other hidden, and
	 * the matching views are picked for filling.
	 */
	private void SetItem(int iPosition, ViewHolder vh)
	{
		ImageView ivLogo;
		TextView tvName;
		TextView tvTime;
		TextView tvMsg;
		ImageView ivPic;
		
		General general = m_generals.get(iPosition);
		
		int direction = general.getDirection();
		if(direction == MSG_DIRECTION_RECV)
		{
			vh.rlSend.setVisibility(View.GONE);
			vh.rlRecv.setVisibility(View.VISIBLE);

			ivLogo = vh.ivRecvLogo;
			tvName = vh.tvRecvName;
			tvTime = vh.tvRecvTime;
			tvMsg = vh.tvRecvMsg;
			ivPic = vh.ivRecvPic;
		}
		else
		{
			vh.rlRecv.setVisibility(View.GONE);
			vh.rlSend.setVisibility(View.VISIBLE);
			ivLogo = vh.ivSendLogo;
			tvName = vh.tvSendName;
			tvTime = vh.tvSendTime;
			tvMsg = vh.tvSendMsg;
			ivPic = vh.ivSendPic;
		}
		
		String sSenderLogo = null;
		String sSenderName = null;
		if(direction == MSG_DIRECTION_SEND)
		{
			// Own messages look up the friend entry for the local user's ID; when it is missing a
			// logo request is sent and the row shows "unknown" until a later redraw finds the
			// entry.
			CFriendItem clsFriend = CDBHelper.Friends_queryByID(CNETHelper.m_iID);
			if(clsFriend == null)
			{
				CNETHelper.GetFriendLogo1Cmd(CNETHelper.m_iID, general.m_clsMsgItem.iSenderID, -1);
			}
			else
			{
				sSenderLogo = clsFriend.sLogoFile;
				sSenderName = clsFriend.sFriendName;
			}
		}
		else
		{
			// Received rows treat iReceiverID as the group ID and iSenderID as the member ID.
			int iGroupID = general.m_clsMsgItem.iReceiverID;
			int iMemberID = general.m_clsMsgItem.iSenderID;
			
			CGroupMemberItem clsGroupMember = CDBHelper.GroupMembers_query(iGroupID, iMemberID);
			if(clsGroupMember == null)
			{
				CNETHelper.GetGroupMemberLogoCmd(CNETHelper.m_iID, iGroupID, iMemberID);
			}
			else
			{
				sSenderLogo = clsGroupMember.sLogoFile;
				sSenderName = clsGroupMember.sMemberName;
			}
		}
		
		// The name is set only when a logo path was found, since both come from the same record.
		if(sSenderLogo != null)
		{
			CBase.LoadPicture(ivLogo, sSenderLogo);
			tvName.setText(sSenderName);
		}
		else
		{
			CBase.LoadDrawable(ivLogo, "unknown");
			tvName.setText("");
		}
		
		tvTime.setText(general.getTime());
		// Rows are recycled and setupView_ParseMsg appends to tvMsg, so the old background, text,
		// listener and tag must be cleared first.
		tvMsg.setBackground(null);
		tvMsg.setText("");
		tvMsg.setOnClickListener(null);
		tvMsg.setClickable(false);
		tvMsg.setTag(null);
		setupView_ParseMsg(iPosition, tvMsg);
		if(direction == MSG_DIRECTION_RECV)
		{
			SetItem_Recv(iPosition, vh);
		}
		else
		{
			SetItem_Send(iPosition, vh);
		}
	}
	
	/**
	 * Copies each listed field from one item to another; General uses it to keep its own copy.
	 */
	public void CopyMsgItem(CMsgItem from, CMsgItem to)
	{
		to.iMsgID = from.iMsgID;
		to.iRecvMsgID = from.iRecvMsgID;
		to.iSenderID = from.iSenderID;
		to.sSendTime = from.sSendTime;
		to.iMsgType = from.iMsgType;
		to.sMsg = from.sMsg;
		to.iNewTotal = from.iNewTotal;
		to.iOldTotal = from.iOldTotal;
		to.iMsgState = from.iMsgState;
		to.sSenderName = from.sSenderName;
		to.sSenderLogo = from.sSenderLogo;
		to.iSenderType = from.iSenderType;
		to.iReceiverID = from.iReceiverID;
		to.btFileData = from.btFileData;
		to.iFileLen = from.iFileLen;
		to.iFilePos = from.iFilePos;
		to.iFileSize = from.iFileSize;
		to.iFileRecvSize = from.iFileRecvSize;
		to.sFilePath = from.sFilePath;
	}
	
	/**
	 * Always returns true and reads no state.
	 */
	public boolean OnClick(int iPosition)
	{
		return true;

	}
	
/**
 * Toggles playback for the tapped row, whose position is read from the view tag. Tapping the
 * playing row stops it; tapping another stops the previously started row if it still plays,
 * records the new position and starts playback with the shared callbacks.
 */
public class CMediaControlListener implements View.OnClickListener {
		
		public CMediaControlListener() {} 
		
	    @Override
	    public void onClick(View v) {
	    	int iPos = Integer.valueOf(v.getTag().toString());
			General general = m_generals.get(iPos);
			if (general.bPlaying == true) {
				general.bPlaying = false;
				m_clsPlayAudio.Stop();
				m_iPrevPlayingAudioPosition = -1;
			} else {
				general.bPlaying = true;
				m_iPlayingAudioPosition = iPos;
				if (m_iPrevPlayingAudioPosition != -1) {
					if (m_generals.get(m_iPrevPlayingAudioPosition).bPlaying == true) {
						m_clsPlayAudio.Stop();
						m_generals.get(m_iPrevPlayingAudioPosition).bPlaying = false;
					}
				}
				m_iPrevPlayingAudioPosition = m_iPlayingAudioPosition;
				// Until OnStart resets the played time to 0, AudioMsgView computes a remaining
				// time of zero for this row.
				general.m_iPlayTimeMS = general.m_iTotalTimeMS;
				m_clsPlayAudio.Play(general.m_clsMsgItem.sFilePath, m_infPlayAudio);
			}
			// Redraws so the play and stop icons match the new flags.
			m_GeneralAdapt.notifyDataSetChanged();
	    }
	}
	
	/**
	 * Opens the picture viewer for the row whose position is stored in the tapped view's tag.
	 */
	public class CMsgClickListener implements View.OnClickListener {
		
		public CMsgClickListener() {} 
		
	    @Override
	    public void onClick(View v) {
	    	int iPos = Integer.valueOf(v.getTag().toString());
	    	StartImageView(iPos);
	    }
	}
	
	/**
	 * Reads m_generals directly, so list changes show only after notifyDataSetChanged; item IDs
	 * are positions.
	 */
	class GeneralAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return m_generals.size();
		}
		
		/**
		 * Deletes the row and redraws; RemoveMsg stops audio before calling this so the callbacks
		 * keep a valid position.
		 */
		public void remove(int iPosition)
		{
			m_generals.remove(iPosition);
			notifyDataSetChanged();
		}

		@Override
		public General getItem(int pos) {
			return m_generals.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}
		
	    @Override  
	    public int getItemViewType(int pos) {
	        return m_generals.get(pos).getDirection();  
	    }  

		@SuppressLint("NewApi")
		@Override
		public View getView(int pos, View view, ViewGroup v) {
			ViewHolder holder = null;
			if (view == null)
			{
				view = LayoutInflater.from(m_Context).inflate(R.layout.item_chat, null);
				holder = new ViewHolder();
				holder.view = view;
				
				holder.rlRecv = (RelativeLayout) view.findViewById(R.id.rlChatItemRecv);
				holder.llRecvBtn = (LinearLayout) view.findViewById(R.id.llChatItemRecvMsgButton);
				holder.rlRecvBtnAccept = (RelativeLayout) view.findViewById(R.id.rlChatItemRecvMsgButtonAgree);
				holder.rlRecvBtnReject = (RelativeLayout) view.findViewById(R.id.rlChatItemRecvMsgButtonReject);
				holder.tvRecvAccept= (TextView) view.findViewById(R.id.tvChatItemArgree);
				holder.tvRecvReject = (TextView) view.findViewById(R.id.tvChatItemReject);
				holder.ivRecvLogo = (ImageView) view.findViewById(R.id.ivChatItemRecvLogo);
				holder.tvRecvName = (TextView) view.findViewById(R.id.tvChatItemRecvName);
				holder.tvRecvTime = (TextView) view.findViewById(R.id.tvChatItemRecvMsgTime);
				holder.tvRecvMsg = (TextView) view.findViewById(R.id.tvChatItemRecvMsgMsg);
				holder.ivRecvPic = (ImageView) view.findViewById(R.id.ivChatItemRecvMsgPicturePic);
				
				holder.rlSend = (RelativeLayout) view.findViewById(R.id.rlChatItemSend);
				holder.ivSendLogo = (ImageView) view.findViewById(R.id.ivChatItemSendLogo);
				holder.tvSendName = (TextView) view.findViewById(R.id.tvChatItemSendName);
				holder.tvSendTime = (TextView) view.findViewById(R.id.tvChatItemSendMsgTime);
				holder.tvSendMsg = (TextView) view.findViewById(R.id.tvChatItemSendMsgMsg);
				holder.ivSendPic = (ImageView) view.findViewById(R.id.ivChatItemSendMsgPicturePic);
				
				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}
			
			SetItem(pos, holder);
			
			return view;
		}

	}
	
	/**
	 * Per-row model: direction, the row's copy of the message, cached audio duration, played time
	 * and a playing flag.
	 */
	public class General
	{
		int m_iDirection;
		CMsgItem m_clsMsgItem = new CMsgItem();
		/**
		 * Both times are in milliseconds; m_iTotalTimeMS of 0 means the duration has not been read
		 * yet.
		 */
		int m_iTotalTimeMS, m_iPlayTimeMS;
		boolean bPlaying = false;
		
		public General(CMsgItem clsMsgItem, int iDirection)
		{
			CopyMsgItem(clsMsgItem, m_clsMsgItem);
			
			m_iDirection = iDirection;
			m_iTotalTimeMS = 0;
			m_iPlayTimeMS = 0;
		}
		
		int getImageSrc()
		{
			return m_clsMsgItem.iSenderID;
		}
		
		/**
		 * Returns the message text, which setupView_ParseMsgText parses.
		 */
		String getName()
		{
			return m_clsMsgItem.sMsg;
		}
		
		String getTime()
		{
			return m_clsMsgItem.sSendTime;
		}
		
		int getDirection()
		{
			return m_iDirection;
		}
		
		int getMsgType()
		{
			return m_clsMsgItem.iMsgType;
		}
	}
	
	/**
	 * Holds the views of one item_chat row, both the receive and the send halves, so getView skips
	 * findViewById on recycled rows.
	 */
	public class ViewHolder
	{
		public View view;
		public RelativeLayout rlRecv;
		public LinearLayout llRecvBtn;
		public RelativeLayout rlRecvBtnAccept;
		public RelativeLayout rlRecvBtnReject;
		public TextView tvRecvAccept;
		public TextView tvRecvReject;
		public ImageView ivRecvLogo;
		public TextView tvRecvName;
		public TextView tvRecvTime;
		public TextView tvRecvMsg;
		public ImageView ivRecvPic;
		
		public RelativeLayout rlSend;
		public ImageView ivSendLogo;
		public TextView tvSendName;
		public TextView tvSendTime;
		public TextView tvSendMsg;
		public ImageView ivSendPic;
	}
}
