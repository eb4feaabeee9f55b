package com.teltanor.wimi.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.teltanor.wimi.ChatRepository;
import com.teltanor.wimi.R;
import com.teltanor.wimi.WimiSocketHandler;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.activity.ActivityWSNewEvent;
import com.teltanor.wimi.core.data.wapi.models.search.SearchModel;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.services.WorkspaceService;
import com.teltanor.wimi.core.storage.OfflinePersistentData;
import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.ui.AppActivity;
import com.teltanor.wimi.ui.home.account.AccountBottomSheetFragment;
import com.teltanor.wimi.ui.home.account.ProfileBottomSheetFragment;
import com.teltanor.wimi.ui.home.chat.ChatDetailFragment;
import com.teltanor.wimi.ui.home.chat.ChatFragment;
import com.teltanor.wimi.ui.home.files.FilesFragment;
import com.teltanor.wimi.ui.home.notifications.NotificationsFragment;
import com.teltanor.wimi.ui.home.search.SearchFragment;
import com.teltanor.wimi.ui.home.workspaces.WorkspaceDetailBottomSheetFragment;
import com.teltanor.wimi.ui.home.workspaces.WorkspacesFragment;
import com.teltanor.wimi.ui.utils.FragmentInteraction;
import com.teltanor.wimi.ui.workspace.WorkspaceActivity;
import com.teltanor.wimi.ui.workspace.task.TaskDetail.TaskDetailFragment;
import com.teltanor.wimi.viewmodels.ChatViewModel;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends AppActivity {

    @BindView(R.id.bottomNavigationView)
    BottomNavigationView bottomNavigationView;

    /**
     * Holds the id of the last selected menu item; the selection listener compares it with item
     * ids, and null lets any selection through.
     */
    private Integer currentItem;
    private WimiSocketHandler socketHandler;
    /**
     * True while a bottom-bar root screen is shown, false after drilling into a pushed screen or
     * sheet; onBackPressed reads it.
     */
    private boolean rootMenu = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_main);

        initBottomNavigationBar();
        // getInt returns 0 for a missing key, so once extras exist chatDetail is never null and 0
        // means no chat to open.
        Integer chatDetail = null;
        if(getIntent().getExtras() != null)
            chatDetail =  getIntent().getExtras().getInt("chatDetail");

        if(chatDetail != null && chatDetail != 0) {
            ChatViewModel chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
            // The chat loads asynchronously, so the detail fragment and tab state appear only when
            // the callback runs.
            chatViewModel.fetchAndLoadChat(chatDetail, chat -> {
                chatViewModel.setChat(chat);

                ChatDetailFragment fragment = ChatDetailFragment.newInstance("home");
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
                updateNavigationBarState(R.id.chatMenuItem);
            });
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, HomeFragment.newInstance()).commit();
            currentItem = R.id.homeMenuItem;
        }

        computeUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Opens a workspace, a task or the workspace list from the fragment part of the launch URI.
    private void computeUrl() {
        Intent intent = getIntent();
        Uri dataUri = intent.getData();
        // Only launch URIs carrying a fragment are routed.
        if ((dataUri != null ) && (dataUri.getFragment() != null)) {
            ArrayList<Workspace> workspaceList = WorkspaceService.getWorkspaces();
            // A fragment "/My-Team/tasks/detail/42" splits into ["", "My-Team", "tasks", "detail",
            // "42"]; the leading slash yields an empty first element, so the workspace name sits
            // at index 1.
            String splitUrl[] = dataUri.getFragment().split("\\/");

            if (splitUrl.length <= 1) return;

            // Spaces and hyphens are stripped and case ignored, so "My-Team" matches a workspace
            // named "my team".
            String workspaceName = splitUrl[1].replaceAll("[ -]","");
            if (workspaceName.equalsIgnoreCase("dashboard")) {
                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_LIST, null, null);
                return;
            }
            Log.d("computeurl",workspaceName);
            Workspace wsDetail = null;
            if (workspaceList != null) {
                for (Workspace tmpWs : workspaceList) {
                    // Stored names get the same normalisation so both sides compare alike.
                    String tmpWsName = tmpWs.getName().replaceAll("[ -]","");
                    Log.d("computeurl",tmpWsName);
                    if (workspaceName.equalsIgnoreCase(tmpWsName)) {
                        wsDetail = tmpWs;
                        break;
                    }
                }
            }

            // An unknown workspace name opens nothing.
            if (wsDetail == null) {
                Log.d("computeurl","1");
                return;
            }

            // Only the exact shape name/tasks/detail/id opens a task; any other path opens the
            // workspace itself.
            if (splitUrl.length == 5 &&
                    splitUrl[2].equalsIgnoreCase("tasks") &&
                    splitUrl[3].equalsIgnoreCase("detail")) {
                // A last segment that is not an integer opens nothing.
                Integer taskId;
                try {
                    taskId = Integer.valueOf(splitUrl[splitUrl.length-1]);
                } catch (NumberFormatException e) {
                    return;
                }
                TaskDetailFragment taskDetailFragment = TaskDetailFragment.newInstance(wsDetail.getProject_id(), taskId);
                taskDetailFragment.show(getSupportFragmentManager(), "TaskDetailFragment");
                Log.d("computeurl","2");
            } else {
                Log.d("computeurl","3");
                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_ACTIVITY, null, wsDetail);
            }
        }
    }

    private void initBottomNavigationBar() {

        // Badges are drawn before the listener is attached, so they show on first display.
        updateBadge();

        Menu menu = bottomNavigationView.getMenu();
        menu.findItem(R.id.homeMenuItem).setIcon(R.drawable.icon_home);
        menu.findItem(R.id.fileMenuItem).setIcon(R.drawable.icon_file);
        menu.findItem(R.id.searchMenuItem).setIcon(R.drawable.icon_search);
        menu.findItem(R.id.chatMenuItem).setIcon(R.drawable.icon_chat);
        menu.findItem(R.id.notificationMenuItem).setIcon(R.drawable.icon_notification);

        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
                // Reselecting the recorded item fires no event.
                if (currentItem == null || item.getItemId() != currentItem) {
                    updateBadge();
                    switch (item.getItemId()) {

                        case R.id.homeMenuItem:
                            FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.MENU_HOME, null, null);
                            break;

                        case R.id.fileMenuItem:
                            FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.MENU_FILE, null, null);
                            break;

                        case R.id.searchMenuItem:
                            FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.MENU_SEARCH, null, null);
                            break;

                        case R.id.chatMenuItem:
                            FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.MENU_CHAT, null, null);
                            break;

                        case R.id.notificationMenuItem:
                            removeBadge(bottomNavigationView, R.id.notificationMenuItem);
                            FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.MENU_NOTIFICATIONS, null, null);
                            break;
                    }
                }
            // Recorded even when unchanged, so the next comparison uses the latest selection.
            currentItem = item.getItemId();
            return true;
        });
    }


    public void updateBadge(){

        // Only the exact string "0" clears the badge; any other value is shown as the badge text.
        String count = OfflinePersistentData.load(getBaseContext(),"notifications", "badge");

        if (count.equals("0"))
            removeBadge(bottomNavigationView,R.id.notificationMenuItem);
        else
            showBadge(this,bottomNavigationView,R.id.notificationMenuItem, count);

        // The saved account's id is known before the session loads (at start, the session is not).
        Credentials credentials = CredentialStore.getInstance().getCurrentCredentials();
        if(credentials != null && credentials.getWimiID() != null) {

            Integer account_id = credentials.getWimiID();

            // Each call creates a repository and registers another observer bound to this
            // activity's lifecycle.
            ChatRepository chatRepository = new ChatRepository(getApplication());
            chatRepository.refreshAll();
            chatRepository.getAllUnreadCount(account_id).observe(this, integer -> {
                if(integer == null  || integer == 0) {
                    removeBadge(bottomNavigationView, R.id.chatMenuItem);
                } else {
                    showBadge(this, bottomNavigationView, R.id.chatMenuItem, integer.toString());
                }
            });
        }
    }

    /**
     * Removes any existing badge first, so an item carries at most one badge.
     */
    public static void showBadge(@NonNull Context context, @NonNull BottomNavigationView bottomNavigationView, @IdRes int itemId, @NonNull String value) {
        removeBadge(bottomNavigationView, itemId);
        BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);
        View badge = LayoutInflater.from(context).inflate(R.layout.layout_new_badge, bottomNavigationView, false);
        // An empty value leaves the item with no badge, since the old one was already removed.
        if(!value.isEmpty()) {
            TextView textView = badge.findViewById(R.id.badge_text_view);
            textView.setText(value);
            itemView.addView(badge);
        }
    }

    public static void removeBadge(@NonNull BottomNavigationView bottomNavigationView, @IdRes int itemId) {
        BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);
        // The badge showBadge appended is found by its text view (the item's own views vary with
        // the Material version).
        View badgeText = itemView.findViewById(R.id.badge_text_view);
        if (badgeText != null){
            itemView.removeView((View) badgeText.getParent());
        }
    }

    /**
     * Uses EventBus's default POSTING mode, so it runs on the thread that fired the event.
     */
    @Subscribe
    public void onFragmentInteraction(FragmentInteraction.OnFragmentInteractionEvent event) {

        Log.d("HomeActivity", event.toString());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Scoped to this activity, so every call returns the same ChatViewModel instance.
        ChatViewModel viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        switch (event.getType()) {

            case MENU_HOME:
                rootMenu = true;
                updateNavigationBarState(R.id.homeMenuItem);
                // Coming back from the workspace screen slides in the reverse direction.
                if (event.getFrom() != null && event.getFrom().equals("WorkspaceFragment")) {
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
                }
                fragmentTransaction
                    .replace(R.id.container, HomeFragment.newInstance()).commit();
                break;

            case MENU_FILE:
                rootMenu = true;
                updateNavigationBarState(R.id.fileMenuItem);
                fragmentTransaction
                    .replace(R.id.container, FilesFragment.newInstance()).commit();
                break;

            case MENU_SEARCH:
                rootMenu = true;
                updateNavigationBarState(R.id.searchMenuItem);
                fragmentTransaction
                    .replace(R.id.container, SearchFragment.newInstance()).commit();
                break;

            case MENU_CHAT:
                rootMenu = true;
                updateNavigationBarState(R.id.chatMenuItem);
                if (event.getFrom() != null && event.getFrom().equals("ChatDetailFragment")) {
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
                }
                // The chat list is kept on the back stack under the name "ChatList".
                fragmentTransaction.replace(R.id.container, new ChatFragment()).addToBackStack("ChatList").commit();
                break;

             case MENU_NOTIFICATIONS:
                rootMenu = true;
                updateNavigationBarState(R.id.notificationMenuItem);
                fragmentTransaction
                    .replace(R.id.container, NotificationsFragment.newInstance()).commit();
                break;

            case WORKSPACE_LIST:
                rootMenu = false;
                fragmentTransaction
                    .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    .replace(R.id.container, WorkspacesFragment.newInstance())
                    .addToBackStack(null)
                    .commit();
                break;

            case ACCOUNT_MENU:
                AccountBottomSheetFragment sheetFragment = AccountBottomSheetFragment.newInstance();
                sheetFragment.show(getSupportFragmentManager(), "AccountBottomSheetFragment");
                break;

            case PROFILE_MENU:
                ProfileBottomSheetFragment fragment = ProfileBottomSheetFragment.newInstance(SessionData.getInstance().getCurrentUser());
                fragment.show(getSupportFragmentManager(), "ProfileBottomSheetFragment");
                break;

            case WORKSPACE_DETAIL:
                // A bottom sheet still counts as a non-root screen for back handling.
                rootMenu = false;
                WorkspaceDetailBottomSheetFragment workspaceDetailFragment = WorkspaceDetailBottomSheetFragment.newInstance((Workspace) event.getData());
                workspaceDetailFragment.show(getSupportFragmentManager(), "WorkspaceDetailBottomSheetFragment");
                break;

            case WORKSPACE_ACTIVITY:
                rootMenu = false;
                super.showLoading();
                Intent intent = new Intent(this, WorkspaceActivity.class);
                intent.putExtra("workspaceItem", Serialization.objectToStringJson(event.getData()));
                // Request code 10001 is matched in onActivityResult to hide the loading shown
                // above.
                startActivityForResult(intent, 10001);
                overridePendingTransition(R.anim.enter_from_top, R.anim.fade_in);
                break;

            case CHAT_DETAIL:
                rootMenu = false;
                updateNavigationBarState(R.id.chatMenuItem);
                // The transaction begun above is committed only when the chat arrives, after this
                // method has returned, when the activity may have saved its state or be destroyed
                // (a destroyed activity drops it).
                viewModel.fetchAndLoadChat((Integer) event.getData(),  chat -> {
                    viewModel.setChat(chat);
                    fragmentTransaction
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                            .replace(R.id.container, ChatDetailFragment.newInstance("chat"))
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                });
                break;

            case NEW_CHANNEL_DETAIL:
                rootMenu = false;
                updateNavigationBarState(R.id.chatMenuItem);
                ChatRepository repo = new ChatRepository(getApplication());
                repo.refreshAll();
                // Unlike CHAT_DETAIL, this refreshes chats and fetches through a fresh repository
                // before opening the new channel.
                repo.fetchChat((Integer) event.getData(),  chat -> {

                    viewModel.setChat(chat);

                    fragmentTransaction
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                            .replace(R.id.container, ChatDetailFragment.newInstance("chat"))
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                });
                break;

            case SEARCH_TASK_DETAIL:
                rootMenu = false;
                SearchModel sModel = (SearchModel)event.getData();
                TaskDetailFragment taskDetailFragment = TaskDetailFragment.newInstance(sModel.getProject_id(), sModel.getId());
                taskDetailFragment.show(getSupportFragmentManager(), "TaskDetailFragment");
                break;

        }

    }

    /**
     * Checks the tab without firing the selection listener and records it as current.
     */
    private void updateNavigationBarState(int actionId){
        Menu menu = bottomNavigationView.getMenu();
        MenuItem menuItem = menu.findItem(actionId);
        menuItem.setChecked(true);
        currentItem = actionId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001) {
            // Loading is hidden only when the workspace screen finishes with RESULT_OK.
            if (resultCode == RESULT_OK) {
                super.hideLoading();
            }
        }
    }

    @Override
    public void onBackPressed() {
        int selectedItemId = bottomNavigationView.getSelectedItemId();
        // Back from any root tab other than home returns to home first.
        if (rootMenu && R.id.homeMenuItem != selectedItemId) {
            FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.MENU_HOME, null, null);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

  /**
   * Sticky, so the last posted ActivityWSNewEvent is also delivered on registration, always on the
   * main thread.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(ActivityWSNewEvent activityEvent) {
      updateBadge();
  }

}
