/*
 * Describes one FastAdapter row for a saved account: a title, a subtitle, an avatar and a menu
 * button. The with* methods fill the two StringHolders and keep the credentials and context.
 * bindView writes those into the ViewHolder's views, loads the avatar and wires the button to a
 * popup menu. The menu's edit and remove entries pass the stored credentials to the listener.
 * Neither the popup nor its entries check mContext or listener for null, so withContext and
 * setListener must run before the button is pressed.
 */
package com.teltanor.wimi.ui.old.accounts;

import android.content.Context;
import android.graphics.Color;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.utils.UserUtils;
import com.teltanor.wimi.util.AppLog;
import com.joanzapata.iconify.widget.IconButton;
import com.mikepenz.fastadapter.commons.utils.FastAdapterUIUtils;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialize.util.UIUtils;

import java.util.List;

public class AccountItem extends AbstractItem<AccountItem, AccountItem.ViewHolder> {

    Credentials mCred;
    Context mContext;
    StringHolder accountTitle;
    StringHolder accountSubTitle;
    CredentialsUpdateClickListener listener;

    /**
     * The title falls back to getWimi() when there is no company name, and the subtitle is always
     * the login. Calling this after withAccountTitle or withAccountSubTitle overwrites their
     * values, and calling those afterwards replaces these.
     */
    public AccountItem withCredentials(Credentials credentials) {
        mCred = credentials;
        if (credentials.getCompanyName() == null) {
            accountTitle = new StringHolder(credentials.getWimi());
        } else {
            accountTitle = new StringHolder(credentials.getCompanyName());
        }
        accountSubTitle = new StringHolder(credentials.getLogin());
        return this;
    }

    public AccountItem withContext(Context context) {
        mContext = context;
        return this;
    }

    public void setListener(CredentialsUpdateClickListener listener) {
        this.listener = listener;
    }


    /**
     * @param accountTitle the title to define
     * @return this
     */
    public AccountItem withAccountTitle(String accountTitle) {
        this.accountTitle = new StringHolder(accountTitle);
        return this;
    }

    /**
     * @param accountTitleRes the title to define
     * @return this
     */
    public AccountItem withAccountTitle(int accountTitleRes) {
        this.accountTitle = new StringHolder(accountTitleRes);
        return this;
    }

    /**
     * @param accountSubTitle the subTitle to define
     * @return this
     */
    public AccountItem withAccountSubTitle(String accountSubTitle) {
        this.accountSubTitle = new StringHolder(accountSubTitle);
        return this;
    }

    /**
     * @param accountSubTitleRes the subTitle to define
     * @return this
     */
    public AccountItem withAccountSubTitle(int accountSubTitleRes) {
        this.accountSubTitle = new StringHolder(accountSubTitleRes);
        return this;
    }

    @Override
    public void bindView(final ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // ctx comes from the bound view and is used only for the background; the avatar and the
        // popup use mContext.
        Context ctx = viewHolder.itemView.getContext();

        //set the background for the item
        UIUtils.setBackground(viewHolder.view, FastAdapterUIUtils.getSelectableBackground(ctx, Color.RED, true));
        //get the texts from StringHolders
        StringHolder.applyTo(accountTitle, viewHolder.accountTitle);
        // applyToOrHide hides the subtitle view when the holder yields no text, while the title
        // view is always set.
        StringHolder.applyToOrHide(accountSubTitle, viewHolder.accountSubTitle);

        UserUtils.setAvatarAccount(mCred, viewHolder.ivAccountLogo, mContext, 2);

        // A new listener is set on every bind, replacing the one left by a previous item, so a
        // recycled holder opens the menu for its current mCred.
        viewHolder.btAccountManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.d(AppLog.LOG_TASKS, "Account Management component_wbutton!");
                PopupMenu popup = new PopupMenu(mContext, viewHolder.btAccountManagement);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_account_management, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_edit_account:
                                listener.onCredentialsEditClick(mCred);
                                return true;
                            case R.id.menu_remove_account:
                                listener.onCredentialsDeleteClick(mCred);
                                return true;
                            // Menu ids not handled above are still reported as consumed, with no
                            // action.
                            default:
                                return true;
                        }
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        // Texts are cleared so a recycled holder shows nothing stale; the avatar and the button
        // listener stay until the next bindView replaces them.
        holder.accountTitle.setText(null);
        holder.accountSubTitle.setText(null);
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.account_item;
    }

    @Override
    public int getType() {
        // Returns an id resource as the view-type key that separates this item from other item
        // kinds in the same adapter.
        return R.id.fastadapter_account_item_id;
    }

    /**
     * ButterKnife.bind fills the annotated fields from the row; view keeps the row root so
     * bindView can set its selectable background.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        @BindView(R.id.tv_account_title)
        TextView accountTitle;
        @BindView(R.id.tv_account_subtitle)
        TextView accountSubTitle;
        @BindView(R.id.bt_account_management)
        public IconButton btAccountManagement;
        @BindView(R.id.iv_account_logo)
        public ImageView ivAccountLogo;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.view = view;
        }
    }

    /**
     * Implemented by whoever owns the list; both callbacks receive the Credentials of the row
     * whose menu was used.
     */
    public interface CredentialsUpdateClickListener {
        void onCredentialsEditClick(Credentials credentials);
        void onCredentialsDeleteClick(Credentials credentials);
    }

}
