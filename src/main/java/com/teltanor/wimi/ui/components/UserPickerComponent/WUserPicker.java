/*
 * Runs a bottom-sheet user picker: a token field holds the chosen users, a list below shows all
 * users or those matching the text typed after the tokens, and closing hands the chosen list to an
 * optional callback. The token field drives selection: list taps, check-all and preselection all
 * add or remove tokens, and its onTokenAdded and onTokenRemoved callbacks keep addedToken in step
 * and redraw the list. addedToken is passed by reference to the adapter, so its contents decide
 * which rows look selected. newInstance must supply the data before initUi runs.
 */
package com.teltanor.wimi.ui.components.UserPickerComponent;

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
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WToolBar;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;

public class WUserPicker extends AppBottomSheetDialogFragment implements TokenCompleteTextView.TokenListener<User> {

    public static final String TAG = "WUserPicker";
    protected Unbinder unbinder;
    private String title = "";
    private String action;
    private String searchHint;
    private boolean singleSelection = false;
    private WUserPickerCallback fragmentCallback;

    /**
     * Every user that can be picked; search filters a copy of it and check-all compares counts
     * against it.
     */
    private ArrayList<User> allUserList;
    /**
     * Users the list shows: first the preselected users, then the full list or a search result.
     */
    private ArrayList<User> userArrayList = new ArrayList<User>();
    /**
     * Selected users in the order their tokens were added; this same list object is given to the
     * adapter and to the callback.
     */
    private ArrayList<User> addedToken = new ArrayList<User>();

    @BindView(R.id.WUserPickerCompletionView)
    WUserPickerCompletionView wUserPickerCompletionView;

    @BindView(R.id.userRv)
    RecyclerView userRv;

    @BindView(R.id.noUserIv)
    ImageView noUserIv;

    @BindView(R.id.noUserTv)
    TextView noUserTv;

    @BindView(R.id.wToolbar)
    WToolBar wToolBar;

    @BindView(R.id.checkAllTv)
    TextView checkAllTv;

    @BindView(R.id.titleTv)
    TextView titleTv;

    @BindView(R.id.wButtonDone)
    WButton wButtonDone;

    private UserPickerListAdapter userListAdapter;

    /**
     * Sets the fields directly on the new instance; a null or empty selectedUserList leaves the
     * empty default list in place.
     */
    public static WUserPicker newInstance(ArrayList<User> selectedUserList, ArrayList<User> allUserList, String title, String action, String searchHint, boolean singleSelection) {
        WUserPicker wUserPicker = new WUserPicker();

        if ((selectedUserList != null) && (selectedUserList.size() > 0)) {
            wUserPicker.userArrayList = selectedUserList;
        }

        wUserPicker.allUserList = allUserList;
        wUserPicker.action = action;
        wUserPicker.searchHint = searchHint;
        wUserPicker.title = title;
        wUserPicker.singleSelection = singleSelection;

        return wUserPicker;
    }

    @Override
    public void initUi(View view) {
        // Recreated through the default constructor: the users are not available, so close.
        if (allUserList == null) {
            dismiss();
            return;
        }

        super.setFullHeight();

        configureWToolbar();

        /*******************************************
         *  WCompletionView setting
         *******************************************/

        wUserPickerCompletionView.allowCollapse(false);

        wUserPickerCompletionView.setTokenListener(this);

        wUserPickerCompletionView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.SelectDeselect);

        if (searchHint != null) {
            // The hint gets a trailing ellipsis, so a hint of Search becomes Search...
            String string = searchHint + "...";
            wUserPickerCompletionView.setHint(string);
        }

        wUserPickerCompletionView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The field text holds token names followed by the typed search. If tokens Ann Lee
                // and Bob Roy precede typed jo as Ann Lee, Bob Roy, jo, dropping commas gives Ann
                // Lee Bob Roy jo, and removing the joined names Ann Lee Bob Roy leaves jo as the
                // query.
                StringBuilder tokenBuilder = new StringBuilder();
                for (User user : addedToken) {
                    tokenBuilder.append(" ");
                    tokenBuilder.append(user.getName());
                }

                // Strip the token names from the field text to keep only the typed search
                String allToken = tokenBuilder.toString().trim();
                String query = s.toString().trim().replace(",", "");
                query = query.replace(allToken, "").trim();

