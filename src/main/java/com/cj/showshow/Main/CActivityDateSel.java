/*
 * Lets the user pick a begin and an end date and hands both back to the calling activity. Both
 * fields start at CBase.GetCurrentDate(), and each date button opens a DataTimePickerUtil dialog
 * that is seeded with that field's text and writes into that field. OK returns result code 0 with
 * "DateBeg" and "DateEnd" extras. Back, Home and Return all go through onBtnCancel, which returns
 * code 1 with no extras.
 */
package com.cj.showshow.Main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cj.showshow.DataTimePickerUtil;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;

public class CActivityDateSel extends AppCompatActivity {

    private TextView m_tvDateBeg;
    private TextView m_tvDateEnd;
    private int m_iScrnWidth;
    private int m_iScrnHeight;
    private Context m_Context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is fullscreen only while CBase.Init runs. The flag is cleared afterwards so
        // the status bar shows and can take the colour.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_datesel);

        CBase.Init(this,getResources(),false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setStatusBarColor(0xff079946);//状态栏颜色
        m_Context = this;

        m_tvDateBeg = (TextView)findViewById(R.id.tvDateSelInputBeg);
        m_tvDateEnd = (TextView)findViewById(R.id.tvDateSelInputEnd);

        // Both fields default to today, so pressing OK without picking returns the same date
        // twice.
        m_tvDateBeg.setText(CBase.GetCurrentDate());
        m_tvDateEnd.setText(CBase.GetCurrentDate());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs again on every start, not only on creation, so CBase is handed this activity
        // whenever it becomes visible.
        CBase.Init(this,getResources(),false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        this.onBtnReturn(null);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    public void onBtnHome(View v) {
        this.onBtnReturn(null);
    }

    public void onBtnReturn(View v) {
        onBtnCancel(null);
    }

    /**
     * Callers must test for the literal codes 0 and 1. Code 0 equals Activity.RESULT_CANCELED, so
     * a check against RESULT_OK never matches.
     */
    public void onBtnOK(View v){
        // The dates go back exactly as displayed. No check is made that the begin date precedes
        // the end date.
        String sBeg = m_tvDateBeg.getText().toString();
        String sEnd = m_tvDateEnd.getText().toString();

        Intent it = new Intent();
        it.putExtra("DateBeg",sBeg);
        it.putExtra("DateEnd",sEnd);
        setResult(0,it);
        finish();
    }

    public void onBtnCancel(View v){
        Intent it = new Intent();
        setResult(1,it);
        finish();
    }

    public void onBtnDateBeg(View v){
        // The dialog opens at the date now shown, and its pick replaces the text of the same
        // TextView.
        DataTimePickerUtil dateTimePickUtil = new DataTimePickerUtil(this,m_tvDateBeg.getText().toString());
        dateTimePickUtil.dateTimePickDialog(m_tvDateBeg);
    }

    public void onBtnDateEnd(View v){
        DataTimePickerUtil dateTimePickUtil = new DataTimePickerUtil(this,m_tvDateEnd.getText().toString());
        dateTimePickUtil.dateTimePickDialog(m_tvDateEnd);
    }
}
