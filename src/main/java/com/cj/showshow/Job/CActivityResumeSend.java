/*
 * Shows the current user's resume submissions as a list and lets the user open a submission's job
 * or delete it. Records come from the local database when it has any; otherwise a list request is
 * sent and the reply arrives through the bound message service. Service messages call Handle_Msg,
 * which rebuilds or redraws the list, and each redraw runs SetItem per row. SetItem reads the
 * submission, job, company and logo from the database and sends a network request for whatever is
 * absent. Deleting goes from a confirm popup to the database, then the server, then a reload.
 */
package com.cj.showshow.Job;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CMsgService;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CJobItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CResumeSendItem;
import com.cj.showshowcommon.IConfirmPopWindow;

import java.util.ArrayList;
import java.util.List;

public class CActivityResumeSend extends AppCompatActivity {
    private Context                  m_Context = null;
    /**
     * Row top-bar height in dp; the pixel value below starts at twice this and is replaced in
     * onCreate by CBase.dip2px.
     */
    private int                      m_iTopBarHeightDP = 48;
    private int                      m_iTopBarHeight   = m_iTopBarHeightDP*2;
    private int                      m_iScrnWidth        ;
    private int                      m_iScrnHeight       ;
    ViewGroup.LayoutParams           m_laParams          ;
    ViewGroup.LayoutParams           m_laParamsTmp       ;
    ViewGroup.MarginLayoutParams     m_mlpParams         ;
    ViewGroup.MarginLayoutParams     m_mlpParamsTmp      ;
    private ListView                 m_lvResumeSend      ;
    private List<ResumeSendItem>     m_ResumeSendList    ;
    private ResumeSendAdapter        m_ResumeSendAdapt   ;

