/*
 * Shows one subtask as a FastAdapter row with a checkbox, a label and edit and delete buttons. The
 * with* methods fill the item before it is added to the adapter. bindView sets the checkbox from
 * the adapter's selection flag and passes the same flag to StringHolderCustom.applyToOrCross for
 * the label. It also wires each button to a MaterialDialog that calls RTasks to delete or rename
 * the subtask. CheckBoxClickEvent handles taps on the checkbox: it toggles the selection, copies
 * the new state into the subtask's status and sends it with RTasks. Every one of these requests
 * reads the workspace and task ids from SessionData.
 */
package com.teltanor.wimi.ui.old.tasks;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskSubTask;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.core.utils.StringHolderCustom;
import com.teltanor.wimi.util.AppLog;
import com.joanzapata.iconify.widget.IconButton;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;

import java.util.List;

public class CheckBoxSubTaskItem extends AbstractItem<CheckBoxSubTaskItem, CheckBoxSubTaskItem.ViewHolder> {
    public String header;
    public StringHolderCustom name;
    public StringHolderCustom description;
    /**
     * Needs to be set through withSubTask before a row is bound and clicked, because both dialogs
     * and CheckBoxClickEvent dereference it.
     */
    public TaskSubTask subTask;
    /**
     * Each row keeps the context and fragment given to its own withContext and withFragment calls.
     */
    public Context mContext;
    public TaskSubTasksFragment taskSubTasksFragment;
    /**
     * Both fields are reassigned each time the edit dialog opens, and that dialog's callbacks read
     * them back. A newer dialog from the same item replaces the older one's references.
     */
    View editDialogPositiveAction;
    EditText titleInput;

    public CheckBoxSubTaskItem withHeader(String header) {
        this.header = header;
        return this;
    }
    public CheckBoxSubTaskItem withSubTask(TaskSubTask subTask) {
        this.subTask = subTask;
        // The name is taken from the label at this moment, so a later withName call overrides it,
        // and a later setLabel does not update it.
        this.name = new StringHolderCustom(subTask.getLabel());
        return this;
    }
    public CheckBoxSubTaskItem withName(String name) {
        this.name = new StringHolderCustom(name);
        return this;
    }
    public CheckBoxSubTaskItem withContext(Context context){
        mContext = context;
        return this;
    }
    public CheckBoxSubTaskItem withFragment(TaskSubTasksFragment taskSubTasksFragmentP){
        taskSubTasksFragment = taskSubTasksFragmentP;
        return this;
    }
    /**
     * Same as withName(String) but takes a string resource id, which StringHolderCustom resolves
     * later.
     */
    public CheckBoxSubTaskItem withName(int nameRes) {
        this.name = new StringHolderCustom(nameRes);
        return this;
    }

    public TaskSubTask getSubTask() {
        return subTask;
    }

    //The unique ID for this type of item
    @Override
    public int getType() {
        // FastAdapter uses this id to tell item kinds apart, so it must stay unique to this layout
        // and ViewHolder pair.
        return R.id.fastadapter_subtask_checkbox_item_id;
    }

