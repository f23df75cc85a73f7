/*
 * Shows the locally stored notification messages in a list, where each row is either text or a
 * picture referenced by a file ID. onCreate binds the message service, wires a ListView to an
 * adapter over m_NotifyList, fills the list from the database and resets the stored notification
 * state; onBtnReturn resets it again on exit. If a row's picture file is not yet on the device,
 * the row queues a download. Once the file is complete, the download handler marks every item
 * changed and refreshes the list, so the row is rebuilt with the local picture. A long press opens
 * a one-item menu that deletes the notification locally, on the server and from the list.
 */
package com.cj.showshow.FrdMsg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CActivityImageView;
import com.cj.showshow.CMsgService;
import com.cj.showshow.CRecvFile;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CNotifyMsg;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

public class CActivityNotifyMsgList extends AppCompatActivity
{
	private Context m_Context;
	private int m_iScrnWidth;
	private int m_iScrnHeight;

	//interface obj
	private ListView m_lvNotifyList;

	private CMsgService m_clsMsgService = null;
	private IMsgNotify m_IMsgNotify = null;
	//interface dynamic
	private AdapterView.OnItemLongClickListener m_OnItemLongClickListener = null;
	private COnMenuItemClickListenerMsgItem m_OnMenuItemClickListener = null;
	/**
	 * Position of the last long-pressed row. The popup menu listener reads it because the menu
	 * callback is not given the row.
	 */
	private int m_iCurSel=0;
	//picture
	private CPicClickListener m_clsPicClickListener=null;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_notifymsglist);

		CBase.Init(this,getResources(),false);

		m_iScrnWidth= CBase.m_iScrnWidth;
		m_iScrnHeight=CBase.m_iScrnHeight;

		// When the stored screen height is greater than the display's reported height, the window
		// leaves full-screen mode for a coloured status bar.
		if (CBase.m_iScrnHeight>ValidScrnHeight())
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//show status bar
			getWindow().setStatusBarColor(0xFF079946);//显示状态栏
		}

		m_Context=this;

		InterfaceInit();

		StartMsgService();

		//notify
		m_NotifyList=new ArrayList<NotifyItem>();
		m_NotifyAdapt=new NotifyAdapter();
		m_lvNotifyList=(ListView)findViewById(R.id.lvNotifyMsgList);
		m_lvNotifyList.setAdapter(m_NotifyAdapt);

		m_lvNotifyList.setPadding(0,0,0,0);
		m_OnMenuItemClickListener=new COnMenuItemClickListenerMsgItem();
		//long click shows the delete menu
		m_OnItemLongClickListener=new AdapterView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> adapter,View view,int position,long id)
			{
				// Saved before the menu is shown so the delete handler knows which row to remove.
				// Returning true consumes the long press.
				m_iCurSel=position;
				PopupMenu popupMenu=new PopupMenu(m_Context,view);
				// Menu item ID 1 is the one COnMenuItemClickListenerMsgItem handles as delete.
				popupMenu.getMenu().add(0,1,0,"删除");
				popupMenu.setOnMenuItemClickListener(m_OnMenuItemClickListener);
				popupMenu.show();
				return true;
			}
		};
		m_lvNotifyList.setOnItemLongClickListener(m_OnItemLongClickListener);

		// Fills the list from the database first, then sets the stored notification state to 0.
		Load_Notify();

		CDBHelper.ContestNotifyMsg_updateState(0);

		//picture
		m_clsPicClickListener=new CPicClickListener();
	}//onCreate()

	@Override
	protected void onStart()
	{
		super.onStart();

		CBase.Init(this,getResources(),false);

		// While CBase.m_bReturnToMain is set, whether by onBtnHome or elsewhere, this activity
		// closes as soon as it starts again.
		if (CBase.m_bReturnToMain)
			onBtnReturn(null);
	}

	@Override
	protected void onDestroy()
	{
		if (m_clsMsgService!=null)
			m_clsMsgService.RemoveOnMsg(m_IMsgNotify);

		// Paired with bindService in StartMsgService; onCreate always calls that, so m_ServiceConn
		// is set here.
		unbindService(m_ServiceConn);
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		onBtnReturn(null);
	}

	public int ValidScrnHeight()
	{
		Display disp=getWindowManager().getDefaultDisplay();

		Point outP = new Point();
		disp.getSize(outP);
		return outP.y;
	}

	private void GetRight()
	{
		int iPermissionCheck= ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
		if (iPermissionCheck!= PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},25);
		iPermissionCheck=ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (iPermissionCheck!= PackageManager.PERMISSION_GRANTED)
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},25);
	}

	private void InterfaceInit()
	{
		m_ISendFile=new ISendFile()
		{
			public void OnEvent(CSendFileItem clsSendFileItem){}
		};

		m_hRecvFile=new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				CRecvFileItem clsRecvFileItem=(CRecvFileItem)msg.obj;
				// Download progress messages arrive here, and only a finished download, whose
				// received position has reached the file size, causes a refresh.
				if ((clsRecvFileItem!=null) && (clsRecvFileItem.iRecvPos>=clsRecvFileItem.iFileSize))
				{
					// Bumping every item's flag and notifying the adapter redraws all rows. The
					// row whose file just arrived now finds it through CBase.FileExist and loads
					// it from disk.
					for (int i=0;i<m_NotifyList.size();i++)
						m_NotifyList.get(i).iChangingFlag++;
					m_NotifyAdapt.notifyDataSetChanged();
				}
			}
		};
	}

	public void onBtnHome(View v)
	{
		CBase.m_bReturnToMain=true;
		onBtnReturn(null);
	}

	public void onBtnReturn(View v)
	{
		// Records this screen as the return source and sets the stored notification state to 0
		// again before closing.
		CBase.m_iReturnSource=CBase.RETURN_FROM_FRDMSG_NOTIFYLIST;
		CDBHelper.ContestNotifyMsg_updateState(0);
		finish();
	}//onBtnReturn()


	private ServiceConnection m_ServiceConn;
	private void StartMsgService()
	{
		//binder interface with MsgService
		//service connection
		m_ServiceConn=new ServiceConnection()
		{
			public void onServiceDisconnected(ComponentName name)
			{
			};

			public void onServiceConnected(ComponentName name,IBinder service)
			{
				// Sets the database name from the current user ID before listening for messages.
				CDBHelper.SetDBName(CNETHelper.m_iID);

				m_clsMsgService=((CMsgService.MsgBinder)service).getService();

				m_IMsgNotify=new IMsgNotify()
				{
					public void OnMsg(CMsgItem clsMsgItem)
					{
						Handle_Msg(clsMsgItem);
					}
				};
				//add
				m_clsMsgService.AddOnMsg(m_IMsgNotify,0);
			};
		};//m_ServiceConn

		//start Service
		Intent svcIntent=new Intent(this,CMsgService.class);
		boolean bRet=bindService(svcIntent,m_ServiceConn,Context.BIND_AUTO_CREATE);
		if (!bRet)
		{
			Toast.makeText(this,"bindService fail...",Toast.LENGTH_SHORT).show();
		}
	}

	//com.cj.showshow.IMsgNotify
	public void Handle_Msg(CMsgItem clsMsgItem)
	{
	}

	//user define Adapter
	class NotifyAdapter extends BaseAdapter
	{
		/**
		 * The adapter reads m_NotifyList directly, so every change to that list must be followed
		 * by notifyDataSetChanged.
		 */
		public int getCount()
		{
			return m_NotifyList.size();
		}//getCount()

		/**
		 * Removes by position and refreshes. The position must be valid in m_NotifyList, or
		 * List.remove throws.
		 */
		public void remove(int position)
		{
			m_NotifyList.remove(position);
			notifyDataSetChanged();
		}

		public NotifyItem getItem(int position)
		{
			return m_NotifyList.get(position);
		}//getItem

		public long getItemId(int position)
		{
			// Row IDs are just positions, so they change when a row above is deleted.
			return position;
		}//getItemId()

		public int getItemViewType(int position)
		{
			return 0;
		}

		@SuppressLint("NewApi")
		public View getView(int position,View convertView,ViewGroup parent)
		{
			ViewHolder vh;
			// A new row view is inflated only when no recycled view is given. Its ViewHolder is
			// stored as the view's tag, so recycled views skip the findViewById lookups.
			if (convertView==null)
			{
				ViewHolder vh0=new ViewHolder();
				final View view=LayoutInflater.from(m_Context).inflate(R.layout.item_notify,null);
				vh=new ViewHolder();
				vh.view=view;
				vh.ivLogo=(ImageView)view.findViewById(R.id.ivNotifyLogo);
				vh.tvName=(TextView)view.findViewById(R.id.tvNotifyName);
				vh.tvNotifyTime=(TextView)view.findViewById(R.id.tvNotifyTime);
				vh.tvNotifyContent=(TextView)view.findViewById(R.id.tvNotifyContent);
				vh.ivPicture=(ImageView)view.findViewById(R.id.ivNotifyPicture);
				convertView=vh.view;
				convertView.setTag(vh);
			}
			else
			{
				vh=(ViewHolder)convertView.getTag();
			}

			// Every call sets the row's contents, because a recycled view still holds the previous
			// row's data.
			SetItem(vh,position);
			return convertView;
		}//getView()
	}//NotifyAdapter

	private class ViewHolder
	{
		public View view;

		public ImageView ivLogo;
		public TextView tvName;
		public TextView tvNotifyTime;
		public TextView tvNotifyContent;
		public ImageView ivPicture;
	}//ViewHolder()

	/**
	 * Fills one row from the item at iPosition in m_NotifyList. ID -1 hides every view, leaving an
	 * empty row. An item not loaded yet asks the server for that notification and sets nothing but
	 * visibility. A loaded item shows its time and either text (type 0) or a picture (any other
	 * type).
	 */
	private void SetItem(ViewHolder vh,int iPosition)
	{
		View view=vh.view;
		ImageView ivLogo=vh.ivLogo;
		TextView tvName=vh.tvName;
		TextView tvNotifyTime=vh.tvNotifyTime;
		TextView tvNotifyContent=vh.tvNotifyContent;
		ImageView ivPicture=vh.ivPicture;

		NotifyItem clsNotifyItem=m_NotifyList.get(iPosition);
		if (clsNotifyItem.iID== -1)
		{
			ivLogo.setVisibility(View.INVISIBLE);
			tvName.setVisibility(View.INVISIBLE);
			tvNotifyTime.setVisibility(View.INVISIBLE);
			tvNotifyContent.setVisibility(View.INVISIBLE);
			ivPicture.setVisibility(View.INVISIBLE);
		}
		else
		{
			ivLogo.setVisibility(View.VISIBLE);
			tvName.setVisibility(View.VISIBLE);
			tvNotifyTime.setVisibility(View.VISIBLE);
			tvNotifyContent.setVisibility(View.VISIBLE);

			if (!clsNotifyItem.bLoad)
			{
				//get notify from server
				CNETHelper.Contest_GetNotifyMsgCmd(CNETHelper.m_iID,clsNotifyItem.iID);
			}
			else
			{
				tvNotifyTime.setText(clsNotifyItem.clsNotifyMsg.sNotifyTime);

				// Content and picture are both hidden first, then only the one matching the type
				// is shown.
				tvNotifyContent.setVisibility(View.GONE);
				ivPicture.setVisibility(View.GONE);
				if (clsNotifyItem.clsNotifyMsg.iNotifyType==0)
				{
					tvNotifyContent.setVisibility(View.VISIBLE);
					tvNotifyContent.setText(clsNotifyItem.clsNotifyMsg.sNotifyMsg);
				}
				else
				{
					ivPicture.setVisibility(View.VISIBLE);

					// For picture notifications, the message text holds the file ID as a decimal
					// number; text that is not numeric makes Integer.valueOf throw.
					int iFileID=Integer.valueOf(clsNotifyItem.clsNotifyMsg.sNotifyMsg);
					if (CBase.FileExist(iFileID))
					{
						String sPicturePath;

						// The path comes from the file store. It is also kept in the view's tag,
						// where CPicClickListener reads it to open the full picture.
						CFileStoreItem clsFileStoreItem= CDBHelper.FileStore_queryOne(iFileID);
						sPicturePath=clsFileStoreItem.sFilePath;

						CBase.LoadPicture(ivPicture,sPicturePath);

						ivPicture.setTag(sPicturePath);
						ivPicture.setOnClickListener(m_clsPicClickListener);
					}
					else
					{
						// Queues a download that reports to m_hRecvFile and shows a placeholder
						// until that handler refreshes the list.
						CRecvFile.AddRecvFileItem(iFileID,m_hRecvFile);
						CBase.LoadDrawable(ivPicture,"unknown");
					}
				}//if...else

				tvName.setText("通知");
				CBase.LoadDrawable(ivLogo,"bmpwatermelon");
			}
		}
	}

	/**
	 * Rebuilds m_NotifyList from the database, marking every row loaded so none triggers a server
	 * request. A null query result leaves the list empty, and the adapter is refreshed either way.
	 */
	public void Load_Notify()
	{
		CNotifyMsg[] clsNotifyArray;

		clsNotifyArray=CDBHelper.ContestNotifyMsg_query();
		RemoveAllItem();
		if (clsNotifyArray!=null)
		{
			int iTotal=clsNotifyArray.length;
			for (int i=0;i<iTotal;i++)
			{
				NotifyItem clsNotifyItem=new NotifyItem();
				clsNotifyItem.clsNotifyMsg=clsNotifyArray[i];
				clsNotifyItem.bLoad=true;
				clsNotifyItem.iID=clsNotifyArray[i].iNotifyID;

				m_NotifyList.add(clsNotifyItem);
			}//for
		}//if
		m_NotifyAdapt.notifyDataSetChanged();
	}//Load_Notify()

	private void RemoveAllItem()
	{
		// Removes from the last index down, so the indices of the remaining items do not shift
		// during the loop.
		for (int iCnt=m_NotifyList.size();iCnt>0;iCnt--)
			m_NotifyList.remove(iCnt - 1);
	}//RemoveAllItem()



	//notify list item
	private class NotifyItem
	{
		public int iID;

		public CNotifyMsg clsNotifyMsg;

		public long lPrevLoadTime;

		public boolean bLoad;

		public int iChangingFlag;	//异步时有效
	}//class NotifyItem

	//notify list obj
	private List<NotifyItem> m_NotifyList;
	private NotifyAdapter m_NotifyAdapt;

	public class COnMenuItemClickListenerMsgItem implements PopupMenu.OnMenuItemClickListener
	{
		public boolean onMenuItemClick(MenuItem item)
		{
			// Uses the position saved at the long press. Item ID 1 deletes the notification from
			// the local database, sends a delete command to the server with the user ID, then
			// removes the row.
			int iPosition=m_iCurSel;
			NotifyItem clsItem=m_NotifyList.get(iPosition);
			switch (item.getItemId())
			{
				case 1://delete item
					CDBHelper.ContestNotifyMsg_delete(clsItem.iID);
					CNETHelper.Contest_DelNotifyMsgCmd(CNETHelper.m_iID,clsItem.iID);
					m_NotifyAdapt.remove(iPosition);
					break;
			}
			// Returning false reports the click as not consumed; the delete has already run by
			// then.
			return false;
		}
	}//COnMenuItemClickListenerMsgItem

	ISendFile m_ISendFile=null;
	private Handler m_hRecvFile=null;

	public class CPicClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			Intent clsIntent0 = new Intent();
			// The tag is the picture path set in SetItem, and only views given that tag get this
			// listener.
			String sPicturePath=v.getTag().toString();//路径+文件名

			clsIntent0.putExtra("picture_path",sPicturePath);
			clsIntent0.setClass(m_Context,CActivityImageView.class);
			// Opens CActivityImageView with the path in the "picture_path" extra.
			m_Context.startActivity(clsIntent0);
		}
	}
}//class CActivityNotifyMsgList
