/*
 * Shows the signed-in user's orders as a list, and lets the user pay for an order, request a
 * refund on an order line, and ask for shipping state or product tracing. onCreate first fills the
 * list from the local database (Pay_Load), binds CMsgService and asks the server for the order
 * list. Server replies reach Handle_Msg, which either rebuilds the rows from an ID list or makes
 * the adapter redraw. Each redraw runs Pay_SetItem. It reads the order, its lines and its shipping
 * records from CDBHelper, and sends a network request when something is missing. Repeat requests
 * are spaced at least 3 s apart using timestamps kept in each PayItem. The popup menu picks which
 * order list the server should send.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityID;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.Main.CActivityDateSel;
import com.cj.showshow.R;
import com.cj.showshow.wxapi.WXPayEntryActivity;
import com.cj.showshow.zfapi.CActivityZFPay;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CPayDetailItem;
import com.cj.showshowcommon.CPayItem;
import com.cj.showshowcommon.CPostItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.IInputPopWindow;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Each list row is one order (PayItem) and holds one child view per order line, with that line's
 * refund and shipping controls.
 */
public class CActivityMyPay extends AppCompatActivity
{
    private Context                 m_Context      = null;
    private CMsgService             m_clsMsgService= null;
    /**
     * Created only when the service connects, so it stays null until then; onDestroy checks the
     * service reference before removing it.
     */
    private IMsgNotify              m_IMsgNotify   = null;
    private ISendFile               m_ISendFile    = null;
    /**
     * Passed to CRecvFile for each cover image that is not stored locally, so a finished download
     * can trigger a redraw.
     */
    private Handler                 m_hRecvFile    = null;
    private ServiceConnection       m_ServiceConn;
    private IConfirmPopWindow       m_IConfirmPopWindowDel = null;
    /**
     * Receives the amount typed into the refund box that CPayCancelClickListener opens; the
     * order-line ID comes back as the box parameter.
     */
    private IInputPopWindow         m_IInputCancel = null;
    private ListView                m_lvPay;
    private PayAdapter              m_PayAdapt;
    /**
     * Backing list of PayAdapter. It is rebuilt by Pay_Load and Pay_Refresh and read on every
     * getView.
     */
    private List<PayItem>           m_PayList;
    private int                     m_iScrnWidth;
    private int                     m_iScrnHeight;

