/*
 * Shows one workspace's folder tree as an alphabetically grouped list and lets the user enter
 * folders, go back, open documents and open the create and detail menus. Each move goes through
 * navigateTo or reloadDirectory, which store the folder id in SessionData and call RDocuments.list
 * with this fragment as listener. onDocumentListResponse then replaces currentDirectory and items,
 * updates the toolbar and rebuilds the adapter rows through refreshList, buildList and
 * getItemsMap. directoryHistory holds the parent folders: one is pushed before entering a folder
 * and popped by the back button or when that open fails. Closing the menus or the preview, and
 * finished downloads, reload the current directory; list and download callbacks do nothing unless
 * the fragment is visible in its activity.
 */
package com.teltanor.wimi.ui.workspace.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.core.data.wapi.models.documents.Folder;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.models.api.document.DocumentEntryList;
import com.teltanor.wimi.models.api.document.FileGetDownloadToken;
import com.teltanor.wimi.ui.AppFragment;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.navigation.DocumentNavigation;
import com.teltanor.wimi.ui.workspace.documents.models.DocumentCategoryHeaderModel;
import com.teltanor.wimi.ui.workspace.documents.models.DocumentCategoryModel;
import com.teltanor.wimi.ui.workspace.documents.models.DocumentContentModel;
import com.teltanor.wimi.util.AppLog;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

/****************************************************************************************************/
/**
 * DocumentFragment
 */