    int[]                            m_iCaresIDList       = null;
    private CMsgService              m_clsMsgService      = null;
    private ServiceConnection        m_ServiceConn       ;/*服务连接器*/
    private IMsgNotify               m_IMsgNotify        = null;
    private CBtnDetailClickListener  m_clsDetailClickListener = null;
    private CBtnDelClickListener     m_clsDelClickListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_resume_send);

        // Screen sizes are copied only after CBase.Init has run with this activity's resources.
        CBase.Init(this, getResources());
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight= CBase.m_iScrnHeight;

        m_Context = this;
        m_iTopBarHeight = CBase.dip2px(m_iTopBarHeightDP);
        m_clsDetailClickListener = new CBtnDetailClickListener();
        m_clsDelClickListener = new CBtnDelClickListener();
        m_lvResumeSend = (ListView)findViewById(R.id.lvResumeSendResult);
        // The list must exist before the adapter is attached, because getCount and getView read it
        // directly.
        m_ResumeSendList = new ArrayList<ResumeSendItem>();
        m_ResumeSendAdapt = new ResumeSendAdapter();
        m_lvResumeSend.setAdapter(m_ResumeSendAdapt);

        StartMsgService();
        CBase.SetMessageBoxView(m_lvResumeSend);
        // Keyed by CNETHelper.m_iID, the logged-in user; a null result triggers a server list
        // request whose reply reaches Handle_Msg as COMM_CMDID_RESUME_SEND_GET_LIST.
        CResumeSendItem[] aList = CDBHelper.ResumeSend_query(CNETHelper.m_iID);
        if (aList == null){/*本地没有记录，向服务器请求列表*/
            CNETHelper.ResumeSend_GetListCmd(CNETHelper.m_iID);
        }else {
            Load_ResumeSend();
        }
        // iID here is the submission record ID handed to CBase.MessageBox by the delete listener;
        // the local row is removed, the server is told, then the list is rebuilt from the database
        // so the row disappears.
        m_IConfirmPopWindowDel = new IConfirmPopWindow() {
            @Override
            public void OnOK(int iID) {
                CDBHelper.ResumeSend_del(iID);
                CNETHelper.ResumeSend_DelCmd(iID);
                Load_ResumeSend();
            }

            @Override
            public void OnCancel(int iID) {

            }
        };
    }
    @Override
    protected void onStart() {/*在启动时.调整界面布局*/
        super.onStart();
        // CBase.Init runs again on every start, not just in onCreate.
        CBase.Init(this, getResources());
        // While the return-to-main flag is set, this screen closes itself as soon as it starts,
        // passing the return on.
        if (CBase.m_bReturnToMain){/*如果要求返回到主界面.则自动返回.*/
            onBtnReturn(null);
        }
    }
    @Override
    protected void onDestroy() {/*结束时,清除我能唯一可以访问的数据*/
        // The listener is removed only if the service ever connected; the unbind still runs either
        // way.
        if (m_clsMsgService != null) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);
        /*结束消息服务*/
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        CActivityResumeSend.this.onBtnReturn(null);
    }
    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection() {/*服务连接器*/
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The database name is set to the current user's before the listener is
                // registered, so later queries hit that user's data.
                CDBHelper.SetDBName(CNETHelper.m_iID);
                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                // From here each service message is forwarded to Handle_Msg; the second argument
                // is 0.
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);

            }
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        // BIND_AUTO_CREATE creates the service if it is not running; if binding fails only a toast
        // is shown, and no messages will arrive.
        if (!bindService(new Intent(this, CMsgService.class), m_ServiceConn, Context.BIND_AUTO_CREATE))
        {/*实现服务启动*/
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }
    public void Handle_Msg(CMsgItem clsMsgItem)
    {/*响应来自与服务的信息通告*/
        Object obj = null;
        switch (clsMsgItem.iCmdID)
        {
            case CMsgItem.COMM_CMDID_RESUME_SEND_GET_LIST:/*收到投递记录的ID列表，刷新显示*/
                obj = clsMsgItem.objItem;
                // Replaces every row with unloaded placeholders built from the received ID list.
                Refresh_ResumeSend((CIDList)obj);
                CBase.ShowMsg("搜索结束");
                break;
            // A logo or a single submission record has arrived and been stored; the first row's
            // counter is bumped and the adapter notified, so visible rows run SetItem again and
            // reread the database.
            case CMsgItem.COMM_CMDID_GET_FRIENDLOGO:
            case CMsgItem.COMM_CMDID_RESUME_SEND_GET:
                if (m_ResumeSendList.size() > 0){
                    m_ResumeSendList.get(0).iChangingID = m_ResumeSendList.get(0).iChangingID + 1;
                }
                m_ResumeSendAdapt.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
    private void RemoveAllItem()
    {
        // Removes from the end toward index 0, leaving the list empty; for size 3 it removes
        // indices 2, 1, 0.
        for (int i = m_ResumeSendList.size(); i > 0; i--)
        {
            m_ResumeSendList.remove(i - 1);
        }
    }
    public void Refresh_ResumeSend(CIDList aIDList)
    {
        RemoveAllItem();
        ResumeSendItem clsResumeSend;
        // Only the first iTotal entries of iIDList are used.
        for (int i = 0; i < aIDList.iTotal; i++) {
            clsResumeSend = new ResumeSendItem();
            clsResumeSend.iResumeSendID = aIDList.iIDList[i];
            clsResumeSend.bLoad = false;//还未下载
            // A zero time makes the first SetItem request the record at once, since the current
            // time minus 0 exceeds 3000 ms.
            clsResumeSend.lPrevLoadTime = 0;
            m_ResumeSendList.add(clsResumeSend);
        }
        m_ResumeSendAdapt.notifyDataSetChanged();
    }

    public void Load_ResumeSend()
    {
        // The query returns null when no record is left, and the list is then emptied.
        CResumeSendItem[] aItem = CDBHelper.ResumeSend_query(CNETHelper.m_iID);
        RemoveAllItem();
        // The view is notified while the list is empty so it never shows stale rows, even when the
        // query returns null.
        m_ResumeSendAdapt.notifyDataSetChanged();
        if (aItem != null) {
            ResumeSendItem clsResumeSend;
            for (int i = 0; i < aItem.length; i++) {
                clsResumeSend = new ResumeSendItem();
                clsResumeSend.iResumeSendID = aItem[i].iID;
                // Rows built from the database already hold their record, so SetItem never fetches
                // them.
                clsResumeSend.bLoad = true;
                clsResumeSend.lPrevLoadTime = 0;
                clsResumeSend.clsResumeSendItem = aItem[i];
                m_ResumeSendList.add(clsResumeSend);
            }
            m_ResumeSendAdapt.notifyDataSetChanged();
        }
    }
    /*
    * 简历投递适配器
    * */
    class ResumeSendAdapter extends BaseAdapter{
        @Override
        public int getItemViewType(int position) {
            // Only the default view type is used, so every row shares one layout.
            return super.getItemViewType(position);
        }
        @Override
        public int getCount() {
            return m_ResumeSendList.size();
        }
        public void remove(int index){
            // Removes by index and redraws at once.
            m_ResumeSendList.remove(index);
            this.notifyDataSetChanged();
        }
        @Override
        public ResumeSendItem getItem(int position) {
            return m_ResumeSendList.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The row position serves as the item ID.
            return position;
        }
        @Override
        @SuppressLint("NewApi")
        public View getView(int position, View view, ViewGroup arg2) {
            ViewHolder vh;

            // A new row view is inflated and its child views cached in a ViewHolder stored as the
            // tag; recycled views reuse that holder.
            if (view == null) {
                view = LayoutInflater.from(m_Context).inflate(R.layout.item_resumesend, null);
                vh = new ViewHolder();

                vh.view = view;
                vh.tvSendTime = (TextView)view.findViewById(R.id.tvResumeSendDate);
                vh.ivLogo = (ImageView)view.findViewById(R.id.ivResumeSendLogo);
                vh.tvJob = (TextView)view.findViewById(R.id.tvResumeSendJob);
                vh.tvSalaryType = (TextView)view.findViewById(R.id.tvResumeSendSalaryType);
                vh.tvSalarySum0 = (TextView)view.findViewById(R.id.tvResumeSendSalarySum0);
                vh.tvSalarySum1 = (TextView)view.findViewById(R.id.tvResumeSendSalarySum1);

                vh.rlDetail = (RelativeLayout) view.findViewById(R.id.rlResumeSendDetail);
                vh.btnDel = (Button) view.findViewById(R.id.btnResumeSendDel);
                vh.tvCompany = (TextView) view.findViewById(R.id.tvResumeSendCompany);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            SetItem(vh, position);
            return view;
        }
    }
    /**
     * Per-row state: lPrevLoadTime throttles network requests while bLoad is false, and
     * clsResumeSendItem holds the record once found.
     */
    private class ResumeSendItem {
        /**
         * Set once the record has been found locally; SetItem then stops querying for it.
         */
        public boolean bLoad            ;//是否已加载
        public boolean bSelected        ;
        public CResumeSendItem clsResumeSendItem;
        /**
         * Bumped by Handle_Msg on the first row when new data arrives.
         */
        public int     iChangingID      ;//变化计数，用于触发刷新
        public int     iResumeSendID    ;
        public long    lPrevLoadTime    ;//上次请求下载的时间
    }
    private class ViewHolder {
        public View view     ;
        public TextView tvSendTime  ;//投递日期
        public ImageView ivLogo     ;//吃货的logo
        public TextView tvJob       ;//职位
        public TextView tvSalaryType;//类型 月薪，年薪
        public TextView tvSalarySum0  ;//范围，小
        public TextView tvSalarySum1  ;//范围，大
        public RelativeLayout rlDetail ;
        public TextView tvCompany      ;//公司或姓名
        public Button   btnDel         ;//删除
    }
    public class CBtnDetailClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag is the row position set in SetItem, read back by parsing its string form.
            int iPos = Integer.valueOf(view.getTag().toString());
            ResumeSendItem clsItem = m_ResumeSendList.get(iPos);
            // Clicks on rows whose record has not loaded do nothing.
            if (clsItem.clsResumeSendItem == null) return;

            Intent newbe = new Intent();
            // The job view screen gets the submission's job ID under the key "JobID".
            newbe.putExtra("JobID", clsItem.clsResumeSendItem.iJobID);
            newbe.setClass(m_Context, CActivityJobView.class);
            startActivity(newbe);
        }
    }
    public class CBtnDelClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            int iPos = Integer.valueOf(view.getTag().toString());//得到点击的位置
            ResumeSendItem clsItem = m_ResumeSendList.get(iPos);
            // Rows not yet loaded cannot be deleted, since there is no record ID to pass on.
            if (clsItem.clsResumeSendItem == null) return;
            int iID = clsItem.clsResumeSendItem.iID;
            // The record ID goes to the popup and comes back to OnOK, which performs the delete.
            CBase.MessageBox("提示", "确认要删除(" + clsItem.clsResumeSendItem.sSendDate + ")记录吗?", iID, m_IConfirmPopWindowDel);

        }
    }
    private IConfirmPopWindow        m_IConfirmPopWindowDel =null;
    public void onBtnReturn(View view) {
        // Sets the return source to 9 before closing.
        CBase.m_iReturnSource = 9;//源号是9.
        finish();
    }
    /**
     * Fills one row from its ResumeSendItem, loading data lazily: missing data is requested, and
     * the row is blanked until a later service message triggers a redraw.
     */
    private void SetItem(ViewHolder vh,int iPos){
        TextView tvSendTime = vh.tvSendTime   ;
        ImageView ivLogo = vh.ivLogo      ;
        TextView  tvJob  = vh.tvJob       ;
        TextView  tvSalaryType = vh.tvSalaryType ;
        TextView  tvSalarySum0 = vh.tvSalarySum0   ;
        TextView  tvSalarySum1 = vh.tvSalarySum1   ;
        RelativeLayout rlDetail = vh.rlDetail  ;
        TextView tvCompany = vh.tvCompany       ;
        Button btnDel = vh.btnDel         ;

        ResumeSendItem clsItem = m_ResumeSendList.get(iPos);
        // A row without its record first checks the database; if it is still missing, a request is
        // sent at most once per 3000 ms: with lPrevLoadTime 0 the first call sends, a redraw 1200
        // ms later does not, and one 3001 ms later sends again.
        if (clsItem.bLoad == false){//没有加载
            CResumeSendItem clsRS = CDBHelper.ResumeSend_queryOne(clsItem.iResumeSendID);
            if (clsRS == null){
                if ((System.currentTimeMillis() - clsItem.lPrevLoadTime) > 3000){//3秒没下载到吧
                    CNETHelper.ResumeSend_GetCmd(clsItem.iResumeSendID,-1);
                    clsItem.lPrevLoadTime = System.currentTimeMillis();
                }
            }else {
                clsItem.clsResumeSendItem = clsRS;
                clsItem.bLoad = true;
            }
        }
        // Recycled views may carry an old listener, so the logo's is cleared.
        ivLogo.setOnClickListener(null);

        // The label defaults to a numbered placeholder, e.g. position 0 gives 岗位1, and is replaced
        // by the job name once the job is found.
        tvJob.setText("岗位" + (iPos + 1));
        // Tags and listeners are set on every bind because recycled views move between positions.
        rlDetail.setTag(iPos);
        rlDetail.setOnClickListener(m_clsDetailClickListener);
        btnDel.setTag(iPos);
        btnDel.setOnClickListener(m_clsDelClickListener);

        String sLogoFile = null;
        if (clsItem.bLoad){
            tvSendTime.setText(clsItem.clsResumeSendItem.sSendDate);
            // The job is looked up locally; if absent, its fields are blanked and it is requested.
            CJobItem item = CDBHelper.Job_queryOne(clsItem.clsResumeSendItem.iJobID);
            if (item == null){/*找不到工作。尝试下载吧.*/
                tvCompany.setText("");
                tvSalaryType.setText("");
                tvSalarySum0.setVisibility(View.INVISIBLE);
                tvSalarySum1.setVisibility(View.INVISIBLE);
                CNETHelper.Job_GetCmd(clsItem.clsResumeSendItem.iJobID,-1);
            }else {/*找到工作了*/
                CCompanyItem itemCP = CDBHelper.Company_queryOne(item.iCompanyID);
                if (itemCP == null){/*找不到公司，尝试下载*/
                    tvCompany.setText("");
                    CNETHelper.Company_GetCmd(item.iCompanyID, 0, -1);
                }else {
                    tvCompany.setText("公司:" + itemCP.sName);
                    // The company owner's logo is sought in friends, then new friends, then group
                    // members; a request is sent only when none has it and the user ID is above 0.
                    CFriendItem itemF = CDBHelper.Friends_queryByID(itemCP.iUserID);
                    if (itemF == null){
                        itemF = CDBHelper.NewFriends_queryByID(itemCP.iUserID);
                    }
                    if (itemF == null){
                        CGroupMemberItem itemGM = CDBHelper.GroupMembers_query(itemCP.iUserID);
                        if (itemGM == null){
                            if (itemCP.iUserID > 0) {
                                CNETHelper.GetFriendLogo1Cmd(CNETHelper.m_iID, itemCP.iUserID, -1);
                            }
                        }else{
                            sLogoFile = itemGM.sLogoFile;
                        }
                    }else{
                        sLogoFile = itemF.sLogoFile;
                    }
                }
                tvJob.setText(item.sJob);

                // For sums 5000 and 8000 the row shows "5000" and "--8000".
                tvSalarySum0.setText(String.valueOf(item.iSalarySum0));
                tvSalarySum1.setText("--" + item.iSalarySum1);
                tvSalarySum0.setVisibility(View.VISIBLE);
                tvSalarySum1.setVisibility(View.VISIBLE);
                // Type 0 is monthly, 1 yearly, 2 negotiable with both sums hidden; any other value
                // gives an empty label.
                if (item.iSalaryType == 0){/*月薪*/
                    tvSalaryType.setText("月薪:");
                }else if(item.iSalaryType == 1){/*年薪*/
                    tvSalaryType.setText("年薪:");
                }else if(item.iSalaryType == 2){
                    tvSalaryType.setText("面议");
                    tvSalarySum0.setVisibility(View.INVISIBLE);
                    tvSalarySum1.setVisibility(View.INVISIBLE);
                }else {
                    tvSalaryType.setText("");
                }
                // Checked after the type, so equal sums hide the upper one in every case; 6000 and
                // 6000 show only "6000".
                if (item.iSalarySum0 == item.iSalarySum1){
                    tvSalarySum1.setVisibility(View.INVISIBLE);
                }
            }
            // Without a logo file, including when the job or company is not loaded, the "unknown"
            // drawable is shown.
            if (sLogoFile == null) {
                CBase.LoadDrawable(ivLogo,"unknown");
            }else{
                CBase.LoadPicture(ivLogo, sLogoFile);
            }
        }else{
            // Unloaded rows clear every field, since a recycled view may still show another row's
            // data.
            CBase.LoadDrawable(ivLogo,"unknown");
            tvSendTime.setText("");
            tvCompany.setText("");
            tvSalaryType.setText("");
            tvSalarySum0.setVisibility(View.INVISIBLE);
            tvSalarySum1.setVisibility(View.INVISIBLE);
        }
    }
}

