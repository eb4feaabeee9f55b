/*
 * Shows an editable list of Reminder objects, one row each with a number field, a unit dropdown, a
 * before-type dropdown and a delete button, and writes each edit straight back into the Reminder
 * at that row's position. Each holder gets its own text watcher in onCreateViewHolder.
 * onBindViewHolder points that watcher at the current position, fills both dropdowns and installs
 * selection listeners that store the chosen unit string and date label id. Unit choices come from
 * a list built once in the constructor and shared by all rows, and deletion is handed to the
 * OnItemClickListener with the Reminder itself.
 */
package com.teltanor.wimi.ui.workspace.task.TaskDetail;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.calendar.Reminder;
import com.teltanor.wimi.core.data.wapi.models.tasks.WeighObjectList;
import com.teltanor.wimi.core.data.wapi.models.tasks.WeightObject;
import com.teltanor.wimi.ui.components.WDropdown;

import java.util.ArrayList;
import java.util.List;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.MyViewHolder> {
    public static final String TAG = "ReminderAdapter";

    private Context ctx;
    private List<Reminder> reminderArrayList = new ArrayList<>();
    private LayoutInflater inflater;
    private final OnItemClickListener listener;
    /**
     * Unit choices shared by every row's unit dropdown; indices into it are the spinner positions
     * used both when binding and when a selection is stored.
     */
    ArrayList<WeightObject> allWeightList = new ArrayList<>();

    public ReminderAdapter(Context context, OnItemClickListener listener, ArrayList<Reminder> reminderArrayList) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.ctx = context;
        this.reminderArrayList = reminderArrayList;

        WeighObjectList weightObjectList = new WeighObjectList();
        // Entries whose weigh unit is "mo" are dropped before the list is kept, so that unit is
        // never offered and a reminder with unit "mo" finds no match in the binding loop.
        weightObjectList.removeByWeighUnit("mo");
        allWeightList = weightObjectList.getWeightObjectList();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_reminder, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view, new MyCustomEditTextListener());

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
        horizontalLayoutManagaer.setReverseLayout(true);
        horizontalLayoutManagaer.setStackFromEnd(true);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final Reminder reminderItem = reminderArrayList.get(position);

        // The position is set before setText below because setText fires this holder's watcher,
        // which would otherwise write the shown value into the reminder the holder showed last.
        holder.myChangeListener.updatePosition(holder.getAdapterPosition());
        holder.durationEt.setText(String.valueOf(reminderItem.getValue()));

        ArrayAdapter<WeightObject> weightAdapter;
        weightAdapter = new ArrayAdapter<>(ctx, R.layout.item_dropdown, allWeightList);
        holder.durationTypeWDd.getSpinnerItem().setAdapter(weightAdapter);
        // A one-element array lets the anonymous listener below change this flag; it starts false,
        // and the loop further down sets it true only when the reminder's unit is among the
        // choices.
        final boolean[] unitMatched = {false};
        holder.durationTypeWDd.getSpinnerItem().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                if (!unitMatched[0]) {
                    // Unmatched unit: the initial default selection must not replace it.
                    unitMatched[0] = true;
                    return;
                }
                String weightUnit = allWeightList.get(i).getWeight_unit();
                reminderArrayList.get(position).setUnit(weightUnit);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Integer count = 0;
        Integer selectedIndex = 0;

        // Each matching entry calls setSelection, so with duplicate units the last match is shown;
        // with no match the spinner stays on its first entry and unitMatched stays false.
        for (WeightObject weight : allWeightList) {
            if (weight.getWeight_unit().equals(reminderItem.getUnit())) {
                unitMatched[0] = true;
                selectedIndex = count;
                holder.durationTypeWDd.getSpinnerItem().setSelection(selectedIndex);
            }
            count++;
        }

        // Two fixed choices whose ids are what gets stored as the reminder's date label: 0 for the
        // task_end text and 1 for the task_start text.
        final ArrayList<ReminderBeforeType> reminderBeforeTypes = new ArrayList<>();
        reminderBeforeTypes.add(new ReminderBeforeType(0, ctx.getResources().getString(R.string.task_end)));
        reminderBeforeTypes.add(new ReminderBeforeType(1, ctx.getResources().getString(R.string.task_start)));

        ArrayAdapter<ReminderBeforeType> arrayAdapter;
        arrayAdapter = new ArrayAdapter<ReminderBeforeType>(ctx, R.layout.item_dropdown, reminderBeforeTypes);
        holder.reminderBeforeTypeWDd.getSpinnerItem().setAdapter(arrayAdapter);
        holder.reminderBeforeTypeWDd.getSpinnerItem().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Unlike the unit listener there is no guard, so each selection callback writes
                // the chosen id; picking the second entry stores 1.
                Integer dateLabel = reminderBeforeTypes.get(i).getId();
                reminderArrayList.get(position).setDate_label(dateLabel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        count = 0;
        selectedIndex = 0;

        // Same index search as for units; a label equal to neither 0 nor 1 leaves the spinner on
        // its first entry.
        for (ReminderBeforeType reminderBeforeType : reminderBeforeTypes) {
            if (reminderBeforeType.getId().equals(reminderItem.getDate_label())) {
                selectedIndex = count;
                holder.reminderBeforeTypeWDd.getSpinnerItem().setSelection(selectedIndex);
            }
            count++;
        }

        // The delete listener gets the Reminder object, not its position, and does the removal
        // itself.
        holder.bindRemove(reminderItem, listener);
    }

    @Override
    public int getItemCount() {
        return reminderArrayList.size();
    }

    /**
     * Only swaps the list reference; nothing here notifies the RecyclerView, so rows refresh once
     * the caller triggers a notify call.
     */
    public void setItems(List<Reminder> items) {
        this.reminderArrayList = items;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        EditText durationEt;
        WDropdown durationTypeWDd;
        WDropdown reminderBeforeTypeWDd;
        Button reminderDeleteBtn;
        public MyCustomEditTextListener myChangeListener;

        public MyViewHolder(View itemView, MyCustomEditTextListener myCustomEditTextListener) {
            super(itemView);
            durationEt = (EditText) itemView.findViewById(R.id.durationEt);
            durationTypeWDd = (WDropdown) itemView.findViewById(R.id.durationTypeWDd);
            reminderBeforeTypeWDd = (WDropdown) itemView.findViewById(R.id.reminderBeforeTypeWDd);
            reminderDeleteBtn = (Button) itemView.findViewById(R.id.reminderDeleteBtn);

            this.myChangeListener = myCustomEditTextListener;
            durationEt.addTextChangedListener(myCustomEditTextListener);
        }

        public void bindRemove(final Reminder item, final OnItemClickListener listener) {
            reminderDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);

                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Reminder item);
    }

    /**
     * Copies the typed number into the reminder at the position last given by updatePosition.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Empty text is skipped, so clearing the field keeps the previous value; typing "15"
            // stores 1 and then 15.
            if (!charSequence.toString().isEmpty()) {
                reminderArrayList.get(position).setValue(Integer.valueOf(charSequence.toString()));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    private class ReminderBeforeType {

        private Integer id;
        private String name;

        public ReminderBeforeType(Integer id, String name) {
            super();
            this.id = id;
            this.name = name;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        /**
         * ArrayAdapter shows each item's toString in its row, so the dropdown displays name.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
