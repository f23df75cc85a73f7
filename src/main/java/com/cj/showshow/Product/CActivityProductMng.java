/*
 * Shows two linked lists, the companies of the current user and the products of the chosen
 * company, and lets the user add, edit and delete entries in either. Each list is filled first
 * from the local database by Company_Load or Product_Load. Server requests go out through
 * CNETHelper, and their replies come back through the bound CMsgService into Handle_Msg, which
 * rebuilds the list from an ID list. Rows whose details are not yet in the database are filled in
 * lazily while the adapters draw them. Selection lives in the bSelected flags of the row items
 * together with m_iCompanyID, and the edit, delete and new-product buttons act on that state.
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
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityID;
import com.cj.showshow.CMsgService;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.Job.CActivityCompany;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CProductItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.IRecvFile;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapters, row holders and click listeners are inner classes that read and write this
 * activity's lists and selected company ID directly, so any change to a list must be followed by
 * notifyDataSetChanged on its adapter.
 */
public class CActivityProductMng extends AppCompatActivity
{
    /**
     * Screen width and height copied from CBase right after CBase.Init has run in onCreate.
     */
    private int m_iScrnWidth, m_iScrnHeight;
    private Context m_Context = null;

    //////////////////////////////////////////////
    //消息服务
    /////////////////////////////////////////////
    private CMsgService m_clsMsgService = null;
    /**
     * Listener registered with the service in onServiceConnected and removed in onDestroy; it
     * stays null until the service has connected.
     */
    private IMsgNotify m_IMsgNotify = null;
    /**
     * Created by StartMsgService and handed to unbindService in onDestroy.
     */
    private ServiceConnection m_ServiceConn = null;

    //////////////////////////////////////////////
    //控件变量
    //////////////////////////////////////////////
    private ListView m_lvCompanyList, m_lvProductList;

    ////////////////////////////////////////////
    //list控件适配器相关变量
    ////////////////////////////////////////////
    private CompanyAdapter m_CompanyAdapt;
    /**
     * Backing list of the company ListView. It is rebuilt whole by Company_Load (from the
     * database) or Company_Refresh (from a server ID list), and row positions in it are stored as
     * checkbox tags.
     */
    private List<CompanyItem> m_CompanyList;
    private ProductAdapter m_ProductAdapt;
    /**
     * Backing list of the product ListView, holding the products of m_iCompanyID; rebuilt whole by
     * Product_Load or Product_Refresh.
     */
    private List<ProductItem> m_ProductList;

    //////////////////////////////////////////////
    //临时变量
    //////////////////////////////////////////////
    private int m_iCompanyID= -1;
    /**
     * Confirm callbacks for the delete popups; CBase.MessageBox passes back the ID given to it, so
     * OnOK receives the company or product ID.
     */
    private IConfirmPopWindow m_IConfirmPopWindowDelCompany = null;
    private IConfirmPopWindow m_IConfirmPopWindowDelProduct = null;

    private View m_vPrev = null;

