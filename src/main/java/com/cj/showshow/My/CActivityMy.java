/*
 * Runs the signed-in user's personal-center screen, which shows and edits the user's own profile
 * and opens the feature screens from a grid. Profile fields are read from the local database into
 * m_clsUserDetailInfo and the views. Edits from popup inputs or the Save button are sent to the
 * server with CNETHelper.SetUserDetailInfo, and on success they are copied into the local Friends
 * and detail tables. The bound CMsgService forwards notifications to Handle_Msg, which reloads
 * details, resolves the user's own friend row and avatar, and reacts to unregister and
 * company-list replies. An avatar change goes through permission check, gallery pick, crop and PNG
 * save, then is uploaded through CSendFile; m_hSendFile records the new file ID once the upload
 * completes.
 */
package com.cj.showshow.My;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.BinCode.CActivityBinCodeGen;
import com.cj.showshow.CActivityAbout;
import com.cj.showshow.CActivityCaresList;
import com.cj.showshow.CActivityFansList;
import com.cj.showshow.CActivityLiveCameraSel;
import com.cj.showshow.CActivityPointsList;
import com.cj.showshow.CActivitySpaceTraceView;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.CSendFile;
import com.cj.showshow.Chat.CActivityLiveRoom;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.Product.CActivityMyPay;
import com.cj.showshow.Product.CActivityPayTraceMng;
import com.cj.showshow.Product.CActivityProductMng;
import com.cj.showshow.Product.CActivityRecvAddr;
import com.cj.showshow.Product.CActivityRecvPayList;
import com.cj.showshow.Product.CActivityShopBox;
import com.cj.showshow.R;
import com.cj.showshow.ShowShow.CActivityShowShow;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.CUserDetailInfo;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.IInputPopWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screen state on fields shared by the lifecycle callbacks, the popup callbacks, the
 * file handlers and the service listener.
 */
public class CActivityMy extends AppCompatActivity {
    private int m_iScrnWidth;  // 屏幕宽度（像素）
    private int m_iScrnHeight; // 屏幕高度（像素）
    /**
     * Shared input callback for the nickname, sex and signature boxes; the iParas value passed to
     * CBase.InputBox (0, 1 or 2) selects which field OnOK updates.
     */
    private IInputPopWindow m_IInput=null;
    private RelativeLayout m_rlMyNiceName=null;
    /**
     * Grid entries in display order; a clicked position in List_CallbackInit maps to the item
     * added at that index in Load_My.
     */
    private List<MyItem> m_MyList;
    private GridView m_gvMy;
    private MyAdapter m_MyAdapt;

    private ImageView m_ivLogo;
    private TextView m_tvID;
    private TextView m_tvPoints;
    private EditText m_etNiceName;
    private EditText m_etSignName;
    private TextView m_tvName;

    /**
     * Working copy of the user's own profile. LoadFromDB replaces it whenever a database row
     * exists, and edits change it before it is uploaded.
     */
    private CUserDetailInfo m_clsUserDetailInfo;
    /**
     * The user's own row from the Friends table, which may be null until a COMM_CMDID_FRIEND_GET
     * notification arrives. Its iLogoFileID decides which received file is shown as the avatar.
     */
    private CFriendItem m_clsFriendItem;

    private static int OP_MODE_IDLE=0;
    private static int OP_MODE_UPLOADING_LOGO=1;
    /**
     * Set to OP_MODE_UPLOADING_LOGO in UpdateLogo and reset to idle by m_hSendFile once the upload
     * reaches the file size.
     */
    private int m_iCurOpMode=OP_MODE_IDLE;
    /**
     * Path of the most recently cropped avatar PNG, loaded into m_ivLogo only after its upload
     * completes.
     */
    private String m_sLogoFile="";

    /**
     * Target of the progress messages that CRunnable_Clear posts; each message's what field is the
     * running count of finished steps.
     */
    private Handler m_Handler;
    private ProgressDialog m_pd;  // 等待

    /**
     * Set in onServiceConnected; m_IMsgNotify is registered on it there and removed in Release.
     */
    private CMsgService m_clsMsgService=null;
    private IMsgNotify m_IMsgNotify=null;

    /**
     * Passed to CSendFile and CRecvFile respectively; each message carries the transfer item in
     * msg.obj.
     */
    private Handler m_hSendFile=null;
    private Handler m_hRecvFile=null;

    private Context m_Context;
    /**
     * Request codes that chain in onActivityResult: a gallery result starts the crop, and a crop
     * result updates the logo.
     */
    private static final int GALLERY_MODEL_SETTING =0;
    private static final int CROP_MODEL_SETTING =1;

    /**
     * Nulled after unbindService, so a later Release call skips the unbind.
     */
    private ServiceConnection m_ServiceConn;

    /**
     * Confirmation for quitting the app, shown by onBtnExit.
     */
    private IConfirmPopWindow m_IConfirmPopWindowExitApp = null;
    private IConfirmPopWindow m_IConfirmPopWindowUnregister = null;   // 注销回调
    private IInputPopWindow m_IInputGetPwd = null;   // 填入密码

