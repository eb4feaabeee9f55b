/*
 * Hosts a single workspace: it reads the workspace passed as JSON in the launching intent, records
 * it in SessionData, opens the workspace's default module in the container and sets up the
 * foldable tab bar. Tab clicks check the workspace's permission counts and fire
 * FragmentInteraction events whose types match the cases in onFragmentInteraction, which swaps
 * fragments into the container or shows dialog fragments. A drag on the container moves it with
 * the finger. Dragging it past half its height slides it off screen and finishes the activity with
 * RESULT_OK. Tab indices 0 to 4 stand for chat, documents, tasks, calendar and users, and the icon
 * array, the click listener and initTab all use that order.
 */
package com.teltanor.wimi.ui.workspace;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.teltanor.wimi.ChatRepository;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.calendar.CalendarEvent;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.utils.ProjectUtils;
import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.database.entities.Chat;
import com.teltanor.wimi.ui.AppActivity;
import com.teltanor.wimi.ui.components.WFoldableTabbar;
import com.teltanor.wimi.ui.home.chat.ChatCommentFragment;
import com.teltanor.wimi.ui.navigation.CalendarNavigation;
import com.teltanor.wimi.ui.navigation.ParticipantsNavigation;
import com.teltanor.wimi.ui.utils.FragmentInteraction;
import com.teltanor.wimi.ui.workspace.calendar.CalendarFragment;
import com.teltanor.wimi.ui.workspace.documents.DocumentFragment;
import com.teltanor.wimi.ui.workspace.task.TaskAddNewFragment;
import com.teltanor.wimi.ui.workspace.task.TaskCategory.TaskCategoryAddNewFragment;
import com.teltanor.wimi.ui.workspace.task.TaskCategory.TaskCategoryFragment;
import com.teltanor.wimi.ui.workspace.task.TaskDetail.TaskDetailFragment;
import com.teltanor.wimi.ui.workspace.task.TaskListFragment;
import com.teltanor.wimi.viewmodels.ChatViewModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnTouchListener itself so the container's drag gesture is handled in onTouch; the
 * fields below carry gesture and tab state between callbacks.
 */
public class WorkspaceActivity extends AppActivity implements View.OnTouchListener {

    private String TAG = "WorkspaceActivity";
    private ChatViewModel chatViewModel;
    /**
     * Raw screen Y of the finger at the previous event; each ACTION_MOVE shifts the container by
     * the difference from it and then stores the new value.
     */
    private int previousFingerPosition = 0;
    /**
     * Container Y captured on ACTION_DOWN, the point the drag distance is measured from.
     */
    private int baseLayoutPosition = 0;
    /**
     * Container height captured on ACTION_DOWN; half of it is the drag distance that triggers
     * closing.
     */
    private int defaultViewHeight;
    /**
     * Set once the close animation starts, so later moves no longer reposition the container.
     */
    private boolean isClosing = false;
    private boolean isScrollingUp = false;
    private boolean isScrollingDown = false;
    private ImageView imageView;
    private boolean initialized;
    /**
     * Tab icon resource ids indexed by tab: 0 chat, 1 file, 2 task, 3 calendar, 4 users; filled by
     * initDrawable.
     */
    private Integer[] drawable = new Integer[5];
    private int pageTable = 0;
    /**
     * Tab index of the last handled tab click, -1 before any; used to ignore a click on the tab
     * already shown.
     */
    private int lastPageTable = -1;
    private float maxSize = 0;
    private int initY = 0;

