/*
 * Drives a chat input panel with two grids: a fixed grid of 20 emoji icons and a grid of gallery
 * thumbnails whose entries can be selected. LoadIconView and LoadPictureView set the current
 * content type and re-apply the stored height, and each fills its list only on its first call.
 * SetHeight shows the panel and whichever grid matches the current type, or hides the panel for a
 * non-positive height. The adapters read the shared item lists directly. Picture slots 0 and 1 are
 * the gallery and camera buttons, and later slots are MediaStore thumbnails whose full path is
 * resolved when the cell is drawn.
 */
package com.cj.showshow.Chat;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cj.showshowcommon.CBase;

import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CInsertIconPic
{
	/**
	 * Last height given to SetHeight; LoadIconView, LoadPictureView and LoadMore re-apply it.
	 */
	int                   m_iHeight           = 0;

	int                   m_iScrnWidth;

	public static final int CONTENT_TYPE_ICON    = 0;     // 表情
	public static final int CONTENT_TYPE_PICTURE = 1;     // 图片 gallery
	public static final int CONTENT_TYPE_AUDIO   = 2;     // 录音
	public static final int CONTENT_TYPE_VIDEO   = 3;     // 长视频

	private Context            m_Context;

	List<ItemIcon>        m_lsItemIconArray;
	private ItemIconAdapter m_ItemIconAdapt;

	private List<ItemPicture>    m_lsItemPictureArray;
	private ItemPictureAdapter m_ItemPictureAdapt;

	/**
	 * Decides which grid SetHeight makes visible.
	 */
	int                   m_iCurrContentType  = CONTENT_TYPE_ICON;

	private GridView      m_gvIcon;
	private GridView      m_gvPic;

	RelativeLayout        m_rlIconPic;
	RelativeLayout        m_rlIconPicVideoBtn;

	public CInsertIconPic(Context context, GridView gvIcon, GridView gvPic,
	                      RelativeLayout rlIconPic, RelativeLayout rlIconPicVideoBtn,
	                      int iScreenWidth)
	{
		m_Context = context;

		m_gvIcon = gvIcon;
		m_gvPic = gvPic;

		m_rlIconPic = rlIconPic;

		m_rlIconPicVideoBtn = rlIconPicVideoBtn;
		m_iScrnWidth = iScreenWidth;

		m_lsItemIconArray = new ArrayList<ItemIcon>();
		m_ItemIconAdapt = new ItemIconAdapter();

		m_lsItemPictureArray = new ArrayList<ItemPicture>();
		m_ItemPictureAdapt = new ItemPictureAdapter();
	}

	/**
	 * A zero or negative height hides the whole panel, but the value is still stored, so later
	 * Load calls keep the panel hidden until a positive height is set.
	 */
	public void SetHeight(int iHeight)
	{
		if (iHeight > 0)
		{
			// set gvIcon height
			ViewGroup.LayoutParams vglpParams = m_gvIcon.getLayoutParams();
			vglpParams.height = iHeight;
			m_gvIcon.setLayoutParams(vglpParams);

			// set gvPic height
			vglpParams = m_gvPic.getLayoutParams();
			vglpParams.height = iHeight;
			m_gvPic.setLayoutParams(vglpParams);

			m_rlIconPic.setVisibility(RelativeLayout.VISIBLE);
			// Only CONTENT_TYPE_ICON shows the icon grid; every other type shows the picture grid.
			if (m_iCurrContentType == CONTENT_TYPE_ICON)
			{
				m_gvIcon.setVisibility(RelativeLayout.VISIBLE);
				m_gvPic.setVisibility(RelativeLayout.GONE);
			}
			else
			{
				m_gvPic.setVisibility(RelativeLayout.VISIBLE);
				m_gvIcon.setVisibility(RelativeLayout.GONE);
			}
		}
		else
		{
			m_rlIconPic.setVisibility(RelativeLayout.GONE);
		}

		m_iHeight = iHeight;
	}

	public int GetHeight()
	{
		return m_iHeight;
	}

	/**
	 * Positions 0 and 1 are the gallery and camera slots and return false without touching
	 * selection. Any other position toggles that item, redraws the grid and returns the new state.
	 * The position must be within the picture list.
	 */
	public boolean OnClick(int position)
	{
		if (position == 0)
		{
			// call gallery
			return false;
		}
		else if (position == 1)
		{
			// call camera
			return false;
		}
		else
		{// select gallery image
			ItemPicture clsItemPicture = m_lsItemPictureArray.get(position);
			clsItemPicture.bSelected = !clsItemPicture.bSelected;

			m_ItemPictureAdapt.notifyDataSetChanged();

			return clsItemPicture.bSelected;
		}
	}

	private void RemoveAllItem()
	{
		// Removing from the end keeps the remaining indexes valid; each removal notifies its
		// adapter.
		for (int iCnt = m_lsItemIconArray.size(); iCnt > 0; iCnt--)
		{
			m_ItemIconAdapt.remove(iCnt - 1);
		}

		for (int iCnt = m_lsItemPictureArray.size(); iCnt > 0; iCnt--)
		{
			m_ItemPictureAdapt.remove(iCnt - 1);
		}
	}

	public void LoadIconView()
	{
		m_iCurrContentType = CONTENT_TYPE_ICON;

		SetHeight(m_iHeight);

		// Icons are built only once; later calls just switch the type and visibility.
		if (m_lsItemIconArray.size() > 0) return;

		for (int i = 0; i < 20; i++)
		{
			ItemIcon clsItemIcon = new ItemIcon();
			// IDs run from 1 to 20 and become drawable names "me1" to "me20" in SetItem_Icon.
			clsItemIcon.m_iPicID = i + 1;
			m_lsItemIconArray.add(clsItemIcon);
		}

		m_gvIcon.setHorizontalSpacing(0);
		m_gvIcon.setVerticalSpacing(0);
		// Ten columns lay the 20 icons out in two rows.
		m_gvIcon.setNumColumns(10);
		m_gvIcon.setAdapter(m_ItemIconAdapt);
	}

	/**
	 * Returns the DATA path of the image whose MediaStore _ID equals iPicID. It returns "" if no
	 * row matches, and the last row's path if several do.
	 */
	private String GetPictureFileName(int iPicID)
	{
		String sPath = "";
		ContentResolver cr = m_Context.getContentResolver();
		Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
			new String[] {
			    MediaStore.Images.Thumbnails.IMAGE_ID,
			    MediaStore.Images.Thumbnails.DATA
			},
			null,
			null,
			null
		);

		cursor.close();

		cursor = cr.query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			new String[] {
			    MediaStore.Images.Media.DATA
			},
			MediaStore.Images.Media._ID + "=" + iPicID,
			null,
			null
		);

		while (cursor.moveToNext())
		{
			sPath = cursor.getString(0);
		}

		cursor.close();

		return sPath;
	}

	public void LoadPictureView(String sPath)
	{
		m_iCurrContentType = CONTENT_TYPE_PICTURE;

		SetHeight(m_iHeight);

		if (m_lsItemPictureArray.size() > 0) return;

		// The first two entries are placeholders for the gallery and camera buttons; OnClick never
		// selects them, so GetSelPicNameList never returns them.
		ItemPicture clsItemPicture = new ItemPicture();
		clsItemPicture.m_iPicID = 0;
		clsItemPicture.m_sThumbnailFileName = "";
		clsItemPicture.m_sFileName = "";
		clsItemPicture.bSelected = false;
		m_lsItemPictureArray.add(clsItemPicture);

		clsItemPicture = new ItemPicture();
		clsItemPicture.m_iPicID = 1;
		clsItemPicture.m_sThumbnailFileName = "";
		clsItemPicture.m_sFileName = "";
		clsItemPicture.bSelected = false;
		m_lsItemPictureArray.add(clsItemPicture);

		ContentResolver cr = m_Context.getContentResolver();
		Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
			new String[] {
			    MediaStore.Images.Thumbnails.IMAGE_ID,
			    MediaStore.Images.Thumbnails.DATA
			},
			null,
			null,
			null
		);

		// 如果获取到就直接从MediaStore这里拿到已经生成的Thumbnail的uri。
		if (cursor.moveToFirst())
		{
			// One item per thumbnail row in query order: column 0 (IMAGE_ID) becomes m_iPicID and
			// column 1 is the thumbnail path. The full path stays empty until the cell is drawn.
			do
			{
				//create ItemPicture
				clsItemPicture = new ItemPicture();
				clsItemPicture.m_iPicID = cursor.getInt(0);
				clsItemPicture.m_sThumbnailFileName = cursor.getString(1);
				clsItemPicture.m_sFileName = "";
				clsItemPicture.bSelected = false;

				//add to ItemPictureArray
				m_lsItemPictureArray.add(clsItemPicture);
			} while (cursor.moveToNext());
		}

		cursor.close();

		m_gvPic.setAdapter(m_ItemPictureAdapt);
		m_gvPic.setHorizontalSpacing(0);
		m_gvPic.setVerticalSpacing(0);
		// Five columns of 60dp cells for the picture grid.
		m_gvPic.setNumColumns(5);
	}

	public void LoadMore()
	{
		SetHeight(m_iHeight);
	}

	public int GetCurrContentType()
	{
		return m_iCurrContentType;
	}

	/**
	 * Two passes: the first counts selected items to size the array, the second copies their
	 * m_sFileName in list order. That name is filled by Picture_SetItem, so an item that was never
	 * drawn gives "".
	 */
	public String[] GetSelPicNameList()
	{
		int iSelCnt = 0;

		for (int i = 0; i < m_lsItemPictureArray.size(); i++)
		{
			ItemPicture clsItemPicture = m_lsItemPictureArray.get(i);

			if (clsItemPicture.bSelected)
			{
				iSelCnt++;
			}
		}

		String[] sPicNameArray = new String[iSelCnt];

		iSelCnt = 0;

		for (int i = 0; i < m_lsItemPictureArray.size(); i++)
		{
			ItemPicture clsItemPicture = m_lsItemPictureArray.get(i);
			if (clsItemPicture.bSelected)
			{
				sPicNameArray[iSelCnt] = clsItemPicture.m_sFileName;
				iSelCnt++;
			}
		}
		return sPicNameArray;
	}

	public void CancelAllSelectState()
	{
		for (int i = 0; i < m_lsItemPictureArray.size(); i++)
		{
			ItemPicture clsItemPicture = m_lsItemPictureArray.get(i);
			clsItemPicture.bSelected = false;
		}

		// Redraws the grid so that cleared items lose their corner marker.
		m_ItemPictureAdapt.notifyDataSetChanged();
	}

	private void SetItem_Icon(int iPositon, ViewHolder_Icon vh)
	{
		ItemIcon clsItemIcon = m_lsItemIconArray.get(iPositon);
		// Example: icon ID 3 loads the drawable named "me3".
		CBase.LoadDrawable(vh.iv, "me" + clsItemIcon.m_iPicID);
	}

	// selected pictures get a marker in the top-left corner
	public void Picture_SetItem(int iPosition, ViewHolder vh)
	{
		ItemPicture clsItemPicture = m_lsItemPictureArray.get(iPosition);
		String m_sThumbnailFileName = clsItemPicture.m_sThumbnailFileName;
		ImageView iv = vh.imageView;
		Bitmap bmp;

		if (iPosition == 0)
		{
			CBase.LoadDrawable(iv, "gallery");
			return;
		}
		else if (iPosition == 1)
		{
			CBase.LoadDrawable(iv, "camera");
			return;
		}

		// The full path is resolved each time the cell is drawn. GetSelPicNameList reads it, and
		// it serves as the fallback source when MediaStore returns no micro thumbnail.
		clsItemPicture.m_sFileName = GetPictureFileName(clsItemPicture.m_iPicID);

		ContentResolver cr = this.m_Context.getContentResolver();
		bmp = MediaStore.Images.Thumbnails.getThumbnail(cr,
			clsItemPicture.m_iPicID,
			MediaStore.Images.Thumbnails.MICRO_KIND,
			null);

		if (bmp == null)
		{
			clsItemPicture = m_lsItemPictureArray.get(iPosition);
			bmp = BitmapFactory.decodeFile(clsItemPicture.m_sFileName);
		}

		// With no bitmap from either source, the ImageView is left unchanged.
		if (bmp == null) return;

		if (clsItemPicture.bSelected)
		{
			// The pixels are copied out at 4 bytes each, the first 10 columns of the first 10 rows
			// are overwritten, and the result is copied back. Example: with width 96, pixel (x=2,
			// y=1) starts at byte (1*96+2)*4 = 392.
			ByteBuffer bbSrc = ByteBuffer.allocate(bmp.getWidth() * bmp.getHeight() * 4);
			byte[] btNew = new byte[bmp.getWidth() * bmp.getHeight() * 4];
			int iWidth = bmp.getWidth();
			bmp.copyPixelsToBuffer(bbSrc);
			((Buffer) bbSrc).rewind();
			bbSrc.get(btNew);

			for (int y = 0; y < 10; y++)
			{
				for (int x = 0; x < 10; x++)
				{
					btNew[(y * iWidth + x) * 4 + 0] = (byte) 0;
					btNew[(y * iWidth + x) * 4 + 1] = (byte) 0xff;
					btNew[(y * iWidth + x) * 4 + 2] = (byte) 0;
					btNew[(y * iWidth + x) * 4 + 3] = (byte) 0;
				}
			}

			((Buffer) bbSrc).rewind();
			// The rewinds before put and before copyPixelsFromBuffer make both start at byte 0;
			// after get the position sits at the end.
			bbSrc.put(btNew);
			((Buffer) bbSrc).rewind();
			bmp.copyPixelsFromBuffer(bbSrc);
		}

		iv.setImageBitmap(bmp);
	}

	/**
	 * bSelected is changed only by OnClick and CancelAllSelectState.
	 */
	public class ItemPicture
	{
		int     m_iPicID;
		String  m_sThumbnailFileName;
		String  m_sFileName;
		boolean bSelected;
	}

	class ItemPictureAdapter extends BaseAdapter
	{
		//override
		public int getCount()
		{
			return m_lsItemPictureArray.size();
		}

		public void remove(int position)
		{
			// Removing and notifying together keeps the grid in step with the list.
			m_lsItemPictureArray.remove(position);
			this.notifyDataSetChanged();
		}

		// 实现 override 可根据需要实现各种方法
		public ItemPicture getItem(int position)
		{
			return m_lsItemPictureArray.get(position);
		}

		public long getItemId(int position)
		{
			return position;// 可根据需要实现
		}

		public int getItemViewType(int position)
		{// 可根据需要实现
			return 0;
		}

		// 创建每个Item 。并为各个控件添加数据。
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// 初始化一个item需要用到的控件。
			ViewHolder vh;
			ImageView iv;

			// A cell is built only when no recycled view is offered; a reused cell gets its holder
			// back from the tag.
			if (convertView == null)
			{
				LinearLayout  llItem = new LinearLayout(m_Context);
				llItem.setOrientation(LinearLayout.HORIZONTAL);

				// 设置自定义的样式 。
				convertView = llItem;
				vh = new ViewHolder();

				iv = new ImageView(m_Context);
				vh.imageView = iv;

				llItem.addView(iv);

				//set 图片view的宽高
				ViewGroup.LayoutParams laParams = iv.getLayoutParams();
				// Picture cells are 60dp squares with a 5dp left and top margin.
				laParams.width = CBase.dip2px(60);
				laParams.height = CBase.dip2px(60);
				iv.setLayoutParams(laParams);

				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

				// 设置图片的位置
				ViewGroup.MarginLayoutParams mlpParams = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
				mlpParams.setMargins(CBase.dip2px(5), CBase.dip2px(5), 0, 0);
				iv.requestLayout();  // 用setMargins后必须加上这行，否则图片位置不会改变

				//add
				convertView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder) convertView.getTag();
			}

			Picture_SetItem(position, vh);
			return convertView;
		}

	}

	class ViewHolder
	{
		ImageView imageView;
	}

	public class ItemIcon
	{
		int m_iPicID;
	}

	class ItemIconAdapter extends BaseAdapter
	{
		//override
		public int getCount()
		{
			return m_lsItemIconArray.size();
		}

		public void remove(int position)
		{
			m_lsItemIconArray.remove(position);
			this.notifyDataSetChanged();
		}

		// 实现 override 可根据需要实现各种方法
		public ItemIcon getItem(int position)
		{
			return m_lsItemIconArray.get(position);
		}

		public long getItemId(int position)
		{
			return position;// 可根据需要实现
		}

		public int getItemViewType(int position)
		{// 可根据需要实现
			return 0;
		}

		// 创建每个Item 。并为各个控件添加数据。
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// 初始化一个item需要用到的控件。
			ViewHolder_Icon vh;

			if (convertView == null)
			{
				LinearLayout  llItem = new LinearLayout(m_Context);
				llItem.setOrientation(LinearLayout.HORIZONTAL);

				// 设置自定义的样式 。
				convertView = llItem;
				vh = new ViewHolder_Icon();

				vh.iv = new ImageView(m_Context);

				llItem.addView(vh.iv);

				//set 图片view的宽高
				ViewGroup.LayoutParams laParams = vh.iv.getLayoutParams();
				// Icon cells are 25dp squares with a 5dp left and a 10dp top margin.
				laParams.width = CBase.dip2px(25);
				laParams.height = CBase.dip2px(25);
				vh.iv.setLayoutParams(laParams);
				vh.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

				// 设置图片的位置
				ViewGroup.MarginLayoutParams mlpParams = (ViewGroup.MarginLayoutParams) vh.iv.getLayoutParams();
				mlpParams.setMargins(CBase.dip2px(5), CBase.dip2px(10), 0, 0);
				vh.iv.requestLayout();  // 用setMargins后必须加上这行，否则图片位置不会改变

				//add
				convertView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder_Icon) convertView.getTag();
			}

			SetItem_Icon(position, vh);
			return convertView;
		}
	}

	class ViewHolder_Icon
	{
		ImageView iv;
	}

	/**
	 * Opens the file for appending. It returns null if opening throws, and SaveFile and CloseFile
	 * do nothing with a null stream.
	 */
	public FileOutputStream OpenFile(String sFileName)
	{
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(sFileName, true);
		} catch (Exception e)
		{

		}
		return fos;
	}

	public void SaveFile(FileOutputStream fos, byte[] btFileData)
	{

		if (fos == null) return;
		try
		{
			// Write errors are swallowed, so a failed write leaves a shorter file with no signal
			// to the caller.
			fos.write(btFileData);
		} catch (Exception e)
		{

		}
	}

	public void CloseFile(FileOutputStream fos)
	{
		if (fos == null) return;
		try
		{
			fos.close();
		} catch (Exception e)
		{

		}
	}
}
