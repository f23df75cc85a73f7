/*
 * Mutable order record with ids, price, quantity and a state code; it has no methods, so callers
 * interpret every code and timestamp.
 */
package com.cj.showshowcommon;

public class COrderItem {
	public int iOrderID;
	public String sOrderDate;
	public int iSellerID;
	public int iProductID;
	public int iRecvAddrID;
	public float fPrice;
	public int iBuyTotal;
	public int iConsumerID;//对sellerid相对的买家ID
	public int iOrderState;//订单状态：0-draff;1-not-pay;2-has-payed;4-packging;5-wait get;6-wait judgement;7-refundmoney-ask;8-refundmoney-accept;9-refundmoney-finish;10-finish					
	public int iUpdateFlag;
	public long lPrevGetTime;
}