                // The search replaces userArrayList, and refreshList then pushes it to the
                // adapter.
                startSearch(query);
                refreshList();

            }

        });

        titleTv.setText(title);

        // The adapter must exist before any token is added, because each token callback calls
        // refreshList, which uses it.
        setUserListAdapter();

        initUserArrayList();

        refreshList();

        configureCheckText();

        checkAllTv.setOnClickListener(v -> {
            // When some users are missing, a token is added for each one not yet selected; when
            // the counts match, each user's token is removed. Every add or remove reaches the
            // token callbacks, which update addedToken.
            if (addedToken.size() < allUserList.size()) {
                for (User user : allUserList) {
                    if (!addedToken.contains(user)) wUserPickerCompletionView.addObjectSync(user);
                }
            } else if (addedToken.size() == allUserList.size()) {
                for (User user : allUserList) {
                    wUserPickerCompletionView.removeObjectSync(user);
                }
            }
            // Called again so the label follows the new selection count.
            configureCheckText();
        });

    }

    /**
     * Preselected users become tokens; addedToken starts fresh because each token's onTokenAdded
     * callback puts the user into it. With nothing preselected, the full list is shown.
     */
    private void initUserArrayList() {

        if ((userArrayList != null) && (userArrayList.size() > 0)) {
            addedToken = new ArrayList<>();
            for (User user : userArrayList) {
                wUserPickerCompletionView.addObjectAsync(user);
            }
        } else {
            resetUserArrayList();
        }

    }

    /**
     * In single-selection mode only the title is set, since picking a row closes the picker. In
     * multi-selection mode a null action puts a done button in the toolbar; otherwise a bottom
     * button labelled with the action closes the picker and the toolbar's right side is hidden.
     */
    private void configureWToolbar() {
        if (singleSelection) {
            wToolBar.setSmallTitle(getString(R.string.user_picker_select_user));
        } else {
            wToolBar.setSmallTitle(getString(R.string.user_picker_select_users));
            if (action == null) {
                wButtonDone.setVisibility(View.GONE);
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
            } else {
                wButtonDone.setVisibility(View.VISIBLE);
                wButtonDone.setText(action);
                wButtonDone.setOnClickListener(v -> close());
                wToolBar.setRightLayoutVisibility(View.GONE);
            }
        }
    }

    /**
     * The label reads check all while fewer users are selected than exist, and uncheck all when
     * the counts match.
     */
    private void configureCheckText() {

        if (singleSelection) {
            checkAllTv.setVisibility(View.GONE);
        } else {
            checkAllTv.setVisibility(View.VISIBLE);
            if (addedToken.size() < allUserList.size()) {
                checkAllTv.setText(getString(R.string.user_picker_check_all));
            } else if (addedToken.size() == allUserList.size()) {
                checkAllTv.setText(getString(R.string.user_picker_uncheck_all));
            }
        }
    }

    private void setUserListAdapter() {

        userListAdapter = new UserPickerListAdapter(getContext(), new UserPickerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(User user) {

                // Tapping the selected user deselects it; tapping another one replaces the
                // selection and closes the picker at once.
                if (singleSelection) {

                    if (addedToken.contains(user)) {
                        wUserPickerCompletionView.removeObjectSync(user);
                    } else {
                        // Iterates over a copy because each removal reaches onTokenRemoved, which
                        // removes from addedToken while the loop runs.
                        for (User u : (ArrayList<User>) addedToken.clone()) {
                            wUserPickerCompletionView.removeObjectSync(u);
                        }
                        wUserPickerCompletionView.addObjectSync(user);
                        close();
                    }

                } else {

                    if (addedToken.contains(user)) {
                        wUserPickerCompletionView.removeObjectSync(user);
                    } else {
                        wUserPickerCompletionView.addObjectSync(user);
                    }

                    // Multi-selection taps toggle the user's token and keep the check-all label
                    // current.
                    configureCheckText();

                }

            }
        }, singleSelection);

        userRv.setAdapter(userListAdapter);

    }

    /**
     * Works on a shallow clone of allUserList and matches the query case-insensitively as a
     * substring of the first or last name, so jo matches first name John or last name Major. An
     * empty query shows every user.
     */
    private void startSearch(String constraint) {

        ArrayList<User> filteredUserList = (ArrayList<User>) allUserList.clone();

        if (!constraint.isEmpty()) {

            ArrayList<User> filtered = new ArrayList<User>();
            for (User user : filteredUserList) {
                if (user.getFirst_name().toLowerCase().contains(constraint.toLowerCase()) || user.getLast_name().toLowerCase().contains(constraint.toLowerCase())) {
                    filtered.add(user);
                }
            }

            userArrayList = filtered;

        } else userArrayList = filteredUserList;

    }

    /**
     * Shows the empty-state text and image when there are no rows, then hands the current list and
     * the selection to the adapter and redraws all rows.
     */
    private void refreshList() {
        if (userArrayList.isEmpty()) {
            noUserTv.setVisibility(View.VISIBLE);
            noUserIv.setVisibility(View.VISIBLE);
        } else {
            noUserTv.setVisibility(View.GONE);
            noUserIv.setVisibility(View.GONE);
        }
        userListAdapter.setItems(userArrayList);
        userListAdapter.setSelected(addedToken);
        userListAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.component_wuserpicker, container, false);
        // Binds the annotated view fields, which stay valid until onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);
        userRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void resetUserArrayList() {
        // Shares allUserList itself, not a copy, as the shown list.
        userArrayList = allUserList;
    }

    @Override
    public void onTokenAdded(User token) {
        // Each new token joins addedToken and ends any search, so the full list shows again. The
        // typed completion text is then cleared from the field.
        addedToken.add(token);
        resetUserArrayList();
        refreshList();
        configureCheckText();
        wUserPickerCompletionView.clearCompletionText();

    }

    @Override
    public void onTokenRemoved(User token) {
        // remove takes the first equal user out of addedToken, and the full list is shown again.
        addedToken.remove(token);
        resetUserArrayList();
        refreshList();
        configureCheckText();
    }

    @Override
    public void onTokenIgnored(User token) {
    }

    private void close() {

        // The callback is optional; without one, closing only dismisses the picker.
        if (fragmentCallback != null) {
            fragmentCallback.onDataSent(addedToken);
        }

        dismiss();

    }

    public void setFragmentCallback(WUserPickerCallback fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * Receives the selected users when the picker closes; the list passed is addedToken itself.
     */
    public interface WUserPickerCallback {
        void onDataSent(ArrayList<User> userArrayList);
    }

}
