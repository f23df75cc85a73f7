/*
 * Shows a two-column grid of products, runs product search and ordering, and routes the navigation
 * buttons and popup menus to other screens. On creation it sets up the shared work path and screen
 * size, resets the network flags, starts and binds CMsgService, opens the config and product
 * databases, and fills the grid from cached products. Server replies come through the bound
 * service's message callback into Handle_Msg, which rebuilds or updates m_ProductList and redraws
 * through ProductAdapter. SetItem then fetches missing details and cover files, and m_hRecvFile
 * redraws once a cover has fully arrived. Actions that need a login open the login screen with a
 * Para code, and onActivityResult resumes the matching action.
 */
package com.cj.showshow.Product;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.showshow.BinCode.CActivityBinCodeScan;
import com.cj.showshow.CActivityID;
import com.cj.showshow.CActivityLive;
import com.cj.showshow.CActivityLiveCameraSel;
import com.cj.showshow.CActivityLogin;
import com.cj.showshow.CActivityPrivateProtect;
import com.cj.showshow.CDBCfgHelper;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.CSendFile;
import com.cj.showshow.FrdMsg.CActivityFrdMsg;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.INetState;
import com.cj.showshow.KF.CActivityContestUserPass;
import com.cj.showshow.KF.CActivityPointsToMoneyHandle;
import com.cj.showshow.KF.CActivityProhibitWords;
import com.cj.showshow.Main.CActivityWeiXinLinkMake;
import com.cj.showshow.My.CActivityMy;
import com.cj.showshow.R;
import com.cj.showshow.ShowShow.CActivityShowShow;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CJJni;
import com.cj.showshowcommon.CLiveCameraItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CProductItem;
import com.cj.showshowcommon.CRecvFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CActivitySeekProduct extends AppCompatActivity {
    /**
     * Message kinds understood by GetContent; each value selects one branch of its switch.
     */
    private static final int MSG_TYPE_RESERVED = 0; // reserved
    private static final int MSG_TYPE_TEXT = 1; // text
    private static final int MSG_TYPE_PICTURE = 2; // image
    private static final int MSG_TYPE_AUDIO = 3; // audio
    private static final int MSG_TYPE_VIDEO = 4; // video
    private static final int MSG_TYPE_FILE = 5; // general file

    /**
     * Set to this activity in SeekProduct_onCreate; the inner listeners use it to build intents
     * and check permissions.
     */
    private Context m_Context = null;
    /**
     * Assigned only in onServiceConnected; Release dereferences it only when a listener is
     * registered, and listeners are created in that same callback.
     */
    private CMsgService m_clsMsgService = null;
    private IMsgNotify m_IMsgNotify = null;
    private INetState m_INetState = null;
    /**
     * Created by StartMsgService and used by Release to unbind; nulled afterwards so a second
     * Release does not unbind again.
     */
    private ServiceConnection m_ServiceConn = null;
    /**
     * Intent used by StartService; it is set only when the service did not already report itself
     * as existing.
     */
    Intent m_service;

    private GridView m_gvProductTop = null;
    private TextView m_tvNoProductTip = null;
    private ProductAdapter m_ProductAdapt = null;
    /**
     * Backing list for ProductAdapter. When it is filled by Load_Product or by a non-empty
     * Refresh_Product, its last entry is a placeholder with product ID -1, and SetItem hides that
     * entry.
     */
    private List<ProductItem> m_ProductList = null;

    private CBtnDetailClickListener m_clsDetailClickListener = null;
    private CBtnCameraClickListener m_clsCameraClickListener = null;
    /**
     * Handler passed to CRecvFile for each missing cover file; created in InterfaceInit.
     */
    private Handler m_hRecvFile = null;
    private CShopBoxClickListener m_clsShopBoxClickListener = null;
    /**
     * Passed to the friend-message screen as the MsgClick extra.
     */
    private int m_iMsgClick = 0;

    /**
     * Set when menu item 5 first has to fetch the company list; Handle_Msg consumes and clears it
     * when the list arrives.
     */
    private boolean m_bWantLiveWatch = false;

    private int m_iLoginType = 0;
    private String m_sUser = "";
    private String m_sPwd = "";
    private String m_sOpenID = "";

    private int m_iScrnWidth = 0;
    private int m_iScrnHeight = 0;

    private CDBHelper m_clsDB = null;
    private CDBCfgHelper m_clsDBCfgHelper = null;

    private Handler m_hHandlerTimer = null;

    /**
     * Para codes sent to the login screen and read back in onActivityResult to resume the action
     * that needed a login.
     */
    private final int LOGIN_MY = 0;
    private final int LOGIN_FRD_MSG = 1;
    private final int LOGIN_SHOP_BOX = 2;
    private final int LOGIN_PRODUCTTEM_SHOP_BOX = 3;
    /**
     * Grid position saved when a shop-box click has to wait for login; ShopBoxClickListenerDo
     * receives it after a successful login.
     */
    private int m_iSelPosition = 0;

    /**
     * Marks that the camera permission was requested for scanning. The storage request uses the
     * same request code 40, so onRequestPermissionsResult needs this flag to tell the two apart.
     */
    private boolean m_bNeedCamera = false;

    /**
     * Order matters here: CBase needs the work path and physical screen size before Init, and the
     * screen width must be copied before SeekProduct_onCreate sizes views with it. The service is
     * started only when no instance reports itself as existing, but it is bound on every creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared so that onStart does not immediately log out and finish a freshly created
        // activity.
        CBase.m_bExitAPP = false;
        //get work path
        File f = this.getFilesDir();
        // The private files directory becomes the shared work path for CBase and the native layer.
        String sPath = f.getAbsolutePath();
        CBase.m_sFilePath = sPath;
        CJJni.SetWorkPath(CBase.GetWorkPath());

        setContentView(R.layout.activity_seekproduct);

        Point pt = new Point();
        // getRealSize gives the full physical display including system bars; ValidScrnHeight gives
        // the usable window height for the comparison below.
        getWindowManager().getDefaultDisplay().getRealSize(pt);
        CBase.SetPhyScrnSize(pt.x, pt.y);

        CBase.Init(this, this.getResources(), false);

        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        Log.e("ShowShow", "m_iScrnWidth=" + m_iScrnWidth + "  m_iScrnHeight=" + m_iScrnHeight);

        // When the height CBase works with exceeds the window's usable height, the activity leaves
        // fullscreen mode and tints the status bar.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        m_tvNoProductTip = (TextView) findViewById(R.id.tvSeekProductNoProduct);

        // These connection and login flags are static, so they are reset before the service
        // reports a new state.
        CNETHelper.m_bConnect = false;
        CNETHelper.m_bLogin = false;
        CSendFile.Init();
        CRecvFile.Init();

        if (!CMsgService.m_bExist) {
            StartService();
        }

        StartMsgService();
        m_clsDBCfgHelper = new CDBCfgHelper(this);
        m_clsDBCfgHelper.Open();
        SeekProduct_onCreate();
    }

    /**
     * Sizes the search bar from the screen width, builds the grid and its shared click listeners,
     * opens the product database, and either creates its tables on first run or shows cached
     * products. The search background is the screen width minus 80 dp and the text field is the
     * screen width minus 165 dp (80 + 25 + 60). For example, on a 1080 px screen where dip2px(165)
     * is 495, the field is 585 px wide.
     */
    protected void SeekProduct_onCreate() {
        ImageView ivSearchBg = (ImageView) findViewById(R.id.ivSeekProductSearchBg);
        ViewGroup.LayoutParams lp = ivSearchBg.getLayoutParams();
        lp.width = m_iScrnWidth - CBase.dip2px(80);
        ivSearchBg.setLayoutParams(lp);

        EditText etSearch = (EditText) findViewById(R.id.etSeekProductSearch);
        lp = etSearch.getLayoutParams();
        lp.width = m_iScrnWidth - CBase.dip2px(80) - CBase.dip2px(25) - CBase.dip2px(60);
        etSearch.setLayoutParams(lp);

        m_Context = this;
        // Must run before any grid bind, since SetItem hands m_hRecvFile to CRecvFile.
        InterfaceInit();

        m_gvProductTop = (GridView) findViewById(R.id.gvSeekProductList);
        m_gvProductTop.setNumColumns(2);
        m_ProductList = new ArrayList<ProductItem>();
        m_ProductAdapt = new ProductAdapter();
        m_gvProductTop.setAdapter(m_ProductAdapt);
        m_gvProductTop.setVerticalSpacing(CBase.dip2px(10));

        m_clsDetailClickListener = new CBtnDetailClickListener();
        m_clsCameraClickListener = new CBtnCameraClickListener();
        m_clsShopBoxClickListener = new CShopBoxClickListener();

        // The nav-bar management entry is shown only for user IDs 1 and 4; onActivityResult
        // repeats this check after a login.
        if (CNETHelper.m_iID == 1 || CNETHelper.m_iID == 4) {
            RelativeLayout rlPointsToMoney = (RelativeLayout) findViewById(R.id.rlSeekProductNavBarPointsToMoney);
            rlPointsToMoney.setVisibility(View.VISIBLE);
        }

        m_clsDB = new CDBHelper(this);
        m_clsDB.Open();

        // A first run only creates the tables, so the grid stays empty until a search result
        // arrives.
        if (CDBHelper.m_bFirstRun) {
            m_clsDB.CreateTable0();
            m_clsDB.CreateTable1();
        } else {
            Load_Product();
        }

        // The static flag is cleared before launching, so the privacy screen opens only once even
        // if the activity is recreated.
        if (CDBCfgHelper.bFirstRun) {
            CDBCfgHelper.bFirstRun = false;
            Intent intent = new Intent();
            intent.setClass(this, CActivityPrivateProtect.class);
            startActivityForResult(intent, CActivityID.ACTIVITY_ID_PRIVATE_PROTECT);
        }
    }

    /**
     * Re-initialises CBase and registers this layout as the message-box view on every start. If
     * CBase.m_bExitAPP has been set, the user is logged out and the activity finishes. When
     * returning from the friend-message screen, the message icon is reset to its gray image.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("ShowShow", "onStart seekproduct");
        CBase.Init(this, this.getResources(), false);
        RelativeLayout rlThis = (RelativeLayout) findViewById(R.id.rlSeekProduct);
        CBase.SetMessageBoxView(rlThis);

        if (CBase.m_bExitAPP) {
            CNETHelper.Logout(CNETHelper.m_iID);
            finish();
        } else if (CBase.m_iReturnSource == CBase.RETURN_FROM_FRDMSG) {
            CBase.LoadDrawable((ImageView) findViewById(R.id.ivSeekProductNavBarFrdMsgLogo), "msggray");
        }
    }

    /**
     * Results without an Intent go straight to the superclass, so a login or scan that returns no
     * data triggers nothing here. A camera choice with result 0 opens the live view for the
     * returned camera; result 1 is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (requestCode == CActivityID.ACTIVITY_ID_LIVE_CAMERA_SEL && resultCode == 0) {
            int iCameraID = data.getIntExtra("CameraID", 0);

            Intent intent = new Intent();
            intent.putExtra("CameraID", iCameraID);
            intent.setClass(this, CActivityLive.class);
            startActivity(intent);
        } else if (requestCode == CActivityID.ACTIVITY_ID_LIVE_CAMERA_SEL && resultCode == 1) {

        } else if (requestCode == CActivityID.ACTIVITY_ID_BINCODE_SCAN) {
            if (resultCode == 0) {
                // The scanned text opens in a viewer only when CBase.isWWWLink accepts it; any
                // other content is dropped.
                String sContent = data.getExtras().getString("result");

                if (CBase.isWWWLink(sContent)) {
                    Uri uri = Uri.parse(sContent);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    CBase.m_context.startActivity(intent);
                }
            }
        } else if (requestCode == CActivityID.ACTIVITY_ID_LOGIN && resultCode == 0) {
            if (CNETHelper.m_iID == 1 || CNETHelper.m_iID == 4) {
                RelativeLayout rlPointsToMoney = (RelativeLayout) findViewById(R.id.rlSeekProductNavBarPointsToMoney);
                rlPointsToMoney.setVisibility(View.VISIBLE);
            }

            // A missing Para yields -1, which matches no code, so only the offline-message request
            // below runs.
            int iPara = data.getIntExtra("Para", -1);

            if (iPara == LOGIN_MY) {
                onBtnMy(null);
            } else if (iPara == LOGIN_FRD_MSG) {
                onBtnFrdMsg(null);
            } else if (iPara == LOGIN_SHOP_BOX) {
                onBtnShopBox(null);
            } else if (iPara == LOGIN_PRODUCTTEM_SHOP_BOX) {
                // Continues the shop-box click whose position was saved before login.
                ShopBoxClickListenerDo(m_iSelPosition);
            }

            // After every successful login the offline message list is requested; its reply
            // reaches Handle_Msg and may switch the message icon to green.
            CNETHelper.GetOffLineMsgListCmd(CNETHelper.m_iID);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Release runs first, while m_clsMsgService is still set, to remove the listeners and unbind.
     * CDBHelper.Close is static and is called in both branches, so the product database is closed
     * even if m_clsDB was never assigned.
     */
    @Override
    protected void onDestroy() {
        Log.e("ShowShow", "onDestory seekproduct");
        Release();

        if (m_clsDB != null) {
            CDBHelper.Close();
            m_clsDB = null;
        } else {
            CDBHelper.Close();
        }

        super.onDestroy();
    }

    /**
     * Empty override, so the back key never leaves this screen.
     */
    @Override
    public void onBackPressed() {
        // prevent backward
    }

    /**
     * Builds an HTML fragment: a header of "::", the time and a line break, followed by a body
     * chosen by iType. Text appends the content. A picture adds a 42 by 42 cover image, with a
     * click handler that opens the full picture only when the file ID parsed from sContent differs
     * from iCoverFileID. A video embeds an HLS player whose folder is named by sContent. Audio and
     * unknown types add nothing after the header.
     */
    private String GetContent(int iType, String sContent, int iCoverFileID, String sTime) {
        String sPicFile = "Data/Pic.jpg";
        String sCoverFile = "Data/Cover.jpg";

        String sRet = "::" + sTime + "<br>\n";

        switch (iType) {
            case MSG_TYPE_TEXT: { // text
                sRet += (sContent + "\n");
            }
            break;

            case MSG_TYPE_PICTURE: { // image
                // A non-numeric sContent throws NumberFormatException here; the video branch
                // parses it the same way.
                int iFileID = Integer.parseInt(sContent);

                String sImgLink = "<img src=\"https://www.media-host.example/ROOT/" + sCoverFile + "\" alt=\"XiuXiu Picture\" width=\"42\" height=\"42\"";
                // Example: content "1" with cover ID 1 gives a plain image, while content "2" with
                // cover ID 3 also gets the click handler.
                if (iFileID != iCoverFileID) {
                    sImgLink += (" onclick='window.open(\"https://www.media-host.example/ROOT/" + sPicFile + "\")'");
                }
                sImgLink += ">\n";

                sRet += sImgLink;
            }
            break;

            case MSG_TYPE_VIDEO: { // video
                Integer.parseInt(sContent);

                // The element ID and both paths use the raw sContent text; for example, content
                // "4" gives myVideo4 and a folder named 4.
                String sVideoID = "myVideo" + sContent;
                String sSite = new String("https://www.media-host.example/video/offline/" + sContent + "/video.m3u8");
                String sCover = new String("https://www.media-host.example/video/offline/" + sContent + "/cover.jpg");

                String sVideoDef = "<video id=\"" + sVideoID + "\" poster=\"";
                sVideoDef += (sCover + "\" autoplay=\"autoplay\" muted preload controls=\"controls\" webkit-playsinline=\"webkit-playsinline\" playsinline style='width:100%;height:auto'>\n");
                String sVideoSrc = "<source id=\"source\" src=\"" + sSite + "\" type=\"application/x-mpegURL\"></source>\n";
                String sVideo = sVideoDef + sVideoSrc + "</video>\n";

                sRet += sVideo;
            }
            break;

            case MSG_TYPE_AUDIO: { // audio

            }
            break;

            default:
                break;
        }

        return sRet;
    }

    /**
     * Logs a table of GetContent rows covering text, both picture cases (matching and differing
     * cover IDs) and video.
     */
    private void Test() {
        String sTable = "\n<talbe>\n";
        sTable += ("<tr>" + GetContent(MSG_TYPE_TEXT, "Hello world", 0, "2022-01-01") + " </tr>\n");
        sTable += ("<tr>" + GetContent(MSG_TYPE_PICTURE, "1", 1, "2022-01-02") + " </tr>\n");
        sTable += ("<tr>" + GetContent(MSG_TYPE_PICTURE, "2", 3, "2022-01-03") + " </tr>\n");
        sTable += ("<tr>" + GetContent(MSG_TYPE_VIDEO, "4", 5, "2022-01-04") + " </tr>\n");
        sTable += "</table>";

        Log.e("ShowShow", sTable);
    }

    /**
     * Starts CMsgService with ID -1 and empty credentials, keeping the intent in m_service.
     */
    private void StartService() {
        m_service = new Intent(this, CMsgService.class);
        m_service.putExtra("id", -1);
        m_service.putExtra("user", "");
        m_service.putExtra("password", "");
        startService(m_service);
    }

    /**
     * Listeners are removed from the service before it is unbound. Every field is nulled after
     * use, so calling Release again does nothing. The config database is closed here, not in
     * onDestroy.
     */
    private void Release() {
        if (m_IMsgNotify != null) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
            m_IMsgNotify = null;
        }

        if (m_INetState != null) {
            m_clsMsgService.RemoveOnNetState(m_INetState);
            m_INetState = null;
        }

        if (m_ServiceConn != null) {
            unbindService(m_ServiceConn);
            m_ServiceConn = null;
        }

        if (m_clsDBCfgHelper != null) {
            CDBCfgHelper.Close();
            m_clsDBCfgHelper = null;
        }
    }

    /**
     * The storage and camera requests both use code 40. The camera case is recognised by
     * m_bNeedCamera together with CAMERA appearing in the requested list. The flag is cleared
     * before the grant check, so a later storage result cannot start a scan.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (m_bNeedCamera && Arrays.asList(permissions).contains(Manifest.permission.CAMERA)) {
            m_bNeedCamera = false;
            // The scanner opens only if the camera permission was actually granted; a denial ends
            // here.
            if (ContextCompat.checkSelfPermission(m_Context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                StartScan();
            }
        }
    }

    /**
     * Returns the height that Display.getSize reports for the window's usable area, which can
     * leave out system decoration that getRealSize in onCreate includes.
     */
    public int ValidScrnHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * The first pass counts permissions not yet granted, so the array has exactly that size; the
     * second pass fills it in the same order. For example, if only the two storage permissions are
     * missing, iTotal becomes 2 and the array holds READ then WRITE. Returns true when nothing is
     * missing; otherwise it requests the permissions with code 40 and returns false before the
     * user answers.
     */
    private boolean GetStorageRight() {
        int iTotal = 0;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            ++iTotal;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ++iTotal;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ++iTotal;
        }

        String[] sRightArray = new String[iTotal];
        // Reset so it serves as the write index for the second pass.
        iTotal = 0;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            sRightArray[iTotal++] = Manifest.permission.INTERNET;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            sRightArray[iTotal++] = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            sRightArray[iTotal++] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        if (iTotal > 0) {
            ActivityCompat.requestPermissions(this, sRightArray, 40);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Items are added with orders 0 to 5. CCatalogClickListener treats order 0 as the scanner and
     * every other order as a category number.
     */
    public void onBtnCatalog(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);

        Menu menu = popupMenu.getMenu();
        menu.add(0, 1, 0, "扫一扫");
        menu.add(0, 2, 1, "鸡");
        menu.add(0, 3, 2, "鸡蛋");
        menu.add(0, 4, 3, "鸭");
        menu.add(0, 5, 4, "鸭蛋");
        menu.add(0, 6, 5, "鱼");

        popupMenu.setOnMenuItemClickListener(new CCatalogClickListener());

        popupMenu.show();
    }

    /**
     * CRecvFile calls this handler with a CRecvFileItem. Only a finished transfer counts, meaning
     * the received position is at least the file size. The first loaded item whose cover ID
     * matches the received file ID has its counter bumped, and the grid redraws so SetItem finds
     * the file and loads the picture. Null items, partial progress and unmatched files cause no
     * redraw.
     */
    private void InterfaceInit() {
        m_hRecvFile = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                boolean bMatched = false;
                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;

                if (clsRecvFileItem != null) {
                    if (clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize) {
                        // Items whose details are not loaded have no cover ID yet, so they are
                        // skipped.
                        for (int i = 0; i < m_ProductList.size(); ++i) {
                            if (m_ProductList.get(i).bLoad) {
                                ProductItem cItem = m_ProductList.get(i);

                                if (cItem.clsProductItem.iCoverFileID == clsRecvFileItem.iFileID) {
                                    ++cItem.iChangingID;

                                    bMatched = true;
                                    // Only the first match is bumped, but notifyDataSetChanged
                                    // rebinds every visible cell, so other cells with the same
                                    // cover also pick it up.
                                    break;
                                }
                            }
                        }

                        if (bMatched) {
                            m_ProductAdapt.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
    }

    /**
     * Holds the views of one grid cell, so getView looks them up only when a cell is inflated.
     */
    private class ViewHolder {
        public View view;
        public RelativeLayout rlItem;
        public ImageView ivCover;
        public ImageView ivCamera;
        public TextView tvName;
        public TextView tvPrice;
        public RelativeLayout rlShopBox;
        public ImageView ivShopBox;
    }

    /**
     * Binds to CMsgService with auto-create. The listeners are created only once the connection is
     * up. Every message is forwarded to Handle_Msg, and a network state of 2 triggers an empty
     * search of type 0 so the grid refills. A failed bind is only logged, and m_clsMsgService
     * stays null.
     */
    private void StartMsgService() {
        m_ServiceConn = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                m_clsMsgService = ((CMsgService.MsgBinder) service).getService();

                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };

                m_INetState = new INetState() {
                    @Override
                    public void OnNetState(int iPrevNetState, int iCurNetState) {
                        switch (iCurNetState) {
                            case 2: {
                                CNETHelper.Product_SearchCmd("", 0);
                            }
                            break;

                            default:
                                break;
                        }
                    }
                };

                m_clsMsgService.AddOnNetState(m_INetState);
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);//msg type is 0
            }
        };

        Intent intent = new Intent(this, CMsgService.class);
        boolean bRet = bindService(intent, m_ServiceConn, Context.BIND_AUTO_CREATE);
        if (!bRet) {
            Log.e("ShowShow", "bindService fail...");
        }
    }

    /**
     * Puts a product in the cart by sending an order. It stops if details are not loaded, if stock
     * iTotal is 0, or if CheckSaleTime says the sale has not begun. The seller's company must be
     * in the local database to supply its user ID; otherwise the company is requested and the user
     * is asked to retry. The quantity is iMinBuyTotal when positive, else 1, so a minimum of 5
     * orders 5 and a minimum of 0 orders 1. The reply arrives in Handle_Msg as COMM_CMDID_ORDER.
     */
    private void ShopBoxClickListenerDo(int iPosition) {
        ProductItem cItem = m_ProductList.get(iPosition);

        // product details not loaded yet
        if (cItem.clsProductItem == null) {
            return;
        }

        if (cItem.clsProductItem.iTotal == 0) {
            CBase.ShowMsg("提示：库存不足，暂不能购买");
            return;
        }

        if (!CheckSaleTime(cItem.clsProductItem.sBeginSaleTime)) {
            CBase.ShowMsg("提示：开售时间 " + cItem.clsProductItem.sBeginSaleTime + ":00:00  暂不能购买");
            return;
        }

        CCompanyItem clsCompanyItem = CDBHelper.Company_queryOne(cItem.clsProductItem.iCompanyID);

        if (clsCompanyItem != null) {
            // The counter is bumped and the grid redrawn before the server replies.
            ++m_ProductList.get(iPosition).iChangingID;
            m_ProductAdapt.notifyDataSetChanged();

            if (cItem.clsProductItem.iMinBuyTotal > 0) {
                CNETHelper.Order_Cmd(CNETHelper.m_iID, clsCompanyItem.iUserID, cItem.iProductID, cItem.clsProductItem.fPrice, cItem.clsProductItem.iMinBuyTotal, 0, CBase.GetCurrentTime(), 0);
            } else {
                CNETHelper.Order_Cmd(CNETHelper.m_iID, clsCompanyItem.iUserID, cItem.iProductID, cItem.clsProductItem.fPrice, 1, 0, CBase.GetCurrentTime(), 0);
            }
        } else {
            CNETHelper.Company_GetCmd(cItem.clsProductItem.iCompanyID, 0, -1);
            CBase.ShowMsg("提示：请后再试....");
        }
    }

    /**
     * Removes from the end, so each removal is at the last index and no elements shift.
     */
    private void RemoveAllItem() {
        for (int iCnt = m_ProductList.size(); iCnt > 0; --iCnt) {
            m_ProductList.remove(iCnt - 1);
        }
    }

    /**
     * Rebuilds the list from cached products only when the query returns an array; a null result
     * leaves the grid unchanged. Cached entries are marked loaded with their details attached. The
     * placeholder with ID -1 is always appended, even for an empty array, because SetItem hides
     * the last position.
     */
    public void Load_Product() {
        CProductItem[] clsProductItemArray = CDBHelper.Product_query();
        if (clsProductItemArray != null) {
            RemoveAllItem();

            for (int i = 0; i < clsProductItemArray.length; ++i) {
                ProductItem cItem = new ProductItem();
                cItem.iProductID = clsProductItemArray[i].iProductID;
                cItem.bLoad = true;
                cItem.lPrevLoadTime = 0;
                cItem.clsProductItem = clsProductItemArray[i];

                m_ProductList.add(cItem);
            }

            ProductItem cItem = new ProductItem();
            cItem.iProductID = -1;
            m_ProductList.add(cItem);

            m_ProductAdapt.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list with one unloaded entry per ID in a search result, reading exactly iTotal
     * IDs; SetItem fetches their details when they are drawn. The placeholder is added only when
     * there is at least one ID, so an empty result gives an empty grid.
     */
    public void Refresh_Product(CIDList clsIDList) {
        RemoveAllItem();

        for (int i = 0; i < clsIDList.iTotal; ++i) {
            ProductItem cItem = new ProductItem();
            cItem.iProductID = clsIDList.iIDList[i];
            // A zero timestamp lets SetItem request details on the first draw without waiting 3
            // seconds.
            cItem.bLoad = false;
            cItem.lPrevLoadTime = 0;

            m_ProductList.add(cItem);
        }

        if (clsIDList.iTotal > 0) {
            ProductItem cItem = new ProductItem();
            cItem.iProductID = -1;
            m_ProductList.add(cItem);
        }

        m_ProductAdapt.notifyDataSetChanged();
    }

    /**
     * Binds one cell and drives lazy loading, with the last position hidden as the placeholder.
     * For an unloaded item, the local database is tried first. If it has the product, the details
     * are attached, a server refresh is sent with its update flag, and the access time is stored.
     * Otherwise the server is asked with flag -1, at most once per 3000 ms per item. Loaded items
     * are refreshed once their last fetch is older than 30 minutes (1000*60*30 = 1,800,000 ms).
     */
    private void SetItem(ViewHolder vh, int iPosition) {
        View view = vh.view;
        RelativeLayout rlItem = vh.rlItem;
        ImageView ivCover = vh.ivCover;
        ImageView ivCamera = vh.ivCamera;
        TextView tvName = vh.tvName;
        TextView tvPrice = vh.tvPrice;
        RelativeLayout rlShopBox = vh.rlShopBox;
        ImageView ivShopBox = vh.ivShopBox;

        if (iPosition + 1 == m_ProductList.size()) {
            vh.rlItem.setVisibility(View.INVISIBLE);
        } else {
            vh.rlItem.setVisibility(View.VISIBLE);
            ProductItem cItem = m_ProductList.get(iPosition);

            rlShopBox.setTag(iPosition);
            // Tags carry the position so the shared listeners know which item was tapped; they are
            // set on every bind because cells are recycled.
            rlShopBox.setOnClickListener(m_clsShopBoxClickListener);

            ivCamera.setTag(iPosition);
            ivCamera.setOnClickListener(m_clsCameraClickListener);

            if (!cItem.bLoad) {
                CProductItem clsProductItem = CDBHelper.Product_queryOne(cItem.iProductID);

                if (clsProductItem == null) {
                    if (System.currentTimeMillis() - cItem.lPrevLoadTime >= 3000) {
                        CNETHelper.Product_GetCmd(cItem.iProductID, -1);
                        cItem.lPrevLoadTime = System.currentTimeMillis();
                    }
                } else {
                    CNETHelper.Product_GetCmd(cItem.iProductID, clsProductItem.iUpdateFlag);
                    CDBHelper.Product_update(cItem.iProductID, System.currentTimeMillis());
                    cItem.clsProductItem = clsProductItem;
                    cItem.bLoad = true;
                }
            } else {
                if (System.currentTimeMillis() - cItem.clsProductItem.lPrevGetTime > 1000 * 60 * 30) {
                    CNETHelper.Product_GetCmd(cItem.iProductID, cItem.clsProductItem.iUpdateFlag);
                    CDBHelper.Product_update(cItem.iProductID, System.currentTimeMillis());
                    cItem.clsProductItem.lPrevGetTime = System.currentTimeMillis();
                }
            }

            ivCover.setTag(iPosition);
            ivCover.setOnClickListener(m_clsDetailClickListener);
            // Placeholder name with a 1-based number (position 0 shows the prefix followed by 1),
            // replaced below once details are loaded.
            tvName.setText("商品" + (iPosition + 1));
            if (cItem.bLoad) {
                // If the cover file is not stored locally, it is queued with CRecvFile and a
                // default image is shown; m_hRecvFile redraws the cell once the whole file has
                // arrived.
                if (CBase.FileExist(cItem.clsProductItem.iCoverFileID)) {
                    CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(cItem.clsProductItem.iCoverFileID);
                    CBase.LoadPicture(ivCover, clsFileStoreItem.sFilePath);
                } else {
                    CRecvFile.AddRecvFileItem(cItem.clsProductItem.iCoverFileID, m_hRecvFile);
                    CBase.LoadDrawable(ivCover, "unknown");
                }

                tvName.setText(cItem.clsProductItem.sProductName);
                // Shown as price, a slash, then the unit text; for example, a price of 12.5 shows
                // as "12.5/" followed by the unit.
                tvPrice.setText(String.valueOf(cItem.clsProductItem.fPrice) + "/" + cItem.clsProductItem.sUnit);
                CBase.LoadDrawable(ivShopBox, "shopboxgreen");
            } else {
                CBase.LoadDrawable(ivCover, "unknown");
            }
        }
    }

    /**
     * Opens the detail screen only when details are loaded and the cover file is already stored
     * locally; taps on other items do nothing.
     */
    public class CBtnDetailClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag is the Integer position set in SetItem, parsed back from its text form.
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            ProductItem cItem = m_ProductList.get(iPosition);

            if (cItem.clsProductItem != null && CBase.FileExist(cItem.clsProductItem.iCoverFileID)) {
                Intent intent = new Intent();
                intent.putExtra("ProductID", cItem.iProductID);
                intent.setClass(m_Context, CActivityProductDetailView.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Goes straight to the live view when the product's camera is in the local database; otherwise
     * it opens camera selection for the product's company.
     */
    public class CBtnCameraClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            ProductItem cItem = m_ProductList.get(iPosition);

            // product details not loaded yet
            if (cItem.clsProductItem == null) {
                return;
            }

            int iCameraID = cItem.clsProductItem.iCameraID;
            CLiveCameraItem clsLiveCameraItem = CDBHelper.LiveCamera_queryOne(iCameraID);

            if (clsLiveCameraItem != null) {
                Intent intent = new Intent();
                intent.putExtra("CameraID", iCameraID);
                intent.setClass(m_Context, CActivityLive.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("CompanyID", cItem.clsProductItem.iCompanyID);
                intent.setClass(m_Context, CActivityLiveCameraSel.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Reads m_ProductList directly, so any code that changes the list must call
     * notifyDataSetChanged afterwards. Every row uses one view type, and the position serves as
     * its ID.
     */
    class ProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_ProductList.size();
        }

        public void remove(int position) {
            m_ProductList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public ProductItem getItem(int position) {
            return m_ProductList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Inflates and sizes a cell only when no recycled view is given. The cover background is a
         * square with side (screen width - 20 dp) / 2, and the cover is 30 dp smaller. On a 1080
         * px screen where dip2px(20) is 60 and dip2px(30) is 90, that gives 510 px and 420 px. The
         * price background is (screen width - 30 dp) / 2 - 40 dp wide.
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_seekproduct, null);
                vh = new ViewHolder();
                vh.view = view;
                vh.rlItem = (RelativeLayout) view.findViewById(R.id.rlItemSeekProduct);
                vh.ivCover = (ImageView) view.findViewById(R.id.ivItemSeekProductCover);
                vh.ivCamera = (ImageView) view.findViewById(R.id.ivItemSeekProductCamera);
                vh.tvName = (TextView) view.findViewById(R.id.tvItemSeekProductName);
                vh.tvPrice = (TextView) view.findViewById(R.id.tvItemSeekProductPrice);
                vh.rlShopBox = (RelativeLayout) view.findViewById(R.id.rlItemSeekProductShopBox);
                vh.ivShopBox = (ImageView) view.findViewById(R.id.ivItemSeekProductShopBox);

                ImageView ivCoverBg = (ImageView) view.findViewById(R.id.ivItemSeekProductCoverBg);
                ViewGroup.LayoutParams lp = ivCoverBg.getLayoutParams();
                lp.width = (m_iScrnWidth - CBase.dip2px(20)) / 2;
                lp.height = (m_iScrnWidth - CBase.dip2px(20)) / 2;
                ivCoverBg.setLayoutParams(lp);

                ImageView ivCover = (ImageView) view.findViewById(R.id.ivItemSeekProductCover);
                lp = ivCover.getLayoutParams();
                lp.width = (m_iScrnWidth - CBase.dip2px(20)) / 2 - CBase.dip2px(30);
                lp.height = (m_iScrnWidth - CBase.dip2px(20)) / 2 - CBase.dip2px(30);
                ivCover.setLayoutParams(lp);

                ImageView ivNamePriceBg = (ImageView) view.findViewById(R.id.ivItemSeekProductNamePriceBg);
                lp = ivNamePriceBg.getLayoutParams();
                lp.width = (m_iScrnWidth - CBase.dip2px(20)) / 2;
                ivNamePriceBg.setLayoutParams(lp);

                ImageView ivPriceBg = (ImageView) view.findViewById(R.id.ivItemSeekProductPriceBg);
                lp = ivPriceBg.getLayoutParams();
                lp.width = (m_iScrnWidth - CBase.dip2px(30)) / 2 - CBase.dip2px(40);
                ivPriceBg.setLayoutParams(lp);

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
     * One grid entry. bLoad is true once clsProductItem holds details, and lPrevLoadTime limits
     * server requests for unloaded items. iChangingID is a counter bumped whenever the item's
     * data, cover or cart state changes. An entry with iProductID -1 is the hidden placeholder.
     */
    private class ProductItem {
        public int iProductID;
        public boolean bLoad;
        public long lPrevLoadTime;
        public CProductItem clsProductItem;
        public int iChangingID;
        public int iBuyTotal;
    }

    /**
     * Requires a login. When the user is logged out, the position is saved and the login screen
     * opens with LOGIN_PRODUCTTEM_SHOP_BOX; onActivityResult then continues the purchase.
     */
    private class CShopBoxClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String sPosition = view.getTag().toString();
            int iPosition = Integer.valueOf(sPosition);

            if (!CNETHelper.m_bLogin) {
                m_iSelPosition = iPosition;
                StartLogin(LOGIN_PRODUCTTEM_SHOP_BOX);
            } else {
                ShopBoxClickListenerDo(iPosition);
            }
        }
    }

    public void onBtnToEmploy(View view) {
    }

    /**
     * Items 1 to 4 are always added, and item 5 only for user type 1;
     * COnMenuItemClickListenerBtnMenu dispatches by item ID.
     */
    public void OnBtnMenuClick(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);

        Menu menu = popupMenu.getMenu();
        menu.add(0, 1, 0, "扫一扫");
        menu.add(0, 2, 1, "我的购物车");
        menu.add(0, 3, 2, "我的定单记录");
        menu.add(0, 4, 3, "收件人管理");

        if (CNETHelper.m_iUserType == 1) {
            menu.add(0, 5, 4, "我的摄像头");
        }

        popupMenu.setOnMenuItemClickListener(new COnMenuItemClickListenerBtnMenu());

        popupMenu.show();
    }

    /**
     * Asks for any missing network and storage permissions, then sends the search text with type 0
     * whatever the permission outcome. Results arrive as COMM_CMDID_PRODUCT_SEARCH.
     */
    public void onBtnSearch(View view) {
        GetStorageRight();
        EditText etSearch = (EditText) findViewById(R.id.etSeekProductSearch);

        CNETHelper.Product_SearchCmd(etSearch.getText().toString(), 0);
    }

    /**
     * Dispatches service messages by command ID. The type of objItem depends on the command: a
     * CIDList for list and search replies, and a CProductItem for product replies.
     */
    public void Handle_Msg(CMsgItem clsMsgItem) {
        switch (clsMsgItem.iCmdID) {
            case CMsgItem.COMM_CMDID_FRIEND_GET:
            case CMsgItem.COMM_CMDID_COMPANY_GET: {
                // Friend or company updates only bump the first item's counter and redraw all
                // cells; the size check avoids an index error on an empty list.
                if (m_ProductList.size() > 0) {
                    ++m_ProductList.get(0).iChangingID;
                }
                m_ProductAdapt.notifyDataSetChanged();
            }
            break;

            case CMsgItem.COMM_CMDID_OFFLINE_MSG_GET_LIST: {
                CIDList clsIDList = (CIDList) clsMsgItem.objItem;
                if (clsIDList.iTotal > 0) {
                    CBase.LoadDrawable((ImageView) findViewById(R.id.ivSeekProductNavBarFrdMsgLogo), "msggreen");
                    CBase.ShowMsg(clsIDList.iTotal + "条新消息");
                }
            }
            break;

            case CMsgItem.COMM_CMDID_COMPANY_GET_LIST: {
                if (m_bWantLiveWatch) {
                    CIDList clsIDList = (CIDList) clsMsgItem.objItem;

                    if (clsIDList.iTotal > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("CompanyID", clsIDList.iIDList[0]);
                        intent.setClass(m_Context, CActivityLiveCameraSel.class);
                        startActivity(intent);
                    }
                    // Cleared even when the list is empty, so a later company list does not open
                    // camera selection.
                    m_bWantLiveWatch = false;
                }
            }
            break;

            case CMsgItem.COMM_CMDID_PRODUCT_GET: {
                CProductItem clsProductItem = (CProductItem) clsMsgItem.objItem;
                for (int i = 0; i < m_ProductList.size(); ++i) {
                    if (m_ProductList.get(i).iProductID == clsProductItem.iProductID) {
                        // Details are replaced only for items already loaded. Unloaded items keep
                        // null details, and SetItem checks the database for them during the
                        // redraw.
                        if (m_ProductList.get(i).bLoad) {
                            m_ProductList.get(i).clsProductItem = clsProductItem;
                        }

                        ++m_ProductList.get(i).iChangingID;
                        break;
                    }
                }

                m_ProductAdapt.notifyDataSetChanged();
            }
            break;

            case CMsgItem.COMM_CMDID_PRODUCT_SEARCH: {
                CIDList clsIDList = (CIDList) clsMsgItem.objItem;
                // Rebuilds the grid from the returned IDs, then shows the no-result tip only for
                // an empty result.
                Refresh_Product(clsIDList);

                if (clsIDList.iTotal == 0) {
                    m_tvNoProductTip.setVisibility(View.VISIBLE);
                } else {
                    m_tvNoProductTip.setVisibility(View.GONE);
                }

                CBase.ShowMsg("搜索结束");
            }
            break;

            case CMsgItem.COMM_CMDID_ORDER: {
                // iItem carries the order ID. Error codes -15 and -4 each show their own notice;
                // any other value counts as success, and the local order record with that ID is
                // deleted.
                int iOrderID = clsMsgItem.iItem;
                if (clsMsgItem.iErrID == -15) {
                    CBase.ShowMsg("提示：库存不足!");
                } else if (clsMsgItem.iErrID == -4) {
                    CBase.ShowMsg("提示：还未开始销售!");
                } else {
                    CBase.ShowMsg("提示：放入购物车成功!");
                    CDBHelper.Order_del(iOrderID);
                }
            }
            break;

            default:
                break;

        }
    }

    public void onBtnVideo(View view) {
        Intent intent = new Intent();
        intent.setClass(this, CActivityShowShow.class);
        startActivity(intent);
    }

    /**
     * Opens the login screen with LOGIN_FRD_MSG when logged out; after login, onActivityResult
     * calls this again with a null view.
     */
    public void onBtnFrdMsg(View view) {
        if (!CNETHelper.m_bLogin) {
            StartLogin(LOGIN_FRD_MSG);
        } else {
            Intent intent = new Intent();
            intent.putExtra("MsgClick", m_iMsgClick);
            intent.setClass(this, CActivityFrdMsg.class);
            startActivity(intent);
        }
    }

    /**
     * onActivityResult reads Para back from the result Intent to decide which action to resume.
     */
    private void StartLogin(int iOpCode) {
        Intent intent = new Intent();
        intent.putExtra("Para", iOpCode);
        intent.setClass(this, CActivityLogin.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_LOGIN);
    }

    /**
     * Same login gate as onBtnFrdMsg, using LOGIN_MY.
     */
    public void onBtnMy(View view) {
        if (!CNETHelper.m_bLogin) {
            StartLogin(LOGIN_MY);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, CActivityMy.class);
            startActivity(intent);
        }
    }

    /**
     * Same login gate, using LOGIN_SHOP_BOX.
     */
    public void onBtnShopBox(View view) {
        if (!CNETHelper.m_bLogin) {
            StartLogin(LOGIN_SHOP_BOX);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, CActivityShopBox.class);
            startActivity(intent);
        }
    }

    /**
     * Order 0 is the scanner: with camera permission it scans at once; otherwise it sets
     * m_bNeedCamera and requests CAMERA with code 40. Any other order is sent as a category
     * search, so the item with order 2 sends "2" with type 1. Returning false leaves the click
     * unconsumed.
     */
    public class CCatalogClickListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getOrder() == 0) {
                String[] sRightArray = new String[1];

                if (ContextCompat.checkSelfPermission(m_Context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    sRightArray[0] = Manifest.permission.CAMERA;
                    m_bNeedCamera = true;

                    ActivityCompat.requestPermissions(CActivitySeekProduct.this, sRightArray, 40);
                } else {
                    StartScan();
                }
            } else {
                CNETHelper.Product_SearchCmd(String.valueOf(item.getOrder()), 1);//type: 1: category
            }
            return false;
        }
    }

    /**
     * Item 5 uses the first company cached for this user. If none is cached, it requests the
     * company list and sets m_bWantLiveWatch, so Handle_Msg opens camera selection when the list
     * arrives.
     */
    public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case 1: { //扫一扫
                    Intent intent = new Intent();
                    intent.setClass(m_Context, CActivityBinCodeScan.class);
                    startActivityForResult(intent, CActivityID.ACTIVITY_ID_BINCODE_SCAN);
                }
                break;

                case 2: { //我的购物车
                    Intent intent = new Intent();
                    intent.setClass(m_Context, CActivityShopBox.class);
                    startActivity(intent);
                }
                break;

                case 3: { //我的定单记录
                    Intent intent = new Intent();
                    intent.setClass(m_Context, CActivityMyPay.class);
                    startActivity(intent);
                }
                break;

                case 4: { //收件人管理
                    Intent intent = new Intent();
                    intent.putExtra("bSelect", false);
                    intent.setClass(m_Context, CActivityRecvAddr.class);
                    startActivity(intent);
                }
                break;

                case 5: {//我的摄像头
                    CCompanyItem[] clsCompanyItemArray = CDBHelper.Company_query(CNETHelper.m_iID);

                    if (clsCompanyItemArray == null) {
                        CNETHelper.Company_GetListCmd(CNETHelper.m_iID);
                        m_bWantLiveWatch = true;
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("CompanyID", clsCompanyItemArray[0].iCompanyID);
                        intent.setClass(m_Context, CActivityLiveCameraSel.class);
                        startActivity(intent);
                    }
                }
                break;

                default:
                    break;
            }

            return false;
        }
    }

    /**
     * The scan result comes back through onActivityResult with ACTIVITY_ID_BINCODE_SCAN.
     */
    private void StartScan() {
        Intent intent = new Intent();
        intent.setClass(m_Context, CActivityBinCodeScan.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_BINCODE_SCAN);
    }

    public void onBtnProductMng(View view) {
        Intent intent = new Intent();
        intent.setClass(this, CActivityRecvPayList.class);
        startActivity(intent);
    }

    /**
     * Items 1 and 2 are always added; items 3 and 4 only when the user ID is 4. The button itself
     * is visible only for IDs 1 and 4.
     */
    public void onBtnPointsToMoney(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        Menu menu = popupMenu.getMenu();
        menu.add(0, 1, 0, "审核");
        menu.add(0, 2, 1, "关键词汇");
        if (CNETHelper.m_iID == 4) {
            menu.add(0, 3, 2, "兑现");
            menu.add(0, 4, 3, "微链制作");
        }

        popupMenu.setOnMenuItemClickListener(new COnMenuItemClickListenerManage());

        popupMenu.show();
    }

    /**
     * Dispatches by item ID to the four management screens.
     */
    public class COnMenuItemClickListenerManage implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case 1: { //审核
                    Intent intent = new Intent();
                    intent.setClass(m_Context, CActivityContestUserPass.class);
                    startActivity(intent);
                }
                break;

                case 2: { //关键词汇
                    Intent intent = new Intent();
                    intent.setClass(m_Context, CActivityProhibitWords.class);
                    startActivity(intent);
                }
                break;

                case 3: {
                    Intent intent = new Intent();
                    intent.setClass(m_Context, CActivityPointsToMoneyHandle.class);
                    startActivity(intent);
                }
                break;

                case 4: {//微链制作
                    Intent intent = new Intent();
                    intent.setClass(m_Context, CActivityWeiXinLinkMake.class);
                    startActivity(intent);
                }
                break;

                default:
                    break;
            }

            return false;
        }
    }

    /**
     * An empty begin time means the product is on sale. Otherwise ":00:00" is appended and the
     * result is compared as text, ignoring case, with CBase.GetCurrentTime(). This follows time
     * order only when both strings share the same fixed-width layout. For example, a begin value
     * ending in hour 10 becomes "...10:00:00", which compares greater than the same date at
     * "09:30:00", so false is returned. A null begin time throws NullPointerException.
     */
    public boolean CheckSaleTime(String sBeginSaleTime) {
        boolean bRet = false;
        String sCurTime = CBase.GetCurrentTime();

        if (sBeginSaleTime.length() <= 0) {
            bRet = true;
        } else if ((sBeginSaleTime + ":00:00").compareToIgnoreCase(sCurTime) <= 0) {
            bRet = true;
        }

        return bRet;
    }

}
