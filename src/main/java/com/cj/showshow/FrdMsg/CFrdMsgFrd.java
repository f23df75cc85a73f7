/*
 * Keeps a ListView of folder rows in step with the local database and the incoming messages.
 * Load() builds the rows in a fixed order: friend folders (type 1), then groups (type 2), then
 * WeChat public accounts (type 4), then one blank padding row that is drawn invisible. The
 * adapter's getView and SetItem bind each row; friend folders can expand to show members in a
 * nested CFrdMsgFrdMemberList. Handle_Msg passes each message to the expanded member lists and
 * then updates group rows. SetMemberLayout must run before rows are first drawn, because new rows
 * copy its resource IDs and click listener.
 */
package com.cj.showshow.FrdMsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cj.showshow.CRecvFile;
import com.cj.showshow.Chat.CActivityGroupChat;
import com.cj.showshow.Chat.CActivityWeiXinMP;
import com.cj.showshow.R;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CFriendFolderItem;
import com.cj.showshowcommon.CGroupItem;
import com.cj.showshowcommon.CIDList;
import com.cj.showshowcommon.CIDStateList;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CWeiXinMPItem;

import java.util.ArrayList;
import java.util.List;

public class CFrdMsgFrd {
    
    /**
     * Used for inflating rows, starting activities and building the member lists.
     */
    private Context m_Context = null;
    private ListView m_lvFolderList = null;
    /**
     * Stays null until Load() calls Init(). Outside of a
     * RemoveTailPadingFolder/InsertTailPadingFolder pair its last entry is the blank padding row,
     * so loops that stop at size()-1 skip it.
     */
    private List<CFolderItem> m_lstFolderItem = null;
    /**
     * Created in SetMemberLayout; until then SetItem attaches a null click listener to each row's
     * expand area.
     */
    CFolderClickListener m_clsFolderClickListener = null;
    
    /**
     * Copied into every CFrdMsgFrdMemberList built in getView, so they must be set through
     * SetMemberLayout before the first row is created.
     */
    private int m_iMemberLayoutResourceID;
    private int m_iMemberLogoResourceID;
    private int m_iMemberNameResourceID;
    
    /**
     * Only passed on to each row's CFrdMsgFrdMemberList.
     */
    private int m_iScrnWidth;
    private int m_iScrnHeight;
    
    private CFolderAdapter m_clsFolderAdapt = null;
    
    private AdapterView.OnItemLongClickListener m_FolderLongClickListener = null;
    private COnMenuItemClickListenerFolderItem m_FolderOnItemClickListener = null;
    /**
     * Passed to the member lists and to CRecvFile when a group logo file has to be fetched.
     */
    private Handler m_hRecvFile = null;
    private final int m_iFolderLayoutResourceID;
    private final int m_iFolderExpandResourceID;
    private final int m_iFolderNameResourceID;
    private final int m_iFolderListResourceID;

    /**
     * Wires the click handlers on the outer list. The adapter is attached later, by the first
     * Load() call.
     */
    public CFrdMsgFrd(Context context, int iScrnWidth, int iScrnHeight,
                      ListView lvFrdList,
                      int iLayoutResourceID,
                      int iExpandResourceID,
                      int iFolderResourceID,
                      int iListResourceID,
                      Handler hRecvFile)
    {
        m_Context = context;
        
        m_iScrnWidth  = iScrnWidth;
        m_iScrnHeight = iScrnHeight;
        
        m_lvFolderList        = lvFrdList;
        m_iFolderLayoutResourceID    = iLayoutResourceID;
        m_iFolderExpandResourceID    = iExpandResourceID;
        m_iFolderNameResourceID      = iFolderResourceID;
        m_iFolderListResourceID      = iListResourceID;
        m_hRecvFile           = hRecvFile;
        
        m_FolderOnItemClickListener = new COnMenuItemClickListenerFolderItem();
       
        // A long press on any row opens the same three-entry popup, whichever row was pressed.
        m_FolderLongClickListener = new AdapterView.OnItemLongClickListener() {
            
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id)
            {
                PopupMenu popupMenu = new PopupMenu(m_Context, view);
                
                Menu menu = popupMenu.getMenu();
                // The item IDs 1, 2 and 3 are the values COnMenuItemClickListenerFolderItem
                // switches on.
                menu.add(Menu.NONE, 1, Menu.NONE, "创建群");
                menu.add(Menu.NONE, 2, 1, "创建直播间");
                menu.add(Menu.NONE, 3, 2, "查找");
                
                popupMenu.setOnMenuItemClickListener(m_FolderOnItemClickListener);
                
                popupMenu.show();
                
                return(true);
            }
        };
        m_lvFolderList.setOnItemLongClickListener(m_FolderLongClickListener);
        