    //The layout to be used for this type of item
    @Override
    public int getLayoutRes() {
        return R.layout.checkbox_sub_task_item;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void bindView(CheckBoxSubTaskItem.ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);
        // Both the checkbox and the label style follow the adapter's selection, not subTask's
        // status. CheckBoxClickEvent keeps the two in step on taps.
        viewHolder.checkBox.setChecked(isSelected());
        //Bind the data from the Item to the ViewHolder
        StringHolderCustom.applyToOrCross(this.name, viewHolder.name, isSelected(), mContext);
        //BUTTON Delete
        viewHolder.btSubtaskDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.d(AppLog.LOG_TASKS, "SubTask Delete wbutton!");
                // The dialog shows the subtask's label as its content. Cancel only closes the
                // dialog, and no request is made.
                new MaterialDialog.Builder(mContext)
                        .positiveText(R.string.ok)
                        .title(R.string.delete_sub_task)
                        .content(subTask.getLabel())
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The workspace and task ids are read from SessionData when OK is
                                // pressed, not when the row was bound. The row's fragment is
                                // passed to receive the result.
                                RTasks.subTaskDelete(SessionData.getInstance().getCurrentWorkspaceId(), SessionData.getInstance().getCurrentTask().getTask_id(), subTask, taskSubTasksFragment);
                            }
                        })
                        .build().show();
            }
        });

        //BUTTON Edit
        viewHolder.btSubtaskEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.d(AppLog.LOG_TASKS, "SubTask Edit wbutton!");
                // The dialog is built without being shown, so the positive button and the title
                // field from the custom layout can be looked up before the user sees it.
                MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
                        .positiveText(R.string.ok)
                        .customView(R.layout.tasks_dialog_subtask_edit, true)
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (titleInput.getText() != null) {
                                    // The local subTask gets the new label before subTaskUpdate is
                                    // called with it.
                                    subTask.setLabel(titleInput.getText().toString());
                                    RTasks.subTaskUpdate(SessionData.getInstance().getCurrentWorkspaceId(), SessionData.getInstance().getCurrentTask().getTask_id(), subTask, taskSubTasksFragment);
                                }
                            }
                        }).build();

                editDialogPositiveAction = materialDialog.getActionButton(DialogAction.POSITIVE);
                titleInput = (EditText) materialDialog.findViewById(R.id.DialogTaskSubTaskTitleText);
                // The label is filled in before the TextWatcher is added below, so this prefill
                // does not trigger the enable check.
                titleInput.setText(subTask.getLabel());

                titleInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // OK is enabled only when the trimmed text is not empty. For example, "  "
                        // gives length 0 and keeps it disabled, while " x" gives 1 and enables it.
                        editDialogPositiveAction.setEnabled(s.toString().trim().length() > 0);
                    }
                    @Override
                    public void afterTextChanged(Editable s) { }
                });
                materialDialog.show();
                // Together with the late TextWatcher, this leaves OK disabled until the user edits
                // the prefilled label.
                editDialogPositiveAction.setEnabled(false); // disabled by default
            }
        });
    }


    //reset the view here
    @Override
    public void unbindView(ViewHolder viewHolder) {
        super.unbindView(viewHolder);
        // Only the label text is cleared here. The checkbox state and the listeners are replaced
        // on the next bindView.
        viewHolder.name.setText(null);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        @BindView(R.id.checkbox)
        public CheckBox checkBox;
        @BindView(R.id.bt_subtask_edit)
        public IconButton btSubtaskEdit;
        @BindView(R.id.bt_subtask_delete)
        public IconButton btSubtaskDelete;
        @BindView(R.id.tv_title)
        TextView name;

        public ViewHolder(View view) {
            super(view);
            // This must run before bindView reads any of the fields. this.view is assigned
            // afterwards and is not bound by id.
            ButterKnife.bind(this, view);
            this.view = view;
        }
    }

    /**
     * Register this hook with the FastAdapter so that taps on a row's checkbox reach onClick
     * instead of a plain row click.
     */
    public static class CheckBoxClickEvent extends ClickEventHook<CheckBoxSubTaskItem> {
        @Override
        public View onBind(RecyclerView.ViewHolder viewHolder) {
            // For other holder types this returns null, so no listener is attached to them.
            if (viewHolder instanceof ViewHolder) {
                return ((ViewHolder) viewHolder).checkBox;
            }
            return null;
        }
        @Override
        public void onClick(View v, int position, FastAdapter<CheckBoxSubTaskItem> fastAdapter, CheckBoxSubTaskItem item) {
            /** toggle the checkbox and save the state inside the model */
            fastAdapter.toggleSelection(position);
            // The toggle runs first, so contains() reports the new state. For example, tapping an
            // unselected row selects it, contains returns true and the status becomes true.
            item.subTask.setStatus(fastAdapter.getSelectedItems().contains(item));
			// Each tap sends one request, using the fragment given to that item's withFragment.
			RTasks.subTaskChangeStatus(SessionData.getInstance().getCurrentWorkspaceId(), SessionData.getInstance().getCurrentTask().getTask_id(), item.subTask, item.taskSubTasksFragment);
        }
    }
}
