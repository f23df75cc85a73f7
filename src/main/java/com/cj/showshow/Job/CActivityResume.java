/*
 * Edits the basic resume fields for the user whose id is in CNETHelper.m_iID, and lists that
 * resume's work experiences as rows with edit and delete buttons. Data is read from the local
 * database first. When it is absent, the activity sends a network request, and the replies, passed
 * by the bound CMsgService to Handle_Msg, either trigger the next request or fill the screen.
 * Saving sends a create or update command, and only the matching success reply writes the same
 * screen values to the local database. m_iResumeID is the shared key: it stays -1 until a resume
 * is loaded or created, and loading or adding experiences waits on it.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.cj.showshowcommon.CResumeExperienceItem;
import com.cj.showshowcommon.CResumeItem;
import com.cj.showshowcommon.IConfirmPopWindow;

public class CActivityResume extends AppCompatActivity {

    private int m_iScrnWidth;//屏幕宽度，单位：象素
    private int m_iScrnHeight;//屏幕高度，单位：象素
    private Context m_Context = null;

    private CMsgService m_clsMsgService = null;
    private ServiceConnection m_ServiceConn ;
    private IMsgNotify m_IMsgNotify = null;
    private LinearLayout m_llExperienceList;
    /**
     * Resume key; a value of 0 or below means no resume is loaded or created yet, which sends
     * saving to the create command and blocks adding experiences. Load_Resume or the create reply
     * sets it.
     */
    private int m_iResumeID = -1;
    private CResumeItem m_clsResumeItem = null;
    /**
     * One edit listener and one delete listener serve all rows; each finds its experience through
     * the tag of the clicked button.
     */
    private CBtnEditExperienceClickListener m_clsBtnEditExpeListener;
    private CBtnDelExperienceClickListener  m_clsBtnDelExpeListener;
    /**
     * Confirmation callback for deleting a row; the experience id arrives as the int parameter
     * passed to CBase.MessageBox.
     */
    private IConfirmPopWindow m_IConfirmPopWindowDelExpe = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.activity_resume);

        CBase.Init(this,getResources());
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        m_Context = this;
        m_llExperienceList = (LinearLayout)findViewById(R.id.llResumeExperienceList);
        //启动消息服务
        StartMsgService();
        // Created before Load_Experience below, because every row it builds attaches these
        // listeners to its buttons.
        m_clsBtnEditExpeListener = new CBtnEditExperienceClickListener();
        m_clsBtnDelExpeListener  = new CBtnDelExperienceClickListener();

        // A locally stored resume is shown at once; otherwise this user's resume list is
        // requested, and the screen fills in later from the GET_LIST and GET replies in
        // Handle_Msg.
        m_clsResumeItem = CDBHelper.Resume_queryOnePerson(CNETHelper.m_iID);
        if(m_clsResumeItem==null){
            CNETHelper.Resume_GetListCmd(CNETHelper.m_iID);
        }else{
            Load_Resume(m_clsResumeItem);
            // m_iResumeID is valid here only because Load_Resume has just copied it from the item.
            Load_Experience(m_iResumeID);
        }
        m_IConfirmPopWindowDelExpe = new IConfirmPopWindow() {
            @Override
            public void OnOK(int iParam) {
                // Deletes the row locally and on the server, then rebuilds the list so the removed
                // row disappears.
                CDBHelper.ResumeExperience_del(iParam);
                CNETHelper.ResumeExperience_DelCmd(iParam);
                Load_Experience(m_iResumeID);
            }
            public void OnCancel(int iParam) {
            }
        };
        CBase.SetMessageBoxView((RelativeLayout)findViewById(R.id.rlResume));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate runs only once, so Init is repeated each time the activity becomes visible
        // again, for example after returning from the experience editor.
        CBase.Init(this, getResources());
    }

    /**
     * The request code and the result code are both CActivityResumeExperience.OK; the editor sets
     * OK whenever it closes through return, back or home, so the list is rebuilt after each visit.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        super.onActivityResult(requestCode,resultCode,data);

        if (resultCode==CActivityResumeExperience.OK){
            Load_Experience(m_iResumeID);
        }

    }

    @Override
    protected void onDestroy() {
        // The listener only exists after the service connected, so removal is skipped otherwise.
        if (m_clsMsgService != null) m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);
        super.onDestroy();
    }
    public void onBackPressed(){

       onBtnReturn(null);
    }
    public void onBtnHome(View v){
        // Sets the shared flag, then leaves the same way as the back button.
        CBase.m_bReturnToMain=true;
        onBtnReturn(null);
    }
    /**
     * Binding is asynchronous: m_clsMsgService and m_IMsgNotify stay null until
     * onServiceConnected, and replies reach Handle_Msg only after the listener is registered
     * there.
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
        finish();
    }
    /**
     * Sends the basic fields but does not write the local database; ResumeBaseSave does that when
     * the success reply arrives.
     */
    public void onBtnResumeSave(View v){
        EditText         etResumeName          = (EditText)findViewById(R.id.etResumeName);
        RadioButton      rdoResumeMale         = (RadioButton) findViewById(R.id.rdoResumeMale);
        RadioButton      rdoResumeFemale       = (RadioButton) findViewById(R.id.rdoResumeFemale);
        EditText         etResumeBornDateYear  = (EditText)findViewById(R.id.etResumeBornDateYear);
        EditText         etResumeBornDateMon   = (EditText)findViewById(R.id.etResumeBornDateMon);
        EditText         etResumeBornDateDay   = (EditText)findViewById(R.id.etResumeBornDateDay);
        EditText         etResumeTelephone     = (EditText)findViewById(R.id.etResumeTelephone);
        EditText         etResumeEvaluation    = (EditText)findViewById(R.id.etResumeEvaluation);

        String sName=etResumeName.getText().toString().trim();
        int iGender=0;
        // Gender 0 is male and 1 is female, matching Load_Resume; with neither button checked the
        // value stays 0.
        if(rdoResumeFemale.isChecked()) iGender=1;

        // Packs the birth date as year<<9 | month<<5 | day, so day takes bits 0-4 and month bits
        // 5-8. For example 1990-06-15 gives 1990*512 + 6*32 + 15 = 1019087. An empty or
        // non-numeric field is refused with a message.
        int iBorn;
        try {
            iBorn=Integer.valueOf(etResumeBornDateYear.getText().toString())<<9|
                    Integer.valueOf(etResumeBornDateMon.getText().toString())<<5|
                    Integer.valueOf(etResumeBornDateDay.getText().toString());
        } catch (NumberFormatException e) {
            CBase.ShowMsg("请输入有效的出生日期");
            return;
        }
        String sTelephone=etResumeTelephone.getText().toString().trim();
        String sEvaluation=etResumeEvaluation.getText().toString().trim();
        // With no key yet, the create command is sent without an id; its reply carries the new id
        // in iItem.
        if(m_iResumeID<=0) {
            CNETHelper.Resume_Cmd("",
                    CNETHelper.m_iID,
                    sName,
                    "",
                    iGender,
                    0,
                    iBorn,
                    "",
                    sTelephone,
                    "",
                    sEvaluation);
            CBase.ShowMsg("保存基础信息(新建)");
        }else{//update
            CNETHelper.Resume_UpdateCmd(m_iResumeID,
                    "",
                    CNETHelper.m_iID,
                    sName,
                    "",
                    iGender,
                    0,
                    iBorn,
                    "",
                    sTelephone,
                    "",
                    sEvaluation);
            CBase.ShowMsg("保存基础信息(修改)");

        }

    }
    /**
     * Writes the screen values to the local database under m_iResumeID. Handle_Msg calls it after
     * a create or update succeeds, so it reads the fields again at that moment instead of reusing
     * the values that were sent.
     */
    public void ResumeBaseSave(){
        EditText         etResumeName          = (EditText)findViewById(R.id.etResumeName);
        RadioButton      rdoResumeMale         = (RadioButton) findViewById(R.id.rdoResumeMale);
        RadioButton      rdoResumeFemale       = (RadioButton) findViewById(R.id.rdoResumeFemale);
        EditText         etResumeBornDateYear  = (EditText)findViewById(R.id.etResumeBornDateYear);
        EditText         etResumeBornDateMon   = (EditText)findViewById(R.id.etResumeBornDateMon);
        EditText         etResumeBornDateDay   = (EditText)findViewById(R.id.etResumeBornDateDay);
        EditText         etResumeTelephone     = (EditText)findViewById(R.id.etResumeTelephone);
        EditText         etResumeEvaluation    = (EditText)findViewById(R.id.etResumeEvaluation);

        String sName=etResumeName.getText().toString().trim();
        int iGender=0;
        if(rdoResumeFemale.isChecked()) iGender=1;

        int iBorn=Integer.valueOf(etResumeBornDateYear.getText().toString())<<9|
                Integer.valueOf(etResumeBornDateMon.getText().toString())<<5|
                Integer.valueOf(etResumeBornDateDay.getText().toString());
        String sTelephone=etResumeTelephone.getText().toString().trim();
        String sEvaluation=etResumeEvaluation.getText().toString().trim();

        CDBHelper.Resume_insert(m_iResumeID,
                    "",
                    CNETHelper.m_iID,
                    sName,
                    "",
                    iGender,
                    0,
                    iBorn,
                    "",
                    sTelephone,
                    "",
                    sEvaluation,0);


    }
    public void onBtnVideoNew(View v){
        CBase.ShowMsg("当前版本不支持视频介绍，请升级！");
    }
    public void onBtnExperienceNew(View v){
        // Experience rows belong to a resume, so a resume key must exist first; ExperienceID -1
        // tells the editor to create a new row.
        if(m_iResumeID<=0){
            CBase.ShowMsg("请先填基础信息，保存成功之后，再新建经验！");
            return;
        }
        Intent intent2 = new Intent();
        intent2.putExtra("ResumeID",m_iResumeID);
        intent2.putExtra("ExperienceID",-1);
        intent2.setClass(m_Context,CActivityResumeExperience.class);
        startActivityForResult(intent2,CActivityResumeExperience.OK);
    }

    /**
     * Called for each message the service passes to the registered listener; iItem and objItem
     * hold an id or a payload depending on iCmdID.
     */
    public void Handle_Msg(final CMsgItem objRevMsg) {

        final int iCmdID = objRevMsg.iCmdID;
        final int iParam = objRevMsg.iItem;
        final Object objItem = objRevMsg.objItem;
        int i;
        switch(iCmdID){
            case CMsgItem.COMM_CMDID_RESUME:{//简历新建成功
                // Storing the new key first makes later saves use the update command and lets
                // ResumeBaseSave insert under it.
                m_iResumeID=iParam;
                ResumeBaseSave();
                CBase.ShowMsg("保存成功！(新建)");
                break;
            }
            case CMsgItem.COMM_CMDID_RESUME_GET_LIST:{//简历列表
                CIDList clsResumeList = (CIDList) objItem;
                // Only the first resume id is fetched; an empty list leaves the form blank.
                if(clsResumeList.iTotal>0) {
                    CNETHelper.Resume_GetCmd(clsResumeList.iIDList[0], -1);
                }
                break;
            }
            // Load_Resume also sets m_iResumeID from the item, which the experience list needs.
            case CMsgItem.COMM_CMDID_RESUME_GET:{//简历内容
                m_clsResumeItem = (CResumeItem)objItem;
                Load_Resume(m_clsResumeItem);
                Load_Experience(m_iResumeID);
                break;
            }
            case CMsgItem.COMM_CMDID_RESUME_UPDATE:{//简历修改成功
                ResumeBaseSave();
                CBase.ShowMsg("保存成功！(修改)");
                break;
            }

            case CMsgItem.COMM_CMDID_RESUME_EXPERIENCE_GET_LIST:{//经验列表
                CIDList clsExperienceList = (CIDList) objItem;
                // Requests each experience separately; each GET reply below rebuilds the whole
                // list.
                for(i=0;i<clsExperienceList.iTotal;i++){
                    CNETHelper.ResumeExperience_GetCmd(clsExperienceList.iIDList[i],-1);
                }
                break;
            }
            case CMsgItem.COMM_CMDID_RESUME_EXPERIENCE_GET:{//经验内容
                // The reply's item is not used directly; the list is rebuilt from the local
                // database, clearing and re-adding every row found there.
                Load_Experience(m_iResumeID);
                break;
            }
            default:
                break;
        }
    }
    /**
     * Fills the form from the item and adopts its resume id as m_iResumeID.
     */
    private void Load_Resume(CResumeItem Item){
        EditText         etResumeName          = (EditText)findViewById(R.id.etResumeName);
        RadioButton      rdoResumeMale         = (RadioButton) findViewById(R.id.rdoResumeMale);
        RadioButton      rdoResumeFemale       = (RadioButton) findViewById(R.id.rdoResumeFemale);
        EditText         etResumeBornDateYear  = (EditText)findViewById(R.id.etResumeBornDateYear);
        EditText         etResumeBornDateMon   = (EditText)findViewById(R.id.etResumeBornDateMon);
        EditText         etResumeBornDateDay   = (EditText)findViewById(R.id.etResumeBornDateDay);
        EditText         etResumeTelephone     = (EditText)findViewById(R.id.etResumeTelephone);
        EditText         etResumeEvaluation    = (EditText)findViewById(R.id.etResumeEvaluation);

        etResumeName.setText(Item.sRealName);
        if(Item.iGender==0) {
            rdoResumeMale.setChecked(true);
            rdoResumeFemale.setChecked(false);
        }else{
            rdoResumeMale.setChecked(false);
            rdoResumeFemale.setChecked(true);
        }
        int iBorn=Item.iBornDate;
        // Reverses the packing in onBtnResumeSave: the year is bits 9 and up, the month is four
        // bits from bit 5, and the day is the low five bits. For 1019087, 1019087>>9 is 1990, and
        // the remaining 207 gives month 6 and day 15.
        int iYear=iBorn >>9;
        int iMon=(iBorn>>5) & 0x0f;
        int iDay=iBorn & 0x1f;
        etResumeBornDateYear.setText(String.valueOf(iYear));
        etResumeBornDateMon.setText(String.valueOf(iMon));
        etResumeBornDateDay.setText(String.valueOf(iDay));
        etResumeTelephone.setText(Item.sTelephone);
        etResumeEvaluation.setText(Item.sEvaluation);

        m_iResumeID=Item.iResumeID;
    }
    /**
     * Shows one experience from the local database, or requests it from the server when it is
     * absent, in which case no row is added here.
     */
    private void Load_ExperienceItem(int iExperienceID,int iRowIndex){
          CResumeExperienceItem clsResumeExperienceItem = CDBHelper.ResumeExperience_queryOne(iExperienceID);
          if(clsResumeExperienceItem!=null){
              Load_ExperienceItem(clsResumeExperienceItem,iRowIndex);
          }else{
              CNETHelper.ResumeExperience_GetCmd(iExperienceID,-1);
          }
    }
    private void Load_ExperienceItem(CResumeExperienceItem Item,int iRowIndex){
        View view = LayoutInflater.from(m_Context).inflate(R.layout.item_resume_experience, null); //自定义的布局
        RelativeLayout rlItem =(RelativeLayout) view.findViewById(R.id.rlItemResumeExperience);
        TextView tvItemResumeExperienceDate    = (TextView)view.findViewById(R.id.tvItemResumeExperienceDate);
        TextView tvItemResumeExperienceCompany = (TextView) view.findViewById(R.id.tvItemResumeExperienceCompany);
        TextView tvItemResumeExperienceJob     = (TextView)view.findViewById(R.id.tvItemResumeExperienceJob);
        TextView tvItemResumeExperienceDesp    = (TextView)view.findViewById(R.id.tvItemResumeExperienceDesp);
        Button btnEdit = (Button)view.findViewById(R.id.btnItemResumeExperienceEdit);
        Button btnDel  = (Button)view.findViewById(R.id.btnItemResumeExperienceDel);

        // Alternate rows get the same grey at two alpha levels, chosen by the parity of the row
        // index.
        if((iRowIndex%2)==0){
            rlItem.setBackgroundColor(0x447b7b7b);
        }else{
            rlItem.setBackgroundColor(0x887b7b7b);
        }

        // Only year and month are decoded, since experience dates are packed with zero day bits;
        // 1031776 gives 2015 and 3.
        int iYYMMBegDate = Item.iBegDate;
        int iYYBegDate=iYYMMBegDate >>9;
        int iMMBegDate=(iYYMMBegDate>>5) & 0x0f;
        int iYYMMEndDate = Item.iEndDate;
        int iYYEndDate=iYYMMEndDate >>9;
        int iMMEndDate=(iYYMMEndDate>>5) & 0x0f;
        tvItemResumeExperienceDate.setText(String.valueOf(iYYBegDate)+"年"
                                                +String.valueOf(iMMBegDate)+"月" +
                                                " 至 "+
                                                String.valueOf(iYYEndDate)+"年"
                                                +String.valueOf(iMMEndDate)+"月");
        tvItemResumeExperienceCompany.setText(Item.sCompany);
        tvItemResumeExperienceJob.setText(Item.sJob);
        tvItemResumeExperienceDesp.setText(Item.sDesp);
        // The experience id is stored as the button tag so the shared listeners can tell rows
        // apart.
        btnEdit.setTag(Item.iExperienceID);
        btnDel.setTag(Item.iExperienceID);
        btnEdit.setOnClickListener(m_clsBtnEditExpeListener);
        btnDel.setOnClickListener(m_clsBtnDelExpeListener);


        // Rows are only appended, so callers must clear the container before rebuilding it.
        m_llExperienceList.addView(view);
    }
    /**
     * Does nothing until a resume key exists. If the local database returns null, it requests the
     * id list from the server and leaves the container empty until the replies arrive; otherwise
     * it adds one row per item in array order.
     */
    private void Load_Experience(int iResumeID){
        if(iResumeID<=0) return;
        CResumeExperienceItem[] clsResumeExperienceItems = CDBHelper.ResumeExperience_query(iResumeID);
        // Clears the old rows first so that reloading after an edit, delete or new item does not
        // add duplicate rows, nor keep the last row after it is deleted.
        m_llExperienceList.removeAllViews();
        if (clsResumeExperienceItems==null){
            CNETHelper.ResumeExperience_GetListCmd(iResumeID);
            return;
        }
        for(int i=0;i<clsResumeExperienceItems.length;i++){
            Load_ExperienceItem(clsResumeExperienceItems[i],i);
        }
    }

    public class  CBtnEditExperienceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads back the boxed id that Load_ExperienceItem set as the tag.
            int iExperienceID = Integer.valueOf(v.getTag().toString());
            Intent intent2 = new Intent();
            intent2.putExtra("ResumeID",m_iResumeID);
            intent2.putExtra("ExperienceID",iExperienceID);
            intent2.setClass(m_Context,CActivityResumeExperience.class);
            startActivityForResult(intent2,CActivityResumeExperience.OK);
        }
    }
    public class CBtnDelExperienceClickListener implements  View.OnClickListener {
        @Override
        public void onClick(View v) {
            int iExperienceID = Integer.valueOf(v.getTag().toString());
            // The item is read from the local database only to put its company name in the prompt;
            // deletion waits for OnOK.
            CResumeExperienceItem clsResumeExperienceItem = CDBHelper.ResumeExperience_queryOne(iExperienceID);

            CBase.MessageBox("提示", "确认要删除(" + clsResumeExperienceItem.sCompany + ")经验吗?",
                    iExperienceID, m_IConfirmPopWindowDelExpe);

        }
    }

}
