/*
 * Lists the user's workspaces grouped by category, with a favorites group first, filtered by the
 * selected tab and by the search text. getAllWorkspace loads categories and workspaces through
 * RMain.sessionLoad. On success it calls startSearch, which rebuilds the flat model list in
 * buildSearchedList and hands it to the adapter through refreshList. Search input, tab changes,
 * pull-to-refresh and closing the new-workspace screen all go through this same path. The two raw
 * lists change only when a load succeeds, and the model list is rebuilt on every search.
 */
package com.teltanor.wimi.ui.home.workspaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.models.workspaces.WorkspaceCategory;
import com.teltanor.wimi.core.data.wapi.requests.RMain;
import com.teltanor.wimi.models.api.main.SessionLoad;
import com.teltanor.wimi.ui.AppFragment;
import com.teltanor.wimi.ui.components.WSearch;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.home.workspaces.models.WorkspaceCategoryHeaderModel;
import com.teltanor.wimi.ui.home.workspaces.models.WorkspaceCategoryModel;
import com.teltanor.wimi.ui.home.workspaces.models.WorkspaceContentModel;
import com.teltanor.wimi.ui.navigation.WorkspaceNavigation;
import com.teltanor.wimi.ui.utils.FragmentInteraction;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

public class WorkspacesFragment extends AppFragment {

    public static final String TAG = "WorkspacesFragment";

    WorkspacesDetailAdapter workspacesDetailAdapter;
    @BindView(R.id.workspacesListRecyclerView) RecyclerView workspacesListRecyclerView;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeContainer;

