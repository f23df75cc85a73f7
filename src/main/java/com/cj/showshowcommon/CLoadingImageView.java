/*
 * An ImageView that spins itself as a loading indicator: play starts an endless rotation and stop
 * removes it.
 */
package com.cj.showshowcommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class CLoadingImageView extends ImageView {
	public CLoadingImageView(Context context) { super(context); }

	public CLoadingImageView(Context context, AttributeSet attrs) { super(context, attrs); }

	//转动
	public void play(){
		// The pivot sits at half the view's width and height, so the image turns about its centre.
		// Linear timing gives one even turn every 1000 ms, and calling play again replaces the
		// running animation.
		RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ra.setDuration(1000);
		ra.setRepeatCount(Animation.INFINITE);
		ra.setInterpolator(new LinearInterpolator());
		startAnimation(ra);
	}

	public void stop(){
		clearAnimation();
	}
}
