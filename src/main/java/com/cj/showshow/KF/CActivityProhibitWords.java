/*
 * An activity that shows a list of prohibited words held in a local database and kept in step with
 * a server through a bound message service. On create it binds CMsgService, asks the server for
 * the ID list, and fills the list from the database at once. Server replies reach Handle_Msg,
 * which saves a newly created word, rebuilds the list from an ID list, or redraws rows when word
 * details arrive. Rows are filled lazily in SetItem, from the database or by a server request.
 * Checkboxes set each item's bSelected flag, and the delete dialog acts on every flagged item.
 */
package com.cj.showshow.KF;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CMsgService;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.IRecvFile;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityProhibitWords extends AppCompatActivity
{
    private Context			m_Context = null;
    private EditText 		m_etName;

    private CMsgService		m_clsMsgService = null;
    private IMsgNotify		m_IMsgNotify = null;

    private ISendFile		m_ISendFile = null;
    private IRecvFile		m_IRecvFile = null;

    /**
     * Operation mode: 1 means a new word and is set by the New button and when the database
     * returns no list; 2 is set when a row is picked for editing.
     */
    private int                     m_iOpMode = 1;
    /**
     * ID used by Save for the database insert; set from the server's reply to a create command, or
     * from a row picked for editing.
     */
    private int                     m_iProhibitWordsID = 0;

    private IConfirmPopWindow       m_IConfirmPopWindowDel = null;

    //以下是列表处理所需要的参数
    private List<ProhibitWordsItem>   m_ProhibitWordsList;
    private ListView			m_lvProhibitWords;
    private ProhibitWordsAdapter    m_ProhibitWordsAdapt;

    private int	                m_iScrnWidth;
    private int	                m_iScrnHeight;

    /**
     * Handles a row picked for editing: expects the clicked view's tag to hold the row position,
     * loads that word into the edit box and switches to mode 2.
     */
    CBtnModifyClickListener         m_clsBntModifyClickListener;
    CSelClickListener               m_clsSelClickListener;

    // 初始化服务
    private ServiceConnection m_ServiceConn;


    /** 定义项目 */
    private class ProhibitWordsItem
    {
        public int                              iID;
        public int                              iChangingID;//修改编号，变化该编号后，界为面显示需修改
        public boolean	                        bSelected;
        /**
         * True once clsProhibitWordsItem holds the row's data; unloaded rows show empty text until
         * SetItem finds them in the database.
         */
        public boolean	                        bLoad;
        /**
         * Stays null while bLoad is false.
         */
        public com.cj.showshowcommon.CProhibitWordsItem          clsProhibitWordsItem;
    }


    /** 视图项类，用来表示每个项 */
    private class ViewHolder
    {
        public View		        view;
        public CheckBox	        ckbSel;
        public TextView	        tvWords;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_prohibitwords);

        //初始化全局参数
        CBase.Init(this, getResources(), false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        //有虚拟键的手机, 取消全屏并设置状态栏颜色
        if (CBase.m_iScrnHeight > ValidScrnHeight())
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        m_Context = this;
        m_etName = (EditText) this.findViewById(R.id.etProhibitWordsEditName);

        InterfaceInit();

        //以下是列表处理部分
        m_lvProhibitWords = (ListView) findViewById(R.id.lvProhibitWordsList);
        // The list must exist before the service binds, because Handle_Msg and the adapter both
        // read it.
        m_ProhibitWordsList = new ArrayList<ProhibitWordsItem>();
        m_ProhibitWordsAdapt = new ProhibitWordsAdapter();
        m_lvProhibitWords.setAdapter(m_ProhibitWordsAdapt);

        m_clsBntModifyClickListener = new CBtnModifyClickListener();
        m_clsSelClickListener = new CSelClickListener();

        //初始化服务
        StartMsgService();

        // The ID-list request goes out before the local load, so cached words show at once and the
        // server's list, arriving later through Handle_Msg, replaces them.
        CNETHelper.ProhibitWords_GetListCmd();

        Load_ProhibitWords();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Re-initialised on every start, so message boxes shown through CBase attach to this
        // screen's layout.
        CBase.Init(this, getResources(), false);

        RelativeLayout rlThis = (RelativeLayout) this.findViewById(R.id.rlProhibitWords);
        CBase.SetMessageBoxView(rlThis);

        // When the return-to-main flag is set, this screen also finishes at once, so a home
        // request passes through it.
        if (CBase.m_bReturnToMain) onBtnReturn(null);
    }

    @Override
    protected void onDestroy()
    {
        //退出前需要对Callback进行移除

        if (m_clsMsgService != null) m_clsMsgService.RemoveOnMsg(m_IMsgNotify);

        unbindService(m_ServiceConn);

        super.onDestroy();
    }

    /** 拦截返回键 */
    public void onBackPressed()
    {
        onBtnReturn(null);
    }

    /** 用于获取有效的屏幕高度值, 当有虚拟按键时, 不等于手机的屏幕高度值 */
    public int ValidScrnHeight()
    {
        // getSize gives the area available to the app, which leaves out on-screen navigation keys,
        // so it can be smaller than the full screen height.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        return point.y;
    }

    /**
     * 申请SDCard的读写权限
     */
    private void GetRight()
    {
        //读写SDCard权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 25);  //自定义的code
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);  //自定义的code
        }
    }

    //主界面按钮响应函数
    public void onBtnHome(View v)
    {
        // Sets the shared flag that onStart of each screen checks, then leaves this one.
        CBase.m_bReturnToMain = true;

        onBtnReturn(null);
    }

    private void InterfaceInit()
    {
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
                int iRecvPos = clsRecvFileItem.iRecvPos;
                int iFileSize = clsRecvFileItem.iFileSize;
            }
        };

        //删除关键词提示框响应
        m_IConfirmPopWindowDel = new IConfirmPopWindow()
        {
            @Override
            public void OnOK(int iParas)
            {
                // Each selected item gets a server delete command and a local database delete;
                // iParas is not used.
                for (int i = 0; i < m_ProhibitWordsList.size(); i++)
                {
                    ProhibitWordsItem cItem = m_ProhibitWordsList.get(i);

                    if (cItem.bSelected)
                    {
                        CNETHelper.ProhibitWords_DelCmd(cItem.iID);

                        //删除本地数据库
                        CDBHelper.ProhibitWords_del(cItem.iID);
                    }
                }

                // Reloading from the database rebuilds every item, so all selection flags start
                // cleared again.
                Load_ProhibitWords();
            }

            @Override
            public void OnCancel(int iParas)
            {

            }
        };

    }


    //以下是服务代码
    // 启动服务
    private void StartMsgService()
    {
        // 启动服务
        // 初始化链接服务
        m_ServiceConn = new ServiceConnection()
        {
            public void onServiceDisconnected(ComponentName name)
            {
            }

            public void onServiceConnected(ComponentName name, IBinder service)
            {
                // 服务已经启动, 初始化服务对象, 进行绑定
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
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

        final Intent intent = new Intent(this, com.cj.showshow.CMsgService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; a false result means no
        // connection callback will follow.
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);

        if (!bRet)
        {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    /** 返回消息. */
    public void onBtnReturn(View view)
    {
        // Records the return source in CBase before finishing; back, home and onStart all end
        // here.
        CBase.m_iReturnSource = 15;

        finish();
    }

    /** 新增. */
    public void onBtnProhibitWordsNew(View view)
    {
        m_iOpMode = 1;

        // Clearing the box together with mode 1 starts a fresh entry.
        m_etName.setText(null);
    }

    /** 删除关键词. */
    public void onBtnProhibitWordsDel(View view)
    {
        int i;

        // Stops at the first selected item; if none is selected, i ends equal to the list size.
        for (i = 0; i < m_ProhibitWordsList.size(); i++)
        {
            ProhibitWordsItem cItem = m_ProhibitWordsList.get(i);

            if (cItem.bSelected) break;
        }

        if (i < m_ProhibitWordsList.size())
        {
            CBase.MessageBox("提示", "确认要删除选中的收件地址吗?", -1, m_IConfirmPopWindowDel);
        }
        else
        {
            CBase.ShowMsg("提示：请勾上要删除的收件人");
        }
    }

    /** 保存或修改. */
    public void onBtnProhibitWordsSave(View view)
    {
        String sName = m_etName.getText().toString();

        // Empty input is rejected before any command is sent.
        if (sName.length() == 0)
        {
            CBase.ShowMsg("提示：姓名不能为空");

            return;
        }

        // In mode 1 only the name goes to the server; the database insert happens in Save once the
        // reply brings the new ID, and Save rereads the edit box then.
        if (m_iOpMode == 1)
            CNETHelper.ProhibitWords_Cmd(sName);
        else if (m_iOpMode == 2) ;
    }

    private void Save()
    {
        // The name is read again from the edit box, not taken from the command sent earlier.
        String sName = m_etName.getText().toString();

        CDBHelper.ProhibitWords_insert(m_iProhibitWordsID, sName);

        //保存后清空输入项
        m_etName.setText(null);
    }

    private void RemoveAllItem()
    {
        // Removing from the end keeps every remaining index valid; the net effect empties the
        // list.
        for (int iCnt = m_ProhibitWordsList.size(); iCnt > 0; iCnt--)
        {
            m_ProhibitWordsList.remove(iCnt - 1);
        }
    }

    /** 读取关键词列表 */
    public void Load_ProhibitWords()
    {
        // A null result leaves the list as it is and only resets the mode; an empty array clears
        // the list.
        com.cj.showshowcommon.CProhibitWordsItem[] clsProhibitWordsItemArray = CDBHelper.ProhibitWords_query();

        if (clsProhibitWordsItemArray != null)
        {
            RemoveAllItem();

            int iTotal = clsProhibitWordsItemArray.length;

            for (int i = 0; i < iTotal; i++)
            {
                ProhibitWordsItem cProhibitWordsItem = new ProhibitWordsItem();

                cProhibitWordsItem.iID = clsProhibitWordsItemArray[i].iID;
                cProhibitWordsItem.clsProhibitWordsItem = clsProhibitWordsItemArray[i];
                cProhibitWordsItem.bLoad = true;

                m_ProhibitWordsList.add(cProhibitWordsItem);
            }

            m_ProhibitWordsAdapt.notifyDataSetChanged();
        }
        else
        {
            m_iOpMode = 1;
        }
    }

    /** 按编号列表刷新关键词列表 */
    public void Refresh_ProhibitWords(CIDList clsIDList)
    {
        RemoveAllItem();

        // Rows start unloaded and get their data in SetItem when shown; iTotal is read as the
        // number of valid entries in iIDList.
        for (int i = 0; i < clsIDList.iTotal; i++)
        {
            ProhibitWordsItem cItem = new ProhibitWordsItem();

            cItem.iID = clsIDList.iIDList[i];
            cItem.bLoad = false;

            m_ProhibitWordsList.add(cItem);
        }

        m_ProhibitWordsAdapt.notifyDataSetChanged();
    }

    /** 设置选中的项的值, vh 表示要设置的值的视图项, iPosition 要设置的项编号*/
    private void SetItem(ViewHolder vh, int iPosition)
    {
        CheckBox ckbSel = vh.ckbSel;
        TextView tvWords = vh.tvWords;
        ProhibitWordsItem cItem = m_ProhibitWordsList.get(iPosition);

        // ID -1 rows are hidden with INVISIBLE, so they still take space in the list.
        if (cItem.iID == -1)
        {
            //隐藏项
            vh.view.setVisibility(View.INVISIBLE);
        }
        else
        {
            vh.view.setVisibility(View.VISIBLE);
        }

        // Lazy loading: for an unloaded row with ID 7, the database is queried; if absent, a
        // request for 7 is sent and the text stays empty. Each redraw of that row repeats the
        // lookup, and the request too while it is still absent.
        if (cItem.bLoad == false)
        {
            //查询数据库
            com.cj.showshowcommon.CProhibitWordsItem clsProhibitWordsItem = CDBHelper.ProhibitWords_queryOne(cItem.iID);

            if (clsProhibitWordsItem == null)
            {
                CNETHelper.ProhibitWords_GetCmd(cItem.iID);
            }
            else
            {
                cItem.clsProhibitWordsItem = clsProhibitWordsItem;
                cItem.bLoad = true;
            }
        }

        // The tag is the list position and is read back by CSelClickListener to find the item;
        // it is set for every row, and the box is set to the item's state with the listener
        // detached so the redraw does not count as a change.
        ckbSel.setOnCheckedChangeListener(null);
        ckbSel.setChecked(cItem.bSelected);
        ckbSel.setTag(iPosition);
        ckbSel.setOnCheckedChangeListener(m_clsSelClickListener);

        if (cItem.bLoad)
        {
            tvWords.setText(cItem.clsProhibitWordsItem.sWords);
        }
        else
        {
            tvWords.setText("");
        }
    }

    /**
     * Dispatches server replies by command ID; other IDs are ignored.
     */
    public void Handle_Msg(CMsgItem clsMsgItem)
    {
        switch (clsMsgItem.iCmdID)
        {
            case CMsgItem.COMM_CMDID_PROHIBIT_WORDS: //新建关键词完成
            {
                // The ID must be stored before Save, which inserts with it.
                m_iProhibitWordsID = clsMsgItem.iItem;

                Save();

                Load_ProhibitWords();

                CBase.ShowMsg("OK:新建关键词成功");
            }
            break;

            case CMsgItem.COMM_CMDID_PROHIBIT_WORDS_GET_LIST: //获取关键词编号列表完成
            {
                com.cj.showshowcommon.CIDList clsIDList = (com.cj.showshowcommon.CIDList) clsMsgItem.objItem;

                Refresh_ProhibitWords(clsIDList);
            }
            break;

            case CMsgItem.COMM_CMDID_PROHIBIT_WORDS_GET: //关键词有变化
            {
                //整表刷新
                for (int i = 0; i < m_ProhibitWordsList.size(); i++)
                {
                    ProhibitWordsItem cItem = m_ProhibitWordsList.get(i);

                    cItem.iChangingID++;
                }

                m_ProhibitWordsAdapt.notifyDataSetChanged();
            }
            break;
        }
    }


    class ProhibitWordsAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return m_ProhibitWordsList.size();
        }

        public void remove(int position)
        {
            m_ProhibitWordsList.remove(position);

            notifyDataSetChanged();
        }

        @Override
        public ProhibitWordsItem getItem(int position)
        {
            return m_ProhibitWordsList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row IDs are just positions, so they change when the list is rebuilt.
            return position;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Any position modulo 1 is 0, so all rows share one view type.
            return position % 1;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder vh = null;

            // New row views are inflated once and keep their ViewHolder in the tag; recycled views
            // reuse it, and SetItem resets every field either way.
            if (convertView == null)
            {
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_prohibitwords, null);
                vh = new ViewHolder();

                vh.view = view;

                vh.ckbSel = (CheckBox) view.findViewById(R.id.ckbItemProhibitWordsSel);
                vh.tvWords = (TextView) view.findViewById(R.id.tvItemProhibitWordsWords);

                convertView = view;
                convertView.setTag(vh);
            }
            else
            {
                vh = (ViewHolder) convertView.getTag();
            }

            //设置项的值
            SetItem(vh, position);

            return convertView;
        }
    }


    public class CBtnModifyClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Works with an Integer tag, since toString and valueOf round-trip the position.
            String sPosition = v.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);
            ProhibitWordsItem cItem = m_ProhibitWordsList.get(iPosition);

            m_etName.setText(cItem.clsProhibitWordsItem.sWords);
            m_iProhibitWordsID = cItem.iID;

            m_iOpMode = 2;
        }
    }

    private class CSelClickListener implements CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // The tag is the position that SetItem stored on this checkbox.
            String sPosition = buttonView.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);
            ProhibitWordsItem cItem = m_ProhibitWordsList.get(iPosition);

            // Flips rather than copying isChecked, so bSelected only stays in step with the box
            // while each change fires exactly once.

            cItem.bSelected ^= true;

            // Redrawing rebinds the checkboxes with the listener detached, so the redraw does not
            // flip the flag again.
            m_ProhibitWordsAdapt.notifyDataSetChanged();
        }
    }

}
