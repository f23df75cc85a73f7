/*
 * Shows either the service agreement or the privacy policy full-screen, chosen by the boolean
 * intent extra "bIsServicePolicy". onCreate sets up the window and initialises the shared CBase
 * helper. It then hides whichever of the two content views is not needed. The service agreement is
 * built in code and shown as a row of a ListView, while the privacy policy is loaded into the
 * WebView from a web page. The full-screen flag is dropped again when the CBase screen height
 * exceeds the height the display reports.
 */
package com.cj.showshow;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshowcommon.CBase;

public class CActivityPrivateServicePrivacy extends AppCompatActivity {
    private ListView m_lvLaw = null;
    private WebView m_wvLaw = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws, so
        // these calls cannot move below it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_private_service_privacy);

        CBase.Init(CActivityPrivateServicePrivacy.this, getResources(), false);

        // ValidScrnHeight gives the display height available to the app. If CBase.m_iScrnHeight is
        // larger, part of the screen is taken by system bars, so full-screen is cleared and the
        // status bar gets a fixed colour instead.
        if ( CBase.m_iScrnHeight > ValidScrnHeight() )
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

        m_lvLaw = (ListView) findViewById(R.id.lvPrivateServicePrivacyContent);
        m_wvLaw = (WebView) findViewById(R.id.wvPrivateServicePrivacyContent);
        TextView tvTitle = (TextView) findViewById(R.id.tvPrivateServicePrivacyTitle);
        // The extra defaults to false, so an intent that lacks it opens the privacy policy.
        boolean bIsServicePolicy = getIntent().getBooleanExtra("bIsServicePolicy", false);

        // Only one of the two views stays visible: the list for the service agreement, the web
        // view for the privacy policy.
        if ( bIsServicePolicy ) {
            tvTitle.setText("《服务协议》");
            m_wvLaw.setVisibility(View.GONE);
            SetServiceLawText();
        } else {
            tvTitle.setText("《隐私政策》");
            m_lvLaw.setVisibility(View.GONE);
            m_wvLaw.loadUrl("http://www.showcase.example/privacypolicy.html");
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Repeats the CBase.Init call from onCreate each time the activity becomes visible again,
        // for example after returning from another screen.
        CBase.Init(CActivityPrivateServicePrivacy.this, getResources(), false);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Display.getSize reports the area the app may use, which leaves out system decorations such
     * as a navigation bar. So size.y can be smaller than the full physical height.
     */
    public int ValidScrnHeight()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        return ( size.y );
    }

    /**
     * Public with a single View parameter, so it fits a click handler named in a layout; it just
     * closes this screen and returns to the previous one.
     */
    public void onBtnReturn(View view)
    {
        finish();
    }

    /**
     * Fills the ListView with the agreement text and needs m_lvLaw already looked up in onCreate.
     * The two-entry array's first slot is replaced by the whole text, so the list shows one long
     * row followed by a row holding only spaces.
     */
    private void SetServiceLawText() {
        String[] presidents = {
                "北京",
                "  ",
        };

        String sLaw = "用户在使用示例企业平台的服务时，必须遵守《网络安全法》、《互联网新闻信息服务管理规定》等中华人民共和国相关法律法规的规定，用户应同意将不会利用本服务进行任何违法或不当的活动，包括但不限于下列行为:\n"
                + "（1）上载、展示、张贴、传播或以其它方式传送含有下列内容之一的信息：\n" +
                "　　1）反对宪法所确定的基本原则的；\n" +
                "　　2）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n" +
                "　　3）损害国家荣誉和利益的；\n" +
                "　　4）煽动民族仇恨、民族歧视、破坏民族团结的；\n" +
                "　　5）破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
                "　　6）散布谣言，扰乱社会秩序，破坏社会稳定的；\n" +
                "　　7）散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n" +
                "　　8）侮辱或者诽谤他人，侵害他人合法权利的；\n" +
                "　　9）含有虚假、有害、胁迫、侵害他人隐私、骚扰、侵害、中伤、粗俗、猥亵、或其它道德上令人反感的内容；\n" +
                "　　10）含有中国法律、法规、规章、条例以及任何具有法律效力之规范所限制或禁止的其它内容的；\n" +
                "（2）不得为任何非法目的而使用示例企业服务系统；\n" +
                "（3）不利用示例企业的服务从事以下活动：\n" +
                "　　1) 未经允许，进入计算机信息网络或者使用计算机信息网络资源的；\n" +
                "　　2) 未经允许，对计算机信息网络功能进行删除、修改或者增加的；\n" +
                "　　3) 未经允许，对进入计算机信息网络中存储、处理或者传输的数据和应用程序进行删除、修改或者增加的；\n" +
                "　　4) 故意制作、传播计算机病毒等破坏性程序的；\n" +
                "　　5) 其他危害计算机信息网络安全的行为。";

        TextView tvLaw = new TextView(this);
        tvLaw.setText(sLaw);

        presidents[0] = sLaw;

        // A raw ArrayAdapter with simple_list_item_1 renders each array entry's toString in a
        // single TextView row, so the whole agreement wraps inside one list item.
        ArrayAdapter adapter = new ArrayAdapter(CActivityPrivateServicePrivacy.this,
                android.R.layout.simple_list_item_1, presidents);
        m_lvLaw.setAdapter(adapter);
    }

