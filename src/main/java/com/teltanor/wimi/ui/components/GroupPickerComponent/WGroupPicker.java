/*
 * Bottom sheet for choosing groups: a token field at the top shows the chosen groups, and a list
 * below shows all groups, narrowed by whatever text is typed beside the tokens. Row taps, the
 * check-all control and the field itself all change tokens on the field. The field reports each
 * change through onTokenAdded and onTokenRemoved, which keep addedToken in step and redraw the
 * list. groupArrayList holds the rows currently shown, and addedToken is passed to the adapter as
 * its selection. Pressing Done, or picking a row in single-selection mode, hands addedToken to the
 * callback and dismisses the sheet. Instances must come from newInstance, because initUi closes
 * the sheet when allGroupList is unset.
 */
package com.teltanor.wimi.ui.components.GroupPickerComponent;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.models.group.GroupModel;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.WToolBar;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;

public class WGroupPicker extends AppBottomSheetDialogFragment implements TokenCompleteTextView.TokenListener<GroupModel> {
    public static final String TAG = "WGroupPicker";

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    protected Unbinder unbinder;

    @BindView(R.id.wGroupPickerCompletionView)
    WGroupPickerCompletionView wGroupPickerCompletionView;
    @BindView(R.id.groupRv)
    RecyclerView groupRv;
    @BindView(R.id.noGroupIv)
    ImageView noGroupIv;
    @BindView(R.id.noGroupTv)
    TextView noGroupTv;
    @BindView(R.id.wToolbar)
    WToolBar wToolBar;
    @BindView(R.id.checkAllTv)
    TextView checkAllTv;
    @BindView(R.id.titleTv)
    TextView titleTv;

    // Adapters
    private GroupPickerListAdapter groupListAdapter;

    private String title = "";
    /**
     * When true, tapping an unchosen row replaces every token with that group and closes the
     * sheet.
     */
    private boolean singleSelection = false;

    /**
     * Starts as the preselected groups from newInstance, then holds the rows currently shown.
     */
    private ArrayList<GroupModel> groupArrayList = new ArrayList<>();
    private ArrayList<Integer> groupIntegerList = new ArrayList<>();

    /**
     * Mirror of the tokens in the field, updated only by the token callbacks; close passes this
     * live list, not a copy, to the callback.
     */
    private ArrayList<GroupModel> addedToken = new ArrayList<>();
    /**
     * Every selectable group; search filters it and check-all compares counts against it.
     */
    private ArrayList<GroupModel> allGroupList;

    // Callback
    private WGroupPickerCallback fragmentCallback;

    /**
     * Fields are assigned directly, not through an arguments Bundle, so a recreated fragment has
     * allGroupList null. A null or empty preselection leaves groupArrayList as the empty default,
     * and initGroupArrayList then shows all groups.
     */
    static public WGroupPicker newInstance(ArrayList<GroupModel> groupArrayList, ArrayList<GroupModel> allGroupList, String title, boolean singleSelection) {
        WGroupPicker wGroupPicker = new WGroupPicker();
        if(groupArrayList != null) {
            if(groupArrayList.size() > 0) {
                wGroupPicker.groupArrayList = groupArrayList;
            }
        }
        wGroupPicker.allGroupList = allGroupList;
        wGroupPicker.title = title;
        wGroupPicker.singleSelection = singleSelection;
        return wGroupPicker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.component_wgrouppicker, container, false);
        // Fills the @BindView fields; groupRv is used on the next line, so binding must come
        // first.
        unbinder = ButterKnife.bind(this, view);

