/*
 * Mutable product record with price, stock, purchase limits, post fee and timestamps; no methods.
 * bOnLine is an int code rather than a boolean, so test it against its numeric values.
 */
package com.cj.showshowcommon;

public class CProductItem {
	public int iProductID;
	public String sSubmitTime;
	public int iProductType;
	public int iCompanyID;
	public int iCameraID;//非0时,companyid舍     //昵称编号
	public int iCoverFileID;
	public String sProductName;
	public String sDesp;
	public float fPrice;
	public int iTotal;
	public float fOldPrice;
	public String sUnit;//产品单位
	public int iMinBuyTotal;//最小购买数量
	public int iPostFee;//快递费用
	public int iBuyLimit;
	public String sPage;
	public String sBeginSaleTime;
	public int bOnLine;//0-ONLINE,1-OFFLINE		
	public int iUpdateFlag;
	public long lPrevGetTime;
}
