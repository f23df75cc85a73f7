/*
 * Defines the integer codes used in the messaging protocol, plus one mutable record that carries a
 * single message or request between parts of the program. The static constants fall into groups:
 * message types, message states, sender types, handling modes and command IDs. The instance fields
 * iMsgType, iMsgState, iSenderType, iHandleMode and iCmdID each hold one value from the matching
 * group. The class has no methods, so callers read and write the public fields directly, and
 * nothing checks that a field holds one of the listed codes. Reply, progress and file-chunk fields
 * sit on the same object, so one instance can be updated in place as a transfer advances.
 */
package com.cj.showshowcommon;

/**
 * Only the implicit no-argument constructor exists, so a new item starts with every int at 0 and
 * every reference null. That 0 equals MSG_TYPE_RESERVED, MSG_STATE_OK, MSG_SENDER_TYPE_RESERVED
 * and HANDLE_MODE_UNDONE. For iCmdID, though, 0 is not COMM_CMDID_INVALID (-1). All constants here
 * are compile-time constants, which Java inlines into the classes that use them, so a changed
 * value takes effect elsewhere only after those classes are recompiled.
 */
public class CMsgItem {
/*
 * 消息类型
 */
public static final int MSG_TYPE_RESERVED					=0;//保留字段
//外部消息
public static final int MSG_TYPE_TEXT						=1;//文本消息
/**
 * Codes 1 to 5 only label the kind of content, such as text, picture, recording, video or file;
 * the fields further down hold the content itself.
 */
public static final int MSG_TYPE_PICTURE					=2;//图片消息
public static final int MSG_TYPE_AUDIO						=3;//录音消息
public static final int MSG_TYPE_VIDEO						=4;//录画消息
public static final int MSG_TYPE_FILE						=5;//文件消息

/**
 * The audio-video call codes form a handshake. Code 6 is sent by the local side, 7 or 8 comes back
 * from the target, and 9 closes the call; codes 10 to 13 label the media data and its read
 * acknowledgement.
 */
public static final int MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REQUEST		=6;//语音视频聊天请求，发送者为本机
public static final int MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_ACCEPT  		=7;//语音视频聊天接受，发送者为目标机
public static final int MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_REJECT 		=8;//语音视频聊天拒绝，发送者为目标机
public static final int MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_CLOSE  		=9;//语音视频聊天关闭
public static final int MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_DATA			=10;//语音视频聊天数据
public static final int MSG_TYPE_MEDIACHAT_AUDIO_DATA				=11;//语音聊天数据
public static final int MSG_TYPE_MEDIACHAT_VIDEO_DATA				=12;//视频聊天数据
public static final int MSG_TYPE_MEDIACHAT_AUDIO_VIDEO_DATA_ACK 	=13;//读语音视频聊天数据的确认消息
/**
 * Code 14 sits between the call codes and the friend events, so values are not grouped by feature;
 * match on the named constant, not on numeric ranges.
 */
public static final int MSG_TYPE_ICON						        =14;//获取好友的图标
    		
/**
 * Presence is reported as a pair of separate codes, 15 for online and 16 for offline.
 */
public static final int MSG_TYPE_FRIEND_ONLINE						=15;//好友上线
public static final int MSG_TYPE_FRIEND_OFFLINE						=16;//好友下线
/**
 * Friend, group and live room invitations each use three consecutive codes in request, accept,
 * reject order: 17 to 19, 21 to 23 and 34 to 36. For friend and group requests the answer is
 * recorded in iHandleMode with the HANDLE_MODE constants.
 */
public static final int MSG_TYPE_NEWFRIEND_REQUEST					=17;//新好友请求
public static final int MSG_TYPE_NEWFRIEND_ACCEPT					=18;//接受新好友
public static final int MSG_TYPE_NEWFRIEND_REJECT					=19;//拒绝新好友
public static final int MSG_TYPE_UPDATE_LOGO						=20;//更新图标到服务器

public static final int MSG_TYPE_NEWGROUP_REQUEST					=21;//新群请求
public static final int MSG_TYPE_NEWGROUP_ACCEPT					=22;//接受新群
public static final int MSG_TYPE_NEWGROUP_REJECT					=23;//拒绝新群

public static final int MSG_TYPE_VIDEO_INFO_ONLINE					=24;//已经在上线视频列表中的视频信息
/**
 * Delete and dissolve are separate codes for friends (25, 26), groups (28, 29) and live rooms (37,
 * 38), each followed by a set-name code (27, 30, 39).
 */
public static final int MSG_TYPE_FRIEND_DEL							=25;//删除好友
public static final int MSG_TYPE_FRIEND_DIS							=26;//解除好友
public static final int MSG_TYPE_FRIEND_SET_NAME					=27;//设置好友名称
public static final int MSG_TYPE_GROUP_DEL							=28;//删除群组
public static final int MSG_TYPE_GROUP_DIS							=29;//群组解散
public static final int MSG_TYPE_GROUP_SET_NAME						=30;//设置群名称
/**
 * Code 31 is a message-type code for a server success report, separate from the MSG_STATE values
 * that track a message's own delivery.
 */
public static final int MSG_TYPE_SERVER_ACK							=31;//服务器处理消息成功
public static final int MSG_TYPE_ONLINE_PLAY_END					=32;//在线播放结束
public static final int MSG_TYPE_FRIEND_SET_RELATION				=33;//设置关心关系
public static final int MSG_TYPE_NEWLIVEROOM_REQUEST				=34;//新直播间请求
public static final int MSG_TYPE_NEWLIVEROOM_ACCEPT					=35;//接受新直播间
public static final int MSG_TYPE_NEWLIVEROOM_REJECT					=36;//拒绝新直播间
public static final int MSG_TYPE_LIVEROOM_DEL						=37;//删除直播间
public static final int MSG_TYPE_LIVEROOM_DIS						=38;//直播间解散
public static final int MSG_TYPE_LIVEROOM_SET_NAME					=39;//设置直播间名称
public static final int MSG_TYPE_CONTEST_WORKS						=40;//参赛作品
/**
 * The audio-only call codes 41 to 44 repeat the request, accept, reject, close order of 6 to 9,
 * with the same sender rules for request and answers.
 */
public static final int MSG_TYPE_MEDIACHAT_AUDIO_REQUEST			=41;//语音聊天请求，发送者为本机
public static final int MSG_TYPE_MEDIACHAT_AUDIO_ACCEPT				=42;//语音聊天接受，发送者为目标机
public static final int MSG_TYPE_MEDIACHAT_AUDIO_REJECT				=43;//语音聊天拒绝，发送者为目标机
public static final int MSG_TYPE_MEDIACHAT_AUDIO_CLOSE				=44;//语音聊天关闭
public static final int MSG_TYPE_MEDIACHAT_DESP						=45;//聊天的描述
/**
 * System content has its own codes 46 to 48 rather than reusing 1 and 2, so a handler that matches
 * only the ordinary text and picture codes does not catch these.
 */
public static final int MSG_TYPE_SYSTEM_TEXT						=46;//系统文本
public static final int MSG_TYPE_SYSTEM_PICTURE						=47;//系统图片
public static final int MSG_TYPE_SYSTEM_WARNING						=48;//系统警告
/**
 * Points packets use one code for sending (49) and another for receiving (50).
 */
public static final int MSG_TYPE_POINTS_PACKET_SEND				    =49;//发送积分红包
public static final int MSG_TYPE_POINTS_PACKET_RECV					=50;//接受积分红包

/**
 * Codes from 10000 upward label local link and transfer events rather than chat content, and 10003
 * to 10006 are unassigned here. The highest message type, 10009, is below the lowest command ID,
 * 0x3001 (12289), so no message type equals any command ID.
 */
public static final int MSG_TYPE_LINK_FAIL				=10001;//连接断开
public static final int MSG_TYPE_LINK_MEDIA_FAIL		=10002;//媒体连接断开
public static final int MSG_TYPE_SEND_PROGRESS			=10007;//消息发送进度 
public static final int MSG_TYPE_RECV_PROGRESS			=10008;//接收数据进度
public static final int MSG_TYPE_PRINT					=10009;
/**
 * MSG_TYPE_DEBUG is declared after 10009 but holds 10000, the bottom of this range.
 */
public static final int MSG_TYPE_DEBUG					=10000;//调试 

/*
 *消息的状态 
 */
public static final int MSG_STATE_OK			=0;//默认的完成状态，或者是已读状态
/**
 * State 0 stands for both done and read, and a freshly created item holds it; state 1 marks an
 * unread message.
 */
public static final int MSG_STATE_NEW			=1;//新消息，未读
/**
 * Sending and receiving each have an in-progress state followed by a failure state: 2 then 3 for
 * sending, 4 then 5 for receiving. There is no separate success code, because 0 is the done state.
 */
public static final int MSG_STATE_SENDING		=2;//消息正在发送中
public static final int MSG_STATE_SEND_FAIL 	=3;//发送失败
public static final int MSG_STATE_RECEIVING		=4;//消息接收中
public static final int MSG_STATE_RECEIVIE_FAIL 	=5;	//消息接收失败
/*
 * 消息发送者的类型
 */
public static final int MSG_SENDER_TYPE_RESERVED	=0;//保留字段
/**
 * The sender type says what kind of party iSenderID names; per the receiver field's comment,
 * iReceiverID holds the group ID when the message is for a group. Value 0 is reserved, and an
 * unset item carries it.
 */
public static final int MSG_SENDER_TYPE_FRIEND		=1;//好友
public static final int MSG_SENDER_TYPE_GROUP		=2;//群
public static final int MSG_SENDER_TYPE_LIVEROOM	=3;//聊天室
public static final int MSG_SENDER_TYPE_WEIXINMP	=4;//公众号
public static final int MSG_SENDER_TYPE_SYS			=5;//系统

/*
 * 消息处理模式MSG_TYPE_NEWGROUP_REQUEST和MSG_TYPE_NEWFRIEND_REQUEST的处理
 */
public static final int HANDLE_MODE_UNDONE			=0;//未处理
/**
 * These modes record the answer to friend and group requests (17 and 21). 0 means the request is
 * still unanswered; 1 and 2 record accept and reject.
 */
public static final int HANDLE_MODE_ACCEPT			=1;//已处理-接受
public static final int HANDLE_MODE_REJECT			=2;//已处理-拒绝
/*
ID的有效性
*/
public static final int COMM_CMDID_INVALID							=-1;    //无效ID
/*
 * 命令ID定义 
 */
public static final int COMM_CMDID_REGISTER							=0x3001;//注册

/**
 * Command IDs run from 0x3001 to 0x314E (12289 to 12622). They are declared by feature, not in
 * numeric order, so check the whole list for a clash before adding a value.
 */
public static final int COMM_CMDID_LOGIN							=0x3002;//登录
public static final int COMM_CMDID_LOGOUT							=0x3003;//退出登录
public static final int COMM_CMDID_MSG								=0x3004;//消息交互

public static final int COMM_CMDID_GET_FRIENDLIST					=0x3005;//获取关注/被关注列表
public static final int COMM_CMDID_GET_FRIENDLOGO					=0x3006;//获取好友的logo
public static final int COMM_CMDID_GET_GROUPLIST					=0x3007;//获取群列表
public static final int COMM_CMDID_GET_GROUPLOGO					=0x3008;//获取群logo
public static final int COMM_CMDID_GET_MSGTOTAL						=0x3009;//获取消息总数
public static final int COMM_CMDID_GET_MSG							=0x300A;//获取消息

/**
 * Group member list and state commands run from 0x300B to 0x300F, but the member logo command is
 * 0x3026, outside that run.
 */
public static final int COMM_CMDID_GET_GROUP_MEMBERLIST					=0x300B;//获取群成员列表
public static final int COMM_CMDID_GET_FRIEND_STATE					=0x300C;//查询好友在线状态
public static final int COMM_CMDID_GET_FRIENDS_STATE				=0x300D;//批量查询好友在线状态
public static final int COMM_CMDID_GET_GROUP_MEMBER_STATE			=0x300E;//查询群成员在线状态
public static final int COMM_CMDID_GET_GROUP_MEMBERS_STATE			=0x300F;//批量查询群成员在线状态
public static final int COMM_CMDID_GET_GROUP_MEMBERLOGO				=0x3026;//获取群成员logo

/**
 * Account commands are 0x3012 and 0x3013, while the user detail commands declared after them are
 * 0x3010 and 0x3011.
 */
public static final int COMM_CMDID_GET_ACCOUNT						=0x3012;//获取账户信息
public static final int COMM_CMDID_SET_ACCOUNT						=0x3013;//设置账户信息
public static final int COMM_CMDID_GET_USER_DETAIL_INFO				=0x3010;//获取用户详细信息
public static final int COMM_CMDID_SET_USER_DETAIL_INFO				=0x3011;//设置用户详细信息
/**
 * COMM_CMDID_FRIEND_SET_NAME (0x3042) and COMM_CMDID_SET_FRIEND_NAME (0x303B), declared near the
 * end of the class, are different numbers. A sender using one and a receiver matching the other
 * will not meet.
 */
public static final int COMM_CMDID_FRIEND_SET_NAME					=0x3042;//设置好友名称
public static final int COMM_CMDID_RRIEND_SET_RELATION				=0x3043;//设置好友关心关系
/**
 * 0x303B is also the value of COMM_CMDID_SET_FRIEND_NAME and COMM_CMDID_SET_RRIEND_RELATION. A
 * receiver cannot tell these three apart from iCmdID alone, and a Java switch can list only one of
 * them as a case label.
 */
public static final int COMM_CMDID_SPACE_TRACE_UPDATE_SHARELEVEL	=0x303B;//更新上传朋友圈权限

/**
 * Care and fan commands use 0x3047 to 0x304A, in a different order from their declaration.
 */
public static final int COMM_CMDID_DEL_CARE							=0x3049;//取消关注好友
public static final int COMM_CMDID_RRIEND_SET_FOLDER				=0x304A;//设置好友所在分组
public static final int COMM_CMDID_GET_USER_CARE_FANS_TICKETS_INFO	=0x3047;//获得用户的关心，粉丝，票数
public static final int COMM_CMDID_NEW_CARE							=0x3048;//新的关注消息
/**
 * Auto snapshot uses two adjacent codes: 0x3142 for the thumbnail and 0x3143 for the full image.
 */
public static final int COMM_CMDID_AUTO_SNAP_THUMP					=0x3142;//自动拍照截图
public static final int COMM_CMDID_AUTO_SNAP_MAIN					=0x3143;//自动拍照原图
public static final int COMM_CMDID_GETPWD_SMS						=0x3064;//找回密码短信
/**
 * Offline messages use list, get and delete at 0x3065 to 0x3067; the batch fetch
 * COMM_CMDID_PACKAGE_ARRAY_GET_OFFLINE_MSG (0x3022) is a separate code.
 */
public static final int COMM_CMDID_OFFLINE_MSG_GET_LIST				=0x3065;//获取用户的离线消息列表
public static final int COMM_CMDID_OFFLINE_MSG_GET					=0x3066;//获取用户的离线消息
public static final int COMM_CMDID_OFFLINE_MSG_DEL					=0x3067;//删除用户的离线消息
public static final int COMM_CMDID_FORWARD_WORKS_TO_FRIEND			=0x3068;//转发作品到好友
public static final int COMM_CMDID_FORWARD_WORKS_TO_GROUP			=0x3069;//转发作品到群
public static final int COMM_CMDID_FORWARD_WORKS_TO_SPACE_TRACE		=0x306A;//转发作品到朋友圈
public static final int COMM_CMDID_ERR_REPORT						=0x306B;//上报错误信息
public static final int COMM_CMDID_GET_USER_FANS_LIST				=0x306C;//获取用户的粉丝列表
public static final int COMM_CMDID_GET_USER_CARES_LIST				=0x306D;//获取关心列表
public static final int COMM_CMDID_FRIEND_SEARCH					=0x3014;//搜索用户
public static final int COMM_CMDID_GROUP_SEARCH						=0x3015;//搜索群
public static final int COMM_CMDID_NEW_GROUP						=0x3016;//创建群
public static final int COMM_CMDID_CONTEST_NEW_NOTIFY_MSG			=0x3017;//新的参赛通知

public static final int COMM_CMDID_WEIXINMP_GET_LIST				=0x306F;//获取公众号列表
public static final int COMM_CMDID_WEIXINMP_GET						=0x3070;//获取公众号信息
public static final int COMM_CMDID_WEIXINMP_MSG						=0x3071;//公众号消息
public static final int COMM_CMDID_WELCOME_MSG_GET_LIST				=0x3073;//获取用户的应用欢迎语列表
public static final int COMM_CMDID_WELCOME_MSG_GET					=0x3074;//获取用户的应用欢迎语
public static final int COMM_CMDID_WELCOME_MSG						=0x3072;//新增或者更新用户的应用欢迎语
public static final int COMM_CMDID_WELCOME_MSG_DEL					=0x3075;//删除用户的应用欢迎语

/**
 * Many record kinds from here on follow a six-code pattern. The base code updates or adds, then
 * GET_LIST, GET, DEL, UPDATE and SEARCH follow in steps of one. Companies use 0x3076 to 0x307B,
 * and jobs repeat the pattern at 0x307C to 0x3081.
 */
public static final int COMM_CMDID_COMPANY							=0x3076;//更新用户的公司
public static final int COMM_CMDID_COMPANY_GET_LIST					=0x3077;//获取用户的公司列表
public static final int COMM_CMDID_COMPANY_GET						=0x3078;//获取用户的公司
public static final int COMM_CMDID_COMPANY_DEL						=0x3079;//删除用户的公司
public static final int COMM_CMDID_COMPANY_UPDATE					=0x307A;//更新用户的公司信息
public static final int COMM_CMDID_COMPANY_SEARCH					=0x307B;//搜索公司信息

public static final int COMM_CMDID_JOB								=0x307C;//更新求职帖
public static final int COMM_CMDID_JOB_GET_LIST						=0x307D;//获取用户的求职帖列表
public static final int COMM_CMDID_JOB_GET							=0x307E;//获取用户的求职帖
public static final int COMM_CMDID_JOB_DEL							=0x307F;//删除用户的求职帖
public static final int COMM_CMDID_JOB_UPDATE						=0x3080;//更新用户的求职帖
public static final int COMM_CMDID_JOB_SEARCH						=0x3081;//搜索求职帖

/**
 * Resume has no SEARCH code, so its five codes 0x3082 to 0x3086 end one early and resume
 * experience starts directly at 0x3087.
 */
public static final int COMM_CMDID_RESUME							=0x3082;//更新简历
public static final int COMM_CMDID_RESUME_GET_LIST					=0x3083;//获取用户的简历列表
public static final int COMM_CMDID_RESUME_GET						=0x3084;//获取用户的简历
public static final int COMM_CMDID_RESUME_DEL						=0x3085;//删除用户的简历
public static final int COMM_CMDID_RESUME_UPDATE					=0x3086;//更新用户的简历

public static final int COMM_CMDID_RESUME_EXPERIENCE				=0x3087;//更新求职经验
public static final int COMM_CMDID_RESUME_EXPERIENCE_GET_LIST		=0x3088;//获取用户的求职经验列表
public static final int COMM_CMDID_RESUME_EXPERIENCE_GET			=0x3089;//获取用户的求职经验
public static final int COMM_CMDID_RESUME_EXPERIENCE_DEL			=0x308A;//删除用户的求职经验
public static final int COMM_CMDID_RESUME_EXPERIENCE_UPDATE			=0x308B;//更新用户的求职经验

/**
 * Sent and received resumes each have four codes (update, list, get, delete) with no UPDATE or
 * SEARCH: 0x308C to 0x308F and 0x3090 to 0x3093.
 */
public static final int COMM_CMDID_RESUME_SEND						=0x308C;//更新用户的已投简历
public static final int COMM_CMDID_RESUME_SEND_GET_LIST				=0x308D;//获取用户的已经投送简历列表
public static final int COMM_CMDID_RESUME_SEND_GET					=0x308E;//获取用户的已经投送简历
public static final int COMM_CMDID_RESUME_SEND_DEL					=0x308F;//删除用户的已经投送简历
public static final int COMM_CMDID_RESUME_RECV						=0x3090;//更新用户的已接简历
public static final int COMM_CMDID_RESUME_RECV_GET_LIST				=0x3091;//获取用户的已经接受简历列表
public static final int COMM_CMDID_RESUME_RECV_GET					=0x3092;//获取用户的已经接受简历
public static final int COMM_CMDID_RESUME_RECV_DEL					=0x3093;//删除用户的已经接受简历

/**
 * Video resume puts GET_COVER at 0x3097 where SEARCH would be, so DEL moves to 0x3098 and UPDATE
 * to 0x3099.
 */
public static final int COMM_CMDID_RESUME_VIDEO						=0x3094;//更新视频简历
public static final int COMM_CMDID_RESUME_VIDEO_GET_LIST			=0x3095;//获取用户的视频简历列表
public static final int COMM_CMDID_RESUME_VIDEO_GET					=0x3096;//获取用户的视频简历
public static final int COMM_CMDID_RESUME_VIDEO_GET_COVER			=0x3097;//获取用户的视频简历封面
public static final int COMM_CMDID_RESUME_VIDEO_DEL					=0x3098;//删除用户的视频简历
public static final int COMM_CMDID_RESUME_VIDEO_UPDATE				=0x3099;//更新用户的视频简历

/**
 * File commands 0x309A to 0x309F go check, describe, upload request, upload, download, delete; the
 * upload request code is one below the upload code.
 */
public static final int COMM_CMDID_FILE_CHECK_EXIST					=0x309A;//查询文件是否存在
public static final int COMM_CMDID_FILE_GET_DESP					=0x309B;//获取文件的描述
public static final int COMM_CMDID_FILE_UPLOAD_REQUEST				=0x309C;//上传请求
public static final int COMM_CMDID_FILE_UPLOAD						=0x309D;//上传文件
public static final int COMM_CMDID_FILE_DOWNLOAD					=0x309E;//下载请求
public static final int COMM_CMDID_FILE_DEL							=0x309F;//删除文件

/**
 * The logo setters for user, group and live room (0x30A4, 0x30A6, 0x30A9) are interleaved with the
 * matching get commands.
 */
public static final int COMM_CMDID_USER_DETAIL_SET_LOGO				=0x30A4;//设置用户详细信息的头像
public static final int COMM_CMDID_GROUP_GET						=0x30A5;//获取群信息
public static final int COMM_CMDID_GROUP_SET_LOGO					=0x30A6;//设置群头像
public static final int COMM_CMDID_GROUP_MEMBER_GET					=0x30A7;//获取群成员信息

public static final int COMM_CMDID_LIVEROOM_GET						=0x30A8;//获取直播间信息
public static final int COMM_CMDID_LIVEROOM_SET_LOGO				=0x30A9;//设置直播间头像
public static final int COMM_CMDID_LIVEROOM_MEMBER_GET				=0x30AA;//获取直播间成员信息

/**
 * Music, product, product detail and receive address each follow the six-code pattern, in one
 * unbroken run from 0x30AB to 0x30C2.
 */
public static final int COMM_CMDID_MUSIC							=0x30AB;//更新我的国风
public static final int COMM_CMDID_MUSIC_GET_LIST					=0x30AC;//获取我的国风列表
public static final int COMM_CMDID_MUSIC_GET						=0x30AD;//获取我的国风
public static final int COMM_CMDID_MUSIC_DEL						=0x30AE;//删除我的国风
public static final int COMM_CMDID_MUSIC_UPDATE						=0x30AF;//更新我的国风
public static final int COMM_CMDID_MUSIC_SEARCH						=0x30B0;//搜索我的国风

public static final int COMM_CMDID_PRODUCT							=0x30B1;//更新我的产品
public static final int COMM_CMDID_PRODUCT_GET_LIST					=0x30B2;//获取我的产品列表
public static final int COMM_CMDID_PRODUCT_GET						=0x30B3;//获取我的产品
public static final int COMM_CMDID_PRODUCT_DEL						=0x30B4;//删除我的产品
public static final int COMM_CMDID_PRODUCT_UPDATE					=0x30B5;//更新我的产品
public static final int COMM_CMDID_PRODUCT_SEARCH					=0x30B6;//搜索我的产品

public static final int COMM_CMDID_PRODUCT_DETAIL					=0x30B7;//更新我的产品详情
public static final int COMM_CMDID_PRODUCT_DETAIL_GET_LIST			=0x30B8;//获取我的产品详情列表
public static final int COMM_CMDID_PRODUCT_DETAIL_GET				=0x30B9;//获取我的产品详情
public static final int COMM_CMDID_PRODUCT_DETAIL_DEL				=0x30BA;//删除我的产品详情
public static final int COMM_CMDID_PRODUCT_DETAIL_UPDATE			=0x30BB;//更新我的产品详情
public static final int COMM_CMDID_PRODUCT_DETAIL_SEARCH			=0x30BC;//搜索我的产品详情

public static final int COMM_CMDID_RECV_ADDR						=0x30BD;//更新我的接收地址
public static final int COMM_CMDID_RECV_ADDR_GET_LIST				=0x30BE;//获取我的接收地址列表
public static final int COMM_CMDID_RECV_ADDR_GET					=0x30BF;//获取我的接收地址
public static final int COMM_CMDID_RECV_ADDR_DEL					=0x30C0;//删除我的接收地址
public static final int COMM_CMDID_RECV_ADDR_UPDATE					=0x30C1;//更新我的接收地址
public static final int COMM_CMDID_RECV_ADDR_SEARCH					=0x30C2;//搜索我的接收地址

/**
 * Orders split the list code by role. The consumer list is 0x30C4 and the seller list 0x30C5,
 * declared in the opposite order; GET, DEL, UPDATE and SEARCH continue from 0x30C6.
 */
public static final int COMM_CMDID_ORDER							=0x30C3;//更新我的订单
public static final int COMM_CMDID_ORDER_SELLER_GET_LIST			=0x30C5;//获取我的订单列表（卖家）
public static final int COMM_CMDID_ORDER_CONSUMER_GET_LIST			=0x30C4;//获取我的订单列表（买家）
public static final int COMM_CMDID_ORDER_GET						=0x30C6;//获取我的订单
public static final int COMM_CMDID_ORDER_DEL						=0x30C7;//删除我的订单
public static final int COMM_CMDID_ORDER_UPDATE						=0x30C8;//更新我的订单
public static final int COMM_CMDID_ORDER_SEARCH						=0x30C9;//搜索我的订单

/**
 * Payments follow the six-code pattern at 0x30CA to 0x30CF; the role-specific searches and deletes
 * are separate codes between 0x3137 and 0x314E.
 */
public static final int COMM_CMDID_PAY								=0x30CA;//更新我的付款
public static final int COMM_CMDID_PAY_GET_LIST						=0x30CB;//获取我的付款列表
public static final int COMM_CMDID_PAY_GET							=0x30CC;//获取我的付款
public static final int COMM_CMDID_PAY_DEL							=0x30CD;//删除我的付款
public static final int COMM_CMDID_PAY_UPDATE						=0x30CE;//更新我的付款
public static final int COMM_CMDID_PAY_SEARCH						=0x30CF;//搜索我的付款
public static final int COMM_CMDID_GET_POST_STATE					=0x313D;//获取物流状态
public static final int COMM_CMDID_GET_PRODUCT_TRACE				=0x313E;//获取产品追踪 
/**
 * Day, seven-day and date searches come in threes: consumer at 0x313A to 0x313C, seller at 0x3137
 * to 0x3139, and seller points income at 0x314B to 0x314D.
 */
public static final int COMM_CMDID_CUSTOMER_PAY_SEARCH_ONE_DAY		=0x313A;//搜索一天的支付
public static final int COMM_CMDID_CUSTOMER_PAY_SEARCH_SERVEN_DAY	=0x313B;//搜索7天的支付
public static final int COMM_CMDID_CUSTOMER_PAY_SEARCH_DATE			=0x313C;//搜索某个日期的支付
public static final int COMM_CMDID_SELLER_PAY_SEARCH_ONE_DAY		=0x3137;//搜索一天的卖家付款
public static final int COMM_CMDID_SELLER_PAY_EARCH_SERVEN_DAY		=0x3138;//搜索7天的卖家付款
public static final int COMM_CMDID_SELLER_PAY_SEARCH_DATE			=0x3139;//搜索某个日期的卖家付款
public static final int COMM_CMDID_FEAT_SEARCH						=0x314E;//内容模糊搜索
public static final int COMM_CMDID_CLICK_SEARCH						=0x3141;//点击搜索

/**
 * The customer delete is 0x3140 and the seller delete 0x313F, one apart and in reverse of their
 * declaration.
 */
public static final int COMM_CMDID_CUSTOMER_PAY_DEL					=0x3140;//删除客户的付款
public static final int COMM_CMDID_SELLER_PAY_DEL					=0x313F;//删除卖家的付款
/**
 * Payment trace breaks the usual order: GET_LIST is 0x3145, DEL 0x3146, UPDATE 0x3147, and GET
 * comes last at 0x3148.
 */
public static final int COMM_CMDID_PAY_TRACE						=0x3144;//更新付款追踪
public static final int COMM_CMDID_PAY_TRACE_GET_LIST				=0x3145;//获取付款追踪列表
public static final int COMM_CMDID_PAY_TRACE_DEL					=0x3146;//删除付款追踪
public static final int COMM_CMDID_PAY_TRACE_UPDATE					=0x3147;//更新付款追踪
public static final int COMM_CMDID_PAY_TRACE_GET					=0x3148;//获取付款追踪

public static final int COMM_CMDID_PAY_GET_LIST_SELLER_ONE_DAY		=0x314B;//搜索一天的卖家闪闪分入
public static final int COMM_CMDID_PAY_GET_LIST_SELLER_SERVEN_DAY	=0x314C;//搜索7天的卖家闪闪分入
public static final int COMM_CMDID_PAY_GET_LIST_SELLER_SEARCH_DATE	=0x314D;//搜索某个日期的卖家闪闪分入
public static final int COMM_CMDID_PAY_SELF							=0x3149;//获取或者支付闪闪分

public static final int COMM_CMDID_PAY_GET_LIST_SELLER				=0x314A;//获取卖家的付款列表

/**
 * Logistics records follow the six-code pattern at 0x30D0 to 0x30D5, right after the payment run.
 */
public static final int COMM_CMDID_POST								=0x30D0;//更新物流
public static final int COMM_CMDID_POST_GET_LIST					=0x30D1;//获取物流列表
public static final int COMM_CMDID_POST_GET							=0x30D2;//获取物流
public static final int COMM_CMDID_POST_DEL							=0x30D3;//删除物流
public static final int COMM_CMDID_POST_UPDATE						=0x30D4;//更新物流
public static final int COMM_CMDID_POST_SEARCH						=0x30D5;//搜索物流

/**
 * Viewer commands run from 0x30D6 to 0x30DA, but the thumbnail request and close are at 0x310C and
 * 0x310D, far from the main request and close.
 */
public static final int COMM_CMDID_LIVE_WATCH_GET_CAMERA_LIST		=0x30D6;//用户观看界面获取相机列表
public static final int COMM_CMDID_LIVE_WATCH_GET_CAMERA			=0x30D7;//用户观看获取某个摄像头信息
public static final int COMM_CMDID_LIVE_WATCH_REQUEST				=0x30D8;//用户观看请求
public static final int COMM_CMDID_LIVE_WATCH_CLOSE					=0x30D9;//用户观看关闭
public static final int COMM_CMDID_LIVE_WATCH_GET_STATUS			=0x30DA;//获取用户观看状态
public static final int COMM_CMDID_LIVE_WATCH_REQUEST_THUMP			=0x310C;//用户观看缩略图请求
public static final int COMM_CMDID_LIVE_WATCH_CLOSE_THUMP			=0x310D;//用户观看缩略图关闭
/**
 * Camera management is another six-code run, 0x30DB to 0x30E0.
 */
public static final int COMM_CMDID_LIVE_CAMERA						=0x30DB;//更新当前用户的Live摄像头
public static final int COMM_CMDID_LIVE_CAMERA_GET_LIST				=0x30DC;//获取当前用户可管理的Live摄像头列表
public static final int COMM_CMDID_LIVE_CAMERA_GET					=0x30DD;//获取当前用户某个Live摄像头信息
public static final int COMM_CMDID_LIVE_CAMERA_DEL					=0x30DE;//删除当前用户的某个Live摄像头
public static final int COMM_CMDID_LIVE_CAMERA_UPDATE				=0x30DF;//更新当前用户的某个Live摄像头
public static final int COMM_CMDID_LIVE_CAMERA_SEARCH				=0x30E0;//搜索当前用户的Live摄像头

/**
 * Camera session codes run login, logout, start, stop, audio data and video data from 0x30E1 to
 * 0x30E6. Thumbnail video data is 0x310B. The preview acknowledgement 0x3102 is nine above its
 * request 0x30F9, not one, so no fixed offset links a request to its acknowledgement here.
 */
public static final int COMM_CMDID_LIVE_CAMERA_LOGIN				=0x30E1;//摄像头上线登录
public static final int COMM_CMDID_LIVE_CAMERA_LOGOUT				=0x30E2;//摄像头下线登录
public static final int COMM_CMDID_LIVE_CAMERA_START				=0x30E3;//摄像头开始Live通知
public static final int COMM_CMDID_LIVE_CAMERA_STOP					=0x30E4;//摄像头停止Live通知
public static final int COMM_CMDID_LIVE_CAMERA_AUDIO_DATA			=0x30E5;//摄像头音频数据
public static final int COMM_CMDID_LIVE_CAMERA_VIDEO_DATA			=0x30E6;//摄像头视频数据
public static final int COMM_CMDID_LIVE_CAMERA_VIDEO_DATA_THUMP		=0x310B;//摄像头缩略图视频数据
public static final int COMM_CMDID_LIVE_CAMERA_GET_PREVIEW			=0x30F9;//获取摄像头预览
public static final int COMM_CMDID_LIVE_CAMERA_GET_PREVIEW_ACK		=0x3102;//获取摄像头预览确认


/**
 * COMM_CMDID_SEARCH (0x30F1) sits between the points sending codes 0x30EF and 0x30F0 and the
 * points trade codes at 0x30F2 to 0x30F8.
 */
public static final int COMM_CMDID_POINTS_SEND						=0x30EF;//发送积分
public static final int COMM_CMDID_POINTS_SEND_ACTIVIE				=0x30F0;//发送积分（活动）
public static final int COMM_CMDID_SEARCH							=0x30F1;//搜索请求
/**
 * Contest commands are spread out. Entry and notify use 0x3018 and 0x3019, works and votes 0x301A
 * to 0x3021 plus 0x3025 and 0x3027, notify lists 0x3050 to 0x3052, and history 0x3062 and 0x3063.
 */
public static final int COMM_CMDID_CONTEST_PART_IN					=0x3019;//参赛
public static final int COMM_CMDID_CONTEST_GET_NOTIFY_MSG			=0x3018;//获取参赛通知消息
public static final int COMM_CMDID_CONTEST_GET_NOTIFY_MSG_LIST		=0x3050;//获取参赛通知消息列表
public static final int COMM_CMDID_CONTEST_DEL_NOTIFY_MSG			=0x3051;//删除参赛通知消息
public static final int COMM_CMDID_CONTEST_HAS_NEW_NOTIFY			=0x3052;//是否有新的参赛通知
public static final int COMM_CMDID_CONTEST_GET_HISTORY_LIST			=0x3062;//获取参赛历史列表
public static final int COMM_CMDID_CONTEST_GET_HISTORY_ITEM			=0x3063;//获取参赛历史项
public static final int COMM_CMDID_CONTEST_CHECK_WORKS_EXIST		=0x306E;//查询参赛作品是否存在


public static final int COMM_CMDID_CONTEST_GET_WORKS_LIST			=0x301C;//获取参赛作品列表
public static final int COMM_CMDID_CONTEST_GET_WORKS				=0x301B;//获取参赛作品

public static final int COMM_CMDID_CONTEST_GET_ORDER				=0x301A;//获取订单
public static final int COMM_CMDID_CONTEST_CANCLE_WORKS				=0x301D;//取消参赛作品
public static final int COMM_CMDID_CONTEST_GET_SUPPORTER_LIST		=0x301E;//获取某个作品的点赞列表
public static final int COMM_CMDID_CONTEST_GET_COVER				=0x3020;//获取参赛封面
public static final int COMM_CMDID_CONTEST_VOTE						=0x301F;//点赞
public static final int COMM_CMDID_CONTEST_PLAY				    	=0x3021;//播放参赛作品
public static final int COMM_CMDID_CONTEST_DOWNLOAD_WORKS			=0x3025;//下载参赛作品
public static final int COMM_CMDID_CONTEST_SET_COVER				=0x3027;//设置参赛封面
/**
 * The batch fetches 0x3022 to 0x3024 cover offline messages and all friend or group logos; the
 * batch for all live room logos is separate at 0x305F.
 */
public static final int COMM_CMDID_PACKAGE_ARRAY_GET_OFFLINE_MSG	=0x3022;//批量获取离线消息
public static final int COMM_CMDID_PACKAGE_ARRAY_GET_ALL_FRIENDSLOGO=0x3023;//批量获取所有好友logo
public static final int COMM_CMDID_PACKAGE_ARRAY_GET_ALL_GROUPSLOGO	=0x3024;//批量获取所有群logo
public static final int COMM_CMDID_CONTEST_GET_COVERS				=0x302A;//获取多张封面
public static final int COMM_CMDID_PACKAGE_ARRAY_GET_ALL			=0x3028;//批量获取全部
public static final int COMM_CMDID_PACKAGE_ARRAY					=0x3029;//批量数据

public static final int COMM_CMDID_HEART_BEAT						=0x302B;//心跳

/**
 * Space trace entries and their details use parallel six-code sets, 0x302C to 0x3031 and 0x3032 to
 * 0x3037. By value, each set goes new, get, get all, get list, delete, delete all. Detail adds
 * cover and content getters at 0x3038 to 0x303A.
 */
public static final int COMM_CMDID_SPACE_TRACE_NEW					=0x302C;//新的朋友圈动态
public static final int COMM_CMDID_SPACE_TRACE_DEL					=0x3030;//删除朋友圈动态
public static final int COMM_CMDID_SPACE_TRACE_GET					=0x302D;//获取朋友圈动态
public static final int COMM_CMDID_SPACE_TRACE_DEL_ALL				=0x3031;//删除所有朋友圈动态
public static final int COMM_CMDID_SPACE_TRACE_GET_LIST				=0x302F;//获取朋友圈动态列表
public static final int COMM_CMDID_SPACE_TRACE_GET_ALL				=0x302E;//获取所有朋友圈动态


public static final int COMM_CMDID_SPACE_TRACE_DETAIL_NEW			=0x3032;//新的朋友圈动态详情
public static final int COMM_CMDID_SPACE_TRACE_DETAIL_DEL			=0x3036;//删除朋友圈动态详情
public static final int COMM_CMDID_SPACE_TRACE_DETAIL_GET			=0x3033;//获取朋友圈动态详情
public static final int COMM_CMDID_SPACE_TRACE_DETAIL_DEL_ALL		=0x3037;//删除所有朋友圈动态详情
public static final int COMM_CMDID_SPACE_TRACE_DETAIL_GET_LIST		=0x3035;//获取朋友圈动态详情列表
public static final int COMM_CMDID_SPACE_TRACE_DETAIL_GET_ALL		=0x3034;//获取所有朋友圈动态详情

public static final int COMM_CMDID_SPACE_TRACE_DETAIL_GET_COVER		=0x3038;//获取朋友圈动态详情封面
public static final int COMM_CMDID_SPACE_TRACE_DETAIL_GET_CONTENT	=0x3039;//获取朋友圈动态详情内容
public static final int COMM_CMDID_SPACE_TRACE_DETAIL_GET_ALL_COVER	=0x303A;//获取所有朋友圈动态详情封面

/**
 * Comment commands 0x304B to 0x304D list, read and write comments.
 */
public static final int COMM_CMDID_CONTEST_GET_COMMENT_LIST			=0x304B;//获取评论列表
public static final int COMM_CMDID_CONTEST_GET_COMMENT_ITEM			=0x304C;//获取评论项
public static final int COMM_CMDID_CONTEST_WRITE_COMMENT_ITEM		=0x304D;//写评论

public static final int COMM_CMDID_SPACE_TRACE_FORWARD				=0x303C;//朋友，群，朋友圈 转发  

public static final int COMM_CMDID_APP_GET_VER						=0x3044;//获取版本信息
public static final int COMM_CMDID_APP_DOWN							=0x3045;//下载APP

/**
 * By value, the online play codes are open 0x303D, seek 0x303E, close 0x303F, data 0x3040 and
 * resend 0x3041, so seek lies between open and close.
 */
public static final int COMM_CMDID_ONLINE_PLAY_OPEN					=0x303D;//打开在线播放
public static final int COMM_CMDID_ONLINE_PLAY_CLOSE				=0x303F;//关闭在线播放
public static final int COMM_CMDID_ONLINE_PLAY_DATA					=0x3040;//在线播放数据
public static final int COMM_CMDID_ONLINE_PLAY_SEEK					=0x303E;//在线播放定位
public static final int COMM_CMDID_ONLINE_PLAY_REPEAT_SEND			=0x3041;//在线播放重发

/**
 * Video and audio chat have plain and live room forms, 0x3053 and 0x3054 against 0x3055 and
 * 0x3056; enter and leave follow at 0x3057 and 0x3058.
 */
public static final int COMM_CMDID_CHAT_VIDEO						=0x3053;//视频聊天
public static final int COMM_CMDID_CHAT_AUDIO						=0x3054;//音频聊天

public static final int COMM_CMDID_CHAT_VIDEO_LIVE_ROOM				=0x3055;//直播间视频聊天
public static final int COMM_CMDID_CHAT_AUDIO_LIVE_ROOM				=0x3056;//直播间音频聊天


public static final int COMM_CMDID_CHAT_ENTER						=0x3057;//进入聊天
public static final int COMM_CMDID_CHAT_LEAVE						=0x3058;//离开聊天

/**
 * Live room commands mirror the group ones: create 0x3059, list 0x305A, logo 0x305B, member list
 * 0x305C, member logo 0x305D and search 0x305E. Member state follows at 0x3060 (single) and 0x3061
 * (batch).
 */
public static final int COMM_CMDID_GET_LIVEROOMLIST					=0x305A;//获取直播间列表
public static final int COMM_CMDID_GET_LIVEROOMLOGO					=0x305B;//获取直播间的logo
public static final int COMM_CMDID_NEW_LIVEROOM						=0x3059;//创建直播间
public static final int COMM_CMDID_LIVEROOM_SEARCH					=0x305E;//搜索直播间

public static final int COMM_CMDID_GET_LIVEROOM_MEMBERLIST			=0x305C;//获取直播间成员列表
public static final int COMM_CMDID_GET_LIVEROOM_MEMBER_STATE		=0x3060;//查询直播间成员在线状态
public static final int COMM_CMDID_GET_LIVEROOM_MEMBERS_STATE		=0x3061;//批量查询直播间成员在线状态
public static final int COMM_CMDID_GET_LIVEROOM_MEMBERLOGO			=0x305D;//获取直播间成员logo
public static final int COMM_CMDID_PACKAGE_ARRAY_GET_ALL_LIVEROOMSLOGO	=0x305F;//批量获取所有直播间logo

public static final int COMM_CMDID_POINTS_GET_LIST					=0x30E9;//获取积分列表
public static final int COMM_CMDID_POINTS_GET_SEND_LIST				=0x30EA;//获取发送的积分列表
public static final int COMM_CMDID_POINTS_GET_RECV_LIST				=0x30EB;//获取收到的积分列表
public static final int COMM_CMDID_POINTS_GET						=0x30EC;//获取积分
public static final int COMM_CMDID_POINTS_RECV_GET_LIST				=0x30ED;//获取收到的积分详情列表
public static final int COMM_CMDID_POINTS_RECV_GET					=0x30EE;//获取收到的积分详情
/**
 * The seller trade workflow spans 0x30F2 to 0x30F8: publish, list, get, delete, list to handle,
 * then agree and reject.
 */
public static final int COMM_CMDID_POINTS_TO_MONEY_ARGREE			=0x30F7;//接收交易（卖家）
public static final int COMM_CMDID_POINTS_TO_MONEY_REJECT			=0x30F8;//拒绝交易（卖家）

public static final int COMM_CMDID_POINTS_TO_MONEY_DEL				=0x30F5;//删除交易清单（卖家）
public static final int COMM_CMDID_POINTS_TO_MONEY_GET				=0x30F4;//获取交易清单（卖家）

public static final int COMM_CMDID_POINTS_TO_MONEY_GET_LIST			=0x30F3;//获取交易清单列表（卖家）
public static final int COMM_CMDID_POINTS_TO_MONEY_HANDLE_GET_LIST	=0x30F6;//获取处理交易清单
public static final int COMM_CMDID_POINTS_TO_MONEY					=0x30F2;//发布交易清单（卖家）


/**
 * Pan, tilt and zoom moves run from 0x312B to 0x3130. The mode and request codes 0x3131 to 0x3133
 * each have an acknowledgement exactly three higher; for example, get-mode 0x3131 is answered by
 * 0x3134.
 */
public static final int COMM_CMDID_PTZ_UP							=0x312B;//云台向上
public static final int COMM_CMDID_PTZ_DOWN							=0x312C;//云台向下
public static final int COMM_CMDID_PTZ_LEFT							=0x312D;//云台向左
public static final int COMM_CMDID_PTZ_RIGHT						=0x312E;//云台向右
public static final int COMM_CMDID_PTZ_FAR							=0x312F;//镜头拉远
public static final int COMM_CMDID_PTZ_NEAR							=0x3130;//镜头拉近
public static final int COMM_CMDID_PTZ_GET_OP_MODE					=0x3131;//获取云台操作模式
public static final int COMM_CMDID_PTZ_SET_OP_MODE					=0x3132;//设置云台操作模式
public static final int COMM_CMDID_PTZ_OP_REQUEST					=0x3133;//云台操作请求
public static final int COMM_CMDID_PTZ_GET_OP_MODE_ACK				=0x3134;//获取云台操作模式确认
public static final int COMM_CMDID_PTZ_SET_OP_MODE_ACK				=0x3135;//设置云台操作模式确认
public static final int COMM_CMDID_PTZ_OP_REQUEST_ACK				=0x3136;//云台操作请求确认

public static final int COMM_CMDID_SERVER_SYS_MSG					=0x312A;//服务器主动发消息给客户端
public static final int COMM_CMDID_LOGIN_BYID						=0x3129;//按ID登录
public static final int COMM_CMDID_MEDIA_SERVER_GET					=0x3127;//获取媒体服务器
public static final int COMM_CMDID_LIVEROOM_GET_STATE				=0x3128;//获取直播信息
public static final int COMM_CMDID_WEIXIN_LOGIN						=0x311E;//微信登录
public static final int COMM_CMDID_LIVEROOM_MSG						=0x311D;//消息互动

/**
 * Broadcaster start, stop, video and audio are 0x3117 to 0x311A; viewer enter and exit follow at
 * 0x311B and 0x311C.
 */
public static final int COMM_CMDID_LIVEROOM_OWNER_START				=0x3117;//主播开始直播
public static final int COMM_CMDID_LIVEROOM_OWNER_STOP				=0x3118;//主播停止直播
public static final int COMM_CMDID_LIVEROOM_OWNER_VIDEO				=0x3119;//主播视频数据
public static final int COMM_CMDID_LIVEROOM_OWNER_AUDIO				=0x311A;//主播音频数据
public static final int COMM_CMDID_LIVEROOM_CLIENT_ENTER			=0x311B;//观众进入直播间
public static final int COMM_CMDID_LIVEROOM_CLIENT_EXIT				=0x311C;//观众退出直播间

/**
 * On-site status requests are answered by the next code up: get 0x3110 by 0x3111, and set 0x3112
 * by 0x3113.
 */
public static final int COMM_CMDID_FIELD_LOGIN						=0x310E;//现场登录
public static final int COMM_CMDID_FIELD_LOGOUT						=0x310F;//现场退出
public static final int COMM_CMDID_FIELD_GET_STATUS					=0x3110;//获取现场状态
public static final int COMM_CMDID_FIELD_GET_STATUS_ACK				=0x3111;//获取现场状态确认
public static final int COMM_CMDID_FIELD_SET_STATUS					=0x3112;//设置现场状态
public static final int COMM_CMDID_FIELD_SET_STATUS_ACK				=0x3113;//设置现场状态确认
public static final int COMM_CMDID_FIELD_WARNING					=0x3114;//警告（主动）
public static final int COMM_CMDID_FIELD_AUDIO_TO_FIELD				=0x3115;//音频发送到现场
public static final int COMM_CMDID_FIELD_AUDIO_TO_PHONE				=0x3116;//音频发送到手机

/**
 * Product trace follows the six-code pattern at 0x3103 to 0x3108; COMM_CMDID_GET_PRODUCT_TRACE at
 * 0x313E is a separate code.
 */
public static final int COMM_CMDID_PRODUCT_TRACE					=0x3103;//添加新的追踪号信息
public static final int COMM_CMDID_PRODUCT_TRACE_GET_LIST			=0x3104;//获取追踪号列表
public static final int COMM_CMDID_PRODUCT_TRACE_GET				=0x3105;//获取追踪号信息
public static final int COMM_CMDID_PRODUCT_TRACE_DEL				=0x3106;//删除追踪号
public static final int COMM_CMDID_PRODUCT_TRACE_UPDATE				=0x3107;//更新追踪号
public static final int COMM_CMDID_PRODUCT_TRACE_SEARCH				=0x3108;//搜索追踪号

/**
 * The prepay ID requests are 0x30FA for WeChat Pay and 0x3109 for Alipay.
 */
public static final int COMM_CMDID_WEIXIN_PAY_GET_PREPAYID			=0x30FA;//获取微信支付请求ID
public static final int COMM_CMDID_ZHIFU_PAY_GET_PREPAYID			=0x3109;//获取支付宝支付

/**
 * The two payment status codes, 0x30FB and 0x310A, share a description but are different values,
 * so a handler matching one does not receive the other.
 */
public static final int COMM_CMDID_PAY_GET_STATE					=0x30FB;//获取支付状态
public static final int COMM_CMDID_PAY_GET_STATE1					=0x310A;//获取支付状态
/**
 * Cancelling a payment is an exchange of a request (0x30FC) followed by agree (0x30FD) or disagree
 * (0x30FE).
 */
public static final int COMM_CMDID_PAY_CANCEL_REQUEST				=0x30FC;//取消付款请求
public static final int COMM_CMDID_PAY_CANCEL_AGREE					=0x30FD;//同意取消付款
public static final int COMM_CMDID_PAY_CANCEL_DISAGREE				=0x30FE;//不同意取消付款
public static final int COMM_CMDID_PAY_DETAIL_GET					=0x30FF;//获取付款详情
public static final int COMM_CMDID_PAY_DETAIL_CONSUMER_GET_LIST		=0x3100;//获取付款详情列表（买家）
public static final int COMM_CMDID_PAY_DETAIL_SELLER_GET_LIST		=0x3101;//获取付款详情列表（卖家）

public static final int COMM_CMDID_REGISTER_SMS						=0x304F;//发送注册短信

/**
 * Both share 0x303B with COMM_CMDID_SPACE_TRACE_UPDATE_SHARELEVEL. Neither equals
 * COMM_CMDID_FRIEND_SET_NAME (0x3042) or COMM_CMDID_RRIEND_SET_RELATION (0x3043).
 */
public static final int COMM_CMDID_SET_FRIEND_NAME					=0x303B;//设置好友名称
public static final int COMM_CMDID_SET_RRIEND_RELATION				=0x303B;//设置好友关心关系

/**
 * There are two WeChat login codes: 0x311E and the OpenID form 0x311F.
 */
public static final int COMM_CMDID_UNREGISTER						=0x3120;//注销用户
public static final int COMM_CMDID_WEIXIN_LOGIN_BY_OPENID			=0x311F;//微信登录

/**
 * Contest user codes 0x30A0 to 0x30A2 sit just below the user logo setter, while the user list and
 * pass codes are 0x3121 and 0x3122.
 */
public static final int COMM_CMDID_CONTEST_USER						=0x30A0;//参赛用户
public static final int COMM_CMDID_CONTEST_USER_GET					=0x30A1;//获取参赛用户
public static final int COMM_CMDID_CONTEST_USER_SET_COVER			=0x30A2;//设置参赛用户封面
public static final int COMM_CMDID_CONTEST_USER_GET_LIST			=0x3121;//获取参赛用户列表
public static final int COMM_CMDID_FRIEND_GET						=0x30A3;//获取朋友详情

public static final int COMM_CMDID_CONTEST_USER_PASS				=0x3122;//参赛用户通过

/**
 * Prohibited words use update, list, get and delete at 0x3123 to 0x3126, with no UPDATE or SEARCH
 * code.
 */
public static final int COMM_CMDID_PROHIBIT_WORDS					=0x3123;//更新禁忌词
public static final int COMM_CMDID_PROHIBIT_WORDS_GET_LIST			=0x3124;//禁忌词列表
public static final int COMM_CMDID_PROHIBIT_WORDS_GET				=0x3125;//禁忌词
public static final int COMM_CMDID_PROHIBIT_WORDS_DEL				=0x3126;//删除禁忌词


/**
 * Holds one of the COMM_CMDID values. A new item has 0 here, which is neither a defined command
 * nor COMM_CMDID_INVALID, so a test for an unset command has to allow for both.
 */
public int		iCmdID;					//命令ID，请求消息的发送者用来标识请求的类型
/**
 * This class neither assigns nor checks this ID, so its uniqueness within a session depends on
 * whoever sets it.
 */
public int		iMsgID;					//消息ID,在会话中唯一标识消息
/**
 * Holds a MSG_TYPE code, while iMsgState tracks delivery of the same message with a MSG_STATE
 * code.
 */
public int		iMsgType;				//消息类型
public int		iMsgState;				//消息状态

/**
 * Holds a MSG_SENDER_TYPE code; the name and logo beside it are plain strings, and null until set.
 */
public int		iSenderType;			//消息发送者的类型
public int		iSenderID;				//消息发送者的ID
public String	sSenderName;			//消息发送者的名称
public String	sSenderLogo;			//消息发送者的Logo
/**
 * The send time is stored as text, so its format depends on whoever fills it, and sorting on this
 * field compares strings, not times.
 */
public String	sSendTime;				//消息发送的时间

public int		iReceiverID;			//消息接收ID（如果是群，这里填群ID）

/**
 * iItem and objItem both hold a per-message extra, an index or data, as an int or an object.
 * objItem is typed Object, so a reader must cast it to the type the message code implies.
 */
public int		iItem;					//项目(与消息对应，可以是序号，可以是数据)
public Object   objItem;		        //项目(与消息对应，可以是序号，可以是数据)
public String   sMsg;
public int		iMsg2;					//消息数据2

/**
 * Holds a HANDLE_MODE value; a new item has 0, which is HANDLE_MODE_UNDONE.
 */
public int		iHandleMode;									//消息处理方式

/**
 * These fields tie a reply to the request it answers by command ID and message ID; iRecvDone
 * counts the bytes of the result transferred so far.
 */
public int		iRecvCmdID;										//要回复的命令ID
public int		iRecvMsgID;										//要回复的消息ID
public int		iRecvTotal;										//要回复的消息总数
public int		iRecvDone;										//回复结果的已传输字节数

public int		iOldTotal;
public int		iNewTotal;

//回复数据			
public int		iErrID;												//返回的错误值


/**
 * This class stores these send and receive counters and result values without computing or
 * checking any of them.
 */
public int		iSendID;
public int		iSendTotal;
public int		iSendDone;
public int		iSendEnd;
public int		iRecvEnd;
public int		iSendRet;
public int		iRecvRet;

/**
 * Together these describe a slice of a file. A chunk with iFilePos 400 and iFileLen 200 covers
 * bytes 400 to 599, and it is the last chunk of a file when 400 plus 200 equals iFileSize. All are
 * int, so no offset or size above Integer.MAX_VALUE (about 2 GB) can be held.
 */
public int		iFilePos;								//数据偏移量
public int		iFileLen;								//数据长度
public int		iFileSize;								//文件总长度
public int		iFileRecvSize;
public String	sFilePath;								//文件名
/**
 * btFileData is an array reference. Assigning it, or copying this item's fields to another, shares
 * the same bytes rather than duplicating them, so changes to the array show through every holder.
 */
public byte[]	btFileData;								//文件数据

}
