/*
 * Lets the user choose pictures and hands their file paths back to the caller in a "FileNameArray"
 * string array. A two-column grid starts with a gallery cell and a camera cell, followed by one
 * cell per MediaStore thumbnail. Tapping a thumbnail toggles its selection, and onBtnOK returns
 * the selected paths with result code 0. A gallery pick or camera shot is first compressed into a
 * new timestamped jpg, and that single path is returned at once. Cancel, back and home all return
 * result code 1. Permission answers either restart a camera launch that was waiting or reload the
 * grid once storage can be read.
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
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

import com.cj.showshowcommon.CBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择界面
 */
public class CActivityPicSel extends AppCompatActivity {

    /**
     * Request codes that match the activity result in onActivityResult to the gallery or the
     * camera.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 相册选择
    private static final int PHOTO_REQUEST_CAREMA = 1;// 相机拍照
    private static final int PHOTO_REQUEST_CUT = 3;

    private GridView m_gvPic;
    private int m_iScrnWidth;
    private int m_iScrnHeight;

    private Context m_Context;

    private List<ItemPicture> m_lsItemPictureArray;
    private ItemPictureAdapter m_ItemPictureAdapt;

    /**
     * Fixed temporary path the camera writes its photo to; cameraDo sets it and the camera result
     * reads it back.
     */
    private String m_sTemFile;

    private File tempFile;

    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Set when the camera was tapped before permission was granted, so that
     * onRequestPermissionsResult starts the capture once the camera is allowed.
     */
    private boolean m_bNeedCamera;

