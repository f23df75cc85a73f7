package com.cj.showshow;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cj.showshowcommon.CBase;

/**
 * Shows the page of a server system message (CMsgService, reply 12586 of type 1, extra "url").
 */
public class CActivityServerSysMsg extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_serversysmsg);
        CBase.Init(this, getResources(), false);

        WebView wvMsg = (WebView) findViewById(R.id.wvServerSysMsg);
        // Links open inside this view rather than in a browser.
        wvMsg.setWebViewClient(new WebViewClient());
        wvMsg.loadUrl(getIntent().getStringExtra("url"));
    }

    public void onBtnReturn(View view) {
        finish();
    }
}
