package com.cj.showshow.server;

import com.cj.showshow.server.ShowShowServer.CSession;
import com.cj.showshowcommon.CMsgItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.cj.showshow.server.ShowShowServer.Msg;

/**
 * Server stand-in, the shop: companies, products and their detail pages, receiving addresses,
 * cart orders, payments with their lines, shipping and refunds, product and payment traces.
 * Each record is a Map named by the fields of the app's item class, so a reply's body is the record.
 * WeChat and Alipay are billing: a payment stays unpaid until the billing side reports its trade
 * number paid, which only a test's own call does (BillingPaid).
 */
public class CShop {
	/** Records of one kind by ID; new IDs count up from 1. */
	public static class CTable {
		private final String m_sKey;
		private int m_iNextID=1;
		public final Map<Integer,Map<String,Object>> m_map=new LinkedHashMap<Integer,Map<String,Object>>();

		CTable(String sKey) {
			m_sKey=sKey;
		}

		Map<String,Object> New(Map<String,Object> mapRec) {
			mapRec.put(m_sKey,m_iNextID);
			mapRec.put("iUpdateFlag",1);
			m_map.put(m_iNextID++,mapRec);
			return mapRec;
		}

		public Map<String,Object> Get(Object objID) {
			return m_map.get((Integer)objID);
		}

		/** IDs of the records whose field equals the value (every record when sField is null). */
		List<Integer> Where(String sField,Object objValue) {
			List<Integer> lst=new ArrayList<Integer>();
			for (Map.Entry<Integer,Map<String,Object>> entry:m_map.entrySet()) {
				if (sField==null || objValue.equals(entry.getValue().get(sField))) lst.add(entry.getKey());
			}
			return lst;
		}
	}

	private static final String COMPANY="iUserID,sName,sDesp,sAddr,sRelation,sPicID,iFileID,dbLatitude,dbLongitude";
	private static final String PRODUCT="sProductName,iCoverFileID,fPrice,fOldPrice,sUnit,iProductType,iCompanyID,iTotal,sDesp,iCameraID,"
			+"sBeginSaleTime,iBuyLimit,iMinBuyTotal,iPostFee,sPage,bOnLine,sSubmitTime";
	private static final String ORDER="iConsumerID,iSellerID,iProductID,fPrice,iBuyTotal,iRecvAddrID,sOrderDate,iOrderState";

	public final CTable m_tabCompany=new CTable("iCompanyID");
	public final CTable m_tabProduct=new CTable("iProductID");
	public final CTable m_tabProductDetail=new CTable("iID");
	public final CTable m_tabRecvAddr=new CTable("iRecvAddrID");
	public final CTable m_tabOrder=new CTable("iOrderID");
	public final CTable m_tabPay=new CTable("iPayID");
	public final CTable m_tabPayDetail=new CTable("iID");
	public final CTable m_tabProductTrace=new CTable("iID");
	public final CTable m_tabPayTrace=new CTable("iID");
	/** Shipping of a payment line, by the line's ID (CPostItem.iOrderID). */
	public final Map<Integer,Map<String,Object>> m_mapPost=new HashMap<Integer,Map<String,Object>>();
	/** The billing services' record of trade numbers paid. */
	private final Set<String> m_setPaidTradeNo=Collections.synchronizedSet(new HashSet<String>());

