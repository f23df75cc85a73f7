/*
 * Mutable record of one paid line: product, count, seller, price and a state code; no methods.
 */
package com.cj.showshowcommon;

public class CPayDetailItem {
	public int iID;
	public int iPayID;
	public int iProductID;
	public String sProductName;//存储此项来避免数据库JOIN
	public int iTotal;
	public int iSellerID;
	public float fPrice;
	public int iCoverFileID;
	public int iState; //0-NORMAL,1-PRODUCT DELETED,2-PRODUCT OFFLINE
	
	public int iUpdateFlag;
}
