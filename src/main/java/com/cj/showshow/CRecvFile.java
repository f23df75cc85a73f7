/*
 * Downloads files from the file store one at a time through a static queue of file IDs, each with
 * the Handlers that want its progress. AddRecvFileItem queues a file and, when idle,
 * StartRecvingNextItem looks at the head. With no local database record it asks the network for
 * the file's description; otherwise it resumes from the recorded received size or finishes at
 * once. Handle_Msg takes the network replies, appends each chunk to the local file, updates the
 * record, notifies the handlers and asks for the next chunk of at most 524288 bytes. Init must run
 * first, since it creates the queue.
 */
package com.cj.showshow;

import android.os.Handler;
import android.os.Message;

import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CFileStoreItem;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;
import com.cj.showshowcommon.CRecvFileItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class CRecvFile {

    /**
     * Only index 0 is being downloaded, and every reply in Handle_Msg is matched against it.
     */
    private static List<CRecvFileItem> m_RecvingFileList;
    /**
     * True while the head waits on a network reply; it is set only at the end of
     * StartRecvingNextItem, from whether the queue is non-empty.
     */
    private static boolean m_bRecving=false;


    public static void Init(){
        m_RecvingFileList=new ArrayList<CRecvFileItem>();
        m_bRecving=false;
    }

    /**
     * Removes every occurrence of the handler from every queued file; the j-- rechecks the slot
     * that the removal shifted into. Files stay queued even when no handlers are left.
     */
    public static boolean RemoveCallback(Handler hCallback){
        for(int i=0;i<m_RecvingFileList.size();i++){
            List<Handler> hCallbackList=m_RecvingFileList.get(i).hCallbackList;
            for(int j=0;j<hCallbackList.size();j++){
                if(hCallbackList.get(j)==hCallback){
                    hCallbackList.remove(j);
                    j--;
                }
            }
        }
        return true;
    }


    /**
     * A file already queued only gains the handler, and only if that exact Handler is not yet
     * listed. Otherwise a new item starts with position and size 0 until the record or description
     * fills them in. Download starts only when nothing is in progress, so a later file waits for
     * the ones before it.
     */
    public static boolean AddRecvFileItem(int iFileID,Handler hCallback){
        int i;
        for(i=0;i<m_RecvingFileList.size();i++){
            if(m_RecvingFileList.get(i).iFileID==iFileID){
                //增加回调函数
                List<Handler> hCallbackList=m_RecvingFileList.get(i).hCallbackList;
                int j;
                for( j=0;j<hCallbackList.size();j++){
                    if(hCallbackList.get(j)==hCallback){
                        break;
                    }
                }
                if(j>=hCallbackList.size()){
                    hCallbackList.add(hCallback);
                }
                break;
            }
        }

        // i reaches the list size only when the loop found no item with this file ID.
        if(i>=m_RecvingFileList.size()){//此文件没有在队列里
            CRecvFileItem clsRecvFileItem=new CRecvFileItem();
            List<Handler> hCallbackList=new ArrayList<Handler>();
            hCallbackList.add(hCallback);

            clsRecvFileItem.iFileID=iFileID;
            clsRecvFileItem.iRecvPos=0;
            clsRecvFileItem.iFileSize=0;
            clsRecvFileItem.iErr=0;
            clsRecvFileItem.hCallbackList=hCallbackList;


            m_RecvingFileList.add(clsRecvFileItem);
        }

        if(m_bRecving==false){
            StartRecvingNextItem();
        }
        return true;
    }

    /**
     * Loops so that files already complete on disk are reported and dropped in one pass, and stops
     * at the first file that needs a network reply.
     */
    private static void StartRecvingNextItem(){
        while(m_RecvingFileList.size()>0){//队列里有则接收
            CRecvFileItem clsRecvFileItem=m_RecvingFileList.get(0);
            int iFileID=clsRecvFileItem.iFileID;
            CFileStoreItem clsFileStoreItem=CDBHelper.FileStore_queryOne(iFileID);
            // Without a record, size and path are unknown; the GET_DESP reply in Handle_Msg
            // creates the record and continues.
            if(clsFileStoreItem==null){
                CNETHelper.FileStore_GetDespCmd(iFileID);
                break;
            }

            if(clsFileStoreItem.iRecvSize<clsFileStoreItem.iFileSize){
                clsRecvFileItem.iFileSize=clsFileStoreItem.iFileSize;
                clsRecvFileItem.sFileDesp=clsFileStoreItem.sFileDesp;
                clsRecvFileItem.iRecvPos=clsFileStoreItem.iRecvSize;
                NotifyCallbacker();//回调：刚开始
                // Asks for at most 524288 bytes from the recorded position; for example, a
                // 1,200,000-byte file with 1,048,576 received asks for the last 151,424.
                int iReadSize = clsFileStoreItem.iFileSize-clsFileStoreItem.iRecvSize;
                if(iReadSize>524288){
                    iReadSize=524288;
                }
                CNETHelper.FileStore_DownloadCmd(iFileID,clsFileStoreItem.iRecvSize,iReadSize);
                break;
            }

            //在数据库中才只有记录，没文件，则删了再下载
            clsRecvFileItem.iFileSize=clsFileStoreItem.iFileSize;
            clsRecvFileItem.sFileDesp=clsFileStoreItem.sFileDesp;
            // The record says the whole file arrived; if its file is gone, the received size in
            // the database is reset to 0 and the first chunk is requested.
            File file=new File(clsFileStoreItem.sFilePath);
            if(!file.exists()){
                CDBHelper.FileStore_update(iFileID,0);
                int iReadSize = clsFileStoreItem.iFileSize;
                if(iReadSize>524288){
                    iReadSize=524288;
                }
                CNETHelper.FileStore_DownloadCmd(iFileID,0,iReadSize);
                break;
            }

            //下载完成，回调：下载完成
            clsRecvFileItem.iRecvPos=clsRecvFileItem.iFileSize;
            NotifyCallbacker();
            m_RecvingFileList.remove(0);//删除已接收的文件
        }

        if(m_RecvingFileList.size()==0){
            m_bRecving=false;
        }else {
            m_bRecving=true;
        }
    }

    /**
     * Sends a what=0 Message to every non-null handler of the head file. Its obj is the queue item
     * itself, whose fields this class keeps updating. Must only be called with a non-empty queue.
     */
    private static void NotifyCallbacker(){
        //进度回调
        CRecvFileItem clsRecvFileItem= m_RecvingFileList.get (0);
        List<Handler> hCallbackList=clsRecvFileItem.hCallbackList;
        if(hCallbackList==null) return;
        for(int i=0;i<hCallbackList.size();i++){
            Handler hCallback=hCallbackList.get(i);
            if(hCallback==null){
                continue;
            }

            Message message = new Message();
            message.what = 0;
            message.obj = clsRecvFileItem;
            hCallback.sendMessage(message);
        }
    }

    /**
     * Asks for the head file's next chunk from iRecvPos. When nothing remains it returns to
     * StartRecvingNextItem, which finds the record complete, reports completion and moves on. For
     * example, 1,200,000 bytes go as 524288, 524288 and 151424, then 0.
     */
    private static void  SendDownloadCmd(){
        CRecvFileItem clsRecvFileItem= m_RecvingFileList.get (0);
        int iReadSize = clsRecvFileItem.iFileSize-clsRecvFileItem.iRecvPos;
        if(iReadSize>524288){
            iReadSize=524288;
        }
        if(iReadSize==0){//读完了
            StartRecvingNextItem();
        }else{
            CNETHelper.FileStore_DownloadCmd(clsRecvFileItem.iFileID,clsRecvFileItem.iRecvPos,iReadSize);
        }
    }

    public static void Handle_Msg(CMsgItem clsMsgItem){
        //相关性不大,过滤一下：无接收队列为空时直接返回
        if(m_RecvingFileList.size()==0){
            return;
        }

        CRecvFileItem clsRecvFileItem= m_RecvingFileList.get (0);

        switch(clsMsgItem.iCmdID){
            case CMsgItem.COMM_CMDID_FILE_DOWNLOAD:
                CFileStoreItem clsFileStoreItem=(CFileStoreItem)clsMsgItem.objItem;
                // Replies for any other file ID are ignored, so a stale chunk leaves the current
                // download alone.
                if(clsRecvFileItem.iFileID!=clsFileStoreItem.iFileID)
                {
                    return;
                }
                int iItem=clsMsgItem.iItem;

                //写入文件，更新数据库
                CFileStoreItem clsFileStoreItemDB=CDBHelper.FileStore_queryOne(clsFileStoreItem.iFileID);
                String sFile=clsFileStoreItemDB.sFilePath;
                try {
                    RandomAccessFile randomFile = new RandomAccessFile(sFile, "rw");
                    long fileLength = randomFile.length();
                    //将写文件指针移到文件尾
                    if(fileLength==clsFileStoreItem.iFilePos) {
                        randomFile.seek(fileLength);
                        if(clsFileStoreItem.btFileData!=null) {
                            randomFile.write(clsFileStoreItem.btFileData);
                            // The database size and iRecvPos both become the old length plus the
                            // chunk length, so a later restart resumes from here.
                            CDBHelper.FileStore_update(clsFileStoreItemDB.iFileID, (int) (fileLength+clsFileStoreItem.btFileData.length));
                            clsRecvFileItem.iRecvPos=(int)(fileLength+clsFileStoreItem.btFileData.length);
                        }
                    }
                    randomFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A chunk that can't be written is not asked for again: the file leaves the queue.
                    m_RecvingFileList.remove(0);
                    StartRecvingNextItem();
                    return;
                }

                //回调
                NotifyCallbacker();

                //继续下载
                SendDownloadCmd();
                break;
            case CMsgItem.COMM_CMDID_FILE_GET_DESP:
                CFileStoreItem clsFileStoreItem2=(CFileStoreItem)clsMsgItem.objItem;
                if(clsRecvFileItem.iFileID!=clsFileStoreItem2.iFileID) {
                    return;
                }
                clsRecvFileItem.iFileSize=clsFileStoreItem2.iFileSize;
                clsRecvFileItem.sFileDesp=clsFileStoreItem2.sFileDesp;
                int iItem2=clsMsgItem.iItem;
                //数据库没记录时，按文件是否存在及大小决定是否重新下载
                CFileStoreItem clsFileStoreItem2DB=CDBHelper.FileStore_queryOne(clsFileStoreItem2.iFileID);
                // When a record already exists nothing is created, and the flow goes straight to
                // SendDownloadCmd from the current iRecvPos.
                if(clsFileStoreItem2DB==null){//数据库也没有记录
                    String sPathFile=CBase.GetFileStorePath()+clsFileStoreItem2.iFileID+"."+clsFileStoreItem2.sFileDesp;
                    File file=new File(sPathFile);
                    if(file.exists()){//文件已存在
                        // A file of exactly the announced size counts as finished: the record is
                        // written as complete and iRecvPos equals the size, so SendDownloadCmd
                        // finds nothing left and completes the item.
                        if(file.length()==clsFileStoreItem2.iFileSize){
                            CDBHelper.FileStore_insert(clsFileStoreItem2.iFileID,clsFileStoreItem2.iUserID,clsFileStoreItem2.iFileSize,clsFileStoreItem2.iFileSize,sPathFile,clsFileStoreItem2.sFileDesp);
                            clsRecvFileItem.iRecvPos=clsRecvFileItem.iFileSize;
                        }else{//文件只写了部分：删了文件，生成文件，插入记录
                            file.delete();
                            try {
                                // Opening in append mode and closing leaves an empty file, whose
                                // length 0 matches the first chunk's position in the DOWNLOAD
                                // case.
                                FileOutputStream fos = new FileOutputStream(sPathFile, true);
                                fos.close();
                                CDBHelper.FileStore_insert(clsFileStoreItem2.iFileID,clsFileStoreItem2.iUserID,0,clsFileStoreItem2.iFileSize,sPathFile,clsFileStoreItem2.sFileDesp);
                            } catch (Exception e) {
                                // If the file or record cannot be created, this file is dropped
                                // and the next one is started.
                                m_RecvingFileList.remove(0);
                                StartRecvingNextItem();
                                return;
                            }
                        }
                    }else{//文件没有，插文件，插记录
                        try {
                            FileOutputStream fos = new FileOutputStream(sPathFile, true);
                            fos.close();
                            CDBHelper.FileStore_insert(clsFileStoreItem2.iFileID,clsFileStoreItem2.iUserID,0,clsFileStoreItem2.iFileSize,sPathFile,clsFileStoreItem2.sFileDesp);
                        } catch (Exception e) {
                            m_RecvingFileList.remove(0);
                            StartRecvingNextItem();
                            return;
                        }
                    }
                }

                //进度回调
                NotifyCallbacker();

                //继续下载
                SendDownloadCmd();

                break;
            default:
                break;
        }
    }

}
