/*
 * An embeddable video panel that inflates a layout with a cover image, title, seek bar, time
 * labels and play and full-screen buttons over a CMediaView surface, and drives a native player
 * through CJJni. Two self-reposting 100 ms handler loops share the panel state. CRunnable_Load
 * watches the surface and creates or closes the native media object (m_iMediaID), reattaching a
 * play session (m_iPlayID) when needed. CRunnable_Timer polls playback, updates progress, shows a
 * spinner on stalls, hides controls after a countdown and launches CActivityVideoView. Content is
 * loaded with SetFileID (online, by file-store id) or SetMediaFile (offline path) before Play, and
 * Release stops both loops.
 */
package com.cj.showshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CJJni;
import com.cj.showshowcommon.CLoadingImageView;
import com.cj.showshowcommon.CMP4Info;
import com.cj.showshowcommon.CMediaState;
import com.cj.showshowcommon.CMediaView;
import com.cj.showshowcommon.CNETHelper;

import java.io.File;
import java.io.FileOutputStream;

public class CMediaPlay
{
	/**
	 * Event ids passed to ICallback.OnCallback: RETURN from the back button, FULLSCRN when the
	 * timer handles an exit-full-screen request, CLICK from cover or play-button taps.
	 */
	public static final int EVENT_ID_UNKNOWN = 0;
	public static final int EVENT_ID_RETURN = 1;
	public static final int EVENT_ID_FULLSCRN = 2;
	public static final int EVENT_ID_CLICK = 3;
	
	/**
	 * Local state machine: IDLE to PLAYING via Play, PLAYING and PAUSED toggled by the play button
	 * and seek bar, PLAYING to FINISH when the native state reports 4, and FINISH back to IDLE 1.5
	 * s later in the timer.
	 */
	private static final int MEDIA_STATE_IDLE = 0;
	private static final int MEDIA_STATE_PLAYING = 1;
	private static final int MEDIA_STATE_PAUSED = 2;
	private static final int MEDIA_STATE_FINISH = 3;
	/**
	 * Time in ms when FINISH was entered; the timer waits 1500 ms from it before tearing down the
	 * finished play.
	 */
	private long m_lFinishBeg;
	private int m_iMediaState = MEDIA_STATE_IDLE;		//媒体状态
	/**
	 * m_iMediaID is the native media object bound to the current surface; m_iPlayID is a play
	 * session on it, -1 when none.
	 */
	private int m_iMediaID = -1, m_iPlayID = -1;		//正在播放的mediaid
	private Handler m_Handler = null;
	CRunnable_Timer m_clsRunnableTimer = null;
	/**
	 * Countdown in ms for visible controls; the timer subtracts 100 per tick and hides them at
	 * zero unless idle. Show sets 5000, and dragging the seek bar sets 12000.
	 */
	private int m_iShowMediaControlTimeS = 0;			//显示时间控制

	public View view;
	private CMediaView m_clsMediaView;
	Context m_Context;
	/**
	 * m_iDuriation is in seconds and turns progress ratios into mm:ss text; m_iVideoFileID of -1
	 * means nothing is loaded in online mode.
	 */
	private int m_iCoverFileID = -1, m_iVideoFileID = -1, m_iDuriation = 0;
	private boolean m_bFullScrn = false;				//全屏/非全屏标志
	/**
	 * One-shot requests read by the next timer tick: enter starts the full-screen activity, exit
	 * fires EVENT_ID_FULLSCRN.
	 */
	public boolean m_bExitFullScrnClick = false;		//形状尺寸按钮被点击,将变成非全屏状态
	public boolean m_bEnterFullScrnClick = false;
	private ICallback m_ICallback = null;				//事件回调
	private Handler m_hndLoad = null;
	private CRunnable_Load m_clsRunnableLoad = null;

	/**
	 * True after SetFileID and false after SetMediaFile; Play picks its source from it.
	 */
	private boolean m_bOnlinePlay = true;				//这个用来区分剪辑用的在线播放还是离线播放
	private String m_sMediaFile = "";

	private String m_sCoverFile = "";					//主要是用与剪辑离线的情况
	private String m_sTitle = "";						//标题
	private boolean m_bCoverBg = false;
	
	/**
	 * Set when Play is asked for outside full screen and sent as the "OpenPlay" extra, so the
	 * full-screen activity knows to start playing.
	 */
	private boolean m_bOpenPlay = false;

