/*
 * Shows one product's detail entries (text, picture, video and audio) in a list and lets the user
 * add and delete them. Entries are first read from the local database, then the server's ID list
 * replaces them with placeholders that SetItem fills from the database or requests one by one.
 * Server replies come through the bound CMsgService into Handle_Msg. m_iCurOpMode, set by the add
 * buttons, tells how upload completions in m_hSendFile and server confirmations in
 * ProductDetail_Save are read. Picked media are queued in m_FileList and uploaded one at a time,
 * each upload started only after the previous entry is confirmed.
 */
package com.cj.showshow.Product;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.MediaPlayer;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityAudioSel;
import com.cj.showshow.CActivityID;
import com.cj.showshow.CActivityPicSel;
import com.cj.showshow.CActivityVideoSel;
import com.cj.showshow.CActivityVideoView;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.CSendFile;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CLoadingImageView;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CProductDetailItem;
import com.cj.showshowcommon.CProductItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CActivityProductDetail extends AppCompatActivity {
    private int m_iScrnWidth;
    private int m_iScrnHeight;
    private Context m_Context;
    /**
     * Null until onServiceConnected runs, so every use before binding completes must check it.
     */
    private CMsgService m_clsMsgService;
    private ServiceConnection m_ServiceConn;
    private IMsgNotify m_IMsgNotify = null;
    /**
     * Receives CSendFileItem progress for the upload at the head of m_FileList; created with the
     * no-argument Handler constructor, so it runs on the thread that called InterfaceInit.
     */
    private Handler m_hSendFile = null;
    private Handler m_hRecvFile = null;
    /**
     * Comes from the "ProductID" intent extra, or -1 when the extra is absent.
     */
    private int m_iProductID;
    private CProductItem m_clsProductItem;
    /**
     * Set by the add buttons and reset to 0 only when the last pending entry of that kind is
     * saved; ProductDetail_Save ignores confirmations while it is 0.
     */
    private int m_iCurOpMode = 0; // 0-无状态， 1-文本，2-图片，3-视频，4-音频
    /**
     * Backing list of the adapter; row positions are stored as view tags and used as indexes into
     * it by the click listeners.
     */
    private List<ProductDetailItem> m_ProductDetailList;
    private ListView m_lvProductDetail;
    private ProductDetailAdapter m_ProductDetailAdapt;
    private EditText m_etText;
    /**
     * ID of the last uploaded video as a string, used as the content of a queued video entry.
     */
    private String m_sContent = "";
    /**
     * File ID of the last finished upload; in video mode it holds the cover's ID while the paired
     * video uploads.
     */
    private int m_iFileID;
    /**
     * File IDs and content of entries sent at once with existing server IDs, in send order. Their
     * confirmations are matched here instead of against the upload queue.
     */
    private List<Integer> m_DirectFileIDList = new ArrayList<Integer>();
    private List<String> m_DirectContentList = new ArrayList<String>();
    /**
     * Upload queue whose head is the file now uploading; iType is 0 picture, 1 video cover, 2
     * video, 3 audio, and a cover is always followed by its video.
     */
    private List<FileItem> m_FileList;
    /**
     * One progress dialog shared by every upload, shown on each progress message and hidden when a
     * file completes.
     */
    private ProgressDialog m_pd;

    private CDelClickListener m_clsDelClickListener = null;
    private IConfirmPopWindow m_IConfirmPopWindowDel = null;

    private MediaPlayer m_MediaPlayer = null;
    private String m_sPlayingMusicFile = "";

    private int m_iCurSel = 0;

    private CPlayClickListener m_clsPlayClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_product_detail);

        CBase.Init(this,getResources(),false);

        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // When the height stored in CBase exceeds the height the display reports now, fullscreen
        // is dropped and the status bar is coloured instead.
        if( CBase.m_iScrnHeight>ValidScrnHeight() ) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        m_Context = this;

        GetRight();
        InterfaceInit();

        m_lvProductDetail = (ListView)findViewById(R.id.lvProductDetail);
        m_ProductDetailList = new ArrayList<ProductDetailItem>();
        m_ProductDetailAdapt = new ProductDetailAdapter();
        m_lvProductDetail.setAdapter(m_ProductDetailAdapt);
        m_etText = (EditText)findViewById(R.id.etProductDetail);

        m_iProductID = getIntent().getIntExtra("ProductID",-1);
        CProductItem clsProductItem = CDBHelper.Product_queryOne(m_iProductID);

        TextView tvTitle = (TextView)findViewById(R.id.tvProductDetailTitle);
        tvTitle.setText(clsProductItem.sProductName);

        // Binding is asynchronous; server messages reach Handle_Msg only after onServiceConnected
        // registers the listener.
        StartMsgService();
        m_clsDelClickListener = new CDelClickListener();
        m_FileList = new ArrayList<>();
        m_pd = new ProgressDialog(this);
        m_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pd.setTitle("上传，请稍候");
        m_pd.setMessage("正在上传");
        m_pd.setMax(100);
        m_pd.setIcon(R.drawable.logo);
        // Local rows appear at once; when the server's ID list arrives, ProductDetail_Refresh
        // replaces them with placeholders filled in lazily by SetItem.
        ProductDetail_Load();
        CNETHelper.ProductDetail_GetListCmd(m_iProductID);
        m_clsPlayClickListener = new CPlayClickListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CBase.Init(this,getResources(),false);
        RelativeLayout rlThis = (RelativeLayout)findViewById(R.id.rlProductDetail);
        CBase.SetMessageBoxView(rlThis);
        // The flag lives in CBase and is set by onBtnHome, so once it is set this activity
        // finishes as soon as it becomes visible again.
        if( CBase.m_bReturnToMain ) {
            onBtnReturn(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No data means nothing was picked; only result code 0 with data is handled below.
        if( data==null ) {
            super.onActivityResult(requestCode,resultCode,data);
            return;
        }
        if( requestCode==CActivityID.ACTIVITY_ID_PIC_SEL && resultCode==0 ) {
            String[] sFileNameArray = data.getStringArrayExtra("FileNameArray");
            // Each picked picture is queued as type 0.
            for(int i=0;i<sFileNameArray.length;i++) {
                FileItem cItem = new FileItem();
                cItem.iType = 0;
                cItem.sFileName = sFileNameArray[i];
                m_FileList.add(cItem);
            }
            // Uploading starts only when the queue holds exactly the names just added, i.e. it was
            // empty before; with 3 picks into an empty queue the size is 3 == 3 and the first file
            // is sent, later ones are started by ProductDetail_Save.
            if( m_FileList.size()>0 && m_FileList.size()==sFileNameArray.length ) {
                CSendFile.AddSendFileItem(m_FileList.get(0).sFileName,"jpg",m_hSendFile);
            }
        } else if( requestCode==CActivityID.ACTIVITY_ID_VIDEO_SEL && resultCode==0 ) {
            int[] iCoverFileIDArray = data.getIntArrayExtra("CoverFileIDArray");
            int[] iVideoFileIDArray = data.getIntArrayExtra("VideoFileIDArray");
            String[] sCoverFileNameArray = data.getStringArrayExtra("CoverFileArray");
            String[] sVideoFileNameArray = data.getStringArrayExtra("VideoFileArray");
            for(int i=0;i<sCoverFileNameArray.length;i++) {
                // A cover ID above 0 means the video already has server files, so its entry is
                // sent at once as type 4 with the video ID as content, and both values are
                // recorded so its confirmation is matched to them.
                if( iCoverFileIDArray[i]>0 ) {
                    //---保存已有的视频
                    m_DirectFileIDList.add(iCoverFileIDArray[i]);
                    m_DirectContentList.add(String.valueOf(iVideoFileIDArray[i]));
                    CNETHelper.ProductDetail_Cmd(m_iProductID,4,String.valueOf(iVideoFileIDArray[i]),iCoverFileIDArray[i]);
                } else {
                    // New videos are queued as a cover/video pair, cover first, which is the order
                    // m_hSendFile expects.
                    FileItem cItem = new FileItem();
                    cItem.iType = 1;
                    cItem.sFileName = sCoverFileNameArray[i];
                    m_FileList.add(cItem);
                    cItem = new FileItem();
                    cItem.iType = 2;
                    cItem.sFileName = sVideoFileNameArray[i];
                    m_FileList.add(cItem);
                }
            }
            // Starts with the cover when the queue is non-empty and holds at most two items per
            // pick; with 2 picks of which 1 is new, the queue has 2 ≤ 4 items and the new cover
            // uploads.
            if( m_FileList.size()>0 && m_FileList.size()<=sCoverFileNameArray.length*2 ) {
                CSendFile.AddSendFileItem(m_FileList.get(0).sFileName,"jpg",m_hSendFile);
            }
        } else if( requestCode==CActivityID.ACTIVITY_ID_AUDIO_SEL && resultCode==0 ) {
            int[] iAudioFileIDArray = data.getIntArrayExtra("AudioFileIDArray");
            String[] sAudioFileNameArray = data.getStringArrayExtra("AudioFileArray");
            for(int i=0;i<sAudioFileNameArray.length;i++) {
                // An audio ID above 0 is sent at once as type 3, with the same ID as content and
                // file ID.
                if( iAudioFileIDArray[i]>0 ) {
                    //---保存已有的音频
                    m_DirectFileIDList.add(iAudioFileIDArray[i]);
                    m_DirectContentList.add(String.valueOf(iAudioFileIDArray[i]));
                    CNETHelper.ProductDetail_Cmd(m_iProductID,3,String.valueOf(iAudioFileIDArray[i]),iAudioFileIDArray[i]);
                } else {
                    FileItem cItem = new FileItem();
                    cItem.iType = 3;
                    cItem.sFileName = sAudioFileNameArray[i];
                    m_FileList.add(cItem);
                }
            }
            // Starts the first queued audio when the queue is not larger than the number of picks.
            if( m_FileList.size()>0 && m_FileList.size()<=sAudioFileNameArray.length ) {
                CSendFile.AddSendFileItem(m_FileList.get(0).sFileName,"mp3",m_hSendFile);
            }
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        // The listener added in onServiceConnected is removed before unbinding; the service may
        // not have connected yet.
        if( m_clsMsgService!=null ) m_clsMsgService.RemoveOnMsg(m_IMsgNotify);

        // Unbinding ends the connection made in StartMsgService; the player is then stopped so its
        // resources are released.
        unbindService(m_ServiceConn);
        Music_Stop();
        super.onDestroy();
    }
    // 返回按钮
    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * Returns the display height in pixels as reported by Display.getSize.
     */
    public int ValidScrnHeight() {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Requests read and write storage permission separately, each only when not yet granted, both
     * with the same request code.
     */
    private void GetRight() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},25);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},25);
        }
    }

    /**
     * Setting the shared flag makes each activity that checks it in onStart finish on return, not
     * only this one.
     */
    public void onBtnHome(View view) {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    private void InterfaceInit() {

        // Each message carries the CSendFileItem of the file at the head of m_FileList, with bytes
        // sent and total size.
        m_hSendFile = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CSendFileItem clsSendFileItem = (CSendFileItem)msg.obj;
                int iProgress;
                // Skipped for a zero size to avoid division by zero.
                if( clsSendFileItem.iFileSize!=0 ) {
                    // The cast to long keeps the product from overflowing: 30,000,000 bytes times
                    // 100 is 3,000,000,000, above the int maximum.
                    iProgress = (int) ((long) clsSendFileItem.iSendPos * 100 / clsSendFileItem.iFileSize);
                    m_pd.setProgress(iProgress);
                }
                m_pd.show();
                // A position at or past the size marks completion; what follows depends on the
                // current mode.
                if( clsSendFileItem.iSendPos>=clsSendFileItem.iFileSize ) {
                    m_pd.hide();
                    // A finished picture becomes a type 2 entry; its confirmation in
                    // ProductDetail_Save removes it from the queue and starts the next one.
                    if( m_iCurOpMode==2 ) {
                        CNETHelper.ProductDetail_Cmd(m_iProductID, 2, "", clsSendFileItem.iFileID);
                        m_iFileID = clsSendFileItem.iFileID;
                    } else if( m_iCurOpMode==3 ) {
                        // A finished cover is remembered in m_iFileID and dropped, and its paired
                        // video, now at the head, is uploaded.
                        if (m_FileList.get(0).iType == 1) {
                            m_iFileID = clsSendFileItem.iFileID;
                            m_FileList.remove(0);
                            CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "mp4", m_hSendFile);
                        } else if (m_FileList.get(0).iType == 2) {
                            // A finished video sends a type 4 entry with the video ID as content
                            // and the cover ID as file; the video item stays queued until the
                            // confirmation.
                            m_sContent = String.valueOf(clsSendFileItem.iFileID);
                            CNETHelper.ProductDetail_Cmd(m_iProductID, 4, m_sContent, m_iFileID);
                        }
                    } else if( m_iCurOpMode==4 ) {
                        // A finished audio file becomes a type 3 entry with the audio ID as its
                        // file.
                        CNETHelper.ProductDetail_Cmd(m_iProductID, 3, "", clsSendFileItem.iFileID);
                        m_iFileID = clsSendFileItem.iFileID;
                    }
                }
            }
        };
        // When a requested download finishes, every row's counter is bumped and the list redrawn,
        // so SetItem checks the local files again.
        m_hRecvFile = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem = (CRecvFileItem)msg.obj;
                if( clsRecvFileItem!=null && clsRecvFileItem.iRecvPos>=clsRecvFileItem.iFileSize ) {
                    for(int i=0;i<m_ProductDetailList.size();i++) {
                        m_ProductDetailList.get(i).iChangingID++;
                    }
                    m_ProductDetailAdapt.notifyDataSetChanged();
                }
            }
        };
        // iParas is the row position passed to MessageBox by CDelClickListener; the entry is
        // deleted locally and on the server, then the row is removed.
        m_IConfirmPopWindowDel = new IConfirmPopWindow() {
            @Override
            public void OnOK(int iParas) {
                int iPosition = iParas;
                ProductDetailItem cItem = m_ProductDetailList.get(iPosition);
                //---删除
                CDBHelper.ProductDetail_del(cItem.iProductDetailID);
                CNETHelper.ProductDetail_DelCmd(cItem.iProductDetailID);
                m_ProductDetailList.remove(iPosition);
                m_ProductDetailAdapt.notifyDataSetChanged();
            }

            @Override
            public void OnCancel(int iParas) {

            }
        };
    }

    private void StartMsgService() {
        // Nothing is done on disconnect, so m_clsMsgService keeps its last value.
        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                ;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is CMsgService.MsgBinder, which hands back the service itself; the
                // listener is registered on it here and removed in onDestroy.
                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                m_clsMsgService.AddOnMsg(m_IMsgNotify,1);
            }
        };
        Intent intent = new Intent(this,CMsgService.class);
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        // If binding fails, only a toast is shown and no server messages will arrive.
        if( bRet==false ) {
            Toast.makeText(this,"bindService fail...",Toast.LENGTH_SHORT).show();
        }
    }

    public void Handle_Msg(CMsgItem clsMsgItem) {
        switch( clsMsgItem.iCmdID ) {
            // iItem is the ID the server gave to the entry just sent.
            case CMsgItem.COMM_CMDID_PRODUCT_DETAIL:                       // 保存产品详情
                ProductDetail_Save(clsMsgItem.iItem);
                break;
            case CMsgItem.COMM_CMDID_PRODUCT_DETAIL_GET_LIST:                    // 刷新产品详情列表
            {
                CIDList clsIDList = (CIDList) clsMsgItem.objItem;
                ProductDetail_Refresh(clsIDList);
            }
            break;
            // Redraws so SetItem queries the database again for rows not yet loaded.
            case CMsgItem.COMM_CMDID_PRODUCT_DETAIL_GET:                    // 文件更新了，刷新显示
                for(int i=0;i<m_ProductDetailList.size();i++) {
                    m_ProductDetailList.get(i).iChangingID++;
                }
                m_ProductDetailAdapt.notifyDataSetChanged();
                break;
        }
    }

    public void onBtnReturn(View view) {
        // Tells the next activity which screen it is returning from.
        CBase.m_iReturnSource = CActivityID.ACTIVITY_ID_PRODUCT_DETAIL;
        finish();
    }

    /**
     * An empty text sends nothing; otherwise a type 1 entry is sent, and on confirmation
     * ProductDetail_Save reads the edit box again to store the text.
     */
    public void onBtnText(View view) {
        String sText = m_etText.getText().toString();
        if( sText.length()==0 ) {
            CBase.ShowMsg("提示：请输入文字介绍信息");
            return;
        }
        CNETHelper.ProductDetail_Cmd(m_iProductID,1,sText,-1);

        m_iCurOpMode = 1;

    }

    /**
     * The mode is set before the picker opens so the result and later confirmations are read as
     * pictures.
     */
    public void onBtnPicture(View view) {

        m_iCurOpMode = 2;

        Intent intent = new Intent();
        intent.setClass(this,CActivityPicSel.class);
        startActivityForResult(intent,CActivityID.ACTIVITY_ID_PIC_SEL);
    }

    public void onBtnVideo(View view) {
        m_iCurOpMode = 3;

        Intent intent = new Intent();
        intent.setClass(this,CActivityVideoSel.class);
        startActivityForResult(intent,CActivityID.ACTIVITY_ID_VIDEO_SEL);
    }

    public void onBtnAudio(View view) {
        m_iCurOpMode = 4;

        Intent intent = new Intent();
        intent.setClass(this,CActivityAudioSel.class);
        startActivityForResult(intent,CActivityID.ACTIVITY_ID_AUDIO_SEL);
    }

    /**
     * Handles a server confirmation: stores the entry with the new ID in the database, appends a
     * loaded row, and in media modes advances the queue.
     */
    private void ProductDetail_Save(int iProductDetailID) {
        // Confirmations arriving with no add in progress are ignored.
        if( m_iCurOpMode==0 ) {
            return;
        }
        ProductDetailItem cItem = new ProductDetailItem();
        cItem.iProductDetailID = iProductDetailID;
        cItem.clsProductDetailItem = new CProductDetailItem();
        cItem.clsProductDetailItem.iID = iProductDetailID;
        cItem.clsProductDetailItem.iProductID = m_iProductID;
        cItem.clsProductDetailItem.sContent = "";
        cItem.clsProductDetailItem.iCoverFileID = -1;
        // Text needs no queue; the mode returns to 0 at once.
        if (m_iCurOpMode == 1) {
            String sText = m_etText.getText().toString();

            CDBHelper.ProductDetail_insert(iProductDetailID, m_iProductID, 1, sText, -1, 0, System.currentTimeMillis());
            CBase.ShowMsg("保存文本成功");

            m_iCurOpMode = 0;
            cItem.clsProductDetailItem.iType = 1;
            cItem.clsProductDetailItem.sContent = sText;
        } else if( m_iCurOpMode==2 ) {
            CDBHelper.ProductDetail_insert(iProductDetailID,m_iProductID,2,"",m_iFileID,0,System.currentTimeMillis());
            cItem.clsProductDetailItem.iType = 2;
            cItem.clsProductDetailItem.iCoverFileID = m_iFileID;
            // The confirmed picture is dropped and the next one uploaded, or the batch ends.
            m_FileList.remove(0);
            if( m_FileList.size()>0 ) {
                CSendFile.AddSendFileItem(m_FileList.get(0).sFileName,"jpg",m_hSendFile);
            } else {
                CBase.ShowMsg("保存图片成功");
                m_iCurOpMode = 0;
            }
        } else if( m_iCurOpMode==3 ) {
            // Entries sent at once are matched first, in send order. With picks A (existing) and B
            // (new): A's confirmation pops the direct lists and leaves the queue [video B]
            // untouched; B's later confirmation removes video B, the queue and lists are empty,
            // and the mode returns to 0.
            boolean bDirect = !m_DirectFileIDList.isEmpty();
            int iFileID = bDirect ? m_DirectFileIDList.remove(0) : m_iFileID;
            String sContent = bDirect ? m_DirectContentList.remove(0) : m_sContent;
            CDBHelper.ProductDetail_insert(iProductDetailID,m_iProductID,4,sContent,iFileID,0,System.currentTimeMillis());
            cItem.clsProductDetailItem.iType = 4;
            cItem.clsProductDetailItem.iCoverFileID = iFileID;
            cItem.clsProductDetailItem.sContent = sContent;
            if( !bDirect )
                m_FileList.remove(0);
            if( m_FileList.size()>0 ) {
                // After a direct confirmation no upload is started, because the queue head is
                // still in progress.
                if( !bDirect )
                    CSendFile.AddSendFileItem(m_FileList.get(0).sFileName,"jpg",m_hSendFile);
            } else if( m_DirectFileIDList.isEmpty() ) {
                CBase.ShowMsg("保存视频成功");
                m_iCurOpMode = 0;
            }
        } else if( m_iCurOpMode==4 ) {
            // Same matching as video; the content entry is popped only to keep the two direct
            // lists aligned, as audio entries are stored with empty content.
            boolean bDirect = !m_DirectFileIDList.isEmpty();
            int iFileID = bDirect ? m_DirectFileIDList.remove(0) : m_iFileID;
            if( bDirect )
                m_DirectContentList.remove(0);
            CDBHelper.ProductDetail_insert(iProductDetailID,m_iProductID,3,"",iFileID,0,System.currentTimeMillis());
            cItem.clsProductDetailItem.iType = 3;
            cItem.clsProductDetailItem.iCoverFileID = iFileID;
            if( !bDirect )
                m_FileList.remove(0);
            if( m_FileList.size()>0 ) {
                if( !bDirect )
                    CSendFile.AddSendFileItem(m_FileList.get(0).sFileName,"mp3",m_hSendFile);
            } else if( m_DirectFileIDList.isEmpty() ) {

                CBase.ShowMsg("保存语音成功");
                m_iCurOpMode = 0;
            }
        }
        // The row is built from the data just saved, so it is marked loaded.
        cItem.bLoad = true;
        cItem.lPrevLoadTime = System.currentTimeMillis();
        m_ProductDetailList.add(cItem);
        m_ProductDetailAdapt.notifyDataSetChanged();
    }

    /**
     * bLoad false means only the ID is known; lPrevLoadTime throttles server requests; bPlaying is
     * the audio toggle; iChangingID is bumped on each refresh.
     */
    private class ProductDetailItem {
        public int iProductDetailID;
        public boolean bLoad;
        public long lPrevLoadTime;
        public CProductDetailItem clsProductDetailItem;
        public boolean bPlaying;
        public int iChangingID;
    }

    /**
     * Empties the list from the end without notifying the adapter; callers notify afterwards.
     */
    private void RemoveAllItem() {
        for(int iCnt=m_ProductDetailList.size();iCnt>0;iCnt--) {
            m_ProductDetailList.remove(iCnt-1);
        }
    }

    /**
     * A null query result leaves the current rows untouched.
     */
    public void ProductDetail_Load() {
        CProductDetailItem[] clsProductDetailItemArray = CDBHelper.ProductDetail_query(m_iProductID);
        if( clsProductDetailItemArray!=null ) {
            RemoveAllItem();
            int iTotal = clsProductDetailItemArray.length;
            for (int i = 0; i < iTotal; i++) {
                ProductDetailItem cItem = new ProductDetailItem();
                cItem.iProductDetailID = clsProductDetailItemArray[i].iID;
                cItem.clsProductDetailItem = clsProductDetailItemArray[i];
                cItem.bLoad = true;
                cItem.lPrevLoadTime = 0;
                m_ProductDetailList.add(cItem);
            }
            m_ProductDetailAdapt.notifyDataSetChanged();
        }
    }

    /**
     * lPrevLoadTime 0 lets the first SetItem of each placeholder request it at once, since the
     * elapsed time always exceeds 3000.
     */
    public void ProductDetail_Refresh(CIDList clsIDList) {
        RemoveAllItem();
        for(int i=0;i<clsIDList.iTotal;i++) {
            ProductDetailItem cItem = new ProductDetailItem();
            cItem.iProductDetailID = clsIDList.iIDList[i];
            cItem.bLoad = false;
            cItem.lPrevLoadTime = 0;
            m_ProductDetailList.add(cItem);
        }
        m_ProductDetailAdapt.notifyDataSetChanged();
    }

    /**
     * Any previous player is stopped and released first, so starting one row's audio ends
     * another's.
     */
    private void Music_Play(String sFilePath) {
        m_sPlayingMusicFile = sFilePath;
        if( m_MediaPlayer!=null ) {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
        try {
            m_MediaPlayer = new MediaPlayer();
            m_MediaPlayer.setDataSource(sFilePath);
            // prepare is synchronous; an IOException from setDataSource or prepare is caught, so
            // nothing plays.
            m_MediaPlayer.prepare();
            m_MediaPlayer.start();
            m_MediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                @Override
                public void onCompletion(MediaPlayer mp) {
                }

            });
        } catch (IOException e) {
            ;
        }
    }

    /**
     * Does nothing when no player exists, so onDestroy can call it unconditionally.
     */
    private void Music_Stop() {
        if( m_MediaPlayer!=null ) {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }

    }

    /**
     * Uses the cover file ID, or when that is 0 or below the content parsed as an integer; a
     * missing file is requested with m_hRecvFile and a placeholder drawn until the download
     * redraws the list.
     */
    public void SetItem_Picture(ViewHolder vh,int iPosition) {
        ImageView ivPic = vh.ivPic;
        ProductDetailItem cItem = m_ProductDetailList.get(iPosition);
        CProductDetailItem clsProductDetailItem = cItem.clsProductDetailItem;
        int iFileID = clsProductDetailItem.iCoverFileID;
        if( iFileID<=0 ) {
            iFileID = Integer.valueOf(clsProductDetailItem.sContent);
        }
        if( CBase.FileExist(iFileID) ) {
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iFileID);
            CBase.LoadPicture(ivPic,clsFileStoreItem.sFilePath);
        } else {
            CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
            CBase.LoadDrawable(ivPic,"unknown");
        }
    }

    /**
     * The play button carries the row position as its tag for CPlayClickListener; the cover image
     * is loaded or requested like a picture.
     */
    public void SetItem_Video(ViewHolder vh,int iPosition) {
        ImageView ivPic = vh.ivPic;
        ImageView ivPlay = vh.ivPlay;
        ProductDetailItem cItem = m_ProductDetailList.get(iPosition);
        CProductDetailItem clsProductDetailItem = cItem.clsProductDetailItem;
        int iFileID = clsProductDetailItem.iCoverFileID;
        ivPlay.setTag(iPosition);
        ivPlay.setOnClickListener(m_clsPlayClickListener);
        if( CBase.FileExist(iFileID) ) {
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iFileID);
            CBase.LoadPicture(ivPic,clsFileStoreItem.sFilePath);
        } else {
            CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
            CBase.LoadDrawable(ivPic,"unknown");
        }
    }

    /**
     * A missing audio file is requested so it is local before playback.
     */
    public void SetItem_Audio(ViewHolder vh,int iPosition) {
        ImageView ivPic = vh.ivPic;
        ImageView ivPlay = vh.ivPlay;
        ProductDetailItem cItem = m_ProductDetailList.get(iPosition);
        CProductDetailItem clsProductDetailItem = cItem.clsProductDetailItem;
        int iFileID = clsProductDetailItem.iCoverFileID;
        ivPlay.setTag(iPosition);
        ivPlay.setOnClickListener(m_clsPlayClickListener);
        if( CBase.FileExist(iFileID) ) {
            CDBHelper.FileStore_queryOne(iFileID);
        } else {
            CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
            CBase.LoadDrawable(ivPic,"unknown");
        }
    }

    public void SetItem(ViewHolder vh,int iPosition) {
        TextView tvText = vh.tvText;
        ImageView ivPic = vh.ivPic;
        ImageView ivPlay = vh.ivPlay;
        RelativeLayout rlDel = vh.rlDel;
        CLoadingImageView ivLoading = vh.ivLoading;
        // The delete button carries the row position, read back by CDelClickListener.
        rlDel.setTag(iPosition);
        rlDel.setOnClickListener(m_clsDelClickListener);
        ProductDetailItem cItem = m_ProductDetailList.get(iPosition);
        // A placeholder is filled from the database when the entry is there; otherwise the server
        // is asked at most once every 3000 ms per row: with a request at 0 and a redraw 1000 ms
        // later, 1000 is not above 3000 and no new request goes out.
        if( cItem.bLoad==false ) {
            CProductDetailItem clsProductDetailItem = CDBHelper.ProductDetail_queryOne(cItem.iProductDetailID);
            if( clsProductDetailItem==null ) {
                if( System.currentTimeMillis() - cItem.lPrevLoadTime > 3000 ) {
                    CNETHelper.ProductDetail_GetCmd(cItem.iProductDetailID,-1);
                    cItem.lPrevLoadTime = System.currentTimeMillis();
                }
            } else {
                cItem.clsProductDetailItem = clsProductDetailItem;
                cItem.bLoad = true;
            }
        }
        if( cItem.bLoad==true ) {
            if (cItem.clsProductDetailItem.iType == 1) { // 文本
                tvText.setVisibility(View.VISIBLE);
                ivPic.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                tvText.setText(cItem.clsProductDetailItem.sContent);
            } else if (cItem.clsProductDetailItem.iType == 2) { // 图片
                tvText.setVisibility(View.GONE);
                ivPic.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);
                SetItem_Picture(vh, iPosition);
            } else if (cItem.clsProductDetailItem.iType == 4) { // 视频
                tvText.setVisibility(View.GONE);
                ivPic.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                CBase.LoadDrawable(ivPlay,"play");
                SetItem_Video(vh, iPosition);
            } else if (cItem.clsProductDetailItem.iType == 3) { // 音频
                tvText.setVisibility(View.VISIBLE);
                ivPic.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
                tvText.setText("语音");
                // A playing row shows the stop icon, the others the play icon.
                if( cItem.bPlaying ) {
                    CBase.LoadDrawable(ivPlay,"stop");
                } else {
                    CBase.LoadDrawable(ivPlay,"play");
                }
                SetItem_Audio(vh, iPosition);
            }
        }
    }

    /**
     * Cached child views of one row, stored as the row view's tag so recycled views skip
     * findViewById.
     */
    class ViewHolder {
        View view;
        TextView tvText;
        ImageView ivPic;
        ImageView ivPlay;
        RelativeLayout rlDel;
        CLoadingImageView ivLoading;
    }

    class ProductDetailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_ProductDetailList.size();
        }

        public void remove(int position) {
            m_ProductDetailList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public ProductDetailItem getItem(int position) {
            return m_ProductDetailList.get(position);
        }

        /**
         * Item IDs are simply row positions.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Reuses convertView when given; otherwise inflates a row without a parent and caches its
         * views. SetItem runs on every call, so tags and content always match the current
         * position.
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(m_Context).inflate(R.layout.item_productdetail, null);
                vh = new ViewHolder();
                vh.view = view;
                vh.tvText = (TextView)view.findViewById(R.id.tvItemProductDetailText);
                vh.ivPic = (ImageView)view.findViewById(R.id.ivItemProductDetailPic);
                vh.ivPlay = (ImageView)view.findViewById(R.id.ivItemProductDetailPlay);
                vh.rlDel = (RelativeLayout)view.findViewById(R.id.rlItemProductDetailDel);
                convertView = view;
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            SetItem(vh, position);
            return convertView;
        }
    }

    /**
     * Reads the row position from the tag and asks for confirmation; the position is passed back
     * to OnOK as iParas.
     */
    public class CDelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            CBase.MessageBox("提示","确认要删除该项吗?",iPosition,m_IConfirmPopWindowDel);
        }
    }

    /**
     * Audio rows toggle playback; any other row opens the video player.
     */
    private class CPlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);
            ProductDetailItem cItem = m_ProductDetailList.get(iPosition);
            CProductDetailItem clsProductDetailItem = cItem.clsProductDetailItem;
            // Only the clicked row can turn on, all others are cleared, so at most one row shows
            // as playing; a missing file is requested for download instead of played.
            if( clsProductDetailItem.iType==3 ) { // 语音
                for(int i=0;i<m_ProductDetailList.size();i++) {
                    if( i==iPosition ) {
                        m_ProductDetailList.get(i).bPlaying = !m_ProductDetailList.get(i).bPlaying;
                        if( m_ProductDetailList.get(i).bPlaying ) {
                            if( CBase.FileExist(clsProductDetailItem.iCoverFileID) ) {
                                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsProductDetailItem.iCoverFileID);
                                Music_Play(clsFileStoreItem.sFilePath);
                            } else {
                                CRecvFile.AddRecvFileItem(clsProductDetailItem.iCoverFileID, m_hRecvFile);
                            }
                        } else {
                            Music_Stop();
                        }
                    } else {
                        m_ProductDetailList.get(i).bPlaying = false;
                    }
                    m_ProductDetailList.get(i).iChangingID++;
                }
                m_ProductDetailAdapt.notifyDataSetChanged();
            } else {
                // The video player gets the cover ID and the video ID parsed from content, with -1
                // for PlayID and the duration.
                Intent intent = new Intent();
                intent.putExtra("PlayID", -1);
                intent.putExtra("CoverFileID", clsProductDetailItem.iCoverFileID);
                intent.putExtra("VideoFileID", Integer.valueOf(clsProductDetailItem.sContent));
                intent.putExtra("Duriation", -1);
                intent.putExtra("Title", "");
                intent.setClass(m_Context, CActivityVideoView.class);
                startActivity(intent);
            }
        }
    }

    /**
     * iType values are 0 picture, 1 video cover, 2 video, 3 audio, as set in onActivityResult.
     */
    private class FileItem {
        int iType;
        String sFileName;
    }

}
