/*
 * Shows one product's detail screen: cover picture, prices, stock, quantity, a start-of-sale
 * notice, a web page, and a pager over extra detail items (pictures or videos) whose ID list
 * arrives from the network. Data is read from the local database through CDBHelper first. Missing
 * files are queued with CRecvFile, and m_hRecvFile redraws the page when a download completes.
 * Missing company, friend, detail and live-state records are requested through CNETHelper, and the
 * replies reach Handle_Msg through the bound CMsgService. Buy, inquire and live-room actions need
 * a login, and the pending flags let Handle_Msg or onActivityResult finish an action that had to
 * wait.
 */
package com.cj.showshow.Product;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityID;
import com.cj.showshow.CActivityImageView;
import com.cj.showshow.CActivityLogin;
import com.cj.showshow.CActivityVideoView;
import com.cj.showshow.CGpsItem;
import com.cj.showshow.CKeyboardHeightProvider;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.Chat.CActivityFriendChat;
import com.cj.showshow.Chat.CActivityLiveRoom;
import com.cj.showshow.ICallback;
import com.cj.showshow.IKeyboardHeightObserver;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CLiveRoomItem1;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CProductDetailItem;
import com.cj.showshowcommon.CProductItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.ISendFile;

import java.io.IOException;

public class CActivityProductDetailView extends AppCompatActivity implements IKeyboardHeightObserver {

    ConstraintLayout mLayout;

    /**
     * Screen size copied from CBase in onCreate and used to size the picture views.
     */
    private int                 m_iScrnWidth, m_iScrnHeight;

    /**
     * Null until onServiceConnected runs, because binding is asynchronous.
     */
    private CMsgService m_clsMsgService;
    private IMsgNotify m_IMsgNotify = null;

    private ISendFile           m_ISendFile = null;
    /**
     * Given to CRecvFile.AddRecvFileItem for every picture not yet stored locally. Its messages
     * carry a CRecvFileItem with progress, and a finished file triggers onBtnPageDo.
     */
    private Handler m_hRecvFile = null;
    private Context             m_Context;
    private int                 m_iProductID, m_iCompanyID;
    private CProductItem        m_clsProductItem;
    private RelativeLayout      m_rlBeginSaleTime;

    /**
     * Horizontal dialog with a range of 0 to 100, shown while any queued file is downloading.
     */
    private ProgressDialog m_pd;

