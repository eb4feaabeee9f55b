/*
 * Shows one user's contact card in a dialog. newInstance stores the User in the fragment arguments
 * as a Serializable, onCreate reads it back into mUser, and onCreateView inflates the layout and
 * fills it from that user, hiding rows whose value is missing or empty. The status icon is tinted
 * from the chat_status_colors array with the same status-to-index mapping as
 * ContributorItemAdapter. The role row shows a string chosen from the numeric role.
 */
package com.teltanor.wimi.ui.old.contributors;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.utils.UserUtils;

public class ContributorDialogFragment extends DialogFragment {
    /**
     * Set in onCreate from the arguments and read by every row in onCreateView, so the fragment
     * must be built through newInstance or getArguments returns null.
     */
    User mUser;

    public static ContributorDialogFragment newInstance(User contributor ) {
        ContributorDialogFragment f = new ContributorDialogFragment();

        Bundle args = new Bundle();
        // Keeping the user in the arguments rather than only in a field lets the framework hand it
        // back when it recreates the fragment, for example after a rotation.
        args.putSerializable("contributor", contributor);
        f.setArguments(args);

        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUser = (User)getArguments().getSerializable("contributor");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View thisview = inflater.inflate(R.layout.contributors_fragment_contributor_details, container, false);

        ImageView avatarView = thisview.findViewById(R.id.quickContributorAvatar);
        UserUtils.setAvatar(mUser,avatarView,getContext(),1);

        // Drops the dialog window's title bar so that only the inflated card is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The name row is always made visible; the rows below depend on which of the user's values
        // are present.
        thisview.findViewById(R.id.quickContributorNameRow).setVisibility(View.VISIBLE);
        TextView name = thisview.findViewById(R.id.quickContributorName);
        name.setText(UserUtils.getFullName(mUser));
        if (mUser.getEmail() != null){
            thisview.findViewById(R.id.quickContributorEmailRow).setVisibility(View.VISIBLE);
            TextView email = thisview.findViewById(R.id.quickContributorEmail);
            email.setText(mUser.getEmail());
        }
        // A null or empty phone list hides both phone rows. Otherwise the first row shows when
        // entry 0 is non-null. The second row shows only when the list has exactly two entries and
        // entry 1 is non-null, so a three-entry list hides the second row.
        if (mUser.getPhones() != null && !mUser.getPhones().isEmpty()) {
            if (mUser.getPhones().get(0) != null) {
                thisview.findViewById(R.id.quickContributorPhone1Row).setVisibility(View.VISIBLE);
                TextView phone1 = thisview.findViewById(R.id.quickContributorPhone1);
                phone1.setText(mUser.getPhones().get(0).getPhone());
            }
            else
                thisview.findViewById(R.id.quickContributorPhone1Row).setVisibility(View.GONE);


            if (mUser.getPhones().size() == 2 && mUser.getPhones().get(1) != null) {
                thisview.findViewById(R.id.quickContributorPhone2Row).setVisibility(View.VISIBLE);
                TextView phone2 = thisview.findViewById(R.id.quickContributorPhone2);
                phone2.setText(mUser.getPhones().get(1).getPhone());
            }
            else
                thisview.findViewById(R.id.quickContributorPhone2Row).setVisibility(View.GONE);

        } else {
            thisview.findViewById(R.id.quickContributorPhone1Row).setVisibility(View.GONE);
            thisview.findViewById(R.id.quickContributorPhone2Row).setVisibility(View.GONE);
        }
        // Skype, title and company follow one rule: the row is shown when the value is non-null
        // and not empty, and hidden otherwise.
        if(mUser.getSkype() != null && !mUser.getSkype().equals("")){
            thisview.findViewById(R.id.quickContributorSkypeRow).setVisibility(View.VISIBLE);
            TextView skype = thisview.findViewById(R.id.quickContributorSkype);
            skype.setText(mUser.getSkype());
        }else
            thisview.findViewById(R.id.quickContributorSkypeRow).setVisibility(View.GONE);

        if(mUser.getTitle() != null && !mUser.getTitle().equals("")){
            thisview.findViewById(R.id.quickContributorTitleRow).setVisibility(View.VISIBLE);
            TextView title = thisview.findViewById(R.id.quickContributorTitle);
            title.setText(mUser.getTitle());
        }else
            thisview.findViewById(R.id.quickContributorTitleRow).setVisibility(View.GONE);

        if(mUser.getCompany_name() != null && !mUser.getCompany_name().equals("")){
            thisview.findViewById(R.id.quickContributorCompanyRow).setVisibility(View.VISIBLE);
            TextView company = thisview.findViewById(R.id.quickContributorCompany);
            company.setText(mUser.getCompany_name());
        }else
            thisview.findViewById(R.id.quickContributorCompanyRow).setVisibility(View.GONE);

        // Indices used below are 0 for offline, unknown or missing status, 1 for online, 2 for
        // idle, 3 for away and 4 for busy. getColor returns 0 if an index holds no color.
        TypedArray iconcolor = getContext().getResources().obtainTypedArray(R.array.chat_status_colors);

        // The null check comes first because a switch on a null String throws
        // NullPointerException.
        if(mUser.getStatus() != null){
            switch (mUser.getStatus()){
                case "online":
                    ((ImageView)thisview.findViewById(R.id.userStatusIcon)).setColorFilter(iconcolor.getColor(1,0));
                    break;
                case "offline":
                    ((ImageView)thisview.findViewById(R.id.userStatusIcon)).setColorFilter(iconcolor.getColor(0,0));
                    break;
                case "away":
                    ((ImageView)thisview.findViewById(R.id.userStatusIcon)).setColorFilter(iconcolor.getColor(3,0));
                    break;
                case "idle":
                    ((ImageView)thisview.findViewById(R.id.userStatusIcon)).setColorFilter(iconcolor.getColor(2,0));
                    break;
                case "busy":
                    ((ImageView)thisview.findViewById(R.id.userStatusIcon)).setColorFilter(iconcolor.getColor(4,0));
                    break;
                default:
                    ((ImageView)thisview.findViewById(R.id.userStatusIcon)).setColorFilter(iconcolor.getColor(0,0));
                    break;
            };
        }else{
            ((ImageView)thisview.findViewById(R.id.userStatusIcon)).setColorFilter(iconcolor.getColor(0,0));
        }
        // Hands the TypedArray back to the resources once every color lookup is done; it must not
        // be read after this.
        iconcolor.recycle();

        // getRole is compared with null, so it is a boxed Integer. Switching on null would throw
        // when it is unboxed, so a missing role hides the row instead.
        if(mUser.getRole() != null){
            thisview.findViewById(R.id.quickContributorRoleRow).setVisibility(View.VISIBLE);
            // Role codes map to strings: -5 is guest, 0 user, 1 administrator, 2 general
            // administrator and 3 owner. Any other code falls back to the user string.
            switch (mUser.getRole()) {
                case -5:
                    ((TextView)thisview.findViewById(R.id.quickContributorRole)).setText(getResources().getText(R.string.user_role_guest));
                    break;
                case 0 :
                    ((TextView)thisview.findViewById(R.id.quickContributorRole)).setText(getResources().getText(R.string.user_role_user));
                    break;
                case 1:
                    ((TextView)thisview.findViewById(R.id.quickContributorRole)).setText(getResources().getText(R.string.user_role_administrator));
                    break;
                case 2:
                    ((TextView)thisview.findViewById(R.id.quickContributorRole)).setText(getResources().getText(R.string.user_role_general_administrator));
                    break;
                case 3:
                    ((TextView)thisview.findViewById(R.id.quickContributorRole)).setText(getResources().getText(R.string.user_role_owner));
                    break;
                default:
                    ((TextView)thisview.findViewById(R.id.quickContributorRole)).setText(getResources().getText(R.string.user_role_user));
                    break;
            }
        }else{
            thisview.findViewById(R.id.quickContributorRoleRow).setVisibility(View.GONE);
        }

        return thisview;
    }



}