    @BindView(R.id.wSearch) WSearch wSearch;
    @BindView(R.id.progressBar) ProgressView progressBar;
    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.toolbar) WToolBar wToolBar;

    /**
     * These hold the raw data from the last successful load; buildSearchedList reads them and does
     * not modify them.
     */
    ArrayList<Workspace> workspaceArrayList = new ArrayList<>();
    ArrayList<WorkspaceCategory> workspaceCategoryArrayList = new ArrayList<>();

    /**
     * This is the last flat header/content list built; setWorkspaceAdapter hands it to the
     * adapter, and refreshList hands over each rebuilt one.
     */
    ArrayList<WorkspaceCategoryModel> workspaceCategoryModelArrayList = new ArrayList<>();

    @Override
    public void initUi(View view) {
        // setTab runs before the first load, so the tab set is already reduced when
        // buildSearchedList reads the selected position.
        setToolBar();
        setWorkspaceAdapter();
        setTab();

        getAllWorkspace();
        showGridLoading();

        // Both submitting and typing rebuild the list locally from the data already loaded;
        // neither sends a request.
        wSearch.setOnSearchClickListener(new WSearch.OnSearchClickListener() {
            @Override
            public void onSearchClick(String text) {
                startSearch(text);
            }

            @Override
            public void onSearchChange(String text) {
                startSearch(text);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This re-filters with the current search text so the new tab's rules apply at
                // once.
                startSearch(wSearch.getSearchText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is turned off right away; during the reload the progress view
                // shown by getAllWorkspace indicates the wait.
                getAllWorkspace();
                swipeContainer.setRefreshing(false);
            }
        });
    }

    public static WorkspacesFragment newInstance() {
        return new WorkspacesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workspaces, container, false);
        unbinder = ButterKnife.bind(this, view);

        workspacesListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        return view;
    }

    /**
     * By the filters in buildSearchedList, tab 0 holds the user's own active workspaces, tab 1 all
     * active ones and tab 2 archived ones. Index 2 is removed before index 1 because removing 1
     * first would shift the archived tab to index 1 and leave no tab at 2. When no user is in the
     * session, only tab 0 remains.
     */
    private void setTab() {
        // Only admins keep the second and third tabs
        if(SessionData.getInstance().getCurrentUser() == null || !SessionData.getInstance().getCurrentUser().isAdmin()){
            tabLayout.removeTabAt(2);
            tabLayout.removeTabAt(1);
        }
    }

    private void setToolBar() {
        // The plus icon appears only for a role above 0; with role 0 or no current user the right
        // icon is not set here.
        if(SessionData.getInstance().getCurrentUser() != null && SessionData.getInstance().getCurrentUser().getRole() > 0){
            wToolBar.setRightIcon(R.drawable.icon_plus);
        }

        wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressLeft() {
                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.MENU_HOME, "WorkspaceFragment", null);
            }

            @Override
            public void onPressRight() {
                // On close, refreshList redraws the current list at once, and the reload started
                // just before redraws it again through startSearch when it succeeds.
                WorkspaceNavigation.openNew(getActivity(), new WorkspaceNewFragment.WorkspaceNewCallback() {
                    @Override
                    public void onClose() {
                        getAllWorkspace();
                        refreshList();
                    }
                });
            }
        });
    }

    private void setWorkspaceAdapter(){

        workspacesDetailAdapter = new WorkspacesDetailAdapter(getContext(), workspaceCategoryModelArrayList,
            new WorkspacesDetailAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Workspace workspace) {
                    //Verify list condition
                    Integer userID = CredentialStore.getInstance().getCurrentCredentials().userID;

                    // && binds tighter than ||, so this reads: tab 0, or (member and not archived
                    // and not trashed). On tab 0 every tap opens WORKSPACE_ACTIVITY. On tab 2, an
                    // archived workspace fails the second part and opens WORKSPACE_DETAIL.
                    if(tabLayout.getSelectedTabPosition() == 0 || workspace.getUser_id_list().contains(userID) && !workspace.getArchive() && !workspace.getTrash()) {

                        FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_ACTIVITY, null, workspace);
                    }else{
                        FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_DETAIL, null, workspace);
                    }
                }

                @Override
                public void onMoreClick(Workspace workspace) {
                    // The more icon opens the detail screen on every tab.
                    FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_DETAIL, null, workspace);
                }
            });
        // set the adapter
        workspacesListRecyclerView.setAdapter(workspacesDetailAdapter);
    }

    private void startSearch(String text) {
        // The text is lowercased once here, and both list builders compare it against lowercased
        // names.
        buildSearchedList(text.toLowerCase());
        refreshList();
    }

    private void getAllWorkspace(){
        // This runs on every load, not only the first one from initUi, so pull-to-refresh and
        // closing the new screen also hide the list while waiting.
        showGridLoading();

        RMain.sessionLoad(CredentialStore.getInstance().getCurrentCredentials(), new RMain.RMainListener() {
            @Override
            public void onSuccess(SessionLoad.ResData data) {
                // A response that arrives while isVisibleInActivity() is false changes nothing,
                // neither the data nor the loading state.
                if (isVisibleInActivity()) {
                    workspaceCategoryArrayList = data.categories;
                    // A null project list becomes empty, so the filters produce no rows.
                    // Categories are stored as received.
                    workspaceArrayList = data.projects != null ? data.projects : new ArrayList<>();
                    // The current search text is reused so a reload keeps the user's filter.
                    startSearch(wSearch.getSearchText());
                    hideGridLoading();
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (isVisibleInActivity()) {
                    hideGridLoading();
                }
            }
        });
    }

    /**
     * Puts the favorites section first, then one section per category in the order the categories
     * arrived. For each category, a first pass collects the workspaces with that category id that
     * pass the tab rule and the name filter. A second pass applies the same rule and filter again
     * to each collected workspace and adds a content row. Trashed workspaces are excluded on every
     * tab. Favorites are not excluded here, so a favorite also appears under its own category.
     */
    private void buildSearchedList(String text) {
        ArrayList<WorkspaceCategory> mWorkspaceCategoryArrayList = workspaceCategoryArrayList;
        ArrayList<Workspace> mWorkspaceArrayList = workspaceArrayList;

        ArrayList<Workspace> mSelectedWorkspaceArrayList = new ArrayList<Workspace>();
        ArrayList<WorkspaceCategoryModel> wCategoryModelArrayList = new ArrayList<>();

        //Build Favorites List
        wCategoryModelArrayList = buildFavoritesList(mWorkspaceArrayList, text);

        for(WorkspaceCategory wc : mWorkspaceCategoryArrayList){

            WorkspaceCategoryHeaderModel workspaceCategoryHeaderModel = new WorkspaceCategoryHeaderModel();
            workspaceCategoryHeaderModel.setCategory(wc);
            mSelectedWorkspaceArrayList = new ArrayList<Workspace>();
            for(Workspace w : mWorkspaceArrayList){
                Workspace selectedW = null;
                // A selected position outside 0 to 2, such as -1 when no tab is selected, matches
                // no case and selects nothing.
                switch(tabLayout.getSelectedTabPosition()) {
                    case 0: {
                        if(w.getCategory_id().equals(wc.getCategory_id()) && !w.getArchive() && !w.getTrash() == true && w.getUser_id_list().contains(CredentialStore.getInstance().getCurrentCredentials().userID)){
                            selectedW = w;
                        }
                        break;
                    }
                    case 1: {
                        if(w.getCategory_id().equals(wc.getCategory_id()) && !w.getArchive() && !w.getTrash() == true){
                            selectedW = w;
                        }
                        break;
                    }
                    case 2: {
                        if(w.getCategory_id().equals(wc.getCategory_id()) && w.getArchive() && !w.getTrash() == true){
                            selectedW = w;
                        }
                        break;
                    }
                }
                if(selectedW != null){
                    // Empty text keeps every workspace that passed the tab rule; contains("") is
                    // true as well, so the two branches agree.
                    if(text.isEmpty()){
                        mSelectedWorkspaceArrayList.add(w);
                    }else{
                        // The name and the search text are both lowercased.
                        if(selectedW.getName().toLowerCase().contains(text)){
                            mSelectedWorkspaceArrayList.add(w);
                        }
                    }
                }
            }
            // The header is added only when at least one workspace was collected. For example,
            // with the search "pro", a category whose only workspace is named "Alpha" gets neither
            // a header nor rows.
            if(mSelectedWorkspaceArrayList.size() > 0) {
                wCategoryModelArrayList.add(workspaceCategoryHeaderModel);

                for(Workspace originalWorkspace : mSelectedWorkspaceArrayList){
                    WorkspaceContentModel workspaceContentModel = new WorkspaceContentModel();
                    Workspace selectedW = null;
                    switch (tabLayout.getSelectedTabPosition()) {
                        case 0: {
                            if(originalWorkspace.getCategory_id().equals(wc.getCategory_id()) && !originalWorkspace.getArchive() && !originalWorkspace.getTrash() == true && originalWorkspace.getUser_id_list().contains(CredentialStore.getInstance().getCurrentCredentials().userID) && originalWorkspace.getName().toLowerCase().contains(text)){
                                selectedW = originalWorkspace;
                            }
                            break;
                        }
                        case 1: {
                            if(originalWorkspace.getCategory_id().equals(wc.getCategory_id()) && !originalWorkspace.getArchive() && !originalWorkspace.getTrash() == true && originalWorkspace.getName().toLowerCase().contains(text)){
                                selectedW = originalWorkspace;
                            }
                            break;
                        }
                        case 2: {
                            if(originalWorkspace.getCategory_id().equals(wc.getCategory_id()) && originalWorkspace.getArchive() && !originalWorkspace.getTrash() == true && originalWorkspace.getName().toLowerCase().contains(text)){
                                selectedW = originalWorkspace;
                            }
                            break;
                        }
                    }

                    if(selectedW != null){
                        if(text.isEmpty()){
                            workspaceContentModel.setWorkspace(originalWorkspace);
                            wCategoryModelArrayList.add(workspaceContentModel);
                        }else{
                            if(selectedW.getName().toLowerCase().contains(text)){
                                workspaceContentModel.setWorkspace(originalWorkspace);
                                wCategoryModelArrayList.add(workspaceContentModel);
                            }
                        }
                    }
                }
            }
        }
        // Only the field is replaced here; the adapter sees the new list when refreshList calls
        // setItems.
        workspaceCategoryModelArrayList = wCategoryModelArrayList;
    }

    /**
     * Uses the same two-pass build as a category section, but selects by the favorite flag across
     * all categories. The header category has a null id and the favorites string as its name, and
     * the adapter displays only that name. When no favorite passes, the result is empty and no
     * favorites header appears. The second pass does not test the favorite flag, because the first
     * pass collected only favorites.
     */
    private ArrayList<WorkspaceCategoryModel> buildFavoritesList(ArrayList<Workspace> workspaceArrayList, String text){
        ArrayList<Workspace> mWorkspaceArrayList = workspaceArrayList;
        ArrayList<Workspace> mSelectedWorkspaceArrayList = new ArrayList<Workspace>();
        ArrayList<WorkspaceCategoryModel> wCategoryModelArrayList = new ArrayList<>();

        WorkspaceCategoryHeaderModel workspaceCategoryHeaderModel = new WorkspaceCategoryHeaderModel();
        workspaceCategoryHeaderModel.setCategory(new WorkspaceCategory(null,getString(R.string.favorites)));
        mSelectedWorkspaceArrayList = new ArrayList<Workspace>();
        for (Workspace w : mWorkspaceArrayList) {
            Workspace selectedW = null;
            switch (tabLayout.getSelectedTabPosition()) {
                case 0: {
                    if (w.getIs_favorite() && !w.getArchive() && !w.getTrash() == true && w.getUser_id_list().contains(CredentialStore.getInstance().getCurrentCredentials().userID)) {
                        selectedW = w;
                    }
                    break;
                }
                case 1: {
                    if (w.getIs_favorite() && !w.getArchive() && !w.getTrash() == true) {
                        selectedW = w;
                    }
                    break;
                }
                case 2: {
                    if (w.getIs_favorite() && w.getArchive() && !w.getTrash() == true) {
                        selectedW = w;
                    }
                    break;
                }
            }

            if (selectedW != null) {
                if(text.isEmpty()){
                    mSelectedWorkspaceArrayList.add(w);
                }else{
                    if(selectedW.getName().toLowerCase().contains(text)){
                        mSelectedWorkspaceArrayList.add(w);
                    }
                }
            }
        }
        if (mSelectedWorkspaceArrayList.size() > 0) {
            wCategoryModelArrayList.add(workspaceCategoryHeaderModel);

            for (Workspace originalWorkspace : mSelectedWorkspaceArrayList) {
                WorkspaceContentModel workspaceContentModel = new WorkspaceContentModel();
                Workspace selectedW = null;
                switch (tabLayout.getSelectedTabPosition()) {
                    case 0: {
                        if (!originalWorkspace.getArchive() && !originalWorkspace.getTrash() == true && originalWorkspace.getUser_id_list().contains(CredentialStore.getInstance().getCurrentCredentials().userID)) {
                            selectedW = originalWorkspace;
                        }
                        break;
                    }
                    case 1: {
                        if (!originalWorkspace.getArchive() && !originalWorkspace.getTrash() == true) {
                            selectedW = originalWorkspace;
                        }
                        break;
                    }
                    case 2: {
                        if (originalWorkspace.getArchive() && !originalWorkspace.getTrash() == true) {
                            selectedW = originalWorkspace;
                        }
                        break;
                    }
                }
                if (selectedW != null) {
                    if (text.isEmpty()) {
                        workspaceContentModel.setWorkspace(originalWorkspace);
                        wCategoryModelArrayList.add(workspaceContentModel);
                    } else {
                        if (selectedW.getName().toLowerCase().contains(text)) {
                            workspaceContentModel.setWorkspace(originalWorkspace);
                            wCategoryModelArrayList.add(workspaceContentModel);
                        }
                    }
                }
            }
        }
        return wCategoryModelArrayList;
    }

    /**
     * setItems only swaps the reference; notifyDataSetChanged makes the RecyclerView bind every
     * row again from the new list.
     */
    private void refreshList() {
        workspacesDetailAdapter.setItems(workspaceCategoryModelArrayList);
        workspacesDetailAdapter.notifyDataSetChanged();
    }

    /**
     * The list is set to GONE while loading so the progress view stands alone; hideGridLoading
     * reverses both settings.
     */
    private void showGridLoading() {
        progressBar.setVisibility(View.VISIBLE);
        workspacesListRecyclerView.setVisibility(View.GONE);
    }
    private void hideGridLoading() {
        progressBar.setVisibility(View.GONE);
        workspacesListRecyclerView.setVisibility(View.VISIBLE);
    }
}
