/*
 * Shows a shopping basket screen with two lists: the user's receiving addresses and their pending
 * orders. Each list is filled from the local database first, then replaced by ID lists the server
 * sends through the bound CMsgService. Rows whose data is not yet stored are resolved lazily when
 * drawn: the database is queried again, and the server is asked again at most every 3 seconds.
 * Checkout combines the selected orders with the one selected address. When every selected product
 * belongs to a company owned by the current user, a dialog offers a self-pay command; otherwise
 * the screen opens the WeChat or Alipay payment activity with the order IDs, address and total.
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityID;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshow.wxapi.WXPayEntryActivity;
import com.cj.showshow.zfapi.CActivityZFPay;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.COrderItem;
import com.cj.showshowcommon.CProductItem;
import com.cj.showshowcommon.CRecvAddrItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps two parallel sets of list view, adapter and backing list, one for addresses and one for
 * orders, all touched only from the UI thread callbacks shown here.
 */
public class CActivityShopBox extends AppCompatActivity 
{
    private ListView m_lvOrder;
    private OrderAdapter m_OrderAdapt;
    /**
     * After Order_Load or Order_Refresh the last entry is always a placeholder with iOrderID -1;
     * totals and payment paths skip it because they require a non-null clsOrderItem.
     */
    private List<OrderItem> m_OrderList;
    COrderFullSelClickListener m_clsOrderFullSelClickListener;
    COrderSelClickListener m_clsOrderSelClickListener;


    private ListView m_lvRecvAddr;
    private RecvAddrAdapter m_RecvAddrAdapt;
    /**
     * Has no placeholder row; CRecvAddrSelClickListener keeps at most one entry selected.
     */
    private List<RecvAddrItem> m_RecvAddrList;
    CRecvAddrSelClickListener m_clsRecvAddrSelClickListener;

    private Context m_Context = null;

    /**
     * Stays null until onServiceConnected runs, which is why onDestroy checks it before removing
     * the listener.
     */
    private CMsgService m_clsMsgService = null;
    private ServiceConnection m_ServiceConn;
    private IMsgNotify m_IMsgNotify = null;

    private ISendFile m_ISendFile = null;
    /**
     * Receives download progress for product cover images queued by Order_SetItem.
     */
    private Handler m_hRecvFile = null;

    private IConfirmPopWindow m_IConfirmPopWindowDel = null;
    private IConfirmPopWindow m_IConfirmPopWindowPaySelf = null;

    private int m_iScrnWidth;
    private int m_iScrnHeight;

    private boolean m_bRegisterWX = false;     // 是否已在微信注册

    /**
     * The two radio handlers uncheck each other, so at most one payment mode is checked at a time.
     */
    private RadioButton m_rdoWX;
    private RadioButton m_rdoZFB;

    /**
     * Snapshot of the last checkout, filled by PrevOder or PaySelf only after address and item
     * validation pass.
     */
    private String   m_sAddr;
    private String   m_sName;
    private String   m_sRelation;

    private int[]    m_iOrderIDArray;
    private int      m_iOrderIDTotal = 0;
    private float    m_fSum;