    private MediaPlayer         m_MediaPlayer = null;
    private String              m_sPlayingMusicFile  = "";
    private int                 m_iCurSel = 0;
    private CGpsItem            m_clsGpsItem = null;
    private ICallback m_ICallback = null;
    private ImageView m_ivPlay;
    private CKeyboardHeightProvider m_clsKeyboardHeightProvider = null;
    /**
     * True while an inquiry waits for a company or friend reply. StartFriendChat clears it.
     */
    private boolean m_bInquire = false;
    /**
     * True while a purchase waits for company data. Handle_Msg clears it before it calls onBtnBuy
     * again.
     */
    private boolean m_bBuy = false;
    /**
     * True while opening the live room waits for a company or friend reply. StartLiveRoom clears
     * it.
     */
    private boolean m_bNeedWatchLive = false;
    /**
     * Sent to the login activity as the "Para" extra and read back in onActivityResult to choose
     * which action to resume.
     */
    private final int LOGIN_BUY = 0;
    private final int LOGIN_INQUIRE = 1;
    private final int LOGIN_LIVE_ROOM = 2;
    /**
     * Null until the detail-list reply arrives. Its iTotal detail items plus the cover make
     * iTotal+1 pages.
     */
    private CIDList m_clsIDListProductDetailList = null;
    /**
     * Current page. 0 is the product cover, and n>0 shows iIDList[n-1].
     */
    private int m_iDetailIndex = 0;
    /**
     * Taken from the "LiveRooming" extra. When it is true, the live icon on the picture is hidden.
     */
    private boolean m_bLiveRooming = false;
    /**
     * Set from the live-room state reply. onBtnLive refuses to open the room while it is false.
     */
    private boolean m_bLiving = false;
    /**
     * Set in onDestroy so the download handler ignores messages that arrive after the screen is
     * gone.
     */
    private boolean m_bDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_productdetailview);

        CBase.Init(this, this.getResources(), false);

        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        // If the usable display height is less than the full screen height held by CBase, the
        // fullscreen flag is dropped and the status bar is coloured instead.
        int iValidHeight = ValidScrnHeight();
        if (CBase.m_iScrnHeight > iValidHeight) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setStatusBarColor(-16279226);
        }

        m_Context = this;
        InterfaceInit();

        // Sizes follow the screen width. For example, with a width of 1080 and dip2px(80)=240, the
        // background is 1080 by 840.
        ImageView iv = (ImageView) findViewById(R.id.ivProductDetailViewProductPictureBg);
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = m_iScrnWidth;
        params.height = m_iScrnWidth - CBase.dip2px(80);
        iv.setLayoutParams(params);

        iv = (ImageView) findViewById(R.id.ivProductDetailViewProductPicture);
        params = iv.getLayoutParams();
        params.width = m_iScrnWidth - CBase.dip2px(20);
        params.height = m_iScrnWidth - CBase.dip2px(100);
        iv.setLayoutParams(params);

        iv = (ImageView) findViewById(R.id.ivProductDetailViewProductDespBg);
        params = iv.getLayoutParams();
        params.width = m_iScrnWidth;
        params.height = m_iScrnWidth;
        iv.setLayoutParams(params);

        Intent it = getIntent();
        // Defaults to -1 when the extra is absent. LoadProduct and onBtnPageDo show nothing if the
        // product query returns null.
        m_iProductID = it.getIntExtra("ProductID", -1);
        m_bLiveRooming = it.getBooleanExtra("LiveRooming", false);
        CProductItem clsProductItem = CDBHelper.Product_queryOne(m_iProductID);

        // Handle_Msg receives no replies until the bind completes and the listener is registered
        // in onServiceConnected.
        StartMsgService();

        m_rlBeginSaleTime = (RelativeLayout) findViewById(R.id.rlProductDetailViewProductDespBeginSaleTime);
        // The detail list is requested here and again at the end of LoadProduct. The reply is
        // handled under COMM_CMDID_PRODUCT_DETAIL_GET_LIST.
        CNETHelper.ProductDetail_GetListCmd(m_iProductID);

        // The dialog is built before LoadProduct because LoadProduct may queue a download, and
        // m_hRecvFile calls m_pd.
        m_pd = new ProgressDialog(this);
        m_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pd.setTitle("下载图片，请稍候");
        m_pd.setMessage("正在下载");
        m_pd.setMax(100);
        m_pd.setIcon(R.drawable.logo);

        m_clsGpsItem = new CGpsItem();


        m_ICallback = new ICallback() {
            @Override
            public void OnCallback(int iEventID, int iParas, Object objParas) {

            }
        };

        // Runs after InterfaceInit so that m_hRecvFile already exists when LoadProduct queues the
        // cover download.
        LoadProduct();

        m_ivPlay = (ImageView) findViewById(R.id.ivProductDetailViewPlay);

        m_clsKeyboardHeightProvider = new CKeyboardHeightProvider(this);
        mLayout= (ConstraintLayout) findViewById(R.id.clProductDetailView);
        // start() is deferred with post until the root layout is attached to a window.
        mLayout.post(new Runnable() {
            @Override
            public void run() {
                m_clsKeyboardHeightProvider.start();
            }
        });

        if (m_bLiveRooming) {
            ImageView ivLive = (ImageView) findViewById(R.id.ivProductDetailViewProductPictureLive);
            ivLive.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every return to this screen. If m_bReturnToMain was set, for example by
        // onBtnHome, the screen closes as soon as it becomes visible.
        CBase.Init(this, this.getResources(), false);
        RelativeLayout rl = findViewById(R.id.rlProductDetailView);
        CBase.SetMessageBoxView(rl);

        if (CBase.m_bReturnToMain) {
            onBtnReturn(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is set again on each resume so keyboard height changes reach AdjustLayout.
        m_clsKeyboardHeightProvider.setKeyboardHeightObserver(this);
    }
    // Called by the keyboard height provider when the keyboard height changes
    public void onKeyboardHeightChanged(int height, int orientation) {
        AdjustLayout (height);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Without result data there is no "Para" to resume, so only the base class handles it.
        if (data==null)
        {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Only a login result with code 0 resumes an action.
        if (requestCode==CActivityID.ACTIVITY_ID_LOGIN && resultCode==0)
        {
            if (CNETHelper.m_iID==1||CNETHelper.m_iID==4)
            {
                RelativeLayout rlPointsToMoney = (RelativeLayout)findViewById(R.id.rlSeekProductNavBarPointsToMoney);
                rlPointsToMoney.setVisibility(View.VISIBLE);
            }
            // "Para" echoes the code StartLogin sent. A value of -1 or an unknown value resumes
            // nothing.
            int iPara = data.getIntExtra("Para", -1);
            if (iPara == LOGIN_BUY) {
                onBtnBuy(null);
            } else if (iPara == LOGIN_INQUIRE) {
                onBtnInquire(null);
            } else if (iPara == LOGIN_LIVE_ROOM) {
                onBtnLive(null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before unbinding so the service stops calling Handle_Msg on a
        // destroyed activity. It is skipped if the service never connected, because
        // m_clsMsgService is set only in onServiceConnected.
        if (m_clsMsgService != null) {
            m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
        }
        unbindService(m_ServiceConn);
        m_clsKeyboardHeightProvider.close();
        m_bDestroyed = true;
        m_pd.dismiss();
        super.onDestroy();
    }

    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * A keyboard height above 0 hides the picture panel to make room for input. A height of 0 or
     * less shows it again.
     */
    private void AdjustLayout (int iHeight)
    {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlProductDetailViewProductPicture);
        if (iHeight<=0)
        {
            rl.setVisibility(View.VISIBLE);
        } else
        {
            rl.setVisibility(View.GONE);
        }
    }


    /**
     * Display.getSize reports the area available to the app, which can be smaller than the
     * physical screen when system bars take space.
     */
    public int ValidScrnHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.y;
    }

    /**
     * Each permission is checked and requested on its own, with the same request code.
     */
    private void GetRight()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
        }
    }

    public void onBtnHome(View v) {
        // The flag makes each screen that reaches onStart with it set finish itself too.
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }


    /**
     * The company's user ID doubles as the live room ID.
     */
    private void StartLiveRoom(int iUserID) {
        Intent it = new Intent();
        it.putExtra("LiveRoomID", iUserID);
        it.setClass(m_Context, CActivityLiveRoom.class);
        startActivity(it);
        m_bNeedWatchLive = false;
    }

    /**
     * Checks run in order: login, online state, company record, then friend record. A missing
     * company or friend record triggers a request, sets m_bNeedWatchLive, and lets Handle_Msg open
     * the room when the reply arrives.
     */
    public void onBtnLive(View view) {
        if (!CNETHelper.m_bLogin) {
            StartLogin(LOGIN_LIVE_ROOM);
            return;
        }
        if (!m_bLiving) {
            CBase.ShowMsg("提示：不在线...");
            return;
        }

        CProductItem clsProductItem = CDBHelper.Product_queryOne(m_iProductID);
        CCompanyItem clsCompanyItem = CDBHelper.Company_queryOne(clsProductItem.iCompanyID);
        if (clsCompanyItem != null) {
            int iUserID = clsCompanyItem.iUserID;

            boolean bExist = false;
            if (CDBHelper.Friends_exist(iUserID)) {
                bExist = true;
            } else if (CDBHelper.NewFriends_exist(iUserID)) {
                bExist = true;
            }
            if (!bExist) {
                CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iUserID);
                m_bNeedWatchLive = true;
                CBase.ShowMsg("提示：请稍等...");
                return;
            }
            StartLiveRoom(iUserID);
        } else {
            CNETHelper.Company_GetCmd(clsProductItem.iCompanyID, 0, -1);
            m_bNeedWatchLive = true;
            CBase.ShowMsg("提示：请稍等...");
        }
    }

    /**
     * The quantity never goes below 1. For example, "3" becomes "2", while "1" or an empty field
     * is left as is.
     */
    public void onBtnSub(View view) {
        EditText et = (EditText) findViewById(R.id.etProductDetailViewProductDespBuyTotal);
        String sTotal = et.getText().toString();
        int iTotal = sTotal.isEmpty() ? 0 : Integer.valueOf(sTotal);
        if (iTotal<2) {
            return;
        }
        iTotal--;
        sTotal = String.valueOf(iTotal);
        et.setText(sTotal);
    }

    /**
     * An empty field counts as 0, so it becomes "1".
     */
    public void onBtnAdd(View view) {
        EditText et = (EditText) findViewById(R.id.etProductDetailViewProductDespBuyTotal);
        String sTotal = et.getText().toString();
        int iTotal = (sTotal.isEmpty() ? 0 : Integer.valueOf(sTotal)) + 1;
        sTotal = String.valueOf(iTotal);
        et.setText(sTotal);
    }

    public void onBtnShop(View view) {
        CProductItem clsProductItem = CDBHelper.Product_queryOne(m_iProductID);
        Intent it = new Intent();
        it.putExtra("CompanyID", clsProductItem.iCompanyID);
        it.setClass(m_Context, CActivityShop.class);
        m_Context.startActivity(it);
    }

    /**
     * Draws the current page and requests anything missing. The play button stays invisible unless
     * the page is a video whose cover is already stored.
     */
    public void onBtnPageDo() {
        int iCoverFileID = -1;
        ImageView ivProductPicture = (ImageView) findViewById(R.id.ivProductDetailViewProductPicture);
        int iPlayView = View.INVISIBLE;
        // The cover page needs no detail list. The page label shows 1/1 until message 12472 has
        // set it.
        if (m_iDetailIndex == 0) {
            final CProductItem clsProductItem = CDBHelper.Product_queryOne(m_iProductID);
            if (clsProductItem == null) {
                return;
            }
            iCoverFileID = clsProductItem.iCoverFileID;
            if (CBase.FileExist(iCoverFileID)) {
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iCoverFileID);
                CBase.LoadPicture(ivProductPicture, clsFileStoreItem.sFilePath);
            } else {

                CRecvFile.AddRecvFileItem(iCoverFileID, m_hRecvFile);
                CBase.LoadDrawable(ivProductPicture, "unknown");
            }
        }
        TextView tvProductPage = (TextView) findViewById(R.id.tvProductDetailViewProductPage);

        if (m_clsIDListProductDetailList != null && m_clsIDListProductDetailList.iTotal>0) {
            // For example, with 3 detail items on index 2, the label reads "3/4".
            tvProductPage.setText(String.valueOf(m_iDetailIndex+1)+"/"+String.valueOf(m_clsIDListProductDetailList.iTotal+1));
        } else {
            tvProductPage.setText("1/1");
        }

        if (m_iDetailIndex>0) {
            // The index is offset by one because page 0 is the product cover.
            int iDetailID = m_clsIDListProductDetailList.iIDList[m_iDetailIndex-1];
            CProductDetailItem clsDetailItem = CDBHelper.ProductDetail_queryOne(iDetailID);
            if (clsDetailItem != null) {
                // type 2: picture, type 4: video
                if (clsDetailItem.iType == 2) {
                    iCoverFileID = clsDetailItem.iCoverFileID;
                    // A picture item with no cover ID holds its file ID as text in sContent.
                    if (iCoverFileID<=0) {
                        iCoverFileID = Integer.valueOf(clsDetailItem.sContent);
                    }
                    if (CBase.FileExist(iCoverFileID)) {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iCoverFileID);
                        CBase.LoadPicture(ivProductPicture, clsFileStoreItem.sFilePath);
                    } else {
                        CRecvFile.AddRecvFileItem(iCoverFileID, m_hRecvFile);
                        CBase.LoadDrawable(ivProductPicture, "unknown");
                    }
                } else if (clsDetailItem.iType == 4) {
                    iCoverFileID = clsDetailItem.iCoverFileID;
                    if (CBase.FileExist(iCoverFileID)) {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iCoverFileID);
                        CBase.LoadPicture(ivProductPicture, clsFileStoreItem.sFilePath);
                        iPlayView = View.VISIBLE;
                    } else {
                        CRecvFile.AddRecvFileItem(iCoverFileID, m_hRecvFile);
                        CBase.LoadDrawable(ivProductPicture, "unknown");
                    }
                }
            } else {
                // When the detail record is missing, its reply arrives as
                // COMM_CMDID_PRODUCT_DETAIL_GET, and Handle_Msg calls this method again.
                CNETHelper.ProductDetail_GetCmd(iDetailID, -1);
            }
        }

        m_ivPlay.setVisibility(iPlayView);
    }

    public void StartImageView(String sPicturePath) {
        Intent it = new Intent();
        it.putExtra("picture_path", sPicturePath);
        it.setClass(m_Context, CActivityImageView.class);
        startActivity(it);

    }

    /**
     * Opens the full-size image of the current page only if its file is already stored. A video
     * page opens its cover image.
     */
    public void onBtnCover(View view) {
        if (m_iDetailIndex == 0) {
            final CProductItem clsProductItem = CDBHelper.Product_queryOne(m_iProductID);
            if (clsProductItem == null) {
                return;
            }
            int iCoverFileID = clsProductItem.iCoverFileID;
            if (CBase.FileExist(iCoverFileID)) {
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iCoverFileID);
                StartImageView(clsFileStoreItem.sFilePath);
            }
        }
        if (m_iDetailIndex>0) {
            int iDetailID = m_clsIDListProductDetailList.iIDList[m_iDetailIndex-1];
            CProductDetailItem clsDetailItem = CDBHelper.ProductDetail_queryOne(iDetailID);
            if (clsDetailItem != null) {
                if (clsDetailItem.iType == 2) {
                    int iCoverFileID = clsDetailItem.iCoverFileID;
                    if (iCoverFileID<=0) {
                        iCoverFileID = Integer.valueOf(clsDetailItem.sContent);
                    }
                    if (CBase.FileExist(iCoverFileID)) {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iCoverFileID);
                        StartImageView(clsFileStoreItem.sFilePath);
                    }
                } else if (clsDetailItem.iType == 4) {
                    int iCoverFileID = clsDetailItem.iCoverFileID;
                    if (CBase.FileExist(iCoverFileID)) {
                        CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iCoverFileID);
                        StartImageView(clsFileStoreItem.sFilePath);
                    }
                }
            }
        }
    }

    /**
     * Wraps from the cover to the last detail. For example, with iTotal 3, the pages go 0→3→2→1→0.
     */
    public void onBtnPageLeft(View view) {
        if (m_clsIDListProductDetailList==null) {
            return;
        }
        if (m_clsIDListProductDetailList.iTotal==0) {
            return;
        }
        if (m_iDetailIndex==0) {
            m_iDetailIndex = m_clsIDListProductDetailList.iTotal;
        } else {
            m_iDetailIndex--;
        }
        onBtnPageDo();
    }
    /**
     * Wraps after the last detail back to the cover. For example, with iTotal 3, the pages go 3→0.
     */
    public void onBtnPageRight(View view) {
        if (m_clsIDListProductDetailList==null) {
            return;
        }
        if (m_clsIDListProductDetailList.iTotal==0) {
            return;
        }
        m_iDetailIndex++;
        if (m_iDetailIndex>=(m_clsIDListProductDetailList.iTotal+1)) {
            m_iDetailIndex = 0;
        }
        onBtnPageDo();
    }
    /**
     * Advances the same way as onBtnPageRight.
     */
    public void onBtnPage(View view) {
        if (m_clsIDListProductDetailList==null) {
            return;
        }
        if (m_clsIDListProductDetailList.iTotal==0) {
            return;
        }
        m_iDetailIndex++;
        if (m_iDetailIndex>=(m_clsIDListProductDetailList.iTotal+1)) {
            m_iDetailIndex = 0;
        }
        onBtnPageDo();
    }

    /**
     * Passes the video file ID parsed from sContent, with -1 for PlayID and Duriation and an empty
     * title.
     */
    public void onBtnPlayDo() {
        int iDetailID = m_clsIDListProductDetailList.iIDList[m_iDetailIndex-1];
        CProductDetailItem clsDetailItem = CDBHelper.ProductDetail_queryOne(iDetailID);
        Intent it = new Intent();
        it.putExtra("PlayID", -1);
        it.putExtra("CoverFileID", clsDetailItem.iCoverFileID);
        it.putExtra("VideoFileID", Integer.valueOf(clsDetailItem.sContent));
        it.putExtra("Duriation", -1);
        it.putExtra("Title", "");
        it.setClass(m_Context, CActivityVideoView.class);
        startActivity(it);
    }
    public void onBtnPlay(View view) {
        if (m_clsIDListProductDetailList==null) {
            return;
        }
        if (m_clsIDListProductDetailList.iTotal==0) {
            return;
        }
        onBtnPlayDo();
    }

    /**
     * Clears m_bInquire so a later company or friend reply does not open the chat again.
     */
    public void StartFriendChat(int iUserID) {
        Intent it = new Intent();
        it.putExtra("friend_type", 1);
        it.putExtra("friend_id", iUserID);
        it.setClass(m_Context, CActivityFriendChat.class);
        startActivity(it);
        m_bInquire = false;
    }

    /**
     * Uses the same flow as onBtnLive: login, company record, then friend record. Missing records
     * are fetched, and Handle_Msg opens the chat once they arrive.
     */
    public void onBtnInquire(View view) {
        if (!CNETHelper.m_bLogin) {
            StartLogin(LOGIN_INQUIRE);
            return;
        }
        CProductItem clsProductItem = CDBHelper.Product_queryOne(m_iProductID);
        CCompanyItem clsCompanyItem = CDBHelper.Company_queryOne(clsProductItem.iCompanyID);
        if (clsCompanyItem != null) {
            int iUserID = clsCompanyItem.iUserID;

            boolean bExist = false;
            if (CDBHelper.Friends_exist(iUserID)) {
                bExist = true;
            } else if (CDBHelper.NewFriends_exist(iUserID)) {
                bExist = true;
            }
            if (!bExist) {
                CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iUserID);
                m_bInquire = true;
                CBase.ShowMsg("提示：请稍等...");
                return;
            }
            StartFriendChat(iUserID);
        } else {
            CNETHelper.Company_GetCmd(clsProductItem.iCompanyID, 0, -1);
            m_bInquire = true;
            CBase.ShowMsg("提示：请稍等...");
        }
    }

    /**
     * The begin time is stored without minutes and seconds, and ":00:00" is appended before a
     * plain string comparison with the current time. An empty begin time means sales are open, so
     * the method returns true.
     */
    public boolean CheckSaleTime(String sBeginSaleTime){
        String sCurTime = CBase.GetCurrentTime();
        if (sBeginSaleTime.length()>0) {
            sBeginSaleTime += ":00:00";
            if (sBeginSaleTime.compareToIgnoreCase(sCurTime) > 0){
                return false;
            }
        }
        return true;
    }

    private void StartLogin(int iOpCode)
    {
        Intent it = new Intent();
        it.putExtra("Para", iOpCode);
        it.setClass(this, CActivityLogin.class);
        startActivityForResult(it, CActivityID.ACTIVITY_ID_LOGIN);
    }

    /**
     * Checks run in order: login, company record, minimum quantity, stock, purchase limit, sale
     * time. Only then is the order sent, and the reply is handled under COMM_CMDID_ORDER.
     */
    public void onBtnBuy(View view) {
        if (!CNETHelper.m_bLogin) {
            StartLogin(LOGIN_BUY);
            return;
        }

        CProductItem clsProductItem = CDBHelper.Product_queryOne(m_iProductID);
        CCompanyItem clsCompanyItem = CDBHelper.Company_queryOne(clsProductItem.iCompanyID);
        if (clsCompanyItem != null) {
            EditText etTotal = (EditText) findViewById(R.id.etProductDetailViewProductDespBuyTotal);

            String sBuyTotal = etTotal.getText().toString();
            // An empty field or "0" is treated as 1.
            int iBuyTotal = sBuyTotal.isEmpty() ? 0 : Integer.valueOf(sBuyTotal);
            if (iBuyTotal==0) {
                iBuyTotal = 1;
            }
            // For example, with iMinBuyTotal 5 and an entered quantity of 3, the minimum-quantity
            // message is shown.
            if (iBuyTotal<clsProductItem.iMinBuyTotal) {
                CBase.ShowMsg("提示："+String.valueOf(clsProductItem.iMinBuyTotal)+clsProductItem.sUnit+"起售");
                return;
            }
            if (iBuyTotal>clsProductItem.iTotal) {
                CBase.ShowMsg("提示：库存不足，暂不能购买！");
                return;
            }
            // An iBuyLimit of 0 or less means no limit.
            if (clsProductItem.iBuyLimit>0) {
                if (iBuyTotal>clsProductItem.iBuyLimit) {
                    CBase.ShowMsg("提示：限购"+String.valueOf(clsProductItem.iBuyLimit)+clsProductItem.sUnit+"！");
                    return;
                }
            }
            if (!CheckSaleTime(clsProductItem.sBeginSaleTime)){
                CBase.ShowMsg("提示：开售时间 " +clsProductItem.sBeginSaleTime + ":00:00  暂不能购买");
                return;
            }

            CNETHelper.Order_Cmd(CNETHelper.m_iID, clsCompanyItem.iUserID, m_iProductID, clsProductItem.fPrice, iBuyTotal, 0, CBase.GetCurrentTime(), 0);
        } else {
            // onBtnBuy runs again from Handle_Msg when the company reply arrives and reads the
            // company from the database once more.
            CNETHelper.Company_GetCmd(clsProductItem.iCompanyID, 0, -1);
            m_bBuy = true;
        }
    }
    private void InterfaceInit() {
        m_ISendFile = new ISendFile() {
            @Override
            public void OnEvent(CSendFileItem clsSendFileItem) {
            }
        };

        // Created in onCreate, so it is bound to the main thread's looper and may touch views.
        m_hRecvFile = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (m_bDestroyed) {
                    return;
                }
                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;
                if (clsRecvFileItem!=null) {
                    if (clsRecvFileItem.iFileSize!=0) {
                        // The multiplication is done in long to avoid int overflow. For example,
                        // 30,000,000 bytes × 100 exceeds the int range.
                        int iProgress = (int) ((long) clsRecvFileItem.iRecvPos * 100 / clsRecvFileItem.iFileSize);
                        m_pd.setProgress(iProgress);
                    }
                    // The dialog is shown on every progress message and hidden once iRecvPos
                    // reaches iFileSize.
                    m_pd.show();
                    if (clsRecvFileItem.iRecvPos>=clsRecvFileItem.iFileSize) {
                        m_pd.hide();
                    }
                    if (clsRecvFileItem.iRecvPos>=clsRecvFileItem.iFileSize) {
                        // Redrawing the page replaces the "unknown" placeholder with the
                        // downloaded picture.
                        onBtnPageDo();
                    }
                }
            }
        };
    }
    private ServiceConnection m_ServiceConn;
    private void StartMsgService() {
        m_ServiceConn=new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                CMsgService.MsgBinder binder = (CMsgService.MsgBinder) service;
                m_clsMsgService= binder.getService();

                m_IMsgNotify = new IMsgNotify() {
                    @Override
                    public void OnMsg(CMsgItem clsMsgItem) {
                        Handle_Msg(clsMsgItem);
                    }
                };
                // After this call the service forwards each message to Handle_Msg.
                m_clsMsgService.AddOnMsg(m_IMsgNotify, 1);
            }
        };

