/*
 * Reads the share type, title, description and content from the launching Intent, previews them,
 * and on a scene button builds a WXMediaMessage. The message goes to WXEntryActivity's static send
 * helpers, and then the screen closes. Each send first calls InitWX, which also sets the shared
 * IWXAPI those helpers use, so a send never runs before registration.
 */
package com.cj.showshow.WX;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.showshow.R;
import com.cj.showshow.wxapi.WXEntryActivity;
import com.cj.showshowcommon.CBase;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

/**
 * Shares a chat text (extra "type" 0) or a picture file (type 1, "Content" is its path) to a
 * WeChat session, the timeline or favourites, through WXEntryActivity.
 */
public class CActivitySendToWX extends AppCompatActivity {
    private int m_iType;
    private String m_sTitle;
    private String m_sDesp;
    private String m_sContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sendtowx);
        CBase.Init(this, getResources(), false);

        Intent intent = getIntent();
        // Any value other than 1 is handled as text, and a missing extra defaults to 0.
        m_iType = intent.getIntExtra("type", 0);
        m_sTitle = intent.getStringExtra("Title");
        m_sDesp = intent.getStringExtra("Desp");
        m_sContent = intent.getStringExtra("Content");

        ((TextView) findViewById(R.id.tvSendToWXDesp)).setText(m_sDesp);
        // The description is shown for both types. The content is either loaded as a picture path
        // or shown as text.
        if (m_iType == 1) {
            CBase.LoadPicture((ImageView) findViewById(R.id.ivSendToWXPicture), m_sContent);
        } else {
            ((TextView) findViewById(R.id.tvSendToWXContent)).setText(m_sContent);
        }
    }

    public void onBtnSession(View view) {
        Send(SendMessageToWX.Req.WXSceneSession);
    }

    public void onBtnTimeline(View view) {
        Send(SendMessageToWX.Req.WXSceneTimeline);
    }

    public void onBtnFavorite(View view) {
        Send(SendMessageToWX.Req.WXSceneFavorite);
    }

    public void onBtnReturn(View view) {
        finish();
    }

    private void Send(int iScene) {
        // Registration runs again on every send. When no WeChat app is installed, nothing is sent
        // and the screen stays open.
        if (!WXEntryActivity.InitWX(this)) {
            CBase.ShowMsg("微信APP未安装，不能转发到微信！");
            return;
        }
        if (m_iType == 1) {
            // The whole file is decoded here; a null result means the path could not be read as a
            // picture.
            Bitmap bmp = BitmapFactory.decodeFile(m_sContent);
            if (bmp == null) {
                CBase.ShowMsg("图片无法读取，不能转发到微信！");
                return;
            }
            WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
            msg.title = m_sTitle;
            msg.description = m_sDesp;
            // A 100x100 copy becomes the PNG thumbnail and is recycled by bmpToByteArray, while
            // the full bitmap stays in the WXImageObject.
            msg.thumbData = Util.bmpToByteArray(Bitmap.createScaledBitmap(bmp, 100, 100, true), true);
            WXEntryActivity.SendShareImageReq(msg, iScene);
        } else {
            WXTextObject clsText = new WXTextObject(m_sContent);
            WXMediaMessage msg = new WXMediaMessage(clsText);
            msg.title = m_sTitle;
            // For text, the content also serves as the description, and m_sDesp is not sent.
            msg.description = m_sContent;
            WXEntryActivity.SendShareReq(msg, iScene);
        }
        // The screen closes once the request is handed over, whatever WeChat answers later.
        finish();
    }
}
