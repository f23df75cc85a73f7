/*
 * Lets the user pick songs from the device's media store and hands the picks back to the calling
 * screen. Load rebuilds m_lsAudioItemArray with a placeholder at position 0 followed by one
 * AudioItem per media row. AudioItemAdapter draws each entry through Audio_SetItem, and grid
 * clicks toggle bSelected. The play button's listener plays one file at a time through the single
 * m_MediaPlayer, which Music_Stop releases on OK, cancel and destroy. onBtnOK packs the picks into
 * three parallel arrays in the result Intent with code 0, while cancel returns code 1 with no
 * data.
 */
package com.cj.showshow;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IRecvFile;
import com.cj.showshowcommon.ISendFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CActivityAudioSel extends android.support.v7.app.AppCompatActivity {
	private Context m_Context;
	private int m_iScrnWidth,m_iScrnHeight;
	private static final int VIDEO_REQUEST_CAMERA=1;
	private GridView m_gvAudio;
	private File tempFile;
	/**
	 * After each Load, position 0 holds the placeholder and real songs start at 1, so every
	 * index-based loop over this list also visits the placeholder.
	 */
	private List<AudioItem> m_lsAudioItemArray;
	private List<String> m_lsAudioPath;
	private ISendFile m_ISendFile = null;
	private IRecvFile m_IRecvFile = null;
	private AudioItemAdapter m_AudioItemAdapt;
	private CPlayClickListener m_clsPlayClickListener;
	/**
	 * At most one player exists. Music_Play and Music_Stop stop and release it before dropping the
	 * reference.
	 */
	private MediaPlayer m_MediaPlayer=null;
	private String m_sPlayingMusicFile="";
	/**
	 * Holds the position of the last play button that was clicked.
	 */
	private int m_iCurSel=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_audiosel);
		CBase.Init(this,getResources(),false);
		m_iScrnWidth=CBase.m_iScrnWidth;
		m_iScrnHeight=CBase.m_iScrnHeight;
		if (CBase.m_iScrnHeight>ValidScrnHeight())
		{
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().setStatusBarColor(0xff079946);
		}
		
		m_Context=this;
		// GetRight may only start an asynchronous permission request. If read access is missing
		// now, the Load below adds just the placeholder, and onRequestPermissionsResult fills the
		// list later.
		GetRight();
		
		m_gvAudio=(GridView)findViewById(R.id.gvAudioSelAudio);
		m_lsAudioItemArray = new ArrayList<AudioItem>();
		m_AudioItemAdapt = new AudioItemAdapter();
		m_gvAudio.setAdapter(m_AudioItemAdapt);
		m_gvAudio.setHorizontalSpacing(CBase.dip2px(5));
		m_gvAudio.setVerticalSpacing(CBase.dip2px(5));
		m_gvAudio.setNumColumns(2);
		m_lsAudioPath=new ArrayList<String>();
		
		InterfaceInit();
		
		Load();		
		
		m_gvAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the placeholder cell, so a click on it goes to camera() instead of
				// toggling a selection.
				if (position==0)
				{
					camera(null);
				}else
				{
					// Selection is a toggle. notifyDataSetChanged redraws the grid so the picsel
					// icon matches the new state.
					m_lsAudioItemArray.get(position).bSelected=!m_lsAudioItemArray.get(position).bSelected;
					m_AudioItemAdapt.notifyDataSetChanged();
				}
			}
		});

		// This listener is created before the first layout pass, which runs after onCreate
		// returns, so Audio_SetItem already has a listener to attach.
		m_clsPlayClickListener=new CPlayClickListener();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		CBase.Init(this, getResources(), false);
		if (CBase.m_bReturnToMain == true)
		{
			onBtnReturn(null);
		}
	}
	@Override
	protected void onDestroy() {
		// Music_Stop releases the player while the activity is going away.
		Music_Stop();
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		onBtnReturn(null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int iRequestCode, int iResultCode, Intent intentData) {
		super.onActivityResult(iRequestCode, iResultCode, intentData);
	}

	@Override
	public void onRequestPermissionsResult(int iRequestCode, String[] sPermissions, int[] iGrantResults) {
		super.onRequestPermissionsResult(iRequestCode, sPermissions, iGrantResults);
		// Code 25 is the code GetRight uses. The list is rebuilt only if read access is now
		// granted, because SD_Load needs it.
		if (iRequestCode==25 && ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.READ_EXTERNAL_STORAGE)==
						PackageManager.PERMISSION_GRANTED)
		{
			Load();
			m_AudioItemAdapt.notifyDataSetChanged();
		}
	}

	public int ValidScrnHeight()
	{
		Display display=getWindowManager().getDefaultDisplay();
		Point size=new Point();
		display.getSize(size);
		return size.y;
	}
	private void GetRight()
	{
		if(ContextCompat.checkSelfPermission(this, 
				android.Manifest.permission.READ_EXTERNAL_STORAGE)!= 
						PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
		}
		if(ContextCompat.checkSelfPermission(this, 
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= 
						PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
		}
	}	

	private void InterfaceInit()
	{
		m_ISendFile = new ISendFile() {
			@Override
			public void OnEvent(CSendFileItem clsSendFileItem) 
			{
			}
		};
		
		m_IRecvFile = new IRecvFile() {	
			@Override
			public void OnEvent(CRecvFileItem clsRecvFileItem)
			{
				// A receive event counts as finished once iRecvPos reaches iFileSize. Only then is
				// every item's iChangeID bumped and the grid redrawn.
				if (clsRecvFileItem.iRecvPos>=clsRecvFileItem.iFileSize)
				{
					for(int i=0;i<m_lsAudioItemArray.size();i++)
					{
						m_lsAudioItemArray.get(i).iChangeID++;
					}
					m_AudioItemAdapt.notifyDataSetChanged();
				}
			}
		};
	}
	
	public void onBtnHome(View view)
	{
		CBase.m_bReturnToMain = true;
		onBtnReturn(null);
	}
	
	public void onBtnReturn(View view)
	{
		onBtnCancel(null);
	}
	
	public void onBtnOK(View view)
	{
		int iTotal = 0,i;
		Music_Stop();
		// The first pass only counts the selections so the result arrays can be sized exactly.
		for(i=0;i<m_lsAudioItemArray.size();i++)
		{
			if (m_lsAudioItemArray.get(i).bSelected==true)
			{
				iTotal++;
			}
		}		

		String[] sAudioFileArray = new String[iTotal];
		int[] iDuriationArray = new int[iTotal];
		int[] iAudioFileIDArray = new int[iTotal];
		iTotal=0;
		for(i=0;i<m_lsAudioItemArray.size();i++)
		{
			AudioItem cItem=m_lsAudioItemArray.get(i);
			if (cItem.bSelected==true)
			{
				// Each selected item fills one slot in all three arrays. An ID above 0 takes
				// priority and leaves the file-name slot null; otherwise a non-empty path is used.
				// SD_Load never sets iAudioFileID, so media-store songs send their path.
				iAudioFileIDArray[iTotal]=0;
				if (cItem.iAudioFileID>0)
				{
					iAudioFileIDArray[iTotal]=cItem.iAudioFileID; 
				}else
				if (cItem.sAudioFileName.length()>0)
				{
					sAudioFileArray[iTotal]=cItem.sAudioFileName;
				}
				iDuriationArray[iTotal]=cItem.iDuriation;
				iTotal++;
			}
		}
		
		Intent intent = new Intent();
		intent.putExtra("AudioFileIDArray", iAudioFileIDArray);
		intent.putExtra("AudioFileArray", sAudioFileArray);
		intent.putExtra("DuriationArray", iDuriationArray);
        // OK returns result code 0 with the three arrays, and cancel returns code 1 with an empty
        // Intent.
        setResult(0, intent);
		finish();
		return;
	}
	
	public void onBtnCancel(View view)
	{
		Music_Stop();
		Intent intent = new Intent();
        setResult(1,intent);
		finish();
	}
	
	private void Music_Play(String sFilePath)
	{
		m_sPlayingMusicFile=sFilePath;
	    // Releasing the previous player first means that starting another song stops the current
	    // one.
	    if (m_MediaPlayer!=null)
	    {
	    	m_MediaPlayer.stop();
	    	m_MediaPlayer.release();
	    	m_MediaPlayer=null;
	    }
	    
	    try {
	        m_MediaPlayer = new MediaPlayer();
	        m_MediaPlayer.setDataSource(sFilePath);
	        // prepare() loads synchronously on the UI thread. An IOException from a bad path is
	        // swallowed and start is never reached.
	        m_MediaPlayer.prepare();
	        m_MediaPlayer.start();
	        m_MediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
				}
			});
	    	
	    } catch (IOException e) {
	    }
	}
	
	private void Music_Stop()
	{
	    if (m_MediaPlayer!=null)
	    {
	    	m_MediaPlayer.stop();
	    	m_MediaPlayer.release();
	    	m_MediaPlayer=null;
	    }
	}
	
	public void camera(View view) {
	}
	
	private void RemoveAllItem()
	{
		// Removing from the end avoids shifting the remaining elements on each removal.
		for(int iCnt=m_lsAudioItemArray.size();iCnt>0;iCnt--)
		{
			m_lsAudioItemArray.remove(iCnt-1);
		}
	}

 	private void Load()
	{
		RemoveAllItem();
		// position 0 is a placeholder entry that is never shown as a song
		AudioItem cItem=new AudioItem();
		cItem.iAudioID=0;
		cItem.sAudioFileName="";
		cItem.bSelected=false;
		m_lsAudioItemArray.add(cItem);
		// Without read permission, the list holds only the placeholder.
		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.READ_EXTERNAL_STORAGE)==
						PackageManager.PERMISSION_GRANTED)
		{
			SD_Load();
		}
	}
 	
 	public void SD_Load()
	{
 		ContentResolver cr=m_Context.getContentResolver();

		String[] AudioColumns = {MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.SIZE,
				MediaStore.Audio.Media.TITLE};
		// Newest files come first. No cap is put on the number of rows.
		Cursor curAudio = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				AudioColumns, null, null, 
				MediaStore.Audio.Media.DATE_ADDED+" DESC");

		// A false moveToFirst means there are no audio rows. The cursor is closed before
		// returning, and the list keeps just the placeholder.
		if (curAudio.moveToFirst() == false)
		{
			curAudio.close();
			return;
		}
		do
		{
			AudioItem cItem=new AudioItem();
			// The column indexes follow the AudioColumns order: 0 ID, 1 file path, 2 duration, 3
			// size, 4 title.
			cItem.iAudioID=curAudio.getInt(0);
			cItem.sAudioFileName=curAudio.getString(1);
			// The media-store duration is in milliseconds. For example, 215000 becomes 215
			// seconds.
			cItem.iDuriation=curAudio.getInt(2)/1000;
			cItem.iSize=curAudio.getInt(3);
			cItem.sName=curAudio.getString(4);
			cItem.bSelected=false;
			m_lsAudioItemArray.add(cItem);
		}while(curAudio.moveToNext());
		curAudio.close();
	}
	
 	public void Audio_SetItem(int iPosition,ViewHolder vh)
 	{
		AudioItem cItem=m_lsAudioItemArray.get(iPosition);
		ImageView ivPlay=vh.ivPlay;
		ImageView ivSel=vh.ivSel;
		TextView tvDesp=vh.tvDesp;
		TextView tvName=vh.tvName;
		
		// The position travels in the tag so the shared CPlayClickListener knows which item was
		// tapped.
		ivPlay.setTag(iPosition);
		ivPlay.setOnClickListener(m_clsPlayClickListener);
		// The placeholder hides all its views. Other items set them back to visible, because a
		// recycled cell may have come from position 0.
		if (iPosition==0)
		{
			ivSel.setVisibility(View.INVISIBLE);
			tvDesp.setVisibility(View.INVISIBLE);
			tvName.setVisibility(View.INVISIBLE);
			ivPlay.setVisibility(View.INVISIBLE);
		}else
		{
			ivSel.setVisibility(View.VISIBLE);
			tvDesp.setVisibility(View.VISIBLE);
			tvName.setVisibility(View.VISIBLE);
			ivPlay.setVisibility(View.VISIBLE);
			
			if (cItem.bSelected)
			{
				CBase.LoadDrawable(ivSel, "picsel02");
			}else
			{
				CBase.LoadDrawable(ivSel, "picsel01");
			}
			
			if (cItem.bPlaying)
			{
				CBase.LoadDrawable(ivPlay, "stop");
			}else
			{
				CBase.LoadDrawable(ivPlay, "play");
			}
			
			String sDuriation;
			// Worked values: an iDuriation of 215 gives 3分35秒, and an iSize of 5242880 bytes gives
			// 5.00M.
			sDuriation=String.format("%d分%d秒", cItem.iDuriation/60,cItem.iDuriation%60);
			float fSize=(float) (cItem.iSize/(1024.0*1024.0));
			String sSize=String.format("%.2f", fSize);
			tvDesp.setText("时长："+sDuriation+"  "+sSize+"M");
			tvName.setText("歌曲："+cItem.sName);
		}
 	}
 	

	
	class ViewHolder
	{
		View  view;
		ImageView ivSel;
		TextView tvName;
		TextView tvDesp;
		ImageView ivPlay;
	}
	
	class AudioItemAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return m_lsAudioItemArray.size();
		}
		
		public void remove(int position)
		{
			m_lsAudioItemArray.remove(position);
			this.notifyDataSetChanged();
		}

		@Override
		public AudioItem getItem(int position) {
			return m_lsAudioItemArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh=null;
			// convertView is null only for a new cell. Recycled cells reuse the ViewHolder kept in
			// their tag, so findViewById runs once per cell.
			if (convertView==null)
			{
				View view = LayoutInflater.from(m_Context).inflate(R.layout.item_audiosel, null);
				vh=new ViewHolder();
				vh.view=view;
				vh.ivSel=(ImageView) view.findViewById(R.id.ivItemAudioSelSel);
				vh.tvName=(TextView) view.findViewById(R.id.tvItemAudioSelName);
				vh.tvDesp=(TextView) view.findViewById(R.id.tvItemAudioSelDesp);
				vh.ivPlay=(ImageView) view.findViewById(R.id.ivItemAudioSelPlay);
				convertView=view;
				convertView.setTag(vh);
			}
			else
			{
				vh=(ViewHolder) convertView.getTag();
			}
			Audio_SetItem(position,vh);
			return convertView;
		}
	}
	
	public class AudioItem
	{
		/**
		 * Incremented on play clicks and on finished receive events.
		 */
		public int iChangeID;
		public int iAudioID;
		public int iAudioFileID;
		public String sAudioFileName;
		public int iDuriation;
		public int iSize;
		public String sName;
		public boolean bPlaying;
		public boolean bSelected;
	}
	
	private class CPlayClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			String sPosition=view.getTag().toString();
			// The tag was set to the item's position by Audio_SetItem.
			int iPosition=Integer.valueOf(sPosition);
			m_iCurSel=iPosition;
			for(int i=0;i<m_lsAudioItemArray.size();i++)
			{
				if (i==iPosition)
				{
					// Only the tapped item toggles and all others are cleared, so at most one item
					// shows the stop icon. For example, with item 3 playing, tapping 5 clears 3
					// and starts 5, and Music_Play releases the player that was playing 3.
					m_lsAudioItemArray.get(i).bPlaying=!m_lsAudioItemArray.get(i).bPlaying;
					if (m_lsAudioItemArray.get(i).bPlaying)
					{
						Music_Play(m_lsAudioItemArray.get(i).sAudioFileName);
					}else
					{
						Music_Stop();
					}
				}else
				{
					m_lsAudioItemArray.get(i).bPlaying=false;
					
				}
				m_lsAudioItemArray.get(i).iChangeID++;
				
			}
			m_AudioItemAdapt.notifyDataSetChanged();
		}
	}
}