//然后就是绑定Service到Activity中
        Intent intent=new Intent(this,CMsgService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. A failed bind only shows a
        // toast.
        boolean bRet = bindService(intent, m_ServiceConn, BIND_AUTO_CREATE);
        if (!bRet) {
            Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches replies by command ID and finishes any pending buy, inquiry or live-room action.
     */
    public void Handle_Msg(com.cj.showshowcommon.CMsgItem clsMsgItem){
        int iCmdID = clsMsgItem.iCmdID;
        int iItem = -1;
        int iUserID = -1;

        switch (iCmdID) {
            case CMsgItem.COMM_CMDID_COMPANY_GET: // company info
                // A pending purchase takes priority over a pending chat or live-room action.
                if (m_bBuy) {
                    m_bBuy = false;
                    onBtnBuy(null);
                } else {
                    CCompanyItem clsCompanyItem = (CCompanyItem) clsMsgItem.objItem;
                    if (clsCompanyItem != null) {
                        iUserID = clsCompanyItem.iUserID;
                        boolean bExist = false;

                        if (CDBHelper.Friends_exist(iUserID)) {
                            bExist = true;
                        } else if (CDBHelper.NewFriends_exist(iUserID)) {
                            bExist = true;
                        }

                        // When the company user is already a friend, a pending inquiry wins over a
                        // pending live room. Otherwise the friend record is requested, and
                        // COMM_CMDID_FRIEND_GET finishes the action.
                        if (bExist) {
                            if (m_bInquire) {
                                StartFriendChat(iUserID);
                            } else if (m_bNeedWatchLive) {
                                StartLiveRoom(iUserID);
                            }
                        } else {
                            CNETHelper.Friend_GetCmd(CNETHelper.m_iID,iUserID);
                        }
                        // The live state is refreshed for every company reply that carries an
                        // item.
                        CNETHelper.LiveRoom_GetStateCmd(clsCompanyItem.iUserID);
                    }
                }
                break;
            case CMsgItem.COMM_CMDID_PRODUCT_DETAIL_GET_LIST: // product detail list
                // The label is reset to page 1 of iTotal+1. For example, with 3 items it reads
                // "1/4".
                m_clsIDListProductDetailList = (CIDList)clsMsgItem.objItem;
                TextView tvProductPage = (TextView) findViewById(R.id.tvProductDetailViewProductPage);
                if (m_clsIDListProductDetailList.iTotal>0) {
                    tvProductPage.setText("1/"+String.valueOf(m_clsIDListProductDetailList.iTotal+1));
                } else {
                    tvProductPage.setText("1/1");
                }
                break;
            case CMsgItem.COMM_CMDID_PRODUCT_DETAIL_GET:
                if (m_clsIDListProductDetailList != null) {
                    onBtnPageDo();
                }
                break;
            case CMsgItem.COMM_CMDID_LIVEROOM_GET_STATE: // live room state
            {
                CLiveRoomItem1 clsLiveRoomItem = (CLiveRoomItem1) clsMsgItem.objItem;
                ImageView ivProductPictureLive = (ImageView) findViewById(R.id.ivProductDetailViewProductPictureLive);
                // State 0 shows the grey icon and marks the seller offline. Any other state counts
                // as online.
                if (clsLiveRoomItem.iState==0){
                    CBase.LoadDrawable(ivProductPictureLive, "livegray");
                    m_bLiving = false;
                } else {
                    CBase.LoadDrawable(ivProductPictureLive, "livegreen");
                    m_bLiving = true;
                }
            }
            break;
            case CMsgItem.COMM_CMDID_FRIEND_GET: // friend info
                CFriendItem clsFriendItem = (CFriendItem) clsMsgItem.objItem;
                if (clsFriendItem != null) {
                    iUserID = clsFriendItem.iFriendID;
                    boolean bExist = false;

                    if (CDBHelper.Friends_exist(iUserID)) {
                        bExist = true;
                    } else if (CDBHelper.NewFriends_exist(iUserID)) {
                        bExist = true;
                    }

                    if (bExist) {
                        if (m_bInquire) {
                            StartFriendChat(iUserID);
                        } else if (m_bNeedWatchLive) {
                            StartLiveRoom(iUserID);
                        }
                    }
                }
                break;
            case CMsgItem.COMM_CMDID_ORDER: // order result
            {
                iItem = clsMsgItem.iItem;
                // Error -15 and error -4 each show their own message. Any other iErrID is treated
                // as success and opens the shop box.
                if (clsMsgItem.iErrID == -15)
                {
                    CBase.ShowMsg("提示：库存不足!");
                } else if (clsMsgItem.iErrID == -4) {
                    CBase.ShowMsg("提示：还未开始销售!");
                } else {
                    CBase.ShowMsg("提示：放入购物车成功!");
                    Intent it = new Intent();
                    it.setClass(m_Context, CActivityShopBox.class);
                    startActivity(it);
                }

            }
            break;
        }
    }


    public void onBtnReturn(View v) {
        // Records which screen is returning so the screen underneath can read it.
        CBase.m_iReturnSource = CActivityID.ACTIVITY_ID_PRODUCT_DETAIL_VIEW;
        finish();
    }
    private void LoadProduct()
    {
        final CProductItem clsProductItem = CDBHelper.Product_queryOne(m_iProductID);
        if (clsProductItem == null) {
            return;
        }
        int iCoverFileID = clsProductItem.iCoverFileID;
        ImageView ivProductPicture = (ImageView) findViewById(R.id.ivProductDetailViewProductPicture);
        if (CBase.FileExist(iCoverFileID)) {
            CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iCoverFileID);
            CBase.LoadPicture(ivProductPicture, clsFileStoreItem.sFilePath);
        } else {

            CRecvFile.AddRecvFileItem(iCoverFileID, m_hRecvFile);
            CBase.LoadDrawable(ivProductPicture, "unknown");
        }

        TextView tvProductName = (TextView) findViewById(R.id.tvProductDetailViewProductDespName);
        tvProductName.setText(clsProductItem.sProductName);

        TextView tvProductPrice = (TextView) findViewById(R.id.tvProductDetailViewProductDespPrice);
        tvProductPrice.setText("¥"+String.valueOf(clsProductItem.fPrice));

        TextView tvProductDiscount = (TextView) findViewById(R.id.tvProductDetailViewProductDespDiscount);
        // An fOldPrice of 0 means there is no old price, so the struck-through label repeats the
        // current price.
        if (clsProductItem.fOldPrice==0.0) {
            tvProductDiscount.setText("¥"+String.valueOf(clsProductItem.fPrice));
        } else {
            tvProductDiscount.setText("¥"+String.valueOf(clsProductItem.fOldPrice));
        }

        tvProductDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        TextView tvProductPostFee = (TextView) findViewById(R.id.tvProductDetailViewProductDespPostFee);
        // The integer fee gets ".00" appended. For example, 8 is shown as "快递：8.00".
        tvProductPostFee.setText("快递："+String.valueOf(clsProductItem.iPostFee)+".00");

        TextView tvProductStorage = (TextView) findViewById(R.id.tvProductDetailViewProductDespNumStorage);
        tvProductStorage.setText(String.valueOf(clsProductItem.iTotal));

        EditText etBuyTotal = (EditText) findViewById(R.id.etProductDetailViewProductDespBuyTotal);
        // The quantity starts at the minimum purchase, or at 1 when there is no minimum.
        if (clsProductItem.iMinBuyTotal==0) {
            etBuyTotal.setText("1");
        } else {
            etBuyTotal.setText(String.valueOf(clsProductItem.iMinBuyTotal));
        }

        String sBeginSaleTime = clsProductItem.sBeginSaleTime;
        String sCurTime = CBase.GetCurrentTime();
        // The notice appears only while the begin time, padded with ":00:00", sorts after the
        // current time.
        if (sBeginSaleTime.length()>0) {
            sBeginSaleTime += ":00:00";
            if (sBeginSaleTime.compareToIgnoreCase(sCurTime) > 0) {
                TextView tvBeginSaleTime = (TextView) findViewById(R.id.tvProductDetailViewProductDespBeginSaleTime);
                tvBeginSaleTime.setText(sBeginSaleTime);
                m_rlBeginSaleTime.setVisibility(View.VISIBLE);
            }
        }

        WebView vv = (WebView) findViewById(R.id.vvProductDetailViewProductDespPage);
        vv.loadUrl(clsProductItem.sPage);

        CNETHelper.ProductDetail_GetListCmd(m_iProductID);

        // When the company is unknown, it is fetched, and the COMM_CMDID_COMPANY_GET reply then
        // requests the live state. Otherwise the live state is requested directly.
        CCompanyItem clsCompanyItem = CDBHelper.Company_queryOne(clsProductItem.iCompanyID);
        if (clsCompanyItem == null) {
            CNETHelper.Company_GetCmd(clsProductItem.iCompanyID, 0, -1);
        } else {
            CNETHelper.LiveRoom_GetStateCmd(clsCompanyItem.iUserID);
        }

    }

    /**
     * Any previous player is stopped and released first, so at most one player exists.
     */
    private void Music_Play(final String sFilePath)
    {
        m_sPlayingMusicFile = sFilePath;
        if(m_MediaPlayer != null)
        {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
        try
        {
            m_MediaPlayer = new MediaPlayer();
            m_MediaPlayer.setDataSource(sFilePath);
            // prepare() is synchronous and blocks until the file is ready to play.
            m_MediaPlayer.prepare();
            m_MediaPlayer.start();
            m_MediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                }
            });
        } catch (IOException e){
        }
    }
    /**
     * Setting the field to null lets a later Music_Play skip the release step.
     */
    private void Music_Stop()
    {
        if (m_MediaPlayer != null)
        {
            m_MediaPlayer.stop();
            m_MediaPlayer.release();
            m_MediaPlayer = null;
        }
    }

}
