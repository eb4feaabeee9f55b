/*
 * onCreateView inflates the form and binds the four fields, and initUi then fills them from the
 * Credentials argument if one was given. A tap on the log-in button trims and checks each field,
 * marking every empty one with an error. Only when all four have text is the keyboard hidden and a
 * new Credentials object sent as LOGIN_ON_BTN_LOGIN through FragmentInteraction.
 */
package com.teltanor.wimi.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.ui.AppFragment;
import com.teltanor.wimi.ui.utils.FragmentInteraction;

/**
 * The log-in form: account name, login, password and server domain. An empty field is refused on
 * the spot; otherwise the typed values go out with LOGIN_ON_BTN_LOGIN. Given an account, the form
 * opens filled with it.
 */
public class LoginFormFragment extends AppFragment {

    @BindView(R.id.accountEt)
    EditText accountEt;

    @BindView(R.id.loginEt)
    EditText loginEt;

    @BindView(R.id.passwordEt)
    EditText passwordEt;

    @BindView(R.id.domainEt)
    EditText domainEt;

    /**
     * A null credentials argument is stored as is and gives an empty form.
     */
    public static LoginFormFragment newInstance(Credentials credentials) {
        LoginFormFragment fragment = new LoginFormFragment();
        Bundle args = new Bundle();
        args.putSerializable("credentials", credentials);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_form, container, false);
        // The unbinder is kept in the field inherited from AppFragment.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initUi(View rootView) {
        // Missing arguments or a null credentials entry leave the fields as they were inflated.
        Credentials credentials = getArguments() != null ? (Credentials) getArguments().getSerializable("credentials") : null;
        if (credentials != null) {
            accountEt.setText(credentials.wimi);
            loginEt.setText(credentials.login);
            passwordEt.setText(credentials.password);
            domainEt.setText(credentials.customDomain);
        }
    }

    @OnClick(R.id.wButtonLogin)
    void onLogin() {
        Credentials typed = new Credentials();
        // All four checks run before the null test, so every empty field shows its error at once,
        // not only the first.
        typed.wimi = required(accountEt);
        typed.login = required(loginEt);
        typed.password = required(passwordEt);
        typed.customDomain = required(domainEt);
        // Any empty field ends the tap here and no event is sent.
        if (typed.wimi == null || typed.login == null || typed.password == null || typed.customDomain == null) {
            return;
        }
        forceHideKeyboard();
        FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.LOGIN_ON_BTN_LOGIN, null, typed);
    }

    /**
     * Returns the trimmed text, or null when nothing is left after trimming. For example, " acme "
     * gives "acme", while "   " gives an empty string, marks the field and returns null.
     */
    private String required(EditText field) {
        String text = field.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            field.setError(getString(R.string.reg_error_field_required));
            return null;
        }
        // Clears an error left on this field by an earlier failed attempt.
        field.setError(null);
        return text;
    }
}
