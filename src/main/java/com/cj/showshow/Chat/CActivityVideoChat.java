/*
 * Runs a one-to-one video call screen whose state only moves forward, from dialing to linking or
 * closed. onCreate reads the friend and the call direction from the intent. It wires the capture
 * source's audio and video callbacks to SendMediaData, binds the message service and starts the
 * looping dial tone; for an outgoing call it also sends the request. After that, Handle_Msg (fed
 * by the service listener) and the agree and return buttons drive m_iState. StartVideo and
 * StopVideo pair the media link with capture encoding, and onDestroy undoes what onCreate started.
 */
package com.cj.showshow.Chat;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CAudioVideoSource;
import com.cj.showshow.CMsgService;
import com.cj.showshow.ICamera;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;

import java.io.IOException;

/**
 * One-to-one video call, as CActivityAudioChat is for voice: m_iVideoChatType 0 calls out, 1
 * answers. Message types: 6 request, 7 accept, 8 reject, 9 close. While linked, CAudioVideoSource
 * sends camera (12) and microphone (11) frames and the media link shows the peer.
 */
public class CActivityVideoChat extends AppCompatActivity {
    /**
     * Set by the starter (CRecvMsg2DB) and in onCreate, cleared in onDestroy, so only one call
     * screen is opened at a time.
     */
    public static boolean bRunning = false;
    private CMsgService m_clsMsgService;
    private ServiceConnection m_ServiceConn;
    private IMsgNotify m_IMsgNotify = null;
    private CAudioVideoSource m_clsAudioVideoSource;
    private MediaPlayer m_MediaPlayer = null;

    int m_iVideoChatType = 0;//0: 呼出, 1: 呼入
    int m_iFriendID;
    int m_iFriendType;
    String m_sFriendName;

    private RelativeLayout m_rlBtnAgree;
    private TextView m_tvStateLab;
    private TextView m_tvReject;