	private RelativeLayout m_rlCoverBg;
	private TextView m_tvCoverBg;
	private ImageView m_ivCover;
	private RelativeLayout m_rlFullScrn;
	private ImageView m_ivBack;
	private SeekBar m_sbProgress;
	private TextView m_tvTitle, m_tvTimeDone, m_tvTimeTotal, m_tvSplit;
	private ImageView m_ivPlay;
	private ImageView m_ivEmpty;
	RelativeLayout m_rl;
	private CLoadingImageView m_ivLoading;
	CMediaState m_clsMediaState;

	/**
	 * Panel size in px; the width sets the seek-bar width and decides whether the bar or the split
	 * label is shown.
	 */
	private int m_iScrnWidth, m_iScrnHeight;
	
	/**
	 * Builds the view tree. bCoverBg picks a framed cover (background text plus image, each 5 dp
	 * smaller) or a plain cover. The native media object is not created here; CRunnable_Load does
	 * it once the surface reports it was created.
	 */
	public CMediaPlay(Context context, int iWidth, int iHeight, boolean bFullScrn, ICallback infCallback, boolean bCoverBg)
	{
		m_Context = context;
		m_iScrnWidth = iWidth;
		m_iScrnHeight = iHeight;
		m_bFullScrn = bFullScrn;
		m_ICallback = infCallback;
		view = LayoutInflater.from(m_Context).inflate(R.layout.mediaplay, null);
		m_rl = (RelativeLayout) view.findViewById(R.id.rlItemMediaPlay);
			
		m_clsMediaView = new CMediaView(m_Context);
		m_bCoverBg = bCoverBg;
		if(m_bCoverBg)
		{
			m_rlCoverBg = (RelativeLayout) view.findViewById(R.id.rlMediaPlayCoverBg);
			m_rlCoverBg.setVisibility(View.VISIBLE);
			m_tvCoverBg = (TextView) view.findViewById(R.id.tvMediaPlayCoverBg);
			m_ivCover = (ImageView) view.findViewById(R.id.ivMediaPlayCoverBg);
		}
		else
		{
			m_ivCover = (ImageView) view.findViewById(R.id.ivMediaPlayCover);
		}
		m_ivEmpty = (ImageView) view.findViewById(R.id.ivMediaPlayEmpty);
		SetWindowSize(iWidth, iHeight);
		
		m_rlFullScrn = (RelativeLayout) view.findViewById(R.id.rlMediaPlayFullScrn);
		m_ivBack = (ImageView) view.findViewById(R.id.ivMediaPlayBack);
		m_sbProgress = (SeekBar) view.findViewById(R.id.sbMediaPlay);
		m_tvSplit = (TextView) view.findViewById(R.id.tvMediaPlaySplit);
		m_tvTitle = (TextView) view.findViewById(R.id.tvMediaPlayTitle);
		m_tvTimeDone = (TextView) view.findViewById(R.id.tvMediaPlayDoneTime);
		m_tvTimeTotal = (TextView) view.findViewById(R.id.tvMediaPlayTotalTime);
		m_ivPlay = (ImageView) view.findViewById(R.id.ivMediaPlayPlay);
		
		m_ivLoading = new CLoadingImageView(m_Context);
		CBase.LoadDrawable(m_ivLoading, "loading");
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(CBase.dip2px(45), CBase.dip2px(45));
		rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_rl.addView(m_ivLoading, rllp);
		m_ivLoading.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams rllp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// Index 0 places the surface beneath the cover, controls and spinner added from the
		// layout.
		m_rl.addView(m_clsMediaView, 0, rllp1);
		
		SetListener();
		Seekbar_Init();
		ShowControl();

		m_clsMediaState = new CMediaState();
		
		m_Handler = new Handler();	
		m_clsRunnableTimer = new CRunnable_Timer();
		m_clsRunnableLoad = new CRunnable_Load();
		m_hndLoad = new Handler();
		// Starts surface polling; playback cannot start until MediaCreate has run in that loop.
		m_hndLoad.postDelayed(m_clsRunnableLoad, 100);
	}

	/**
	 * Stops the surface-state poll and the play timer; the owning screen calls it when it is
	 * destroyed.
	 */
	public void Release()
	{
		m_hndLoad.removeCallbacks(m_clsRunnableLoad);
		m_Handler.removeCallbacks(m_clsRunnableTimer);
	}

	
	
