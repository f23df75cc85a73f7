/*
 * Binds to CMsgService on creation, registers a listener once the service connects, and then asks
 * for the state of the room whose ID is the signed-in user's ID; the reply is shown as text. The
 * open button starts CActivityLiveRoom with that ID and finishes this screen with a result code.
 * The home button sets the shared CBase.m_bReturnToMain flag, which onStart also checks, so this
 * screen closes itself when the flag was set elsewhere. onDestroy removes the listener and
 * unbinds.
 */
package com.cj.showshow.FrdMsg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CMsgService;
import com.cj.showshow.Chat.CActivityLiveRoom;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CLiveRoomItem1;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;

/**
 * Opens the user's own live room, as CActivityNewGroup creates a group. A live room's ID is its
 * owner's user ID, so the room is asked for its state (reply 12584) and started as owner in
 * CActivityLiveRoom.
 */
public class CActivityNewLiveRoom extends AppCompatActivity {
    private ServiceConnection m_ServiceConn;
    private CMsgService m_clsMsgService = null;
    private IMsgNotify m_IMsgNotify = null;
    /**
     * Set only after CActivityLiveRoom has been started, and it selects the result code in
     * onBtnReturn.
     */
    private boolean m_bNewLiveRoomOK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_newliveroom);
        CBase.Init(this, getResources(), false);
        StartMsgService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeated on every start, so CBase is handed this activity again each time the screen
        // comes to the front.
        CBase.Init(this, getResources(), false);
        // While the flag is set, this screen closes as soon as it becomes visible again.
        if (CBase.m_bReturnToMain)
            onBtnReturn(null);
    }

    @Override
    protected void onDestroy() {
        // The service reference is set only in onServiceConnected, so it is still null if the
        // connection never came up.
        if (m_clsMsgService != null)
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast to CMsgService.MsgBinder assumes the binder comes from the in-process
                // service bound below.
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
                // Asked only now, so the reply cannot arrive before the listener exists.
                CNETHelper.LiveRoom_GetStateCmd(CNETHelper.m_iID);
            }
        };
        Intent svcIntent = new Intent(this, CMsgService.class);
        if (!bindService(svcIntent, m_ServiceConn, Context.BIND_AUTO_CREATE))
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Every message the service delivers to this listener arrives here, and all command IDs other
     * than the state reply are ignored. The cast assumes the state reply carries a CLiveRoomItem1.
     */
    public void Handle_Msg(CMsgItem clsMsgItem) {
        if (clsMsgItem.iCmdID == CMsgItem.COMM_CMDID_LIVEROOM_GET_STATE) {
            CLiveRoomItem1 clsLiveRoomItem = (CLiveRoomItem1) clsMsgItem.objItem;
            TextView tvState = (TextView) findViewById(R.id.tvNewLiveRoomState);
            // State 0 is offline, anything else live (as CActivityProductDetailView reads it).
            tvState.setText(clsLiveRoomItem.iState == 0 ? "直播间未开播" : "直播间正在直播");
        }
    }

    /**
     * Without CNETHelper.m_bLogin only a message is shown and the screen stays open. The room ID
     * passed is the user's own ID, so the user always enters their own room.
     */
    public void onBtnNewLiveRoom(View v) {
        if (!CNETHelper.m_bLogin) {
            CBase.ShowMsg("提示：请先登录!");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("LiveRoomID", CNETHelper.m_iID);
        intent.setClass(this, CActivityLiveRoom.class);
        startActivity(intent);
        // Set before onBtnReturn so that the finish reports result 0.
        m_bNewLiveRoomOK = true;
        onBtnReturn(null);
    }

    public void onBtnHome(View v) {
        // The flag is set before finishing, so screens that check it in onStart, like this one,
        // close too.
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    public void onBtnReturn(View v) {
        // Result 0 means the room was opened, 1 that it was not (as CActivityNewGroup reports).
        setResult(m_bNewLiveRoomOK ? 0 : 1, new Intent());
        finish();
    }
}
