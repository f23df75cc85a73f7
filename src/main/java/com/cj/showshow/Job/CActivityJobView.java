/*
 * Shows the details of one job, picked by the "JobID" intent extra, and its company, all read from
 * the local database, and lets the user send their own resume to that job. onCreate binds to
 * CMsgService. Once the connection arrives, a listener is registered that forwards every message
 * to Handle_Msg, and onDestroy removes it and unbinds. The class also holds list machinery
 * (m_JobList, JobAdapter, SetItem, Load_Job, Refresh_Job). It fills job rows lazily from the local
 * database and asks the server through CNETHelper for any record still missing.
 */
package com.cj.showshow.Job;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cj.showshow.CMsgService;
import com.cj.showshow.IMsgNotify;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CCompanyItem;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupMemberItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CJobItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CResumeItem;

import java.util.List;

public class CActivityJobView extends AppCompatActivity {
	private Context m_Context=null;
	private CMsgService m_clsMsgService=null;
	private ServiceConnection m_ServiceConn;
	private IMsgNotify m_IMsgNotify=null;
	private boolean m_bInit=false;
	private int m_iScrnWidth,m_iScrnHeight;
	/**
	 * Job ID taken from the intent, or 0 when the extra is absent; used both for the detail lookup
	 * and as the target of resume sends.
	 */
	private int m_iJobID;

	private ListView m_lvJobTop;
	/**
	 * Rows read by JobAdapter; RemoveAllItem empties this same instance rather than replacing it,
	 * so the adapter keeps seeing it.
	 */
	private List<JobItem> m_JobList;
	private JobAdapter m_JobAdapt;

	private boolean m_bOrderRefreshing=false;//远程刷新中
	private long m_lPrevOrderRefreshTime=0;//上次刷新时间

