/*
 * Shows the current workspace's task lists in a pull-to-refresh list and lets the user add, rename
 * or delete a list. Each change is sent with an RTasks request that takes this fragment as its
 * listener. The matching on...Response callback stops the spinner, shows a snackbar and calls
 * updateLists, whose dashboard reply rebuilds the adapter. Row selection is kept in the static
 * selectedListIndex, which the adapter reads to highlight a row, and in dashboardList, which is
 * set when a row is toggled in multi-select mode. onActivityCreated uses views found in
 * onCreateView, so onCreateView has to run first.
 */
package com.teltanor.wimi.ui.old.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.tasks.ListBase;
import com.teltanor.wimi.core.data.wapi.requests.RLogin;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.models.api.account.UserLogin;
import com.teltanor.wimi.models.api.task.TaskListCreate;
import com.teltanor.wimi.models.api.task.TaskListDashboard;
import com.teltanor.wimi.models.api.task.TaskListDelete;
import com.teltanor.wimi.models.api.task.TaskListUpdate;
import com.teltanor.wimi.util.AppLog;
import com.teltanor.wimi.util.Config;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class TaskListsFragment extends Fragment implements RLogin.LoginListener, RTasks.DashboardListener, RTasks.ListCreateListener, RTasks.ListUpdateListener, RTasks.ListDeleteListener {
    /**
     * Holds this fragment so anonymous dialog callbacks can pass it as the RTasks listener, where
     * this would refer to the callback object instead.
     */
    private TaskListsFragment fragment;
    /**
     * Raw list from the last dashboard reply; each new reply builds a new adapter over it.
     */
    private ArrayList adaptorData;
    /**
     * Row most recently toggled in multi-select mode; the edit and delete actions use it, and it
     * is cleared when the mode ends.
     */
    private ListBase dashboardList;
    private ListView lists;
    private View mView;
    /**
     * First visible row at the previous scroll event, compared with the new one to tell which way
     * the list moved.
     */
    private int mPreviousVisibleItem;
    /**
     * Placeholder that starts list creation; onDashboardResponse decides whether it is visible.
     */
    private LinearLayout tapToAdd;
    private ActionMode mMode;
    private SwipeRefreshLayout swipeContainer;
    private FloatingActionButton fabTasksAddList;

    /**
     * Title fields of the most recently built edit and add dialogs; each show...Dialog call
     * replaces them, and the OK callbacks read them.
     */
    EditText titleInput;
    EditText titleInputAdd;
    CheckBox showAcceptedTasks;
    /**
     * OK buttons of the edit and add dialogs, enabled and disabled by the text watchers.
     */
    View editDialogPositiveAction;
    View addDialogPositiveAction;

    /**
     * Static so the adapter can read it while drawing rows; -1 matches no position, so no row is
     * highlighted.
     */
    public static int selectedListIndex = -1;

    /**
     * Passed to customView so each dialog layout is wrapped in a scroll view.
     */
    boolean wrapInScrollView = true;


    /**
     * Used by both the floating button and the tap-to-add placeholder; the new list is created in
     * the current workspace.
     */
    private View.OnClickListener clickListenerAddList = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            showAddDialog(SessionData.getInstance().getCurrentWorkspaceId());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.d(AppLog.LOG_UI, "TasksAPIDashboardFragment", "onCreateView()");

        fragment = this;

        mView = inflater.inflate(R.layout.tasks_fragment_dashboard, container, false);

        lists = (ListView) mView.findViewById(R.id.lists);
        lists.setFastScrollEnabled(true);

        swipeContainer = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateLists(true);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);

        fabTasksAddList = (FloatingActionButton) mView.findViewById(R.id.fab_task_lists_add_list);
        fabTasksAddList.setOnClickListener(clickListenerAddList);



        // Hides the add button while the list moves down and shows it when the list moves back up;
        // with mPreviousVisibleItem at 3, a first visible row of 5 hides it, 2 shows it, and 3
        // leaves it unchanged.
        lists.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > mPreviousVisibleItem) {
                    fabTasksAddList.hide(true);
                } else if (firstVisibleItem < mPreviousVisibleItem) {
                    fabTasksAddList.show(true);
                }
                mPreviousVisibleItem = firstVisibleItem;
            }
        });

        // Starts the first dashboard load; the reply is applied in onDashboardResponse.
        this.updateLists(false);
        return mView;
    }

    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so setting it once causes only one reload.
        if (Config.reloadTaskLists) {
            Config.reloadTaskLists = false;
            updateLists(true);
        }

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        fragment = this;
        AppLog.d(AppLog.LOG_UI, "TasksAPIDashboardFragment", "onActivityCreated()");

        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);



        lists.setFastScrollEnabled(true);
        lists.setItemsCanFocus(true);
        tapToAdd = (LinearLayout) mView.findViewById(R.id.tasksfragment_tap_to_add);
        tapToAdd.setOnClickListener(clickListenerAddList);

        // Shows the spinner for the load started in onCreateView; onDashboardResponse turns it
        // off.
        swipeContainer.setRefreshing(true);

        // A long press starts a multi-select action mode, and the listener below supplies its edit
        // and delete actions.
        lists.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

        lists.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Whichever branch runs, the action ends the mode, clears the highlight and
                // forgets the selected list; any dialog opened here has already received the list
                // or its id.
                int itemId = item.getItemId();
                if (itemId == R.id.menu_edit_list) {
                    if (dashboardList != null && dashboardList.getTask_list_id() > -1) {
                        showEditDialog(SessionData.getInstance().getCurrentWorkspaceId(), dashboardList);
                    }
                } else if (itemId == R.id.menu_delete_list) {
                    // Only a list with no tasks can be deleted; for any other list a snackbar
                    // explains the limit.
                    if (dashboardList.getTasks().size() < 1) {
                        showDeleteDialog(SessionData.getInstance().getCurrentWorkspaceId(), dashboardList.getTask_list_id());
                    } else {
                        Snackbar.make(mView, getActivity().getText(R.string.delete_task_list_limit_error), Snackbar.LENGTH_SHORT).show();
                    }
                }
                selectedListIndex = -1;
                mode.finish();
                ((TaskListsFragmentItemAdapter) lists.getAdapter()).notifyDataSetChanged();
                dashboardList = null;
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Both actions always appear in the action bar with their text.
                menu.add(0, R.id.menu_edit_list, 0, R.string.menu_edit_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                menu.add(0, R.id.menu_delete_list, 0, R.string.menu_delete_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                dashboardList = null;
                selectedListIndex = -1;

            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                mMode = mode;
                dashboardList = (ListBase) lists.getAdapter().getItem(position);
                selectedListIndex = position;
                SessionData.getInstance().setCurrentTaskList(dashboardList);
                ((TaskListsFragmentItemAdapter) lists.getAdapter()).notifyDataSetChanged();


            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework that the menu did not change.
                return false;
            }
        });

        // Rows with a negative id are separators and do not open. Other rows are passed to
        // TasksListActivity through SessionData, because the intent carries no extras.
        lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                ListBase list = (ListBase) lists.getItemAtPosition(position);
                if (list.getTask_list_id() > -1) {
                    Intent intent = new Intent().setClass(getActivity(), TasksListActivity.class);
                    SessionData.getInstance().setCurrentTaskListId(list.getTask_list_id());
                    SessionData.getInstance().setCurrentTaskList(list);

                    startActivity(intent);
                }

            }
        });

    }

    /**
     * OK starts the spinner and sends the delete request, and the result arrives in
     * onListDeleteResponse; Cancel closes the dialog without sending a request.
     */
    private void showDeleteDialog(final Integer projectId, final Integer listId){
        new MaterialDialog.Builder(getActivity())
                .title(R.string.delete_task_list)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        swipeContainer.setRefreshing(true);
                        RTasks.listDelete(projectId, listId, fragment);
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .build().show();
    }

    /**
     * The dialog is built before it is shown so its title field and OK button can be wired first.
     * OK sends listCreate with the typed title, and the reply arrives in onListCreateResponse.
     */
    private void showAddDialog(final Integer projectId) {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.add_task_list)
                .positiveText(R.string.ok)
                .customView(R.layout.tasks_dialog_list_add, wrapInScrollView)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

                        if (titleInputAdd != null) {
                            swipeContainer.setRefreshing(true);

                            RTasks.listCreate(projectId, titleInputAdd.getText().toString(), fragment);
                        }
                    }
                })
                .build();
        addDialogPositiveAction = materialDialog.getActionButton(DialogAction.POSITIVE);

        View dialogLayoutView = materialDialog.findViewById(R.id.DialogTaskListTitleText);
        titleInputAdd = (EditText) dialogLayoutView;

        titleInputAdd.setText("");
        titleInputAdd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // OK is enabled only when the title has a non-whitespace character, so a title of
                // two spaces keeps it disabled.
                addDialogPositiveAction.setEnabled(charSequence.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        materialDialog.show();
        // OK starts disabled, so the untouched empty field cannot be submitted.
        addDialogPositiveAction.setEnabled(false);
    }



    /**
     * The field is prefilled with the current label. On OK the new label is written into listItem
     * itself and sent to listUpdate with the list's existing color and a null position; the reply
     * arrives in onListUpdateResponse.
     */
    private void showEditDialog(final Integer projectId, final ListBase listItem) {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.edit_task_list)
                .positiveText(R.string.ok)
                .customView(R.layout.tasks_dialog_list_edit, wrapInScrollView)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

                        final ListBase list = listItem;

                        if (titleInput.getText() != null) {
                            swipeContainer.setRefreshing(true);

                            list.setLabel(titleInput.getText().toString());
                            TaskListUpdate.ReqData updateData = new TaskListUpdate.ReqData();
                            updateData.label = list.getLabel();
                            updateData.color = list.getColor();
                            updateData.position = null;

                            RTasks.listUpdate(projectId, list.getTask_list_id(), updateData, fragment);
                        }

                    }
                })
                .build();
        editDialogPositiveAction = materialDialog.getActionButton(DialogAction.POSITIVE);

        View dialogLayoutView = materialDialog.findViewById(R.id.DialogTaskListTitleText);
        titleInput = (EditText) dialogLayoutView;

        titleInput.setText(listItem.getLabel());
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                editDialogPositiveAction.setEnabled(charSequence.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        showAcceptedTasks = (CheckBox) materialDialog.findViewById(R.id.DialogShowFinishedTasks);


        // Toggling the checkbox enables OK whenever the title is non-empty, so the dialog can be
        // confirmed without editing the label; the checked state is not read when the request is
        // built.
        showAcceptedTasks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (titleInput.getText().length() > 0) {

                    editDialogPositiveAction.setEnabled(true);
                }
            }
        });

        materialDialog.show();
        // OK stays disabled until the title is edited or the checkbox is toggled.
        editDialogPositiveAction.setEnabled(false);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The adapter's item id equals the row position, so the id from the menu info works as an
        // index into the adapter.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int itemindex = (int) info.id;
        final ListBase listItem = (ListBase) lists.getAdapter().getItem(itemindex);
        int itemId = item.getItemId();
        if (itemId == R.id.menu_edit_list) {
            if (listItem.getTask_list_id() > -1) {
                showEditDialog(SessionData.getInstance().getCurrentWorkspaceId(), listItem);
            }
            return true;
        } else if (itemId == R.id.menu_delete_list) {
            // Same rule as in the action mode: only a list with no tasks can be deleted.
            if (listItem.getTasks().size() < 1) {
                showDeleteDialog(SessionData.getInstance().getCurrentWorkspaceId(), listItem.getTask_list_id());
            } else {
                Snackbar.make(mView, getActivity().getText(R.string.delete_task_list_limit_error), Snackbar.LENGTH_SHORT).show();
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onFailure(int errorCode) {
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.setGroupVisible(225291, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After the add and refresh items are handled, every item still goes to the superclass,
        // and its result is returned.
        if (item.getItemId() == R.id.menu_add_list) {
            showAddDialog(SessionData.getInstance().getCurrentWorkspaceId());
        } else if (item.getItemId() == R.id.menu_refresh) {
            updateLists(true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The refresh flag does not change the request; every call asks for the current workspace's
     * dashboard with this fragment as the listener.
     */
    public void updateLists(final boolean refresh) {
        RTasks.dashboard(SessionData.getInstance().getCurrentWorkspaceId(), this);
    }


    /**
     * Results for a non-empty list hide the placeholder. An empty result shows the placeholder
     * only when the workspace's tasks permission is above 1. In every other case the placeholder
     * is hidden, and the adapter is rebuilt from the returned lists.
     */
    @Override
    public void onDashboardResponse(TaskListDashboard.ResData dashboardData) {
        // The spinner is stopped first, so it stops even for a null reply.
        swipeContainer.setRefreshing(false);

        AppLog.d(AppLog.LOG_UI, "TasksAPIDashboardFragment", "onTasksAPIDashboardResponse()");
        if (dashboardData != null) {
            // When there is no current workspace, a non-empty result fails both conditions and
            // reaches the last branch, which still shows the lists.
            if (dashboardData.tasks_lists != null && (SessionData.getInstance().getCurrentWorkspace() != null && dashboardData.tasks_lists.size() > 0)) {
                tapToAdd.setVisibility(View.GONE);
                this.adaptorData = dashboardData.tasks_lists;
            } else if (SessionData.getInstance().getCurrentWorkspace() != null && SessionData.getInstance().getCurrentWorkspace().getAuth().getTasks() > 1) {
                tapToAdd.setVisibility(View.VISIBLE);
                this.adaptorData = dashboardData.tasks_lists;
            } else {
                tapToAdd.setVisibility(View.GONE);
                // Here a null list is replaced by an empty one so the adapter is still rebuilt. In
                // the second branch, a null list leaves the current adapter in place.
                this.adaptorData = dashboardData.tasks_lists != null ? dashboardData.tasks_lists : new ArrayList();
            }
            // getActivity returns null once the fragment is detached, and the adapter needs an
            // Activity for its inflater.
            if (getActivity() != null && this.adaptorData != null) {
                TaskListsFragmentItemAdapter itemAdapter = new TaskListsFragmentItemAdapter(getActivity(), this.adaptorData);
                lists.setAdapter(itemAdapter);
            }
        } else {
            // A null reply only hides the placeholder and keeps the current adapter.
            if (tapToAdd != null) {
                tapToAdd.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onLoginResponse(UserLogin.ResData loginData) {
        // After a login the lists are reloaded.
        updateLists(true);

    }

    @Override
    public void onListCreateResponse(TaskListCreate.ResData resData) {
        // The delete and update handlers below follow the same pattern: a null reply only stops
        // the spinner, while a non-null reply shows a snackbar and reloads the dashboard.
        swipeContainer.setRefreshing(false);
        if (resData != null) {
            Snackbar.make(mView, getActivity().getText(R.string.task_list_created), Snackbar.LENGTH_SHORT).show();
            this.updateLists(true);
        }
    }

    @Override
    public void onListDeleteResponse(TaskListDelete.ResData resData) {
        swipeContainer.setRefreshing(false);
        if (resData != null) {
            Snackbar.make(mView, getActivity().getText(R.string.task_list_deleted), Snackbar.LENGTH_SHORT).show();
            this.updateLists(true);
        }
    }


    @Override
    public void onListUpdateResponse(TaskListUpdate.ResData resData) {
        swipeContainer.setRefreshing(false);
        if (resData != null) {
            Snackbar.make(mView, getActivity().getText(R.string.task_list_updated), Snackbar.LENGTH_SHORT).show();
            this.updateLists(true);
        }
    }
}
