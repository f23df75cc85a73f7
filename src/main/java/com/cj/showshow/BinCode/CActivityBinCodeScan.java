package com.cj.showshow.BinCode;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * The QR reader: decodes the camera's preview frames and returns result code 0 with the String
 * extra "result" (the codes CActivityBinCodeGen makes: a user ID or a link). Leaving without a
 * code returns no data.
 */
public class CActivityBinCodeScan extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera m_Camera = null;
    private SurfaceHolder m_Holder = null;
    private QRCodeReader m_QRCodeReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bincodescan);
        CBase.Init(this, getResources(), false);

        ((SurfaceView) findViewById(R.id.svBinCodeScan)).getHolder().addCallback(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 25);
        }
    }

    @Override
    protected void onDestroy() {
        StopCamera();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (m_Holder != null) {
            StartCamera();
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        m_Holder = holder;
        StartCamera();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        StopCamera();
        m_Holder = null;
    }

    private void StartCamera() {
        if (m_Camera != null || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            m_Camera = Camera.open();
            m_Camera.setDisplayOrientation(90);
            m_Camera.setPreviewDisplay(m_Holder);
            m_Camera.setPreviewCallback(this);
            m_Camera.startPreview();
        } catch (Exception e) {
            CBase.ShowMsg("错误：无法打开摄像头");
        }
    }

    private void StopCamera() {
        if (m_Camera != null) {
            m_Camera.setPreviewCallback(null);
            m_Camera.stopPreview();
            m_Camera.release();
            m_Camera = null;
        }
    }

    public void onPreviewFrame(byte[] btData, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        DecodeFrame(btData, size.width, size.height);
    }

    /**
     * Decodes one frame (its first iWidth*iHeight bytes are the luminance, as in an NV21 preview
     * frame). A QR code found ends the screen with its text; returns whether one was found.
     */
    public boolean DecodeFrame(byte[] btData, int iWidth, int iHeight) {
        PlanarYUVLuminanceSource clsSource = new PlanarYUVLuminanceSource(btData, iWidth, iHeight, 0, 0, iWidth, iHeight, false);
        String sResult;
        try {
            sResult = m_QRCodeReader.decode(new BinaryBitmap(new HybridBinarizer(clsSource))).getText();
        } catch (ReaderException e) {
            return false;
        } finally {
            m_QRCodeReader.reset();
        }
        StopCamera();
        Intent intent = new Intent();
        intent.putExtra("result", sResult);
        setResult(0, intent);
        finish();
        return true;
    }

    public void onBtnReturn(View view) {
        finish();
    }
}
