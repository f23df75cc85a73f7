/*
 * A SurfaceView that registers for its own surface callbacks and records the surface's life in
 * btCurState, which other code can poll.
 */
package com.cj.showshowcommon;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CMediaView extends SurfaceView implements SurfaceHolder.Callback {
	public byte btPrevState;
	/**
	 * Stays 0 until the first surface callback arrives.
	 */
	public byte btCurState;//1-surface已创建,2-surface已销毁

	public CMediaView(Context context) { super(context); getHolder().addCallback(this); }

	public void surfaceCreated(SurfaceHolder holder) { btCurState = 1; }

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	public void surfaceDestroyed(SurfaceHolder holder) { btCurState = 2; }
}