    /**
     * Clear progress counters: the total is the number of regular files plus one for the database
     * step, and the size is the bytes deleted so far.
     */
    private int m_iClearFileTotal=0;
    private int m_iClearFileSize=0;

    /**
     * Set when the monitor entry is tapped with no cached company list. The next company-list
     * reply opens camera selection and clears this flag.
     */
    private boolean m_bWantLiveWatch=false;
    /**
     * True while a permission request is pending on behalf of onBtnUpdateLogo, so
     * onRequestPermissionsResult can open the gallery afterwards.
     */
    private boolean m_bNeedCamera=false; // 是否需要相册

    /**
     * m_bLoadingDB guards CRunnable_LoadDB so its run binds the service at most once.
     */
    private CRunnable_LoadDB m_clsRunnableLoadDB=null;
    private boolean m_bLoadingDB=false;

    /**
     * One grid entry: sIcon is a drawable name passed to CBase.LoadDrawable, and sName is the
     * label text.
     */
    private class MyItem {
        public String sIcon;
        public String sName;
    };
    /**
     * Cached child views of a grid cell, stored in the cell's tag so recycled cells skip
     * findViewById.
     */
    private class ViewHolder {
        public View view;
        public ImageView ivIcon;
        public TextView tvName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView adds content, so these two
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_my);

