/*
 * Shows a list of jobs that the user can tick and then send their own resume to. On create, the
 * list is filled from the local database; if the job query returns null, a search with an empty
 * keyword is sent instead. Replies arrive through a bound message service and are handled in
 * Handle_Msg: a search reply rebuilds the list from job IDs, and fetch replies redraw the list.
 * While a row is drawn, any job, company or logo that is not yet stored locally is requested, so a
 * later redraw can show it. Resume sends are queued in order, so each send reply can be stored
 * against the job it belongs to.
 */
package com.cj.showshow.Job;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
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

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CActivitySeekJob extends AppCompatActivity {
	private Context m_Context = null;

	/**
	 * Backing list for the adapter. A row's position in it is also the tag stored on that row's
	 * checkbox and detail area, so removing or reordering rows changes which job a tag points to.
	 */
	private List<JobItem> m_JobList;
	private ListView m_lvJobTop;
	private CMsgService m_clsMsgService = null;
	private IMsgNotify m_IMsgNotify = null;
	private JobAdapter m_JobAdapt;
	/**
	 * Job IDs in the order resumes were sent, consumed one per send reply.
	 */
	private LinkedList<Integer> m_lstSendJobID = new LinkedList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_seekjob);

		CBase.Init(this, getResources());
		m_iScrnWidth = CBase.m_iScrnWidth;
		m_iScrnHeight = CBase.m_iScrnHeight;

		m_Context = this;

		m_lvJobTop = (ListView) findViewById(R.id.lvSeekJobList);
		m_JobList = new ArrayList<JobItem>();
		// The adapter reads m_JobList directly, so the list is created before the adapter is
		// attached.
		m_JobAdapt = new JobAdapter();
		m_lvJobTop.setAdapter(m_JobAdapt);
		m_lvJobTop.setDividerHeight(CBase.dip2px(10));

		// Binding completes asynchronously, so Handle_Msg receives nothing until
		// onServiceConnected registers the notifier.
		StartMsgService();

		// SetItem attaches these two listeners to every row, so they are created here, before any
		// row can be drawn.
		m_clsSelClickListener = new CJobSelClickListener();
		m_clsDetailClickListener = new CBtnDetailClickListener();

		// A null result means no jobs are stored locally, so an empty search is sent and its reply
		// fills the list. Otherwise Load_Job queries again and fills the list directly.
		CJobItem[] clsJobItemList = CDBHelper.Job_query();
		if (clsJobItemList == null) {
			CNETHelper.Job_SearchCmd("");
		} else {
			Load_Job();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		CBase.Init(this, getResources());

		// A set return-to-main flag makes this screen finish as soon as it starts again, so it is
		// passed through on the way back.
		if (CBase.m_bReturnToMain) {
			onBtnReturn(null);
		}
	}

	@Override
	protected void onDestroy() {
		// The notifier is removed before unbinding so the service stops calling Handle_Msg. It is
		// null if the service never connected.
		if (m_clsMsgService != null) m_clsMsgService.RemoveOnMsg(m_IMsgNotify);
		unbindService(m_ServiceConn);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		onBtnReturn(null);
	}

	/**
	 * The flag stays set in CBase after this screen finishes, where onStart of a screen reads it.
	 */
	public void onBtnHome(View view) {
		CBase.m_bReturnToMain = true;
		onBtnReturn(null);
	}

	private int m_iScrnWidth;
	private int m_iScrnHeight;

	private ServiceConnection m_ServiceConn;
	private void StartMsgService() {
		m_ServiceConn = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The notifier is registered only here, once the binder is available.
				m_clsMsgService = ((CMsgService.MsgBinder)service).getService();
				m_IMsgNotify = new IMsgNotify() {
					@Override
					public void OnMsg(CMsgItem clsMsgItem) {
						Handle_Msg(clsMsgItem);
					}
				};

				m_clsMsgService.AddOnMsg(m_IMsgNotify, 0);
			}
		};

		// If binding fails, only a toast is shown, and no search or fetch replies will reach this
		// screen.
		if (!bindService(new Intent(this, CMsgService.class), m_ServiceConn, Service.BIND_AUTO_CREATE)) {
			Toast.makeText(this, "bindService fail...", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean m_bInit = false;
	private boolean m_bOrderRefreshing = false;
	private long m_lPrevOrderRefreshTime = 0L;

	public void onBtnReturn(View v) {
		CBase.m_iReturnSource = 2;
		finish();
	}

	private CJobSelClickListener m_clsSelClickListener = null;
	private CBtnDetailClickListener m_clsDetailClickListener = null;

	/**
	 * One list row. When bLoad is true, clsJobItem holds the stored job record; when it is false,
	 * only iJobID is known. lPrevLoadTime throttles fetch requests for that row.
	 */
	private class JobItem {
		public boolean bSelected;
		public boolean bLoad;
		public int iJobID;
		public int iChangingID;
		public long lPrevLoadTime;
		public CJobItem clsJobItem;
	}

	/**
	 * Removes from the end backwards, so no remaining element has to shift. An empty list is left
	 * as is.
	 */
	private void RemoveAllItem() {
		int iItem = m_JobList.size();
		while (iItem > 0) {
			m_JobList.remove(iItem-1);
			--iItem;
		}
	}

	/**
	 * Replaces every row with a loaded row from the database. A null query result leaves the
	 * current list untouched. New rows start with bSelected false, so earlier ticks are lost.
	 */
	public void Load_Job() {
		CJobItem[] clsJobList = CDBHelper.Job_query();
		if (clsJobList == null) {
			return;
		}

		RemoveAllItem();
		for (int i = 0; i < clsJobList.length; ++i) {
			JobItem clsJobItem = new JobItem();

			clsJobItem.iJobID = clsJobList[i].iJobID;
			clsJobItem.bLoad = true;
			clsJobItem.lPrevLoadTime = 0L;
			clsJobItem.clsJobItem = clsJobList[i];

			m_JobList.add(clsJobItem);
		}

		m_JobAdapt.notifyDataSetChanged();
	}

	/**
	 * Replaces every row with one unloaded row per ID, reading the first iTotal entries of
	 * iIDList. SetItem fills these rows in later.
	 */
	public void Refresh_Job(CIDList clsIDList) {
		RemoveAllItem();
		for (int i = 0; i < clsIDList.iTotal; ++i) {
			JobItem clsJobItem = new JobItem();

			clsJobItem.iJobID = clsIDList.iIDList[i];
			clsJobItem.bLoad = false;
			clsJobItem.lPrevLoadTime = 0L;

			m_JobList.add(clsJobItem);
		}

		m_JobAdapt.notifyDataSetChanged();
	}

	/**
	 * Binds the row at index to a recycled or new view holder. An unloaded row is also promoted to
	 * loaded here if its record has since reached the database.
	 */
	private void SetItem(ViewHolder viewHolder, int index) {
		ImageView ivLogo = viewHolder.ivLogo;
		TextView tvJob = viewHolder.tvJob;
		TextView tvSalaryType = viewHolder.tvSalaryType;
		TextView tvSalarySum0 = viewHolder.tvSalarySum0;
		TextView tvSalarySum1 = viewHolder.tvSalarySum1;
		RelativeLayout rlDetail = viewHolder.rlDetail;
		TextView tvCompany = viewHolder.tvCompany;
		CheckBox ckbSelect = viewHolder.ckbSelect;

		JobItem clsJobItem = m_JobList.get(index);

		ckbSelect.setOnCheckedChangeListener(null);
		ckbSelect.setChecked(clsJobItem.bSelected);
		ckbSelect.setTag(index);
		// The check state is set from bSelected before the listener is attached, so a recycled
		// checkbox shows this row's selection.
		ckbSelect.setOnCheckedChangeListener(m_clsSelClickListener);

		String sLogoPath = null;
		if (!clsJobItem.bLoad) {
			CJobItem clsJobRecord = CDBHelper.Job_queryOne(clsJobItem.iJobID);
			if (clsJobRecord == null) {
				// Fetches for the same job are at most one per 3000 ms. For example, draws at 0,
				// 1200 and 3100 ms after the row appears send requests only at 0 and 3100. Because
				// lPrevLoadTime starts at 0, the first draw always sends a request.
				if (System.currentTimeMillis() - clsJobItem.lPrevLoadTime > 3000L) {
					CNETHelper.Job_GetCmd(clsJobItem.iJobID, -1);
					clsJobItem.lPrevLoadTime = System.currentTimeMillis();
				}
			} else {
				clsJobItem.clsJobItem = clsJobRecord;
				clsJobItem.bLoad = true;
			}
		}

		// Clears any click listener left on a recycled view.
		ivLogo.setOnClickListener(null);
		// Placeholder label numbered from 1, so index 0 shows 1. It is replaced by the job title
		// once the row is loaded.
		tvJob.setText("岗位" + (index+1));

		rlDetail.setTag(index);
		rlDetail.setOnClickListener(m_clsDetailClickListener);
		if (clsJobItem.bLoad) {
			// If the company is missing, the company text is blanked and a fetch is sent. The logo
			// then falls back to the default.
			CCompanyItem clsCompanyRecord = CDBHelper.Company_queryOne(clsJobItem.clsJobItem.iCompanyID);
			if (clsCompanyRecord == null) {
				tvCompany.setText("");
				CNETHelper.Company_GetCmd(clsJobItem.clsJobItem.iCompanyID, 0, -1);
			} else {
				tvCompany.setText("公司:" + clsCompanyRecord.sName);

				// The logo path is looked up among friends, then new friends, then group members.
				// If none match, a logo fetch is sent, but only for a positive user ID. The reply
				// triggers a redraw.
				CFriendItem clsFriendRecord = CDBHelper.Friends_queryByID(clsCompanyRecord.iUserID);
				if (clsFriendRecord == null) {
					clsFriendRecord = CDBHelper.NewFriends_queryByID(clsCompanyRecord.iUserID);
				}
				if (clsFriendRecord == null) {
					CGroupMemberItem clsMemberRecord = CDBHelper.GroupMembers_query(clsCompanyRecord.iUserID);
					if (clsMemberRecord == null) {
						if (clsCompanyRecord.iUserID > 0) {
							CNETHelper.GetFriendLogo1Cmd(CNETHelper.m_iID, clsCompanyRecord.iUserID, -1);
						}
					} else {
						sLogoPath = clsMemberRecord.sLogoFile;
					}
				} else {
					sLogoPath = clsFriendRecord.sLogoFile;
				}
			}

			if (sLogoPath == null) {
				CBase.LoadDrawable(ivLogo, "unknown");
			} else {
				CBase.LoadPicture(ivLogo, sLogoPath);
			}
			tvJob.setText(clsJobItem.clsJobItem.sJob);
			tvSalarySum0.setText(String.valueOf(clsJobItem.clsJobItem.iSalarySum0));
			tvSalarySum1.setText("--" + String.valueOf(clsJobItem.clsJobItem.iSalarySum1));
			// Both salary figures are made visible first, because a recycled view may still have
			// them hidden from an earlier row.
			tvSalarySum0.setVisibility(View.VISIBLE);
			tvSalarySum1.setVisibility(View.VISIBLE);

			// Salary type 0 is monthly and 1 is yearly. Type 2 means negotiable and hides both
			// figures. Any other value clears the label.
			if (clsJobItem.clsJobItem.iSalaryType == 0) {
				tvSalaryType.setText("月薪:");
			} else if (clsJobItem.clsJobItem.iSalaryType == 1) {
				tvSalaryType.setText("年薪:");
			} else if (clsJobItem.clsJobItem.iSalaryType == 2) {
				tvSalaryType.setText("面议");
				tvSalarySum0.setVisibility(View.INVISIBLE);
				tvSalarySum1.setVisibility(View.INVISIBLE);
			} else {
				tvSalaryType.setText("");
			}

			// An equal minimum and maximum shows a single figure. For example, 5000 and 5000 shows
			// only 5000.
			if (clsJobItem.clsJobItem.iSalarySum0 == clsJobItem.clsJobItem.iSalarySum1) {
				tvSalarySum1.setVisibility(View.INVISIBLE);
			}
		} else {
			// Unloaded rows show the default logo and blank company and salary, keeping the
			// numbered placeholder title.
			CBase.LoadDrawable(ivLogo, "unknown");
			tvCompany.setText("");
			tvSalaryType.setText("");
			tvSalarySum0.setVisibility(View.INVISIBLE);
			tvSalarySum1.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Requires the user's own resume in the database. One send request goes out per ticked row
	 * using that resume ID. If nothing is ticked, a hint is shown instead.
	 */
	public void onBtnToEmploy(View view) {
		CResumeItem clsResumeRecord = CDBHelper.Resume_queryOnePerson(CNETHelper.m_iID);
		if (clsResumeRecord == null) {
			CBase.ShowMsg("提示:请先编辑简历，再投简历！");
			return;
		}

		int iFromResumeID = clsResumeRecord.iResumeID;
		int iCount = 0;
		for (int i = 0; i < m_JobList.size(); ++i) {
			JobItem clsJobItem = m_JobList.get(i);
			if (clsJobItem.bSelected) {
				++iCount;

				CNETHelper.ResumeSend_Cmd(CNETHelper.m_iID, iFromResumeID, clsJobItem.iJobID, CBase.GetCurrentTime());
				// The job ID is queued in the same order as the send request, which the reply
				// handling depends on.
				m_lstSendJobID.add(clsJobItem.iJobID);
			}
		}

		if (iCount == 0) {
			CBase.ShowMsg("提示:请勾上岗位，再投简历！");
		} else {
			CBase.ShowMsg("正在投送简历....");
		}
	}

	/**
	 * The cases match the item IDs 1 to 4 added in OnBtnMenuClick.
	 */
	public class COnMenuItemClickListenerBtnMenu implements PopupMenu.OnMenuItemClickListener {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			Intent intent;
			switch (item.getItemId()) {
				case 1:
					break;
				case 2:
					intent = new Intent();
					intent.setClass(m_Context, CActivityResume.class);
					startActivity(intent);
					break;
				case 3:
					// Without a locally stored resume, the resume list is requested from the
					// network and the preview is not opened.
					CResumeItem clsResumeRecord = CDBHelper.Resume_queryOnePerson(CNETHelper.m_iID);
					if (clsResumeRecord == null) {
						CNETHelper.Resume_GetListCmd(CNETHelper.m_iID);
						CBase.ShowMsg("提示：你还未创建简历，预览不了");
						break;
					}
					intent = new Intent();
					intent.putExtra("ResumeID", clsResumeRecord.iResumeID);
					intent.setClass(m_Context, CActivityResumeView.class);
					startActivity(intent);
					break;
				case 4:
					intent = new Intent();
					intent.setClass(m_Context, CActivityResumeSend.class);
					startActivity(intent);
					break;
				default:
					break;
			}

			return false;
		}
	}

	public void OnBtnMenuClick(View view) {
		PopupMenu popup = new PopupMenu(this, view);
		Menu menu = popup.getMenu();
		menu.add(0, 1, 0, "筛选");
		menu.add(0, 2, 1, "编辑简历");
		menu.add(0, 3, 2, "预览简历");
		menu.add(0, 4, 3, "求职记录");

		popup.setOnMenuItemClickListener(new COnMenuItemClickListenerBtnMenu());
		popup.show();
	}

	/**
	 * The typed keyword is sent as is; results come back as a search message that rebuilds the
	 * list.
	 */
	public void onBtnSearch(View view) {
		EditText etJobSearch = (EditText) findViewById(R.id.etSeekJobSearch);
		String sJobSearch = etJobSearch.getText().toString();
		CNETHelper.Job_SearchCmd(sJobSearch);
	}

	public void Handle_Msg(CMsgItem clsItem) {
		switch (clsItem.iCmdID) {
			case CMsgItem.COMM_CMDID_JOB_SEARCH:
				Refresh_Job((CIDList)clsItem.objItem);
				CBase.ShowMsg("搜索结束");
				break;
			case CMsgItem.COMM_CMDID_GET_FRIENDLOGO:
			case CMsgItem.COMM_CMDID_COMPANY_GET:
			case CMsgItem.COMM_CMDID_JOB_GET:
				// These replies only store records. Redrawing makes SetItem re-read the database
				// so rows pick them up.
				if (m_JobList.size() > 0) {
					JobItem clsItem0 = m_JobList.get(0);
					clsItem0.iChangingID = clsItem0.iChangingID + 1;
				}
				m_JobAdapt.notifyDataSetChanged();
				break;
			case CMsgItem.COMM_CMDID_RESUME_SEND:
				int iItem = clsItem.iItem;
				CResumeItem clsResumeRecord = CDBHelper.Resume_queryOnePerson(CNETHelper.m_iID);
				if (clsResumeRecord == null) {
					CBase.ShowMsg("提示:请先编辑简历，再投简历！");
					return;
				}

				int iFromResumeID = clsResumeRecord.iResumeID;
				// The replies come back in the order onBtnToEmploy sent the jobs, and each one is
				// stored locally under the returned item ID with its own job.
				Integer iSendJobID = m_lstSendJobID.poll();
				// poll returns null on an empty queue. In that case nothing is stored, but the
				// success message is still shown.
				if (iSendJobID != null) {
					CDBHelper.ResumeSend_insert(iItem, CNETHelper.m_iID, iFromResumeID, iSendJobID, CBase.GetCurrentTime(), 0);
				}

				CBase.ShowMsg("投送成功");
				break;
		}
	}

	private class CJobSelClickListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag is the row index set in SetItem. Converting it with toString and valueOf
			// handles the boxed Integer.
			int iIndex = Integer.valueOf(buttonView.getTag().toString());

			JobItem clsJobItem = m_JobList.get(iIndex);
			clsJobItem.bSelected = isChecked;

			m_JobAdapt.notifyDataSetChanged();
		}
	}

	public class CBtnDetailClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The row index from the tag selects the job, whose ID is passed to the detail screen
			// as the JobID extra.
			int iJobIndex = Integer.valueOf(v.getTag().toString());
			JobItem clsJobItem = m_JobList.get(iJobIndex);

			Intent intent = new Intent();
			intent.putExtra("JobID", clsJobItem.iJobID);
			intent.setClass(m_Context, CActivityJobView.class);
			startActivity(intent);
		}
	}

	/**
	 * All rows share one view type, and each item ID is simply its position.
	 */
	class JobAdapter extends BaseAdapter {
		public int getCount() {
			return m_JobList.size();
		}

		public JobItem getItem(int i) {
			return m_JobList.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public void remove(int iIndex) {
			m_JobList.remove(iIndex);
			notifyDataSetChanged();
		}

		public int getItemViewType(int i) {
			return 0;
		}

		@SuppressLint("NewApi")
		public View getView(final int i, View view, ViewGroup viewgroup) {
			ViewHolder viewHolder;
			// A new view is inflated only when none is recycled. Its child views are cached in a
			// holder stored as the view's tag, so recycled views skip the findViewById lookups.
			if (view == null) {
				view = LayoutInflater.from(m_Context).inflate(R.layout.item_seekjob, null);

				viewHolder = new ViewHolder();
				viewHolder.view = view;

				viewHolder.ivLogo = (ImageView)view.findViewById(R.id.ivSeekJobLogo);
				viewHolder.tvJob = (TextView)view.findViewById(R.id.tvSeekJobJob);
				viewHolder.tvSalaryType = (TextView)view.findViewById(R.id.tvSeekJobSalaryType);
				viewHolder.tvSalarySum0 = (TextView)view.findViewById(R.id.tvSeekJobSalarySum0);
				viewHolder.tvSalarySum1 = (TextView)view.findViewById(R.id.tvSeekJobSalarySum1);
				viewHolder.rlDetail = (RelativeLayout) view.findViewById(R.id.rlSeekJobDetail);
				viewHolder.ckbSelect = (CheckBox) view.findViewById(R.id.ckbSeekJobSelect);
				viewHolder.tvCompany = (TextView) view.findViewById(R.id.tvSeekJobCompany);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			SetItem(viewHolder, i);

			return view;
		}
	}

	/**
	 * Caches one inflated row's child views. SetItem overwrites every field it shows, so data from
	 * an earlier row does not carry over.
	 */
	private class ViewHolder {
		public View view;
		public ImageView ivLogo;
		public TextView tvJob;
		public TextView tvSalaryType;
		public TextView tvSalarySum0;
		public TextView tvSalarySum1;
		public CheckBox ckbSelect;
		public RelativeLayout rlDetail;
		public TextView tvCompany;
	}
}
