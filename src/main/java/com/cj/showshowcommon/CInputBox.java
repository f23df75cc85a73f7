/*
 * Builds a prompt popup entirely in code: a green title bar, a prompt text beside a text field,
 * and OK and Cancel buttons. showAtBottom fills in both texts, stores a caller value and a
 * listener, and shows the window next to a view. Each button passes the stored value to the
 * listener, if there is one, and then closes the window. OK also passes the typed text. Every call
 * to showAtBottom replaces the value and listener stored by the call before it.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class CInputBox extends PopupWindow
{
	private Context m_context;
	private LinearLayout llWindow, llTitle, llContent, llButton;
	private TextView tvTitle, tvContent;
	private EditText etInput;
	private Button btnOK, btnCancel;
	private IInputPopWindow m_IInputPopWindow = null;
	/**
	 * Caller's value, passed back unchanged to OnOK or OnCancel.
	 */
	private int m_iParas;

	public CInputBox( Context context ) {
		super( context );
		m_context = context;
		initalize();
	}

	public CInputBox( Context context, String sDefault ) {
		super( context );
		m_context = context;
		initalize();
		// This has to come after initalize, because initalize is what creates etInput.
		etInput.setText( sDefault );
	}

	private void initalize()
	{
		llWindow = new LinearLayout( m_context );
		llTitle = new LinearLayout( m_context );
		llContent = new LinearLayout( m_context );
		llButton = new LinearLayout( m_context );

		llWindow.setOrientation( LinearLayout.VERTICAL );
		llWindow.addView( llTitle );
		llWindow.addView( llContent );
		llWindow.addView( llButton );
		setContentView( llWindow );

		// Fully transparent window background; the visible colour comes from llWindow below.
		setBackgroundDrawable( new ColorDrawable(0x00000000) );
		// Fixed width of 250 dp, converted to pixels; showAtBottom centres the popup using this
		// value.
		setWidth( CBase.dip2px( 250 ) );
		setHeight( WindowManager.LayoutParams.WRAP_CONTENT );
		// Focusable lets the field take keyboard input. With outside touch on, tapping elsewhere
		// closes the popup without calling the listener.
		setFocusable( true );
		setOutsideTouchable( true );
		update();
		llWindow.setBackgroundColor(0xFFEEEEEE);

		// title-layout
		tvTitle = new TextView( m_context );
		llTitle.addView( tvTitle );
		tvTitle.setTextColor( Color.WHITE );
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvTitle.setTypeface( Typeface.MONOSPACE );
		llTitle.setBackgroundColor(0xFF079946);

		// content-layout: 提示 + 输入框
		llContent.setGravity( Gravity.CENTER_VERTICAL );
		tvContent = new TextView( m_context );
		llContent.addView( tvContent );
		tvContent.setTextColor(0xFF666666);
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvContent.setTypeface( Typeface.MONOSPACE );

		etInput = new EditText( m_context );
		// Zero width with weight 1, so the field takes whatever width the prompt leaves.
		llContent.addView( etInput, new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1 ) );
		etInput.setTextColor( Color.BLACK );
		etInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		// button-layout
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		lp.gravity = Gravity.CENTER;
		llButton.setLayoutParams( lp );

		btnOK = new Button( m_context );
		btnOK.setText( "确定" );
		btnCancel = new Button( m_context );
		btnCancel.setText( "取消" );
		btnCancel.setTextColor(0xFFBC1736 );
		for ( Button btn : new Button[]{ btnOK, btnCancel } )
		{
			btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			btn.setTypeface( Typeface.MONOSPACE );
			llButton.addView( btn, new LinearLayout.LayoutParams( CBase.dip2px( 100 ), CBase.dip2px( 50 ) ) );
		}

		btnOK.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read before dismiss. With no listener, the button only closes the
				// popup.
				if ( m_IInputPopWindow != null ) m_IInputPopWindow.OnOK( m_iParas, etInput.getText().toString() );
				dismiss();
			}
		});
		btnCancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( m_IInputPopWindow != null ) m_IInputPopWindow.OnCancel( m_iParas );
				dismiss();
			}
		});
	}

	public void showAtBottom( View view, String sTip, String sMsg, int iParas, IInputPopWindow OnInputPopWindow )
	{
		m_iParas = iParas;
		m_IInputPopWindow = OnInputPopWindow;
		tvTitle.setText( sTip );
		tvContent.setText( sMsg );
		// The x offset centres the popup on the view. The y offset raises it by half of the view
		// height plus 200 dp. Example: a view 600 px wide and 1000 px high, a popup 500 px wide,
		// and 200 dp = 400 px give x = 50 and y = -700, so the popup's top sits 300 px below the
		// view's top.
		showAsDropDown( view, (view.getWidth()-getWidth())/2, -((view.getHeight() + CBase.dip2px(200))/2) );

	}
}
