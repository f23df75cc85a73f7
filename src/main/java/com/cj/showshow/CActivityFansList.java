/*
 * Shows the current user's fans as a list. It first fills the list from the fan IDs cached in the
 * local database, then binds to the message service and asks the server for the current fan list.
 * Handle_Msg merges the server's reply into m_generals, which backs the adapter. Each row looks up
 * the person's name and logo in the local friend, new-friend and group-member tables. If the
 * person is in none of them, the row asks the server for the profile and redraws when a profile or
 * a logo file arrives. Each row's button opens an input box that sends a friend request.
 */
package com.cj.showshow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IInputPopWindow;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityFansList extends AppCompatActivity{
    private int m_iScrnWidth ;
    private int m_iScrnHeight ;
    private ListView m_lvSearchResult ;
    /**
     * The 96 pixel value only holds until onCreate replaces it with dip2px of the 48 dp height.
     */
    private int m_iTopBarHeightDP = 48 ;
    private int m_iTopBarHeight = 96 ;
    ViewGroup.LayoutParams m_laParams ;
    ViewGroup.MarginLayoutParams m_mlpParams ;
    ViewGroup.LayoutParams m_laParamsTmp ;
    ViewGroup.MarginLayoutParams m_mlpParamsTmp ;
    /**
     * Backing list for GeneralAdapter; row N of the ListView draws m_generals.get(N), so every
     * change here must be followed by notifyDataSetChanged.
     */
    List<General> m_generals;
    private GeneralAdapter m_GeneralAdapt ;
    int[]  m_iFansIDList = null ;
    /**
     * A single listener is shared by all row buttons; it finds its row through the position stored
     * in the button's tag.
     */
    CBtnRequestClickListener m_clsBtnRequestClickListener = null ;

    //接收消息服务
    private CMsgService m_clsMsgService = null ;
    /**
     * Kept so that onDestroy can unregister the same callback object from the service.
     */
    private IMsgNotify m_IMsgNotify = null ;
    private ServiceConnection m_ServiceConn ;

    private ISendFile m_ISendFile = null ;
    /**
     * Created from onCreate with the no-argument Handler constructor, so it is bound to the main
     * looper and its handleMessage runs on the UI thread, where touching the adapter is allowed.
     */
    private Handler m_hRecvFile = null ;

    private IInputPopWindow m_IInputAddFriend = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
        setContentView(R.layout.activity_fanslist);

        //初始化资源，获取各种窗口边界
        CBase.Init(this, getResources(), false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // When the height CBase reports is larger than the usable height of the display,
        // fullscreen is cleared and the status bar is tinted instead.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setStatusBarColor( 0xFF079946 );
            //设置窗口的顶部区域背景颜色
        }

        // Must run before any row is drawn, because SetItem hands m_hRecvFile to the file receiver
        // and the row buttons open m_IInputAddFriend.
        InterfaceInit() ;
        m_iTopBarHeight = CBase.dip2px(m_iTopBarHeightDP);

        m_lvSearchResult = (ListView)findViewById(R.id.lvFansListResult) ;
        m_generals = new ArrayList<General>();
        m_GeneralAdapt = new GeneralAdapter();
        m_lvSearchResult.setAdapter(m_GeneralAdapt);
        m_clsBtnRequestClickListener = new CBtnRequestClickListener();

        // The cached fans are shown at once, so the list is not empty while the server reply is
        // pending.
        m_iFansIDList = CDBHelper.UserCareList_queryFans(CNETHelper.m_iID);
        if(m_iFansIDList!=null) {
            LoadSupporterList(m_iFansIDList);
        }

        StartMsgService();
        // The server answers with a COMM_CMDID_GET_USER_FANS_LIST message, which reaches
        // Handle_Msg only through the notifier registered in onServiceConnected.
        CNETHelper.GetFansListCmd(CNETHelper.m_iID);
    }

    @Override
    protected void onStart()    {
        super.onStart();
        // CBase is initialised again on every start so that its shared context and message box
        // refer to this activity when it comes back to the front.
        CBase.Init(this, getResources(), false);
        LinearLayout rlThis = (LinearLayout)findViewById(R.id.llFansList) ;
        CBase.SetMessageBoxView(rlThis);

        // If another screen has asked for a return to the main screen, this activity finishes as
        // soon as it becomes visible.
        if(CBase.m_bReturnToMain) onBtnReturn(null);
    }

    @Override
    protected void onDestroy() {
        // m_clsMsgService stays null when the service never connected, so the callback is removed
        // only if it was registered.
        if (m_clsMsgService != null) m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);
        super.onDestroy();
    }

    @Override
    public  void onBackPressed(){
        onBtnReturn(null) ;
    }

    /**
     * The height comes from Display.getSize, which can be less than the full screen height when
     * system bars take up space.
     */
    public int ValidScrnHeight(){
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return    point.y;   ///   有效高度
    }

    //获取权限
    private void GetRight(){
        // Both permissions use request code 25, and each is requested only if it is not yet
        // granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 第二个参数是一个字符串数组，里面是你需要申请的权限 可以设置申请多个权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    25);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 第二个参数是一个字符串数组，里面是你需要申请的权限 可以设置申请多个权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    25);
        }
    }

    private void InterfaceInit(){
        m_ISendFile =  new ISendFile(){
            @Override
            public void OnEvent(CSendFileItem clsSendFileItem) {
            }
        };

        m_hRecvFile = new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem = (CRecvFileItem)msg.obj;
                if (clsRecvFileItem==null) return ;
                // Partial progress is ignored. Only a finished file, where iRecvPos has reached
                // iFileSize, bumps every row's flag and redraws, so rows waiting on that logo find
                // it on disk.
                if (clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize ){
                    for (int i=0; i < m_generals.size() ; i++){
                        m_generals.get(i).iChangingFlag++;
                    }
                    m_GeneralAdapt.notifyDataSetChanged();
                }
            }
        };

        // Receives the text typed in the friend-request input box. Empty text is rejected with a
        // message. Otherwise the text is sent as a new-friend request with iMsgID as the last
        // argument, and a return value of 0 counts as success.
        m_IInputAddFriend = new IInputPopWindow(){
            @Override
            public void OnOK(int iMsgID, String sMsg) {
                int iRet ;
                if (sMsg.length() == 0){
                    CBase.ShowMsg("提示：输入不能为空!") ;
                    return;
                }

                // 17: 添加好友申请
                iRet = CNETHelper.SendMsg(CNETHelper.m_iID,CMsgItem.MSG_SENDER_TYPE_FRIEND,CBase.GetCurrentTime(),
                        CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST,sMsg, iMsgID) ;
                if(iRet==0) CBase.ShowMsg("提示：发送添加为好友申请成功") ;
                else CBase.ShowMsg("错误：发送添加为好友申请失败") ;
            }

            @Override
            public void OnCancel(int iParas) {
            }
        } ;
    }

    private void StartMsgService(){
        m_ServiceConn = new ServiceConnection(){
            @Override
            public void onServiceDisconnected(ComponentName name) {}

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The database name is set from the user ID before the notifier is registered, so
                // the DB lookups triggered by incoming messages use this user's database.
                CDBHelper.SetDBName(CNETHelper.m_iID);
                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();
                m_IMsgNotify  =  new IMsgNotify(){
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        } ;

        Intent intent = new Intent(this, CMsgService.class);
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        if(!bRet) Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fans reply: the first pass drops rows whose ID is missing from the server list and deletes
     * them from the local care list. --i makes up for the shift after remove. The second pass
     * appends server IDs not yet shown. Example: rows [3,5] and server list [5,7]; 3 is removed
     * and i steps back to 0, leaving [5]; 5 is found; 7 is not found and is appended, giving
     * [5,7].
     */
    public void Handle_Msg(CMsgItem clsMsgItem){
        switch(clsMsgItem.iCmdID){
            case CMsgItem.COMM_CMDID_GET_USER_FANS_LIST: // 粉丝列表
                CIDList clsIDList = (CIDList)clsMsgItem.objItem;
                for (int i=0 ;  i< m_generals.size(); i++){
                    int iFansID = m_generals.get(i).iID;
                    int j;
                    for(j=0;j<clsIDList.iTotal;j++) {
                        if (iFansID == clsIDList.iIDList[j]) break ;
                    }
                    if(j >= clsIDList.iTotal ){//搜不到,就删除
                        m_generals.remove(i);
                        CDBHelper.UserCareList_del(iFansID,CNETHelper.m_iID);
                        --i;
                    }
                }
                // The count is fixed after the removals, so only rows that existed before this
                // pass are searched. A server ID that appears twice would be appended twice. Newly
                // added IDs are not written to the database here.
                int iFansTotal = m_generals.size();
                for(int i = 0 ;  i< clsIDList.iTotal; i++) {
                    int j;
                    for(j = 0; j < iFansTotal;j++) {
                        General general = m_generals.get(j);
                        if(general.iID==clsIDList.iIDList[i]) break;
                    }
                    if(j >= iFansTotal ){//没找到,就添加上
                        CActivityFansList.General general = new CActivityFansList.General();
                        general.iID = clsIDList.iIDList[i];
                        m_generals.add(general);
                    }
                }
                m_GeneralAdapt.notifyDataSetChanged();
                break;

            case CMsgItem.COMM_CMDID_FRIEND_GET:
                // A profile has arrived. Any data change makes notifyDataSetChanged redraw the
                // visible rows, and SetItem then queries the database again and finds the new
                // entry.
                if (m_generals.size()>0 ) m_generals.get(0).iChangingFlag++;
                m_GeneralAdapt.notifyDataSetChanged() ;
                break;
            default:
                break ;
        }
    }

    /**
     * Removes from the end so that each index stays valid while the list shrinks.
     */
    private void RemoveAllItem(){
        int iCnt = m_generals.size();
        while(iCnt>0) {
            m_generals.remove(iCnt - 1);
            iCnt--;
        }
    }

    // 列表数据项
    public class General {
        /**
         * iChangingFlag is only ever incremented. bSended and lSendTime track the profile request
         * for a person who is not in the local tables.
         */
        public int    iID ;
        public int    iChangingFlag ;
        public boolean bSended ;
        public long    lSendTime ;
    }

    /**
     * Fills one row. The name and logo are looked up first in friends, then in new friends, then
     * in group members. A logo not on disk is queued for download with m_hRecvFile, so its
     * completion redraws the list. An unknown ID sends a profile request at most once every 6000
     * ms: sent at t=0, redraws before 6000 ms send nothing, and one after that resends and
     * restarts the timer.
     */
    private void SetItem(int iPosition ,ViewHolder vh){
        General general = m_generals.get(iPosition);
        View convertView    = vh.view ;
        ImageView ivLogo = vh.ivLogo ;
        TextView tvName = vh.tvName ;
        Button btnMakeFriends = vh.btnMakeFriends ;

        int    iFriendID = 0 ;

        String sLogoFile  = null ;
        String sName = "" ;

        boolean bFriend=false;
        boolean bNewFriend=false;

        iFriendID = general.iID;
        bFriend = CDBHelper.Friends_exist(iFriendID);
        bNewFriend = CDBHelper.NewFriends_exist(iFriendID);
        if(bFriend) {
            CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(iFriendID);
            if ( CBase.FileExist(clsFriendItem.iLogoFileID) ){
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
                sLogoFile = clsFileStoreItem.sFilePath;
            }else
                CRecvFile.AddRecvFileItem(clsFriendItem.iLogoFileID,m_hRecvFile);
            sName = clsFriendItem.sFriendName;
        }else if(bNewFriend){
            CFriendItem clsFriendItem = CDBHelper.NewFriends_queryByID(iFriendID) ;
            if ( CBase.FileExist(clsFriendItem.iLogoFileID) ){
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
                sLogoFile = clsFileStoreItem.sFilePath;
            }else
                CRecvFile.AddRecvFileItem(clsFriendItem.iLogoFileID,m_hRecvFile);
            sName = clsFriendItem.sFriendName;
        }else if (CDBHelper.GroupMembers_exist(iFriendID)) {
            CGroupMemberItem clsMemberItem = CDBHelper.GroupMembers_query(iFriendID);
            if(CBase.FileExist(clsMemberItem.iLogoFileID)) {
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsMemberItem.iLogoFileID);
                sLogoFile = clsFileStoreItem.sFilePath;
            }else
                CRecvFile.AddRecvFileItem(clsMemberItem.iLogoFileID,m_hRecvFile);
            sName = clsMemberItem.sMemberName;
        }else{
            // 未知用户：请求其资料，超时后重发
            if (!general.bSended) {
                CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iFriendID);
                general.bSended = true;
                general.lSendTime = System.currentTimeMillis();
            }else if(System.currentTimeMillis()-general.lSendTime > 6000){
                CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iFriendID);
                general.lSendTime = System.currentTimeMillis();
            }
        }

        // A null path means no stored logo was found, so the built-in "unknown" image is shown.
        if(sLogoFile==null) CBase.LoadDrawable(ivLogo,"unknown");
        else          CBase.LoadPicture(ivLogo,sLogoFile);

        tvName.setText(sName);
        // The tag is the current position, which is reset on every redraw because recycled views
        // move between positions.
        btnMakeFriends.setTag(iPosition);
        btnMakeFriends.setOnClickListener(m_clsBtnRequestClickListener);
    }
    // 数据适配器
    class GeneralAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_generals.size();
        }

        public void remove(int position) {
            m_generals.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public General getItem(int position) {
            return  m_generals.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the ID, so IDs change when rows are removed.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder   vh ;
            if(convertView==null)  {
                convertView = LayoutInflater.from(CBase.m_context).inflate(R.layout.item_fanslist,
                        null);
                vh = new   ViewHolder();
                vh.view =   convertView ;
                vh.rl = (RelativeLayout) convertView.findViewById(R.id.rlItemFansListFrame);
                vh.ivLogo = (ImageView) convertView.findViewById(R.id.ivItemFansListLogo);
                vh.tvName  = (TextView) convertView.findViewById(R.id.tvItemFansListName);
                vh.btnMakeFriends = (Button) convertView.findViewById(R.id.btnItemFansListMakeFriends);

                convertView.setTag(vh);
            }else{
                vh = (ViewHolder)convertView.getTag();
            }
            SetItem(position,vh) ;
            return  convertView ;
        }
    }

    public class ViewHolder{
        public View view;
        public RelativeLayout  rl ;
        public ImageView       ivLogo ;
        public TextView        tvName ;
        public Button          btnMakeFriends ;
    } ;

    /**
     * Replaces all rows with the given IDs. bSended starts false, so each unknown person gets one
     * profile request the first time its row is drawn.
     */
    public void LoadSupporterList(int[] iIDList){
        int iTotal = iIDList.length;
        RemoveAllItem();
        for(int i=0;i<iTotal;i++){
            int iFriendID = iIDList[i];
            CActivityFansList.General general = new CActivityFansList.General();
            general.iID = iFriendID;
            general.bSended = false ;
            m_generals.add(general);
        }
        m_GeneralAdapt.notifyDataSetChanged();
    }

    // 查找按钮点击
    public void onBtnSearch(View view) {
    }

    // 返回按钮点击
    public void onBtnReturn(View view) {
        // Also reached from onBackPressed and from onStart when a return to main is pending; the
        // value 9 is left in shared CBase state before finishing.
        CBase.m_iReturnSource = 9 ;//返回状态
        finish();
    }

    public class CBtnRequestClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view){
            String sPosition ;
            CBase.GetCurrentTime();
            sPosition = view.getTag().toString();
            int  iPosition = Integer.valueOf(sPosition);
            General general = m_generals.get(iPosition);
            int iFriendID = general.iID;

            if(CDBHelper.Friends_exist(iFriendID)) CBase.ShowMsg("提示：已经是好友了!");
            else CBase.InputBox("加好友", "备注:", iFriendID, "我是...", m_IInputAddFriend);
        }
    }
}
