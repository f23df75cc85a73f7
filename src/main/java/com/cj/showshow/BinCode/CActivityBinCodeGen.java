/*
 * Shows a code image built from the launching Intent's "Content" string and lets the user share
 * that image through the WeChat SDK. onCreate builds the bitmap once and keeps it in m_BinCodeBmp,
 * which the popup menu's listener later passes to ForwardToWX as both the full image and a
 * 100-pixel thumbnail. The back key, the return button and the home button all leave through
 * onBtnReturn, which records this screen in CBase.m_iReturnSource before finishing. onStart checks
 * the shared CBase.m_bReturnToMain flag, so the screen closes itself whenever that flag is set.
 */
package com.cj.showshow.BinCode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cj.showshow.CActivityID;
import com.cj.showshow.CEncodingUtils;
import com.cj.showshow.R;
import com.cj.showshow.WX.Util;
import com.cj.showshow.wxapi.WXEntryActivity;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IRecvFile;
import com.cj.showshowcommon.ISendFile;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class CActivityBinCodeGen extends AppCompatActivity
{
    ViewGroup.LayoutParams m_laParams, m_laParamsTmp;
    ViewGroup.MarginLayoutParams m_mlpParams, m_mlpParamsTmp;
    /**
     * Copied from CBase's screen size in onCreate, after CBase.Init has run.
     */
    private int m_iScrnWidth, m_iScrnHeight;
    private int m_iTopBarHeightDP = 48, m_iTopBarHeight = 48 * 2;
    private ISendFile m_ISendFile = null;
    private IRecvFile m_IRecvFile = null;
    private String m_sContent = "";
    private Bitmap m_BinCodeBmp;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_bincodegen);

        // Runs before the CBase screen sizes are read on the next lines.
        CBase.Init(this, getResources(), false);

        //初始化宽高模式
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;

        // CBase's height is compared with the display's usable height; for example 2340 against
        // 2200 means system bars take space, so full screen is dropped and the status bar is
        // tinted green.
        if (CBase.m_iScrnHeight > ValidScrnHeight())//实际可用高度小于屏幕高度时，恢复状态栏并设置颜色
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//清除全屏标志，恢复手机顶部状态栏
            getWindow().setStatusBarColor(0xFF079946);
        }

        //-------------------------

        Intent itFromMain = getIntent();
        m_sContent = itFromMain.getStringExtra("Content");
        // The bitmap is 300 dp square, converted to pixels through CBase.dip2px, with the app logo
        // passed in; it is built once here and reused by every share.
        m_BinCodeBmp = CEncodingUtils.createQRCode(
                m_sContent,
                CBase.dip2px(300),
                CBase.dip2px(300),
                BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
        ImageView ivBinCode = (ImageView)findViewById(R.id.ivBinCodeGenBmp);
        ivBinCode.setImageBitmap(m_BinCodeBmp);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        CBase.Init(this, getResources(), false);

        // When another screen has set the shared flag, coming back to this one finishes it at once
        // instead of showing it.
        if (CBase.m_bReturnToMain == true)
        {
            onBtnReturn(null);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }

    /**
     * The platform's default back handling is skipped so that the return source is recorded before
     * finish.
     */
    @Override
    public void onBackPressed()
    {
        //不写super，屏蔽手机的返回按钮，用自定义的返回按钮
        onBtnReturn(null);
    }


    /**
     * Point.y from Display.getSize gives the height usable by the app, which is compared in
     * onCreate with CBase's screen height.
     */
    public int ValidScrnHeight()//获取实际可用的屏幕高度
    {
        Display dpyDefault = getWindowManager().getDefaultDisplay();//获取用户实际屏幕宽高

        Point pntScrnSize = new Point();
        dpyDefault.getSize(pntScrnSize);

        return(pntScrnSize.y);
    }

    /**
     * Read and write storage are checked and requested one at a time, both with request code 25,
     * so at most two permission requests are issued per call.
     */
    private void GetRight()
    {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)//没有权限
        {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    25);
        }

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)//没有权限
        {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    25);
        }

    }


    /**
     * The flag is set before finishing so that onStart, here and on screens that check the same
     * flag, keeps closing screens.
     */
    public void onBtnHome(View view)
    {
        CBase.m_bReturnToMain = true;
        this.onBtnReturn(null);
    }

    public void onBtnReturn(View view)
    {
        // Recorded in shared CBase state so whichever screen regains focus can tell it came back
        // from this one.
        CBase.m_iReturnSource = CActivityID.ACTIVITY_ID_BINCODE_GEN;

        finish();
    }

    public void OnBtnMenuClick(View v)
    {
        PopupMenu pm = new PopupMenu(CActivityBinCodeGen.this, v);
        Menu mu = pm.getMenu();
        // Item ids 1 to 3 are the values the listener switches on; the last argument orders the
        // entries as friends, moments, favorites.
        mu.add(Menu.NONE, 1, Menu.NONE, "微信好友");
        mu.add(Menu.NONE, 2, 1, "微信朋友圈");
        mu.add(Menu.NONE, 3, 2, "微信收藏");
        pm.setOnMenuItemClickListener(new COnMenuItemClickListenerForward());

        pm.show();
    }

    public class COnMenuItemClickListenerForward implements PopupMenu.OnMenuItemClickListener
    {
        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            switch (item.getItemId())
            {
                case 1:
                {
                    ForwardToWX(SendMessageToWX.Req.WXSceneSession);
                }
                break;

                case 2:
                {
                    ForwardToWX(SendMessageToWX.Req.WXSceneTimeline);
                }
                break;

                case 3:
                {
                    ForwardToWX(SendMessageToWX.Req.WXSceneFavorite);
                }
                break;

                default:break;
            }

            // Returning false reports the click as not consumed, even after a share request was
            // sent.
            return false;
        }
    }





    private void InterfaceInit()
    {
        m_ISendFile = new ISendFile()
        {
            @Override
            public void OnEvent(CSendFileItem clsSendFileItems)
            {
            }
        };

        m_IRecvFile = new IRecvFile()
        {
            @Override
            public void OnEvent(CRecvFileItem clsRecvFileItems)
            {

            }
        };
    }

    private void ForwardToWX(int iType)
    {
        WXEntryActivity.InitWX(this);

        // Shares m_BinCodeBmp, so onCreate must have built it before any menu item is picked.
        WXImageObject clsWXImg = new WXImageObject(m_BinCodeBmp);

        WXMediaMessage clsWXMdea = new WXMediaMessage(clsWXImg);
        clsWXMdea.mediaObject = clsWXImg;
        //---
        Bitmap bmpSmallIcon = Bitmap.createScaledBitmap(m_BinCodeBmp, 100, 100, true);
        clsWXMdea.thumbData = Util.bmpToByteArray(bmpSmallIcon, true);//缩略图

        // iType picks the share target: a chat session, the timeline or favorites.
        WXEntryActivity.SendShareImageReq(clsWXMdea, iType);
    }

}
