package com.cj.showshow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cj.showshowcommon.CJJni;
import com.cj.showshowcommon.CNETHelper;

/**
 * Camera preview surface; the native camera is created on the first surface, and later surfaces
 * switch it to the new window.
 */
public class CCameraThumpSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder m_shPreview;
    private int m_iCameraID=-1;
    private boolean m_bCreatedWindow=false,m_bCreatedMedia=false;


    public CCameraThumpSurfaceView(Context context) { super(context); Init(); }

    public CCameraThumpSurfaceView(Context context, AttributeSet attrs) { super(context, attrs); Init(); }

    public CCameraThumpSurfaceView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); Init(); }

    private void Init() { SurfaceHolder sh = getHolder(); sh.addCallback(this); }

    public void surfaceCreated(SurfaceHolder holder) { m_bCreatedWindow=true; m_shPreview=holder;
        // Native creation needs both a surface and a camera ID, so whichever comes second triggers
        // it.
        if (m_iCameraID!=-1) { if (m_bCreatedMedia==false) { CJJni.CameraThumpCreate(CNETHelper.m_iID,m_iCameraID,m_shPreview.getSurface()); m_bCreatedMedia=true; }
            else { Log.e("ShowShow", "CameraThumpSwitchWindow m_iCameraID="+m_iCameraID);
                CJJni.CameraThumpSwitchWindow(m_iCameraID,m_shPreview.getSurface()); } } //change thump window to fullscreen and change encode window
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    /**
     * Native side keeps running with a smaller window and lower frame rate; only the window is
     * released.
     */
    public void surfaceDestroyed(SurfaceHolder holder) { m_bCreatedWindow=false; if (m_bCreatedMedia) { Log.e("ShowShow", "surface destroyed m_iCameraID="+m_iCameraID); CJJni.CameraThumpReleaseWindow(m_iCameraID); } } //change fullscreen window to thump and reduce frame rate

    public void SetCameraID(int iCameraID) //Only got ID, Create or switch do later
        {
        // This path creates the native camera and sets m_bCreatedMedia, so a later
        // surfaceCreated switches the window; switching happens only between two positive IDs.
        if (m_iCameraID==-1) { if ((m_bCreatedWindow)&&(iCameraID!=-1)) { CJJni.CameraThumpCreate(CNETHelper.m_iID,iCameraID,m_shPreview.getSurface()); m_bCreatedMedia=true; } }
            else { if ((m_iCameraID!=iCameraID)&&(m_iCameraID>0)&&(iCameraID>0)) CJJni.CameraThumpSwitch(CNETHelper.m_iID,m_iCameraID,iCameraID); }
        m_iCameraID=iCameraID;
    }
}
