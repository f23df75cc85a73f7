/*
 * Uploads local files to the file store one at a time through a static queue, each file with a
 * single progress Handler. Adding to an idle queue sends a check-exist command for the head file.
 * The check-exist reply asks for an upload ID, resumes from the server's received size, or
 * finishes at once. The upload-request reply starts at position 0, and each upload reply sends the
 * next chunk of at most 262144 bytes until none remain. A finished file is copied into the local
 * store and recorded in the database before the next file is checked; Init must run first.
 */
package com.cj.showshow;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CSendFileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CSendFile {

    /**
     * Only index 0 is being sent; every reply in Handle_Msg is applied to it.
     */
    private static List<CSendFileItem> m_SendingFileList;
    /**
     * True from the first check-exist command until the queue empties.
     */
    private static boolean m_bSending=false;

    public static void Init(){
        m_SendingFileList=new ArrayList<CSendFileItem>();
    }


    /**
     * Only clears the handler: the item stays queued and keeps uploading, just without progress
     * messages.
     */
    public static boolean RemoveCallback(Handler hCallback){
        for(int i=0;i<m_SendingFileList.size();i++){
            if(m_SendingFileList.get(i).hCallback==hCallback){
                m_SendingFileList.get(i).hCallback=null;
            }
        }
        return true;
    }

    /**
     * Sends the head item itself as obj of a what=0 Message to its handler, if any; needs a
     * non-empty queue.
     */
    private static void NotifyCallbacker(){
        CSendFileItem clsSendFileItem= m_SendingFileList.get (0);
        Handler hCallback =clsSendFileItem.hCallback;
        if(hCallback ==null) return;
        Message message = new Message();
        message.what = 0;
        message.obj = clsSendFileItem;
        hCallback.sendMessage(message);
    }


    /**
     * A missing or zero-length file is refused with false; the size is the file length cast to
     * int. The new item goes last, and only an idle queue starts sending.
     */
    public static boolean AddSendFileItem(String sFileName,String sFileDesp,Handler hCallback){
        //增加判断：文件是否存在
        int iFileSize=0;
        File file=new File(sFileName);
        if(file.exists()){
            iFileSize=(int) file.length();
        }
        if(iFileSize==0){
            Log.e("ShowShow", "文件="+sFileName+"不存在");
            return false;
        }

        CSendFileItem clsSendFileItem=new CSendFileItem();
        clsSendFileItem.sFileName=sFileName;
        clsSendFileItem.sFileDesp=sFileDesp;
        clsSendFileItem.iFileSize=iFileSize;
        clsSendFileItem.hCallback=hCallback;
        m_SendingFileList.add(clsSendFileItem);

        if(m_bSending==false){//开始发送
            CNETHelper.FileStore_CheckExistCmd(m_SendingFileList.get(0).sFileName);
            m_bSending=true;
        }
        return true;
    }

    /**
     * Same checks for a caller-built item; only its size is overwritten.
     */
    public static boolean AddSendFileItem(CSendFileItem clsSendFileItem){
        //增加判断：文件是否存在
        int iFileSize=0;
        File file=new File(clsSendFileItem.sFileName);
        if(file.exists()){
            iFileSize=(int) file.length();
        }
        if(iFileSize==0){
            Log.e("ShowShow", "文件="+clsSendFileItem.sFileName+"不存在");
            return false;
        }

        clsSendFileItem.iFileSize=iFileSize;
        m_SendingFileList.add(clsSendFileItem);

        if(m_bSending==false){//开始发送
            CNETHelper.FileStore_CheckExistCmd(m_SendingFileList.get(0).sFileName);
            m_bSending=true;
        }
        return true;
    }

    public static void Handle_Msg(CMsgItem clsMsgItem){
        switch(clsMsgItem.iCmdID){
            case CMsgItem.COMM_CMDID_FILE_UPLOAD_REQUEST:
                //回馈：服务器返回的iFileID
                int iFileID=clsMsgItem.iItem;

                CSendFileItem clsSendFileItem=m_SendingFileList.get(0);

                if(iFileID>0){
                    //若无文件，退出
                    File file=new File(clsSendFileItem.sFileName);
                    // If the file has gone since it was queued, it is dropped and the next file is
                    // checked.
                    if(file.exists()==false){
                        Log.e("ShowShow", clsSendFileItem.sFileName+" doesn't exist");
                        m_SendingFileList.remove(0);
                        if(m_SendingFileList.size()>0){
                            CNETHelper.FileStore_CheckExistCmd(m_SendingFileList.get(0).sFileName);
                        }else{
                            m_bSending=false;
                        }
                        return;

                    }

                    //保存从服务器返回的文件ID
                    clsSendFileItem.iFileID=iFileID;

                    clsSendFileItem.iSendPos=0;

                    clsSendFileItem.iFileSize=(int) file.length();

                    int iWritePos=0;
                    int iWriteSize=(int) file.length();
                    // The first chunk is capped; for example, a 600,000-byte file first sends
                    // 262144 bytes at position 0.
                    if(iWriteSize>262144){
                        iWriteSize=262144;
                    }
                    CNETHelper.FileStore_UploadCmd(iFileID,iWritePos,iWriteSize,clsSendFileItem.sFileName);

                    NotifyCallbacker();//进度回调
                }else{
                    Log.e("ShowShow", "错误：申请上传失败...iFileID="+iFileID);

                    //删除无法上传的项
                    m_SendingFileList.remove(0);

                    //若还有，则继续发送
                    if(m_SendingFileList.size()>0){
                        CNETHelper.FileStore_CheckExistCmd(m_SendingFileList.get(0).sFileName);
                    }else{
                        m_bSending=false;
                    }
                }
                break;
            case CMsgItem.COMM_CMDID_FILE_CHECK_EXIST:
                CSendFileItem clsSendFileItem12442=m_SendingFileList.get(0);
                CFileStoreItem clsFileStoreItem12442=(CFileStoreItem)clsMsgItem.objItem;
                // -3 means the server has neither record nor file, so an upload ID is requested
                // and the UPLOAD_REQUEST reply carries on.
                if(clsMsgItem.iItem==-3)
                {//记录或文件不存在，申请上传
                    CNETHelper.FileStore_UploadRequestCmd(CNETHelper.m_iID,clsSendFileItem12442.sFileName,clsSendFileItem12442.sFileDesp);
                    return;
                }

                // A partial server copy is resumed from the server's received size, not from local
                // progress.
                if(clsFileStoreItem12442.iRecvSize<clsFileStoreItem12442.iFileSize){
                    int iWritePos=clsFileStoreItem12442.iRecvSize;
                    int iWriteSize=clsFileStoreItem12442.iFileSize-clsFileStoreItem12442.iRecvSize;
                    if(iWriteSize>262144){
                        iWriteSize=262144;
                    }
                    CNETHelper.FileStore_UploadCmd(clsFileStoreItem12442.iFileID,iWritePos,iWriteSize,clsSendFileItem12442.sFileName);

                    //for callback display
                    clsSendFileItem12442.iFileID=clsFileStoreItem12442.iFileID;
                    clsSendFileItem12442.iSendPos=iWritePos;
                    clsSendFileItem12442.iFileSize=clsFileStoreItem12442.iFileSize;
                    NotifyCallbacker();//进度回调
                    return;
                }

                // The server already holds the whole file, so nothing is uploaded: the local file
                // is copied into the store as ID.description and recorded as complete.
                String sPathFilename12442=CBase.GetFileStorePath()+clsFileStoreItem12442.iFileID+"."+clsFileStoreItem12442.sFileDesp;
                CBase.copyFile(clsSendFileItem12442.sFileName,sPathFilename12442);
                CDBHelper.FileStore_insert(clsFileStoreItem12442.iFileID,clsFileStoreItem12442.iUserID,clsSendFileItem12442.iFileSize,clsSendFileItem12442.iFileSize,sPathFilename12442,clsFileStoreItem12442.sFileDesp);

                //for callback display
                clsSendFileItem12442.iFileID=clsFileStoreItem12442.iFileID;
                clsSendFileItem12442.iSendPos=clsFileStoreItem12442.iFileSize;
                clsSendFileItem12442.iFileSize=clsFileStoreItem12442.iFileSize;


                //回调
                NotifyCallbacker();

                //删除已完成发送的项
                m_SendingFileList.remove(0);

                //若还有，则继续发送
                if(m_SendingFileList.size()>0){
                    CNETHelper.FileStore_CheckExistCmd(m_SendingFileList.get(0).sFileName);
                }else{
                    m_bSending=false;
                }

                break;
            case CMsgItem.COMM_CMDID_FILE_UPLOAD:
                CSendFileItem clsSendFileItem2=m_SendingFileList.get(0);
                CFileStoreItem clsFileStoreItem12445=(CFileStoreItem)clsMsgItem.objItem;
                // The server's received size is the next write position, and the remaining bytes
                // are counted against the local size stored when the item was queued or granted.
                int iWritePos=clsFileStoreItem12445.iRecvSize;
                int iWriteSize=clsSendFileItem2.iFileSize-clsFileStoreItem12445.iRecvSize;

                //for callback display
                clsSendFileItem2.iSendPos=iWritePos;

                if(iWriteSize==0){//文件已经发完

                    // The file is copied into the local store and recorded under the current
                    // user's ID as fully received, then the queue advances.
                    String sPathFilename12445=CBase.GetFileStorePath()+clsFileStoreItem12445.iFileID+"."+clsSendFileItem2.sFileDesp;
                    CBase.copyFile(clsSendFileItem2.sFileName,sPathFilename12445);
                    CDBHelper.FileStore_insert(clsFileStoreItem12445.iFileID,CNETHelper.m_iID,clsSendFileItem2.iFileSize,clsSendFileItem2.iFileSize,sPathFilename12445,clsSendFileItem2.sFileDesp);

                    //回调
                    NotifyCallbacker();

                    //删除已完成发送的项
                    m_SendingFileList.remove(0);

                    //若还有，则继续发送
                    if(m_SendingFileList.size()>0){
                        CNETHelper.FileStore_CheckExistCmd(m_SendingFileList.get(0).sFileName);
                    }else{
                        m_bSending=false;
                    }
                    return;
                }
                // For example, 600,000 bytes go as chunks at 0, 262144 and 524288 (75712 bytes);
                // the reply reporting 600,000 received then gives 0.
                if(iWriteSize>262144){
                    iWriteSize=262144;
                }

                CNETHelper.FileStore_UploadCmd(clsFileStoreItem12445.iFileID,iWritePos,iWriteSize,clsSendFileItem2.sFileName);

                NotifyCallbacker();//进度回调
                break;
            default:
                break;
        }
    }
}
