/*
 * Edits the trace entries of one order, identified by the "PayID" intent extra. It binds to
 * CMsgService, asks the server for the order's trace IDs and fills a ListView whose rows load
 * their details lazily from CDBHelper or, failing that, from the server. Text is sent at once;
 * chosen pictures, videos and audio are queued in m_FileList and uploaded one at a time through
 * m_hSendFile, and each finished upload sends a trace command. The server's confirmation reaches
 * Handle_Msg and then PayTrace_Save, which stores the entry, puts it at the top of the list and
 * starts the next upload. m_iCurOpMode tells all these steps which kind of entry is in progress.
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
import android.util.Log;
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

import com.cj.showshow.BinCode.CActivityBinCodeGen;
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
import com.cj.showshowcommon.CPayItem;
import com.cj.showshowcommon.CPayTraceItem;
import com.cj.showshowcommon.CProductItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 编辑订单跟踪信息
 */
public class CActivityPayTraceEdit extends AppCompatActivity {
    /**
     * Filled in onServiceConnected and null until the service is bound, which is why onDestroy
     * checks it before removing the listener.
     */
    private CMsgService m_clsMsgService;
    /**
     * Listener registered with the service once it connects; onDestroy removes it so the service
     * stops calling into a finished activity.
     */
    private IMsgNotify m_IMsgNotify = null;
    /**
     * Kept so that onDestroy can unbind the same connection that StartMsgService bound.
     */
    private ServiceConnection m_ServiceConn;
    private int m_iScrnWidth;
    private int m_iScrnHeight;

    private Context m_Context;

    /**
     * Receives upload progress for every queued file; created in InterfaceInit during onCreate,
     * before any upload can start, so its messages arrive on the main thread.
     */
    private Handler m_hSendFile = null;
    /**
     * Receives download progress for files that rows need; only a finished download triggers a
     * list refresh.
     */
    private Handler m_hRecvFile = null;

    private CProductItem m_clsProductItem;
    private String m_sProductName;
    /**
     * Created once in onCreate and reused for every upload; the send handler shows it on each
     * progress message and hides it when a file completes.
     */
    private ProgressDialog m_pd;

    /**
     * Set by the button handlers before a selector opens, then read by the permission callback,
     * the send handler and PayTrace_Save; PayTrace_Save ignores confirmations while it is 0 and
     * resets it once the current batch is saved.
     */
    private int m_iCurOpMode = 0;  //0-无操作 1-输入文字 2-上传图片 3-上传视频 4-上传语音

    private EditText m_etText;
    /**
     * Server file ID of the most recent upload; for video it holds the cover's ID between the
     * cover upload and the video upload so that the trace command can pair the two.
     */
    private int m_iFileID;
    /**
     * For video it holds the uploaded video file ID as text, which becomes the content of the type
     * 4 trace command.
     */
    private String m_sContent = "";

    /**
     * Queue of local files still to upload; the head is the file being sent, and entries are
     * removed as uploads complete or are confirmed.
     */
    private List<FileItem> m_FileList;
    /**
     * Files chosen that already have a server ID skip upload and wait here for their confirmation;
     * index i in this list and in m_PendingContentList belong to the same entry, and both are
     * removed from the front together.
     */
    private List<Integer> m_PendingFileIDList = new ArrayList<Integer>();  //已上传过的文件等待确认
    private List<String> m_PendingContentList = new ArrayList<String>();

    /**
     * One queued upload; the type decides which extension is passed to CSendFile and how the send
     * handler continues.
     */
    private class FileItem {
        int iType; //0-图片 1-视频封面图片 2-视频文件 3-语音文件
        String sFileName;
    }

    /**
     * State of one list row: the server trace ID, whether its details are loaded, when they were
     * last requested, the loaded record, a counter bumped on refreshes and the audio playing flag.
     */
    private class PayTraceItem {
        public int iPayTraceID;
        public boolean bLoad;
        public long lPrevLoadTime;
        public CPayTraceItem clsPayTraceItem;
        public int iChangingID;
        /**
         * At most one row has this set at a time, because CPlayClickListener clears it on every
         * other row when one is toggled.
         */
        public boolean bPlaying;	//正在播放
    };

    //商品追溯列表
    private List<PayTraceItem> m_PayTraceList;
    private PayTraceAdapter m_PayTraceAdapt;
    private ListView m_lvPayTraceEdit;

    /**
     * Caches the child views of one inflated row and is stored as the row view's tag, so recycled
     * rows skip findViewById.
     */
    class ViewHolder {
        View view;
        TextView tvTime;
        TextView tvText;
        ImageView ivPic;
        ImageView ivPlay;
        RelativeLayout rlDel;
        CLoadingImageView ivLoading;
    }

