/*
 * Shows the privacy-protection screen, where the user opens the service or privacy policy text, or
 * records acceptance or rejection in the local database. Every exit passes through onBtnReturn,
 * which sets CBase.m_iReturnSource to this screen's id and finishes with result 0. onBtnHome also
 * sets CBase.m_bReturnToMain, which CActivityPointsToMoney.onStart, for one, answers by closing.
 */
package com.cj.showshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;

public class CActivityPrivateProtect extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_private_protect);

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        CBase.Init(this, getResources(), false);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        onBtnReturn(null);
    }

    public void onBtnHome(View view)
    {
        CBase.m_bReturnToMain =true;
        onBtnReturn(null);
    }

    public void onBtnReturn(View view)
    {
        CBase.m_iReturnSource = CActivityID.ACTIVITY_ID_PRIVATE_PROTECT;

        Intent it = new Intent();
        setResult(0, it);
        finish();
    }

    public void onBtnServicePolicy(View view)
    {
        Intent intent = new Intent();
        // One activity shows both policy texts, and this boolean extra picks which one.
        intent.putExtra("bIsServicePolicy",  true);
        intent.setClass(CActivityPrivateProtect.this,CActivityPrivateServicePrivacy.class);
        startActivity(intent);
    }

    public void onBtnPrivacyPolicy(View view)
    {
        Intent intent = new Intent();
        intent.putExtra("bIsServicePolicy",  false);
        intent.setClass(CActivityPrivateProtect.this,CActivityPrivateServicePrivacy.class);
        startActivity(intent);
    }

    public void onBtnReject(View view)
    {
        // The choice is stored before the screen closes, so it is kept even though the result code
        // is 0 in both cases.
        CDBHelper.PrivatePolicy_insert(false);
        onBtnReturn(null);
    }

    public void onBtnAccept(View view)
    {
        CDBHelper.PrivatePolicy_insert(true);
        onBtnReturn(null);
    }

}