    ////////////////////////////////////////////////
    //点击事件Listener
    ///////////////////////////////////////////////
    private CBtnSelCompanyClickListener m_clsBtnSelCompanyListener;
    /**
     * One listener of each kind is shared by every row; it finds the clicked row from the integer
     * position stored in the checkbox tag.
     */
    private CBtnSelProductClickListener m_clsBtnSelProductListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, because Android refuses window
        // features once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_productmng);
        // CBase.Init fills the static screen size fields that are read on the next two lines.
        CBase.Init(this,getResources(),false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
            ///////////////////////////////////////////////////
            //屏幕高度大于可用高度时，取消全屏并设置状态栏颜色
            ///////////////////////////////////////////////////
            if (CBase.m_iScrnHeight > ValidScrnHeight())
            {
                // When CBase's screen height is larger than the height the default display reports
                // through ValidScrnHeight, full screen is turned off again and the status bar is
                // given a fixed colour instead.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setStatusBarColor(0xff079946);
            }

        m_Context = this;
        // Asks for the storage permissions without waiting for the answer; the rest of onCreate
        // goes on at once.
        GetRight();
        // Builds the popup callbacks that the delete buttons pass to CBase.MessageBox.
        InterfaceInit();

        m_lvCompanyList = (ListView) findViewById(R.id.lvProductMngCompanyList);
        m_CompanyList = new ArrayList<>();
        m_CompanyAdapt = new CompanyAdapter();
        m_lvCompanyList.setAdapter(m_CompanyAdapt);

        m_lvProductList = (ListView) findViewById(R.id.lvProductMngProductList);
        m_ProductList = new ArrayList<>();
        m_ProductAdapt = new ProductAdapter();
        m_lvProductList.setAdapter(m_ProductAdapt);

        // Binding finishes later, so server replies reach Handle_Msg only after onServiceConnected
        // has registered the listener.
        StartMsgService();

        // Company_SetItem and Product_SetItem attach these listeners to each loaded row's
        // checkbox.
        m_clsBtnSelCompanyListener = new CBtnSelCompanyClickListener();
        m_clsBtnSelProductListener = new CBtnSelProductClickListener();

        ///////////////////////////////////////////////
        //优先从数据库加载数据
        //然后，再到服务器更新数据，获得最新数据
        //////////////////////////////////////////////
        Company_Load();
        // Database data is shown first; the server's answer later arrives as
        // COMM_CMDID_COMPANY_GET_LIST and replaces the whole company list.
        CNETHelper.Company_GetListCmd(CNETHelper.m_iID);

        // After Company_Load no row is selected, so this marks the first company, shows its name
        // and loads its products, provided its record is in the database.
        SetDefaultSel();
        if (m_CompanyList.size() > 0)
        {
            // Same ID that SetDefaultSel has just stored; it asks the server for that company's
            // product list, whose reply replaces the products loaded from the database.
            m_iCompanyID  = m_CompanyList.get(0).iCompanyID;
            CNETHelper.Product_GetListCmd(m_iCompanyID);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs each time the screen comes to the foreground; CBase is set up again and given this
        // screen's root layout as the view for its message boxes.
        CBase.Init(this,getResources(),false);

        RelativeLayout rlProductMng = (RelativeLayout)findViewById(R.id.rlProductMng);
        CBase.SetMessageBoxView(rlProductMng);

        ////////////////////////////////////
        //检测到可以返回到首页了
        ////////////////////////////////////
        if (CBase.m_bReturnToMain)
        {
            // When another screen, for example through onBtnHome, has set m_bReturnToMain, this
            // screen closes right away; onBtnReturn leaves the flag set.
            onBtnReturn(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A result without an Intent reloads nothing.
        if ( data == null)
        {
            super.onActivityResult(requestCode,resultCode,data);
            return;
        }

        // The list is reloaded from the database only for result code 0 from the matching child
        // screen; a company result reloads companies and a product result reloads the products of
        // m_iCompanyID.
        if (requestCode == CActivityID.ACTIVITY_ID_COMPANY && resultCode == 0)
        {
            Company_Load();
        }
        else if (requestCode == CActivityID.ACTIVITY_ID_PRODUCT && resultCode == 0)
        {
            Product_Load(m_iCompanyID);
        }

        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy()
    {
        // The listener exists only if the service ever connected, so it is removed only then,
        // while unbindService is always called.
        if (m_clsMsgService != null)
        {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Back goes through the same path as the return button, so CBase.m_iReturnSource is set
        // before finishing.
        onBtnReturn(null);
    }

    /**
     * Height in pixels that Display.getSize reports for the default display.
     */
    public int ValidScrnHeight()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    //////////////////////////////////////
    //获取权限
    //////////////////////////////////////
    private void GetRight()
    {
        // Each storage permission is checked on its own, and each missing one gets its own request
        // with the same request code.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},25);
        }

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},25);
        }
    }

    public void onBtnHome(View view)
    {
        // Sets the flag that makes screens check it in onStart and close, then closes this one.
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }



    /**********************************************************
     Method: InterfaceInit
     Description: 初始化接口类
     //
     Parameters:
     Parameter:NULL
     Return: NULL
     **********************************************************/
    private void InterfaceInit()
    {
        // The file send and receive callbacks have empty bodies.
        m_ISendFile = new ISendFile()
        {
            @Override
            public void OnEvent(CSendFileItem clsSendFileItem)
            {

            }
        };

        m_IRecvFile = new IRecvFile()
        {
            @Override
            public void OnEvent(CRecvFileItem clsRecvFileItem)
            {

            }
        };

        m_IConfirmPopWindowDelCompany = new IConfirmPopWindow()
        {
            @Override
            public void OnOK(int iParas)
            {
                // iParas is the company ID passed by onBtnCompanyDel, so the entry is found by ID
                // below and not by its position in the list.
                int iCompanyID = iParas;
                // Deletes the company locally, sends the delete to the server, then drops the row
                // from the list, all before any server reply.
                CDBHelper.Company_del(iCompanyID);
                CNETHelper.Company_DelCmd(iCompanyID);

                for (int i = 0; i < m_CompanyList.size(); i++)
                {
                    if (m_CompanyList.get(i).iCompanyID == iCompanyID)
                    {
                        m_CompanyList.remove(i);
                        break;
                    }
                }
                m_CompanyAdapt.notifyDataSetChanged();

                // If the deleted company was the current one, the product list is emptied and
                // m_iCompanyID goes back to -1. The product buttons then refuse to act until
                // another company is picked, since they check for m_iCompanyID <= 0.
                if (iCompanyID == m_iCompanyID)
                {
                    m_iCompanyID = -1;
                    Product_RemoveAllItem();
                    m_ProductAdapt.notifyDataSetChanged();
                }
            }

            @Override
            public void OnCancel(int iParas)
            {

            }
        };

        m_IConfirmPopWindowDelProduct = new IConfirmPopWindow()
        {
            @Override
            public void OnOK(int iParas)
            {
                int iProductID = iParas;

                // After the local and server deletes, the whole product list is reloaded from the
                // database instead of removing one row, so every product's selection flag starts
                // false again.
                CDBHelper.Product_del(iProductID);
                CNETHelper.Product_DelCmd(iProductID);

                Product_Load(m_iCompanyID);
            }

            @Override
            public void OnCancel(int iParas)
            {

            }
        };
    }

    /**********************************************************
     Method: StartMsgService
     Description: 启动消息服务
     //
     Parameters:
     Parameter:NULL
     Return: NULL
     **********************************************************/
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
                // The binder returned by CMsgService is its MsgBinder, which gives the service
                // instance.
                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();

                // Every message from the service is forwarded to Handle_Msg.
                m_IMsgNotify = new IMsgNotify()
                {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem)
                    {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };

        Intent intent = new Intent(this, CMsgService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. A false return only shows a
        // toast, and m_ServiceConn stays set.
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        if (!bRet)
        {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    public void onBtnReturn(View view)
    {
        // Leaves a source value in CBase for whichever screen comes next, then finishes.
        CBase.m_iReturnSource = 2;
        finish();
    }

    public void Handle_Msg(CMsgItem clsMsgItem)
    {
        // Only the four list and item replies are handled; every other command ID falls through to
        // default and is ignored.
        switch(clsMsgItem.iCmdID)
        {
            case CMsgItem.COMM_CMDID_COMPANY_GET_LIST:
            {
                // For list replies objItem holds the CIDList of IDs sent by the server.
                CIDList clsIDList = (CIDList)clsMsgItem.objItem;
                Company_Refresh(clsIDList);
                // Company_Refresh leaves every row unselected, so SetDefaultSel chooses the first
                // company again and reloads its products.
                SetDefaultSel();
                break;
            }

            case CMsgItem.COMM_CMDID_COMPANY_GET:
            {
                // A single-company reply only triggers a redraw. getView then runs Company_SetItem
                // for the visible rows, which looks again in the database for any row still not
                // loaded.
                for (int i = 0; i < m_CompanyList.size(); i++)
                {
                    m_CompanyList.get(i).iChangingID++;
                }
                m_CompanyAdapt.notifyDataSetChanged();
                break;
            }

            case CMsgItem.COMM_CMDID_PRODUCT_GET_LIST:
            {
                CIDList clsIDList = (CIDList)clsMsgItem.objItem;
                Product_Refresh(clsIDList);
                SetDefaultSel();
                break;
            }

            // Same redraw path as for companies, through Product_SetItem.
            case CMsgItem.COMM_CMDID_PRODUCT_GET:
            {
                for (int i = 0; i < m_ProductList.size(); i++)
                {
                    m_ProductList.get(i).iChangingID++;
                }
                m_ProductAdapt.notifyDataSetChanged();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Selects the first company only when none is selected. Example: rows with IDs 7 and 9, both
     * unselected; the loop ends with i == 2 == size, so m_iCompanyID becomes 7. If company 7 is
     * not in the database yet, a server request is sent and the method returns with m_iCompanyID
     * set but no row marked, so a later call tries again.
     */
    private void SetDefaultSel()
    {
        if (m_CompanyList.size() > 0)
        {
            int i = 0;
            for (i = 0; i < m_CompanyList.size(); i++)
            {
                if (m_CompanyList.get(i).bSelected == true)
                {
                    break;
                }
            }
            if (i == m_CompanyList.size())
            {
                m_iCompanyID = m_CompanyList.get(0).iCompanyID;
                /////////////////////////////////////////////
                //从数据库获取
                ////////////////////////////////////////////
                CCompanyItem clsCompanyItem = CDBHelper.Company_queryOne(m_iCompanyID);
                if (clsCompanyItem == null)
                {
                    CNETHelper.Company_GetCmd(m_iCompanyID,0,-1);
                    return;
                }

                TextView tvCompanyName = (TextView) findViewById(R.id.tvProductMngProductLab);
                tvCompanyName.setText(clsCompanyItem.sName);

                // The first company is marked only once its record was found, so the name label
                // and the selection stay in step.
                m_CompanyList.get(0).bSelected = true;

                // Product_Load replaces the product list with that company's products from the
                // database, and the first of them is then marked selected.
                Product_Load(m_CompanyList.get(0).iCompanyID);
                if (m_ProductList.size() > 0)
                    m_ProductList.get(0).bSelected = true;

                m_CompanyAdapt.notifyDataSetChanged();
                m_ProductAdapt.notifyDataSetChanged();
            }
        }
    }

    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
    //////////////////企业信息//////////////////////////////////
    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////
    //添加公司
    //////////////////////////////////////////////////
    public void onBtnCompanyNew(View view)
    {
        // A CompanyID of -1 opens the company screen for a new company; the result is handled in
        // onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("CompanyID", -1);
        intent.setClass(m_Context, CActivityCompany.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_COMPANY);
    }

    //////////////////////////////////////////////////
    //编辑选定的公司
    //////////////////////////////////////////////////
    public void onBtnCompanyEdit(View view)
    {
        // Takes the first selected row; the company listener keeps at most one row selected.
        int iCompanyID = -1;
        for (int i = 0; i < m_CompanyList.size(); i++)
        {
            if (m_CompanyList.get(i).bSelected)
            {
                iCompanyID = m_CompanyList.get(i).iCompanyID;
                break;
            }
        }
        // -1 is left only when no row is selected.
        if (iCompanyID < 0)
        {
            CBase.ShowMsg("提示：请选中要修改的公司");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("CompanyID", iCompanyID);
        intent.setClass(m_Context, CActivityCompany.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_COMPANY);
    }

    //////////////////////////////////////////////////
    //删除公司
    //////////////////////////////////////////////////
    public void onBtnCompanyDel(View view)
    {
        // Finds the first selected company the same way as onBtnCompanyEdit.
        int iCompanyID = -1;
        int iPosition = -1;
        for (int i = 0; i < m_CompanyList.size(); i++)
        {
            if (m_CompanyList.get(i).bSelected)
            {
                iCompanyID = m_CompanyList.get(i).iCompanyID;
                iPosition = i;
                break;
            }
        }
        if (iCompanyID < 0)
        {
            CBase.ShowMsg("提示：请选中要删除的公司");
            return;
        }

        //确认回调按公司ID删除，所以传入公司ID
        CCompanyItem clsCompanyItem = CDBHelper.Company_queryOne(iCompanyID);
        // The confirm popup hands back the company ID, because the OK callback finds the entry in
        // m_CompanyList by ID; this stays correct if the list is refreshed while the popup is open.
        CBase.MessageBox("提示","确认要删除("+ clsCompanyItem.sName +")公司吗?",iCompanyID,m_IConfirmPopWindowDelCompany);
    }


    ///////////////////////////////////////////////////////
    //删除所有公司
    //////////////////////////////////////////////////////
    private void Company_RemoveAllItem()
    {
        // Removes from the end backwards, so each index stays valid; the result is an empty list.
        for (int iCnt = m_CompanyList.size(); iCnt > 0; iCnt--)
        {
            m_CompanyList.remove(iCnt - 1);
        }
    }
    ////////////////////////////////////////////
    //根据idlist更新公司信息
    /////////////////////////////////////////////
    private void Company_Refresh(CIDList clsIDList)
    {
        ///////////////////////////////////////////
        //1、删除所有公司
        ///////////////////////////////////////////
        Company_RemoveAllItem();

        ///////////////////////////////////////////
        //2、为每家公司分配一个公司空间
        ///////////////////////////////////////////
        for (int i = 0; i < clsIDList.iTotal; i++)
        {
            // Server rows start unloaded with lPrevLoadTime 0. On the first draw the current time
            // minus 0 is far above 3000 ms, so the item is requested at once unless it is already
            // in the database.
            CompanyItem cItem = new CompanyItem();
            // Only the first iTotal entries of iIDList are used, in the order the server sent
            // them.
            cItem.iCompanyID = clsIDList.iIDList[i];
            cItem.bLoad = false;
            cItem.lPrevLoadTime = 0;
            m_CompanyList.add(cItem);
        }

        ////////////////////////////////////////////
        //3、通过adapter显示出来
        ////////////////////////////////////////////
        m_CompanyAdapt.notifyDataSetChanged();
    }

    ////////////////////////////////////////////
    //从数据库加载公司信息
    //只加载数据库中有的，没有的暂时不处理
    /////////////////////////////////////////////
    private void Company_Load()
    {
        ////////////////////////////////////////////
        //1.把公司列表删除
        ////////////////////////////////////////////
        Company_RemoveAllItem();

        ////////////////////////////////////////////
        //2.数据库中查出来所以的公司信息
        ////////////////////////////////////////////
        CCompanyItem[] clsCompanyItemArray = CDBHelper.Company_query(CNETHelper.m_iID);

        ////////////////////////////////////////////
        //3、然后加入到公司链表中
        ////////////////////////////////////////////
        if (clsCompanyItemArray != null)
        {
            // A null array from the database leaves the list empty; each row built here already
            // holds its record, so bLoad is true and bSelected is false.
            for (int i = 0; i < clsCompanyItemArray.length; i++)
            {
                CompanyItem cItem = new CompanyItem();
                cItem.iCompanyID = clsCompanyItemArray[i].iCompanyID;
                cItem.clsCompanyItem = clsCompanyItemArray[i];
                cItem.bLoad = true;
                m_CompanyList.add(cItem);
            }
        }

        ////////////////////////////////////////////
        //4、最后显示出来
        ////////////////////////////////////////////
        m_CompanyAdapt.notifyDataSetChanged();
    }

    /**
     * Fills one company row. A row not yet loaded first looks in the database and, if that fails,
     * asks the server, with at most one request per row in any three seconds.
     */
    private void Company_SetItem(Company_ViewHolder vh, int iPosition)
    {
        CheckBox ckbSel = vh.ckbSel;
        TextView tvCompany = vh.tvCompany;
        TextView tvPos = vh.tvPos;

        CompanyItem cItem = m_CompanyList.get(iPosition);

        ////////////////////////////////////////////////
        //首先检测数据库有没有此公司的简单信息，如果没有，就申请
        ///////////////////////////////////////////////
        if (cItem.bLoad == false)
        {
            // The database is checked again on every draw while the row is unloaded, so a record
            // stored after a server reply is picked up by the next redraw.
            CCompanyItem clsCompanyItem = CDBHelper.Company_queryOne(cItem.iCompanyID);
            if (clsCompanyItem == null)
            {
                long lDiff = System.currentTimeMillis() - cItem.lPrevLoadTime;
                // Throttle: with a request sent at 10,000 ms, a redraw at 11,500 gives a gap of
                // 1,500 and sends nothing, while one at 13,100 gives 3,100 > 3,000 and requests
                // again.
                if (lDiff > 3 * 1000)
                {
                    CNETHelper.Company_GetCmd(cItem.iCompanyID, 0, -1);
                    cItem.lPrevLoadTime = System.currentTimeMillis();
                }
            }
            else
            {
                cItem.clsCompanyItem = clsCompanyItem;
                cItem.bLoad = true;
            }
        }

        // Unloaded rows keep their text and checkbox state, so a recycled convertView can show
        // those of an earlier row until the data arrives; only the click listener is removed.
        if (cItem.bLoad)
        {
            tvCompany.setText(cItem.clsCompanyItem.sName);

            // The position is one-based and padded to three digits, so position 0 shows "001." and
            // position 11 shows "012.".
            String sPos = String.format("%03d.", iPosition + 1);
            tvPos.setText(sPos);

            // The tag is the list position as an Integer; the click listener turns it back into an
            // int.
            ckbSel.setTag(iPosition);
            ckbSel.setOnClickListener(m_clsBtnSelCompanyListener);
            ckbSel.setChecked(cItem.bSelected);
        }
        else
        {
            // Unloaded rows get no click listener, so a company with no clsCompanyItem cannot be
            // selected, because the listener reads clsCompanyItem.sName.
            ckbSel.setOnClickListener(null);
        }
    }

    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
    //////////////////商品信息//////////////////////////////////
    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////
    //添加商品
    //////////////////////////////////////////////////
    public void onBtnProductNew(View view)
    {
        //检测CompanyID
        if (m_iCompanyID <= 0)
        {
            // m_iCompanyID is -1 when no company has been picked or after the current company was
            // deleted, so both cases are caught here.
            CBase.ShowMsg("请先点击上面店铺，再新建商品！");
            return;
        }

        //弹出新建商品界面
        Intent intent = new Intent();
        // A ProductID of -1 opens the product screen for a new product of the current company.
        intent.putExtra("CompanyID", m_iCompanyID);
        intent.putExtra("ProductID", -1);
        intent.setClass(m_Context, CActivityProduct.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_PRODUCT);
    }

    ///////////////////////////////////////////////
    //编辑商品
    ///////////////////////////////////////////////
    public void onBtnProductEdit(View view)
    {
        //检测CompanyID
        if (m_iCompanyID <= 0)
        {
            CBase.ShowMsg("请先点击上面店铺，再编辑商品！");
            return;
        }

        //查找出选中的productID
        int iProductID = -1;
        // Takes the first selected product; the product listener keeps at most one selected.
        for(int i = 0; i < m_ProductList.size(); i++)
        {
            if (m_ProductList.get(i).bSelected)
            {
                iProductID = m_ProductList.get(i).iProductID;
                break;
            }
        }
        if (iProductID < 0)
        {
            CBase.ShowMsg("请先选中要修改的商品！");
            return;
        }

        //弹出编辑商品界面
        Log.e("ShowShow","m_iCompanyID=" + m_iCompanyID + "  iProductID=" + iProductID);
        // Passes both IDs so the product screen can load the existing product of this company.
        Intent intent = new Intent();
        intent.putExtra("CompanyID", m_iCompanyID);
        intent.putExtra("ProductID", iProductID);
        intent.setClass(m_Context, CActivityProduct.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_PRODUCT);
    }

    ///////////////////////////////////////////////
    //删除商品
    ///////////////////////////////////////////////
    public void onBtnProductDel(View view)
    {
        //检测CompanyID
        if (m_iCompanyID <= 0)
        {
            CBase.ShowMsg("请先点击上面店铺，再删除商品！");
            return;
        }

        //查找出选中的productID
        int iProductID = -1;
        // i is declared outside the loop so that, after the break, it still holds the selected
        // row's index for the popup text.
        int i = 0;
        for(i = 0; i < m_ProductList.size(); i++)
        {
            if (m_ProductList.get(i).bSelected)
            {
                iProductID = m_ProductList.get(i).iProductID;
                break;
            }
        }
        if (iProductID < 0)
        {
            CBase.ShowMsg("请先选中要删除的商品！");
            return;
        }

        // The selected row is always a loaded one, since only loaded rows get the click listener,
        // so its clsProductItem is set. The popup returns iProductID to the delete callback.
        CBase.MessageBox("提示","确认要删除("+ m_ProductList.get(i).clsProductItem.sProductName +")商品吗?",iProductID,m_IConfirmPopWindowDelProduct);
    }


    ///////////////////////////////////////////////////////
    //删除所有产品
    //////////////////////////////////////////////////////
    private void Product_RemoveAllItem()
    {
        // Removes from the end backwards, leaving the list empty.
        for (int iCnt = m_ProductList.size(); iCnt > 0; iCnt--)
        {
            m_ProductList.remove(iCnt - 1);
        }
    }
    ////////////////////////////////////////////
    //根据idlist更新产品信息
    /////////////////////////////////////////////
    private void Product_Refresh(CIDList clsIDList)
    {
        ///////////////////////////////////////////
        //1、删除所有产品
        ///////////////////////////////////////////
        Product_RemoveAllItem();

        ///////////////////////////////////////////
        //2、为每个产品分配一个产品空间
        ///////////////////////////////////////////
        for (int i = 0; i < clsIDList.iTotal; i++)
        {
            // Rows start unloaded with lPrevLoadTime 0, so Product_SetItem requests each missing
            // product on its first draw.
            ProductItem cItem = new ProductItem();
            cItem.iProductID = clsIDList.iIDList[i];
            cItem.bLoad = false;
            cItem.lPrevLoadTime = 0;
            m_ProductList.add(cItem);
        }

        ////////////////////////////////////////////
        //3、通过adapter显示出来
        ////////////////////////////////////////////
        m_ProductAdapt.notifyDataSetChanged();
    }

    ////////////////////////////////////////////
    //从数据库加载产品信息
    //只加载数据库中有的，没有的暂时不处理
    /////////////////////////////////////////////
    private void Product_Load(int iCompanyID)
    {
        ////////////////////////////////////////////
        //1.把所有商品删除
        ////////////////////////////////////////////
        Product_RemoveAllItem();

        ////////////////////////////////////////////
        //2.数据库中查出来所以的商品信息
        ////////////////////////////////////////////
        CProductItem[] clsProductItemArray = CDBHelper.Product_query(iCompanyID);

        ////////////////////////////////////////////
        //3、然后加入到商品链表中
        ////////////////////////////////////////////
        if (clsProductItemArray != null)
        {
            // A null array leaves the product list empty; rows built here are marked loaded.
            for (int i = 0; i < clsProductItemArray.length; i++)
            {
                ProductItem cItem = new ProductItem();
                cItem.iProductID = clsProductItemArray[i].iProductID;
                cItem.clsProductItem = clsProductItemArray[i];
                cItem.bLoad = true;
                m_ProductList.add(cItem);
            }
        }

        ////////////////////////////////////////////
        //4、最后显示出来
        ////////////////////////////////////////////
        m_ProductAdapt.notifyDataSetChanged();
    }

    /**
     * Fills one product row, using the same database-then-server lookup and the same three-second
     * throttle per row as Company_SetItem.
     */
    private void Product_SetItem(Product_ViewHolder vh, int iPosition)
    {
        TextView tvProduct = vh.tvProduct;
        CheckBox ckbSel = vh.ckbSel;

        ProductItem cItem = m_ProductList.get(iPosition);

        ////////////////////////////////////////////////
        //首先检测数据库有没有此产品的简单信息，如果没有，就申请
        ///////////////////////////////////////////////
        if (cItem.bLoad == false)
        {
            CProductItem clsProductItem = CDBHelper.Product_queryOne(cItem.iProductID);
            if (clsProductItem == null)
            {
                long lDiff = System.currentTimeMillis() - cItem.lPrevLoadTime;
                if (lDiff > 3 * 1000)
                {
                    CNETHelper.Product_GetCmd(cItem.iProductID, -1);
                    cItem.lPrevLoadTime = System.currentTimeMillis();
                }
            }
            else
            {
                cItem.clsProductItem = clsProductItem;
                cItem.bLoad = true;
            }
        }

        if (cItem.bLoad)
        {
            // bOnLine 0 adds a star after the number. Position 2 shows "3.* Name" when bOnLine is
            // 0 and "3. Name" otherwise.
            if (cItem.clsProductItem.bOnLine == 0)
            {
                tvProduct.setText(String.valueOf(iPosition + 1) + ".* " + cItem.clsProductItem.sProductName);
            }
            else
            {
                tvProduct.setText(String.valueOf(iPosition + 1) + ". " + cItem.clsProductItem.sProductName);
            }

            // Same position tag that CBtnSelProductClickListener parses.
            ckbSel.setTag(iPosition);
            ckbSel.setOnClickListener(m_clsBtnSelProductListener);
            ckbSel.setChecked(cItem.bSelected);
        }
    }

    ////////////////////////////////////////////////////////////////
    /*******************************************************
     Method: CompanyAdapter
     Description: 自定义的公司列表Adapter
     Parameter:平面基Adapter
     Return: NULL
     *******************************************************/
    class CompanyAdapter extends BaseAdapter
    {
        /**
         * Count and items come straight from m_CompanyList; item IDs are list positions and there
         * is one view type.
         */
        @Override
        public int getCount()
        {
            return m_CompanyList.size();
        }

        /**
         * Removes one row and redraws at once.
         */
        public void remove(int position)
        {
            m_CompanyList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public CompanyItem getItem(int position)
        {
            return m_CompanyList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getItemViewType(int position)
        {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Holder pattern: a new row is inflated once and its holder is kept in the view tag,
            // so recycled rows skip findViewById.
            Company_ViewHolder vh;
            if (convertView == null)
            {
                vh = new Company_ViewHolder();
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_recruit_company, null);
                vh.view = view;

                vh.tvCompany = (TextView)view.findViewById(R.id.tvItemRecruitCompanyName);
                vh.ckbSel = (CheckBox)view.findViewById(R.id.ckbItemRecruitCompanySel);
                vh.tvPos = (TextView)view.findViewById(R.id.tvItemRecruitCompanyPos);
                convertView = view;
                convertView.setTag(vh);
            }
            else
            {
                vh = (Company_ViewHolder) convertView.getTag();
            }

            /////////////////////////////////////////////
            //设置list每行的数值
            ///////////////////////////////////////////
            Company_SetItem(vh, position);

            return convertView;
        }
    }

    /**********************************************************
     Method: Company_ViewHolder
     Description: 公司列表视图记住元素
     **********************************************************/
    private class Company_ViewHolder
    {
        /**
         * Views of one company row, cached so recycled rows skip findViewById.
         */
        View view;
        TextView tvCompany;
        TextView tvPos;
        CheckBox ckbSel;
    }

    /**
     * bLoad is true only once clsCompanyItem holds the record. lPrevLoadTime is the time in ms of
     * the last server request for it, and iChangingID is raised on selection changes and item
     * replies.
     */
    private class CompanyItem
    {
        public int iCompanyID;

        public boolean bLoad;
        public boolean bSelected;
        public long lPrevLoadTime;
        public int iChangingID;

        public CCompanyItem clsCompanyItem;
    }

    class ProductAdapter extends BaseAdapter
    {
        /**
         * Product adapter mirroring CompanyAdapter over m_ProductList.
         */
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
        public ProductItem getItem(int position)
        {
            return m_ProductList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getItemViewType(int position)
        {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Same holder pattern as the company adapter, with its own row layout.
            Product_ViewHolder vh;
            if (convertView == null)
            {
                vh = new Product_ViewHolder();
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_productmng_product, null);
                vh.view = view;

                vh.ckbSel = (CheckBox) view.findViewById(R.id.ckbItemProductMngProductSel);
                vh.tvProduct = (TextView) view.findViewById(R.id.tvItemProductMngProductName);

                convertView = view;
                convertView.setTag(vh);
            }
            else
            {
                vh = (Product_ViewHolder) convertView.getTag();
            }

            /////////////////////////////////////////////
            //设置list每行的数值
            ///////////////////////////////////////////
            Product_SetItem(vh, position);

            return convertView;
        }
    }

    /**********************************************************
     Method: Product_ViewHolder
     Description: 商品列表视图记住元素
     **********************************************************/
    private class Product_ViewHolder
    {
        /**
         * Views of one product row.
         */
        View view;
        TextView tvProduct;
        CheckBox ckbSel;
    }

    /**
     * Product row state with the same meaning as CompanyItem: bLoad means clsProductItem is set,
     * and lPrevLoadTime throttles server requests.
     */
    private class ProductItem
    {
        public int iProductID;

        public boolean bLoad;
        public boolean bSelected;
        public long lPrevLoadTime;
        public int iChangingID;

        public CProductItem clsProductItem;
    }

    /**
     * Handles a click on a company checkbox: it updates the selection, sets the current company
     * and shows its products.
     */
    public class CBtnSelCompanyClickListener implements View.OnClickListener
    {
        public CBtnSelCompanyClickListener()
        {
        }

        @Override
        public void onClick(View view)
        {
            CProductItem[] clsProductItemArray;

            // The tag was stored as an Integer position in Company_SetItem.
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            ///////////////////////////////////////////////////
            //切换点击的Company的选中状态，其余都设置成非选中状态
            ///////////////////////////////////////////////////
            for (int i = 0; i < m_CompanyList.size(); i++)
            {
                // The clicked row flips its flag and every other row is cleared, so clicking a
                // selected company deselects it, leaving none selected.
                if (i == iPosition)
                    m_CompanyList.get(i).bSelected = !m_CompanyList.get(i).bSelected;
                else
                    m_CompanyList.get(i).bSelected = false;

                m_CompanyList.get(i).iChangingID++;
            }

            m_CompanyAdapt.notifyDataSetChanged();

            //////////////////////////////////////////////////
            //查询该店铺的物品
            /////////////////////////////////////////////////
            int iCompanyID = m_CompanyList.get(iPosition).iCompanyID;
            // The current company changes even when the click deselected the row.
            m_iCompanyID = iCompanyID;
            clsProductItemArray = CDBHelper.Product_query(m_iCompanyID);
            // The server list is requested when the database holds no products for the company, or
            // when the click selected it. A deselecting click on a company with stored products
            // only reloads from the database.
            if (clsProductItemArray == null || m_CompanyList.get(iPosition).bSelected == true)
            {
                CNETHelper.Product_GetListCmd(iCompanyID);
            }

            // Products are shown from the database at once; a later COMM_CMDID_PRODUCT_GET_LIST
            // reply replaces them.
            Product_Load(m_iCompanyID);

            TextView tvCompanyName = (TextView) findViewById(R.id.tvProductMngProductLab);
            // clsCompanyItem is set here because the listener is attached only to loaded rows.
            tvCompanyName.setText(m_CompanyList.get(iPosition).clsCompanyItem.sName);
        }
    }


    /**
     * Toggles product selection the same way as the company listener, with at most one product
     * selected; it does not change m_iCompanyID.
     */
    public class CBtnSelProductClickListener implements View.OnClickListener
    {
        public CBtnSelProductClickListener()
        {
        }

        @Override
        public void onClick(View view)
        {
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            ///////////////////////////////////////////////////
            //切换点击的Product的选中状态，其余都设置成非选中状态
            ///////////////////////////////////////////////////
            for (int i = 0; i < m_ProductList.size(); i++)
            {
                if (i == iPosition)
                    m_ProductList.get(i).bSelected = !m_ProductList.get(i).bSelected;
                else
                    m_ProductList.get(i).bSelected = false;

                m_ProductList.get(i).iChangingID++;
            }

            m_ProductAdapt.notifyDataSetChanged();
        }
    }

    /**
     * File transfer callbacks assigned in InterfaceInit.
     */
    private ISendFile m_ISendFile = null;
    private IRecvFile m_IRecvFile = null;
}
