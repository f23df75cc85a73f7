/*
 * Builds a clickable horizontal row holding a 96-pixel logo decoded from a fixed file path and an
 * add-friend label. A popup menu with five search and add options is anchored to that row. The
 * row's touch listener tints the row while pressed and shows the menu once per gesture after a
 * press of at least 800 ms.
 */
package com.cj.showshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CFriendHelperView  {
	EditText m_etTestMsg;
	PopupMenu m_PopupMenu;
	public LinearLayout m_llItem;
	Menu m_Menu;
	
	public CFriendHelperView(Context context,EditText etTestMsg,int iScreenWidth,int iScreenHeight) {
		m_etTestMsg=etTestMsg;
		int iLogoWidth=96;
		m_llItem=new LinearLayout(context);
		m_llItem.setOrientation(LinearLayout.HORIZONTAL);
		m_llItem.setClickable(true);
		m_llItem.setOnTouchListener(new COnTouchListener());
		
		ImageView iv=new ImageView(context);
		Bitmap bmp= BitmapFactory.decodeFile("/mnt/sdcard2/DCIM/Camera/birds/logo/NewFriend.jpg");
	    iv.setImageBitmap(bmp);
	    m_llItem.addView(iv);
		// Layout params exist only after addView, which gives the image LinearLayout's default
		// params. That is also why the later casts to MarginLayoutParams succeed.
		ViewGroup.LayoutParams laParams=iv.getLayoutParams();
		laParams.width=laParams.height=iLogoWidth;
		iv.setLayoutParams(laParams);
		
	    TextView tv=new TextView(context);
	    tv.setText("添加好友");
	    m_llItem.addView(tv);
	    
	    tv.setTextColor(Color.BLACK);
	    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
	    
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)iv.getLayoutParams();
		marginParams.setMargins(20, 10, 10, 0);
		iv.requestLayout();
		
		marginParams = (ViewGroup.MarginLayoutParams)tv.getLayoutParams();
		marginParams.setMargins(00, 30, 0, 0);
		tv.requestLayout();
		
		m_PopupMenu=new PopupMenu (context,m_llItem);
		m_Menu=m_PopupMenu.getMenu();

		// Arguments are group, item ID, order and title, giving IDs 1 to 5 in display order 0 to
		// 4.
		m_Menu.add(0,1,0,"输入ID");
		m_Menu.add(0,2,1,"扫二维码");
		m_Menu.add(0,3,2,"搜索附近");		
		m_Menu.add(0,4,3,"搜索有缘人");		
		m_Menu.add(0,5,4,"搜索...");		
		
		
	}
	/**
	 * Every touch is consumed, so onClick listeners never fire. The long-press time is measured on
	 * any event other than down, usually moves, and again on release.
	 */
	private class COnTouchListener implements View.OnTouchListener{
		/**
		 * Reset on each down event so the menu opens at most once per press.
		 */
		boolean bPopupMenu;
		long m_lTime;
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(0xffc8c8cc);
					bPopupMenu=false;
					break;
				// Java matches case labels regardless of their order, so an up event reaches its
				// own case below, not this default.
				default:
					m_lTime=event.getEventTime()-event.getDownTime();
					if(m_lTime>=800)
					{
						if(!bPopupMenu)
						{
							bPopupMenu=true;
							m_PopupMenu.show();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(0xffffffff);
					if(!bPopupMenu && event.getEventTime()-event.getDownTime()>=800)
					{
						bPopupMenu=true;
						m_PopupMenu.show();
					}
					break;
			}
			return true;
		}
	}
}
