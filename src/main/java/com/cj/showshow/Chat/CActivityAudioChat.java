/*
 * Runs a one-to-one voice call screen with a friend, either placing the call (audio_chat_type 0)
 * or answering one (1). onCreate reads the friend from the intent and binds to CMsgService so
 * call-control messages reach Handle_Msg. For an outgoing call it also sends an audio request, and
 * a looping dial tone plays until the call is accepted, rejected or closed, or the user leaves.
 * Once linked, StartAudio opens the media link and starts CAudioSource encoding, whose callback
 * forwards each captured frame through SendAudioMediaData. m_iState moves from dialing to linking,
 * reject or close, and decides what onBtnReturn sends to the peer and what onDestroy tears down.
 */
package com.cj.showshow.Chat;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CAudioSource;
import com.cj.showshow.CAudioVideoSource;
import com.cj.showshow.CMsgService;
import com.cj.showshow.IAudioSource;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IRecvFile;
import com.cj.showshowcommon.ISendFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CActivityAudioChat extends AppCompatActivity {
    /**
     * Static flag set true in onCreate and false in onDestroy, so other code can tell whether a
     * call screen is up.
     */
    public static boolean bRunning = false;
    private CMsgService         m_clsMsgService;
    private ServiceConnection   m_ServiceConn;
    private Context             m_Context;

    private boolean             m_bWait = true;
    private int                 m_iWaitTimes = 0;

    //audio
    private CAudioSource        m_clsAudioSource;
    /**
     * Callback handed to m_clsAudioSource in InterfaceInit; each encoded frame it receives is sent
     * to the friend.
     */
    IAudioSource                m_infAudioSource;
    boolean                     m_bPlayingAudio = true;


    private int                 m_iScrnWidth;
    private int                 m_iScrnHeight;
    private RelativeLayout      m_rlTopBar;


    /**
     * Stays null until the service connects; onDestroy only unregisters it when the service object
     * exists.
     */
    private IMsgNotify m_IMsgNotify = null;

    private boolean             m_bMaxMyView = false;

    private boolean             m_bFriendCloseAudioChat = false;
    /**
     * Read from the "audio_chat_type" extra; besides the buttons shown, it picks whether leaving
     * before the link sends a close or a reject message.
     */
    int                         m_iAudioChatType = 0;//0: 呼出, 1: 呼入

    private MediaPlayer         m_MediaPlayer = null;

    int                         m_iFriendID;
    int                         m_iFriendType;
    String                      m_sFriendName;

    private ISendFile           m_ISendFile = null;
    private IRecvFile           m_IRecvFile = null;

    /**
     * Reset to 6 seconds each time onBtnEmpty shows the top bar again.
     */
    private int                 m_iShowTopBarTimeS = 6;

    private RelativeLayout      m_rlAudioChat = null;
    private RelativeLayout      m_rlAudioChatBtnAgree = null;
    private RelativeLayout      m_rlAudioChatBtnReject = null;
    private TextView            m_tvAudioChatReject = null;
    private TextView            m_tvAudioChatStateLab = null;
    private TextView            m_tvAudioChatState = null;

    private final int           STATE_DIALING = 0;
    private final int           STATE_LINKING = 1;
    private final int           STATE_REJECT = 2;
    private final int           STATE_CLOSE = 3;
    /**
     * Both call directions start in STATE_DIALING; only onBtnAudioAgree and an accept message in
     * Handle_Msg move it to STATE_LINKING.
     */
    private int                 m_iState = STATE_DIALING;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which is why it comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_audiochat);

        bRunning = true;
        CBase.Init(this, getResources(), false);
        m_iScrnWidth    = CBase.m_iScrnWidth;
        m_iScrnHeight   = CBase.m_iScrnHeight;

        // If the height CBase recorded exceeds the display height from ValidScrnHeight (for
        // example 2340 against 2200 when system bars take space), fullscreen is dropped and the
        // status bar gets a fixed opaque color.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setStatusBarColor(0xFF079946);
        }

        m_Context = this;

        Intent clsIntent = getIntent();
        m_iFriendType = clsIntent.getIntExtra("friend_type", 0);
        m_iFriendID = clsIntent.getIntExtra("friend_id", 0);
        m_sFriendName = clsIntent.getStringExtra("friend_name");
        // The local friends table wins over the intent's name; for an unknown friend the
        // placeholder "-/-" is shown and the friend's data is requested from the server.
        CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(m_iFriendID);
        if (clsFriendItem != null) {
            m_sFriendName = clsFriendItem.sFriendName;
        } else {
            m_sFriendName = "-/-";
            CNETHelper.Friend_GetCmd(CNETHelper.m_iID, m_iFriendID);
        }
        m_iAudioChatType = clsIntent.getIntExtra("audio_chat_type", 0);

        // Binding completes asynchronously, so messages that arrive before onServiceConnected do
        // not reach Handle_Msg.
        StartMsgService();

        // The audio source must exist before InterfaceInit, which registers the frame callback on
        // it.
        m_clsAudioSource = new CAudioSource();
        m_clsAudioSource.EchoCancelEnable();

        m_rlTopBar = (RelativeLayout) findViewById(R.id.rlAudioChatBackBar);
        InterfaceInit();

        m_rlAudioChat = (RelativeLayout) findViewById(R.id.rlAudioChatCtrl);
        m_rlAudioChatBtnAgree = (RelativeLayout) findViewById(R.id.rlAudioChatCtrlButtonAgree);
        m_rlAudioChatBtnReject= (RelativeLayout) findViewById(R.id.rlAudioChatCtrlButtonReject);
        m_tvAudioChatStateLab = (TextView) findViewById(R.id.tvAudioChatCtrlStateLab);
        m_tvAudioChatState = (TextView) findViewById(R.id.tvAudioChatCtrlState);
        m_tvAudioChatReject = (TextView) findViewById(R.id.tvAudioChatCtrlReject);
        // An incoming call shows the caller's name with both buttons; an outgoing one hides the
        // agree button, relabels reject as close and sends the call request at once.
        if (m_iAudioChatType == 1) {
            m_tvAudioChatStateLab.setText("(" + m_sFriendName + ")" + "在呼叫你");
        } else {
            m_rlAudioChatBtnAgree.setVisibility(View.INVISIBLE);
            m_tvAudioChatStateLab.setText("正在呼叫对方");
            m_tvAudioChatReject.setText("关闭");
            String sTime = CBase.GetCurrentTime();
            CNETHelper.SendMsgCmd(CNETHelper.m_iID,
            CMsgItem.MSG_SENDER_TYPE_FRIEND,
            sTime,
            CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_REQUEST,
            "请求对方通话",
            m_iFriendID);
        }
        // The dial tone plays in both directions until some path calls Dial_Stop.
        Dial_Play();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-initialises CBase each time the activity becomes visible again.
        CBase.Init(this, getResources(), false);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop audio capture, unregister the message callback, then unbind the
        // service.
        if (m_clsAudioSource != null) {
            m_clsAudioSource.Stop();
            m_clsAudioSource = null;
        }
        if (m_clsMsgService != null) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);
        bRunning = false;
        // Only the dialing state can still have a tone playing; every other state was reached
        // through a Dial_Stop call.
        if (m_iState == STATE_DIALING) {
            Dial_Stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through onBtnReturn so the peer still gets a close or reject message.
        onBtnReturn(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(CActivityAudioChat.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(CActivityAudioChat.this, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Returns the default display's height in pixels from Display.getSize, which can be smaller
     * than the full panel height when system decorations take space.
     */
    public int ValidScrnHeight() {
        Display dpy     = getWindowManager().getDefaultDisplay();
        Point   size    = new Point();
        dpy.getSize(size);
        return size.y;
    }

    /**
     * The missing permissions are asked for in one request with code 0x19.
     */
    private void GetRight() {
        // Only permissions not yet granted are collected; when none are missing no request is
        // made.
        List<String> lsPerm = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            lsPerm.add(Manifest.permission.RECORD_AUDIO);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            lsPerm.add(Manifest.permission.CAMERA);
        }
        if (!lsPerm.isEmpty())
            ActivityCompat.requestPermissions(this, lsPerm.toArray(new String[0]), 0x19);
    }

    public void onBtnAudioAgree(View v) {
        // Only a call still dialing can be accepted, so repeated taps after linking do nothing.
        if (m_iState != STATE_DIALING) {
            return;
        }
        m_iState = STATE_LINKING;

        m_tvAudioChatStateLab.setText("正在通话中");
        m_tvAudioChatReject.setText("关闭");
        m_rlAudioChatBtnAgree.setVisibility(View.INVISIBLE);

        // The tone is stopped before the accept message goes out and audio starts.
        Dial_Stop();
        String sTime = CBase.GetCurrentTime();
        CNETHelper.SendMsgCmd(CNETHelper.m_iID,
                CMsgItem.MSG_SENDER_TYPE_FRIEND,
                sTime,
                CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_ACCEPT,
                "同意对方语音通话请求",
                m_iFriendID);
        StartAudio();
    }
    public void onBtnAudioReject(View v) {
        onBtnReturn(null);
    }

    /**
     * Opens the media link first and only then starts capture and encoding, which begins the
     * OnAudioData callbacks; 11 is the same value SendAudioMediaData passes.
     */
    private void StartAudio() {
        CNETHelper.MediaNetChatCreate(null, 11, CNETHelper.m_iID, m_iFriendID,
                720, 1280,
                8, CAudioVideoSource.m_iSampleFreq, 2);   //建立媒体链接
        m_clsAudioSource.Start(false);
        m_clsAudioSource.bRunning = true;
        m_clsAudioSource.StartEncoding();
    }

    private void InterfaceInit() {
        m_infAudioSource = new IAudioSource() {
            // Frame counter owned by this callback: frames are numbered 0, 1, 2 and so on for the
            // life of the activity.
            int                 iAudioFrmID = 0;
            @Override
            public void OnAudioData(byte[] btDataArray, int iVolume) {
                SendAudioMediaData(btDataArray, btDataArray.length, iAudioFrmID);
                iAudioFrmID ++;
            }

            @Override
            public void OnFinished() {
            }
        };
        m_clsAudioSource.SetCallbackInterface(m_infAudioSource);

        //file
        m_ISendFile = new ISendFile() {
            @Override
            public void OnEvent(CSendFileItem clsSendFileItem) {

            }
        };

        m_IRecvFile = new IRecvFile() {
            @Override
            public void OnEvent(CRecvFileItem clsRecvFileItem) {

            }
        };
    }


    private void StartMsgService() {
        //Message

        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName arg0) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // 返回一个MsgService对象
                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 2);
            }
        };

        // 通过bindService启动Service
        Intent serviceIntent = new Intent(this, CMsgService.class);
        boolean bRet = bindService(serviceIntent, m_ServiceConn, BIND_AUTO_CREATE);
        // On a failed bind only a toast is shown; the screen stays open without incoming call
        // messages.
        if (!bRet) {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }
    private void SendAcceptMsg() {
        String sTime = CBase.GetCurrentTime();
        // The concatenation yields the info text "mediatype=0 width=1280height=720", sent with the
        // friend's type as sender type.
        String sInfo = "mediatype=0 width=1280" + "height=720";
        CNETHelper.SendMsg(CNETHelper.m_iID,
                m_iFriendType,
                sTime,
                CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_ACCEPT,
                sInfo,
                m_iFriendID);
    }
    /**
     * Only COMM_CMDID_MSG items are acted on; an incoming request is ignored here because this
     * screen is already the call, and other message types are read but dropped.
     */
    public void Handle_Msg(CMsgItem clsMsgItem) {
        if (clsMsgItem.iCmdID == CMsgItem.COMM_CMDID_MSG) {
            switch (clsMsgItem.iMsgType) {
                case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_REQUEST:
                    break;
                case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_ACCEPT:
                    // Accept from the peer: stop the tone, mark the call linked and start sending
                    // audio.
                    Dial_Stop();
                    m_tvAudioChatStateLab.setText("正在通话中");
                    m_iState = STATE_LINKING;
                    StartAudio();
                    break;
                case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_REJECT:
                    Dial_Stop();
                    m_tvAudioChatStateLab.setText("对方拒绝通话");
                    m_iState = STATE_REJECT;
                    break;
                case CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_CLOSE:
                    Dial_Stop();
                    m_tvAudioChatStateLab.setText("对方关闭通话");
                    // Media resources exist only after linking, so a close during dialing just
                    // stops the tone and marks the call closed.
                    if (m_iState == STATE_LINKING) {
                        m_clsAudioSource.StopEncoding();
                        CNETHelper.MediaNetChatClose();
                    }
                    m_iState = STATE_CLOSE;
                    break;
                default: {
                    String sMsg = clsMsgItem.sMsg;
                    break;
                }
            }
        }
    }

    private void SendAudioMediaData(byte[] btDataArray, int iBytes, int iFrmID) {
        String sTime = CBase.GetCurrentTime();
        // For frame 5 with 320 bytes the info text is "frm5=320"; the byte count sent is the array
        // length.
        String sInfo = "frm" + iFrmID + "=" + btDataArray.length;
        CNETHelper.SendMediaData(CNETHelper.m_iID,
                1,
                sTime,
                11,
                sInfo,
                m_iFriendID,
                btDataArray, btDataArray.length,
                iFrmID);
    }


    public void onBtnReturn(View v) {
        String sTime = CBase.GetCurrentTime();
        // When linked, the media link is closed, encoding stops and a close message is sent with
        // the friend's type as sender type.
        if (m_iState == STATE_LINKING) {
            CNETHelper.MediaNetChatClose();
            m_clsAudioSource.StopEncoding();
            m_clsAudioSource.bRunning = false;
            CNETHelper.SendMsg(CNETHelper.m_iID,
                    m_iFriendType,
                    sTime,
                    CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_CLOSE,
                    "关闭通话",
                    m_iFriendID);
        } else {
            // Before linking the tone stops; a caller withdraws its request with a close message
            // and a callee declines with a reject message.
            Dial_Stop();
            if (m_iAudioChatType == 0) {
                CNETHelper.SendMsgCmd(CNETHelper.m_iID,
                        CMsgItem.MSG_SENDER_TYPE_FRIEND,
                        sTime,
                        CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_CLOSE,
                        "关闭语音通话请求",
                        m_iFriendID);
                m_iState = STATE_CLOSE;
            } else if (m_iAudioChatType == 1) {
                CNETHelper.SendMsgCmd(CNETHelper.m_iID,
                        CMsgItem.MSG_SENDER_TYPE_FRIEND,
                        sTime,
                        CMsgItem.MSG_TYPE_MEDIACHAT_AUDIO_REJECT,
                        "拒绝对方语音通话请求",
                        m_iFriendID);
                m_iState = STATE_REJECT;
            }
        }
        // Every path ends the activity, so onDestroy runs the rest of the teardown.
        finish();
    }

    public void onBtnEmpty(View v) {
        // Shows the top bar again and restarts its 6-second display time.
        m_rlTopBar.setVisibility(View.VISIBLE);
        m_iShowTopBarTimeS = 6;
    }

    private void Dial_Play() {
        // Any player already running is stopped and released first, so two tones never overlap.
        if (m_MediaPlayer != null) {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }

        try {
            m_MediaPlayer = new MediaPlayer();
            // The raw dial resource is read through an AssetFileDescriptor; the descriptor may be
            // closed once setDataSource has returned.
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.dial);
            m_MediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // Looping keeps the tone going until Dial_Stop; if loading throws IOException the call
            // goes on silently without a tone.
            m_MediaPlayer.setLooping(true);
            m_MediaPlayer.prepare();
            m_MediaPlayer.start();
            m_MediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                }
            });
        } catch (IOException e) {
        }
    }
    private void Dial_Stop() {
        // With no player this does nothing, so each end path can call it without checking state.
        if (m_MediaPlayer != null) {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
    }
}
