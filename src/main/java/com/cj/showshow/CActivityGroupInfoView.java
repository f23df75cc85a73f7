/*
 * Shows one group's details: it loads the group record from the local database, shows its id,
 * member count, name and logo, and fills a four-column grid of member tiles from the stored member
 * rows. Binding to CMsgService routes server replies into Handle_Msg, which refreshes the tiles or
 * reconciles the tile list with the server's member-state list. Finished logo downloads arrive
 * through m_hRecvFile and also refresh the grid. SetItem resolves each tile's member record
 * lazily, either from the member table, from the friend table, or from a server request sent at
 * most once every 5 seconds per tile. A long press on a tile opens a menu to view that member or
 * send them a friend request.
 */
package com.cj.showshow;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CIDStateList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IInputPopWindow;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityGroupInfoView extends AppCompatActivity
{
    public static final int INIT_STEP_GET_GROUP_MEMBERLIST     = (0) ;
    public static final int INIT_STEP_GET_GROUP_MEMBERLOGO     = (1) ;


    private int         m_iScrnWidth ;
    private int         m_iScrnHeight ;

    /**
     * Placeholder pixel heights; onCreate replaces both with CBase.dip2px of the DP values, so 96
     * and 60 only hold before that point.
     */
    private int         m_iTopBarHeightDP = (48) ;
    private int         m_iTopBarHeight = (96) ;

    private int         m_iDetaiInfoBarHeightDP = (30) ;   //30dp
    private int         m_iDetaiInfoBarHeight = (60) ;


    private Context m_Context;
    /**
     * Filled from the launching intent's "friend_type", "friend_id" and "friend_name" extras, with
     * 0 as the default for missing ints.
     */
    int             m_iFriendType = (0) ;
    int             m_iGroupID;
    String          m_sGroupName;
    /**
     * onCreate finishes the activity when this stays null, so the rest of the code runs only with
     * a loaded group.
     */
    CGroupItem      m_clsGroupItem = null ;


    private ItemPictureAdapter          m_ItemPictureAdapt;
    PopupMenu.OnMenuItemClickListener   m_OnMenuItemClickListener = null ;
    /**
     * Position of the long-pressed tile, read by the popup menu listener as an index into
     * m_lsItemPictureArray; -1 until the first long press.
     */
    int                                 m_iSelectedIdx = (-1) ;
    View                                m_vSelected = null ;


    Menu            m_MenuChat;
    PopupMenu       m_PopupMenuChat;
    /**
     * Set only in onServiceConnected, so it is null until the asynchronous bind completes.
     */
    private CMsgService m_clsMsgService = null ;
    private ServiceConnection   m_ServiceConn ;
    private IMsgNotify          m_IMsgNotify = null;
    /**
     * Holds the bindService result so onDestroy unbinds only after a successful bind.
     */
    private boolean             m_bBound = false ;


    /**
     * Backing list for the grid adapter; Load, Handle_Msg and the adapter's remove change it, each
     * followed by notifyDataSetChanged.
     */
    List<ItemPicture>   m_lsItemPictureArray;
    GridView m_gvMemberList = null ;
    private ISendFile       m_ISendFile = null ;
    private Handler         m_hRecvFile = null ;


    private IInputPopWindow         m_IInputAddFriend = null ;


    /**
     * Local path of the group logo, set only when the file already exists at startup; onImgView
     * ignores taps while it is null.
     */
    private String                  m_sPicPath = null ;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE) ;                               //去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,              //去掉系统顶部条
                             WindowManager.LayoutParams.FLAG_FULLSCREEN) ;
        setContentView(R.layout.activity_groupinfoview);

        // Init fills CBase's screen size, which is copied and compared below.
        CBase.Init(this , this.getResources() , false) ;
        m_iScrnWidth = CBase.m_iScrnWidth ;
        m_iScrnHeight = CBase.m_iScrnHeight ;

        // When the display's usable height is smaller than CBase's screen height, fullscreen is
        // dropped and the status bar is coloured; setStatusBarColor needs API 21, which is why
        // NewApi is suppressed.
        if ( CBase.m_iScrnHeight>ValidScrnHeight() )
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        m_Context = this ;
        // Must run before the logo request below, because it creates m_hRecvFile, which is passed
        // to CRecvFile.
        InterfaceInit() ;


        Intent intent = this.getIntent();

        m_iFriendType = intent.getIntExtra("friend_type" , 0);
        m_iGroupID = intent.getIntExtra("friend_id", 0);
        m_sGroupName = intent.getStringExtra("friend_name");


        // Falls back to the new-group table, and if neither table has the group the screen closes.
        m_clsGroupItem = CDBHelper.Groups_queryByID(m_iGroupID) ;
        if ( m_clsGroupItem==null ) m_clsGroupItem = CDBHelper.NewGroups_queryByID(m_iGroupID) ;
        if ( m_clsGroupItem==null )
        {
            finish() ;
            return ;
        }



        // Converts the dp sizes to pixels for this device.
        m_iTopBarHeight             = CBase.dip2px(m_iTopBarHeightDP) ;
        m_iDetaiInfoBarHeight       = CBase.dip2px(m_iDetaiInfoBarHeightDP) ;


        m_gvMemberList = (GridView) findViewById(R.id.gvGroupInfoMemberList);
        m_lsItemPictureArray = new ArrayList<ItemPicture>() ;
        m_ItemPictureAdapt = new ItemPictureAdapter();


        TextView tvGroupID = (TextView)findViewById(R.id.tvGroupInfoViewGroupID) ;
        tvGroupID.setText(String.valueOf(m_iGroupID)) ;

        TextView tvGroupName = (TextView)findViewById(R.id.tvGroupInfoViewGroupName) ;
        // Example: a member total of 5 and the name "A" show as "(5人)A".
        tvGroupName.setText("(" + m_clsGroupItem.iMemberTotal + "人" + ")" + m_clsGroupItem.sGroupName) ;

        ImageView ivGroupLogo = (ImageView)findViewById(R.id.ivGroupInfoViewGroupLogo) ;
        // If the logo file is already local, it is shown now; otherwise a download is queued, and
        // its progress messages go to m_hRecvFile.
        if (CBase.FileExist(m_clsGroupItem.iLogoFileID))
        {
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(m_clsGroupItem.iLogoFileID);
            CBase.LoadPicture(ivGroupLogo, clsFileStoreItem.sFilePath) ;
            m_sPicPath = clsFileStoreItem.sFilePath ;
        }
        else
        {
            CRecvFile.AddRecvFileItem(m_clsGroupItem.iLogoFileID , m_hRecvFile) ;
        }



        // Load needs the grid view, list and adapter created just above, because it attaches the
        // adapter.
        Load() ;


        StartMsgService();                          //启动与接收消息相关的SERVICE
        setListener() ;


        // Requests the member states for this group on behalf of the logged-in user; a
        // COMM_CMDID_GET_GROUP_MEMBERS_STATE message is what Handle_Msg reconciles the grid
        // against.
        CNETHelper.GetGroupMembersState1Cmd(CNETHelper.m_iID , m_iGroupID) ;

    }

    @Override
    protected void onResume()
    {
        super.onResume() ;
    }

    @Override
    protected void onStart()
    {
        super.onStart() ;

        // Repeated on every start so that CBase's context and message box point at this screen
        // again after returning from another one.
        CBase.Init(this , this.getResources() , false) ;
        RelativeLayout rlThis = (RelativeLayout)findViewById(R.id.rlGroupInfoView) ;
        CBase.SetMessageBoxView(rlThis) ;

        // onBtnHome sets this flag, so a screen that checks it in onStart, as this one does,
        // closes itself in turn.
        if ( CBase.m_bReturnToMain )
        {
            onBtnReturn(null) ;
        }
    }

    @Override
    protected void onDestroy()
    {
        // If the service has not connected yet, m_clsMsgService is still null here and there is
        // no listener to remove.
        if ( m_clsMsgService!=null ) m_clsMsgService.RemoveOnMsg(m_IMsgNotify);

        // Unbinding without a successful bind is skipped.
        if ( m_bBound ) unbindService(m_ServiceConn);

        super.onDestroy();
    }


    @Override
    public void onBackPressed()
    {
        // Back does the same as the return button.
        onBtnReturn(null) ;
    }


    /**
     * Height in pixels of the default display's usable area, as reported by Display.getSize.
     */
    public int ValidScrnHeight()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        return outPoint.y;
    }



    /**
     * Opens the full-screen image viewer, passing the path in the "picture_path" extra.
     */
    public void    StartImageView(String sFilePath)
    {
        Intent intent = new Intent();
        intent.putExtra("picture_path", sFilePath);
        intent.setClass(this, CActivityImageView.class);
        this.startActivity(intent);
    }


    public void onImgView(View v)
    {
        if ( m_sPicPath!=null ) StartImageView(m_sPicPath) ;
    }

    public void onBtnHome(View v)
    {
        // Sets the global flag before finishing, so screens that check it in onStart close as
        // well.
        CBase.m_bReturnToMain = true ;
        onBtnReturn(null) ;
    }

    private void  InterfaceInit()
    {
        // Send-file callback whose handler does nothing.
        m_ISendFile = new ISendFile()
        {
            public void OnEvent(CSendFileItem clsSendFileItem)
            {
            }
        } ;



        // Receives download progress for the logo files queued by onCreate and SetItem.
        m_hRecvFile = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem = (CRecvFileItem)msg.obj ;

                // Progress messages for unfinished files, where iRecvPos is below iFileSize, are
                // ignored, so only a completed download refreshes the grid.
                if ( (clsRecvFileItem==null) || (clsRecvFileItem.iRecvPos<clsRecvFileItem.iFileSize) ) return ;

                // Bumps every tile's change counter and notifies the adapter so that getView
                // reruns SetItem for visible tiles.
                for ( int i=0 ; i<m_lsItemPictureArray.size(); i++)
                {
                    m_lsItemPictureArray.get(i).iChangingFlag ++ ;
                }
                m_ItemPictureAdapt.notifyDataSetChanged() ;
            }
        } ;


        // Callback for the add-friend input box; iParas is the member id the menu passed to
        // CBase.InputBox, and it becomes the request's final SendMsg argument.
        m_IInputAddFriend = new IInputPopWindow()
        {
            public void OnOK(int iParas, String sValue)
            {
                // An empty verification note is rejected and nothing is sent.
                if ( sValue.length()==0 )
                {
                    CBase.ShowMsg("提示：输入不能为空!") ;
                    return ;
                }
                int iMsgID = CNETHelper.SendMsg(CNETHelper.m_iID ,            //发送者ID
                                                CMsgItem.MSG_SENDER_TYPE_FRIEND ,                           //消息ID
                                                CBase.GetCurrentTime() ,      //创建时间
                                                CMsgItem.MSG_TYPE_NEWFRIEND_REQUEST ,
                                                sValue ,
                                                iParas) ;
                // SendMsg reports failure with a negative message id.
                if ( iMsgID>=0 )
                {
                    CBase.ShowMsg("提示：发送添加为好友申请成功") ;
                }
                else
                {
                    CBase.ShowMsg("错误：发送添加为好友申请失败") ;
                }
            }

            public void OnCancel(int iParas)
            {
            }
        } ;
    }

    private void  StartMsgService()
    {
        m_ServiceConn = new ServiceConnection()
        {
            @Override
            public void onServiceDisconnected(ComponentName name)
            {
            }
            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                // Obtains the service from its binder, then registers a listener that forwards
                // every delivered message to Handle_Msg.
                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();
                m_IMsgNotify = new IMsgNotify()
                {
                    public void OnMsg(CMsgItem clsMsgItem)
                    {
                        Handle_Msg(clsMsgItem);
                    }
                } ;
                m_clsMsgService.AddOnMsg(m_IMsgNotify , 0) ;
            }
        } ;

        Intent intent = new Intent(this, CMsgService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running; the connection
        // callback fires later.
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        m_bBound = bRet ;
        if (bRet == false)
        {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    public void  Handle_Msg(CMsgItem clsMsgItem)
    {
        switch (clsMsgItem.iCmdID)
        {
            // These replies carry nothing read here; refreshing makes SetItem retry the database
            // lookups for tiles that are not yet loaded.
            case CMsgItem.COMM_CMDID_GET_GROUP_MEMBERLOGO:
            case CMsgItem.COMM_CMDID_GROUP_MEMBER_GET:
            {
                for ( int i=0 ; i<m_lsItemPictureArray.size(); i++)
                {
                    m_lsItemPictureArray.get(i).iChangingFlag ++ ;
                }
                m_ItemPictureAdapt.notifyDataSetChanged() ;
            }
            break ;

            // Reconciles the tile list with the server's id and state arrays in two passes: it
            // first drops members that are absent from the reply, then updates states and appends
            // new ids.
            case CMsgItem.COMM_CMDID_GET_GROUP_MEMBERS_STATE:
            {
                CIDStateList clsIDStateList = (CIDStateList)clsMsgItem.objItem ;

                //从列表里删除不在返回成员列表中的项目
                for ( int i=0 ; i<m_lsItemPictureArray.size() ; i++)
                {
                    // Linear search of the reply's first iTotal ids; m reaching iTotal means the
                    // member was not found.
                    int iMemberID = m_lsItemPictureArray.get(i).iMemberID ;
                    int m = 0 ;
                    for( ; m<clsIDStateList.iTotal; m++ )
                    {
                        if ( iMemberID==clsIDStateList.iIDList[m] ) break ;
                    }
                    if ( m>=clsIDStateList.iTotal )
                    {
                        m_lsItemPictureArray.remove(i) ;
                        CDBHelper.GroupMembers_delByMemberID(m_iGroupID , iMemberID) ;
                        // Steps back after removal so the element that shifted into index i is
                        // checked next. Example: with tiles [7,8,9] and reply [7,9], 8 is removed
                        // at i=1, and i=1 is then checked again and holds 9.
                        i-- ;
                    }
                }

                //更新成员状态，并添加列表里没有的成员
                int iMemberTotal = m_lsItemPictureArray.size() ;
                for ( int i=0 ; i<clsIDStateList.iTotal ; i++)
                {
                    int m = 0 ;
                    for( ; m<iMemberTotal ; m++ )
                    {
                        ItemPicture clsItemPicture = m_lsItemPictureArray.get(m) ;
                        if ( clsItemPicture.iMemberID==clsIDStateList.iIDList[i] )
                        {
                            clsItemPicture.btState = clsIDStateList.btStateList[i] ;
                            break ;
                        }
                    }
                    if ( m>=iMemberTotal )
                    {
                        // New tiles start unloaded with state 0 and lPrevGetTime 0, so SetItem
                        // fetches their record on first draw.
                        ItemPicture clsItemPicture = new ItemPicture() ;
                        clsItemPicture.iMemberID = clsIDStateList.iIDList[i] ;
                        m_lsItemPictureArray.add(clsItemPicture) ;
                    }
                }

                m_ItemPictureAdapt.notifyDataSetChanged() ;

                // The stored member total is updated only when the reply's count differs from it.
                if ( (m_clsGroupItem!=null) && (m_clsGroupItem.iMemberTotal!=clsIDStateList.iTotal) ) CDBHelper.Groups_updateMemberTotal(m_iGroupID , clsIDStateList.iTotal) ;
            }
            break ;
        }
    }

    private void setListener()
     {
         m_OnMenuItemClickListener = new PopupMenu.OnMenuItemClickListener()
         {
             @Override
             public boolean onMenuItemClick(MenuItem item)
             {
                 Intent intent = new Intent();
                 CBase.GetCurrentTime() ;

                 switch ( item.getItemId() )
                 {
                     case 1:        //查看信息
                     {
                         // The index was set by the long press that opened this menu.
                         int iMemberID = m_lsItemPictureArray.get(m_iSelectedIdx).iMemberID ;
                         CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(iMemberID);
                         // Lookup order is friends, then new friends, then a server request; in
                         // the last case nothing opens on this tap.
                         if (clsFriendItem==null)
                         {
                             clsFriendItem = CDBHelper.NewFriends_queryByID(iMemberID);
                             if ( clsFriendItem==null ) CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iMemberID);
                         }

                         if ( clsFriendItem!=null )
                         {
                             intent.putExtra("friend_type", 1);
                             intent.putExtra("friend_id", iMemberID);
                             intent.putExtra("friend_name", clsFriendItem.sFriendName);


                             intent.setClass(CBase.m_context, CActivityFriendInfoView.class);
                             CActivityGroupInfoView.this.startActivity(intent);
                         }
                     }
                     break ;

                     case 2:       //加为好友
                     {
                         int iMemberID = m_lsItemPictureArray.get(m_iSelectedIdx).iMemberID ;

                         // Arguments are the title, the prompt, the member id (returned as
                         // iParas), the default text, and the OK/cancel callback.
                         CBase.InputBox(               //用户输入验证信息
                                 "加好友", "备注:",
                                 iMemberID, "我是...",
                                 m_IInputAddFriend);
                     }
                     break ;
                 }

                 return false;
             }
         };


         m_gvMemberList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
         {
             public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
             {
                 // The position and view are saved for the menu listener, which runs later.
                 m_iSelectedIdx = position ;
                 m_vSelected = view ;

                 // A new popup is built on every long press; the item ids 1 and 2 match the cases
                 // in m_OnMenuItemClickListener.
                 m_PopupMenuChat = new PopupMenu(CActivityGroupInfoView.this , view);
                 m_MenuChat = m_PopupMenuChat.getMenu();

                 m_MenuChat.add(Menu.NONE, 1, 0, "查看");
                 m_MenuChat.add(Menu.NONE, 2, 1, "加为好友");

                 m_PopupMenuChat.setOnMenuItemClickListener(m_OnMenuItemClickListener);

                 m_PopupMenuChat.show();
                 // Returning true consumes the long press.
                 return true;
             }
         });

     }


    public void onBtnReturn(View v)
    {
        finish() ;
    }



    public void Load()
    {
        // Each stored member row becomes a tile that is already loaded; a null result leaves the
        // list empty.
        CGroupMemberItem[] clsGroupMemberItemArray = CDBHelper.GroupMembers_queryByGroupID(m_iGroupID) ;
        if ( clsGroupMemberItemArray!=null )
        {
            ItemPicture cItem ;
            for( int i=0 ; i<clsGroupMemberItemArray.length ; i++ )
            {
                cItem = new ItemPicture() ;
                cItem.iMemberID = clsGroupMemberItemArray[i].iMemberID ;
                cItem.bLoad = true ;
                cItem.clsGroupMemberItem = clsGroupMemberItemArray[i] ;
                cItem.btState = 0 ;
                cItem.lPrevGetTime = 0 ;        //从来没有向服务器取过
                m_lsItemPictureArray.add(cItem) ;
            }
        }

        //加载头像等
        m_gvMemberList.setAdapter(m_ItemPictureAdapt) ;
        m_gvMemberList.setHorizontalSpacing(0) ;
        m_gvMemberList.setVerticalSpacing(0) ;
        m_gvMemberList.setPadding(0 , 0 , 0 , 0) ;
        m_gvMemberList.setNumColumns(4) ;
    }


    /**
     * Per-tile state: bLoad is true once clsGroupMemberItem is set, btState comes from the state
     * reply, lPrevGetTime is the last server request time in milliseconds, and iChangingFlag is
     * bumped on each refresh.
     */
    public class ItemPicture
    {
        public int      iChangingFlag ;
        public int      iMemberID ;
        public boolean  bLoad ;
        public CGroupMemberItem    clsGroupMemberItem ;
        public byte     btState ;
        public long     lPrevGetTime ;
    }



    /**
     * Cached child views kept in the tile's tag so that recycled tiles skip findViewById.
     */
    class ViewHolder
    {
        View            view ;
        ImageView       ivLogo ;
        TextView        tvName ;
    }


    /**
     * Reads the activity's list directly, so every change to that list needs notifyDataSetChanged.
     */
    class ItemPictureAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return m_lsItemPictureArray.size() ;
        }

        public void remove(int position)
        {
            m_lsItemPictureArray.remove(position) ;
            notifyDataSetChanged();
        }

        @Override
        public ItemPicture getItem(int position)
        {
            return m_lsItemPictureArray.get(position) ;
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the item id, so ids shift when tiles are removed.
            return position ;
        }

        @Override
        public int getItemViewType(int position)
        {
            return 0 ;
        }



        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final ViewHolder    vh ;

            // Inflates a tile only when there is no recycled view; otherwise it reuses the holder
            // stored in the tag.
            if ( convertView==null )
            {
                LayoutInflater  vi = LayoutInflater.from(m_Context) ;
                convertView = vi.inflate(R.layout.item_groupinfoview,null) ;

                vh = new ViewHolder() ;
                vh.view = convertView ;
                vh.ivLogo = (ImageView) convertView.findViewById(R.id.ivItemGroupInfoViewLogo);
                vh.tvName = (TextView)  convertView.findViewById(R.id.tvItemGroupInfoViewName) ;

                convertView.setTag(vh) ;
            }
            else
            {
                vh = (ViewHolder) convertView.getTag();
            }


            SetItem(vh , position) ;
            return convertView ;
        }
    }


    /**
     * Fills one tile, first resolving its member record when it is not loaded.
     */
    private void SetItem(CActivityGroupInfoView.ViewHolder vh , final int iPosition)
    {
        CGroupMemberItem    clsGroupMemberItem ;
        ItemPicture             cItem = m_lsItemPictureArray.get(iPosition) ;
        ImageView ivLogo = vh.ivLogo ;
        TextView tvName = vh.tvName ;

        int iMemberID = cItem.iMemberID ;
        if ( cItem.bLoad==false )
        {
            // Resolution order: the group-member table, then the friend table (copied into the
            // member table), and then the server.
            clsGroupMemberItem = CDBHelper.GroupMembers_query(m_iGroupID , iMemberID) ;
            if ( clsGroupMemberItem==null )                     //1.在数据库里查询不到
            {
                CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(iMemberID) ;
                if ( clsFriendItem!=null )                      //2.在查询FRIEND表
                {
                    CDBHelper.GroupMembers_insert(m_iGroupID ,
                                                  iMemberID ,
                                                  clsFriendItem.sFriendName ,
                                                  clsFriendItem.iLogoFileID) ;
                    // Re-queries after the insert so that the tile holds the stored row.
                    clsGroupMemberItem = CDBHelper.GroupMembers_query(m_iGroupID , iMemberID) ;
                }
            }

            if ( clsGroupMemberItem==null )                     //3.向服务器申请DOWNLOAD
            {
                // Throttles server requests per tile to one every 5000 ms; lPrevGetTime 0 lets the
                // first one through. Example: a request at 10000 ms, a redraw at 12000 ms (gap
                // 2000) sends nothing, and one at 16000 ms sends again.
                if ((System.currentTimeMillis() - cItem.lPrevGetTime)>5000 )     //5秒钟只能向服务器询问一次
                {
                    cItem.lPrevGetTime = System.currentTimeMillis() ;
                    CNETHelper.GroupMember_GetCmd(m_iGroupID , iMemberID) ;
                }
            }
            else
            {
                cItem.clsGroupMemberItem = clsGroupMemberItem ;
                cItem.bLoad = true ;
            }
        }
        if ( cItem.bLoad )
        {
            tvName.setText(cItem.clsGroupMemberItem.sMemberName) ;

            //加载logo
            if ( CBase.FileExist(cItem.clsGroupMemberItem.iLogoFileID) )
            {
                CFileStoreItem      clsFileStoreItem = CDBHelper.FileStore_queryOne(cItem.clsGroupMemberItem.iLogoFileID);
                String              sLogoFile = clsFileStoreItem.sFilePath ;
                CBase.LoadPicture(ivLogo, sLogoFile) ;
            }
            else
            {
                // Queues the logo download and shows the "unknown" drawable until the handler
                // refreshes the tile.
                CRecvFile.AddRecvFileItem(cItem.clsGroupMemberItem.iLogoFileID, m_hRecvFile) ;
                CBase.LoadDrawable(ivLogo , "unknown") ;
            }
        }
        else
        {
            // Unresolved members show a blank name and the placeholder logo.
            tvName.setText("") ;
            CBase.LoadDrawable(ivLogo , "unknown") ;
        }
    }
}