    /**
     * Builds callbacks first, then binds the service, then creates both lists from local data, and
     * only then asks the server for fresh ID lists whose replies rebuild the rows in Handle_Msg.
     */
    @Override protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Android requires window features to be requested before setContentView, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_shopbox);

        // 初始化默认值
        CBase.Init(this, getResources(), false);

        // CBase.Init fills these shared screen dimensions before they are copied here.
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // 适应全面屏
        if (CBase.m_iScrnHeight > ValidScrnHeight())
        {
            // Runs when CBase's stored height is larger than the height the default display
            // reports; the window then leaves fullscreen and gets a colored status bar.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        m_Context = this;


        // ServiceConnection callbacks arrive later on the main thread, so the lists created below
        // already exist when Handle_Msg first runs.
        InterfaceInit();
        StartMsgService();

        m_lvRecvAddr = (ListView) findViewById(R.id.lvShopBoxRecvAddrList);
        m_RecvAddrList = new ArrayList<RecvAddrItem>();
        m_RecvAddrAdapt = new CActivityShopBox.RecvAddrAdapter();
        m_lvRecvAddr.setAdapter(m_RecvAddrAdapt);
        m_clsRecvAddrSelClickListener = new CActivityShopBox.CRecvAddrSelClickListener();
        // If the database returns null, the list is left as it is; an empty array instead clears
        // it.
        RecvAddr_Load();

        m_lvOrder = (ListView) findViewById(R.id.lvShopBoxOrderList);
        m_OrderList = new ArrayList<OrderItem>();
        m_OrderAdapt = new CActivityShopBox.OrderAdapter();
        m_lvOrder.setAdapter(m_OrderAdapt);
        m_clsOrderSelClickListener = new CActivityShopBox.COrderSelClickListener();
        // Registers the full-select listener before the rows are loaded.
        Order_init();
        Order_Load();

        // Both replies arrive as CIDList objects and replace the locally loaded rows through
        // RecvAddr_Refresh and Order_Refresh.
        CNETHelper.RecvAddr_GetListCmd(CNETHelper.m_iID);
        CNETHelper.Order_ConsumerGetListCmd(CNETHelper.m_iID, 0);

        m_rdoWX = (RadioButton)findViewById(R.id.rdoShopBoxPayModeWeiXin);
        m_rdoZFB = (RadioButton)findViewById(R.id.rdoShopBoxPayModeZhiFuBao);

    }

    /**
     * Runs on first start and on every return from a child screen; CBase.m_iReturnSource tells
     * which screen was just left.
     */
    @Override protected void onStart()
    {
        super.onStart();

        // 初始化默认值
        CBase.Init(this, getResources(), false);

        RelativeLayout rlThis = (RelativeLayout) findViewById(R.id.rlShopBox);
        // CBase holds a single message box host, so it is pointed back at this layout each time
        // the screen becomes visible.
        CBase.SetMessageBoxView(rlThis);

        // The flag is not cleared here, so once onBtnHome sets it this screen closes on its next
        // start.
        if (CBase.m_bReturnToMain) {onBtnReturn(null);}   // 返回主界面
        else
        {
            if (CBase.m_iReturnSource == CActivityID.ACTIVITY_ID_RECV_ADDR)
            {
                // Coming back from the address editor rereads addresses from the database, keeping
                // any rows already resolved.
                RecvAddr_Load();
            }
            else if (CBase.m_iReturnSource == CActivityID.ACTIVITY_ID_WXPAY)
            {
                // After a payment screen the order list is requested again; the reply rebuilds the
                // rows through Order_Refresh.
                CNETHelper.Order_ConsumerGetListCmd(CNETHelper.m_iID, 0);
            }
            else if (CBase.m_iReturnSource == CActivityID.ACTIVITY_ID_ZFPAY)
            {
                CNETHelper.Order_ConsumerGetListCmd(CNETHelper.m_iID, 0);
            }
        }


    }

    @Override protected void onDestroy()
    {
        // Unregisters before unbinding so the service stops calling Handle_Msg on a finishing
        // activity; unbindService runs even if the connection never completed.
        if (m_clsMsgService != null) {m_clsMsgService.RemoveOnMsg(m_IMsgNotify);}         // 移除消息处理函数
        unbindService(m_ServiceConn);

        super.onDestroy();
    }

    @Override public void onBackPressed()
    {
        onBtnReturn(null);
    }

    /**
     * Returns the display height in pixels as reported by Display.getSize, compared in onCreate
     * against CBase's stored height.
     */
    public int ValidScrnHeight()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Requests read and write storage permission separately, each only when it is not already
     * granted.
     */
    private void GetRight()
    {
        // 读取SD卡权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
        }

        // 写入SD卡权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
        }

    }

    
    public void onBtnHome(View view)
    {
        // The flag makes every screen that checks it in onStart close in turn.
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    private void InterfaceInit()
    {
        // No-op callback; file sending events are ignored on this screen.
        m_ISendFile = new ISendFile()
        {
            public void OnEvent(CSendFileItem clsSendFileItem) {}
        };

        m_hRecvFile = new Handler()   // 接收文件消息处理函数
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;
                // A message without a CRecvFileItem is dropped.
                if (clsRecvFileItem == null) {return;}

                // Progress messages before the end of the file are ignored; only a completed
                // download redraws the rows, so Order_SetItem retries the cover now that the file
                // exists.
                if (clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize)     // 下载完成
                {
                    for (int i = 0; i < m_OrderList.size(); i++)
                    {
                        m_OrderList.get(i).iChangingID++;
                    }
                    m_OrderAdapt.notifyDataSetChanged();
                }
            }
        };

        // On confirm, every selected order is deleted on the server, in the local database and
        // from the list.
        m_IConfirmPopWindowDel = new IConfirmPopWindow()    // 确定选择popupWindow回调函数
        {
            public void OnOK(int iParas)
            {
                for (int i = 0; i < m_OrderList.size(); i++)
                {
                    if (m_OrderList.get(i).bSelected)        // 找到对应ID
                    {
                        CNETHelper.Order_DelCmd(m_OrderList.get(i).iOrderID);
                        CDBHelper.Order_del(m_OrderList.get(i).iOrderID);

                        m_OrderList.remove(i);
                        // Removing shifts later rows left, so the index steps back; with rows 0 to
                        // 3 and rows 1 and 2 selected, removing row 1 sets i to 0, the loop moves
                        // to 1, which now holds the old row 2, and removes it too.
                        i--;
                    }
                }
                m_OrderAdapt.notifyDataSetChanged();

                // The selected rows are gone, so the total drops to the sum of whatever remains
                // selected.
                UpdateSum();
            }

            public void OnCancel(int iParas) {}
        };

        // The OK button sends the self-pay command, while Cancel falls back to normal payment
        // through the checked radio button.
        m_IConfirmPopWindowPaySelf = new IConfirmPopWindow()    // 确定是否免支付订单
        {
            public void OnOK(int iParas)
            {
                PaySelf();
            }

            public void OnCancel(int iParas)
            {
                PayNormal();
            }
        };


    }

    // 启动Msg后台服务
    private void StartMsgService()
    {
        m_ServiceConn = new ServiceConnection()
        {
            public void onServiceDisconnected(ComponentName name) {}

            // Called on the main thread once the bind completes; only from here on are service
            // messages routed to Handle_Msg.
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();

                m_IMsgNotify = new IMsgNotify()
                {
                    public void OnMsg(CMsgItem clsMsgItem)
                    {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };

        Intent  intent = new Intent(this, CMsgService.class);

        // BIND_AUTO_CREATE starts the service if needed; on failure only a toast is shown, and
        // m_clsMsgService stays null.
        boolean bRet = bindService(intent, m_ServiceConn, this.BIND_AUTO_CREATE);
        if (bRet == false) {Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();}
    }

    
    public void onBtnReturn(View view)
    {
        // Stores this screen's return code in the shared CBase field for the screen that starts
        // next, then closes.
        CBase.m_iReturnSource = 2;
        finish();
    }

    public void onRdoWeiXinPay(View view)
    {
        m_rdoZFB.setChecked(false);
    }

    public void onRdoZhiFuBaoPay(View view)
    {
        m_rdoWX.setChecked(false);
    }

    // 收货地址
    public void onBtnRecvAddrNew(View view)
    {
        Intent intent = new Intent();
        // When this screen starts again, onStart reloads addresses if the return source equals
        // ACTIVITY_ID_RECV_ADDR.
        intent.setClass(m_Context, CActivityRecvAddr.class);
        startActivity(intent);
    }

    /**
     * Removes from the end so no elements shift; the result equals clearing the list.
     */
    private void RecvAddr_RemoveAllItem()
    {
        int iCnt = m_RecvAddrList.size();
        while (iCnt > 0)
        {
            m_RecvAddrList.remove(iCnt - 1);
            iCnt--;
        }
    }

    /**
     * Replaces the rows with fully loaded database entries; selection state is lost because new
     * items start unselected.
     */
    public void RecvAddr_Load()
    {
        CRecvAddrItem[] clsRecvAddrItemArray = CDBHelper.RecvAddr_query();
        if (clsRecvAddrItemArray == null) {return;}

        RecvAddr_RemoveAllItem();

        int iTotal = clsRecvAddrItemArray.length;

        for (int i = 0; i < iTotal; i++)
        {
            RecvAddrItem cRecvAddrItem = new RecvAddrItem();

            cRecvAddrItem.iRecvAddrID = clsRecvAddrItemArray[i].iRecvAddrID;
            cRecvAddrItem.clsRecvAddrItem = clsRecvAddrItemArray[i];
            cRecvAddrItem.bLoad = true;
            cRecvAddrItem.lPrevLoadTime = 0;

            m_RecvAddrList.add(cRecvAddrItem);
        }

        m_RecvAddrAdapt.notifyDataSetChanged();
    }

    /**
     * Builds unresolved rows from the server's ID list; lPrevLoadTime 0 makes the first draw of
     * each row query the server at once if the database lacks it.
     */
    public void RecvAddr_Refresh(CIDList clsIDList)
    {
        RecvAddr_RemoveAllItem();

        for (int i = 0; i < clsIDList.iTotal; i++)
        {
            RecvAddrItem cItem = new RecvAddrItem();

            cItem.iRecvAddrID = clsIDList.iIDList[i];
            cItem.bLoad = false;
            cItem.lPrevLoadTime = 0;

            m_RecvAddrList.add(cItem);
        }

        m_RecvAddrAdapt.notifyDataSetChanged();
    }

    /**
     * Resolves the row lazily, first from the database and else from the server, and fills the
     * view only once data is present.
     */
    private void RecvAddr_SetItem(RecvAddr_ViewHolder vh, int iPosition)
    {
        CheckBox ckbSel      = vh.ckbSel;
        TextView tvAddr      = vh.tvAddr;
        TextView tvName      = vh.tvName;
        TextView tvRelation  = vh.tvRelation;

        RecvAddrItem cItem = m_RecvAddrList.get(iPosition);

        if (cItem.iRecvAddrID == -1)
        {
            // Unlike Order_SetItem, a hidden -1 row keeps going through the steps below.
            vh.view.setVisibility(View.INVISIBLE);
        }
        else
        {
            vh.view.setVisibility(View.VISIBLE);
        }

        if (cItem.bLoad == false)
        {
            CRecvAddrItem clsRecvAddrItem = CDBHelper.RecvAddr_queryOne(cItem.iRecvAddrID);
            // Requests are throttled per row to one per 3000 ms; a row sent at t=10000 is skipped
            // when redrawn at 11000 and sent again at 13500. The reply redraws the list so this
            // check finds the stored row.
            if (clsRecvAddrItem == null) {if (System.currentTimeMillis() - cItem.lPrevLoadTime > 3000) {CNETHelper.RecvAddr_GetCmd(cItem.iRecvAddrID, -1); cItem.lPrevLoadTime = System.currentTimeMillis();}}
            else
            {
                cItem.clsRecvAddrItem = clsRecvAddrItem;
                cItem.bLoad = true;
            }
        }

        if (cItem.bLoad == true)
        {
            tvAddr.setText(cItem.clsRecvAddrItem.sAddr);
            tvName.setText(cItem.clsRecvAddrItem.sName);
            tvRelation.setText(cItem.clsRecvAddrItem.sRelation);

            // Views are recycled, so the position tag and checked state are reset on every bind
            // for the click listener to read.
            ckbSel.setTag(iPosition);
            ckbSel.setOnClickListener(m_clsRecvAddrSelClickListener);
            ckbSel.setChecked(cItem.bSelected);
        }
        else
        {
            // Unresolved rows show empty text until a later redraw finds the data.
            tvAddr.setText("");
            tvName.setText("");
            tvRelation.setText("");
        }
    }

    /**
     * Reads the live backing list on every call; item IDs are plain positions.
     */
    class RecvAddrAdapter extends BaseAdapter
    {
        public int getCount()
        {
            return m_RecvAddrList.size();
        }

        public void remove(int position)
        {
            m_RecvAddrList.remove(position);
            notifyDataSetChanged();
        }

        public RecvAddrItem getItem(int position)
        {
            return m_RecvAddrList.get(position);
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
        public View getView(int position, View convertView, ViewGroup parent)
        {
            RecvAddr_ViewHolder vh;
            if (convertView == null)
            {
                // Inflated without a parent; the ListView attaches the returned view itself.
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_shopbox_recvaddr, null);

                vh = new RecvAddr_ViewHolder();

                vh.view      = view;
                vh.ckbSel    = (CheckBox) view.findViewById(R.id.ckbItemShopBoxRecvAddrSel);
                vh.tvAddr    = (TextView) view.findViewById(R.id.tvItemShopBoxRecvAddrAddr);
                vh.tvName    = (TextView) view.findViewById(R.id.tvItemShopBoxRecvAddrName);
                vh.tvRelation = (TextView) view.findViewById(R.id.tvItemShopBoxRecvAddrRelation);

                convertView = view;
                // The holder rides in the view tag so recycled rows skip the findViewById lookups.
                convertView.setTag(vh);
            }
            else
            {
                vh = (RecvAddr_ViewHolder) convertView.getTag();
            }

            RecvAddr_SetItem(vh, position);

            return convertView;
        }
    }

    private class RecvAddr_ViewHolder
    {
        public View    view;
        public CheckBox ckbSel;
        public TextView tvAddr;
        public TextView tvName;
        public TextView tvRelation;
    }

    /**
     * bLoad becomes true only once clsRecvAddrItem has been filled from the database.
     */
    private class RecvAddrItem
    {
        public int iRecvAddrID;
        public boolean bLoad;
        public long lPrevLoadTime;
        public int iChangingID;
        public CRecvAddrItem clsRecvAddrItem;
        public boolean bSelected;
    }

    /**
     * Enforces single selection: the clicked row toggles and all others are cleared, so clicking
     * the selected row leaves nothing selected.
     */
    private class CRecvAddrSelClickListener implements View.OnClickListener
    {
        public void onClick(View view)
        {
            // The tag holds the Integer position set in RecvAddr_SetItem, parsed back from its
            // string form.
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);
            // 单选
            for (int i = 0; i < m_RecvAddrList.size(); i++)
            {
                if (i == iPosition) {m_RecvAddrList.get(i).bSelected = !m_RecvAddrList.get(i).bSelected;}
                else {
                    m_RecvAddrList.get(i).bSelected = false;
                }

                m_RecvAddrList.get(i).iChangingID++;
            }

            m_RecvAddrAdapt.notifyDataSetChanged();

        }
    }

    // 订单
    private void Order_init()
    {
        // OnCheckedChangeListener fires on programmatic changes as well as taps on the full-select
        // box.
        m_clsOrderFullSelClickListener = new CActivityShopBox.COrderFullSelClickListener();

        CheckBox ckbFullSel = (CheckBox) findViewById(R.id.ckbShopBoxOrderFullSel);
        ckbFullSel.setOnCheckedChangeListener(m_clsOrderFullSelClickListener);
    }

    
    public void onBtnOrderDel(View view)
    {
        int iTotal = 0;
        for (int i = 0; i < m_OrderList.size(); i++)
        {
            if (m_OrderList.get(i).bSelected) {iTotal++;}
        }
        // The count is shown in the confirmation text; deletion itself happens only in
        // m_IConfirmPopWindowDel.OnOK.
        if (iTotal > 0) {CBase.MessageBox("提示", "确认要删除选中的(" + iTotal + ")项商品吗?", -1, m_IConfirmPopWindowDel);}
        else {CBase.ShowMsg("提示：请勾上要删除的商品");}
    }

    /**
     * Two passes: the first counts selected, loaded orders and sums them, the second fills an
     * array of exactly that size. Each order adds price times quantity plus the product's post fee
     * when the product is stored; 12.5 times 2 plus fee 10 gives 35, plus 3.0 times 1 with no
     * stored product gives 38.
     */
    private void PrevOder(int iPayMode)
    {
        float fSum = 0;
        int iOrderIDTotal = 0;
        for (int i = 0; i < m_OrderList.size(); i++)
        {
            if ((m_OrderList.get(i).bSelected) && (m_OrderList.get(i).clsOrderItem != null))
            {
                float fPrice = m_OrderList.get(i).clsOrderItem.fPrice;
                int iTotal = m_OrderList.get(i).clsOrderItem.iBuyTotal;
                fSum = fSum + fPrice * iTotal;

                CProductItem clsProductItem = CDBHelper.Product_queryOne(m_OrderList.get(i).clsOrderItem.iProductID);
                if (clsProductItem != null) {fSum = fSum + clsProductItem.iPostFee;}

                iOrderIDTotal++;
            }
        }

        int[] iOrderIDArray = new int[iOrderIDTotal];
        // The counter is reset and reused as the write index, so it ends equal to the array
        // length.
        iOrderIDTotal = 0;
        for (int i = 0; i < m_OrderList.size(); i++)
        {
            if ((m_OrderList.get(i).bSelected) && (m_OrderList.get(i).clsOrderItem != null))
            {
                iOrderIDArray[iOrderIDTotal] = m_OrderList.get(i).iOrderID;
                iOrderIDTotal++;
            }
        }

        CRecvAddrItem cItem = null;
        for (int i = 0; i < m_RecvAddrList.size(); i++)
        {
            if (m_RecvAddrList.get(i).bSelected)
            {
                // Takes the first selected address; a selected row whose data is not loaded yields
                // null and fails the check below.
                cItem = m_RecvAddrList.get(i).clsRecvAddrItem;
                break;
            }
        }
        // The address is checked before the items, so with neither selected the address message is
        // shown.
        if (cItem == null)
        {
            CBase.ShowMsg("提示：请选择收货地址");
            return;
        }
        if (iOrderIDTotal == 0)
        {
            CBase.ShowMsg("提示：请选择商品");
            return;
        }

        m_sAddr = cItem.sAddr;
        m_sName = cItem.sName;
        m_sRelation = cItem.sRelation;
        m_iOrderIDArray = iOrderIDArray;
        m_iOrderIDTotal = iOrderIDTotal;
        m_fSum = fSum;

        Intent intent = new Intent();
        intent.putExtra("iOrderIDArray", iOrderIDArray);
        intent.putExtra("iOrderIDTotal", iOrderIDTotal);
        intent.putExtra("sAddr", m_sAddr);
        intent.putExtra("sName", m_sName);
        intent.putExtra("sRelation", m_sRelation);
        intent.putExtra("fSum", m_fSum);

        // Mode 0 opens WeChat payment and 1 opens Alipay; the extras carry the order IDs, address
        // fields and total.
        if (iPayMode == 0) {intent.setClass(this, WXPayEntryActivity.class);}                  // 微信
        else if (iPayMode == 1) {intent.setClass(this, CActivityZFPay.class);}                 // 支付宝

        startActivity(intent);
    }

    /**
     * Runs the same selection and address checks as PrevOder and reports the outcome; it returns
     * true only when a loaded address is selected and at least one selected order has data.
     */
    private boolean CheckDataOK()
    {
        float fSum = 0;
        int iOrderIDTotal = 0;
        for (int i = 0; i < m_OrderList.size(); i++)
        {
            if ((m_OrderList.get(i).bSelected) && (m_OrderList.get(i).clsOrderItem != null))
            {
                float fPrice = m_OrderList.get(i).clsOrderItem.fPrice;
                int iTotal = m_OrderList.get(i).clsOrderItem.iBuyTotal;
                fSum = fSum + fPrice * iTotal;

                CProductItem clsProductItem = CDBHelper.Product_queryOne(m_OrderList.get(i).clsOrderItem.iProductID);
                if (clsProductItem != null) {fSum = fSum + clsProductItem.iPostFee;}

                iOrderIDTotal++;
            }
        }

        int[] iOrderIDArray = new int[iOrderIDTotal];
        iOrderIDTotal = 0;
        for (int i = 0; i < m_OrderList.size(); i++)
        {
            if ((m_OrderList.get(i).bSelected) && (m_OrderList.get(i).clsOrderItem != null))
            {
                iOrderIDArray[iOrderIDTotal] = m_OrderList.get(i).iOrderID;
                iOrderIDTotal++;
            }
        }

        CRecvAddrItem cItem = null;
        for (int i = 0; i < m_RecvAddrList.size(); i++)
        {
            if (m_RecvAddrList.get(i).bSelected)
            {
                cItem = m_RecvAddrList.get(i).clsRecvAddrItem;
                break;
            }
        }
        if (cItem == null)
        {
            CBase.ShowMsg("提示：请选择收货地址");
            return false;
        }
        if (iOrderIDTotal == 0)
        {
            CBase.ShowMsg("提示：请选择商品");
            return false;
        }

        return true;
    }

    /**
     * Returns true only if each selected order's product, when stored, belongs to a stored company
     * whose iUserID equals the current user. Products missing locally do not count against it. A
     * missing company is requested from the server and makes the result false, so that checkout
     * falls back to normal payment.
     */
    private boolean IsSelf()
    {
        boolean bSelf = true;

        for (int i = 0; i < m_OrderList.size(); i++)
        {
            if ((m_OrderList.get(i).bSelected) && (m_OrderList.get(i).clsOrderItem != null))
            {
                CProductItem clsProductItem = CDBHelper.Product_queryOne(m_OrderList.get(i).clsOrderItem.iProductID);
                if (clsProductItem != null)
                {
                    CCompanyItem clsCompanyItem = CDBHelper.Company_queryOne(clsProductItem.iCompanyID);
                    if (clsCompanyItem != null)
                    {
                        // One foreign company is enough to stop scanning.
                        if (clsCompanyItem.iUserID != CNETHelper.m_iID) {return false;}
                    }
                    else {CNETHelper.Company_GetCmd(clsProductItem.iCompanyID, 0, -1); bSelf = false;}
                }
            }
        }

        return bSelf;
    }

    /**
     * Repeats PrevOder's sum, ID array and validation, then sends the self-pay command stamped
     * with the current time; the server's reply is handled in Handle_Msg under
     * COMM_CMDID_PAY_SELF.
     */
    public void PaySelf()
    {
        float fSum = 0;
        int iOrderIDTotal = 0;
        for (int i = 0; i < m_OrderList.size(); i++)
        {
            if ((m_OrderList.get(i).bSelected) && (m_OrderList.get(i).clsOrderItem != null))
            {
                float fPrice = m_OrderList.get(i).clsOrderItem.fPrice;
                int iTotal = m_OrderList.get(i).clsOrderItem.iBuyTotal;
                fSum = fSum + fPrice * iTotal;

                CProductItem clsProductItem = CDBHelper.Product_queryOne(m_OrderList.get(i).clsOrderItem.iProductID);
                if (clsProductItem != null) {fSum = fSum + clsProductItem.iPostFee;}

                iOrderIDTotal++;
            }
        }

        int[] iOrderIDArray = new int[iOrderIDTotal];
        iOrderIDTotal = 0;
        for (int i = 0; i < m_OrderList.size(); i++)
        {
            if ((m_OrderList.get(i).bSelected) && (m_OrderList.get(i).clsOrderItem != null))
            {
                iOrderIDArray[iOrderIDTotal] = m_OrderList.get(i).iOrderID;
                iOrderIDTotal++;
            }
        }

        CRecvAddrItem cItem = null;
        for (int i = 0; i < m_RecvAddrList.size(); i++)
        {
            if (m_RecvAddrList.get(i).bSelected)
            {
                cItem = m_RecvAddrList.get(i).clsRecvAddrItem;
                break;
            }
        }
        if (cItem == null)
        {
            CBase.ShowMsg("提示：请选择收货地址");
            return;
        }
        if (iOrderIDTotal == 0)
        {
            CBase.ShowMsg("提示：请选择商品");
            return;
        }

        m_sAddr = cItem.sAddr;
        m_sName = cItem.sName;
        m_sRelation = cItem.sRelation;
        m_iOrderIDArray = iOrderIDArray;
        m_iOrderIDTotal = iOrderIDTotal;
        m_fSum = fSum;


        // 发送免支付命令
        CNETHelper.Pay_SelfCmd(CNETHelper.m_iID, iOrderIDArray, iOrderIDTotal, -1, fSum, CBase.GetCurrentTime(), m_sAddr, m_sName, m_sRelation);
    }

    public void PayNormal()
    {
        // WeChat is tested first, but the radio handlers keep both from being checked together;
        // with none checked only a message is shown.
        if (m_rdoWX.isChecked()) {PrevOder(0);}       // 微信支付
        else if (m_rdoZFB.isChecked()) {PrevOder(1);} // 支付宝支付
        else
        {
            CBase.ShowMsg("提示：请选择支付方式！");
        }
    }

    
    public void onBtnPay(View view)
    {
        // Validation runs first, so the self-pay question is only asked when a usable address and
        // order are selected.
        if (CheckDataOK() == false) {return;}   // 数据单据无效

        if (IsSelf())
        {
            CBase.MessageBox("提示", "这是你自家商品，需要免支付吗?", -1, m_IConfirmPopWindowPaySelf);
        }
        else
        {
            PayNormal();
        }
    }

    /**
     * Removes from the end so no elements shift.
     */
    private void Order_RemoveAllItem()
    {
        int iCnt = m_OrderList.size();
        while (iCnt > 0)
        {
            m_OrderList.remove(iCnt - 1);
            iCnt--;
        }
    }

    /**
     * Uses the same formula as PrevOder, so the shown total matches what is sent; 38 is shown as
     * "38.00".
     */
    private void UpdateSum()
    {
        TextView tvShopBoxSum = (TextView) findViewById(R.id.tvShopBoxSum);

        float fSum = 0;
        for (int i = 0; i < m_OrderList.size(); i++)
        {
            if ((m_OrderList.get(i).bSelected) && (m_OrderList.get(i).clsOrderItem != null))
            {
                float fPrice = m_OrderList.get(i).clsOrderItem.fPrice;
                int iTotal = m_OrderList.get(i).clsOrderItem.iBuyTotal;
                fSum = fSum + fPrice * iTotal;

                CProductItem clsProductItem = CDBHelper.Product_queryOne(m_OrderList.get(i).clsOrderItem.iProductID);
                if (clsProductItem != null) {fSum = fSum + clsProductItem.iPostFee;}
            }
        }

        tvShopBoxSum.setText(String.format("%.2f", fSum));
    }

    public void Order_Load()
    {
        // Loads this user's orders from the database and adds a trailing placeholder; a null
        // result leaves the list untouched.
        COrderItem[] clsOrderItemArray = CDBHelper.Order_querySend(CNETHelper.m_iID, 0);
        if (clsOrderItemArray == null) {return;}

        Order_RemoveAllItem();

        int iTotal = clsOrderItemArray.length;

        for (int i = 0; i < iTotal; i++)
        {
            OrderItem cOrderItem = new OrderItem();

            cOrderItem.iOrderID = clsOrderItemArray[i].iOrderID;
            cOrderItem.clsOrderItem = clsOrderItemArray[i];
            cOrderItem.bLoad = true;
            cOrderItem.lPrevLoadTime = 0;

            m_OrderList.add(cOrderItem);
        }

        // 最后一项加入一个空项目
        {
            // The placeholder has no clsOrderItem, so selecting it never changes totals or
            // payment.
            OrderItem cOrderItem = new OrderItem();

            cOrderItem.iOrderID = -1;
            cOrderItem.bLoad = true;
            cOrderItem.lPrevLoadTime = 0;

            m_OrderList.add(cOrderItem);
        }

        m_OrderAdapt.notifyDataSetChanged();
    }

    /**
     * Rebuilds unresolved rows from the server's ID list plus the placeholder; selections are
     * lost.
     */
    public void Order_Refresh(CIDList clsIDList)
    {
        Order_RemoveAllItem();

        for (int i = 0; i < clsIDList.iTotal; i++)
        {
            OrderItem cItem = new OrderItem();

            cItem.iOrderID = clsIDList.iIDList[i];
            cItem.bLoad = false;
            cItem.lPrevLoadTime = 0;

            m_OrderList.add(cItem);
        }

        // 最后一项加入一个空项目
        {
            OrderItem cItem = new OrderItem();

            cItem.iOrderID = -1;
            cItem.bLoad = false;
            cItem.lPrevLoadTime = 0;

            m_OrderList.add(cItem);
        }

        m_OrderAdapt.notifyDataSetChanged();
    }

    /**
     * Resolves the order lazily like RecvAddr_SetItem, then fills price, quantity, post fee,
     * subtotal, product name and cover.
     */
    private void Order_SetItem(Order_ViewHolder vh, int iPosition)
    {
        CheckBox ckbSel   = vh.ckbSel;
        TextView tvName   = vh.tvName;
        ImageView ivCover = vh.ivCover;
        TextView tvPrice  = vh.tvPrice;
        EditText etTotal  = vh.etTotal;
        TextView tvPostFee = vh.tvPostFee;
        TextView tvSum     = vh.tvSum;

        OrderItem cItem = m_OrderList.get(iPosition);

        if (cItem.iOrderID == -1)
        {
            vh.view.setVisibility(View.INVISIBLE);
            // The placeholder returns before any binding, so it never gets a checkbox tag or
            // listener.
            return;
        }
        else
        {
            vh.view.setVisibility(View.VISIBLE);
        }

        if (cItem.bLoad == false)
        {
            COrderItem clsOrderItem = CDBHelper.Order_queryOne(cItem.iOrderID);
            // Same per-row 3000 ms throttle as for addresses; the ORDER_GET reply redraws every
            // row.
            if (clsOrderItem == null) {if (System.currentTimeMillis() - cItem.lPrevLoadTime > 3000) {CNETHelper.Order_GetCmd(cItem.iOrderID, -1); cItem.lPrevLoadTime = System.currentTimeMillis();}}
            else
            {
                cItem.clsOrderItem = clsOrderItem;
                cItem.bLoad = true;
            }
        }

        if (cItem.bLoad == true)
        {
            // A row marked loaded but missing data tries the database once more; if it is still
            // absent, binding stops here.
            if (cItem.clsOrderItem == null) {cItem.clsOrderItem = CDBHelper.Order_queryOne(cItem.iOrderID);}
            if (cItem.clsOrderItem == null) {return;}

            ckbSel.setTag(iPosition);
            ckbSel.setOnClickListener(m_clsOrderSelClickListener);
            ckbSel.setChecked(cItem.bSelected);

            tvPrice.setText(String.format("%.2f", cItem.clsOrderItem.fPrice));
            etTotal.setText(String.valueOf(cItem.clsOrderItem.iBuyTotal));

            CProductItem clsProductItem = CDBHelper.Product_queryOne(cItem.clsOrderItem.iProductID);
            if (clsProductItem != null)
            {
                // The post fee is an integer shown with a fixed ".00", for example 10 becomes
                // "10.00".
                tvPostFee.setText(String.valueOf(clsProductItem.iPostFee) + ".00");
            }
            else {
                tvPostFee.setText("0.00");
            }

            // The row subtotal leaves out post fee, unlike UpdateSum; price 12.5 and quantity 2
            // show "25.00".
            float fSum = cItem.clsOrderItem.fPrice * cItem.clsOrderItem.iBuyTotal;
            tvSum.setText(String.format("%.2f", fSum));

            clsProductItem = CDBHelper.Product_queryOne(cItem.clsOrderItem.iProductID);
            // Without the product, the name and cover stay as they are until a later redraw finds
            // it in the database.
            if (clsProductItem == null) {CNETHelper.Product_GetCmd(cItem.clsOrderItem.iProductID, -1);}
            else
            {
                tvName.setText(clsProductItem.sProductName);

                // A missing cover file is queued for download with m_hRecvFile, whose completion
                // message redraws the list.
                if (CBase.FileExist(clsProductItem.iCoverFileID))
                {
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsProductItem.iCoverFileID);

                    CBase.LoadPicture(ivCover, clsFileStoreItem.sFilePath);
                }
                else {CRecvFile.AddRecvFileItem(clsProductItem.iCoverFileID, m_hRecvFile);}
            }
        }

    }

    /**
     * Dispatches service messages by command ID: list replies rebuild rows, and item replies
     * redraw so that lazy rows find their newly stored data.
     */
    public void Handle_Msg(CMsgItem clsMsgItem)
    {
        switch (clsMsgItem.iCmdID)
        {
            case CMsgItem.COMM_CMDID_RECV_ADDR_GET_LIST:     // 收货地址列表
            {
                // The payload of a list reply is the ID list for this user.
                CIDList clsIDList = (CIDList)clsMsgItem.objItem;
                RecvAddr_Refresh(clsIDList);
                break;
            }
            case CMsgItem.COMM_CMDID_RECV_ADDR_GET:     // 收货地址项
            {
                for (int i = 0; i < m_RecvAddrList.size(); i++)
                {
                    // Redrawing every row lets each unresolved address retry its database lookup.
                    m_RecvAddrList.get(i).iChangingID++;
                }
                m_RecvAddrAdapt.notifyDataSetChanged();

                break;
            }
            case CMsgItem.COMM_CMDID_ORDER_CONSUMER_GET_LIST:     // 定单列表
            {
                CIDList clsIDList = (CIDList)clsMsgItem.objItem;
                Order_Refresh(clsIDList);
                break;
            }
            case CMsgItem.COMM_CMDID_ORDER_GET:     // 定单项
            {
                for (int i = 0; i < m_OrderList.size(); i++)
                {
                    // Redrawing every row lets each unresolved order retry its database lookup.
                    m_OrderList.get(i).iChangingID++;
                }
                m_OrderAdapt.notifyDataSetChanged();
                break;
            }
            case CMsgItem.COMM_CMDID_PAY_SELF:     // 免支付
            {
                int iItem = clsMsgItem.iItem;

                CBase.ShowMsg("提示：免支付成功，商品已在定单里！");

                // The fresh order list arrives later as COMM_CMDID_ORDER_CONSUMER_GET_LIST and
                // rebuilds the rows.
                CNETHelper.Order_ConsumerGetListCmd(CNETHelper.m_iID, 0);   // 立刻更新定单列表
                break;
            }
        }
    }

    /**
     * Reads the live order list, placeholder included, on every call; item IDs are plain
     * positions.
     */
    class OrderAdapter extends BaseAdapter
    {
        public int getCount()
        {
            return m_OrderList.size();
        }

        public void remove(int position)
        {
            m_OrderList.remove(position);
            notifyDataSetChanged();
        }

        public OrderItem getItem(int position)
        {
            return m_OrderList.get(position);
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
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Order_ViewHolder vh;
            if (convertView == null)
            {
                // Inflated without a parent; the ListView attaches the returned view itself.
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_shopbox_order, null);

                vh = new Order_ViewHolder();

                vh.view     = view;
                vh.ckbSel   = (CheckBox)  view.findViewById(R.id.ckbItemShopBoxOrderSel);
                vh.tvName   = (TextView)  view.findViewById(R.id.tvItemShopBoxOrderName);
                vh.ivCover  = (ImageView) view.findViewById(R.id.ivItemShopBoxOrderCover);
                vh.tvPrice  = (TextView)  view.findViewById(R.id.tvItemShopBoxOrderPrice);
                vh.etTotal  = (EditText)  view.findViewById(R.id.etItemShopBoxOrderTotal);
                vh.tvPostFee = (TextView)  view.findViewById(R.id.tvItemShopBoxOrderPostFee);
                vh.tvSum     = (TextView)  view.findViewById(R.id.tvItemShopBoxOrderSum);

                convertView = view;
                convertView.setTag(vh);
            }
            else
            {
                vh = (Order_ViewHolder) convertView.getTag();
            }

            Order_SetItem(vh, position);

            return convertView;
        }
    }

    private class Order_ViewHolder
    {
        public View    view;
        public CheckBox ckbSel;
        public TextView tvName;
        public ImageView ivCover;
        public TextView  tvPrice;
        public EditText  etTotal;
        public TextView  tvPostFee;
        public TextView  tvSum;
    }

    /**
     * bLoad marks rows whose order data came from the database; bSelected survives redraws but not
     * Order_Load or Order_Refresh.
     */
    private class OrderItem
    {
        public int iOrderID;
        public boolean bLoad;
        public long lPrevLoadTime;
        public int iChangingID;
        public COrderItem clsOrderItem;
        public boolean bSelected;
    }

    private class COrderFullSelClickListener implements CompoundButton.OnCheckedChangeListener
    {
        /**
         * Sets every row, placeholder included, to the box's state, then redraws and recomputes
         * the total.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean bChecked)
        {
            for (int i = 0; i < m_OrderList.size(); i++)
            {
                m_OrderList.get(i).bSelected = bChecked;
            }

            m_OrderAdapt.notifyDataSetChanged();

            UpdateSum();
        }
    }

    private class COrderSelClickListener implements View.OnClickListener
    {
        /**
         * Toggles one order by the position stored in its checkbox tag; the full-select box is
         * left unchanged.
         */
        public void onClick(View view)
        {
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            OrderItem cItem = m_OrderList.get(iPosition);
            cItem.bSelected = !cItem.bSelected;
            cItem.iChangingID++;

            m_OrderAdapt.notifyDataSetChanged();

            // Recomputes the shown total after each toggle.
            UpdateSum();
        }
    }

}
