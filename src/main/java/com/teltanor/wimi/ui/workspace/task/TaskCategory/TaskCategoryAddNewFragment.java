/*
 * Bottom sheet for creating a task list in a workspace. The toolbar's right button runs addList,
 * which checks the typed name. If the name is valid, addList shows loading and sends
 * RTasks.listCreate with this fragment as the listener. When onListCreateResponse arrives, loading
 * is hidden, the optional TaskCategoryAddNewCallback is told, and the sheet dismisses. The
 * workspace id is also put in the fragment arguments so onCreate can read it back.
 */
package com.teltanor.wimi.ui.workspace.task.TaskCategory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.models.ErrorResponseModel;
import com.teltanor.wimi.models.api.task.TaskListCreate;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.utils.ErrorUtils;

public class TaskCategoryAddNewFragment extends AppBottomSheetDialogFragment implements
        RTasks.ListCreateListener {
    public static final String TAG = "TaskCategoryAddNewFragment";

    @BindView(R.id.wToolBar)
    WToolBar wToolBar;
    @BindView(R.id.newTaskEt)
    EditText newTaskEt;

    protected Unbinder unbinder;
    /**
     * Set directly by newInstance and restored from the arguments in onCreate, so a fragment
     * rebuilt by the system still has it.
     */
    private Integer currentWorkspaceId;
    private TaskCategoryAddNewCallback fragmentCallback;
    private Boolean addAnotherTask = false;

    public static TaskCategoryAddNewFragment newInstance(Integer currentWorkspaceId) {
        TaskCategoryAddNewFragment fragment = new TaskCategoryAddNewFragment();
        fragment.currentWorkspaceId = currentWorkspaceId;
        Bundle args = new Bundle();
        // The arguments Bundle survives fragment recreation, unlike the field assigned just above.
        args.putSerializable("currentWorkspaceId", currentWorkspaceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentWorkspaceId = (Integer) getArguments().getSerializable("currentWorkspaceId");
        }
    }

    @Override
    public void initUi(View view) {
        wToolBar.setSmallTitle(getString(R.string.task_category_list_add));
        wToolBar.setRightBtnText(getString(R.string.add));
        // The left press does nothing; only the right button, labeled with the add string, starts
        // creation.
        wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressLeft() {
            }

            @Override
            public void onPressRight() {
                addList();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_category_add_new, container, false);
        // Binds the annotated fields to this view; wToolBar and newTaskEt stay null until this
        // runs, so initUi in onViewCreated comes after it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    /**
     * An empty name is rejected first, then a name of 48 or more characters; a 47-character name
     * is sent.
     */
    private void addList() {
        final String name = newTaskEt.getText().toString();
        if (!name.isEmpty()) {
            if (name.length() < 48) {
                // Loading stays visible until onListCreateResponse hides it.
                super.showLoading();
                RTasks.listCreate(currentWorkspaceId, name, this);
            } else {
                // Local validation errors are wrapped in an ErrorResponseModel with code 0 and
                // shown through ErrorUtils, the same way as other error responses.
                final ErrorResponseModel.Error error = new ErrorResponseModel.Error(0, getString(R.string.task_category_list_name_error));
                final ErrorResponseModel errorResponseModel = new ErrorResponseModel(true, error);
                ErrorUtils.handleError(getActivity(), errorResponseModel);
            }
        } else {
            final ErrorResponseModel.Error error = new ErrorResponseModel.Error(0, getString(R.string.task_category_list_empty_name_error));
            final ErrorResponseModel errorResponseModel = new ErrorResponseModel(true, error);
            ErrorUtils.handleError(getActivity(), errorResponseModel);
        }
    }

    @Override
    public void onListCreateResponse(final TaskListCreate.ResData resData) {
        hideLoading();
        closeFragment();
    }

    /**
     * The callback, if one is set, is called before dismiss; with none set the sheet simply
     * closes.
     */
    private void closeFragment() {
        if (fragmentCallback != null) {
            fragmentCallback.onCloseTaskCategoryAddNewFragment();
        }
        dismiss();
    }

    /**
     * The callback is only a field and is not kept in the arguments, so it must be set again if
     * the fragment is recreated.
     */
    public void setFragmentCallback(TaskCategoryAddNewCallback callback) {
        fragmentCallback = callback;
    }

    public interface TaskCategoryAddNewCallback {
        void onCloseTaskCategoryAddNewFragment();
    }

}
