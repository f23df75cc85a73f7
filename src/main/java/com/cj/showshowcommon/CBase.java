/*
 * Keeps app-wide static state and a set of static UI, image, file and text helpers. Init stores a
 * Context, Resources and display metrics in static fields, and the drawable, dialog, toast and
 * unit-conversion helpers read those fields, so Init has to run before any of them. ParseMsgText
 * splits message text on <img ... /> markup. Plain runs are appended as text, and image runs are
 * resolved through CPResourceUtil and appended as ImageSpans whose span text repeats the markup.
 * Picture helpers read image bounds first, then decode with a sample size, tag the density and
 * attach the bitmap or write a scaled JPEG. Path helpers build folders under birds/, rooted at
 * m_sFilePath or the external storage root.
 */
package com.cj.showshowcommon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.format.Time;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CBase {
	/**
	 * Thirteen distinct codes from -1 to 11. m_iReturnSource starts at 0, which is the same value
	 * as RETURN_FROM_FRDMSG.
	 */
	public static final int RETURN_FROM_UNKNOWN = -1;
	public static final int RETURN_FROM_FRDMSG = 0;
	public static final int RETURN_FROM_SHOWSHOW = 1;
	public static final int RETURN_FROM_ORDER = 2;
	public static final int RETURN_FROM_MY = 3;
	public static final int RETURN_FROM_MY_SPACE_TRACE_EDIT = 4;
	public static final int RETURN_FROM_MY_ACCOUNT = 5;
	public static final int RETURN_FROM_CHAT = 6;
	public static final int RETURN_FROM_SPACE_TRACE_VIEW = 7;
	public static final int RETURN_FROM_SHOWSHOW_PARTIN = 8;
	public static final int RETURN_FROM_SHOWSHOW_FANSLIST = 9;
	public static final int RETURN_FROM_SHOWSHOW_COMMENTLIST = 10;
	public static final int RETURN_FROM_FRDMSG_NOTIFYLIST = 11;
	
	/**
	 * Defaults of 720x1280 hold until Init runs. Init copies the physical pair into the usable
	 * pair and then takes off the bar heights, so only the m_iScrn values shrink.
	 */
	public static int m_iScrnWidth = 720;
	public static int m_iScrnHeight = 1280;
	public static int m_iPhyScrnWidth = 720;
	public static int m_iPhyScrnHeight = 1280;
	/**
	 * Filled in by Init. LoadDrawable, ShowMsg, ShowAlertDialog and the popup boxes read these, so
	 * calling them before Init sees null.
	 */
	public static Context m_context;
	public static Resources m_res;
	/**
	 * Values copied from DisplayMetrics in Init. The dip/px helpers use density, the sp helpers
	 * use scaledDensity, and the bitmap helpers use density and densityDpi.
	 */
	public static float m_fDensity;
	public static int m_iDensityDpi;
	public static float m_fFontScale;
	public static CIDStateList m_clsIDStateList = null;
	public static int m_iReturnSource = 0;
	public static boolean m_bReturnToMain = false;
	public static boolean m_bExitAPP = false;
	/**
	 * Written by the ShowAlertDialog button listeners: 5 before any click, 0 for the negative
	 * button, 1 for the positive one.
	 */
	public static int m_iSel;
	/**
	 * When null, GetWorkPath and GetFileStorePath fall back to the external storage root. log
	 * always uses that root.
	 */
	public static String m_sFilePath = null;
	
	public static void Init(Context context, Resources res){ Init(context, res, false); }

	/**
	 * The usable height is recomputed from the physical size on every call. For example, a 1280
	 * physical height with a 50 px status bar and bShowStatusBar true gives 1230. A 96 px
	 * navigation bar, when the system flag is set, brings it to 1134.
	 */
	public static void Init(Context context, Resources res, boolean bShowStatusBar){
		m_context = context;
		m_res = res;
		
		//get density of current device
		DisplayMetrics metric = m_context.getResources().getDisplayMetrics();
        m_fDensity = metric.density; 
        m_iDensityDpi = metric.densityDpi;        
        m_fFontScale = metric.scaledDensity;
        
		//get standard screen width and height
		m_iScrnWidth = m_iPhyScrnWidth;
		m_iScrnHeight = m_iPhyScrnHeight;
	    
		//eliminate status bar height
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			int iStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
			// The status bar height is subtracted only when the caller says the bar is shown. A
			// missing dimen resource leaves the height untouched.
			if (bShowStatusBar)
				m_iScrnHeight -= iStatusBarHeight;
		}
		
	    //eliminate navigation bar height
	    int rid = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
	    // getIdentifier returning non-zero only means the resource exists, not that it is true, so
	    // the flag's value is read as well before the navigation bar height is subtracted.
	    if (rid != 0 && context.getResources().getBoolean(rid)) {
	        resourceId = m_res.getIdentifier("navigation_bar_height", "dimen", "android");
	        if (resourceId > 0) {
	            int iNavBarHeight = m_res.getDimensionPixelSize(resourceId);
	            m_iScrnHeight -= iNavBarHeight;
	        }
	    }
	}
	
    /**
     * True only when the device reports neither a permanent menu key nor a hardware back key.
     */
    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return (!hasMenuKey) && (!hasBackKey);
    }
	// reads the qemu.hw.mainkeys system property to tell whether a navigation bar is present
    public static boolean checkHuaWeiDeviceHasNavigationBar(Context context) {
        // A value of "1" means no bar and "0" means a bar. Any other value, a missing property or
        // a reflection failure all give false.
        boolean hasNavigationBar = false;
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;

    }
    
	/**
	 * The context must be an Activity or the cast throws. On API 17 and above, the bar counts as
	 * shown when the real display height differs from the usable height, for example 1920 against
	 * 1794. Older versions fall back to the hardware-key test.
	 */
	public static boolean isNavigationBarShow(Context context){
		 Activity activity = (Activity)context;   
	     boolean result = false;
	     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){   
	         Display display = activity.getWindowManager().getDefaultDisplay();   
	         
	         Point size = new Point();   
	         Point realSize = new Point();   
	         display.getSize(size);   
	         display.getRealSize(realSize);   
	         result = realSize.y!=size.y;
	     }else{
	         boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();   
	         boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
	         if(menu || back) {   
	              result = false;   
	         }else {   
	             result = true;   
	         }  
	     }
	     return result;
	}
	
    /**
     * Same key-based test as the private checkDeviceHasNavigationBar, exposed publicly.
     */
    public static boolean checkDeviceHasNavigationBar1(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return (!hasMenuKey) && (!hasBackKey);
    }
    
    public static void SetPhyScrnSize(int iWidthPX, int iHeightPX){
    	m_iPhyScrnWidth = iWidthPX;
    	m_iPhyScrnHeight = iHeightPX;
    }
    /**
     * Time.month counts from zero, hence the +1. The output is zero-padded as yyyy-MM-dd HH:mm:ss,
     * which is the form TransTimeDsp splits and log writes as its header.
     */
    public static String GetCurrentTime(){
    	Time t1 = new Time();  
    	t1.setToNow();   
    	int iYear = t1.year;    
    	int iMon = t1.month;    
    	int iDay = t1.monthDay;    
    	int iHour = t1.hour;    
    	int iMin = t1.minute;    
    	int iSec = t1.second;
    	String sCurTime = String.format("%04d-%02d-%02d %02d:%02d:%02d", iYear, iMon+1,iDay,iHour,iMin,iSec);    	
        return sCurTime;
    }
    public static String GetCurrentDate(){
    	Time t1 = new Time();  
    	t1.setToNow();   
    	int iYear = t1.year;    
    	int iMon = t1.month;    
    	int iDay = t1.monthDay; 
    	String sCurTime = String.format("%04d-%02d-%02d", iYear, iMon+1,iDay);    	
        return sCurTime;
    }
    //used for micro expression
	public static int LoadDrawable(TextView tv, String sPicName){
		int resourceId = CPResourceUtil.getDrawableId(m_context, sPicName);
		if (resourceId > 0){
			return LoadDrawable(tv, resourceId, sPicName); 
		}
		return resourceId;
	}
	public static int LoadDrawable(EditText ev, String sPicName){
		int resourceId = CPResourceUtil.getDrawableId(m_context, sPicName);
		if (resourceId > 0){
			return LoadDrawable(ev, resourceId, sPicName); 
		}
		return resourceId;
	}
	public static int LoadDrawable(CLoadingImageView iv, String sPicName){
		int resourceId = CPResourceUtil.getDrawableId(m_context, sPicName);
		if (resourceId > 0){
			return LoadDrawable(iv, resourceId, sPicName); 
		}
		return resourceId;
	}
	
	public static int LoadDrawable_Background(TextView tv, String sPicName){
		int resourceId = CPResourceUtil.getDrawableId(m_context, sPicName);
		if (resourceId > 0){
			return LoadDrawable_Background(tv, resourceId, sPicName); 
		}
		return resourceId;
	}
	
	/**
	 * Splits sMsg into alternating plain and image runs. For "hi<img src=smile />!" the runs are
	 * "hi" (type 0), " src=smile " (type 1) and "!" (type 0). An "<img" without a later "/>" ends
	 * the scan, with the rest kept as plain text. An empty message produces no runs and returns 0.
	 */
	public static int ParseMsgText(TextView tvMsg, String sMsg, final int iLimitWidth){
		int i, iPos0, iPos1, iMsgWidth = 0;
		int iMsgCnt = 0, iPrevPos0 = 0;
		
		ArrayList<Integer> iMsgTypeArray = new ArrayList<Integer>();
		ArrayList<String> sMsgArray = new ArrayList<String>();
		
		while (iPrevPos0 < sMsg.length()){
			iPos0 = sMsg.indexOf("<img", iPrevPos0);
			if (iPos0 < 0){
				sMsgArray.add(sMsg.substring(iPrevPos0));
				iMsgTypeArray.add(0);
				iMsgCnt++;
				break;
			}
			
			// The search starts past the four characters of "<img", so the closing "/>" is looked
			// for only after the tag opener.
			iPos1 = sMsg.indexOf("/>", iPos0 + 4);
			if (iPos1 < 0){
				sMsgArray.add(sMsg.substring(iPrevPos0));
				iMsgTypeArray.add(0);
				iMsgCnt++;
				break;
			}
			
			if (iPrevPos0 != iPos0){
				sMsgArray.add(sMsg.substring(iPrevPos0, iPos0));
				iMsgTypeArray.add(0);
				iMsgCnt++;
			}

			sMsgArray.add(sMsg.substring(iPos0+4, iPos1));
			iMsgTypeArray.add(1);
			iMsgCnt++;
			
			// Resumes after the two characters of "/>", so back-to-back images produce no empty
			// text runs between them.
			iPrevPos0 = iPos1 + 2;
		}
		
		// A message with no image markup is fitted to iLimitWidth by truncation. That path
		// replaces the view's text, while the mixed path below appends to whatever the view
		// already holds.
		if ((iMsgCnt == 1) && (iMsgTypeArray.get(0) == 0)){
			return TruncateTooWidth(tvMsg, sMsg, iLimitWidth);
		}
		
		// The scratch view measures each text run alone with default text settings, so its width
		// does not include runs already appended to tvMsg.
		TextView tvTmpMsg = new TextView(m_context);  
		for (i=0;i<iMsgCnt;i++){
			if (iMsgTypeArray.get(i) == 1){
				// " src=smile " trims to "src=smile", and dropping the four characters of "src="
				// leaves "smile" as the resource name. A run without "src=" is passed on whole.
				String sTmpMsg = sMsgArray.get(i).trim();
				iPos0 = sTmpMsg.indexOf("src=");
				if (iPos0 >= 0){
					iPos0 += 4;
					sTmpMsg = sTmpMsg.substring(iPos0);
				}
				iMsgWidth += LoadDrawable(tvMsg, sTmpMsg);
			}
			else{
				tvMsg.append(sMsgArray.get(i)); 
				
				tvTmpMsg.setText(	sMsgArray.get(i));
				iMsgWidth += MeasureTextWidth(tvTmpMsg);
			}
		}
		
		return (iMsgWidth);
	}
	
	/**
	 * Decodes the resource and returns its pixel width divided by density. At density 2.0 and 320
	 * dpi, a 96 px bitmap returns 48 and is tagged 640 dpi. A drawable built for a 320 dpi display
	 * then draws it at half its pixel size. Any failure is swallowed and returns 0 with nothing
	 * appended.
	 */
	public static int LoadDrawable(TextView tv, int resourceId, String sPicName){
		int iWidthPX = 0;
		
		try{
		    Bitmap bitmap = BitmapFactory.decodeResource(m_res, resourceId);
		    iWidthPX = bitmap.getWidth();
		    iWidthPX = (int)(iWidthPX / m_fDensity);
		    float fDensityDpi = m_iDensityDpi * m_fDensity;
		    bitmap.setDensity((int)fDensityDpi); 
	
	        ImageSpan imageSpan = new ImageSpan(m_context, bitmap);
	        // The span covers markup text in the same form ParseMsgText parses, so the view's
	        // plain text still carries "<img src=NAME />" under the image.
	        String sMicroExpression = "<img src="+sPicName+" />";
	        SpannableString spannableString = new SpannableString(sMicroExpression);
	
	        spannableString.setSpan(imageSpan, 0, sMicroExpression.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        tv.append(spannableString);
		}
		catch(Exception ex){
		}
        
		return(iWidthPX);
	}
	
	/**
	 * Same decode and tagging as the TextView overload, but inserts at the cursor. A selection
	 * start below zero, or at or past the end of the text, appends instead.
	 */
	public static int LoadDrawable(EditText ev, int resourceId, String sPicName){
		int iWidthPX = 0;
		
		try{
		    Bitmap bitmap = BitmapFactory.decodeResource(m_res, resourceId);
		    iWidthPX = bitmap.getWidth();
		    iWidthPX = (int)(iWidthPX / m_fDensity);
		    float fDensityDpi = m_iDensityDpi * m_fDensity;
		    bitmap.setDensity((int)fDensityDpi); 
	
	        ImageSpan imageSpan = new ImageSpan(m_context, bitmap);
	        String sMicroExpression = "<img src="+sPicName+" />";
	        SpannableString spannableString = new SpannableString(sMicroExpression);
	
	        spannableString.setSpan(imageSpan, 0, sMicroExpression.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        int index;
	        index = ev.getSelectionStart();
	        Editable edit_text = ev.getEditableText();
	        if (index < 0 || index >= edit_text.length()) {
	             edit_text.append(spannableString);              
	       } else {
	             edit_text.insert(index,spannableString);                
	       }  
		}
		catch(Exception ex){
		}
        
		return(iWidthPX);
	}

	public static int LoadDrawable(ImageView iv, String sPicName){
		int resourceId = CPResourceUtil.getDrawableId(m_context, sPicName);
		if (resourceId > 0){
			return LoadDrawable(iv, resourceId, sPicName); 
		}
		return resourceId;
	}
	
	/**
	 * Same decode and density tagging, set as the view's image bitmap. Failures are swallowed and
	 * return 0.
	 */
	public static int LoadDrawable(ImageView iv, int resourceId, String sPicName){
		int iWidthPX = 0;
		
		try{
		    Bitmap bitmap = BitmapFactory.decodeResource(m_res, resourceId);
		    iWidthPX = bitmap.getWidth();
		    iWidthPX = (int)(iWidthPX / m_fDensity);
		    float fDensityDpi = m_iDensityDpi * m_fDensity;
		    bitmap.setDensity((int)fDensityDpi); 
	
		    iv.setImageBitmap(bitmap);
		}
		catch(Exception ex){
		}
        
		return(iWidthPX);
	}
	
	public static int LoadDrawable(CLoadingImageView iv, int resourceId, String sPicName){
		int iWidthPX = 0;
		
		try{
		    Bitmap bitmap = BitmapFactory.decodeResource(m_res, resourceId);
		    iWidthPX = bitmap.getWidth();
		    iWidthPX = (int)(iWidthPX / m_fDensity);
		    float fDensityDpi = m_iDensityDpi * m_fDensity;
		    bitmap.setDensity((int)fDensityDpi); 
	
		    iv.setImageBitmap(bitmap);
		}
		catch(Exception ex){
		}
        
		return(iWidthPX);
	}
	
	/**
	 * Unlike the id-based Button overload, this one has no try block, so a decode or setBackground
	 * exception reaches the caller. A lookup result of zero or below is returned before any
	 * decode.
	 */
	public static int LoadDrawable(Button btn, String sPicName){
		int iWidthPX = 0;
		int resourceId = CPResourceUtil.getDrawableId(m_context, sPicName);
		if (resourceId <= 0)
			return resourceId;

		Bitmap bitmap = BitmapFactory.decodeResource(
            		m_res, resourceId);	
		iWidthPX = bitmap.getWidth();
		iWidthPX = (int)(iWidthPX / m_fDensity);
		float fDensityDpi = m_iDensityDpi * m_fDensity;
		bitmap.setDensity((int)fDensityDpi); 

        BitmapDrawable drawable = new BitmapDrawable(m_res, bitmap);    
        btn.setBackground(drawable);
		
		return iWidthPX; 
	}
	
	public static int LoadDrawable(Button btn, int resourceId, String sPicName){
		int iWidthPX = 0;
		
		try{		
			Bitmap bitmap = BitmapFactory.decodeResource(
            		m_res, resourceId);
		    iWidthPX = bitmap.getWidth();
		    iWidthPX = (int)(iWidthPX / m_fDensity);
		    float fDensityDpi = m_iDensityDpi * m_fDensity;
		    bitmap.setDensity((int)fDensityDpi); 
		    
	        BitmapDrawable drawable = new BitmapDrawable(m_res, bitmap);    
	        btn.setBackground(drawable);
		}
		catch(Exception ex){
		}
        
		return(iWidthPX);
	}
	
	/**
	 * Sets the decoded bitmap as the view's background rather than as an image span, and returns
	 * the width divided by density.
	 */
	public static int LoadDrawable_Background(TextView tv, int resourceId, String sPicName){
		int iWidthPX = 0;
		
		try{
			Bitmap bitmap = BitmapFactory.decodeResource(
            		m_res, resourceId);
            iWidthPX = bitmap.getWidth();
		    iWidthPX = (int)(iWidthPX / m_fDensity);
		    float fDensityDpi = m_iDensityDpi * m_fDensity;
		    bitmap.setDensity((int)fDensityDpi); 
		    
            BitmapDrawable drawable = new BitmapDrawable(m_res, bitmap);
            tv.setBackground(drawable);
		}
		catch(Exception ex){
		}
        
		return(iWidthPX);
	}
	
	/**
	 * Returns 0 when the file is absent. The sample size is the smaller of the two integer ratios.
	 * For example, 4000x3000 with limits 1000x1000 gives ratios 4 and 3, so it samples by 3. A
	 * ratio below 1 is raised to 1, and a zero limit throws inside the try, so the call returns 0.
	 */
	public static int LoadPicture(TextView tv, String sPicName, int iMaxWidth, int iMaxHeight){
		int iWidthPX = 0;
		File file = new File(sPicName);
		if (!file.exists())
			return 0;

		try {  
		       BitmapFactory.Options opt = new BitmapFactory.Options();  
		       // A bounds-only decode fills outWidth and outHeight without allocating pixels. The
		       // flag is cleared again before the real decode.
		       opt.inJustDecodeBounds = true;
		       BitmapFactory.decodeFile(sPicName, opt);
		       
		       int iOriWidth = opt.outWidth;
		       int iOriHeight = opt.outHeight;
		       int iSampleSize = 1;
		       int iWidthScale = iOriWidth / iMaxWidth;
		       int iHeightScale = iOriHeight / iMaxHeight;
		       iSampleSize = iWidthScale < iHeightScale ? iWidthScale : iHeightScale;
		       if (iSampleSize <= 0) iSampleSize = 1;
       
		       // 使用获取到的inSampleSize值再次解析图片
		       opt.inSampleSize = iSampleSize;  
		       opt.inJustDecodeBounds = false;
		       
			   Bitmap bitmap = BitmapFactory.decodeFile(sPicName, opt);	
			   iWidthPX = bitmap.getWidth();
			   iWidthPX = (int)(iWidthPX / m_fDensity);
			   float fDensityDpi = m_iDensityDpi * m_fDensity;
			   bitmap.setDensity((int)fDensityDpi); 
			   
               BitmapDrawable drawable = new BitmapDrawable(m_res, bitmap);
               tv.setBackground(drawable);
		   }
		   catch(Exception ex){
		   }
		return iWidthPX;
	}
	
	/**
	 * Same sampling as the TextView version. The result is set as the view background, not as its
	 * image bitmap.
	 */
	public static int LoadPicture(ImageView iv, String sPicName, int iMaxWidth, int iMaxHeight){
		int iWidthPX = 0;
		
		File file = new File(sPicName);
		if (!file.exists())
			return 0;
		
		try {  
		       BitmapFactory.Options opt = new BitmapFactory.Options();  
		       opt.inJustDecodeBounds = true;
		       BitmapFactory.decodeFile(sPicName, opt);
		       
		       int iOriWidth = opt.outWidth;
		       int iOriHeight = opt.outHeight;
		       int iSampleSize = 1;
		       int iWidthScale = iOriWidth / iMaxWidth;
		       int iHeightScale = iOriHeight / iMaxHeight;
		       iSampleSize = iWidthScale < iHeightScale ? iWidthScale : iHeightScale;
		       if (iSampleSize <= 0) iSampleSize = 1;
		       
		       // 使用获取到的inSampleSize值再次解析图片
		       opt.inSampleSize = iSampleSize;  
		       opt.inJustDecodeBounds = false;
		       
			   Bitmap bitmap = BitmapFactory.decodeFile(sPicName, opt);	
			   iWidthPX = bitmap.getWidth();
			   iWidthPX = (int)(iWidthPX / m_fDensity);
			   float fDensityDpi = m_iDensityDpi * m_fDensity;
			   bitmap.setDensity((int)fDensityDpi); 

               BitmapDrawable drawable = new BitmapDrawable(m_res, bitmap);
               iv.setBackground(drawable);
		   }
		   catch(Exception ex){
		   }
		return iWidthPX;
	}
	
	/**
	 * Decodes at full size with the same density tagging and sets it as the image bitmap. iWidthPX
	 * is never assigned, so the result is 0 in every case.
	 */
	public static int LoadPicture(ImageView iv, String sPicName){
		int iWidthPX = 0;
		
		File file = new File(sPicName);
		if (!file.exists())
			return 0;
		
		try {  
		       Bitmap bitmap = BitmapFactory.decodeFile(sPicName);
               float fDensityDpi = m_iDensityDpi * m_fDensity;
		       bitmap.setDensity((int)fDensityDpi); 
		       iv.setImageBitmap(bitmap);
		}
		catch(Exception ex){
		}
		
		return iWidthPX;
	}
	
	/**
	 * Reads only the header through a bounds decode, so even large images cost no pixel memory. A
	 * missing file gives 0.
	 */
	public static int GetPictureWidth(String sPicName){
		int iWidthPX = 0;
		
		File file = new File(sPicName);
		if (!file.exists())
			return 0;
		
		try {  
		       BitmapFactory.Options opt = new BitmapFactory.Options();  
		       opt.inJustDecodeBounds = true;
		       BitmapFactory.decodeFile(sPicName, opt);
		             
		       iWidthPX = opt.outWidth;   
		}
		catch(Exception ex){
		}
		
		return iWidthPX;
	}
	public static int GetPictureHeight(String sPicName){
		int iHeightPX = 0;
		
		File file = new File(sPicName);
		if (!file.exists())
			return 0;
		
		try {  
		       BitmapFactory.Options opt = new BitmapFactory.Options();  
		       opt.inJustDecodeBounds = true;
		       BitmapFactory.decodeFile(sPicName, opt);
		          
		       iHeightPX = opt.outHeight;   
		}
		catch(Exception ex){
		}
		
		return iHeightPX;
	}
	
	//if use this then pic size is unpredictable, dont use!!
	public static int LoadPicture1(ImageView iv, String sPicName){
		int iWidthPX = 0;
		
		File file = new File(sPicName);
		if (!file.exists())
			return 0;
		
		try {  
		       Bitmap bitmap = BitmapFactory.decodeFile(sPicName);
		       iv.setImageBitmap(bitmap);
		}
		catch(Exception ex){
		}
		
		return iWidthPX;
	}
	
	/**
	 * Drops one trailing character at a time until the measured width is below the limit. If
	 * anything was cut, it appends "..." and returns the width of the final text, ellipsis
	 * included. For example, with 20 px per character and a limit of 100, "abcdefgh" (160) shrinks
	 * to "abcd" (80, since "abcde" is exactly 100), and the text becomes "abcd...".
	 */
	public static int TruncateTooWidth(TextView tv, String sMsg, int iLimitWidth){
		int iWidth;
		
		int iOriMsgLength = sMsg.length();
		tv.setText(sMsg);
		
		while(true){
			iWidth = MeasureTextWidth(tv);
			if (iWidth < iLimitWidth){
				if (iOriMsgLength > sMsg.length()){
					sMsg += "...";
					tv.setText(sMsg);
				}
				return MeasureTextWidth(tv);
			}
			else{
				int iMsgLen = sMsg.length();
				sMsg = sMsg.substring(0, iMsgLen-1);
				tv.setText(sMsg);
			}
		}
	}
	
	/**
	 * Measures the whole current text on one line with the view's own paint, in pixels, truncated
	 * to an int. Wrapping and spans are not taken into account.
	 */
	public static int MeasureTextWidth(TextView tv){
		String sTxt = tv.getText().toString(); 
		float fFontSize = tv.getTextSize();
		TextPaint FontPaint = tv.getPaint();
		FontPaint.setTextSize(fFontSize);
	    int iWidth = (int)FontPaint.measureText(sTxt);   
	    
	    return iWidth;
	}
	
	/**
	 * Adding 0.5 before the int cast rounds half up for positive values: 3 dp at density 1.5 gives
	 * 4.5 + 0.5, which is 5 px.
	 */
	public static int dip2px(float dipValue){
        float scale  = m_fDensity;
        return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(float pxValue) {       
	        final float scale = m_fDensity;   
	        return (int) (pxValue / scale + 0.5f);   
	}

	/**
	 * Uses scaledDensity, so the user's font scale is included. For example, 30 px at a scale of
	 * 2.0 gives 15 sp.
	 */
	public static int px2sp(float pxValue){
        final float fontScale = m_fFontScale;
        return (int)(pxValue / fontScale + 0.5f);
	}

	public static int sp2px(float spValue){ 
	      final float fontScale = m_fFontScale; 
	      return (int)(spValue * fontScale + 0.5f); 
	} 
	
	/**
	 * Appends a timestamp line and the message, each ending in CRLF, to birds/log.txt under the
	 * external storage root. mkdir creates only that last folder level, and any write error is
	 * dropped silently.
	 */
	public static void log(String sMsg){
		String sPath = Environment.getExternalStorageDirectory().getPath();
		int iLen = sPath.length();
		if (sPath.charAt(iLen - 1) == '/')
			sPath += "birds/";
		else
			sPath += "/birds/";
		File file = new File(sPath);
		if (!file.exists()){
			file.mkdir();
		}
		
		String sFilePath = sPath + "log.txt";
		
		try{
			FileOutputStream fos = new FileOutputStream(sFilePath, true); 
			sMsg = CBase.GetCurrentTime() + "\r\n" + sMsg + "\r\n";
			fos.write(sMsg.getBytes()); 
			fos.close();
		}
		catch(Exception ex){
		}
	}
	
    /**
     * Copies in 1444-byte chunks and overwrites any existing target. A missing source does
     * nothing. Errors are printed and not rethrown.
     */
    public static void copyFile(String oldPath, String newPath) {   
        try {   
            int byteread = 0;   
            File oldfile = new File(oldPath);   
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件   
                FileOutputStream fs = new FileOutputStream(newPath);   
                byte[] buffer = new byte[1444];   
                while ((byteread = inStream.read(buffer)) != -1) {   
                    fs.write(buffer, 0, byteread);   
                }   
                inStream.close();   
                fs.close();
           }
        }
        catch (Exception e) {   
            System.out.println("复制单个文件操作出错");   
            e.printStackTrace();   
       }
    }
    
    /**
     * Ensures exactly one slash before "birds/": both "/sdcard" and "/sdcard/" become
     * "/sdcard/birds/". The folder is created if absent and the path ends with a slash.
     */
    public static String GetWorkPath(){
    	String sSavePath;
    	if (m_sFilePath == null)
    	    sSavePath = Environment.getExternalStorageDirectory().getPath() ;
    	else
    		sSavePath = m_sFilePath ;
    	int iLen = sSavePath.length();
		if (sSavePath.charAt(iLen - 1) == '/')
			sSavePath += "birds/";
		else
			sSavePath += "/birds/";
		File file = new File(sSavePath);
		if (!file.exists()){
			file.mkdir();
		}
		
		return sSavePath;
    }
    
    /**
     * Builds the same birds/ folder as GetWorkPath and then a dot-prefixed .FileStore/ inside it.
     * Each level gets its own mkdir because mkdir creates only one level.
     */
    public static String GetFileStorePath(){
    	String sSavePath;
    	if (m_sFilePath == null)
    	    sSavePath = Environment.getExternalStorageDirectory().getPath() ;
    	else
    		sSavePath = m_sFilePath ;
    	int iLen = sSavePath.length();
		if (sSavePath.charAt(iLen - 1) == '/')
			sSavePath += "birds/";
		else
			sSavePath += "/birds/";
		File file = new File(sSavePath);
		if (!file.exists()){
			file.mkdir();
		}
    	
    	sSavePath += ".FileStore/";
		file = new File(sSavePath);
		if (!file.exists()){
			file.mkdir();
		}
		
		return sSavePath;
    }

    public static void ShowMsg(String sMsg){
    	Toast.makeText(m_context, sMsg, Toast.LENGTH_LONG).show();
    }

	/**
	 * The file path of a gallery pick, read from the media DATA column of the query's first row; null
	 * when the provider gives no cursor, no row or no such column.
	 */
	public static String GetGalleryFilePath(Context context, Uri uri) {
		String sPath = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			int iColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst() && iColumn >= 0)
				sPath = cursor.getString(iColumn);
			cursor.close();
		}
		return sPath;
	}

	/**
	 * Caps the longer side near 2048: a 5000x3000 image gives be = 2.44, inSampleSize 2 for the
	 * decode, then an exact scale to 2049x1229. A square image larger than 2048 matches neither
	 * branch and is kept full size. The output stream is closed after writing.
	 */
	public static void compressPicture(String srcPath, String desPath) {  
        FileOutputStream fos = null; 
        
        BitmapFactory.Options op = new BitmapFactory.Options();  
        op.inJustDecodeBounds = true; 
        BitmapFactory.decodeFile(srcPath, op);
               
   	    op.inJustDecodeBounds = false;  
   	    
   	    float ww=2048f;
        float hh = 2048f;
        float w = op.outWidth;  
        float h = op.outHeight;  
        float be=1.0f;//be=1表示不缩放  
        if (w > h && w > ww) {          //如果宽度大的话根据宽度固定大小缩放  
                  be = ( w) / ww;  
        } else if (w < h && h > hh) {   //如果高度高的话根据高度固定大小缩放  
                 be = ( h) / hh;  
        }   
        if (be <= 0)  
                 be = 1;  
        // The cast truncates a fractional ratio, so the decode step is coarse and
        // createScaledBitmap below sets the exact size.
        op.inSampleSize = (int) be;//设置缩放比例,这个数字越大,图片大小越小.  
        
		Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, op);
		int desWidth = (int) (w / be);
		int desHeight = (int) (h / be);
		Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap1, desWidth,
				desHeight, true);
		try {
			fos = new FileOutputStream(desPath);
			if (bitmap2 != null) {	
				bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fos);	
			}
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Decodes at full resolution and stretches to exactly iOutWidth by iOutHeight, without keeping
	 * the aspect ratio. The output is JPEG at quality 100.
	 */
	public static void compressPicture(String srcPath, String desPath, int iOutWidth, int iOutHeight) {  
        FileOutputStream fos = null; 
        
        BitmapFactory.Options op = new BitmapFactory.Options();  
        op.inJustDecodeBounds = true; 
        BitmapFactory.decodeFile(srcPath, op);
               
   	    op.inJustDecodeBounds = false;  
   	    op.inSampleSize = 1;
   	    
		Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, op);
		int desWidth = iOutWidth;
		int desHeight = iOutHeight;
		Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap1, desWidth,
				desHeight, true);
		try {
			fos = new FileOutputStream(desPath);
			if (bitmap2 != null) {	
				bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fos);	
			}
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false without writing anything when the image already fits both limits. Otherwise it
	 * scales by the larger ratio. For example, 3000x2000 with limits 1000x1000 gives 3.0 and 2.0,
	 * so 3.0 is used and the output is 1000x666. The result is written as JPEG quality 75, and
	 * true is returned only after that write.
	 */
	public static boolean compressScalePicture(String srcPath, String desPath, int iOutMaxWidth, int iOutMaxHeight) {  
		boolean bRet = false;
        FileOutputStream fos = null; 
        
        BitmapFactory.Options op = new BitmapFactory.Options();  
        op.inJustDecodeBounds = true; 
        BitmapFactory.decodeFile(srcPath, op);
               
   	    op.inJustDecodeBounds = false;  
   	    
   	    int iOldWidth = op.outWidth;
   	    int iOldHeight = op.outHeight;
   	    
   	    if ((iOldWidth <= iOutMaxWidth) && (iOldHeight <= iOutMaxHeight))
   	    	return bRet;
   	    
   	    float fScaleW = (float)iOldWidth / iOutMaxWidth;
   	    float fScaleH = (float)iOldHeight / iOutMaxHeight;
   	    float fScale;
   	    if (fScaleW > fScaleH)
   	    	fScale = fScaleW;
   	    else
   	    	fScale = fScaleH;
   	    
   	    int iNewWidth = (int)(iOldWidth / fScale);
   	    int iNewHeight = (int)(iOldHeight / fScale);

   	    op.inSampleSize = 1;   
   	    
		Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, op);		
		Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap1, iNewWidth,
				iNewHeight, true);
		
		try {
			fos = new FileOutputStream(desPath);
			if (bitmap2 != null) {	
				bitmap2.compress(Bitmap.CompressFormat.JPEG, 75, fos);	
				bRet = true;
			}
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bRet;
	}
	//复制一个消息项
	public static void CopyMsgItem(CMsgItem clsInMsgItem, CMsgItem clsOutMsgItem){
		clsOutMsgItem.iMsgID = clsInMsgItem.iMsgID;
		clsOutMsgItem.iRecvMsgID = clsInMsgItem.iRecvMsgID;
		clsOutMsgItem.iSenderID = clsInMsgItem.iSenderID;
		clsOutMsgItem.sSendTime = clsInMsgItem.sSendTime;
		clsOutMsgItem.iMsgType = clsInMsgItem.iMsgType;
		clsOutMsgItem.sMsg = clsInMsgItem.sMsg;
		clsOutMsgItem.iNewTotal = clsInMsgItem.iNewTotal;
		clsOutMsgItem.iOldTotal = clsInMsgItem.iOldTotal;
		clsOutMsgItem.iMsgState = clsInMsgItem.iMsgState;
		clsOutMsgItem.sSenderName = clsInMsgItem.sSenderName;
		clsOutMsgItem.sSenderLogo = clsInMsgItem.sSenderLogo;
		clsOutMsgItem.iSenderType = clsInMsgItem.iSenderType;
		clsOutMsgItem.iReceiverID = clsInMsgItem.iReceiverID;
		clsOutMsgItem.btFileData = clsInMsgItem.btFileData;
		clsOutMsgItem.iFileLen = clsInMsgItem.iFileLen;
		clsOutMsgItem.iFilePos = clsInMsgItem.iFilePos;
		clsOutMsgItem.iFileSize = clsInMsgItem.iFileSize;
		clsOutMsgItem.iFileRecvSize = clsInMsgItem.iFileRecvSize;
		clsOutMsgItem.sFilePath = clsInMsgItem.sFilePath;
	}
	
	/**
	 * ColorMatrix rows for red, green, blue and alpha. In the pressed matrix each color channel
	 * keeps its value and is shifted down by 50, and alpha is doubled. The released matrix is the
	 * identity, which restores the original colors.
	 */
	private static final float[] BUTTON_PRESSED = new float[] { 1.0f, 0f, 0f, 0f, -50f, 0f,
	        1.0f, 0f, 0f, -50f, 0f, 0f, 1.0f, 0f, -50f, 0f, 0f, 0f, 2.0f, 0 };
	private static final float[] BUTTON_RELEASED = new float[] { 1.0f, 0f, 0f, 0f, 0, 0f,
	        1.0f, 0f, 0f, 0, 0f, 0f, 1.0f, 0f, 0, 0f, 0f, 0f, 1.0f, 0 };

	/**
	 * One shared listener for every view passed to SetButtonStateChangeListener. The view must
	 * already have a background, since the filter is applied to it.
	 */
	private static final View.OnTouchListener m_touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.getBackground().setColorFilter(new ColorMatrixColorFilter(BUTTON_PRESSED));
				// Setting the same drawable again makes the view pick up the new color filter.
				v.setBackgroundDrawable(v.getBackground());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getBackground().setColorFilter(new ColorMatrixColorFilter(BUTTON_RELEASED));
				v.setBackgroundDrawable(v.getBackground());
			}
			// Returning false leaves the event unconsumed, so click handling on the view still
			// runs.
			return false;
		}
	};
	
	public static void SetButtonStateChangeListener(View v){
		v.setOnTouchListener(m_touchListener);
	}
	
	/**
	 * Reads every pixel in row-major order into an ARGB array and encodes it into a
	 * width*height*3/2 buffer. Any failure, including an undecodable file, returns null.
	 */
	public static byte[] JpgYuv420SP(String sPicName){
		byte[] btYUV420SP = null;
		try{	
			Bitmap bmp = BitmapFactory.decodeFile(sPicName);
			int iWidth = bmp.getWidth();
			int iHeight = bmp.getHeight(); 
			
			int iARGB[] = new int[iWidth*iHeight]; 
			 
			int i, j; 
			for (i = 0; i < iHeight; i++){
				for (j = 0; j < iWidth; j++){
					iARGB[i*iWidth+j] = bmp.getPixel(j, i);
				}
			}
			
			btYUV420SP = new byte[iWidth*iHeight*3/2];
			
			encodeYUV420SP(btYUV420SP, iARGB, iWidth, iHeight);
		}
		catch(Exception ex){
			
		}
		
		return btYUV420SP;
	}
	
	/**
	 * Writes a full Y plane followed by one V,U byte pair for each pixel with even row and even
	 * index. For example, a 4x2 image gives 8 Y bytes plus 2 pairs, 12 bytes in all. White
	 * (255,255,255) maps to Y 235, U 128 and V 128.
	 */
	public static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) {    
	    final int frameSize = width * height;    
	       
	    int Y, U, V, A=0;    
		int yIndex = 0;//Y的偏移  
		int uvIndex = frameSize;//UV的偏移  
		int R=0, G=0, B=0;  
		int index = 0;    
	    for (int j = 0; j < height; j++) {    
	        for (int i = 0; i < width; i++){    
				// The shift masks take R from bits 16-23 and B from bits 0-7, matching
				// Android's ARGB int layout.
				A = (argb[index] & 0xff000000) >> 24; // alpha is not used
	            R = (argb[index] & 0xff0000) >> 16;      
	            G = (argb[index] & 0xff00) >> 8;      
	            B = (argb[index] & 0xff) >> 0;      
	                
				Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 0x10;
				U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 0x80;
				V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 0x80;
	  
				// Each value is clamped to 0..255 before the byte cast, so an out-of-range result
				// cannot wrap around.
				yuv420sp[yIndex++] = (byte)((Y<0)?0:((Y>255)?255:Y));    
				if (j % 2 == 0 && index % 2 ==0)   {    
					yuv420sp[uvIndex++]=(byte)((V<0)?0:((V>255)?255:V));    
					yuv420sp[uvIndex++]=(byte)((U<0)?0:((U>255)?255:U));    
	            }    
	                   
	            index++;    
	        }    
	    }    
	}
	
	//显示对话框
	public static int ShowAlertDialog(String sTip){
		// 5 marks "no button pressed yet". The listeners change m_iSel only when a button is
		// clicked.
		m_iSel = 5;
		AlertDialog.Builder builder = new AlertDialog.Builder(m_context); 
		builder.setTitle("提示");   
		builder.setMessage(sTip);   
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {   
            public void onClick(DialogInterface dialog, int which) { 
            	m_iSel = 0;
             }
        });  
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
            public void onClick(DialogInterface dialog, int which) {
            	m_iSel = 1;
             }
        });  		
		AlertDialog alert = builder.create(); 
        alert.show();
        
        return m_iSel;
	}
	
	/**
	 * Clears every pixel farther from the center than half the shorter side to fully transparent,
	 * leaving a circle. For example, in a 100x60 bitmap the radius is 30 and the center is
	 * (50,30): (80,30) is at distance 30 and is kept, while (81,30) at 31 is cleared. The number
	 * argument is not read.
	 */
	public static Bitmap getTransparentBitmap(Bitmap sourceImg, int number) { 	  
	    int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];  
	    sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0,  sourceImg.getWidth(), sourceImg.getHeight());// 得到Bitmap中的全部颜色	   
	    int iRad;
	    if (sourceImg.getWidth() > sourceImg.getHeight())
	    	iRad = sourceImg.getHeight();
	    else
	    	iRad = sourceImg.getWidth();
	    iRad /= 2;
	    int iCentX = sourceImg.getWidth() / 2;
	    int iCentY = sourceImg.getHeight() / 2;
	    int iX, iY;
	    for (iY=0;iY<sourceImg.getHeight();iY++){
	    	for (iX=0;iX<sourceImg.getWidth();iX++){
	    		int iVal = (int)(Math.pow((iX-iCentX), 2) + Math.pow((iY-iCentY), 2));
	    		// The distance is truncated to an int, so pixels just past the exact radius can
	    		// still count as inside.
	    		int iR = (int)Math.sqrt(iVal);
	    		if (iR > iRad)
	    			argb[iY*sourceImg.getWidth()+iX] = 0;
	    	}
	    }
	   
	    sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight() ,Bitmap.Config.ARGB_8888);   	    
	    return sourceImg; 
	}
	//删除目录及文件
	public static void deleteDir(String pPath) { 
		File dir = new File(pPath); 
		 deleteDirWihtFile(dir); 
	} 
	/**
	 * Deletes files, recurses into subfolders, then removes the folder itself once it is empty.
	 * Null, missing or non-directory input returns at once.
	 */
	public static void deleteDirWihtFile(File dir) { 
		if (dir == null || !dir.exists() || !dir.isDirectory()) 
			return; 
		for (File file : dir.listFiles()) { 
			if (file.isFile()) 
				file.delete(); // 删除所有文件 
			else if (file.isDirectory()) 
				deleteDirWihtFile(file); } // 递规的方式删除文件夹 
			dir.delete();
	}
	
	/**
	 * Tries sUserPath.ext first, then sUserPath0.ext, sUserPath1.ext and so on. For "a/b" with
	 * "jpg", an existing b.jpg leads to b0.jpg. Only a free name is returned; no file is created.
	 */
	public static String getNewFileName(String sUserPath, String sExt){
		int iFileNo = 0;
		String sFileName = sUserPath + "." + sExt;

		while(true){
			File file = new File(sFileName);
			if (file.exists() == false){
				return sFileName;
			}
						
			sFileName = sUserPath + iFileNo + "." + sExt;
			iFileNo ++;
		}
	}
	
	/**
	 * Expects "yyyy-MM-dd time". A different year keeps the text as is, a different month or day
	 * in the current year gives "MM-dd time", and the current day gives the time alone. Input
	 * without a space is returned unchanged.
	 */
	public static String TransTimeDsp(String sOldTime){
		String sNewTime;
    	Time t1 = new Time();  
    	t1.setToNow();   
    	int year1 = t1.year;    
    	int mon1 = t1.month + 1;    
    	int day1 = t1.monthDay; 
    	
    	String[] sDateTime = sOldTime.split(" ");
    	if (sDateTime.length < 2){
    		sNewTime = sOldTime;
    	}
    	else{
    		String[] sDate = sDateTime[0].split("-");
    		// Fields are compared as integers, so a zero-padded "03" equals month 3. The output
    		// reuses the original padded text.
    		int year0 = Integer.parseInt(sDate[0]);;    
    		int mon0 = Integer.parseInt(sDate[1]);    
    		int day0 = Integer.parseInt(sDate[2]); 
            if (year0 != year1)
            	sNewTime = sOldTime;
            else if (mon0 != mon1)
            	sNewTime = sDate[1] + "-" + sDate[2] + " " + sDateTime[1];
            else if (day0 != day1)
            	sNewTime = sDate[1] + "-" + sDate[2] + " " + sDateTime[1];
            else
            	sNewTime = sDateTime[1];
    	}
    	
		return sNewTime;
	}
	
	/**
	 * Anchor view for the bottom popups. Until SetMessageBoxView sets it, MessageBox and InputBox
	 * do nothing.
	 */
	public static View m_vMsgBox = null;
	public static void SetMessageBoxView(View v){
		m_vMsgBox = v;
	}
	
	public static void MessageBox(String sTip, String sMsg){
		if (m_vMsgBox != null){
			CMessageBox clsMessageBox = new CMessageBox(m_context);
			clsMessageBox.showAtBottom(m_vMsgBox, sTip, sMsg);
		}
	}
	
	public static void MessageBox(String sTip, String sMsg, int iParas, IConfirmPopWindow OnConfirmPopWindow){
		if (m_vMsgBox != null){
			// The true flag selects the CMessageBox constructor used with a confirm callback.
			// iParas is handed through to showAtBottom together with the callback.
			CMessageBox clsMessageBox = new CMessageBox(m_context, true);
			clsMessageBox.showAtBottom(m_vMsgBox, sTip, sMsg, iParas, OnConfirmPopWindow);
		}
	}
	
	public static void InputBox(String sTip, String sMsg, int iParas, IInputPopWindow OnInputPopWindow){
		if (m_vMsgBox != null){
			CInputBox clsInputBox = new CInputBox(m_context);
			clsInputBox.showAtBottom(m_vMsgBox, sTip, sMsg, iParas, OnInputPopWindow);
		}
	}
	
	public static void InputBox(String sTip, String sMsg, int iParas, String sDefault, IInputPopWindow OnInputPopWindow){
		if (m_vMsgBox != null){
			// Same as the other InputBox overload, but passes sDefault to the CInputBox
			// constructor.
			CInputBox clsInputBox = new CInputBox(m_context, sDefault);
			clsInputBox.showAtBottom(m_vMsgBox, sTip, sMsg, iParas, OnInputPopWindow);
		}
	}
	
	// used to transform string generated in C++ to String that Java can recognite
	public static String convertCStringToJniSafeString(byte[] input) {
		// Decodes the bytes as UTF-8. An empty string is returned only if that charset is reported
		// as unsupported.
		try {
			String nativeString = new String(input, "UTF-8");			
			return nativeString;
		} catch (UnsupportedEncodingException e) {
			
		}
		return "";
	}

	public static boolean FileExist(int iFileID) {
		CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(iFileID);
		if (clsFileStoreItem != null){
			// True only when a store record exists, its received size has reached the full size,
			// and the recorded path exists on disk.
			if (clsFileStoreItem.iRecvSize >= clsFileStoreItem.iFileSize){
				File file = new File(clsFileStoreItem.sFilePath);
				if (file.exists()){
					return true;
				}
			}
		}
		
		return false;
	}
	
	public static void MoveFile(String sSrcFile, String sDestFile) {
		File fileSrc = new File(sSrcFile);
		File fileDest = new File(sDestFile);
		fileSrc.renameTo(fileDest);
	}
	
	public static boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?"); 
		String bigStr;
		try{
			// BigDecimal rejects anything non-numeric, including null and surrounding spaces,
			// through the catch. Its canonical text is then matched. "+5" becomes "5" and passes,
			// while "1e3" becomes "1E+3" and fails the pattern.
			bigStr = new BigDecimal(str).toString();
		}catch(Exception e){
			return false;//异常 说明包含非数字。
		}
		
		Matcher isNum = pattern.matcher(bigStr); // matcher是全匹配
		if( !isNum.matches() ){
			return false;
		} 
		return true;
	}

	public static boolean isWWWLink(String sLink){
		boolean bRet = false;
		if (sLink.length() > 10){
			String sMsgHead = sLink.substring(0, 7);
			if ((sMsgHead.equalsIgnoreCase("http://")) ||
				(sMsgHead.equalsIgnoreCase("https:/")))
				bRet = true;
		}
		
		return bRet;
	}
}
