/*
 * Shows a full-height bottom sheet from which the user picks one workspace out of the lists given
 * to newInstance. initUi builds a flat list of header and workspace rows and hands it to
 * WorkspacePickerAdapter: favorites come first, then each category that has at least one
 * workspace. Each search event rebuilds that list, keeping only workspaces whose names contain the
 * query, and swaps it into the adapter. A tapped row is sent to the callback set through
 * setFragmentCallback, and the sheet then closes. The title, lists and callback are held only in
 * fields that are set after construction, not through arguments.
 */
package com.teltanor.wimi.ui.components.WorkspacePickerComponent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.models.workspaces.WorkspaceCategory;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.WSearch;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.home.workspaces.models.WorkspaceCategoryHeaderModel;
import com.teltanor.wimi.ui.home.workspaces.models.WorkspaceCategoryModel;
import com.teltanor.wimi.ui.home.workspaces.models.WorkspaceContentModel;
import com.teltanor.wimi.ui.utils.FragmentInteraction;

import java.util.ArrayList;

public class WWorkspacePicker extends AppBottomSheetDialogFragment {

    public static final String TAG = "WWorkspacePicker";
    /**
     * Returned by ButterKnife.bind in onCreateView; its unbind clears the four bound view fields.
     */
    protected Unbinder unbinder;
    @BindView(R.id.wToolbar)
    WToolBar wToolBar;
    @BindView(R.id.workspacesListRecyclerView)
    RecyclerView workspacesListRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.wSearch)
    WSearch wSearch;
    WorkspacePickerAdapter workspacesDetailAdapter;
    private WWorkspacePickerCallback fragmentCallback;
    private String title = "";
    /**
     * Source lists, kept by reference as passed to newInstance; the row list below is rebuilt from
     * them on every build or search.
     */
    ArrayList<Workspace> workspaceArrayList = new ArrayList<>();
    ArrayList<WorkspaceCategory> workspaceCategoryArrayList = new ArrayList<>();
    /**
     * Flat rows shown by the adapter. Each build replaces this with a new list, so the adapter
     * only sees it after refreshList hands it over.
     */
    ArrayList<WorkspaceCategoryModel> workspaceCategoryModelArrayList = new ArrayList<>();

    /**
     * Depends on the views bound in onCreateView. The adapter must be created before setData,
     * because refreshList calls into it.
     */
    @Override
    public void initUi(View view) {
        super.setFullHeight();
        configureToolbar();
        configureWorkspaceAdapter();

        // A submitted query and each text change run the same rebuild, so filtering follows
        // typing.
        wSearch.setOnSearchClickListener(new WSearch.OnSearchClickListener() {
            @Override
            public void onSearchClick(String query) {
                startSearch(query);
            }

            @Override
            public void onSearchChange(String query) {
                startSearch(query);
            }
        });

        setData();
        // Recreated through the default constructor: the lists (empty here) and the callback are
        // not available, so close. The search listener above stays, for the restored query.
        if (fragmentCallback == null) {
            dismiss();
        }
    }


    /**
     * Stores the arguments straight into fields rather than a Bundle. The callback must be set
     * separately with setFragmentCallback for a tap to be reported. Null lists would fail in the
     * loops of buildAllList.
     */
    public static WWorkspacePicker newInstance(String title, ArrayList<WorkspaceCategory> workspaceCategoryArrayList, ArrayList<Workspace> workspaceArrayList) {
        WWorkspacePicker f = new WWorkspacePicker();
        f.workspaceArrayList = workspaceArrayList;
        f.workspaceCategoryArrayList = workspaceCategoryArrayList;
        f.title = title;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.component_wworkspacepicker, container, false);
        // Fills the @BindView fields through WWorkspacePicker_ViewBinding; this must happen before
        // initUi touches any of them.
        unbinder = ButterKnife.bind(this, v);

        workspacesListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        return v;
    }

    private void configureToolbar() {
        //SET TOOLBAR TITLE
        String toolbarTitleToShow = title;
        // A null or empty title falls back to the generic select-workspace string.
        if (title == null || title.isEmpty())
            toolbarTitleToShow = getString(R.string.workspace_picker_select_workspace);

        this.wToolBar.setSmallTitle(toolbarTitleToShow);
    }

    private void configureWorkspaceAdapter() {

        // The adapter starts with the still-empty row list; setData replaces it through
        // refreshList.
        workspacesDetailAdapter = new WorkspacePickerAdapter(getContext(), workspaceCategoryModelArrayList, new WorkspacePickerAdapter.OnItemClickListener() {
            // The callback runs before the picker is dismissed. With no callback set, the tap is
            // not reported.
            @Override
            public void onItemClick(Workspace workspace) {
                // SEND SELECTED WORKSPACE
                if (fragmentCallback != null)
                    fragmentCallback.onDataSent(workspace);

                //CLOSE COMPONENT
                dismiss();
            }

            @Override
            public void onMoreClick(Workspace workspace) {
                // Opens the workspace detail through FragmentInteraction and leaves the picker
                // open.
                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_DETAIL, null, workspace);
            }
        });

        workspacesListRecyclerView.setAdapter(workspacesDetailAdapter);
    }

    /**
     * Runs synchronously between showLoading and hideLoading and builds the unfiltered rows.
     */
    private void setData() {
        super.showLoading();
        buildAllList();
        refreshList();
        super.hideLoading();
    }


    private void startSearch(String text) {
        // Lowercases the query with the default locale, the same way names are lowercased in
        // buildSearchedList, so "sal" and "SAL" both match "Sales".
        buildSearchedList(text.toLowerCase());
        refreshList();
    }

    /**
     * Example: categories A then B, with workspaces w1 (A, favorite), w2 (B) and w3 (A), give
     * Favorites header, w1, A header, w1, w3, B header, w2. A favorite appears twice, and a
     * category with no workspace gets no header. Order follows the category list, then the
     * workspace list.
     */
    private void buildAllList() {
        ArrayList<WorkspaceCategory> workspaceCategoryList = this.workspaceCategoryArrayList;
        ArrayList<Workspace> workspaceList = this.workspaceArrayList;
        ArrayList<Workspace> filteredList = new ArrayList<>();

        //CREATE FAVORITE LIST
        ArrayList<WorkspaceCategoryModel> localWorkspaceCategoryDatumList = buildFavoritesList(workspaceList);

        //LOOP ALL LIST
        for (WorkspaceCategory workspaceCategory : workspaceCategoryList) {

            //CAT / HEADER
            WorkspaceCategoryHeaderModel headerObject = new WorkspaceCategoryHeaderModel();
            headerObject.setCategory(workspaceCategory);

            //ADD WORKSPACES BY CATEGORY
            filteredList = new ArrayList<>();
            for (Workspace workspace : workspaceList) {
                // equals is called on the workspace's category id, so a workspace with a null
                // category id throws here.
                if (workspace.getCategory_id().equals(workspaceCategory.getCategory_id())) {
                    filteredList.add(workspace);
                }
            }

            //IF CATEGORY HAS CHILDREN ADD TO HOME LIST
            if (filteredList.size() > 0) {
                // HEADER OBJECT
                localWorkspaceCategoryDatumList.add(headerObject);

                // CHILDREN WORKSPACES
                for (Workspace ch : filteredList) {
                    WorkspaceContentModel workspaceDatum = new WorkspaceContentModel();
                    workspaceDatum.setWorkspace(ch);
                    localWorkspaceCategoryDatumList.add(workspaceDatum);
                }
            }
        }
        // Replaces the field rather than clearing it, so the adapter keeps its old list until
        // refreshList.
        workspaceCategoryModelArrayList = localWorkspaceCategoryDatumList;
    }

    /**
     * Same grouping as buildAllList, but a workspace is kept only if its lowercased name contains
     * text; an empty text keeps every workspace.
     */
    private void buildSearchedList(String text) {
        ArrayList<WorkspaceCategory> workspaceCategoryList = this.workspaceCategoryArrayList;
        ArrayList<Workspace> workspaceList = this.workspaceArrayList;
        ArrayList<Workspace> filteredList = new ArrayList<>();

        ArrayList<WorkspaceCategoryModel> localWorkspaceCategoryDatumList = buildFavoritesList(workspaceList);

        //LOOP ALL LIST
        for (WorkspaceCategory workspaceCategory : workspaceCategoryList) {

            //CAT / HEADER
            WorkspaceCategoryHeaderModel headerObject = new WorkspaceCategoryHeaderModel();
            headerObject.setCategory(workspaceCategory);

            //ADD WORKSPACES BY CATEGORY
            filteredList = new ArrayList<>();
            for (Workspace workspace : workspaceList) {
                if (workspace.getCategory_id().equals(workspaceCategory.getCategory_id())) {
                    if (workspace.getName().toLowerCase().contains(text)) {
                        filteredList.add(workspace);
                    }
                }
            }

            //IF CATEGORY HAS CHILDREN ADD TO HOME LIST
            if (filteredList.size() > 0) {
                // HEADER OBJECT
                localWorkspaceCategoryDatumList.add(headerObject);

                // CHILDREN
                for (Workspace ch : filteredList) {
                    WorkspaceContentModel workspaceDatum = new WorkspaceContentModel();
                    workspaceDatum.setWorkspace(ch);
                    localWorkspaceCategoryDatumList.add(workspaceDatum);
                }
            }
        }
        workspaceCategoryModelArrayList = localWorkspaceCategoryDatumList;
    }

    private ArrayList<WorkspaceCategoryModel> buildFavoritesList(ArrayList<Workspace> workspaceList) {
        ArrayList<Workspace> filteredList = new ArrayList<>();
        ArrayList<WorkspaceCategoryModel> localWorkspaceCategoryDatumList = new ArrayList<>();

        //ADD FAVORITES CATEGORY OBJECT
        WorkspaceCategoryHeaderModel headerObject = new WorkspaceCategoryHeaderModel();
        // The Favorites pseudo-category has a null id; it serves only as a header label and is
        // never compared with workspace ids.
        headerObject.setCategory(new WorkspaceCategory(null, getString(R.string.favorites)));

        //ADD WORKSPACES BY FAVORITES
        for (Workspace workspace : workspaceList) {
            // Only workspaces flagged as favorite are collected; with none, the returned list is
            // empty and no Favorites header appears.
            if (workspace.getIs_favorite()) {
                filteredList.add(workspace);
            }
        }

        //IF CATEGORY HAS CHILDREN ADD TO HOME LIST
        if (filteredList.size() > 0) {
            // HEADER OBJECT
            localWorkspaceCategoryDatumList.add(headerObject);

            // CHILDREN
            for (Workspace ch : filteredList) {
                WorkspaceContentModel datum = new WorkspaceContentModel();
                datum.setWorkspace(ch);
                localWorkspaceCategoryDatumList.add(datum);
            }
        }

        return localWorkspaceCategoryDatumList;
    }


    private void refreshList() {
        // The whole dataset is announced as changed because each build produces a new list with no
        // item-level diff.
        workspacesDetailAdapter.setItems(workspaceCategoryModelArrayList);
        workspacesDetailAdapter.notifyDataSetChanged();
    }


    /*
     *******************************************
     *           CALLBACKS
     ******************************************/
    public interface WWorkspacePickerCallback {
        /**
         * Receives the workspace whose row was tapped.
         */
        void onDataSent(Workspace schema);
    }

    /**
     * Until this is called, taps close the sheet without reporting a workspace.
     */
    public void setFragmentCallback(WWorkspacePickerCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }


}
