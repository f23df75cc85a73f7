/*
 * Presents the user's friend folders and groups as one checkable list and returns the chosen
 * friend and group IDs to the calling activity. Load reads folders, friends and groups through
 * CDBHelper into m_lstFolderItem, and CFolderAdapter renders each entry through SetItem. The two
 * listeners change that shared list (selection flags or expand state) and then refresh the
 * adapter, so the list is the single source of truth for what is shown. onBtnOK walks the list to
 * build the result, and every exit path goes through onBtnReturn.
 */
package com.cj.showshow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFriendFolderItem;
import com.cj.showshowcommon.CFriendItem;
import com.cj.showshowcommon.CGroupItem;
import com.cj.showshowcommon.CRecvFileItem;
import com.cj.showshowcommon.CSendFileItem;
import com.cj.showshowcommon.IRecvFile;
import com.cj.showshowcommon.ISendFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection screen; the caller distinguishes confirm from cancel by the result codes below rather
 * than the standard RESULT_OK and RESULT_CANCELED.
 */
public class CActivityFrdSel extends AppCompatActivity {

    /**
     * Result code sent with the ID extras when the user confirms.
     */
    public static final int FRD_SEL_OK = 1000;
    /**
     * Result code sent with an empty Intent when the user cancels.
     */
    public static final int FRD_SEL_CANCEL = 1001;

    private ListView m_lvFrd = null;
    private Context m_Context = null;
    /**
     * One entry per row, in display order: friend folders, then groups, then one trailing
     * placeholder row.
     */
    private List<CFolderItem> m_lstFolderItem = null;
    private CFolderAdapter m_clsFolderAdapt = null;
    private CFolderClickListener m_clsFolderClickListener = null;
    private CFolderSelClickListener m_clsSelClickListener = null;
    /**
     * Copied from CBase in onCreate and passed to every member list created by the adapter.
     */
    private int m_iScrnWidth, m_iScrnHeight;

    private ISendFile m_ISendFile = null;
    private IRecvFile m_IRecvFile = null;

    /**
     * Sets up a title-less, full-screen window, initialises CBase, then builds the list with Load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_frdsel);

        CBase.Init(this,getResources(),false);

        m_Context = this;

        m_iScrnWidth = CBase.m_iScrnWidth;
        m_iScrnHeight = CBase.m_iScrnHeight;
        // When CBase's height exceeds what the default display reports, full screen is dropped and
        // the status bar gets a fixed color.
        if (CBase.m_iScrnHeight > ValidScrnHeight()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xff079946);
        }

        // The list view must be found before Load, because Init attaches the adapter to it.
        m_lvFrd = (ListView) findViewById(R.id.lvFrdSelFrdList);

        Load();
    }

    /**
     * CBase.Init runs again on every start. If the shared m_bReturnToMain flag is set, for example
     * by onBtnHome, this activity closes at once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        CBase.Init(this,getResources(),false);
        if ( CBase.m_bReturnToMain)
            onBtnReturn(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //按了返回键
    @Override
    public void onBackPressed (){
        onBtnReturn(null);
    }

    /**
     * Returns the height in pixels that the default display reports through getSize; onCreate
     * compares it with CBase's stored height.
     */
    public int ValidScrnHeight() {
        Display mdisp = getWindowManager().getDefaultDisplay();
        Point mdispSize = new Point();
        mdisp.getSize(mdispSize);
        return mdispSize.y;
    }

