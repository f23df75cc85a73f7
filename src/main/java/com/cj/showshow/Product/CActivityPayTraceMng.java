/*
 * Shows a seller's orders in an upper list and the trace entries (text, picture, video or voice)
 * of one chosen order in a lower list. onCreate builds both lists, binds to CMsgService and asks
 * CNETHelper for the order list. Replies reach Handle_Msg, which fills the lists with bare IDs.
 * Each adapter's getView then fills a row lazily from CDBHelper, or asks the server again, at most
 * once every 3 seconds per row. m_iPayID is the order whose traces are shown; media files come
 * through CRecvFile, and m_hRecvFile redraws rows when a download completes.
 */
package com.cj.showshow.Product;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.MediaPlayer;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityID;
import com.cj.showshow.CActivityVideoView;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.Main.CActivityDateSel;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CLoadingImageView;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CPayItem;
import com.cj.showshowcommon.CPayTraceItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds two list models with their adapters, and the listeners that keep order selection, trace
 * selection and voice playback single-choice.
 */
public class CActivityPayTraceMng extends AppCompatActivity {
    /**
     * Set to this in onCreate; inner classes use it to inflate rows and to build intents.
     */
    private Context m_Context = null;
    /**
     * Created in StartMsgService and unbound in onDestroy.
     */
    private ServiceConnection m_ServiceConn;
    /**
     * Stays null until onServiceConnected runs, so onDestroy checks it before deregistering.
     */
    private CMsgService m_clsMsgService = null;
    /**
     * The callback registered with the service; it forwards each message to Handle_Msg.
     */
    private IMsgNotify m_IMsgNotify = null;
    /**
     * Copied from CBase in onCreate after CBase.Init.
     */
    private int m_iScrnWidth, m_iScrnHeight;
    private CBtnSelPayTraceClickListener m_clsBtnSelPayTraceListener;
    private CBtnSelPayClickListener m_clsBtnSelPayListener;
    private CPlayClickListener m_clsPlayClickListener;
    /**
     * Order whose traces are listed; it starts at -1, and onBtnTraceEdit rejects any value <= 0.
     */
    private int m_iPayID = -1;
    /**
     * Confirmation callback for deleting an order; its iParas is the row position in m_PayList.
     */
    private IConfirmPopWindow m_IConfirmPopWindowDelPay = null;
    private View m_vPrev = null;
    /**
     * Passed to every CRecvFile.AddRecvFileItem call, so download messages for trace media arrive
     * here.
     */
    private Handler m_hRecvFile = null;

    /**
     * Shared by every order row's checkbox; the checkbox tag carries the row position.
     */
    public class CBtnSelPayClickListener implements View.OnClickListener//订单
    {
        @Override
        public void onClick(View v) {
            // Pay_SetItem stores the position as an Integer tag; toString and valueOf turn it back
            // into an int.
            String sPosition = v.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            // Toggles the clicked row and clears all others, so at most one order is selected. For
            // example, clicking row 2 while row 2 is selected leaves no row selected.
            for (int i = 0; i < m_PayList.size(); i++) {
                if (i == iPosition)
                    m_PayList.get(i).bSelected = !m_PayList.get(i).bSelected;
                else
                    m_PayList.get(i).bSelected = false;

                // Every row's change counter is bumped before the adapter redraws.
                m_PayList.get(i).iChangingID++;
            }
            m_PayAdapt.notifyDataSetChanged();

            //--------载入PayTrace
            int iPayID = m_PayList.get(iPosition).iPayID;
            // Updated even when the click deselects the row, so the trace list and the edit button
            // follow the last clicked order.
            m_iPayID = iPayID;
            CPayTraceItem[] clsTraceItemArray = CDBHelper.PayTrace_query(m_iPayID);
            // Asks the server for a fresh trace list when the database has nothing for this order
            // or when the order has just become selected. Deselecting an order that has cached
            // traces only reloads from the database.
            if (clsTraceItemArray == null || m_PayList.get(iPosition).bSelected)
                CNETHelper.PayTrace_GetListCmd(iPayID);
            // Shows the cached traces at once; a COMM_CMDID_PAY_TRACE_GET_LIST reply later
            // replaces them with ID placeholders.
            PayTrace_Load(m_iPayID);

            // The label takes the clicked order's name from clsPayItem, which Pay_SetItem fills
            // before it gives the checkbox its listener.
            TextView tvPayName = (TextView) findViewById(R.id.tvPayTraceMngTraceLab);
            tvPayName.setText(m_PayList.get(iPosition).clsPayItem.sName);
        }
    }//订单