        // Set layout manager
        groupRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        return view;
    }

    @Override
    public void initUi(View view) {
        // Recreated through the default constructor: the groups are not available, so close.
        if (allGroupList == null) {
            dismiss();
            return;
        }
        super.setFullHeight();
        configureWToolbar();

        // Configure tokenCompleteTextView
        wGroupPickerCompletionView.allowCollapse(false);
        wGroupPickerCompletionView.setTokenListener(this);
        wGroupPickerCompletionView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.SelectDeselect);
        wGroupPickerCompletionView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Any text change, including adding or removing a token, rebuilds the list from the
            // groups matching the typed query and re-applies the highlights.
            public void afterTextChanged(Editable s) {
                // Strips the tokens' text out of the field to leave the typed query. For example,
                // with tokens whose toString gives A and B, the builder holds " A B", trimmed to
                // "A B"; the field text "A, B, eng" loses its commas, becoming "A B eng", then
                // loses "A B" and is trimmed to "eng".
                String query = s.toString().trim();
                StringBuilder tokenSeparatedWords = new StringBuilder();

                for (GroupModel someObject : addedToken) {
                    tokenSeparatedWords.append(" ").append(someObject);
                }

                if (addedToken.size() > 0) {
                    query = s.toString().trim().replace(",", "").replace(tokenSeparatedWords.toString().trim(), "").trim();
                }

                // startSearch replaces groupArrayList, and refreshList then hands the new rows to
                // the adapter.
                startSearch(query); // Filter the list by the typed query
                refreshList();
            }
        });

        // Configure and initUI titleTv
        titleTv.setText(title);

        // The adapter must exist before initGroupArrayList and refreshList, because refreshList
        // and the token callbacks dereference groupListAdapter.
        setGroupListAdapter();
        initGroupArrayList();
        refreshList();


        checkAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If fewer groups are chosen than exist, this adds every missing group; if all are
                // chosen, it removes them all. If addedToken ever held more entries than
                // allGroupList, neither branch would run.
                if (addedToken.size() < allGroupList.size()) {
                    for(GroupModel someObject : allGroupList) {
                        if(addedToken.contains(someObject)){
                            // check if its already in token, if it is do nothing
                        }else {
                            // The loop walks allGroupList, not addedToken, so onTokenAdded can
                            // append to addedToken without disturbing the iteration.
                            wGroupPickerCompletionView.addObjectSync(someObject);
                        }
                    }
                } else if (addedToken.size() == allGroupList.size()){
                    // The loop walks allGroupList because onTokenRemoved shrinks addedToken while
                    // it runs.
                    for (GroupModel someObject : allGroupList) {
                        wGroupPickerCompletionView.removeObjectSync(someObject);
                    }

                }
                // Runs after the synchronous token changes, so the label reflects the new count.
                configureCheckText();
            }
        });
    }

    private void close() {
        if (fragmentCallback != null) {
            fragmentCallback.onDataSent(addedToken);
        }
        this.dismiss();
    }

    /**
     * With a preselection, addedToken is restarted and each group is queued as a token, then
     * recorded by onTokenAdded when the field adds it. Without one, the rows become all groups.
     */
    private void initGroupArrayList() {
        if (groupArrayList != null && groupArrayList.size() > 0) {
            addedToken = new ArrayList<>();
            for(GroupModel groupModel : groupArrayList) {
                wGroupPickerCompletionView.addObjectAsync(groupModel);
            }
        } else {
            resetGroupArrayList();
        }
    }

    // Restore the groupArrayList to all groups
    private void resetGroupArrayList() {
        // Assigns the reference, not a copy, so groupArrayList then aliases allGroupList.
        groupArrayList = allGroupList;
    }

    private void configureWToolbar() {
        wToolBar.setSmallTitle(getString(R.string.group_picker_select_group));
        wToolBar.setRightBtnText(getString(R.string.done));
        wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressRight() {
                close();
            }

            @Override
            public void onPressLeft() {

            }
        });
    }

    /**
     * The label reads check all while fewer groups than exist are chosen, and uncheck all when
     * every group is chosen; above that count it is left unchanged.
     */
    private void configureCheckText() {
        if (addedToken.size() < allGroupList.size()) {
            String text = getString(R.string.group_picker_check_all);
            checkAllTv.setText(text);
        } else if (addedToken.size() == allGroupList.size()){
            String text = getString(R.string.group_picker_uncheck_all);
            checkAllTv.setText(text);
        }
    }

    private void setGroupListAdapter() {
        groupListAdapter = new GroupPickerListAdapter(getContext(), new GroupPickerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GroupModel item) {
                if (singleSelection) {
                    // Remove token if exists
                    if (addedToken.contains(item)){
                        wGroupPickerCompletionView.removeObjectSync(item);
                    } else {
                        // First check if there are any tokens in token view
                        ArrayList<GroupModel> backupArrayList = (ArrayList<GroupModel>) addedToken.clone();
                        for(GroupModel someObject : backupArrayList) {
                            wGroupPickerCompletionView.removeObjectSync(someObject);
                        }
                        // Add the selected item to token view
                        wGroupPickerCompletionView.addObjectSync(item);
                        // Close dialog
                        close();
                    }
                } else {
                    if (addedToken.contains(item)){
                        wGroupPickerCompletionView.removeObjectSync(item);
                    }else {
                        wGroupPickerCompletionView.addObjectSync(item);
                    }
                    // Only multi-selection needs the label refreshed; the single-selection branch
                    // closes the sheet instead.
                    configureCheckText();
                }
            }
        });

        groupRv.setAdapter(groupListAdapter);
    }

    /**
     * Matches a case-insensitive substring of each group's name, for example "eng" matches
     * "Engineering". An empty query yields every group. Working on a clone keeps groupArrayList
     * from aliasing allGroupList.
     */
    private void startSearch(String query) {
        ArrayList<GroupModel> filteredGroup = (ArrayList<GroupModel>) allGroupList.clone();
        if (!query.isEmpty()) {
            ArrayList<GroupModel> temporalGroup = new ArrayList<>();
            for (GroupModel group : filteredGroup) {
                if (group.getName().toLowerCase().contains(query.toLowerCase())) {
                    temporalGroup.add(group);
                }
            }
            groupArrayList = temporalGroup;
        } else {
            groupArrayList = filteredGroup;
        }
    }

    /*
    * - Shows noGroupTv and noGroupIv if no groups found
    * - Sets the Adapter list
    * - Sets the selected groups
    */
    private void refreshList() {
        // An empty row list, whether no groups exist or none match the query, shows the
        // placeholder image and text.
        if (groupArrayList.isEmpty()) {
            noGroupTv.setVisibility(View.VISIBLE);
            noGroupIv.setVisibility(View.VISIBLE);
        } else {
            noGroupTv.setVisibility(View.GONE);
            noGroupIv.setVisibility(View.GONE);
        }
        groupListAdapter.setItems(groupArrayList);
        // The selection is passed again on each refresh because initGroupArrayList may have
        // replaced the addedToken list.
        groupListAdapter.setSelected(addedToken);
        groupListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // Override tokenTrackers
    @Override
    public void onTokenAdded(GroupModel token) {
        // Records the token, then shows all groups again, dropping any search filter, and redraws
        // the list.
        addedToken.add(token);
        resetGroupArrayList();
        refreshList();
    }

    @Override
    public void onTokenRemoved(GroupModel token) {
        // Removes the token from the mirror, then shows all groups again and redraws the list.
        addedToken.remove(token);
        resetGroupArrayList();
        refreshList();
    }

    /**
     * Ignored tokens are never added to addedToken, so they never appear as selected.
     */
    @Override
    public void onTokenIgnored(GroupModel token) {
    }

    // Callback
    public void setFragmentCallback(WGroupPickerCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    public interface WGroupPickerCallback {
        void onDataSent(ArrayList<GroupModel> list);
    }
}
