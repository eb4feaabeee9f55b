/*
 * Sends document API requests for listing, sharing, trashing, folder creation, download tokens and
 * uploads, and handles the device side of downloads and image previews. Each request method builds
 * a WRequest from its API model, fills the header identification, enqueues it with a WApiCallback
 * and hands the result to a caller-supplied listener, which gets null when onFailure fires. Token
 * results reach listeners, which can pass the token to one of the downloadWithManager overloads;
 * these check any local copy, choose a destination and queue the file in the system
 * DownloadManager, recording mode and file by download id in the static enqueue map. Preview
 * loaders share one cookie-carrying Picasso instance that is rebuilt when the current credentials
 * change.
 */
package com.teltanor.wimi.core.data.wapi.requests;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.teltanor.wimi.MainApplication;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.BaseError;
import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentAttachment;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentBase;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.models.documents.Folder;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.core.utils.NetworkUtils;
import com.teltanor.wimi.core.utils.OkHttp3CookieHelper;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.api.WResponse;
import com.teltanor.wimi.models.api.document.DirectoryActivateSharing;
import com.teltanor.wimi.models.api.document.DirectoryCreate;
import com.teltanor.wimi.models.api.document.DirectoryMoveToTrash;
import com.teltanor.wimi.models.api.document.DocumentEntryList;
import com.teltanor.wimi.models.api.document.FileActivateSharing;
import com.teltanor.wimi.models.api.document.FileGetDownloadToken;
import com.teltanor.wimi.models.api.document.FileMoveToTrash;
import com.teltanor.wimi.models.api.document.FileUpload;
import com.teltanor.wimi.models.api.document.GeneralFileGetDownloadToken;
import com.teltanor.wimi.util.AppLog;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;

/**
 * Stateless apart from the static DownloadManager, the download map and the shared Picasso
 * instance with its key; every method is static and results arrive asynchronously through the
 * listener interfaces declared here.
 */
public class RDocuments {

    /**
     * Obtained lazily from the application context by the first download and reused by every later
     * one.
     */
    public static DownloadManager dm;
    /**
     * Id returned by the latest DownloadManager.enqueue call in either downloadWithManager
     * overload; each new download overwrites it, while the enqueue map keeps every id.
     */
    public static long enqueueId;

    /**
     * Download modes travel unchanged from the token request to its listener and into EnqueueItem;
     * downloadWithManager gives SAVE and OPEN special handling for an existing local copy, and the
     * project overload also reroutes SAVE_DOWNLOADS.
     */
    public static final int DOWNLOAD_MODE_SAVE = 1;
    public static final int DOWNLOAD_MODE_SAVE_DOWNLOADS = 2;
    public static final int DOWNLOAD_MODE_OPEN = 3;
    public static final int DOWNLOAD_MODE_SYNC = 4;
    public static final int DOWNLOAD_MODE_LOAD_PLACEHOLDER = 5;
    public static final String BROADCAST_IMMEDIATE_OPEN = "com.teltanor.wimi.open_file";

    /**
     * In this class onDownloadFinished gets 1 only when SAVE mode finds a local copy of the
     * expected size; every other path that reports uses 0.
     */
    public interface DocumentDownloadListener {
         void onDownloadFinished(int success);
    }

    /**
     * Receives the token result for an external attachment along with the mode, attachment and
     * view passed to downloadDocumentGeneral; the data is null after a transport failure.
     */
    public interface DocumentGeneralDownloadRequestListener {
        void onBaseAttachmentDownloadRequest(GeneralFileGetDownloadToken.ResData data, int mode, DocumentBase attachment, PhotoView mView);
    }

    /**
     * Receives the token result for a document attachment together with the mode and attachment it
     * was requested for; data is null after onFailure.
     */
    public interface DocumentAttachmentDownloadRequestListener {
        void onDocumentAttachmentDownloadRequest(FileGetDownloadToken.ResData data, int mode, DocumentAttachment document);
    }

    /**
     * Receives the token result for a project document together with the mode and document it was
     * requested for; data is null after onFailure.
     */
    public interface DocumentDownloadRequestListener {
        void onDocumentDownloadRequest(FileGetDownloadToken.ResData data, int mode, Document document);
    }

    public interface DirectoryShareListener {
        void onDirectoryActivateSharingResponse(DirectoryActivateSharing.ResData data);
    }

    public interface DocumentShareListener {
        void onDocumentActivateSharingResponse(FileActivateSharing.ResData data);
    }

    public interface DocumentListListener {
        void onDocumentListResponse(DocumentEntryList.ResData data);
    }

