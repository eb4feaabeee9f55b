/*
 * Runs the home search screen. A query of three or more characters from the search box is built
 * into a Search.ReqData and sent through RSearch.search. The request is narrowed by the advanced
 * filter panel while that panel is visible (first picked user, one workspace, start and end dates,
 * tag labels) and by the module of the selected tab. buildList turns the reply into a flat list of
 * category headers and result rows, held in searchModelArrayList and pushed to SearchAdapter by
 * refreshList and setItems. Tapping a row opens a document preview, a calendar event detail, or a
 * task detail after a dashboard request. Closing any of these reruns the current query, and the
 * filter fields are shared state that startSearch reads afresh on each call.
 */
package com.teltanor.wimi.ui.home.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.core.data.wapi.models.search.SearchModel;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.requests.RCalendar;
import com.teltanor.wimi.core.data.wapi.requests.RSearch;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.core.services.WorkspaceService;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.models.api.calendar.CalendarEventGet;
import com.teltanor.wimi.models.api.search.Search;
import com.teltanor.wimi.models.api.task.TaskListDashboard;
import com.teltanor.wimi.ui.AppFragment;
import com.teltanor.wimi.ui.components.TagCompletionView;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPickerCompletionView;
import com.teltanor.wimi.ui.components.WDatePicker;
import com.teltanor.wimi.ui.components.WSearch;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.components.WorkspacePickerComponent.WWorkspacePickerCompletionView;
import com.teltanor.wimi.ui.home.search.models.SearchCategoryHeaderModel;
import com.teltanor.wimi.ui.home.search.models.SearchCategoryModel;
import com.teltanor.wimi.ui.home.search.models.SearchContentModel;
import com.teltanor.wimi.ui.navigation.CalendarNavigation;
import com.teltanor.wimi.ui.navigation.DocumentNavigation;
import com.teltanor.wimi.ui.navigation.UIPicker;
import com.teltanor.wimi.ui.workspace.calendar.CalendarEventDetailFragment;
import com.teltanor.wimi.ui.workspace.documents.DocumentPreviewFragment;
import com.teltanor.wimi.ui.workspace.task.TaskDetail.TaskDetailFragment;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.widget.ProgressView;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own RTasks.DashboardListener, so the task-list reply arrives in onDashboardResponse.
 * It is also the TaskDetailCallback, so closing the task dialog reaches onClose and reruns the
 * search.
 */
public class SearchFragment extends AppFragment implements RTasks.DashboardListener, TaskDetailFragment.TaskDetailCallback {

    public static final String TAG = "SearchFragment";

    /**
     * Flat list given to the adapter: for each kept category, one SearchCategoryHeaderModel
     * followed by its SearchContentModel rows. It is replaced whole on each non-null reply and
     * cleared when the search box is emptied.
     */
    private ArrayList<SearchCategoryModel> searchModelArrayList = new ArrayList<>();

    /**
     * Module picked by the tab strip: all, documents, tasks, calendar or messages. It is sent as
     * the request module unless it is all, and buildList uses it to keep only the matching
     * categories.
     */
    private String searchType = "all";

    /**
     * Users picked in the user filter, kept in step with the usersEt tokens by the picker
     * callback. Only the first one is ever sent.
     */
    private ArrayList<User> usersList = new ArrayList<>();

    /**
     * Project id of the workspace picked in the filter, or -1 when none is picked; -1 results in
     * an empty project list being sent.
     */
    private Integer searchFilterProjectId = -1;

    /**
     * Labels of the current tag tokens, each stored once. They are sent as tag_label_list only
     * while the advanced panel is visible.
     */
    private ArrayList<String> searchFilterTagList = new ArrayList<>();

    SearchAdapter searchAdapter;

    /**
     * Task hit whose detail is being opened. It is set before getTaskLists and read again when the
     * dashboard reply arrives, so it must not change in between.
     */
    private SearchModel selectedItem;

    /**
     * Handle returned by ButterKnife.bind; calling unbind on it nulls the view fields below and
     * detaches the apply and reset listeners.
     */
    protected Unbinder unbinder;