        // A tap on the whole row only acts on public-account folders; friend and group folders
        // react through the expand area's CFolderClickListener set in SetItem.
        m_lvFolderList.setOnItemClickListener(new AdapterView.OnItemClickListener () {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {
                // Position indexes m_lstFolderItem directly, which works because getItem and
                // getItemId map one-to-one to list positions.
                CFolderItem clsFolderItem = m_lstFolderItem.get(position);
                if(clsFolderItem.iFolderType == 4) // 公众号
                {
                    StartWeiXinMPChat(clsFolderItem.iFolderID);
                }
            }
        });
    }
    
    /**
     * Call this before Load() draws rows: getView copies these IDs into each new member list and
     * SetItem attaches the listener created here.
     */
    public void SetMemberLayout(int iLayoutResourceID, int iLogoResourceID, int iNameResourceID)
    {
        m_iMemberLayoutResourceID   = iLayoutResourceID;
        m_iMemberLogoResourceID     = iLogoResourceID;
        m_iMemberNameResourceID     = iNameResourceID;
        
        m_clsFolderClickListener = new CFolderClickListener();
    }
    
    /**
     * One row of the outer list. iFolderType keeps its default of 0 for the padding row, so that
     * row matches none of the 1/2/4 branches.
     */
    private class CFolderItem
    {
        public int                    iFolderType; // 1 好友,2群,4公众号
        public int                    iFolderID;   // friend_id 或者 group_id
        public String                 sFolderName;
        public boolean                bExpand;
        /**
         * Filled from COMM_CMDID_GET_GROUP_MEMBERS_STATE; the shown name uses the database member
         * count instead.
         */
        public int                    iTotal;
        public CFrdMsgFrdMemberList   clsFrdMsgFrdMemberList;
        /**
         * Incremented by FileArrived for every non-padding folder.
         */
        public int                    iChangingFlag;// 收到资源文件的各种变化
    }
    
    /**
     * Cached per recycled row view so getView does not repeat findViewById and reuses the row's
     * own member list.
     */
    private class ViewHolder
    {
        public View                   view;
        public ImageView              ivExpand;
        public TextView               tvFolderName;
        public RelativeLayout         rlFrdMsgFrdExpand;
        public ListView               lvMembers;
        public CFrdMsgFrdMemberList   clsFrdMsgFrdMemberList;
    }
    
    /**
     * Adapter over m_lstFolderItem with a single view type; positions double as item IDs.
     */
    private class CFolderAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return(m_lstFolderItem.size());
        }
        
        /**
         * Removes and notifies at once, so callers that remove inside a loop trigger one refresh
         * per removal.
         */
        public void remove(int position)
        {
            m_lstFolderItem.remove(position);
            
            notifyDataSetChanged();
        }

        @Override
        public CFolderItem getItem(int position)
        {
            return(m_lstFolderItem.get(position));
        }

        @Override
        public long getItemId(int position)
        {
            return(position);
        }
            
        @Override
        public int getItemViewType(int position)
        {
            return(0);
        }

        /**
         * Builds a row on first use, or reuses a recycled one, and then always fills it through
         * SetItem.
         */
        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder vh = null;
            
            if(convertView == null)
            {
                // Inflated with no parent, so the row view is not attached to the outer ListView
                // at this point.
                View view = LayoutInflater.from(m_Context).inflate(m_iFolderLayoutResourceID, null);
                
                vh = new ViewHolder();
                
                vh.view                  = view;
                vh.rlFrdMsgFrdExpand     = (RelativeLayout)view.findViewById(R.id.rlFrdMsgFrdExpand);
                vh.ivExpand              = (ImageView)view.findViewById(m_iFolderExpandResourceID);
                vh.tvFolderName          = (TextView)view.findViewById(m_iFolderNameResourceID);
                vh.lvMembers             = (ListView)view.findViewById(m_iFolderListResourceID);
                // Each new row view owns its own member list bound to its inner ListView; the list
                // moves to whichever folder the row later shows.
                vh.clsFrdMsgFrdMemberList = new CFrdMsgFrdMemberList(m_Context, m_iScrnWidth, m_iScrnHeight,
                                                                     vh.lvMembers,
                                                                     m_iMemberLayoutResourceID,
                                                                     m_iMemberLogoResourceID,
                                                                     m_iMemberNameResourceID,
                                                                     m_hRecvFile);
                // Starts hidden; SetItem shows it only for an expanded friend folder.
                vh.clsFrdMsgFrdMemberList.setVisibility(View.GONE);
                convertView = view;

                convertView.setTag(vh);
            }
            else
            {
                vh = (ViewHolder)convertView.getTag();
            }
            
            // Runs for both new and recycled views, so every visible field and listener has to be
            // reset there.
            SetItem(vh, position);
            
            return(convertView);
        }
    }
    
    /**
     * Creates the backing list and attaches the adapter; Load() calls it only once, when the
     * adapter is still null.
     */
    private void Init()
    {
        m_lstFolderItem = new ArrayList<CFolderItem>();
        
        m_clsFolderAdapt = new CFolderAdapter();
        m_lvFolderList.setAdapter(m_clsFolderAdapt);
        m_lvFolderList.setDividerHeight(0);
    }
    
    /**
     * Restores the padding row, which has type 0 and ID -1, at the tail so the last visible
     * position stays blank.
     */
    private void InsertTailPadingFolder()
    {
        CFolderItem clsFolder = new CFolderItem();
        clsFolder.bExpand = false;
        clsFolder.iFolderID = -1;
        clsFolder.sFolderName = "空白";
        clsFolder.clsFrdMsgFrdMemberList = null;
        m_lstFolderItem.add(clsFolder);
    }
    
    /**
     * Drops the last entry whatever it is. The code expects it to be the padding row, so it must
     * be paired with InsertTailPadingFolder.
     */
    private void RemoveTailPadingFolder()
    {
        // 删掉最后一条（空白条块）
        int iCnt = m_lstFolderItem.size();
        if(iCnt > 0)
        {
            m_clsFolderAdapt.remove(iCnt - 1);
        }
    }
    
    /**
     * Deletes group rows whose group ID is no longer in the database. Each group folder is
     * compared against every database group.
     */
    private void RemoveInvalidFolderOfGroup()
    {
        int i, j;
        
        // 删除表中已经不存在的非法群条块
        CGroupItem[] clsGroupItemArray = CDBHelper.Groups_query();
        // A null query result is treated as zero groups, which removes every group row.
        if(clsGroupItemArray == null) clsGroupItemArray = new CGroupItem[0];
        for(i=0;i<m_lstFolderItem.size();i++)
        {
            CFolderItem clsFolder = m_lstFolderItem.get(i);
            if(clsFolder.iFolderType == 2)
            {
                for(j=0;j<clsGroupItemArray.length;j++)
                {
                    if(clsFolder.iFolderID == clsGroupItemArray[j].iGroupID)
                    {
                        break;
                    }
                }
                // j only reaches the array length when the inner loop found no match, so the group
                // is gone.
                if(j >= clsGroupItemArray.length)
                {
                    m_clsFolderAdapt.remove(i);
                    // Removal shifts the next row into slot i, so i is stepped back to check it.
                    // For example, with [g1, g5, g7] and only g1 and g7 stored, g5 is removed at
                    // i=1 and i returns to 1 to see g7.
                    i--;
                }
            }
        }
    }
    
    /**
     * Syncs group rows: first removes the stale ones, then appends any database group not yet
     * listed. New groups land at the end of the list, so callers take off the padding row first.
     */
    private void Load_FolderOfGroup()
    {
        // 先删除无效群条块
        RemoveInvalidFolderOfGroup();
        
        // 再把新增的群条块加入
        CGroupItem[] clsGroupItemArray = CDBHelper.Groups_query();
        if(clsGroupItemArray != null)
        {
            int i, j;
            for(i=0;i<clsGroupItemArray.length;i++)
            {
                boolean bExits = false;
                for(j=0;j<m_lstFolderItem.size();j++)
                {
                    CFolderItem clsFolder = m_lstFolderItem.get(j);
                    // Only rows of the same type are matched, so a friend folder with an equal ID
                    // does not hide a group.
                    if(clsFolder.iFolderType != 2) continue;
                    
                    if(clsFolder.iFolderID == clsGroupItemArray[i].iGroupID)
                    {
                        bExits = true;
                        break;
                    }
                }
                if(bExits) continue;
                
                CFolderItem clsFolder = new CFolderItem();
                clsFolder.iFolderType = 2;
                clsFolder.bExpand = false;
                clsFolder.iFolderID = clsGroupItemArray[i].iGroupID;
                // The displayed name carries the member count, for example "Team" with 12 members
                // shows as "Team(12人)".
                clsFolder.sFolderName = clsGroupItemArray[i].sGroupName + "(" + clsGroupItemArray[i].iMemberTotal + "人)";
                clsFolder.clsFrdMsgFrdMemberList = null;
                m_lstFolderItem.add(clsFolder);
            }
        }
    }
    
    /**
     * Same removal pass as for groups, applied to public-account rows of type 4.
     */
    private void RemoveInvalidFolderOfWeiXinMP()
    {
        int i, j;
        
        // 删除表中已经不存在的微信公众号条块
        CWeiXinMPItem[] clsWeiXinMPItemArray = CDBHelper.WeiXinMP_query();
        for(i=0;i<m_lstFolderItem.size();i++)
        {
            CFolderItem clsFolder = m_lstFolderItem.get(i);
            if(clsFolder.iFolderType == 4)
            {
                for(j=0;j<clsWeiXinMPItemArray.length;j++)
                {
                    if(clsFolder.iFolderID == clsWeiXinMPItemArray[j].iID)
                    {
                        break;
                    }
                }
                if(j >= clsWeiXinMPItemArray.length)
                {
                    m_clsFolderAdapt.remove(i);
                    i--;
                }
            }
        }
    }
    
    /**
     * Appends public-account rows whose ID is not yet listed, again at the end of the list.
     */
    private void Load_FolderOfWeiXinMP()
    {
        // 再把新增的公众号条块加入
        CWeiXinMPItem[] clsWeiXinMPItemArray = CDBHelper.WeiXinMP_query();
        if(clsWeiXinMPItemArray != null)
        {
            int i, j;
            for(i=0;i<clsWeiXinMPItemArray.length;i++)
            {
                boolean bExits = false;
                for(j=0;j<m_lstFolderItem.size();j++)
                {
                    CFolderItem clsFolder = m_lstFolderItem.get(j);
                    if(clsFolder.iFolderType != 4) continue;
                    
                    if(clsFolder.iFolderID == clsWeiXinMPItemArray[i].iID)
                    {
                        bExits = true;
                        break;
                    }
                }
                if(bExits) continue;
                
                CFolderItem clsFolder = new CFolderItem();
                clsFolder.iFolderType = 4;
                clsFolder.bExpand = false;
                clsFolder.iFolderID = clsWeiXinMPItemArray[i].iID;
                clsFolder.sFolderName = "微信公众号" + clsWeiXinMPItemArray[i].iID ;
                clsFolder.clsFrdMsgFrdMemberList = null;
                m_lstFolderItem.add(clsFolder);
            }
        }
    }
    
    /**
     * Walks from the end so each removal takes the last element. It does not notify the adapter;
     * Load() does that after rebuilding.
     */
    private void RemoveAllItem()
    {
        for(int iCnt = m_lstFolderItem.size(); iCnt>0;iCnt--)
        {
            m_lstFolderItem.remove(iCnt - 1);
        }
    }
    
    /**
     * Rebuilds all rows from the database, so every folder comes back collapsed. The friend,
     * group, public-account, padding order is the display order.
     */
    public void Load()
    {
        // Only the first call creates the list and adapter; later calls reuse them.
        if(m_clsFolderAdapt == null)
        {
            Init();
        }

        RemoveAllItem();
        
        int i;
        
        // 添加好友条块
        CFriendFolderItem[] clsFriendFolderItemArray = CDBHelper.FriendFolder_query();
        if(clsFriendFolderItemArray != null)
        {
            for(i=0;i<clsFriendFolderItemArray.length;i++)
            {
                CFolderItem clsFolder = new CFolderItem();
                // Friend folders are the only type that SetItem can expand into a member list.
                clsFolder.iFolderType               = 1;
                clsFolder.bExpand                   = false;
                clsFolder.iFolderID                 = clsFriendFolderItemArray[i].iFolderID;
                clsFolder.sFolderName               = clsFriendFolderItemArray[i].sFolderName;
                clsFolder.clsFrdMsgFrdMemberList      = null;
                m_lstFolderItem.add(clsFolder);
            }
        }
        
        // 添加群条块
        CGroupItem[] clsGroupItemArray = CDBHelper.Groups_query();
        if(clsGroupItemArray != null)
        {
            for(i=0;i<clsGroupItemArray.length;i++)
            {
                CFolderItem clsFolder = new CFolderItem();
                clsFolder.iFolderType = 2;
                clsFolder.bExpand = false;
                clsFolder.iFolderID = clsGroupItemArray[i].iGroupID;
                clsFolder.sFolderName = clsGroupItemArray[i].sGroupName + "(" + clsGroupItemArray[i].iMemberTotal + "人)";
                clsFolder.clsFrdMsgFrdMemberList = null;
                m_lstFolderItem.add(clsFolder);
            }
        }
        
        // 添加微信公众号条块
        CWeiXinMPItem[] clsWeiXinMPItemArray = CDBHelper.WeiXinMP_query();
        if(clsWeiXinMPItemArray != null)
        {
            for(i=0;i<clsWeiXinMPItemArray.length;i++)
            {
                CFolderItem clsFolder = new CFolderItem();
                clsFolder.iFolderType = 4;
                clsFolder.bExpand = false;
                clsFolder.iFolderID = clsWeiXinMPItemArray[i].iID;
                clsFolder.sFolderName = "微信公众号" + clsWeiXinMPItemArray[i].iID ;
                clsFolder.clsFrdMsgFrdMemberList = null;
                m_lstFolderItem.add(clsFolder);
            }
        }
        
        // 添加一个空的块
        CFolderItem clsFolder = new CFolderItem();
        clsFolder.bExpand = false;
        clsFolder.iFolderID = -1;
        clsFolder.sFolderName = "空白";
        clsFolder.clsFrdMsgFrdMemberList = null;
        m_lstFolderItem.add(clsFolder);
        
        // One refresh after the whole rebuild, since RemoveAllItem and the add calls do not
        // notify.
        m_clsFolderAdapt.notifyDataSetChanged();
    }
    
    /**
     * Fills one row and binds the row's member list to its folder so that Handle_Msg can reach it.
     */
    private void SetItem(ViewHolder vh, int iPosition)
    {
        ImageView              ivFolderLogo            = vh.ivExpand;
        TextView               tvFolderName            = vh.tvFolderName;
        ListView               lvMembers               = vh.lvMembers;
        
        CFolderItem clsFolder = m_lstFolderItem.get(iPosition);
        // This happens before the padding check, so the padding row also gets the member list;
        // Handle_Msg and FileArrived stop before the last index and never use it.
        clsFolder.clsFrdMsgFrdMemberList = vh.clsFrdMsgFrdMemberList;
        // The last position is the padding row. It keeps its height but is drawn invisible and
        // gets no click listener.
        if((iPosition + 1) == m_lstFolderItem.size())
        {
            vh.view.setVisibility(View.INVISIBLE);
            return;
        }
        vh.view.setVisibility(View.VISIBLE);
        
        tvFolderName.setText(clsFolder.sFolderName);
        
        // Hidden first because a recycled row may have come from an expanded friend folder.
        vh.clsFrdMsgFrdMemberList.setVisibility(View.GONE);
        if(clsFolder.iFolderType == 1)
        {
            // An expanded friend folder loads its members by folder ID and type each time the row
            // is bound.
            if(clsFolder.bExpand)
            {
                CBase.LoadDrawable(ivFolderLogo, "arrowdown1");
                vh.clsFrdMsgFrdMemberList.Load(clsFolder.iFolderID, clsFolder.iFolderType);
                vh.clsFrdMsgFrdMemberList.setVisibility(View.VISIBLE);
            }
            else
            {
                CBase.LoadDrawable(ivFolderLogo, "arrowright1");
                vh.clsFrdMsgFrdMemberList.setVisibility(View.GONE);
            }
        }
        else
        if(clsFolder.iFolderType == 2)
        {
            // For groups the arrow image view shows the group logo instead.
            CGroupItem clsGroupItem = CDBHelper.Groups_queryByID(clsFolder.iFolderID);
            if(clsGroupItem == null)
            {
                // The group is missing locally, so its logo is requested over the network.
                CNETHelper.GetGroupLogo1Cmd(CNETHelper.m_iID, clsFolder.iFolderID);
            }
            else        
            if(CBase.FileExist(clsGroupItem.iLogoFileID))
            {
                // The logo file is present, so its stored path is looked up and drawn.
                CFileStoreItem clsFileStoreItem = CDBHelper.FileStore_queryOne(clsGroupItem.iLogoFileID);
                
                CBase.LoadPicture(ivFolderLogo, clsFileStoreItem.sFilePath);
            }
            else
            {
                // Queues a download of the logo file; a later redraw, such as the one FileArrived
                // triggers, runs this check again.
                CRecvFile.AddRecvFileItem(clsGroupItem.iLogoFileID, m_hRecvFile);
            }
        }
        
        // The position is stored as the tag so CFolderClickListener can find the folder; recycled
        // rows get a fresh tag each time.
        vh.rlFrdMsgFrdExpand.setTag(iPosition);
        vh.rlFrdMsgFrdExpand.setOnClickListener(m_clsFolderClickListener);
    }

    /**
     * Handles taps on a row's expand area. Public accounts open their chat, groups open the group
     * chat, and any other type toggles expansion.
     */
    public class CFolderClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // The tag holds the boxed Integer set in SetItem; it is turned into text and parsed
            // back to an index.
            String sPosition = view.getTag().toString();

            int iPosition = Integer.valueOf(sPosition);
            
            CFolderItem clsFolder = m_lstFolderItem.get(iPosition);
            
            // The checks are made by folder type in turn; types 1 and 0 fall through to the expand
            // toggle.
            if(clsFolder.iFolderType == 4)
            {
                StartWeiXinMPChat(clsFolder.iFolderID);
            }
            else
            if(clsFolder.iFolderType == 2)
            {
                CGroupItem clsGroupItem = CDBHelper.Groups_queryByID(clsFolder.iFolderID);
                if(clsGroupItem != null)
                {
                    EnterGroupChatRoom(clsGroupItem.iGroupID,
                                       clsGroupItem.sGroupName,
                                       2);
                }
            }
            else
            {
                // Only flips the flag; the refresh rebinds the row, and SetItem then loads or
                // hides the members.
                clsFolder.bExpand = !clsFolder.bExpand;

                m_clsFolderAdapt.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Starts the group chat screen with the group's ID, name and type in the extras. The return
     * value is always 0.
     */
    private int EnterGroupChatRoom(int iFriendID, String sFriendName, int iFriendType)
    {
        Intent intent = new Intent();

        intent.putExtra("friend_type", iFriendType);
        intent.putExtra("friend_id", iFriendID);
        intent.putExtra("friend_name", sFriendName);
        intent.setClass(m_Context, CActivityGroupChat.class);
        m_Context.startActivity(intent);

        return(0);
    }
    
    /**
     * Opens the public-account chat screen with the account ID as its only extra.
     */
    private void StartWeiXinMPChat(int iWeiXinMPID)
    {
        Intent intent = new Intent();
        intent.putExtra("weixinmp_id", iWeiXinMPID);
        intent.setClass(m_Context, CActivityWeiXinMP.class);
        m_Context.startActivity(intent);
    }
    
    /**
     * For a group-change message the receiver ID is the group ID. The group's row is renamed from
     * the database, or removed if the group no longer exists.
     */
    private void Handle_Msg_GroupMsg(CMsgItem clsMsgItem)
    {
        int iGroupID = clsMsgItem.iReceiverID;
        
        CGroupItem clsGroupItem = CDBHelper.Groups_queryByID(iGroupID);
                
        if(clsMsgItem.iMsgType == CMsgItem.MSG_TYPE_GROUP_DEL) // 群变动
        {
            // Stops before the last index so the padding row is never matched or removed.
            for(int i=0;i<m_lstFolderItem.size()-1;i++)
            {
                CFolderItem clsFolder = m_lstFolderItem.get(i);
                if(clsFolder.iFolderType == 2 &&
                         clsFolder.iFolderID == iGroupID)
                {
                    // The database lookup happened before the loop, so a null here means the group
                    // was deleted.
                    if(clsGroupItem == null)
                    {
                        m_clsFolderAdapt.remove(i);
                        break;
                    }
                    clsFolder.sFolderName = clsGroupItem.sGroupName + "(" + clsGroupItem.iMemberTotal + "人)";
                    break;
                }
            }
        }
    }
    
    /**
     * Each message first goes to the member list of every expanded folder, then the command ID
     * decides the extra handling. The adapter is refreshed at the end for every message.
     */
    public void Handle_Msg(CMsgItem clsMsgItem)
    {
        int i;
        // 先分发
        for(i=0;i<m_lstFolderItem.size()-1;i++)
        {
            // Collapsed folders and folders never bound to a row are skipped.
            CFolderItem clsFolder = m_lstFolderItem.get(i);
            CFrdMsgFrdMemberList clsFrdMsgFrdMemberList = clsFolder.clsFrdMsgFrdMemberList;
            if(clsFrdMsgFrdMemberList != null)
            {
                if(clsFolder.bExpand)
                {
                    clsFrdMsgFrdMemberList.Handle_Msg(clsFolder.iFolderID,
                                                        clsFolder.iFolderType,
                                                        clsMsgItem);
                }
            }
        }
        
        // Only group-sent messages change rows here; other message kinds are handled just by the
        // member lists.
        int iCmdID = clsMsgItem.iCmdID;
        if(iCmdID == CMsgItem.COMM_CMDID_MSG) // 消息
        {
            if(clsMsgItem.iSenderType == CMsgItem.MSG_SENDER_TYPE_GROUP)
            {
                Handle_Msg_GroupMsg(clsMsgItem);
            }
        }
        else
        if(iCmdID == CMsgItem.COMM_CMDID_GET_FRIENDLIST) // 成员ID列表
        {
            // For each ID in the list that is not yet a stored friend, the friend's data is
            // requested over the network.
            CIDList clsIDList = (CIDList)clsMsgItem.objItem;
            if(clsIDList != null)
            for(i=0;i<clsIDList.iTotal;i++)
            {
                int iFriendID = clsIDList.iIDList[i];
                {
                    boolean bFriendExit = CDBHelper.Friends_exist(iFriendID);
                    if(!bFriendExit)
                    {
                        CNETHelper.Friend_GetCmd(CNETHelper.m_iID, iFriendID);
                    }
                }
            }
        }
        else
        if(iCmdID == CMsgItem.COMM_CMDID_GET_GROUP_MEMBERS_STATE) // 群ID状态
        {
            // Finds the group row by ID, records the reported total, and rebuilds the name from
            // the database.
            CIDStateList clsIDStateList = (CIDStateList)clsMsgItem.objItem;
            
            for(i=0;i<m_lstFolderItem.size()-1;i++)
            {
                CFolderItem clsFolder = m_lstFolderItem.get(i);
                if(clsFolder.iFolderType == 2 &&
                         clsFolder.iFolderID == clsIDStateList.iID)
                {
                    clsFolder.iTotal = clsIDStateList.iTotal;
                    
                    CGroupItem clsGroupItem = CDBHelper.Groups_queryByID(clsFolder.iFolderID);
                    if(clsGroupItem != null)
                    clsFolder.sFolderName = clsGroupItem.sGroupName + "(" + clsGroupItem.iMemberTotal + "人)";
                    
                    break;
                }
            }
        }
        else
        if(iCmdID == CMsgItem.COMM_CMDID_GROUP_GET) // 群ID列表
        {
            // 删除最后一条（空白条块）
            RemoveTailPadingFolder();
            
            // Sits between removing and re-adding the padding row so new groups are placed before
            // it.
            Load_FolderOfGroup();
            
            // 把空白条块插入尾端
            InsertTailPadingFolder();
        }
        
        // Covers every branch, including renames that did not notify on their own.
        m_clsFolderAdapt.notifyDataSetChanged();
    }
    
    /**
     * Handles the long-press popup by starting the activity for the chosen item ID. It returns
     * false in every case, so the click is reported as not consumed.
     */
    private class COnMenuItemClickListenerFolderItem implements PopupMenu.OnMenuItemClickListener
    {
        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            switch(item.getItemId())
            {
            case 1: // Creating GroupChat
                {
                    Intent intent = new Intent();
               
                    intent.setClass(m_Context, CActivityNewGroup.class);
                    m_Context.startActivity(intent);
                }
                break;
            case 2: // Creating LiveRoom
                {
                    Intent intent = new Intent();
               
                    intent.setClass(m_Context, CActivityNewLiveRoom.class);
                    m_Context.startActivity(intent);
                }
                break;
            case 3: // Searching
                {
                    Intent intent = new Intent();
                    // The search screen always starts with an empty query.
                    intent.putExtra("search", "");
                    intent.setClass(m_Context, CActivityFriendSearch.class);
                    m_Context.startActivity(intent);
                }
                break;
            default:
                break;
            }
            
            return(false);
        }
    }

    /**
     * Marks every non-padding folder as changed and redraws the list, so SetItem re-checks each
     * group's logo file.
     */
    public void FileArrived()
    {
        // 通知所有的分组
        for(int i=0;i<m_lstFolderItem.size()-1;i++)
        {
            CFolderItem clsFolder = m_lstFolderItem.get(i);
            CFrdMsgFrdMemberList clsFrdMsgFrdMemberList = clsFolder.clsFrdMsgFrdMemberList;
            
            clsFolder.iChangingFlag++;
        }
        
        // 令listview重新显示
        m_clsFolderAdapt.notifyDataSetChanged();
    }
}
