/*
 * Shows one resume and its work-experience rows, looked up in the local database by the ID passed
 * in the launching intent, and sends network requests when those rows are absent. onCreate binds
 * to CMsgService and registers a listener that passes each message to Handle_Msg, where a
 * resume-get reply fills the header fields. The experience rows are rebuilt into
 * m_llExperienceList on creation and again when a child activity returns
 * CActivityResumeExperience.OK. Back, home and return all finish through onBtnReturn, and
 * onDestroy removes the listener and unbinds the service.
 */
package com.cj.showshow.Job;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CMsgService;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CResumeExperienceItem;
import com.cj.showshowcommon.CResumeItem;

public class CActivityResumeView extends AppCompatActivity {
    private Context             m_Context       =   null;
    private ServiceConnection   m_ServiceConn;
    private CMsgService         m_clsMsgService =  null;
    private IMsgNotify          m_IMsgNotify    =   null;

    private int                 m_iScrnWidth;
    private int                 m_iScrnHeight;
    /**
     * Stays -1 when the intent carries no "ResumeID" extra; Load_Experience ignores any ID of zero
     * or below.
     */
    private int                 m_iResumeID     =   -1;
    private CResumeItem         m_clsResumeItem =   null;
    private LinearLayout        m_llExperienceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_resumeview);

        CBase.Init(this, this.getResources());
        m_iScrnWidth    =   CBase.m_iScrnWidth;
        m_iScrnHeight   =   CBase.m_iScrnHeight;

        m_iResumeID     =   getIntent().getIntExtra("ResumeID", -1);

        m_Context       =   this;
        m_llExperienceList  =   (LinearLayout)findViewById(R.id.llResumeViewExperienceList);

        StartMsgService();

        // When the resume is not cached, a list request is sent for the ID held in
        // CNETHelper.m_iID instead, and the experience rows are not loaded on this path.
        m_clsResumeItem =   CDBHelper.Resume_queryOne(m_iResumeID);
        if (m_clsResumeItem == null){
            CNETHelper.Resume_GetListCmd(CNETHelper.m_iID);
        } else {
            Load_Resume(m_clsResumeItem);
            Load_Experience(m_iResumeID);
        }

        RelativeLayout rlResumeView    =   (RelativeLayout)findViewById(R.id.rlResumeView);
        CBase.SetMessageBoxView(rlResumeView);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // CBase is initialised again on every start, so it is set up for this activity after
        // returning from another one.
        CBase.Init(this, this.getResources());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == CActivityResumeExperience.OK){
            Load_Experience(m_iResumeID);
        }
    }
    @Override
    protected void onDestroy(){
        // m_clsMsgService and the listener are only set once the service has connected, so the
        // listener is removed only in that case.
        if (m_clsMsgService != null) m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * Sets the return-to-main flag before taking the same finishing path as the return button.
     */
    public void onBtnHome(View source){
        CBase.m_bReturnToMain   =   true;
        onBtnReturn(null);
    }

    private void StartMsgService(){
        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) { }
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // The binder is cast to CMsgService.MsgBinder to reach the service object
                // directly.
                m_clsMsgService =   ((CMsgService.MsgBinder)iBinder).getService();

                m_IMsgNotify    =   new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem msg) {
                        Handle_Msg(msg);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };

        Intent service  =   new Intent(this, CMsgService.class);
        if (!this.bindService(service, m_ServiceConn, Context.BIND_AUTO_CREATE)){
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    public void onBtnReturn(View source){
        // Every exit path (back, home, return button) stores 2 here before finishing.
        CBase.m_iReturnSource = 2;
        finish();
    }

    public void Handle_Msg(CMsgItem msg){
        // resume list reply
        if (msg.iCmdID == CMsgItem.COMM_CMDID_RESUME_GET){
            // The reply replaces the cached item, but only the header fields are refreshed; the
            // experience list is left as it is.
            m_clsResumeItem = (CResumeItem)msg.objItem;
            Load_Resume(m_clsResumeItem);
        }
    }

    private void Load_Resume(CResumeItem ri){
        TextView    tvName          =   (TextView) findViewById(R.id.tvResumeViewName);
        TextView    tvGender        =   (TextView) findViewById(R.id.tvResumeViewGender);
        TextView    tvBornDate      =   (TextView) findViewById(R.id.tvResumeViewBornDate);
        TextView    tvTelephone     =   (TextView) findViewById(R.id.tvResumeViewTelephone);
        TextView    tvEvaluation    =   (TextView) findViewById(R.id.tvResumeViewEvaluation);

        tvName.setText(ri.sRealName);
        // A gender of 0 shows 男, and any other value shows 女.
        if (ri.iGender == 0){
            tvGender.setText("男");
        } else {
            tvGender.setText("女");
        }

        // packed date: year in bits 9+, month in bits 5-8, day in bits 0-4
        int iDate   =   ri.iBornDate;
        // Example: 2000-03-15 packs as (2000<<9)|(3<<5)|15 = 1024111; then 1024111>>9 = 2000,
        // (1024111>>5)&15 = 3 and 1024111&31 = 15, shown as "2000-3-15" with no zero padding.
        int iYear   =   iDate >> 9;
        int iMonth  =   (iDate>>5)&15;
        int iDay    =   iDate &31;
        String sBornDate    =   String.valueOf(iYear) + "-" + String.valueOf(iMonth) + "-" + String.valueOf(iDay);
        tvBornDate.setText(sBornDate);

        tvTelephone.setText(ri.sTelephone);
        tvEvaluation.setText(ri.sEvaluation);
    }
    /**
     * Uses the cached experience row when there is one, and otherwise requests that single row
     * from the network without adding a view.
     */
    private void Load_ExperienceItem(int iExperienceID, int index){
        CResumeExperienceItem    ei  =   CDBHelper.ResumeExperience_queryOne(iExperienceID);
        if (ei != null){
            Load_ExperienceItem(ei, index);
        } else {
            CNETHelper.ResumeExperience_GetCmd(iExperienceID, -1);
        }
    }
    private void Load_ExperienceItem(CResumeExperienceItem ei, int index){
        View                viewItem            =   LayoutInflater.from(m_Context).inflate(R.layout.item_resume_experience_view, null);
        RelativeLayout      rlItemContainer     =   (RelativeLayout)viewItem.findViewById(R.id.rlItemResumeExperienceView);
        TextView            tvDate              =   (TextView) viewItem.findViewById(R.id.tvItemResumeExperienceViewDate);
        TextView            tvCompany           =   (TextView) viewItem.findViewById(R.id.tvItemResumeExperienceViewCompany);
        TextView            tvJob               =   (TextView) viewItem.findViewById(R.id.tvItemResumeExperienceViewJob);
        TextView            tvDesp              =   (TextView) viewItem.findViewById(R.id.tvItemResumeExperienceViewDesp);

        // Row backgrounds alternate by index: even rows use alpha 0x44 and odd rows the darker
        // 0x88, over the same grey.
        if (index%2 == 0){
            rlItemContainer.setBackgroundColor(0x447B7B7B);
        } else {
            rlItemContainer.setBackgroundColor(0x887B7B7B);
        }

        int iBegDate    =   ei.iBegDate;
        // Uses the same packing as the birth date but ignores the day bits, so a range reads like
        // "2015年7月 至 2018年6月".
        int iBegYear    =   iBegDate>>9;
        int iBegMonth   =   (iBegDate>>5)&15;

        int iEndDate    =   ei.iEndDate;
        int iEndYear    =   iEndDate>>9;
        int iEndMonth   =   (iEndDate>>5)&15;

        String sDate    =   String.valueOf(iBegYear) + "年" + String.valueOf(iBegMonth) + "月 至 "
                + String.valueOf(iEndYear) + "年" + String.valueOf(iEndMonth) + "月";

        tvDate.setText(sDate);
        tvCompany.setText(ei.sCompany);
        tvJob.setText(ei.sJob);
        tvDesp.setText(ei.sDesp);

        // Rows are appended in call order, so the list must be cleared before it is refilled.
        m_llExperienceList.addView(viewItem);
    }
    private void Load_Experience(int iResumeID){
        // Skips the lookup for the -1 default and any other ID of zero or below.
        if (iResumeID <= 0){
            return;
        }

        CResumeExperienceItem[] pEIS    =   CDBHelper.ResumeExperience_query(iResumeID);
        // A null result means nothing is cached, so the list is requested from the network and any
        // rows already shown are kept.
        if (pEIS == null){
            CNETHelper.ResumeExperience_GetListCmd(iResumeID);
        } else {
            // The list is cleared before refilling, so reloading after onActivityResult does not
            // duplicate rows.
            m_llExperienceList.removeAllViews();

            for (int i = 0; i < pEIS.length; i++){
                Load_ExperienceItem(pEIS[i], i);
            }
        }
    }
}
