/*
 * Lets the user create or edit one company record, with text fields, coordinates and a picture.
 * onCreate reads the "CompanyID" extra, fills the form from the local database when editing, and
 * binds CMsgService so that command results reach Handle_Msg. A picked picture is compressed,
 * queued on CSendFile and tracked through m_hSendFile and the progress dialog, and its file ID
 * goes out with the next save. Save commands go through CNETHelper, and the local copy is written
 * only when the matching result message arrives. InterfaceInit must run before Load_Company,
 * because Load_Company may hand m_hRecvFile to CRecvFile.
 */
package com.cj.showshow.Job;

import android.app.ProgressDialog;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityID;
import com.cj.showshow.CActivityPicSel;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.CSendFile;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;

public class CActivityCompany extends AppCompatActivity {
    /**
     * One dialog is reused for both the "checking file" step in UpdatePicFile and the upload
     * progress in m_hSendFile.
     */
    private ProgressDialog m_pd;
    private ImageView m_ivPicFile;

    private int m_iScrnWidth;
    private int m_iScrnHeight;

    private Context m_Context = null;
    /**
     * Stays null until onServiceConnected runs, so onDestroy checks it before unregistering the
     * listener.
     */
    private CMsgService m_clsMsgService = null;
    private ServiceConnection m_ServiceConn;
    private IMsgNotify m_IMsgNotify = null;

    /**
     * -1 means a new record (onCreate uses the "new" caption unless the ID is above 0); an insert
     * result sets it briefly and then resets it to -1.
     */
    private int m_iCompanyID = -1;
    /**
     * Path of the compressed copy being uploaded; it is shown in the image view once the upload
     * completes.
     */
    private String m_sPicFile = "";
    /**
     * File ID sent with every save; it comes from the loaded record or from a finished upload.
     */
    private int m_iPicFileID = 0;

