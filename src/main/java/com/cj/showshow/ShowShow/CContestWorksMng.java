/*
 * Builds and manages a row of the user's contest works inside the given LinearLayout, filled from
 * the local database. Each row's cover image carries its list index as a tag. A click reports
 * EVENT_ID_CLICK with the work's ID through ICallback. A long click stores the index in m_iCurSel
 * and shows a popup menu whose choices open input or confirm pop windows, or raise SET_COVER and
 * UPLOAD callbacks. The pop window handlers, built in the constructor, update the database and the
 * server. UpdateCover and several handlers read m_iCurSel, so they assume a long click has set it
 * and the list has not been rebuilt since.
 */
package com.cj.showshow.ShowShow;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cj.showshow.CRecvFile;
import com.cj.showshow.ICallback;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CContestWorks;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CJJni;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CYUV2JPG;
import com.cj.showshowcommon.IConfirmPopWindow;
import com.cj.showshowcommon.IInputPopWindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CContestWorksMng {
	/**
	 * Event IDs passed as the first argument of OnCallback; the second argument is always the
	 * work's iID.
	 */
	public static final int EVENT_ID_UNKNOWN		= 0;
	public static final int EVENT_ID_CLICK			= 1;
	public static final int EVENT_ID_LONG_CLICK		= 2;
	public static final int EVENT_ID_SET_COVER		= 3;
	public static final int EVENT_ID_UPLOAD			= 4;
	
	private Context			  m_Context				= null;	
	private List<CContestWorks> m_lstContestWorks	= null;
	/**
	 * Holds each row's frame at the same index as m_lstContestWorks; getCoverView relies on this
	 * pairing.
	 */
	private List<RelativeLayout> m_lstFrame			= null;
	private ICallback 		  m_ICallback			= null;
	private LinearLayout	  m_llWorksList			= null;
	private CWorksMngClickListener 	 m_clsClick		= null;
	private CWorksMngLongClickListener m_clsLongClick= null;
	
	/**
	 * Index of the row last long-clicked, read later by the menu and pop window handlers and by
	 * UpdateCover.
	 */
	private int 			  m_iCurSel				= 0;
	
	private IInputPopWindow m_IInputPopWindowWorksDsp = null;
	private IConfirmPopWindow m_IConfirmPopWindowDel = null;
	private IConfirmPopWindow m_IConfirmPopWindowCancel = null;
	private Handler		  m_hRecvFile			= null;
	   
	private class CWorksMngClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if( m_ICallback == null ) return;
			
			// The tag is the Integer loop index set in Load_Change, turned into text and parsed
			// back, e.g. 3 becomes "3" and then 3 again.
			String sPosition = v.getTag().toString();
			int iPosition = Integer.valueOf(sPosition);
			
			CContestWorks clsContestWorks = m_lstContestWorks.get(iPosition);			
			m_ICallback.OnCallback(CContestWorksMng.EVENT_ID_CLICK, clsContestWorks.iID, null);
		}		
		
	}
	
	private class CWorksMngLongClickListener implements View.OnLongClickListener{
		@Override
		public boolean onLongClick(View v) {
			String sPostion = v.getTag().toString();			
			// Stored because the menu and dialog callbacks run later and need to know which row
			// they act on.
			m_iCurSel = Integer.valueOf(sPostion);
			
			CContestWorks clsContestWorks = m_lstContestWorks.get(m_iCurSel);			
			PopupMenu popupMenu = new PopupMenu(m_Context, v);
	        Menu menu = popupMenu.getMenu();
	        menu.add(Menu.NONE, Menu.FIRST + 0, 0, "设置标题");
	        menu.add(Menu.NONE, Menu.FIRST + 1, 1, "设置封面");
	        menu.add(Menu.NONE, Menu.FIRST + 2, 2, "删除");
	        // A positive contest ID marks an uploaded work. Both the take-down and upload labels
	        // use item ID FIRST+3, so PartInOrCancel checks the contest ID again to pick the
	        // action.
	        if( clsContestWorks.iContestID > 0 ){
	        	menu.add(Menu.NONE, Menu.FIRST + 3, 3, "下架");
	        	menu.add(Menu.NONE, Menu.FIRST + 4, 4, "查看点赞");
	        }else{
	        	menu.add(Menu.NONE, Menu.FIRST + 3, 3, "上架");	        	
	        }
	        popupMenu.setOnMenuItemClickListener(new COnMenuItemClickListenerItem());  
	        popupMenu.show();
			return false;
		}		
		
	}
	
	private class COnMenuItemClickListenerItem implements PopupMenu.OnMenuItemClickListener{
        @Override  
        public boolean onMenuItemClick(MenuItem item) {
			//获得当前点击选项的ID   
			CContestWorks clsContestWorks = m_lstContestWorks.get(m_iCurSel);			
            // Item IDs match the Menu.FIRST offsets added in onLongClick.
            switch (item.getItemId()) {
			case Menu.FIRST + 0:
				// The index goes in as iParas, but the title handler ignores it and reads
				// m_iCurSel instead.
				CBase.InputBox("设置标题", "标题:", m_iCurSel, clsContestWorks.sWorksDsp, m_IInputPopWindowWorksDsp);
				break;
			case Menu.FIRST + 1:
				if( m_ICallback != null ){
		        	m_ICallback.OnCallback(EVENT_ID_SET_COVER, clsContestWorks.iID, null);
		        }
				break;
			case Menu.FIRST + 2:
				// The delete handler uses the index passed here as iParas, not m_iCurSel.
				CBase.MessageBox("提示", "确认要删除吗?", m_iCurSel, m_IConfirmPopWindowDel);
				break;
			case Menu.FIRST + 3:
				PartInOrCancel();
				break;
			case Menu.FIRST + 4:
				StartFansList( clsContestWorks.iContestID );
				break;				
			}
			return false;
        }
    }
	
	/**
	 * No rows exist until Load or Load_Change is called; hRecvFile is later handed to CRecvFile
	 * for cover downloads.
	 */
	public CContestWorksMng(Context Context, LinearLayout llWorksList, ICallback Callback, Handler hRecvFile)
	{ 
		m_Context = Context;
		m_llWorksList  = llWorksList;
		m_ICallback = Callback;
		m_hRecvFile = hRecvFile;
		m_clsClick = new CWorksMngClickListener();
		m_clsLongClick = new CWorksMngLongClickListener();
		m_lstContestWorks = new ArrayList<CContestWorks>();
		m_lstFrame = new ArrayList<RelativeLayout>();
		m_IInputPopWindowWorksDsp = new IInputPopWindow() {
			@Override
			public void OnOK(int iParas, String sWorksDsp) {
				// An empty title is ignored, and an unchanged title causes no writes.
				if( sWorksDsp.length() == 0 ){
					return;
				}
				CContestWorks clsContestWorks = m_lstContestWorks.get(m_iCurSel);
				if( clsContestWorks.sWorksDsp.equals(sWorksDsp) == false ){
					CDBHelper.ContestWorksMng_updateWorksDsp( clsContestWorks.iID, sWorksDsp );
					// Only uploaded works also push the new title to the contest table and the
					// server.
					if( clsContestWorks.iContestID > 0 ){
						CDBHelper.ContestUser_updateWorksDsp( clsContestWorks.iContestID, sWorksDsp );
						CNETHelper.Contest_SetWorksDsp( CNETHelper.m_iID, 1, clsContestWorks.iContestID, sWorksDsp );
					}

					clsContestWorks.sWorksDsp = sWorksDsp;
				}
			}

			@Override
			public void OnCancel(int iParas) {
			}			
		};
		// Take-down handler: removes the work's contest rows, tells the server, then stores -1 in
		// the database and in memory, so the next menu offers upload again. The row views are not
		// rebuilt.
		m_IConfirmPopWindowCancel = new IConfirmPopWindow() {
			@Override
			public void OnOK(int iParas) {
				int iPosition = iParas;
				CContestWorks clsContestWorks = m_lstContestWorks.get(iPosition);
				CDBHelper.ContestUser_del( clsContestWorks.iContestID );
				CDBHelper.ContestTicket_del( clsContestWorks.iContestID );
				CNETHelper.ContestCancelWorks( CNETHelper.m_iID, 1, clsContestWorks.iContestID );
				
				CDBHelper.ContestWorksMng_update( clsContestWorks.iID, -1 );
				clsContestWorks.iContestID = -1;				
			}

			@Override
			public void OnCancel(int iParas) {
			}			
		};
		// Delete handler: removes the database record, the related contest rows when iContestID >=
		// 0, and the cover and video files.
		m_IConfirmPopWindowDel = new IConfirmPopWindow() {
			@Override
			public void OnOK(int iParas) {
				int iPosition = iParas;
				CContestWorks clsContestWorks = m_lstContestWorks.get(iPosition);
				CDBHelper.ContestWorksMng_del( clsContestWorks.iID );
				if( clsContestWorks.iContestID >= 0 ){
					CDBHelper.ContestUser_del( clsContestWorks.iContestID );
			        CDBHelper.ContestTicket_del( clsContestWorks.iContestID );
			        CDBHelper.ContestFans_del( clsContestWorks.iContestID );
			        CNETHelper.ContestCancelWorks( CNETHelper.m_iID, 1, clsContestWorks.iContestID );
				}
				File file = new File( clsContestWorks.sCoverFile );
				if( file.exists() ){
					file.delete();
				}
				file = new File( clsContestWorks.sVideoFile );
				if( file.exists() ){
					file.delete();
				}
				
		        // The query now returns one work fewer, or null, so Load's count check fails and
		        // the list is rebuilt.
		        Load();
			}

			@Override
			public void OnCancel(int iParas) {
			}			
		};
	}
	
	/**
	 * Removes from the end, which empties both lists.
	 */
	private void RemoveAllItem(){
		for( int iCnt = m_lstContestWorks.size(); iCnt > 0; iCnt -- ){
			m_lstContestWorks.remove(iCnt-1);
		}
		for( int iCnt = m_lstFrame.size(); iCnt > 0; iCnt -- ){
			m_lstFrame.remove(iCnt-1);
		}
	}
	
	/**
	 * Always rebuilds. Every view and list entry is dropped first, so earlier tags and m_iCurSel
	 * refer to the new order afterwards.
	 */
	public void Load_Change(){
		CContestWorks []  clsContestWorksArray = CDBHelper.ContestWorksMng_query();
		m_llWorksList.removeAllViews();
		RemoveAllItem();
		if( clsContestWorksArray != null ){
			for( int iCnt = 0; iCnt < clsContestWorksArray.length; iCnt ++  ){
				m_lstContestWorks.add( clsContestWorksArray[iCnt] );
				View partinView = LayoutInflater.from(m_Context).inflate(R.layout.item_partin, null);
				RelativeLayout rlItem = (RelativeLayout)partinView.findViewById(R.id.rlContestPartinItemFrame);
				ImageView ivCover = (ImageView)partinView.findViewById(R.id.ivContestPartinItemCover);
		        ImageView ivDel = (ImageView)partinView.findViewById(R.id.ivContestPartinItemDel);
		        ivCover.setTag(iCnt);
		        ivDel.setTag(iCnt);
		        ivCover.setOnClickListener(m_clsClick);
		        ivCover.setOnLongClickListener(m_clsLongClick);
				m_llWorksList.addView(partinView);
				m_lstFrame.add(rlItem);
				
				String sFile = clsContestWorksArray[iCnt].sCoverFile;
				File file = new File( sFile );
				// If the cover file is missing, a stored copy found by iCoverFileID is used.
				// Otherwise a download is queued with the handler, and the missing path is still
				// passed to LoadPicture.
				if( file.exists() == false ){
					if( CBase.FileExist( clsContestWorksArray[iCnt].iCoverFileID ) ){
						CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne( clsContestWorksArray[iCnt].iCoverFileID );
						sFile = clsFileStoreItem.sFilePath;
					}else{
						CRecvFile.AddRecvFileItem( clsContestWorksArray[iCnt].iCoverFileID, m_hRecvFile );
					}
				}
		        CBase.LoadPicture(ivCover, sFile);
			}
		}
	}
	
	public void Load()
	{		
		// Rebuilds only when the query is null or the number of works differs. A list with the
		// same count keeps its old titles and covers; call Load_Change to force a rebuild.
		CContestWorks []  clsContestWorksArray = CDBHelper.ContestWorksMng_query();
		if( clsContestWorksArray != null && 
			m_lstContestWorks.size() == clsContestWorksArray.length ){
			return;
		}
		
		Load_Change();
	}
	
	/**
	 * Uses m_iCurSel, so it must follow a long click on the row. Stamps the duration on the new
	 * cover, saves its path, and, for uploaded works, sends the whole file to the server.
	 */
	public void UpdateCover( String sCoverFile ){		
		CContestWorks clsContestWorks = m_lstContestWorks.get(m_iCurSel);
		clsContestWorks.sCoverFile = sCoverFile;
		AttachDuriation( clsContestWorks );
		CDBHelper.ContestWorksMng_updateCover( clsContestWorks.iID, sCoverFile );
		if( clsContestWorks.iContestID >= 0 ){
			// Passes iCoverFileID, which this method leaves unchanged.
			CDBHelper.ContestUser_updateCover(  clsContestWorks.iContestID, clsContestWorks.iCoverFileID );
			// Any read or send failure is swallowed after the local database has already been
			// updated.
			try {
				File file = new File(sCoverFile);
				FileInputStream fis = new FileInputStream(file);
				// available() is taken as the file length, and a single read fills the buffer.
				int iFileLen = fis.available();
				byte [] jbtFileData = new byte[iFileLen];
				fis.read(jbtFileData);
				fis.close();
				CNETHelper.Contest_SetCover( CNETHelper.m_iID, 1, clsContestWorks.iContestID, jbtFileData, iFileLen);
			} catch (Exception e) {
			}
		}
		
		ImageView iv = getCoverView();
		CBase.LoadPicture(iv, clsContestWorks.sCoverFile);
	}
	
	public void UploadOK( int iID, int iContestID ){
		// Every entry with a matching iID receives the contest ID, which later enables the
		// take-down menu.
		for( CContestWorks clsContestWorks : m_lstContestWorks ){
			if( clsContestWorks.iID == iID ) clsContestWorks.iContestID = iContestID;
		}
	}
	
	private ImageView getCoverView(){
		View view = m_lstFrame.get(m_iCurSel);
		// Assumes the cover ImageView is the frame's first child.
		return (ImageView)((RelativeLayout)view).getChildAt(0); 
	}
	
	/**
	 * Decodes the cover to YUV420SP, draws the duration as mm:ss near the bottom right of a
	 * 360x640 frame, and overwrites the cover file with the result.
	 */
	private void AttachDuriation( CContestWorks clsContestWorks ){
		int iDestWidth = 360;
		int iDestHeight = 640;
		byte [] btYUV = CBase.JpgYuv420SP( clsContestWorks.sCoverFile );
		// If decoding fails, the cover file is left untouched.
		if( btYUV == null ){
			return;
		}
		int iDuriation = clsContestWorks.iDuriation;
		int iMin = iDuriation / 60;
		int iSec = iDuriation % 60;
		// For 125 seconds this gives 2 and 5, so "02:05". 6000 seconds gives "100:00", one
		// character wider.
		String sText = String.format("%02d:%02d", iMin, iSec );		
		CYUV2JPG clsYUV2JPG = new CYUV2JPG();
		clsYUV2JPG.iWidth = iDestWidth;
		clsYUV2JPG.iHeight = iDestHeight;
		clsYUV2JPG.btYUVBuff = btYUV;
		clsYUV2JPG.iYUVFormat = 1;
		clsYUV2JPG.sText = sText;
		// For "02:05" (5 characters): iX = 360 - 90 - 16 = 254, and iY = 640 - 32 = 608.
		clsYUV2JPG.iX = iDestWidth - sText.length() * 18 - 16;
		clsYUV2JPG.iY = iDestHeight - 32;
		clsYUV2JPG.iColor = 0xffffff;
		
		CJJni.YUV2JPG(clsYUV2JPG);
		
		// The old file is deleted before the new JPEG buffer is written to the same path.
		File file = new File( clsContestWorks.sCoverFile );
		if( file.exists() ){
			file.delete();
		}
        FileOutputStream fos;
		try {
			fos = new FileOutputStream( clsContestWorks.sCoverFile, false);
	        fos.write( clsYUV2JPG.btJpgBuff );
	        fos.close();
		} catch (Exception e) {
		}
	}
	
	private void PartInOrCancel(){
		CContestWorks clsContestWorks = m_lstContestWorks.get(m_iCurSel);
		// A contest ID of 0 or more asks to confirm the take-down, with a warning that votes
		// reset. A negative ID raises EVENT_ID_UPLOAD instead.
		if( clsContestWorks.iContestID >= 0 ){
			CBase.MessageBox("警告", "下架之后，之前投票归零，确认要下架吗?", m_iCurSel, m_IConfirmPopWindowCancel);
		}else if( m_ICallback != null ){
        	m_ICallback.OnCallback(CContestWorksMng.EVENT_ID_UPLOAD, clsContestWorks.iID, null);
        }
	}
	
	/**
	 * Reports the first work as clicked; an empty list does nothing.
	 */
	public void SetDefaultSelect(){
		int iTotal = m_lstContestWorks.size();
		if( iTotal > 0 ){
			int iID = m_lstContestWorks.get(0).iID;

			if( m_ICallback != null ){
	        	m_ICallback.OnCallback(CContestWorksMng.EVENT_ID_CLICK, iID, null);
	        }
		}
	}
	
	private void StartFansList( int iContestID ){
		Intent intent = new Intent();
        // The fans list activity reads the contest ID from the "ContestID" extra.
        intent.putExtra("ContestID", iContestID);
        intent.setClass(m_Context, CActivityContestFansList.class);
        m_Context.startActivity(intent);
	}
}
