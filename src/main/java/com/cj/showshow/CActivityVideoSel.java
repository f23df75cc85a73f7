/*
 * Shows a two-column grid from which the user picks videos and returns them to the caller. Load
 * rebuilds m_lsVideoItemArray, which the adapter reads directly: first a camera tile at position
 * 0, then contest works from the database, then the device's MediaStore videos, newest first.
 * Video_SetItem fills each cell, getting the cover by file-store ID, by path or by grabbing a
 * video frame. Tapping a tile toggles its selection, and OK returns five parallel arrays with
 * result code 0. Cancel, back and home return result code 1, and a finished recording returns at
 * once as a one-element selection.
 */
package com.cj.showshow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.cj.showshowcommon.CContestWorks;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.ISendFile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CActivityVideoSel extends AppCompatActivity {

	private Context m_Context;
	private List<String> m_lsVideoPath;

	private int m_iScrnWidth;
	private int m_iScrnHeight;

	private CPlayClickListener m_clsPlayClickListener;

	/**
	 * Backing list for the grid; after Load, index 0 is always the camera placeholder, which the
	 * click listener and Video_SetItem both rely on.
	 */
	private List<VideoItem> m_lsVideoItemArray;

    private GridView m_gvVideo;
	private VideoItemAdapter m_VideoItemAdapt;

    private static final int VIDEO_REQUEST_CAMERA = 1;

    private File tempFile;
    
    private ISendFile m_ISendFile = null;
    /**
     * Passed to CRecvFile.AddRecvFileItem when a cover file is not yet on the device, so finished
     * downloads can trigger a redraw.
     */
    private android.os.Handler m_hRecvFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_videosel);

        CBase.Init(this, this.getResources(), false);

        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight= CBase.m_iScrnHeight;

        //unset Flag_FULLSCREEN; and set status bar color
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xFF079946);
        }

		m_Context = this;

        // Asks for storage permissions; the answer comes back in onRequestPermissionsResult with
        // code 25, which reloads the list.
        GetRight();

        m_gvVideo = (GridView)findViewById(R.id.gvVideoSelVideo);
		m_lsVideoItemArray = new ArrayList<VideoItem>();
		m_VideoItemAdapt = new VideoItemAdapter();
		m_gvVideo.setAdapter(m_VideoItemAdapt);
        m_gvVideo.setHorizontalSpacing(CBase.dip2px(5));
        m_gvVideo.setVerticalSpacing(CBase.dip2px(5));
        m_gvVideo.setNumColumns(2);
		
        m_lsVideoPath = new ArrayList<String>();

        // Must run before the grid binds any cell, since Video_SetItem hands m_hRecvFile to
        // CRecvFile.
        InterfaceInit();
		
        Load();

		m_gvVideo.setOnItemClickListener( new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id){
					// Position 0 is the camera tile and opens the recorder, so it can never become
					// selected; any other tile flips bSelected and redraws to update its check
					// icon.
					if (position == 0) { ////0 is camera
                        camera(null);
                    }
                    else {
    					m_lsVideoItemArray.get(position).bSelected = !m_lsVideoItemArray.get(position).bSelected;
    					m_VideoItemAdapt.notifyDataSetChanged();
                    }
				}
				
			});
		
		// Assigned before the grid's first layout pass, which is when Video_SetItem attaches it to
		// each play icon.
		m_clsPlayClickListener = new CPlayClickListener();

    }

	@Override
    protected void onStart() {
        super.onStart();
        
        CBase.Init(this, this.getResources(), false);

        // The flag is set by onBtnHome; while it is set, this screen closes at once with the
        // cancel result.
        if (CBase.m_bReturnToMain) {
            onBtnReturn(null);
        }
    }

	@Override
    protected void onDestroy() {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // With no returned data, such as a recorder closed without output, the list is not
        // reloaded.
        if (data == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // A successful recording is passed straight to the caller. The extras use the same
        // five-array layout as onBtnOK, with one entry and file IDs of 0. Any other result reloads
        // the list, because new files may exist.
        if (requestCode == CActivityID.ACTIVITY_ID_VIDEO_RECORD && resultCode == 0) {
            String[] sCoverFileArray = new String[1];
            String[] sVideoFileArray = new String[1];
            int[] iDuriationArray = new int[1];
            int[] iCoverFileIDArray = new int[1];
            int[] iVideoFileIDArray = new int[1];
            
            iCoverFileIDArray[0] = 0;
            iVideoFileIDArray[0] = 0;
            sCoverFileArray[0] = data.getStringExtra("CoverFile");
            sVideoFileArray[0] = data.getStringExtra("VideoFile");
            iDuriationArray[0] = data.getIntExtra("Duriation", 0);
            
            Intent intent=new Intent();
            intent.putExtra("CoverFileIDArray",iCoverFileIDArray);
            intent.putExtra("VideoFileIDArray",iVideoFileIDArray);
            intent.putExtra("CoverFileArray",sCoverFileArray);
            intent.putExtra("VideoFileArray",sVideoFileArray);
            intent.putExtra("DuriationArray",iDuriationArray);
            setResult(0, intent);
            
            this.finish();
        }
        else {
            Load();
        }
        
        super.onActivityResult(requestCode, resultCode, data);

        return;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 25 is the request code used in GetRight. The list is reloaded once the user answers,
        // whether or not the permission was granted.
        if (requestCode == 25 && m_VideoItemAdapt != null) {
            Load();
            m_VideoItemAdapt.notifyDataSetChanged();
        }
    }
    /**
     * Returns the height reported by Display.getSize, which can be smaller than the full physical
     * height when system bars take space.
     */
    public int ValidScrnHeight() {
        Display dispDev = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        dispDev.getSize(point);
        return point.y;
    }
    /**
     * Each missing permission is requested separately under the same code 25.
     */
    private void GetRight(){
        //检测权限是否打开
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 25);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
        }
    }
    
    private void InterfaceInit() {
        m_ISendFile = new ISendFile() {
        	@Override
        	public void OnEvent(CSendFileItem clsSendFileItem) {
        	}
        };
        
        // Created without a Looper argument, so messages are handled on the thread that built it,
        // here the main thread.
        m_hRecvFile = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                
                CRecvFileItem clsRecvFileItem = (CRecvFileItem) msg.obj;
                
                if (clsRecvFileItem != null) {
                    // Only completed transfers, where the received position has reached the file
                    // size, trigger a redraw; partial progress messages are ignored.
                    if (clsRecvFileItem.iRecvPos >= clsRecvFileItem.iFileSize) {
                        for (int i = 0; i < m_lsVideoItemArray.size(); i++) {
                            m_lsVideoItemArray.get(i).iChangeID++;
                        }
                        m_VideoItemAdapt.notifyDataSetChanged();
                    }
                }
            }
        };
    }
    public void onBtnHome(View view) {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }
    /**
     * Returning is handled the same as cancelling: result code 1.
     */
    public void onBtnReturn(View view) {
        onBtnCancel(null);
    }
    /**
     * Works in two passes: the first counts the selected items to size the arrays, the second
     * fills them in. For example, with items 1 and 3 selected, every array has length 2. Database
     * items with a cover ID send only IDs and leave the path slots null. Items with a cover path
     * send paths with IDs of 0. MediaStore videos get their cached frame saved as a JPEG.
     */
    public void onBtnOK(View view) {
        int iCnt = 0;
        int i = 0;
        String[] sCoverFileArray;
        String[] sVideoFileArray;
        int[] iDuriationArray;
        int[] iCoverFileIDArray;
        int[] iVideoFileIDArray;
        
        for (i = 0; i < m_lsVideoItemArray.size(); i++) {
            if (m_lsVideoItemArray.get(i).bSelected) {
                iCnt++;
            }
        }
        
        sCoverFileArray = new String[iCnt];
        sVideoFileArray = new String[iCnt];
        iDuriationArray = new int[iCnt];
        iCoverFileIDArray = new int[iCnt];
        iVideoFileIDArray = new int[iCnt];
        
        iCnt = 0;
        for (i = 0; i < m_lsVideoItemArray.size(); i++) {
            VideoItem cItem = m_lsVideoItemArray.get(i);

            if (cItem.bSelected) {
                iCoverFileIDArray[iCnt] = 0;
                iVideoFileIDArray[iCnt] = 0;
                if (cItem.iCoverFileID > 0) {
                    iCoverFileIDArray[iCnt] = cItem.iCoverFileID;
                    iVideoFileIDArray[iCnt] = cItem.iVideoFileID;
                }
                else {
                    if (cItem.sCoverFileName.length() > 0) {
                        sCoverFileArray[iCnt] = cItem.sCoverFileName;
                        sVideoFileArray[iCnt] = cItem.sVideoFileName;
                    }
                    else {
                        // The cover is named by the current time in milliseconds under the work
                        // path. If writing fails, the exception is swallowed and both path slots
                        // for this item stay null, but its duration is still filled in.
                        try {
                            String sCoverFile = CBase.GetWorkPath() + System.currentTimeMillis() + ".jpg";
                            FileOutputStream fos = new FileOutputStream(sCoverFile);
                            cItem.bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            sCoverFileArray[iCnt] = sCoverFile;
                            sVideoFileArray[iCnt] = cItem.sVideoFileName;
                            }
                        catch(Exception e){
                        }
                    }
                }
                iDuriationArray[iCnt] = cItem.iDuriation;
                iCnt++;
            }
        }
        
        Intent intent=new Intent();
        intent.putExtra("CoverFileIDArray",iCoverFileIDArray);
        intent.putExtra("VideoFileIDArray",iVideoFileIDArray);
        intent.putExtra("CoverFileArray",sCoverFileArray);
        intent.putExtra("VideoFileArray",sVideoFileArray);
        intent.putExtra("DuriationArray",iDuriationArray);
        setResult(0, intent);
        
        this.finish();
    }
    /**
     * Result code 1 with an empty intent tells the caller nothing was chosen.
     */
    public void onBtnCancel(View view) {
        Intent intent=new Intent();
        setResult(1, intent);
        
        this.finish();
    }

    /**
     * The request code is the one matched in onActivityResult to pass a recording straight back.
     */
    public void camera(View view) {
        Intent intent = new Intent();
        intent.setClass(this, CActivityVideoRecord.class);
        startActivityForResult(intent, CActivityID.ACTIVITY_ID_VIDEO_RECORD);
    }

    //清除列表
    private void RemoveAllItem(){
		// Removes from the end, so the remaining indices never shift during the loop; the list is
		// empty afterwards.
		int iCnt = m_lsVideoItemArray.size();

		for (;iCnt > 0; iCnt--) {
			m_lsVideoItemArray.remove(iCnt - 1);
		}
	}

	/**
	 * This order (placeholder, then database, then MediaStore) fixes the positions that the click
	 * and bind code depend on. The placeholder keeps iCoverFileID at 0.
	 */
	private void Load(){
		RemoveAllItem();

        VideoItem cItem = new VideoItem();
        
    	cItem.iVideoID = 0;
		cItem.sCoverFileName = "";
		cItem.sVideoFileName = "";
		cItem.bSelected = false;
		m_lsVideoItemArray.add(cItem);
        
		DB_Load();
		SD_Load();
    }
    public void DB_Load() {
        CContestWorks[] clsContestWorksArray = null;
		int i = 0;
        CFileStoreItem clsFileStoreItem = null;
        File file = null;
        
		// Each contest work becomes one item. Works with a cover ID above 0 are referenced by
		// file-store IDs, and their size comes from the store entry, staying 0 if there is none.
		// The others keep their paths, and their size comes from File.length, which is 0 for a
		// missing file.
		clsContestWorksArray = CDBHelper.ContestWorksMng_query();
		
		if (clsContestWorksArray != null) {
			for (i = 0; i < clsContestWorksArray.length; i++) {
	    		VideoItem cItem = new VideoItem();
                
                cItem.sCoverFileName = "";
                if (clsContestWorksArray[i].iCoverFileID > 0) {
                    cItem.iCoverFileID = clsContestWorksArray[i].iCoverFileID;
                    cItem.iVideoFileID = clsContestWorksArray[i].iVideoFileID;
                    clsFileStoreItem = CDBHelper.FileStore_queryOne(cItem.iVideoFileID);
                    if (clsFileStoreItem != null) {
                        cItem.iSize = clsFileStoreItem.iFileSize;
                    }
                }
                else {
                    cItem.sCoverFileName = clsContestWorksArray[i].sCoverFile;
                    cItem.sVideoFileName = clsContestWorksArray[i].sVideoFile;
                    file = new File(cItem.sVideoFileName);
                    cItem.iSize = (int)file.length();
                }
				cItem.iDuriation = clsContestWorksArray[i].iDuriation;
				m_lsVideoItemArray.add(cItem);
			}
		}
    }
    public void SD_Load(){
		ContentResolver cr = m_Context.getContentResolver();
		// The column order here gives the indices 0 to 3 that the cursor reads below.
		String[] VideoColumns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};

		String sDate = MediaStore.MediaColumns.DATE_ADDED + " DESC";
		// The LIMIT and OFFSET are not appended to the sort order, because newer media providers
		// reject them there. With Integer.MAX_VALUE and 0, no row would be dropped anyway.
		String sOrder = sDate;

        Cursor curVideo = null;
        try {
            curVideo = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoColumns, null, null, sOrder);
        } catch (SecurityException e) {
            return;
        }
		// Without a cursor, or with no videos, only the placeholder and database items stay.
		if (curVideo == null) {
			return;
		}
		// DURATION is in milliseconds and is cut down to whole seconds, so 65432 ms becomes 65 s
		// and is shown as 1分5秒. SIZE is in bytes, read as an int.
		if (curVideo.moveToFirst()) {
			do{
                VideoItem cItem = new VideoItem();

                cItem.iVideoID = curVideo.getInt(0);
				cItem.sCoverFileName = "";
                cItem.sVideoFileName = curVideo.getString(1);
                cItem.iDuriation = curVideo.getInt(2);
                cItem.iDuriation /= 1000;
				cItem.iSize = curVideo.getInt(3);
				cItem.bmp = null;
				cItem.bSelected = false;
				
				m_lsVideoItemArray.add(cItem);
			} while (curVideo.moveToNext());
		}
		
		curVideo.close();
    }

	/**
	 * Grabs a frame with getFrameAtTime(-1), letting the retriever choose a representative one. It
	 * returns null if the source cannot be read. For MINI_KIND the longer side is capped at 512,
	 * keeping the aspect ratio: 1920x1080 scales by 0.2667 to 512x288. Other kinds are returned at
	 * full size.
	 */
	public Bitmap createVideoThumbnail(String filePath, int kind) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime(-1);
		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
		} finally {
			try {
				retriever.release();
			} catch (RuntimeException | java.io.IOException ex) {
				// Ignore failures while cleaning up.
			}
		}
		if (bitmap == null)
			return null;
		
		if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int max = Math.max(width, height);
			
			if (max > 512) {
				float scale = 512f / max;
				int w = Math.round(scale * width);
				int h = Math.round(scale * height);
				bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
			}
		}
		
		return bitmap;
	}

	/**
	 * Binds one cell. The position stored as the play icon's tag is read back by
	 * CPlayClickListener. Visibility is reset on every call, because a recycled view may come from
	 * the camera tile.
	 */
	public void Video_SetItem(int iPosition, ViewHolder vh) {
        String sDuriation = "";
        
        VideoItem cItem = m_lsVideoItemArray.get(iPosition);

        ImageView ivVideo = vh.ivVideo;
        ImageView ivPlay = vh.ivPlay;
        ImageView ivSel = vh.ivSel;
        TextView tvDesp = vh.tvDesp;
        
        ivPlay.setTag(iPosition);
        ivPlay.setOnClickListener(m_clsPlayClickListener);
        
        if (iPosition == 0) {
            CBase.LoadDrawable(ivVideo, "camera");
            ivSel.setVisibility(View.INVISIBLE);
            tvDesp.setVisibility(View.INVISIBLE);
            ivPlay.setVisibility(View.INVISIBLE);
            
            return;
        }
        else {
            ivSel.setVisibility(View.VISIBLE);
            tvDesp.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.VISIBLE);
        }
		CBase.LoadDrawable(ivSel, ((cItem.bSelected) ? "picsel02" : "picsel01"));
        
        
        // Covers stored by ID are loaded from the file store's path when the file exists, and that
        // path is cached in sCoverFileName. Otherwise a download is queued, and the image view
        // keeps whatever the recycled view last showed until m_hRecvFile triggers a redraw.
        if (cItem.iCoverFileID > 0) {
            if (CBase.FileExist(cItem.iCoverFileID)) {
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(cItem.iCoverFileID);
                cItem.sCoverFileName = clsFileStoreItem.sFilePath;
                
                CBase.LoadPicture(ivVideo, cItem.sCoverFileName);
            }
            else {
                CRecvFile.AddRecvFileItem(cItem.iCoverFileID, m_hRecvFile);
            }
        }
        else {
            if (cItem.sCoverFileName.length() > 0) {
                CBase.LoadPicture(ivVideo, cItem.sCoverFileName);
            }
            else {
                // The frame is extracted on the UI thread the first time the cell binds and is
                // cached on the item, so rebinding does not decode it again.
                if (cItem.bmp == null) {
                    cItem.bmp = createVideoThumbnail(cItem.sVideoFileName, MediaStore.Images.Thumbnails.MINI_KIND);
                }
                ivVideo.setImageBitmap(cItem.bmp);
            }
        }

        // Seconds are split into minutes and seconds, so 125 becomes 2分5秒. Bytes are divided by
        // 1048576 and shown with two decimals, so 5242880 becomes 5.00M.
        sDuriation = String.format("%d分%d秒", (cItem.iDuriation/60), (cItem.iDuriation%60));
        
        float fSize = (float)(cItem.iSize / (1024 * 1024.0));
        
        String sSize = String.format("%.2f", fSize);

        tvDesp.setText("时长：" + sDuriation + "  " + sSize + "M");
	}

	/**
	 * Reads m_lsVideoItemArray directly, so every change to that list needs notifyDataSetChanged
	 * to reach the grid. All cells share one view type.
	 */
	class VideoItemAdapter extends BaseAdapter{

		@Override
		public int getCount(){
            return m_lsVideoItemArray.size();
		}
		public void remove(int position){
            m_lsVideoItemArray.remove(position);
			VideoItemAdapter.this.notifyDataSetChanged();
		}
		@Override
		public VideoItem getItem(int position){
            return m_lsVideoItemArray.get(position);
		}

		@Override
		public long getItemId(int position){
			return position;
		}

		@Override
		public int getItemViewType(int position){
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ViewHolder vh = null;
			View view = null;
			
			if(convertView == null) {
				view = LayoutInflater.from(m_Context).inflate(R.layout.item_videosel, null);
				vh = new ViewHolder();
				vh.view = view;
				vh.ivVideo  = (ImageView)view.findViewById(R.id.ivItemVideoSelVideo);
				vh.ivSel = (ImageView)view.findViewById(R.id.ivItemVideoSelSel);
				vh.tvDesp = (TextView)view.findViewById(R.id.tvItemVideoSelDesp);
				vh.ivPlay = (ImageView)view.findViewById(R.id.ivItemVideoSelPlay);
                
				convertView = view;
				convertView.setTag(vh);
			} else{
				vh = (ViewHolder)convertView.getTag();
			}
			
            Video_SetItem(position, vh);
			
			return convertView;
		}


	}
	
	class ViewHolder {
		View view;
		ImageView ivVideo;
		ImageView ivSel;
		TextView tvDesp;
		ImageView ivPlay;
	}
    /**
     * One grid entry. iVideoID is the MediaStore _ID, or 0. File IDs above 0 mean the files live
     * in the file store. iDuriation is in seconds and iSize in bytes. bmp caches a grabbed frame.
     */
    public class VideoItem {
    	public int iVideoID;
        public int iChangeID;
		
        public int iCoverFileID;
        public int iVideoFileID;
        
        public String sCoverFileName;
        public String sVideoFileName;
        public int iDuriation;
        public int iSize;
        
        public Bitmap bmp;
        
        public boolean bSelected;
    }

    /**
     * Opens CActivityVideoView for the tapped cell, finding the item from the position in the
     * view's tag. If a frame is cached, it is first saved as a JPEG and becomes the cover path. If
     * saving fails, nothing is played.
     */
    private class CPlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String sPosition = view.getTag().toString(); 
            
            int iPosition = Integer.valueOf(sPosition);
            
            VideoItem cItem = m_lsVideoItemArray.get(iPosition);
            
            Intent intent = new Intent();
            intent.putExtra("PlayID", -1);
            intent.putExtra("CoverFileID", cItem.iCoverFileID);
            intent.putExtra("VideoFileID", Integer.valueOf(cItem.iVideoFileID));
            if (cItem.bmp != null) {
                try {
                    String sCoverFile = CBase.GetWorkPath() + System.currentTimeMillis() + ".jpg";
                    FileOutputStream fos = new FileOutputStream(sCoverFile);
                    cItem.bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    cItem.sCoverFileName = sCoverFile;
                }
                catch(Exception e){
                    return;
                }
            }
            intent.putExtra("CoverFile", cItem.sCoverFileName);
            intent.putExtra("VideoFile", cItem.sVideoFileName);
            intent.putExtra("Duriation", cItem.iDuriation);
            intent.putExtra("Title", "");
            intent.setClass(m_Context, CActivityVideoView.class);
            startActivity(intent);
        }
    }
}
