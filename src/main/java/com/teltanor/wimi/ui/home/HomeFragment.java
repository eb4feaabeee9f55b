/*
 * Builds the home screen: a toolbar for the current account and user, then horizontal rows of
 * workspaces, quick actions and ongoing tasks, with pull-to-refresh reloading both data rows.
 * initUi sets up the three adapters and starts two loads that run side by side. The session load
 * refills the workspace row and asks for the current workspace's dashboard, whose response sends
 * another task filter request. The task filter response keeps only ongoing tasks and redraws the
 * task row. State is shared through the CredentialStore and SessionData singletons, which the
 * session load refreshes and which quick actions and task clicks change by setting the current
 * workspace.
 */
package com.teltanor.wimi.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.main.MainWSSetUserStatusResponse;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.requests.RChat;
import com.teltanor.wimi.core.data.wapi.requests.RMain;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.core.services.AirtimeService;
import com.teltanor.wimi.core.services.WorkspaceService;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.core.utils.NetworkUtils;
import com.teltanor.wimi.core.utils.ProjectUtils;
import com.teltanor.wimi.models.api.chat.ChatAddAttachment;
import com.teltanor.wimi.models.api.chat.ChatCreate;
import com.teltanor.wimi.models.api.chat.ChatCreateChannel;
import com.teltanor.wimi.models.api.chat.ChatGetChat;
import com.teltanor.wimi.models.api.chat.ChatLoadMessages;
import com.teltanor.wimi.models.api.chat.ChatPostMessage;
import com.teltanor.wimi.models.api.main.SessionLoad;
import com.teltanor.wimi.models.api.task.TaskFilterApply;
import com.teltanor.wimi.models.api.task.TaskListDashboard;
import com.teltanor.wimi.ui.AppFragment;
import com.teltanor.wimi.ui.components.WLink;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.home.quickactions.QuickActionAddTaskFragment;
import com.teltanor.wimi.ui.navigation.UIPicker;
import com.teltanor.wimi.ui.utils.FragmentInteraction;
import com.teltanor.wimi.ui.utils.StringUtils;
import com.teltanor.wimi.ui.utils.model.QuickActionModel;
import com.teltanor.wimi.ui.workspace.calendar.CalendarEventNewFragment;
import com.teltanor.wimi.ui.workspace.task.TaskDetail.TaskDetailFragment;
import com.teltanor.wimi.util.AppLog;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.threeten.bp.LocalDate;

/**
 * Gets dashboard, task filter and chat results through these listener interfaces; of the chat
 * results, only a created channel leads anywhere, by opening that chat.
 */
public class HomeFragment extends AppFragment implements RTasks.DashboardListener, RTasks.TaskFilterListener, RChat.ChatListener {

    public static final String TAG = "HomeFragment";

    @BindView(R.id.wToolbar)
    WToolBar wToolBar;

    @BindView(R.id.workspacesListRecyclerView)
    RecyclerView workspaceRV;
    @BindView(R.id.workspaceEmptyTextView)
    TextView workspaceEmptyTV;
    @BindView(R.id.progressBar)
    ProgressView progressBar;
    @BindView(R.id.showAllWorkspacesWLink)
    WLink showAllWorkspacesWLink;


    @BindView(R.id.quickActionsListRv)
    RecyclerView quickActionListRv;

    @BindView(R.id.onGoingTasksListRv)
    RecyclerView ongoingTaskRV;
    @BindView(R.id.taskEmptyTextView)
    TextView taskEmptyTextView;
    @BindView(R.id.taskProgressBar)
    ProgressView taskProgressBar;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeContainer;

    /**
     * Holds the binding made in onCreateView; unbinding it sets every bound view field back to
     * null.
     */
    protected Unbinder unbinder;

    /**
     * Final and filled only while empty (see configureQuickActionAdapter), so building the view
     * again does not add the four actions twice.
     */
    private final ArrayList<QuickActionModel> quickActionList = new ArrayList<>();
    /**
     * Replaced as a whole by onTaskFilterResponse rather than changed in place, then passed to the
     * adapter by refreshList.
     */
    private ArrayList<TaskBase> ongoingTaskList = new ArrayList<>();
    /**
     * Starts empty and is given to the adapter when it is built; loadMainData later points this
     * field at a new list, so refreshWorkspaceList must pass the new list to the adapter through
     * setItems.
     */
    private ArrayList<Workspace> workspaceList = new ArrayList<>();

