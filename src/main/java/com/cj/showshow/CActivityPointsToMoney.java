/*
 * Lets the signed-in user request converting points into money, and lists that user's past
 * requests. onCreate takes the point balance from the local database as the cap, fills the list
 * from local records and binds to CMsgService, whose messages reach Handle_Msg. onBtnOK validates
 * the form and sends the request; the server's reply triggers SaveToDB, which stores the record,
 * lowers the cap and puts the new entry first. m_generals is shared by Load, Handle_Msg, SaveToDB
 * and GeneralAdapter, and SetItem loads each record the first time its row is drawn.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CPointsToMoneyItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CUserDetailInfo;
import com.cj.showshowcommon.IRecvFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityPointsToMoney extends AppCompatActivity
{
    /**
     * Set only once the binder connects, so it stays null if binding fails or has not finished;
     * onDestroy checks it for that reason.
     */
    private CMsgService m_clsMsgService = null;
    /**
     * Kept so that the same listener instance can be removed from the service in onDestroy.
     */
    private IMsgNotify m_IMsgNotify = null;
    private ServiceConnection m_ServiceConn;

    private IRecvFile m_IRecvFile=null;

    private ListView m_lvRecord;
    /**
     * The adapter reads this list directly, so each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<General> m_generals;
    private GeneralAdapter m_GeneralAdapt;

    private int m_iMaxTotal;
    /**
     * Points the user may still convert, taken from the local user record and reduced by each
     * accepted request; it stays 0 when no local record exists.
     */
    private int m_iMaxSum;
    private TextView m_tvMaxSum;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView(R.layout.activity_points_to_money);

        CBase.Init(this, getResources(), false);

        // When CBase's stored screen height is larger than the display's usable height, the window
        // leaves full-screen mode and gets a colored status bar.
        if( CBase.m_iScrnHeight> ValidScrnHeight())
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        // Defaults to 0 when the starting intent carries no "Total" extra.
        m_iMaxTotal = getIntent().getIntExtra( "Total", 0);
        // With no local record the cap stays 0, so onBtnOK then refuses every amount above 0.
        CUserDetailInfo clsUserDetailInfo= CDBHelper.UserDetailInfos_query(CNETHelper.m_iID);
        if( clsUserDetailInfo!=null)
        {
            m_iMaxSum = clsUserDetailInfo.iPoints;
        }

        m_tvMaxSum = (TextView)findViewById(R.id.tvLabPointsToMoneyMaxSum);
        m_tvMaxSum.setText("(最大"+String.valueOf(m_iMaxSum)+")");
        CNETHelper.GetUserDetailInfo1Cmd(CNETHelper.m_iID);

        GetRight();
        InterfaceInit();

        // The adapter must be attached before Load, because Load calls notifyDataSetChanged on it.
        m_lvRecord = (ListView) findViewById(R.id.lvPointsToMoneyRecordList);
        m_generals = new ArrayList<General>();
        m_GeneralAdapt = new GeneralAdapter();
        m_lvRecord.setAdapter(m_GeneralAdapt);

        // Local records fill the list first; the server's id list later replaces them in
        // Handle_Msg.
        Load();

        StartMsgService();

        // The reply to this request arrives as a COMM_CMDID_POINTS_TO_MONEY_GET_LIST message
        // through the listener registered in StartMsgService.
        CNETHelper.PointsToMoney_GetListCmd( CNETHelper.m_iID );
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs each time the activity becomes visible, and hands CBase this screen's root layout
        // for its message boxes.
        CBase.Init(this, getResources(), false);

        RelativeLayout rlThis = ( RelativeLayout) findViewById(R.id.rlPointsToMoney);
        CBase.SetMessageBoxView(rlThis);

        // When another screen has set m_bReturnToMain, this one finishes at once instead of
        // staying open.
        if( CBase.m_bReturnToMain)
            onBtnReturn(null);

    }

    @Override
    protected void onDestroy()
    {

        // The listener is removed before unbinding, so the service stops calling Handle_Msg on a
        // destroyed activity.
        if( m_clsMsgService!=null)
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);

        unbindService(m_ServiceConn);

        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        onBtnReturn(null);
    }

    /**
     * Returns the usable display height in pixels, as reported by Display.getSize.
     */
    public int ValidScrnHeight()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.y;
    }

    /**
     * Asks for read and write storage permissions separately, each only when it is not yet
     * granted.
     */
    private void GetRight()
    {
        if( ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
        }

        if( ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
        }
    }

    private void InterfaceInit()
    {
        m_IRecvFile = new IRecvFile() {
            @Override
            public void OnEvent(CRecvFileItem clsRecvFileItem) {
            }
        };
    }

    /**
     * Binds to CMsgService; on connection it sets the database name for the current user, keeps
     * the service and registers a listener that forwards every message to Handle_Msg.
     */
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
                CDBHelper.SetDBName(CNETHelper.m_iID);

                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();

                m_IMsgNotify= new IMsgNotify()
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
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);

        // On failure only a toast is shown, and m_clsMsgService stays null.
        if (bRet == false) {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches service messages by iCmdID; command ids not listed here are ignored.
     */
    public void Handle_Msg(CMsgItem clsMsgItem)
    {
        int iID, i;
        CIDList clsIDList;
        General cItem;

        findViewById(R.id.tvPointsToMoneyTitle );
        switch (clsMsgItem.iCmdID)
        {
            // result of a submitted request
            case CMsgItem.COMM_CMDID_POINTS_TO_MONEY:
                // iItem carries the id the server gave the request; any value of 0 or below counts
                // as a refusal.
                iID = clsMsgItem.iItem;
                if( iID>0)
                {
                    SaveToDB(iID);
                    CBase.ShowMsg("提示：你的申请提交成功！");
                }
                else
                    CBase.ShowMsg("提示：你的申请提交失败！");
                break;

            // list of record ids
            case CMsgItem.COMM_CMDID_POINTS_TO_MONEY_GET_LIST:
                // The id list fully replaces the current entries, and each new entry starts
                // unloaded. For example, iTotal 3 with ids {7, 5, 2} yields three rows that
                // SetItem will read from the database when they are drawn.
                RemoveAllItem();
                clsIDList=(CIDList)clsMsgItem.objItem;
                for( i=0; i<clsIDList.iTotal; i++)
                {
                    cItem = new CActivityPointsToMoney.General();
                    cItem.iID = clsIDList.iIDList[i];
                    cItem.bLoad = false;
                    m_generals.add(cItem);
                }

                m_GeneralAdapt.notifyDataSetChanged();


                break;

            // records changed
            case CMsgItem.COMM_CMDID_POINTS_TO_MONEY_GET:
                // Every entry's iChangingFlag is incremented, and the entry whose iID matches the
                // incoming record takes that record object; bLoad is not changed here.
                for( i=0; i<m_generals.size(); i++)
                {
                    (m_generals.get(i)).iChangingFlag++;
                    if( (m_generals.get(i)).iID==((CPointsToMoneyItem)clsMsgItem.objItem).iID )
                        (m_generals.get(i)).clsPointsToMoneyItem = (CPointsToMoneyItem)clsMsgItem.objItem;
                }


                m_GeneralAdapt.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Leaves through onBtnCancel, so the result code is 1.
     */
    public void onBtnReturn(View view)
    {
        onBtnCancel(null);
    }

    /**
     * The reply carries only the new id, so the amount and bank details are read again from the
     * form fields, which still hold what onBtnOK sent.
     */
    private void SaveToDB(int iID)
    {
        EditText etSum = (EditText)findViewById( R.id.etPointsToMoneySum );
        EditText etBank = (EditText)findViewById( R.id.etPointsToMoneyBank );
        EditText etCardID = (EditText)findViewById( R.id.etPointsToMoneyCardID );
        EditText etName = (EditText)findViewById( R.id.etPointsToMoneyName  );
        String sSum = etSum.getText().toString();
        String sBank = etBank.getText().toString();
        String sCardID = etCardID.getText().toString();
        String sName = etName.getText().toString();

        int iSum = Integer.valueOf(sSum);

        etSum.setText("");
        etBank.setText("");
        etCardID.setText("");
        etName.setText("");

        // Stores the request locally under the server's id with the current time, passing zero or
        // empty values for the remaining fields.
        CDBHelper.PointsToMoney_insert(  iID, CNETHelper.m_iID, iSum,  CBase.GetCurrentTime(), 0.0f, "", 0, "", sBank, sCardID, sName, 0);

        CDBHelper.UserDetailInfos_sub( CNETHelper.m_iID, iSum );

        // The local balance and the label both drop by the amount, e.g. a cap of 500 minus 120
        // shows "(最大380)".
        m_iMaxSum -= iSum;
        m_tvMaxSum.setText("(最大"+String.valueOf(m_iMaxSum)+")");

        General cItem = new CActivityPointsToMoney.General();
        cItem.iID = iID;
        cItem.bLoad = false;
        // Inserted at index 0 so that the newest request is shown first; bLoad false makes SetItem
        // read the row just inserted.
        m_generals.add(0, cItem);

        m_GeneralAdapt.notifyDataSetChanged();

    }

    /**
     * Checks the fields in order and stops at the first empty one with its own message; nothing
     * local changes until the server replies.
     */
    public void onBtnOK(View view)
    {
        EditText etSum = (EditText)findViewById( R.id.etPointsToMoneySum );
        EditText etBank = (EditText)findViewById( R.id.etPointsToMoneyBank );
        EditText etCardID = (EditText)findViewById( R.id.etPointsToMoneyCardID );
        EditText etName = (EditText)findViewById( R.id.etPointsToMoneyName  );
        String sSum = etSum.getText().toString();
        String sBank = etBank.getText().toString();
        String sCardID = etCardID.getText().toString();
        String sName = etName.getText().toString();

        if(sSum.length()==0)
        {
            CBase.ShowMsg("提示：金额不能为零");
            return;
        }

        if( sBank.length()==0 )
        {
            CBase.ShowMsg("提示：请填写银行名称");
            return;
        }

        if( sCardID.length()==0 )
        {
            CBase.ShowMsg("提示：请填写银行卡号");
            return;
        }

        if( sName.length()==0 )
        {
            CBase.ShowMsg("提示：请填写真实姓名");
            return;
        }

        // Text that is not a plain integer, or is out of range such as "99999999999", is refused
        // here.
        int iSum;
        try
        {
            iSum = Integer.valueOf(sSum);
        }
        catch (NumberFormatException e)
        {
            CBase.ShowMsg("提示：请输入积分（小于或等于"+m_iMaxSum+")");
            return;
        }

        // With a cap of 300, an entry of 350 is refused and 300 is accepted.
        if( iSum>m_iMaxSum)
        {
            CBase.ShowMsg("提示：请输入积分（小于或等于"+m_iMaxSum+")");
            return;
        }

        CNETHelper.PointsToMoney_Cmd(CNETHelper.m_iID, iSum, CBase.GetCurrentTime(), 0.0f, "", 0, "", sBank, sCardID, sName);
    }

    /**
     * Finishes with result code 1 and an empty intent.
     */
    public void onBtnCancel(View view)
    {
        Intent it = new Intent();
        this.setResult(1, it);
        finish();
    }

    /**
     * One list row: the record id, whether its record is loaded, the record itself, and a counter
     * bumped by every record-update message.
     */
    public class General
    {
        public int iID;
        public boolean bLoad;
        public CPointsToMoneyItem clsPointsToMoneyItem;
        public int iChangingFlag;
    }

    /**
     * Holds a row's views and is stored as the row view's tag, so a reused row skips findViewById.
     */
    public class ViewHolder
    {
        public View view;
        public TextView tvReqTime;
        public TextView tvState;
        public TextView tvPoints;
        public TextView tvMoney;
        public TextView tvBank;
        public TextView tvCardID;
        public TextView tvName;
        public TextView tvHandleTime;
        public TextView tvDesp;
    }

    /**
     * Has a single view type, and the item id is simply the position.
     */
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
        public General getItem(int i) {
            return m_generals.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder vh;
            View view;

            // New rows are inflated from CBase.m_context with no parent; reused rows get their
            // holder back from the tag.
            if (convertView==null)
            {
                view = LayoutInflater.from(CBase.m_context).inflate( R.layout.item_pointstomoney, null);

                vh = new CActivityPointsToMoney.ViewHolder();
                vh.view = view;
                vh.tvReqTime = (TextView) view.findViewById(R.id.tvItemPointsToMoneyReqTime);
                vh.tvState = (TextView) view.findViewById(R.id.tvItemPointsToMoneyState);
                vh.tvPoints = (TextView) view.findViewById(R.id.tvItemPointsToMoneyPoints);
                vh.tvMoney = (TextView) view.findViewById(R.id.tvItemPointsToMoneyMoney);
                vh.tvBank = (TextView) view.findViewById(R.id.tvItemPointsToMoneyBank);
                vh.tvCardID = (TextView) view.findViewById(R.id.tvItemPointsToMoneyCardID);
                vh.tvName = (TextView) view.findViewById(R.id.tvItemPointsToMoneyName);
                vh.tvHandleTime = (TextView) view.findViewById(R.id.tvItemPointsToMoneyHandleTime);
                vh.tvDesp = (TextView) view.findViewById(R.id.tvItemPointsToMoneyDesp);

                convertView = view;
                convertView.setTag(vh);
            } else
                vh = (CActivityPointsToMoney.ViewHolder) convertView.getTag();

            SetItem(position, vh);

            return convertView;
        }
    }

    /**
     * Empties the list from the end to the start; it does not notify the adapter, so callers must.
     */
    private void RemoveAllItem()
    {
        for( int iCnt = m_generals.size(); iCnt>0; iCnt--)
            m_generals.remove(iCnt-1);
    }

    /**
     * The first time an unloaded row is drawn, it reads the record from the database. If found,
     * the row is marked loaded and the server is asked for a newer copy using the stored
     * iUpdateFlag. If not found, -1 is sent, the text views are left as they are, and every redraw
     * of that row sends the request again.
     */
    private void SetItem( int iPosition, ViewHolder vh)
    {
        General cItem;
        cItem = m_generals.get(iPosition);

        View view = vh.view;
        TextView tvReqTime = vh.tvReqTime;
        TextView tvState = vh.tvState;
        TextView tvPoints = vh.tvPoints;
        TextView tvMoney = vh.tvMoney;
        TextView tvBank = vh.tvBank;
        TextView tvCardID = vh.tvCardID;
        TextView tvName = vh.tvName;
        TextView tvHandleTime = vh.tvHandleTime;
        TextView tvDesp = vh.tvDesp;

        if( cItem.bLoad==false)
        {
            CPointsToMoneyItem clsPointsToMoneyItem = CDBHelper.PointsToMoney_queryOne(cItem.iID);
            if (clsPointsToMoneyItem != null)
            {
                cItem.clsPointsToMoneyItem = clsPointsToMoneyItem;
                cItem.bLoad = true;
                CNETHelper.PointsToMoney_GetCmd( cItem.iID, clsPointsToMoneyItem.iUpdateFlag );
            }
            else
            {
                CNETHelper.PointsToMoney_GetCmd( cItem.iID, -1 );
            }
        }

        if( cItem.bLoad )
        {
            CPointsToMoneyItem clsPointsToMoneyItem = cItem.clsPointsToMoneyItem;

            tvReqTime.setText("申请："+clsPointsToMoneyItem.sReqTime);

            tvDesp.setText("备注："+clsPointsToMoneyItem.sDesp);

            // States 0, 1 and 2 map to processing, success and failure; any other value leaves the
            // previous state text in place.
            if( clsPointsToMoneyItem.iState==0)
                tvState.setText("状态：处理中");
            else
            if( clsPointsToMoneyItem.iState==1)
                tvState.setText("状态：成功");
            else
            if( clsPointsToMoneyItem.iState==2)
                tvState.setText("状态：失败");

            tvPoints.setText(String.valueOf(clsPointsToMoneyItem.iPoints));

            tvMoney.setText( String.valueOf(clsPointsToMoneyItem.fMoney) );

            tvBank.setText(clsPointsToMoneyItem.sBank);

            tvCardID.setText(clsPointsToMoneyItem.sCardID);

            tvName.setText(clsPointsToMoneyItem.sName);

            tvHandleTime.setText(clsPointsToMoneyItem.sHandleTime);

        }
    }

    /**
     * Rebuilds the list from the local database with every entry already loaded; a null result
     * leaves the list empty.
     */
    public void Load()
    {
        CPointsToMoneyItem[] clsPointsToMoneyItemList;
        General general;

        RemoveAllItem();
        clsPointsToMoneyItemList= CDBHelper.PointsToMoney_query( CNETHelper.m_iID );
        if(clsPointsToMoneyItemList!=null)
        {
            int i;
            for( i=0; i<clsPointsToMoneyItemList.length; i++)
            {
                general = new CActivityPointsToMoney.General();
                general.iID = clsPointsToMoneyItemList[i].iID;
                general.clsPointsToMoneyItem = clsPointsToMoneyItemList[i];
                general.bLoad = true;
                m_generals.add( general );
            }
        }

        m_GeneralAdapt.notifyDataSetChanged();
    }

}
