/*
 * Shows the points-to-money requests an operator can agree to or reject, and keeps them in step
 * between the local database and the message service. onCreate first fills rows from stored
 * records, then binds to CMsgService and asks the network for the list in state 0. Replies reach
 * Handle_Msg, which rebuilds m_generals, replaces single records or applies agree and reject
 * results. The adapter draws each row through SetItem, which loads a row's record on first view
 * and asks the network for newer data. The Agree and Reject listeners find the row by the button's
 * tag and send a command, and the row changes state only when the matching reply arrives.
 */
package com.cj.showshow.KF;

import android.Manifest.permission;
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
import com.cj.showshowcommon.CPointsToMoneyItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.IRecvFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityPointsToMoneyHandle extends AppCompatActivity {

    // 消息服务
    private CMsgService m_clsMsgService = null;
    /**
     * Created and registered only once the service connects; onDestroy unregisters it through the
     * service.
     */
    private IMsgNotify m_IMsgNotify = null;
    private IRecvFile m_IRecvFile = null;
    /**
     * Built in StartMsgService from onCreate; onDestroy unbinds with it, so it must exist before
     * the activity can be destroyed.
     */
    private ServiceConnection m_ServiceConn;

    /**
     * One shared instance of each listener serves every pending row; the row is found through the
     * position stored in the button's tag by SetItem.
     */
    private CAgreeClickListener m_clsAgreeClickListener = null;
    private CRejectClickListener m_clsRejectClickListener = null;

    private ListView m_lvRecord;

    private GeneralAdapter m_GeneralAdapt;
    /**
     * Backing list of the adapter; list positions are stored in button tags, so any change to it
     * must be followed by notifyDataSetChanged so tags are rewritten on redraw.
     */
    private List<General> m_generals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_handlepointstomoney);

        CBase.Init(CActivityPointsToMoneyHandle.this, getResources(), false);
        // Fullscreen is dropped and the status bar coloured when CBase.m_iScrnHeight is larger
        // than the display height that ValidScrnHeight reports.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        // 功能初始化
        InterfaceInit();

        m_lvRecord = (ListView)findViewById(R.id.lvHandlePointsToMoneyRecordList);
        m_generals = new ArrayList<General>();
        // The adapter must exist before Load, which calls notifyDataSetChanged on it.
        m_GeneralAdapt = new GeneralAdapter();
        m_lvRecord.setAdapter(m_GeneralAdapt);

        m_clsAgreeClickListener = new CAgreeClickListener();
        m_clsRejectClickListener = new CRejectClickListener();

        // Stored records show at once; the later list reply replaces them through RemoveAllItem.
        Load();

        // 启动消息服务
        StartMsgService();
        // Same request as menu item 1, listing requests in state 0.
        CNETHelper.PointsToMoney_HandleGetListCmd(0);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Re-run on every start so the message box used by CBase.ShowMsg in the listeners points
        // at this activity's layout after returning from another screen.
        CBase.Init(CActivityPointsToMoneyHandle.this, getResources(), false);
        RelativeLayout rlThis = (RelativeLayout)findViewById(R.id.rlHandlePointsToMoney);
        CBase.SetMessageBoxView(rlThis);

        // 回首页
        if (CBase.m_bReturnToMain) {
            onBtnReturn(null);
        }
    }

    @Override
    protected void onDestroy() {
        // 服务可能尚未连接
        if (m_clsMsgService != null) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);
        super.onDestroy();
    }

    /**
     * The back key goes through onBtnReturn, which only finishes the activity.
     */
    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * Returns the default display's height in pixels from Display.getSize, compared in onCreate
     * with CBase.m_iScrnHeight.
     */
    public int ValidScrnHeight()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize (size);
        return size.y;
    }

    /**
     * 动态获取权限
     */
    private void GetRight() {

        // Read and write storage are each requested on their own with request code 25, so two
        // prompts can appear.
        if(ContextCompat.checkSelfPermission(this, permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{permission.READ_EXTERNAL_STORAGE}, 25);
        }

        if(ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 25);
        }
    }


    /**
     * 界面功能初始化
     */
    private void InterfaceInit() {
        // Handler with an empty body; received-file events have no effect here.
        m_IRecvFile = new IRecvFile() {
            @Override
            public void OnEvent(CRecvFileItem clsRecvFileItem) {
            }
        };
    }


    /**
     * 启动消息服务
     */
    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                // The database is selected by CNETHelper.m_iID when the service connects, before
                // the notify is registered.
                CDBHelper.SetDBName(CNETHelper.m_iID);

                // The cast holds only for the local binder that CMsgService returns from binding.
                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();

                // 注册消息响应
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem ) {
                        Handle_Msg(clsMsgItem);
                    }
                };

                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

        };

        Intent intent = new Intent(CActivityPointsToMoneyHandle.this,CMsgService.class);
        // On failure only a toast is shown; m_ServiceConn is still set, so onDestroy still unbinds
        // with it.
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        if (!bRet ) {
            Toast.makeText(CActivityPointsToMoneyHandle.this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 消息处理
     * @param clsMsgItem
     */
    public void Handle_Msg(CMsgItem clsMsgItem){

        // Commands this screen does not handle fall to default and are ignored.
        switch (clsMsgItem.iCmdID) {
            // Every row's change counter is bumped, the changed row takes the reply's record, and
            // the list is redrawn, so visible rows go through SetItem again.

            case CMsgItem.COMM_CMDID_POINTS_TO_MONEY_GET:  // 修改更新标识通知
                for (int i = 0; i < m_generals.size(); i++) {
                    m_generals.get(i).iChangingFlag++;
                    if (m_generals.get(i).iID == ((CPointsToMoneyItem) clsMsgItem.objItem).iID)
                        m_generals.get(i).clsPointsToMoneyItem = (CPointsToMoneyItem) clsMsgItem.objItem;
                }


                m_GeneralAdapt.notifyDataSetChanged();
                break;
            case CMsgItem.COMM_CMDID_POINTS_TO_MONEY_HANDLE_GET_LIST:  // 兑现列表
                // A list reply replaces every row, including those loaded from the database, with
                // bare id rows marked not loaded; SetItem fills them as they are drawn.
                RemoveAllItem();

                CIDList clsIDList = (CIDList)clsMsgItem.objItem;
                // iTotal is the count; iIDList must hold at least that many entries.
                for (int i = 0; i < clsIDList.iTotal; i++) {
                    General cItem = new General();
                    cItem.iID = clsIDList.iIDList[i];
                    cItem.bLoad = false;
                    m_generals.add(cItem);
                }

                m_GeneralAdapt.notifyDataSetChanged();
                break;

            case CMsgItem.COMM_CMDID_POINTS_TO_MONEY_ARGREE:  // 同意
            {
                // The request id travels in iItem; only the first row with that id is updated.
                int iID = clsMsgItem.iItem;

                for (int i = 0; i < m_generals.size(); i++) {
                    if (m_generals.get(i).iID == iID) {
                        m_generals.get(i).clsPointsToMoneyItem.iState = 1;
                        // The amount written is the one the Agree listener stored before sending,
                        // saved with the current time, state 1 and an empty description.
                        CDBHelper.PointsToMoney_update(iID, m_generals.get(i).clsPointsToMoneyItem.fMoney,
                                CBase.GetCurrentTime(), 1, "");
                        break;
                    }
                }

                m_GeneralAdapt.notifyDataSetChanged();
                break;
            }
            case CMsgItem.COMM_CMDID_POINTS_TO_MONEY_REJECT:  // 拒绝
            {
                int iID = clsMsgItem.iItem;

                for (int i = 0; i < m_generals.size(); i++) {
                    if (m_generals.get(i).iID == iID) {
                        m_generals.get(i).clsPointsToMoneyItem.iState = 2;
                        // The Reject listener already set the amount to 0 and the reason; they are
                        // saved here with the current time and state 2.
                        CDBHelper.PointsToMoney_update(iID, 0.0f, CBase.GetCurrentTime(), 2, m_generals.get(i).clsPointsToMoneyItem.sDesp);
                        break;
                    }
                }

                m_GeneralAdapt.notifyDataSetChanged();
                break;
            }
            default:
                break;

        }

    }

    /**
     * 返回
     * @param view
     */
    public void onBtnReturn(View view) {
        finish();
    }

    /**
     * 功能扩展菜单
     * @param view
     */
    public void OnBtnMenu(View view){
        // Menu ids 1, 2 and 3 map in COnMenuHandle to list requests for state 0, 1 and 2.
        PopupMenu popupMenu = new PopupMenu(CActivityPointsToMoneyHandle.this, view);
        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, 1, 0, "申请");
        menu.add(Menu.NONE, 2, 1, "同意");
        menu.add(Menu.NONE, 3, 2, "未同意");
        popupMenu.setOnMenuItemClickListener(new COnMenuHandle());
        popupMenu.show();
    }


    /**
     * 同意事件
     */
    private class CAgreeClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // SetItem stores the position as an Integer, so it is read back through toString and
            // parsed.
            String sPosition = v.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            General general = m_generals.get(iPosition);
            // The holder comes from General.vh, recorded by SetItem when the row was last bound.
            EditText etMoney = general.vh.etMoney;

            // Clicks on rows not yet loaded or no longer pending are ignored; SetItem attaches the
            // listener only in state 0, but the state may change later.
            if (!general.bLoad || (general.clsPointsToMoneyItem.iState != 0)) {
                return;
            }

            String sMoney = etMoney.getText().toString();
            float fMoney;
            // Unparsable or empty text becomes 0 and is refused below; for example "abc" gives 0
            // and a message, while "12.5" is sent.
            try {
                fMoney = Float.valueOf(sMoney);
            } catch (NumberFormatException e) {
                // 无效金额按0处理
                fMoney = 0.0f;
            }
            if (fMoney == 0.0f) {
                CBase.ShowMsg("提示：金额不能为0");
                return;
            }

            // The amount is kept on the row before sending, so the agree reply in Handle_Msg
            // writes it to the database.
            general.clsPointsToMoneyItem.fMoney = fMoney;

            // The row stays pending until the agree reply arrives in Handle_Msg.
            CNETHelper.PointsToMoney_AgreeCmd(general.iID, fMoney);
        }
    }

    /**
     * 拒绝事件
     */
    private class CRejectClickListener implements View.OnClickListener {

        public void onClick(View v) {
            String sPosition = v.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            General general = m_generals.get(iPosition);
            EditText etDesp = general.vh.etDesp;

            if (!general.bLoad || (general.clsPointsToMoneyItem.iState != 0)) {
                return;
            }

            String sDesp = etDesp.getText().toString();
            // Only empty text is refused; a reason of spaces passes.
            if (sDesp.length() == 0) {
                CBase.ShowMsg("提示：请填写拒绝原因");
                return;
            }

            // Kept on the row so the reject reply in Handle_Msg stores these values.
            general.clsPointsToMoneyItem.fMoney = 0.0f;
            general.clsPointsToMoneyItem.sDesp = sDesp;

            CNETHelper.PointsToMoney_RejectCmd(general.iID, sDesp);
        }
    }


    /**
     * Per-row state: clsPointsToMoneyItem is set once bLoad is true, and vh is the holder last
     * bound to the row.
     */
    public class General {
        public int iID;

        public CPointsToMoneyItem clsPointsToMoneyItem;

        // 加载状态
        public boolean bLoad;

        // 更新标识
        public int iChangingFlag;

        public ViewHolder vh;
    }

    /**
     * Caches a row's subviews; stored as the row view's tag so recycled views skip the lookups.
     */
    public class ViewHolder {
        public View view;
        public TextView tvReqTime;
        public TextView tvState;
        public TextView tvPoints;
        public EditText etMoney;
        public EditText etBank;
        public EditText etCardID;
        public EditText etName;
        public TextView tvHandleTime;
        public EditText etDesp;
        public Button btnAgree;
        public Button btnReject;

    }


    /**
     * All rows share one view type, so any convertView can be reused for any position.
     */
    class GeneralAdapter extends BaseAdapter {
        public int getCount() {

            return m_generals.size();
        }

        /**
         * Later rows shift down by one; their button tags are corrected only when they are drawn
         * again.
         */
        public void remove(int position) {
            m_generals.remove(position);
            notifyDataSetChanged();
        }

        public General getItem(int position) {
            return m_generals.get(position);
        }

        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable across list changes.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            ViewHolder vh = null;

            if (view == null) {
                view = LayoutInflater.from(CBase.m_context).inflate(R.layout.item_pointstomoneyhandle, null);

                vh = new ViewHolder();
                vh.view = view;

                vh.tvReqTime = (TextView) view.findViewById(R.id.tvItemPointsToMoneyHandleReqTime);
                vh.tvState = (TextView) view.findViewById(R.id.tvItemPointsToMoneyHandleState);
                vh.tvPoints = (TextView) view.findViewById(R.id.tvItemPointsToMoneyHandlePoints);
                vh.etMoney = (EditText) view.findViewById(R.id.etItemPointsToMoneyHandleMoney);
                vh.etBank = (EditText) view.findViewById(R.id.etItemPointsToMoneyHandleBank);
                vh.etCardID = (EditText) view.findViewById(R.id.etItemPointsToMoneyHandleCardID);
                vh.etName = (EditText) view.findViewById(R.id.etItemPointsToMoneyHandleName);
                vh.tvHandleTime = (TextView) view.findViewById(R.id.tvItemPointsToMoneyHandleHandleTime);
                vh.etDesp = (EditText) view.findViewById(R.id.etItemPointsToMoneyHandleDesp);
                vh.btnAgree = (Button) view.findViewById(R.id.btnItemPointsToMoneyHandleAgree);
                vh.btnReject = (Button) view.findViewById(R.id.btnItemPointsToMoneyHandleReject);

                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            // SetItem runs on every draw, recycled or new, so it must reset everything a previous
            // row left on the holder.
            SetItem(position, vh);
            return view;
        }

    }

    /**
     * 设置列表项
     *
     * @param iPosition
     */
    private void SetItem(int iPosition, ViewHolder vh) {
        General general = m_generals.get(iPosition);

        View view = vh.view;

        TextView tvReqTime = vh.tvReqTime;
        TextView tvState = vh.tvState;
        TextView tvPoints = vh.tvPoints;
        EditText etMoney = vh.etMoney;
        EditText etBank = vh.etBank;
        EditText etCardID = vh.etCardID;
        EditText etName = vh.etName;
        TextView tvHandleTime = vh.tvHandleTime;
        TextView etDesp = vh.etDesp;
        Button btnAgree = vh.btnAgree;
        Button btnReject = vh.btnReject;

        // Recorded so the click listeners can read what the user typed in this row.
        general.vh = vh;

        // A record found in the database is shown and the network is asked for updates with its
        // iUpdateFlag; while none is found, each redraw sends the request again with -1.
        if (!general.bLoad) {
            CPointsToMoneyItem clsPointsToMoneyItem = CDBHelper.PointsToMoney_queryOne(general.iID);
            if (clsPointsToMoneyItem != null) {
                general.clsPointsToMoneyItem = clsPointsToMoneyItem;
                general.bLoad = true;

                CNETHelper.PointsToMoney_GetCmd(general.iID, clsPointsToMoneyItem.iUpdateFlag);
            }
            else {
                CNETHelper.PointsToMoney_GetCmd(general.iID, -1);
            }
        }

        // A recycled holder may carry another row's listeners; only pending rows get them back
        // below.
        btnAgree.setOnClickListener(null);
        btnReject.setOnClickListener(null);

        if (general.bLoad) {
            CPointsToMoneyItem clsPointsToMoneyItem = general.clsPointsToMoneyItem;

            tvReqTime.setText("申请：" + clsPointsToMoneyItem.sReqTime);
            etDesp.setText(clsPointsToMoneyItem.sDesp);
            // State 0 is pending: the suggested amount is points divided by 4 to two decimals, for
            // example 10 points gives "2.50" and 7 gives "1.75".
            if (clsPointsToMoneyItem.iState == 0) {
                tvState.setText("状态：申请");

                float fPoints = clsPointsToMoneyItem.iPoints / 4.0f;
                String sMoney = String.format("%.2f", fPoints);
                etMoney.setText(String.valueOf(sMoney));
                btnAgree.setTag(iPosition);
                // Active buttons get black text; in states 1 and 2 they get white text and no
                // listener.
                btnAgree.setTextColor(0xFF000000);
                btnAgree.setOnClickListener(m_clsAgreeClickListener);

                btnReject.setTag(iPosition);
                btnReject.setTextColor(0xFF000000);
                btnReject.setOnClickListener(m_clsRejectClickListener);
            }
            else if (clsPointsToMoneyItem.iState == 1) {
                tvState.setText("状态：成功");
                // Shows the stored amount as a plain float, for example 2.5 as "2.5".
                etMoney.setText(String.valueOf(clsPointsToMoneyItem.fMoney));
                btnAgree.setTextColor(0xFFFFFFFF);
                btnReject.setTextColor(0xFFFFFFFF);
            }
            else if (clsPointsToMoneyItem.iState == 2) {
                tvState.setText("状态：失败");
                etMoney.setText("0.00");
                btnAgree.setTextColor(0xFFFFFFFF);
                btnReject.setTextColor(0xFFFFFFFF);
            }

            tvPoints.setText(String.valueOf(clsPointsToMoneyItem.iPoints));
            etBank.setText(clsPointsToMoneyItem.sBank);
            etCardID.setText(clsPointsToMoneyItem.sCardID);
            etName.setText(clsPointsToMoneyItem.sName);
            tvHandleTime.setText(clsPointsToMoneyItem.sHandleTime);


        }

    }


    /**
     * Rebuilds the list from records stored for CNETHelper.m_iID, each marked loaded; a null
     * result leaves the list empty.
     */
    public void Load() {

        RemoveAllItem();

        CPointsToMoneyItem[] clsPointsToMoneyItemArray = CDBHelper.PointsToMoney_query(CNETHelper.m_iID);
        if (clsPointsToMoneyItemArray != null) {
            for (int i = 0; i < clsPointsToMoneyItemArray.length; i++) {
                General general = new General();
                general.iID = clsPointsToMoneyItemArray[i].iID;

                general.clsPointsToMoneyItem = clsPointsToMoneyItemArray[i];

                general.bLoad = true;
                m_generals.add(general);
            }
        }

        m_GeneralAdapt.notifyDataSetChanged();

    }

    public class COnMenuHandle implements PopupMenu.OnMenuItemClickListener{
        public COnMenuHandle(){}

        /**
         * Each choice sends a list request whose reply rebuilds the rows in Handle_Msg; false is
         * returned, so the click is not reported as consumed.
         */
        public boolean onMenuItemClick(MenuItem item){
            switch (item.getItemId()) {
                case 1:
                    CNETHelper.PointsToMoney_HandleGetListCmd(0);
                    break;
                case 2:
                    CNETHelper.PointsToMoney_HandleGetListCmd(1);
                    break;
                case 3:
                    CNETHelper.PointsToMoney_HandleGetListCmd(2);
                    break;
            }

            return false;
        }
    }

    private void RemoveAllItem() {
        int iCnt = m_generals.size();
        // Removing from the end empties the list without shifting remaining elements.
        for (; iCnt > 0; iCnt--) {
            m_generals.remove(iCnt-1);
        }
    }


}