    /**
     * Both handlers are created in InterfaceInit and passed to the CSendFile and CRecvFile queues,
     * which post progress items to them.
     */
    private Handler m_hSendFile = null;
    private Handler m_hRecvFile = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_company);

        CBase.Init(this, getResources(), false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // If CBase's screen height exceeds the display's usable height, fullscreen is dropped and
        // the status bar gets the app colour instead.
        if (CBase.m_iScrnHeight > ValidScrnHeight()){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        m_Context = this;

        GetRight();
        // Must come before Load_Company below, otherwise m_hRecvFile would still be null when a
        // download is queued.
        InterfaceInit();

        m_ivPicFile = (ImageView)findViewById(R.id.ivCompanyPicFile);

        m_pd = new ProgressDialog(this);
        m_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pd.setTitle("上传，请稍候");
        m_pd.setMessage("正在上传");
        m_pd.setMax(100);
        m_pd.setIcon(R.drawable.logo);

        Intent intent = getIntent();
        m_iCompanyID = intent.getIntExtra("CompanyID", -1);

        // Binding is asynchronous, so results sent before onServiceConnected runs are not
        // delivered to Handle_Msg.
        StartMsgService();

        if (m_iCompanyID > 0){
            TextView tvCaption = (TextView)findViewById(R.id.tvCompanyLab);
            tvCaption.setText("编辑店铺信息");
            // The queried item is used without a null check, so the ID passed in must exist in the
            // local company table.
            CCompanyItem clsCompanyItem = CDBHelper.Company_queryOne(m_iCompanyID);
            m_iPicFileID = clsCompanyItem.iFileID;
            Load_Company(clsCompanyItem);
        }else{
            TextView tvCaption = (TextView)findViewById(R.id.tvCompanyLab);
            tvCaption.setText("新建店铺信息");
        }
    }
    /**
     * While CBase.m_bReturnToMain is set, this screen finishes as soon as it starts, so a Home
     * press keeps closing screens.
     */
    @Override
    protected void onStart(){
        super.onStart();
        CBase.Init(this, getResources(),false);
        if (CBase.m_bReturnToMain == true){
            onBtnReturn(null);
        }
    }
    /**
     * The listener is removed only if the service connected, but unbinding always runs because
     * binding was always attempted in onCreate.
     */
    @Override
    protected void onDestroy(){
        if (m_clsMsgService != null){
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);

        super.onDestroy();
    }

    /**
     * Back goes through onBtnReturn so it sets the same result code and return source as the
     * on-screen button.
     */
    @Override
    public void onBackPressed(){
        onBtnReturn(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result returns early, so the Home check at the end is skipped in that case.
        if(data == null){
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // 16: picture selection request
        if(requestCode == CActivityID.ACTIVITY_ID_PIC_SEL){
            // Result code 0 from the picker is treated as success, and only the first file of the
            // returned array is used.
            if(resultCode == 0){
                String[] sFileArray = data.getStringArrayExtra("FileNameArray");
                UpdatePicFile(sFileArray[0]);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

        // The Home flag may have been set while the picker was open, so it is checked again here.
        if (CBase.m_bReturnToMain == true){
            onBtnReturn(null);
        }
    }

    /**
     * Display.getSize reports the usable area, which can be smaller than the full screen; only the
     * height is returned.
     */
    public int ValidScrnHeight(){
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        return outPoint.y;
    }

    /**
     * Each storage permission is requested only if it is not yet granted; both requests use
     * request code 25.
     */
    private void GetRight(){
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
        }
    }

    public void onBtnHome(View v){
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    /**
     * Handlers built with the no-argument constructor bind to the calling thread's looper, here
     * the UI thread, so their callbacks may touch views.
     */
    private void InterfaceInit(){
        m_hSendFile = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CSendFileItem clsSendFileItem = (CSendFileItem) msg.obj;
                // A size of 0 skips the progress step, which avoids a division by zero.
                if(clsSendFileItem.iFileSize > 0){
                    // iSendPos*100 is computed in long before dividing; e.g. 512 of 2048 bytes
                    // gives 25.

                    int iProgress = (int) ((long) clsSendFileItem.iSendPos * 100 / clsSendFileItem.iFileSize);
                    m_pd.setProgress(iProgress);
                    m_pd.setTitle("上传");
                    m_pd.setMessage("上传营业执照图...");
                    m_pd.show();
                }
                // Completion is checked on every message. The new file ID is kept and the
                // compressed picture shown, and an existing record is saved at once; a new record
                // waits for the user to press save.
                if(clsSendFileItem.iSendPos >= clsSendFileItem.iFileSize){
                    m_pd.setMessage("OK：上传营业执照图成功");
                    m_iPicFileID = clsSendFileItem.iFileID;
                    CBase.LoadPicture(m_ivPicFile, m_sPicFile);
                    if (m_iCompanyID > 0){
                        onBtnSave(null);
                    }
                }
            }
        };
        m_hRecvFile = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;
                // When the download completes, the stored path is looked up by file ID and loaded
                // into the picture view.
                if(clsRecvFileItem != null){
                    if(clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize){
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsRecvFileItem.iFileID);
                        CBase.LoadPicture(m_ivPicFile, clsFileStoreItem.sFilePath);
                    }
                }
            }
        };
    }

    /**
     * The message listener is created and registered only after the service connects; it sends
     * every message to Handle_Msg.
     */
    private void StartMsgService(){
        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();

                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
            }
        };
        Intent intent = new Intent(this,CMsgService.class);
        boolean bRet = bindService(intent, m_ServiceConn, BIND_AUTO_CREATE);
        // A failed bind leaves m_clsMsgService null, so save results would never arrive; the user
        // only sees a toast.
        if(!bRet){
            Toast toast = Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Sets return source 2 and result code 0 with an empty intent, then closes the screen.
     */
    public void onBtnReturn(View v){
        CBase.m_iReturnSource = 2;
        Intent intent = new Intent();
        setResult(0, intent);

        finish();
    }
    /**
     * Both coordinates must parse as numbers, so an empty or non-numeric field shows a message and
     * sends nothing. Otherwise an insert or an update command is sent, and its result comes back
     * later through Handle_Msg.
     */
    public void onBtnSave(View v){
        EditText etName = (EditText)findViewById(R.id.etCompanyName);
        EditText etAddr = (EditText)findViewById(R.id.etCompanyAddr);
        EditText etRelation = (EditText)findViewById(R.id.etCompanyRelation);
        EditText etPicID = (EditText)findViewById(R.id.etCompanyPicID);
        ImageView ivPicFile = (ImageView)findViewById(R.id.ivCompanyPicFile);
        EditText etDesp = (EditText)findViewById(R.id.etCompanyDesp);
        EditText etLatitude = (EditText)findViewById(R.id.etCompanyLatitude);
        EditText etLongitude = (EditText)findViewById(R.id.etCompanyLongitude);

        String sName = etName.getText().toString().trim();
        String sAddr = etAddr.getText().toString().trim();
        String sRelation = etRelation.getText().toString().trim();
        String sPicID = etPicID.getText().toString().trim();
        String sDesp = etDesp.getText().toString().trim();
        String sLatitude = etLatitude.getText().toString().trim();
        String sLongitude = etLongitude.getText().toString().trim();

        double dbLatitude;
        double dbLongitude;
        try {
            dbLatitude = Double.valueOf(sLatitude);
            dbLongitude = Double.valueOf(sLongitude);
        } catch (NumberFormatException e) {
            CBase.ShowMsg("请输入有效的经纬度");
            return;
        }

        // Any negative ID is sent as an insert; every other value is sent as an update of that ID.
        if (m_iCompanyID < 0){
            CBase.ShowMsg("正在保存公司（新建)");
            CNETHelper.Company_Cmd(CNETHelper.m_iID, sName, sDesp, sAddr, sRelation, sPicID, m_iPicFileID, dbLatitude, dbLongitude);
        }else{
            CBase.ShowMsg("正在保存公司（修改)");
            CNETHelper.Company_UpdateCmd(m_iCompanyID,CNETHelper.m_iID, sName, sDesp, sAddr, sRelation, sPicID, m_iPicFileID, dbLatitude, dbLongitude);
        }
    }
    /**
     * Parses the two coordinate fields and shows the same message as onBtnSave when either one is
     * not a number.
     */
    public void onBtnLocation(View v){

        Intent intent = new Intent();

        EditText etLatitude = (EditText)findViewById(R.id.etCompanyLatitude);
        EditText etLongitude = (EditText)findViewById(R.id.etCompanyLongitude);

        try {
            double dbLatitude = Double.valueOf(etLatitude.getText().toString().trim());
            double dbgLongitude = Double.valueOf(etLongitude.getText().toString().trim());
        } catch (NumberFormatException e) {
            CBase.ShowMsg("请输入有效的经纬度");
        }

    }

    /**
     * Opens the picture picker; the chosen file comes back through onActivityResult with the
     * picker's activity ID.
     */
    public void onCompanyPicFileClick(View v){
        Intent intent = new Intent();
        intent.setClass(this, CActivityPicSel.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_PIC_SEL);
    }


    /**
     * Writes the current form into the local database under m_iCompanyID, so the caller must first
     * set that field to the ID from the result message. The coordinates are parsed again here
     * without a try block, and the current time in milliseconds is stored with the row.
     */
    public void CompanySave(){
        EditText etName = (EditText)findViewById(R.id.etCompanyName);
        EditText etAddr = (EditText)findViewById(R.id.etCompanyAddr);
        EditText etRelation = (EditText)findViewById(R.id.etCompanyRelation);
        EditText etPicID = (EditText)findViewById(R.id.etCompanyPicID);
        ImageView ivPicFile = (ImageView)findViewById(R.id.ivCompanyPicFile);
        EditText etDesp = (EditText)findViewById(R.id.etCompanyDesp);
        EditText etLatitude = (EditText)findViewById(R.id.etCompanyLatitude);
        EditText etLongitude = (EditText)findViewById(R.id.etCompanyLongitude);

        String sName = etName.getText().toString().trim();
        String sAddr = etAddr.getText().toString().trim();
        String sRelation = etRelation.getText().toString().trim();
        String sPicID = etPicID.getText().toString().trim();
        String sDesp = etDesp.getText().toString().trim();
        String sLatitude = etLatitude.getText().toString().trim();
        String sLongitude = etLongitude.getText().toString().trim();

        CDBHelper.Company_insert(m_iCompanyID, CNETHelper.m_iID, sName, sDesp, sAddr, sRelation, sPicID, m_iPicFileID, Double.valueOf(sLatitude), Double.valueOf(sLongitude), 0, System.currentTimeMillis());
    }
    /**
     * Only the five text fields are emptied; the coordinates, the picture and m_iPicFileID keep
     * their values for the next record.
     */
    public void CompanyClear(){
        EditText etName = (EditText)findViewById(R.id.etCompanyName);
        EditText etAddr = (EditText)findViewById(R.id.etCompanyAddr);
        EditText etRelation = (EditText)findViewById(R.id.etCompanyRelation);
        EditText etPicID = (EditText)findViewById(R.id.etCompanyPicID);
        ImageView ivPicFile = (ImageView)findViewById(R.id.ivCompanyPicFile);
        EditText etDesp = (EditText)findViewById(R.id.etCompanyDesp);

        etName.setText("");
        etAddr.setText("");
        etRelation.setText("");
        etPicID.setText("");
        etDesp.setText("");
    }
    /**
     * On an insert result, the new ID from iItem is saved locally with the form, the form is
     * cleared, and the ID is reset to -1 so the next save is a new insert. An update result saves
     * locally and keeps the form. Other command IDs are ignored.
     */
    public void Handle_Msg(CMsgItem clsMsgItem){
        switch(clsMsgItem.iCmdID){
            case CMsgItem.COMM_CMDID_COMPANY: // company insert result
                m_iCompanyID = clsMsgItem.iItem;
                CompanySave();
                CompanyClear();
                m_iCompanyID = -1;
                CBase.ShowMsg("保存成功（新建）");
                break;
            case CMsgItem.COMM_CMDID_COMPANY_UPDATE: // company update result
                m_iCompanyID = clsMsgItem.iItem;
                CompanySave();
                CBase.ShowMsg("保存成功（修改）");
                break;
        }
    }
    /**
     * Fills the form from the stored item. If the picture file is on the device it is shown at
     * once; otherwise a download is queued and m_hRecvFile shows it when done.
     */
    private void Load_Company(CCompanyItem clsCompanyItem){
        EditText etName = (EditText)findViewById(R.id.etCompanyName);
        EditText etAddr = (EditText)findViewById(R.id.etCompanyAddr);
        EditText etRelation = (EditText)findViewById(R.id.etCompanyRelation);
        EditText etPicID = (EditText)findViewById(R.id.etCompanyPicID);
        ImageView ivPicFile = (ImageView)findViewById(R.id.ivCompanyPicFile);
        EditText etDesp = (EditText)findViewById(R.id.etCompanyDesp);
        EditText etLatitude = (EditText)findViewById(R.id.etCompanyLatitude);
        EditText etLongitude = (EditText)findViewById(R.id.etCompanyLongitude);

        etName.setText(clsCompanyItem.sName);
        etAddr.setText(clsCompanyItem.sAddr);
        etRelation.setText(clsCompanyItem.sRelation);
        etPicID.setText(clsCompanyItem.sPicID);
        etDesp.setText(clsCompanyItem.sDesp);
        etLatitude.setText(String.valueOf(clsCompanyItem.dbLatitude));
        etLongitude.setText(String.valueOf(clsCompanyItem.dbLongitude));

        if(CBase.FileExist(clsCompanyItem.iFileID)){
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsCompanyItem.iFileID);
            CBase.LoadPicture(m_ivPicFile, clsFileStoreItem.sFilePath);
        }else {
            CRecvFile.AddRecvFileItem(clsCompanyItem.iFileID, m_hRecvFile);
        }

    }

    /**
     * The compressed copy gets a unique name from the current time in milliseconds under the work
     * path. The dialog is reset to 0 before queuing, and m_hSendFile then reports the upload
     * progress.
     */
    private void UpdatePicFile(String sPicFile){
        m_sPicFile = CBase.GetWorkPath() + System.currentTimeMillis() + ".jpg";
        CBase.compressPicture(sPicFile, m_sPicFile);
        m_pd.setMessage("检查文件是否已经存在...");
        m_pd.show();
        m_pd.setProgress(0);

        CSendFile.AddSendFileItem(m_sPicFile, "jpg", m_hSendFile);
    }
}