    /**
     * Runs each time the activity becomes visible again, so CBase is pointed back at this activity
     * and its root layout after another screen has used it.
     */
    protected void onStart() {
        super.onStart();

        //注册信息提示对话框
        CBase.Init(this, getResources(), false);
        RelativeLayout rlTraceMng = (RelativeLayout) findViewById(R.id.rlPayTraceMng);
        CBase.SetMessageBoxView(rlTraceMng);
    }

    /**
     * A result without data goes straight to super. Both handled cases need resultCode 0.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // Uses the date range from CActivityDateSel to search the current user's orders, with -1
        // as the status argument, as the "all" menu entry does.
        if (requestCode == CActivityID.ACTIVITY_ID_DATESEL && resultCode == 0)//日期
        {
            String sDateBeg = data.getStringExtra("DateBeg");
            String sDateEnd = data.getStringExtra("DateEnd");
            CNETHelper.Pay_GetList_SearchDateCmd(CNETHelper.m_iID, -1, sDateBeg, sDateEnd);
        } else if (requestCode == CActivityID.ACTIVITY_ID_PAYTRACE_EDIT && resultCode == 0) {
            // Traces may have been added or removed in the editor, so the current order's traces
            // are read again from the database.
            PayTrace_Load(m_iPayID);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Deregisters the callback before unbinding, and stops any voice playback so the MediaPlayer
     * is released with the activity.
     */
    protected void onDestroy() {
        if (m_clsMsgService != null)
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);
        Music_Stop();
        super.onDestroy();
    }

    /**
     * The back key goes through onBtnReturn, so CBase.m_iReturnSource is set the same way as for
     * the return button.
     */
    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * Display.getSize reports the area apps may use, which leaves out system decorations such as a
     * navigation bar. It can therefore be smaller than the height CBase stores.
     */
    public int ValidScrnHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }//--------

    private List<PayItem> m_PayList;
    private PayAdapter m_PayAdapt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, which is why these steps
        // come first.
        super.onCreate(savedInstanceState);
        //--------取得显示宽度、高度
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_paytrace_mng);
        CBase.Init(this, getResources(), false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // When the stored screen height is larger than the usable height (say 2340 against 2200),
        // the window leaves fullscreen and the status bar gets a fixed colour.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(-16279226);
        }
        m_Context = this;
        // Creates the download handler and both delete callbacks before the lists exist; they only
        // read the lists when they later run.
        InterfaceInit();

        //------pay 填充 m_lvPayList
        m_lvPayList = (ListView) findViewById(R.id.lvPayTraceMngPayList);
        // Both lists and adapters are in place before the service binding starts, so Handle_Msg
        // never meets a null list.
        m_PayList = new ArrayList<>();
        m_PayAdapt = new PayAdapter();
        m_lvPayList.setAdapter(m_PayAdapt);
        //------trace 填充m_lvPayTraceList
        m_lvPayTraceList = (ListView) findViewById(R.id.lvPayTraceMngTraceList);
        m_PayTraceList = new ArrayList<>();
        m_PayTraceAdapt = new TraceAdapter();
        m_lvPayTraceList.setAdapter(m_PayTraceAdapt);

        StartMsgService();

        // One listener instance of each kind serves every row; each reads the row position from
        // the clicked view's tag.
        m_clsBtnSelPayListener = new CBtnSelPayClickListener();
        m_clsBtnSelPayTraceListener = new CBtnSelPayTraceClickListener();
        m_clsPlayClickListener = new CPlayClickListener();

        // Opening request uses status 1, the value the menu labels as paid orders.
        CNETHelper.Pay_GetList_SellerCmd(CNETHelper.m_iID, 1);
    }

    /**
     * Sets the go-to-main flag in CBase, then leaves through the normal return path.
     */
    public void onBtnHome(View view) {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    /**
     * Checks the two storage permissions one at a time and requests each missing one separately,
     * both with request code 25.
     */
    private void GetRight() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 25);
        }
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 25);
        }
    }

    private void InterfaceInit() {
        // new Handler() binds to the looper of the thread that creates it, here the UI thread, so
        // handleMessage may touch the lists and adapters directly.
        m_hRecvFile = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                boolean bMatched = false;
                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;
                //-------文件接收完成后刷新对应动态
                if (clsRecvFileItem != null && clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize) {
                    //-----------------Fill Trace
                    for (int i = 0; i < m_PayTraceList.size(); i++) {
                        if (m_PayTraceList.get(i).bLoad) {
                            PayTraceItem cItem = m_PayTraceList.get(i);
                            if (cItem.clsPayTraceItem.iCoverFileID == clsRecvFileItem.iFileID) {
                                CActivityPayTraceMng.this.m_PayTraceList.get(i).iChangingID++;//刷新
                                bMatched = true;
                                break;
                            }
                        }
                    }
                    if (bMatched)
                        m_PayTraceAdapt.notifyDataSetChanged();
                }
            }
        };

        m_IConfirmPopWindowDelPay = new IConfirmPopWindow() {
            @Override
            public void OnOK(int iParas) {
                int iPosition = iParas;
                PayItem cItem = m_PayList.get(iPosition);
                int iPayID = cItem.iPayID;
                CDBHelper.Pay_del(iPayID);
                CNETHelper.Pay_DelCmd(iPayID);

                m_PayList.remove(iPosition);
                m_PayAdapt.notifyDataSetChanged();
            }

            @Override
            public void OnCancel(int iParas) {
                //不用响应
            }
        };

        m_IConfirmPopWindowPayTraceDel = new IConfirmPopWindow() {
            @Override
            public void OnOK(int iParas) {
                int iTraceID = iParas;
                CDBHelper.PayTrace_del(iTraceID);
                CNETHelper.PayTrace_DelCmd(iTraceID);

                PayTrace_Load(m_iPayID);
            }

            @Override
            public void OnCancel(int iParas) {
                //不用响应
            }
        };
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed. The message callback is registered only once
     * the binder arrives, with 0 as its second argument.
     */
    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };
        Intent intent = new Intent(this, CMsgService.class);
        // If binding fails, only a toast is shown; m_clsMsgService stays null and no messages
        // arrive.
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        if (!bRet)
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Records 2 in CBase.m_iReturnSource before finishing; onBackPressed and onBtnHome also end
     * here.
     */
    public void onBtnReturn(View V) {
        CBase.m_iReturnSource = 2;
        finish();
    }

    /**
     * Handles four command IDs and ignores all others.
     */
    public void Handle_Msg(CMsgItem clsMsgItem) {
        switch (clsMsgItem.iCmdID) {
            case CMsgItem.COMM_CMDID_PAY_GET_LIST://定单列表
                // The CIDList gives iTotal IDs in iIDList. The order list is replaced by unloaded
                // placeholders, then SetDefaultSel picks an order if none is selected.
                CIDList clsIDList = (CIDList) clsMsgItem.objItem;
                Pay_Refresh(clsIDList);
                SetDefaultSel();
                break;

            // A single order's details have arrived. Redrawing every row lets Pay_SetItem look in
            // the database again for rows still unloaded.
            case CMsgItem.COMM_CMDID_PAY_GET://定单有变化，刷新
                for (int i = 0; i < m_PayList.size(); i++)
                    m_PayList.get(i).iChangingID++;
                m_PayAdapt.notifyDataSetChanged();
                break;

            // The order selection survives this reply, because SetDefaultSel changes nothing while
            // some order is selected.
            case CMsgItem.COMM_CMDID_PAY_TRACE_GET_LIST://动态列表
                clsIDList = (CIDList) clsMsgItem.objItem;
                PayTrace_Refresh(clsIDList);
                SetDefaultSel();
                break;

            case CMsgItem.COMM_CMDID_PAY_TRACE_GET://动态有变化，刷新
                // Redrawing lets Trace_SetItem find newly stored traces for rows that are still
                // unloaded.
                for (int i = 0; i < m_PayTraceList.size(); i++)
                    m_PayTraceList.get(i).iChangingID++;
                m_PayTraceAdapt.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Acts only when orders exist and none is selected; it then chooses the first order. Example:
     * IDs [17, 42] with nothing selected and order 17 in the database: the label shows 17's name,
     * row 0 is selected and 17's traces are loaded.
     */
    private void SetDefaultSel() {
        if (m_PayList.size() > 0)
            //---获取当前选择
        {
            int i = 0;
            for (; i < m_PayList.size(); i++) {
                if (m_PayList.get(i).bSelected)
                    break;
            }

            //----如果全无选择，选中第一个
            if (i == m_PayList.size()) {
                // m_iPayID takes the first ID even when the early return below leaves no row
                // selected.
                m_iPayID = m_PayList.get(0).iPayID;
                CPayItem clsPayItem = CDBHelper.Pay_queryOne(m_iPayID);
                if (clsPayItem == null)//load
                {
                    // The first order is not in the database yet, so only its details are
                    // requested and no row is marked selected.
                    CNETHelper.Pay_GetCmd(m_iPayID, -1);
                    return;
                }

                //------刷新控件
                TextView tvPayName = (TextView) findViewById(R.id.tvPayTraceMngTraceLab);
                tvPayName.setText(clsPayItem.sName);
                //------刷新数据并刷新
                m_PayList.get(0).bSelected = true;
                PayTrace_Load(m_PayList.get(0).iPayID);
                // The first trace is marked only when the database returned some.
                if (m_PayTraceList.size() > 0)
                    m_PayTraceList.get(0).bSelected = true;

                //----更新列表
                m_PayAdapt.notifyDataSetChanged();
                m_PayTraceAdapt.notifyDataSetChanged();
            }
        }
    }
    //---------------Pay

    private void Pay_RemoveAllItem() {
        // Removing from the tail never shifts elements; the result is an empty list.
        for (int iCnt = m_PayList.size(); iCnt > 0; iCnt--)
            m_PayList.remove(iCnt - 1);
    }

    /**
     * lPrevLoadTime 0 makes the first draw of each row pass the 3-second check at once, so its
     * details are requested right away.
     */
    private void Pay_Refresh(CIDList clsIDList) {
        Pay_RemoveAllItem();
        for (int i = 0; i < clsIDList.iTotal; i++) {
            PayItem cItem = new PayItem();
            cItem.iPayID = clsIDList.iIDList[i];
            cItem.bLoad = false;
            cItem.lPrevLoadTime = 0;

            m_PayList.add(cItem);
        }

        m_PayAdapt.notifyDataSetChanged();
    }

    /**
     * Fills the list from every order in the database, already loaded. A null result leaves the
     * list empty, and the adapter is still notified.
     */
    private void Pay_Load() {
        Pay_RemoveAllItem();
        CPayItem[] clsPayItemArray = CDBHelper.Pay_query();
        if (clsPayItemArray != null) {
            for (int i = 0; i < clsPayItemArray.length; i++) {
                PayItem cItem = new PayItem();
                cItem.iPayID = clsPayItemArray[i].iPayID;
                cItem.clsPayItem = clsPayItemArray[i];
                cItem.bLoad = true;

                m_PayList.add(cItem);
            }
        }

        m_PayAdapt.notifyDataSetChanged();
    }

    private void Pay_SetItem(Pay_ViewHolder vh, int iPosition) {
        CheckBox ckbSel = vh.ckbSel;
        TextView tvDate = vh.tvDate;
        TextView tvAddr = vh.tvAddr;
        TextView tvSum = vh.tvSum;

        PayItem cItem = m_PayList.get(iPosition);
        // Throttles server requests per row. For example, a request sent at t=10000 ms is not
        // repeated by a redraw at 11500 (1500 ms apart), but is repeated at 13200 (3200 ms).
        if (!cItem.bLoad) {
            CPayItem clsPayItem = CDBHelper.Pay_queryOne(cItem.iPayID);
            if (clsPayItem == null)//下载
            {
                if ((System.currentTimeMillis() - cItem.lPrevLoadTime) > 3000)//3秒以上时间没刷新
                {
                    CNETHelper.Pay_GetCmd(cItem.iPayID, -1);
                    cItem.lPrevLoadTime = System.currentTimeMillis();
                }
            } else//从数据库中找到
            {
                cItem.clsPayItem = clsPayItem;
                cItem.bLoad = true;
            }
        }

        // Only loaded rows have their fields written. The checkbox state comes from bSelected
        // rather than from the recycled view, so reused views show the right choice.
        if (cItem.bLoad)//显示
        {
            tvDate.setText(cItem.clsPayItem.sPayDate);
            tvAddr.setText(cItem.clsPayItem.sName + " " + cItem.clsPayItem.sAddr + " " + cItem.clsPayItem.sRelation);
            tvSum.setText(String.valueOf(cItem.clsPayItem.fPayMoney));
            ckbSel.setTag(iPosition);
            ckbSel.setOnClickListener(m_clsBtnSelPayListener);
            ckbSel.setChecked(cItem.bSelected);
        }
    }

    //--------------------TraceList---------
    public void onBtnTraceEdit(View view) {
        // A trace can be edited only after an order has been clicked or picked by default; the
        // message is shown through CBase.
        if (m_iPayID <= 0) {
            CBase.ShowMsg("请先点击上面定单，再编辑动态！");
            return;
        }
        Intent intent = new Intent();
        // The editor gets the order ID under "PayID"; its result reloads the traces in
        // onActivityResult.
        intent.putExtra("PayID", m_iPayID);
        intent.setClass(m_Context, CActivityPayTraceEdit.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_PAYTRACE_EDIT);
    }

    /**
     * Tail-first removal, as in Pay_RemoveAllItem.
     */
    private void PayTrace_RemoveAllItem() {
        for (int iCnt = m_PayTraceList.size(); iCnt > 0; iCnt--)
            m_PayTraceList.remove(iCnt - 1);
    }

    /**
     * Rebuilds the trace rows from the ID list as unloaded placeholders, so Trace_SetItem loads
     * each one as it is drawn.
     */
    private void PayTrace_Refresh(CIDList clsIDList) {
        PayTrace_RemoveAllItem();
        for (int i = 0; i < clsIDList.iTotal; i++) {
            PayTraceItem cItem = new PayTraceItem();
            cItem.iPayTraceID = clsIDList.iIDList[i];
            cItem.bLoad = false;
            cItem.lPrevLoadTime = 0;

            m_PayTraceList.add(cItem);
        }

        m_PayTraceAdapt.notifyDataSetChanged();
    }

    /**
     * Reads the traces of one order from the database as loaded rows. With none found, the list
     * stays empty.
     */
    private void PayTrace_Load(int iPayID) {
        PayTrace_RemoveAllItem();
        CPayTraceItem[] clsTraceItemArray = CDBHelper.PayTrace_query(iPayID);
        if (clsTraceItemArray != null) {
            for (int i = 0; i < clsTraceItemArray.length; i++) {
                PayTraceItem cItem = new PayTraceItem();
                cItem.iPayTraceID = clsTraceItemArray[i].iID;
                cItem.clsPayTraceItem = clsTraceItemArray[i];
                cItem.bLoad = true;
                m_PayTraceList.add(cItem);
            }
        }

        m_PayTraceAdapt.notifyDataSetChanged();
    }

    /**
     * Finds the image file: the cover file ID, or, if that is not positive, a numeric sContent.
     * For example, iCoverFileID 0 with sContent "315" uses file 315. A non-numeric sContent leaves
     * the image untouched.
     */
    public void SetItem_Picture(PayTrace_ViewHolder vh, int iPosition) {
        ImageView ivPic = vh.ivPic;

        PayTraceItem cItem = m_PayTraceList.get(iPosition);
        CPayTraceItem clsPayTraceItem = cItem.clsPayTraceItem;
        int iFileID = clsPayTraceItem.iCoverFileID;

        if (iFileID <= 0) {
            if (!CBase.isNumeric(clsPayTraceItem.sContent))
                return;
            iFileID = Integer.valueOf(clsPayTraceItem.sContent);
        }

        // Stored files are loaded from their database path. Missing ones are queued for download,
        // with the "unknown" drawable shown until m_hRecvFile triggers a redraw.
        if (CBase.FileExist(iFileID)) {
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iFileID);
            CBase.LoadPicture(ivPic, clsFileStoreItem.sFilePath);
        } else {
            CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
            CBase.LoadDrawable(ivPic, "unknown");
        }
    }

    /**
     * Shows the video's cover image. The video file ID itself is read from sContent only when the
     * play button is clicked.
     */
    public void SetItem_Video(PayTrace_ViewHolder vh, int iPosition) {
        ImageView ivPic = vh.ivPic;
        ImageView ivPlay = vh.ivPlay;

        PayTraceItem cItem = m_PayTraceList.get(iPosition);
        CPayTraceItem clsPlayTraceItem = cItem.clsPayTraceItem;
        int iFileID = clsPlayTraceItem.iCoverFileID;

        // The play button carries the row position for CPlayClickListener.
        ivPlay.setTag(iPosition);
        ivPlay.setOnClickListener(m_clsPlayClickListener);

        if (CBase.FileExist(iFileID)) {
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iFileID);
            CBase.LoadPicture(ivPic, clsFileStoreItem.sFilePath);
        } else {
            CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
            CBase.LoadDrawable(ivPic, "unknown");
        }
    }

    /**
     * Wires the voice row's play button. A missing voice file is queued for download and the
     * "unknown" drawable is put in the hidden image view.
     */
    public void SetItem_Audio(PayTrace_ViewHolder vh, int iPosition) {
        ImageView ivPic = vh.ivPic;
        ImageView ivPlay = vh.ivPlay;

        PayTraceItem cItem = m_PayTraceList.get(iPosition);
        CPayTraceItem clsPayTraceItem = cItem.clsPayTraceItem;

        int iFileID = clsPayTraceItem.iCoverFileID;

        ivPlay.setTag(iPosition);
        ivPlay.setOnClickListener(m_clsPlayClickListener);
        if (CBase.FileExist(iFileID)) {
            CDBHelper.FileStore_queryOne(iFileID);
        } else {
            CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
            CBase.LoadDrawable(ivPic, "unknown");
        }
    }

    /**
     * Draws one trace row, loading it lazily with the same 3-second throttle as order rows, but
     * through PayTrace_queryOne and PayTrace_GetCmd.
     */
    public void Trace_SetItem(PayTrace_ViewHolder vh, int iPosition) {
        TextView tvTime = vh.tvTime;
        TextView tvText = vh.tvText;
        ImageView ivPic = vh.ivPic;
        ImageView ivPlay = vh.ivPlay;
        RelativeLayout rlDel = vh.rlDel;
        CLoadingImageView ivLoading = vh.ivLoading;

        // The delete area gets the row position as its tag, even though getView hides it when the
        // row is inflated.
        rlDel.setTag(iPosition);

        PayTraceItem cItem = m_PayTraceList.get(iPosition);
        //----未载入，从数据库中查找
        if (!cItem.bLoad) {
            CPayTraceItem clsPayTraceItem = CDBHelper.PayTrace_queryOne(cItem.iPayTraceID);
            if (clsPayTraceItem == null)//下载
            {
                if ((System.currentTimeMillis() - cItem.lPrevLoadTime) > 3000)//3秒以上时间没刷新
                {
                    CNETHelper.PayTrace_GetCmd(cItem.iPayTraceID, -1);
                    cItem.lPrevLoadTime = System.currentTimeMillis();
                }
            } else//从数据库中找到
            {
                cItem.clsPayTraceItem = clsPayTraceItem;
                cItem.bLoad = true;
            }
        }

        if (cItem.bLoad)//显示
        {
            //----按类别显示
            tvTime.setText(cItem.clsPayTraceItem.sTime);
            // Each type branch sets all three visibilities, because a recycled view may last have
            // shown another type. A type outside 1 to 4 updates only the time.
            if (cItem.clsPayTraceItem.iType == 1)//文字
            {
                tvText.setVisibility(View.VISIBLE);
                ivPic.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);

                tvText.setText(cItem.clsPayTraceItem.sContent);
            } else if (cItem.clsPayTraceItem.iType == 2)//图片
            {
                tvText.setVisibility(View.GONE);
                ivPic.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);

                SetItem_Picture(vh, iPosition);
            } else if (cItem.clsPayTraceItem.iType == 4)//视频
            {
                tvText.setVisibility(View.GONE);
                ivPic.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);

                CBase.LoadDrawable(ivPlay, "play");

                SetItem_Video(vh, iPosition);
            } else if (cItem.clsPayTraceItem.iType == 3)//语音
            {
                tvText.setVisibility(View.VISIBLE);
                ivPic.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);

                tvText.setText("语音");

                // The icon shows bPlaying, which CPlayClickListener toggles, so the playing row
                // shows stop and every other row shows play.
                if (cItem.bPlaying)
                    CBase.LoadDrawable(ivPlay, "stop");
                else
                    CBase.LoadDrawable(ivPlay, "play");

                SetItem_Audio(vh, iPosition);
            }
        }//显示
    }//--------

    /**
     * At most one player exists at a time; m_sPlayingMusicFile keeps the last path passed to
     * Music_Play.
     */
    private MediaPlayer m_MediaPlayer = null;
    private String m_sPlayingMusicFile = "";

    /**
     * Releases any previous player first, so a new clip replaces the old one. prepare() blocks
     * until the file is ready, and an IOException is caught with no further action.
     */
    private void Music_Play(String sFilePath) {
        m_sPlayingMusicFile = sFilePath;

        if (m_MediaPlayer != null) {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }

        try {
            m_MediaPlayer = new MediaPlayer();
            m_MediaPlayer.setDataSource(sFilePath);
            m_MediaPlayer.prepare();
            m_MediaPlayer.start();
            m_MediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        } catch (IOException e) {
        }
    }

    /**
     * Does nothing when no player exists, so onDestroy can call it without checking.
     */
    private void Music_Stop() {
        if (m_MediaPlayer != null) {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
    }

    /**
     * Turns the menu item IDs set in OnBtnMenuClick into order-list requests: status 1 paid, 0
     * unpaid, 2 refunded, -1 all. Items 5 and 6 are the one-day and seven-day searches.
     */
    public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case 1://已付款
                    CNETHelper.Pay_GetList_SellerCmd(CNETHelper.m_iID, 1);
                    break;

                case 2://未付款
                    CNETHelper.Pay_GetList_SellerCmd(CNETHelper.m_iID, 0);
                    break;

                case 3://退款
                    CNETHelper.Pay_GetList_SellerCmd(CNETHelper.m_iID, 2);
                    break;

                case 4://所有
                    CNETHelper.Pay_GetList_SellerCmd(CNETHelper.m_iID, -1);
                    break;

                case 5://今天
                    CNETHelper.Pay_GetList_SellerOneDayCmd(CNETHelper.m_iID, -1);
                    break;

                case 6://7天
                    CNETHelper.Pay_GetList_SellerSevenDayCmd(CNETHelper.m_iID, -1);
                    break;

                case 7://日期
                    // Item 7 opens the date picker; its range comes back through onActivityResult
                    // under ACTIVITY_ID_DATESEL.
                    Intent intent = new Intent();
                    intent.setClass(m_Context, CActivityDateSel.class);

                    startActivityForResult(intent, CActivityID.ACTIVITY_ID_DATESEL);
                    break;
            }

            return false;
        }
    }//--------

    /**
     * The item IDs 1 to 7 added here must match the cases in COnMenuItemClickListenerBtnMenu.
     */
    public void OnBtnMenuClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        Menu menu = popupMenu.getMenu();
        menu.add(0, 1, 0, "已付款定单");
        menu.add(0, 2, 1, "未付款定单");
        menu.add(0, 3, 2, "退款定单");
        menu.add(0, 4, 3, "所有定单");
        menu.add(0, 5, 4, "今天定单");
        menu.add(0, 6, 5, "七天定单");
        menu.add(0, 7, 6, "选择日期");

        popupMenu.setOnMenuItemClickListener(new CActivityPayTraceMng.COnMenuItemClickListenerBtnMenu());
        popupMenu.show();
    }

    private int m_iCurSel = 0;

    /**
     * Voice rows toggle playback; any other row opens the video player.
     */
    private class CPlayClickListener implements View.OnClickListener//播放声音
    {
        @Override
        public void onClick(View v) {
            String sPosition = v.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            PayTraceItem cItem = m_PayTraceList.get(iPosition);
            final CPayTraceItem clsPayTraceItem = cItem.clsPayTraceItem;

            if (clsPayTraceItem.iType == 3)//语音
            {
                // Single-choice playback: the clicked row flips bPlaying and the others are
                // cleared. For example, with row 1 playing, clicking row 2 sets row 1 false and
                // row 2 true, and Music_Play releases the old player first.
                for (int i = 0; i < m_PayTraceList.size(); i++) {
                    if (i == iPosition) {
                        m_PayTraceList.get(i).bPlaying = !m_PayTraceList.get(i).bPlaying;
                        if (m_PayTraceList.get(i).bPlaying) {
                            // A voice file that is not yet stored is queued for download instead
                            // of being played.
                            if (CBase.FileExist(clsPayTraceItem.iCoverFileID)) {
                                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsPayTraceItem.iCoverFileID);
                                Music_Play(clsFileStoreItem.sFilePath);
                            } else
                                CRecvFile.AddRecvFileItem(clsPayTraceItem.iCoverFileID, m_hRecvFile);
                        } else
                            Music_Stop();
                    } else
                        m_PayTraceList.get(i).bPlaying = false;//单选
                    m_PayTraceList.get(i).iChangingID++;
                }
                m_PayTraceAdapt.notifyDataSetChanged();
            } else//视频
            {
                Intent intent = new Intent();
                intent.putExtra("PlayID", -1);
                intent.putExtra("CoverFileID", clsPayTraceItem.iCoverFileID);
                // sContent must hold a numeric video file ID here; Integer.valueOf throws
                // NumberFormatException otherwise.
                intent.putExtra("VideoFileID", Integer.valueOf(clsPayTraceItem.sContent));
                intent.putExtra("Duriation", -1);
                intent.putExtra("Title", "");
                intent.setClass(m_Context, CActivityVideoView.class);

                CActivityPayTraceMng.this.startActivity(intent);
            }
        }//非语音，视频
    }//播放声音

    //-----交易
    private class Pay_ViewHolder {
        View view;
        CheckBox ckbSel;
        TextView tvDate;
        TextView tvAddr;
        TextView tvSum;
    }

    /**
     * getItemId returns the position and there is a single view type, so rows are keyed only by
     * their index in m_PayList.
     */
    class PayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_PayList.size();
        }

        public void remove(int position) {
            m_PayList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public PayItem getItem(int position) {
            return m_PayList.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Pay_ViewHolder vh = null;

            // A new row is inflated only when no view is offered for reuse; otherwise the holder
            // comes back from the tag.
            if (convertView == null) {
                vh = new Pay_ViewHolder();
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_paytracemng, null);
                vh.view = view;

                vh.ckbSel = (CheckBox) view.findViewById(R.id.chkItemPayTraceMngSel);
                vh.tvDate = (TextView) view.findViewById(R.id.tvItemPayTraceMngDate);
                vh.tvAddr = (TextView) view.findViewById(R.id.tvItemPayTraceMngRecvAddr);
                vh.tvSum = (TextView) view.findViewById(R.id.tvItemPayTraceMngyPayMoney);

                convertView = view;
                convertView.setTag(vh);
            } else
                vh = (Pay_ViewHolder) convertView.getTag();//复用

            Pay_SetItem(vh, position);

            return convertView;
        }
    }

    /**
     * One order row: bLoad true means clsPayItem has been filled, from the database or Pay_Load;
     * lPrevLoadTime throttles server requests.
     */
    private class PayItem {
        public int iPayID;
        public int iChangingID;
        public boolean bSelected;//与Pay_ViewHolder无关
        public boolean bLoad;
        public CPayItem clsPayItem;
        public long lPrevLoadTime;
    }

    //-----trace
    private class PayTrace_ViewHolder {
        View view;
        TextView tvTime;
        TextView tvText;
        ImageView ivPic;
        CLoadingImageView ivLoading;
        ImageView ivPlay;
        RelativeLayout rlDel;
    }

    /**
     * Same structure as PayAdapter, backed by m_PayTraceList and the item_producttrace layout.
     */
    class TraceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_PayTraceList.size();
        }

        public void remove(int position) {
            m_PayTraceList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public PayTraceItem getItem(int position) {
            return m_PayTraceList.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PayTrace_ViewHolder vh = null;
            if (convertView == null) {
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_producttrace, null);
                vh = new PayTrace_ViewHolder();

                vh.view = view;
                vh.tvTime = (TextView) view.findViewById(R.id.tvItemProductTraceTime);
                vh.tvText = (TextView) view.findViewById(R.id.tvItemProductTraceText);
                vh.ivPic = (ImageView) view.findViewById(R.id.ivItemProductTracePic);
                vh.ivPlay = (ImageView) view.findViewById(R.id.ivItemProductTracePlay);
                vh.rlDel = (RelativeLayout) view.findViewById(R.id.rlItemProductTraceDel);
                // The delete area is hidden when a row is inflated, and reused views keep that
                // state.
                vh.rlDel.setVisibility(View.INVISIBLE);

                convertView = view;
                convertView.setTag(vh);
            } else
                vh = (PayTrace_ViewHolder) convertView.getTag();//复用

            Trace_SetItem(vh, position);

            return convertView;
        }
    }

    /**
     * One trace row: bLoad and lPrevLoadTime work as in PayItem, and bPlaying marks the voice row
     * being played.
     */
    private class PayTraceItem {
        public int iPayTraceID;
        public boolean bLoad;
        public CPayTraceItem clsPayTraceItem;
        public long lPrevLoadTime;
        public int iChangingID;
        public boolean bSelected;
        public boolean bPlaying;
    }

    /**
     * Single-choice selection among trace rows; the clicked view's tag must hold the row position.
     */
    public class CBtnSelPayTraceClickListener implements View.OnClickListener//订单---Trace
    {
        @Override
        public void onClick(View v) {
            String sPosition = v.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            // Flips the clicked row and clears all others, then bumps each row's counter before
            // redrawing.
            for (int i = 0; i < m_PayTraceList.size(); i++) {
                if (i == iPosition)//互斥
                    m_PayTraceList.get(i).bSelected = !m_PayTraceList.get(i).bSelected;
                else
                    m_PayTraceList.get(i).bSelected = false;
                m_PayTraceList.get(i).iChangingID++;
            }
            m_PayTraceAdapt.notifyDataSetChanged();
        }
    }//订单---Trace

    private ListView m_lvPayList;
    private TraceAdapter m_PayTraceAdapt;
    private List<PayTraceItem> m_PayTraceList;
    private ListView m_lvPayTraceList;
    /**
     * Confirmation callback for deleting a trace; its iParas is the trace ID.
     */
    private IConfirmPopWindow m_IConfirmPopWindowPayTraceDel = null;
}
