/*
 * Bottom sheet that shows one workspace's details: logo, name, category, end date, description,
 * size, favourite mark and creator. The workspace is handed in through newInstance and kept in a
 * field. After ButterKnife binds the views in onCreateView, onViewCreated calls initUi, which
 * fills each view from that field, partly through the private setters. A sheet rebuilt without
 * that field set dismisses itself instead of rendering.
 */
package com.teltanor.wimi.ui.home.workspaces;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.utils.StringUtils;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.components.WButton;

public class WorkspaceDetailBottomSheetFragment extends AppBottomSheetDialogFragment {

    /***** CONSTANTS *****/
    public static final String TAG = "WorkspaceDetailBottomSheetFragment";

    /***** FIELDS *****/
    private Workspace workspaceData;
    protected Unbinder unbinder;

    /***** VIEWS *****/
    @BindView(R.id.logoIv) ImageView logoIv;
    @BindView(R.id.nameTv) TextView nameTv;
    @BindView(R.id.categoryTv) TextView categoryTv;
    @BindView(R.id.descriptionWv) WebView descriptionWv;
    @BindView(R.id.contributorsWButton) WButton contributorsWButton;
    @BindView(R.id.endOnTv) TextView endOnTv;
    @BindView(R.id.sizeTv) TextView sizeTv;
    @BindView(R.id.favIv) ImageView favIv;
    @BindView(R.id.creationInfoTv) TextView creationInfoTv;


    /**
     * The workspace is kept only in a field, not in the arguments bundle, so it must be set here
     * before initUi runs; a recreated sheet closes.
     */
    public static WorkspaceDetailBottomSheetFragment newInstance(Workspace workspace) {
        WorkspaceDetailBottomSheetFragment workspaceDetail = new WorkspaceDetailBottomSheetFragment();
        workspaceDetail.workspaceData = workspace;
        return workspaceDetail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bottomsheet_workspace_detail, container, false);
        // Stores the binding in the superclass's unbinder field, which is separate from the
        // unbinder field declared in this class.
        super.unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initUi(View rootView) {
        // Recreated through the default constructor: the workspace is not available, so close.
        if (workspaceData == null) {
            dismiss();
            return;
        }
        workspaceData.loadImageView(logoIv);

        nameTv.setText(workspaceData.getName());
        // Joins the localized workspaces_detail_in label and the category name with a single
        // space.
        String categoryText = String.format("%s %s", getString(R.string.workspaces_detail_in), workspaceData.getCategory_name());
        categoryTv.setText(categoryText);
        setEndDate();
        setDescription();
        setCreationInfo();

        // Converts bytes with long division by 1024 and then by 1000, so fractions are dropped:
        // 5,242,880 bytes gives 5120, then 5, shown as "5 Mo". Anything below 1,024,000 bytes
        // shows 0.
        Long size = workspaceData.getDocument_size().longValue() / 1024 / 1000;
        sizeTv.setText(String.format("%s Mo", String.valueOf(size)));

        // INVISIBLE rather than GONE keeps the icon's space in the layout for workspaces that are
        // not favourites.
        if (workspaceData.getIs_favorite()) {
            favIv.setVisibility(View.VISIBLE);
        } else {
            favIv.setVisibility(View.INVISIBLE);
        }
    }

    /***** PRIVATE FUNCTIONS *****/
    private void setEndDate() {

        String endDate = workspaceData.getEnd_date();

        // A null end date shows a fixed message instead of an empty label; otherwise the date
        // string is shown as received, after the end-on label.
        if(endDate == null) {
            endDate = getString(R.string.workspaces_error_no_end_date);
        } else {
            endDate = String.format("%s %s", getString(R.string.workspaces_detail_end_on), endDate);
        }
        endOnTv.setText(endDate);
    }

    private void setDescription() {
        String description = workspaceData.getInfo();

        // An empty info string is replaced by a placeholder message; isEmpty is called directly,
        // so getInfo must not return null here.
        if(description.isEmpty()){
            description = getString(R.string.workspaces_error_no_description);
        }

        // On API 26 and above the text is converted from BBCode to HTML first; on older versions
        // it is loaded as HTML unchanged. Both branches pass no base URL and no history URL.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String text;
            String mime = "text/html";
            String encoding = "utf-8";
            text = StringUtils.bbcodeToHtml(description);
            descriptionWv.loadDataWithBaseURL(null, text, mime, encoding, null);
        } else {
            String text = description;
            String mime = "text/html";
            String encoding = "utf-8";
            descriptionWv.loadDataWithBaseURL(null, text, mime, encoding, null);
        }
    }

    private void setCreationInfo() {

        // The creator line is filled only when the owner id is set and the session's user lookup
        // finds that user; otherwise the view keeps what the layout gives it. The text is the
        // added-by label, first name, last name, the on label and the creation date, separated by
        // single spaces.
        if (workspaceData.getOwner_user_id() != null) {
            User user = SessionData.getInstance().getUserByID(workspaceData.getOwner_user_id());
            if (user != null) {
                String creatinInfo = String.format("%s %s %s %s %s", getString(R.string.workspaces_detail_added_by), user.getFirst_name(), user.getLast_name(), getString(R.string.workspaces_detail_on), workspaceData.getCreation_date());
                creationInfoTv.setText(creatinInfo);
            }
        }
    }
}