    /**
     * Nothing sets m_iState back to STATE_DIALING, so once linked or closed the agree button is
     * inert and back or return sends nothing more.
     */
    private final int STATE_DIALING = 0;
    private final int STATE_LINKING = 1;
    private final int STATE_CLOSE = 2;
    private int m_iState = STATE_DIALING;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videochat);

        bRunning = true;
        CBase.Init(this, getResources(), false);

        Intent clsIntent = getIntent();
        m_iFriendType = clsIntent.getIntExtra("friend_type", 0);
        m_iFriendID = clsIntent.getIntExtra("friend_id", 0);
        m_iVideoChatType = clsIntent.getIntExtra("video_chat_type", 0);
        // A friend missing from the local database gets the placeholder name "-/-" and a fetch
        // command; nothing in this class later refreshes the label with the real name.
        CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(m_iFriendID);
        if (clsFriendItem != null) {
            m_sFriendName = clsFriendItem.sFriendName;
        } else {
            m_sFriendName = "-/-";
            CNETHelper.Friend_GetCmd(CNETHelper.m_iID, m_iFriendID);
        }

        m_clsAudioVideoSource = new CAudioVideoSource();
        m_clsAudioVideoSource.SetCallbackInterface(new ICamera() {
            // Audio and video frames are numbered separately from 0, one step per callback, so the
            // first video frame is 0 even after many audio frames.
            int iAudioFrmID = 0;
            int iVideoFrmID = 0;

            public void OnAudioData(byte[] btData, int iLen) {
                SendMediaData(11, btData, iLen, iAudioFrmID++);
            }

            public void OnVideoData(byte[] btData, int iLen) {
                SendMediaData(12, btData, iLen, iVideoFrmID++);
            }

            public void OnFinished() {
            }
        });
        // The local preview surface is handed over here, before StartVideo calls Start on the
        // source.
        m_clsAudioVideoSource.SetSurfaceHolder(((SurfaceView) findViewById(R.id.svVideoChatLocal)).getHolder());

        m_rlBtnAgree = (RelativeLayout) findViewById(R.id.rlVideoChatCtrlButtonAgree);
        m_tvStateLab = (TextView) findViewById(R.id.tvVideoChatCtrlStateLab);
        m_tvReject = (TextView) findViewById(R.id.tvVideoChatCtrlReject);

        // The permission request is asynchronous, so onCreate goes on and the call can begin
        // before the user has answered it.
        GetRight();
        // Binding completes later, so Handle_Msg sees no messages until onServiceConnected has
        // registered the listener.
        StartMsgService();

        if (m_iVideoChatType == 1) {
            m_tvStateLab.setText("(" + m_sFriendName + ")" + "请求视频聊天");
        } else {
            m_rlBtnAgree.setVisibility(View.INVISIBLE);
            m_tvStateLab.setText("正在呼叫对方");
            m_tvReject.setText("关闭");
            // The request carries this side's capture frame rate and sample frequency along with
            // the friend id.
            CNETHelper.SendMediaChatRequest(CNETHelper.m_iID, 1, CBase.GetCurrentTime(), 6, "请求视频聊天",
                    m_iFriendID, m_clsAudioVideoSource.m_iFrmRate, CAudioVideoSource.m_iSampleFreq);
        }
        // The tone plays in both directions and loops until an answer, a reject, a close or
        // onDestroy stops it.
        Dial_Play();
    }

    @Override
    protected void onDestroy() {
        // Only a linked call has a media link and encoding to close; the capture source is stopped
        // in every state.
        if (m_iState == STATE_LINKING) {
            StopVideo();
        }
        m_clsAudioVideoSource.Stop();
        // The service is null if it never connected, and then there is no listener to remove.
        if (m_clsMsgService != null) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);
        Dial_Stop();
        bRunning = false;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through onBtnReturn so the peer is told, instead of the screen just
        // closing.
        onBtnReturn(null);
    }

    private void GetRight() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 0x19);
        }
    }

    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName arg0) {
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                // The listener registered here is the one onDestroy removes.
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 2);
            }
        };
        Intent serviceIntent = new Intent(this, CMsgService.class);
        if (!bindService(serviceIntent, m_ServiceConn, BIND_AUTO_CREATE)) {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only this friend's answers to the call count.
     */
    public void Handle_Msg(CMsgItem clsMsgItem) {
        // Messages are ignored unless the command is COMM_CMDID_MSG and the sender is the friend
        // on this call.
        if (clsMsgItem.iCmdID != CMsgItem.COMM_CMDID_MSG || clsMsgItem.iSenderID != m_iFriendID) {
            return;
        }
        switch (clsMsgItem.iMsgType) {
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_ACCEPT:
                Dial_Stop();
                StartVideo();
                break;
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REJECT:
                Dial_Stop();
                m_tvStateLab.setText("对方拒绝视频聊天");
                m_iState = STATE_CLOSE;
                break;
            case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_CLOSE:
                Dial_Stop();
                m_tvStateLab.setText("对方关闭视频聊天");
                // A close that arrives while still dialing only stops the tone and marks the call
                // closed.
                if (m_iState == STATE_LINKING) {
                    StopVideo();
                }
                m_iState = STATE_CLOSE;
                break;
        }
    }

    public void onBtnVideoAgree(View v) {
        // Once accepted, rejected or closed, a second tap returns here, so no second accept is
        // sent.
        if (m_iState != STATE_DIALING) {
            return;
        }
        Dial_Stop();
        m_rlBtnAgree.setVisibility(View.INVISIBLE);
        m_tvReject.setText("关闭");
        // The accept carries a fixed media description string, not the source's actual width and
        // height.
        CNETHelper.SendMsgCmd(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_FRIEND, CBase.GetCurrentTime(), CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_ACCEPT, "mediatype=0 width=1280 height=720", m_iFriendID);
        StartVideo();
    }

    public void onBtnVideoReject(View v) {
        onBtnReturn(null);
    }

    public void onBtnCameraSwitch(View v) {
        m_clsAudioVideoSource.SwitchCamera();
    }

    /**
     * The media link shows the peer in the large view; the own camera is previewed in the small
     * one and encoded while linked.
     */
    private void StartVideo() {
        m_iState = STATE_LINKING;
        m_tvStateLab.setText("正在视频聊天");
        // The peer's stream is drawn on the remote surface. Local size, frame rate and sample
        // frequency come from the capture source, so StartVideo needs m_clsAudioVideoSource
        // already built.
        CNETHelper.MediaNetChatCreate(((SurfaceView) findViewById(R.id.svVideoChatRemote)).getHolder().getSurface(), 10,
                CNETHelper.m_iID, m_iFriendID, m_clsAudioVideoSource.m_width, m_clsAudioVideoSource.m_height,
                m_clsAudioVideoSource.m_iFrmRate, CAudioVideoSource.m_iSampleFreq, 2);
        // Encoding, and with it the frame callbacks, start only if Start succeeds; otherwise the
        // link stays open and no frames are sent.
        if (m_clsAudioVideoSource.Start()) {
            m_clsAudioVideoSource.bRunning = true;
            m_clsAudioVideoSource.StartEncoding();
        }
    }

    /**
     * Reverses StartVideo; the source itself is left for onDestroy to stop.
     */
    private void StopVideo() {
        CNETHelper.MediaNetChatClose();
        m_clsAudioVideoSource.StopEncoding();
        m_clsAudioVideoSource.bRunning = false;
    }

    private void SendMediaData(int iMsgType, byte[] btData, int iLen, int iFrmID) {
        // The text field records frame id and length, so frame 5 of 1200 bytes is sent as
        // "frm5=1200".
        CNETHelper.SendMediaData(CNETHelper.m_iID, 1, CBase.GetCurrentTime(), iMsgType, "frm" + iFrmID + "=" + iLen,
                m_iFriendID, btData, iLen, iFrmID);
    }

    /**
     * Linked or calling out: the call is closed (9). An unanswered incoming call is rejected (8).
     */
    public void onBtnReturn(View v) {
        // One timestamp is taken and used for whichever message this branch sends.
        String sTime = CBase.GetCurrentTime();
        if (m_iState == STATE_LINKING) {
            StopVideo();
            m_iState = STATE_CLOSE;
            // A linked close is sent with m_iFriendType, while the dialing close always passes 1.
            CNETHelper.SendMediaChatClose(CNETHelper.m_iID, m_iFriendType, sTime, 9, "关闭视频聊天", m_iFriendID);
        } else if (m_iState == STATE_DIALING) {
            // An outgoing call still dialing is withdrawn with a close, but an incoming one is
            // rejected so the caller sees a refusal.
            if (m_iVideoChatType == 0) {
                CNETHelper.SendMediaChatClose(CNETHelper.m_iID, 1, sTime, 9, "关闭视频聊天请求", m_iFriendID);
            } else {
                CNETHelper.SendMsgCmd(CNETHelper.m_iID, CMsgItem.MSG_SENDER_TYPE_FRIEND, sTime, CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REJECT, "拒绝视频聊天请求", m_iFriendID);
            }
            m_iState = STATE_CLOSE;
        }
        // finish runs in every state, including STATE_CLOSE, where nothing is sent.
        finish();
    }

    private void Dial_Play() {
        // If the raw resource cannot be read or prepared, the IOException is dropped and the call
        // goes on without a tone.
        try {
            m_MediaPlayer = new MediaPlayer();
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.dial);
            m_MediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource has returned.
            afd.close();
            m_MediaPlayer.setLooping(true);
            m_MediaPlayer.prepare();
            m_MediaPlayer.start();
        } catch (IOException e) {
        }
    }

    private void Dial_Stop() {
        // Clearing the field makes repeated calls do nothing; the tone is stopped from Handle_Msg,
        // onBtnVideoAgree and onDestroy.
        if (m_MediaPlayer != null) {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
    }
}