    CPayCancelClickListener         m_clsPayCancelClickListener = null;
    CPaySelClickListener            m_clsPaySelClickListener    = null;
    CProductTraceClickListener      m_clsProductTraceClickListener = null;
    CPostStateClickListener         m_clsPostStateClickListener = null;
    /**
     * The position in this list is the courier code stored in a post record's iPostCompany.
     * Pay_SetItem shows shipping info only for codes below the list size.
     */
    private List<String>            m_lstPostCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mypay);
        // CBase.Init fills the screen size fields that are copied just below.
        CBase.Init(this, getResources(), false);
        m_iScrnWidth  = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // The CBase height is compared with the height Display.getSize reports for the default
        // display. When CBase's value is larger, full screen is dropped and the status bar gets a
        // fixed colour.
        if( CBase.m_iScrnHeight> ValidScrnHeight())
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        m_Context = this;
        // Permission requests are asynchronous; the screen carries on without waiting for the
        // user's answer.
        GetRight();

        // The order of these entries sets the courier codes, with a custom entry at 0, so entries
        // must not be reordered or inserted in the middle.
        m_lstPostCompany = new ArrayList<String>();
        m_lstPostCompany.add("自定义");     //0
        m_lstPostCompany.add("顺丰");       //1
        m_lstPostCompany.add("圆通");       //2
        m_lstPostCompany.add("申通");
        m_lstPostCompany.add("中通");
        m_lstPostCompany.add("韵达");       //5
        m_lstPostCompany.add("EMS");        //6
        m_lstPostCompany.add("邮政包裹");
        m_lstPostCompany.add("百世");
        m_lstPostCompany.add("宅急送");
        m_lstPostCompany.add("天天");
        m_lstPostCompany.add("快捷");
        m_lstPostCompany.add("全峰");
        InterfaceInit();
        // bindService returns before onServiceConnected runs, and that callback is posted to the
        // main thread. It therefore comes after onCreate finishes, so m_PayList and the adapter
        // created below exist before any Handle_Msg call.
        StartMsgService();

        m_lvPay      = (ListView)      findViewById(R.id.lvMyOrderOrderList);
        m_PayList    = new ArrayList<PayItem>();
        m_PayAdapt   = new PayAdapter();
        m_lvPay.setAdapter(m_PayAdapt);

        m_clsPaySelClickListener               = new CPaySelClickListener();
        m_clsPostStateClickListener            = new CPostStateClickListener();
        m_clsProductTraceClickListener         = new CProductTraceClickListener();
        // Cached orders appear at once. The request for the full list, with -1 as the filter (the
        // same value as the menu's all-orders item), is answered with COMM_CMDID_PAY_GET_LIST, and
        // that answer replaces these rows through Pay_Refresh.
        Pay_Load();
        CNETHelper.Pay_GetListCmd(CNETHelper.m_iID, -1);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start so CBase points at this activity again, and this screen's root
        // layout becomes the host for CBase message boxes.
        CBase.Init(this, getResources(), false);
        RelativeLayout rlThis	= (RelativeLayout) findViewById(R.id.rlMyOrder);
        CBase.SetMessageBoxView(rlThis);
        // If another screen set the return-to-main flag, this screen closes as soon as it starts.
        // The flag is not cleared here, so each screen in the chain closes in turn.
        if( CBase.m_bReturnToMain )
            onBtnReturn(null);
    }

    @Override
    protected void onDestroy()
    {
        // The service reference is null if the binding never connected, but unbindService is
        // called in either case.
        if( m_clsMsgService!=null )
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Back is routed through onBtnReturn so the return source is set before finishing.
        onBtnReturn(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a date-picker result with result code 0 and non-null data starts a date-range
        // search for this user's orders.
        if( requestCode == CActivityID.ACTIVITY_ID_DATESEL && resultCode==0 && data!=null )
        {
            String sDateBeg = data.getStringExtra("DateBeg");
            String sDateEnd = data.getStringExtra("DateEnd");
            CNETHelper.Pay_Customer_SearchDateCmd(CNETHelper.m_iID, -1, sDateBeg, sDateEnd);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the height in pixels that Display.getSize reports for the default display; onCreate
     * compares it with CBase.m_iScrnHeight.
     */
    public int ValidScrnHeight()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * The two storage permissions are checked and requested one by one, with the same request
     * code.
     */
    private void GetRight()
    {
        //判断是否已有权限
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            //目前没有权限，申请权限
            // 申请READ_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    25);
        }

        //判断是否已有权限
        permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            //目前没有权限，申请权限
            // 申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    25);
        }
    }

    /**
     * Sets the shared flag so the screens below this one also close when they start, then leaves
     * the same way as the return button.
     */
    public void onBtnHome(View view)
    {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    /**
     * Builds the callbacks used by the rows and the dialogs. m_ISendFile and
     * m_IConfirmPopWindowDel are given empty bodies.
     */
    private void InterfaceInit()
    {
        m_clsPayCancelClickListener = new CPayCancelClickListener();
        m_clsPaySelClickListener    = new CPaySelClickListener();
        m_ISendFile      = new ISendFile()
        {
            @Override
            public void OnEvent( CSendFileItem clsSendFileItem)
            {}
        };

        // The Handler is created on the main thread and bound to its looper, so handleMessage runs
        // where the adapter may be notified.
        m_hRecvFile	= new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;
                // Only a completed file (receive position at or past the file size) causes a
                // refresh. Bumping every row and notifying redraws the visible rows, so
                // CBase.FileExist now finds the cover and loads it.
                if( clsRecvFileItem!=null && clsRecvFileItem.iRecvPos>=clsRecvFileItem.iFileSize )
                {
                    for( int i=0; i<m_PayList.size(); i++ )
                        m_PayList.get(i).iChangingID++;
                    m_PayAdapt.notifyDataSetChanged();
                }
            }
        };

        m_IInputCancel = new IInputPopWindow()
        {
            public void OnOK(int iPayDetailID, String sSum)
            {
                // The amount is checked in two steps: it must be numeric, and it must not exceed
                // price times count. For example, price 12.50 and count 2 allow up to 25.00.
                // Entering 30 shows the over-amount message, while 25 or 20 sends a cancel request
                // for that amount.
                if( CBase.isNumeric(sSum)==true )
                {
                    CPayDetailItem clsPayDetailItem = CDBHelper.PayDetail_queryOne(iPayDetailID);
                    float fSum = clsPayDetailItem.fPrice*clsPayDetailItem.iTotal;
                    float fReqSum = Float.valueOf(sSum);
                    if( fSum>=fReqSum )
                        CNETHelper.Pay_CancelRequestCmd(CNETHelper.m_iID, clsPayDetailItem.iPayID, clsPayDetailItem.iID, fReqSum);
                    else
                        CBase.ShowMsg("提示：退款额超过了商品金额！");
                }
                else
                    CBase.ShowMsg("提示：输入格式不对！");
            }

            public void OnCancel(int Para)
            {}
        };

        m_IConfirmPopWindowDel = new IConfirmPopWindow()
        {
            @Override
            public void OnOK(int iParameter)
            {
            }

            @Override
            public void OnCancel(int Paras)
            {
            }
        };
    }

    private void StartMsgService()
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
                //服务启动成功,被自动调用
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();

                m_IMsgNotify = new IMsgNotify()
                {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem)
                    {
                        CActivityMyPay.this.Handle_Msg(clsMsgItem);
                    }
                };
                // After registering, every message the service dispatches goes to Handle_Msg on
                // this activity.
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };

        //使用服务要先启动
        Intent intent = new Intent(this, CMsgService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running. A false result only
        // shows a toast, and m_clsMsgService then stays null.
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        if( !bRet )
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Every way of leaving this screen (return button, back key, home button, the flag check in
     * onStart) ends here.
     */
    public void onBtnReturn(View view)
    {
        CBase.m_iReturnSource = 18;
        finish();
    }

    /**
     * Item IDs 1 to 7 are handled by COnMenuItemClickListenerBtnMenu. The titles are paid, unpaid,
     * refund, all, today, seven days and pick a date.
     */
    public void OnBtnMenuClick(View view)
    {
        PopupMenu popupMenu = new PopupMenu(this,view);
        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, 1, 0, "已付款定单");
        menu.add(Menu.NONE, 2, 1, "未付款定单");
        menu.add(Menu.NONE, 3, 2, "退款定单");
        menu.add(Menu.NONE, 4, 3, "所有定单");
        menu.add(Menu.NONE, 5, 4, "今天定单");
        menu.add(Menu.NONE, 6, 5, "七天定单");
        menu.add(Menu.NONE, 7, 6, "选择日期");

        popupMenu.setOnMenuItemClickListener(new COnMenuItemClickListenerBtnMenu());
        popupMenu.show();
    }

    /**
     * Removes rows from the end so no element shifts. It does not notify the adapter; each caller
     * does that after refilling.
     */
    private void Pay_RemoveAllItem()
    {
        int iCnt = m_PayList.size();
        while( iCnt>0 )
        {
            m_PayList.remove(iCnt-1);
            iCnt--;
        }
    }

    public void Pay_Load()
    {
        // A null result leaves the current rows untouched, while an empty array clears them.
        CPayItem[] clsPayItemArray = CDBHelper.Pay_query();
        if( clsPayItemArray!=null )
        {
            Pay_RemoveAllItem();
            int iTotal = clsPayItemArray.length;
            for(int i=0; i<iTotal; i++ )
            {
                // Rows built from the database start as loaded, so Pay_SetItem draws them without
                // Pay_queryOne. Their lPrevLoadTime of 0 lets the first detail refresh go out on
                // the first draw.
                PayItem cPayItem 	    = new PayItem();
                cPayItem.iPayID 	    = clsPayItemArray[i].iPayID;
                cPayItem.clsPayItem	    = clsPayItemArray[i];
                cPayItem.bLoad          = true;
                cPayItem.lPrevLoadTime  = 0;
                m_PayList.add(cPayItem);
            }
            m_PayAdapt.notifyDataSetChanged();
        }
    }

    /**
     * Replaces every row with a bare ID marked not loaded, so each row fetches its own order
     * record when it is first drawn.
     */
    public void Pay_Refresh(CIDList clsIDList)
    {
        Pay_RemoveAllItem();
        for( int i=0; i<clsIDList.iTotal; i++ )
        {
            PayItem cItem 		    = new PayItem();
            cItem.iPayID 		    = clsIDList.iIDList[i];
            cItem.bLoad             = false;
            cItem.lPrevLoadTime     = 0;
            m_PayList.add(cItem);
        }
        m_PayAdapt.notifyDataSetChanged();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public void PayDetail_Refresh(CIDList clsIDList)
    {
        // For each order-line ID, the request carries the stored update flag, or -1 when no local
        // copy exists.
        for( int i=0; i<clsIDList.iTotal; i++ )
        {
            CPayDetailItem clsPayDetailItem = CDBHelper.PayDetail_queryOne(clsIDList.iIDList[i]);
            if( clsPayDetailItem==null )
                CNETHelper.PayDetail_GetCmd(clsIDList.iIDList[i], -1);
            else
                CNETHelper.PayDetail_GetCmd(clsPayDetailItem.iID, clsPayDetailItem.iUpdateFlag);
        }
        // Redraws with whatever is stored now. Replies to these requests arrive later as
        // COMM_CMDID_PAY_DETAIL_GET and cause another redraw.
        m_PayAdapt.notifyDataSetChanged();
    }

    private void Pay_SetItem(final Pay_ViewHolder vh, int iPosition)
    {
        TextView tvDate         = vh.tvDate;
        TextView tvOutTradeNo	= vh.tvOutTradeNo;
        TextView tvRecvAddr		= vh.tvRecvAddr;
        TextView tvPayMoney		= vh.tvPayMoney;
        Button btnState 		= vh.btnState;
        LinearLayout llPayDetailList= vh.llPayDetailList;

        // Load state lives in the PayItem, not in the recycled view, so it survives scrolling.
        final PayItem cItem = m_PayList.get(iPosition);

        // A pay ID of -1 hides the row's content but keeps its space in the list.
        if( cItem.iPayID==-1 )
            vh.view.setVisibility(View.INVISIBLE);
        else
            vh.view.setVisibility(View.VISIBLE);

        // Lazy load. If the order is not stored, it is requested at most once per 3 s per row. For
        // example, on the first draw lPrevLoadTime is 0, so the difference is huge and a request
        // goes out; a redraw 1 s later sends nothing. If the order is stored and lPrevLoadTime is
        // still 0, one refresh with the stored update flag is sent before the row is marked
        // loaded.
        if( cItem.bLoad==false )
        {
            CPayItem clsPayItem = CDBHelper.Pay_queryOne(cItem.iPayID);
            if(clsPayItem==null )
            {
                long lDiffTime = System.currentTimeMillis() - cItem.lPrevLoadTime;
                if( lDiffTime>3*1000 )
                {
                    CNETHelper.Pay_GetCmd(cItem.iPayID, -1);
                    cItem.lPrevLoadTime = System.currentTimeMillis();
                }
            }
            else
            {
                if( cItem.lPrevLoadTime==0 )
                    CNETHelper.Pay_GetCmd(cItem.iPayID, clsPayItem.iUpdateFlag);
                cItem.clsPayItem = clsPayItem;
                cItem.bLoad = true;
            }
        }

        // A recycled view may still show the previous row, so its fields are cleared and the pay
        // button is disabled.
        if( cItem.bLoad==false )
        {
            tvDate.setText("");
            tvOutTradeNo.setText("");
            tvRecvAddr.setText("");
            tvPayMoney.setText("");
            btnState.setText("");
            btnState.setEnabled(false);
            llPayDetailList.removeAllViews();
        }

        if( cItem.bLoad==true )
        {
            tvDate.setText(cItem.clsPayItem.sPayDate);
            tvOutTradeNo.setText(cItem.clsPayItem.sOutTradeNo);
            tvRecvAddr.setText(cItem.clsPayItem.sAddr+"  "+cItem.clsPayItem.sName+"  "+cItem.clsPayItem.sRelation);
            tvPayMoney.setText(String.format("%.2f", (cItem.clsPayItem.fPayMoney)));
            // State 0 means unpaid and gets an active pay button. Any other state shows the paid
            // label with the button disabled.
            if( cItem.clsPayItem.iState==0 )
            {
                btnState.setText("去支付");
                btnState.setTextColor(0xFFFF0000);
                btnState.setEnabled(true);
                // The tag carries the pay ID; the listener reads it back with toString and
                // Integer.valueOf.
                btnState.setTag(cItem.iPayID);
                btnState.setOnClickListener(m_clsPaySelClickListener);
            }
            else
            {
                btnState.setText("已付款");
                btnState.setTextColor(0xFFFFFFFF);
                btnState.setEnabled(false);
            }

            CPayDetailItem[] clsPayDetailItemArray	= null;
            clsPayDetailItemArray	= CDBHelper.PayDetail_query(cItem.iPayID);
            // The details are drawn only when the local database holds at least iProductTotal of
            // them for this pay record. Fewer, or none, means the list is still arriving, so it is
            // requested again and the row shows no details until then.
            llPayDetailList.removeAllViews();
            if( clsPayDetailItemArray==null )
                CNETHelper.PayDetail_ConsumerGetListCmd(cItem.iPayID);
            else if( clsPayDetailItemArray.length<cItem.clsPayItem.iProductTotal )
                CNETHelper.PayDetail_ConsumerGetListCmd(cItem.iPayID);
            else
            {
                llPayDetailList.removeAllViews();
                // The same lPrevLoadTime used for loading the order also limits detail refreshes
                // to once per 3 s across redraws. Rows from Pay_Load start at 0, so their first
                // draw refreshes every line.
                long lDiffTime = System.currentTimeMillis() - cItem.lPrevLoadTime;
                if( lDiffTime>3*1000 )
                {
                    for(int i=0; i<clsPayDetailItemArray.length; i++ )
                        CNETHelper.PayDetail_GetCmd(clsPayDetailItemArray[i].iID, clsPayDetailItemArray[i].iUpdateFlag);
                    cItem.lPrevLoadTime = System.currentTimeMillis();
                }
                View viewChild;
                for(int i=0; i<clsPayDetailItemArray.length; i++ )
                {
                    // A fresh child view is inflated for every line on every bind; the earlier
                    // removeAllViews throws the old ones away.
                    viewChild = LayoutInflater.from(m_Context).inflate(R.layout.item_mypaydetail,null);

                    TextView tvProductName = (TextView)viewChild.findViewById(R.id.tvItemMyPayDetailName);
                    TextView tvPrice	   = (TextView)viewChild.findViewById(R.id.tvItemMyPayDetailPrice);
                    TextView tvTotal	   = (TextView)viewChild.findViewById(R.id.tvItemMyPayDetailTotal);
                    TextView tvSum		   = (TextView)viewChild.findViewById(R.id.tvItemMyPayDetailSum);
                    Button   btnDetailState= (Button) viewChild.findViewById(R.id.btnItemMyPayDetailState);
                    ImageView ivCover	   = (ImageView)viewChild.findViewById(R.id.ivItemMyPayDetailCover);

                    RelativeLayout rlPost  = (RelativeLayout)viewChild.findViewById(R.id.rlItemMyPayDetailPost);
                    TextView tvPostCompany = (TextView)viewChild.findViewById(R.id.tvItemMyPayDetailPostCompany);
                    TextView tvPostCode	   = (TextView)viewChild.findViewById(R.id.tvItemMyPayDetailPostCode);
                    TextView tvPostState   = (TextView)viewChild.findViewById(R.id.tvItemMyPayDetailPostState);
                    Button   btnProductTrace=(Button) viewChild.findViewById(R.id.btnItemMyPayDetailPostProductTrace);
                    Button   btnPostState  =(Button) viewChild.findViewById(R.id.btnItemMyPayDetailPostState);

                    // Line sum is price times count. For example, 9.90 times 3 is shown as 29.70,
                    // because of the two-decimal format.
                    float fSum 	  	= clsPayDetailItemArray[i].fPrice*clsPayDetailItemArray[i].iTotal;
                    tvProductName.setText(clsPayDetailItemArray[i].sProductName);
                    // A stored cover is loaded from its file path. Otherwise a placeholder is
                    // shown and, for a positive file ID, a download is queued with m_hRecvFile, so
                    // finishing it redraws the list.
                    if( CBase.FileExist(clsPayDetailItemArray[i].iCoverFileID) )
                    {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsPayDetailItemArray[i].iCoverFileID);
                        CBase.LoadPicture(ivCover,clsFileStoreItem.sFilePath);
                    }
                    else
                    {
                        CBase.LoadDrawable(ivCover,"unknown");
                        if(clsPayDetailItemArray[i].iCoverFileID>0 )
                            CRecvFile.AddRecvFileItem(clsPayDetailItemArray[i].iCoverFileID, m_hRecvFile);
                    }
                    tvPrice.setText(String.format("%.2f", (clsPayDetailItemArray[i].fPrice)));
                    tvTotal.setText(String.valueOf(clsPayDetailItemArray[i].iTotal));
                    tvSum.setText(String.format("%.2f", (fSum)));

                    // All three buttons carry the order-line ID as their tag, and each listener
                    // looks the line up again from it.
                    btnDetailState.setTag(clsPayDetailItemArray[i].iID);
                    btnDetailState.setOnClickListener(m_clsPayCancelClickListener);
                    // The refund button starts disabled. Only states 1 and 4 enable it; 2, 3 and 5
                    // show a status text, 0 hides it, and other values keep the inflated look.
                    btnDetailState.setEnabled(false);
                    btnPostState.setTag(clsPayDetailItemArray[i].iID);
                    btnPostState.setOnClickListener(m_clsPostStateClickListener);
                    btnProductTrace.setTag(clsPayDetailItemArray[i].iID);
                    btnProductTrace.setOnClickListener(m_clsProductTraceClickListener);
                    if( clsPayDetailItemArray[i].iState==0 )
                        btnDetailState.setVisibility(View.GONE);
                    else if( clsPayDetailItemArray[i].iState==1 )
                    {
                        btnDetailState.setVisibility(View.VISIBLE);
                        btnDetailState.setText("申请退款");
                        btnDetailState.setEnabled(true);
                    }
                    else if( clsPayDetailItemArray[i].iState==2 )
                    {
                        btnDetailState.setVisibility(View.VISIBLE);
                        btnDetailState.setTextColor(0xFFFFFFFF);
                        btnDetailState.setText("退款中...");
                    }
                    else if( clsPayDetailItemArray[i].iState==3 )
                    {
                        btnDetailState.setVisibility(View.VISIBLE);
                        btnDetailState.setTextColor(0xFFFFFFFF);
                        btnDetailState.setText("已经退款");
                    }
                    else if( clsPayDetailItemArray[i].iState==4 )
                    {
                        btnDetailState.setVisibility(View.VISIBLE);
                        btnDetailState.setTextColor(0xFF000000);
                        btnDetailState.setText("申请退款");
                        btnDetailState.setEnabled(true);
                    }
                    else if( clsPayDetailItemArray[i].iState==5 )
                    {
                        btnDetailState.setVisibility(View.VISIBLE);
                        btnDetailState.setTextColor(0xFFFFFFFF);
                        btnDetailState.setText("退款成功");
                    }

                    // Shipping info is requested through a timestamp shared by the whole row. In
                    // one pass, the first line without a post record sends a request and resets
                    // the timer, so the other lines wait for a redraw at least 3 s later.
                    CPostItem clsPostItem = CDBHelper.Post_queryOne(clsPayDetailItemArray[i].iID);
                    if( clsPostItem==null )
                    {
                        if( cItem.lPrevLoadTime1==0 )
                        {
                            CNETHelper.Post_GetCmd(clsPayDetailItemArray[i].iID, -1);
                            cItem.lPrevLoadTime1 = System.currentTimeMillis();
                        }
                        else
                        {
                            long lDiffTime1 = System.currentTimeMillis() - cItem.lPrevLoadTime1;
                            if( lDiffTime1>3*1000 )
                            {
                                CNETHelper.Post_GetCmd(clsPayDetailItemArray[i].iID, -1);
                                cItem.lPrevLoadTime1 = System.currentTimeMillis();
                            }
                        }
                    }
                    else
                    {
                        // Only a courier code inside the list shows the shipping block; other
                        // codes leave it as inflated.
                        if( clsPostItem.iPostCompany<m_lstPostCompany.size() )
                        {
                            rlPost.setVisibility(View.VISIBLE);
                            tvPostCompany.setText(m_lstPostCompany.get(clsPostItem.iPostCompany));
                            tvPostCode.setText(clsPostItem.sPostCode);
                            tvPostState.setText(clsPostItem.sPostDate+" 发货\n"+clsPostItem.sPostState);
                        }
                    }
                    llPayDetailList.addView(viewChild);
                }
            }
        }
    }
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public void Handle_Msg(CMsgItem clsMsgItem)
    {
        // List replies rebuild the rows or request line details. Single-record replies bump every
        // row, and refund replies bump only the matching order. iChangingID is only incremented
        // here; the redraw itself comes from notifyDataSetChanged.
        switch( clsMsgItem.iCmdID )
        {
            case CMsgItem.COMM_CMDID_PAY_GET_LIST:
            {
                CIDList clsIDList = (CIDList)clsMsgItem.objItem;
                Pay_Refresh(clsIDList);
            }return;

            case CMsgItem.COMM_CMDID_PAY_GET:
            case CMsgItem.COMM_CMDID_POST_GET:
            case CMsgItem.COMM_CMDID_PAY_DETAIL_GET:
                for( int i=0; i<m_PayList.size(); i++)
                    m_PayList.get(i).iChangingID++;
                m_PayAdapt.notifyDataSetChanged();
                break;

            case CMsgItem.COMM_CMDID_PAY_CANCEL_REQUEST:
            case CMsgItem.COMM_CMDID_PAY_CANCEL_AGREE:
            case CMsgItem.COMM_CMDID_PAY_CANCEL_DISAGREE:
                // objItem is cast to an order line here, and the search stops at the first row
                // with the same pay ID.
                CPayDetailItem clsPayDetailItem = (CPayDetailItem)clsMsgItem.objItem;
                for( int i=0; i<m_PayList.size(); i++)
                {
                    if( m_PayList.get(i).iPayID==clsPayDetailItem.iPayID)
                    {
                        m_PayList.get(i).iChangingID++;
                        break;
                    }
                }
                m_PayAdapt.notifyDataSetChanged();
                break;

            // A list of line IDs for an order is passed to PayDetail_Refresh, which requests each
            // line.
            case CMsgItem.COMM_CMDID_PAY_DETAIL_CONSUMER_GET_LIST:
            {
                CIDList clsIDList = (CIDList)clsMsgItem.objItem;
                PayDetail_Refresh(clsIDList);
            }return;
        }
    }
    //////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("deprecation")
    class PayAdapter extends BaseAdapter
    {
        /**
         * Count and items come straight from m_PayList, and the item ID is just the position.
         */
        public int getCount()
        {
            return m_PayList.size();
        }

        public void remove(int position)
        {
            m_PayList.remove(position);
            notifyDataSetChanged();
        }

        public PayItem getItem(int position)
        {
            return m_PayList.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        public int getItemViewType(int position)
        {
            return 0;
        }

        @SuppressLint("NewApi")
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            Pay_ViewHolder vh;
            // View holder pattern: the child views are looked up once per inflated row and kept in
            // the view's tag for reuse.
            if( convertView==null )
            {
                convertView = LayoutInflater.from(m_Context).inflate(R.layout.item_mypay,null);
                vh = new Pay_ViewHolder();
                vh.view     = convertView;
                vh.tvDate   = (TextView) convertView.findViewById(R.id.tvItemMyPayDate);
                vh.tvOutTradeNo=(TextView) convertView.findViewById(R.id.tvItemMyPayOutTradeNO);
                vh.tvRecvAddr=(TextView) convertView.findViewById(R.id.tvItemMyPayRecvAddr);
                vh.tvPayMoney=(TextView) convertView.findViewById(R.id.tvItemMyPayyPayMoney);
                vh.btnState = (Button)   convertView.findViewById(R.id.btnItemMyPayState);
                vh.llPayDetailList= (LinearLayout)convertView.findViewById(R.id.llItemMyPayPayDetailList);

                convertView.setTag(vh);
            }
            else
                vh = (Pay_ViewHolder)convertView.getTag();
            // All content, including the network requests, is produced in Pay_SetItem, so
            // scrolling rows into view can send requests.
            Pay_SetItem(vh, position);
            return convertView;
        }
    }
    //////////////////////////////////////////////////////////////////////////////////
    private class Pay_ViewHolder
    {
        public View view;
        public TextView tvDate;
        public TextView tvOutTradeNo;
        public TextView tvRecvAddr;
        public TextView tvPayMoney;
        public Button   btnState;
        public LinearLayout llPayDetailList;
    }

    /**
     * Per-row state. clsPayItem is set only once bLoad is true, and lPrevLoadTime1 limits
     * shipping-info requests for the row.
     */
    private class PayItem
    {
        public int iChangingID;     //变化序号
        public int iPayID;
        public CPayItem clsPayItem;

        public boolean  bLoad;
        public long     lPrevLoadTime;  //上次装入时间
        public long     lPrevLoadTime1; //上次装入时间1, 快递跟踪
        public boolean  bSelected;
    }

    public class CPayCancelClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Opens the refund input box prefilled with the line's full sum, with the order-line
            // ID passed as the box parameter so m_IInputCancel.OnOK gets it back.
            String sPayDetailID= v.getTag().toString();
            int iPayDetailID = Integer.valueOf(sPayDetailID);
            CPayDetailItem clsPayDetailItem = CDBHelper.PayDetail_queryOne(iPayDetailID);
            float fSum = clsPayDetailItem.fPrice*clsPayDetailItem.iTotal;
            CBase.InputBox("申请退款","金额:",iPayDetailID,String.format("%.2f", (fSum)), m_IInputCancel);
        }
    }

    private class CPaySelClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Reads the order again from the database. iPayMode 0 opens WXPayEntryActivity and any
            // other value opens CActivityZFPay, each getting the order's number, address, name,
            // relation and amount as extras.
            String sPayID= v.getTag().toString();
            int iPayID = Integer.valueOf(sPayID);
            CPayItem clsPayItem = CDBHelper.Pay_queryOne(iPayID);

            Intent intent = new Intent();
            intent.putExtra("iPayID", iPayID);
            intent.putExtra("sOutTradeNo", clsPayItem.sOutTradeNo);
            intent.putExtra("sAddr", clsPayItem.sAddr);
            intent.putExtra("sName", clsPayItem.sName);
            intent.putExtra("sRelation", clsPayItem.sRelation);
            intent.putExtra("fSum", clsPayItem.fPayMoney);

            if( clsPayItem.iPayMode==0 )
                intent.setClass(m_Context, WXPayEntryActivity.class);
            else
                intent.setClass(m_Context, CActivityZFPay.class);
            startActivity(intent);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    private class CPostStateClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Asks the server for the shipping state of this order line, only when the line is
            // stored locally.
            String sID = v.getTag().toString();
            int iID = Integer.valueOf(sID);
            CPayDetailItem clsPayDetailItem = CDBHelper.PayDetail_queryOne(iID);
            if( clsPayDetailItem!=null )
                CNETHelper.Post_GetStateCmd(clsPayDetailItem.iPayID, iID);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    private class CProductTraceClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            String sID = v.getTag().toString();
            int iID = Integer.valueOf(sID);

            // Asks the server for the product trace of this order line, only when the line is
            // stored locally.
            CPayDetailItem clsPayDetailItem = CDBHelper.PayDetail_queryOne(iID);
            if( clsPayDetailItem!=null )
                CNETHelper.Product_GetTraceCmd(clsPayDetailItem.iPayID, iID);
        }
    }

    public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener
    {
        public boolean onMenuItemClick(MenuItem item)
        {
            // Items 1 to 4 request the list with filter 1, 0, 2 or -1, matching paid, unpaid,
            // refund and all. Items 5 and 6 search by day range, and item 7 opens the date picker,
            // whose result is handled in onActivityResult.
            switch( item.getItemId())
            {
                case 1:
                    CNETHelper.Pay_GetListCmd(CNETHelper.m_iID, 1);
                    break;

                case 2:
                    CNETHelper.Pay_GetListCmd(CNETHelper.m_iID, 0);
                    break;

                case 3:
                    CNETHelper.Pay_GetListCmd(CNETHelper.m_iID, 2);
                    break;

                case 4:
                    CNETHelper.Pay_GetListCmd(CNETHelper.m_iID, -1);
                    break;

                case 5:
                    CNETHelper.Pay_Customer_SearchOneDayCmd(CNETHelper.m_iID, -1);
                    break;

                case 6:
                    CNETHelper.Pay_Customer_SearchServenDayCmd(CNETHelper.m_iID, -1);
                    break;

                case 7:
                    Intent intent = new Intent();
                    intent.setClass(m_Context, CActivityDateSel.class);
                    startActivityForResult(intent, CActivityID.ACTIVITY_ID_DATESEL);
                    break;
            }
            // Returns false for every item, including IDs not handled above.
            return false;
        }
    }
}