    /**
     * Reads m_PayTraceList directly, so every change to that list must be followed by
     * notifyDataSetChanged for the ListView to stay consistent.
     */
    class PayTraceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_PayTraceList.size();
        }

        /**
         * Drops the row and refreshes at once; a position outside the list throws
         * IndexOutOfBoundsException.
         */
        public void remove(int position) {
            m_PayTraceList.remove(position);
            this.notifyDataSetChanged();
        }

        @Override
        public PayTraceItem getItem(int position) {
            return m_PayTraceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the ID, so IDs move whenever rows are inserted or removed.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // A single view type means every recycled view comes from item_producttrace, so
            // casting its tag to ViewHolder holds.
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;

            // Only new views are inflated and wired to a holder; recycled views reuse theirs.
            if (convertView == null) {
                convertView = LayoutInflater.from(m_Context).inflate(R.layout.item_producttrace, null);
                vh = new ViewHolder();
                vh.view = convertView;
                vh.tvTime = (TextView)convertView.findViewById(R.id.tvItemProductTraceTime);
                vh.tvText = (TextView)convertView.findViewById(R.id.tvItemProductTraceText);
                vh.ivPic = (ImageView)convertView.findViewById(R.id.ivItemProductTracePic);
                vh.ivPlay = (ImageView)convertView.findViewById(R.id.ivItemProductTracePlay);
                vh.rlDel = (RelativeLayout) convertView.findViewById(R.id.rlItemProductTraceDel);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // SetItem rebinds every field on each call, because a recycled row still shows
            // whatever position it displayed before.
            SetItem(vh, position);
            return convertView;
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不需要标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏，不需要状态条
        setContentView(R.layout.activity_paytraceedit);

        // CBase.Init supplies the screen size copied into the fields below.
        CBase.Init(this, getResources(), false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        // When the screen height CBase reports is larger than the display size from the window
        // manager, full screen is turned off again and the status bar is coloured instead.
        if ( CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //去除全屏声明
            Window window = getWindow();
            window.setStatusBarColor(0xff079946);
        }
        // Stored for inner classes, which need a Context to inflate rows and start activities.
        m_Context = this;
        InterfaceInit();

        //商品追溯列表
        m_lvPayTraceEdit = (ListView)findViewById(R.id.lvPayTraceEdit);
        // The list exists before the adapter is attached, so getCount never sees null.
        m_PayTraceList = new ArrayList<PayTraceItem>();
        m_PayTraceAdapt = new PayTraceAdapter();
        m_lvPayTraceEdit.setAdapter(m_PayTraceAdapt);

        m_etText = (EditText)findViewById(R.id.etPayTraceEdit);

        // Defaults to 0 when the extra is missing.
        m_iPayID = getIntent().getIntExtra("PayID", 0);
        TextView tvTitle = (TextView)findViewById(R.id.tvPayTraceEditTitle);
        // The order must exist in the local database; a null result here would throw
        // NullPointerException on the next line.
        CPayItem clsPayItem = CDBHelper.Pay_queryOne(m_iPayID);
        tvTitle.setText("(" + m_iPayID + ")" + clsPayItem.sName + " " + clsPayItem.sAddr);

        // Binding starts here; replies to the list request below come back through the listener
        // registered once the service connects.
        StartMsgService();

        // One listener is shared by all rows; each row's position travels in the view tag.
        m_clsDelClickListener = new CDelClickListener();

        m_FileList = new ArrayList<FileItem>();

        // The 0 to 100 range matches the percentage computed in the send handler.
        m_pd = new ProgressDialog(this);
        m_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pd.setTitle("上传，请稍候");
        m_pd.setMessage("正在上传");
        m_pd.setMax(100);
        m_pd.setIcon(R.drawable.logo);

        //获取跟踪信息列表
        CNETHelper.PayTrace_GetListCmd(m_iPayID);

        m_clsPlayClickListener = new CPlayClickListener();  //一个列表，只需要实例化一次
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Runs on every return to the screen so CBase message boxes are shown over this activity's
        // layout.
        CBase.Init(this, getResources(), false);
        RelativeLayout rlThis = (RelativeLayout)findViewById(R.id.rlPayTraceEdit);
        CBase.SetMessageBoxView(rlThis);

        // A global flag set elsewhere makes each screen close as soon as it is shown again,
        // unwinding back to the main screen.
        if ( CBase.m_bReturnToMain ) {
            onBtnReturn(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Checks the actual permission state instead of grantResults, so the outcome does not
        // depend on which request produced this callback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean bHaveRight = false;

        boolean bPrivacy = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        boolean bAudio = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;

        boolean bCamera = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        boolean bWite = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

        // Storage read and write are required for both pictures and video; video additionally
        // needs camera and audio.
        bHaveRight = bPrivacy && bWite;

        if (bHaveRight) {
            // Resumes the action that was paused for permissions; audio mode never waits here
            // because onBtnAudio does not request permissions.
            if ( m_iCurOpMode == 2 ) {
                onBtnPictureDo();
            }
            else if ( bCamera && bAudio && m_iCurOpMode == 3 ) {
                onBtnVideoDo();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A selector that returns no data changes nothing here.
        if ( data == null ) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if ( requestCode == CActivityID.ACTIVITY_ID_PIC_SEL && resultCode == 0 ) {
            //选择图片的返回
            String[] sFileNameArray = data.getStringArrayExtra("FileNameArray");
            for (int i = 0; i < sFileNameArray.length; i++) {
                FileItem cItem = new FileItem();
                cItem.iType = 0;
                cItem.sFileName = sFileNameArray[i];
                m_FileList.add(cItem);
            }
            // An upload starts only if the queue was empty before this batch; for example three
            // pictures added to an empty queue give size 3 equal to 3 and the first begins, while
            // a queue still busy from an earlier batch reaches these files through PayTrace_Save.
            if ( m_FileList.size() == sFileNameArray.length ) {
                CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "jpg", m_hSendFile);
            }
        }
        else if ( requestCode == CActivityID.ACTIVITY_ID_VIDEO_SEL && resultCode == 0 ) {
            //选择视频的返回
            int[] iCoverFileIDArray = data.getIntArrayExtra("CoverFileIDArray");
            int[] iVideoFileIDArray = data.getIntArrayExtra("VideoFileIDArray");
            String[] sCoverFileNameArray = data.getStringArrayExtra("CoverFileArray");
            String[] sVideoFileNameArray = data.getStringArrayExtra("VideoFileArray");

            for(int i=0; i<sCoverFileNameArray.length; i++) {
                // A cover ID above 0 means the clip is already on the server, so the trace command
                // goes out at once and the IDs are parked in the pending lists for PayTrace_Save
                // to match.
                if ( iCoverFileIDArray[i] > 0 ){
                    m_iFileID = iCoverFileIDArray[i];
                    m_sContent = String.valueOf(iVideoFileIDArray[i]);
                    m_PendingFileIDList.add(m_iFileID);
                    m_PendingContentList.add(m_sContent);
                    CNETHelper.PayTrace_Cmd(m_iPayID, 4, m_sContent, m_iFileID);
                }
                else {
                    // A new clip is queued as its cover followed by its video, so the send handler
                    // can upload the pair back to back.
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
            // For example with two clips, one already uploaded and one new, pending holds one
            // entry and the queue holds two files, which is at most four, so the new clip's cover
            // upload starts.
            if ( m_FileList.size() > 0 && m_FileList.size() <= sCoverFileNameArray.length*2 ){  //有可能是选择已上传文件
                CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "jpg", m_hSendFile);
            }
        }
        else if ( requestCode == CActivityID.ACTIVITY_ID_AUDIO_SEL && resultCode == 0 ) {
            //选择音频的返回
            int[] iAudioFileIDArray = data.getIntArrayExtra("AudioFileIDArray");
            String[] sAudioFileNameArray = data.getStringArrayExtra("AudioFileArray");

            for(int i=0; i<sAudioFileNameArray.length; i++) {
                if ( iAudioFileIDArray[i] > 0 ){
                    m_iFileID = iAudioFileIDArray[i];
                    // For audio the content is the same ID as the file ID.
                    m_sContent = String.valueOf(iAudioFileIDArray[i]);
                    m_PendingFileIDList.add(m_iFileID);
                    m_PendingContentList.add(m_sContent);
                    CNETHelper.PayTrace_Cmd(m_iPayID, 3, m_sContent, m_iFileID);
                }
                else {
                    FileItem cItem = new FileItem();
                    cItem.iType = 3;
                    cItem.sFileName = sAudioFileNameArray[i];
                    m_FileList.add(cItem);
                }
            }
            // For example two recordings with one already uploaded leave one file queued, which is
            // at most two, so its upload starts.
            if ( m_FileList.size() > 0 && m_FileList.size() <= sAudioFileNameArray.length ) { //有可能是选择已经上传过的
                CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "mp3", m_hSendFile);
            }
        }

        // Reached after every handled branch so the base class still sees the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The listener exists only if the service connected, which may not have happened before
        // the activity is destroyed.
        if ( m_clsMsgService != null ) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify); //清空事件接收处理...
        }
        unbindService(m_ServiceConn); //停止后台服务...
        // Releases any audio player so playback does not outlive the screen.
        Music_Stop();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * Returns the height in pixels of the default display as the window manager reports it;
     * onCreate compares it with CBase's height.
     */
    public int ValidScrnHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Requests storage read and write one at a time, both with request code 25, so any answer
     * lands in onRequestPermissionsResult.
     */
    private void GetRight(){
        if ( ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    25);
        }
        if ( ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    25);
        }
    }

    /**
     * Returns true when storage read, storage write and camera are all granted; otherwise it asks
     * only for the missing ones and returns false, and the picture selector opens later from
     * onRequestPermissionsResult.
     */
    private boolean GetPicRight() {
        // The first pass only counts so the request array can be sized exactly; for example when
        // only camera is missing the count is 1 and the array holds just CAMERA.
        int iNeedPermissionTotal = 0;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ) {
            iNeedPermissionTotal ++;
        }
        if ( ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ) {
            iNeedPermissionTotal ++;
        }
        if ( ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ) {
            iNeedPermissionTotal ++;
        }
        if ( iNeedPermissionTotal > 0 ) {
            String[] sRight = new String[iNeedPermissionTotal];
            // The counter is reused as the write index for the second pass, which checks the same
            // permissions in the same order.
            iNeedPermissionTotal = 0;
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ) {
                sRight[iNeedPermissionTotal++] = Manifest.permission.READ_EXTERNAL_STORAGE;
            }
            if ( ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ) {
                sRight[iNeedPermissionTotal++] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            if ( ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED ) {
                sRight[iNeedPermissionTotal++] = Manifest.permission.CAMERA;
            }

            ActivityCompat.requestPermissions(this,
                    sRight,
                    25);
            return false;
        }
        return true;
    }

    /**
     * Same two-pass scheme as GetPicRight with record audio added, so up to four permissions are
     * requested together.
     */
    private boolean GetVideoRight() {
        int iNeedPermissionTotal = 0;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ) {
            iNeedPermissionTotal ++;
        }
        if ( ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ) {
            iNeedPermissionTotal ++;
        }
        if ( ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ) {
            iNeedPermissionTotal ++;
        }
        if ( ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED ) {
            iNeedPermissionTotal ++;
        }
        if ( iNeedPermissionTotal > 0 ) {
            String[] sRight = new String[iNeedPermissionTotal];
            iNeedPermissionTotal = 0;
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ) {
                sRight[iNeedPermissionTotal++] = Manifest.permission.READ_EXTERNAL_STORAGE;
            }
            if ( ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ) {
                sRight[iNeedPermissionTotal++] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            if ( ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED ) {
                sRight[iNeedPermissionTotal++] = Manifest.permission.CAMERA;
            }
            if ( ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED ) {
                sRight[iNeedPermissionTotal++] = Manifest.permission.RECORD_AUDIO;
            }

            ActivityCompat.requestPermissions(this,
                    sRight,
                    25);
            return false;
        }
        return true;
    }

    /**
     * Passes a web address ending in this order's PayID to the code generator screen.
     */
    public void onBtnMakeBinCode(View view){
        Intent intent = new Intent();
        intent.putExtra("Content", "https://www.trace-site.example/trace/trace.html?PayID=" + m_iPayID);
        intent.setClass(this, CActivityBinCodeGen.class);
        startActivity(intent);
    }

    private void InterfaceInit() {
        // Created with the no-argument Handler constructor during onCreate, so it handles messages
        // on the main thread's looper.
        m_hSendFile = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each message carries the progress of the file currently being uploaded.
                CSendFileItem clsSendFileItem = (CSendFileItem)msg.obj;
                // A zero size skips the percentage to avoid dividing by zero.
                if ( clsSendFileItem.iFileSize != 0 ) {
                    // The long cast keeps the product from overflowing int; for example 30,000,000
                    // bytes times 100 exceeds 2,147,483,647, while 512,000 of 2,048,000 bytes
                    // gives 25.
                    int iProgress = (int)((long)clsSendFileItem.iSendPos * 100 / clsSendFileItem.iFileSize);
                    m_pd.setProgress(iProgress);
                }
                // Showing on every message means the first progress report opens the dialog.
                m_pd.show();
                // A file counts as done once the sent position reaches its size, which is
                // immediate for a zero-byte file.
                if ( clsSendFileItem.iSendPos >= clsSendFileItem.iFileSize ) {
                    m_pd.hide();
                    // A picture's own file ID is sent as both content and file, and kept in
                    // m_iFileID for PayTrace_Save.
                    if ( m_iCurOpMode == 2 ){
                        CNETHelper.PayTrace_Cmd(m_iPayID, 2, String.valueOf(clsSendFileItem.iFileID), clsSendFileItem.iFileID);
                        m_iFileID = clsSendFileItem.iFileID;
                    }
                    else if ( m_iCurOpMode == 3 ) {
                        // After the cover finishes, its ID is kept, the cover leaves the queue and
                        // the paired video, now at the head, is uploaded.
                        if ( m_FileList.get(0).iType == 1 ) {
                            m_iFileID = clsSendFileItem.iFileID;
                            m_FileList.remove(0);
                            CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "mp4", m_hSendFile);
                        }
                        else if ( m_FileList.get(0).iType == 2 ) {
                            m_sContent = String.valueOf(clsSendFileItem.iFileID);
                            CNETHelper.PayTrace_Cmd(m_iPayID, 4, m_sContent, m_iFileID);
                        }
                    }
                    else if ( m_iCurOpMode == 4 ){
                        // Audio sends empty content with the audio file as the file ID.
                        CNETHelper.PayTrace_Cmd(m_iPayID, 3, "", clsSendFileItem.iFileID);
                        m_iFileID = clsSendFileItem.iFileID;
                    }
                }
            }
        };

        m_hRecvFile = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem = (CRecvFileItem)msg.obj;
                if ( clsRecvFileItem != null ) {
                    // Partial progress is ignored; a completed download bumps every row's counter
                    // and refreshes so rows rebind and now find the file locally.
                    if ( clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize ) {
                        for (int i = 0; i < m_PayTraceList.size(); i++) {
                            m_PayTraceList.get(i).iChangingID++;
                        }
                        m_PayTraceAdapt.notifyDataSetChanged();
                    }
                }
            }
        };

        // iParas is the row position that CDelClickListener passed to the message box.
        m_IConfirmPopWindowDel = new IConfirmPopWindow() {
            @Override
            public void OnOK(int iParas) {
                int iPosition = iParas;
                PayTraceItem cItem;
                cItem = m_PayTraceList.get(iPosition);
                if ( cItem == null ) {
                    Log.e("ShowShow", "cItem is null position=" + iPosition);
                    return;
                }

                // The entry is deleted from the local database first, then the server is told,
                // then the row is dropped from the list.
                CDBHelper.PayTrace_del(cItem.iPayTraceID);
                CNETHelper.PayTrace_DelCmd(cItem.iPayTraceID);

                m_PayTraceList.remove(iPosition);
                m_PayTraceAdapt.notifyDataSetChanged();
            }
            @Override
            public void OnCancel(int iParas) {
            }
        };
    }

    private void StartMsgService() {
        // The connection is kept in a field so onDestroy can unbind it.
        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast works because CMsgService hands back its own binder class, which gives
                // direct access to the service object.
                m_clsMsgService = ((CMsgService.MsgBinder)service).getService();

                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                // Every message the service delivers from here on goes to Handle_Msg.
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 1);
            }
        };

        Intent intent = new Intent(this, CMsgService.class);
        boolean bRet = bindService(intent, m_ServiceConn, BIND_AUTO_CREATE);
        // A failed bind is reported only by a toast; no retry follows, and no messages reach this
        // screen.
        if ( bRet == false ) {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches server messages: a trace confirmation carries the new trace ID, the list reply
     * carries the IDs, and a single fetched trace only triggers a refresh so SetItem rereads the
     * database; other command IDs are ignored.
     */
    public void Handle_Msg(CMsgItem clsMsgItem) {
        switch(clsMsgItem.iCmdID){
            case CMsgItem.COMM_CMDID_PAY_TRACE:
                PayTrace_Save(clsMsgItem.iItem);
                break;
            case CMsgItem.COMM_CMDID_PAY_TRACE_GET_LIST:
                CIDList clsIDList = (CIDList)clsMsgItem.objItem;
                PayTrace_Refresh(clsIDList);
                break;
            case CMsgItem.COMM_CMDID_PAY_TRACE_GET:
                for (int i = 0; i < m_PayTraceList.size(); i++) {
                    m_PayTraceList.get(i).iChangingID++;
                }
                m_PayTraceAdapt.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Returns result code 0 with an empty intent to the caller.
     */
    public void onBtnReturn(View view){
        Intent intent = new Intent();
        setResult(0, intent);
        finish();
    }

    public void onBtnText(View view){
        String sText = m_etText.getText().toString();
        // Empty text is rejected before anything is sent.
        if ( sText.length() == 0 ) {
            CBase.ShowMsg("提示：请输入文字介绍信息");
            return;
        }
        // Text uses -1 as the file ID; PayTrace_Save reads the field again when the confirmation
        // arrives and then clears it.
        CNETHelper.PayTrace_Cmd(m_iPayID, 1, sText, -1);
        m_iCurOpMode = 1;
    }

    public void onBtnPictureDo(){
        Intent intent = new Intent();
        intent.setClass(this, CActivityPicSel.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_PIC_SEL);
    }

    public void onBtnPicture(View view){
        // The mode is set before the permission check so onRequestPermissionsResult knows which
        // selector to open.
        m_iCurOpMode = 2;
        if ( GetPicRight() ) {
            onBtnPictureDo();
        }
    }

    public void onBtnVideoDo(){
        Intent intent = new Intent();
        intent.setClass(this, CActivityVideoSel.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_VIDEO_SEL);
    }

    public void onBtnVideo(View view){
        m_iCurOpMode = 3;
        if ( GetVideoRight() ) {
            onBtnVideoDo();
        }
    }

    public void onBtnAudio(View view){
        // Audio opens its selector directly, without a permission check.
        m_iCurOpMode = 4;
        Intent intent = new Intent();
        intent.setClass(this, CActivityAudioSel.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_AUDIO_SEL);
    }

    /**
     * Runs once per server confirmation with the new trace ID; it saves the matching entry
     * locally, adds it to the list and moves the upload queue forward.
     */
    private void PayTrace_Save(int iPayTraceID) { //保存商品追溯
        // Confirmations that arrive while no operation is in progress are dropped.
        if ( m_iCurOpMode == 0 ) {
            return;
        }

        PayTraceItem cItem = new PayTraceItem();
        cItem.iPayTraceID = iPayTraceID;
        cItem.clsPayTraceItem = new CPayTraceItem();
        cItem.clsPayTraceItem.iID = iPayTraceID;
        cItem.clsPayTraceItem.iPayID = m_iPayID;
        cItem.clsPayTraceItem.sContent = "";
        // The local time stands in until the row is reloaded from the server.
        cItem.clsPayTraceItem.sTime = CBase.GetCurrentTime();
        cItem.clsPayTraceItem.iCoverFileID = -1;

        // Text finishes in one step, so the mode returns to 0 straight away.
        if ( m_iCurOpMode == 1 ) {
            String sText = m_etText.getText().toString();
            CDBHelper.PayTrace_insert(iPayTraceID, m_iPayID, 1, sText, -1, CBase.GetCurrentTime(), 0, System.currentTimeMillis());
            CBase.ShowMsg("保存文本成功");
            m_iCurOpMode = 0;

            cItem.clsPayTraceItem.iType = 1;
            cItem.clsPayTraceItem.sContent = sText;

            m_etText.setText("");
        }
        else if ( m_iCurOpMode == 2 ) {
            CDBHelper.PayTrace_insert(iPayTraceID, m_iPayID, 2, "", m_iFileID, CBase.GetCurrentTime(), 0, System.currentTimeMillis());

            cItem.clsPayTraceItem.iType = 2;
            cItem.clsPayTraceItem.iCoverFileID = m_iFileID;

            // The head is the picture just confirmed; removing it exposes the next one, and when
            // none is left the batch is complete, for example the third of three pictures empties
            // the queue and shows the success message.
            if ( m_FileList.size() > 0 ) {
                m_FileList.remove(0);
            }
            if ( m_FileList.size() > 0 ) {
                CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "jpg", m_hSendFile);
            }
            else {
                CBase.ShowMsg("保存图片成功");
                m_iCurOpMode = 0;
            }
        }
        else if ( m_iCurOpMode == 3 ) {
            int iFileID = m_iFileID;
            String sContent = m_sContent;
            // Already-uploaded clips are confirmed first; for example one old clip and one new
            // clip give pending [old] and queue [cover, video], so the first confirmation consumes
            // the pending entry without starting an upload, since the new clip's upload is already
            // running.
            boolean bUploaded = m_PendingFileIDList.size() > 0;  //已上传过的文件先确认
            if ( bUploaded ) {
                iFileID = m_PendingFileIDList.remove(0);
                sContent = m_PendingContentList.remove(0);
            }
            CDBHelper.PayTrace_insert(iPayTraceID, m_iPayID, 4, sContent, iFileID, CBase.GetCurrentTime(), 0, System.currentTimeMillis());

            cItem.clsPayTraceItem.iType = 4;
            cItem.clsPayTraceItem.iCoverFileID = iFileID;
            cItem.clsPayTraceItem.sContent = sContent;

            // Each confirmation of a newly sent video removes one entry; the queued cover then
            // sends as jpg and leads the next pair through the send handler.
            if ( !bUploaded && m_FileList.size() > 0 ) {  //已上传过的文件没有加入列表
                m_FileList.remove(0);
            }
            if ( m_FileList.size() > 0 ) {
                if ( !bUploaded ) {
                    CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "jpg", m_hSendFile);
                }
            }
            else if ( m_PendingFileIDList.size() == 0 ) {
                CBase.ShowMsg("保存视频成功");
                m_iCurOpMode = 0;
            }
        }
        else if ( m_iCurOpMode == 4 ) {
            int iFileID = m_iFileID;
            // Same matching as video; the pending content is removed as well so the two pending
            // lists stay aligned.
            boolean bUploaded = m_PendingFileIDList.size() > 0;  //已上传过的文件先确认
            if ( bUploaded ) {
                iFileID = m_PendingFileIDList.remove(0);
                m_PendingContentList.remove(0);
            }
            CDBHelper.PayTrace_insert(iPayTraceID, m_iPayID, 3, "", iFileID, CBase.GetCurrentTime(), 0, System.currentTimeMillis());

            cItem.clsPayTraceItem.iType = 3;
            cItem.clsPayTraceItem.iCoverFileID = iFileID;

            if ( !bUploaded && m_FileList.size() > 0 ) {  //已上传过的文件没有加入列表
                m_FileList.remove(0);
            }
            if ( m_FileList.size() > 0 ) {
                if ( !bUploaded ) {
                    CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "mp3", m_hSendFile);
                }
            }
            else if ( m_PendingFileIDList.size() == 0 ) {
                CBase.ShowMsg("保存语音成功");
                m_iCurOpMode = 0;
            }
        }

        // A saved entry already holds its record, so its row never asks the server for it.
        cItem.bLoad = true;
        cItem.lPrevLoadTime = System.currentTimeMillis();
        // Inserted at the top, which shifts every existing row down by one position.
        m_PayTraceList.add(0, cItem);
        m_PayTraceAdapt.notifyDataSetChanged();
    }

    /**
     * Removes from the end until the list is empty; callers notify the adapter themselves.
     */
    private void RemoveAllItem(){
        for(int iCnt=m_PayTraceList.size(); iCnt>0; iCnt--){
            m_PayTraceList.remove(iCnt-1);
        }
    }

    /**
     * Order ID from the intent, sent with every trace command and stored with every local entry.
     */
    private int m_iPayID = 0;
    /**
     * Rebuilds the list from the local database with every row already loaded; a null result
     * leaves the list unchanged.
     */
    public void PayTrace_Load() {
        CPayTraceItem[] clsPayTraceItemArray = CDBHelper.PayTrace_query(m_iPayID);
        if ( clsPayTraceItemArray != null ) {
            RemoveAllItem();
            int iTotal = clsPayTraceItemArray.length;
            for(int i=0; i<iTotal; i++) {
                PayTraceItem cItem = new PayTraceItem();
                cItem.iPayTraceID = clsPayTraceItemArray[i].iID;
                cItem.clsPayTraceItem = clsPayTraceItemArray[i];
                cItem.bLoad = true;
                cItem.lPrevLoadTime = 0;
                m_PayTraceList.add(cItem);
            }
            m_PayTraceAdapt.notifyDataSetChanged();
        }
    }

    /**
     * Rows start unloaded and fill in as SetItem binds them, from the database or after a server
     * request.
     */
    public void PayTrace_Refresh(CIDList clsIDList) {  //删除所有的后重新加入
        RemoveAllItem();
        // iTotal must not exceed the length of iIDList, or the loop throws.
        for(int i=0; i<clsIDList.iTotal; i++){
            PayTraceItem cItem = new PayTraceItem();
            cItem.iPayTraceID = clsIDList.iIDList[i];
            cItem.bLoad = false;
            cItem.lPrevLoadTime = 0;
            m_PayTraceList.add(cItem);
        }
        //最后增加3个空记录
        for(int i=0; i<3; i++) {
            // SetItem recognises the -1 ID and hides these rows.
            PayTraceItem cItem = new PayTraceItem();
            cItem.iPayTraceID = -1;
            cItem.bLoad = false;
            cItem.lPrevLoadTime = 0;
            m_PayTraceList.add(cItem);
        }
        m_PayTraceAdapt.notifyDataSetChanged();
    }

    private MediaPlayer m_MediaPlayer = null;
    private String m_sPlayingMusicFile = "";
    /**
     * Keeps a single player: any earlier one is stopped and released before the new file starts.
     */
    private void Music_Play(String sFilePath)
    {
        m_sPlayingMusicFile = sFilePath;
        if (m_MediaPlayer != null)     // if media player is in progressive state
        {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
        try {
            m_MediaPlayer = new MediaPlayer();
            m_MediaPlayer.setDataSource(sFilePath);
            // prepare is synchronous, so this call blocks the main thread until the file is ready.
            m_MediaPlayer.prepare();
            m_MediaPlayer.start();

            m_MediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                }
            });
        }
        catch(IOException io) {
        }
    }

    /**
     * Does nothing when no player exists, so onDestroy can call it unconditionally.
     */
    private void Music_Stop()
    {
        if (m_MediaPlayer != null) {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
    }

    private int m_iCurSel = 0;
    /**
     * The tag holds the row position set by SetItem_Video or SetItem_Audio; rows of type 3 toggle
     * audio in place and other rows open the video viewer.
     */
    private class CPlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);
            PayTraceItem cItem = m_PayTraceList.get(iPosition);
            CPayTraceItem clsPayTraceItem = cItem.clsPayTraceItem;
            if ( clsPayTraceItem.iType == 3) { //语音播放
                // The clicked row flips its playing flag and every other row is cleared, so at
                // most one row shows the stop icon.
                for(int i=0; i<m_PayTraceList.size(); i++){
                    if ( i == iPosition ) {
                        m_PayTraceList.get(i).bPlaying = !m_PayTraceList.get(i).bPlaying;
                        if ( m_PayTraceList.get(i).bPlaying ){
                            // A file that is not local yet is queued for download instead of
                            // played.
                            if ( CBase.FileExist(clsPayTraceItem.iCoverFileID)) {
                                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsPayTraceItem.iCoverFileID);
                                Music_Play(clsFileStoreItem.sFilePath);
                            }
                            else {
                                CRecvFile.AddRecvFileItem(clsPayTraceItem.iCoverFileID, m_hRecvFile);
                            }
                        }
                        else {
                            Music_Stop();
                        }
                    }
                    else {
                        m_PayTraceList.get(i).bPlaying = false;
                    }
                    // Every row's counter is bumped so the refresh redraws the play and stop
                    // icons.
                    m_PayTraceList.get(i).iChangingID++;
                }
                m_PayTraceAdapt.notifyDataSetChanged();
            }
            else {
                Intent intent = new Intent();
                intent.putExtra("PlayID", -1);
                intent.putExtra("CoverFileID", clsPayTraceItem.iCoverFileID);
                // The content of a video entry must be numeric, the video file ID, or
                // Integer.valueOf throws NumberFormatException.
                intent.putExtra("VideoFileID", Integer.valueOf(clsPayTraceItem.sContent));
                intent.putExtra("Duriation", -1);
                intent.putExtra("Title", "");
                intent.setClass(m_Context, CActivityVideoView.class);
                startActivity(intent);
            }
        }
    };
    private CPlayClickListener m_clsPlayClickListener;

    /**
     * Picks the image to show for a picture row, downloading it if it is not stored locally.
     */
    public void SetItem_Picture(ViewHolder vh, int iPosition) {
        ImageView ivPic = vh.ivPic;

        PayTraceItem cItem = m_PayTraceList.get(iPosition);
        CPayTraceItem clsPayTraceItem = cItem.clsPayTraceItem;
        int iFileID = clsPayTraceItem.iCoverFileID;
        // Without a valid cover ID the numeric content is used instead; for example cover -1 with
        // content "57" uses file 57, while non-numeric content leaves the image unchanged.
        if ( iFileID <= 0 ) {
            if ( CBase.isNumeric(clsPayTraceItem.sContent) == false ) {
                return;
            }
            iFileID = Integer.valueOf(clsPayTraceItem.sContent);
        }
        if ( CBase.FileExist(iFileID) ) {
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iFileID);
            CBase.LoadPicture(ivPic, clsFileStoreItem.sFilePath);
        }
        else {
            CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
            CBase.LoadDrawable(ivPic, "unknown");
        }
    }

    public void SetItem_Video(ViewHolder vh, int iPosition) {
        ImageView ivPic = vh.ivPic;
        ImageView ivPlay = vh.ivPlay;

        PayTraceItem cItem = m_PayTraceList.get(iPosition);
        CPayTraceItem clsPayTraceItem = cItem.clsPayTraceItem;
        int iFileID = clsPayTraceItem.iCoverFileID;

        // The tag is set on every bind because recycled views move between positions.
        ivPlay.setTag(iPosition);
        ivPlay.setOnClickListener(m_clsPlayClickListener);

        //显示视频封面
        if ( CBase.FileExist(iFileID) ) {
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iFileID);
            CBase.LoadPicture(ivPic, clsFileStoreItem.sFilePath);
        }
        else {
            CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
            CBase.LoadDrawable(ivPic, "unknown");
        }
    }

    /**
     * Wires the play button and makes sure the audio file is downloaded; playback itself starts
     * from CPlayClickListener.
     */
    public void SetItem_Audio(ViewHolder vh, int iPosition) {
        ImageView ivPic = vh.ivPic;
        ImageView ivPlay = vh.ivPlay;

        PayTraceItem cItem = m_PayTraceList.get(iPosition);
        CPayTraceItem clsPayTraceItem = cItem.clsPayTraceItem;
        int iFileID = clsPayTraceItem.iCoverFileID;

        ivPlay.setTag(iPosition);
        ivPlay.setOnClickListener(m_clsPlayClickListener);

        //语音文件不存在时下载
        if ( CBase.FileExist(iFileID) ) {
            CDBHelper.FileStore_queryOne(iFileID);
        }
        else {
            CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
            CBase.LoadDrawable(ivPic, "unknown");
        }
    }

    /**
     * Binds one row: placeholder rows are hidden, unloaded rows are fetched, and loaded rows are
     * shown according to their type.
     */
    public void SetItem(ViewHolder vh, int iPosition) {
        TextView tvTime =vh.tvTime;
        TextView tvText = vh.tvText;
        ImageView ivPic = vh.ivPic;
        ImageView ivPlay = vh.ivPlay;
        RelativeLayout rlDel = vh.rlDel;
        CLoadingImageView ivLoading = vh.ivLoading;

        // The delete listener is attached before the placeholder check, so hidden rows carry it
        // too.
        rlDel.setTag(iPosition);
        rlDel.setOnClickListener(m_clsDelClickListener); //删除键

        PayTraceItem cItem = m_PayTraceList.get(iPosition);
        if ( cItem.iPayTraceID == -1 ) {  //补充的空记录
            // INVISIBLE keeps the placeholder's space in the layout, unlike GONE.
            vh.view.setVisibility(View.INVISIBLE);
            return;
        }
        vh.view.setVisibility(View.VISIBLE);

        //加载商品追溯项目
        if ( cItem.bLoad == false ) {
            CPayTraceItem clsPayTraceItem = CDBHelper.PayTrace_queryOne(cItem.iPayTraceID);
            if (clsPayTraceItem == null) {
                if (System.currentTimeMillis() - cItem.lPrevLoadTime > 3000) {
                    CNETHelper.PayTrace_GetCmd(cItem.iPayTraceID, -1);
                    cItem.lPrevLoadTime = System.currentTimeMillis();
                }
            } else {
                // Once loaded, later binds skip the database lookup.
                cItem.clsPayTraceItem = clsPayTraceItem;
                cItem.bLoad = true;
            }
        }

        //显示商品追溯项目
        if ( cItem.bLoad == true ) {
            tvTime.setText(cItem.clsPayTraceItem.sTime);

            if ( cItem.clsPayTraceItem.iType == 1 ) {  //文字介绍
                tvText.setVisibility(View.VISIBLE); //显示
                ivPic.setVisibility(View.GONE); //不显示
                ivPlay.setVisibility(View.GONE); //不显示
                tvText.setText(cItem.clsPayTraceItem.sContent);
            }
            else if ( cItem.clsPayTraceItem.iType == 2 ) {  //介绍图片
                tvText.setVisibility(View.GONE); //不显示
                ivPic.setVisibility(View.VISIBLE); //显示
                ivPlay.setVisibility(View.GONE); //不显示
                SetItem_Picture(vh, iPosition);
            }
            else if ( cItem.clsPayTraceItem.iType == 4){  //介绍视频
                tvText.setVisibility(View.GONE); //不显示
                ivPic.setVisibility(View.VISIBLE); //显示
                ivPlay.setVisibility(View.VISIBLE); //显示
                // The play icon is set before SetItem_Video loads the cover.
                CBase.LoadDrawable(ivPlay, "play");
                SetItem_Video(vh, iPosition);
            }
            else if ( cItem.clsPayTraceItem.iType == 3){  //介绍语音
                tvText.setVisibility(View.VISIBLE); //显示
                ivPic.setVisibility(View.GONE); //不显示
                ivPlay.setVisibility(View.VISIBLE); //显示
                tvText.setText("语音");
                // The icon follows bPlaying, which CPlayClickListener toggles.
                if ( cItem.bPlaying ) {
                    CBase.LoadDrawable(ivPlay, "stop");
                }
                else {
                    CBase.LoadDrawable(ivPlay, "play");
                }
                SetItem_Audio(vh, iPosition);
            }
        }

    }

    /**
     * Both are created during onCreate and shared by every row.
     */
    private CDelClickListener m_clsDelClickListener = null;
    private IConfirmPopWindow m_IConfirmPopWindowDel = null;
    /**
     * The row position from the tag is passed through the confirmation box, which hands it back to
     * OnOK as iParas.
     */
    public class CDelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);
            CBase.MessageBox("提示", "确认要删除该项吗?", iPosition,
                    m_IConfirmPopWindowDel);
        }
    };
}