    //获取读写SD卡权限
    private void GetRight() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    25);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    25);
        }
    }

    /**
     * Raises the shared return-to-main flag before closing, so onStart can act on it while the
     * flag stays set.
     */
    public void onBtnHome(View v)
    {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    private void InterfaceInit(){

        m_ISendFile = new ISendFile() {

            @Override
            public void OnEvent(CSendFileItem clsSendFileItem) {
            }
        };

        m_IRecvFile = new IRecvFile() {
            @Override
            public void OnEvent(CRecvFileItem clsRecvFileItem) {
            }
        };
    }

    /**
     * Common exit for every button. It clears CBase.m_iReturnSource and finishes, so any result
     * must be set before calling it.
     */
    public void onBtnReturn(View v)
    {
        CBase.m_iReturnSource = 0;
        finish();
    }

    /**
     * Makes two passes over the list, first counting selections so the arrays can be sized
     * exactly, then filling them. Friends are taken from each friend folder's per-member flags,
     * and groups from bSel. For example, a friend folder with flags [true,false,true] and one
     * checked group give a FrdIDArray of length 2 and a GrpIDArray of length 1.
     */
    public void onBtnOK(View v) {
        Intent Result=new Intent();
        int iCnt,iFrdTotal,iGrpTotal;
        CFolderItem clsFolder;

        iFrdTotal=0;
        iGrpTotal=0;
        for(iCnt=0;iCnt<m_lstFolderItem.size();iCnt++)
        {
            clsFolder=m_lstFolderItem.get(iCnt);
            // Type 0, the placeholder row, matches neither branch and is never counted.
            if(clsFolder.iFolderType==1)
            {
                for(int iCntFrd=0;iCntFrd<clsFolder.bFriendSelArray.length;iCntFrd++) if(clsFolder.bFriendSelArray[iCntFrd]) iFrdTotal++;
            }
            else if(clsFolder.iFolderType==2)
            {
                if(clsFolder.bSel) iGrpTotal++;
            }
        }
        int[] iFrdIDArray=new int[iFrdTotal];
        int[] iGrpIDArray=new int[iGrpTotal];
        // Counters are reset so the second pass can reuse them as write indexes.
        iFrdTotal=0;
        iGrpTotal=0;
        for(iCnt=0;iCnt<m_lstFolderItem.size();iCnt++)
        {
            clsFolder=m_lstFolderItem.get(iCnt);
            if(clsFolder.iFolderType==1)
            {
                for(int iCntFrd=0;iCntFrd<clsFolder.bFriendSelArray.length;iCntFrd++)
                {
                    if(clsFolder.bFriendSelArray[iCntFrd])
                    {
                        iFrdIDArray[iFrdTotal]=clsFolder.iFriendIDArray[iCntFrd];
                        iFrdTotal++;
                    }
                }
            }
            else if(clsFolder.iFolderType==2)
            {
                if(clsFolder.bSel)
                {
                    iGrpIDArray[iGrpTotal]=clsFolder.iFolderID;
                    iGrpTotal++;
                }
            }
        }

        // An extra is added only when it is non-empty, so the caller sees a missing key, not an
        // empty array, when nothing of that kind was chosen.
        if(iFrdTotal>0) Result.putExtra("FrdIDArray",iFrdIDArray);
        if(iGrpTotal>0) Result.putExtra("GrpIDArray",iGrpIDArray);

        setResult(FRD_SEL_OK,Result);
        onBtnReturn(null);
    }

    /**
     * Cancel still passes an Intent, but it carries no extras.
     */
    public void onBtnCancel(View v) {
        Intent Result=new Intent();

        setResult(FRD_SEL_CANCEL,Result);
        onBtnReturn(null);
    }

    /**
     * Runs only once, from the first Load, creating the listeners, the backing list and the
     * adapter bound to m_lvFrd.
     */
    private void Init()
    {
        m_clsFolderClickListener=new CFolderClickListener();
        m_clsSelClickListener=new CFolderSelClickListener();

        m_lstFolderItem=new ArrayList<>();

        m_clsFolderAdapt = new CFolderAdapter();
        m_lvFrd.setAdapter(m_clsFolderAdapt);
        m_lvFrd.setDividerHeight(0);
    }

    private void RemoveAllItem()
    {
        int iCnt;

        // Removes from the end so the remaining indexes do not shift during the loop.
        for (iCnt=m_lstFolderItem.size();iCnt>0;iCnt--) m_lstFolderItem.remove(iCnt - 1);
    }

    //装载好友和群列表
    public void Load()
    {
        if(m_clsFolderAdapt==null) Init();
        RemoveAllItem();

        CFriendFolderItem[] clsFriendFolderItemArray=CDBHelper.FriendFolder_query();
        CFriendItem[] clsFriendItemArray;
        CFolderItem clsFolder;
        if(clsFriendFolderItemArray!=null)
        {
            for(int iCnt=0;iCnt<clsFriendFolderItemArray.length;iCnt++)
            {
                clsFriendItemArray=CDBHelper.Friends_queryByFolderID(clsFriendFolderItemArray[iCnt].iFolderID);
                // A folder whose friend query returns null gets no row at all.
                if(clsFriendItemArray!=null)
                {
                    clsFolder=new CFolderItem();
                    clsFolder.iFolderType=1;
                    clsFolder.bExpand=false;
                    clsFolder.iFolderID=clsFriendFolderItemArray[iCnt].iFolderID;
                    clsFolder.sFolderName=clsFriendFolderItemArray[iCnt].sFolderName;
                    // The ID and flag arrays are parallel and sized to the folder's friend count.
                    clsFolder.iFriendIDArray=new int[clsFriendItemArray.length];
                    clsFolder.bFriendSelArray=new boolean[clsFriendItemArray.length];
                    for(int iCntFriend=0;iCntFriend<clsFriendItemArray.length;iCntFriend++)
                    {
                        clsFolder.iFriendIDArray[iCntFriend]=clsFriendItemArray[iCntFriend].iFriendID;
                        clsFolder.bFriendSelArray[iCntFriend]=false;
                    }
                    m_lstFolderItem.add(clsFolder);
                }
            }
        }

        CGroupItem[] clsGroupItemArray=CDBHelper.Groups_query();
        if(clsGroupItemArray!=null)
        {
            for(int iCnt=0;iCnt<clsGroupItemArray.length;iCnt++)
            {
                clsFolder=new CFolderItem();
                clsFolder.iFolderType=2;
                clsFolder.bExpand=false;
                clsFolder.iFolderID=clsGroupItemArray[iCnt].iGroupID;
                // The group label gets its member count appended in parentheses.
                clsFolder.sFolderName=clsGroupItemArray[iCnt].sGroupName+"("+clsGroupItemArray[iCnt].iMemberTotal+"人)";
                m_lstFolderItem.add(clsFolder);
            }
        }

        // The placeholder's iFolderType stays at its default of 0, and SetItem hides the last row.
        // For example, two friend folders and one group give four rows, with the fourth invisible.
        clsFolder=new CFolderItem();
        clsFolder.bExpand=false;
        clsFolder.iFolderID=-1;
        clsFolder.sFolderName="空白";
        m_lstFolderItem.add(clsFolder);
    }

    /**
     * Binds one row. The holder may come from a recycled row, so every visibility and listener is
     * set again here.
     */
    private void SetItem(ViewHolder vh,int position)
    {
        CheckBox ckbFolder=vh.ckbFolder;
        ImageView ivFolderLogo = vh.ivExpand;
        TextView tvFolderName = vh.tvFolderName;
        ListView lvMembers = vh.lvMembers;

        CFolderItem clsFolder=m_lstFolderItem.get(position);

        // The listener is detached before setChecked. Otherwise restoring the state on a recycled
        // row would fire onCheckedChanged with the row's old tag and overwrite another entry's
        // selection.
        ckbFolder.setOnCheckedChangeListener(null);
        ckbFolder.setChecked(clsFolder.bSel);
        // The position stored in the tag is how both listeners find the row's CFolderItem.
        ckbFolder.setTag(position);
        ckbFolder.setOnCheckedChangeListener(m_clsSelClickListener);

        if(position+1==m_lstFolderItem.size())
        {
            // INVISIBLE rather than GONE keeps the placeholder's space at the bottom of the list.
            vh.view.setVisibility(View.INVISIBLE);
        }
        else
        {
            vh.view.setVisibility(View.VISIBLE);

            tvFolderName.setText(clsFolder.sFolderName);

            if (clsFolder.iFolderType == 1) {
                ivFolderLogo.setVisibility(View.VISIBLE);
                if (clsFolder.bExpand) {
                    CBase.LoadDrawable(ivFolderLogo, "arrowdown1");
                    // An expanded friend folder loads its member list with the folder's own ID and
                    // selection arrays.
                    vh.clsFrdSelMemberList.Load(clsFolder.iFriendIDArray, clsFolder.bFriendSelArray, clsFolder.iFolderID,clsFolder.iFolderType);
                    vh.clsFrdSelMemberList.setVisibility(View.VISIBLE);
                } else {
                    CBase.LoadDrawable(ivFolderLogo, "arrowright1");
                    vh.clsFrdSelMemberList.setVisibility(View.GONE);
                }
                vh.ivExpand.setTag(position);
                vh.ivExpand.setOnClickListener(m_clsFolderClickListener);
            }
            else
            {
                // Groups and other non-friend rows keep the arrow's layout space but cannot
                // expand.
                ivFolderLogo.setVisibility(View.INVISIBLE);
                vh.clsFrdSelMemberList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the row checkbox and the model in step. For a friend folder, checking or unchecking it
     * sets every member flag to the same value.
     */
    private class CFolderSelClickListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String sPosition = buttonView.getTag().toString();

            int iPosition = Integer.valueOf(sPosition);
            CFolderItem clsFolder = m_lstFolderItem.get(iPosition);
            clsFolder.bSel = isChecked;
            if (clsFolder.iFolderType == 1) {
                if (isChecked) for (int iCnt = 0; iCnt < clsFolder.bFriendSelArray.length; iCnt++)
                    clsFolder.bFriendSelArray[iCnt] = true;
                else for (int iCnt = 0; iCnt < clsFolder.bFriendSelArray.length; iCnt++)
                    clsFolder.bFriendSelArray[iCnt] = false;
            }
            // The refresh redraws the rows, so an expanded folder reloads its member list with the
            // new flags.
            m_clsFolderAdapt.notifyDataSetChanged();
        }
    }

    /**
     * Toggles a friend folder's expand state; it is attached only to the arrow of type-1 rows.
     */
    public class CFolderClickListener implements View.OnClickListener {

        public CFolderClickListener() {
        }

        @Override
        public void onClick(View v) {
            String sPosition = v.getTag().toString();

            int iPosition = Integer.valueOf(sPosition);
            CFolderItem clsFolder = m_lstFolderItem.get(iPosition);
            clsFolder.bExpand = !clsFolder.bExpand;

            m_clsFolderAdapt.notifyDataSetChanged();
        }
    }

    /**
     * Model for one row.
     */
    private class CFolderItem
    {
        /**
         * 1 for a friend folder, 2 for a group, 0 (the default) for the trailing placeholder.
         */
        public int iFolderType;
        /**
         * Folder ID for friend folders, group ID for groups, -1 for the placeholder.
         */
        public int iFolderID;
        public boolean bExpand;
        public String sFolderName;
        /**
         * For groups, marks the group as selected. For friend folders, it is the whole-folder
         * checkbox state; onBtnOK reads the member flags instead.
         */
        public boolean bSel;

        /**
         * Set only for friend folders and left null for other types; onBtnOK and the listener read
         * it only when the type is 1.
         */
        public int[] iFriendIDArray;
        public boolean[] bFriendSelArray; //按成员数量

        public CFolderItem()
        {
        }
    }

    /**
     * Cached views of one inflated row, stored as the row view's tag.
     */
    private class ViewHolder
    {
        public View view;
        public CheckBox ckbFolder;
        public ImageView ivExpand;
        public TextView tvFolderName;

        public ListView lvMembers;

        /**
         * Wraps the row's nested member list and is created once per inflated row, then reused
         * along with the holder.
         */
        public CFrdSelMemberList clsFrdSelMemberList;
    }

    /**
     * Adapter reading directly from m_lstFolderItem; any change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class CFolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return m_lstFolderItem.size();
        }

        public void remove(int position)
        {
            m_lstFolderItem.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public CFolderItem getItem(int position) {
            return m_lstFolderItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the ID, so IDs are not stable across a reload.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // A single row layout serves every folder type; SetItem changes visibilities instead.
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;

            if (convertView==null)
            {
                // The row is inflated without a parent, so the list view supplies its layout
                // parameters.
                View view= LayoutInflater.from(m_Context).inflate(R.layout.item_frdsel, null);
                viewholder=new ViewHolder();
                viewholder.view=view;

                viewholder.ivExpand = (ImageView) view.findViewById(R.id.ivFrdSelFrdExpand);
                viewholder.ckbFolder = (CheckBox) view.findViewById(R.id.ckbFrdSelFrd);
                viewholder.tvFolderName = (TextView) view.findViewById(R.id.tvFrdSelFrdFolderName);

                viewholder.lvMembers = (ListView) view.findViewById(R.id.lvFrdSelFrdList);
                viewholder.clsFrdSelMemberList = new CFrdSelMemberList(m_Context, m_iScrnWidth, m_iScrnHeight, viewholder.lvMembers, R.layout.item_frdsel_member, R.id.ckbFrdSelMember, R.id.ivFrdSelMemberLogo, R.id.tvFrdSelMemberName);
                // Member lists start hidden; SetItem shows them only for expanded friend folders.
                viewholder.clsFrdSelMemberList.setVisibility((View.GONE));

                convertView=view;
                convertView.setTag(viewholder);
            }
            else
            {
                viewholder=(ViewHolder)convertView.getTag();
            }

            SetItem(viewholder,position);

            return convertView;
        }
    }
}
