/*
 * Shows one merchant's products as a two-column grid and lets the user open details, reach other
 * screens and put items into the shop box. The company ID comes from the launching intent. Cached
 * products are listed from CDBHelper at once, while CNETHelper asks the server for the current
 * list. Replies arrive through the bound CMsgService, and Handle_Msg routes them to refresh the
 * list, update single items or report order results. The adapter's getView hands each cell to
 * SetItem, which loads product, seller and image data lazily with time-based throttling and queues
 * file downloads whose completion handler redraws the grid. Shop-box clicks need a login: the
 * position is saved, the login screen is started, and onActivityResult resumes the click
 * afterwards.
 */
package com.cj.showshow.Product;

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
import android.support.v7.widget.PopupMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.BinCode.CActivityBinCodeScan;
import com.cj.showshow.CActivityID;
import com.cj.showshow.CActivityLive;
import com.cj.showshow.CActivityLiveCameraSel;
import com.cj.showshow.CActivityLogin;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.Chat.CActivityFriendChat;
import com.cj.showshow.FrdMsg.CActivityFrdMsg;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.INetState;
import com.cj.showshow.KF.CActivityPointsToMoneyHandle;
import com.cj.showshow.My.CActivityMy;
import com.cj.showshow.R;
import com.cj.showshow.ShowShow.CActivityShowShow;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CLiveCameraItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CProductItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityShop extends AppCompatActivity
{
    /**
     * Holds this activity so inner listeners and the adapter can build intents and inflate
     * layouts.
     */
    private Context	m_Context=null;
    /**
     * Set only in onServiceConnected, so it stays null until binding completes; onDestroy checks
     * it before removing callbacks.
     */
    private CMsgService				m_clsMsgService=null;
    //消息通知回调
    private IMsgNotify				m_IMsgNotify=null;
    private boolean					m_bInit=false;
    private TextView				m_tvNetState;
    //通信网络状态回调
    private INetState				m_INetState;
    private ServiceConnection m_ServiceConn;
    /**
     * Read from the "CompanyID" intent extra; it is 0 when the extra is missing.
     */
    private int						m_iCompanyID;

    /**
     * Cached from CBase in onCreate; getView uses the width to size every grid cell.
     */
    private int						m_iScrnWidth;
    private int						m_iScrnHeight;

    private boolean					m_bOrderRefreshing=false;
    private long					m_lPrevOrderRefreshTime=0;

    private CBtnDetailClickListener	m_clsDetailClickListener=null;
    private CBtnCameraClickListener m_clsCameraClickListener=null;

    private GridView				m_gvProductTop;
    /**
     * Backs the adapter, with one entry per product ID plus that product's load state.
     * Refresh_Product replaces the whole content, and positions in it are what click tags refer
     * to.
     */
    private List<ProductItem> 		m_ProductList;
    private ProductAdapter			m_ProductAdapt;

    //确认窗
    private IConfirmPopWindow       m_IConfirmPopWindowWarning = null;
    private int						m_iDoneResumeSendTotal=0;
    private int						m_iNeedResumeSendTotal=0;
    //发送文件监听回调接口
    private ISendFile m_ISendFile=null;
    private Handler		                m_hRecvFile=null;

    /**
     * Shared by every cell's shop-box area; the cell position travels in the view tag.
     */
    private CShopBoxClickListener	m_clsShopBoxClickListener=null;
    private int						m_iMsgClick=0;
    /**
     * Set when menu item 5 finds no local company and has to request the list; Handle_Msg acts on
     * the COMPANY_GET_LIST reply only while this is true, then clears it.
     */
    private boolean				    m_bWantLiveWatch=false;

    /**
     * Sent as the "Para" extra to the login screen and compared on return, so that a finished
     * login resumes the pending shop-box action.
     */
    private final int	LOGIN_PRODUCTTEM_SHOP_BOX=3;
    /**
     * Grid position remembered when a shop-box click has to wait for login; it stays -1 until the
     * first such click.
     */
    private int			m_iSelPosition=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The title bar must be removed before setContentView, otherwise the window feature
        // request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
         WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_shop);

        // Must run before the screen size is read from CBase on the next lines.
        CBase.Init(this, this.getResources(), false);

        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // When the usable display height is smaller than the full screen height, full-screen mode
        // is dropped and the status bar is given a fixed color.
        if(CBase.m_iScrnHeight>ValidScrnHeight())
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xff079946);
        }

        m_Context = this;
        
        m_iCompanyID=getIntent().getIntExtra("CompanyID", 0);

        // Runs before the adapter is created, because SetItem passes m_hRecvFile to download
        // requests.
        InterfaceInit();

        m_gvProductTop=(GridView)findViewById(R.id.gvShopList);
        // Two columns match getView, which sizes each cell as half of the screen width minus 20dp.
        m_gvProductTop.setNumColumns(2);

        m_ProductList=new ArrayList<ProductItem>();
        m_ProductAdapt=new ProductAdapter();
        m_gvProductTop.setAdapter(m_ProductAdapt);
        m_gvProductTop.setVerticalSpacing(CBase.dip2px(10));
        //启动消息服务对象
        StartMsgService();
        m_clsDetailClickListener = new CBtnDetailClickListener();
        m_clsCameraClickListener = new CBtnCameraClickListener();

        // Cached products from the local DB appear first. The server reply to the request below
        // arrives as COMM_CMDID_PRODUCT_GET_LIST, and Refresh_Product then replaces the list.
        Load_Company(m_iCompanyID);
        //获取商品列表
        CNETHelper.Product_GetListCmd(m_iCompanyID);

        m_clsShopBoxClickListener=new CShopBoxClickListener();

        m_tvNetState=(TextView)findViewById(R.id.tvShopNetState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Re-initialised on every start so that CBase refers to this activity again after
        // returning from another screen.
        CBase.Init(this, this.getResources(), false);

        RelativeLayout rlThis=(RelativeLayout)findViewById(R.id.rlSeekProduct);
        CBase.SetMessageBoxView(rlThis);

        // A global exit request finishes this screen; the flag is reset afterwards, so it acts
        // only once.
        if(CBase.m_bExitAPP)
        {
            finish();
            CBase.m_bExitAPP=false;
        }
        else if(CBase.m_iReturnSource==CBase.RETURN_FROM_FRDMSG)
        {
            ImageView ivMsg=(ImageView)findViewById(R.id.ivSeekProductNavBarFrdMsgLogo);
            CBase.LoadDrawable(ivMsg, "msggray");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results without an intent go straight to super, so in that case no pending shop-box
        // action is resumed.
        if (data == null)
        {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Only a login result with RESULT_CANCELED is handled. When the current ID is 1 or 4, the
        // points-to-money button becomes visible.
        if(requestCode==CActivityID.ACTIVITY_ID_LOGIN&&resultCode==RESULT_CANCELED)
        {
            if(CNETHelper.m_iID==1||
                    CNETHelper.m_iID==4)
            {
                RelativeLayout rlPointsToMoney=(RelativeLayout)findViewById(R.id.rlSeekProductNavBarPointsToMoney);
                rlPointsToMoney.setVisibility(View.VISIBLE);
            }
            //商城定单
            if(data.getIntExtra("Para", -1)==LOGIN_PRODUCTTEM_SHOP_BOX)
                ShopBoxClickListenerDo(m_iSelPosition);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        // Callbacks registered in onServiceConnected are handed back before unbinding; this step
        // is skipped if the service never connected.
        if(m_clsMsgService!=null)
        {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
            m_clsMsgService.RemoveOnNetState(m_INetState);
        }
        unbindService(m_ServiceConn);


        super.onDestroy();
    }

    /**
     * Empty body without calling super, so the system back key does not close this screen; leaving
     * goes through onBtnReturn or onBtnHome.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Display.getSize reports the area usable by the app, which can be smaller than the physical
     * height when system bars take space.
     */
    public int ValidScrnHeight()
    {
        //获取可用屏幕高度
        Display	display=getWindowManager().getDefaultDisplay();

        Point outP = new Point();
        display.getSize(outP);

        return(outP.y);
    }

    /**
     * Requests read and write storage permissions separately with the same request code 25;
     * onRequestPermissionsResult only forwards the outcome to super.
     */
    private void GetRight()
    {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    25);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    25);
        }
    }

    public void onBtnHome(View v)
    {
        onBtnReturn(null);
    }

    /**
     * Switching tabs only moves the underline and dims the other label by a lower alpha byte; the
     * product list is not changed.
     */
    public void onBtnSwitchAll(View v)
    {
        LinearLayout llAll=(LinearLayout)findViewById(R.id.llShopSwitchAll);
        TextView tvAll=(TextView)findViewById(R.id.tvShopSwitchAll);
        LinearLayout llRecomend=(LinearLayout)findViewById(R.id.llShopSwitchRecomend);
        TextView tvRecomend=(TextView)findViewById(R.id.tvShopSwitchRecomend);

        llAll.setVisibility(View.VISIBLE);
        tvAll.setTextColor(0xff033015);
        llRecomend.setVisibility(View.INVISIBLE);
        tvRecomend.setTextColor(0x88033015);
    }

    public void onBtnSwitchRecomend(View v)
    {
        LinearLayout llAll=(LinearLayout)findViewById(R.id.llShopSwitchAll);
        TextView tvAll=(TextView)findViewById(R.id.tvShopSwitchAll);
        LinearLayout llRecomend=(LinearLayout)findViewById(R.id.llShopSwitchRecomend);
        TextView tvRecomend=(TextView)findViewById(R.id.tvShopSwitchRecomend);

        llAll.setVisibility(View.INVISIBLE);
        tvAll.setTextColor(0x88033015);
        llRecomend.setVisibility(View.VISIBLE);
        tvRecomend.setTextColor(0xff033015);
    }

    private void InterfaceInit()
    {
        // No-op listener: send-file events are ignored here.
        m_ISendFile=new ISendFile()
        {
            public void OnEvent(CSendFileItem clsSendFileItem)
            {
            }
        };
        // Created on the UI thread in onCreate, so handleMessage runs there and may touch the
        // adapter directly.
        m_hRecvFile=new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem=(CRecvFileItem)msg.obj;
                // A download counts as finished when the received position reaches the file size,
                // e.g. iRecvPos 2048 of iFileSize 2048; at 1024 nothing happens. When finished,
                // every item is marked changed and the grid is redrawn so SetItem can load the new
                // image from disk.
                if(clsRecvFileItem!=null)
                    if(clsRecvFileItem.iRecvPos>=clsRecvFileItem.iFileSize)
                    {
                        //刷新图标
                        for(int iIdx=0;iIdx<m_ProductList.size();iIdx++)
                            m_ProductList.get(iIdx).iChangingID++;
                        m_ProductAdapt.notifyDataSetChanged();
                    }
            }
        };
    }

    /**
     * The callbacks are built and registered only once the binder arrives, so Handle_Msg cannot
     * run before the service is connected.
     */
    private void StartMsgService()
    {
        //创建连接对象
        m_ServiceConn= new ServiceConnection()
        {
            public void onServiceDisconnected(ComponentName name)
            {
            }
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                m_clsMsgService= ((CMsgService.MsgBinder)service).getService();

                m_IMsgNotify= new IMsgNotify()
                {
                    public  void OnMsg(CMsgItem clsMsgItem)
                    {
                        Handle_Msg(clsMsgItem);
                    }
                };

                m_INetState=new INetState()
                {
                    public void OnNetState(int iPrevNetState, int iCurNetState)
                    {
                        // Codes 1 to 3 clear the status line, codes -1 to -3 show an error text,
                        // and any other value leaves the previous text in place.
                        switch(iCurNetState)
                        {
                            case 1:
                            case 2:
                            case 3:
                                m_tvNetState.setText("");
                                break;

                            case -1:
                                m_tvNetState.setText("错误： 网络连接断开!");
                                break;

                            case -2:
                                m_tvNetState.setText("错误： 服务器故障!");
                                break;

                            case -3:
                                m_tvNetState.setText("错误： 登陆失败，请核对用户名密码");
                                break;
                        }
                    }
                };
                m_clsMsgService.AddOnNetState(m_INetState);

                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };

        //创建意图
        Intent intent = new Intent(this, CMsgService.class);
        //绑定服务
        boolean bRet= bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        // A failed bind only shows a toast; m_ServiceConn is still assigned, so onDestroy's
        // unbindService call always has a connection object.
        if(!bRet)
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
    }

    public void onBtnReturn(View v)
    {
        finish();
    }

    /**
     * Removes from the tail so that no elements shift; the end result equals clearing the list.
     */
    private void	RemoveAllItem()
    {
        int	iCnt=0;
        for(iCnt=m_ProductList.size();iCnt>0;iCnt--)
            m_ProductList.remove(iCnt-1);
    }

    /**
     * The title changes only if a company record exists with a non-empty name. Products are
     * appended with bLoad false so that SetItem fetches their details; nothing is cleared, so this
     * relies on an empty list.
     */
    public void Load_Company(int iCompanyID)
    {
        TextView tvName=(TextView)findViewById(R.id.tvShopTitle);

        CCompanyItem clsCompanyItem=CDBHelper.Company_queryOne(iCompanyID);
        //商户名称
        if(clsCompanyItem!=null&&
                clsCompanyItem.sName.length()>0)
            tvName.setText(clsCompanyItem.sName);

        CProductItem[] clsProductItemArray=CDBHelper.Product_query(iCompanyID);

        if(clsProductItemArray!=null)
            for(int iIdx=0;iIdx<clsProductItemArray.length;iIdx++)
            {
                ProductItem cItem=new ProductItem();
                cItem.iProductID=clsProductItemArray[iIdx].iProductID;
                cItem.bLoad=false;
                cItem.lPrevLoadTime=0;
                m_ProductList.add(cItem);
            }
        //刷新显示
        m_ProductAdapt.notifyDataSetChanged();
    }

    /**
     * Replaces the list with the server's IDs in the server's order. Exactly iTotal entries of
     * iIDList are read, so the array must be at least that long. New items start unloaded with
     * counters at 0.
     */
    public void	Refresh_Product(CIDList clsIDList)
    {
        RemoveAllItem();
        for(int iIdx=0;iIdx<clsIDList.iTotal;iIdx++)
        {
            ProductItem cItem=new ProductItem();
            cItem.iProductID=clsIDList.iIDList[iIdx];
            cItem.bLoad=false;
            cItem.lPrevLoadTime=0;
            m_ProductList.add(cItem);
        }
        //刷新显示
        m_ProductAdapt.notifyDataSetChanged();
    }

    /**
     * Binds one recycled cell to one list position. Writing the position into the holder's
     * CClickPara keeps cover clicks pointing at the current item after recycling.
     */
    private void	SetItem(ViewHolder vh,final int iPosition)
    {
        View view=vh.view;
        RelativeLayout rlItem=vh.rlItem;
        ImageView ivCover=vh.ivCover;
        TextView tvName=vh.tvName;
        TextView tvPrice=vh.tvPrice;
        RelativeLayout rlShopBox=vh.rlShopBox;
        ImageView ivShopBox=vh.ivShopBox;
        CClickPara clsClickPara=vh.clsClickPara;
        clsClickPara.iPosition=iPosition;

        ProductItem cItem=m_ProductList.get(iPosition);
        //加入购物箱
        rlShopBox.setTag(Integer.valueOf(iPosition));
        rlShopBox.setOnClickListener(m_clsShopBoxClickListener);

        // An unknown product is requested from the server at most once every 3000 ms per item.
        // Because lPrevLoadTime starts at 0, the first bind always requests; binds at t and t+1000
        // send one request, and a bind at t+3500 sends a second. A product already in the DB is
        // used at once while an update check is sent with its iUpdateFlag.
        if(cItem.bLoad==false)
        {
            CProductItem clsProductItem=CDBHelper.Product_queryOne(cItem.iProductID);
            if(clsProductItem==null)
            {
                if(System.currentTimeMillis()-cItem.lPrevLoadTime>3000)
                {
                    CNETHelper.Product_GetCmd(cItem.iProductID, -1);
                    cItem.lPrevLoadTime=System.currentTimeMillis();
                }
            }
            else
            {
                CNETHelper.Product_GetCmd(cItem.iProductID, clsProductItem.iUpdateFlag);
                CDBHelper.Product_update(cItem.iProductID, System.currentTimeMillis());
                cItem.clsProductItem=clsProductItem;
                cItem.bLoad=true;
            }
        }
        else
        {
            // A loaded product is checked again after 1800000 ms (30 minutes); the timestamp is
            // updated both in memory and in the DB.
            if(System.currentTimeMillis()-cItem.clsProductItem.lPrevGetTime>1800000)
            {
                CNETHelper.Product_GetCmd(cItem.iProductID, cItem.clsProductItem.iUpdateFlag);
                CDBHelper.Product_update(cItem.iProductID, System.currentTimeMillis());
                cItem.clsProductItem.lPrevGetTime=System.currentTimeMillis();
            }
        }
        //商品详情
        ivCover.setTag(clsClickPara);
        ivCover.setOnClickListener(m_clsDetailClickListener);
        //商品名称
        tvName.setText("商品"+String.valueOf(iPosition+1));

        if(cItem.bLoad)
        {
            // Walks from product to company to seller user and then to the logo, requesting
            // whatever is missing. An unknown company is fetched with update flag -1, and a known
            // one is refreshed after 30 minutes.
            CCompanyItem clsCompanyItem=CDBHelper.Company_queryOne(cItem.clsProductItem.iCompanyID);
            if(clsCompanyItem==null)
                CNETHelper.Company_GetCmd(cItem.clsProductItem.iCompanyID, 0, -1);
            else
            {
                if(System.currentTimeMillis()-clsCompanyItem.lPrevGetTime>1800000)
                {
                    CNETHelper.Company_GetCmd(clsCompanyItem.iCompanyID, 0, clsCompanyItem.iUpdateFlag);
                    CDBHelper.Company_update(clsCompanyItem.iCompanyID, System.currentTimeMillis());
                }
                // The seller is looked up among friends first, then among new friends, before a
                // server request is made.
                CFriendItem clsFriendItem = CDBHelper.Friends_queryByID(clsCompanyItem.iUserID);
                if(clsFriendItem==null)
                    clsFriendItem= CDBHelper.NewFriends_queryByID(clsCompanyItem.iUserID);

                if(clsFriendItem==null)
                    CNETHelper.Friend_GetCmd(CNETHelper.m_iID, clsCompanyItem.iUserID);
                else
                {
                    if(CBase.FileExist(clsFriendItem.iLogoFileID))
                        CDBHelper.FileStore_queryOne(clsFriendItem.iLogoFileID);
                    else
                        CRecvFile.AddRecvFileItem(clsFriendItem.iLogoFileID, m_hRecvFile);
                }
            }
            //商品图片
            if(CBase.FileExist(cItem.clsProductItem.iCoverFileID))
            {
                CFileStoreItem clsFileStoreItem= CDBHelper.FileStore_queryOne(cItem.clsProductItem.iCoverFileID);
                CBase.LoadPicture(ivCover, clsFileStoreItem.sFilePath);
            }
            else
            {
                CRecvFile.AddRecvFileItem(cItem.clsProductItem.iCoverFileID, m_hRecvFile);
                CBase.LoadDrawable(ivCover, "unknown");
            }
            //商品名称
            tvName.setText(cItem.clsProductItem.sProductName);
            //商品价格
            tvPrice.setText(String.valueOf(cItem.clsProductItem.fPrice)+"/"+cItem.clsProductItem.sUnit);
            //加入购物箱
            if(cItem.iBuyTotal>0)
                CBase.LoadDrawable(ivShopBox, "shopboxfullgreen");
            else
                CBase.LoadDrawable(ivShopBox, "shopboxgreen");
            //摄像头
            if(cItem.clsProductItem.iCameraID>0)
            {
                CLiveCameraItem clsLiveCameraItem= CDBHelper.LiveCamera_queryOne(cItem.clsProductItem.iCameraID);
                if(clsLiveCameraItem==null)
                    CNETHelper.LiveWatch_GetCameraCmd(cItem.clsProductItem.iCameraID, -1);
                else
                    CNETHelper.LiveWatch_GetCameraCmd(cItem.clsProductItem.iCameraID, clsLiveCameraItem.iUpdateFlag);
            }
        }
        else
            CBase.LoadDrawable(ivCover, "unknown");
    }

    public void onBtnToEmploy(View v)
    {
    }
    //菜单
    public void OnBtnMenuClick(View v)
    {
        //创建PopupMenu对象
        PopupMenu popupMenu = new PopupMenu(CActivityShop.this, v);
        Menu m=popupMenu.getMenu();
        m.add(0, 1, 0, "扫一扫");
        m.add(0, 2, 1, "我的购物车");
        m.add(0, 3, 2, "我的定单记录");
        m.add(0, 4, 3, "收件人管理");
        if(CNETHelper.m_iUserType==1)
            m.add(0, 5, 4, "我的摄像头");
        //为popup menu设置点击响应
        popupMenu.setOnMenuItemClickListener(new COnMenuItemClickListenerBtnMenu());
        popupMenu.show();
    }

    public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener
    {
        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            switch (item.getItemId())
            {
                case 1:
                {
                    Intent intent = new Intent();
                    intent.setClass(m_Context, CActivityBinCodeScan.class);
                    startActivityForResult(intent, CActivityID.ACTIVITY_ID_BINCODE_SCAN);
                }
                break;

                case 2:
                {
                    Intent intent = new Intent();
                    intent.setClass(m_Context, CActivityShopBox.class);
                    startActivity(intent);
                }
                break;

                case 3:
                {
                    Intent intent = new Intent();
                    intent.setClass(m_Context, CActivityMyPay.class);
                    startActivity(intent);
                }
                break;

                case 4:
                {
                    Intent intent = new Intent();
                    intent.putExtra("bSelect", false);
                    intent.setClass(m_Context, CActivityRecvAddr.class);
                    startActivity(intent);
                }
                break;

                case 5:
                {
                    // Uses the first local company of the current user. When none exists, the list
                    // is requested and m_bWantLiveWatch makes Handle_Msg open the camera selection
                    // once the reply arrives.
                    CCompanyItem	clsCompanyItems[];
                    clsCompanyItems=CDBHelper.Company_query(CNETHelper.m_iID);
                    if(clsCompanyItems==null)
                    {
                        //取得商户列表
                        CNETHelper.Company_GetListCmd(CNETHelper.m_iID);
                        m_bWantLiveWatch=true;
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.putExtra("CompanyID", clsCompanyItems[0].iCompanyID);
                        intent.setClass(m_Context, CActivityLiveCameraSel.class);
                        startActivity(intent);
                    }
                }
                break;
            }
            // Returning false reports the click as not consumed.
            return false;
        }
    }

    /**
     * Search mode 0 uses the typed text; results come back as COMM_CMDID_PRODUCT_SEARCH and
     * replace the grid just like a full list.
     */
    public void onBtnSearch(View v)
    {
        EditText etSearch=(EditText)findViewById(R.id.etSeekProductSearch);
        //查找产品
        CNETHelper.Product_SearchCmd(etSearch.getText().toString(), 0);
    }

    public void	Handle_Msg(CMsgItem clsMsgItem)
    {
        switch(clsMsgItem.iCmdID)
        {
            // Both replies carry a CIDList, so the list and search results share one path.
            case CMsgItem.COMM_CMDID_PRODUCT_GET_LIST:
            case CMsgItem.COMM_CMDID_PRODUCT_SEARCH:
                CIDList clsIDList=(CIDList)clsMsgItem.objItem;

                Refresh_Product(clsIDList);
                break;

            case CMsgItem.COMM_CMDID_PRODUCT_GET:
                CProductItem clsProductItem=(CProductItem)clsMsgItem.objItem;

                // Only the first item with the matching ID is updated, and its data is replaced
                // only if it was already loaded. An unloaded item is just marked changed, and the
                // next SetItem call looks it up in the DB again.
                for(int iIdx=0;iIdx<m_ProductList.size();iIdx++)
                    if(m_ProductList.get(iIdx).iProductID==clsProductItem.iProductID)
                    {
                        if(m_ProductList.get(iIdx).bLoad)
                            m_ProductList.get(iIdx).clsProductItem=clsProductItem;
                        m_ProductList.get(iIdx).iChangingID++;
                        break;
                    }
                m_ProductAdapt.notifyDataSetChanged();
                break;

            case CMsgItem.COMM_CMDID_COMPANY_GET:
            case CMsgItem.COMM_CMDID_FRIEND_GET:
                //刷新显示
                if(m_ProductList.size()>0)
                    m_ProductList.get(0).iChangingID++;
                m_ProductAdapt.notifyDataSetChanged();
                break;

            case CMsgItem.COMM_CMDID_ORDER:
                int iOrderID=clsMsgItem.iItem;
                // Error -15 and error -4 get their own messages. Any other iErrID shows the
                // success text and deletes the local order record whose ID is iItem.
                if(clsMsgItem.iErrID==-15)
                    CBase.ShowMsg("提示：库存不足!");
                else if(clsMsgItem.iErrID==-4)
                    CBase.ShowMsg("提示：还未开始销售!");
                else
                {
                    CBase.ShowMsg("提示：放入购物车成功!");
                    CDBHelper.Order_del(iOrderID);
                }
                break;

            case CMsgItem.COMM_CMDID_OFFLINE_MSG_GET_LIST:
                CIDList clsMsgFlagItemList=(CIDList)clsMsgItem.objItem;
                // Any offline message turns the icon green; onStart resets it to gray after a
                // return from the friend-message screen.
                if(clsMsgFlagItemList.iTotal>0)
                {
                    ImageView ivMsg=(ImageView)findViewById(R.id.ivSeekProductNavBarFrdMsgLogo);
                    CBase.LoadDrawable(ivMsg, "msggreen");
                }
                break;

            case CMsgItem.COMM_CMDID_COMPANY_GET_LIST:
                // The flag is cleared even when the list is empty, so one menu request leads to at
                // most one screen launch.
                if(m_bWantLiveWatch)
                {
                    CIDList	clsIDListCamera=(CIDList)clsMsgItem.objItem;
                    if(clsIDListCamera.iTotal>0)
                    {
                        Intent intent = new Intent();
                        intent.putExtra("CompanyID", clsIDListCamera.iIDList[0]);
                        intent.setClass(m_Context, CActivityLiveCameraSel.class);
                        startActivity(intent);
                    }
                    m_bWantLiveWatch=false;
                }
                break;
        }
    }

    /**
     * Needs the clicked item's clsProductItem to be loaded. A known camera opens the live view;
     * otherwise the camera selection for the product's company opens.
     */
    public class CBtnCameraClickListener implements View.OnClickListener
    {
        public void onClick(View v)
        {
            CClickPara clsClickPara=(CClickPara)v.getTag();
            int iPosition=clsClickPara.iPosition;
            ProductItem cItem=m_ProductList.get(iPosition);

            int iCameraID=cItem.clsProductItem.iCameraID;
            CLiveCameraItem clsCamera= CDBHelper.LiveCamera_queryOne(iCameraID);
            if(clsCamera!=null)
            {
                Intent	intent=new Intent();
                intent.putExtra("CameraID", iCameraID);
                intent.setClass(m_Context, CActivityLive.class);
                startActivity(intent);
            }
            else
            {
                Intent	intent=new Intent();
                intent.putExtra("CompanyID", cItem.clsProductItem.iCompanyID);
                intent.setClass(m_Context, CActivityLiveCameraSel.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Uses only iProductID, so details can be opened before the product data has loaded.
     */
    public class CBtnDetailClickListener implements View.OnClickListener
    {
        public void onClick(View v)
        {
            CClickPara clsClickPara=(CClickPara)v.getTag();
            int iPosition=clsClickPara.iPosition;
            ProductItem cItem=m_ProductList.get(iPosition);
            Intent intent = new Intent();
            intent.putExtra("ProductID", cItem.iProductID);
            intent.setClass(m_Context, CActivityProductDetailView.class);
            startActivity(intent);
        }
    }

    public void onBtnVideo(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this, CActivityShowShow.class);
        startActivity(intent);
    }

    public void onBtnFrdMsg(View v)
    {
        Intent intent = new Intent();
        // Forwards m_iMsgClick as the "MsgClick" extra.
        intent.putExtra("MsgClick", m_iMsgClick);
        intent.setClass(this, CActivityFrdMsg.class);
        startActivity(intent);
    }

    public void onBtnMy(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this, CActivityMy.class);
        startActivity(intent);
    }

    public void onBtnShopBox(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this, CActivityShopBox.class);
        startActivity(intent);
    }

    public void onBtnPointsToMoney(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this, CActivityPointsToMoneyHandle.class);
        startActivity(intent);
    }

    public void onBtnProductMng(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this, CActivityRecvPayList.class);
        startActivity(intent);
    }
    //商品列表adapt
    private class ProductItem
    {
        public int				iProductID;
        /**
         * True once clsProductItem holds data read from the DB.
         */
        public boolean			bLoad;
        public CProductItem		clsProductItem;
        /**
         * Time of the last server request sent while the item was still unloaded; SetItem's 3000
         * ms throttle reads it.
         */
        public long				lPrevLoadTime;
        public int				iBuyTotal;
        /**
         * Incremented together with notifyDataSetChanged whenever the item's data or images
         * change.
         */
        public int				iChangingID;
    }

    /**
     * One instance per ViewHolder; SetItem overwrites iPosition on every bind.
     */
    private class CClickPara
    {
        public int		iPosition;
        public EditText	etBuyTotal;
    }

    private class ViewHolder
    {
        public View				view;
        public RelativeLayout 	rlItem;
        public ImageView		ivCover;
        public TextView			tvName;
        public TextView			tvPrice;
        public RelativeLayout	rlShopBox;
        public ImageView		ivShopBox;
        public CClickPara 	    clsClickPara;
    }
    /**
     * Item IDs are plain positions, so they are not stable across Refresh_Product.
     */
    class	ProductAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return m_ProductList.size();
        }

        public void remove(int position)
        {
            m_ProductList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public ProductItem getItem(int i)
        {
            return m_ProductList.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public int getItemViewType(int i)
        {
            // A single cell layout, so every convertView can be reused for any position.
            return 0;
        }

        //每个convert view都会调用此方法，获得当前所需要的view样式
        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            //近可能重用convert view
            ViewHolder vh;
            // Cell sizes come from the screen width. If m_iScrnWidth is 1080, dip2px(20) returns
            // 60, dip2px(30) 90 and dip2px(40) 120, then the background is 510 square, the cover
            // 420 square and the price background (1080-90)/2-120 = 375 wide.
            if (convertView == null)
            {
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_seekproduct, null);
                vh = new ViewHolder();

                vh.view=view;
                vh.rlItem=(RelativeLayout)view.findViewById(R.id.rlItemSeekProduct);
                vh.ivCover=(ImageView)view.findViewById(R.id.ivItemSeekProductCover);
                vh.tvName=(TextView)view.findViewById(R.id.tvItemSeekProductName);
                vh.tvPrice=(TextView)view.findViewById(R.id.tvItemSeekProductPrice);
                vh.rlShopBox=(RelativeLayout)view.findViewById(R.id.rlItemSeekProductShopBox);
                vh.ivShopBox=(ImageView)view.findViewById(R.id.ivItemSeekProductShopBox);

                vh.clsClickPara =new CClickPara();

                ImageView ivCoverBg=(ImageView)view.findViewById(R.id.ivItemSeekProductCoverBg);
                ViewGroup.LayoutParams lp= ivCoverBg.getLayoutParams();
                lp.width=(m_iScrnWidth-CBase.dip2px(20))/2;
                lp.height=(m_iScrnWidth-CBase.dip2px(20))/2;
                ivCoverBg.setLayoutParams(lp);

                ImageView ivCover=(ImageView)view.findViewById(R.id.ivItemSeekProductCover);
                lp= ivCover.getLayoutParams();
                lp.width=(m_iScrnWidth-CBase.dip2px(20))/2-CBase.dip2px(3*10);
                lp.height=(m_iScrnWidth-CBase.dip2px(20))/2-CBase.dip2px(3*10);
                ivCover.setLayoutParams(lp);

                ImageView ivNamePriceBg=(ImageView)view.findViewById(R.id.ivItemSeekProductNamePriceBg);
                lp= ivNamePriceBg.getLayoutParams();
                lp.width=(m_iScrnWidth-CBase.dip2px(20))/2;
                ivNamePriceBg.setLayoutParams(lp);

                ImageView ivPriceBg=(ImageView)view.findViewById(R.id.ivItemSeekProductPriceBg);
                lp= ivPriceBg.getLayoutParams();
                lp.width=(m_iScrnWidth-CBase.dip2px(3*10))/2-CBase.dip2px(40);
                ivPriceBg.setLayoutParams(lp);
                convertView = view;

                convertView.setTag(vh);
            }
            else
            {
                // A recycled view reuses its holder, and SetItem below overwrites all per-position
                // content.
                vh = (ViewHolder) convertView.getTag();
            }

            SetItem(vh, position);

            return convertView;
        }
    }
    private class CShopBoxClickListener implements View.OnClickListener
    {
        public void onClick(View v)
        {
            // The tag is the Integer set in SetItem, and it is parsed back here.
            String sPosition=v.getTag().toString();
            int iPosition=Integer.valueOf(sPosition);

            // Without a login the position is saved and the login screen is started;
            // onActivityResult resumes the action through ShopBoxClickListenerDo.
            if(!CNETHelper.m_bLogin)
            {
                m_iSelPosition=iPosition;
                StartLogin(LOGIN_PRODUCTTEM_SHOP_BOX);
                return ;
            }
            ShopBoxClickListenerDo(iPosition);
        }
    }

    /**
     * An empty begin time means sale is always allowed. Otherwise ":00:00" is appended and the
     * result is compared as text with GetCurrentTime, so it works as a time comparison only when
     * both strings share the same fixed-width layout, e.g. "09" sorts before "10" only because
     * both have two digits.
     */
    public boolean CheckSaleTime(String sBeginSaleTime)
    {
        String sCurTime=CBase.GetCurrentTime();
        if(sBeginSaleTime.length()<=0||
                (sBeginSaleTime+":00:00").compareToIgnoreCase(sCurTime)<=0)
            return true;
        return false;
    }

    /**
     * Started for a result so that onActivityResult sees the "Para" opcode again.
     */
    private void StartLogin(int iOpCode)
    {
        Intent intent = new Intent();
        intent.putExtra("Para", iOpCode);
        intent.setClass(this, CActivityLogin.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_LOGIN);
    }

    /**
     * Returns without any message if the product has not loaded yet. Only a stock of exactly 0
     * blocks the purchase. The company is needed for the seller's user ID.
     */
    private void ShopBoxClickListenerDo(int iPosition)
    {
        ProductItem cItem=m_ProductList.get(iPosition);
        if(cItem.clsProductItem==null)
            return;
        //库存不足
        if(cItem.clsProductItem.iTotal==0)
            CBase.ShowMsg("提示：库存不足，暂不能购买");
        else if(!CheckSaleTime(cItem.clsProductItem.sBeginSaleTime))
            CBase.ShowMsg("提示：开售时间 "+cItem.clsProductItem.sBeginSaleTime+":00:00  暂不能购买");
        else
        {
            CCompanyItem clsCompanyItem=CDBHelper.Company_queryOne(cItem.clsProductItem.iCompanyID);
            if(clsCompanyItem!=null)
            {
                m_ProductList.get(iPosition).iChangingID++;
                m_ProductAdapt.notifyDataSetChanged();
                // The quantity is iMinBuyTotal when it is positive, otherwise 1; e.g. 5 orders 5
                // and 0 orders 1. The outcome arrives in Handle_Msg as COMM_CMDID_ORDER.
                if(cItem.clsProductItem.iMinBuyTotal>0)
                    CNETHelper.Order_Cmd(CNETHelper.m_iID, clsCompanyItem.iUserID, cItem.iProductID,
                            cItem.clsProductItem.fPrice, cItem.clsProductItem.iMinBuyTotal, 0, CBase.GetCurrentTime(), 0);
                else
                    CNETHelper.Order_Cmd(CNETHelper.m_iID, clsCompanyItem.iUserID, cItem.iProductID,
                            cItem.clsProductItem.fPrice, 1, 0, CBase.GetCurrentTime(), 0);
            }
            else
            {
                // The missing company is requested so that a later click can succeed.
                CNETHelper.Company_GetCmd(cItem.clsProductItem.iCompanyID, 0, -1);
                CBase.ShowMsg("提示：请后再试....");
            }
        }
    }
    /**
     * Opens a chat with the product's seller by user ID, with friend_type 1; an unknown company is
     * requested first and the user is asked to retry.
     */
    private class CSellerClickListener implements View.OnClickListener
    {
        public void onClick(View v)
        {
            CClickPara clsClickPara=(CClickPara)v.getTag();
            int iPosition=clsClickPara.iPosition;
            ProductItem cItem=m_ProductList.get(iPosition);
            CCompanyItem clsCompanyItem=CDBHelper.Company_queryOne(cItem.clsProductItem.iCompanyID);
            if(clsCompanyItem!=null)
            {
                Intent intent = new Intent();
                intent.putExtra("friend_type", 1);
                intent.putExtra("friend_id", clsCompanyItem.iUserID);
                intent.setClass(m_Context, CActivityFriendChat.class);
                m_Context.startActivity(intent);
            }
            else
            {
                CNETHelper.Company_GetCmd(cItem.clsProductItem.iCompanyID, 0, -1);
                CBase.ShowMsg("提示：请后再试....");
            }
        }
    }

    /**
     * Search mode 1 uses the menu order plus one as the category key, e.g. order 0 searches "1".
     */
    public class CCatalogClickListener implements PopupMenu.OnMenuItemClickListener
    {
        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            //按品类查找
            CNETHelper.Product_SearchCmd(String.valueOf(item.getOrder()+1), 1);
            return false;
        }
    }
}
