package com.teltanor.wimi.ui.home.account;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.RMain;
import com.teltanor.wimi.core.utils.Constants;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.WDropdown;
import com.teltanor.wimi.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile of one user: avatar with status dot, name, role, e-mail, phones, title and region (the
 * time zone). For the session's own user the status dropdown sends the chosen status; the socket
 * echo then updates the toolbar dot (HomeFragment.onEvent). For anyone else the dropdown is hidden.
 */
public class ProfileBottomSheetFragment extends AppBottomSheetDialogFragment {

    /***** CONSTANTS *****/
    public static final String TAG = "ProfileBottomSheetFragment";
    private static final String ARG_USER = "user";

    /***** FIELDS *****/
    private User user;
    private List<Constants.Status> statuses;
    /**
     * Position the dropdown shows for the current status; a selection there sends nothing, which
     * also skips the call the spinner makes when it is first laid out.
     */
    private int shownStatusPosition;

    /***** VIEWS *****/
    @BindView(R.id.userNameTextView) TextView userNameTextView;
    @BindView(R.id.userRoleTextView) TextView userRoleTextView;
    @BindView(R.id.userAvatarImageView) ImageView userAvatarImageView;
    @BindView(R.id.userStatusIv) ImageView userStatusIv;
    @BindView(R.id.mailTv) TextView mailTv;
    @BindView(R.id.mailIv) ImageView mailIv;
    @BindView(R.id.phoneTv) TextView phoneTv;
    @BindView(R.id.phoneIv) ImageView phoneIv;
    @BindView(R.id.titleTv) TextView titleTv;
    @BindView(R.id.titleIv) ImageView titleIv;
    @BindView(R.id.regionTv) TextView regionTv;
    @BindView(R.id.regionIv) ImageView regionIv;
    @BindView(R.id.roleTv) TextView roleTv;
    @BindView(R.id.roleIv) ImageView roleIv;
    // The spinner inside statusWDd (the first view with the id spinner).
    @BindView(R.id.spinner) Spinner statusSpinner;
    @BindView(R.id.statusWDd) WDropdown statusWDd;

    /**
     * The user travels in the arguments, so the sheet shows it again when it is re-created.
     */
    public static ProfileBottomSheetFragment newInstance(User user) {
        ProfileBottomSheetFragment fragment = new ProfileBottomSheetFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_bottomsheet, container, false);
        super.unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initUi(@NonNull View rootView) {
        user = getArguments() != null ? (User) getArguments().getSerializable(ARG_USER) : null;
        // The session's copy carries the status last echoed by the socket.
        if (user != null && SessionData.getInstance().getUserByID(user.getId()) != null) {
            user = SessionData.getInstance().getUserByID(user.getId());
        }

        UserUtils.setAvatar(user, userAvatarImageView, getContext(), 1);
        userNameTextView.setText(UserUtils.getFullName(user));
        if (user == null) {
            userRoleTextView.setVisibility(View.GONE);
            statusWDd.setVisibility(View.GONE);
            setRow(mailIv, mailTv, null);
            setRow(phoneIv, phoneTv, null);
            setRow(titleIv, titleTv, null);
            setRow(regionIv, regionTv, null);
            setRow(roleIv, roleTv, null);
            setStatusDot(null);
            return;
        }

        String role = getRoleName(user.getRole());
        userRoleTextView.setText(role);
        userRoleTextView.setVisibility(role == null ? View.GONE : View.VISIBLE);
        setStatusDot(user.getStatus());

        setRow(mailIv, mailTv, user.getEmail());
        setRow(phoneIv, phoneTv, getPhones(user));
        setRow(titleIv, titleTv, user.getTitle());
        setRow(regionIv, regionTv, user.getTimezone());
        setRow(roleIv, roleTv, role);

        User currentUser = SessionData.getInstance().getCurrentUser();
        if (currentUser != null && currentUser.getId() != null && currentUser.getId().equals(user.getId())) {
            initStatusDropdown();
        } else {
            statusWDd.setVisibility(View.GONE);
        }
    }

    /***** PRIVATE FUNCTIONS *****/

    /**
     * Lists the statuses a user can choose (online, away, busy, offline) with the current one
     * selected. A status outside that list (idle) leaves the first entry shown.
     */
    private void initStatusDropdown() {
        statusWDd.setVisibility(View.VISIBLE);
        statuses = Constants.getAllStatus(getContext());

        ArrayList<String> names = new ArrayList<>();
        shownStatusPosition = 0;
        for (int i = 0; i < statuses.size(); i++) {
            names.add(statuses.get(i).getName());
            if (statuses.get(i).getCode().equals(user.getStatus())) {
                shownStatusPosition = i;
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_dropdown, names);
        adapter.setDropDownViewResource(R.layout.item_dropdown);
        statusSpinner.setAdapter(adapter);
        statusSpinner.setSelection(shownStatusPosition, false);

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == shownStatusPosition) {
                    return;
                }
                shownStatusPosition = position;
                String code = statuses.get(position).getCode();
                AppLog.d(AppLog.LOG_UI, TAG, "setUserStatus " + code);
                RMain.setUserStatus(code);
                setStatusDot(code);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Same colours as the toolbar dot: offline and any unknown name 0, online 1, idle 2, away 3,
     * busy 4 in chat_status_colors.
     */
    private void setStatusDot(String status) {
        int index = 0;
        if (status != null) {
            switch (status) {
                case Constants.UserStatus.USER_STATUS_ONLINE_CODE:
                    index = 1;
                    break;
                case Constants.UserStatus.USER_STATUS_IDLE_CODE:
                    index = 2;
                    break;
                case Constants.UserStatus.USER_STATUS_AWAY_CODE:
                    index = 3;
                    break;
                case Constants.UserStatus.USER_STATUS_BUSY_CODE:
                    index = 4;
                    break;
                default:
                    index = 0;
            }
        }
        TypedArray colors = getResources().obtainTypedArray(R.array.chat_status_colors);
        userStatusIv.setColorFilter(colors.getColor(index, 0));
        colors.recycle();
    }

    /**
     * Role codes: -5 guest, 0 user, 1 administrator, 2 general administrator, 3 owner; any other
     * code reads as user. A null role gives null.
     */
    private String getRoleName(Integer role) {
        if (role == null) {
            return null;
        }
        switch (role) {
            case -5:
                return getString(R.string.user_role_guest);
            case 1:
                return getString(R.string.user_role_administrator);
            case 2:
                return getString(R.string.user_role_general_administrator);
            case 3:
                return getString(R.string.user_role_owner);
            default:
                return getString(R.string.user_role_user);
        }
    }

    /**
     * Every non-empty phone number, one a line; null when there is none.
     */
    private String getPhones(User user) {
        if (user.getPhones() == null) {
            return null;
        }
        StringBuilder phones = new StringBuilder();
        for (User.UserPhonesData phone : user.getPhones()) {
            if (phone != null && phone.getPhone() != null && !phone.getPhone().isEmpty()) {
                if (phones.length() > 0) {
                    phones.append("\n");
                }
                phones.append(phone.getPhone());
            }
        }
        return phones.length() > 0 ? phones.toString() : null;
    }

    /**
     * A row with no value is hidden, icon and text alike.
     */
    private void setRow(ImageView icon, TextView text, String value) {
        boolean empty = value == null || value.isEmpty();
        text.setText(empty ? "" : value);
        text.setVisibility(empty ? View.GONE : View.VISIBLE);
        icon.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
