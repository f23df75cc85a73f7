/*
 * Shows chat-style message rows in an Android ListView and plays their voice clips. Callers add
 * rows with InsertMsg, then call Refresh or ShowLastMsg, because inserting does not notify the
 * adapter. GeneralAdapter reads the shared m_generals list, and getView passes each row to
 * SetItem. SetItem picks the send or receive half, and setupView_ParseMsg fills the message view
 * by message type. Per-row state such as the playing flag and clip times lives in General, and the
 * play callbacks, click listeners and adapter all reach rows by list position, so removals stop
 * playback first.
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
import com.cj.showshow.ShowShow.CActivityShowShow;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CWeiXinMPMsgItem;

import java.util.ArrayList;
import java.util.List;

public class CWeiXinMPListView
{
    /**
     * Direction codes kept in General.m_iDirection. SetItem tests the literal 1 for received rows,
     * so the receive code must stay 1.
     */
    final int                           MSG_DIRECTION_SEND      = 0;
    final int                           MSG_DIRECTION_RECV      = 1;

    ListView                            m_lvChatList;

    CActivityWeiXinMP.CRepeatSendClickListener m_clsRepeatSendClickListener;

    CMsgClickListener                   m_clsMsgClickListener;
    CMediaControlListener               m_clsMediaCtrlListener;
    CPlayClickListener                  m_clsPlayClickListener;

    Context                             m_Context;

    /**
     * Backing list shared by the adapter, the click listeners and the play callbacks. A row's
     * index here is its ListView position and is also the value stored in view tags.
     */
    List<General>                       m_generals;
    private GeneralAdapter              m_GeneralAdapt;

    CPlayAudio                          m_clsPlayAudio          = null;
    IPlayAudio                          m_infPlayAudio          = null;
    int                                 m_iPlayingAudioPosition = -1;    //正在播放的语音的Position;
    /**
     * Row whose clip was last started and has not been stopped or finished, or -1 for none.
     * CMediaControlListener uses it to stop that clip when another row starts.
     */
    int                                 m_iPrevPlayingAudioPosition
                                                                = -1;

    /**
     * Binds the adapter to the given ListView at once, so the list shows m_generals from the
     * start. The repeat-send listener is only stored here.
     */
    public CWeiXinMPListView(Context context, ListView lvChatList, CActivityWeiXinMP.CRepeatSendClickListener clsRepeatSendClickListener)
    {
        m_Context = context;
        m_lvChatList = lvChatList;

        m_clsRepeatSendClickListener = clsRepeatSendClickListener;

        m_clsMsgClickListener = new CMsgClickListener();
        m_clsMediaCtrlListener = new CMediaControlListener();
        m_clsPlayClickListener = new CPlayClickListener();

        m_generals = new ArrayList<General>();

        m_GeneralAdapt = new GeneralAdapter();
        m_lvChatList.setAdapter(m_GeneralAdapt);


        m_clsPlayAudio = new CPlayAudio();
        // Callbacks CPlayAudio reports progress through. Each one rewrites the row at
        // m_iPlayingAudioPosition, and the adapter redraws the remaining-time label from those
        // values.
        m_infPlayAudio = new IPlayAudio()
        {
            @Override
            public void OnStart(int iTotalTimeMS)
            {
                // All three callbacks index by m_iPlayingAudioPosition, so it must be set before
                // Play is called, as the click listener does. A removal stops playback first.
                General general = m_generals.get(m_iPlayingAudioPosition);
                general.m_iTotalTimeMS = iTotalTimeMS;
                general.m_iPlayTimeMS = 0;
            }
            @Override
            public void OnPlay(int iPlayTimeMS, int iVolume)
            {
                final General general = m_generals.get(m_iPlayingAudioPosition);
                // Redraws only when the whole-second part changes. With 1200 ms stored, a report
                // of 1900 ms gives 1 == 1 and is skipped; 2000 ms gives 2 and triggers a refresh.
                if ((general.m_iPlayTimeMS / 1000) != (iPlayTimeMS / 1000))
                {
                    general.m_iPlayTimeMS = iPlayTimeMS;
                    m_GeneralAdapt.notifyDataSetChanged();
                }
            }
            @Override
            public void OnFinish()
            {
                // Clears both indices so a later click does not try to stop a clip that already
                // ended.
                m_generals.get(m_iPlayingAudioPosition).bPlaying = false;
                m_iPrevPlayingAudioPosition = -1;
                m_iPlayingAudioPosition = -1;
                m_GeneralAdapt.notifyDataSetChanged();
            }
        };
    }

    /**
     * Changes only the height of the list's existing layout params. The ListView must already have
     * params, which it gets once it is placed in a parent.
     */
    public void SetHeight(int iHeight)
    {
        ViewGroup.LayoutParams laParams = m_lvChatList.getLayoutParams();
        laParams.height = iHeight;
        m_lvChatList.setLayoutParams(laParams);
    }

    public boolean OnClick(int position)
    {
        return true;
    }

    /**
     * The row holds its own copy of the item, made by CopyMsgItem. Nothing is redrawn until
     * Refresh or ShowLastMsg notifies the adapter.
     */
    public void InsertMsg(CWeiXinMPMsgItem clsMsgItem, int iDirection)
    {
        General general = new General(clsMsgItem, iDirection);
        m_generals.add(general);
    }

    /** Stops a playing clip before rows go, since its callbacks find their row by position. */
    private void StopPlayingAudio()
    {
        // Only the tracked clip is stopped. With no tracked row, the two indices are just reset.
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
        // Removes from the end, so each index stays valid as the list shrinks. The adapter is
        // notified once after the loop.
        for (int iCnt = m_generals.size(); iCnt > 0; iCnt--)
        {
            m_generals.remove(iCnt - 1);
        }
        m_GeneralAdapt.notifyDataSetChanged();
    }

    public CWeiXinMPMsgItem GetMsg(int iPosition)
    {
        // Returns the row's own copy, not the object passed to InsertMsg. Edits to it appear after
        // the next Refresh.
        CWeiXinMPMsgItem clsWeiXinMPMsgItem = m_generals.get(iPosition).m_clsMsgItem;
        return clsWeiXinMPMsgItem;
    }

    public String GetLastUser()
    {
        String sToUser = "";

        // Scans from the newest row back and returns the sender of the most recent received
        // message. It returns an empty string when no row is a received one.
        for (int i = m_generals.size() - 1; i >= 0; i--)
        {
            if (m_generals.get(i).m_iDirection == MSG_DIRECTION_RECV)
            {
                sToUser = m_generals.get(i).m_clsMsgItem.sFromUser;
                break;
            }
        }

        return sToUser;
    }

    public void ShowLastMsg()
    {
        // iSize is the last index. An empty list gives -1 and skips both the refresh and
        // setSelection.
        int iSize = m_generals.size() - 1;
        if (iSize >= 0)
        {
            m_GeneralAdapt.notifyDataSetChanged();
            m_lvChatList.setSelection(iSize);
        }
    }

    public void Refresh()
    {
        m_GeneralAdapt.notifyDataSetChanged();
    }

    public void UpdateSendProgress(int iMsgID, int iProgress, int iTotal, int iMsgState)
    {

    }

    /**
     * Updates only the first row whose message ID matches, then scrolls to it. No match leaves the
     * list untouched.
     */
    public void UpdateSendState(int iMsgID, int iMsgState)
    {
        for (int i = 0; i < m_generals.size(); i++)
        {
            if (m_generals.get(i).m_clsMsgItem.iMsgID == iMsgID)
            {
                m_generals.get(i).m_clsMsgItem.iMsgState = iMsgState;

                m_GeneralAdapt.notifyDataSetChanged();
                m_lvChatList.setSelection(i);
                break;
            }
        }
    }

    /**
     * For picture rows, sContent holds the image file path, which is passed to the viewer under
     * the "picture_path" extra.
     */
    private void StartImageView(int iPosition)
    {
        Intent intent = new Intent();
        String sPicturePath = m_generals.get(iPosition).m_clsMsgItem.sContent;
        intent.putExtra("picture_path", sPicturePath);
        intent.setClass(m_Context, CActivityImageView.class);
        m_Context.startActivity(intent);
    }

    /**
     * Appends the duration text to tvMsg and draws the icons through CBase.LoadDrawable. It
     * returns the summed width: each drawable's returned width plus the measured width of the time
     * text. Sent rows add a drawable, the time, then a play or stop button; received rows add the
     * button, the time, then a drawable.
     */
    private int AudioMsgView(int iPosition, TextView tvMsg)
    {
        // Scratch view used only to measure text width. tvMsg already holds icons, so measuring it
        // would count them too.
        TextView tvTmpMsg = new TextView(m_Context);
        int iMsgWidth;

        General general = m_generals.get(iPosition);
        int iDirection = general.m_iDirection;
        if (iDirection == MSG_DIRECTION_SEND)
        {
            //发出
            iMsgWidth = CBase.LoadDrawable(tvMsg, "volumel");

            // The duration is read from the file once and cached in the row. A clip reported as 0
            // ms is queried again on every redraw.
            if (general.m_iTotalTimeMS == 0)
            {
                general.m_iTotalTimeMS = CPlayAudio.GetTotalTimeMS(general.m_clsMsgItem.sContent);
            }
            int iTotalTimeMS;
            if (general.bPlaying == false)
            {
                iTotalTimeMS = general.m_iTotalTimeMS;
            }
            else
            {
                // While playing, the label counts down as OnPlay advances m_iPlayTimeMS.
                iTotalTimeMS = general.m_iTotalTimeMS - general.m_iPlayTimeMS;
            }
            // Rounds to the nearest second: 2499 ms gives 2999 / 1000 = 2, and 2500 ms gives 3000
            // / 1000 = 3.
            int iTotalTimeS = (iTotalTimeMS + 500) / 1000;
            String sTimeS = Integer.toString(iTotalTimeS);
            sTimeS += "秒 ";

            tvMsg.append(sTimeS);
            tvTmpMsg.setText(sTimeS);
            iMsgWidth += CBase.MeasureTextWidth(tvTmpMsg);

            if (general.bPlaying == false)
            {
                iMsgWidth += CBase.LoadDrawable(tvMsg, "btnmediaplay");
            }
            else
            {
                iMsgWidth += CBase.LoadDrawable(tvMsg, "btnmediastop");
            }
        }
        else
        {
            //收到
            if (general.bPlaying == false)
            {
                iMsgWidth = CBase.LoadDrawable(tvMsg, "btnmediaplay");
            }
            else
            {
                iMsgWidth = CBase.LoadDrawable(tvMsg, "btnmediastop");
            }

            if (general.m_iTotalTimeMS == 0)
            {
                // Same lazy duration lookup as the sent branch, so the first redraw of a received
                // row also pays for a file read.
                general.m_iTotalTimeMS = CPlayAudio.GetTotalTimeMS(general.m_clsMsgItem.sContent);
            }
            int iTotalTimeMS;
            if (general.bPlaying == false)
            {
                iTotalTimeMS = general.m_iTotalTimeMS;
            }
            else
            {
                iTotalTimeMS = general.m_iTotalTimeMS - general.m_iPlayTimeMS;
            }
            int iTotalTimeS = (iTotalTimeMS + 500) / 1000;
            String sTimeS = Integer.toString(iTotalTimeS);
            sTimeS += "秒 ";

            tvMsg.append(sTimeS);
            tvTmpMsg.setText(sTimeS);
            iMsgWidth += CBase.MeasureTextWidth(tvTmpMsg);

            iMsgWidth += CBase.LoadDrawable(tvMsg, "volumer");
        }

        return iMsgWidth;
    }

    /**
     * Either direction uses AudioMsgView for layout and makes the whole message view a play/stop
     * toggle.
     */
    public int setupView_ParseMsgAudio(int position, TextView tvMsg)
    {
        General general = m_generals.get(position);
        String sContent = general.m_clsMsgItem.sContent;
        int iDirection = general.m_iDirection;
        int iMsgWidth;

        if (iDirection == MSG_DIRECTION_SEND)
        {
            //发出
            iMsgWidth = AudioMsgView(position, tvMsg);

            // The position is stored as a boxed Integer. The listener turns it back with toString
            // and Integer.valueOf, so the tag must stay a plain number.
            tvMsg.setTag(position);
            tvMsg.setOnClickListener(m_clsMediaCtrlListener);
        }
        else
        {
            //收到
            iMsgWidth = AudioMsgView(position, tvMsg);

            tvMsg.setTag(position);
            tvMsg.setOnClickListener(m_clsMediaCtrlListener);
        }

        return iMsgWidth;
    }

    public int setupView_ParseMsgPicture(int position, TextView tvMsg)
    {
        int iMsgWidth;

        General general = m_generals.get(position);
        String sFileName = general.m_clsMsgItem.sContent;
        if (general.m_iDirection == MSG_DIRECTION_SEND)
        {
            // Loads the image from sContent into tvMsg within a 200 by 200 bound and uses the
            // returned value as the width.
            iMsgWidth = CBase.LoadPicture(tvMsg, sFileName, 200, 200);

            tvMsg.setTag(position);
            tvMsg.setOnClickListener(m_clsMsgClickListener);
        }
        else
        {
            iMsgWidth = CBase.LoadPicture(tvMsg, sFileName, 200, 200);

            tvMsg.setTag(position);
            tvMsg.setOnClickListener(m_clsMsgClickListener);
        }

        return iMsgWidth;
    }

    /**
     * Splits sContent into plain text and inline image tags, then appends text to tvMsg and loads
     * each tag as a drawable. Example: "hi<img src=smile/>ok" gives "hi" (type 0), " src=smile"
     * (type 1) and "ok" (type 0). The return value is the summed measured width.
     */
    public int setupView_ParseMsgText(int position, TextView tvMsg)
    {
        General general = m_generals.get(position);
        int iMsgCnt = 0;
        int iPrevPos0 = 0;
        int iMsgWidth = 0;
        List<Integer> iMsgTypeArray = new ArrayList<Integer>();  //0:普通消息，1:表情消息
        List<String> sMsgArray = new ArrayList<String>();
        String sMsg = general.m_clsMsgItem.sContent;

        // iPrevPos0 is where unparsed text starts. The loop ends at the string end or when no
        // complete tag remains; an empty sContent adds no segment.
        while (iPrevPos0 < sMsg.length())
        {
            int iPos0 = sMsg.indexOf("<img", iPrevPos0);
            if (iPos0 < 0)
            {
                //没有找表情串，输出第一串
                sMsgArray.add(sMsg.substring(iPrevPos0));
                iMsgTypeArray.add(0);
                iMsgCnt++;
                break;
            }
            else
            {
                //找到了表情串
                //找到后尾
                int iPos1 = sMsg.indexOf("/>", iPos0 + 4);
                if (iPos1 < 0)
                {
                    //找不着后尾，输出剩余部分
                    sMsgArray.add(sMsg.substring(iPrevPos0));
                    iMsgTypeArray.add(0);
                    iMsgCnt++;
                    break;
                }
                //找到后尾
                if (iPrevPos0 != iPos0)
                {
                    //前面有普通的消息
                    sMsgArray.add(sMsg.substring(iPrevPos0, iPos0));
                    iMsgTypeArray.add(0);
                    iMsgCnt++;
                }
                // Keeps only what lies between "<img" and "/>", with both markers excluded.
                sMsgArray.add(sMsg.substring(iPos0 + 4, iPos1));
                iMsgTypeArray.add(1);
                iMsgCnt++;
                // Skips the two characters of "/>" so the next search starts after the tag.
                iPrevPos0 = iPos1 + 2;
            }
        }
        TextView tvTmpMsg = new TextView(m_Context);
        for (int i = 0; i < iMsgCnt; i++)
        {
            if (iMsgTypeArray.get(i) == 1)
            {
                //表情消息
                String sTmpMsg = sMsgArray.get(i).trim();
                // After trimming, " src=smile" becomes "src=smile", and the cut after "src="
                // leaves "smile" as the drawable name. Without "src=", the whole trimmed segment
                // is used as the name.
                int iPos0 = sTmpMsg.indexOf("src=");
                if (iPos0 >= 0)
                {
                    sTmpMsg = sTmpMsg.substring(iPos0 + 4);
                }
                iMsgWidth += CBase.LoadDrawable(tvMsg, sTmpMsg);
            }
            else
            {
                tvMsg.append(sMsgArray.get(i));

                tvTmpMsg.setText(sMsgArray.get(i));
                iMsgWidth += CBase.MeasureTextWidth(tvTmpMsg);
            }
        }

        return iMsgWidth;
    }

    /**
     * Dispatches by message type: picture, audio, or anything else as text. It returns the width
     * the chosen parser computed.
     */
    public int setupView_ParseMsg(int position, TextView tvMsg)
    {
        General general = m_generals.get(position);

        //去掉最大宽度设定
        ViewGroup.LayoutParams lp = tvMsg.getLayoutParams();
        // Resets the width to wrap content first, because a recycled view may still carry the
        // limit set for an earlier long text row.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tvMsg.setLayoutParams(lp);

        int iMsgWidth;
        if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_PICTURE)
        {
            iMsgWidth = setupView_ParseMsgPicture(position, tvMsg);
        }
        else if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_AUDIO)
        {
            iMsgWidth = setupView_ParseMsgAudio(position, tvMsg);
        }
        else
        {
            iMsgWidth = setupView_ParseMsgText(position, tvMsg);

            //增大70dp
            int iOverWidth = 70;
            // Adds 70 dp to the text width before comparing against the limit.
            iMsgWidth += CBase.dip2px(iOverWidth);

            //大于屏宽2/3,就限制消息框宽度
            if (iMsgWidth > ((CBase.m_iScrnWidth * 2) / 3))
            {
                //还是要限制
                lp.width = ((CBase.m_iScrnWidth * 2) / 3) - CBase.dip2px(iOverWidth);
                tvMsg.setLayoutParams(lp);
            }
        }

        return iMsgWidth;
    }

    /**
     * Shows the button bar only for audio/video request rows. Other rows keep whatever visibility
     * the bar already has.
     */
    public void Recv(final int iPosition, LinearLayout llSubItemBtn, ImageView iv, TextView tvMsg, TextView tvTime)
    {
        final General general = m_generals.get(iPosition);

        if (general.m_clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REQUEST)
        {
            llSubItemBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the time from the row and fills tvMsg. Old text in tvMsg is not cleared first, and the
     * parsers append to it.
     */
    public void Send(int iPosition, ImageView iv, TextView tvMsg, TextView tvTime)
    {
        final General general = m_generals.get(iPosition);

        tvTime.setText(general.getTime());

        setupView_ParseMsg(iPosition, tvMsg);
    }

    /**
     * Hides the button bar and picture area, and drops any picture click handler, so a recycled
     * row does not keep another message's state.
     */
    private void SetItem_Recv(int iPosition, ViewHolder vh)
    {
        LinearLayout llRecvBtn = vh.llRecvBtn;
        final General general = m_generals.get(iPosition);
        int iMsgType = general.m_clsMsgItem.iMsgType;

        llRecvBtn.setVisibility(View.GONE);

        ImageView ivRecvLogo = vh.ivRecvLogo;
        TextView tvRecvName = vh.tvRecvName;
        TextView tvRecvTime = vh.tvRecvTime;
        TextView tvRecvMsg = vh.tvRecvMsg;
        ImageView ivRecvPicPic = vh.ivRecvPicPic;
        ImageView ivRecvPicPlay = vh.ivRecvPicPlay;

        //默认隐藏
        ivRecvPicPic.setOnClickListener(null);
        vh.rlRecvPic.setVisibility(View.GONE);
    }

    /**
     * Same reset as SetItem_Recv for the send half: the picture area is hidden and its click
     * handler is removed.
     */
    private void SetItem_Send(int iPosition, ViewHolder vh)
    {
        ImageView ivSendLogo = vh.ivSendLogo;
        TextView tvSendName = vh.tvSendName;
        TextView tvSendTime = vh.tvSendTime;
        TextView tvSendMsg = vh.tvSendMsg;
        ImageView ivSendPicPic = vh.ivSendPicPic;
        ImageView ivSendPicPlay = vh.ivSendPicPlay;

        final General general = m_generals.get(iPosition);

        //默认隐藏
        ivSendPicPic.setOnClickListener(null);
        vh.rlSendPic.setVisibility(View.GONE);
    }

    /**
     * Binds one row into a possibly recycled holder. It shows one half of the layout, clears the
     * fields, fills the message, then resets the extras for that direction.
     */
    private void SetItem(int iPosition, ViewHolder vh)
    {
        final General general = m_generals.get(iPosition);

        int iDirection = general.getDirection();
        ImageView iv;
        TextView tvName, tvTime, tvMsg;
        // 1 is the receive direction, matching MSG_DIRECTION_RECV.
        if (iDirection == 1)
            //Recv
        {
            vh.rlSend.setVisibility(View.GONE);
            vh.rlRecv.setVisibility(View.VISIBLE);
            iv = vh.ivRecvLogo;
            tvName = vh.tvRecvName;
            tvTime = vh.tvRecvTime;
            tvMsg = vh.tvRecvMsg;
            iv = vh.ivRecvPicPic;
        }
        else
            //Send
        {
            vh.rlRecv.setVisibility(View.GONE);
            vh.rlSend.setVisibility(View.VISIBLE);
            iv = vh.ivSendLogo;
            tvName = vh.tvSendName;
            tvTime = vh.tvSendTime;
            tvMsg = vh.tvSendMsg;
            iv = vh.ivSendPicPic;
        }

        String sFromUser = general.m_clsMsgItem.sFromUser;

        tvName.setText("");

        tvTime.setText(general.m_clsMsgItem.sSendTime);

        // Must be cleared before parsing, because the parsers append text and icons. A recycled
        // view would otherwise pile up content from earlier rows.
        tvMsg.setBackground(null);
        tvMsg.setText("");

        setupView_ParseMsg(iPosition, tvMsg);

        if (iDirection == 1)
        {
            SetItem_Recv(iPosition, vh);
        }
        else
        {
            SetItem_Send(iPosition, vh);
        }
    }

    /**
     * Toggles playback for the tapped audio row. Only one clip plays at a time, and the adapter is
     * refreshed after either branch to swap the play and stop icons.
     */
    public class CMediaControlListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            General general = m_generals.get(iPosition);
            if (general.bPlaying == true)
            {
                //停止
                general.bPlaying = false;
                // Stopping clears the tracked row, but m_iPlayingAudioPosition keeps its value.
                m_clsPlayAudio.Stop();
                m_iPrevPlayingAudioPosition = -1;
            }
            else
            {
                //开始
                general.bPlaying = true;
                m_iPlayingAudioPosition = iPosition;
                // If another row is still flagged as playing, its clip is stopped and its flag
                // cleared before the new one starts.
                if ((m_iPrevPlayingAudioPosition != -1) && (m_generals.get(m_iPrevPlayingAudioPosition).bPlaying == true))
                {
                    //正在播放另一个
                    m_clsPlayAudio.Stop();
                    m_generals.get(m_iPrevPlayingAudioPosition).bPlaying = false;
                }
                m_iPrevPlayingAudioPosition = m_iPlayingAudioPosition;

                // Sets the remaining time to zero until OnStart resets m_iPlayTimeMS to 0 with the
                // real duration.
                general.m_iPlayTimeMS = general.m_iTotalTimeMS;
                m_clsPlayAudio.Play(general.m_clsMsgItem.sContent, m_infPlayAudio);
            }
            m_GeneralAdapt.notifyDataSetChanged();
        }
    }

    /**
     * Reads sContent as ";"-separated numbers and opens CActivityShowShow with the first as
     * MatchID and the third as ContestID. Content with fewer than three fields is ignored, and a
     * non-numeric field makes Integer.valueOf throw.
     */
    public class CPlayClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            General general = m_generals.get(iPosition);
            String[] sIDArray = general.m_clsMsgItem.sContent.split(";");

            if (sIDArray.length < 3)
            {
                return;
            }

            int iMatchID = Integer.valueOf(sIDArray[0]);
            int iForecastID = Integer.valueOf(sIDArray[1]);
            int iContestID = Integer.valueOf(sIDArray[2]);

            Intent intent = new Intent();
            intent.putExtra("MatchID", iMatchID);
            intent.putExtra("ContestID", iContestID);
            intent.setClass(m_Context, CActivityShowShow.class);
            CBase.m_context.startActivity(intent);
            return;
        }
    }

    /**
     * Per-row state: a private copy of the message, its direction, and the playback fields that
     * AudioMsgView reads and the play callbacks write.
     */
    public class General
    {
        CWeiXinMPMsgItem    m_clsMsgItem    = new CWeiXinMPMsgItem();
        int                 m_iDirection;
        boolean             bPlaying        = false;
        int                 m_iTotalTimeMS;
        int                 m_iPlayTimeMS;

        public General(CWeiXinMPMsgItem clsMsgItem, int iDirection)
        {
            CopyMsgItem(clsMsgItem, m_clsMsgItem);
            m_iDirection = iDirection;
            m_iTotalTimeMS = 0;
            m_iPlayTimeMS = 0;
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
     * Copies the fields one by one into an existing item. Reference-typed fields end up pointing
     * at the same objects as the source.
     */
    public void CopyMsgItem(CWeiXinMPMsgItem clsInMsgItem, CWeiXinMPMsgItem clsOutMsgItem)
    {
        clsOutMsgItem.iMsgID = clsInMsgItem.iMsgID;
        clsOutMsgItem.sSendTime = clsInMsgItem.sSendTime;
        clsOutMsgItem.iMsgType = clsInMsgItem.iMsgType;
        clsOutMsgItem.sContent = clsInMsgItem.sContent;
        clsOutMsgItem.iNewTotal = clsInMsgItem.iNewTotal;
        clsOutMsgItem.iMsgState = clsInMsgItem.iMsgState;

        clsOutMsgItem.btFileData = clsInMsgItem.btFileData;
        clsOutMsgItem.iFileLen = clsInMsgItem.iFileLen;
        clsOutMsgItem.iWeiXinMPID = clsInMsgItem.iWeiXinMPID;
        clsOutMsgItem.sFromUser = clsInMsgItem.sFromUser;
        clsOutMsgItem.sToUser = clsInMsgItem.sToUser;
        clsOutMsgItem.sSendTime = clsInMsgItem.sSendTime;
    }

    /**
     * Opens the image viewer for the tapped picture row, using the position stored in the view's
     * tag.
     */
    public class CMsgClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);
            StartImageView(iPosition);
        }
    }

    /**
     * Adapter over m_generals. It holds no rows of its own, so every change to the list needs
     * notifyDataSetChanged to show.
     */
    class GeneralAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return m_generals.size();
        }

        /**
         * Removes by index and redraws. Rows after it shift down one position, so tags set on
         * older views are stale until the redraw rebinds them.
         */
        public void remove(int position)
        {
            m_generals.remove(position);
            notifyDataSetChanged(); //此处要更新adapter
        }

        @Override
        public General getItem(int position)
        {
            return m_generals.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Returns the row's direction, 0 or 1, as the view type.
         */
        @Override
        public int getItemViewType(int position)
        {
            return m_generals.get(position).getDirection();

        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            ViewHolder vh;

            // Inflates the layout and looks up every child once, keeping them in a ViewHolder
            // stored as the view's tag.
            if (convertView == null)
            {
                view = LayoutInflater.from(m_Context).inflate(R.layout.item_chat, null);

                vh = new ViewHolder();

                //其他信息
                vh.view = view;

                //接收到的消息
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

                //发出去的消息
                vh.rlSend = (RelativeLayout) view.findViewById(R.id.rlChatItemSend);
                vh.ivSendLogo = (ImageView) view.findViewById(R.id.ivChatItemSendLogo);
                vh.tvSendName = (TextView) view.findViewById(R.id.tvChatItemSendName);
                vh.tvSendTime = (TextView) view.findViewById(R.id.tvChatItemSendMsgTime);
                vh.tvSendMsg = (TextView) view.findViewById(R.id.tvChatItemSendMsgMsg);
                vh.rlSendPic = (RelativeLayout) view.findViewById(R.id.rlChatItemSendMsgPicture);
                vh.ivSendPicPic = (ImageView) view.findViewById(R.id.ivChatItemSendMsgPicturePic);
                vh.ivSendPicPlay = (ImageView) view.findViewById(R.id.ivChatItemSendMsgPicturePlay);

                view.setTag(vh);
            }
            else
            {
                view = convertView;

                // A recycled row reuses its stored holder instead of looking up children again.
                vh = (ViewHolder) view.getTag();
            }

            // Every view, new or recycled, is fully rebound for this position.
            SetItem(position, vh);

            return view;
        }
    }

    /**
     * Cached child views of one row layout. The layout holds both the receive and send halves, and
     * SetItem shows only one of them.
     */
    public class ViewHolder
    {
        //其他信息
        public View         view;

        //接收到的消息
        public RelativeLayout rlRecv;
        public LinearLayout llRecvBtn;
        public RelativeLayout rlRecvBtnAccept;
        public RelativeLayout rlRecvBtnReject;
        public TextView     tvRecvAccept;
        public TextView     tvRecvReject;
        public ImageView    ivRecvLogo;
        public TextView     tvRecvName;
        public TextView     tvRecvTime;
        public TextView     tvRecvMsg;
        public RelativeLayout rlRecvPic;
        public ImageView    ivRecvPicPic;
        public ImageView    ivRecvPicPlay;

        //发出去的消息
        public RelativeLayout rlSend;
        public ImageView    ivSendLogo;
        public TextView     tvSendName;
        public TextView     tvSendTime;
        public TextView     tvSendMsg;
        public RelativeLayout rlSendPic;
        public ImageView    ivSendPicPic;
        public ImageView    ivSendPicPlay;
    }
}
