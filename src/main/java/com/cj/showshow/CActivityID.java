/*
 * Holds the integer codes that identify the app's screens, plus two result codes, all as public
 * static constants. Screen ids run from 0 to 45 without gaps, with 200 for the write-settings
 * permission screen and -1 for an unknown screen.
 */
package com.cj.showshow;

public class CActivityID
{
    /**
     * These values differ from Android's Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so they
     * should not be mixed with those constants in the same result check.
     */
    public static final int RESULT_OK               = 0;
    public static final int RESULT_CANCEL           = 1;

    /**
     * Values 0 to 3 are the top-level screens; later ids follow the level notes, with 7 to 11 and
     * 21 marked third-level and 19 and 20 marked fourth-level.
     */
    public static final int ACTIVITY_ID_FRDMSG      = 0;            //首页（原好友消息）
    public static final int ACTIVITY_ID_SHOWSHOW    = 1;
    public static final int ACTIVITY_ID_ORDER       = 2;            //商机
    public static final int ACTIVITY_ID_MY          = 3;            //个人、桌面
    public static final int ACTIVITY_ID_MY_SPACE_TRACE_EDIT  = 4;   //轨迹编辑页面
    public static final int ACTIVITY_ID_MY_ACCOUNT  = 5;

    public static final int ACTIVITY_ID_CHAT            = 6;
    public static final int ACTIVITY_ID_SPACE_TRACE_VIEW = 7;       //三级：仅查看他人轨迹
    public static final int ACTIVITY_ID_SHOWSHOW_PARTIN  = 8;       //三级：所有我参与的秀
    public static final int ACTIVITY_ID_SHOWSHOW_FANSLIST = 9;      //三级：秀的友朋(粉丝)列表
    public static final int ACTIVITY_ID_SHOWSHOW_COMMENTLIST = 10;  //三级：秀的互动(留言)列表
    public static final int ACTIVITY_ID_FRDMSG_NOTIFYLIST = 11;     //三级：通知

    public static final int ACTIVITY_ID_FRD_SEL     = 12;           //选择好友
    public static final int ACTIVITY_ID_PRODUCT     = 13;
    public static final int ACTIVITY_ID_COMPANY     = 14;

    public static final int ACTIVITY_ID_RECV_ADDR   = 15;           //选择收货或发货地址

    public static final int ACTIVITY_ID_PIC_SEL     = 16;           //选择图片

    public static final int ACTIVITY_ID_GPS         = 17;

    public static final int ACTIVITY_ID_MY_ORDER    = 18;

    public static final int ACTIVITY_ID_PRODUCT_DETAIL = 19;        //四级：产品详情
    public static final int ACTIVITY_ID_PRODUCT_DETAIL_VIEW = 20;   //四级：更详细的产品详情
    public static final int ACTIVITY_ID_JOB         = 21;           //三级：工作

    public static final int ACTIVITY_ID_VIDEO_SEL   = 22;           //选择视频
    public static final int ACTIVITY_ID_VIDEO_RECORD= 23;           //录制视频
    public static final int ACTIVITY_ID_LOGIN       = 24;           //登陆页面
    public static final int ACTIVITY_ID_MAIN        = 25;           //主页面
    public static final int ACTIVITY_ID_AUDIO_SEL   = 26;           //选择音频
    public static final int ACTIVITY_ID_LIVE_CAMERA_SEL = 27;       //选择摄像头
    public static final int ACTIVITY_ID_SEND_TO_WX  = 28;           //分享转发到微信
    public static final int ACTIVITY_ID_BINCODE_GEN = 29;           //生成二维码
    public static final int ACTIVITY_ID_BINCODE_SCAN= 30;           //扫描二维码
    public static final int ACTIVITY_ID_NEW_GROUP   = 31;
    public static final int ACTIVITY_ID_VIDEO_CHAT  = 32;           //视频通话


    public static final int ACTIVITY_ID_POINTS_SEND  = 33;         //积分转账
    public static final int ACTIVITY_ID_POINTS_TO_MONEY  = 34;     //积分转现金
    public static final int ACTIVITY_ID_MONEY_TO_POINTS  = 35;     //现金转积分

    public static final int ACTIVITY_ID_AUDIO_CHAT  = 36;          //语音聊天

    public static final int ACTIVITY_ID_PRIVATE_PROTECT = 37;      //私密保护

    public static final int ACTIVITY_ID_WXLOGIN     = 38;          //微信登录
    public static final int ACTIVITY_ID_REGISTER    = 39;

    public static final int ACTIVITY_ID_SEEK_PRODUCT = 40;          //查询商品列表


    public static final int ACTIVITY_ID_WXPAY       = 41;           //使用微信充钱
    public static final int ACTIVITY_ID_ZFPAY       = 42;           //使用支付宝充钱

    public static final int ACTIVITY_ID_DATESEL     = 43;           //选择时间


    public static final int ACTIVITY_ID_PAY_EDIT    = 44;           //交易界面编辑
    public static final int ACTIVITY_ID_PAYTRACE_EDIT = 45;         //物流轨迹的编辑

    /**
     * Set apart from the sequential range, so adding screen ids after 45 does not collide with it.
     */
    public static final  int ACTIVITY_ID_WRITE_SETTINGS_RIGHT = 200 ;
    /**
     * Negative, so it lies outside every valid screen id.
     */
    public static final int ACTIVITY_ID_UNKNOWN     = -1;
}
