/*
 * Draws three vertical bars from a three-slot ring of volume levels, scaled so that the value set
 * by SetMaxVolume reaches the view's full height, above a thick base line. UpdateVolume overwrites
 * the slots in turn but does not request a redraw, so callers must invalidate the view to show new
 * values.
 */
package com.cj.showshowcommon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CVolumeView extends View
{
	public static final int VOLUME_BUFF_TOTAL = 3;
	private Paint	m_paint;
	private int m_iMaxVolume = 90;
	private int[]	m_iVolumeArray = new int[ VOLUME_BUFF_TOTAL ];;
	private int	m_iIn;
	
	public CVolumeView( Context context )
	{
		super( context );
		
		m_iVolumeArray[0] = m_iVolumeArray[2] = 10;
		m_iVolumeArray[1] = 30;
		m_paint = new Paint();
		m_iIn = 0;
	}
	
	public void UpdateVolume( int iVolume )
	{
		m_iVolumeArray[m_iIn] = iVolume;
		m_iIn++;
		if ( m_iIn >= VOLUME_BUFF_TOTAL )
		{
			m_iIn = 0;
		}
	}
	
	public void SetMaxVolume( int iMaxVolume )
	{
		// A non-positive maximum is ignored because onDraw divides the height by it.
		if ( iMaxVolume <= 0 ) return;
		m_iMaxVolume = iMaxVolume;
	}
	
	public void onDraw( Canvas canves )
	{
		int iWidth = canves.getWidth();
		int iHeight = canves.getHeight();
		
		// This gives pixels per volume unit. For example, a 180 px view with maximum 90 gives 2,
		// so volume 30 draws a 60 px bar; values above the maximum are clipped at the top.
		float fStep = (float)iHeight / m_iMaxVolume;
		int iVolume;
		m_paint.setColor( Color.BLUE );
		int iLeft, iTop, iRight, iBottom;
		for ( int i = 0; i < VOLUME_BUFF_TOTAL; i++ )
		{
			iVolume = m_iVolumeArray[i];
			iVolume = (int)(iVolume*fStep);
			iLeft = CBase.dip2px( 20 ) * i;
			iRight = iLeft + CBase.dip2px(10);
			iBottom = iHeight;
			iTop = iBottom - iVolume;
			if ( iTop < 0 ) iTop = 0;
			canves.drawRect( iLeft, iTop, iRight, iBottom, m_paint );
		}
		
		iRight = (CBase.dip2px( 20 ) * VOLUME_BUFF_TOTAL) - CBase.dip2px( 5 );
		for ( int i = 0; i < 5; i++ )
		{
			canves.drawLine( 0, iHeight-i, iRight, iHeight-i, m_paint );
		}
	}
}
