/*
 * Builds a WeChat share message from a title, a description, a link and a cover image, then sends
 * it to one of three targets. The cover comes from the gallery: onBtnUpdateCover starts the
 * picker, and onActivityResult compresses the chosen image into a timestamped work file whose path
 * goes into m_sCoverFile. onBtnMake copies the three text fields into members and stops at the
 * first empty value. Otherwise it shows a popup menu, whose listener later reads those members and
 * calls ForwardWorksToWX with a scene number. ForwardWorksToWX wraps the link in a WXVideoObject,
 * attaches a downscaled thumbnail of the cover and passes the message to WXEntryActivity.
 */
package com.cj.showshow.Main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.cj.showshow.R;
import com.cj.showshow.WX.Util;
import com.cj.showshow.wxapi.WXEntryActivity;
import com.cj.showshowcommon.CBase;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;

public class CActivityWeiXinLinkMake extends AppCompatActivity {

    private int m_iScrnWidth;
    private int m_iScrnHeight;
    private Context m_Context;
    private ImageView m_ivCover;
    /**
     * An empty string means no cover has been chosen yet. onBtnMake refuses to continue while its
     * length is 0.
     */
    private String m_sCoverFile = "";
    private String m_sTitle;
    private String m_sDesp;
    private String m_sUrl = "";

    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_weixinlink_make);

        CBase.Init(this,getResources(),false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setStatusBarColor(0xff079946);//状态栏颜色

        m_Context = this;
        m_ivCover = (ImageView)findViewById(R.id.ivWeiXinLinkMakeCover);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CBase.Init(this,getResources(),false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        this.onBtnReturn(null);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns null data when the user backs out, so the earlier cover is kept.
        if(data==null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                Uri selectedImage = data.getData();
                String sSrcSelFileName = CBase.GetGalleryFilePath(this, selectedImage);
                // A null path means the returned URI could not be resolved to a file. The current
                // cover stays unchanged.
                if (sSrcSelFileName == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                // The timestamp gives each pick a new file, so a later pick never overwrites the
                // earlier cover. The thumbnail is built from this compressed copy, not from the
                // gallery original.
                String sFileName = CBase.GetWorkPath() + System.currentTimeMillis() + ".jpg";
                CBase.compressPicture(sSrcSelFileName,sFileName);
                m_sCoverFile = sFileName;
                CBase.LoadPicture(m_ivCover,sFileName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void onBtnHome(View v) {
        this.onBtnReturn(null);
    }

    public void onBtnReturn(View v) {
        finish();
    }

    public void onBtnUpdateCover(View v){
        //相册获取
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    public void onBtnMake(View v){
        EditText etTitle = (EditText)findViewById(R.id.etWeiXinLinkMakeTitle);
        EditText etDesp = (EditText)findViewById(R.id.etWeiXinLinkMakeDesp);
        EditText etUrl = (EditText)findViewById(R.id.etWeiXinLinkMakePage);

        // These are stored in members because the menu listener runs after this method returns and
        // reads them.
        m_sTitle = etTitle.getText().toString();
        m_sDesp = etDesp.getText().toString();
        m_sUrl = etUrl.getText().toString();

        // The checks run in order, and the first empty value shows its prompt and returns before
        // the menu is built.
        if(m_sTitle.length() == 0) {
            CBase.ShowMsg("提示：标题不能为空");
            return;
        }
        if(m_sDesp.length() == 0) {
            CBase.ShowMsg("提示：描述不能为空");
            return;
        }
        if(m_sCoverFile.length() == 0) {
            CBase.ShowMsg("提示：封面不能为空");
            return;
        }
        if(m_sUrl.length() == 0) {
            CBase.ShowMsg("提示：链接不能为空");
            return;
        }

        View vAnchor = findViewById(R.id.rlWeiXinLinkMakeSend);
        PopupMenu wMenu = new PopupMenu(this,vAnchor);
        Menu menu = wMenu.getMenu();
        // Item ids 1 to 3 are what the listener switches on. The fourth argument only sets the
        // display order.
        menu.add(0, 1, 0, "微信好友");
        menu.add(0, 2, 1, "微信朋友圈");
        menu.add(0, 3, 2, "微信收藏");
        wMenu.setOnMenuItemClickListener(new COnMenuItemClickListenerForward());
        wMenu.show();
    }

    public class  COnMenuItemClickListenerForward implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Item id n sends scene n-1: id 1 sends 0 (friend chat), id 2 sends 1 (Moments), id 3
            // sends 2 (Favorites).
            switch(item.getItemId())
            {
                case 1:
                    ForwardWorksToWX(m_sUrl,m_sTitle,m_sDesp,m_sCoverFile,0);
                    break;
                case 2:
                    ForwardWorksToWX(m_sUrl,m_sTitle,m_sDesp,m_sCoverFile,1);
                    break;
                case 3:
                    ForwardWorksToWX(m_sUrl,m_sTitle,m_sDesp,m_sCoverFile,2);
                    break;
            }
            return false;
        }
    }

    /**
     * Scales toward a 90 x 160 bound. A wider image uses w/90, a taller one uses h/160, and a
     * square or small image keeps factor 1. For a 1080x1920 image, be = 1920/160 = 12, which gives
     * 1080/12 by 1920/12 = 90x160. For a 1920x1080 image, be ≈ 21.33, which gives 90x50.
     */
    private Bitmap makeThumbImage(String srcPath){
        //先计算缩小值
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled, and no pixels are
        // loaded.
        Bitmap bmp = BitmapFactory.decodeFile(srcPath,op);
        op.inJustDecodeBounds = false;
        float w = op.outWidth;
        float h = op.outHeight;
        float hh = 160;
        float ww = 90;
        float be = 1.0f;//be等于1表示不缩放
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = w / ww;
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = h / hh;
        }
        if (be <= 0) be = 1.0f;
        // The decoder may subsample by less than the requested factor. The exact target size is
        // therefore applied afterwards by createScaledBitmap.
        op.inSampleSize = (int) be;//设置缩放比例.例如：be=2这宽高会压缩到原来的50%
        bmp = BitmapFactory.decodeFile(srcPath, op);
        // If the file cannot be decoded, the app logo is used as the thumbnail instead.
        if (bmp == null) return BitmapFactory.decodeResource(getResources(), R.drawable.logo);

        // The target size is computed from the original dimensions and be, not from the sampled
        // bitmap, so the result lands on the bound whatever subsampling the decoder chose.
        int desWidth = (int)(w/be);
        int desHeight = (int)(h/be);
        Bitmap sbmp = Bitmap.createScaledBitmap(bmp, desWidth, desHeight,true);
        return sbmp;
    }

    private void ForwardWorksToWX(String sURL,String sTitle,String sDesp,String sCoverFile,int iType){

        // The WeChat entry point is initialised before each send.
        WXEntryActivity.InitWX(this);

        WXVideoObject video = new WXVideoObject();
        // The page link is carried as the video URL of the message.
        video.videoUrl = sURL;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = sTitle;
        msg.description = sDesp;

        Bitmap thumb = makeThumbImage(sCoverFile);
        msg.thumbData = Util.bmpToByteArray(thumb,true);

        WXEntryActivity.SendShareReq(msg,iType);
    }
}