    /**
     * Lists one directory of a project; dir_id and project_id go into the header, and the body
     * asks for comment counts and thumbnail processing.
     */
    public static void list(Integer project_id, Integer dir_id, final RDocuments.DocumentListListener listener) {
        DocumentEntryList documentEntryList = new DocumentEntryList();
        WRequest request = documentEntryList.getRequest();
        request.header.identification.setDir_id(dir_id).setProject_id(project_id);
        ((DocumentEntryList.ReqData) request.body.data).no_comment_count=false;
        ((DocumentEntryList.ReqData) request.body.data).process_thumbnail=true;

        documentEntryList.enqueue(request, new WApiCallback<DocumentEntryList.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, DocumentEntryList.ResData data) {
                // When data is present, the current folder id in SessionData is updated as a side
                // effect before the listener runs.
                if (data != null) {
                    Folder currentFolder = data.folder;
                    // A missing folder object or a folder without a dir id is recorded as folder
                    // 0.
                    int currentFolderDirId = (currentFolder != null && currentFolder.getDir_id() != null) ? currentFolder.getDir_id() : 0;
                    SessionData.getInstance().setCurrentFolderId(currentFolderDirId);
                    ArrayList<Folder> folders = new ArrayList<>();
                    ArrayList<Document> files = new ArrayList<>();
                    folders.addAll(data.dirs);
                    files.addAll(data.files);
                    Collections.sort(folders, (projectInfo, t1) -> projectInfo.getName().compareToIgnoreCase(t1.getName()));
                    Collections.sort(files, (projectInfo, t1) -> projectInfo.getName().compareToIgnoreCase(t1.getName()));
                    ArrayList<Object> list = new ArrayList<>();
                    list.addAll(folders);
                    list.addAll(files);
                }
                // The listener gets the response data as received, so it must handle null both
                // here and from onFailure.
                listener.onDocumentListResponse(data);
            }

            public void onFailure(Call<WResponse<DocumentEntryList.ResData>> call, Throwable t) {
                super.onFailure(call,t);
                listener.onDocumentListResponse(null);
            }
        });
    }

    /**
     * One listener serves both trash calls: moveToTrashDocuments reports through the documents
     * method and moveToTrashFolders through the folders method.
     */
    public interface DocumentsFoldersMoveToTrashListener {
        void onDocumentsMoveToTrashResponse(FileMoveToTrash.ResData data);
        void onFoldersMoveToTrashResponse(DirectoryMoveToTrash.ResData data);
    }

    public interface DocumentPreviewListener {
        void onDocumentPreviewFinished();
    }

    /**
     * Only onDocumentUploadResponse is called from this class, by uploadFile; it gets null after
     * onFailure.
     */
    public interface DocumentUploadListener {
        public void onDocumentUploadResponse(FileUpload.ResData data);
        void onSelectedLocalDocuments(ArrayList<File> documents);
    }

    public interface FolderCreateListener {
        public void onFolderCreateResponse(DirectoryCreate.ResData data);
    }

    /**
     * Turns on sharing for one file and reports the response, or null after onFailure, to the
     * listener.
     */
    public static void activateSharingDocument(Integer project_id, Integer file_id, final RDocuments.DocumentShareListener listener) {
        FileActivateSharing activateSharing = new FileActivateSharing();
        WRequest request = activateSharing.getRequest();
        // Target and message key are set here by hand to the same route string; the other request
        // methods here leave those header fields as getRequest() returns them.
        request.header.setTarget("document.file.activateSharing");
        request.header.setMsg_key("document.file.activateSharing");
        request.header.identification.setFile_id(file_id);
        request.header.identification.setProject_id(project_id);

        activateSharing.enqueue(request, new WApiCallback<FileActivateSharing.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, FileActivateSharing.ResData data) {

                listener.onDocumentActivateSharingResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<FileActivateSharing.ResData>> call, Throwable t) {
                super.onFailure(call,t);
                listener.onDocumentActivateSharingResponse(null);
            }
        });

    }

    /**
     * Turns on sharing for one directory in a project; the listener gets the response data, or
     * null after onFailure.
     */
    public static void activateSharingDirectory(Integer project_id, Integer dir_id, final RDocuments.DirectoryShareListener listener) {
        DirectoryActivateSharing activateSharing = new DirectoryActivateSharing();
        WRequest request = activateSharing.getRequest();
        request.header.identification.setDir_id(dir_id);
        request.header.identification.setProject_id(project_id);

        activateSharing.enqueue(request, new WApiCallback<DirectoryActivateSharing.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, DirectoryActivateSharing.ResData data) {

                listener.onDirectoryActivateSharingResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<DirectoryActivateSharing.ResData>> call, Throwable t) {
                super.onFailure(call,t);
                listener.onDirectoryActivateSharingResponse(null);
            }
        });
    }

    /**
     * Removes any local copy of each document first, then asks the server to trash all of them in
     * one request; local removal does not wait for the server's answer.
     */
    public static void moveToTrashDocuments(ArrayList<Document> documents, Integer project_id, final DocumentsFoldersMoveToTrashListener listener) {
        FileMoveToTrash fileMoveToTrash = new FileMoveToTrash();
        WRequest request = fileMoveToTrash.getRequest();
        ArrayList<Integer> file_id = new ArrayList<>();
        for (Document doc : documents) {
            try {
                // Rebuilds the folder layout used by downloadWithManager: "0", environment, wimi,
                // then project and directory, e.g. environment 2, wimi "team", project 7, dir 12
                // gives "02team/7/12"; a null dir id counts as 0.
                String folderName = "0" + CredentialStore.getInstance().getCurrentCredentials().getEnvironmentUsed() +
                        CredentialStore.getInstance().getCurrentCredentials().getWimi() + "/" + project_id + "/" + (doc.getDir_id() != null ? doc.getDir_id() : 0);
                // The name is percent-encoded so it forms one URI segment, and File(URI) decodes
                // it back to the plain name, so "a b.pdf" maps to a file named "a b.pdf".
                URI filePath = URI.create(Uri.withAppendedPath(Uri.fromFile(MainApplication.getAppContext().getExternalFilesDir(folderName)), Uri.encode(doc.getName())).toString());
                File localFile = new File(filePath);
                // The file is deleted only when its canonical path lies under the computed folder,
                // so a name holding ".." or a separator cannot reach outside it.
                if (isInsideFolder(MainApplication.getAppContext().getExternalFilesDir(folderName), localFile)) {
                    FileUtils.deleteFile(localFile);
                }
            }
            catch (Exception e) {
                // Any exception here, including one caused by missing current credentials, is only
                // logged; the document still goes into the trash request.
                AppLog.e(AppLog.LOG_FILES, "Cannot delete file from local storage - we may not have the permission");
            }
            // Ids are collected in the same order as the input list; an empty list sends an empty
            // id list.
            file_id.add(doc.getFile_id());
        }
        request.header.identification.setFile_id_list(file_id);
        request.header.identification.setProject_id(project_id);

        fileMoveToTrash.enqueue(request, new WApiCallback<FileMoveToTrash.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, FileMoveToTrash.ResData data) {
                listener.onDocumentsMoveToTrashResponse(data);
            }

            public void onFailure(Call<WResponse<FileMoveToTrash.ResData>> call, Throwable t) {
                super.onFailure(call,t);
                listener.onDocumentsMoveToTrashResponse(null);
            }
        });
    }

    /**
     * Mirrors moveToTrashDocuments for folders: deletes a local entry named after each folder,
     * then sends all dir ids in one trash request.
     */
    public static void moveToTrashFolders(ArrayList<Folder> folders,Integer project_id, final DocumentsFoldersMoveToTrashListener listener) {
        DirectoryMoveToTrash directoryMoveToTrash = new DirectoryMoveToTrash();
        WRequest request = directoryMoveToTrash.getRequest();
        ArrayList<Integer> dir_id = new ArrayList<>();
        for (Folder doc : folders) {
            try {
                // The local path uses the folder's own dir id as the last directory level and the
                // folder name as the entry inside it.
                String folderName = "0" + CredentialStore.getInstance().getCurrentCredentials().getEnvironmentUsed() +
                        CredentialStore.getInstance().getCurrentCredentials().getWimi() + "/" + project_id + "/" + doc.getDir_id();
                URI filePath = URI.create(Uri.withAppendedPath(Uri.fromFile(MainApplication.getAppContext().getExternalFilesDir(folderName)), Uri.encode(doc.getName())).toString());
                File localFile = new File(filePath);
                if (isInsideFolder(MainApplication.getAppContext().getExternalFilesDir(folderName), localFile)) {
                    FileUtils.deleteFile(localFile);
                }
            }
            catch (Exception e) {
                AppLog.e(AppLog.LOG_FILES, "Cannot delete folder from local storage - we may not have the permission");
            }
            // Each folder's dir id is added even when local removal failed or found nothing.
            dir_id.add(doc.getDir_id());
        }
        request.header.identification.setDir_id_list(dir_id);
        request.header.identification.setProject_id(project_id);

        directoryMoveToTrash.enqueue(request, new WApiCallback<DirectoryMoveToTrash.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, DirectoryMoveToTrash.ResData data) {

                listener.onFoldersMoveToTrashResponse(data);
            }

            public void onFailure(Call<WResponse<DirectoryMoveToTrash.ResData>> call, Throwable t) {
                super.onFailure(call,t);
                listener.onFoldersMoveToTrashResponse(null);
            }
        });
    }

    /**
     * Creates a folder named folderName inside dir_id of the project; the listener gets the
     * created data, or null on any failure.
     */
    public static void createFolder(Integer project_id, String folderName, Integer dir_id, final RDocuments.FolderCreateListener listener) {
        DirectoryCreate directoryCreate = new DirectoryCreate();
        WRequest request = directoryCreate.getRequest();
        request.header.identification.setDir_id(dir_id).setProject_id(project_id);
        ((DirectoryCreate.ReqData) request.body.data).name=folderName;

        directoryCreate.enqueue(request, new WApiCallback<DirectoryCreate.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, DirectoryCreate.ResData data) {
                listener.onFolderCreateResponse(data);
            }

            // API-level errors are handled here; two detail strings get a user-facing toast before
            // the listener is told with null.
            @Override
            public void onRequestFailure(BaseError error){
                Context context = MainApplication.getAppContext();
                if (error != null) {
                    // "similar_name" means a folder of that name exists, and "max_dir_depth" means
                    // the nesting limit was hit; other detail strings show nothing.
                    if (error.getDetail_str().equals("similar_name")) {
                        Toast.makeText(context, context.getString(R.string.file_folder_exists_error), Toast.LENGTH_SHORT).show();
                    }
                    if (error.getDetail_str().equals(("max_dir_depth"))) {
                        Toast.makeText(context, context.getString(R.string.file_folder_limit_error), Toast.LENGTH_SHORT).show();
                    }
                }
                listener.onFolderCreateResponse(null);
            }

            @Override
            public void onFailure(Call<WResponse<DirectoryCreate.ResData>> call, Throwable t) {
                super.onFailure(call,t);
                listener.onFolderCreateResponse(null);
            }
        });
    }

    /**
     * Requests a download token for a project file by file id; mode and document are only carried
     * through to the listener, which decides what to do with the token.
     */
    public static void downloadDocument(Integer project_id, final Document document, final int mode, final DocumentDownloadRequestListener listener) {
        FileGetDownloadToken fileGetDownloadToken = new FileGetDownloadToken();
        WRequest request = fileGetDownloadToken.getRequest();
        request.header.identification.setFile_id(document.getFile_id()).setProject_id(project_id);

        fileGetDownloadToken.enqueue(request, new WApiCallback<FileGetDownloadToken.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, FileGetDownloadToken.ResData data) {

                listener.onDocumentDownloadRequest(data, mode, document);

            }

            @Override
            public void onFailure(Call<WResponse<FileGetDownloadToken.ResData>> call, Throwable t) {
                super.onFailure(call,t);
                listener.onDocumentDownloadRequest(null, mode, document);
            }
        });
    }

    public static void downloadDocumentAttachment(Integer project_id, final DocumentAttachment doc, final int mode, final DocumentAttachmentDownloadRequestListener listener) {
        FileGetDownloadToken fileGetDownloadToken = new FileGetDownloadToken();
        WRequest request = fileGetDownloadToken.getRequest();
        // Attachments are identified by file_master_id taken from the attachment's doc id instead
        // of by file_id.
        request.header.identification.setFile_master_id(doc.getDoc_id()).setProject_id(project_id);

        fileGetDownloadToken.enqueue(request, new WApiCallback<FileGetDownloadToken.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, FileGetDownloadToken.ResData data) {

                listener.onDocumentAttachmentDownloadRequest(data, mode, doc);

            }

            @Override
            public void onFailure(Call<WResponse<FileGetDownloadToken.ResData>> call, Throwable t) {
                super.onFailure(call,t);
                listener.onDocumentAttachmentDownloadRequest(null, mode, doc);
            }
        });
    }

    /**
     * External attachments are identified only by attachment id, with no project; the view is
     * passed through so the listener can show an image with the token.
     */
    public static void downloadDocumentGeneral(ExternalAttachment externalAttachment, final int mode, final PhotoView mView, final DocumentGeneralDownloadRequestListener listener) {
        GeneralFileGetDownloadToken generalFileGetDownloadToken = new GeneralFileGetDownloadToken();
        WRequest request = generalFileGetDownloadToken.getRequest();
        request.header.identification.setAttachment_id(externalAttachment.getAttachment_id());

        generalFileGetDownloadToken.enqueue(request, new WApiCallback<GeneralFileGetDownloadToken.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, GeneralFileGetDownloadToken.ResData data) {

                listener.onBaseAttachmentDownloadRequest(data, mode, externalAttachment, mView);

            }

            @Override
            public void onFailure(Call<WResponse<GeneralFileGetDownloadToken.ResData>> call, Throwable t) {
                super.onFailure(call,t);
                listener.onBaseAttachmentDownloadRequest(null, mode, externalAttachment, mView);
            }
        });
    }

    /**
     * Pairs the mode and file of one queued download so the id returned by DownloadManager can be
     * mapped back to them.
     */
    public static class EnqueueItem {
        public int mode;
        public DocumentBase file;
    }
    /**
     * Created on the first enqueue and keyed by DownloadManager id; this class only adds entries
     * and never removes them.
     */
    public static Map<Long, EnqueueItem> enqueue;

    public static DownloadManager getDownloadManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Returns true only when file resolves to a path strictly below base after canonicalisation;
     * null input or an IOException gives false.
     */
    private static boolean isInsideFolder(File base, File file) {
        if (base == null || file == null) {
            return false;
        }
        try {
            String basePath = base.getCanonicalPath();
            // A separator is appended before the prefix test so a sibling does not match: base
            // "/files/ab" with file "/files/abc/x" is rejected, while "/files/ab/x" is accepted.
            return file.getCanonicalPath().startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        }
        catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads a project document into the app's external files folder for its project and
     * directory, or reuses a matching local copy depending on mode.
     */
    public static void downloadWithManager(int project_id, int dir_id, final Document document, final int mode, String download_token, Context context, final DocumentDownloadListener downloadListener) {
        Credentials wimiCredentials = CredentialStore.getInstance().getCurrentCredentials();
        Context appContext  = MainApplication.getAppContext();
        AppLog.d(AppLog.LOG_API,"document.file.download - Document");
        // Without current credentials or an application context the listener gets 0 at the end and
        // nothing is downloaded.
        if (wimiCredentials != null && appContext != null) {
            // The file URL is the download endpoint with the token as its query parameter; only
            // the endpoint, not the token, is logged.
            String encodedName = XLinks.getInstance().urlDownloadFilesAPI + "?download_token=" + download_token;
            AppLog.d(AppLog.LOG_FILES, "File url: "+XLinks.getInstance().urlDownloadFilesAPI);

            // The shared DownloadManager is fetched once and reused by both overloads.
            if (dm == null) {
                dm = getDownloadManager(MainApplication.getAppContext());
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(encodedName));
            request.setTitle(document.getName());
            // The extension is the text after the last dot, so "report.final.pdf" gives "pdf" and
            // "README" gives "", which later resolves to no MIME type.
            String ext = "";
            if (document.getName().lastIndexOf(".") != -1) {
                ext = document.getName().substring(document.getName().lastIndexOf(".") + 1);
            }
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // Same folder layout as the trash methods use, so a later trash call finds and removes
            // this file.
            String folderName = "0" + Integer.toString(wimiCredentials.environmentUsed) + wimiCredentials.wimi + "/" + Integer.toString(project_id) + "/" + Integer.toString(dir_id);
            // The document is recorded as an offline file before any check below, so this runs
            // even when the download is later skipped or refused.
            FileUtils.storeOfflineFile(CredentialStore.getInstance().getCurrentCredentials().getWimiID(),document, context);
            // In SAVE_DOWNLOADS mode the folder name becomes the absolute public Downloads path,
            // and every later getExternalFilesDir and setDestinationInExternalFilesDir call in
            // this method receives that string.
            if (mode == DOWNLOAD_MODE_SAVE_DOWNLOADS) {
                folderName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
            // getExternalFilesDir returns null when shared storage is not available; the method
            // then shows a toast and returns without calling the listener.
            if (appContext.getExternalFilesDir(folderName) == null) {
                Toast.makeText(appContext, appContext.getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
                return;
            }
            // Encoding keeps the whole name as one path segment; File(URI) then decodes it, so the
            // canonical check below decides whether the path is acceptable.
            Uri fileUri = (Uri.withAppendedPath(Uri.fromFile(appContext.getExternalFilesDir(folderName)), Uri.encode(document.getName())));
            URI filePath = URI.create(fileUri.toString());
            AppLog.d(AppLog.LOG_FILES, "File path: " + fileUri.toString());
            File local = new File(filePath);
            // A name that would place the file outside the target folder ends the call with 0 and
            // no download.
            if (!isInsideFolder(appContext.getExternalFilesDir(folderName), local)) {
                if (downloadListener != null) {
                    downloadListener.onDownloadFinished(0);
                }
                return;
            }

            // SAVE mode: an existing file whose byte length equals the reported size counts as
            // current, e.g. 5,000 bytes against size 5000 reports 1 and stops; any other length
            // deletes the copy and downloads again.
            if (mode == DOWNLOAD_MODE_SAVE) {
                AppLog.d(AppLog.LOG_FILES,"downloadWithManager() - Download mode save");
                if (local.exists()) {
                    if (local.length() == document.getSize().intValue()) {
                        Toast.makeText(appContext, appContext.getString(R.string.file_offline), Toast.LENGTH_SHORT).show();
                        downloadListener.onDownloadFinished(1);
                        return;
                    } else {
                        Toast.makeText(appContext, appContext.getString(R.string.file_offline_different_version_redownload), Toast.LENGTH_SHORT).show();
                        boolean deleted = local.delete();
                        AppLog.d(AppLog.LOG_FILES, "Delete: " + document.getName() + " > "+String.valueOf(deleted));
                    }
                }
            }
            else {
                // OPEN mode: a same-size local copy is opened at once through the FileProvider
                // authority packageName + ".provider"; a differing copy is still opened when
                // offline, otherwise it is deleted and fetched again.
                if (mode == DOWNLOAD_MODE_OPEN) {
                    AppLog.d(AppLog.LOG_FILES,"downloadWithManager() - Download mode open");
                    if (local.exists()) {
                        AppLog.d(AppLog.LOG_FILES,"downloadWithManager() - local.exists()");
                        if (local.length() == document.getSize().intValue()) {
                            AppLog.d(AppLog.LOG_FILES,"downloadWithManager() - local same size");
                            FileUtils.openFile(appContext, FileProvider.getUriForFile(appContext, appContext.getApplicationContext().getPackageName() + ".provider", local));
                            return;
                        } else {
                            // Offline with an outdated copy, the stale file is opened rather than
                            // nothing.
                            if (!NetworkUtils.isOnline(appContext)) {
                                AppLog.d(AppLog.LOG_FILES,"downloadWithManager() - local NOT the same size - no internet connection");
                                FileUtils.openFile(appContext, FileProvider.getUriForFile(appContext, appContext.getApplicationContext().getPackageName() + ".provider", local));
                                return;
                            }
                            AppLog.d(AppLog.LOG_FILES,"downloadWithManager() - local NOT the same size - downloading the latest version");
                            Toast.makeText(appContext, appContext.getString(R.string.file_offline_different_version_redownload), Toast.LENGTH_SHORT).show();
                            boolean deleted = local.delete();
                            AppLog.d(AppLog.LOG_FILES, "Delete: " + document.getName() + " > "+String.valueOf(deleted));
                        }
                    } else {
                        AppLog.d(AppLog.LOG_FILES,"downloadWithManager() - Download mode open");

                    }

                }
            }
            // After the local checks, being offline ends the call with 0 because the
            // DownloadManager could not fetch the file.
            if (!NetworkUtils.isOnline(appContext)) {
                if (downloadListener !=null) {
                    downloadListener.onDownloadFinished(0);
                }
                return;
            }
            if (downloadListener !=null) {
                downloadListener.onDownloadFinished(0);
            }
            // The destination is the same relative folder under the app's external files
            // directory; if the DownloadManager rejects it, a storage toast is shown and nothing
            // is queued.
            try {
                request.setDestinationInExternalFilesDir(appContext, folderName, document.getName());
            }
            catch (Exception e) {
                AppLog.e(AppLog.LOG_FILES,"No rights to storage.");
                Toast.makeText(appContext, appContext.getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
                return;
            }
            // MimeTypeMap returns null for unknown or empty extensions, in which case the wildcard
            // type is used.
            String type = mime.getMimeTypeFromExtension(ext);
            request.setMimeType(type == null ? "*/*" : type);

            // Mode and document are stored so that code reacting to the finished download can look
            // them up by id in the enqueue map.
            EnqueueItem item = new EnqueueItem();
            item.mode = mode;
            item.file = document;

            // The system download provider can be disabled by the user
            int state = appContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // If the system download provider package is disabled in any of these three ways, the
            // download is not queued and only a failure toast appears; nothing is added to the
            // map.
            if(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                Toast.makeText(appContext, appContext.getString(R.string.download_failed), Toast.LENGTH_LONG).show();
            }
            else {
                // The map is created on first use, and each queued id is recorded with its item
                // right after enqueue returns it.
                if (enqueue == null) {
                    enqueue = new HashMap<>();
                }
                enqueueId = dm.enqueue(request);
                enqueue.put(enqueueId, item);
            }


        }
        else {
            // Missing credentials or context report 0.
            downloadListener.onDownloadFinished(0);
        }
    }

    /**
     * Loads an image through the default Picasso instance without cookies, using the download
     * token in the URL; a grey placeholder shows while loading and an error icon on failure.
     */
    public static void loadImageWithPicasso(String download_token,final PhotoView mView) {
        String encodedName = "";

        AppLog.d(AppLog.LOG_API,"document.file.download");

        encodedName = XLinks.getInstance().urlDownloadFilesAPI + "?download_token=" + download_token;
        AppLog.d(AppLog.LOG_FILES, "Image url: " + XLinks.getInstance().urlDownloadFilesAPI);
        Picasso.get().load(encodedName)
                .placeholder(R.drawable.ic_photo_grey_300_48dp)
                .error(R.drawable.ic_error_outline_grey_300_36dp)
                .into(mView);
        // The view is made visible at once, not when loading completes, so the placeholder is what
        // first appears.
        mView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads any image URL through the default Picasso instance, with the same placeholder and
     * error icons as the token loader.
     */
    public static void loadExternalImageWithPicasso(String imageUrl,final ImageView mView) {
        AppLog.d(AppLog.LOG_FILES, "External Image url: " + imageUrl);
        Picasso.get().load(imageUrl)
                .placeholder(R.drawable.ic_photo_grey_300_48dp)
                .error(R.drawable.ic_error_outline_grey_300_36dp)
                .into(mView);
        mView.setVisibility(View.VISIBLE);
    }

    /**
     * Cookie-carrying Picasso instance shared by every preview loader below; whichever loader runs
     * first after a credential change decides its cookies.
     */
    private static Picasso picassoWithCookies;
    /**
     * "wimiID:apiToken" of the credentials the shared instance was built for, e.g. id 42 with
     * token "t1" gives "42:t1".
     */
    private static String picassoCookiesKey;

    /**
     * Returns true when the caller must build a new shared instance: either the credential key
     * changed, which also shuts down and drops the old instance, or no instance exists yet.
     */
    private static boolean picassoCookiesStale() {
        Credentials current = CredentialStore.getInstance().getCurrentCredentials();
        String key = current == null ? null : current.wimiID + ":" + current.apiToken;
        // Without current credentials the key is null and the cached instance is kept; the answer
        // then only depends on whether one exists.
        if (key == null || key.equals(picassoCookiesKey)) {
            return picassoWithCookies == null;
        }
        // Shutting down the old instance before replacing it releases its resources; loads still
        // pending on it will not complete.
        if (picassoWithCookies != null) {
            picassoWithCookies.shutdown();
            picassoWithCookies = null;
        }
        picassoCookiesKey = key;
        return true;
    }

    /**
     * Loads a chat item preview through the shared cookie instance; the cookies come from the
     * arguments, but they are only applied when the instance is rebuilt.
     */
    public static void loadPreviewWithPicassoWithCookies(Integer account_id, String account_name, String api_token, Integer user_id, Integer chat_id, Integer item_id, String item_type, String preview_type, final ImageView mView) {
        Context context = MainApplication.getAppContext();

        String encodedName = "";
        AppLog.d(AppLog.LOG_API,"document.file.download");

        // The query carries the item, its type, the preview kind and the chat id; values are
        // appended as given, without encoding.
        encodedName = XLinks.getInstance().urlDocumentPreview + "?item_id="+item_id+"&item_type="+item_type+"&preview_type="+preview_type+"&chat_id="+chat_id;
        AppLog.d(AppLog.LOG_FILES, "Image url: " + encodedName);

        // After a true result the instance must be rebuilt in this block, since the load below
        // dereferences picassoWithCookies directly.
        if (picassoCookiesStale()) {

            OkHttp3CookieHelper cookieJarHelper = new OkHttp3CookieHelper();
            cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "account_id", account_id.toString());
            cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "account_name", account_name);
            try {
                // The authtoken cookie comes from the current credentials, URL-encoded as UTF-8,
                // not from the api_token argument.
                cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "authtoken", URLEncoder.encode(CredentialStore.getInstance().getCurrentCredentials().apiToken,"UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "user_id", user_id.toString());
            // The cookie jar is bound to an OkHttp client from RestClient, which Picasso then uses
            // for every request it makes.
            OkHttpClient okHttpClient = RestClient.getOkHttpClientWithCookies(cookieJarHelper.cookieJar(), true);
            OkHttp3Downloader downloader = new OkHttp3Downloader(okHttpClient);
            picassoWithCookies = new Picasso.Builder(context).loggingEnabled(false).downloader(downloader).build();
        }

        // Loads with the shared placeholder and error icons; the view is made visible straight
        // away.
        picassoWithCookies.load(encodedName)
                .placeholder(R.drawable.ic_photo_grey_300_48dp)
                .error(R.drawable.ic_error_outline_grey_300_36dp)
                .into(mView);

        mView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads a workspace task preview through the shared cookie instance, falling back to a
     * file-type icon if the preview cannot be loaded.
     */
    public static void loadWorkspacePreview(Integer account_id, String account_name, String api_token, Integer user_id, Integer project_id, Integer task_id, Integer item_id, String item_type, String preview_type, String file_name, final ImageView mView) {
        Context context = MainApplication.getAppContext();

        String encodedName = "";
        AppLog.d(AppLog.LOG_API,"document.file.download");

        // Identifies the preview by item, its type, the preview kind, task and project.
        encodedName = XLinks.getInstance().urlDocumentPreview + "?item_id="+item_id+"&item_type="+item_type+"&preview_type="+preview_type+"&task_id="+task_id+"&project_id="+project_id;
        AppLog.d(AppLog.LOG_FILES, "Image url: " + encodedName);

        // This rebuild sets no user_id cookie, so if this method builds the instance the other
        // loaders reuse it without one until credentials change.
        if (picassoCookiesStale()) {

            OkHttp3CookieHelper cookieJarHelper = new OkHttp3CookieHelper();
            cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "account_id", account_id.toString());
            cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "account_name", account_name);
            try {
                cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "authtoken", URLEncoder.encode(CredentialStore.getInstance().getCurrentCredentials().apiToken,"UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            OkHttpClient okHttpClient = RestClient.getOkHttpClientWithCookies(cookieJarHelper.cookieJar(), true);
            OkHttp3Downloader downloader = new OkHttp3Downloader(okHttpClient);
            picassoWithCookies = new Picasso.Builder(context).loggingEnabled(false).downloader(downloader).build();

        }
        // FileUtils.fileIcon picks an icon from the file name; when it gives null the generic file
        // drawable is used.
        Integer res = FileUtils.fileIcon(file_name);
        if (res == null) {
            res = R.drawable.file_file;
        }
        final Integer iconRes = res;
        // No placeholder or error image is set here; the Callback handles failure instead.
        picassoWithCookies.load(encodedName).into(mView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                // Fall back to the file type icon
                picassoWithCookies.load(iconRes).into(mView);
                // On fallback the view is fixed to a height of 300 pixels and the icon is centred
                // without scaling up, so a small icon does not stretch.
                ViewGroup.LayoutParams lp = mView.getLayoutParams();
                lp.height = 300;
                mView.setLayoutParams(lp);
                mView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        });
        mView.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as loadWorkspacePreview, but the preview belongs to a calendar event and the
     * rebuild also sets a user_id cookie.
     */
    public static void loadCalendarAttachmentsPreview(Integer account_id, String account_name, String api_token, Integer user_id, Integer project_id, Integer event_id, Integer item_id, String item_type, String preview_type, String file_name, final ImageView mView) {
        Context context = MainApplication.getAppContext();
        String encodedName = "";
        AppLog.d(AppLog.LOG_API,"document.file.download");

        // Identifies the preview by item, its type, the preview kind, event and project.
        encodedName = XLinks.getInstance().urlDocumentPreview + "?item_id="+item_id+"&item_type="+item_type+"&preview_type="+ preview_type +"&event_id="+event_id+"&project_id="+project_id;
        AppLog.d(AppLog.LOG_FILES, "Image url: " + encodedName);

        if (picassoCookiesStale()) {

            OkHttp3CookieHelper cookieJarHelper = new OkHttp3CookieHelper();
            cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "account_id", account_id.toString());
            cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "account_name", account_name);
            try {
                cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "authtoken", URLEncoder.encode(CredentialStore.getInstance().getCurrentCredentials().apiToken,"UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "user_id", user_id.toString());
            OkHttpClient okHttpClient = RestClient.getOkHttpClientWithCookies(cookieJarHelper.cookieJar(), true);
            OkHttp3Downloader downloader = new OkHttp3Downloader(okHttpClient);
            picassoWithCookies = new Picasso.Builder(context).loggingEnabled(false).downloader(downloader).build();

        }
        Integer res = FileUtils.fileIcon(file_name);
        if (res == null) {
            res = R.drawable.file_file;
        }
        final Integer iconRes = res;
        picassoWithCookies.load(encodedName).into(mView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                // Fall back to the file type icon
                picassoWithCookies.load(iconRes).into(mView);
                ViewGroup.LayoutParams lp = mView.getLayoutParams();
                lp.height = 300;
                mView.setLayoutParams(lp);
                mView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        });
        mView.setVisibility(View.VISIBLE);
    }

    /**
     * Loads a project file preview with the file-type icon as placeholder and tells the listener
     * once loading ends either way.
     */
    public static void getFilePreview(Integer account_id, String account_name, String api_token, Integer user_id, Integer project_id, Integer item_id, String item_type, String preview_type, String file_name, final ImageView mView, final DocumentPreviewListener documentPreviewListener) {
        Context context = MainApplication.getAppContext();

        String encodedName = "";
        AppLog.d(AppLog.LOG_API,"document.file.download");

        // Identifies the preview by item, its type, the preview kind and project only.
        encodedName = XLinks.getInstance().urlDocumentPreview + "?item_id="+item_id+"&item_type="+item_type+"&preview_type="+preview_type+"&project_id="+project_id;
        AppLog.d(AppLog.LOG_FILES, "Image url: " + encodedName);

        if (picassoCookiesStale()) {

            OkHttp3CookieHelper cookieJarHelper = new OkHttp3CookieHelper();
            cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "account_id", account_id.toString());
            cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "account_name", account_name);
            try {
                cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "authtoken", URLEncoder.encode(CredentialStore.getInstance().getCurrentCredentials().apiToken,"UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "user_id", user_id.toString());
            OkHttpClient okHttpClient = RestClient.getOkHttpClientWithCookies(cookieJarHelper.cookieJar(), true);
            OkHttp3Downloader downloader = new OkHttp3Downloader(okHttpClient);
            picassoWithCookies = new Picasso.Builder(context).loggingEnabled(false).downloader(downloader).build();

        }
        Integer res = FileUtils.fileIcon(file_name);
        if (res == null) {
            res = R.drawable.file_file;
        }
        final Integer iconRes = res;
        // The view stays in its current visibility until Picasso reports a result, unlike the
        // other loaders, which show it at once.
        picassoWithCookies.load(encodedName).placeholder(iconRes).into(mView, new Callback() {
            @Override
            public void onSuccess() {
                mView.setVisibility(View.VISIBLE);
                documentPreviewListener.onDocumentPreviewFinished();
            }

            // On error the placeholder icon stays, centred without scaling, and the listener is
            // still notified, so the caller sees one callback per load.
            @Override
            public void onError(Exception e) {
                mView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mView.setVisibility(View.VISIBLE);
                documentPreviewListener.onDocumentPreviewFinished();
            }
        });
    }



    /**
     * Downloads an attachment straight into the public Downloads directory, with the same SAVE and
     * OPEN handling of existing copies as the project overload but without recording an offline
     * file.
     */
    public static void downloadWithManager(DocumentBase document, final int mode, String download_token, final DocumentDownloadListener downloadListener) {
        Credentials wimiCredentials = CredentialStore.getInstance().getCurrentCredentials();
        Context appContext  = MainApplication.getAppContext();
        AppLog.d(AppLog.LOG_API,"document.file.download - Attachment");
        if (wimiCredentials != null && appContext != null) {
            String encodedName = XLinks.getInstance().urlDownloadFilesAPI + "?download_token=" + download_token;

            AppLog.d(AppLog.LOG_FILES, "File url: "+XLinks.getInstance().urlDownloadFilesAPI);

            if (dm == null) {
                dm = getDownloadManager(MainApplication.getAppContext());
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(encodedName));
            request.setTitle(document.getName());
            String ext = "";
            if (document.getName().lastIndexOf(".") != -1) {
                ext = document.getName().substring(document.getName().lastIndexOf(".") + 1);
            }
            MimeTypeMap mime = MimeTypeMap.getSingleton();

                // The destination is always the public Downloads directory, whatever the mode.
                File folderName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                AppLog.d(AppLog.LOG_FILES, "folderName path: " + folderName);

            // If that directory is missing or not writable a storage toast is shown and the
            // listener is not called.
            if (folderName != null && folderName.canWrite()) {

            // Unlike the project overload, the encoded name is used as the literal file name, so
            // "a b.pdf" is stored as "a%20b.pdf"; the existence and size checks below look for
            // that encoded name.
            File local = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                    Uri.encode(document.getName()));
            AppLog.d(AppLog.LOG_FILES, "File path: " + local.getAbsolutePath());
            // A name resolving outside Downloads ends the call with 0.
            if (!isInsideFolder(folderName, local)) {
                if (downloadListener != null) {
                    downloadListener.onDownloadFinished(0);
                }
                return;
            }
            // SAVE mode: a same-size copy reports 1 without downloading; a different size deletes
            // it and downloads again.
            if (mode == DOWNLOAD_MODE_SAVE) {
                AppLog.d(AppLog.LOG_FILES,"downloadWithManager() - Download mode save");

                if (local.exists()) {
                    if (local.length() == document.getSize().intValue()) {
                        Toast.makeText(appContext, appContext.getString(R.string.file_offline), Toast.LENGTH_SHORT).show();
                        downloadListener.onDownloadFinished(1);
                        return;
                    } else {
                        Toast.makeText(appContext, appContext.getString(R.string.file_offline_different_version_redownload), Toast.LENGTH_SHORT).show();
                        boolean deleted = local.delete();
                        AppLog.d(AppLog.LOG_FILES, "Delete: " + document.getName() + " > "+String.valueOf(deleted));
                    }
                }

            } else {

                if (mode == DOWNLOAD_MODE_OPEN) {
                    AppLog.d(AppLog.LOG_FILES,"downloadWithManager() - Download mode open");

                    // OPEN mode: a same-size copy opens at once, a differing one opens anyway when
                    // offline, otherwise it is deleted and fetched again.
                    if (local.exists()) {
                        AppLog.d(AppLog.LOG_FILES,"downloadWithManager() - local same size");
                        if (local.length() == document.getSize().intValue()) {
                            AppLog.d(AppLog.LOG_FILES,"downloadWithManager() - local same size");
                            FileUtils.openFile(appContext, FileProvider.getUriForFile(appContext, appContext.getApplicationContext().getPackageName() + ".provider", local));
                            return;
                        } else {
                            if (!NetworkUtils.isOnline(appContext)) {
                                AppLog.d(AppLog.LOG_FILES,"downloadWithManager() - local NOT the same size - no internet connection");
                                FileUtils.openFile(appContext, FileProvider.getUriForFile(appContext, appContext.getApplicationContext().getPackageName() + ".provider", local));
                                return;
                            }
                            AppLog.d(AppLog.LOG_FILES,"downloadWithManager() - local NOT the same size - downloading latest version");
                            Toast.makeText(appContext, appContext.getString(R.string.file_offline_different_version_redownload), Toast.LENGTH_SHORT).show();
                            boolean deleted = local.delete();
                            AppLog.d(AppLog.LOG_FILES, "Delete: " + document.getName() + " > "+String.valueOf(deleted));
                        }
                    } else {
                        AppLog.d(AppLog.LOG_FILES,"downloadWithManager() - local doesn't exist");
                    }

                }
            }

            // Being offline at this point reports 0 and queues nothing.
            if (!NetworkUtils.isOnline(appContext)) {
                if (downloadListener != null) {
                    downloadListener.onDownloadFinished(0);
                }
                return;
            }

                try {
                    // The destination is the exact file chosen above; a rejected destination shows
                    // a storage toast and returns without calling the listener.
                    request.setDestinationUri(Uri.fromFile(local));
                }
                catch (Exception e) {
                    AppLog.e(AppLog.LOG_FILES, "No rights to storage.");
                    Toast.makeText(appContext, appContext.getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
                    return;
                }
                String type = mime.getMimeTypeFromExtension(ext);
                request.setMimeType(type == null ? "*/*" : type);

                EnqueueItem item = new EnqueueItem();
                item.mode = mode;
                item.file = document;

                // The system download provider can be disabled by the user
                int state = appContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
                // A disabled system download provider means only a failure toast; otherwise the
                // download is queued and recorded by id.
                if(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                    Toast.makeText(appContext, appContext.getString(R.string.download_failed), Toast.LENGTH_LONG).show();
                }
                else {
                    if (enqueue == null) {
                        enqueue = new HashMap<>();
                    }
                    enqueueId = dm.enqueue(request);
                    enqueue.put(enqueueId, item);
                }
            }
            else {
                // Reached when Downloads is missing or not writable.
                Toast.makeText(appContext, appContext.getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        else {
            // Missing credentials or context report 0.
            downloadListener.onDownloadFinished(0);
        }
    }



    /**
     * Uploads a local file into a project directory; name and size go in the request body and the
     * bytes stream through ProgressRequestBody, which reports progress to requestCallback.
     */
    public static void uploadFile(Integer project_id, final File file, Integer dir_id, final ProgressRequestBody.UploadCallbacks requestCallback, final RDocuments.DocumentUploadListener listener) {
        FileUpload fileUpload = new FileUpload();
        WRequest request = fileUpload.getRequest();
        request.header.identification.setDir_id(dir_id).setProject_id(project_id);
        ((FileUpload.ReqData) request.body.data).name = file.getName();
        ((FileUpload.ReqData) request.body.data).size = file.length();
        // The size comes from File.length, which is 0 for a missing file; the listener gets the
        // response data, or null after onFailure.
        fileUpload.enqueue(request, new ProgressRequestBody(file,requestCallback), new WApiCallback<FileUpload.ResData>() {

            @Override
            public void onRequestSuccess(BaseHeader header, FileUpload.ResData data) {
                listener.onDocumentUploadResponse(data);
            }

            @Override
            public void onFailure(Call<WResponse<FileUpload.ResData>> call, Throwable t) {
                super.onFailure(call,t);
                listener.onDocumentUploadResponse(null);
            }
        });
    }



    /**
     * Loads a preview from a ready-made URL through the shared cookie instance and falls back to
     * the file-type icon on error.
     */
    public static void loadAttachmentsPreview(String url, String file_name, final ImageView mView) {
        Credentials wimiCredentials = CredentialStore.getInstance().getCurrentCredentials();
        Context context = MainApplication.getAppContext();

        AppLog.d(AppLog.LOG_API,"document.file.download");

        AppLog.d(AppLog.LOG_FILES, "Image url: " + url);

        // This rebuild takes account id and name from the current credentials instead of arguments
        // and sets no user_id cookie.
        if (picassoCookiesStale()) {

            OkHttp3CookieHelper cookieJarHelper = new OkHttp3CookieHelper();
            cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "account_id", wimiCredentials.wimiID.toString());
            cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "account_name", wimiCredentials.wimi);
            try {
                cookieJarHelper.setCookie(XLinks.getInstance().urlDocumentPreview, "authtoken", URLEncoder.encode(CredentialStore.getInstance().getCurrentCredentials().apiToken,"UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            OkHttpClient okHttpClient = RestClient.getOkHttpClientWithCookies(cookieJarHelper.cookieJar(), true);
            OkHttp3Downloader downloader = new OkHttp3Downloader(okHttpClient);
            picassoWithCookies = new Picasso.Builder(context).loggingEnabled(false).downloader(downloader).build();

        }
        Integer res = FileUtils.fileIcon(file_name);
        if (res == null) {
            res = R.drawable.file_file;
        }
        final Integer iconRes = res;
        // The fallback mirrors loadWorkspacePreview: file-type icon, 300-pixel height and centred
        // scaling; the view is shown immediately.
        picassoWithCookies.load(url).into(mView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                // Fall back to the file type icon
                picassoWithCookies.load(iconRes).into(mView);
                ViewGroup.LayoutParams lp = mView.getLayoutParams();
                lp.height = 300;
                mView.setLayoutParams(lp);
                mView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        });
        mView.setVisibility(View.VISIBLE);
    }


}
