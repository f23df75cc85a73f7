/*
 * Stand-in for the camera preview surface: the view the GL renderer draws the filtered camera
 * image into. Here it is a plain SurfaceView that stays empty, since the renderer stand-in draws
 * nothing.
 */
package com.cj.showshow.Camera;

import android.content.Context;
import android.view.SurfaceView;

public class CainSurfaceView extends SurfaceView {

    public CainSurfaceView(Context context) {
        super(context);
    }
}
