/*
 * Lets the user compose a space trace (a title, optional text and up to five pictures) and uploads
 * it through the bound message service. Pictures come from a grid of device thumbnails, the system
 * gallery or the camera. They are collected in m_lsItemPictureArray and shown by
 * ItemPictureAdapter. onBtnSend fills parallel detail arrays and sends only the trace-creation
 * command. The service's reply reaches Handle_Msg, which starts SendNextSpaceDetail. For each
 * picture detail, m_hSendFile uploads the cover file and then the content file before the detail
 * command goes out, and each detail-saved reply advances m_iSendingDetailIdx until every entry is
 * sent.
 */
package com.cj.showshow.My;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.cj.showshow.CMsgService;
import com.cj.showshow.CSendFile;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.CSpaceTraceItem;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CActivitySpaceTraceEdit extends AppCompatActivity {
    /**
     * Copied from CBase after CBase.Init. Used for the chosen-pictures grid width and as the
     * bounds when scaling cover images.
     */
    private int m_iScrnWidth, m_iScrnHeight;
    private GridView m_gvSpacePicture, m_gvSpacePictureSearch;
    private ArrayAdapter m_adpShareLevel;
    private List<String> m_lstShareLevle;
    private Spinner m_spiShareLevel;
    /**
     * Pictures chosen for the trace, capped at five by AddPicture. An m_iPicID above zero is a
     * MediaStore image ID, and -1 marks a compressed file whose path is in m_sFileName.
     */
    private List<ItemPicture> m_lsItemPictureArray;
    private ItemPictureAdapter m_ItemPictureAdapt;
    private ItemPictureSearchAdapter m_ItemPictureSearchAdapt;
    /**
     * Backing list of the thumbnail picker. Entries 0 and 1 are placeholder tiles for the gallery
     * and camera, and every later entry is a MediaStore thumbnail row.
     */
    private List<ItemPictureSearch> m_lsItemPictureSearchArray;
    private RelativeLayout m_rlSpacePictureSearch;
    private Context m_Context;
    private EditText m_etTraceTitle, m_etTraceDetailContent;
    /**
     * Filled from the form in onBtnSend. It receives its iTraceID from the server reply handled in
     * Handle_Msg, and that ID is then sent with every detail.
     */
    private CSpaceTraceItem m_clsSpaceTraceItem;
    private CMsgService m_clsMsgService;
    private ServiceConnection m_ServiceConn;
    private IMsgNotify m_IMsgNotify = null;
    private Handler m_hSendFile = null, m_hRecvFile = null;
    private ImageView m_ivFriendLogo;
    private ProgressDialog m_pd;
    /**
     * Parallel arrays, each of length m_iTotal and indexed by detail position. The content entry
     * holds the text or the picture path, and the cover entry holds the path of a scaled copy, or
     * an empty string when scaling failed.
     */
    private String[] m_sContentList, m_sCoverList;
    /**
     * The type is 1 for text and 2 for a picture. The file ID entries start at -1 and are
     * overwritten with the IDs reported when each upload completes.
     */
    private int[] m_iTypeList, m_iPicFileIDList, m_iCoverFileIDList;
    /**
     * m_iSendingDetailIdx is the single cursor shared by SendNextSpaceDetail, Handle_Msg and the
     * upload handler, so only one detail is in flight at a time.
     */
    private int m_iTotal, m_iSendID, m_iSendingDetailIdx = 0;

    /**
     * Request codes for startActivityForResult. They share values with the permission codes below,
     * but the two kinds arrive through different callbacks.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * Fixed camera output name. Each capture overwrites it, and it is deleted once its compressed
     * copy exists.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private File tempFile;
    private String m_sTemFile;
    /**
     * Set while a permission request is pending. They stop camera() and gallery() from launching
     * their intent and tell onRequestPermissionsResult to resume the action after a grant.
     */
    private boolean m_bNeedCamera = false;
    private boolean m_bNeedGallery = false;

    private final int REQUEST_CAMERA = 1;
    private final int REQUEST_GALLERY = 2;

    private boolean m_bNeedLoadPic = false;

    private final int REQUEST_LOAD_PIC = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_space);
        // Must run before the screen size is read on the next lines, because those values come
        // from CBase.
        CBase.Init(this, this.getResources(), false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        // When CBase's height exceeds the display's usable height, the activity leaves fullscreen
        // and colours the status bar instead.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }
        m_Context = this;
        InterfaceInit();
        getIntent();
        /* 分享级别设置 */
        m_spiShareLevel = (Spinner) findViewById(R.id.spiSpaceShare);
        //数据
        m_lstShareLevle = new ArrayList<String>();
        // Order matters: the selected position (0 to 3) becomes iShareLevel in onBtnSend.
        m_lstShareLevle.add("公开");
        m_lstShareLevle.add("不公开");
        m_lstShareLevle.add("仅好友");
        m_lstShareLevle.add("指定好友");
        m_adpShareLevel = new ArrayAdapter(this, android.R.layout.simple_spinner_item, m_lstShareLevle);
        m_adpShareLevel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_spiShareLevel.setAdapter(m_adpShareLevel);
        // Nothing happens on selection; the spinner position is read only when sending.
        m_spiShareLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Both grids must be looked up first, because the three Init calls below set adapters,
        // listeners and layout params on them.
        m_gvSpacePicture = (GridView) findViewById(R.id.gvSpacePicure);
        m_gvSpacePictureSearch = (GridView) findViewById(R.id.gvSpacePicureSearch);
        InitPictureSearch();
        InitPicture();
        InitHalfDown();
        m_etTraceTitle = (EditText) findViewById(R.id.etSpaceTitle);
        m_etTraceDetailContent = (EditText) findViewById(R.id.etSpaceContent);
        // Created before binding the service, since Handle_Msg writes into this object when the
        // trace-creation reply arrives.
        m_clsSpaceTraceItem = new CSpaceTraceItem();
        StartMsgService();
        //进度条初始化
        m_pd = new ProgressDialog(this);
        m_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pd.setTitle("正在保存动态，请稍候");
        m_pd.setMessage("1. 正在保存动态标题");
        m_pd.setMax(100);
        m_pd.setIcon(R.drawable.logo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeats the CBase.Init from onCreate each time the activity starts again, such as after
        // returning from the gallery or camera.
        CBase.Init(this, this.getResources(), false);
    }

    @Override
    protected void onDestroy() {
        // The listener exists only if onServiceConnected ran. The unbind is unconditional because
        // bindService was always attempted in onCreate.
        if (m_clsMsgService != null) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // This method is called when the users chooses Allow or Deny
        // on a permissions alert
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the permission request codes are handled here. After a grant, the pending flag is
        // cleared before calling camera(), because camera() skips launching while m_bNeedCamera is
        // true.
        if (requestCode == REQUEST_CAMERA) {
            if (ContextCompat.checkSelfPermission(CActivitySpaceTraceEdit.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (m_bNeedCamera) {
                    m_bNeedCamera = false;
                    camera(null);
                }
            } else m_bNeedCamera = false;
        } else if (requestCode == REQUEST_GALLERY) {
            // Same pattern for the gallery. A denial clears the flag so a later tap can ask again.
            if (ContextCompat.checkSelfPermission(CActivitySpaceTraceEdit.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (m_bNeedGallery) {
                    m_bNeedGallery = false;
                    gallery(null);
                }
            } else m_bNeedGallery = false;

        }else if (requestCode == REQUEST_LOAD_PIC) {
            // A grant reloads the thumbnail list, which LoadPictureSearch had left holding only
            // the two placeholder tiles.
            if (ContextCompat.checkSelfPermission(CActivitySpaceTraceEdit.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (m_bNeedLoadPic) {
                    m_bNeedLoadPic = false;
                    LoadPictureSearch();
                }
            }
        }
    }

    /**
     * Height in pixels of the default display as reported by Display.getSize, compared in onCreate
     * with CBase's screen height.
     */
    public int ValidScrnHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Asks for storage read and write access in two separate requests, both with code 25.
     * onRequestPermissionsResult matches none of its branches to that code, so a grant here
     * triggers no follow-up action.
     */
    private void GetRight() {
        if (ContextCompat.checkSelfPermission(CActivitySpaceTraceEdit.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
        }
        if (ContextCompat.checkSelfPermission(CActivitySpaceTraceEdit.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
        }
    }

    public void onBtnHome(View view) {
        onBtnReturn(null);
    }

    private void InterfaceInit() {
        // Receives progress items from CSendFile for every file queued with this handler, both
        // covers and contents, and drives the progress dialog and the next step of the detail
        // upload.
        m_hSendFile = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                CSendFileItem clsSendFileItem = (CSendFileItem) msg.obj;
                // A zero file size skips the percentage so there is no division by zero.
                if (clsSendFileItem.iFileSize != 0) {
                    // The position is widened to long before multiplying by 100, which avoids int
                    // overflow for files above about 21 MB. For example, 512000 of 1024000 bytes
                    // gives 50.
                    int iProgress = (int) ((long) clsSendFileItem.iSendPos * 100 / clsSendFileItem.iFileSize);
                    m_pd.setProgress(iProgress);
                }
                m_pd.show();
                // Completion step. If the finished file is not the content path, it was the cover:
                // its ID is stored and the content upload is queued. Otherwise the picture ID is
                // stored and the detail command is sent with the cover ID, which stays -1 when no
                // cover was uploaded.
                if (clsSendFileItem.iSendPos >= clsSendFileItem.iFileSize) {
                    String sCover = m_sCoverList[m_iSendingDetailIdx];
                    String sContest = m_sContentList[m_iSendingDetailIdx];
                    if (!clsSendFileItem.sFileName.equalsIgnoreCase(sContest)) {
                        m_iCoverFileIDList[m_iSendingDetailIdx] = clsSendFileItem.iFileID;
                        CSendFile.AddSendFileItem(sContest, "jpg", m_hSendFile);
                        m_pd.setProgress(0);
                        m_pd.setMessage("正在发送文件" + sContest);
                    } else {
                        m_iPicFileIDList[m_iSendingDetailIdx] = clsSendFileItem.iFileID;
                        CNETHelper.SpaceTraceDetailCmd(CNETHelper.m_iID, m_clsSpaceTraceItem.iTraceID,
                                m_iTypeList[m_iSendingDetailIdx], String.valueOf(clsSendFileItem.iFileID), m_iCoverFileIDList[m_iSendingDetailIdx]);
                    }
                }
            }
        };
    }

    private void StartMsgService() {
        // The connection arrives asynchronously, so m_clsMsgService and m_IMsgNotify stay null
        // until onServiceConnected runs.
        m_ServiceConn = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();
                m_IMsgNotify = new IMsgNotify() {
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                // Registers the listener so that service messages reach Handle_Msg. onDestroy
                // removes the same object.
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 1);
            }
        };
        // 绑定、启动Service 
        Intent intent = new Intent(this, CMsgService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running. A false return only
        // shows a toast, and then no replies will arrive.
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        if (bRet == false) {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the detail at m_iSendingDetailIdx or finishes. For example, with text plus two
     * pictures (m_iTotal 3): index 0 sends the text command, each reply moves to the next
     * picture's uploads, and index 3 reaches the end branch.
     */
    private void SendNextSpaceDetail() {
        if (m_iSendingDetailIdx >= m_iTotal) {
            m_pd.setMessage("OK: 保存动态成功");
            // hide rather than dismiss keeps the same dialog usable for the next send.
            m_pd.hide();
            CBase.ShowMsg("OK: 保存动态成功");
            return;
        }
        // Text details need no upload and go straight to the detail command with cover ID -1.
        if (m_iTypeList[m_iSendingDetailIdx] == 1) {
            CNETHelper.SpaceTraceDetailCmd(CNETHelper.m_iID, m_clsSpaceTraceItem.iTraceID,
                    m_iTypeList[m_iSendingDetailIdx], m_sContentList[m_iSendingDetailIdx], -1);
        } else {
            // A picture with a scaled cover uploads the cover first, and m_hSendFile queues the
            // content after it. Without a cover, only the content is uploaded.
            if (m_sCoverList[m_iSendingDetailIdx].length() > 0) {
                CSendFile.AddSendFileItem(m_sCoverList[m_iSendingDetailIdx], "jpg", m_hSendFile);
                m_pd.setMessage("正在发送文件" + m_sCoverList[m_iSendingDetailIdx]);
            } else {
                CSendFile.AddSendFileItem(m_sContentList[m_iSendingDetailIdx], "jpg", m_hSendFile);
                m_pd.setMessage("正在发送文件" + m_sContentList[m_iSendingDetailIdx]);
            }
            m_pd.setProgress(0);
            m_pd.show();
        }
    }

    public void Handle_Msg(CMsgItem clsMsgItem) {
        int iID;
        // Command IDs other than these two are ignored.
        switch (clsMsgItem.iCmdID) {
            case CMsgItem.COMM_CMDID_SPACE_TRACE_NEW: // new trace created
                m_clsSpaceTraceItem.iUserID = CNETHelper.m_iID;
                // iItem carries the server-assigned trace ID. The trace is stored locally before
                // any detail is sent, then the cursor restarts at 0.
                m_clsSpaceTraceItem.iTraceID = clsMsgItem.iItem;
                CDBHelper.SpaceTrace_insert(m_clsSpaceTraceItem.iUserID, m_clsSpaceTraceItem.iTraceID,
                        m_clsSpaceTraceItem.sSubmitTime, m_clsSpaceTraceItem.sTraceTitle, m_clsSpaceTraceItem.iShareLevel);
                m_iSendingDetailIdx = 0;
                SendNextSpaceDetail();
                break;
            case CMsgItem.COMM_CMDID_SPACE_TRACE_DETAIL_NEW: // trace detail saved
                // Here iItem is the new detail ID. The local row stores the text for type 1, or
                // the picture file ID as a string plus the cover ID for pictures, mirroring what
                // was sent.
                iID = clsMsgItem.iItem;
                if (m_iTypeList[m_iSendingDetailIdx] == 1) {
                    CDBHelper.SpaceTraceDetail_insert(m_clsSpaceTraceItem.iUserID, m_clsSpaceTraceItem.iTraceID, iID,
                            m_iTypeList[m_iSendingDetailIdx], m_sContentList[m_iSendingDetailIdx], -1);
                } else {
                    CDBHelper.SpaceTraceDetail_insert(m_clsSpaceTraceItem.iUserID, m_clsSpaceTraceItem.iTraceID, iID,
                            m_iTypeList[m_iSendingDetailIdx], String.valueOf(m_iPicFileIDList[m_iSendingDetailIdx]),
                            m_iCoverFileIDList[m_iSendingDetailIdx]);
                }
                // Advancing only on this reply keeps uploads strictly one detail at a time.
                m_iSendingDetailIdx++;
                SendNextSpaceDetail();
                break;
        }
    }

    public void InitHalfDown() {
        ViewGroup.LayoutParams laParams = m_gvSpacePicture.getLayoutParams();
        // The chosen-pictures grid is narrowed to the screen width minus dip2px(45).
        laParams.width = m_iScrnWidth - CBase.dip2px(45);
        m_gvSpacePicture.setLayoutParams(laParams);
        m_OnMenuItemClickListenerSpace = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Item 1 removes the long-pressed entry recorded in m_iSelectedIdx.
                    case 1:
                        m_lsItemPictureArray.remove(m_iSelectedIdx);
                        m_ItemPictureAdapt.notifyDataSetChanged();
                        break;
                    case 2:
                        // Item 2 removes every entry from the end backward, so each index passed
                        // to remove is still valid.
                        for (int iCnt = m_lsItemPictureArray.size(); iCnt > 0; iCnt--) {
                            m_ItemPictureAdapt.remove(iCnt - 1);
                        }
                        m_ItemPictureAdapt.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        };
        m_gvSpacePicture.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored because the menu listener is shared and needs to know which cell was
                // pressed.
                m_iSelectedIdx = position;
                m_PopupMenuSpace = new PopupMenu(CActivitySpaceTraceEdit.this, view);
                m_MenuSpace = m_PopupMenuSpace.getMenu();
                m_MenuSpace.add(0, 1, 0, "移除");
                m_MenuSpace.add(0, 2, 1, "移除全部");
                m_PopupMenuSpace.setOnMenuItemClickListener(m_OnMenuItemClickListenerSpace);
                m_PopupMenuSpace.show();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    public void InitPictureSearch() {
        m_lsItemPictureSearchArray = new ArrayList<ItemPictureSearch>();
        m_ItemPictureSearchAdapt = new ItemPictureSearchAdapter(this);
        m_rlSpacePictureSearch = (RelativeLayout) findViewById(R.id.rlSpacePictureSearch);
        m_gvSpacePictureSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions 0 and 1 are the gallery and camera placeholder tiles, and any other
                // position toggles that thumbnail's selection.
                if (position == 0) {
                    gallery(null);
                } else if (position == 1) {
                    camera(null);
                } else {
                    OnClick(position);
                }
            }
        });
        // The picker panel starts visible. Both panel buttons hide it again.
        m_rlSpacePictureSearch.setVisibility(View.VISIBLE);
        LoadPictureSearch();
    }

    public void gallery(View view) {
        // 激活系统图库
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Below API 23 permissions are granted at install, so the intent is launched directly.
        if (currentapiVersion >= 23) {
            // 判断是不是系统级权限
            int iTotal = 0;
            if (ContextCompat.checkSelfPermission(CActivitySpaceTraceEdit.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                iTotal++;
            }
            // The array is sized by the count of missing permissions, here 0 or 1, so the request
            // lists only what is missing.
            String[] sRightArray = new String[iTotal];
            iTotal = 0;
            if (ContextCompat.checkSelfPermission(CActivitySpaceTraceEdit.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                sRightArray[iTotal] = android.Manifest.permission.READ_EXTERNAL_STORAGE;
                iTotal++;
            }
            if (iTotal > 0) {
                m_bNeedGallery = true;
                // When a request goes out, the flag blocks the launch below, and
                // onRequestPermissionsResult calls gallery again after a grant.
                ActivityCompat.requestPermissions(this, sRightArray, REQUEST_GALLERY);
            }
        }
        if (m_bNeedGallery == false) {
            // 激活系统图库
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // The picked image returns to onActivityResult under PHOTO_REQUEST_GALLERY.
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        }
    }

    public void camera(View view) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= 23) {
            // 判断是不是系统级权限
            int iTotal = 0;
            if (ContextCompat.checkSelfPermission(CActivitySpaceTraceEdit.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                iTotal++;
            }
            String[] sRightArray = new String[iTotal];
            iTotal = 0;
            if (ContextCompat.checkSelfPermission(CActivitySpaceTraceEdit.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                sRightArray[iTotal] = android.Manifest.permission.CAMERA;
                iTotal++;
            }
            if (iTotal > 0) {
                m_bNeedCamera = true;
                ActivityCompat.requestPermissions(this, sRightArray, REQUEST_CAMERA);
            }
        }
        // Launches only when no permission request is pending. The camera writes its photo to the
        // fixed temp file given in EXTRA_OUTPUT.
        if (m_bNeedCamera == false) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            m_sTemFile = CBase.GetFileStorePath() + PHOTO_FILE_NAME;
            tempFile = new File(m_sTemFile);
            Uri uri;
            if (currentapiVersion > 23) {
                uri = FileProvider.getUriForFile(this, "com.cj.showshow.fileprovider", tempFile);
            } else {
                uri = Uri.fromFile(tempFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. A cancelled gallery pick arrives with null data, and a
        // cancelled capture leaves no usable temp file.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                Uri selectedImage = data.getData();
                // A null path means the selection could not be resolved to a file, so nothing is
                // added.
                String sSrcSelFileName = CBase.GetGalleryFilePath(this, selectedImage);
                if (sSrcSelFileName == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                // Each picture is compressed into its own timestamped file and added with ID -1,
                // so SetItem_Picture decodes it from m_sFileName.
                String sFileName = CBase.GetFileStorePath() + String.valueOf(System.currentTimeMillis()) + ".jpg";
                CBase.compressPicture(sSrcSelFileName, sFileName);
                AddPicture(-1, sFileName);
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // tempFile is null when this instance never ran camera(), so the path is rebuilt from
            // the same fixed name.
            if (tempFile == null) {
                m_sTemFile = CBase.GetFileStorePath() + PHOTO_FILE_NAME;
                tempFile = new File(m_sTemFile);
            }
            String sSrcSelFileName = m_sTemFile;
            String sFileName = CBase.GetFileStorePath() + String.valueOf(System.currentTimeMillis()) + ".jpg";
            // A missing file, or one of 100 bytes or less, counts as no capture. It is deleted
            // without adding anything.
            if (tempFile.exists() && tempFile.length() > 100) {
                CBase.compressPicture(sSrcSelFileName, sFileName);
                tempFile.delete();
                AddPicture(-1, sFileName);
            } else {
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * m_iPicID is a MediaStore image ID, except for the two placeholder tiles, which use 0 and 1.
     * bSelected drives the corner marker and the add/remove toggle.
     */
    public class ItemPictureSearch {
        int m_iPicID;
        String m_sThumbnailFileName, m_sFileName;
        boolean bSelected;
    }

    class ViewHolder {
        ImageView imageView;
    }

    /**
     * Adapter for the thumbnail picker that reads m_lsItemPictureSearchArray directly. It has a
     * single view type, and each cell is one 60 dp square image.
     */
    class ItemPictureSearchAdapter extends BaseAdapter {
        private Context m_Context;

        public ItemPictureSearchAdapter(Context context) {
            m_Context = context;
        }

        public int getCount() {
            return m_lsItemPictureSearchArray.size();
        }

        public void remove(int position) {
            m_lsItemPictureSearchArray.remove(position);
            notifyDataSetChanged();
        }

        public ItemPictureSearch getItem(int position) {
            return m_lsItemPictureSearchArray.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // New cells get a LinearLayout wrapping an ImageView, cached through the tag. Recycled
            // cells reuse the holder, and SetItem then replaces the image.
            if (convertView == null) {
                LinearLayout llItem = new LinearLayout(m_Context);
                llItem.setOrientation(LinearLayout.HORIZONTAL);
                ImageView iv = new ImageView(m_Context);
                llItem.addView(iv);
                // addView has already given the ImageView LinearLayout params, so they are
                // non-null and the cast to MarginLayoutParams holds. The margins are raw pixels.
                ViewGroup.LayoutParams laParams = iv.getLayoutParams();
                laParams.width = CBase.dip2px(60);
                laParams.height = CBase.dip2px(60);
                iv.setLayoutParams(laParams);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((ViewGroup.MarginLayoutParams) iv.getLayoutParams()).setMargins(10, 20, 0, 0);
                iv.requestLayout();

                convertView = llItem;
                vh = new ViewHolder();
                vh.imageView = iv;
                // save holder with data
                convertView.setTag(vh);
            } else {
                // get holder back
                vh = (ViewHolder) convertView.getTag();
            }
            SetItem(vh, position);
            return convertView;
        }
    }

    public void SetItem(ViewHolder vh, int iPosition) {
        ItemPictureSearch clsItemPicture = m_lsItemPictureSearchArray.get(iPosition);
        String m_sThumbnailFileName = clsItemPicture.m_sThumbnailFileName;
        ImageView iv;
        Bitmap bmp;
        iv = vh.imageView;
        // The two placeholder positions show named drawables instead of MediaStore data.
        if (iPosition == 0) {
            CBase.LoadDrawable(iv, "gallery");
        } else if (iPosition == 1) {
            CBase.LoadDrawable(iv, "camera");
        } else {
            // The full path is looked up by ID on every bind, and the full file is decoded only
            // when no micro thumbnail is available.
            clsItemPicture.m_sFileName = GetPictureFileName(clsItemPicture.m_iPicID);
            ContentResolver cr = getContentResolver();
            bmp = MediaStore.Images.Thumbnails.getThumbnail(cr, clsItemPicture.m_iPicID, MediaStore.Images.Thumbnails.MICRO_KIND, null);
            if (bmp == null) {
                bmp = BitmapFactory.decodeFile(clsItemPicture.m_sFileName);
            }
            // Selected cells get a marker: the first 10 rows by 10 columns of pixels are
            // overwritten with the byte pattern 0, -1, 0, 0. The stride of 4 assumes four bytes
            // per pixel, so for width 96 pixel (y 2, x 3) starts at byte (2*96+3)*4 = 780.
            if (clsItemPicture.bSelected && bmp != null) {
                ByteBuffer bbSrc = ByteBuffer.allocate(bmp.getWidth() * bmp.getHeight() * 4);
                byte[] btNew = new byte[bmp.getWidth() * bmp.getHeight() * 4];
                int iWidth = bmp.getWidth();
                bmp.copyPixelsToBuffer(bbSrc);
                // Each rewind resets the buffer position, which is needed between the copy, get,
                // put and copy back.
                bbSrc.rewind();
                bbSrc.get(btNew);
                for (int y = 0; y < 10; y++)
                    for (int x = 0; x < 10; x++) {
                        btNew[(y * iWidth + x) * 4] = 0;
                        btNew[(y * iWidth + x) * 4 + 1] = -1;
                        btNew[(y * iWidth + x) * 4 + 2] = 0;
                        btNew[(y * iWidth + x) * 4 + 3] = 0;
                    }
                bbSrc.rewind();
                bbSrc.put(btNew);
                bbSrc.rewind();
                bmp.copyPixelsFromBuffer(bbSrc);
            }
            iv.setImageBitmap(bmp);
        }
    }

    /**
     * Removes from the last index downward. Each adapter remove also notifies the grid.
     */
    private void RemoveAllItem() {
        for (int iCnt = m_lsItemPictureSearchArray.size(); iCnt > 0; iCnt--) {
            m_ItemPictureSearchAdapt.remove(iCnt - 1);
        }
    }

    private String GetPictureFileName(int iPicID) {
        ContentResolver cr;
        String sPath = "";
        cr = this.getContentResolver();
        // Only closed here; the path comes from the query below.
        Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
        }
        // Selects the DATA column for the row whose _ID equals iPicID. If several rows match the
        // last one wins, and an empty string is returned when none match.
        Cursor cursor1 = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media._ID + "=" + iPicID, null, null);
        while (cursor1.moveToNext()) {
            sPath = cursor1.getString(0);
        }
        cursor1.close();
        return sPath;
    }

    private void LoadPictureSearch() {
        // The list is rebuilt from scratch, so earlier selection flags are lost on reload.
        RemoveAllItem();
        ItemPictureSearch clsItemPicture;
        clsItemPicture = new ItemPictureSearch();
        clsItemPicture.m_iPicID = 0;
        clsItemPicture.m_sThumbnailFileName = "";
        clsItemPicture.m_sFileName = "";
        clsItemPicture.bSelected = false;
        m_lsItemPictureSearchArray.add(clsItemPicture);

        clsItemPicture = new ItemPictureSearch();
        clsItemPicture.m_iPicID = 1;
        clsItemPicture.m_sThumbnailFileName = "";
        clsItemPicture.m_sFileName = "";
        clsItemPicture.bSelected = false;
        m_lsItemPictureSearchArray.add(clsItemPicture);

        // Without read permission only the two tiles are listed. m_bNeedLoadPic lets a later grant
        // reload the list.
        if (ContextCompat.checkSelfPermission(CActivitySpaceTraceEdit.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ContentResolver cr = this.getContentResolver();
            Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
            // Each thumbnail row gives the image ID and the thumbnail path. The full path is
            // resolved later in SetItem.
            if (cursor.moveToFirst()) {
                do {
                    clsItemPicture = new ItemPictureSearch();
                    clsItemPicture.m_iPicID = cursor.getInt(0);
                    clsItemPicture.m_sThumbnailFileName = cursor.getString(1);
                    clsItemPicture.m_sFileName = "";
                    clsItemPicture.bSelected = false;
                    m_lsItemPictureSearchArray.add(clsItemPicture);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } else {
            String[] sRightArray = new String[1];
            sRightArray[0] = android.Manifest.permission.READ_EXTERNAL_STORAGE;
            ActivityCompat.requestPermissions(this, sRightArray, REQUEST_LOAD_PIC);
            m_bNeedLoadPic = true;
        }
        // The adapter is set again on every load. With 5 columns the two tiles share the first row
        // with the first three thumbnails.
        m_gvSpacePictureSearch.setAdapter(m_ItemPictureSearchAdapt);
        m_gvSpacePictureSearch.setHorizontalSpacing(0);
        m_gvSpacePictureSearch.setVerticalSpacing(0);
        m_gvSpacePictureSearch.setPadding(0, 0, 0, 0);
        m_gvSpacePictureSearch.setNumColumns(5);
    }

    /**
     * Clears only the picker markers. The chosen-pictures list is not touched.
     */
    public void CancelAllSelectState() {
        for (int i = 0; i < m_lsItemPictureSearchArray.size(); i++) {
            m_lsItemPictureSearchArray.get(i).bSelected = false;
        }
        m_ItemPictureSearchAdapt.notifyDataSetChanged();
    }

    public boolean OnClick(int iPosition) {
        ItemPictureSearch clsItemPictureSearch = m_lsItemPictureSearchArray.get(iPosition);
        // XOR with true flips the flag.
        clsItemPictureSearch.bSelected ^= true;
        m_ItemPictureSearchAdapt.notifyDataSetChanged();
        if (clsItemPictureSearch.bSelected) {
            // Added with the MediaStore ID and an empty name. SetItem_Picture fills in m_sFileName
            // when the cell is bound, and onBtnSend later uploads from that path.
            AddPicture(clsItemPictureSearch.m_iPicID, "");
        } else {
            RemovePicture(clsItemPictureSearch.m_iPicID, "");
        }
        return clsItemPictureSearch.bSelected;
    }

    /**
     * Both buttons only hide the panel, because selections were already applied by each click.
     */
    public void onBtnSpacePictureSearchAdd(View view) {
        m_rlSpacePictureSearch.setVisibility(View.INVISIBLE);
    }

    public void onBtnSpacePictureSearchExit(View view) {
        m_rlSpacePictureSearch.setVisibility(View.INVISIBLE);
    }

    public void InitPicture() {
        /* 初始化的时候图片为空 */
        m_lsItemPictureArray = new ArrayList<ItemPicture>();
        m_ItemPictureAdapt = new ItemPictureAdapter(this);
        LoadPicture();
    }

    /**
     * m_iPicID is a MediaStore ID for thumbnails picked in the grid and -1 for files made in
     * onActivityResult.
     */
    public class ItemPicture {
        int m_iPicID;
        String m_sThumbnailFileName, m_sFileName;
        boolean bSelected;
    }

    class ViewHolder_Picture {
        ImageView imageView;
    }

    /**
     * State for the long-press menu on the chosen-pictures grid. m_iSelectedIdx is written by the
     * long-click listener and read by the menu listener.
     */
    Menu m_MenuSpace;
    PopupMenu m_PopupMenuSpace;
    PopupMenu.OnMenuItemClickListener m_OnMenuItemClickListenerSpace;
    int m_iSelectedIdx;

    /**
     * Same cell construction as ItemPictureSearchAdapter, over m_lsItemPictureArray.
     */
    class ItemPictureAdapter extends BaseAdapter {
        private Context m_Context;

        public ItemPictureAdapter(Context context) {
            m_Context = context;
        }

        public int getCount() {
            return m_lsItemPictureArray.size();
        }

        public void remove(int position) {
            m_lsItemPictureArray.remove(position);
            notifyDataSetChanged();
        }

        public ItemPicture getItem(int position) {
            return m_lsItemPictureArray.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_Picture vh;
            if (convertView == null) {
                LinearLayout llItem = new LinearLayout(m_Context);
                llItem.setOrientation(LinearLayout.HORIZONTAL);
                ImageView iv = new ImageView(m_Context);
                llItem.addView(iv);
                ViewGroup.LayoutParams laParams = iv.getLayoutParams();
                laParams.width = CBase.dip2px(60);
                laParams.height = CBase.dip2px(60);
                iv.setLayoutParams(laParams);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((ViewGroup.MarginLayoutParams) iv.getLayoutParams()).setMargins(10, 20, 0, 0);
                iv.requestLayout();

                convertView = llItem;
                vh = new ViewHolder_Picture();
                vh.imageView = iv;
                // save holder with data
                convertView.setTag(vh);
            } else {
                // get holder back
                vh = (ViewHolder_Picture) convertView.getTag();
            }
            SetItem_Picture(vh, position);
            return convertView;
        }
    }

    public void SetItem_Picture(ViewHolder_Picture vh, int iPosition) {
        ItemPicture clsItemPicture = m_lsItemPictureArray.get(iPosition);
        String m_sThumbnailFileName = clsItemPicture.m_sThumbnailFileName;
        ImageView iv;
        Bitmap bmp = null;
        iv = vh.imageView;
        // A positive ID resolves and stores the full path in m_sFileName, which onBtnSend relies
        // on. Any other ID decodes the stored file path.
        if (clsItemPicture.m_iPicID > 0) {
            clsItemPicture.m_sFileName = GetPictureFileName(clsItemPicture.m_iPicID);
            ContentResolver cr = getContentResolver();
            bmp = MediaStore.Images.Thumbnails.getThumbnail(cr, clsItemPicture.m_iPicID, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        } else {
            bmp = BitmapFactory.decodeFile(clsItemPicture.m_sFileName);
        }
        // If no bitmap can be produced, the method returns without setting an image.
        if (bmp == null) {
            return;
        }
        // Same corner marker as in SetItem. AddPicture always sets bSelected to false, so this
        // runs only if the flag is set elsewhere.
        if (clsItemPicture.bSelected) {
            ByteBuffer bbSrc = ByteBuffer.allocate(bmp.getWidth() * bmp.getHeight() * 4);
            byte[] btNew = new byte[bmp.getWidth() * bmp.getHeight() * 4];
            int iWidth = bmp.getWidth();
            bmp.copyPixelsToBuffer(bbSrc);
            bbSrc.rewind();
            bbSrc.get(btNew);
            for (int y = 0; y < 10; y++)
                for (int x = 0; x < 10; x++) {
                    btNew[(y * iWidth + x) * 4] = 0;
                    btNew[(y * iWidth + x) * 4 + 1] = -1;
                    btNew[(y * iWidth + x) * 4 + 2] = 0;
                    btNew[(y * iWidth + x) * 4 + 3] = 0;
                }
            bbSrc.rewind();
            bbSrc.put(btNew);
            bbSrc.rewind();
            bmp.copyPixelsFromBuffer(bbSrc);
        }
        iv.setImageBitmap(bmp);
    }

    private void RemoveAllItem_Picture() {
        // Backward removal, as in RemoveAllItem.
        for (int iCnt = m_lsItemPictureArray.size(); iCnt > 0; iCnt--) {
            m_ItemPictureAdapt.remove(iCnt - 1);
        }
    }

    private void LoadPicture() {
        RemoveAllItem_Picture();
        // Called from InitPicture, so the chosen grid starts empty with the same 5-column layout
        // as the picker.
        m_gvSpacePicture.setAdapter(m_ItemPictureAdapt);
        m_gvSpacePicture.setHorizontalSpacing(0);
        m_gvSpacePicture.setVerticalSpacing(0);
        m_gvSpacePicture.setPadding(0, 0, 0, 0);
        m_gvSpacePicture.setNumColumns(5);
    }

    private void AddPicture(int iPicID, String sFileName) {
        // Caps the trace at five pictures, which is one row of the 5-column grid. Further
        // additions show a message and are dropped.
        if (m_lsItemPictureArray.size() >= 5) {
            CBase.ShowMsg("抱歉，最多只能放5张图片");
            return;
        }
        ItemPicture clsItemPicture = new ItemPicture();
        clsItemPicture.m_iPicID = iPicID;
        clsItemPicture.m_sThumbnailFileName = "";
        clsItemPicture.m_sFileName = sFileName;
        clsItemPicture.bSelected = false;
        m_lsItemPictureArray.add(clsItemPicture);
        m_ItemPictureAdapt.notifyDataSetChanged();
    }

    private void RemovePicture(int iPicID, String sFileName) {
        ItemPicture clsItemPicture;
        for (int i = 0; i < m_lsItemPictureArray.size(); i++) {
            clsItemPicture = m_lsItemPictureArray.get(i);
            // Removes only the first entry with a matching ID, then stops.
            if (clsItemPicture.m_iPicID == iPicID) {
                m_lsItemPictureArray.remove(i);
                break;
            }
        }
        m_ItemPictureAdapt.notifyDataSetChanged();
    }

    public void onBtnReturn(View view) {
        // Shared exit for the back key and the home button. Any upload still in progress is
        // abandoned when the activity finishes.
        finish();
    }

    public void onBtnSend(View view) {
        m_clsSpaceTraceItem.iUserID = CNETHelper.m_iID;
        m_clsSpaceTraceItem.sSubmitTime = CBase.GetCurrentTime();
        m_clsSpaceTraceItem.sTraceTitle = m_etTraceTitle.getText().toString();
        m_clsSpaceTraceItem.iShareLevel = m_spiShareLevel.getSelectedItemPosition();
        // With text, m_iTotal is the picture count plus one, and the text sits at index 0 with
        // pictures shifted to i + 1.
        m_iTotal = m_lsItemPictureArray.size();
        String sContent = m_etTraceDetailContent.getText().toString();
        if (sContent.length() > 0) {
            m_iTotal++;
            m_iTypeList = new int[m_iTotal];
            m_sContentList = new String[m_iTotal];
            m_sCoverList = new String[m_iTotal];
            m_iTypeList[0] = 1;
            m_sContentList[0] = sContent;
            m_sCoverList[0] = "";
            m_iPicFileIDList = new int[m_iTotal];
            m_iCoverFileIDList = new int[m_iTotal];
            // The grid's count equals the list size because its adapter reads that list. Each
            // picture gets type 2, IDs of -1 and a scaled cover bounded by the full screen size.
            for (int i = 0; i < m_gvSpacePicture.getCount(); i++) {
                m_iPicFileIDList[i + 1] = -1;
                m_iCoverFileIDList[i + 1] = -1;
                m_iTypeList[i + 1] = 2;
                m_sContentList[i + 1] = m_lsItemPictureArray.get(i).m_sFileName;
                String sCover = CBase.getNewFileName(CBase.GetWorkPath() + String.valueOf(System.currentTimeMillis()), "jpg");
                // If scaling fails, the cover is left empty, so SendNextSpaceDetail uploads only
                // the content.
                if (CBase.compressScalePicture(m_sContentList[i + 1], sCover, m_iScrnWidth, m_iScrnHeight) == false) {
                    m_sCoverList[i + 1] = "";
                } else {
                    m_sCoverList[i + 1] = sCover;
                }
            }
        } else if (m_iTotal > 0) {
            m_iTypeList = new int[m_iTotal];
            m_sContentList = new String[m_iTotal];
            m_sCoverList = new String[m_iTotal];
            m_iPicFileIDList = new int[m_iTotal];
            m_iCoverFileIDList = new int[m_iTotal];
            // Without text, pictures start at index 0, and covers are bounded by 70% of the
            // screen, such as 756 by 1344 on a 1080 by 1920 screen.
            for (int i = 0; i < m_gvSpacePicture.getCount(); i++) {
                m_iPicFileIDList[i] = -1;
                m_iCoverFileIDList[i] = -1;
                m_iTypeList[i] = 2;
                m_sContentList[i] = m_lsItemPictureArray.get(i).m_sFileName;
                String sCover = CBase.getNewFileName(CBase.GetWorkPath() + String.valueOf(System.currentTimeMillis()), "jpg");
                if (CBase.compressScalePicture(m_sContentList[i], sCover, m_iScrnWidth * 7 / 10, m_iScrnHeight * 7 / 10) == false) {
                    m_sCoverList[i] = "";
                } else {
                    m_sCoverList[i] = sCover;
                }
            }
        }
        // A title alone is enough to publish. m_iTotal is then 0, so SendNextSpaceDetail finishes
        // at once after the trace reply.
        if ((m_iTotal == 0)&&(m_clsSpaceTraceItem.sTraceTitle.length() == 0)) {
            CBase.ShowMsg("提示: 没有内容可发布");
            return;
        }
        // Only the trace-creation command is sent here. Every detail is driven from Handle_Msg
        // once the server returns the trace ID.
        m_iSendID = CNETHelper.SpaceTraceNewCmd(CNETHelper.m_iID, m_clsSpaceTraceItem.iShareLevel, m_clsSpaceTraceItem.sSubmitTime, m_clsSpaceTraceItem.sTraceTitle);
    }
}
