/*
 * Welcome screen of the login flow: onCreateView inflates fragment_login_welcome and binds its
 * views, initUi then has Picasso fill the logo and landing images, and a tap on the go button is
 * reported as a LOGIN_ON_BTN_GO event rather than handled here. initUi relies on binding having
 * run first, because both image fields are set only by the binding.
 */
package com.teltanor.wimi.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppFragment;
import com.teltanor.wimi.ui.utils.FragmentInteraction;
import com.squareup.picasso.Picasso;

public class LoginWelcomeFragment extends AppFragment
{
    @BindView(R.id.imageViewLogo)
    ImageView imageViewLogo;

    @BindView(R.id.imageViewLanding)
    ImageView imageViewLanding;

    @Override
    public void initUi(View rootView) {
        Picasso.get().load(R.drawable.wimi_logo_full).into(imageViewLogo);
        Picasso.get().load(R.drawable.landing_image).into(imageViewLanding);
    }


    public static LoginWelcomeFragment newInstance() { return new LoginWelcomeFragment();  }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_welcome, container, false);
        unbinder = ButterKnife.bind(this, view);
       return view;
    }

    @OnClick(R.id.wButtonGo)
    void onAction() {
        // Both extra arguments are null, so listeners of this event receive only its type.
        FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.LOGIN_ON_BTN_GO, null, null);
    }
}
