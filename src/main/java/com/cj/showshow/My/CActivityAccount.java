/*
 * Password-change screen for the logged-in account. onCreate requests storage permissions and
 * shows the current user name read-only. onBtnAccountSet checks the old password against
 * CNETHelper.m_sPwd and requires both new entries to be non-empty and equal. It then calls
 * CNETHelper.SetAccount and, on a non-negative result, updates the stored password in CNETHelper
 * and CMsgService. Leaving sets CBase.m_iReturnSource. Home also sets CBase.m_bReturnToMain, which
 * onStart checks so this screen closes itself when shown again.
 */
package com.cj.showshow.My;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.cj.showshow.CMsgService;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IRecvFile;
import com.cj.showshowcommon.ISendFile;

public class CActivityAccount extends AppCompatActivity {
    private int m_iScrnWidth;
    private int m_iScrnHeight;
    private int m_iTopBarHeightDP = 48;
    /**
     * This starting value is replaced in onCreate by CBase.dip2px of the 48 dp height.
     */
    private int m_iTopBarHeight = 48*2;

    ViewGroup.LayoutParams m_laParams;
    ViewGroup.LayoutParams m_laParamsTmp;
    ViewGroup.MarginLayoutParams m_mlpParams;
    ViewGroup.MarginLayoutParams m_mlpParamsTmp;

    private ISendFile m_ISendFile = null;
    private IRecvFile m_IRecvFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_account);

        CBase.Init(this,getResources(),false);
        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        // The status bar is restored only when the height recorded by CBase exceeds the height
        // reported by Display.getSize. Otherwise the window stays fullscreen.
        if(CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xff079946);//状态栏颜色
        }

        // Each storage permission is checked and requested separately, both with request code
        // 0x19. The requests are asynchronous, so onCreate goes on without waiting for an answer.
        GetRight();

        getIntent();

        m_iTopBarHeight = CBase.dip2px(m_iTopBarHeightDP);
        InitAccountBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        CBase.Init(this,getResources(),false);
        // This class never clears the flag. Once Home has set it, this screen closes as soon as it
        // comes back to the front.
        if(CBase.m_bReturnToMain) {
            onBtnReturn(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        this.onBtnReturn(null);
    }

    /**
     * Returns the display height in pixels as reported by Display.getSize.
     */
    public int ValidScrnHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        return outPoint.y;
    }

    private void GetRight() {
        int check1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (check1 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0x19);
        }
        int check2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (check2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x19);
        }
    }

    public void onBtnHome(View v) {
        // The flag is set before finishing, so it stays set in CBase for whichever screen starts
        // next.
        CBase.m_bReturnToMain = true;
        this.onBtnReturn(null);
    }

    private void InterfaceInit() {
        m_ISendFile = new ISendFile() {
            @Override
            public void OnEvent(CSendFileItem clsSendFileItem){
            }
        };

        m_IRecvFile = new IRecvFile() {
            @Override
            public void OnEvent(CRecvFileItem clsRecvFileItem){
            }
        };
    }

    void InitAccountBar() {
        EditText etOldUser = (EditText)findViewById(R.id.etOldUser);

        etOldUser.setText(CNETHelper.m_sUser);
        // The name cannot be edited. SetAccount is always sent the cached CNETHelper.m_sUser.
        etOldUser.setEnabled(false);
    }

    public void onBtnAccountSet(View v) {
        EditText etOldPwd = (EditText)findViewById(R.id.etOldPwd);
        EditText etNewPwd1 = (EditText)findViewById(R.id.etNewPwd1);
        EditText etNewPwd2 = (EditText)findViewById(R.id.etNewPwd2);

        // All three inputs are trimmed, so a new password made only of spaces becomes empty and is
        // rejected below.
        String sOldPwd = etOldPwd.getText().toString().trim();
        String sNewPwd1 = etNewPwd1.getText().toString().trim();
        String sNewPwd2 = etNewPwd2.getText().toString().trim();

        // The old password is compared with the cached CNETHelper.m_sPwd, not checked with the
        // server. Each failed check shows a message and returns without calling SetAccount.
        if(!sOldPwd.equals(CNETHelper.m_sPwd)) {
            CBase.ShowMsg("错误:原密码输入不对!");
            return;
        }
        if(sNewPwd1.length() == 0) {
            CBase.ShowMsg("错误:新密码输入不能为空!");
            return;
        }
        if(sNewPwd2.length() == 0) {
            CBase.ShowMsg("错误:新密码再输入不能为空!");
            return;
        }

        if(!sNewPwd1.equals(sNewPwd2)) {
            CBase.ShowMsg("错误:新密码2次输入不同!");
            return;
        }

        // The success message is shown only when the call succeeds. The new password is kept for the next
        // change and for logging in again after a dropped link.
        if (CNETHelper.SetAccount(CNETHelper.m_iID,CNETHelper.m_sUser,sNewPwd1) >= 0) {
            CNETHelper.m_sPwd = sNewPwd1;
            CMsgService.m_sPwd = sNewPwd1;
            CBase.ShowMsg("OK: 保存成功!");
        } else {
            CBase.ShowMsg("错误:保存失败!");
        }
    }

    public void onBtnReturn(View v) {
        // The return source is recorded before finishing, so the screen underneath can tell which
        // screen it came back from.
        CBase.m_iReturnSource = CBase.RETURN_FROM_MY_ACCOUNT;
        finish();
    }


}
