/*
 * Runs the screen where a merchant creates or edits one product. onCreate reads the CompanyID and
 * ProductID extras, builds the type and hour spinners, fills the form from the local database when
 * editing, and binds to CMsgService. A cover chosen from the gallery or camera is compressed,
 * shown and queued for upload; m_hSendFile reports the upload and stores the resulting file ID in
 * m_clsProductItem. onBtnSave checks the form, copies it into that same item and sends a create or
 * update command. Server replies reach Handle_Msg, which stores the returned product ID and writes
 * the item into the local database.
 */
package com.cj.showshow.Product;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityID;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.CSendFile;
import com.cj.showshow.DataTimePickerUtil;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CProductItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CActivityProduct extends AppCompatActivity
{
    /**
     * Set only once the binding in StartMsgService connects, so it stays null until then.
     */
    private CMsgService m_clsMsgService; //消息服务
    private ServiceConnection m_ServiceConn;
    /**
     * The listener registered with the service; onDestroy needs it to unregister.
     */
    private IMsgNotify m_IMsgNotify = null;
    /**
     * Created in InterfaceInit and passed to CSendFile, which posts CSendFileItem progress to it.
     */
    private Handler m_hSendFile = null;
    /**
     * Created in InterfaceInit and passed to CRecvFile, which posts CRecvFileItem progress to it.
     */
    private Handler m_hRecvFile = null;

    private int m_iScrnWidth; //屏幕分辨率-宽
    private int m_iScrnHeight; //屏幕分辨率-高

    /**
     * Comes from the CompanyID extra, or -1 if the extra is absent.
     */
    private int m_iCompanyID; //当前操作的商家记录ID
    /**
     * Comes from the ProductID extra, or -1 if absent. A value above 0 means an existing product;
     * Handle_Msg overwrites it with the ID the server returns.
     */
    private int m_iProductID; //当前操作的商品记录ID

    private ImageView m_ivProductCover; //封面

    /**
     * Date part only ("yyyy-MM-dd"). It seeds the date picker; the hour is kept in
     * m_spiBeginSaleTime.
     */
    private String m_sBeginSaleTime = ""; //开卖日期

    /**
     * The working copy of the product that every handler reads and writes: the form on save, the
     * cover ID after upload, and the server ID after a create reply.
     */
    private CProductItem m_clsProductItem;
    private TextView m_tvBeginSaleTime;

    private Spinner m_spiProductType; //下拉类别
    private List<String> m_lstProductType; //类别列表
    private ArrayAdapter m_adpProductType; //类别适配器

    private Spinner m_spiBeginSaleTime; //下拉类别(小时)
    private List<String> m_lstHour; //小时列表
    private ArrayAdapter m_adpHour; //小时适配器

    /**
     * Request codes that onActivityResult uses to tell gallery picks from camera captures.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
    private static final int PHOTO_REQUEST_CAREMA = 1;// 照相
    private ProgressDialog m_pd; //上传进度

    /**
     * The file the camera writes the full-size photo into; it is set only by camera() when storage
     * is mounted.
     */
    private File tempFile;
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //全屏
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_product);

        // Called again in onStart, presumably so CBase holds this activity while it is on top. Its
        // screen sizes are copied just below.
        CBase.Init(this, getResources(), false);

        //得到当前屏幕分辨率
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        //如果是非全屏方式，则显示
        if(CBase.m_iScrnHeight>ValidScrnHeight())
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            Window window = getWindow();
            window.setStatusBarColor(0xFF079946);
        }

        // The permission requests are not waited on; onCreate carries on at once.
        GetRight();

        m_tvBeginSaleTime = (TextView) this.findViewById(R.id.tvProductBeginSaleTime);

        // Must run before the edit branch below, because that branch may hand m_hRecvFile to
        // CRecvFile.AddRecvFileItem.
        InterfaceInit();

        Intent intent=getIntent();
        m_iCompanyID = intent.getIntExtra("CompanyID", -1);
        m_iProductID = intent.getIntExtra("ProductID", -1);

        TextView tvProductLab = (TextView)findViewById(R.id.tvProductLab);

        m_ivProductCover =(ImageView)findViewById(R.id.ivProductCover);

        if(m_iProductID>0)
            tvProductLab.setText("修改商品");
        else
            tvProductLab.setText("新建商品");

        //初始化开卖时间
        InitBeginSaleTime();

        //商品类型
        m_spiProductType = (Spinner) findViewById(R.id.spiProductType);

        // The list order is the stored type code: position 0 is the first entry. The edit branch
        // selects by iProductType and onBtnSave saves the selected position.
        m_lstProductType = new ArrayList<String>();
        m_lstProductType.add("不定");
        m_lstProductType.add("鸡");
        m_lstProductType.add("鸡蛋");
        m_lstProductType.add("鸭");
        m_lstProductType.add("鸭蛋");
        m_lstProductType.add("鱼");

        m_adpProductType = new ArrayAdapter<String>(this, R.layout.spinner_style, m_lstProductType);
        m_adpProductType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_spiProductType.setAdapter(m_adpProductType);

        if(m_iProductID>0)
        {
            //在数据库中找到这条商品信息
            m_clsProductItem = CDBHelper.Product_queryOne(m_iProductID);

            EditText etName = (EditText)findViewById(R.id.etProductName);
            EditText etPrice = (EditText)findViewById(R.id.etProductPrice);
            EditText etOldPrice = (EditText)findViewById(R.id.etProductOldPrice);
            EditText etUnit = (EditText)findViewById(R.id.etProductUnit);
            EditText etTotal = (EditText)findViewById(R.id.etProductTotal);
            EditText etDesp = (EditText)findViewById(R.id.etProductDesp);
            TextView tvBeginSaleTime = (TextView)findViewById(R.id.tvProductBeginSaleTime);
            EditText etBuyLimit = (EditText)findViewById(R.id.etProductBuyLimit);
            EditText etMinBuyTotal = (EditText)findViewById(R.id.etProductMinBuyTotal);
            EditText etCameraID = (EditText)findViewById(R.id.etProductCameraID);
            CheckBox chkOnLine = (CheckBox)findViewById(R.id.chkProductOnLine);
            EditText etPostFee = (EditText)findViewById(R.id.etProductPostFee);
            EditText etPage = (EditText)findViewById(R.id.etProductPage);

            // The stored on-line flag is 0 or non-zero; onBtnSave writes back 0 or 1.
            if(m_clsProductItem.bOnLine==0)
                chkOnLine.setChecked(false);
            else
                chkOnLine.setChecked(true);

            etPostFee.setText(String.valueOf(m_clsProductItem.iPostFee));
            etPage.setText(String.valueOf(m_clsProductItem.sPage));
            etName.setText(m_clsProductItem.sProductName);
            etPrice.setText(String.valueOf(m_clsProductItem.fPrice));
            etOldPrice.setText(String.valueOf(m_clsProductItem.fOldPrice));
            etUnit.setText(m_clsProductItem.sUnit);
            etTotal.setText(String.valueOf(m_clsProductItem.iTotal));
            etDesp.setText(m_clsProductItem.sDesp);

            //开卖时间格式: 日期(10位) + 空格 + 小时
            if(m_clsProductItem.sBeginSaleTime.length()>0)
            {
                String sSaleDateTime = m_clsProductItem.sBeginSaleTime;
                String sSaleDate = sSaleDateTime.substring(0, 10);
                String sSaleTime = sSaleDateTime.substring(11);
                m_sBeginSaleTime = sSaleDate;
                m_tvBeginSaleTime.setText(sSaleDate);

                if(CBase.isNumeric(sSaleTime))
                    m_spiBeginSaleTime.setSelection(Integer.valueOf(sSaleTime));
            }
            etBuyLimit.setText(String.valueOf(m_clsProductItem.iBuyLimit));
            etMinBuyTotal.setText(String.valueOf(m_clsProductItem.iMinBuyTotal));
            etCameraID.setText(String.valueOf(m_clsProductItem.iCameraID));

            m_spiProductType.setSelection(m_clsProductItem.iProductType);

            //判断是否已下载过这个封面
            if(CBase.FileExist(m_clsProductItem.iCoverFileID))
            {
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(m_clsProductItem.iCoverFileID);
                CBase.LoadPicture(m_ivProductCover, clsFileStoreItem.sFilePath);
            }
            else
            {
                //从服务器中得到这个图片
                CRecvFile.AddRecvFileItem(m_clsProductItem.iCoverFileID, m_hRecvFile);
            }
        }
        else
        {
            //新建商品
            m_clsProductItem = new CProductItem();
        }
        // Done after both branches, so a new item carries -1 as its product ID. onBtnSave treats
        // that as "create". Every item gets the company ID passed in.
        m_clsProductItem.iProductID = m_iProductID;
        m_clsProductItem.iCompanyID = m_iCompanyID;

        //启动消息服务
        StartMsgService();

        //进度条
        m_pd = new ProgressDialog(this);
        m_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pd.setTitle("上传");
        m_pd.setMessage("正在上传封面...");
        m_pd.setMax(100);
        m_pd.setIcon(R.drawable.logo);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        CBase.Init(this, getResources(), false);

        //当其它窗口前退的时候，在这里拦截，如果是返回到这个界面，则再跳转到主界面
        RelativeLayout rlProduct = (RelativeLayout)findViewById(R.id.rlProduct);

        // The flag is set by onBtnHome. While it stays set, this screen closes itself whenever it
        // becomes visible again, by the same path as the return button.
        if(CBase.m_bReturnToMain)
        {
            //返回到主界面
            onBtnReturn(null);
        }
    }

    @Override
    protected void onDestroy()
    {
        // The listener exists only if the service connected; unbindService is called in every
        // case.
        if(m_clsMsgService != null)
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);

        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        //避免响应BACK
        onBtnReturn(null);
    }

    //得到分辨率的高
    public int ValidScrnHeight()
    {
        // Returns the height of the default display from Display.getSize. onCreate compares it
        // with CBase's stored height to decide whether to leave full screen.
        WindowManager wm = getWindowManager();

        Display display = wm.getDefaultDisplay();
        Point sizePoint = new Point();
        display.getSize(sizePoint);

        return sizePoint.y;
    }

    //获取权限
    private void GetRight()
    {
        //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Read and write storage are each requested separately, under the same request code.
        if (permission != PackageManager.PERMISSION_GRANTED)
        {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
        }

        permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED)
        {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
        }
    }

    //跳转到主界面
    public void onBtnHome(View view)
    {
        //设置标志，到主界面时再拦截
        CBase.m_bReturnToMain = true;

        onBtnReturn(null);
    }

    private void InterfaceInit()
    {
        // Created on the UI thread in onCreate, so progress messages run where the dialog and
        // views can be touched.
        m_hSendFile = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                CSendFileItem clsSendFileItem = (CSendFileItem)msg.obj;

                if(clsSendFileItem!=null)
                {
                    if (clsSendFileItem.iFileSize!=0)
                    {
                        // The percentage is computed as sent bytes times 100 (in long) over file
                        // size, e.g. 5120 of 20480 bytes gives 25. The zero-size guard avoids
                        // dividing by zero.

                        int iProgress = (int) ((long) clsSendFileItem.iSendPos * 100 / clsSendFileItem.iFileSize);
                        m_pd.setProgress(iProgress);
                    }

                    // Shown on every progress message and hidden on the final one, so the dialog
                    // stays up for the whole upload.
                    m_pd.show();

                    //发送完成之后，保存封面并通知服务器
                    if(clsSendFileItem.iSendPos>=clsSendFileItem.iFileSize)
                    {
                        m_pd.hide();

                        m_clsProductItem.iCoverFileID = clsSendFileItem.iFileID;

                        // Once a create reply has set m_iProductID, later cover uploads take this
                        // branch and push an update right away with the fields last saved.
                        if(m_iProductID>0) //修改商品
                        {
                            CNETHelper.Product_UpdateCmd(m_iProductID, m_clsProductItem.sProductName, m_clsProductItem.iCoverFileID,
                                    m_clsProductItem.fPrice, m_clsProductItem.fOldPrice, m_clsProductItem.sUnit, m_clsProductItem.iProductType,
                                    m_clsProductItem.iCompanyID, m_clsProductItem.iTotal, m_clsProductItem.sDesp,
                                    m_clsProductItem.iCameraID, m_clsProductItem.sBeginSaleTime, m_clsProductItem.iBuyLimit,
                                    m_clsProductItem.iMinBuyTotal, m_clsProductItem.iPostFee, m_clsProductItem.sPage,
                                    m_clsProductItem.bOnLine, CBase.GetCurrentTime());
                        }
                    }
                }
            }
        };

        m_hRecvFile = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                CRecvFileItem clsRecvFileItem = (CRecvFileItem)msg.obj;
                if(clsRecvFileItem!=null)
                {
                    //如果接收完成，就把图片显示在界面上
                    if(clsRecvFileItem.iRecvPos>=clsRecvFileItem.iFileSize)
                    {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsRecvFileItem.iFileID);
                        CBase.LoadPicture(m_ivProductCover, clsFileStoreItem.sFilePath);
                    }
                }
            }
        };
    }

    //初始化开卖日期
    private void InitBeginSaleTime()
    {
        m_spiBeginSaleTime = (Spinner) findViewById(R.id.spiProductBeginSaleTime);

        // There are 24 two-digit hours, so a spinner position equals the hour. onCreate and
        // onBtnSave rely on that.
        m_lstHour = new ArrayList<String>();
        m_lstHour.add("00");
        m_lstHour.add("01");
        m_lstHour.add("02");
        m_lstHour.add("03");
        m_lstHour.add("04");
        m_lstHour.add("05");
        m_lstHour.add("06");
        m_lstHour.add("07");
        m_lstHour.add("08");
        m_lstHour.add("09");
        m_lstHour.add("10");
        m_lstHour.add("11");
        m_lstHour.add("12");
        m_lstHour.add("13");
        m_lstHour.add("14");
        m_lstHour.add("15");
        m_lstHour.add("16");
        m_lstHour.add("17");
        m_lstHour.add("18");
        m_lstHour.add("19");
        m_lstHour.add("20");
        m_lstHour.add("21");
        m_lstHour.add("22");
        m_lstHour.add("23");

        m_adpHour = new ArrayAdapter<String>(this, R.layout.spinner_style, m_lstHour);
        m_adpHour.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_spiBeginSaleTime.setAdapter(m_adpHour);

        //当前时间
        if(m_iProductID>0)
        {
            m_sBeginSaleTime = CBase.GetCurrentDate(); //yyyy-MM-dd
        }
        else
            m_spiBeginSaleTime.setSelection(0);
    }

    //启动消息服务
    private void StartMsgService()
    {
        // The listener is registered only when the service connects. Until then, replies from the
        // server do not reach Handle_Msg.
        m_ServiceConn = new ServiceConnection()
        {
            @Override
            public void onServiceDisconnected(ComponentName name)
            {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();
                //注册消息通知
                m_IMsgNotify = new IMsgNotify()
                {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem)
                    {
                        //判断当前接到的消息
                        Handle_Msg(clsMsgItem);
                    }
                };
                // From here on, every message the service delivers goes to Handle_Msg; onDestroy
                // removes the listener again.
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 1);
            }
        };
        Intent intent = new Intent(this, CMsgService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. A failed bind only shows a
        // toast, and the screen stays open.
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        if (!bRet)
        {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    //判断当前服务器发回来的消息
    public void Handle_Msg(CMsgItem clsMsgItem)
    {
        // Any command ID other than these two is ignored.
        switch(clsMsgItem.iCmdID)
        {
            case CMsgItem.COMM_CMDID_PRODUCT: //新建商品返回
                //保存返回的商品ID
                m_iProductID = m_clsProductItem.iProductID = clsMsgItem.iItem;
                CDBHelper.Product_insert(m_clsProductItem.iProductID, m_clsProductItem.sProductName,
                        m_clsProductItem.iCoverFileID, m_clsProductItem.fPrice, m_clsProductItem.fOldPrice,
                        m_clsProductItem.sUnit, m_clsProductItem.iProductType, m_clsProductItem.iCompanyID,
                        m_clsProductItem.iTotal, m_clsProductItem.sDesp,
                        m_clsProductItem.iCameraID, m_clsProductItem.sBeginSaleTime, m_clsProductItem.iBuyLimit,
                        m_clsProductItem.iMinBuyTotal, m_clsProductItem.iPostFee, m_clsProductItem.sPage,
                        m_clsProductItem.bOnLine, m_clsProductItem.sSubmitTime, 0, System.currentTimeMillis());
                CBase.ShowMsg("OK: 新建商品成功");
                break;

            case CMsgItem.COMM_CMDID_PRODUCT_UPDATE: //修改商品返回
                //保存返回的商品ID
                m_clsProductItem.iProductID = clsMsgItem.iItem;
                CDBHelper.Product_insert(m_clsProductItem.iProductID, m_clsProductItem.sProductName,
                        m_clsProductItem.iCoverFileID, m_clsProductItem.fPrice, m_clsProductItem.fOldPrice,
                        m_clsProductItem.sUnit, m_clsProductItem.iProductType, m_clsProductItem.iCompanyID,
                        m_clsProductItem.iTotal, m_clsProductItem.sDesp,
                        m_clsProductItem.iCameraID, m_clsProductItem.sBeginSaleTime, m_clsProductItem.iBuyLimit,
                        m_clsProductItem.iMinBuyTotal, m_clsProductItem.iPostFee, m_clsProductItem.sPage,
                        m_clsProductItem.bOnLine, m_clsProductItem.sSubmitTime, 0, System.currentTimeMillis());
                CBase.ShowMsg("OK: 修改商品成功");
                break;

        }
    }

    //修改封面
    public void onBtnUpdateCover(View view)
    {
        //调出系统相册
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Uses the same request code as gallery(), so both go through the gallery branch of
        // onActivityResult.
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

    }

    //开始时间
    public void onBtnBeginSaleTime(View view)
    {
        // Seeded with m_sBeginSaleTime; the chosen date is written into m_tvBeginSaleTime, which
        // is what onBtnSave reads.
        DataTimePickerUtil mDateTimePicker = new DataTimePickerUtil(this, m_sBeginSaleTime);
        mDateTimePicker.dateTimePickDialog(m_tvBeginSaleTime);
    }

    //相册
    public void gallery(View view)
    {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    //拍照
    public void camera(View view)
    {
        // With mounted storage, EXTRA_OUTPUT makes the camera write the full image to tempFile and
        // return no data intent. Without storage, no output file is given.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    PHOTO_FILE_NAME);
            // 从文件中创建uri
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CAREMA
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    // 判断手机是否有SD卡。
    private boolean hasSdcard()
    {
        // True only when external storage is in the MEDIA_MOUNTED state.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled pickers and camera captures return no data and end here; a finished camera
        // capture that wrote to EXTRA_OUTPUT also returns no data but goes on.
        if(data == null && (requestCode != PHOTO_REQUEST_CAREMA || resultCode != RESULT_OK))
        {
            super.onActivityResult(requestCode, resultCode, data);

            return;
        }
        // 如果是直接从相册获取
        if (requestCode == PHOTO_REQUEST_GALLERY)
        {
            // A null intent can reach this branch only with RESULT_OK from the camera, so this
            // check applies to gallery results alone.
            if(data!=null)
            {
                Uri selectedImage = data.getData();

                String sSrcSelFileName = CBase.GetGalleryFilePath(this, selectedImage);
                // A picked image with no resolvable file path is dropped without a message.
                if (sSrcSelFileName == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                // The upload copy is named after the current time in milliseconds, so each pick
                // makes a new file in the work path. The compressed copy, not the original, is
                // shown and uploaded.
                String sFileName = CBase.GetWorkPath()+System.currentTimeMillis()+".jpg";
                CBase.compressPicture(sSrcSelFileName, sFileName);

                CBase.LoadPicture(m_ivProductCover, sFileName);

                //将选择的图片上传
                CBase.ShowMsg("提示: 正在上传封面！");
                CSendFile.AddSendFileItem(sFileName, "jpg", m_hSendFile);
            }
        }
        // 如果是调用相机拍照时
        else if (requestCode == PHOTO_REQUEST_CAREMA)
        {
            if (hasSdcard())
            {
                // Rebuilds the same path that camera() gave tempFile, because the capture result
                // carries no data.
                String sSrcSelFileName = Environment.getExternalStorageDirectory()+"/" + PHOTO_FILE_NAME;

                String sFileName = CBase.GetWorkPath()+System.currentTimeMillis()+".jpg";
                CBase.compressPicture(sSrcSelFileName, sFileName);

                CBase.LoadPicture(m_ivProductCover, sFileName);

                //将拍摄的图片上传
                CBase.ShowMsg("提示: 正在上传封面！");
                CSendFile.AddSendFileItem(sFileName, "jpg", m_hSendFile);

                // Only the original is removed; the compressed copy in the work path is what gets
                // uploaded.
                tempFile.delete();  //删除tempFile  暂存的原图

            } else
            {
                CBase.ShowMsg("未找到存储卡，无法存储照片！");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //返回
    public void onBtnReturn(View view)
    {
        // Every exit from this screen comes through here with RESULT_CANCELED, whether or not a
        // save succeeded. The caller is told which screen it came back from through CBase.
        CBase.m_iReturnSource = CActivityID.ACTIVITY_ID_PRODUCT;

        Intent intent = new Intent();
        this.setResult(RESULT_CANCELED, intent);

        //关闭
        finish();
    }

    //保存
    public void onBtnSave(View view)
    {
        EditText etName = (EditText)findViewById(R.id.etProductName);
        EditText etPrice = (EditText)findViewById(R.id.etProductPrice);
        EditText etOldPrice = (EditText)findViewById(R.id.etProductOldPrice);
        EditText etUnit = (EditText)findViewById(R.id.etProductUnit);
        EditText etTotal = (EditText)findViewById(R.id.etProductTotal);
        EditText etDesp = (EditText)findViewById(R.id.etProductDesp);
        TextView tvBeginSaleTime = (TextView)findViewById(R.id.tvProductBeginSaleTime);
        EditText etBuyLimit = (EditText)findViewById(R.id.etProductBuyLimit);
        EditText etMinBuyTotal = (EditText)findViewById(R.id.etProductMinBuyTotal);
        EditText etCameraID = (EditText)findViewById(R.id.etProductCameraID);
        CheckBox chkOnLine = (CheckBox)findViewById(R.id.chkProductOnLine);
        EditText etPostFee = (EditText)findViewById(R.id.etProductPostFee);
        EditText etPage = (EditText)findViewById(R.id.etProductPage);

        String sName = etName.getText().toString();
        String sPrice = etPrice.getText().toString();
        String sOldPrice = etOldPrice.getText().toString();
        String sUnit = etUnit.getText().toString();
        String sTotal = etTotal.getText().toString();
        String sDesp = etDesp.getText().toString();
        String sBeginSaleTime = tvBeginSaleTime.getText().toString();
        String sBuyLimit = etBuyLimit.getText().toString();
        String sMinBuyTotal = etMinBuyTotal.getText().toString();
        String sPostFee = etPostFee.getText().toString();
        String sPage = etPage.getText().toString();

        // The date text gets a space and the selected hour, for example " 09", which is the format
        // onCreate splits again. An empty date gives an empty start time, with no hour.
        if(sBeginSaleTime.length()>0)
            sBeginSaleTime = sBeginSaleTime + " " + m_spiBeginSaleTime.getSelectedItem().toString();

        Log.e("ShowShow", "sBeginSaleTime="+sBeginSaleTime);

        String sCameraID = etCameraID.getText().toString();
        // An empty or non-numeric camera ID becomes 0 and is not validated.
        int iCameraID = 0;
        if(CBase.isNumeric(sCameraID))
            iCameraID = Integer.valueOf(sCameraID);

        // These fields are checked for emptiness before they are parsed.
        if(sName.length()==0)
        {
            CBase.ShowMsg("提示：产品名称不能为空");
            return;
        }
        if(sPrice.length()==0)
        {
            CBase.ShowMsg("提示：价格不能为空");
            return;
        }
        if(sPostFee.length()==0)
        {
            CBase.ShowMsg("提示：快递不能为空");
            return;
        }
        if(sUnit.length()==0)
        {
            CBase.ShowMsg("提示：单位不能为空");
            return;
        }
        if(sTotal.length()==0)
        {
            CBase.ShowMsg("提示：库存不能为空");
            return;
        }
        if(sOldPrice.length()==0)
        {
            CBase.ShowMsg("提示：原价不能为空");
            return;
        }
        if(sBuyLimit.length()==0)
        {
            CBase.ShowMsg("提示：限购不能为空");
            return;
        }
        if(sMinBuyTotal.length()==0)
        {
            CBase.ShowMsg("提示：最低购买量不能为空");
            return;
        }
        // The cover ID is set only by m_hSendFile after a finished upload, or loaded for an
        // existing product, so a new product needs a finished upload before it can be saved.
        if(m_clsProductItem.iCoverFileID<1)
        {
            CBase.ShowMsg("提示：封面不能为空");
            return;
        }

        // The checkbox becomes 0 or 1, matching the 0 test in onCreate.
        int bOnLine = 0;
        if(chkOnLine.isChecked())
            bOnLine = 1;

        m_clsProductItem.iCompanyID = m_iCompanyID; //保存商家
        m_clsProductItem.sSubmitTime = CBase.GetCurrentTime(); //更新提交时间

        m_clsProductItem.sProductName = sName;
        m_clsProductItem.fPrice = Float.valueOf(sPrice);
        m_clsProductItem.fOldPrice = Float.valueOf(sOldPrice);
        m_clsProductItem.sUnit = sUnit;
        m_clsProductItem.iTotal = Integer.valueOf(sTotal);
        m_clsProductItem.sDesp = sDesp;
        m_clsProductItem.iCameraID = iCameraID;

        // Stores the position itself, which matches the order of m_lstProductType.
        m_clsProductItem.iProductType = m_spiProductType.getSelectedItemPosition();

        m_clsProductItem.sBeginSaleTime = sBeginSaleTime;
        m_clsProductItem.iBuyLimit = Integer.valueOf(sBuyLimit);
        m_clsProductItem.iMinBuyTotal = Integer.valueOf(sMinBuyTotal);
        m_clsProductItem.iPostFee = Integer.valueOf(sPostFee);
        m_clsProductItem.sPage = sPage;
        m_clsProductItem.bOnLine = bOnLine;

        //新商品
        if(m_clsProductItem.iProductID<=0)
        {
            CBase.ShowMsg("提示：正在保存(新建)....");
            //发消息到服务器保存
            CNETHelper.Product_Cmd(sName, m_clsProductItem.iCoverFileID, m_clsProductItem.fPrice,
                    m_clsProductItem.fOldPrice, sUnit, m_clsProductItem.iProductType, m_iCompanyID,
                    m_clsProductItem.iTotal, sDesp, iCameraID, m_clsProductItem.sBeginSaleTime,
                    m_clsProductItem.iBuyLimit, m_clsProductItem.iMinBuyTotal,
                    m_clsProductItem.iPostFee, m_clsProductItem.sPage, m_clsProductItem.bOnLine,
                    CBase.GetCurrentTime());
        }
        else
        {
            CBase.ShowMsg("提示：正在保存(修改)....");
            //发消息到服务器修改
            CNETHelper.Product_UpdateCmd(m_clsProductItem.iProductID, sName, m_clsProductItem.iCoverFileID,
                    m_clsProductItem.fPrice, m_clsProductItem.fOldPrice, sUnit, m_clsProductItem.iProductType,
                    m_iCompanyID, m_clsProductItem.iTotal, sDesp, iCameraID, m_clsProductItem.sBeginSaleTime,
                    m_clsProductItem.iBuyLimit, m_clsProductItem.iMinBuyTotal, m_clsProductItem.iPostFee,
                    m_clsProductItem.sPage, m_clsProductItem.bOnLine, CBase.GetCurrentTime());
        }
    }

    //详情
    public void onBtnDetail(View view)
    {
        //判断是否已有商品ID
        if(m_iProductID<=0)
        {
            CBase.ShowMsg("提示：必须要先保存商品之后，才能编辑商品详情");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("ProductID", m_iProductID);

        intent.setClass(this, CActivityProductDetail.class);
        startActivity(intent);
    }
}
