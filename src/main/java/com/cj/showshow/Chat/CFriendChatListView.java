/*
 * Backs a chat ListView with a list of General rows, each holding its own copy of a CMsgItem plus
 * its direction and audio playback state. Callers add rows with InsertMsg and then call
 * ShowLastMsg or Refresh. The inner adapter's getView then rebuilds each visible row through
 * SetItem, which shows the send or receive half of the row. SetItem loads the name and logo from
 * the local database or requests them over the network, and then calls a renderer chosen by
 * message type. The renderers read send or receive progress from the database, queue missing files
 * for download, and draw pictures, audio clips, points packets, or text with inline image tags.
 * Playback state is shared by m_generals, m_iPlayingAudioPosition and m_iPrevPlayingAudioPosition,
 * and the media click listener and the IPlayAudio callbacks update all three by row position.
 */
package com.cj.showshow.Chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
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
import com.cj.showshow.CActivityPointsRecvList;
import com.cj.showshow.CPlayAudio;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.IPlayAudio;
import com.cj.showshow.R;
import com.cj.showshow.ShowShow.CActivityShowShow;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CContestWorks;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CPointItem;
import com.cj.showshowcommon.CSendFileItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CFriendChatListView {
    /**
     * Direction codes stored in General.m_iDirection. getItemViewType returns them as they are, so
     * they also act as the adapter's view type values.
     */
    final int MSG_DIRECTION_SEND = 0;
    final int MSG_DIRECTION_RECV = 1;
    CActivityFriendChat.CAcceptListener m_clsAcceptListener;
    CActivityFriendChat.CRejectListener m_clsRejectListener;
    CActivityFriendChat.CRepeatSendClickListener m_clsRepeatSendClickListener;
    /**
     * m_clsPlayAudio plays clips for audio rows. m_infPlayAudio, built in the constructor,
     * receives its start, progress and finish callbacks.
     */
    CPlayAudio m_clsPlayAudio = null;
    IPlayAudio m_infPlayAudio = null;
    /**
     * Rows backing the adapter. A row's index is its ListView position, and the clickable views
     * store that index in their tag, so any insert or removal shifts the meaning of tags already
     * set.
     */
    List<General> m_generals;
    ListView m_lvChatList;
    Context m_Context;
    private GeneralAdapter m_GeneralAdapt;
    CMsgClickListener m_clsMsgClickListener;
    CMsgLongClickListener m_clsMsgLongClickListener;
    CMediaControlListener m_clsMediaCtrlListener;
    CPlayClickListener m_clsPlayClickListener;
    /**
     * Row whose clip is currently playing, or -1. The IPlayAudio callbacks and the MediaPlayer
     * completion listener index m_generals with it.
     */
    int m_iPlayingAudioPosition = -1;
    /**
     * Row last started by CMediaControlListener. It is used to stop that clip when another row
     * starts and by StopPlayingAudio. It is -1 when nothing was started or after a stop.
     */
    int m_iPrevPlayingAudioPosition = -1;

    /**
     * Handler passed to CRecvFile.AddRecvFileItem whenever a row needs a file that is not yet
     * stored locally.
     */
    private Handler m_hRecvFile = null;
    private int m_iFriendID;

    /**
     * Player owned by Music_Play and Music_Stop. Each new play stops and releases the previous
     * instance first.
     */
    private MediaPlayer m_MediaPlayer = null;

    /**
     * Stores the activity's listeners, friend ID and handler, then creates the empty row list and
     * attaches the adapter, so rows can be inserted as soon as construction returns. The audio
     * callback object is built last.
     */
    public CFriendChatListView(Context context, ListView lvChatList,
                               CActivityFriendChat.CAcceptListener clsAcceptListener,
                               CActivityFriendChat.CRejectListener clsRejectListener,
                               CActivityFriendChat.CRepeatSendClickListener clsRepeatSendClickListener,
                               Handler hRecvFile,
                               int iFriendID) {
        m_Context = context;
        m_lvChatList = lvChatList;
        m_iFriendID = iFriendID;
        m_clsAcceptListener = clsAcceptListener;
        m_clsRejectListener = clsRejectListener;
        m_clsRepeatSendClickListener = clsRepeatSendClickListener;
        m_clsMsgClickListener = new CMsgClickListener();
        m_clsMsgLongClickListener = new CMsgLongClickListener();
        m_clsMediaCtrlListener = new CMediaControlListener();
        m_clsPlayClickListener = new CPlayClickListener();
        m_hRecvFile = hRecvFile;

        m_generals = new ArrayList<General>();

        m_GeneralAdapt = new GeneralAdapter();
        // The adapter is attached while the list is empty, so getCount returns 0 until InsertMsg
        // adds rows and a notify is issued.
        m_lvChatList.setAdapter(m_GeneralAdapt);

        m_clsPlayAudio = new CPlayAudio();
        m_infPlayAudio = new IPlayAudio() {
            @Override
            public void OnStart(int iTotalTimeMS) {
                // OnStart, OnPlay and OnFinish index m_generals by m_iPlayingAudioPosition, so the
                // click handler must set that position before it calls Play. RemoveMsg and
                // RemoveAll stop playback before the list shrinks.
                General general = m_generals.get(m_iPlayingAudioPosition);
                // Stores the duration reported when playback starts and resets the position.
                // AudioMsgView then shows the full length minus the elapsed time.
                general.m_iTotalTimeMS = iTotalTimeMS;
                general.m_iPlayTimeMS = 0;
            }

            @Override
            public void OnPlay(int iPlayTimeMS, int iVolume) {
                General general = m_generals.get(m_iPlayingAudioPosition);
                // Redraws only when the whole-second part changes. For example, a step from 1200
                // ms to 1800 ms causes no redraw, but the step to 2100 ms does, so
                // notifyDataSetChanged runs about once per second.
                if (general.m_iPlayTimeMS / 1000 != iPlayTimeMS / 1000) {
                    general.m_iPlayTimeMS = iPlayTimeMS;
                    m_GeneralAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void OnFinish() {
                // Clears the row's flag and both positions, so the next tap on any clip takes the
                // start path in CMediaControlListener with nothing to stop.
                m_generals.get(m_iPlayingAudioPosition).bPlaying = false;
                m_iPrevPlayingAudioPosition = -1;
                m_iPlayingAudioPosition = -1;
                m_GeneralAdapt.notifyDataSetChanged();
            }
        };
    }

    /**
     * Changes only the list's layout height. setLayoutParams is called again so the new height is
     * applied.
     */
    public void SetHeight(int iHeight) {
        ViewGroup.LayoutParams laParams = m_lvChatList.getLayoutParams();
        laParams.height = iHeight;
        m_lvChatList.setLayoutParams(laParams);
    }

    /**
     * Handles a tap on a whole row by message type. A picture opens the viewer only when its file
     * exists locally. Text that CBase.isWWWLink accepts opens with ACTION_VIEW. A points packet
     * opens its received list, or requests the data when it is not yet known. Other types do
     * nothing, and every path returns true.
     */
    public boolean OnClick(int position) {
        General general = m_generals.get(position);
        if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_PICTURE)  // Picture
        {
            CSendFileItem[] clsSendFileItemArray = CDBHelper.FriendFileStore_query(general.m_clsMsgItem.iMsgID);
            if (clsSendFileItemArray != null) {
                // Only the first file record stored for the message is used.
                CSendFileItem clsSendFileItem = clsSendFileItemArray[0];
                if (CBase.FileExist(clsSendFileItem.iFileID)) {
                    StartImageView(position);
                }
            }
        } else if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_TEXT) {
            String sMsg = general.m_clsMsgItem.sMsg;
            if (CBase.isWWWLink(sMsg)) {
                Uri uri = Uri.parse(sMsg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // This intent is started from CBase.m_context rather than m_Context.
                CBase.m_context.startActivity(intent);
            }
        } else if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_POINTS_PACKET_SEND) {
            String sMsg = general.m_clsMsgItem.sMsg;
            if (CBase.isNumeric(sMsg)) {
                int iPointID = Integer.valueOf(sMsg);
                CPointItem clsPointItem = CDBHelper.Points_queryOne(iPointID);
                // If the points record is not in the local database, both network requests are
                // sent and the user is told to tap again later. This tap opens nothing.
                if (clsPointItem == null) {
                    CNETHelper.Points_GetCmd(iPointID);
                    CNETHelper.PointsSend_ActivieCmd(CNETHelper.m_iID, iPointID, 1, m_iFriendID);
                    CBase.ShowMsg("提示：正在获取红包信息，稍后再点击");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("PointID", iPointID);
                    intent.setClass(m_Context, CActivityPointsRecvList.class);
                    m_Context.startActivity(intent);
                }
            }
        }
        return true;
    }

    /**
     * Turns media-chat control messages into fixed text chosen by direction, and keeps every other
     * type's own text. The row is appended without notifying the adapter, so callers follow with
     * ShowLastMsg or Refresh to make it appear.
     */
    public void InsertMsg(CMsgItem clsMsgItem, int iDirection) {
        String sMsg;
        // In each media-chat case, the first text is used for MSG_DIRECTION_SEND and the second
        // for anything else.
        switch (clsMsgItem.iMsgType) {
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REQUEST:
                if (iDirection == MSG_DIRECTION_SEND)
                    sMsg = "发送视频聊天请求";
                else
                    sMsg = "对方发来视频聊天请求";
                break;
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_ACCEPT:
                if (iDirection == MSG_DIRECTION_SEND)
                    sMsg = "接受视频聊天请求";
                else
                    sMsg = "对方接受视频聊天请求";
                break;
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REJECT:
                if (iDirection == MSG_DIRECTION_SEND)
                    sMsg = "拒绝视频聊天请求";
                else
                    sMsg = "对方拒绝视频聊天请求";
                break;
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_CLOSE:
                if (iDirection == MSG_DIRECTION_SEND)
                    sMsg = "结束视频聊天";
                else
                    sMsg = "对方关闭视频聊天";
                break;
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_REQUEST:
                if (iDirection == MSG_DIRECTION_SEND)
                    sMsg = "发送语音通话请求";
                else
                    sMsg = "对方发来语音通话请求";
                break;
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_ACCEPT:
                if (iDirection == MSG_DIRECTION_SEND)
                    sMsg = "接受语音通话请求";
                else
                    sMsg = "对方接受语音通话请求";
                break;
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_REJECT:
                if (iDirection == MSG_DIRECTION_SEND)
                    sMsg = "拒绝语音通话请求";
                else
                    sMsg = "对方拒绝语音通话请求";
                break;
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_CLOSE:
                if (iDirection == MSG_DIRECTION_SEND)
                    sMsg = "结束语音通话";
                else
                    sMsg = "对方关闭语音通话";
                break;
            default:
                sMsg = clsMsgItem.sMsg;
                break;
        }
        // Writes into the caller's item, so for media-chat types the caller's object also gets the
        // replaced text. General then copies the fields into its own CMsgItem.
        clsMsgItem.sMsg = sMsg;
        General general = new General(clsMsgItem, iDirection);
        m_generals.add(general);
    }

    /** Stops a playing clip before rows go, since its callbacks find their row by position. */
    private void StopPlayingAudio() {
        // The previous position is checked because CMediaControlListener sets it each time a clip
        // starts and sets it back to -1 when the user stops a clip.
        if (m_iPrevPlayingAudioPosition != -1) {
            m_generals.get(m_iPrevPlayingAudioPosition).bPlaying = false;
            m_clsPlayAudio.Stop();
        }
        m_iPlayingAudioPosition = m_iPrevPlayingAudioPosition = -1;
    }

    /**
     * Stops playback first because the playback callbacks would otherwise index a shifted row.
     * Every later row moves down by one position.
     */
    public void RemoveMsg(int iPosition) {
        StopPlayingAudio();
        m_GeneralAdapt.remove(iPosition);
    }

    public void RemoveAll() {
        StopPlayingAudio();
        int iCnt;
        // Removes from the last index toward 0. The adapter is notified once, after the loop.
        for (iCnt = m_generals.size(); iCnt > 0; iCnt--) {
            m_generals.remove(iCnt - 1);
        }
        m_GeneralAdapt.notifyDataSetChanged();
    }

    /**
     * Returns the row's stored item itself, so changes made to it alter the row and show on the
     * next redraw.
     */
    public CMsgItem GetMsg(int iPosition) {
        CMsgItem clsMsgItem = new CMsgItem();
        return m_generals.get(iPosition).m_clsMsgItem;
    }

    public void ShowLastMsg() {
        int iSize = 0;
        // For an empty list iSize is -1, and the method neither notifies nor scrolls.
        iSize = m_generals.size() - 1;
        if (iSize >= 0) {
            m_GeneralAdapt.notifyDataSetChanged();
            // Scrolls so that the newest row, the last index, is visible.
            m_lvChatList.setSelection(iSize);
        }
    }

    public void Refresh() {
        m_GeneralAdapt.notifyDataSetChanged();
    }

    /**
     * Finds the first row with the given message ID, stores progress, total and state in its item,
     * redraws, and scrolls to that row. If no row matches, nothing happens. The picture and audio
     * renderers take their percentages from CDBHelper records, not from these fields.
     */
    public void UpdateSendProgress(int iMsgID, int iProgress, int iTotal, int iMsgState) {
        for (int i = 0; i < m_generals.size(); i++) {
            if (m_generals.get(i).m_clsMsgItem.iMsgID == iMsgID) {
                m_generals.get(i).m_clsMsgItem.iFilePos = iProgress;
                m_generals.get(i).m_clsMsgItem.iFileSize = iTotal;
                m_generals.get(i).m_clsMsgItem.iMsgState = iMsgState;
                m_GeneralAdapt.notifyDataSetChanged();
                m_lvChatList.setSelection(i);
                break;
            }
        }
    }

    /**
     * Same search as UpdateSendProgress, but only the state changes before the redraw and scroll.
     */
    public void UpdateSendState(int iMsgID, int iMsgState) {
        for (int i = 0; i < m_generals.size(); i++) {
            if (m_generals.get(i).m_clsMsgItem.iMsgID == iMsgID) {
                m_generals.get(i).m_clsMsgItem.iMsgState = iMsgState;
                m_GeneralAdapt.notifyDataSetChanged();
                m_lvChatList.setSelection(i);
                break;
            }
        }
    }

    /**
     * Opens the image viewer on the row's sFilePath. setupView_ParseMsgPicture fills that path in
     * when the row is drawn, so a row never drawn keeps the path it was inserted with.
     */
    private void StartImageView(int iPosition) {
        Intent intent = new Intent();
        String sPicturePath = m_generals.get(iPosition).m_clsMsgItem.sFilePath;
        intent.putExtra("picture_path", sPicturePath);
        intent.setClass(m_Context, CActivityImageView.class);
        m_Context.startActivity(intent);
    }

    /**
     * Stops and releases any earlier player, then prepares and starts the file on the calling
     * thread. If setDataSource or prepare throws IOException, the exception is swallowed and the
     * unstarted player stays in m_MediaPlayer.
     */
    private void Music_Play(String sFilePath) {
        if (m_MediaPlayer != null) {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }

        try {
            m_MediaPlayer = new MediaPlayer();
            m_MediaPlayer.setDataSource(sFilePath);
            m_MediaPlayer.prepare();
            m_MediaPlayer.start();
            m_MediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion uses the same indexing as OnFinish, so m_iPlayingAudioPosition
                    // must still name the playing row when playback ends.
                    m_generals.get(m_iPlayingAudioPosition).bPlaying = false;
                    m_iPrevPlayingAudioPosition = -1;
                    m_iPlayingAudioPosition = -1;
                    m_GeneralAdapt.notifyDataSetChanged();
                }
            });
        } catch (IOException ex) {
        }
    }

    private void Music_Stop() {
        if (m_MediaPlayer != null) {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
    }

    /**
     * Builds the clip bubble's content and returns its width in pixels as the sum of its drawables
     * and its seconds label. Sent clips show the volume icon, the seconds, then a play or stop
     * icon. Received clips show the play or stop icon first, then the seconds and the volume icon.
     * The duration is read from the file only while the cached value is 0.
     */
    private int AudioMsgView(int iPosition, TextView tvMsg) {
        // Off-screen view used only to measure the seconds label. The label itself is appended to
        // tvMsg.
        TextView tvTmpMsg = new TextView(m_Context);
        General general = m_generals.get(iPosition);
        int iMsgWidth = 0;
        int iTotalTimeMS = 0;
        int iDirection = general.m_iDirection;
        if (iDirection == MSG_DIRECTION_SEND) {
            iMsgWidth = CBase.LoadDrawable(tvMsg, "volumel");
            if (general.m_iTotalTimeMS == 0)
                general.m_iTotalTimeMS = CPlayAudio.GetTotalTimeMS(general.m_clsMsgItem.sFilePath);
            // While the clip plays, the label counts down the remaining time rather than showing
            // the full length.
            if (general.bPlaying == false)
                iTotalTimeMS = general.m_iTotalTimeMS;
            else
                iTotalTimeMS = general.m_iTotalTimeMS - general.m_iPlayTimeMS;
            // Rounds half up to whole seconds. For example, 2500 ms gives (2500 + 500) / 1000 = 3,
            // and 2499 ms gives 2.
            iTotalTimeMS = (iTotalTimeMS + 500) / 1000;
            String sTimeS = Integer.toString(iTotalTimeMS);
            sTimeS += "秒 ";
            tvMsg.append(sTimeS);
            tvTmpMsg.setText(sTimeS);
            iMsgWidth += CBase.MeasureTextWidth(tvTmpMsg);
            if (general.bPlaying == false) {
                iMsgWidth += CBase.LoadDrawable(tvMsg, "btnmediaplay");
            } else {
                iMsgWidth += CBase.LoadDrawable(tvMsg, "btnmediastop");
            }
        } else {
            if (general.bPlaying == false) {
                iMsgWidth = CBase.LoadDrawable(tvMsg, "btnmediaplay");
            } else {
                iMsgWidth = CBase.LoadDrawable(tvMsg, "btnmediastop");
            }
            if (general.m_iTotalTimeMS == 0)
                general.m_iTotalTimeMS = CPlayAudio.GetTotalTimeMS(general.m_clsMsgItem.sFilePath);
            if (general.bPlaying == false)
                iTotalTimeMS = general.m_iTotalTimeMS;
            else
                iTotalTimeMS = general.m_iTotalTimeMS - general.m_iPlayTimeMS;
            iTotalTimeMS = (iTotalTimeMS + 500) / 1000;
            String sTimeS = Integer.toString(iTotalTimeMS);
            sTimeS += "秒 ";
            tvMsg.append(sTimeS);
            tvTmpMsg.setText(sTimeS);
            iMsgWidth += CBase.MeasureTextWidth(tvTmpMsg);
            iMsgWidth += CBase.LoadDrawable(tvMsg, "volumer");
        }
        return iMsgWidth;
    }

    /**
     * Renders an audio row. A sent clip shows "发送N%" while the database send position is below the
     * file size. Once sent, it switches to the stored file's path and the playable view. A
     * received clip gets the playable view only when its file exists. Otherwise its download is
     * queued and the receive percentage is shown. The width is 0 in every in-progress state, and
     * the tag holds the position for CMediaControlListener.
     */
    public int setupView_ParseMsgAudio(int position, TextView tvMsg) {
        General general = m_generals.get(position);
        String sFileName = general.m_clsMsgItem.sFilePath;
        int iMsgWidth = 0;
        if (general.m_iDirection == MSG_DIRECTION_SEND) {
            CSendFileItem[] clsSendFileItemArray = CDBHelper.FriendFileStore_query(general.m_clsMsgItem.iMsgID);
            // A null array means no file record. The row then keeps the cleared text that SetItem
            // set, with width 0.
            if (clsSendFileItemArray != null) {
                CSendFileItem clsSendFileItem = clsSendFileItemArray[0];
                if (clsSendFileItem.iSendPos < clsSendFileItem.iFileSize)  // not send ok
                {
                    // While sending, the sender-side file name from the send record serves as the
                    // path.
                    sFileName = clsSendFileItem.sFileName;
                    // Percentage computed with integer math. For example, 300 of 1200 bytes gives
                    // 25. The multiply by 100 is done in long.

                    int iProgress = (int) ((long) clsSendFileItem.iSendPos * 100 / clsSendFileItem.iFileSize);
                    String str = "发送" + iProgress + "%";
                    tvMsg.setText(str);
                } else  /// Send ok
                {
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsSendFileItem.iFileID);
                    if (clsFileStoreItem != null) {
                        sFileName = clsFileStoreItem.sFilePath;
                    }
                    // The stored path is written back so CMediaControlListener plays the local
                    // file. The assignment after the if/else repeats it for both branches.
                    general.m_clsMsgItem.sFilePath = sFileName;

                    iMsgWidth = AudioMsgView(position, tvMsg);
                    tvMsg.setTag(position);
                    tvMsg.setOnClickListener(m_clsMediaCtrlListener);
                }
                general.m_clsMsgItem.sFilePath = sFileName;
            }
        } else {
            CSendFileItem[] clsSendFileItemArray = CDBHelper.FriendFileStore_query(general.m_clsMsgItem.iMsgID);
            if (clsSendFileItemArray != null) {
                CSendFileItem clsSendFileItem = clsSendFileItemArray[0];

                // A received clip becomes playable only after its file is stored. Until then this
                // branch runs on every redraw, and each redraw calls AddRecvFileItem again.
                if (CBase.FileExist(clsSendFileItem.iFileID)) {
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsSendFileItem.iFileID);
                    if (clsFileStoreItem != null) {
                        sFileName = clsFileStoreItem.sFilePath;
                    }
                    general.m_clsMsgItem.sFilePath = sFileName;

                    iMsgWidth = AudioMsgView(position, tvMsg);
                    tvMsg.setTag(position);
                    tvMsg.setOnClickListener(m_clsMediaCtrlListener);
                } else {
                    CRecvFile.AddRecvFileItem(clsSendFileItem.iFileID, m_hRecvFile);

                    iMsgWidth = CBase.LoadDrawable_Background(tvMsg, "volumer");
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsSendFileItem.iFileID);
                    if (clsFileStoreItem != null) {
                        // Same percentage arithmetic as the send side, using the stored received
                        // size. For example, 600 of 2400 bytes gives 25.
                        int iProgress = (int) ((long) clsFileStoreItem.iRecvSize * 100 / clsFileStoreItem.iFileSize);
                        String str = "接收" + iProgress + "%";
                        tvMsg.setText(str);
                    }
                }
            }
        }
        return iMsgWidth;
    }

    /**
     * Renders a picture row in a 200 by 200 box through CBase.LoadPicture. A sent picture shows
     * its send percentage as text plus the image from the sender-side name until sending
     * completes, then the image from the file store. A received picture shows the stored image, or
     * an "unknown" placeholder with the receive percentage while its download is queued. No click
     * listener is set here; the tag only records the position.
     */
    public int setupView_ParseMsgPicture(int position, TextView tvMsg) {
        String sFileName = "";
        General general = m_generals.get(position);
        int iMsgWidth = 0;
        if (general.m_iDirection == MSG_DIRECTION_SEND) {
            CSendFileItem[] clsSendFileItemArray = CDBHelper.FriendFileStore_query(general.m_clsMsgItem.iMsgID);
            if (clsSendFileItemArray != null) {
                CSendFileItem clsSendFileItem = clsSendFileItemArray[0];
                if (clsSendFileItem.iSendPos < clsSendFileItem.iFileSize)  // not send ok
                {
                    sFileName = clsSendFileItem.sFileName;
                    int iProgress = (int) ((long) clsSendFileItem.iSendPos * 100 / clsSendFileItem.iFileSize);
                    String str = "发送" + iProgress + "%";
                    tvMsg.setText(str);
                } else  /// Send ok
                {
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsSendFileItem.iFileID);
                    if (clsFileStoreItem != null) {
                        sFileName = clsFileStoreItem.sFilePath;
                    }
                }
                general.m_clsMsgItem.sFilePath = sFileName;
                // The picture is loaded even while the send percentage is shown, so both text and
                // image appear during sending.
                iMsgWidth = CBase.LoadPicture(tvMsg, sFileName, 200, 200);
                tvMsg.setTag(position);
            }
        } else {
            CSendFileItem[] clsSendFileItemArray = CDBHelper.FriendFileStore_query(general.m_clsMsgItem.iMsgID);
            if (clsSendFileItemArray != null) {
                CSendFileItem clsSendFileItem = clsSendFileItemArray[0];
                if (CBase.FileExist(clsSendFileItem.iFileID)) {
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsSendFileItem.iFileID);
                    iMsgWidth = CBase.LoadPicture(tvMsg, clsFileStoreItem.sFilePath, 200, 200);
                    general.m_clsMsgItem.sFilePath = clsFileStoreItem.sFilePath;
                    tvMsg.setTag(position);
                } else {
                    CRecvFile.AddRecvFileItem(clsSendFileItem.iFileID, m_hRecvFile);
                    iMsgWidth = CBase.LoadDrawable_Background(tvMsg, "unknown");
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsSendFileItem.iFileID);
                    if (clsFileStoreItem != null) {
                        int iProgress = (int) ((long) clsFileStoreItem.iRecvSize * 100 / clsFileStoreItem.iFileSize);
                        String str = "接收" + iProgress + "%";
                        tvMsg.setText(str);
                    }
                }
            }
        }
        return iMsgWidth;
    }

    /**
     * Splits the text into plain runs and "<img ... />" runs. For "hi<img src=smile/>!" the
     * segments are "hi" (type 0), " src=smile" (type 1) and "!" (type 0). A type 1 run is trimmed
     * and everything after "src=" is passed to LoadDrawable, here "smile". Links are drawn blue
     * and underlined. An empty message produces no segments and nothing is appended.
     */
    public int setupView_ParseMsgText(int position, TextView tvMsg) {
        General general = m_generals.get(position);
        int iMsgCnt = 0;
        int iMsgWidth = 0;
        List<Integer> iMsgTypeArray = new ArrayList<Integer>();
        List<String> sMsgArray = new ArrayList<String>();
        int iPos0 = 0, iPos1 = 0;
        String sMsg = general.getName();
        int iPrevPos0 = 0;
        // The loop ends when the whole string has been consumed. When a tag is the last thing in
        // the message, no trailing text segment is added.
        while (iPrevPos0 < sMsg.length()) {
            iPos0 = sMsg.indexOf("<img", iPrevPos0);
            if (iPos0 < 0) {
                sMsgArray.add(sMsg.substring(iPrevPos0));
                iMsgTypeArray.add(0);
                iMsgCnt++;
                break;
            } else  /// img
            {
                // The search for "/>" starts just past "<img". With no closing marker, everything
                // from the previous position on is kept as plain text.
                iPos1 = sMsg.indexOf("/>", iPos0 + 4);
                if (iPos1 < 0) {
                    sMsgArray.add(sMsg.substring(iPrevPos0));
                    iMsgTypeArray.add(0);
                    iMsgCnt++;
                    break;
                } else {
                    // Skips an empty text segment when a tag follows directly after the previous
                    // one or starts the message.
                    if (iPrevPos0 != iPos0) {
                        sMsgArray.add(sMsg.substring(iPrevPos0, iPos0));
                        iMsgTypeArray.add(0);
                        iMsgCnt++;
                    }

                    // Keeps everything between "<img" and "/>", attributes included. The "src="
                    // prefix is removed later.
                    sMsgArray.add(sMsg.substring(iPos0 + 4, iPos1));
                    iMsgTypeArray.add(1);
                    iMsgCnt++;
                    iPrevPos0 = iPos1 + 2;
                }
            }
        }

        TextView tvTmpMsg = new TextView(m_Context);
        int iCnt = 0;
        for (iCnt = 0; iCnt < iMsgCnt; iCnt++) {
            if (iMsgTypeArray.get(iCnt) == 1) {
                String sTmpMsg = sMsgArray.get(iCnt).trim();
                iPos0 = sTmpMsg.indexOf("src=");
                if (iPos0 >= 0) {
                    // Without "src=", the whole trimmed run is used as the drawable name.
                    sTmpMsg = sTmpMsg.substring(iPos0 + 4);
                }
                iMsgWidth += CBase.LoadDrawable(tvMsg, sTmpMsg);
            } else {
                tvMsg.append(sMsgArray.get(iCnt));
                tvTmpMsg.setText(sMsgArray.get(iCnt));
                iMsgWidth += CBase.MeasureTextWidth(tvTmpMsg);
            }
        }
        // The returned width is a measure of the finished tvMsg, which replaces the per-segment
        // sum built above.
        iMsgWidth = CBase.MeasureTextWidth(tvMsg);
        int i1 = CBase.m_iScrnWidth / 2;
        String sMsg1 = general.m_clsMsgItem.sMsg;
        // Only link text gets blue and an underline. SetItem turns the underline off and resets
        // the color on every bind, so recycled views do not keep this style.
        if (CBase.isWWWLink(sMsg1)) {
            tvMsg.setTextColor(Color.BLUE);
            tvMsg.getPaint().setUnderlineText(true);
        }

        return iMsgWidth;
    }

    /**
     * A sent points packet shows only its icon and reports width 0. setupView_ParseMsg applies no
     * width cap to this type.
     */
    public int setupView_ParseMsgPointsPacketSend(int position, TextView tvMsg) {
        General general = m_generals.get(position);
        int iMsgWidth = 0;
        CBase.LoadDrawable(tvMsg, "friendchat10");
        return iMsgWidth;
    }

    /**
     * A received points packet shows "抢到", the icon, then the message text in parentheses. It
     * reports width 0.
     */
    public int setupView_ParseMsgPointsPacketRecv(int position, TextView tvMsg) {
        General general = m_generals.get(position);
        int iMsgWidth = 0;
        tvMsg.append("抢到");
        CBase.LoadDrawable(tvMsg, "friendchat10");
        tvMsg.append("(" + general.m_clsMsgItem.sMsg + ")");
        return iMsgWidth;
    }

    /**
     * Resets the width to WRAP_CONTENT on every bind, because a recycled view may still carry a
     * capped width. It then calls the renderer for the message type. Every other type, including
     * contest works and media-chat texts, goes through the text renderer, gets 70 dp added, and
     * has its width capped near two thirds of the screen.
     */
    public int setupView_ParseMsg(int position, TextView tvMsg) {
        General general = m_generals.get(position);

        ViewGroup.LayoutParams lp = tvMsg.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tvMsg.setLayoutParams(lp);

        int iMsgWidth = 0;
        if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_PICTURE)  // Picture
        {
            iMsgWidth = setupView_ParseMsgPicture(position, tvMsg);
        } else if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_AUDIO) {
            iMsgWidth = setupView_ParseMsgAudio(position, tvMsg);
        } else if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_POINTS_PACKET_SEND) {
            iMsgWidth = setupView_ParseMsgPointsPacketSend(position, tvMsg);
        } else if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_POINTS_PACKET_RECV) {
            iMsgWidth = setupView_ParseMsgPointsPacketRecv(position, tvMsg);
        } else {
            iMsgWidth = setupView_ParseMsgText(position, tvMsg);
            iMsgWidth += CBase.dip2px(70);
            // Example: with a screen 1080 px wide and dip2px(70) returning 210, a text width of
            // 700 becomes 910. That exceeds 720, so the view's width is set to 720 - 210 = 510.
            if (iMsgWidth > CBase.m_iScrnWidth * 2 / 3) {
                lp.width = CBase.m_iScrnWidth * 2 / 3 - CBase.dip2px(70);
                tvMsg.setLayoutParams(lp);
            }
        }
        return iMsgWidth;
    }

    public void Recv(int iPosition, LinearLayout llSubItemBtn, ImageView iv, TextView tvMsg, TextView tvTime) {
        General general = m_generals.get(iPosition);
        int iMsgType = general.m_clsMsgItem.iMsgType;
    }


    /**
     * Fills a row's time and message, and loads the sender's logo from the row's sender ID. It
     * falls back to the "logofemale" drawable when the sender is unknown or the logo file is not
     * stored locally.
     */
    public void Send(int iPosition, ImageView iv, TextView tvMsg, TextView tvTime) {
        General general = m_generals.get(iPosition);
        tvTime.setText(general.getTime());
        int iWidth = setupView_ParseMsg(iPosition, tvMsg);

        CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(general.m_clsMsgItem.iSenderID);
        if (clsFriendItem != null) {
            if (CBase.FileExist(clsFriendItem.iLogoFileID)) {
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
                CBase.LoadPicture(iv, clsFileStoreItem.sFilePath);
            } else {
                CBase.LoadDrawable(iv, "logofemale");
            }
        } else {
            CBase.LoadDrawable(iv, "logofemale");
        }
    }

    /**
     * Reads m_generals directly and holds no copy, so every change to the list must be followed by
     * notifyDataSetChanged, as remove does.
     */
    class GeneralAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_generals.size();
        }

        public void remove(int position) {
            m_generals.remove(position);
            this.notifyDataSetChanged();
        }

        @Override
        public General getItem(int position) {
            return m_generals.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item ID is the position, so IDs change when rows before it are removed.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the row's direction, 0 for send and 1 for receive.
            return m_generals.get(position).getDirection();

        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                // Each inflated item_chat view holds both the send and the receive layouts.
                // SetItem shows one and hides the other on each bind.
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_chat, null);
                vh = new ViewHolder();
                vh.view = view;

                vh.rlRecv = (RelativeLayout) view.findViewById(R.id.rlChatItemRecv);
                vh.llRecvBtn = (LinearLayout) view.findViewById(R.id.llChatItemRecvMsgButton);
                vh.rlRecvBtnAccept = (RelativeLayout) view.findViewById(R.id.rlChatItemRecvMsgButtonAgree);
                vh.rlRecvBtnReject = (RelativeLayout) view.findViewById(R.id.rlChatItemRecvMsgButtonReject);
                vh.tvRecvAccept = (TextView) view.findViewById(R.id.tvChatItemArgree);
                vh.tvRecvReject = (TextView) view.findViewById(R.id.tvChatItemReject);
                vh.ivRecvLogo = (ImageView) view.findViewById(R.id.ivChatItemRecvLogo);
                vh.tvRecvName = (TextView) view.findViewById(R.id.tvChatItemRecvName);
                vh.tvRecvTime = (TextView) view.findViewById(R.id.tvChatItemRecvMsgTime);
                vh.tvRecvMsg = (TextView) view.findViewById(R.id.tvChatItemRecvMsgMsg);
                vh.rlRecvPic = (RelativeLayout) view.findViewById(R.id.rlChatItemRecvMsgPicture);
                vh.ivRecvPicPic = (ImageView) view.findViewById(R.id.ivChatItemRecvMsgPicturePic);
                vh.ivRecvPicPlay = (ImageView) view.findViewById(R.id.ivChatItemRecvMsgPicturePlay);

                vh.rlSend = (RelativeLayout) view.findViewById(R.id.rlChatItemSend);
                vh.ivSendLogo = (ImageView) view.findViewById(R.id.ivChatItemSendLogo);
                vh.tvSendName = (TextView) view.findViewById(R.id.tvChatItemSendName);
                vh.tvSendTime = (TextView) view.findViewById(R.id.tvChatItemSendMsgTime);
                vh.tvSendMsg = (TextView) view.findViewById(R.id.tvChatItemSendMsgMsg);
                vh.rlSendPic = (RelativeLayout) view.findViewById(R.id.rlChatItemSendMsgPicture);
                vh.ivSendPicPic = (ImageView) view.findViewById(R.id.ivChatItemSendMsgPicturePic);
                vh.ivSendPicPlay = (ImageView) view.findViewById(R.id.ivChatItemSendMsgPicturePlay);

                // The accept and reject listeners are attached once per inflated view, not on each
                // bind. SetItem_Recv hides their button bar each time.
                vh.rlRecvBtnAccept.setOnClickListener(m_clsAcceptListener);
                vh.rlRecvBtnReject.setOnClickListener(m_clsRejectListener);

                convertView = view;
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // New and recycled views both go through SetItem. SetItem clears the message view's
            // text, background, listener and tag before rendering, so no earlier row's content
            // remains.
            SetItem(position, vh);

            return convertView;
        }
    }

    /**
     * Caches the looked-up views of both halves of a row, so a recycled view skips findViewById.
     */
    public class ViewHolder {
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
        public RelativeLayout rlRecvPic;
        public ImageView ivRecvPicPic;
        public ImageView ivRecvPicPlay;

        public RelativeLayout rlSend;
        public ImageView ivSendLogo;
        public TextView tvSendName;
        public TextView tvSendTime;
        public TextView tvSendMsg;
        public RelativeLayout rlSendPic;
        public ImageView ivSendPicPic;
        public ImageView ivSendPicPlay;
    }

    /**
     * One chat row. It holds a field-by-field copy of the message item, the direction, a playing
     * flag, and the clip's duration and play position in milliseconds. iChangingFlag is
     * incremented by FileArrived.
     */
    public class General {
        boolean bPlaying = false;
        CMsgItem m_clsMsgItem = new CMsgItem();
        int m_iDirection;  // 0:send, 1:recv
        public int iChangingFlag;
        /**
         * The duration is filled lazily by AudioMsgView, and 0 means not yet read. The play
         * position is set by OnStart, OnPlay and the media click listener.
         */
        int m_iTotalTimeMS;
        int m_iPlayTimeMS;

        public General(CMsgItem clsMsgItem, int iDirection) {
            CopyMsgItem(clsMsgItem, m_clsMsgItem);
            m_iDirection = iDirection;
            m_iTotalTimeMS = 0;
            m_iPlayTimeMS = 0;
        }

        /**
         * Returns the sender ID.
         */
        int getImageSrc() {
            return m_clsMsgItem.iSenderID;
        }

        /**
         * Returns the message text that setupView_ParseMsgText parses for image tags.
         */
        String getName() {
            return m_clsMsgItem.sMsg;
        }

        String getTime() {
            return m_clsMsgItem.sSendTime;
        }

        int getDirection() {
            return m_iDirection;
        }

        int getMsgType() {
            return m_clsMsgItem.iMsgType;
        }
    }

    /**
     * Hides the accept and reject bar. For a contest-works message it shows a cover image half the
     * screen in each dimension. The entry is looked up in the current table, then the history
     * table, and requested from the network if it is in neither. The work's description replaces
     * the text the renderer wrote, and a missing cover file is queued for download.
     */
    private void SetItem_Recv(int iPosition, ViewHolder vh) {
        LinearLayout llRecvBtn = vh.llRecvBtn;
        General general = m_generals.get(iPosition);
        int iMsgType = general.m_clsMsgItem.iMsgType;

        llRecvBtn.setVisibility(View.GONE);

        ImageView ivRecvLogo = vh.ivRecvLogo;
        TextView tvRecvName = vh.tvRecvName;
        TextView tvRecvTime = vh.tvRecvTime;
        TextView tvRecvMsg = vh.tvRecvMsg;
        ImageView ivRecvPicPic = vh.ivRecvPicPic;
        ViewGroup.LayoutParams lp = ivRecvPicPic.getLayoutParams();
        // Clears the listener first, so a recycled view that last showed a contest row does not
        // keep its click handler.
        ivRecvPicPic.setOnClickListener(null);

        if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_CONTEST_WORKS) {
            vh.rlRecvPic.setVisibility(View.VISIBLE);
            lp.width = CBase.m_iScrnWidth / 2;
            lp.height = CBase.m_iScrnHeight / 2;
            ivRecvPicPic.setLayoutParams(lp);

            String sMsg = general.m_clsMsgItem.sMsg;
            if (CBase.isNumeric(sMsg)) {
                int iContestID = Integer.valueOf(sMsg);
                CContestWorks clsContestWorks = CDBHelper.ContestUser_queryByContestID(iContestID);
                if (clsContestWorks == null)
                    clsContestWorks = CDBHelper.ContestUserHistory_queryByContestID(iContestID);
                if (clsContestWorks == null) {
                    // No text or cover is set in this case. The tag and listener below are still
                    // attached, and CPlayClickListener does nothing until the entry exists
                    // locally.
                    CNETHelper.ContestUser_GetCmd(-1, iContestID);
                } else {
                    tvRecvMsg.setText(clsContestWorks.sWorksDsp);
                    if (CBase.FileExist(clsContestWorks.iCoverFileID)) {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsContestWorks.iCoverFileID);
                        CBase.LoadPicture(ivRecvPicPic, clsFileStoreItem.sFilePath);
                    } else {
                        CRecvFile.AddRecvFileItem(clsContestWorks.iCoverFileID, m_hRecvFile);
                    }
                }
            }
            ivRecvPicPic.setTag(iPosition);
            ivRecvPicPic.setOnClickListener(m_clsPlayClickListener);
        } else {
            vh.rlRecvPic.setVisibility(View.GONE);
        }
    }

    /**
     * Same contest-works handling as SetItem_Recv, applied to the send layout. The send half has
     * no accept or reject bar.
     */
    private void SetItem_Send(int iPosition, ViewHolder vh) {
        ImageView ivSendLogo = vh.ivSendLogo;
        TextView tvSendName = vh.tvSendName;
        TextView tvSendTime = vh.tvSendTime;
        TextView tvSendMsg = vh.tvSendMsg;

        ImageView ivSendPicPic = vh.ivSendPicPic;
        ViewGroup.LayoutParams lp = ivSendPicPic.getLayoutParams();

        General general = m_generals.get(iPosition);
        ivSendPicPic.setOnClickListener(null);

        if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_CONTEST_WORKS) {
            vh.rlSendPic.setVisibility(View.VISIBLE);
            lp.width = CBase.m_iScrnWidth / 2;
            lp.height = CBase.m_iScrnHeight / 2;
            ivSendPicPic.setLayoutParams(lp);

            String sMsg = general.m_clsMsgItem.sMsg;
            if (CBase.isNumeric(sMsg)) {
                int iContestID = Integer.valueOf(sMsg);
                CContestWorks clsContestWorks = CDBHelper.ContestUser_queryByContestID(iContestID);
                if (clsContestWorks == null)
                    clsContestWorks = CDBHelper.ContestUserHistory_queryByContestID(iContestID);
                if (clsContestWorks == null) {
                    CNETHelper.ContestUser_GetCmd(-1, iContestID);
                } else {
                    tvSendMsg.setText(clsContestWorks.sWorksDsp);
                    if (CBase.FileExist(clsContestWorks.iCoverFileID)) {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsContestWorks.iCoverFileID);
                        CBase.LoadPicture(ivSendPicPic, clsFileStoreItem.sFilePath);
                    } else {
                        CRecvFile.AddRecvFileItem(clsContestWorks.iCoverFileID, m_hRecvFile);
                    }
                }
            }
            ivSendPicPic.setTag(iPosition);
            ivSendPicPic.setOnClickListener(m_clsPlayClickListener);
        } else {
            vh.rlSendPic.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one row in this order: choose the half and its text color, reset the underline, look
     * up the name and logo, set the time, clear the message view, render by type, then apply the
     * contest-works handling. That handling runs last because it overwrites the rendered text.
     */
    private void SetItem(int iPosition, ViewHolder vh) {
        General general = m_generals.get(iPosition);
        int iDirection = general.getDirection();

        String sLogoFile = null;
        String sName = null;
        ImageView ivLogo;
        TextView tvName;
        TextView tvTime;
        TextView tvMsg;

        if (iDirection == MSG_DIRECTION_RECV)  /// Recv
        {
            vh.rlSend.setVisibility(View.GONE);
            vh.rlRecv.setVisibility(View.VISIBLE);
            ivLogo = vh.ivRecvLogo;
            tvName = vh.tvRecvName;
            tvTime = vh.tvRecvTime;
            tvMsg = vh.tvRecvMsg;
            ImageView ivRecvPicPic = vh.ivRecvPicPic;
            // Received text is grey (0xFF666666) and sent text is white.
            tvMsg.setTextColor(0xFF666666);
        } else {
            vh.rlRecv.setVisibility(View.GONE);
            vh.rlSend.setVisibility(View.VISIBLE);
            ivLogo = vh.ivSendLogo;
            tvName = vh.tvSendName;
            tvTime = vh.tvSendTime;
            tvMsg = vh.tvSendMsg;
            ImageView ivSendPicPic = vh.ivSendPicPic;
            tvMsg.setTextColor(0xFFFFFFFF);
        }
        tvMsg.getPaint().setUnderlineText(false);
        if (iDirection == MSG_DIRECTION_SEND)  /// send
        {
            // Sent rows show the current user's own record, keyed by CNETHelper.m_iID. If it is
            // missing, it is requested and the default logo is shown meanwhile.
            CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(CNETHelper.m_iID);
            if (clsFriendItem == null) {
                CNETHelper.Friend_GetCmd(CNETHelper.m_iID, CNETHelper.m_iID);
            } else {
                if (CBase.FileExist(clsFriendItem.iLogoFileID)) {
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
                    sLogoFile = clsFileStoreItem.sFilePath;
                }
                sName = clsFriendItem.sFriendName;
            }
        } else {
            CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(general.m_clsMsgItem.iSenderID);
            if (clsFriendItem == null) {
                // Received rows fall back to the new-friends table before a network request is
                // made.
                clsFriendItem = CDBHelper.NewFriends_queryByID(general.m_clsMsgItem.iSenderID);
            }
            if (clsFriendItem == null) {
                CNETHelper.Friend_GetCmd(CNETHelper.m_iID, general.m_clsMsgItem.iSenderID);
            } else {
                if (CBase.FileExist(clsFriendItem.iLogoFileID)) {
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
                    sLogoFile = clsFileStoreItem.sFilePath;
                }
                sName = clsFriendItem.sFriendName;
            }
        }
        // The name is shown only together with a local logo file. A known friend whose logo is not
        // stored gets the default drawable and an empty name.
        if (sLogoFile != null) {
            CBase.LoadPicture(ivLogo, sLogoFile);
            tvName.setText(sName);
        } else {
            CBase.LoadDrawable(ivLogo, "logofemale");
            tvName.setText("");
        }

        tvTime.setText(general.getTime());

        // The renderers append to the text and set tags and listeners only in some branches, so
        // all of these are cleared first on every bind.
        tvMsg.setBackground(null);
        tvMsg.setText("");
        tvMsg.setOnClickListener(null);
        tvMsg.setClickable(false);
        tvMsg.setTag(null);

        int iWidth = setupView_ParseMsg(iPosition, tvMsg);

        if (iDirection == MSG_DIRECTION_RECV)  /// Recv
        {
            SetItem_Recv(iPosition, vh);
        } else {
            SetItem_Send(iPosition, vh);
        }

    }

    /**
     * Copies each listed field. Strings and btFileData are assigned by reference, so the copy
     * shares the same byte array as the source.
     */
    public void CopyMsgItem(CMsgItem clsInMsgItem, CMsgItem clsOutMsgItem) {
        clsOutMsgItem.iMsgID = clsInMsgItem.iMsgID;
        clsOutMsgItem.iRecvMsgID = clsInMsgItem.iRecvMsgID;
        clsOutMsgItem.iSenderID = clsInMsgItem.iSenderID;
        clsOutMsgItem.sSendTime = clsInMsgItem.sSendTime;
        clsOutMsgItem.iMsgType = clsInMsgItem.iMsgType;
        clsOutMsgItem.sMsg = clsInMsgItem.sMsg;
        clsOutMsgItem.iNewTotal = clsInMsgItem.iNewTotal;
        clsOutMsgItem.iOldTotal = clsInMsgItem.iOldTotal;
        clsOutMsgItem.iMsgState = clsInMsgItem.iMsgState;
        clsOutMsgItem.sSenderName = clsInMsgItem.sSenderName;
        clsOutMsgItem.sSenderLogo = clsInMsgItem.sSenderLogo;
        clsOutMsgItem.iSenderType = clsInMsgItem.iSenderType;
        clsOutMsgItem.iReceiverID = clsInMsgItem.iReceiverID;
        clsOutMsgItem.btFileData = clsInMsgItem.btFileData;
        clsOutMsgItem.iFileLen = clsInMsgItem.iFileLen;
        clsOutMsgItem.iFilePos = clsInMsgItem.iFilePos;
        clsOutMsgItem.iFileSize = clsInMsgItem.iFileSize;
        clsOutMsgItem.iFileRecvSize = clsInMsgItem.iFileRecvSize;
        clsOutMsgItem.sFilePath = clsInMsgItem.sFilePath;
    }

    /**
     * Increments every row's counter and redraws. The redraw makes rows waiting on a download
     * check the file store again and switch to the finished view once their file exists.
     */
    public void FileArrived() {
        for (int i = 0; i < m_generals.size(); i++) {
            m_generals.get(i).iChangingFlag++;
        }
        m_GeneralAdapt.notifyDataSetChanged();
    }

    /**
     * Reads the row position from the view tag by way of its string form, then opens the image
     * viewer for that row. The tag must hold the position.
     */
    public class CMsgClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String sPosition = v.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);
            StartImageView(iPosition);
        }

    }

    /**
     * Shows the tagged position as a message and returns true, which consumes the long press.
     */
    public class CMsgLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            String sPosition = v.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);
            CBase.ShowMsg("Position=" + iPosition);
            return true;
        }

    }

    /**
     * Toggles the tapped clip. Stopping clears the flag and the previous position, but leaves
     * m_iPlayingAudioPosition as it is. Starting sets m_iPlayingAudioPosition before Play, because
     * the callbacks index by it. It also stops a previous clip still flagged as playing. For
     * example, with row 3 playing, a tap on row 5 stops row 3, clears its flag, sets both
     * positions to 5, and plays row 5.
     */
    public class CMediaControlListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String sPosition = v.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            General general = m_generals.get(iPosition);
            if (general.bPlaying == true) {
                general.bPlaying = false;
                m_clsPlayAudio.Stop();
                m_iPrevPlayingAudioPosition = -1;
            } else {
                general.bPlaying = true;
                m_iPlayingAudioPosition = iPosition;
                if (m_iPrevPlayingAudioPosition != -1)  // Prev audio is playing
                {
                    if (m_generals.get(m_iPrevPlayingAudioPosition).bPlaying == true) {
                        m_clsPlayAudio.Stop();
                        m_generals.get(m_iPrevPlayingAudioPosition).bPlaying = false;
                    }
                }
                m_iPrevPlayingAudioPosition = m_iPlayingAudioPosition;
                // Until OnStart resets the position to 0, the label's remaining time works out as
                // 0 seconds.
                general.m_iPlayTimeMS = general.m_iTotalTimeMS;
                m_clsPlayAudio.Play(general.m_clsMsgItem.sFilePath, m_infPlayAudio);
            }
            m_GeneralAdapt.notifyDataSetChanged();
        }
    }

    /**
     * Opens CActivityShowShow for a contest-works row, passing MatchID and ContestID. It does
     * nothing when the message text is not numeric or the entry is in neither the current nor the
     * history table.
     */
    public class CPlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String sPosition = v.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            General general = m_generals.get(iPosition);
            String sMsg = general.m_clsMsgItem.sMsg;
            if (CBase.isNumeric(sMsg)) {
                int iContestID = Integer.valueOf(sMsg);
                CContestWorks clsContestWorks = CDBHelper.ContestUser_queryByContestID(iContestID);
                if (clsContestWorks == null)
                    clsContestWorks = CDBHelper.ContestUserHistory_queryByContestID(iContestID);
                if (clsContestWorks != null) {
                    int iMatchID = clsContestWorks.iMatchID;

                    Intent intent = new Intent();
                    intent.putExtra("MatchID", iMatchID);
                    intent.putExtra("ContestID", iContestID);
                    intent.setClass(m_Context, CActivityShowShow.class);
                    CBase.m_context.startActivity(intent);
                }
            }
        }
    }


}
