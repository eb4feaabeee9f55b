package com.teltanor.wimi.ui.home.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.WimiSocketHandler;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.requests.RLogin;
import com.teltanor.wimi.core.data.wapi.requests.RMain;
import com.teltanor.wimi.models.api.account.UserLogin;
import com.teltanor.wimi.models.api.main.SessionLoad;
import com.teltanor.wimi.ui.AppActivity;
import com.teltanor.wimi.ui.AppBottomSheetDialogFragment;
import com.teltanor.wimi.ui.MainActivity;
import com.teltanor.wimi.ui.login.LoginFormFragment;
import com.teltanor.wimi.ui.old.accounts.AccountItem;
import com.teltanor.wimi.ui.utils.FragmentInteraction;
import com.teltanor.wimi.util.AppLog;
import com.teltanor.wimi.util.ErrorMessage;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The saved accounts, most recently used (the current one) first. A tap switches to that account
 * (RMain.sessionLoad) and reloads the home screen; the row menu edits the account in the log-in
 * form or removes it.
 */
public class AccountBottomSheetFragment extends AppBottomSheetDialogFragment {

    /***** CONSTANTS *****/
    public static final String TAG = "AccountBottomSheetFragment";

    /***** FIELDS *****/
    /** The accounts in the order of the rows. */
    private ArrayList<Credentials> accounts = new ArrayList<>();
    private FastItemAdapter<AccountItem> fastItemAdapter;

    /***** VIEWS *****/
    private RecyclerView accountsRv;

    public static AccountBottomSheetFragment newInstance() {
        return new AccountBottomSheetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_bottomsheet, container, false);
        accountsRv = rootView.findViewById(R.id.accountsRv);
        return rootView;
    }

    @Override
    public void initUi(@NonNull View rootView) {
        accountsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        fastItemAdapter = new FastItemAdapter<>();
        accountsRv.setAdapter(fastItemAdapter);

        fastItemAdapter.withOnClickListener((v, adapter, item, position) -> {
            switchAccount(accounts.get(position));
            return true;
        });

        setAccountList();
    }

    /***** PRIVATE FUNCTIONS *****/

    private void setAccountList() {
        accounts = new ArrayList<>(CredentialStore.getInstance().getAll());
        // Credentials sort by lastUsed, most recent first.
        Collections.sort(accounts);

        ArrayList<AccountItem> items = new ArrayList<>();
        for (Credentials credentials : accounts) {
            AccountItem item = new AccountItem().withCredentials(credentials).withContext(getContext());
            item.setListener(new AccountItem.CredentialsUpdateClickListener() {
                @Override
                public void onCredentialsEditClick(Credentials credentials) {
                    editAccount(credentials);
                }

                @Override
                public void onCredentialsDeleteClick(Credentials credentials) {
                    removeAccount(credentials);
                }
            });
            items.add(item);
        }
        fastItemAdapter.set(items);
    }

    /**
     * Loads the session of the account, which becomes the current one, then shows a new home
     * screen (MENU_HOME) so the toolbar, workspaces and tasks are those of that account. The
     * sheet closes at once; the loading dialog belongs to the activity.
     */
    private void switchAccount(Credentials credentials) {
        AppLog.d(AppLog.LOG_UI, TAG, "switch to " + credentials.getWimi());
        AppActivity activity = (AppActivity) getActivity();
        dismiss();
        activity.showLoading();

        RMain.sessionLoad(credentials, new RMain.RMainListener() {
            @Override
            public void onSuccess(SessionLoad.ResData resData) {
                activity.hideLoading();
                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.MENU_HOME, TAG, null);
            }

            @Override
            public void onFailure(int detailId) {
                activity.hideLoading();
                // sessionLoad made the account current even so; the home screen follows it.
                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.MENU_HOME, TAG, null);
                if (!activity.isDestroyed()) {
                    ArrayList<ErrorMessage> errors = new ArrayList<>();
                    errors.add(new ErrorMessage(activity.getString(R.string.error), activity.getString(R.string.login_error_network)));
                    activity.showErrors(errors);
                }
            }
        });
    }

    /**
     * Removing another account only drops it from the list. Removing the account in use closes
     * its socket and goes on with the most recent account left, or back to the start screen when
     * none is left.
     */
    private void removeAccount(Credentials credentials) {
        CredentialStore store = CredentialStore.getInstance();
        Credentials current = store.getCurrentCredentials();
        boolean isCurrent = current != null && current.equals(credentials);

        store.delete(credentials);
        if (!isCurrent) {
            setAccountList();
            return;
        }

        WimiSocketHandler.destroy();
        store.setCurrentCredentials();
        Credentials next = store.getCurrentCredentials();
        if (next != null) {
            switchAccount(next);
        } else {
            AppActivity activity = (AppActivity) getActivity();
            dismiss();
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Opens the log-in form filled with the account, on top of the home screen. HomeActivity does
     * not handle the form's LOGIN_ON_BTN_LOGIN, so an EditAccountHandler does while the form
     * lives.
     */
    private void editAccount(Credentials credentials) {
        AppActivity activity = (AppActivity) getActivity();
        dismiss();

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        LoginFormFragment form = LoginFormFragment.newInstance(credentials);
        EditAccountHandler handler = new EditAccountHandler(activity, credentials);
        EventBus.getDefault().register(handler);
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f == form) {
                    EventBus.getDefault().unregister(handler);
                    fm.unregisterFragmentLifecycleCallbacks(this);
                }
            }
        }, false);

        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.container, form)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Logs in with what the edit form holds, as the log-in screen does. On success the form
     * closes, an account renamed in the form replaces the old entry, and the home screen reloads
     * with the account (RLogin makes it the current one). On failure the form stays with the
     * error shown. Public for EventBus.
     */
    public static class EditAccountHandler {
        private final AppActivity activity;
        private final Credentials edited;

        EditAccountHandler(AppActivity activity, Credentials edited) {
            this.activity = activity;
            this.edited = edited;
        }

        @Subscribe
        public void onFragmentInteraction(FragmentInteraction.OnFragmentInteractionEvent event) {
            if (event.getType() != FragmentInteraction.Type.LOGIN_ON_BTN_LOGIN) {
                return;
            }
            Credentials typed = (Credentials) event.getData();
            Credentials cred = new Credentials();
            cred.wimi = typed.wimi;
            cred.login = typed.login;
            cred.password = typed.password;
            cred.customDomain = typed.customDomain;
            cred.environmentUsed = 0;

            activity.showLoading();
            RLogin.doLogin(cred, new RLogin.LoginListener() {
                @Override
                public void onLoginResponse(UserLogin.ResData resData) {
                    activity.hideLoading();
                    if (!cred.equals(edited)) {
                        CredentialStore.getInstance().delete(edited);
                    }
                    if (!activity.isDestroyed()) {
                        activity.getSupportFragmentManager().popBackStack();
                    }
                    FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.MENU_HOME, TAG, null);
                }

                @Override
                public void onFailure(int detailId) {
                    activity.hideLoading();
                    if (activity.isDestroyed()) {
                        return;
                    }
                    ArrayList<ErrorMessage> errors = new ArrayList<>();
                    errors.add(new ErrorMessage(activity.getString(R.string.error), detailId == 0
                            ? activity.getString(R.string.login_error_network)
                            : activity.getString(R.string.login_error_refused, detailId)));
                    activity.showErrors(errors);
                }
            });
        }
    }
}