        // CBase.Init fills the static screen sizes that are read just below.
        CBase.Init(this, getResources(),false);
        // 读屏幕尺寸
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        // When CBase's height is larger than the usable display height from ValidScrnHeight,
        // fullscreen is dropped and the status bar gets a fixed color instead.
        if (CBase.m_iScrnHeight>ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xff079946);
        }

        // Kept for the adapter and the click listener, whose anonymous classes need a Context.
        m_Context=this;
        // Builds the handlers and popup callbacks first, because the service connection and the
        // later button handlers use them.
        InterfaceInit();

        m_ivLogo=(ImageView)findViewById(R.id.ivMyHeadLogo);
        m_tvID=(TextView)findViewById(R.id.tvMyID);
        m_tvPoints=(TextView)findViewById(R.id.tvMyPoints);
        m_etNiceName=(EditText)findViewById(R.id.etMyNiceName);
        m_etSignName=(EditText)findViewById(R.id.etMySignName);
        m_tvName=(TextView)findViewById(R.id.tvMyHeadName);
        m_tvName.setText(CNETHelper.m_sUser);

        m_rlMyNiceName=(RelativeLayout)findViewById(R.id.rlMyNiceNameFrame);

        // Null when the user's own friend row is not cached yet; StartMsgService then requests it
        // from the server.
        m_clsFriendItem= CDBHelper.Friends_queryByID(CNETHelper.m_iID);
        m_tvID.setText(String.valueOf(CNETHelper.m_iID));

        m_gvMy = (GridView) findViewById(R.id.gvMy);
        // With three columns, six entries fill two rows. The eleven entries for user type 1 fill
        // four rows (3+3+3+2).
        m_gvMy.setNumColumns(3);
        m_MyList = new ArrayList<MyItem>();
        m_MyAdapt = new MyAdapter();
        m_gvMy.setAdapter(m_MyAdapt);
        m_gvMy.setVerticalSpacing(CBase.dip2px(10));

        // With no local detail row, a default profile is built: the nickname comes from the friend
        // name (or is empty), the signature is a single space and the sex is female. The views are
        // not filled in this branch.
        m_clsUserDetailInfo= CDBHelper.UserDetailInfos_query(CNETHelper.m_iID);
        if (m_clsUserDetailInfo==null) {
            m_clsUserDetailInfo = new CUserDetailInfo();
            m_clsUserDetailInfo.iID=CNETHelper.m_iID;
            if (m_clsFriendItem==null) m_clsUserDetailInfo.sNice="";
            else m_clsUserDetailInfo.sNice=m_clsFriendItem.sFriendName;
            m_clsUserDetailInfo.sSignName=" ";
            m_clsUserDetailInfo.iSex=CUserDetailInfo.SEX_FEMALE;
        } else {
            LoadFromDB();
        }

        m_IInput = new IInputPopWindow() {
            public void OnOK(int iParas,String sNewValue) {
                // Empty input only shows a message; nothing is changed or saved.
                if (sNewValue.length()==0) {
                    CBase.ShowMsg("提示：输入不能为空!");
                    return;
                }
                switch (iParas) {
                    case 0: // 昵称
                        m_etNiceName.setText(sNewValue);
                        m_clsUserDetailInfo.sNice=sNewValue;
                        break;
                    case 1: // 性别
                        // Only the exact texts 男 or 女 change the sex. Any other text keeps the
                        // previous value, checks its radio button again, and still triggers the
                        // upload below.
                        if (sNewValue.equals("男")) m_clsUserDetailInfo.iSex=CUserDetailInfo.SEX_MALE;
                        if (sNewValue.equals("女")) m_clsUserDetailInfo.iSex=CUserDetailInfo.SEX_FEMALE;
                        ((RadioButton)findViewById(m_clsUserDetailInfo.iSex==CUserDetailInfo.SEX_MALE ? R.id.rdoMySexMale : R.id.rdoMySexFemale)).setChecked(true);
                        break;
                    case 2: // 签名
                        m_etSignName.setText(sNewValue);
                        m_clsUserDetailInfo.sSignName=sNewValue;
                        break;
                }
                // Nickname, sex and signature all save the whole CUserDetailInfo to the server.
                // The local Friends name and detail row are updated only when the server returns a
                // value of 0 or more.
                switch (iParas) {
                    case 0: // 昵称
                    case 1: // 性别
                    case 2: // 签名
                        int iRet=CNETHelper.SetUserDetailInfo(m_clsUserDetailInfo,CNETHelper.m_iID);
                        if (iRet>=0) {
                            CDBHelper.Friends_updateName(CNETHelper.m_iID, m_clsUserDetailInfo.sNice);
                            CDBHelper.UserDetailInfos_insert(CNETHelper.m_iID, m_clsUserDetailInfo.sNice,
                                    m_clsUserDetailInfo.sSignName, m_clsUserDetailInfo.iSex,m_clsUserDetailInfo.iPoints);
                            CBase.ShowMsg("OK:保存成功!");
                        }  else {
                            CBase.ShowMsg("错误:保存失败!");
                        }
                        break;
                    case 3:
                        break;
                }
            }
            public void OnCancel(int iParas) {
            }
        };
        // The listener is attached, the entries are added, and then the service is bound.
        List_CallbackInit();
        Load_My();
        StartMsgService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Init and SetMessageBoxView run on every start, not only in onCreate, so they are redone
        // each time the user returns from another screen.
        CBase.Init(this, getResources(),false);

        RelativeLayout rlThis = (RelativeLayout) findViewById(R.id.rlMy);
        CBase.SetMessageBoxView(rlThis);

        // A child screen can set m_bReturnToMain to make this screen close through onBtnReturn.
        // LoadFromDB below still runs after finish has been requested.
        if (CBase.m_bReturnToMain) {
            onBtnReturn(null);
        }
        // Refreshes the fields on each start so changes stored by other screens or notifications
        // are shown.
        LoadFromDB();
    }

    protected void onDestroy() {
        // Release nulls what it frees, so running it here after onBtnReturn or the exit
        // confirmation does nothing more.
        Release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through onBtnReturn so the return source is recorded before the screen closes.
        onBtnReturn(null);
    }

    // 虚拟屏幕高度
    public int ValidScrnHeight() {
        // Returns the display height in pixels as reported by Display.getSize, which onCreate
        // compares with CBase's screen height.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    // 返回（从相册获取图片）
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data Intent (for example a cancelled pick or crop) goes straight to super and
        // triggers nothing.
        if (data==null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode==GALLERY_MODEL_SETTING) {
            if (data != null) {
                Uri uri = data.getData();
                StartCrop(uri,CROP_MODEL_SETTING);
            }
        }
        else if (requestCode==CROP_MODEL_SETTING) {
            // The crop result carries the bitmap inline, because StartCrop asked for return-data.
            UpdateLogo(requestCode,data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 返回权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for any request code. Once the camera permission is granted and a logo change is
        // pending, the flag is cleared so the gallery opens only once.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            if (m_bNeedCamera) {
                m_bNeedCamera=false;
                Intent intent= new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY_MODEL_SETTING);  // 相册设定
            }
        }
    }

    // 按钮：条码生成
    public void onBtnBinCode(View v) {
        Intent intent=new Intent();
        // The generator receives the user's numeric ID as a string in the Content extra.
        intent.putExtra("Content",String.valueOf(CNETHelper.m_iID));
        intent.setClass(this, CActivityBinCodeGen.class);
        startActivity(intent);
    }

    // 检查并申请所需权限
    private boolean GetRight() {
        // The first pass counts the missing permissions so the request array gets exactly that
        // size. For example, if only CAMERA is missing, iTotal is 1 and sRight holds just CAMERA.
        int iTotal=0;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) iTotal++;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) iTotal++;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) iTotal++;
        if (iTotal>0) {
            int iNo=0;
            String[] sRight=new String[iTotal];
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) sRight[iNo++]=Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) sRight[iNo++]=Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) sRight[iNo++]=Manifest.permission.CAMERA;
            // Returns false right after requesting; the caller defers its action to
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,sRight,25);
            return false;
        } else {
            return true;
        }
    }

    // 初始化接口
    private void InterfaceInit() {
        // 收发文件结束返回处理
        m_hSendFile = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                final CSendFileItem clsSendFileItem=(CSendFileItem)msg.obj;
                if (clsSendFileItem.iSendPos>=clsSendFileItem.iFileSize) {
                    m_iCurOpMode=OP_MODE_IDLE;
                    int iLogoFileID=clsSendFileItem.iFileID;
                    CNETHelper.Friend_SetLogoCmd(CNETHelper.m_iID, iLogoFileID);
                    CDBHelper.Friends_updateLogo(CNETHelper.m_iID, iLogoFileID);
                    CBase.LoadPicture(m_ivLogo,m_sLogoFile);
                    CBase.ShowMsg("OK: 修改头像成功！");
                }
            };
        };
        // Shows a downloaded file as the avatar only when the file is complete and its ID equals
        // the user's logo file ID; all other completed downloads are ignored here.
        m_hRecvFile = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                final CRecvFileItem clsRecvFileItem=(CRecvFileItem)msg.obj;
                if (clsRecvFileItem!=null && clsRecvFileItem.iRecvPos>=clsRecvFileItem.iFileSize) {
                    if (m_clsFriendItem!=null && clsRecvFileItem.iFileID==m_clsFriendItem.iLogoFileID) {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsRecvFileItem.iFileID);
                        if (clsFileStoreItem!=null) CBase.LoadPicture(m_ivLogo,clsFileStoreItem.sFilePath);
                    }
                }
            };
        };

        // Confirming the exit sets CBase.m_bExitAPP, then detaches from the service and closes
        // this screen.
        m_IConfirmPopWindowExitApp = new IConfirmPopWindow(){
            public void OnOK(int iParas) {
                CBase.m_bExitAPP=true;
                Release();
                finish();
            }
            public void OnCancel(int iParas) {
            }
        };
        // Used for login type 1, where unregistering needs only a yes/no confirmation.
        m_IConfirmPopWindowUnregister = new IConfirmPopWindow(){
            public void OnOK(int iParas) {
                CNETHelper.UnRegister(CNETHelper.m_iID);
            }
            public void OnCancel(int iParas) {
            }
        };
        // Used for login type 0. The typed password is compared case-insensitively with
        // CMsgService.m_sPwd. Success is reported later through a COMM_CMDID_UNREGISTER
        // notification in Handle_Msg.
        m_IInputGetPwd = new IInputPopWindow(){
            public void OnOK(int iParas,String sPwd) {
                if (sPwd.length()==0) {
                    CBase.ShowMsg("提示：输入不能为空!");
                    return;
                }
                if (sPwd.equalsIgnoreCase(CMsgService.m_sPwd)) {
                    CBase.ShowMsg("提示：注销申请提交中....");
                    CNETHelper.UnRegister(CNETHelper.m_iID);
                }
                else {
                    CBase.ShowMsg("提示：密码不对！");
                }
            }
            public void OnCancel(int iParas) {
            }
        };
    }

    /**
     * The listener is removed while the service reference is still bound, then the connection is
     * unbound; both fields are nulled so repeated calls are no-ops.
     */
    private void Release() {
        if (m_IMsgNotify!=null) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
            m_IMsgNotify=null;
        }
        if (m_ServiceConn!=null) {
            unbindService(m_ServiceConn);
            m_ServiceConn=null;
        }
    }
	
    // 按钮：返回
    public void onBtnReturn(View v) {
        // The return source is recorded before finish so the screen underneath can tell where
        // control came from.
        CBase.m_iReturnSource=CBase.RETURN_FROM_MY;  // 个人中心
        Release();
        finish();
    }

    // 按钮：点数信息
    public void onBtnPoints(View v) {
        Intent intent=new Intent();
        intent.setClass(this, CActivityPointsList.class);
        startActivity(intent);
    }

    // 按钮：保存
    public void onBtnSave(View v) {
        // Female is assumed, and any state other than a checked female radio counts as male.
        int iSex=CUserDetailInfo.SEX_FEMALE; // 性别
        boolean bChged=false;
        RadioButton rdo=(RadioButton)findViewById(R.id.rdoMySexFemale);
        if (!rdo.isChecked()) iSex=CUserDetailInfo.SEX_MALE;
        if (iSex!=m_clsUserDetailInfo.iSex) bChged=true;
        EditText et=(EditText)findViewById(R.id.etMyNiceName);
        String sNice=et.getText().toString();
        // The nickname and signature comparisons ignore case, so changing only case (for example
        // "tom" to "Tom") counts as no change and nothing is uploaded.
        if (!sNice.equalsIgnoreCase(m_clsUserDetailInfo.sNice)) bChged=true;
        et=(EditText)findViewById(R.id.etMySignName);
        String sSign=et.getText().toString();
        if (!sSign.equalsIgnoreCase(m_clsUserDetailInfo.sSignName)) bChged=true;
        // The fields are copied into m_clsUserDetailInfo before the upload, so after a failed save
        // the object keeps the new values.
        if (bChged) {
            m_clsUserDetailInfo.iSex=iSex;
            m_clsUserDetailInfo.sNice=sNice;
            m_clsUserDetailInfo.sSignName=sSign;
            int iRet=CNETHelper.SetUserDetailInfo(m_clsUserDetailInfo,CNETHelper.m_iID);
            if (iRet>=0) {
                CDBHelper.Friends_updateName(CNETHelper.m_iID,m_clsUserDetailInfo.sNice);
                CDBHelper.UserDetailInfos_insert(CNETHelper.m_iID, m_clsUserDetailInfo.sNice,
                        m_clsUserDetailInfo.sSignName,m_clsUserDetailInfo.iSex,m_clsUserDetailInfo.iPoints);
                CBase.ShowMsg("OK:保存成功!");
            }  else {
                CBase.ShowMsg("错误:保存失败!");
            }
        }
    }

    // 按钮：修改昵称
    public void onBtnWriteNiceName(View v) {
        // iParas 0 routes the result to the nickname case of m_IInput.
        CBase.InputBox("修改昵称", "昵称:", 0,m_clsUserDetailInfo.sNice,m_IInput);
    }

    // 按钮：修改性别
    public void onBtnWriteSex(View v) {
        // The box is prefilled with the current sex as text; iParas 1 routes it to the sex case.
        if (m_clsUserDetailInfo.iSex==CUserDetailInfo.SEX_MALE) {
            CBase.InputBox("修改性别", "性别:", 1, "男", m_IInput);
        } else {
            CBase.InputBox("修改性别", "性别:", 1, "女", m_IInput);
        }
    }

    // 按钮：修改签名
    public void onBtnWriteSignName(View v) {
        // iParas 2 routes the result to the signature case of m_IInput.
        CBase.InputBox("修改签名", "签名:", 2,m_clsUserDetailInfo.sSignName,m_IInput);
    }
	
    // 按钮：帐号设置
    public void onBtnAccount(View v) {
        Intent intent=new Intent();
        intent.setClass(this, CActivityAccount.class);
        startActivity(intent);
    }

    // 按钮：关于
    public void onBtnAbout(View v) {
        Intent intent=new Intent();
        intent.setClass(this, CActivityAbout.class);
        startActivity(intent);
    }

    // 按钮：注销
    public void onBtnUnregister(View v) {
        // Login type 0 asks for the password and type 1 asks for confirmation; any other type does
        // nothing.
        if (CMsgService.m_iLoginType==0) {
            CBase.InputBox("注销确认", "密码:", 0, "", m_IInputGetPwd);
        }   else if (CMsgService.m_iLoginType==1) {
            CBase.MessageBox("提示","你真的要注销吗?",0,m_IConfirmPopWindowUnregister);
        }
    }

    // 按钮：空间轨迹-自己
    public void onBtnSpaceTrace(View v) {
        Intent intent=new Intent();
        // The name is read fresh from the Friends table, and an empty string is sent when no row
        // exists.
        CFriendItem clsFriendItem=CDBHelper.Friends_queryByID(CNETHelper.m_iID);
        intent.putExtra("friend_type",1);
        intent.putExtra("friend_id",CNETHelper.m_iID);
        intent.putExtra("friend_name",clsFriendItem==null ? "" : clsFriendItem.sFriendName);
        intent.setClass(this, CActivitySpaceTraceView.class);
        startActivity(intent);
    }

    // 头像更改
    public void onBtnUpdateLogo(View v) {
        // With all three permissions present the gallery opens at once; otherwise GetRight has
        // already requested them, and the flag lets the permission callback resume.
        if (GetRight()) {
            Intent intent= new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, GALLERY_MODEL_SETTING);  // 相册设定
        } else {
            m_bNeedCamera=true;
        }
    }

    /// 开始裁剪
    private void StartCrop(Uri uri,int iRequestCode) {
        // Asks a crop activity for a square 1:1 crop scaled to 144x144, with the bitmap returned
        // inline in the data extra that UpdateLogo reads.
        Intent intent= new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri,"image/*");
        intent.putExtra("crop","true");
        intent.putExtra("aspectX",1);
        intent.putExtra("aspectY",1);
        intent.putExtra("outputX",144);
        intent.putExtra("outputY",144);
        intent.putExtra("outputFormat", "JPEG");  // 图片格式
        intent.putExtra("noFaceDetection",true);  // 取消面部识别
        intent.putExtra("return-data",true);
        startActivityForResult(intent, iRequestCode);
    }

    /// 更新Logo
    private void UpdateLogo(int iRequestCode,Intent data) {
        if (data != null) {
            // The inline crop bitmap is passed through CBase.getTransparentBitmap before it is
            // saved.
            Bitmap bitmap = CBase.getTransparentBitmap((Bitmap) data.getParcelableExtra("data"), 50);

            String sSavePath=CBase.GetWorkPath();
            long lCurrTime=System.currentTimeMillis();
            // The file name is the current time in milliseconds plus .png, inside CBase's work
            // directory.
            String sLogoFile=sSavePath+lCurrTime+".png";
            if (bitmap != null) {
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(sLogoFile);
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {

                }
            }
            // Mode and path are stored before queueing, because m_hSendFile reads m_sLogoFile when
            // the upload completes.
            m_iCurOpMode=OP_MODE_UPLOADING_LOGO;
            m_sLogoFile=sLogoFile;
            CBase.ShowMsg("提示: 正在修改头像！");
            // The upload runs in CSendFile, which reports progress and completion to m_hSendFile.
            CSendFile.AddSendFileItem(sLogoFile,"png",m_hSendFile);
        }
    }

    // 启动消息服务
    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
            }
            // On connect, the listener is registered first. Then the own friend row is requested
            // if missing, or the cached logo is shown or downloaded. Finally detail info is
            // requested, and its notification triggers LoadFromDB.
            public void onServiceConnected(ComponentName name, IBinder service) {
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    public void OnMsg(final CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
                if (m_clsFriendItem == null) {
                    CNETHelper.Friend_GetCmd(CNETHelper.m_iID,CNETHelper.m_iID);
                } else {
                    if (CBase.FileExist(m_clsFriendItem.iLogoFileID)) {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(m_clsFriendItem.iLogoFileID);
                        CBase.LoadPicture(m_ivLogo, clsFileStoreItem.sFilePath);
                    } else {
                        CRecvFile.AddRecvFileItem(m_clsFriendItem.iLogoFileID, m_hRecvFile);
                    }
                }
                CNETHelper.GetUserDetailInfo1Cmd(CNETHelper.m_iID);
            }
        };
        Intent intent = new Intent(this, CMsgService.class);
        // BIND_AUTO_CREATE starts CMsgService if it is not running; a false result only shows a
        // toast.
        final boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        if (!bRet) {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    private void LoadFromDB() {
        // When no row exists, the views and m_clsUserDetailInfo are left as they are. Otherwise
        // the row replaces the in-memory profile, including any unsaved edits.
        CUserDetailInfo clsUserDetailInfo= CDBHelper.UserDetailInfos_query(CNETHelper.m_iID);
        if (clsUserDetailInfo!=null) {
            m_clsUserDetailInfo=clsUserDetailInfo;
            m_etNiceName.setText(m_clsUserDetailInfo.sNice);
            // Any sex value other than female checks the male radio button.
            if (m_clsUserDetailInfo.iSex == CUserDetailInfo.SEX_FEMALE) {
                RadioButton rdo = (RadioButton) findViewById(R.id.rdoMySexFemale);
                rdo.setChecked(true);
            } else {
                RadioButton rdo = (RadioButton) findViewById(R.id.rdoMySexMale);
                rdo.setChecked(true);
            }
            m_etSignName.setText(m_clsUserDetailInfo.sSignName);
            m_tvPoints.setText(String.valueOf(m_clsUserDetailInfo.iPoints));
        }
    }

    // 消息处理
    private void Handle_Msg(final CMsgItem clsMsgItem) {
        switch (clsMsgItem.iCmdID) {
            // A detail-info notification means the database row was refreshed, so the fields are
            // reloaded from it.
            case CMsgItem.COMM_CMDID_GET_USER_DETAIL_INFO: {
                //  详细信息 - 通知
                LoadFromDB();
                break;
            }
            case CMsgItem.COMM_CMDID_FRIEND_GET: { // 朋友通知
                final CFriendItem clsFriendItem = (CFriendItem) clsMsgItem.objItem;
                // Only the user's own record is handled. The database copy is preferred, and the
                // object from the notification is used when no row exists.
                if (clsFriendItem!=null && clsFriendItem.iFriendID==CNETHelper.m_iID) {
                    m_clsFriendItem = CDBHelper.Friends_queryByID(CNETHelper.m_iID);
                    if (m_clsFriendItem == null) m_clsFriendItem=clsFriendItem;
                    if (CBase.FileExist(m_clsFriendItem.iLogoFileID)) {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(m_clsFriendItem.iLogoFileID);
                        CBase.LoadPicture(m_ivLogo, clsFileStoreItem.sFilePath);
                    } else {
                        CRecvFile.AddRecvFileItem(m_clsFriendItem.iLogoFileID, m_hRecvFile);
                    }
                }
                break;
            }
            case CMsgItem.COMM_CMDID_UNREGISTER: // 注销
                CBase.ShowMsg("提示：注销成功");
                // After a successful unregister, the user is shown the exit confirmation rather
                // than being closed immediately.
                onBtnExit(null);
                break;

            // 直播间
            case CMsgItem.COMM_CMDID_COMPANY_GET_LIST: { // 店铺列表通知
                // Only acts when the monitor entry asked for the list. The first company ID is
                // used, and the flag is cleared even if the list is empty.
                if (m_bWantLiveWatch) {
                    CIDList clsIDList = (CIDList)clsMsgItem.objItem;
                    if (clsIDList.iTotal>0) {
                        Intent intent = new Intent();
                        intent.putExtra("CompanyID", clsIDList.iIDList[0]);
                        intent.setClass(m_Context, CActivityLiveCameraSel.class);
                        startActivity(intent);
                    }
                    m_bWantLiveWatch=false;
                }
                break;
            }
        }
    }


    // 按钮：秀场
    public void onBtnShowShow(View v) {
        Intent intent=new Intent();
        intent.setClass(this, CActivityShowShow.class);
        startActivity(intent);
    }

    // 按钮：粉丝
    public void onBtnFansList(View v) {
        Intent intent=new Intent();
        intent.setClass(this, CActivityFansList.class);
        startActivity(intent);
    }

    // 按钮：关注
    public void onBtnCareList(View v) {
        Intent intent=new Intent();
        intent.setClass(this, CActivityCaresList.class);
        startActivity(intent);
    }

    // 按钮：退出
    public void onBtnExit(View v) {
        CBase.MessageBox("提示","你真的要退出APP吗?",0,m_IConfirmPopWindowExitApp);
    }


    private void List_CallbackInit() {
        // Positions follow the order used in Load_My. Users whose type is not 1 have only
        // positions 0 through 5.
        m_gvMy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: // 购物车
                    {
                        Intent intent=new Intent();
                        intent.setClass(m_Context, CActivityShopBox.class);
                        startActivity(intent);
                        break;
                    }
                    case 1: // 定单
                    {
                        Intent intent=new Intent();
                        intent.setClass(m_Context, CActivityMyPay.class);
                        startActivity(intent);
                        break;
                    }
                    case 2: // 收件地址
                    {
                        Intent intent=new Intent();
                        intent.putExtra("bSelect",false);
                        intent.setClass(m_Context, CActivityRecvAddr.class);
                        startActivity(intent);
                        break;
                    }
                    case 3: // 动态
                        onBtnSpaceTrace(null);
                        break;
                    case 4: //  关注
                        onBtnCareList(null);
                        break;
                    case 5: // 粉丝
                        onBtnFansList(null);
                        break;
                    case 6: { // 产品管理
                        Intent intent=new Intent();
                        intent.setClass(m_Context, CActivityProductMng.class);
                        startActivity(intent);
                        break;
                    }
                    case 7: { // 来单
                        Intent intent=new Intent();
                        intent.setClass(m_Context, CActivityRecvPayList.class);
                        startActivity(intent);
                        break;
                    }
                    case 8: { // 直播间
                        Intent intent=new Intent();
                        intent.putExtra("LiveRoomID",CNETHelper.m_iID);
                        intent.setClass(m_Context, CActivityLiveRoom.class);
                        startActivity(intent);
                        break;
                    }
                    case 9: { // 监控室
                        // With cached companies the first one is opened directly. Otherwise the
                        // list is requested and Handle_Msg opens it when the reply arrives.
                        CCompanyItem[] clsCompanyItemArray = CDBHelper.Company_query(CNETHelper.m_iID);
                        if(clsCompanyItemArray == null) {
                            CNETHelper.Company_GetListCmd(CNETHelper.m_iID);
                            m_bWantLiveWatch = true;
                        }else{
                            Intent intent = new Intent();
                            intent.putExtra("CompanyID", clsCompanyItemArray[0].iCompanyID);
                            intent.setClass(m_Context, CActivityLiveCameraSel.class);
                            startActivity(intent);
                        }
                        break;
                    }
                    case 10: { // 追踪
                        Intent intent=new Intent();
                        intent.setClass(m_Context, CActivityPayTraceMng.class);
                        startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Six entries are common to all users. User type 1 adds five more, which occupy positions 6
     * through 10 of the click mapping.
     */
    private void Load_My() {
        MyItem cItem;

        cItem = new MyItem();
        cItem.sIcon = "shopboxgray";
        cItem.sName = "购物车";
        m_MyList.add(cItem);

        cItem = new MyItem();
        cItem.sIcon = "my05";
        cItem.sName = "定单";
        m_MyList.add(cItem);

        cItem = new MyItem();
        cItem.sIcon = "recvaddr";
        cItem.sName = "收件地址";
        m_MyList.add(cItem);

        cItem = new MyItem();
        cItem.sIcon = "my11";
        cItem.sName = "动态";
        m_MyList.add(cItem);

        cItem = new MyItem();
        cItem.sIcon = "my07";
        cItem.sName = "关注";
        m_MyList.add(cItem);

        cItem = new MyItem();
        cItem.sIcon = "my08";
        cItem.sName = "粉丝";
        m_MyList.add(cItem);

        if (CNETHelper.m_iUserType==1) {
            cItem = new MyItem();
            cItem.sIcon = "shophouse";
            cItem.sName = "店铺";
            m_MyList.add(cItem);

            cItem = new MyItem();
            cItem.sIcon = "my06";
            cItem.sName = "来单";
            m_MyList.add(cItem);

            cItem = new MyItem();
            cItem.sIcon = "my09";
            cItem.sName = "直播间";
            m_MyList.add(cItem);

            cItem = new MyItem();
            cItem.sIcon = "my10";
            cItem.sName = "监控室";
            m_MyList.add(cItem);

            cItem = new MyItem();
            cItem.sIcon = "my10";
            cItem.sName = "追踪";
            m_MyList.add(cItem);
        }
        // Tells the grid the list changed so it lays out the added entries.
        m_MyAdapt.notifyDataSetChanged();
    }

    /**
     * Backs the grid with m_MyList using a single view type; the item ID is the position.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_MyList.size();
        }
        /**
         * Removes an entry and refreshes the grid; the positions of any later entries shift down
         * by one.
         */
        public void remove(int position) {
            m_MyList.remove(position);
            notifyDataSetChanged();
        }
        @Override
        public MyItem getItem(int position) {
            return m_MyList.get(position);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                // A cell is inflated only when no recycled view is offered, and its ViewHolder is
                // kept in the tag for reuse.
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_my, null);
                vh = new ViewHolder();
                vh.view = view;
                vh.ivIcon = (ImageView) view.findViewById(R.id.ivItemMyIcon);
                vh.tvName = (TextView) view.findViewById(R.id.tvItemMyName);
                convertView = view;
                convertView.setTag(vh);
            } else vh = (ViewHolder) convertView.getTag();
            SetItem(vh, position);
            return convertView;
        }
    }

    /**
     * Fills a cell from the entry at iPosition, loading the icon by its drawable name.
     */
    private void SetItem(ViewHolder vh,int iPosition) {
        final View view=vh.view;
        final ImageView ivIcon=vh.ivIcon;
        final TextView tvName=vh.tvName;
        MyItem cItem=m_MyList.get(iPosition);
        CBase.LoadDrawable(ivIcon,cItem.sIcon);
        tvName.setText(cItem.sName);
    }

    // 只启动一次消息服务的线程类
    public class CRunnable_LoadDB implements Runnable {
        public void run() {
            // The flag is set after StartMsgService, so repeated runs of this runnable do not bind
            // again.
            if (!m_bLoadingDB) {
                StartMsgService();
                m_bLoadingDB=true;
            }
        }
    }

    // 清理数据的线程类
    public class CRunnable_Clear implements Runnable {
        /**
         * The first pass counts regular files in the file-store and work directories;
         * subdirectories are neither counted nor deleted.
         */
        public void run() {
            int iTotal=0;
            String sStorePath=CBase.GetFileStorePath();
            File[] files=new File(sStorePath).listFiles();
            for (int iFirst=0;iFirst<files.length;iFirst++) {
                File f=files[iFirst];
                if (f.isFile()) {
                    iTotal++;
                }
            }
            String sWorkPath=CBase.GetWorkPath();
            int iFileSize=0;
            File file=new File(sWorkPath);
            File[] workFiles=file.listFiles();
            for (int iSecond=0;iSecond<workFiles.length;iSecond++) {
                File f=workFiles[iSecond];
                if (f.isFile()) {
                    iTotal++;
                }
            }
            Message message=new Message();
            // One extra step is added for the database clear at the end. For example, 3 store
            // files and 2 work files give a total of 6.
            m_iClearFileTotal=iTotal+1;
            m_iClearFileSize=0;

            int iIndex=0;
            sWorkPath=CBase.GetFileStorePath();
            file=new File(sWorkPath);
            iFileSize=0;
            workFiles=file.listFiles();
            // Each deletion adds the file's length (cast to int) to the running byte count, posts
            // the running step index as what, and pauses 20 ms.
            for (int iSecond=0;iSecond<workFiles.length;iSecond++) {
                File f=workFiles[iSecond];
                if (f.isFile()) {
                    iFileSize=iFileSize+(int)f.length();
                    f.delete();
                    iIndex++;
                    m_iClearFileSize=iFileSize;
                    message=new Message();
                    message.what=iIndex;
                    m_Handler.sendMessage(message);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            sWorkPath=CBase.GetWorkPath();
            file=new File(sWorkPath);
            workFiles=file.listFiles();
            // The byte count and step index continue from the file-store pass; in the 3+2 example
            // this pass posts steps 4 and 5.
            for (int iSecond=0;iSecond<workFiles.length;iSecond++) {
                File f=workFiles[iSecond];
                if (f.isFile()) {
                    iFileSize=iFileSize+(int)f.length();
                    f.delete();
                    iIndex++;
                    m_iClearFileSize=iFileSize;
                    message=new Message();
                    message.what=iIndex;
                    m_Handler.sendMessage(message);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The database is cleared only after every file is deleted, and the final message's
            // what then equals m_iClearFileTotal (6 in the example).
            CDBHelper.ClearData();

            iIndex++;
            message=new Message();
            message.what=iIndex;
            m_Handler.sendMessage(message);
        }
    };
}
