/*
 * Writes raw bytes to a named file under the app's external cache directory for debugging. Callers
 * call openFile, then writeDataToFile any number of times, then closeFile; the single buffered
 * stream field links the three calls. Every failure is logged rather than thrown.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.util.Log;

import com.lanlefen.vidimomobileassistant.App;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 写入文件的帮助类，供测试调试使用
 */
public class TestFileHelper {
    private static String TAG ="TestFileHelper";
    protected BufferedOutputStream mBufferedOutputStream;
    protected boolean mIsWriteFile = false;
    protected String mFileName;

    public TestFileHelper(String fileName){
        mFileName=fileName;
    }

    public void  openFile(){
        // A null or empty name opens nothing, so later writes are silently skipped.
        if(mFileName==null||mFileName.isEmpty())
        {
            Log.e(TAG, "openFile: ,mFileName:"+mFileName);
            return;
        }
        String path=App.getInstance().getExternalCacheDir()+ File.separator+mFileName;
        File wFile = new File(path);
        // A name containing a path separator gets its parent folders created first.
        File folder = wFile.getParentFile();
        if(!folder.exists())
        {
            folder.mkdirs();
        }

        if(!wFile.exists()) {
            try {
                wFile.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "openFile createNewFile,IOException:"+e);
                wFile=null;
            }
        }
        if(wFile!=null) {
            try {
                // append is false, so each openFile truncates an existing file.
                FileOutputStream fileOutputStream = new FileOutputStream(wFile,false);
                mBufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "openFile: ,FileNotFoundException:"+e);
            }
        }
    }

    public void writeDataToFile(byte[] byteData, int size){
        if(mBufferedOutputStream!=null) {
            try {
                mBufferedOutputStream.write(byteData, 0, size);
                // Flushing after every write keeps the file current on disk, at the cost of the
                // buffer's batching.
                mBufferedOutputStream.flush();
            } catch (IOException e) {
                Log.e(TAG, "writeDataToFile: ,IOException:"+e);
            }catch (Exception e) {
                Log.e(TAG, "writeDataToFile: ,Exception:"+e);
            }
        }
    }

    public void closeFile(){
        if(mBufferedOutputStream!=null)
        {
            try {
                mBufferedOutputStream.flush();
                mBufferedOutputStream.close();
                // Cleared only when close succeeds; afterwards writes do nothing until openFile
                // runs again.
                mBufferedOutputStream=null;
            } catch (IOException ie)
            {
                Log.e(TAG, "closeFile: ,IOException:"+ie);
            }
        }
    }
}