    @BindView(R.id.container)
    ConstraintLayout container;
    @BindView(R.id.tabBarAnimView)
    WFoldableTabbar tabBarAnimView;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Taken from the activity-scoped provider, so later lookups with this activity as owner
        // get back this same ChatViewModel instance.
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);

        super.setContentView(R.layout.activity_workspace);

        Workspace mWorkspace = null;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The workspace arrives as a JSON string under the key workspaceItem and is turned
            // back into a Workspace with the shared Gson instance.
            String param = b.getString("workspaceItem");
            if (param != null && !param.isEmpty()) {
                mWorkspace = Serialization.gson.fromJson(param, Workspace.class);
                // Stored in SessionData before anything else, because initTab, the tab listener
                // and the event handler read the current workspace from there rather than from a
                // field.
                SessionData.getInstance().setCurrentWorkspace(mWorkspace);
                SessionData.getInstance().setCurrentWorkspaceId(mWorkspace.getProject_id());
            }
        }

        // Without a workspace extra nothing is set up: no touch listener, no initial fragment and
        // no tab bar.
        if (mWorkspace != null) {
            //saving recent projects before loading
            ProjectUtils.saveRecentProject(CredentialStore.getInstance().getCurrentCredentials().getWimiID(), mWorkspace, getBaseContext());

            //setup window for bottom sheet dialog
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            container.setOnTouchListener(this);
            // The workspace's default module name picks the first fragment and tab; see initTab
            // for the mapping.
            initTab(mWorkspace.getDefault_module());
            tabBarAnimView.openWithDelay();
        }

    }

    /**
     * Handles FragmentInteraction events delivered to this subscriber; events arriving while
     * getIsVisible reports false are dropped, so a hidden activity does not change its fragments.
     */
    @Subscribe
    public void onFragmentInteraction(FragmentInteraction.OnFragmentInteractionEvent event) {
        if (!super.getIsVisible()) {
            return;
        }

        Log.d(TAG, event.toString());

        FragmentManager fm = getSupportFragmentManager();
        // One transaction is opened up front for every event; the cases that show a dialog
        // fragment or open another screen leave it uncommitted, so only the container-replacing
        // cases use it.
        FragmentTransaction ft = fm.beginTransaction();

        switch (event.getType()) {
            case WORKSPACE_ACCESS_UNAUTHORIZED: {
                AccessUnauthorizedFragment unauthorizedFragment = AccessUnauthorizedFragment.newInstance();
                // Added to the back stack, but onBackPressed finishes the activity instead of
                // popping it.
                ft.replace(R.id.container, unauthorizedFragment)
                        .addToBackStack(null)
                        .commit();
                break;
            }
            case WORKSPACE_DETAIL_DOCUMENT_LIST: {
                DocumentFragment documentFragment = DocumentFragment.newInstance();
                ft.replace(R.id.container, documentFragment)
                        .commit();
                break;
            }
            case WORKSPACE_DETAIL_CHAT: {
                ChatRepository repository = new ChatRepository(getApplication());
                chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);

                // The fragment swap waits for the fetch, so the chat screen appears only once the
                // chat is loaded. By then the activity may have saved its state or be destroyed,
                // hence the commit that allows state loss (a destroyed activity drops it).
                repository.fetchChat(SessionData.getInstance().getCurrentWorkspace().getChat_id(), (chat) -> {
                    chatViewModel.setChat(chat);
                    ChatCommentFragment chatCommentFragment = ChatCommentFragment.newInstance();
                    ft.replace(R.id.container, chatCommentFragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                });
                break;
            }
            case WORKSPACE_DETAIL_CALENDAR: {
                CalendarFragment calendarFragment = CalendarFragment.newInstance();
                ft.replace(R.id.container, calendarFragment)
                        .commit();
                break;
            }
            case CALENDAR_DETAIL: {
                // The event data is cast to the type each case expects, so a sender must pass a
                // CalendarEvent here and a TaskBase for task detail.
                CalendarEvent calendarEvent = (CalendarEvent) event.getData();
                CalendarNavigation.openDetail(this, calendarEvent, null);
                break;
            }
            case WORKSPACE_DETAIL_TASK_ADD_NEW: {
                String tag = "TaskAddNewFragment";
                TaskAddNewFragment taskAddNewFragment = TaskAddNewFragment.newInstance();
                // Shown as a dialog fragment through the fragment manager instead of replacing the
                // container, so the current screen stays underneath.
                taskAddNewFragment.show(fm, tag);
                break;
            }
            case WORKSPACE_DETAIL_TASK_DETAIL: {
                TaskBase task = (TaskBase) event.getData();
                String tag = "TaskDetailFragment";
                // The detail dialog gets the current workspace id from SessionData and the task id
                // from the event.
                TaskDetailFragment taskDetailFragment = TaskDetailFragment.newInstance(SessionData.getInstance().getCurrentWorkspaceId(), task.getTask_id());
                taskDetailFragment.show(fm, tag);
                break;
            }
            case WORKSPACE_DETAIL_TASK_LIST: {
                // Coming back from the add-new screen plays the horizontal slide set instead of
                // the default transition; getFrom is checked for null first since an event may
                // carry no origin.
                if (event.getFrom() != null && event.getFrom().equals("TASK_ADD_NEW")) {
                    ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
                }

                TaskListFragment taskListFragment = TaskListFragment.newInstance();
                ft.replace(R.id.container, taskListFragment).commit();
                break;
            }
            case WORKSPACE_DETAIL_TASK_CATEGORY_ADD_NEW: {
                String tag = "TaskCategoryAddNewFragment";
                TaskCategoryAddNewFragment taskCategoryAddNewFragment = TaskCategoryAddNewFragment.newInstance(SessionData.getInstance().getCurrentWorkspaceId());
                taskCategoryAddNewFragment.show(fm, tag);
                break;
            }
            case WORKSPACE_DETAIL_TASK_CATEGORY: {
                // Same horizontal slide as above, used only when arriving from the task list.
                if (event.getFrom() != null && event.getFrom().equals("TASK_LIST")) {
                    ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
                }

                TaskCategoryFragment taskCategoryFragment = TaskCategoryFragment.newInstance();
                ft.replace(R.id.container, taskCategoryFragment).commit();
                break;
            }
        }
    }

    /**
     * Drags the container with the finger: ACTION_DOWN records the start state, ACTION_MOVE shifts
     * the view by the finger's delta, and releasing snaps it back to the top. Returns true for
     * every event so the container keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Raw screen coordinates are used because the container itself moves; a view-relative Y
        // would shift as it is dragged.
        final int Y = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                defaultViewHeight = container.getHeight();
                previousFingerPosition = Y;
                baseLayoutPosition = (int) container.getY();
                break;

            // Falls through: lifting the finger and a cancelled gesture both reset the container
            // to Y 0.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                container.setY(0);
                break;

            case MotionEvent.ACTION_MOVE:
                if (!isClosing) {
                    int currentYPosition = (int) container.getY();
                    if (!isScrollingDown) {
                        // Mark that scrolling down has started.

                        isScrollingDown = true;
                    }

                    // Once the view has been dragged down by more than half its height, animate it out and close.
                    if (currentYPosition > 0) {

                        if (isScrollingDown) {
                            // Example: container height 1200 and base Y 0; once the container sits
                            // at Y 650, 650 exceeds 600, so the close animation starts and this
                            // move is not applied.
                            if(Math.abs(baseLayoutPosition - currentYPosition) > (defaultViewHeight/2)) {
                                closeDownAndDismissDialog(currentYPosition);
                                return true;
                            }
                        }
                    }

                    // Moves by the finger's delta since the previous event: raw Y 480 then 500
                    // shifts the container 20 pixels down; an upward drag shifts it up.
                    container.setY(container.getY() + (Y - previousFingerPosition));
                    container.requestLayout();
                }

                // Updated even while closing, so the delta stays relative to the latest event.
                previousFingerPosition = Y;
                break;
        }
        return true;
    }

    /**
     * Slides the container from its current Y to one container height below the screen bottom over
     * 1000 ms, then closes the activity when the animation ends. Setting isClosing first stops
     * onTouch from repositioning the view mid-animation.
     */
    public void closeDownAndDismissDialog(int currentPosition) {
        isClosing = true;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // The display size is in pixels, the same unit as the view's y property, so the end value
        // places the container fully off screen.
        display.getSize(size);
        int screenHeight = size.y;

        ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(container, "y", currentPosition, screenHeight + container.getHeight());
        positionAnimator.setDuration(1000);
        positionAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator animator) {
                // Only a completed animation closes the activity; a cancelled one is just logged.
                closeActivity();
            }
            @Override
            public void onAnimationCancel(Animator animator) {
                Log.d(TAG, "cancel");
            }
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        positionAnimator.start();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Shared by back and the drag-to-dismiss animation, so both report RESULT_OK to the caller.
     */
    private void closeActivity() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void initTabBarAnimView() {
    }

    private void initListener() {
        // Routes tab bar clicks to onTabBarClickListener below.
        tabBarAnimView.setOnTabBarClickListener(onTabBarClickListener);
    }

    /**
     * Array order must match the tab indices used by onTabBarClickListener, since
     * onMainBtnsClick(int) looks up the icon by that index.
     */
    private void initDrawable() {
        drawable[0] = R.drawable.icon_chat;
        drawable[1] = R.drawable.icon_file;
        drawable[2] = R.drawable.icon_task;
        drawable[3] = R.drawable.icon_calendar;
        drawable[4] = R.drawable.icon_users;

        tabBarAnimView.setDrawable(drawable);
    }

    /**
     * Maps the workspace's default module name to a first screen in two steps: the first switch
     * gives a module number, the second turns it into a tab index, commits the fragment and leaves
     * pageIndex as that tab. Example: tasks gives 0, which becomes tab 2 with
     * TaskCategoryFragment; channel gives 3, which becomes tab 0 with the chat. Names with no case
     * here, as well as activity, meetings and reporting (numbers 5 to 7), fall to
     * tempGetFirstAccessibleView.
     */
    private void initTab(String pageTable) {
        int pageIndex = 0;
        switch (pageTable) {
            case "tasks":
                pageIndex = 0;
                //task
                break;
            case "documents":
                pageIndex = 1;
                //documents
                break;
            case "calendar":
                pageIndex = 2;
                //calendar
                break;
            case "channel":
                pageIndex = 3;
                //channel
                break;
            case "activity":
                pageIndex = 5;
                //activity
                break;
            case "meetings":
                pageIndex = 6;
                //meetings
                break;
            case "reporting":
                pageIndex = 7;
                //reporting
                break;
            default:
                pageIndex = -1;
                break;
        }

        switch (pageIndex) {
            case 0:
                // Module 0 is tasks, shown on tab 2; the fragment enters from the top.
                pageIndex = 2;
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_bottom, R.anim.enter_from_bottom, R.anim.exit_to_top);

                TaskCategoryFragment taskCategoryFragment = TaskCategoryFragment.newInstance();
                ft.replace(R.id.container, taskCategoryFragment).commit();
                break;
            case 1:
                pageIndex = 1;
                fm = getSupportFragmentManager();
                ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_bottom, R.anim.enter_from_bottom, R.anim.exit_to_top);

                DocumentFragment documentFragment = DocumentFragment.newInstance();
                ft.replace(R.id.container, documentFragment).commit();
                break;
            case 2:
                // Module 2, calendar, becomes tab 3.
                pageIndex = 3;
                fm = getSupportFragmentManager();
                ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_bottom, R.anim.enter_from_bottom, R.anim.exit_to_top);

                CalendarFragment calendarFragment = CalendarFragment.newInstance();
                ft.replace(R.id.container, calendarFragment).commit();
                break;
            case 3:
                // Module 3, the channel, becomes tab 0; the chat fragment is committed inside the
                // fetchChat callback, once the chat is set on the view model.
                pageIndex = 0;
                ChatRepository repository = new ChatRepository(getApplication());
                chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);

                repository.fetchChat(SessionData.getInstance().getCurrentWorkspace().getChat_id(), (chat) -> {
                    chatViewModel.setChat(chat);

                    FragmentManager chatFm = getSupportFragmentManager();
                    FragmentTransaction chatFt = chatFm.beginTransaction();
                    chatFt.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_bottom, R.anim.enter_from_bottom, R.anim.exit_to_top);

                    ChatCommentFragment chatCommentFragment = ChatCommentFragment.newInstance();
                    chatFt.replace(R.id.container, chatCommentFragment)
                            .addToBackStack(null)
                            .commit();
                });
                break;
            default:
                // Any other module number, including the -1 for an unknown name, picks the first
                // module the user may access.
                pageIndex = tempGetFirstAccessibleView();
                break;
        }
        // 10 means no module is accessible, so the tab bar is not set up
        if (pageIndex < 10) {
            initListener();
            initDrawable();
            tabBarAnimView.init(pageIndex);
            // Calls the single-argument overload, which only sets the tab bar's main icon from
            // drawable; it fires no navigation event.
            onTabBarClickListener.onMainBtnsClick(pageIndex);
        }
    }

    /**
     * Walks the workspace permissions in a fixed order (tasks, channel, documents, calendar),
     * commits the first allowed module's fragment and returns its tab index. When none is allowed
     * it shows the unauthorized screen and returns 10. Example: tasks 0 and channel 2 returns 0
     * and opens the chat.
     */
    private Integer tempGetFirstAccessibleView() {
        Integer pageIndex = 0;
        if (SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks() > 0) {
            pageIndex = 2;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_bottom, R.anim.enter_from_bottom, R.anim.exit_to_top);

            TaskCategoryFragment taskCategoryFragment = TaskCategoryFragment.newInstance();
            ft.replace(R.id.container, taskCategoryFragment).commit();
        } else if (SessionData.getInstance().getCurrentWorkspace().getAuth().getChannel() > 0) {
            pageIndex = 0;
            // The chat is only opened if the view model's chat list is already loaded and holds
            // the workspace's chat id; otherwise tab 0 is still returned and the container is left
            // unchanged.
            if (chatViewModel.chatList.getValue() != null) {
                Chat chat;
                for (Chat it : chatViewModel.chatList.getValue()) {
                    if (it.id == SessionData.getInstance().getCurrentWorkspace().getChat_id()) {

                        chat = it;
                        // This local shadows the field, but the activity-scoped provider returns
                        // the same ChatViewModel, so the chat is set on the shared instance.
                        ChatViewModel chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
                        chatViewModel.setChat(chat);

                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_bottom, R.anim.enter_from_bottom, R.anim.exit_to_top);

                        ChatCommentFragment chatCommentFragment = ChatCommentFragment.newInstance();
                        ft.replace(R.id.container, chatCommentFragment)
                                .addToBackStack(null)
                                .commit();
                        // Stops at the first chat whose id matches.
                        break;
                    }
                }
            }

        } else if (SessionData.getInstance().getCurrentWorkspace().getAuth().getDocuments() > 0) {
            pageIndex = 1;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_bottom, R.anim.enter_from_bottom, R.anim.exit_to_top);

            DocumentFragment documentFragment = DocumentFragment.newInstance();
            ft.replace(R.id.container, documentFragment).commit();
        } else if (SessionData.getInstance().getCurrentWorkspace().getAuth().getCalendar() > 0) {
            pageIndex = 3;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_bottom, R.anim.enter_from_bottom, R.anim.exit_to_top);

            CalendarFragment calendarFragment = CalendarFragment.newInstance();
            ft.replace(R.id.container, calendarFragment).commit();
        } else {
            pageIndex = 10;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_bottom, R.anim.enter_from_bottom, R.anim.exit_to_top);

            AccessUnauthorizedFragment unauthorizedFragment = AccessUnauthorizedFragment.newInstance();
            ft.replace(R.id.container, unauthorizedFragment)
                    .addToBackStack(null)
                    .commit();
        }
        return pageIndex;
    }

    /**
     * Handles taps on the tab bar: the two-argument overload navigates, the one-argument overload
     * only swaps the main icon.
     */
    private WFoldableTabbar.OnTabBarClickListener onTabBarClickListener = new WFoldableTabbar.OnTabBarClickListener() {
        @Override
        public void onMainBtnsClick(int pageIndex, int[] pagesIdx) {
            // Navigation happens only while the tab bar reports itself open; a click on a closed
            // bar does nothing and leaves lastPageTable as it was.
            boolean click = tabBarAnimView.isOpened();
            // Only indices 0 to 4 have tabs, matching the five icons in drawable.
            if (pageIndex < 5) {
                // ignore a click on the tab that is already shown
                if (lastPageTable == pageIndex) {
                    return;
                }
                if (click) {
                    switch (pageIndex) {
                        case 0:
                            // Each tab checks the matching permission count from the workspace
                            // auth; zero or less fires the unauthorized event instead, which shows
                            // AccessUnauthorizedFragment in the container.
                            if (SessionData.getInstance().getCurrentWorkspace().getAuth().getChannel() > 0) {
                                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_DETAIL_CHAT, null, SessionData.getInstance().getCurrentWorkspace().getChat_id());
                            } else {
                                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_ACCESS_UNAUTHORIZED, null, null);
                            }

                            break;
                        case 1:

                            if (SessionData.getInstance().getCurrentWorkspace().getAuth().getDocuments() > 0) {
                                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_DETAIL_DOCUMENT_LIST, null, null);
                            } else {
                                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_ACCESS_UNAUTHORIZED, null, null);
                            }
                            break;
                        case 2:
                            //TASK
                            if (SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks() > 0) {
                                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_DETAIL_TASK_CATEGORY, null, null);
                            } else {
                                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_ACCESS_UNAUTHORIZED, null, null);
                            }
                            break;
                        case 3:
                            //CALENDAR
                            if (SessionData.getInstance().getCurrentWorkspace().getAuth().getCalendar() > 0) {
                                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_DETAIL_CALENDAR, null, null);
                            } else {
                                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_ACCESS_UNAUTHORIZED, null, null);
                            }
                            break;
                        // Users opens a separate participants screen, passing the workspace, its
                        // group list looked up by workspace id, and its users, all from
                        // SessionData.
                        case 4:
                            // USERS
                            ParticipantsNavigation.openList(
                                    WorkspaceActivity.this,
                                    SessionData.getInstance().getCurrentWorkspace(),
                                    SessionData.getInstance().getGroupListByWorkspace().get(SessionData.getInstance().getCurrentWorkspaceId()),
                                    SessionData.getInstance().getCurrentWorkspaceUsers()
                            );
                            break;
                    }
                    // Recorded for the users tab too, so a second tap on users is also ignored
                    // until another tab is chosen.
                    lastPageTable = pageIndex;
                }
            }
        }

        @Override
        public void onMainBtnsClick(int pagesIdx) {
            // pagesIdx indexes the five-entry icon array, so it must be 0 to 4; initTab keeps its
            // value of 10 out by skipping the call.
            tabBarAnimView.setMainBitmap(drawable[pagesIdx]);
        }
    };
}