    /**
     * Builds the privacy text the same way as SetServiceLawText and puts it into the same
     * ListView, replacing any adapter already set there. Like that method, it relies on m_lvLaw
     * having been assigned in onCreate first.
     */
    private void SetPrivacyLawText() {
        String[] presidents = {
                "北京",
                "  ",
        };

        String sLaw = "示例企业APP尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，示例企业APP会按照本隐私权政策的规定使用和披露您的个人信息。但示例将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，示例APP不会将这些信息对外披露或向第三方提供。示例APP会不时更新本隐私权政策。 您在同意示例APP服务使用协议之时，即视为您已经同意本隐私权政策全部内容。本隐私权政策属于示例APP服务使用协议不可分割的一部分。\n"
                + "1. 适用范围\n" +
                "a) 在您注册示例企业APP帐号时，您根据示例企业要求提供的个人注册信息\n"
                + "b) 在您使用示例企业APP网络服务，或访问示例企业网页时，示例企业APP自动接收并记录的您的浏览器和计算机上的信息，包括但不限于您的IP地址、浏览器的类型、使用的语言、访问日期和时间、软硬件特征信息及您需求的网页记录等数据；\n"
                + "c) 示例企业APP通过合法途径从商业伙伴处取得的用户个人数据。\n"
                + "您了解并同意，以下信息不适用本隐私权政策：\n"
                + "a) 您在使用示例企业APP平台提供的搜索服务时输入的关键字信息；\n"
                + "b) 示例企业APP收集到的您在示例企业APP发布的有关信息数据，包括但不限于参与活动、成交信息及评价详情；\n"
                + "c) 违反法律规定或违反示例企业APP规则行为及示例企业APP已对您采取的措施。\n"
                + "2. 信息使用\n"
                + "a) 示例企业APP不会向任何无关第三方提供、出售、出租、分享或交易您的个人信息，除非事先得到您的许可，或该第三方和示例APP（含示例APP关联公司）单独或共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。\n"
                + "b) 示例企业APP亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。任何示例企业APP平台用户如从事上述活动，一经发现，示例APP有权立即终止与该用户的服务协议。\n"
                + "c) 为服务用户的目的，示例企业APP可能通过使用您的个人信息，向您提供您感兴趣的信息，包括但不限于向您发出产品和服务信息，或者与示例APP合作伙伴共享信息以便他们向您发送有关其产品和服务的信息（后者需要您的事先同意）。\n"
                + "3. 信息披露\n"
                + "在如下情况下示例企业APP将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：\n"
                + "a) 经您事先同意，向第三方披露；\n"
                + "b) 为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；\n"
                + "c) 根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n"
                + "d) 如您出现违反中国有关法律、法规或者示例企业APP服务协议或相关规则的情况，需要向第三方披露；\n"
                + "e) 如您是适格的知识产权投诉人并已提起投诉，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；\n"
                + "f) 在示例企业APP平台上创建的某一交易中，如交易任何一方履行或部分履行了交易义务并提出信息披露请求的，示例企业APP有权决定向该用户提供其交易对方的联络方式等必要信息，以促成交易的完成或纠纷的解决。\n"
                + "g) 其它示例企业APP根据法律、法规或者网站政策认为合适的披露。\n"
                + "4. 信息存储和交换\n"
                + "示例企业APP收集的有关您的信息和资料将保存在示例企业APP及（或）其关联公司的服务器上，这些信息和资料可能传送至您所在国家、地区或示例企业APP收集信息和资料所在地的境外并在境外被访问、存储和展示。\n"
                + "5. 第三方SDK使用\n"
                + "a) com.alipay: 支付宝SDK, 仅用来购买商品付款，不收集任何个人信息 \n"
                + "b) com.tencent.mm.opensdk：微信支付SDK,仅用来购买商品付款，不收集任何个人信息。\n"
                + "6. 手机号、位置\n"
                + "a) 手机号：仅为获取验证码及以后密码找回作用，不作其他任何作用，不泄漏给第三方; \n"
                + "b) 位置：定位到养殖场的距离。 \n"
                + "7. 信息安全\n"
                + "a) 示例企业APP帐号均有安全保护功能，请妥善保管您的用户名及密码信息。示例企业APP将通过对用户密码进行加密等安全措施确保您的信息不丢失，不被滥用和变造。尽管有前述安全措施，但同时也请您注意在信息网络上不存在“完善的安全措施”。\n"
                + "b) 在使用示例企业APP网络服务进行网上交易时，您不可避免的要向交易对方或潜在的交易对方披露自己的个人信息，如联络方式或者邮政地址。请您妥善保护自己的个人信息，仅在必要的情形下向他人提供。如您发现自己的个人信息泄密，尤其是xxx用户名及密码发生泄露，请您立即联络示例APP客服，以便示例APP采取相应措施。\n\n\n" +
                "     隐私权政策\n" +
                "     最近更新日期：2021年10月12日";

        TextView tvLaw = new TextView(this);
        tvLaw.setText(sLaw);

        // As in SetServiceLawText, index 0 takes the full text while index 1 keeps its spaces,
        // giving one content row and one blank row.
        presidents[0] = sLaw;

        ArrayAdapter adapter = new ArrayAdapter(CActivityPrivateServicePrivacy.this,
                android.R.layout.simple_list_item_1, presidents);
        m_lvLaw.setAdapter(adapter);
    }
}