    private WorkspaceAdapter workspaceAdapter;
    private OnGoingTaskAdapter ongoingTaskAdapter;


    @Override
    public void initUi(View view) {

        // The session user may not be known yet, so the toolbar can show only the account here;
        // loadMainData calls this again once the session has loaded.
        configureToolBar();
        configureWorkspaceAdapter();
        configureQuickActionAdapter();
        configureOnGoingTaskAdapter();

        // Both requests are asynchronous, so the spinners shown next are visible until the
        // responses hide them. When the device is offline, loadOnGoingTask sends nothing and only
        // the dashboard path can hide the task spinner.
        loadMainData();
        showGridLoading();
        showTaskLoading();
        loadOnGoingTask();

        // A swipe repeats both loads without showing the task spinner again.
        swipeContainer.setOnRefreshListener(() -> {
            loadMainData();
            loadOnGoingTask();
        });
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        // Fills the @BindView fields and wires the show-all click through
        // HomeFragment_ViewBinding. The views must be bound before initUi or any callback uses
        // them.
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    private void loadMainData(){
        // lista de workspaces
        Context context = getContext();
        // Captured by the listener below, which reads the current credentials again after
        // reloading the store.
        CredentialStore controler = CredentialStore.getInstance();

        RMain.sessionLoad(controler.getCurrentCredentials(),
                new RMain.RMainListener() {
                    @Override
                    public void onSuccess(SessionLoad.ResData resData) {
                        showGridLoading();
                        AppLog.d(AppLog.LOG_UI, getClass().getName(), "onMainSessionLoadResponse");
                        // A null result skips the rebuild and leaves the previous workspace row as
                        // it was, but the spinners are still cleared below.
                        if (resData != null) {
                            // The store is reloaded and the current credentials are set again
                            // before the recent-project lookup and the filter below read them.
                            controler.load();
                            controler.setCurrentCredentials();
                            // The session names the current user (unknown at a start with a
                            // saved account): the toolbar shows its avatar and status.
                            configureToolBar();

                            // workspaces recently used
                            ArrayList<Workspace> recentWorkspaceList = ProjectUtils.getRecentProjects(context).get(controler.getCurrentCredentials().getWimiID());
                            // Recent workspaces for this account take priority and are reversed in
                            // place, so a stored order A, B, C is shown as C, B, A.
                            if (recentWorkspaceList != null) {
                                Collections.reverse(recentWorkspaceList);
                                workspaceList = recentWorkspaceList;
                            } else {
                                // No recent workspaces
                                // Avaliable workspaces
                                ArrayList<Workspace> avaliableWorkspaces = resData.projects != null ? resData.projects : new ArrayList<>();
                                // Favortie workspaces
                                ArrayList<Workspace> favoriteWorkspaceList = new ArrayList<>();
                                // Used only when there are no recent workspaces: favorites are
                                // shown if at least one exists, otherwise every workspace is
                                // shown, sorted by Workspace's natural order.
                                for (Workspace w : avaliableWorkspaces){
                                    if(w.getIs_favorite())
                                        favoriteWorkspaceList.add(w);
                                }
                                // Example: with projects X (favorite), Y and Z, only X is shown;
                                // with no favorites, X, Y and Z are shown in sorted order.
                                if (favoriteWorkspaceList.size() > 0)
                                    workspaceList = favoriteWorkspaceList;
                                else {
                                    Collections.sort(avaliableWorkspaces);
                                    workspaceList = avaliableWorkspaces;
                                }
                            }

                            // Keep only workspaces that still exist, are not deleted or archived,
                            // and that the current user belongs to
                            for (Workspace ldWorkspace : (ArrayList<Workspace>) workspaceList.clone()) {
                                // The loop walks a clone so that the remove below can shrink
                                // workspaceList without a ConcurrentModificationException. The
                                // SessionData copy of each workspace, not the listed copy, decides
                                // whether it stays.
                                int userId = controler.getCurrentCredentials().userID;
                                Workspace w = SessionData.getInstance().getWorkspaceById(ldWorkspace.project_id);


                                // A workspace that is unknown to the session, trashed, archived or
                                // missing the current user id is dropped. For example, recent A, B
                                // with B archived leaves only A.
                                if (w != null &&
                                    !w.getTrash() &&
                                    !w.getArchive() &&
                                        w.getUser_id_list().contains(userId)
                                    ){
                                    continue;
                                }

                                // remove(Object) drops the first element that equals the current
                                // one.
                                workspaceList.remove(ldWorkspace);
                            }


                            // Passes the filtered list to the adapter and swaps between the row
                            // and the empty text.
                            refreshWorkspaceList();
                            // The session names the current workspace now: its dashboard leads
                            // to the ongoing tasks (onDashboardResponse).
                            RTasks.dashboard(SessionData.getInstance().getCurrentWorkspaceId(), HomeFragment.this);
                        }
                        // The session load clears the pull-to-refresh indicator, here and in
                        // onFailure; the task reload started by the same swipe does not clear it.
                        swipeContainer.setRefreshing(false);
                        // This runs after a null result as well, so the grid spinner never stays
                        // up once a session response arrives.
                        hideGridLoading();
                    }

                    @Override
                    public void onFailure(int error) {
                        // On failure the workspace list keeps its last contents.
                        swipeContainer.setRefreshing(false);
                        hideGridLoading();
                    }
                });
    }

    private void loadOnGoingTask() {
        // When offline, no request is sent and the task spinner is left as it is.
        if (NetworkUtils.isOnline(getContext())){
            RTasks.filter(this);
        }
    }

    @OnClick(R.id.showAllWorkspacesWLink)
    void onShowAllAction(){
        // Opens the full workspace list through the shared FragmentInteraction event channel, with
        // no extra arguments.
        FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_LIST, null, null);
    }

