/*
 * Bottom-sheet form that creates a task in the session's current workspace project and task list
 * from a typed name and a set of picked owners. Owners come from the user picker, which calls back
 * into onDataSent to bring ownersEt's chips and ownersList into line. The two add buttons set
 * addAnotherTask and share addTask, which checks the name and sends the create request with this
 * fragment as listener. When the response arrives, onTaskCreateResponse reads addAnotherTask and
 * either opens the new task and closes, or clears the form for another entry. A registered
 * TaskAddNewCallback hears when the sheet closes.
 */
package com.teltanor.wimi.ui.workspace.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.models.ErrorResponseModel;
import com.teltanor.wimi.models.api.task.TaskCreate;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPicker;
import com.teltanor.wimi.ui.components.UserPickerComponent.WUserPickerCompletionView;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.navigation.UIPicker;
import com.teltanor.wimi.ui.utils.ErrorUtils;
import com.teltanor.wimi.ui.utils.FragmentInteraction;

import java.util.ArrayList;

public class TaskAddNewFragment extends AppBottomSheetDialogFragment implements WUserPicker.WUserPickerCallback, RTasks.TaskCreateListener {
    public static final String TAG = TaskAddNewFragment.class.getSimpleName();
    /**
     * Optional listener notified on closing; null until setFragmentCallback is called, and
     * execCallback skips it while null.
     */
    private TaskAddNewCallback fragmentCallback;

    @BindView(R.id.wToolBar)
    WToolBar wToolBar;
    @BindView(R.id.newTaskEt)
    EditText newTaskEt;
    @BindView(R.id.ownersEt)
    WUserPickerCompletionView ownersEt;
    /**
     * Owners currently picked, kept in step with the chips in ownersEt; their ids become the
     * task's assignees.
     */
    private ArrayList<User> ownersList = new ArrayList<>();
    /**
     * Set by whichever button was tapped and read when the create response arrives; each button
     * sets it again before calling addTask.
     */
    private Boolean addAnotherTask = false;

    public static TaskAddNewFragment newInstance() {
        return new TaskAddNewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from onViewCreated, after ButterKnife has bound the fields it uses.
     */
    @Override
    public void initUi(View view) {
        wToolBar.setSmallTitle(getString(R.string.task_new_task));

        // Setup owner picker component
        ownersEt.allowCollapse(false);
        ownersEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker preselected with ownersList and limited to the session's
                // workspace users; the result returns through onDataSent.
                UIPicker.openUserPicker(getActivity(), ownersList, SessionData.getInstance().getCurrentWorkspaceUsers(), TaskAddNewFragment.this, getString(R.string.user_picker_from_workspace), false);
            }
        });

        setFullHeight();
    }

    protected Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.fragment_task_add_new, container, false);
        // Binding fills wToolBar, newTaskEt and ownersEt and hooks both button clicks, so it must
        // happen before initUi runs.
        unbinder = ButterKnife.bind(this, _view);
        return _view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);

    }

    public void onDestroyView() {
        super.onDestroyView();
        execCallback();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        execCallback();
    }

    private void close() {
        execCallback();
        dismiss();
    }

    /**
     * Called from close, onDestroyView and onDetach, so one closing can notify the listener more
     * than once.
     */
    private void execCallback() {
        if (fragmentCallback != null) fragmentCallback.onCloseTaskAddNewFragment();
    }

    @OnClick(R.id.addTaskWButton)
    public void onAddNewTask() {
        addAnotherTask = false;
        addTask();
    }

    @OnClick(R.id.addAnotherTaskBtn)
    public void onAddAnotherTask() {
        addAnotherTask = true;
        addTask();
    }

    private void addTask() {
        String taskName = newTaskEt.getText().toString();
        // Assignees are sent as user ids in the order of ownersList.
        ArrayList<Integer> assignedTo = new ArrayList<>();
        for (User u : ownersList) {
            assignedTo.add(u.getId());
        }

        // Only a zero-length name is rejected here; a name made of spaces passes.
        if (taskName.isEmpty()) {
            ErrorResponseModel.Error error = new ErrorResponseModel.Error(0, getString(R.string.task_add_task_error_empty_name));
            ErrorResponseModel errorResponseModel = new ErrorResponseModel(true, error);
            ErrorUtils.handleError(getActivity(), errorResponseModel);
            return;
        } else if (taskName.length() >= 255){
            ErrorResponseModel.Error error = new ErrorResponseModel.Error(0, getString(R.string.task_add_task_name_length_error));
            ErrorResponseModel errorResponseModel = new ErrorResponseModel(true, error);
            ErrorUtils.handleError(getActivity(), errorResponseModel);
            return;
        }

        showLoading();

        // Project and task list come from the session, so a current workspace and task list must
        // be set before a task can be added.
        RTasks.taskCreate(SessionData.getInstance().getCurrentWorkspace().getProject_id(), SessionData.getInstance().getCurrentTaskList().getTask_list_id(),
                taskName, assignedTo, this);

    }

    @Override
    public void onTaskCreateResponse(TaskCreate.ResData responseObject) {
        // The new task becomes the session's current task and is passed with the detail-screen
        // event before the sheet closes.
        if (!addAnotherTask) {
            TaskBase newTask = responseObject.task;
            SessionData.getInstance().setCurrentTask(newTask);
            FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.WORKSPACE_DETAIL_TASK_DETAIL, null, newTask);
            close();
        } else {
            // Keeps the sheet open: resets the flag, clears the name, removes every owner, then
            // shows a confirmation toast.
            addAnotherTask = false;
            newTaskEt.setText("");
            // removeOwner iterates this copy while deleting from ownersList; iterating ownersList
            // itself would throw ConcurrentModificationException.
            ArrayList<User> ownersListTmp = (ArrayList<User>) ownersList.clone();
            removeOwner(ownersListTmp);
            Toast.makeText(getActivity(), getString(R.string.task_added), Toast.LENGTH_SHORT).show();
        }
        hideLoading();
    }

    /**
     * Matches ownersList and the chips to the picker's result by equality: owners [A, B] with
     * picked [B, C] removes A, then adds C, leaving [B, C] without adding B again.
     */
    @Override
    public void onDataSent(ArrayList<User> usersList) {
        // A copy is iterated because ownersList shrinks inside the loop.
        ArrayList<User> ownersListTmp = (ArrayList<User>) ownersList.clone();

        for (User o : ownersListTmp) {
            if (!usersList.contains(o)) {
                ownersEt.removeObjectAsync(o);
                ownersList.remove(o);
            }
        }

        for (User o : usersList) {
            if (!ownersList.contains(o)) {
                ownersEt.addObjectAsync(o);
                ownersList.add(o);
            }
        }
    }

    private void removeOwner(ArrayList<User> ownersListTmp) {
        for (User o : ownersListTmp) {
            ownersEt.removeObjectAsync(o);
            ownersList.remove(o);
        }
    }

    public void setFragmentCallback(TaskAddNewCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    public interface TaskAddNewCallback {
        public void onCloseTaskAddNewFragment();
    }
}