	/**
	 * Sizes the cover and the empty tap target to the panel. In framed mode, the cover and its
	 * background text are 5 dp smaller in each dimension so the frame shows around them; this
	 * branch needs m_tvCoverBg, which the constructor sets only when bCoverBg is true.
	 */
	public void SetWindowSize(int iWidth, int iHeight)
	{
		ViewGroup.LayoutParams vglp;
		if(m_bCoverBg)
		{
			vglp = m_tvCoverBg.getLayoutParams();
			vglp.width = iWidth - CBase.dip2px(5);
			vglp.height = iHeight - CBase.dip2px(5);
			m_tvCoverBg.setLayoutParams(vglp);
			
			m_ivCover = (ImageView) view.findViewById(R.id.ivMediaPlayCoverBg);
			vglp = m_ivCover.getLayoutParams();
			vglp.width = iWidth - CBase.dip2px(5);
			vglp.height = iHeight - CBase.dip2px(5);
			m_ivCover.setLayoutParams(vglp);
		}
		else
		{
			vglp = m_ivCover.getLayoutParams();
			vglp.width = iWidth;
			vglp.height = iHeight;
			m_ivCover.setLayoutParams(vglp);
		}
		
		vglp = m_ivEmpty.getLayoutParams();
		vglp.width = iWidth;
		vglp.height = iHeight;
		m_ivEmpty.setLayoutParams(vglp);
	}


