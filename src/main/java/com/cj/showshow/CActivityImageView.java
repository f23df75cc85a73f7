/*
 * Shows one picture, named by the "picture_path" intent extra, full screen and lets the user move
 * and zoom it by touch. onCreate sets up the window, loads the picture and gives the touch
 * listener the picture's pixel size and the screen size. A double click switches between the
 * listener's two preset scales. Back, or a return-to-main flag seen at start, closes the activity.
 */
package com.cj.showshow;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cj.showshowcommon.CBase;

public class CActivityImageView extends AppCompatActivity {

    private RelativeLayout root;
    private ImageView moveImage;
    MulitPointTouchListener m_clsMulTouch;

    float lastDestance = -1;

    private String m_sPicturePath;
    private ImageView m_ivPicture;

    long m_lPrevClickTime = 0;
    /**
     * Starts true, so the first double click calls SmallScale.
     */
    boolean m_bBigScale = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CBase.Init(this, getResources(), false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imageview);

        // When the stored screen height is larger than the height the display reports now, full
        // screen is dropped and the status bar is shown in green.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        m_sPicturePath = getIntent().getStringExtra("picture_path");

        root = (RelativeLayout) findViewById(R.id.rlImageView);

        moveImage = (ImageView) findViewById(R.id.ivImageView);
        // MATRIX makes the view draw the image through its image matrix instead of fitting it to
        // the view.
        moveImage.setScaleType(ImageView.ScaleType.MATRIX);

        CBase.LoadPicture1(moveImage, m_sPicturePath);

        int width = CBase.GetPictureWidth(m_sPicturePath);
        int height = CBase.GetPictureHeight(m_sPicturePath);
        m_clsMulTouch = new MulitPointTouchListener(moveImage, width, height, CBase.m_iScrnWidth, CBase.m_iPhyScrnHeight);
        moveImage.setOnTouchListener(m_clsMulTouch);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CBase.Init(this, getResources(), false);
        // If the shared return-to-main flag is set, the activity finishes as soon as it starts
        // again.
        if (CBase.m_bReturnToMain) {
            onBtnReturn(null);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onBtnReturn(null);
    }

    /**
     * Uses Display.getSize, which can report less than the physical screen height.
     */
    public int ValidScrnHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.y;
    }

    public void onImgClick(View view) {
        // Two clicks within 600 ms form a double click: a click at 1000 ms stores the time, and
        // one at 1400 ms toggles the scale. The time is not updated after a toggle, so a third
        // click at 1500 ms toggles again.
        if (System.currentTimeMillis() - m_lPrevClickTime < 600) {
            Log.e("ShowShow", "double click");
            m_bBigScale = !m_bBigScale;
            if (m_bBigScale) {
                m_clsMulTouch.BigScale();
            } else {
                m_clsMulTouch.SmallScale();
            }
        } else {
            m_lPrevClickTime = System.currentTimeMillis();
        }
    }

    public void onBtnReturn(View view) {
        finish();
    }
}
