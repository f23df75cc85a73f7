/*
 * Edits one work-experience row of a resume; CActivityResume opens it with the resume id and an
 * experience id in the intent extras. An experience id above 0 loads that row from the local
 * database into the form, and -1 marks a new row. Saving checks the four year and month fields and
 * sends a create or update command over the network. The success reply, passed through the bound
 * CMsgService to Handle_Msg, records the returned id and writes the same form values into the
 * local database. Closing reports result code OK to the caller.
 */
package com.cj.showshow.Job;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.cj.showshow.CMsgService;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CResumeExperienceItem;

public class CActivityResumeExperience extends AppCompatActivity {

    private int m_iScrnWidth;//屏幕宽度，单位：象素
    private int m_iScrnHeight;//屏幕高度，单位：象素
    private Context m_Context = null;
    /**
     * CActivityResume uses OK both as its request code and as the result that triggers its list
     * reload.
     */
    public static final int OK = 1002;
    public static final int CANCEL = 1003;

    private CMsgService m_clsMsgService = null;
    private ServiceConnection m_ServiceConn ;
    private IMsgNotify m_IMsgNotify = null;
    private int m_iResumeID = -1;
    /**
     * Stays -1 for a new row until the create reply supplies the id, after which later saves use
     * the update command.
     */
    private int m_iExperienceID = -1;
    private CResumeExperienceItem m_clsExperienceItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.activity_resumeexperience);

        CBase.Init(this,getResources());
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        Intent intent1 = getIntent();
        // Both default to -1 when the extras are missing.
        m_iResumeID =  intent1.getIntExtra("ResumeID", -1);
        m_iExperienceID = intent1.getIntExtra("ExperienceID",-1);
        m_Context = this;
        //启动消息服务
        StartMsgService();

        // Only an existing row is prefilled; a new row starts with an empty form.
        if(m_iExperienceID >0){
            Load_Experience(CDBHelper.ResumeExperience_queryOne(m_iExperienceID));
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Repeated on every start because onCreate runs only once.
        CBase.Init(this, getResources());
    }

    @Override
    protected void onDestroy() {
        // Removal is skipped if the service never connected, since the listener is created only in
        // onServiceConnected.
        if (m_clsMsgService != null) m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);
        super.onDestroy();
    }
    public void onBackPressed(){

        onBtnReturn(null);
    }
    public void onBtnHome(View v){
        CBase.m_bReturnToMain=true;
        onBtnReturn(null);
    }
    /**
     * Binding is asynchronous; save replies reach Handle_Msg only after onServiceConnected has
     * registered the listener.
     */
    private void StartMsgService() {
        // 定义ServiceConnection匿名内部类
        m_ServiceConn = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
            }
            public void onServiceConnected(ComponentName name, IBinder service) {
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    public void OnMsg(final CMsgItem objRevMsg) {
                        Handle_Msg(objRevMsg);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };

        Intent iMsgService = new Intent(this, CMsgService.class);
        if (!bindService(iMsgService, m_ServiceConn, Context.BIND_AUTO_CREATE)) {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }
    public void onBtnReturn(View v){
        CBase.m_iReturnSource=2;
        Intent intent0 = new Intent();
        // OK is set on every close, including back and home, so the resume screen always rebuilds
        // its list; the intent carries no data.
        setResult(OK,intent0);
        finish();
    }

    /**
     * Sends the edit but leaves the local database unchanged until Handle_Msg receives the success
     * reply.
     */
    public void onBtnSave(View v){
        EditText         etBegYear    = (EditText)findViewById(R.id.etResumeExperienceBegYear);
        EditText         etBegMon     = (EditText)findViewById(R.id.etResumeExperienceBegMon);
        EditText         etEndYear    = (EditText)findViewById(R.id.etResumeExperienceEndYear);
        EditText         etEndMon     = (EditText)findViewById(R.id.etResumeExperienceEndMon);
        EditText         etCompany    = (EditText)findViewById(R.id.etResumeExperienceCompany);
        EditText         etJob        = (EditText)findViewById(R.id.etResumeExperienceJob);
        EditText         etDesp        = (EditText)findViewById(R.id.etResumeExperienceDesp);

        int iBegYear, iBegMon, iEndYear, iEndMon;
        // Any empty or non-numeric field stops the save before anything is sent.
        try {
            iBegYear =Integer.valueOf(etBegYear.getText().toString());
            iBegMon  =Integer.valueOf(etBegMon.getText().toString());
            iEndYear =Integer.valueOf(etEndYear.getText().toString());
            iEndMon  =Integer.valueOf(etEndMon.getText().toString());
        } catch (NumberFormatException e) {
            CBase.ShowMsg("请输入有效的年月");
            return;
        }
        String sCompany=etCompany.getText().toString().trim();
        String sJob=etJob.getText().toString().trim();
        String sDesp = etDesp.getText().toString().trim();
        // Packs the date as year<<9 | month<<5 with the day bits zero. For example, March 2015
        // gives 2015*512 + 3*32 = 1031776.
        int iBegDate=(iBegYear<<9) |(iBegMon<<5);
        int iEndDate=(iEndYear<<9)|(iEndMon<<5);
        // A negative id means the row has not been created on the server yet.
        if(m_iExperienceID <0) {//add new
            CNETHelper.ResumeExperience_Cmd(m_iResumeID,
                    iBegDate,
                    iEndDate,
                    sCompany,
                    sJob,
                    sDesp
            );


            CBase.ShowMsg("正在保存经验（新建)");
        }else{//update
            CNETHelper.ResumeExperience_UpdateCmd(m_iExperienceID,
                    m_iResumeID,
                    iBegDate,
                    iEndDate,
                    sCompany,
                    sJob,
                    sDesp
            );
            CBase.ShowMsg("正在保存经验（修改)");
        }

    }
    /**
     * Reads the form again when the reply arrives and inserts it locally under m_iExperienceID,
     * which Handle_Msg sets just before this call.
     */
    public void ExperienceSave(){

        EditText         etBegYear    = (EditText)findViewById(R.id.etResumeExperienceBegYear);
        EditText         etBegMon     = (EditText)findViewById(R.id.etResumeExperienceBegMon);
        EditText         etEndYear    = (EditText)findViewById(R.id.etResumeExperienceEndYear);
        EditText         etEndMon     = (EditText)findViewById(R.id.etResumeExperienceEndMon);
        EditText         etCompany    = (EditText)findViewById(R.id.etResumeExperienceCompany);
        EditText         etJob        = (EditText)findViewById(R.id.etResumeExperienceJob);
        EditText         etDesp        = (EditText)findViewById(R.id.etResumeExperienceDesp);

        int iBegYear =Integer.valueOf(etBegYear.getText().toString());
        int iBegMon  =Integer.valueOf(etBegMon.getText().toString());
        int iEndYear =Integer.valueOf(etEndYear.getText().toString());
        int iEndMon  =Integer.valueOf(etEndMon.getText().toString());
        String sCompany=etCompany.getText().toString().trim();
        String sJob=etJob.getText().toString().trim();
        String sDesp = etDesp.getText().toString().trim();

        CDBHelper.ResumeExperience_insert(m_iExperienceID,
                m_iResumeID,
                (iBegYear<<9) |(iBegMon<<5),
                (iEndYear<<9)|(iEndMon<<5),
                sCompany,
                sJob,
                sDesp,
                0
                );
    }
    public void Handle_Msg(final CMsgItem objRevMsg) {

        final int iCmdID = objRevMsg.iCmdID;
        final int iParam = objRevMsg.iItem;
        switch(iCmdID){
            case CMsgItem.COMM_CMDID_RESUME_EXPERIENCE:{//经验新建成功
               // Keeping the new id means a second tap on save sends an update instead of creating
               // another row.
               m_iExperienceID = iParam;
               ExperienceSave();
               CBase.ShowMsg("保存成功！(新建)");
               break;
            }
            case CMsgItem.COMM_CMDID_RESUME_EXPERIENCE_UPDATE:{//经验修改成功
                m_iExperienceID = iParam;
                ExperienceSave();
                CBase.ShowMsg("保存成功！(修改)");
                break;
            }

            default:
                break;
        }
    }
    /**
     * Reverses the packing in onBtnSave: the year is bit 9 and up, and the month is the four bits
     * from bit 5; 1031776 gives 2015 and 3.
     */
    private void Load_Experience(CResumeExperienceItem Item){
        EditText         etBegYear    = (EditText)findViewById(R.id.etResumeExperienceBegYear);
        EditText         etBegMon     = (EditText)findViewById(R.id.etResumeExperienceBegMon);
        EditText         etEndYear    = (EditText)findViewById(R.id.etResumeExperienceEndYear);
        EditText         etEndMon     = (EditText)findViewById(R.id.etResumeExperienceEndMon);
        EditText         etCompany    = (EditText)findViewById(R.id.etResumeExperienceCompany);
        EditText         etJob        = (EditText)findViewById(R.id.etResumeExperienceJob);
        EditText         etDesp        = (EditText)findViewById(R.id.etResumeExperienceDesp);

        int iBegDate=Item.iBegDate;
        int iBegYear=iBegDate>>9;
        int iBegMon=(iBegDate>>5)& 0x0f;
        int iEndDate=Item.iEndDate;
        int iEndYear=iEndDate>>9;
        int iEndMon=(iEndDate>>5)& 0x0f;

        etBegYear.setText(String.valueOf(iBegYear));
        etBegMon.setText(String.valueOf(iBegMon));
        etEndYear.setText(String.valueOf(iEndYear));
        etEndMon.setText(String.valueOf(iEndMon));
        etCompany.setText(Item.sCompany);
        etJob.setText(Item.sJob);
        etDesp.setText(Item.sDesp);

    }
}
