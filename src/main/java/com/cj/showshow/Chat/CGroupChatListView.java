/*
 * Keeps an in-memory list of group chat messages and renders it into a ListView through an inner
 * adapter. Every row uses one shared layout, and each message's direction decides whether its
 * system, received or sent section is shown. Callers append rows with InsertMsg and then call
 * ShowLastMsg, Refresh or FileArrived to redraw. Each redraw re-reads the local database for
 * sender profiles, file transfer progress and contest entries, and queues downloads or network
 * requests for anything missing. Taps open pictures, links, points packets and contest entries.
 * Audio rows toggle playback through one CPlayAudio whose callbacks find their row by the stored
 * playing position, so row positions must not shift while a clip plays.
 */
package com.cj.showshow.Chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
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
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CPointItem;
import com.cj.showshowcommon.CSendFileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes over the given ListView: the constructor replaces its adapter and SetHeight rewrites its
 * layout height.
 */
public class CGroupChatListView {
    ListView m_lvChatList;

    /**
     * Each listener is created once and shared by every row; it finds its row through the position
     * stored in the clicked view's tag.
     */
    CMsgClickListener m_clsMsgClickListener;
    CMediaControlListener m_clsMediaCtrlListener;
    CPlayClickListener m_clsPlayClickListener;
    /**
     * Passed to CRecvFile.AddRecvFileItem whenever a row needs a file that is not yet on disk.
     */
    private Handler m_hRecvFile;
    /**
     * Used only in the points-packet activation request in OnClick; row rendering takes the group
     * from each message's receiver ID instead.
     */
    int m_iGroupID;

    /**
     * Direction codes stored in each row; SetItem treats any value other than SYS and RECV as a
     * sent row.
     */
    final int MSG_DIRECTION_SEND = 0;
    final int MSG_DIRECTION_RECV = 1;
    final int MSG_DIRECTION_SYS = 2;

    CActivityGroupChat.CRepeatSendClickListener m_clsRepeatSendClickListener;

    Context m_Context;
    /**
     * Row models in display order; adapter positions index this list directly, and the tags set on
     * row views hold these indices.
     */
    List<General> m_generals;

    CPlayAudio m_clsPlayAudio = null;
    IPlayAudio m_infPlayAudio = null;
    /**
     * m_iPlayingAudioPosition is the row the audio callbacks update; m_iPrevPlayingAudioPosition
     * is the row currently marked as playing, -1 when none, which CMediaControlListener uses to
     * stop an earlier clip before starting another.
     */
    int m_iPlayingAudioPosition = -1;
    int m_iPrevPlayingAudioPosition = -1;

