/*
 * Shows the trace entries of one order and lets the user add text, pictures, videos and audio to
 * it, or delete entries. Entries are first read from the local database, and then the server's ID
 * list replaces them with placeholders that each row fills lazily, from the database or by asking
 * the server. Media are uploaded one at a time through CSendFile. m_FileList is the queue: the
 * send handler posts a trace command when a file finishes, and the server's confirmation comes
 * back through the bound CMsgService to ProductTrace_Save, which stores the entry and starts the
 * next upload. m_iCurOpMode links these steps and is reset to 0 when a batch ends; files already
 * on the server skip the queue through the direct lists. Missing media are fetched through
 * CRecvFile, whose handler redraws the list when a download completes.
 */
package com.cj.showshow.Product;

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
import com.cj.showshowcommon.CProductItem;
import com.cj.showshowcommon.CProductTraceItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IConfirmPopWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Created with the order number in the launching intent, and bound to CMsgService from onCreate
 * until onDestroy.
 */
public class CActivityProductTrace extends AppCompatActivity {
    /**
     * Row model. iProductTraceID is the server ID. clsProductTraceItem is null for placeholders
     * made by ProductTrace_Refresh until SetItem finds the record in the database. lPrevLoadTime
     * throttles repeated server requests, and bPlaying marks the audio row whose playback was last
     * toggled on.
     */
    private class ProductTraceItem {
        public int iProductTraceID;
        public CProductTraceItem clsProductTraceItem;
        public boolean bLoad;
        public long lPrevLoadTime;
        public boolean bPlaying;
        public int iChangingID;
    }
    private CMsgService m_clsMsgService;
    private ServiceConnection m_ServiceConn;

    private IMsgNotify m_IMsgNotify = null;
    /**
     * m_sOutTradeNO scopes every command and database query in this screen; it comes from the
     * launching intent.
     */
    private String m_sOutTradeNO, m_sProductName;
    private EditText m_etText;
    private ListView m_lvProductTrace;
    private ProgressDialog m_pd;
    private Handler m_hSendFile = null;
    private Handler m_hRecvFile = null;
    /**
     * Upload queue. Its head is the file being sent or the file whose confirmation is awaited.
     * Items are removed only in the send handler (video covers) or in ProductTrace_Save.
     */
    private List<FileItem> m_FileList;

    /**
     * iType is 0 for a picture, 1 for a video cover, 2 for a video and 3 for audio; each queued
     * video adds its cover item followed by its video item.
     */
    private class FileItem{
        int iType;
        String sFileName;
    }
    /**
     * This numbering differs from the entry types sent to the server: mode 3 (video) produces
     * entry type 4, and mode 4 (audio) produces entry type 3.
     */
    private int m_iCurOpMode = 0; //1-文本,2-图片,3-视频,4-音频

    private List<ProductTraceItem> m_ProductTraceList;
    private ProductTraceAdapter m_ProductTraceAdapt;
    private Context m_Context;

    /**
     * Last uploaded file ID. During a video it holds the cover ID from the moment the cover
     * finishes, and ProductTrace_Save later stores it as the entry's cover ID.
     */
    private int m_iFileID;
    /**
     * Content of the pending video entry: the uploaded video file ID as text.
     */
    private String m_sContent = "";
    /**
     * File IDs and content of entries sent at once with existing server IDs, in send order. Their
     * confirmations are matched here instead of against the upload queue.
     */
    private List<Integer> m_DirectFileIDList = new ArrayList<Integer>();
    /**
     * Kept index-aligned with m_DirectFileIDList, so the two lists are always popped together.
     */
    private List<String> m_DirectContentList = new ArrayList<String>();

    private int m_iScrnWidth, m_iScrnHeight;

    private CPlayClickListener m_clsPlayClickListener;
    private CDelClickListener m_clsDelClickListener = null;
    private IConfirmPopWindow m_IConfirmPopWindowDel = null;

    private MediaPlayer m_MediaPlayer = null;
    private String m_sPlayingMusicFile = "";
    private int m_iCurSel = 0;