    private void configureToolBar(){

        // With no current credentials, the logo and account title are left unchanged.
        Credentials credentials = CredentialStore.getInstance().getCurrentCredentials();
        if (credentials != null){
            wToolBar.setLogo(credentials);
            // set wimi name
            String captWimiName = StringUtils.capitalize(credentials.getWimi());
            wToolBar.setSmallTitle(captWimiName);
        }

        // The status and avatar come from the session user, which is null until a session has
        // loaded.
        User currentSessionUser = SessionData.getInstance().getCurrentUser();
        if (currentSessionUser != null){
            wToolBar.setStatus(currentSessionUser.getStatus());
            wToolBar.setAvatar(currentSessionUser);
        }

        // Each call sets a new listener; the left side opens the account menu and the right side
        // opens the profile menu.
        wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressLeft() {
                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.ACCOUNT_MENU, null, null);
            }

            @Override
            public void onPressRight() {
                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.PROFILE_MENU, null, null);
            }
        });
    }

    private void configureWorkspaceAdapter(){
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        workspaceRV.setLayoutManager(llm);

        // A click sends the tapped workspace along with the WORKSPACE_ACTIVITY event.
        workspaceAdapter = new WorkspaceAdapter(getContext(), workspaceList, workspace ->
                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_ACTIVITY, null, workspace )
        );

        workspaceRV.setAdapter(workspaceAdapter);
    }

    private void refreshWorkspaceList(){

        boolean emptyList = workspaceList.isEmpty();

        // INVISIBLE keeps the row's space in the layout, while the empty text is removed entirely
        // with GONE when there are items.
        workspaceRV.setVisibility(emptyList ? View.INVISIBLE : View.VISIBLE);
        workspaceEmptyTV.setVisibility(emptyList ? View.VISIBLE : View.GONE);

        workspaceAdapter.setItems(workspaceList);
    }

    private void configureQuickActionAdapter(){

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        quickActionListRv.setLayoutManager(llm);

        // Fills the actions in display order: Airtime, message, event, task.
        if (quickActionList.size() == 0){

            quickActionList.add(new QuickActionModel(
                    QuickActionModel.ACTION_TAG.OPEN_AIRTIME,
                    getString(R.string.quick_action_airtime),
                    R.drawable.ic_video_camera_light
            ));

            quickActionList.add(new QuickActionModel(
                    QuickActionModel.ACTION_TAG.ADD_CHAT,
                    getString(R.string.quick_action_message),
                    R.drawable.icon_chat
            ));

            quickActionList.add(new QuickActionModel(
                    QuickActionModel.ACTION_TAG.ADD_EVENT,
                    getString(R.string.quick_action_event),
                    R.drawable.icon_calendar
            ));

            quickActionList.add(new QuickActionModel(
                    QuickActionModel.ACTION_TAG.ADD_TASK,
                    getString(R.string.quick_action_task),
                    R.drawable.icon_task
            ));
        }

        // Picks the handler by tag; a tag not matched here does nothing.
        QuickActionsAdapter adapter = new QuickActionsAdapter(getContext(), quickActionList, model -> {
                if (model.tag.equals(QuickActionModel.ACTION_TAG.ADD_CHAT))
                    addMessage();
                else if (model.tag.equals(QuickActionModel.ACTION_TAG.ADD_TASK))
                    addTask();
                else if (model.tag.equals(QuickActionModel.ACTION_TAG.ADD_EVENT))
                    addEvent();
                else if (model.tag.equals(QuickActionModel.ACTION_TAG.OPEN_AIRTIME))
                    openAirtime();
                else if (model.tag.equals(QuickActionModel.ACTION_TAG.KILL_PRESENCE)){
                    CredentialStore.getInstance().getCurrentCredentials().setApiToken("InvalidToken");

                }
        });

        quickActionListRv.setAdapter(adapter);
    }

    // Airtime

    private void openAirtime(){
        // Passes both the context and the hosting activity to the Airtime participant picker.
        AirtimeService.openParticipantPicker(getContext(), getActivity());
    }

    // Actions

    private void addMessage(){
        // A new message starts from the chat menu, reached through a MENU_CHAT event.
        FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.MENU_CHAT, null, null);
    }

    private void addTask(){

        // Only workspaces with the task module enabled are offered. The dialog is created without
        // arguments, so the chosen workspace reaches it only through SessionData, which is set
        // first.
        UIPicker.openWorkspacePicker(getActivity(), WorkspaceService.getWorkspaceWithTaskModuleEnable(), responseWorkspace -> {
            SessionData.getInstance().setCurrentWorkspace(responseWorkspace);

            QuickActionAddTaskFragment dialog = QuickActionAddTaskFragment.newInstance();
            dialog.show(getActivity().getSupportFragmentManager(), "QuickActionAddTaskFragment");
        });
    }

    private void addEvent(){
        UIPicker.openWorkspacePicker(getActivity(), WorkspaceService.getWorkspaceWithCalendarModuleEnable(), responseWorkspace -> {
            SessionData.getInstance().setCurrentWorkspace(responseWorkspace);

            // The new event form opens on today's date, in the workspace chosen and made current
            // just above.
            CalendarEventNewFragment dialog = CalendarEventNewFragment.newInstance(LocalDate.now());
            dialog.show(getActivity().getSupportFragmentManager(), "CalendarNewEventFragment");
        });
    }

    private void configureOnGoingTaskAdapter(){
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        ongoingTaskRV.setLayoutManager(llm);

        ongoingTaskAdapter = new OnGoingTaskAdapter(getContext(), taskModel -> {
                // Both the current workspace id and the object are set from the task's project_id
                // before the detail opens.
                SessionData sessionData = SessionData.getInstance();
                sessionData.setCurrentWorkspaceId(taskModel.project_id);
                sessionData.setCurrentWorkspace(sessionData.getWorkspaceById(taskModel.project_id));

                TaskDetailFragment fragment = TaskDetailFragment.newInstance(taskModel.project_id, taskModel.getTask_id());
                // When the detail reports back, both rows are reloaded so that edited or closed
                // tasks show up.
                fragment.setFragmentCallback(() -> {

                        // atualiza a task ...
                        loadMainData();
                        loadOnGoingTask();

                });

                fragment.show(getActivity().getSupportFragmentManager(), "TaskDetailFragment");
            }
        );
        ongoingTaskRV.setAdapter(ongoingTaskAdapter);
    }

    /**
     * Being sticky, the last status event is delivered as soon as the fragment registers, even if
     * it was posted earlier; it runs on the main thread because it touches the toolbar.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MainWSSetUserStatusResponse event) {

        AppLog.d(AppLog.LOG_UI, "HomeFragment", "onEvent(MainWSSetUserStatusResponse)");

        if (event != null){
            // getData() and its body are read without a null check; only a missing status payload
            // is skipped.
            if (event.getData().body.data != null){
                AppLog.d(AppLog.LOG_API, "Message:" + event.getData().body.data.getStatus());
                wToolBar.setStatus(event.getData().body.data.getStatus());
            }
        }
    }

    @Override
    public void onStart() {
        // EventBus throws if an object is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stops event delivery while the fragment is not started, matching the registration in
        // onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // Tasks

    private void refreshList(){

        // An empty list hides the row and shows the empty-task text.
        boolean emptyList = ongoingTaskList.isEmpty();

        ongoingTaskRV.setVisibility(emptyList ? View.INVISIBLE : View.VISIBLE);
        taskEmptyTextView.setVisibility(emptyList ? View.VISIBLE : View.GONE);

        ongoingTaskAdapter.setItems(ongoingTaskList);
    }

    @Override
    public void onTaskFilterResponse(TaskFilterApply.ResData resData) {
        // A null result or a null task list clears the row to empty rather than keeping the old
        // tasks.
        if (resData != null && resData.tasks != null){
            // keep tasks with status 2 that have no due date or a due date in the future
            ArrayList<TaskBase> filteredTaskList = new ArrayList<>();
            for (TaskBase b : resData.tasks){
                // Only tasks with status 2 are kept, and a due date is compared with the current
                // moment. For example, a task due yesterday is dropped and a task due tomorrow is
                // kept.
                if (b.getStatus().intValue() ==  2){
                    if (b.getDue_date() == null){
                        filteredTaskList.add(b);
                    }else{
                        Date d = DateTimeUtils.stringToDate(b.getDue_date());
                        // The due date must be strictly after now; a task due at this exact moment
                        // is dropped.
                        if (d.compareTo(new Date()) > 0){
                            filteredTaskList.add(b);
                        }
                    }
                }
            }

            // Make task list local
            this.ongoingTaskList = filteredTaskList;
        }else{
            ongoingTaskList = new ArrayList<>();
        }

        // hideTaskLoading shows the empty text, and refreshList then decides again from the new
        // list.
        hideTaskLoading();
        refreshList();
    }

    @Override
    public void onDashboardResponse(TaskListDashboard.ResData resData) {
        // A dashboard with task lists and a known user leads to a filter request. Otherwise a
        // non-null result does nothing here, and the task spinner stays until another response
        // arrives.
        if (resData != null){
            if (resData.tasks_lists != null){
                if (SessionData.getInstance().getCurrentUser() != null){
                    RTasks.filter(this);
                }
            }
        }else{
            // A null dashboard means no filter will follow, so the spinner is hidden here.
            hideTaskLoading();
        }
    }

    @Override
    public void onChatGetChat(ChatGetChat.ResData resData) {

    }

    @Override
    public void onChatLoadMessages(ChatLoadMessages.ResData resData) {

    }

    @Override
    public void onChatPostMessage(ChatPostMessage.ResData resData) {

    }

    @Override
    public void onChatCreateChannel(ChatCreateChannel.ResData resData) {
        if(resData != null){
            // Opens the new channel by passing its chatId with the CHAT_DETAIL event.
            FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.CHAT_DETAIL, null, resData.chatId);
        }
    }

    @Override
    public void onChatCreate(ChatCreate.ResData resData) {}

    @Override
    public void onChatAddAttachment(ChatAddAttachment.ResData resData) {}

    private void showGridLoading(){
        progressBar.setVisibility(View.VISIBLE);
        // The empty text is hidden while loading, so it does not show under the spinner.
        workspaceEmptyTV.setVisibility(View.GONE);
    }

    private void hideGridLoading(){
        progressBar.setVisibility(View.GONE);
    }

    private void showTaskLoading(){
        taskProgressBar.setVisibility(View.VISIBLE);
        taskEmptyTextView.setVisibility(View.GONE);
    }

    private void hideTaskLoading(){
        taskProgressBar.setVisibility(View.GONE);
        // Shows the empty text by default; callers that have results call refreshList next to
        // correct it.
        taskEmptyTextView.setVisibility(View.VISIBLE);
    }

}
