/*
 * Opens downloaded files in response to two broadcasts. When the system reports a finished
 * download, the receiver looks up that download's row in DownloadManager. If it succeeded and its
 * id is a key in the shared RDocuments.enqueue map, the file is renamed to the name stored in the
 * queued item and, in open mode, handed to FileUtils.openFile through a FileProvider URI. The
 * RDocuments.BROADCAST_IMMEDIATE_OPEN action skips the lookup and opens the path passed in the
 * "file_name" extra.
 */
package com.teltanor.wimi.core.data.wapi.requests;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.util.AppLog;

import java.io.File;
import java.net.URI;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // A missing extra yields id 0, which the filter below matches to no row, so
            // moveToFirst returns false and nothing is opened.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            //the requested download query
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);

            // The cursor is closed in the finally block even if reading a column throws.
            Cursor cursor = RDocuments.getDownloadManager(context).query(query);
            try {
            if (cursor.moveToFirst() && DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                URI absoluteUrl = URI.create(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));

                // Successful downloads whose id is not in the map are left untouched.
                if(RDocuments.enqueue!=null && RDocuments.enqueue.containsKey(downloadId)){
                    RDocuments.EnqueueItem enqueueItem = RDocuments.enqueue.get(downloadId);
                    File downloadedFile = new File(absoluteUrl);
                    MimeTypeMap.getFileExtensionFromUrl(downloadedFile.getName());
                    if(!downloadedFile.getName().equals(enqueueItem.file.getName())){
                        File destFile = new File(downloadedFile.getParent() +"/"+ enqueueItem.file.getName());
                        // If renameTo fails, the file keeps its downloaded name and is still
                        // opened from there.
                        if(downloadedFile.renameTo(destFile)){
                            downloadedFile = destFile;
                        }
                    }


                    // open the file once the download is done
                    if(enqueueItem.mode == RDocuments.DOWNLOAD_MODE_OPEN){
                        AppLog.d(AppLog.LOG_FILES, "DownloadReceiver - DOWNLOAD_MODE_OPEN");
                        // FileProvider throws IllegalArgumentException when the file lies outside
                        // the paths configured for this authority.
                        Uri uri = FileProvider.getUriForFile(context, (context.getApplicationContext().getPackageName() + ".provider"), downloadedFile);
                        FileUtils.openFile(context, uri);

                    }
                }
            }
            } finally {
                cursor.close();
            }
        } else if(RDocuments.BROADCAST_IMMEDIATE_OPEN.equals(action)){
            AppLog.d(AppLog.LOG_FILES, "DownloadReceiver - BROADCAST_IMMEDIATE_OPEN");
            String downloadedFilePath = intent.getStringExtra("file_name");
            // A null or empty path opens nothing.
            if(downloadedFilePath!=null && !downloadedFilePath.equals("")){
                File downloadedFile = new File(downloadedFilePath);
                Uri uri = FileProvider.getUriForFile(context, (context.getApplicationContext().getPackageName() + ".provider"), downloadedFile);
                FileUtils.openFile(context, uri);
            }
        }
    }
}