	public CShop(ShowShowServer clsServer) {
		// companies (shared with the jobs area) ---------------------------------------------------
		clsServer.On("NetCompanyCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_COMPANY,(Integer)m_tabCompany.New(Fields(COMPANY,a,0)).get("iCompanyID"),null));
		clsServer.On("NetCompanyUpdateCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_COMPANY_UPDATE,Update(m_tabCompany.Get(a[0]),COMPANY,a,1) ? (Integer)a[0] : -1,null));
		clsServer.On("NetCompanyGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_COMPANY_GET_LIST,0,CAccounts.IDList(m_tabCompany.Where("iUserID",a[0]))));
		clsServer.On("NetCompanyGetCmd",(s,a)->ReplyRec(s,CMsgItem.COMM_CMDID_COMPANY_GET,m_tabCompany.Get(a[0])));
		clsServer.On("NetCompanyDelCmd",(s,a)->m_tabCompany.m_map.remove((Integer)a[0]));
		// products and detail pages ---------------------------------------------------------------
		clsServer.On("NetProductCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PRODUCT,(Integer)m_tabProduct.New(Fields(PRODUCT,a,0)).get("iProductID"),null));
		clsServer.On("NetProductUpdateCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PRODUCT_UPDATE,Update(m_tabProduct.Get(a[0]),PRODUCT,a,1) ? (Integer)a[0] : -1,null));
		clsServer.On("NetProductGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PRODUCT_GET_LIST,0,CAccounts.IDList(m_tabProduct.Where("iCompanyID",a[0]))));
		clsServer.On("NetProductGetCmd",(s,a)->ReplyRec(s,CMsgItem.COMM_CMDID_PRODUCT_GET,m_tabProduct.Get(a[0])));
		clsServer.On("NetProductSearchCmd",(s,a)->{
			String sText=(String)a[0];
			List<Integer> lst=new ArrayList<Integer>();
			for (Map<String,Object> mapProduct:m_tabProduct.m_map.values()) {
				boolean bMatch=(Integer)a[1]==1 ? sText.equals(String.valueOf(mapProduct.get("iProductType")))
						: ((String)mapProduct.get("sProductName")).contains(sText) || String.valueOf(mapProduct.get("sDesp")).contains(sText);
				if (bMatch) lst.add((Integer)mapProduct.get("iProductID"));
			}
			s.Reply(CMsgItem.COMM_CMDID_PRODUCT_SEARCH,0,CAccounts.IDList(lst));
		});
		clsServer.On("NetProductDelCmd",(s,a)->{
			m_tabProduct.m_map.remove((Integer)a[0]);
			m_tabProductDetail.m_map.keySet().removeAll(m_tabProductDetail.Where("iProductID",a[0]));
		});
		clsServer.On("NetProductDetailCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PRODUCT_DETAIL,(Integer)m_tabProductDetail.New(Fields("iProductID,iType,sContent,iCoverFileID",a,0)).get("iID"),null));
		clsServer.On("NetProductDetailGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PRODUCT_DETAIL_GET_LIST,0,CAccounts.IDList(m_tabProductDetail.Where("iProductID",a[0]))));
		clsServer.On("NetProductDetailGetCmd",(s,a)->ReplyRec(s,CMsgItem.COMM_CMDID_PRODUCT_DETAIL_GET,m_tabProductDetail.Get(a[0])));
		clsServer.On("NetProductDetailDelCmd",(s,a)->m_tabProductDetail.m_map.remove((Integer)a[0]));
		// receiving addresses ---------------------------------------------------------------------
		clsServer.On("NetRecvAddrCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_RECV_ADDR,(Integer)m_tabRecvAddr.New(Fields("iUserID,sAddr,sName,sRelation",a,0)).get("iRecvAddrID"),null));
		clsServer.On("NetRecvAddrUpdateCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_RECV_ADDR_UPDATE,Update(m_tabRecvAddr.Get(a[0]),"sAddr,sName,sRelation",a,1) ? (Integer)a[0] : -1,null));
		clsServer.On("NetRecvAddrGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_RECV_ADDR_GET_LIST,0,CAccounts.IDList(m_tabRecvAddr.Where("iUserID",a[0]))));
		clsServer.On("NetRecvAddrGetCmd",(s,a)->ReplyRec(s,CMsgItem.COMM_CMDID_RECV_ADDR_GET,m_tabRecvAddr.Get(a[0])));
		clsServer.On("NetRecvAddrDelCmd",(s,a)->m_tabRecvAddr.m_map.remove((Integer)a[0]));
		// cart orders: -18 no product, -15 out of stock, -4 on sale later --------------------------
		clsServer.On("NetOrderCmd",(s,a)->{
			Map<String,Object> mapProduct=m_tabProduct.Get(a[2]);
			int iErrID=mapProduct==null ? -18 : (Integer)mapProduct.get("iTotal")<(Integer)a[4] ? -15
					: mapProduct.get("sBeginSaleTime")!=null && ((String)mapProduct.get("sBeginSaleTime")).compareTo(Now("yyyy-MM-dd HH"))>0 ? -4 : 0;
			int iOrderID=iErrID==0 ? (Integer)m_tabOrder.New(Fields(ORDER,a,0)).get("iOrderID") : 0;
			s.Send(Msg("iCmdID",CMsgItem.COMM_CMDID_ORDER,"iErrID",iErrID,"ret",iOrderID));
		});
		clsServer.On("NetOrderConsumerGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_ORDER_CONSUMER_GET_LIST,0,CAccounts.IDList(Filter(m_tabOrder,"iConsumerID",a[0],"iOrderState",a[1]))));
		clsServer.On("NetOrderSellerGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_ORDER_SELLER_GET_LIST,0,CAccounts.IDList(Filter(m_tabOrder,"iSellerID",a[0],"iOrderState",a[1]))));
		clsServer.On("NetOrderGetCmd",(s,a)->ReplyRec(s,CMsgItem.COMM_CMDID_ORDER_GET,m_tabOrder.Get(a[0])));
		clsServer.On("NetOrderDelCmd",(s,a)->m_tabOrder.m_map.remove((Integer)a[0]));
		// payments --------------------------------------------------------------------------------
		clsServer.On("NetPayCmd",(s,a)->Pay(s,CMsgItem.COMM_CMDID_PAY,a,false));
		clsServer.On("NetPaySelfCmd",(s,a)->Pay(s,CMsgItem.COMM_CMDID_PAY_SELF,a,true));
		clsServer.On("NetZhiFuPayGetPrePayIDCmd",(s,a)->{
			Map<String,Object> mapPay=UserPay(a[0],a[1]);
			if (mapPay==null) return;
			String sOrderInfo="out_trade_no="+mapPay.get("sOutTradeNo")+"&total_amount="+String.format("%.2f",(Float)mapPay.get("fPayMoney"));
			mapPay.put("sOrderInfoForZhiFuBao",sOrderInfo);
			s.Reply(CMsgItem.COMM_CMDID_ZHIFU_PAY_GET_PREPAYID,0,Msg("iPayID",a[1],"sOrderInfo",sOrderInfo));
		});
		clsServer.On("NetWeiXinPayGetPrePayIDCmd",(s,a)->{
			Map<String,Object> mapPay=UserPay(a[0],a[1]);
			if (mapPay==null) return;
			mapPay.put("sPrePayID","wx"+mapPay.get("sOutTradeNo"));
			s.Reply(CMsgItem.COMM_CMDID_WEIXIN_PAY_GET_PREPAYID,0,Msg("iPayID",a[1],"appid","","partnerid","","noncestr",mapPay.get("sOutTradeNo"),"timestamp",String.valueOf(System.currentTimeMillis()/1000),
					"package_s","Sign=WXPay","prepayid",mapPay.get("sPrePayID"),"sign",""));
		});
		// after the pay app's answer the app asks for the state: paid once billing has the trade
		clsServer.On("NetPayGetState1Cmd",(s,a)->{
			Map<String,Object> mapPay=UserPay(a[0],a[1]);
			if (mapPay!=null && mapPay.get("sOutTradeNo").equals(a[2]) && m_setPaidTradeNo.contains((String)a[2])) SetPaid(mapPay);
		});
		clsServer.On("NetPayGetStateCmd",(s,a)->{
			Map<String,Object> mapPay=UserPay(a[0],a[1]);
			if (mapPay!=null && m_setPaidTradeNo.contains((String)mapPay.get("sOutTradeNo"))) SetPaid(mapPay);
		});
		// a payment with a line whose refund was asked counts as state 2 (refunds) too
		clsServer.On("NetPayGetListCmd",(s,a)->{
			List<Integer> lst=Filter(m_tabPay,"iUserID",a[0],"iState",a[1]);
			if ((Integer)a[1]==2) for (int iPayID:m_tabPay.Where("iUserID",a[0])) {
				if (!lst.contains(iPayID) && Filter(m_tabPayDetail,"iPayID",iPayID,"iState",2).size()>0) lst.add(iPayID);
			}
			s.Reply(CMsgItem.COMM_CMDID_PAY_GET_LIST,0,CAccounts.IDList(lst));
		});
		clsServer.On("NetPayCustomerSearchOneDayCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PAY_GET_LIST,0,CAccounts.IDList(PaysByDate(m_tabPay.Where("iUserID",a[0]),Day(0),Day(0)))));
		clsServer.On("NetPayCustomerSearchServenDayCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PAY_GET_LIST,0,CAccounts.IDList(PaysByDate(m_tabPay.Where("iUserID",a[0]),Day(-6),Day(0)))));
		clsServer.On("NetPayCustomerSearchDateCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PAY_GET_LIST,0,CAccounts.IDList(PaysByDate(m_tabPay.Where("iUserID",a[0]),(String)a[2],(String)a[3]))));
		clsServer.On("NetPayGetListSellerCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PAY_GET_LIST,0,CAccounts.IDList(SellerPays(a[0],a[1]))));
		clsServer.On("NetPayGetListSellerOneDayCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PAY_GET_LIST,0,CAccounts.IDList(PaysByDate(SellerPays(a[0],a[1]),Day(0),Day(0)))));
		clsServer.On("NetPayGetListSellerSevenDayCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PAY_GET_LIST,0,CAccounts.IDList(PaysByDate(SellerPays(a[0],a[1]),Day(-6),Day(0)))));
		clsServer.On("NetPayGetListSearchDateCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PAY_GET_LIST,0,CAccounts.IDList(PaysByDate(SellerPays(a[0],a[1]),(String)a[2],(String)a[3]))));
		clsServer.On("NetPayGetCmd",(s,a)->ReplyRec(s,CMsgItem.COMM_CMDID_PAY_GET,m_tabPay.Get(a[0])));
		clsServer.On("NetPayDelCmd",(s,a)->{
			m_tabPay.m_map.remove((Integer)a[0]);
			m_tabPayDetail.m_map.keySet().removeAll(m_tabPayDetail.Where("iPayID",a[0]));
		});
		// payment lines: the buyer's by payment, the seller's by state or date of payment ---------
		clsServer.On("NetPayDetailConsumerGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PAY_DETAIL_CONSUMER_GET_LIST,0,CAccounts.IDList(m_tabPayDetail.Where("iPayID",a[0]))));
		clsServer.On("NetPayDetailSellerGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PAY_DETAIL_SELLER_GET_LIST,0,CAccounts.IDList(Filter(m_tabPayDetail,"iSellerID",a[0],"iState",a[1]))));
		clsServer.On("NetPaySellerSearchOneDayCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PAY_DETAIL_SELLER_GET_LIST,0,CAccounts.IDList(LinesByDate(a[0],Day(0),Day(0)))));
		clsServer.On("NetPaySellerSearchServenDayCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PAY_DETAIL_SELLER_GET_LIST,0,CAccounts.IDList(LinesByDate(a[0],Day(-6),Day(0)))));
		clsServer.On("NetPaySellerSearchDateCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PAY_DETAIL_SELLER_GET_LIST,0,CAccounts.IDList(LinesByDate(a[0],(String)a[2],(String)a[3]))));
		clsServer.On("NetPayDetailGetCmd",(s,a)->ReplyRec(s,CMsgItem.COMM_CMDID_PAY_DETAIL_GET,m_tabPayDetail.Get(a[0])));
		// refunds: line states 1 paid, 2 refund asked, 3 agreed, 4 refused
		clsServer.On("NetPayCancelRequestCmd",(s,a)->{
			Map<String,Object> mapDetail=Line(a[2],a[1]);
			if (mapDetail==null) return;
			Map<String,Object> mapPay=m_tabPay.Get(a[1]);
			int iState=(Integer)mapDetail.get("iState");
			float fMoney=(Float)a[3];
			boolean bOK=mapPay.get("iUserID").equals(a[0]) && (iState==1 || iState==4) && fMoney>0
					&& fMoney<=(Float)mapDetail.get("fPrice")*(Integer)mapDetail.get("iTotal")+0.005f;
			if (bOK) {
				SetState(mapDetail,"iState",2);
				mapDetail.put("fRefund",fMoney);
			}
			s.Reply(CMsgItem.COMM_CMDID_PAY_CANCEL_REQUEST,bOK ? 0 : -1,mapDetail);
		});
		clsServer.On("NetPayCancelAgreeCmd",(s,a)->Decide(s,CMsgItem.COMM_CMDID_PAY_CANCEL_AGREE,a,3));
		clsServer.On("NetPayCancelDisagreeCmd",(s,a)->Decide(s,CMsgItem.COMM_CMDID_PAY_CANCEL_DISAGREE,a,4));
		// shipping: one post record per payment line --------------------------------------------
		clsServer.On("NetPostCmd",(s,a)->{
			int[] iDetailIDs=(int[])a[2];
			for (int i=0;i<(Integer)a[3] && i<iDetailIDs.length;i++) {
				if (m_tabPayDetail.Get(iDetailIDs[i])!=null) m_mapPost.put(iDetailIDs[i],Msg("iOrderID",iDetailIDs[i],"iPostCompany",a[0],"sPostCode",a[1],"sPostDate",a[4],"sPostState","","iUpdateFlag",1));
			}
			s.Reply(CMsgItem.COMM_CMDID_POST,0,null);
		});
		clsServer.On("NetPostGetCmd",(s,a)->{
			Map<String,Object> mapPost=m_mapPost.get((Integer)a[0]);
			s.Reply(CMsgItem.COMM_CMDID_POST_GET,mapPost==null ? -1 : 0,mapPost!=null ? mapPost : Msg("iOrderID",a[0]));
		});
		// traces of a sold line (by trade number) and of a payment ---------------------------------
		clsServer.On("NetProductTraceCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PRODUCT_TRACE,(Integer)m_tabProductTrace.New(Trace(Fields("sOutTradeNO,iType,sContent,iCoverFileID",a,0))).get("iID"),null));
		clsServer.On("NetProductTraceGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PRODUCT_TRACE_GET_LIST,0,CAccounts.IDList(m_tabProductTrace.Where("sOutTradeNO",a[0]))));
		clsServer.On("NetProductTraceGetCmd",(s,a)->ReplyRec(s,CMsgItem.COMM_CMDID_PRODUCT_TRACE_GET,m_tabProductTrace.Get(a[0])));
		clsServer.On("NetProductTraceDelCmd",(s,a)->m_tabProductTrace.m_map.remove((Integer)a[0]));
		clsServer.On("NetPayTraceCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PAY_TRACE,(Integer)m_tabPayTrace.New(Trace(Fields("iPayID,iType,sContent,iCoverFileID",a,0))).get("iID"),null));
		clsServer.On("NetPayTraceGetListCmd",(s,a)->s.Reply(CMsgItem.COMM_CMDID_PAY_TRACE_GET_LIST,0,CAccounts.IDList(m_tabPayTrace.Where("iPayID",a[0]))));
		clsServer.On("NetPayTraceGetCmd",(s,a)->ReplyRec(s,CMsgItem.COMM_CMDID_PAY_TRACE_GET,m_tabPayTrace.Get(a[0])));
		clsServer.On("NetPayTraceDelCmd",(s,a)->m_tabPayTrace.m_map.remove((Integer)a[0]));
	}

	// helpers ----------------------------------------------------------------------------------
	/** A record from the request's arguments, named in order from a[iFrom]. */
	static Map<String,Object> Fields(String sNames,Object[] a,int iFrom) {
		Map<String,Object> map=new HashMap<String,Object>();
		String[] sName=sNames.split(",");
		for (int i=0;i<sName.length;i++) map.put(sName[i],a[iFrom+i]);
		return map;
	}

	/** Overwrites the named fields; false when there is no such record. */
	static boolean Update(Map<String,Object> mapRec,String sNames,Object[] a,int iFrom) {
		if (mapRec==null) return false;
		mapRec.putAll(Fields(sNames,a,iFrom));
		mapRec.put("iUpdateFlag",(Integer)mapRec.get("iUpdateFlag")+1);
		return true;
	}

	static void ReplyRec(CSession s,int iCmdID,Map<String,Object> mapRec) {
		if (mapRec!=null) s.Reply(iCmdID,0,mapRec);
	}

	static String Now(String sFormat) {
		return new SimpleDateFormat(sFormat).format(new Date());
	}

	/** The date iDays from today, yyyy-MM-dd. */
	static String Day(int iDays) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()+iDays*86400000L));
	}

	static Map<String,Object> Trace(Map<String,Object> mapTrace) {
		mapTrace.put("sTime",Now("yyyy-MM-dd HH:mm:ss"));
		return mapTrace;
	}

	/** IDs whose sField is objValue and, unless iState is -1, sStateField is iState. */
	static List<Integer> Filter(CTable tab,String sField,Object objValue,String sStateField,Object objState) {
		List<Integer> lst=new ArrayList<Integer>();
		for (int iID:tab.Where(sField,objValue)) if ((Integer)objState==-1 || objState.equals(tab.Get(iID).get(sStateField))) lst.add(iID);
		return lst;
	}

	List<Integer> PaysByDate(List<Integer> lstPay,String sBeg,String sEnd) {
		List<Integer> lst=new ArrayList<Integer>();
		for (int iPayID:lstPay) {
			String sDay=((String)m_tabPay.Get(iPayID).get("sPayDate")).substring(0,10);
			if (sDay.compareTo(sBeg)>=0 && sDay.compareTo(sEnd)<=0) lst.add(iPayID);
		}
		return lst;
	}

	/** Payments holding a line the seller sold, by payment state (-1 any). */
	List<Integer> SellerPays(Object objSellerID,Object objState) {
		List<Integer> lst=new ArrayList<Integer>();
		for (int iPayID:m_tabPay.Where(null,null)) {
			if (!lst.contains(iPayID) && Filter(m_tabPayDetail,"iPayID",iPayID,"iSellerID",objSellerID).size()>0
					&& ((Integer)objState==-1 || objState.equals(m_tabPay.Get(iPayID).get("iState")))) lst.add(iPayID);
		}
		return lst;
	}

	List<Integer> LinesByDate(Object objSellerID,String sBeg,String sEnd) {
		List<Integer> lst=new ArrayList<Integer>();
		for (int iPayID:PaysByDate(SellerPays(objSellerID,-1),sBeg,sEnd)) lst.addAll(Filter(m_tabPayDetail,"iPayID",iPayID,"iSellerID",objSellerID));
		return lst;
	}

	Map<String,Object> UserPay(Object objUserID,Object objPayID) {
		Map<String,Object> mapPay=m_tabPay.Get(objPayID);
		return mapPay!=null && mapPay.get("iUserID").equals(objUserID) ? mapPay : null;
	}

	/** The payment line, if it belongs to the payment. */
	Map<String,Object> Line(Object objDetailID,Object objPayID) {
		Map<String,Object> mapDetail=m_tabPayDetail.Get(objDetailID);
		return mapDetail!=null && mapDetail.get("iPayID").equals(objPayID) ? mapDetail : null;
	}

	static void SetState(Map<String,Object> mapRec,String sField,int iState) {
		mapRec.put(sField,iState);
		mapRec.put("iUpdateFlag",(Integer)mapRec.get("iUpdateFlag")+1);
	}

	/**
	 * Pay_Cmd / Pay_SelfCmd (user, order IDs, count, pay mode, sum, date, address, name, phone):
	 * the orders become one unpaid payment with a line each (settled at once when the user sells
	 * them all himself); -18 no product, -17 bad seller, -16 fewer than the least to buy, -15 out of stock.
	 */
	void Pay(CSession s,int iCmdID,Object[] a,boolean bSelf) {
		int[] iOrderIDs=(int[])a[1];
		List<Map<String,Object>> lstOrder=new ArrayList<Map<String,Object>>();
		int iErrID=0;
		float fSum=0;
		for (int i=0;i<(Integer)a[2] && i<iOrderIDs.length && iErrID==0;i++) {
			Map<String,Object> mapOrder=m_tabOrder.Get(iOrderIDs[i]);
			Map<String,Object> mapProduct=mapOrder==null || !mapOrder.get("iConsumerID").equals(a[0]) || (Integer)mapOrder.get("iOrderState")!=0
					? null : m_tabProduct.Get(mapOrder.get("iProductID"));
			Map<String,Object> mapCompany=mapProduct==null ? null : m_tabCompany.Get(mapProduct.get("iCompanyID"));
			int iBuyTotal=mapOrder==null ? 0 : (Integer)mapOrder.get("iBuyTotal");
			if (mapProduct==null) iErrID=-18;
			else if (mapCompany==null || !mapCompany.get("iUserID").equals(mapOrder.get("iSellerID")) || bSelf && !mapCompany.get("iUserID").equals(a[0])) iErrID=-17;
			else if (iBuyTotal<Math.max(1,(Integer)mapProduct.get("iMinBuyTotal"))) iErrID=-16;
			else if (iBuyTotal>(Integer)mapProduct.get("iTotal")) iErrID=-15;
			else {
				lstOrder.add(mapOrder);
				fSum+=(Float)mapOrder.get("fPrice")*iBuyTotal+(Integer)mapProduct.get("iPostFee");
			}
		}
		if (iErrID==0 && lstOrder.isEmpty()) iErrID=-18;
		if (iErrID!=0) {
			s.Send(Msg("iCmdID",iCmdID,"iErrID",iErrID,"ret",-1));
			return;
		}
		Map<String,Object> mapPay=m_tabPay.New(Msg("iUserID",a[0],"iPayMode",a[3],"fPayMoney",fSum,"sPayDate",a[5],"sAddr",a[6],"sName",a[7],"sRelation",a[8],
				"iProductTotal",lstOrder.size(),"iState",0,"sPrePayID","","sOrderInfoForZhiFuBao",""));
		int iPayID=(Integer)mapPay.get("iPayID");
		mapPay.put("sOutTradeNo",Now("yyyyMMddHHmmss")+String.format("%06d",iPayID));
		for (Map<String,Object> mapOrder:lstOrder) {
			Map<String,Object> mapProduct=m_tabProduct.Get(mapOrder.get("iProductID"));
			SetState(mapOrder,"iOrderState",1);
			m_tabPayDetail.New(Msg("iPayID",iPayID,"iOrderID",mapOrder.get("iOrderID"),"iProductID",mapOrder.get("iProductID"),"sProductName",mapProduct.get("sProductName"),
					"iTotal",mapOrder.get("iBuyTotal"),"iSellerID",mapOrder.get("iSellerID"),"fPrice",mapOrder.get("fPrice"),"iCoverFileID",mapProduct.get("iCoverFileID"),"iState",0));
		}
		if (bSelf) SetPaid(mapPay);
		s.Send(Msg("iCmdID",iCmdID,"iErrID",0,"ret",iPayID,"body",mapPay));
	}

	/** The payment is paid: its lines and orders too, and the stock goes down. */
	void SetPaid(Map<String,Object> mapPay) {
		if ((Integer)mapPay.get("iState")!=0) return;
		SetState(mapPay,"iState",1);
		for (int iDetailID:m_tabPayDetail.Where("iPayID",mapPay.get("iPayID"))) {
			Map<String,Object> mapDetail=m_tabPayDetail.Get(iDetailID);
			SetState(mapDetail,"iState",1);
			Map<String,Object> mapOrder=m_tabOrder.Get(mapDetail.get("iOrderID"));
			if (mapOrder!=null) {
				SetState(mapOrder,"iOrderState",2);
			}
			Map<String,Object> mapProduct=m_tabProduct.Get(mapDetail.get("iProductID"));
			if (mapProduct!=null) Update(mapProduct,"iTotal",new Object[]{Math.max(0,(Integer)mapProduct.get("iTotal")-(Integer)mapDetail.get("iTotal"))},0);
		}
	}

	/** The seller (a[0]) agrees to or refuses the refund asked for line a[2] of payment a[1]. */
	void Decide(CSession s,int iCmdID,Object[] a,int iState) {
		Map<String,Object> mapDetail=Line(a[2],a[1]);
		if (mapDetail==null) return;
		boolean bOK=mapDetail.get("iSellerID").equals(a[0]) && (Integer)mapDetail.get("iState")==2;
		if (bOK) SetState(mapDetail,"iState",iState);
		s.Reply(iCmdID,bOK ? 0 : -1,mapDetail);
	}

	// calls the operator of the stand-in makes (tests) -----------------------------------------
	/** The billing service (WeChat or Alipay) has the trade number paid. */
	public void BillingPaid(String sTradeNo) {
		m_setPaidTradeNo.add(sTradeNo);
	}
}