public class DocumentFragment extends AppFragment
  implements RDocuments.DocumentListListener, RDocuments.DocumentDownloadRequestListener, RDocuments.DocumentDownloadListener,
  DocumentGeneralMenuFragment.DocumentGeneralMenuCallback {

  // CONST
  public static final String TAG = "DocumentFragment";

  // UI
  @BindView(R.id.wToolbar) WToolBar wToolBar;
  @BindView(R.id.documentListRv) RecyclerView documentListRv;
  @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.layoutNoData) ConstraintLayout layoutNoData;
  @BindView(R.id.progressBar) ProgressView progressBar;
  @BindView(R.id.createFolderFileWBtn) WButton createFolderFileWBtn;

  // VAR
  private boolean readOnly = false;
  /**
   * Folder whose contents are shown. Each successful list response replaces it with the response's
   * folder, which may be null; a null folder or null dir_id is treated as the root id 0.
   */
  private Folder currentDirectory = new Folder();
  /**
   * Parents to return to: the top entry is where the back button goes and supplies the back button
   * title.
   */
  private Stack<Folder> directoryHistory = new Stack<>();
  private DocumentAdapter documentAdapter;
  /**
   * Folders first, then documents, each group sorted by name ignoring case. It is assigned only in
   * onDocumentListResponse, so refreshList and getItemsMap rely on a response having arrived
   * first.
   */
  ArrayList<Object> items;

  /**************************************************************************************************/

  public static DocumentFragment newInstance() {
    DocumentFragment f = new DocumentFragment();
    return f;
  }

  /**************************************************************************************************/
  // EVENTS

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Hide Loading
    super.hideLoading();
  }

  /**
   * The order matters: readOnly must be set before configureWToolbar reads it, and the adapter
   * must exist before the first response reaches refreshList. The start folder id falls back to 0
   * when currentDirectory or its dir_id is null.
   */
  @Override
  public void initUi(View viewReturn) {
    // Read-only workspace documents
    readOnly = SessionData.getInstance().getCurrentWorkspace().getAuth().getDocuments().intValue() == 1;

    // Init wToolBar
    configureWToolbar();

    // Init Adapter
    configureListAdapter();

    // A pull-to-refresh reloads the current folder without touching directoryHistory.
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        reloadDirectory();
      }
    });

    // Start
    SessionData.getInstance().setCurrentFolderId(currentDirectory != null && currentDirectory.getDir_id() != null ? currentDirectory.getDir_id().intValue(): 0);
    navigateTo(SessionData.getInstance().getCurrentFolderId());
  }

  /**************************************************************************************************/
  // LOGIC

  private void configureListAdapter() {
    documentListRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    documentAdapter = new DocumentAdapter(getContext(), new DocumentAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(Object item) {
        // Exact class comparison, so only items whose class is exactly Folder or exactly Document
        // react to a click.
        if (item.getClass() == Folder.class) {

          // Check Dir_Id
          if (currentDirectory != null && currentDirectory.getDir_id() != null) {
            // Add to history
            directoryHistory.push(currentDirectory);
          } else {
            // With no usable current id, a root entry (id 0, named after the workspace) is pushed
            // instead, so going back returns to the root with a readable title.
            Folder folder = new Folder();
            folder.setDir_id(0);
            folder.setName(SessionData.getInstance().getCurrentWorkspace().getName());
            directoryHistory.push(folder);
          }

          // Grid Loading
          showGridLoading();

          // Request for new Items
          Folder selection = (Folder) item;
          // The history entry is already pushed; if the list request fails, onDocumentListResponse
          // pops it again.
          navigateTo(selection.getDir_id());
        } else if (item.getClass() == Document.class) {
          showLoading();

          // Add to recent
          Document selection = (Document) item;
          // The view date is set to now before the document is saved to the recent files of the
          // current credentials' account.
          selection.setView_date(new Date());
          FileUtils.storeRecentFile(CredentialStore.getInstance().getCurrentCredentials().getWimiID(), selection, getContext());

          // Open Preview
          DocumentNavigation.openPreview(getActivity(), selection, new DocumentPreviewFragment.DocumentPreviewCallback() {
            // Closing the preview reloads the folder so changes made there show up.
            @Override
            public void onCloseDocumentPreviewFragment() {
              // Reload directory
              reloadDirectory();
            }
          });
        }
      }

      @Override
      public void onMoreClick(Object item) {
        openDetailMenu(item);
      }
    }, false);
    documentListRv.setAdapter(documentAdapter);
  }

  private void configureWToolbar() {
    wToolBar.setTitle("");

    // A read-only workspace gets no plus icon, and the create button is hidden.
    if (!readOnly) {
      wToolBar.setRightIcon(R.drawable.icon_plus);
    } else {
      createFolderFileWBtn.setVisibility(View.GONE);
    }

    wToolBar.setListener(new WToolBar.WToolbarListener() {
      @Override public void onPressLeft() {
        showGridLoading();
        // Pops the parent and requests it; currentDirectory is only replaced once the response
        // arrives.
        navigateTo(directoryHistory.pop().getDir_id());
      }

      @Override public void onPressRight() {
        openCreationMenu();
      }
    });
  }

  /**
   * This button and the toolbar's plus icon open the same creation menu.
   */
  @OnClick(R.id.createFolderFileWBtn) void onCreateFolderFile() {
    openCreationMenu();
  }

  private void openCreationMenu() {
    // The menu receives the current folder; when it closes, onCloseDocumentGeneralMenuFragment
    // reloads the list.
    DocumentGeneralMenuFragment fragment = DocumentGeneralMenuFragment.newInstance(currentDirectory);
    fragment.setFragmentCallback(this);
    fragment.show(getActivity().getSupportFragmentManager(), "DocumentGeneralMenuFragment");
  }

  private void openDetailMenu(Object selection) {
    // Folders are in the workspace shown. Documents carry their own project id.
    Integer projectId = SessionData.getInstance().getCurrentWorkspaceId();
    if (selection instanceof Document) {
      projectId = ((Document) selection).getProject_id();
    }

    DocumentNavigation.openDetail(getActivity(), selection, projectId, new DocumentDetailMenuFragment.DocumentDetailMenuCallback() {
      @Override
      public void onCloseDocumentDetailFragment(Boolean isChanged) {
        // The list reloads only when the detail menu reports a change.
        if (isChanged) {
          reloadDirectory();
        }
      }
    });
  }

  /**************************************************************************************************/
  // LOGIC

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_document, container, false);
    // Fills the @BindView fields and attaches onCreateFolderFile through
    // DocumentFragment_ViewBinding.
    unbinder = ButterKnife.bind(this, view);

    return view;
  }

  private void refreshList() {
    // An empty folder shows the no-data layout, but the adapter still receives the empty row list.
    if (items.size() == 0) {
      layoutNoData.setVisibility(View.VISIBLE);
      documentListRv.setVisibility(View.GONE);
    } else {
      layoutNoData.setVisibility(View.GONE);
      documentListRv.setVisibility(View.VISIBLE);
    }
    progressBar.setVisibility(View.GONE);

    // Sorted Items
    documentAdapter.setItems(buildList());

    documentAdapter.notifyDataSetChanged();
  }

  private TreeMap<String, ArrayList<Object>> getItemsMap() {
    // The map ignores case, so "a" and "A" share one key, and the key is stored in the case of the
    // first item inserted. Keys iterate alphabetically, and folders come before documents within a
    // letter because items is already ordered that way.
    TreeMap<String, ArrayList<Object>> arrayMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    for (Object object : items) {
      if (object.getClass() == Document.class) {
        Document document = (Document) object;
        String key = document.getName().substring(0, 1);
        if (arrayMap.containsKey(key)) {
          // Present
          arrayMap.get(key).add(document);
        } else {
          // Absent
          ArrayList<Object> list = new ArrayList<>();
          list.add(document);
          arrayMap.put(key, list);
        }
      } else if (object.getClass() == Folder.class) {
        Folder folder = (Folder) object;
        String key = folder.getName().substring(0, 1);
        if (arrayMap.containsKey(key)) {
          arrayMap.get(key).add(folder);
        } else {
          // Absent
          ArrayList<Object> list = new ArrayList<>();
          list.add(folder);
          arrayMap.put(key, list);
        }
      }
    }

    return arrayMap;
  }

  /**
   * Flattens the map into a header row per letter followed by that letter's items. Example: folder
   * "Bills" and documents "apple" and "bank" give the rows header "a", apple, header "B", Bills,
   * bank.
   */
  private ArrayList<DocumentCategoryModel> buildList() {
    ArrayList<DocumentCategoryModel> array = new ArrayList<>();

    for (Map.Entry<String, ArrayList<Object>> entry : getItemsMap().entrySet()) {
      // Header
      String key = entry.getKey();
      ArrayList<Object> entries = entry.getValue();

      // Category
      DocumentCategoryHeaderModel vm = new DocumentCategoryHeaderModel();
      vm.setCategory(key);
      array.add(vm);

      // Entries
      for (Object object : entries) {
        // Content
        DocumentContentModel dcm = new DocumentContentModel();
        dcm.setObject(object);
        array.add(dcm);
      }
    }

    return array;
  }

  /**************************************************************************************************/
  // NETWORKING

  private void navigateTo(Integer dirId) {
    // Shows the spinner and records the target id in the session before the request; the history
    // is not changed here.
    progressBar.setVisibility(View.VISIBLE);
    SessionData.getInstance().setCurrentFolderId(dirId);
    AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "navigateTo(" + dirId + ")");
    RDocuments.list(SessionData.getInstance().getCurrentWorkspaceId(), dirId, this);
  }

  /**
   * Requests the current folder again. The session id is reset from currentDirectory, or 0 when it
   * or its id is missing, so the reload matches what is on screen.
   */
  private void reloadDirectory() {
    SessionData session = SessionData.getInstance();
    if (currentDirectory == null) {
      session.setCurrentFolderId(0);
    } else if (currentDirectory.getDir_id() == null) {
      session.setCurrentFolderId(0);
    } else {
      session.setCurrentFolderId(currentDirectory.getDir_id());
    }
    AppLog.d(AppLog.LOG_UI, "DocumentsFragment", "loadDirectory(" + session.getCurrentFolderId() + ", " + session.getCurrentWorkspaceId() + ")");
    RDocuments.list(session.getCurrentWorkspaceId(), session.getCurrentFolderId(), this);
  }

  /**
   * The title is the folder's name, except at the root (id null or 0), where the workspace name is
   * used. The back button takes its title from the top of the history and is hidden when the
   * history is empty.
   */
  private void setToolbar() {
    String currentFolderName = SessionData.getInstance().getCurrentWorkspace().getName();
    if (currentDirectory != null) {
      if (currentDirectory.getDir_id() != null && !currentDirectory.getDir_id().equals(0)) {
        currentFolderName = currentDirectory.getName();
      }
    }

    if (directoryHistory.size() > 0) {
      wToolBar.setBackButtonTitle(directoryHistory.peek().getName());
    } else {
      wToolBar.setBackButtonVisibility(View.GONE);
    }

    wToolBar.setTitle(currentFolderName);
  }

  /**************************************************************************************************/
  // DOCUMENT LIST

  @Override
  public void onDocumentListResponse(DocumentEntryList.ResData data) {
    // Responses that arrive while the fragment is not visible are dropped.
    if (isVisibleInActivity()) {
      if (data != null) {
        // Set Folder
        currentDirectory = data.folder;
        SessionData.getInstance().setCurrentFolderId(currentDirectory != null && currentDirectory.getDir_id() != null ? currentDirectory.getDir_id().intValue(): 0);

        // Sort
        ArrayList<Folder> folders = new ArrayList<>();
        ArrayList<Document> files = new ArrayList<>();
        folders.addAll(data.dirs);
        files.addAll(data.files);

        // Sort
        Collections.sort(folders, (f1, f2) -> f1.getName().compareToIgnoreCase(f2.getName()));
        Collections.sort(files, (f1, f2) -> f1.getName().compareToIgnoreCase(f2.getName()));

        // Merge
        items = new ArrayList<>();
        items.addAll(folders);
        items.addAll(files);

        // Set toolbar
        setToolbar();

        // Render
        refreshList();
      } else {
        // A failed folder open drops the history entry pushed for it and shows the previous list again.
        if (!directoryHistory.isEmpty() && (directoryHistory.peek() == currentDirectory || currentDirectory == null || currentDirectory.getDir_id() == null)) {
          // Undoes the push made in onItemClick when the requested folder could not be listed.
          directoryHistory.pop();
        }
        SessionData.getInstance().setCurrentFolderId(currentDirectory != null && currentDirectory.getDir_id() != null ? currentDirectory.getDir_id().intValue(): 0);
        // Hides the grid spinner and shows the list again; items is left unchanged, so the
        // previous rows stay visible.
        hideGridLoading();
      }

      // Swipe Refresh Disable
      swipeRefreshLayout.setRefreshing(false);

      // Hide Loading
      super.hideLoading();
    }
  }

  /**************************************************************************************************/
  // DOCUMENT DOWNLOAD

  @Override
  public void onDocumentDownloadRequest(FileGetDownloadToken.ResData data, int requestType, Document document) {
    if (isVisibleInActivity()) {
      AppLog.d(AppLog.LOG_FILES, "onDocumentDownloadRequest: " + document.getName() + " mode: " + requestType);

      if (data != null) {
        // The request type chooses the download call. Types 1 and 3 pass the project id, the
        // folder id (0 when null) and a context. Type 2 uses the overload that takes only the
        // document.
        switch (requestType) {
          case 1:
            RDocuments.downloadWithManager(document.getProject_id(), document.getDir_id() != null ? document.getDir_id() : 0, document, requestType, data.token, getContext(), this);
            break;
          case 2:
            RDocuments.downloadWithManager(document, requestType, data.token, this);
            break;

          case 3:
            RDocuments.downloadWithManager(document.getProject_id(), document.getDir_id() != null ? document.getDir_id() : 0, document, requestType, data.token, getContext(), this);
            break;
        }
      } else {
        AppLog.e(AppLog.LOG_FILES, "onDocumentDownloadRequest: DATA null !");
      }

      // Hide Loading
      super.hideLoading();
    }
  }

  @Override
  public void onDownloadFinished(int downloadId) {
    // After a download, the folder is listed again so its entries are refreshed.
    if (isVisibleInActivity()) {
      // Refresh
      reloadDirectory();

      // Hide Loading
      super.hideLoading();
    }
  }

  /**************************************************************************************************/
  // UI

  private void showGridLoading() {
    // Hides the list while a folder is loading; the list response brings it back through
    // refreshList.
    progressBar.setVisibility(View.VISIBLE);
    documentListRv.setVisibility(View.GONE);
  }

  private void hideGridLoading() {
    progressBar.setVisibility(View.GONE);
    documentListRv.setVisibility(View.VISIBLE);
  }

  /**
   * Closing the creation menu reloads the folder so new items appear.
   */
  @Override
  public void onCloseDocumentGeneralMenuFragment() {
    // Reload
    reloadDirectory();
  }

  /**************************************************************************************************/
}