	/**
	 * The cover and the empty image share one listener, so a tap anywhere on the panel shows the
	 * controls.
	 */
	private void SetListener()
	{
			m_ivCover.setOnClickListener(new CImgCoverClickListener());
			m_ivEmpty.setOnClickListener(new CImgCoverClickListener());
			m_rlFullScrn.setOnClickListener(new CBtnFullScrnClickListener());
			m_ivBack.setOnClickListener(new CBtnReturnClickListener());
			m_ivPlay.setOnClickListener(new CBtnPlayClickListener());
	}
	
	
	/**
	 * Bar width is the panel width minus both time labels, minus 40 dp for the full-screen button
	 * when not full screen, minus a 10 dp margin. For example, a 1080 px panel with 120 px labels,
	 * a 120 px button and a 30 px margin gives 690 px.
	 */
	private void Seekbar_Init()
	{
		int iTimeGoneWidth = CBase.MeasureTextWidth(m_tvTimeDone);
		int iTimeTotalWidth = CBase.MeasureTextWidth(m_tvTimeTotal);
		int iFullScrnWidth;
		if(m_bFullScrn)
			iFullScrnWidth = 0;
		else
			iFullScrnWidth = CBase.dip2px(40);
		ViewGroup.LayoutParams vglp = m_sbProgress.getLayoutParams();
		vglp.width = m_iScrnWidth - iTimeGoneWidth - iTimeTotalWidth - iFullScrnWidth - CBase.dip2px(10);
		m_sbProgress.setLayoutParams(vglp);
		
		
		m_sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){  
		    int iPrevMediaState, iSeek = 0;
		    @Override
		    public void onProgressChanged(SeekBar seekBar, int progress,  
		            boolean fromUser)  
		    {  
		    	// Progress is a percentage on the default 0–100 range. For example, 245 s at 40
		    	// gives 98 s, shown as "01:38". This callback also fires for the timer's
		    	// setProgress calls, so iSeek tracks playback until a drag ends.
		    	iSeek = progress;
		    	int iTimeGone = m_iDuriation * progress / 100;
		    	int iMin = iTimeGone / 60;
		    	int iSec = iTimeGone % 60;
		    	String sTimeGone = String.format("%02d:%02d", iMin, iSec);
		    	m_tvTimeDone.setText(sTimeGone);
		    }  
		    @Override  
		    public void onStartTrackingTouch(SeekBar seekBar)
		    {  
				// Dragging while idle is refused here, and onStopTrackingTouch resets the bar to
				// 0. Otherwise the play is paused and its previous state saved so the release can
				// restore it, with a 12 s countdown that keeps the controls up during the drag.
				if(m_iMediaState == MEDIA_STATE_IDLE)
				{
					CBase.MessageBox("提示", "需要在点击播放按钮之后才能拖");
					return;
				}
				iPrevMediaState = m_iMediaState;
				m_iMediaState = MEDIA_STATE_PAUSED;
				CJJni.MediaPause(m_iPlayID);
				m_iShowMediaControlTimeS = 12000;
		    }  
		    
		    @Override  
		    public void onStopTrackingTouch(SeekBar seekBar) 
		    {  
				if(m_iMediaState == MEDIA_STATE_IDLE)
				{
					seekBar.setProgress(0);
					return;
				}

		    	// A play that was running seeks and resumes, and a paused one only seeks. Any
		    	// other saved state is left paused without a seek. The countdown then drops back
		    	// to 5 s.
		    	if(iPrevMediaState == MEDIA_STATE_PLAYING)
		    	{
		    		m_iMediaState = MEDIA_STATE_PLAYING;
					CJJni.MediaSeek(m_iPlayID, iSeek);
					CJJni.MediaContinue(m_iPlayID);
		    	}
		    	else
		    	if(iPrevMediaState == MEDIA_STATE_PAUSED)
		    	{
					CJJni.MediaSeek(m_iPlayID, iSeek);
		    	}
				m_iShowMediaControlTimeS = 5000;
		    }  
		});
	}
	
	
	/**
	 * Hands over an existing play session; when the panel is full screen, CRunnable_Load attaches
	 * it to the surface once it is created.
	 */
	public void SetPlayID(int iPlayID)
	{
		m_iPlayID = iPlayID;
	}
	

	/**
	 * A missing file is ignored and leaves the previous image and cover visibility unchanged.
	 */
	public void SetCover(String sCoverFile)
	{
		File file = new File(sCoverFile);
		if(!file.exists())
			return;
		CBase.LoadPicture(m_ivCover, sCoverFile);
		ShowCover();
	}
	
	
	/**
	 * Loads online content. The same video with a known duration is a no-op, so repeated binds
	 * don't restart playback, and id -1 blanks the panel. Otherwise it stops any current play and
	 * looks up the cover in the file store. If found, it shows the title, total time and controls;
	 * if not, it shows a blank cover and "00:00".
	 */
	public void SetFileID(int iCoverFileID, int iVideoFileID, String sTitle, int iDuriation)
	{//这个是用于在线播放的
		if((m_iVideoFileID == iVideoFileID) && (m_iDuriation > 0))
			return;
		if(iVideoFileID == -1)
		{
			SetEmpty();
			return;
		}
		m_iCoverFileID = iCoverFileID;
		m_iVideoFileID = iVideoFileID;
		m_iDuriation = iDuriation;
		m_sTitle = sTitle;
		if(m_iMediaState != MEDIA_STATE_IDLE)
		{
			m_iMediaState = MEDIA_STATE_IDLE;
			m_Handler.removeCallbacks(m_clsRunnableTimer);
			HideControl();
			CJJni.MediaStop(m_iPlayID);
		}
		CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(m_iCoverFileID);
		if(clsFileStoreItem != null)
		{
			m_iDuriation = iDuriation;
			SetTimeTotal(m_iDuriation);
			SetCover(clsFileStoreItem.sFilePath);
						
			m_tvTitle.setText(sTitle);
						
			m_iMediaState = MEDIA_STATE_IDLE;
			ShowControl();
		}
		else
		{
			m_ivCover.setImageBitmap(null);
			SetTimeTotal(0);
		}
		
		m_bOnlinePlay = true;
	}

	
	/**
	 * Loads an offline file. The same file in offline mode is a no-op, and any current play is
	 * stopped first. Always returns true, even when the file is missing; in that case only the
	 * cover is cleared and the total shows "00:00".
	 */
	public boolean SetMediaFile(String sMediaFile, String sCoverFile, int iDuriation, String sTitle)
	{//这个是用于离线播放的
		if((m_bOnlinePlay == false) && m_sMediaFile.equals(sMediaFile) == true)
			return true;
		if(m_iMediaState != MEDIA_STATE_IDLE)
		{
			m_iMediaState = MEDIA_STATE_IDLE;
			m_Handler.removeCallbacks(m_clsRunnableTimer);
			HideControl();
			CJJni.MediaStop(m_iPlayID);
		}
		
		// A non-positive duration means it is read from the MP4 and divided by 90000 to get
		// seconds (900000 gives 10 s). A thumbnail is also saved as the cover.
		if(iDuriation <= 0)
		{
			CMP4Info clsMP4Info = new CMP4Info();
			clsMP4Info.sMP4File = sMediaFile;
			CJJni.ReadMP4Info(clsMP4Info);
			m_iDuriation = clsMP4Info.iVideoDuriation /90000;
			
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(sMediaFile, MediaStore.Video.Thumbnails.MINI_KIND);
			// The path is set even if no thumbnail was made or writing failed; SetCover then skips
			// the missing file.
			m_sCoverFile = CBase.GetWorkPath() + System.currentTimeMillis() + ".jpg";
			if(bitmap != null)
			{
				FileOutputStream fos;
				try
				{
					fos = new FileOutputStream(m_sCoverFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.close();
				}
				catch(Exception e){}
			}
		}
		else
		{
			m_sCoverFile = sCoverFile;
			m_iDuriation = iDuriation;
		}
		m_sMediaFile = sMediaFile;
		
		File file = new File(m_sMediaFile);
		if(file.exists())
		{
			SetTimeTotal(m_iDuriation);
			SetCover(m_sCoverFile);
			
			m_tvTitle.setText(sTitle);
			
			m_iMediaState = MEDIA_STATE_IDLE;
			ShowControl();
		}
		else
		{
			m_ivCover.setImageBitmap(null);
			SetTimeTotal(0);
		}
		
		m_bOnlinePlay = false;
		return true;
	}
	
	
	/**
	 * Acts on the inner layout rather than the inflated root.
	 */
	public void setVisibility(int visibility)
	{
		m_rl.setVisibility(visibility);
	}
	
	public int getVisibility()
	{
		return m_rl.getVisibility();
	}
	
   /**
    * Blanks the cover to white and hides the controls, stopping any play; the duration and title
    * are left as they were.
    */
   private void SetEmpty()
    {
   	m_iCoverFileID = -1;
    	m_iVideoFileID = -1;
    	if(m_iMediaState != MEDIA_STATE_IDLE)
    	{
    		m_iMediaState = MEDIA_STATE_IDLE;
    		m_Handler.removeCallbacks(m_clsRunnableTimer);
    		CJJni.MediaStop(m_iPlayID);
    	}
    	m_ivCover.setImageBitmap(null);
    	m_ivCover.setVisibility(View.VISIBLE);
    	m_ivCover.setBackgroundColor(Color.WHITE);
    	HideControl();
    }
     
	
	/**
	 * Converts seconds to mm:ss with uncapped minutes; for example, 3725 gives "62:05".
	 */
	private void SetTimeTotal(int iTimeTotal)
	{
    	int iMin = iTimeTotal / 60;
    	int iSec = iTimeTotal % 60;
    	String sTimeTotal = String.format("%02d:%02d", iMin, iSec);
    	m_tvTimeTotal.setText(sTimeTotal);
	}
	
	
	/**
	 * Ignores non-positive values, which avoids dividing by zero and resetting the display before
	 * the first frame. For example, frame 750 of 3000 on a 120 s video sets the bar to 25 and the
	 * time to "00:30".
	 */
	private void SetProgress(int iVideoFrmTotal, int iVideoFrmIdx)
	{
		if(iVideoFrmIdx <= 0)
			return;
		if(iVideoFrmTotal <= 0)
			return;
		m_sbProgress.setProgress(iVideoFrmIdx * 100 / iVideoFrmTotal);
		int iTimeGone = m_iDuriation * iVideoFrmIdx / iVideoFrmTotal;
		int iMin = iTimeGone / 60;
		int iSec = iTimeGone % 60;
		String sTimeGone = String.format("%02d:%02d", iMin, iSec);
		m_tvTimeDone.setText(sTimeGone);
	}

	/**
	 * Starts playback from the owner, with the same steps the play button takes when idle. On
	 * success it restarts the timer, hides the controls and resets the stall baseline.
	 */
	public void ParentPlay()
	{
		if( Play() == true )
		{
			m_Handler.removeCallbacks(m_clsRunnableTimer);
			m_Handler.postDelayed(m_clsRunnableTimer, 100);
			HideControl();

			m_clsMediaState.iPrevVideoFrmID = -1;
			m_clsMediaState.lPrevTimeMS = System.currentTimeMillis();
		}
	}

	/**
	 * Returns false when it only requested full screen, or when an online start gives a negative
	 * id. Offline mode plays m_sMediaFile; online mode prefers a local copy found in the file
	 * store or the work path.
	 */
	public boolean Play()//得到一个视频文件，如果是全屏，就播放，不是全屏，就先进入全屏，然后等待全屏完成后，再播放
	{
		boolean bRet = true;
		if(m_bFullScrn == false)//如果不是全屏，就进入全屏，直接返回
		{
			m_Handler.removeCallbacks(m_clsRunnableTimer);
			m_Handler.postDelayed(m_clsRunnableTimer, 100);
			m_bEnterFullScrnClick = true;
			m_iMediaState = MEDIA_STATE_IDLE;
			m_bOpenPlay=true;
			return false;
		}

		if(!m_bOnlinePlay)//in full screen, 这个是用来区分剪辑用的在线播放还是离线播放
		{
			m_iPlayID = CJJni.MediaPlayOffLine(m_iMediaID, m_sMediaFile);
			m_iMediaState = MEDIA_STATE_PLAYING;
			return true;//如果是离线剪辑，就简单的在下面播放
		}

		CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(m_iVideoFileID);
		String sFile;
		if(clsFileStoreItem != null)
			sFile = clsFileStoreItem.sFilePath;
		else
		{
			// Fallback cache name "1_<videoFileID>.mp4" in the work path; if that file exists, it
			// is registered in the file store so later lookups find it.
			sFile = CBase.GetWorkPath() + "1_" + m_iVideoFileID + ".mp4";
			File file = new File(sFile);
			if(file.exists())
				CDBHelper.FileStore_insert(m_iVideoFileID, CNETHelper.m_iID, (int)file.length(), (int)file.length(), sFile, "mp4");//如果没保存，就在下面保存，也就是自动保存
		}

		File file = new File(sFile);
		if(file.exists())
		{
			m_iPlayID = CJJni.MediaPlayOffLine(m_iMediaID, sFile);//如果是保存的就用保存的播放，如果没有保存，就用在线播放
			m_iMediaState = MEDIA_STATE_PLAYING;
		}
		else
		{
			m_iPlayID = CNETHelper.MediaPlayOnLine(m_iMediaID, m_iVideoFileID);
			if(m_iPlayID >= 0)
				m_iMediaState = MEDIA_STATE_PLAYING;
			else
				bRet = false;
		}

		return bRet;
	}

	
	/**
	 * Framed mode toggles the whole frame layout; otherwise only the cover image.
	 */
	private void ShowCover()
	{
		if(m_bCoverBg)
			m_rlCoverBg.setVisibility(View.VISIBLE);
		else
			m_ivCover.setVisibility(View.VISIBLE);
	}


	/**
	 * INVISIBLE keeps the layout space, so the controls don't shift when the cover hides.
	 */
	private void HideCover()
	{
		if(m_bCoverBg)
			m_rlCoverBg.setVisibility(View.INVISIBLE);
		else
			m_ivCover.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * Shows the controls and restarts the 5 s auto-hide countdown.
	 */
	private void Show()
	{
		m_iShowMediaControlTimeS = 5000;
		ShowControl();		
	}
	
	
	/**
	 * Full screen shows the back button and hides the full-screen button, and the reverse
	 * otherwise. The seek bar appears only when the panel is at least 300 dp wide; narrower panels
	 * show the split label. The play icon shows "stop" while playing.
	 */
	private void ShowControl()
	{
		if(m_bFullScrn)
		{
			m_ivBack.setVisibility(View.VISIBLE);			
			m_rlFullScrn.setVisibility(View.GONE);
		}
		else
		{
			m_ivBack.setVisibility(View.GONE);
			m_rlFullScrn.setVisibility(View.VISIBLE);			
		}
		if(CBase.px2dip(m_iScrnWidth) >= 300)
		{
			m_sbProgress.setVisibility(View.VISIBLE);
			
			m_tvSplit.setVisibility(View.GONE);
		}
		else
		{
			m_sbProgress.setVisibility(View.GONE);
			
			m_tvSplit.setVisibility(View.VISIBLE);			
		}
		m_tvTimeTotal.setVisibility(View.VISIBLE);
		m_tvTimeDone.setVisibility(View.VISIBLE);
		m_ivPlay.setVisibility(View.VISIBLE);		
		if(m_iMediaState == MEDIA_STATE_PLAYING)
			CBase.LoadDrawable(m_ivPlay, "stop");
		else
			CBase.LoadDrawable(m_ivPlay, "showshow04");
		
		m_tvTitle.setVisibility(View.VISIBLE);
	}

	
	private void HideControl()
	{
		m_ivBack.setVisibility(View.GONE);
		
		m_rlFullScrn.setVisibility(View.GONE);

		m_sbProgress.setVisibility(View.GONE);
		
		m_tvSplit.setVisibility(View.GONE);
		m_tvTimeTotal.setVisibility(View.GONE);
		m_tvTimeDone.setVisibility(View.GONE);
		m_ivPlay.setVisibility(View.GONE);
		m_tvTitle.setVisibility(View.GONE);
	}
	
	
    /**
     * Restarts the timer so the auto-hide countdown runs even when idle, then reports a CLICK with
     * the current video id.
     */
    public class CImgCoverClickListener implements View.OnClickListener
    {
		@Override
		public void onClick(View v)
		{
			Show();
			
			m_Handler.removeCallbacks(m_clsRunnableTimer);
			m_Handler.postDelayed(m_clsRunnableTimer, 100);
			
			if(m_ICallback != null)
				m_ICallback.OnCallback(EVENT_ID_CLICK, m_iVideoFileID, null);
		}
    }
       

    /**
     * Runs every 100 ms while posted. An enter-full-screen request launches CActivityVideoView and
     * returns without reposting, so the loop stops until a listener restarts it. Otherwise it
     * handles an exit request, counts down the controls, polls a playing session, and after a
     * finish recreates the media object so the panel can play again.
     */
    public class CRunnable_Timer implements Runnable
    {
		@Override
		public void run()
		{
			if(m_bEnterFullScrnClick == true)
			{
				m_bEnterFullScrnClick = false;
				Intent intent = new Intent();
				intent.putExtra("PlayID", m_iPlayID); 
				intent.putExtra("CoverFileID", m_iCoverFileID); 
				intent.putExtra("VideoFileID", m_iVideoFileID); 
				intent.putExtra("Title", m_sTitle);
				intent.putExtra("Duriation", m_iDuriation);
				intent.putExtra("OpenPlay", m_bOpenPlay);
				intent.setClass(m_Context, CActivityVideoView.class);
				// The panel drops the id so it no longer pauses or stops the session the activity
				// takes over.
				m_iPlayID = -1;	//the CActivityVideoView activity will use this PlayID to play
				m_Context.startActivity(intent);
				return;
			}
			else
			{
				if(m_bExitFullScrnClick == true)
				{
					m_bExitFullScrnClick = false;
					if(m_ICallback != null)
						m_ICallback.OnCallback(EVENT_ID_FULLSCRN, 0, null);
				}
				//下面是控制在时间到后隐藏窗口
				if(m_tvTimeDone.getVisibility() == View.VISIBLE)
				{
					// 100 matches the repost delay, so the countdown is in real milliseconds.
					m_iShowMediaControlTimeS -= 100;
					if(m_iShowMediaControlTimeS <= 0)
					{
						// Idle panels keep their controls visible.
						if(m_iMediaState != MEDIA_STATE_IDLE)
							HideControl();
					}
				}
				if(m_iMediaState == MEDIA_STATE_PLAYING)
				{
					// A return of 0 means m_clsMediaState was filled; the cover is hidden once the
					// frame id passes 2.
					if(CJJni.MediaGetState(m_iPlayID, m_clsMediaState) == 0)
					{
						if(m_clsMediaState.iVideoFrmID > 2)
							if(m_ivCover.getVisibility() == View.VISIBLE)
								HideCover();
						// If the same frame stays for over 1 s, the spinner is shown; any new
						// frame hides it and resets the baseline time.
						if(m_clsMediaState.iVideoFrmID == m_clsMediaState.iPrevVideoFrmID)
						{
							if(System.currentTimeMillis() - m_clsMediaState.lPrevTimeMS > 1000)
								if(m_ivLoading.getVisibility() != View.VISIBLE)
								{
									m_ivLoading.setVisibility(View.VISIBLE);
									m_ivLoading.play();
								}
						}
						else
						{
							if(m_ivLoading.getVisibility() == View.VISIBLE)
							{
								m_ivLoading.setVisibility(View.INVISIBLE);
								m_ivLoading.stop();
							}
							m_clsMediaState.iPrevVideoFrmID = m_clsMediaState.iVideoFrmID;
							m_clsMediaState.lPrevTimeMS = System.currentTimeMillis();
						}
						SetProgress(m_clsMediaState.iVideoFrmTotal, m_clsMediaState.iVideoFrmID);
						// Native state 4 is treated as finished; the teardown waits 1.5 s in the
						// FINISH branch below.
						if(m_clsMediaState.iState == 4)
						{
							m_iMediaState = MEDIA_STATE_FINISH;
							m_lFinishBeg = System.currentTimeMillis();
						}
					}
				}
				else
				{
					if(m_iMediaState == MEDIA_STATE_FINISH)
					{
						// Stops and closes the finished play, creates a fresh media object on the
						// same surface, and restores the cover and controls for a replay.
						if(System.currentTimeMillis() - m_lFinishBeg >= 1500)
						{
							CJJni.MediaStop(m_iPlayID);
							CJJni.MediaClose(m_iMediaID, m_iPlayID);
							m_iMediaID = CJJni.MediaCreate(m_clsMediaView.getHolder().getSurface());		//重新创建一个	
							ShowCover();
							ShowControl();
							m_iMediaState = MEDIA_STATE_IDLE;
							m_iPlayID = -1;
						}
					}
				}
			}
	
			m_Handler.postDelayed(this, 100);
		}
    	
    }


    /**
     * Pauses the play, queues EVENT_ID_FULLSCRN for the next timer tick, and reports RETURN right
     * away.
     */
    public class CBtnReturnClickListener implements View.OnClickListener
    {
		@Override
		public void onClick(View v)
		{
			m_Handler.removeCallbacks(m_clsRunnableTimer);
			m_Handler.postDelayed(m_clsRunnableTimer, 100);
			m_bExitFullScrnClick = true;
			m_iMediaState = MEDIA_STATE_PAUSED;
			CJJni.MediaPause(m_iPlayID);
			if(m_ICallback != null)
				m_ICallback.OnCallback(EVENT_ID_RETURN, m_iVideoFileID, null);
		}
    }

    
    /**
     * If a session exists, it is detached (mode 2) and the media object closed without closing the
     * play. A new media object is then created on the surface, and the next timer tick passes the
     * play id to the full-screen activity.
     */
    public class CBtnFullScrnClickListener implements View.OnClickListener
    {
		@Override
		public void onClick(View v)
		{
			m_Handler.removeCallbacks(m_clsRunnableTimer);
			m_Handler.postDelayed(m_clsRunnableTimer, 100);
			if(m_iPlayID >= 0)
			{
				CJJni.MediaDettachPlay(m_iMediaID, m_iPlayID, 2);
				CJJni.MediaClose(m_iMediaID, -1);
				m_iMediaID = CJJni.MediaCreate(m_clsMediaView.getHolder().getSurface());		//重新创建一个	
			}
			m_bEnterFullScrnClick = true;
			m_iMediaState = MEDIA_STATE_IDLE;
			
			ShowCover();
			ShowControl();
		}
    }

    
    /**
     * Idle starts playback, playing pauses, and paused resumes; FINISH is ignored. The button icon
     * is swapped directly, and every tap reports CLICK.
     */
    public class CBtnPlayClickListener implements View.OnClickListener
    {
		@Override
		public void onClick(View v)
		{
			ImageView iv = (ImageView)v;
			switch(m_iMediaState)
			{
			case MEDIA_STATE_IDLE:
				if( Play() == true )
				{
					m_Handler.removeCallbacks(m_clsRunnableTimer);
					m_Handler.postDelayed(m_clsRunnableTimer, 100);
					HideControl();

					m_clsMediaState.iPrevVideoFrmID = -1;
					m_clsMediaState.lPrevTimeMS = System.currentTimeMillis();
				}
				break;
			case MEDIA_STATE_PLAYING:
				CBase.LoadDrawable(iv, "showshow04");			
				m_iMediaState = MEDIA_STATE_PAUSED;
				CJJni.MediaPause(m_iPlayID);
				break;
			case MEDIA_STATE_PAUSED:
				CBase.LoadDrawable(iv, "stop");
				m_iMediaState = MEDIA_STATE_PLAYING;
				CJJni.MediaContinue(m_iPlayID);
				break;
			default:
				break;
			}
			if(m_ICallback != null)
				m_ICallback.OnCallback(EVENT_ID_CLICK, m_iVideoFileID, null);
		}
    }
    
    
	/**
	 * Handles each change of the surface state once. State 1 creates the media object and, in full
	 * screen with a handed-over play id or after a non-idle recreate, reattaches the play and
	 * restarts the timer after 500 ms. State 2 closes the media object and play and stops the
	 * timer.
	 */
	private class CRunnable_Load implements Runnable
	{
		@Override
		public void run()
		{
			if(m_clsMediaView.btPrevState != m_clsMediaView.btCurState)
			{
				if(m_clsMediaView.btCurState == 1)		//surface已创建
				{
					SurfaceHolder sh = m_clsMediaView.getHolder();
					m_iMediaID = CJJni.MediaCreate(sh.getSurface());
					if(m_bFullScrn && m_iPlayID >= 0)
					{
						CJJni.MediaSetSwitchWindowFlag(m_iMediaID, m_iPlayID, true);
						CJJni.MediaAttachPlay(m_iMediaID, m_iPlayID, 1);
						m_iMediaState = MEDIA_STATE_PLAYING;
						HideCover();
						HideControl();
						m_Handler.postDelayed(m_clsRunnableTimer, 500);
					}
					else
					if(m_iMediaState != MEDIA_STATE_IDLE)
					{
						CJJni.MediaSetSwitchWindowFlag(m_iMediaID, m_iPlayID, true);
						CJJni.MediaAttachPlay(m_iMediaID, m_iPlayID, 1);
						m_iMediaState = MEDIA_STATE_PLAYING;
						m_Handler.postDelayed(m_clsRunnableTimer, 500);
					}
				}
				else
				if(m_clsMediaView.btCurState == 2)		//surface已销毁
				{
					CJJni.MediaClose(m_iMediaID, m_iPlayID);
					m_Handler.removeCallbacks(m_clsRunnableTimer);
				}
				// Recording the state makes the next poll skip until the surface changes again.
				m_clsMediaView.btPrevState = m_clsMediaView.btCurState;
			}
	
			m_hndLoad.postDelayed(this, 100);
		}
    }
}