    /**
     * The views below are filled by ButterKnife from these ids; they are null before onCreateView
     * binds them and again after unbind.
     */
    @BindView(R.id.wToolbar)
    WToolBar wToolBar;
    @BindView(R.id.wSearch)
    WSearch wSearch;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.searchRv)
    RecyclerView searchRv;
    @BindView(R.id.progressBar)
    ProgressView progressBar;
    @BindView(R.id.layoutNoData)
    ConstraintLayout layoutNoData;
    @BindView(R.id.advancedFilterLayout)
    ConstraintLayout advancedFilterLayout;
    @BindView(R.id.advancedFilterIv)
    ImageView advancedFilterIv;
    /**
     * Both date fields are read as dd/MM/yyyy text by startSearch, and an empty text means that
     * bound is left out of the request.
     */
    @BindView(R.id.startDateDate)
    WDatePicker startDatePicker;
    @BindView(R.id.endDateDate)
    WDatePicker endDatePicker;
    @BindView(R.id.usersEt)
    WUserPickerCompletionView usersEt;
    @BindView(R.id.workspaceEt)
    WWorkspacePickerCompletionView workspaceEt;
    @BindView(R.id.tagEt)
    TagCompletionView tagEt;

    //************************* LIFECYCLE *************************

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        // Binding has to come before the line below, since searchRv stays null until bind fills
        // it.
        unbinder = ButterKnife.bind(this, root);
        searchRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        return root;
    }

    /**
     * Wires the search box, the tab look and listener, the adapter and the filter pickers; it
     * relies on the views bound in onCreateView.
     */
    @Override
    public void initUi(View view) {
        wToolBar.setBackButtonVisibility(View.GONE);
        wToolBar.setTitle(getString(R.string.search));

        wSearch.setOnSearchClickListener(new WSearch.OnSearchClickListener() {
            @Override
            public void onSearchClick(String text) {
                // Short queries are ignored: "ab" does nothing, while "abc" hides the keyboard and
                // runs a search.
                if(text.length() > 2) {
                    forceHideKeyboard();
                    startSearch(text);
                }
            }

            @Override
            public void onSearchChange(String text) {
                // Only an emptied box resets the screen: the results are cleared and both the list
                // and the no-data view are hidden, so a blank box shows neither results nor "no
                // results".
                if(text.isEmpty()){
                    searchModelArrayList.clear();
                    layoutNoData.setVisibility(View.GONE);
                    searchRv.setVisibility(View.INVISIBLE);
                    setItems();
                }
            }
        });

        // Set margins and rounded backgrounds for the tabs
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Tab views are reached through the TabLayout's first child, which holds one view per
            // tab in position order, so index i matches tab position i.
            View tabItem = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tabItem.getLayoutParams();

            // The last tab gets no margin and the right-rounded background, the first the
            // left-rounded one, and the tabs between the plain one. Every tab except the last also
            // gets a 5 px right gap; with tabs 0 to 4, tabs 0 to 3 get the gap and tab 4 does not.
            if (i == tabLayout.getTabCount()-1)
            {
                p.setMargins(0, 0, 0, 0);
                tabItem.setBackgroundResource(R.drawable.tab_layout_circle_selector_right);
            }
            else {
                p.setMargins(0, 0, 5, 0);
                if (i == 0) {
                    tabItem.setBackgroundResource(R.drawable.tab_layout_circle_selector_left);

                } else {
                    tabItem.setBackgroundResource(R.drawable.tab_layout_circle_selector);
                }
            }

            // Margins changed through the existing layout params only take effect after a new
            // layout pass, which this requests.
            tabItem.requestLayout();
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs re-derives searchType and reruns the current query; reselecting
                // the same tab does nothing.
                filterSearch();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The adapter is attached here, so setItems and refreshList depend on initUi having run.
        setSearchAdapter();

        advancedFilterIv.setOnClickListener(v -> {
            toggleAdvancedFilter();
        });

        usersEt.allowCollapse(false);
        usersEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker gets the current selection plus the session's users, and does not
                // itself trigger a search. Its callback first drops users that are no longer
                // selected, then adds the new ones, so tokens already present stay untouched.
                UIPicker.openUserPicker(getActivity(), usersList, SessionData.getInstance().getCurrentUsers(),
                    selectedUsers -> {
                        // The loop runs over a clone so that usersList.remove can run inside it
                        // without a ConcurrentModificationException.
                        for (User a : (ArrayList<User>) usersList.clone()) {
                            if (!selectedUsers.contains(a)) {
                                usersEt.removeObjectAsync(a);
                                usersList.remove(a);
                            }
                        }

                        for (User a : selectedUsers) {
                            if (!usersList.contains(a)) {
                                usersEt.addObjectAsync(a);
                                usersList.add(a);
                            }
                        }
                    }, "", true);
            }
        });

        tagEt.allowCollapse(false);
        tagEt.setTokenListener(new TokenCompleteTextView.TokenListener<TagBase>() {
            @Override
            public void onTokenAdded(TagBase token) {
                // A label is stored once even if the same tag is added twice. Each added tag
                // reruns the current query at once, which startSearch ignores when the box text is
                // under three characters.
                if (!searchFilterTagList.contains(token.getLabel())) {
                    searchFilterTagList.add(token.getLabel());
                }
                startSearch(wSearch.getSearchText());
            }

            @Override
            public void onTokenRemoved(TagBase token) {
                // Removing a tag only updates the list; the change is sent with the next search.
                searchFilterTagList.remove(token.getLabel());
            }

            @Override
            public void onTokenIgnored(TagBase token) {
            }
        });

        workspaceEt.setOnClickListener((View v) -> {
            // Only one workspace is kept: the token view is cleared before the new one is added,
            // and its project id replaces searchFilterProjectId. Picking a workspace does not
            // rerun the search.
            UIPicker.openWorkspacePicker(getActivity(),
                    WorkspaceService.getWorkspaceWithTaskModuleEnable(),
                    (Workspace workspace) -> {
                        workspaceEt.clearAsync();
                        workspaceEt.addObjectAsync(workspace);
                        searchFilterProjectId = workspace.getProject_id();
                    });
        });
    }

    private void toggleAdvancedFilter(){
        // The panel flips between GONE and VISIBLE; any other state, such as INVISIBLE, becomes
        // GONE. The icon is chosen after the flip (filters icon when closed, close icon when
        // open), and this visibility is what startSearch checks to decide whether filters are
        // sent.
        advancedFilterLayout.setVisibility(advancedFilterLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        advancedFilterIv.setImageResource(advancedFilterLayout.getVisibility() == View.GONE ? R.drawable.icon_filters : R.drawable.icon_close);
    }

    //************************* SEARCH *************************

    private void startSearch(String q){
        // Only queries of three or more characters are sent; shorter ones return without touching
        // the screen.
        if(!q.isEmpty() && q.length() > 2) {
            Search.ReqData data = new Search.ReqData();

            // Filters count only while the panel is open. With it closed, extra_filters is null
            // and tag_label_list is not set, even if filter fields are still filled.
            if(advancedFilterLayout.getVisibility() == View.VISIBLE){
                Search.ReqData.ExtraFilters extraFilters = data.extra_filters;

                if(usersList.size() > 0) {
                    // Only the first picked user is sent, as a string id.
                    extraFilters.user_id = usersList.get(0).getId().toString();
                }

                // project_id is always a list: empty when no workspace is picked (-1), otherwise
                // holding that single id.
                ArrayList<Integer> filter_projects = new ArrayList<>();
                if(searchFilterProjectId != -1){
                    filter_projects.add(searchFilterProjectId);
                }
                extraFilters.project_id = filter_projects;

                if(!startDatePicker.getText().toString().isEmpty()) {
                    extraFilters.date_start = DateTimeUtils.convertStringToServerFormat(startDatePicker.getText().toString(), "dd/MM/yyyy");
                }

                if(!endDatePicker.getText().toString().isEmpty()) {
                    extraFilters.date_end = DateTimeUtils.convertStringToServerFormat(endDatePicker.getText().toString(), "dd/MM/yyyy");
                }

                data.extra_filters = extraFilters;

                data.tag_label_list = searchFilterTagList;
            }
            else{
                data.extra_filters = null;
            }

            data.query = q;
            if(searchType != "all") {
                data.module = searchType;
            }

            if(!q.isEmpty() || searchFilterTagList.size() > 0) {
                // The list and the no-data view are hidden while the progress bar shows;
                // refreshList undoes this on both a reply and a failure.
                searchRv.setVisibility(View.GONE);
                layoutNoData.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                RSearch.search(data, new RSearch.RSearchListener() {
                    @Override
                    public void onSearchResponse(Search.ResData resData) {
                        // A null response keeps the previous results, which are shown again and
                        // the progress bar is hidden.
                        if (resData != null) {
                            searchModelArrayList = buildList(resData);
                        }
                        refreshList();
                    }

                    @Override
                    public void onFailure() {
                        // On failure the previous results are kept and shown again.
                        refreshList();
                    }
                });
            }
        }
    }

    /**
     * Adds categories in a fixed order: files (documents, then links), events, chats, tasks. A
     * category is kept only if its count is above zero and it matches searchType. It adds one
     * header carrying that count, then one row per result, each tagged with the typeSearch that
     * the click handler switches on.
     */
    private ArrayList<SearchCategoryModel> buildList(Search.ResData resData){
        ArrayList<SearchCategoryModel> tempList = new ArrayList<>();

        if (resData.results.documents != null && resData.results.documents.count > 0){
            if(searchType == null || searchType.equals("documents") || searchType.equals("all")) {
                // The files header counts documents plus links, so 3 documents and 2 links give a
                // header of 5 followed by 5 rows. Links arriving with no documents get rows but no
                // header, because the header is only added here.
                tempList.add(new SearchCategoryHeaderModel(null, getString(R.string.search_category_files),
                        resData.results.documents.count + (resData.results.links != null ? resData.results.links.count : 0)));
                for (SearchModel s : resData.results.documents.results) {
                    SearchContentModel searchContentModel = new SearchContentModel();
                    s.setTypeSearch("documents");
                    searchContentModel.setSearch(s);
                    tempList.add(searchContentModel);
                }
            }
        }

        if (resData.results.links != null && resData.results.links.count > 0) {
            if (searchType == null || searchType.equals("documents") || searchType.equals("all")) {
                for (SearchModel s : resData.results.links.results) {
                    SearchContentModel searchContentModel = new SearchContentModel();
                    // Links are tagged as documents, so tapping one opens the document preview.
                    s.setTypeSearch("documents");
                    searchContentModel.setSearch(s);
                    tempList.add(searchContentModel);
                }
            }
        }

        if (resData.results.calendar != null && resData.results.calendar.count > 0){
            if(searchType == null || searchType.equals("calendar") || searchType.equals("all")) {
                tempList.add(new SearchCategoryHeaderModel(null, getString(R.string.search_category_events),
                        resData.results.calendar.count));
                for (SearchModel c : resData.results.calendar.results) {
                    SearchContentModel searchContentModel = new SearchContentModel();
                    c.setTypeSearch("calendar");
                    searchContentModel.setSearch(c);
                    tempList.add(searchContentModel);
                }
            }
        }

        if (resData.results.messages != null && resData.results.messages.count > 0){
            if(searchType == null || searchType.equals("messages") || searchType.equals("all")) {
                tempList.add(new SearchCategoryHeaderModel(null, getString(R.string.search_category_chats),
                        resData.results.messages.count));
                for (SearchModel m : resData.results.messages.results) {
                    SearchContentModel searchContentModel = new SearchContentModel();
                    // Message rows are tagged messages, which the click handler leaves without
                    // action.
                    m.setTypeSearch("messages");
                    searchContentModel.setSearch(m);
                    tempList.add(searchContentModel);
                }
            }
        }

        if (resData.results.tasks != null && resData.results.tasks.count > 0){
            if(searchType == null || searchType.equals("tasks") || searchType.equals("all")) {
                tempList.add(new SearchCategoryHeaderModel(null, getString(R.string.search_category_tasks),
                        resData.results.tasks.count));
                for (SearchModel t : resData.results.tasks.results) {
                    SearchContentModel searchContentModel = new SearchContentModel();
                    t.setTypeSearch("tasks");
                    searchContentModel.setSearch(t);
                    tempList.add(searchContentModel);
                }
            }
        }
        return tempList;
    }

    //************************* TABLAYOUT *************************

    private void filterSearch(){
        // Tab position sets the module: 1 documents, 2 tasks, 3 calendar, 4 messages. Position 0
        // and any other value, including -1 when no tab is selected, mean all.
        switch (tabLayout.getSelectedTabPosition()) {
            case 1: searchType = "documents";
                break;
            case 2: searchType = "tasks";
                break;
            case 3: searchType = "calendar";
                break;
            case 4: searchType = "messages";
                break;
            case 0:
            default: searchType = "all";
                break;
        }

        // The new module applies at once by rerunning the query that is in the box.
        startSearch(wSearch.getSearchText());
    }

    //************************* RECYCLERVIEW *************************

    private void refreshList(){
        // The list or the no-data view is chosen from the current list, and the progress bar is
        // hidden in both cases.
        if (searchModelArrayList.isEmpty()) {
            layoutNoData.setVisibility(View.VISIBLE);
            searchRv.setVisibility(View.GONE);
        } else{
            layoutNoData.setVisibility(View.GONE);
            searchRv.setVisibility(View.VISIBLE);
        }

        progressBar.setVisibility(View.GONE);

        setItems();
    }

    private void setItems(){
        // The list is passed as it is, and the whole dataset, headers included, is redrawn.
        searchAdapter.setItems(searchModelArrayList);
        searchAdapter.notifyDataSetChanged();
    }

    private void setSearchAdapter(){

        // Each row's typeSearch, set in buildList, picks which detail screen opens.
        searchAdapter = new SearchAdapter(getContext(), new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchModel search) {
                switch (search.getTypeSearch()) {
                    case "documents":
                        // transform SearchModel to Document
                        Document doc = new Document();
                        doc.setFile_id(search.getId());
                        doc.setProject_id(search.getProject_id());
                        doc.setDir_id(search.getId_file_dir() != null ? Integer.valueOf(search.getId_file_dir()) : 0);
                        doc.setInfo(search.getDescription());
                        doc.setView_date(new Date());
                        doc.setName(search.getLabel());
                        doc.setExtension(FileUtils.getExtension(search.getLabel()));
                        doc.setUser_id(search.getUser_id());
                        doc.setDate(search.getDate());
                        doc.setSize(0);

                        DocumentNavigation.openPreview(getActivity(), doc, new DocumentPreviewFragment.DocumentPreviewCallback() {
                            @Override
                            public void onCloseDocumentPreviewFragment() {
                                // Closing the preview reruns the current query.
                                startSearch(wSearch.getSearchText());
                            }
                        });
                        break;
                    case "tasks":
                        // The hit is stored because the task detail opens only after the dashboard
                        // reply, which arrives later in onDashboardResponse.
                        selectedItem = search;
                        getTaskLists();
                        break;
                    case "calendar":
                        // The full event is fetched first; if the reply is null, nothing opens.
                        RCalendar.get(search.getProject_id(), search.getId(), new RCalendar.CalendarEventGetListener() {
                            @Override
                            public void onCalendarEventGet(CalendarEventGet.ResData calendarEvent) {
                                if (calendarEvent != null) {
                                    CalendarNavigation.openDetail(getActivity(), calendarEvent.event, new CalendarEventDetailFragment.CalendarDetailCallback() {
                                        @Override
                                        public void onCloseCalendarDetailFragment() {
                                            startSearch(wSearch.getSearchText());
                                        }
                                    });
                                }
                            }
                        });
                        break;
                    // Message hits open nothing.
                    case "messages":
                        break;
                    default:
                        break;
                }
            }
        });

        searchRv.setAdapter(searchAdapter);
    }

    private void getTaskLists(){
        // This fragment is passed as the listener, so the reply lands in onDashboardResponse.
        RTasks.dashboard(selectedItem.getProject_id(), this);
    }

    @Override
    public void onDashboardResponse(TaskListDashboard.ResData resData) {
        // The detail opens only when the reply carries task lists; the lists themselves are not
        // read here.
        if (resData != null && resData.tasks_lists != null) {
            // The detail reads the rights and users of the current workspace: the hit's one.
            SessionData.getInstance().setCurrentWorkspace(SessionData.getInstance().getWorkspaceById(selectedItem.getProject_id()));
            // Both the workspace and its id are set in the session before the dialog is created.
            SessionData.getInstance().setCurrentWorkspaceId(selectedItem.getProject_id());
            TaskDetailFragment fragment = TaskDetailFragment.newInstance(selectedItem.getProject_id(), selectedItem.getId());
            fragment.setFragmentCallback(this);
            // Shown as a dialog on the activity's fragment manager. This fragment is its callback,
            // so closing it calls onClose.
            fragment.show(getActivity().getSupportFragmentManager(), "TaskDetailFragment");
        }
    }

    //************************* DIALOG FROM TASK FRAGMENT LISTENER *************************

    @Override
    public void onClose() {
        // Reruns the current query once the task dialog is closed.
        startSearch(wSearch.getSearchText());
    }

    //************************* UI EVENTS *************************

    @OnClick (R.id.applyWbtn)
    void onApplyFilters(){
        // Applies the filter panel by searching again with the box text; with fewer than three
        // characters nothing happens.
        if(wSearch.getSearchText().length() > 2) {
            startSearch(wSearch.getSearchText());
        }
    }

    /**
     * Clears every filter view and the state behind it, then reruns the query. The panel's
     * visibility is kept, so an open panel now sends an empty project list and an empty tag list,
     * with no user.
     */
    @OnClick (R.id.resetTv)
    void onResetFilters(){
        startDatePicker.setText(null);
        endDatePicker.setText(null);

        // The token views are cleared asynchronously while the lists are cleared at once, so the
        // search below already runs without the old filters.
        tagEt.clearAsync();
        searchFilterTagList.clear();

        usersEt.clearAsync();
        usersList.clear();

        workspaceEt.clearAsync();
        searchFilterProjectId = -1;

        startSearch(wSearch.getSearchText());
    }
}
