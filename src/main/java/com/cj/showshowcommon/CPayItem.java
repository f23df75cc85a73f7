/*
 * Mutable payment record: recipient details, amount, mode, external trade number and state, plus
 * two strings for separate payment channels; no methods.
 */
package com.cj.showshowcommon;

public class CPayItem {
	public int iPayID;
	public String sPayDate;
	public int iUserID;
	public String sName;//收件人姓名
	public String sAddr;//收件人地址
	public String sRelation;//联系方式
	public float fPayMoney;
	public int iProductTotal;
	public int iPayMode;
	public String sOutTradeNo;//外部交易编号
	public int iState;//0-not-pay,1_payed,2-error
	
	public String sPrePayID;//微信预支付星星产生后以及时间戳
	public String sOrderInfoForZhiFuBao;//支付宝下单信息
	
	public int iUpdateFlag;
}