	private CJobSelClickListener m_clsSelClickListener=null;//选择

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jobview);
		CBase.Init(this,this.getResources());
		m_iScrnWidth=CBase.m_iScrnWidth;
		m_iScrnHeight=CBase.m_iScrnHeight;

		m_Context=this;
		StartMsgService();
		// If no local record matches the ID, onCreate returns before touching any view, but the
		// service is already bound, so onDestroy can still unbind.
		m_iJobID=this.getIntent().getIntExtra("JobID",0);
		CJobItem clsJobRead=CDBHelper.Job_queryOne(m_iJobID);
		if(clsJobRead == null){
			return;
		}

		TextView tvJobName=(TextView)this.findViewById(R.id.tvJobViewJobName);
		tvJobName.setText("岗位："+clsJobRead.sJob);
		TextView tvSalaryType=(TextView)this.findViewById(R.id.tvJobViewJobSalaryType);
		TextView tvSalarySum0=(TextView)this.findViewById(R.id.tvJobViewJobSalarySum0);
		TextView tvSalarySum1=(TextView)this.findViewById(R.id.tvJobViewJobSalarySum1);
		tvSalarySum0.setText(String.valueOf(clsJobRead.iSalarySum0));
		// A range is shown as two views, e.g. sums 5000 and 8000 display "5000" and "--8000".
		tvSalarySum1.setText("--"+clsJobRead.iSalarySum1);
		tvSalarySum0.setVisibility(View.VISIBLE);
		tvSalarySum1.setVisibility(View.VISIBLE);
		// Type 2 (negotiable) hides both amounts; a type other than 0, 1 or 2 leaves the label at
		// its layout text.
		if (clsJobRead.iSalaryType == 0)
			tvSalaryType.setText("工资：");
		else if (clsJobRead.iSalaryType == 1)
			tvSalaryType.setText("工资：年薪");
		else if (clsJobRead.iSalaryType == 2) {
			tvSalaryType.setText("工资：面议");
			tvSalarySum0.setVisibility(View.INVISIBLE);
			tvSalarySum1.setVisibility(View.INVISIBLE);
		}

		// Equal bounds hide the upper one, e.g. 6000 and 6000 show only "6000"; this runs after
		// the type branch and changes nothing visible for type 2.
		if (clsJobRead.iSalarySum0 == clsJobRead.iSalarySum1)
			tvSalarySum1.setVisibility(View.INVISIBLE);

		TextView tvJobDesp=(TextView)this.findViewById(R.id.tvJobViewJobDesp);
		tvJobDesp.setText("要求："+clsJobRead.sJobDesp);

		// Company lines are filled only when the company is already stored locally; unlike
		// SetItem, nothing is requested from the server here.
		CCompanyItem clsCompRead=CDBHelper.Company_queryOne(clsJobRead.iCompanyID);
		if(clsCompRead != null){
			tvJobName=(TextView)this.findViewById(R.id.tvJobViewCompanyName);
			tvJobName.setText("公司："+clsCompRead.sName);
			tvJobDesp=(TextView)this.findViewById(R.id.tvJobViewCompanyAddr);
			tvJobDesp.setText("地址："+clsCompRead.sAddr);
			tvJobDesp=(TextView)this.findViewById(R.id.tvJobViewCompanyRelation);
			tvJobDesp.setText("联系："+clsCompRead.sRelation);
			tvJobDesp=(TextView)this.findViewById(R.id.tvJobViewCompanyDesp);
			tvJobDesp.setText("简介："+clsCompRead.sDesp);
		}
	}

	@Override
	protected void onStart(){
		super.onStart();
		CBase.Init(this,this.getResources());

	}

	@Override
	protected void onDestroy(){
		// m_clsMsgService and m_IMsgNotify are both assigned in onServiceConnected, so a non-null
		// service means the listener was registered.
		if(m_clsMsgService != null){
			m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
		}
		unbindService(m_ServiceConn);
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Routing the back key through onBtnReturn sets CBase.m_iReturnSource exactly as the
		// return button does.
		onBtnReturn(null);
	}

	//返回首页
	public void onBtnHome(View view)
	{
		// Sets the shared flag first, then finishes the same way as the return button.
		CBase.m_bReturnToMain=true;
		onBtnReturn(null);
	}

	private void StartMsgService(){
		//启动服务并订阅消息
		m_ServiceConn=new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Registration happens only here, after the asynchronous connection, so messages
				// sent before it arrive are not seen by this activity.
				m_clsMsgService=((CMsgService.MsgBinder)service).getService();
				m_IMsgNotify=new IMsgNotify(){
					@Override
					public void OnMsg(CMsgItem cmdMsg){
						Handle_Msg(cmdMsg);
					}
				};
				m_clsMsgService.AddOnMsg(m_IMsgNotify,0);
			}
		};
		Intent intent=new Intent(CActivityJobView.this,CMsgService.class);
		// A failed bind only shows a toast; m_ServiceConn stays assigned and onDestroy still
		// passes it to unbindService.
		if(!CActivityJobView.this.bindService(intent,m_ServiceConn,Context.BIND_AUTO_CREATE))
		{
			Toast.makeText(this,"bindService fail...",Toast.LENGTH_SHORT).show();
		}
	}

	public void onBtnReturn(View view)
	{
		CBase.m_iReturnSource=2;//招聘信息查看
		finish();//返回调用activity
	}

	private void RemoveAllItem(){
		// Removes from the end so each remaining index stays valid, leaving the list empty.
		for(int i=m_JobList.size();i > 0;i--){
			m_JobList.remove(i - 1);
		}
	}

	public void Load_Job(){
		// A null result leaves the rows untouched, while any array, even an empty one, replaces
		// them with rows already marked loaded.
		CJobItem[] clsJobs=CDBHelper.Job_query();
		if(clsJobs != null){
			RemoveAllItem();
			for(int i=0;i < clsJobs.length;i++){
				JobItem clsJob=new JobItem();
				clsJob.iJobID=clsJobs[i].iJobID;
				clsJob.bLoad=true;
				clsJob.lPrevLoadTime=0;
				clsJob.clsJobItem=clsJobs[i];
				m_JobList.add(clsJob);
			}
			m_JobAdapt.notifyDataSetChanged();
		}
	}

	/**
	 * Builds one unloaded row for each of the first iTotal IDs; SetItem fetches each record when
	 * its row is displayed.
	 */
	public void Refresh_Job(CIDList clsIDList){
		RemoveAllItem();
		for(int i=0;i < clsIDList.iTotal;i++){
			JobItem clsJob=new JobItem();
			clsJob.iJobID=clsIDList.iIDList[i];
			clsJob.bLoad=false;
			clsJob.lPrevLoadTime=0;
			m_JobList.add(clsJob);
		}
		m_JobAdapt.notifyDataSetChanged();
	}

	/**
	 * Binds one row; called from getView each time the row is shown, so its lookups and requests
	 * repeat on scrolling.
	 */
	private void SetItem(final ViewHolder clsItem,final int iIndex){
		final ImageView ivLogo=clsItem.ivLogo;
		TextView tvJob=clsItem.tvJob;
		TextView tvSalaryType=clsItem.tvSalaryType;
		TextView tvSalarySum0=clsItem.tvSalarySum0;
		TextView tvSalarySum1=clsItem.tvSalarySum1;
		RelativeLayout rlDetail=clsItem.rlDetail;
		TextView tvCompany=clsItem.tvCompany;
		CheckBox ckb=clsItem.ckbSelect;
		JobItem clsJobItem=m_JobList.get(iIndex);
		// The index tag lets the one shared CJobSelClickListener find the row that a recycled
		// checkbox now belongs to.
		ckb.setTag(iIndex);
		ckb.setOnCheckedChangeListener(m_clsSelClickListener);

		//未载入时先查本地库，没有则最多每3秒向服务器请求一次
		if(!clsJobItem.bLoad){
			CJobItem clsJobRead=CDBHelper.Job_queryOne(clsJobItem.iJobID);
			if(clsJobRead==null){
				// lPrevLoadTime starts at 0, so the first display always sends a request; showing
				// the row again within 3000 ms sends none. The row stays unloaded until a later
				// display finds the record locally.
				if(System.currentTimeMillis()-clsJobItem.lPrevLoadTime>3000){
					CNETHelper.Job_GetCmd(clsJobItem.iJobID,-1);
					clsJobItem.lPrevLoadTime=System.currentTimeMillis();
				}
			}else{
				clsJobItem.clsJobItem=clsJobRead;
				clsJobItem.bLoad=true;
			}
		}

		ivLogo.setOnClickListener(null);

		// Placeholder using the 1-based position, e.g. index 0 shows "岗位1"; it is replaced by the
		// job name once the row is loaded.
		tvJob.setText( "岗位"+(iIndex+1) );

		if(clsJobItem.bLoad){
			// The logo file is looked up in friends, then new friends, then group members. When
			// none has it and the company's user ID is positive, a logo request is sent; until a
			// file is found the "unknown" drawable is shown.
			CCompanyItem clsCompRead=CDBHelper.Company_queryOne(clsJobItem.clsJobItem.iCompanyID);
			String sLogoFile=null;
			if(clsCompRead == null){
				// A missing company is requested from the server; this pass shows the unknown logo
				// and leaves the company text unchanged.
				CNETHelper.Company_GetCmd(clsJobItem.clsJobItem.iCompanyID,0,-1);
			}else{
				tvCompany.setText("公司:"+clsCompRead.sName);
				CFriendItem clsFriend=CDBHelper.Friends_queryByID(clsCompRead.iUserID);
				if(clsFriend == null){
					clsFriend=CDBHelper.NewFriends_queryByID(clsCompRead.iUserID);
				}
				if(clsFriend == null){
					CGroupMemberItem clsGroupMember=CDBHelper.GroupMembers_query(clsCompRead.iUserID);
					if(clsGroupMember == null){
						if(clsCompRead.iUserID > 0){
							CNETHelper.GetFriendLogo1Cmd(CNETHelper.m_iID,clsCompRead.iUserID,-1);
						}
					}else{
						sLogoFile=clsGroupMember.sLogoFile;
					}
				}else{
					sLogoFile=clsFriend.sLogoFile;
				}
			}
			if(sLogoFile == null){
				CBase.LoadDrawable(ivLogo,"unknown");
			}else{
				CBase.LoadPicture(ivLogo,sLogoFile);
			}

			tvJob.setText(clsJobItem.clsJobItem.sJob);
			tvSalarySum0.setText(String.valueOf(clsJobItem.clsJobItem.iSalarySum0));
			tvSalarySum1.setText("--"+clsJobItem.clsJobItem.iSalarySum1);
			tvSalarySum0.setVisibility(View.VISIBLE);
			tvSalarySum1.setVisibility(View.VISIBLE);
			// Row labels are shorter than the detail-screen labels: 0 is monthly, 1 yearly, 2
			// negotiable with amounts hidden.
			if (clsJobItem.clsJobItem.iSalaryType == 0)
				tvSalaryType.setText("月薪:");
			else if (clsJobItem.clsJobItem.iSalaryType == 1)
				tvSalaryType.setText("年薪:");
			else if (clsJobItem.clsJobItem.iSalaryType == 2) {
				tvSalaryType.setText("面议");
				tvSalarySum0.setVisibility(View.INVISIBLE);
				tvSalarySum1.setVisibility(View.INVISIBLE);
			}

			if (clsJobItem.clsJobItem.iSalarySum0 == clsJobItem.clsJobItem.iSalarySum1)
				tvSalarySum1.setVisibility(View.INVISIBLE);
		}else{
			CBase.LoadDrawable(ivLogo,"unknown");
		}
	}

	private void SendOrderRefreshCmd(){
		// The first call sends and sets m_bOrderRefreshing. Later calls resend only when
		// currentTimeMillis has advanced at least 6 since the previous send. The notice is shown
		// whether or not a command went out.
		if( !m_bOrderRefreshing ){
			m_bOrderRefreshing=true;
			CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID,-1,1);
			m_lPrevOrderRefreshTime=System.currentTimeMillis();
		}else{
			if( (System.currentTimeMillis()-m_lPrevOrderRefreshTime) >= 6 ){
				CNETHelper.Contest_GetOrderCmd(CNETHelper.m_iID,-1,1);
				m_lPrevOrderRefreshTime=System.currentTimeMillis();
			}
		}
		CBase.ShowMsg("提示：刷新命令已发送!");
	}

	public void onBtnToEmploy(View view){
		// Needs the user's own resume in the local database; the send is recorded locally only
		// when Handle_Msg receives the resume-send message.
		CResumeItem clsResume=CDBHelper.Resume_queryOnePerson(CNETHelper.m_iID);
		if(clsResume==null){
			CBase.ShowMsg("提示:请先编辑简历，再投简历！");
			return;
		}
		int iResumeID=clsResume.iResumeID;

		CNETHelper.ResumeSend_Cmd(CNETHelper.m_iID,iResumeID,m_iJobID,CBase.GetCurrentTime());
		CBase.ShowMsg("正在投送简历....");
	}

	//Menu Click
	public void OnBtnMenuClick(View view){
		PopupMenu clsMenu=new PopupMenu(this,view);
		// Only item ID 1 is added to the menu, so the listener's other case is not reached from
		// this menu.
		clsMenu.getMenu().add(0,1,0,"筛选");
		clsMenu.setOnMenuItemClickListener(new COnMenuItemClickListenerBtnMenu());
		clsMenu.show();
	}
	public	class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener{
		public boolean onMenuItemClick(MenuItem item) {
			switch(item.getItemId()) {
				case 1://筛选
					SendOrderRefreshCmd();
					break;
				case 2://帮助
					CBase.MessageBox("帮助","前3名，有奖励!");
					break;
			}
			// Returning false reports the click as not consumed.
			return false;
		}
	}


	public void onBtnSearch(View view){
		String sSearchJob="";
		EditText etSearchJob=(EditText)this.findViewById(R.id.etSeekJobSearch);
		sSearchJob=etSearchJob.getText().toString();

		// The search text is sent as typed, including when empty.
		CNETHelper.Job_SearchCmd(sSearchJob);
	}

	/**
	 * Only resume-send messages are handled; all others are ignored. The stored record pairs the
	 * message's iItem with this screen's m_iJobID, the current time and 0.
	 */
	public void Handle_Msg(CMsgItem cmdMsgItem) {
		if(cmdMsgItem.iCmdID==CMsgItem.COMM_CMDID_RESUME_SEND){
			int iJobID=cmdMsgItem.iItem;
			CResumeItem clsResume=CDBHelper.Resume_queryOnePerson(CNETHelper.m_iID);
			if(clsResume==null){
				CBase.ShowMsg("提示:请先编辑简历，再投简历！");
				return;
			}
			int iResumeID=clsResume.iResumeID;

			CDBHelper.ResumeSend_insert(iJobID,CNETHelper.m_iID,iResumeID,m_iJobID, CBase.GetCurrentTime(),0);
			CBase.ShowMsg("投送成功");
		}
	}

	/**
	 * One view type, and each item ID equals its position.
	 */
	class JobAdapter extends BaseAdapter{
		@Override
		public int getCount(){
			return m_JobList.size();
		}

		public void remove(int iIndex){
			m_JobList.remove(iIndex);
			notifyDataSetChanged();
		}

		@Override
		public JobItem getItem(int index){
			return m_JobList.get(index);
		}

		@Override
		public int getItemViewType(int position){
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int index,View convertView,ViewGroup parent){
			ViewHolder clsItem;
			View view;
			if(convertView == null){
				view= LayoutInflater.from(m_Context).inflate(R.layout.item_seekjob,null);
				clsItem=new ViewHolder();
				clsItem.view=view;
				clsItem.ivLogo=(ImageView)view.findViewById(R.id.ivSeekJobLogo);
				clsItem.tvJob=(TextView)view.findViewById(R.id.tvSeekJobJob);
				clsItem.tvSalaryType=(TextView)view.findViewById(R.id.tvSeekJobSalaryType);
				clsItem.tvSalarySum0=(TextView)view.findViewById(R.id.tvSeekJobSalarySum0);
				clsItem.tvSalarySum1=(TextView)view.findViewById(R.id.tvSeekJobSalarySum1);
				clsItem.rlDetail=(RelativeLayout)view.findViewById(R.id.rlSeekJobDetail);
				clsItem.ckbSelect=(CheckBox)view.findViewById(R.id.ckbSeekJobSelect);
				clsItem.tvCompany=(TextView)view.findViewById(R.id.tvSeekJobCompany);
				// Keeping the holder in the tag lets recycled views skip the findViewById calls.
				view.setTag(clsItem);
			}else{
				view=convertView;
				clsItem=(ViewHolder)view.getTag();
			}
			SetItem(clsItem,index);
			return view;
		}

		@Override
		public long getItemId(int positon){
			return positon;
		}
	}
	private class CJobSelClickListener implements CompoundButton.OnCheckedChangeListener{
		public void onCheckedChanged(CompoundButton buttonView,boolean bChecked){
			// SetItem stored the index as an Integer tag; it is read back through its string form.
			int iIndex=Integer.valueOf(buttonView.getTag().toString());
			JobItem clsJob=m_JobList.get(iIndex);
			clsJob.bSelected=bChecked;
			// Notifying the adapter makes every visible row rebind through SetItem.
			m_JobAdapt.notifyDataSetChanged();
		}
	}

	/**
	 * bLoad true means clsJobItem holds the record; rows from Refresh_Job start with bLoad false
	 * and clsJobItem null.
	 */
	private class JobItem{
		public boolean bLoad;//是否载入了数据
		public long lPrevLoadTime;//上次载入时间
		public boolean bSelected;
		public int iJobID;
		public int iChangingID;
		public CJobItem clsJobItem;//数据载入后，将此项置非空
	}

	private class ViewHolder{
		public View view;
		public ImageView ivLogo;
		public TextView tvJob;
		public TextView tvSalaryType;
		public TextView tvSalarySum0;
		public TextView tvSalarySum1;
		public RelativeLayout rlDetail;
		public TextView tvCompany;
		public CheckBox ckbSelect;
	}
}