    // 无标题栏 全屏 Activitys

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_bNeedCamera=false;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_picsel);

        CBase.Init(this,getResources(),false);

        m_iScrnWidth=CBase.m_iScrnWidth;
        m_iScrnHeight=CBase.m_iScrnHeight;

        // If the screen height held by CBase is larger than the usable display height, full screen
        // is turned off and the status bar is coloured.
        if(CBase.m_iScrnHeight>ValidScrnHeight())
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setStatusBarColor(0xff079946);
        }

        m_Context=this;

        // Asks for storage and camera access up front; the answers arrive in
        // onRequestPermissionsResult.
        GetRight();

        m_gvPic=(GridView)findViewById(R.id.gvPicSelPic);

        m_lsItemPictureArray =new ArrayList<ItemPicture>();

        m_ItemPictureAdapt=new ItemPictureAdapter();

        LoadPictureView("");

        m_gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions 0 and 1 are the fixed gallery and camera cells; any other
                // position is a thumbnail whose selection is flipped and redrawn.
                if(position==0)
                    gallery(null);
                else if(position==1)
                    camera(null);
                else {
                    m_lsItemPictureArray.get(position).bSelected = !m_lsItemPictureArray.get(position).bSelected;
                    m_ItemPictureAdapt.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        CBase.Init(this,getResources(),false);
        // Finishes with result code 1 when another screen has asked to go back to the main screen.
        if(CBase.m_bReturnToMain)
            onBtnReturn(null);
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
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    // 相册或相机返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: the chosen image is copied through compressPicture into a new file named
        // after the current milliseconds in the work path, and that single path is returned with
        // result code 0.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            //从相册返回的数据
            if (data != null) {
                //得到图片的全路径
                Uri selectedImage = data.getData();
                // The path comes from the first row's file path column; a pick without one is
                // ignored.
                String sSrcSelFileName = CBase.GetGalleryFilePath(this, selectedImage);
                // When no file path can be resolved for the picked Uri, the pick is ignored and
                // the picker stays open.
                if (sSrcSelFileName == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                String sFileName = CBase.GetWorkPath()+System.currentTimeMillis()+".jpg";
                CBase.compressPicture(sSrcSelFileName,sFileName);

                String[] sSelFileNameArray=new String[1];
                sSelFileNameArray[0]=sFileName;

                Intent intent = new Intent();
                intent.putExtra("FileNameArray", sSelFileNameArray);

                setResult(0, intent);

                finish();
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {

            Log.e("ShowShow","camera return");

            // m_sTemFile and tempFile are set in cameraDo. If this activity instance was recreated
            // in the meantime, they are rebuilt from the same fixed path.
            if(m_sTemFile==null) m_sTemFile = CBase.GetFileStorePath()+PHOTO_FILE_NAME;
            if(tempFile==null) tempFile=new File(m_sTemFile);
            String sSrcSelFileName =m_sTemFile;
            String sFileName = CBase.GetFileStorePath()+System.currentTimeMillis()+ ".jpg";

            Log.e("ShowShow","tempFile filelength="+tempFile.length());

            // A file of 100 bytes or less counts as no photo: the temporary file is deleted,
            // nothing is returned and the picker stays open.
            if(tempFile.exists() && tempFile.length()>100) {

                CBase.compressPicture(sSrcSelFileName,sFileName);

                // Deleting the temporary file lets the next capture start from an empty path.
                tempFile.delete();

                String[] sSelFileNameArray=new String[1];
                sSelFileNameArray[0]=sFileName;

                Intent intent = new Intent();
                intent.putExtra("FileNameArray", sSelFileNameArray);

                setResult(0, intent);

                finish();

            } else
            if(tempFile.exists())
                tempFile.delete();

        }
        // Every other request code also ends here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 获取权限请求的返回接口
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Current grant state is read again instead of using grantResults, because all requests
        // share code 25 and one answer may cover only one permission.
        boolean bCamera=ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED;
        boolean bRead=ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED;
        boolean bWrite=ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED;

        // Starts a camera launch that was waiting for permission, and clears the flag so the
        // launch happens only once.
        if(bCamera && m_bNeedCamera)
        {
            m_bNeedCamera=false;
            cameraDo();
        }

        // A size of 2 or less means only the gallery and camera cells exist, which is what an
        // unreadable thumbnail query leaves. The list is cleared first because LoadPictureView
        // appends both fixed cells again.
        if(bRead && m_lsItemPictureArray.size()<=2)
        {
            m_lsItemPictureArray.clear();
            LoadPictureView("");
        }
    }

    public int ValidScrnHeight()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.y;
    }

    /**
     * Sends up to three separate permission requests, all with code 25, one for each permission
     * not yet granted.
     */
    private void GetRight(){
        // 存储空间获取权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},25);
        }
        // 存储空间获取权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},25);
        }

        // 拍照获取权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA},25);
        }
    }

    /**
     * Returns true if the camera is already allowed. Otherwise it requests that permission and
     * returns false, and the answer later reaches onRequestPermissionsResult.
     */
    private boolean GetCameraRight(){
        int iTotal=0;
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) iTotal++;

        if(iTotal>0) {
            String[] sRight=new String[iTotal];

            iTotal=0;
            // 拍照获取权限
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                sRight[iTotal++]=android.Manifest.permission.CAMERA;
            }
            ActivityCompat.requestPermissions(this, sRight,25);
            return false;
        }else
            return true;
    }

    public void onBtnHome(View view) {
        CBase.m_bReturnToMain = true;
        onBtnReturn(null);
    }

    // 返回
        public void onBtnReturn(View view) {
            onBtnCancel(null);
        }

    public void onBtnOK(View view) {
        Intent intent = new Intent();

        String[] sFileNameArray=GetSelPicNameList();

        // Null means nothing is selected; the user gets a message and the picker stays open.
        if(sFileNameArray==null)
        {
            CBase.ShowMsg("提示：您还未选择图片！");
            return;
        }

        intent.putExtra("FileNameArray", sFileNameArray);

        setResult(0, intent);

        finish();
    }

    public void onBtnCancel(View view) {
        Intent intent = new Intent();
        setResult(1, intent);

        finish();
    }

    /**
     * Two passes over the list, one to count and one to fill, make the array exactly as long as
     * the selection, in list order. For example, with cells 3 and 5 selected the result has length
     * 2 and holds their paths in that order. The paths are the m_sFileName values that
     * Picture_SetItem fills in when a cell is drawn.
     */
    public String[] GetSelPicNameList()
    {
        int i;
        int iSelCnt=0;
        ItemPicture clsItemPicture;

        String[] sPicNameArray;

        for(i=0;i<m_lsItemPictureArray.size();i++) {
            clsItemPicture = m_lsItemPictureArray.get(i);
            if (clsItemPicture.bSelected) iSelCnt++;
        }

        if (iSelCnt==0) return null;

        sPicNameArray=new String[iSelCnt];

        iSelCnt=0;

        for(i=0;i<m_lsItemPictureArray.size();i++) {
            clsItemPicture = m_lsItemPictureArray.get(i);
            if (clsItemPicture.bSelected) {
                sPicNameArray[iSelCnt]=clsItemPicture.m_sFileName;
                iSelCnt++;
            }
        }

        return sPicNameArray;
    }

    // Android 获取一个用于打开相册的Intent
    public void gallery(View view) {
        // Lets the system gallery pick one image; the result comes back under
        // PHOTO_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * Starts the system camera with its output going to the fixed temporary file. When SDK_INT is
     * above 23 the file is exposed through this app's FileProvider authority as a content Uri;
     * otherwise a plain file Uri is passed.
     */
    public void cameraDo()
    {
        int currentapiVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        m_sTemFile = CBase.GetFileStorePath()+PHOTO_FILE_NAME;
        tempFile=new File(m_sTemFile);

        // 根据版本号不同使用不同的Uri
        Uri uri;
        if (currentapiVersion > 23)
        {
            uri= FileProvider.getUriForFile(this, "com.cj.showshow.fileprovider", tempFile);
        } else {
            uri=Uri.fromFile(tempFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);

    }

    // Android 获取一个用于打开相机的Intent
    public void camera(View view) {
        // Capture starts at once when the camera is allowed; otherwise it waits for the permission
        // answer.
        if(GetCameraRight())
            cameraDo();
        else
            m_bNeedCamera=true;
    }

    // 判断sdcard是否已挂载
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends the two fixed cells, with ids 0 and 1 and empty paths, followed by one cell per
     * thumbnail row holding its image id and thumbnail path. The path argument is not read. The
     * grid is then bound to the adapter with two columns and no spacing.
     */
    public void LoadPictureView(String sPath)
    {
        ItemPicture clsItemPicture;

        clsItemPicture=new ItemPicture();
        clsItemPicture.m_iPicID=0;
        clsItemPicture.m_sThumbnailFileName="";
        clsItemPicture.m_sFileName="";
        clsItemPicture.bSelected = false;
        m_lsItemPictureArray.add(clsItemPicture);

        clsItemPicture=new ItemPicture();
        clsItemPicture.m_iPicID=1;
        clsItemPicture.m_sThumbnailFileName="";
        clsItemPicture.m_sFileName="";
        clsItemPicture.bSelected = false;
        m_lsItemPictureArray.add(clsItemPicture);

        ContentResolver cr = m_Context.getContentResolver();
        Cursor cursor = null;
        try {
        cursor =cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,

                new String[] { MediaStore.Images.Thumbnails.IMAGE_ID,

                        MediaStore.Images.Thumbnails.DATA },

                null,

                null,

                null);
        } catch (SecurityException e) {
            // When the query is denied the cursor stays null, so the grid shows only the two fixed
            // cells until onRequestPermissionsResult reloads it.
            Log.e("ShowShow","picture query denied");
        }

        if(cursor!=null && cursor.moveToFirst())

        {

            do

            {
                clsItemPicture=new ItemPicture();

                clsItemPicture.m_iPicID = cursor.getInt(0);
                clsItemPicture.m_sThumbnailFileName = cursor.getString(1);
                clsItemPicture.m_sFileName ="";
                clsItemPicture.bSelected = false;
                m_lsItemPictureArray.add(clsItemPicture);
            } while (cursor.moveToNext());

            cursor.close();
        }

        m_gvPic.setAdapter(m_ItemPictureAdapt);
        m_gvPic.setHorizontalSpacing(0);
        m_gvPic.setVerticalSpacing(0);
        m_gvPic.setNumColumns(2);
    }

    /**
     * Resolves an image id to its full file path from the media table. It returns an empty string
     * when no row matches and the last row's path when several match.
     */
    private String GetPictureFileName(int iPicID)
    {
        String sPath="";

        ContentResolver cr = m_Context.getContentResolver();
        Cursor cursor =cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,

                new String[] { MediaStore.Images.Thumbnails.IMAGE_ID,

                        MediaStore.Images.Thumbnails.DATA },

                null,

                null,

                null);

        if(cursor.moveToFirst())
            cursor.close();

        // Selects the DATA column of the media row whose _ID equals the given id.
        Cursor cursor2 =cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,

                new String[]{ MediaStore.Images.Media.DATA },

                MediaStore.Images.Media._ID + "="+iPicID,

                null,

                null);

        while (cursor2.moveToNext())
        {
            sPath= cursor2.getString(0);
        }
        cursor2.close();

        return sPath;
    }

    /**
     * Fills one grid cell. Positions 0 and 1 get the gallery or camera icon with the selection
     * mark hidden. Other cells first resolve their full path, then try the MediaStore micro
     * thumbnail and fall back to decoding the full file. If neither gives a bitmap, the method
     * returns and leaves the cell's images unchanged.
     */
    public void Picture_SetItem(int iPosition,ViewHolder vh)
    {
        ItemPicture clsItemPicture=m_lsItemPictureArray.get(iPosition);

        String m_sThumbnailFileName = clsItemPicture.m_sThumbnailFileName;
        ImageView ivPic =vh.ivPic;
        ImageView ivSel =vh.ivSel;

        if(iPosition==0)
        {
            CBase.LoadDrawable(ivPic,"gallery");
            ivSel.setVisibility(View.INVISIBLE);
            return;
        }else
        if(iPosition==1)
        {
            CBase.LoadDrawable(ivPic,"camera");
            ivSel.setVisibility(View.INVISIBLE);
            return;
        }

        ivSel.setVisibility(View.VISIBLE);

        clsItemPicture.m_sFileName=GetPictureFileName(clsItemPicture.m_iPicID);

        ContentResolver cr = m_Context.getContentResolver();
        Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(cr, clsItemPicture.m_iPicID, MediaStore.Images.Thumbnails.MICRO_KIND, null);

        if(bmp==null)
        {
            clsItemPicture=m_lsItemPictureArray.get(iPosition);
            bmp = BitmapFactory.decodeFile(clsItemPicture.m_sFileName);
        }

        if(bmp==null) return;

        // A selected cell shows picsel02 as its mark and an unselected one shows picsel01.
        if(clsItemPicture.bSelected)
            CBase.LoadDrawable(ivSel,"picsel02");
        else
            CBase.LoadDrawable(ivSel,"picsel01");

        ivPic.setImageBitmap(bmp);

    }

    /**
     * Holds a cell's views, stored as the row tag so that a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView ivPic;
        ImageView ivSel;
        View view;
    }

    /**
     * Reads m_lsItemPictureArray directly, so any change to the list needs notifyDataSetChanged to
     * reach the grid. Each item id is simply its position.
     */
    class ItemPictureAdapter extends BaseAdapter {

        public int getCount() {
            return m_lsItemPictureArray.size();
        }

        public void remove(int position) {
            m_lsItemPictureArray.remove(position);
            notifyDataSetChanged();
        }

        public ItemPicture getItem(int position) {
            return m_lsItemPictureArray.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder vh;

            // A row is inflated only when there is no recycled view; a recycled one brings its
            // holder back through the tag.
            if (convertView == null) {
                View view = LayoutInflater.from(m_Context).inflate(R.layout.item_picsel, null);
                vh = new ViewHolder();
                vh.view = view;
                vh.ivPic = (ImageView) view.findViewById(R.id.ivItemPicSelPic);
                vh.ivSel = (ImageView) view.findViewById(R.id.ivItemPicSelSel);
                convertView=view;
                convertView.setTag(vh);

            }else {
                vh = (ViewHolder) convertView.getTag();
            }

            Picture_SetItem(position,vh);

            return convertView;

        }

    }

    /**
     * One grid cell: a MediaStore image id, or 0 and 1 for the fixed cells, the thumbnail path,
     * the full path filled in when the cell is drawn, and the selection state.
     */
    public class ItemPicture{
        int m_iPicID;
        String m_sFileName;
        String m_sThumbnailFileName;
        boolean bSelected;
    }

}