    /**
     * Attaches a fresh adapter right away, so the list shows nothing until rows are inserted and a
     * redraw is requested.
     */
    public CGroupChatListView(Context context, ListView lvChatList, CActivityGroupChat.CRepeatSendClickListener clsRepeatSendClickListener, Handler hRecvFile, int iGroupID) {
        m_Context = context;
        m_lvChatList = lvChatList;
        m_iGroupID = iGroupID;

        m_clsRepeatSendClickListener = clsRepeatSendClickListener;
        m_hRecvFile = hRecvFile;

        m_clsMsgClickListener = new CMsgClickListener();
        m_clsMediaCtrlListener = new CMediaControlListener();
        m_clsPlayClickListener = new CPlayClickListener();

        m_generals = new ArrayList<General>();
        m_GeneralAdapt = new GeneralAdapter();
        m_lvChatList.setAdapter(m_GeneralAdapt);

        m_clsPlayAudio = new CPlayAudio();
        m_infPlayAudio = new IPlayAudio() {
            @Override
            public void OnStart(int iTotalTimeMS) {
                // The callbacks index m_generals by m_iPlayingAudioPosition, which is valid while
                // a row is playing: RemoveMsg and RemoveAll stop playback first.
                General general = m_generals.get(m_iPlayingAudioPosition);
                // Stores the length reported by the player and restarts the elapsed counter, which
                // turns the row's label from 0 back to the full length.
                general.m_iTotalTimeMS = iTotalTimeMS;
                general.m_iPlayTimeMS = 0;
            }

            @Override
            public void OnPlay(int iPlayTimeMS, int iVolume) {
                General general = m_generals.get(m_iPlayingAudioPosition);
                // Redraws only when the elapsed whole second changes: 1999 to 2050 ms compares 1
                // with 2 and redraws, while 2050 to 2900 does not, so the list refreshes about
                // once a second.
                if (general.m_iPlayTimeMS / 1000 != iPlayTimeMS / 1000) {
                    general.m_iPlayTimeMS = iPlayTimeMS;
                    m_GeneralAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void OnFinish() {
                // Clearing both positions means the next tap starts its clip without trying to
                // stop this one.
                m_generals.get(m_iPlayingAudioPosition).bPlaying = false;
                m_iPlayingAudioPosition = m_iPrevPlayingAudioPosition = -1;
                m_GeneralAdapt.notifyDataSetChanged();
            }
        };
    }

    /**
     * Writes into the list view's existing layout params, so the view must already have params
     * when this is called.
     */
    public void SetHeight(int iHeight) {
        ViewGroup.LayoutParams laParams = m_lvChatList.getLayoutParams();
        laParams.height = iHeight;
        m_lvChatList.setLayoutParams(laParams);
    }

    /**
     * Acts on a tap by message type; other types do nothing, and the result is always true. A
     * picture opens only when the group file store has a record for the message and that record's
     * file exists locally; the viewer uses the path cached into the row while it was bound.
     */
    public boolean OnClick(int position) {
        General general = m_generals.get(position);

        if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_PICTURE) {
            CSendFileItem[] clsSendFileItemArray;
            clsSendFileItemArray = CDBHelper.GroupFileStore_query(general.m_clsMsgItem.iMsgID);
            if (clsSendFileItemArray != null) {
                CSendFileItem clsSendFileItem;
                clsSendFileItem = clsSendFileItemArray[0];
                if (CBase.FileExist(clsSendFileItem.iFileID)) {
                    StartImageView(position);
                }
            }
        } else if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_TEXT) {
            String sMsg;
            sMsg = general.m_clsMsgItem.sMsg;
            // Only a message that the CBase link check accepts as a whole is opened, with
            // ACTION_VIEW, through the shared CBase context rather than this view's context.
            if (CBase.isWWWLink(sMsg)) {
                Uri uri;
                uri = Uri.parse(sMsg);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                CBase.m_context.startActivity(intent);
            }
        } else if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_POINTS_PACKET_SEND) {
            String sMsg;
            sMsg = general.m_clsMsgItem.sMsg;
            // A points packet's text carries the point ID; text that is not numeric is ignored.
            if (CBase.isNumeric(sMsg)){
                int iPointID;
                iPointID = Integer.valueOf(sMsg);

                CPointItem clsPointItem;
                clsPointItem = CDBHelper.Points_queryOne(iPointID);
                // When the point is not cached locally, the code requests its details and
                // activation and asks the user to tap again later; the recipients list opens only
                // on a later tap that finds the cached item.
                if (clsPointItem==null) {
                    CNETHelper.Points_GetCmd(iPointID);
                    CNETHelper.PointsSend_ActivieCmd(CNETHelper.m_iID,
                            iPointID,
                            2,
                            m_iGroupID);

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
     * One row model. It holds its own CMsgItem copy so later changes to the caller's object do not
     * reach the row, while rendering code writes resolved file paths and progress into this copy.
     */
    public class General {
        CMsgItem m_clsMsgItem;
        int m_iDirection;

        /**
         * Clip length and elapsed playback in milliseconds; a length of 0 means not yet measured,
         * and AudioMsgView fills it on first bind.
         */
        int m_iTotalTimeMS;
        int m_iPlayTimeMS;

        /**
         * Incremented on every row by Refresh and FileArrived before they redraw.
         */
        public int iChangingFlag;

        /**
         * True while this row's clip plays; it selects the stop icon and switches the label to
         * remaining time.
         */
        boolean bPlaying = false;

        public General(CMsgItem clsMsgItem, int iDirection) {

            m_clsMsgItem = new CMsgItem();
            CopyMsgItem(clsMsgItem, m_clsMsgItem);

            m_iDirection = iDirection;

            m_iTotalTimeMS = 0;
            m_iPlayTimeMS = 0;
        }

        /**
         * Returns the sender ID; getName returns the message text, which the text parser reads.
         */
        int getImageSrc() {
            return m_clsMsgItem.iSenderID;
        }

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
     * Replaces the text of video-chat control messages with a fixed phrase chosen by direction, so
     * a received request reads "对方发来视频聊天请求" ("the other side sent a video chat request"), then
     * appends a row. It only appends: nothing redraws until the caller calls ShowLastMsg, Refresh
     * or FileArrived.
     */
    public void InsertMsg(CMsgItem clsMsgItem, int iDirection) {
        String sMsg;
        switch (clsMsgItem.iMsgType) {
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REQUEST:
                if (iDirection == MSG_DIRECTION_SEND) {
                    sMsg = "发送视频聊天请求";
                } else {
                    sMsg = "对方发来视频聊天请求";
                }
                break;
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_ACCEPT:
                if (iDirection == MSG_DIRECTION_SEND) {
                    sMsg = "接受视频聊天请求";
                } else {
                    sMsg = "对方接受视频聊天请求";
                }
                break;
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REJECT:
                if (iDirection == MSG_DIRECTION_SEND) {
                    sMsg = "拒绝视频聊天请求";
                } else {
                    sMsg = "对方拒绝视频聊天请求";
                }
                break;
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_CLOSE:
                if (iDirection == MSG_DIRECTION_SEND) {
                    sMsg = "结束视频聊天";
                } else {
                    sMsg = "对方关闭视频聊天";
                }
                break;
            default:
                sMsg = clsMsgItem.sMsg;
                break;
        }
        // Writes to the caller's object, so the caller's sMsg also becomes the phrase before it is
        // copied into the row.
        clsMsgItem.sMsg = sMsg;

        General general;
        general = new General(clsMsgItem, iDirection);
        m_generals.add(general);
    }

    /** Stops a playing clip before rows go, since its callbacks find their row by position. */
    private void StopPlayingAudio() {
        // Position -1 means nothing is marked as playing, so Stop is called only when some row is
        // marked.
        if (m_iPrevPlayingAudioPosition != -1) {
            m_generals.get(m_iPrevPlayingAudioPosition).bPlaying = false;
            m_clsPlayAudio.Stop();
        }
        m_iPlayingAudioPosition = m_iPrevPlayingAudioPosition = -1;
    }

    /**
     * Rows after iPosition shift down by one; the adapter's remove notifies the list, and the
     * redraw re-binds the position tags of visible rows.
     */
    public void RemoveMsg(int iPosition) {
        StopPlayingAudio();
        m_GeneralAdapt.remove(iPosition);
    }

    /**
     * Removes from the end so no remaining element shifts; an empty list skips the loop but still
     * notifies the adapter.
     */
    public void RemoveAll() {
        StopPlayingAudio();
        int iCnt = m_generals.size();
        while (iCnt > 0) {
            m_generals.remove(iCnt - 1);
            iCnt--;
        }

        m_GeneralAdapt.notifyDataSetChanged();
    }

    /**
     * Returns the row's own copy, so edits to it change what later binds show.
     */
    public CMsgItem GetMsg(int iPosition) {
        return m_generals.get(iPosition).m_clsMsgItem;
    }

    /**
     * On an empty list this does nothing; otherwise it redraws and selects the last row, which
     * scrolls it into view.
     */
    public void ShowLastMsg() {
        int iSize;
        iSize = m_generals.size() - 1;
        if (iSize >= 0) {
            m_GeneralAdapt.notifyDataSetChanged();
            m_lvChatList.setSelection(iSize);
        }
    }

    /**
     * Marks every row changed and redraws; the redraw itself re-reads the database, so new
     * progress and profiles appear.
     */
    public void Refresh() {
        General general;
        int i;

        for (i = 0; i < m_generals.size(); i++) {
            general = m_generals.get(i);
            general.iChangingFlag++;
        }
        m_GeneralAdapt.notifyDataSetChanged();
    }

    /**
     * Updates only the first row whose local message ID matches, then redraws and scrolls to it;
     * with no match the list is left untouched and not redrawn.
     */
    public void UpdateSendProgress(int iMsgID, int iProgress, int iTotal, int iMsgState) {
        int i;

        for (i = 0; i < m_generals.size(); i++) {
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
     * Same search as UpdateSendProgress, but only the message state changes.
     */
    public void UpdateSendState(int iMsgID, int iMsgState) {
        int i;

        for (i = 0; i < m_generals.size(); i++) {
            if (m_generals.get(i).m_clsMsgItem.iMsgID == iMsgID) {
                m_generals.get(i).m_clsMsgItem.iMsgState = iMsgState;
                m_GeneralAdapt.notifyDataSetChanged();
                m_lvChatList.setSelection(i);
                break;
            }
        }
    }

    /**
     * Opens the viewer with the path stored in the row, which is filled while the row is bound, so
     * the row must have been drawn at least once.
     */
    private void StartImageView(int iPosition) {
        String sPicturePath;
        Intent intent = new Intent();

        sPicturePath = m_generals.get(iPosition).m_clsMsgItem.sFilePath;
        intent.putExtra("picture_path", sPicturePath);
        intent.setClass(m_Context, CActivityImageView.class);

        m_Context.startActivity(intent);
    }

    /**
     * Appends an audio clip's icons and duration label to tvMsg and returns their summed pixel
     * width. Sent rows read volume icon, time, play/stop; received rows mirror that order. While
     * playing, the label shows remaining rather than total time.
     */
    private int AudioMsgView(int iPosition, TextView tvMsg) {
        int iDirection;
        int iMsgWidth;
        General general;
        String sTimeS;

        TextView tvTmpMsg;
        // Scratch view used only to measure each label's width apart from the text already in
        // tvMsg.
        tvTmpMsg = new TextView(m_Context);

        general = m_generals.get(iPosition);
        iDirection = general.m_iDirection;
        iMsgWidth = 0;
        if (iDirection == MSG_DIRECTION_SEND) {
            iMsgWidth += CBase.LoadDrawable(tvMsg, "volumel");

            // The clip length is read from the file once and cached; a result of 0 makes the next
            // bind read it again.
            if (general.m_iTotalTimeMS == 0) {
                general.m_iTotalTimeMS = CPlayAudio.GetTotalTimeMS(general.m_clsMsgItem.sFilePath);
            }

            int iTotalTimeMS;
            if (general.bPlaying == false) {
                iTotalTimeMS = general.m_iTotalTimeMS;
            } else {
                iTotalTimeMS = general.m_iTotalTimeMS - general.m_iPlayTimeMS;
            }

            int iTotalTimeMS1;
            // Rounds to the nearest second: a 5400 ms clip with 2000 ms played leaves 3400, and
            // (3400 + 500) / 1000 gives 3, shown as "3秒 ".
            iTotalTimeMS1 = (iTotalTimeMS + 500) / 1000;
            sTimeS = Integer.toString(iTotalTimeMS1);
            sTimeS += "秒 ";

            tvMsg.append(sTimeS);
            tvTmpMsg.setText(sTimeS);
            iMsgWidth = iMsgWidth + CBase.MeasureTextWidth(tvTmpMsg);

            if (general.bPlaying == false) {
                iMsgWidth += CBase.LoadDrawable(tvMsg, "btnmediaplay");
            } else {
                iMsgWidth += CBase.LoadDrawable(tvMsg, "btnmediastop");
            }
        } else {
            // Received rows put play/stop first and the volume icon last, mirroring sent rows.
            if (general.bPlaying == false) {
                iMsgWidth += CBase.LoadDrawable(tvMsg, "btnmediaplay");
            } else {
                iMsgWidth += CBase.LoadDrawable(tvMsg, "btnmediastop");
            }

            if (general.m_iTotalTimeMS == 0) {
                general.m_iTotalTimeMS = CPlayAudio.GetTotalTimeMS(general.m_clsMsgItem.sFilePath);
            }

            int iTotalTimeMS;
            if (general.bPlaying == false) {
                iTotalTimeMS = general.m_iTotalTimeMS;
            } else {
                iTotalTimeMS = general.m_iTotalTimeMS - general.m_iPlayTimeMS;
            }

            int iTotalTimeMS1;
            iTotalTimeMS1 = (iTotalTimeMS + 500) / 1000;
            sTimeS = Integer.toString(iTotalTimeMS1);
            sTimeS += "秒 ";

            tvMsg.append(sTimeS);
            tvTmpMsg.setText(sTimeS);
            iMsgWidth = iMsgWidth + CBase.MeasureTextWidth(tvTmpMsg);

            iMsgWidth += CBase.LoadDrawable(tvMsg, "volumer");
        }

        return iMsgWidth;
    }

    /**
     * Renders an audio row from the message's group file store records, using only the first
     * record. With no record the bubble stays empty and the width is 0. The playback click
     * listener is attached only once the file is complete on this device.
     */
    public int setupView_ParseMsgAudio(int position, TextView tvMsg) {
        General general;
        String sFilePath;
        CSendFileItem[] clsSendFileItemArray;
        CSendFileItem clsSendFileItem;
        CFileStoreItem clsFileStoreItem;
        int iProgress;
        String sProgress;
        int iMsgWidth = 0;


        general = m_generals.get(position);
        sFilePath = general.m_clsMsgItem.sFilePath;
        if (general.m_iDirection == MSG_DIRECTION_SEND) { //发送
            clsSendFileItemArray = CDBHelper.GroupFileStore_query(general.m_clsMsgItem.iMsgID);
            if (clsSendFileItemArray != null) {
                clsSendFileItem = clsSendFileItemArray[0];
                // While the upload runs, shows the percentage and falls back to the file name the
                // send record holds.
                if (clsSendFileItem.iSendPos < clsSendFileItem.iFileSize) {
                    sFilePath = clsSendFileItem.sFileName;
                    // Multiplies in long so large files do not overflow: 30,000,000 sent of
                    // 60,000,000 gives 3,000,000,000, past the int maximum, divided back to 50 and
                    // shown as "发送50%".
                    iProgress = (int) ((long) clsSendFileItem.iSendPos * 100 / clsSendFileItem.iFileSize);
                    sProgress = "发送" + iProgress + "%";
                    tvMsg.setText(sProgress);
                } else {//全部发送完
                    // Once the upload is done, prefers the local path from the file store and
                    // keeps the row's existing path when the store has no entry.
                    clsFileStoreItem = CDBHelper.FileStore_queryOne(clsSendFileItem.iFileID);
                    if (clsFileStoreItem != null) {
                        sFilePath = clsFileStoreItem.sFilePath;
                    }

                    general.m_clsMsgItem.sFilePath = sFilePath;

                    iMsgWidth = AudioMsgView(position, tvMsg);

                    // The tag carries the row position for CMediaControlListener.
                    tvMsg.setTag(position);
                    tvMsg.setOnClickListener(m_clsMediaCtrlListener);
                }

                general.m_clsMsgItem.sFilePath = sFilePath;
            }
        } else {//接收
            // A received clip is playable only once its file exists locally. Otherwise the file is
            // queued for download with m_hRecvFile on every bind, and the bubble shows receive
            // progress from the file store.
            clsSendFileItemArray = CDBHelper.GroupFileStore_query(general.m_clsMsgItem.iMsgID);
            if (clsSendFileItemArray != null) {
                clsSendFileItem = clsSendFileItemArray[0];
                if (CBase.FileExist(clsSendFileItem.iFileID)) {
                    clsFileStoreItem = CDBHelper.FileStore_queryOne(clsSendFileItem.iFileID);
                    if (clsFileStoreItem != null) {
                        sFilePath = clsFileStoreItem.sFilePath;
                    }

                    general.m_clsMsgItem.sFilePath = sFilePath;

                    iMsgWidth = AudioMsgView(position, tvMsg);

                    tvMsg.setTag(position);
                    tvMsg.setOnClickListener(m_clsMediaCtrlListener);
                } else {
                    CRecvFile.AddRecvFileItem(clsSendFileItem.iFileID, m_hRecvFile);
                    // The width comes from the background drawable, since no icons or label are
                    // appended.
                    iMsgWidth = CBase.LoadDrawable_Background(tvMsg, "volumer");
                    clsFileStoreItem = CDBHelper.FileStore_queryOne(clsSendFileItem.iFileID);
                    if (clsFileStoreItem != null) {
                        iProgress = (int) ((long) clsFileStoreItem.iRecvSize * 100 / clsFileStoreItem.iFileSize);
                        sProgress = "接收" + iProgress + "%";
                        tvMsg.setText(sProgress);
                    }
                }
            }
        }

        return iMsgWidth;
    }

    /**
     * Like the audio case, but sent rows load a 200 by 200 thumbnail both during and after upload,
     * and LoadPicture's returned width becomes the row width. Received rows show a placeholder
     * until the file exists.
     */
    public int setupView_ParseMsgPicture(int position, TextView tvMsg) {
        General general;
        String sFilePath;
        int iMsgWidth = 0;
        CSendFileItem[] clsSendFileItemArray;
        CSendFileItem clsSendFileItem;
        CFileStoreItem clsFileStoreItem;
        int iProgress;
        String sProgress;

        // An empty path is what gets stored and loaded when the upload is finished but the file
        // store has no entry.
        sFilePath = "";
        general = m_generals.get(position);

        if (general.m_iDirection == MSG_DIRECTION_SEND) {//发送
            clsSendFileItemArray = CDBHelper.GroupFileStore_query(general.m_clsMsgItem.iMsgID);
            if (clsSendFileItemArray != null) {
                clsSendFileItem = clsSendFileItemArray[0];
                if (clsSendFileItem.iSendPos < clsSendFileItem.iFileSize) {
                    sFilePath = clsSendFileItem.sFileName;
                    iProgress = (int) ((long) clsSendFileItem.iSendPos * 100 / clsSendFileItem.iFileSize);
                    sProgress = "发送" + iProgress + "%";
                    tvMsg.setText(sProgress);
                } else {//全部发送完
                    clsFileStoreItem = CDBHelper.FileStore_queryOne(clsSendFileItem.iFileID);
                    if (clsFileStoreItem != null) {
                        sFilePath = clsFileStoreItem.sFilePath;
                    }
                }

                // Storing the resolved path lets OnClick and StartImageView open the picture
                // later.
                general.m_clsMsgItem.sFilePath = sFilePath;
                iMsgWidth = CBase.LoadPicture(tvMsg, sFilePath, 200, 200);
                tvMsg.setTag(position);
            }
        } else {//接收
            clsSendFileItemArray = CDBHelper.GroupFileStore_query(general.m_clsMsgItem.iMsgID);
            if (clsSendFileItemArray != null) {
                clsSendFileItem = clsSendFileItemArray[0];
                if (CBase.FileExist(clsSendFileItem.iFileID)) {
                    clsFileStoreItem = CDBHelper.FileStore_queryOne(clsSendFileItem.iFileID);
                    iMsgWidth = CBase.LoadPicture(tvMsg, clsFileStoreItem.sFilePath, 200, 200);
                    general.m_clsMsgItem.sFilePath = clsFileStoreItem.sFilePath;

                    tvMsg.setTag(position);
                } else {
                    // Queues the download; a later redraw finds the file on disk and shows the
                    // picture instead of the placeholder.
                    CRecvFile.AddRecvFileItem(clsSendFileItem.iFileID, m_hRecvFile);
                    iMsgWidth = CBase.LoadDrawable_Background(tvMsg, "unknown");
                    clsFileStoreItem = CDBHelper.FileStore_queryOne(clsSendFileItem.iFileID);
                    if (clsFileStoreItem != null) {
                        iProgress = (int) ((long) clsFileStoreItem.iRecvSize * 100 / clsFileStoreItem.iFileSize);
                        sProgress = "接收" + iProgress + "%";
                        tvMsg.setText(sProgress);
                    }
                }
            }
        }

        return iMsgWidth;
    }

    /**
     * Splits the message into plain runs and inline images written as "<img ... />", appends them
     * to tvMsg in order and returns their summed width. For "hi<img src=smile/>yo" the parts are
     * "hi", image " src=smile" and "yo"; the image part is trimmed and cut after "src=", so the
     * drawable "smile" is loaded.
     */
    public int setupView_ParseMsgText(int position, TextView tvMsg) {
        General general;
        int iPrevPos0;
        int iMsgCnt;
        int iPos0;
        int iPos1;
        int i;
        int[] iMsgTypeArray;
        String[] sMsgArray;
        String sMsg;
        TextView tvTmpMsg;
        String sTmpMsg;
        int iMsgWidth = 0;

        general = m_generals.get(position);

        iPrevPos0 = 0;
        iMsgCnt = 0;

        sMsg = general.getName();

        // Each segment uses at least one character, and each image marker at least six, so a
        // message of length n gives at most n segments and n + 1 slots always suffice; an empty
        // message appends nothing.
        iMsgTypeArray = new int[sMsg.length() + 1];
        sMsgArray = new String[sMsg.length() + 1];
        while (iPrevPos0 < sMsg.length()) {
            iPos0 = sMsg.indexOf("<img", iPrevPos0);
            if (iPos0 < 0) {
                sMsgArray[iMsgCnt] = sMsg.substring(iPrevPos0);
                iMsgTypeArray[iMsgCnt] = 0; //文字
                iMsgCnt++;
                break;
            }

            // A "<img" with no closing "/>" ends parsing, and the rest, marker included, is kept
            // as plain text.
            iPos1 = sMsg.indexOf("/>", iPos0 + 4);
            if (iPos1 < 0) {
                sMsgArray[iMsgCnt] = sMsg.substring(iPrevPos0);
                iMsgTypeArray[iMsgCnt] = 0; //文字
                iMsgCnt++;
                break;
            }

            // Text before a marker is added only when non-empty, so adjacent images produce no
            // empty runs.
            if (iPrevPos0 != iPos0) {
                sMsgArray[iMsgCnt] = sMsg.substring(iPrevPos0, iPos0);
                iMsgTypeArray[iMsgCnt] = 0; //文字
                iMsgCnt++;
            }

            sMsgArray[iMsgCnt] = sMsg.substring(iPos0 + 4, iPos1);
            iMsgTypeArray[iMsgCnt] = 1; //图片
            iMsgCnt++;

            iPrevPos0 = iPos1 + 2;
        }

        tvTmpMsg = new TextView(m_Context);

        for (i = 0; i < iMsgCnt; i++) {
            if (iMsgTypeArray[i] == 1) {
                sTmpMsg = sMsgArray[i].trim();
                // Without "src=", the whole trimmed inner text is used as the drawable name.
                iPos0 = sTmpMsg.indexOf("src=");
                if (iPos0 >= 0) {
                    sTmpMsg = sTmpMsg.substring(iPos0 + 4);
                }
                iMsgWidth += CBase.LoadDrawable(tvMsg, sTmpMsg);
            } else {
                tvMsg.append(sMsgArray[i]);
                tvTmpMsg.setText(sMsgArray[i]);
                iMsgWidth += CBase.MeasureTextWidth(tvTmpMsg);
            }
        }

        String sMsg1;
        sMsg1 = general.m_clsMsgItem.sMsg;
        // Link styling is applied only when the whole message is a link. SetItem clears the
        // underline on every bind, so a recycled view does not keep it.
        if (CBase.isWWWLink(sMsg1)) {
            tvMsg.setTextColor(Color.BLUE);
            tvMsg.getPaint().setUnderlineText(true); //下划线
        }

        return iMsgWidth;
    }

    /**
     * Shows only the packet icon; the point ID in the text is not displayed, and the returned
     * width is 0.
     */
    public int setupView_ParseMsgPointsPacketSend(int position, TextView tvMsg){
        General general;
        int iMsgWidth;

        iMsgWidth=0;
        general=m_generals.get(position);
        CBase.LoadDrawable(tvMsg,"friendchat10");

        return iMsgWidth;
    }

    /**
     * Shows "抢到" ("grabbed"), the packet icon and the message text in parentheses, so an sMsg of
     * "5" reads "抢到" icon "(5)".
     */
    public int setupView_ParseMsgPointsPacketRecv(int position, TextView tvMsg){
        General general;
        int iMsgWidth;

        iMsgWidth=0;
        general=m_generals.get(position);
        tvMsg.append("抢到");
        CBase.LoadDrawable(tvMsg,"friendchat10");
        tvMsg.append("("+general.m_clsMsgItem.sMsg+")");

        return iMsgWidth;
    }

    /**
     * Dispatches on message type and returns the content width; any type not matched earlier, text
     * included, goes through the text parser.
     */
    public int setupView_ParseMsg(int position, TextView tvMsg) {
        General general;
        int iMsgWidth = 0;

        ViewGroup.LayoutParams lp;

        general = m_generals.get(position);

        // Resets the width to WRAP_CONTENT on every bind, since a recycled view may still carry
        // the cap from an earlier long text row.
        lp = tvMsg.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        tvMsg.setLayoutParams(lp);

        if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_PICTURE) {
            iMsgWidth = setupView_ParseMsgPicture(position, tvMsg);
        } else if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_AUDIO) {
            iMsgWidth = setupView_ParseMsgAudio(position, tvMsg);
        } else if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_POINTS_PACKET_SEND) {
            iMsgWidth= setupView_ParseMsgPointsPacketSend(position,tvMsg);
        } else if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_POINTS_PACKET_RECV) {
            iMsgWidth= setupView_ParseMsgPointsPacketRecv(position,tvMsg);
        } else if(general.m_clsMsgItem.iMsgType==CMsgItem.MSG_TYPE_CONTEST_WORKS) {
            // contest invitations are drawn by SetItem_Recv / SetItem_Send
        } else {
            iMsgWidth = setupView_ParseMsgText(position, tvMsg);

            // Caps text bubbles at two thirds of the screen including the dip2px(70) margin: on a
            // 1080 px screen the limit is 720, so if the margin is 210 and the text measures 600,
            // 810 exceeds it and the width becomes 720 - 210 = 510, forcing a wrap.
            iMsgWidth += CBase.dip2px(70);
            if (iMsgWidth > CBase.m_iScrnWidth * 2 / 3) {
                lp.width = CBase.m_iScrnWidth * 2 / 3 - CBase.dip2px(70);
                tvMsg.setLayoutParams(lp);
            }
        }

        return iMsgWidth;
    }

    /**
     * Only ever makes the accept/reject bar visible for video-chat requests; SetItem_Recv is what
     * also hides it for other types.
     */
    public void Recv(int iPosition, LinearLayout llSubItemBtn, ImageView iv, TextView tvMsg, TextView tvTime) {
        General general = m_generals.get(iPosition);
        if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REQUEST) {
            llSubItemBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the time, message and logo into the given views; the logo comes from the sender's
     * friend record when its file exists, else the "logofemale" drawable.
     */
    public void Send(int iPosition, ImageView iv, TextView tvMsg, TextView tvTime) {
        General general;

        general = m_generals.get(iPosition);
        tvTime.setText(general.getTime());

        setupView_ParseMsg(iPosition, tvMsg);

        CFriendItem clsFriendItem;
        clsFriendItem = CDBHelper.Friends_queryByID(general.m_clsMsgItem.iSenderID);
        if (clsFriendItem != null) {
            if (CBase.FileExist(clsFriendItem.iLogoFileID)) {
                CFileStoreItem clsFileStoreItem;
                clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
                CBase.LoadPicture(iv, clsFileStoreItem.sFilePath);
            } else {
                CBase.LoadDrawable(iv, "logofemale");
            }
        } else {
            CBase.LoadDrawable(iv, "logofemale");
        }
    }

    /**
     * Copies field by field; strings and the btFileData array are shared references, so changes to
     * that array's contents show in both items.
     */
    public void CopyMsgItem(CMsgItem clsInMsgItem, CMsgItem clsOutMsgItem) {
        clsOutMsgItem.iMsgID = clsInMsgItem.iMsgID;             //本地唯一标识
        clsOutMsgItem.iRecvMsgID = clsInMsgItem.iRecvMsgID;       //服务器的唯一标识

        clsOutMsgItem.iSenderID = clsInMsgItem.iSenderID;        //发送人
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
     * Does the same as Refresh; the redraw lets rows whose files were missing find them on disk
     * and switch from progress to content.
     */
    public void FileArrived() {
        General general;
        int i;

        for (i = 0; i < m_generals.size(); i++) {
            general = m_generals.get(i);
            general.iChangingFlag++;
        }
        m_GeneralAdapt.notifyDataSetChanged();
    }

    private GeneralAdapter m_GeneralAdapt;

    /**
     * Reads m_generals directly, so each change to the list needs notifyDataSetChanged before the
     * ListView sees it.
     */
    class GeneralAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_generals.size();
        }

        /**
         * Called by RemoveMsg only after playback has been stopped.
         */
        public void remove(int position) {
            m_generals.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public General getItem(int position) {
            return m_generals.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item ID is the position, so IDs change when rows are removed.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return m_generals.get(position).getDirection();

        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflates item_chat only when no recycled view is given and caches its child views in
            // a ViewHolder tag. Every row shares this layout whatever its direction, so SetItem
            // must set or reset each view it touches.
            if (convertView == null) {
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_chat, null);

                vh = new ViewHolder();

                vh.view = view;

                vh.rlSys = (RelativeLayout) view.findViewById(R.id.rlChatItemSys);
                vh.tvSysMsg = (TextView) view.findViewById(R.id.tvChatItemSysMsg);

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

                convertView = view;

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            SetItem(position, vh);

            return convertView;
        }

    }

    /**
     * Cached child views for item_chat's three sections: the system line, the received bubble with
     * its accept/reject bar and picture panel, and the sent bubble with its picture panel.
     */
    public class ViewHolder {
        public View view;

        public RelativeLayout rlSys;
        public TextView tvSysMsg;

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
     * Runs after the bubble is parsed: it toggles the accept/reject bar and, for contest works,
     * shows the picture panel at half the screen width and height, replaces the bubble text with
     * the entry description and loads the cover or queues its download. Other types hide the
     * panel.
     */
    private void SetItem_Recv(int iPosition, ViewHolder vh) {
        LinearLayout llRecvBtn;
        ImageView ivLogo;
        TextView tvName;
        TextView tvTime;
        TextView tvMsg;
        General general;
        ImageView ivPicPic;

        llRecvBtn = vh.llRecvBtn;
        general = m_generals.get(iPosition);
        if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REQUEST) {
            llRecvBtn.setVisibility(View.VISIBLE);
        } else {
            llRecvBtn.setVisibility(View.GONE);
        }

        ivLogo = vh.ivRecvLogo;
        tvName = vh.tvRecvName;
        tvTime = vh.tvRecvTime;
        tvMsg = vh.tvRecvMsg;
        ivPicPic = vh.ivRecvPicPic;

        ViewGroup.LayoutParams lp;

        lp = ivPicPic.getLayoutParams();

        // Cleared first so a recycled view does not keep an earlier row's contest click.
        ivPicPic.setOnClickListener(null);

        if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_CONTEST_WORKS) {
            String sMsg;
            vh.rlRecvPic.setVisibility(View.VISIBLE);
            lp.width = CBase.m_iScrnWidth / 2;
            lp.height = CBase.m_iScrnHeight / 2;
            ivPicPic.setLayoutParams(lp);

            sMsg = general.m_clsMsgItem.sMsg;

            // The message text carries the contest ID; with non-numeric text the panel is still
            // shown and clickable but stays empty.
            if (CBase.isNumeric(sMsg)) {
                int iContestID;
                iContestID = Integer.valueOf(sMsg);

                CContestWorks clsContestWorks;

                // Current entries are searched before history; if both miss, the entry is
                // requested from the server and the panel stays empty until a later redraw finds
                // it.
                clsContestWorks = CDBHelper.ContestUser_queryByContestID(iContestID);
                if (clsContestWorks == null) {//没找到参赛用户信息
                    //从参赛用户历史中找找看
                    clsContestWorks = CDBHelper.ContestUserHistory_queryByContestID(iContestID);
                }

                if (clsContestWorks == null) {//还是没有
                    CNETHelper.ContestUser_GetCmd(-1, iContestID);
                } else {
                    tvMsg.setText(clsContestWorks.sWorksDsp);

                    if (CBase.FileExist(clsContestWorks.iCoverFileID)) {
                        CFileStoreItem clsFileStoreItem;
                        clsFileStoreItem = CDBHelper.FileStore_queryOne(clsContestWorks.iCoverFileID);
                        CBase.LoadPicture(ivPicPic, clsFileStoreItem.sFilePath);
                    } else {
                        CRecvFile.AddRecvFileItem(clsContestWorks.iCoverFileID, m_hRecvFile);
                    }
                }
            }

            // CPlayClickListener reads the row position back from this tag.
            ivPicPic.setTag(iPosition);
            ivPicPic.setOnClickListener(m_clsPlayClickListener);
        } else {
            vh.rlRecvPic.setVisibility(View.GONE);
        }
    }

    /**
     * Same as SetItem_Recv for the sent section, which has no button bar.
     */
    private void SetItem_Send(int iPosition, ViewHolder vh) {
        ImageView ivLogo;
        TextView tvName;
        TextView tvTime;
        TextView tvMsg;

        ivLogo = vh.ivSendLogo;
        tvName = vh.tvSendName;
        tvTime = vh.tvSendTime;
        tvMsg = vh.tvSendMsg;

        ImageView ivPicPic;
        ivPicPic = vh.ivSendPicPic;

        ViewGroup.LayoutParams lp;
        lp = ivPicPic.getLayoutParams();

        General general = m_generals.get(iPosition);

        ivPicPic.setOnClickListener(null);

        if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_CONTEST_WORKS) {
            String sMsg;

            vh.rlSendPic.setVisibility(View.VISIBLE);
            lp.width = CBase.m_iScrnWidth / 2;
            lp.height = CBase.m_iScrnHeight / 2;
            ivPicPic.setLayoutParams(lp);

            sMsg = general.m_clsMsgItem.sMsg;
            if (CBase.isNumeric(sMsg)) {
                int iContestID;
                iContestID = Integer.valueOf(sMsg);

                CContestWorks clsContestWorks;
                clsContestWorks = CDBHelper.ContestUser_queryByContestID(iContestID);
                if (clsContestWorks == null) {//没找到这条参赛用户信息
                    //在历史中找找看
                    clsContestWorks = CDBHelper.ContestUserHistory_queryByContestID(iContestID);
                }

                if (clsContestWorks == null) {//表示都没找到
                    CNETHelper.ContestUser_GetCmd(-1, iContestID);
                } else {
                    tvMsg.setText(clsContestWorks.sWorksDsp);//作品描述

                    if (CBase.FileExist(clsContestWorks.iCoverFileID)) {
                        CFileStoreItem clsFileStoreItem;
                        clsFileStoreItem = CDBHelper.FileStore_queryOne(clsContestWorks.iCoverFileID);
                        CBase.LoadPicture(ivPicPic, clsFileStoreItem.sFilePath);
                    } else {
                        CRecvFile.AddRecvFileItem(clsContestWorks.iCoverFileID, m_hRecvFile);
                    }
                }
            }

            ivPicPic.setTag(iPosition);
            ivPicPic.setOnClickListener(m_clsPlayClickListener);
        } else {
            vh.rlSendPic.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one row on every getView, recycled views included. It picks the section by direction,
     * fills the logo and name, resets and re-parses the bubble, then applies the direction's
     * picture panel.
     */
    private void SetItem(int iPosition, ViewHolder vh) {
        General general = m_generals.get(iPosition);

        int iDirection;
        iDirection = general.getDirection();

        String sLogoFile = null;
        String sName = null;

        Log.e("ShowShow","iDirection="+iDirection);

        // System rows show only the "系统：" ("System: ") prefix and the text, with no logo or time.
        if (iDirection == MSG_DIRECTION_SYS) {
            vh.rlSys.setVisibility(View.VISIBLE);
            vh.rlSend.setVisibility(View.GONE);
            vh.rlRecv.setVisibility(View.GONE);

            TextView tvMsg = vh.tvSysMsg;

            tvMsg.setText("系统：" + general.m_clsMsgItem.sMsg);
        } else {
            ImageView ivLogo;
            TextView tvName;
            TextView tvTime;
            TextView tvMsg;

            if (iDirection == MSG_DIRECTION_RECV) {
                vh.rlSys.setVisibility(View.GONE);
                vh.rlSend.setVisibility(View.GONE);
                vh.rlRecv.setVisibility(View.VISIBLE);

                ivLogo = vh.ivRecvLogo;
                tvName = vh.tvRecvName;
                tvTime = vh.tvRecvTime;
                tvMsg = vh.tvRecvMsg;

                ImageView ivRecvPicPic = vh.ivRecvPicPic;

                // The text color is set on each bind, grey for received and white for sent; the
                // text parser may switch it to blue afterwards.
                tvMsg.setTextColor(0xff666666);
            } else {
                vh.rlSys.setVisibility(View.GONE);
                vh.rlSend.setVisibility(View.VISIBLE);
                vh.rlRecv.setVisibility(View.GONE);

                ivLogo = vh.ivSendLogo;
                tvName = vh.tvSendName;
                tvTime = vh.tvSendTime;
                tvMsg = vh.tvSendMsg;

                ImageView ivSendPicPic = vh.ivSendPicPic;

                tvMsg.setTextColor(0xffffffff);
            }

            tvMsg.getPaint().setUnderlineText(false);

            if (iDirection == MSG_DIRECTION_SEND) {
                CFriendItem clsFriendItem;

                // Sent rows always show the current user's profile, looked up by CNETHelper.m_iID
                // rather than the message's sender ID.
                clsFriendItem = CDBHelper.Friends_queryByID(CNETHelper.m_iID);

                if (clsFriendItem == null) {
                    // When the profile is missing it is requested, and this bind shows the unknown
                    // logo with a blank name.
                    CNETHelper.Friend_GetCmd(CNETHelper.m_iID, general.m_clsMsgItem.iSenderID);
                } else {
                    if (CBase.FileExist(clsFriendItem.iLogoFileID)) {
                        CFileStoreItem clsFileStoreItem;
                        clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
                        sLogoFile = clsFileStoreItem.sFilePath;
                    }

                    sName = clsFriendItem.sFriendName;
                }
            } else {
                int iGroupID;
                int iMemberID;
                CGroupMemberItem clsGroupMemberItem;

                // In group messages the receiver ID is the group and the sender ID is the member;
                // a missing member record is requested and a missing logo file is queued for
                // download.
                iGroupID = general.m_clsMsgItem.iReceiverID;
                iMemberID = general.m_clsMsgItem.iSenderID;
                clsGroupMemberItem = CDBHelper.GroupMembers_query(iGroupID, iMemberID);
                if (clsGroupMemberItem == null) {
                    CNETHelper.GroupMember_GetCmd(iGroupID, iMemberID);
                } else {
                    if (CBase.FileExist(clsGroupMemberItem.iLogoFileID)) {
                        CFileStoreItem clsFileStoreItem;
                        clsFileStoreItem = CDBHelper.FileStore_queryOne(clsGroupMemberItem.iLogoFileID);
                        sLogoFile = clsFileStoreItem.sFilePath;
                    } else {
                        CRecvFile.AddRecvFileItem(clsGroupMemberItem.iLogoFileID, m_hRecvFile);
                    }

                    sName = clsGroupMemberItem.sMemberName;
                }
            }

            // The name is shown only when a logo path resolved; otherwise the unknown drawable
            // appears with a blank name even if the name is known.
            if (sLogoFile != null) {
                CBase.LoadPicture(ivLogo, sLogoFile);
                tvName.setText(sName);
            } else {
                CBase.LoadDrawable(ivLogo, "unknown");
                tvName.setText("");
            }

            tvTime.setText(general.getTime());

            // Clears what the parsers may have left on a recycled view (placeholder background,
            // appended text, the audio click listener and tag) before fresh content is appended.
            tvMsg.setBackground(null);
            tvMsg.setText("");
            tvMsg.setOnClickListener(null);
            tvMsg.setClickable(false);
            tvMsg.setTag(null);

            setupView_ParseMsg(iPosition, tvMsg);


            // Must follow parsing, because contest rows overwrite the bubble text with the entry
            // description.
            if (iDirection == MSG_DIRECTION_RECV) {
                SetItem_Recv(iPosition, vh);
            } else {
                SetItem_Send(iPosition, vh);
            }
        }
    }

    /**
     * Opens CActivityShowShow for a contest entry with its match and contest IDs; a tap on an
     * entry not found in either table does nothing.
     */
    public class CPlayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int iPosition;
            String sPosition;

            // The tag holds the row position set by SetItem_Recv or SetItem_Send.
            sPosition = view.getTag().toString();
            iPosition = Integer.valueOf(sPosition);

            General general;
            general = m_generals.get(iPosition);
            String sMsg;
            sMsg = general.m_clsMsgItem.sMsg;
            if (CBase.isNumeric(sMsg)) {
                int iContestID;
                iContestID = Integer.valueOf(sMsg);

                CContestWorks clsContestWorks;
                clsContestWorks = CDBHelper.ContestUser_queryByContestID(iContestID);
                if (clsContestWorks == null) {
                    clsContestWorks = CDBHelper.ContestUserHistory_queryByContestID(iContestID);
                }

                if (clsContestWorks != null ) {
                    int iMatchID;
                    iMatchID=clsContestWorks.iMatchID;

                    Intent intent = new Intent();
                    intent.putExtra("MatchID", iMatchID);
                    intent.putExtra("ContestID", iContestID);
                    intent.setClass(m_Context, CActivityShowShow.class);
                    CBase.m_context.startActivity(intent);
                }
            }
        }

    }

    /**
     * Opens the picture viewer for the row whose position is in the tapped view's tag.
     */
    public class CMsgClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int iPosition;
            String sPosition;

            sPosition = view.getTag().toString();
            iPosition = Integer.valueOf(sPosition);

            StartImageView(iPosition);
        }

    }

    /**
     * Toggles playback for the audio row in the tag, keeping at most one clip marked as playing.
     */
    public class CMediaControlListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int iPosition;
            String sPosition;

            sPosition = v.getTag().toString();
            iPosition = Integer.valueOf(sPosition);
            General general = m_generals.get(iPosition);

            // A tap on the playing row clears its flag, stops the player and forgets the marked
            // row.
            if (general.bPlaying == true) {
                general.bPlaying = false;
                m_clsPlayAudio.Stop();
                m_iPrevPlayingAudioPosition = -1;
            } else {
                general.bPlaying = true;
                m_iPlayingAudioPosition = iPosition;
                // If another row is still marked as playing, its clip is stopped and its flag
                // cleared before this one starts.
                if (m_iPrevPlayingAudioPosition != -1) {
                    if (m_generals.get(m_iPrevPlayingAudioPosition).bPlaying == true) {
                        m_clsPlayAudio.Stop();
                        m_generals.get(m_iPrevPlayingAudioPosition).bPlaying = false;
                    }
                }
                m_iPrevPlayingAudioPosition = m_iPlayingAudioPosition;

                // Until OnStart resets the elapsed time to 0, the label computes total minus total
                // and shows "0秒 ".
                general.m_iPlayTimeMS = general.m_iTotalTimeMS;

                m_clsPlayAudio.Play(general.m_clsMsgItem.sFilePath, m_infPlayAudio);
            }
            // Redraws so both the new and the previously playing rows show the right play or stop
            // icon.
            m_GeneralAdapt.notifyDataSetChanged();
        }
    }
}
