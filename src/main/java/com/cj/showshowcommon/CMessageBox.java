/*
 * Builds a popup dialog entirely in code: a coloured title strip, an icon beside the message text,
 * and one or two buttons, chosen once by the constructor flag. initalize lays out the views and
 * calls initWindow for the size and touch settings. showAtBottom fills in the texts and positions
 * the popup over an anchor view. The five-argument overload also stores an integer and an
 * IConfirmPopWindow listener, which the button handlers pass back before dismissing; these fields
 * and the swapped icon stay set across later shows.
 */
package com.cj.showshowcommon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class CMessageBox extends PopupWindow
{
	private Context m_context;
	private LinearLayout llWindow, llTitle, llContent, llButton;
	private TextView tvTitle, tvContent;
	private ImageView ivIcon;
	private Button btnOK, btnCancel;	
	private IConfirmPopWindow m_IConfirmPopWindow = null;	
	private int m_iParas;
	boolean m_bOKCancel = false;
	
	public CMessageBox( Context context ) {
		super( context );
		m_context = context;
		initalize();		
	}  

	public CMessageBox( Context context, boolean bOKCancel ) {
		super( context );
		m_context = context;
		// The flag must be stored before initalize runs, because initalize reads it to decide
		// whether the second button is created.
		m_bOKCancel = bOKCancel;
		initalize();		
	}  
	
	private void initalize()
	{
		llWindow = new LinearLayout( m_context );
		llWindow.setBackgroundColor( Color.WHITE );

		llTitle = new LinearLayout( m_context );
		llContent = new LinearLayout( m_context );
		llButton =new LinearLayout( m_context );
		
		llWindow.setOrientation( LinearLayout.VERTICAL );
		llWindow.addView( llTitle );
		llWindow.addView( llContent );
		llWindow.addView( llButton );
		setContentView( llWindow );

		initWindow();

		// light grey background
		llWindow.setBackgroundColor(0xFFEEEEEE);

		// title-layout
		tvTitle = new TextView( m_context );
		llTitle.addView( tvTitle );
		tvTitle.setTextColor( Color.WHITE );
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvTitle.setTypeface( Typeface.MONOSPACE );
		llTitle.setBackgroundColor(0xFF079946);

		// content-layout
		ivIcon = new ImageView( m_context );
		llContent.addView( ivIcon );
		CBase.LoadDrawable( ivIcon, "iconinfo.png" );		
		// The icon is added to its parent first so that LinearLayout gives it default layout
		// params; without that, getLayoutParams would return null here.
		ViewGroup.LayoutParams vglp = ivIcon.getLayoutParams();
		vglp.width = CBase.dip2px( 40 );
		vglp.height = CBase.dip2px( 40 );
		ivIcon.setLayoutParams( vglp );
		
		tvContent = new TextView( m_context );
		llContent.addView( tvContent );
		tvContent.setTextColor(0xFF666666);
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvContent.setTypeface( Typeface.MONOSPACE );		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		lp.gravity = Gravity.CENTER;
		tvContent.setLayoutParams( lp );
		
		// button-layout
		llButton.setOrientation( LinearLayout.HORIZONTAL );
		lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		lp.gravity = Gravity.CENTER;
		llButton.setLayoutParams( lp );

		btnOK = new Button( m_context );
		llButton.addView( btnOK );
		btnOK.setText( "确定" );

		btnOK.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		btnOK.setTypeface( Typeface.MONOSPACE );		
		vglp = btnOK.getLayoutParams();
		vglp.width = CBase.dip2px( 100 );
		vglp.height = CBase.dip2px( 50 );
		btnOK.setLayoutParams( vglp );
		
		// The second button exists only in the two-button layout, and it then takes the accent
		// colour 0xFFBC1736; in the one-button layout the OK button takes it instead.
		if ( m_bOKCancel )
		{
			btnCancel = new Button( m_context );
			llButton.addView( btnCancel );
			btnCancel.setText( "取消" );
			btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			btnCancel.setTypeface( Typeface.MONOSPACE );		
			btnCancel.setTextColor(0xFFBC1736 );
			vglp = btnCancel.getLayoutParams();
			vglp.width = CBase.dip2px( 100 );
			vglp.height = CBase.dip2px( 50 );
			btnCancel.setLayoutParams( vglp );
		}
		else
		{
			btnOK.setTextColor(0xFFBC1736);
		}
		
		btnOK.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is optional; the popup dismisses either way, and the listener
				// receives the m_iParas value from the latest five-argument show.
				if ( m_IConfirmPopWindow != null ) m_IConfirmPopWindow.OnOK( m_iParas );				
				dismiss();
			}
		});
		// This is guarded by the same flag as creation, because btnCancel stays null in the
		// one-button layout.
		if ( m_bOKCancel )
		{
			btnCancel.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if ( m_IConfirmPopWindow != null ) m_IConfirmPopWindow.OnCancel( m_iParas );					
					dismiss();
				}
			});
		}		
	}
	
	/**
	 * Width is fixed at 250 dp and height follows the content; focusable plus outside-touchable
	 * with a transparent background lets taps outside close the popup while the layout's own
	 * colours show.
	 */
	private void initWindow()
	{
		setBackgroundDrawable( new ColorDrawable(0x00000000) );
		setWidth( CBase.dip2px( 250 ) );
		setHeight( WindowManager.LayoutParams.WRAP_CONTENT );
		setFocusable( true );
		setOutsideTouchable( true );
		update();		
	}

	public void showAtBottom( View view, String sTip, String sMsg )
	{
		tvTitle.setText( sTip );
		tvContent.setText( sMsg );
		// showAsDropDown puts the popup's top at the anchor's bottom, so moving up by (anchor +
		// popup)/2 levels both centres. For example, a 100 px anchor and a 400 px height give
		// -250, and the popup spans from 150 px above to 250 px below the anchor's top, both
		// centred at 50 px.
		int iYOffset;
		// getHeight returns the WRAP_CONTENT constant set in initWindow, which is negative, so the
		// fallback using a 200 dp height estimate is the branch normally taken.
		if ( getHeight() > 0 )
			iYOffset = -((view.getHeight() + getHeight())/2);
		else
			iYOffset = -((view.getHeight() + CBase.dip2px(200))/2);
		// The x offset is the signed half-difference of widths, so it is negative when the popup
		// is wider than the anchor.
		showAsDropDown( view, (view.getWidth()-getWidth())/2, iYOffset );
	}
	
	public void showAtBottom( View view, String sTip, String sMsg, int iParas, IConfirmPopWindow OnConfirmPopWindow )
	{
		m_iParas = iParas;
		m_IConfirmPopWindow = OnConfirmPopWindow;
		CBase.LoadDrawable( ivIcon, "iconquest.png" );
		showAtBottom( view, sTip, sMsg );
	}
}