    /**
     * InterfaceInit must create the handlers before any upload or download is queued, and the
     * adapter must exist before ProductTrace_Load fills it and before server replies arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);        //隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_producttrace);

        CBase.Init(this, getResources(), false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // When the height CBase reports exceeds the app area that Display.getSize gives, the
        // activity leaves fullscreen and colors the status bar instead.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xffbc1736);
        }

        m_Context = this;
        InterfaceInit();

        m_lvProductTrace = (ListView) findViewById(R.id.lvProductTrace);
        m_ProductTraceList = new ArrayList<ProductTraceItem>();
        m_ProductTraceAdapt = new ProductTraceAdapter();
        m_lvProductTrace.setAdapter(m_ProductTraceAdapt);

        m_etText = (EditText) findViewById(R.id.etProductTrace);

        Intent intent = getIntent();
        m_sOutTradeNO = intent.getStringExtra("OutTradeNO");
        m_sProductName = intent.getStringExtra("ProductName");

        TextView tvTitle = (TextView) findViewById(R.id.tvProductTraceTitle);
        tvTitle.setText(m_sOutTradeNO);

        // Binding is asynchronous, so server replies are received only after onServiceConnected
        // registers the notifier.
        StartMsgService();

        m_clsDelClickListener = new CDelClickListener();

        m_FileList = new ArrayList<FileItem>();

        // A single dialog is reused for every upload; the send handler shows it on each progress
        // message and hides it when a file completes.
        m_pd = new ProgressDialog(this);
        m_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pd.setTitle("上传，请稍候");
        m_pd.setMessage("正在上传");
        m_pd.setMax(100);
        m_pd.setIcon(R.drawable.logo);

        // Local entries appear at once; the list requested next from the server later replaces
        // them through ProductTrace_Refresh.
        ProductTrace_Load();

        CNETHelper.ProductTrace_GetListCmd(m_sOutTradeNO);
        m_clsPlayClickListener = new CPlayClickListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeated on every start so CBase's shared state points at this activity again, for
        // example after returning from a picker.
        CBase.Init(this, getResources(), false);
        RelativeLayout rlThis = (RelativeLayout) findViewById(R.id.rlProductTrace);
        CBase.SetMessageBoxView(rlThis);

        // onBtnHome sets m_bReturnToMain; while it is set, this screen finishes as soon as it
        // starts again, so pressing Home unwinds through it.
        if (CBase.m_bReturnToMain)
            onBtnReturn(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 0 from the three pickers is handled, and a null result intent is
        // ignored.
        if (null != data) {
            if (requestCode == CActivityID.ACTIVITY_ID_PIC_SEL && resultCode == 0) {
                String[] sFileNameArray = data.getStringArrayExtra("FileNameArray");
                for (int i = 0; i < sFileNameArray.length; i++) {
                    FileItem cItem = new FileItem();
                    cItem.iType = 0;
                    cItem.sFileName = sFileNameArray[i];
                    m_FileList.add(cItem);
                }

                // An upload starts only if the queue was empty before this batch. Picking 3
                // pictures into an empty queue gives size 3 == 3, so the first is sent. With one
                // file still pending the size is 4 != 3, and the chain in ProductTrace_Save picks
                // up the new files.
                if (m_FileList.size() == sFileNameArray.length)
                    CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "jpg", m_hSendFile);
            }
            else if (requestCode == CActivityID.ACTIVITY_ID_VIDEO_SEL && resultCode == 0) {
                int[] iCoverFileIDArray = data.getIntArrayExtra("CoverFileIDArray");
                int[] iVideoFileIDArray = data.getIntArrayExtra("VideoFileIDArray");
                String[] sCoverFileNameArray = data.getStringArrayExtra("CoverFileArray");
                String[] sVideoFileNameArray = data.getStringArrayExtra("VideoFileArray");

                // A video whose cover already has a server ID (> 0) skips the queue: the trace
                // command goes out at once with the video ID as content, and both IDs are recorded
                // so the confirmation can be matched. A local video enqueues its cover and then
                // its video.
                for (int i = 0; i < sCoverFileNameArray.length; i++) {
                    if (iCoverFileIDArray[i] > 0) {
                        m_DirectFileIDList.add(iCoverFileIDArray[i]);
                        m_DirectContentList.add(String.valueOf(iVideoFileIDArray[i]));
                        CNETHelper.ProductTrace_Cmd(m_sOutTradeNO, 4, String.valueOf(iVideoFileIDArray[i]), iCoverFileIDArray[i]);
                    }
                    else {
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

                // The cover upload starts only if the queue holds nothing beyond this batch.
                // Picking 2 local videos gives 4 items <= 4, so sending starts; with 2 items
                // already pending the size is 6 > 4 and nothing new starts. A batch where every
                // video is direct leaves the queue empty.
                if (!m_FileList.isEmpty() && m_FileList.size() <= sCoverFileNameArray.length * 2)
                    CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "jpg", m_hSendFile);
            }
            else if (requestCode == CActivityID.ACTIVITY_ID_AUDIO_SEL && resultCode == 0) {
                int[] iAudioFileIDArray = data.getIntArrayExtra("AudioFileIDArray");
                String[] sAudioFileNameArray = data.getStringArrayExtra("AudioFileArray");

                for (int i = 0; i < sAudioFileNameArray.length; i++) {
                    // For audio already on the server, the same ID serves as both the content and
                    // the file ID of the command.
                    if (iAudioFileIDArray[i] > 0) {
                        m_DirectFileIDList.add(iAudioFileIDArray[i]);
                        m_DirectContentList.add(String.valueOf(iAudioFileIDArray[i]));
                        CNETHelper.ProductTrace_Cmd(m_sOutTradeNO, 3, String.valueOf(iAudioFileIDArray[i]), iAudioFileIDArray[i]);
                    }
                    else {
                        FileItem cItem = new FileItem();
                        cItem.iType = 3;
                        cItem.sFileName = sAudioFileNameArray[i];
                        m_FileList.add(cItem);
                    }
                }

                // Same test as for video, with one queue item per audio file; for example, 3
                // picked with one direct gives 2 <= 3.
                if (!m_FileList.isEmpty() && m_FileList.size() <= sAudioFileNameArray.length)
                    CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "mp3", m_hSendFile);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped and the notifier removed before unbinding; m_clsMsgService stays
        // null if the service never connected.
        Music_Stop();
        if (m_clsMsgService != null)
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        unbindService(m_ServiceConn);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * Height of the display area the app can use, compared with CBase's screen height in onCreate.
     */
    public int ValidScrnHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.y;
    }

    /**
     * Read and write permissions are each requested separately, both with request code 25.
     */
    private void GetRight() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请READ_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    25);//自定义的code
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    25);//自定义的code
        }
    }

    public void onBtnHome(View view) {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    /**
     * Builds the upload, download and delete-confirmation callbacks; this must run before anything
     * is queued.
     */
    private void InterfaceInit() {
        m_hSendFile = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CSendFileItem clsSendFileItem = (CSendFileItem) msg.obj;
                if (clsSendFileItem.iFileSize != 0) {
                    // Computed in long so that iSendPos * 100 cannot overflow int: 30,000,000
                    // bytes sent gives 3,000,000,000, beyond the int range. For example, 512,000
                    // of 2,048,000 gives 25. A zero size skips the division.
                    int iProgress = (int) ((long) clsSendFileItem.iSendPos * 100 / clsSendFileItem.iFileSize);
                    m_pd.setProgress(iProgress);
                }
                m_pd.show();

                // One file has finished. Mode 1 needs nothing here, because text never goes
                // through the upload queue.
                if (clsSendFileItem.iSendPos >= clsSendFileItem.iFileSize) {
                    m_pd.hide();
                    // Picture finished: the trace command carries the file ID, and the entry is
                    // stored only when the server confirms it.
                    if (m_iCurOpMode == 2) {
                        CNETHelper.ProductTrace_Cmd(m_sOutTradeNO, 2, "", clsSendFileItem.iFileID);
                        m_iFileID = clsSendFileItem.iFileID;
                    }
                    else if (m_iCurOpMode == 3) { //视频
                        // Cover finished: its ID is kept in m_iFileID, the cover leaves the queue,
                        // and the paired video, now at the head, is sent. The video stays queued
                        // until ProductTrace_Save removes it.
                        if (m_FileList.get(0).iType == 1) {
                            m_iFileID = clsSendFileItem.iFileID;
                            m_FileList.remove(0);
                            CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "mp4", m_hSendFile);
                        }
                        else if (m_FileList.get(0).iType == 2) {
                            m_sContent = String.valueOf(clsSendFileItem.iFileID);
                            CNETHelper.ProductTrace_Cmd(m_sOutTradeNO, 4, m_sContent, m_iFileID);
                        }
                    }
                    else if (m_iCurOpMode == 4) {
                        CNETHelper.ProductTrace_Cmd(m_sOutTradeNO, 3, "", clsSendFileItem.iFileID);
                        m_iFileID = clsSendFileItem.iFileID;
                    }
                }
            }
        };

        m_hRecvFile = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CRecvFileItem clsRecvFileItem = (CRecvFileItem)msg.obj;
                // Any completed download may belong to any row, so every row is re-bound; rows
                // still missing their file call AddRecvFileItem again from SetItem.
                if (clsRecvFileItem != null) {
                    if (clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize) {
                        for (int i=0; i<m_ProductTraceList.size(); i++) {
                            m_ProductTraceList.get(i).iChangingID ++;
                        }
                        m_ProductTraceAdapt.notifyDataSetChanged();
                    }
                }
            }
        };

        m_IConfirmPopWindowDel = new IConfirmPopWindow() {
            @Override
            public void OnOK(int iPosition) {
                // iPosition is the row index tagged in SetItem. The entry is deleted locally and
                // on the server, and then its row is dropped.
                ProductTraceItem cItem = m_ProductTraceList.get(iPosition);
                CDBHelper.ProductTrace_del(cItem.iProductTraceID);
                CNETHelper.ProductTrace_DelCmd(cItem.iProductTraceID);
                m_ProductTraceList.remove(iPosition);
                m_ProductTraceAdapt.notifyDataSetChanged();
            }
            @Override
            public void OnCancel(int iPosition) {}
        };
    }

    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast works only for a local binder returned by CMsgService in this process.
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };

                // Registered only after connecting, which is why onDestroy checks m_clsMsgService
                // first.
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 1);
            }
        };
        Intent intent = new Intent(this, CMsgService.class);
        boolean bRet = bindService(intent, m_ServiceConn, BIND_AUTO_CREATE);
        if (!bRet)
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Server replies arrive here. A new entry's ID confirms a pending add, an ID list replaces the
     * rows, and a single fetched entry triggers a redraw so that SetItem queries the database
     * again for unloaded rows.
     */
    public void Handle_Msg(CMsgItem clsMsgItem) {
        switch(clsMsgItem.iCmdID) {
            case CMsgItem.COMM_CMDID_PRODUCT_TRACE:
                ProductTrace_Save(clsMsgItem.iItem);
                break;
            case CMsgItem.COMM_CMDID_PRODUCT_TRACE_GET_LIST: {
                CIDList clsIDList = (CIDList) clsMsgItem.objItem;
                ProductTrace_Refresh(clsIDList);
                break;
            }
            case CMsgItem.COMM_CMDID_PRODUCT_TRACE_GET:
                for (int i=0; i<m_ProductTraceList.size(); i++) {
                    m_ProductTraceList.get(i).iChangingID ++;
                }
                m_ProductTraceAdapt.notifyDataSetChanged();
                break;
        }
    }

    public void onBtnReturn(View view) {
        // Records this screen as the return source before finishing.
        CBase.m_iReturnSource = 19;
        finish();
    }

    /**
     * Empty text is rejected with a prompt. The mode is set after sending so the next confirmation
     * is saved as text; ProductTrace_Save rereads the box when that confirmation arrives.
     */
    public void onBtnText(View view) {
        String sText = m_etText.getText().toString();
        if (sText.length() == 0) {
            CBase.ShowMsg("提示：请输入文字介绍信息");
            return;
        }

        CNETHelper.ProductTrace_Cmd(m_sOutTradeNO, 1, sText, -1);
        m_iCurOpMode = 1;
    }

    /**
     * The mode is set before the picker opens, so confirmations that follow the selection are
     * handled as pictures.
     */
    public void onBtnPicture(View view) {
        m_iCurOpMode = 2;
        Intent intent = new Intent();
        intent.setClass(this, CActivityPicSel.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_PIC_SEL);
    }

    public void onBtnVideo(View view) {
        m_iCurOpMode = 3;
        Intent intent = new Intent();
        intent.setClass(this, CActivityVideoSel.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_VIDEO_SEL);
    }

    public void onBtnAudio(View view) {
        m_iCurOpMode = 4;
        Intent intent = new Intent();
        intent.setClass(this, CActivityAudioSel.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_AUDIO_SEL);
    }

    /**
     * Called for each add confirmation and ignored when no operation is pending (mode 0). It
     * builds a row with the server ID, inserts a matching database record, appends the row and
     * advances the queue.
     */
    private void ProductTrace_Save(int iProductTraceID) {
        if (m_iCurOpMode == 0)
            return;

        ProductTraceItem cItem = new ProductTraceItem();
        cItem.iProductTraceID = iProductTraceID;
        cItem.clsProductTraceItem = new CProductTraceItem();
        cItem.clsProductTraceItem.iID = iProductTraceID;
        cItem.clsProductTraceItem.sOutTradeNO = m_sOutTradeNO;
        cItem.clsProductTraceItem.sContent = "";
        cItem.clsProductTraceItem.sTime = CBase.GetCurrentTime();
        cItem.clsProductTraceItem.iCoverFileID = -1;

        // Saves the current contents of the text box, which may differ from the text at send time.
        if (m_iCurOpMode == 1) {
            String sText = m_etText.getText().toString();
            CDBHelper.ProductTrace_insert(iProductTraceID, m_sOutTradeNO, 1, sText, -1, CBase.GetCurrentTime(), 0, System.currentTimeMillis());
            CBase.ShowMsg("保存文本成功");
            m_iCurOpMode = 0;

            cItem.clsProductTraceItem.iType = 1;
            cItem.clsProductTraceItem.sContent = sText;
        }
        else if (m_iCurOpMode == 2) {
            CDBHelper.ProductTrace_insert(iProductTraceID, m_sOutTradeNO, 2, "", m_iFileID, CBase.GetCurrentTime(), 0, System.currentTimeMillis());

            cItem.clsProductTraceItem.iType = 2;
            cItem.clsProductTraceItem.iCoverFileID = m_iFileID;

            // The confirmed picture leaves the queue; then either the next picture is sent, or the
            // batch ends with a message and mode 0.
            m_FileList.remove(0);
            if (m_FileList.size() > 0)
                CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "jpg", m_hSendFile);
            else {
                CBase.ShowMsg("保存图片成功");
                m_iCurOpMode = 0;
            }
        }
        else if (m_iCurOpMode == 3) {
            // While direct entries remain, each confirmation is matched to the head of the direct
            // lists; otherwise it uses the last uploaded video. Example: one direct video (cover
            // 12, video 13) and one local video. The first confirmation pops 12 and "13" and
            // leaves the queue alone. The second uses m_iFileID and m_sContent and removes the
            // video item, and with both lists empty the batch ends.
            boolean bDirect = !m_DirectFileIDList.isEmpty();
            int iFileID = bDirect ? m_DirectFileIDList.remove(0) : m_iFileID;
            String sContent = bDirect ? m_DirectContentList.remove(0) : m_sContent;
            CDBHelper.ProductTrace_insert(iProductTraceID, m_sOutTradeNO, 4, sContent, iFileID, CBase.GetCurrentTime(), 0, System.currentTimeMillis());

            cItem.clsProductTraceItem.iType = 4;
            cItem.clsProductTraceItem.iCoverFileID = iFileID;
            cItem.clsProductTraceItem.sContent = sContent;

            if (!bDirect)
                m_FileList.remove(0);
            // A direct confirmation never starts an upload, because the queued file is already in
            // progress. The batch ends only when the queue and the direct list are both empty.
            if (m_FileList.size() > 0) {
                if (!bDirect)
                    CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "jpg", m_hSendFile);
            }
            else if (m_DirectFileIDList.isEmpty()) {
                CBase.ShowMsg("保存视频成功");
                m_iCurOpMode = 0;
            }
        }
        else if (m_iCurOpMode == 4) {
            // Matching works as for video; the content is popped only to keep the lists aligned,
            // since audio entries store empty content.
            boolean bDirect = !m_DirectFileIDList.isEmpty();
            int iFileID = bDirect ? m_DirectFileIDList.remove(0) : m_iFileID;
            if (bDirect)
                m_DirectContentList.remove(0);
            CDBHelper.ProductTrace_insert(iProductTraceID, m_sOutTradeNO, 3, "", iFileID, CBase.GetCurrentTime(), 0, System.currentTimeMillis());

            cItem.clsProductTraceItem.iType = 3;
            cItem.clsProductTraceItem.iCoverFileID = iFileID;

            if (!bDirect)
                m_FileList.remove(0);
            if (m_FileList.size() > 0) {
                if (!bDirect)
                    CSendFile.AddSendFileItem(m_FileList.get(0).sFileName, "mp3", m_hSendFile);
            }
            else if (m_DirectFileIDList.isEmpty()) {
                CBase.ShowMsg("保存语音成功");
                m_iCurOpMode = 0;
            }
        }

        // Rows built here are already loaded, so lPrevLoadTime is never consulted for them.
        cItem.bLoad = true;
        cItem.lPrevLoadTime = System.currentTimeMillis();
        m_ProductTraceList.add(cItem);
        m_ProductTraceAdapt.notifyDataSetChanged();
    }

    /**
     * Removes rows from the end without notifying the adapter; callers do that.
     */
    private void RemoveAllItem() {
        for (int iCnt = m_ProductTraceList.size(); iCnt>0; iCnt--) {
            m_ProductTraceList.remove(iCnt-1);
        }
    }

    /**
     * Shows the database entries for the order; a null result leaves the current rows unchanged.
     */
    public void ProductTrace_Load() {
        CProductTraceItem[] clsProductTraceItemArray = CDBHelper.ProductTrace_query(m_sOutTradeNO);
        if (null != clsProductTraceItemArray) {
            RemoveAllItem();
            int iTotal = clsProductTraceItemArray.length;
            for (int i=0; i<iTotal; i++) {
                ProductTraceItem cItem = new ProductTraceItem();
                cItem.iProductTraceID = clsProductTraceItemArray[i].iID;
                cItem.clsProductTraceItem = clsProductTraceItemArray[i];
                cItem.bLoad = true;
                cItem.lPrevLoadTime = 0;
                m_ProductTraceList.add(cItem);
            }

            m_ProductTraceAdapt.notifyDataSetChanged();
        }
    }

    /**
     * Replaces all rows with one placeholder per server ID, in list order. With bLoad false and
     * time 0, the first bind queries the database and, if the record is not there, requests the
     * entry from the server at once.
     */
    public void ProductTrace_Refresh(CIDList clsIDList) {
        RemoveAllItem();
        for (int i=0; i<clsIDList.iTotal; i++) {
            ProductTraceItem cItem = new ProductTraceItem();
            cItem.iProductTraceID = clsIDList.iIDList[i];
            cItem.bLoad = false;
            cItem.lPrevLoadTime = 0;
            m_ProductTraceList.add(cItem);
        }

        m_ProductTraceAdapt.notifyDataSetChanged();
    }

    /**
     * Any earlier player is stopped and released first, so only one plays at a time. setDataSource
     * and prepare run synchronously; if either throws IOException, start is skipped.
     */
    private void Music_Play(String sFilePath) {
        m_sPlayingMusicFile = sFilePath;

        if (m_MediaPlayer != null) {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
        try {
            m_MediaPlayer = new MediaPlayer();
            m_MediaPlayer.setDataSource(sFilePath);//设置数据源
            m_MediaPlayer.prepare();
            m_MediaPlayer.start();

            m_MediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
        } catch (IOException e) {
        }
    }

    /**
     * Does nothing when no player exists, so onDestroy can call it in every case.
     */
    private void Music_Stop() {
        if (m_MediaPlayer != null) {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
    }

    /**
     * The file ID comes from iCoverFileID, or from numeric content when that ID is 0 or negative;
     * with neither, the image is left unchanged. A local file is loaded; a missing one is queued
     * for download and shown as a placeholder until the receive handler redraws.
     */
    public void SetItem_Picture(ViewHolder vh, int iPosition) {
        ImageView ivPic = vh.ivPic;
        ProductTraceItem cItem = m_ProductTraceList.get(iPosition);
        CProductTraceItem clsProductTraceItem = cItem.clsProductTraceItem;
        int iFileID = clsProductTraceItem.iCoverFileID;
        if (0 >= iFileID) {
            if (CBase.isNumeric(clsProductTraceItem.sContent))
                iFileID = Integer.valueOf(clsProductTraceItem.sContent);
            else
                return;
        }

        if (CBase.FileExist(iFileID)) {
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iFileID);
            CBase.LoadPicture(ivPic, clsFileStoreItem.sFilePath);
        }
        else {
            CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
            CBase.LoadDrawable(ivPic, "unknown");
        }
    }

    /**
     * The play icon is tagged with the row position for CPlayClickListener, and the cover image is
     * loaded or downloaded as for a picture.
     */
    public void SetItem_Video(ViewHolder vh, int iPosition) {
        ImageView ivPic = vh.ivPic;
        ImageView ivPlay = vh.ivPlay;
        ProductTraceItem cItem = m_ProductTraceList.get(iPosition);
        CProductTraceItem clsProductTraceItem = cItem.clsProductTraceItem;
        int iFileID = clsProductTraceItem.iCoverFileID;
        ivPlay.setTag(iPosition);
        ivPlay.setOnClickListener(m_clsPlayClickListener);

        if (CBase.FileExist(iFileID)) {
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iFileID);
            CBase.LoadPicture(ivPic, clsFileStoreItem.sFilePath);
        }
        else {
            CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
            CBase.LoadDrawable(ivPic, "unknown");
        }
    }

    /**
     * Only makes sure the audio file is present or queued for download. The placeholder goes into
     * ivPic, which SetItem hides for audio rows.
     */
    public void SetItem_Audio(ViewHolder vh, int iPosition) {
        ImageView ivPic = vh.ivPic;
        ImageView ivPlay = vh.ivPlay;
        ProductTraceItem cItem = m_ProductTraceList.get(iPosition);
        CProductTraceItem clsProductTraceItem = cItem.clsProductTraceItem;
        int iFileID = clsProductTraceItem.iCoverFileID;
        ivPlay.setTag(iPosition);
        ivPlay.setOnClickListener(m_clsPlayClickListener);

        if (CBase.FileExist(iFileID)) {
            CDBHelper.FileStore_queryOne(iFileID);
        }
        else {
            CRecvFile.AddRecvFileItem(iFileID, m_hRecvFile);
            CBase.LoadDrawable(ivPic, "unknown");
        }
    }

    /**
     * Binds one row: the delete button is tagged with the position, the record is loaded lazily,
     * and then visibility and content are chosen by entry type (1 text, 2 picture, 4 video, 3
     * audio).
     */
    public void SetItem(ViewHolder vh, int iPosition) {
        TextView tvTime = vh.tvTime;
        TextView tvText = vh.tvText;
        ImageView ivPic = vh.ivPic;
        ImageView ivPlay = vh.ivPlay;
        RelativeLayout rlDel = vh.rlDel;
        CLoadingImageView ivLoading = vh.ivLoading;

        rlDel.setTag(iPosition);
        rlDel.setOnClickListener(m_clsDelClickListener);

        ProductTraceItem cItem = m_ProductTraceList.get(iPosition);
        // A placeholder is filled from the database when the record is there. Otherwise the server
        // is asked and the row is not drawn until a later bind finds the record. Example: the
        // first bind, with lPrevLoadTime 0, requests at once; a bind 1,200 ms later just returns.
        if (!cItem.bLoad) {
            CProductTraceItem clsProductTraceItem = CDBHelper.ProductTrace_queryOne(cItem.iProductTraceID);
            if (null == clsProductTraceItem) {
                // not cached locally yet: ask the server again, at most every 3 seconds
                if (System.currentTimeMillis() - cItem.lPrevLoadTime > 3000) {
                    CNETHelper.ProductTrace_GetCmd(cItem.iProductTraceID, -1);
                    cItem.lPrevLoadTime = System.currentTimeMillis();
                }
                else
                    return;
            }
            else {
                cItem.clsProductTraceItem = clsProductTraceItem;
                cItem.bLoad = true;
            }
        }

        // Right after a request bLoad is still false, so nothing below runs for that row.
        if (cItem.bLoad) {
            tvTime.setText(cItem.clsProductTraceItem.sTime);
            if (cItem.clsProductTraceItem.iType == 1) {
                tvText.setVisibility(View.VISIBLE);
                ivPic.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                tvText.setText(cItem.clsProductTraceItem.sContent);
            }
            else if (cItem.clsProductTraceItem.iType == 2) {
                tvText.setVisibility(View.GONE);
                ivPic.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);
                SetItem_Picture(vh, iPosition);
            }
            else if (cItem.clsProductTraceItem.iType == 4) {
                tvText.setVisibility(View.GONE);
                ivPic.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                CBase.LoadDrawable(ivPlay, "play");
                SetItem_Video(vh, iPosition);
            }
            else if (cItem.clsProductTraceItem.iType == 3) {
                tvText.setVisibility(View.VISIBLE);
                ivPic.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
                tvText.setText("语音");
                // The icon follows bPlaying, which CPlayClickListener toggles before redrawing.
                if (cItem.bPlaying)
                    CBase.LoadDrawable(ivPlay, "stop");
                else
                    CBase.LoadDrawable(ivPlay, "play");
                SetItem_Audio(vh, iPosition);
            }
        }
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    class ViewHolder {
        View view;
        TextView tvTime, tvText;
        ImageView ivPic, ivPlay;
        RelativeLayout rlDel;
        CLoadingImageView ivLoading;
    }

    /**
     * Serves m_ProductTraceList with positions as item IDs and a single view type.
     */
    class ProductTraceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_ProductTraceList.size();
        }

        public void remove(int position) {
            m_ProductTraceList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public ProductTraceItem getItem(int position) {
            return m_ProductTraceList.get(position);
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

            View view = null;
            ViewHolder vh = null;

            if (convertView == null) {
                // Inflated without a parent, so the layout params on the row layout's root are not
                // applied.
                view = LayoutInflater.from(m_Context).inflate(R.layout.item_producttrace, null);

                vh = new ViewHolder();
                vh.view = view;

                vh.tvTime = (TextView) view
                        .findViewById(R.id.tvItemProductTraceTime);

                vh.tvText = (TextView) view
                        .findViewById(R.id.tvItemProductTraceText);

                vh.ivPic = (ImageView) view
                        .findViewById(R.id.ivItemProductTracePic);

                vh.ivPlay = (ImageView) view
                        .findViewById(R.id.ivItemProductTracePlay);

                vh.rlDel = (RelativeLayout) view
                        .findViewById(R.id.rlItemProductTraceDel);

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
     * Audio rows toggle playback; other rows open CActivityVideoView with the cover ID and the
     * video ID parsed from the content.
     */
    private class CPlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The position comes from the tag set in SetItem_Video or SetItem_Audio.
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);
            ProductTraceItem cItem = m_ProductTraceList.get(iPosition);
            CProductTraceItem clsProductTraceItem = cItem.clsProductTraceItem;

            // Toggles the tapped row and clears bPlaying on all others, so at most one audio row
            // shows the stop icon; Music_Play also stops any previous player. A file not yet
            // stored locally is queued for download instead of played.
            if (clsProductTraceItem.iType == 3) {
                for (int i=0; i<m_ProductTraceList.size(); i++) {
                    if (i == iPosition) {
                        m_ProductTraceList.get(i).bPlaying = !m_ProductTraceList.get(i).bPlaying;
                        if (m_ProductTraceList.get(i).bPlaying) {
                            if (CBase.FileExist(clsProductTraceItem.iCoverFileID)) {
                                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsProductTraceItem.iCoverFileID);
                                Music_Play(clsFileStoreItem.sFilePath);
                            } else
                                CRecvFile.AddRecvFileItem(clsProductTraceItem.iCoverFileID, m_hRecvFile);
                        }
                        else
                            Music_Stop();
                    }
                    else
                        m_ProductTraceList.get(i).bPlaying = false;
                    m_ProductTraceList.get(i).iChangingID++;
                }
                m_ProductTraceAdapt.notifyDataSetChanged();
            }
            else {
                Intent intent = new Intent();
                intent.putExtra("PlayID", -1);
                intent.putExtra("CoverFileID", clsProductTraceItem.iCoverFileID);
                // For type 4 entries sContent holds the video file ID; Integer.valueOf throws on
                // non-numeric content.
                intent.putExtra("VideoFileID", Integer.valueOf(clsProductTraceItem.sContent));
                intent.putExtra("Duriation", -1);
                intent.putExtra("Title", "");
                intent.setClass(m_Context, CActivityVideoView.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Asks for confirmation only; the deletion itself happens in m_IConfirmPopWindowDel.OnOK with
     * the tagged position.
     */
    public class CDelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            CBase.MessageBox("提示", "确认要删除该项吗?", iPosition, m_IConfirmPopWindowDel);
        }
    }
}
