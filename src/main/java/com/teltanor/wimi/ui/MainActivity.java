/*
 * Routes the app's launch: onCreate checks CredentialStore for current credentials and either
 * forwards to HomeActivity or shows LoginWelcomeFragment. Fragment events reaching the @Subscribe
 * method move from the welcome screen to LoginFormFragment and start a login, whose success takes
 * the same openHome path. openHome loads the session first only when a launch link is present and
 * no workspace is known yet. startHome then copies the link and the chatDetail extra into the
 * HomeActivity intent and finishes this activity.
 */
package com.teltanor.wimi.ui;

import android.content.Intent;
import android.os.Bundle;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.requests.RLogin;
import com.teltanor.wimi.core.data.wapi.requests.RMain;
import com.teltanor.wimi.core.services.WorkspaceService;
import com.teltanor.wimi.models.api.main.SessionLoad;
import com.teltanor.wimi.models.api.account.UserLogin;
import com.teltanor.wimi.ui.home.HomeActivity;
import com.teltanor.wimi.ui.login.LoginFormFragment;
import com.teltanor.wimi.ui.login.LoginWelcomeFragment;
import com.teltanor.wimi.ui.utils.FragmentInteraction;
import com.teltanor.wimi.util.ErrorMessage;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * The launcher. With a saved account it goes straight on to HomeActivity, handing on the chat to
 * open (a notification tap) and the launch link; otherwise it shows the welcome screen and the
 * log-in form, and logs in through RLogin.
 */
public class MainActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (CredentialStore.getInstance().getCurrentCredentials() != null) {
            openHome();
            return;
        }
        // This runs only on a fresh start: after recreation the fragment manager restores the
        // fragment already shown, so adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, LoginWelcomeFragment.newInstance()).commit();
        }
    }

    private void openHome() {
        // HomeActivity.computeUrl looks the link's workspace up in the session: load it first.
        if (getIntent().getData() != null && WorkspaceService.getWorkspaces().isEmpty()) {
            showLoading();
            // Success and failure both end the loading and go on to HomeActivity, so a failed
            // session load never blocks the launch.
            RMain.sessionLoad(CredentialStore.getInstance().getCurrentCredentials(), new RMain.RMainListener() {
                @Override
                public void onSuccess(SessionLoad.ResData resData) {
                    hideLoading();
                    startHome();
                }

                @Override
                public void onFailure(int detailId) {
                    hideLoading();
                    startHome();
                }
            });
            return;
        }
        startHome();
    }

    private void startHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setData(getIntent().getData());
        // getInt would return 0 for a missing key, so the extra is copied only when the key
        // exists.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("chatDetail")) {
            intent.putExtra("chatDetail", getIntent().getExtras().getInt("chatDetail"));
        }
        // NEW_TASK with CLEAR_TASK removes this activity's task, so Back from HomeActivity does
        // not return to the login screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onFragmentInteraction(FragmentInteraction.OnFragmentInteractionEvent event) {
        switch (event.getType()) {
            case LOGIN_ON_BTN_GO:
                // The transaction is added to the back stack, so Back returns from the form to the
                // welcome screen.
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                        .replace(R.id.container, LoginFormFragment.newInstance(null))
                        .addToBackStack(null).commit();
                break;
            case LOGIN_ON_BTN_LOGIN:
                login((Credentials) event.getData());
                break;
            default:
                break;
        }
    }

    private void login(Credentials typed) {
        // Only the four typed fields are copied into a new Credentials, so nothing else the form's
        // object holds reaches RLogin.
        Credentials cred = new Credentials();
        cred.wimi = typed.wimi;
        cred.login = typed.login;
        cred.password = typed.password;
        cred.customDomain = typed.customDomain;
        cred.environmentUsed = 0;

        showLoading();
        RLogin.doLogin(cred, new RLogin.LoginListener() {
            @Override
            public void onLoginResponse(UserLogin.ResData resData) {
                hideLoading();
                openHome();
            }

            @Override
            public void onFailure(int detailId) {
                hideLoading();
                ArrayList<ErrorMessage> errors = new ArrayList<>();
                // A detailId of 0 is shown as a network error; any other value is formatted into
                // the refused-login message, so for example 12 gives login_error_refused filled
                // with 12.
                errors.add(new ErrorMessage(getString(R.string.error), detailId == 0
                        ? getString(R.string.login_error_network)
                        : getString(R.string.login_error_refused, detailId)));
                showErrors(errors);
            }
        });
    }
}
