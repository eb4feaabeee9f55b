/*
 * Shows the list of chats with search, pull-to-refresh and a toolbar. The activity-scoped
 * ChatViewModel supplies the filtered list, the loading flag and the filter text. The fragment
 * observes these with its view lifecycle and writes typed search text into chatFilter.
 * Pull-to-refresh, search events, the first view creation and clear-unseen events for the current
 * user all call refreshChatList. Tapping a chat fires a CHAT_DETAIL event with its id. Between
 * onStart and onStop the fragment is registered on the EventBus for sticky status and clear-unseen
 * events, and onAttach and onDetach both reset the filter to empty.
 */
package com.teltanor.wimi.ui.home.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.AppData;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.chat.ChatWSClearUnseenResponse;
import com.teltanor.wimi.core.data.wapi.models.main.MainWSSetUserStatusResponse;
import com.teltanor.wimi.ui.AppFragment;
import com.teltanor.wimi.ui.components.WSearch;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.utils.FragmentInteraction;
import com.teltanor.wimi.util.AppLog;
import com.teltanor.wimi.viewmodels.ChatViewModel;
import com.rey.material.widget.ProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends AppFragment {

    public static final String TAG = "ChatFragment";

    WToolBar wToolBar;
    WSearch wSearch;
    RecyclerView chatListRv;
    ProgressView progressBar;
    ConstraintLayout layoutNoData;
    SwipeRefreshLayout swipeRefreshLayout;

    private ChatItemAdapter chatItemAdapter;

    private ChatViewModel chatViewModel;

    /**
     * LifeCycle functions
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The view model is taken in onAttach, after super.onAttach, so it exists before
        // onCreateView uses it. The filter is reset so an earlier search is not carried into this
        // attachment.
        chatViewModel = new ViewModelProvider(getActivity()).get(ChatViewModel.class);
        chatViewModel.chatFilter.setValue("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chat, container, false);

        wToolBar = v.findViewById(R.id.toolbar);
        wSearch = v.findViewById(R.id.wSearch);
        progressBar = v.findViewById(R.id.progressBar);
        chatListRv = v.findViewById(R.id.chatListRv);
        layoutNoData = v.findViewById(R.id.layoutNoData);
        swipeRefreshLayout = v.findViewById(R.id.chatSwipeRefreshLayout);

        // A tap only fires a CHAT_DETAIL event with the chat's id; this fragment does not switch
        // screens itself.
        chatItemAdapter = new ChatItemAdapter(getContext(),
                (item) -> {
                    FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.CHAT_DETAIL, null, item.id);
                });

        // Observing with the view lifecycle owner removes these observers when the view is
        // destroyed, so a recreated view does not stack extra ones.
        chatViewModel.filterChatList.observe(getViewLifecycleOwner(), chats -> {
            chatItemAdapter.setItems(chats);
        });

        AppData.getInstance().getCustomImageMap().observe(getViewLifecycleOwner(), map -> {
           chatItemAdapter.notifyImageMapChanged(map);
        });

        // The swipe indicator follows the view model's loading flag, so it stops only when loading
        // reports false.
        chatViewModel.chatListLoading.observe(getViewLifecycleOwner(), isLoading -> {
            swipeRefreshLayout.setRefreshing(isLoading);
        });

        chatListRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        chatListRv.setAdapter(chatItemAdapter);
        configureToolBar();
        swipeRefreshLayout.setOnRefreshListener(() -> refreshList());

        // Each new view asks for a fresh list once.
        refreshList();
        return v;
    }

    @Override
    public void initUi(View v) {

    }

    private void configureToolBar() {
        wToolBar.setSmallTitle("Chat");
        // The status and avatar are set only when a current user is known; otherwise the toolbar
        // shows just the title and the plus icon.
        if(SessionData.getInstance().getCurrentUser() != null) {
            wToolBar.setStatusLeft(SessionData.getInstance().getCurrentUser().getStatus());
            wToolBar.setAvatarLeft(SessionData.getInstance().getCurrentUser());
        }

        wToolBar.setRightIcon(R.drawable.icon_plus);
        wToolBar.setListener(new WToolBar.WToolbarListener() {
            @Override
            public void onPressLeft() {
                FragmentInteraction.getInstance().FireEvent(FragmentInteraction.Type.PROFILE_MENU, null, null);
            }

            @Override
            public void onPressRight() {
                ChatAddMenuFragment.newInstance().show(getActivity().getSupportFragmentManager(), "ChatAddMenuFragment");
            }
        });

        wSearch.setOnSearchClickListener(new WSearch.OnSearchClickListener() {
            @Override
            public void onSearchClick(String str) {
                // Submitting the search only refreshes; only onSearchChange writes the text into
                // chatFilter.
                startSearch(str);
            }

            @Override
            public void onSearchChange(String str) {
                // The refresh is requested first and the filter value is set after it.
                startSearch(str);
                chatViewModel.chatFilter.setValue(str);
            }
        });
    }

    /**
     * This method has no body, so startSearch comes down to refreshList.
     */
    private void buildSearchedList(String chatTitle) {
    }

    private void startSearch(String chatTitle)
    {
        buildSearchedList(chatTitle);
        refreshList();
    }

    private void refreshList()
    {
        chatViewModel.refreshChatList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Chat responses
     */

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MainWSSetUserStatusResponse response) {
        // Status events are ignored while the fragment is not shown. Because the subscription is
        // sticky, registering again in onStart delivers the last status event posted.
        if (!isVisibleInActivity())
            return;

        AppLog.d(AppLog.LOG_UI, TAG, "onEvent(MainWSSetUserStatusResponse)");

        if (response != null) {

            // Only a null inner data object is checked; the response's data and body are used
            // without a check.
            if (response.getData().body.data == null) {
                return;
            }

            AppLog.d(AppLog.LOG_API, "Message:" + response.getData().body.data.getStatus());
            wToolBar.setStatusLeft(response.getData().body.data.getStatus());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ChatWSClearUnseenResponse response) {
        if (response != null) {
            AppLog.d(AppLog.LOG_API, "Clear unseen:" + response.getData().body.data.getChatID());
            // The list is refreshed only when the cleared unseen count belongs to the current
            // user. Unlike the status handler, this one does not check visibility.
            if(response.getData().body.data.getUserID().equals(CredentialStore.getInstance().getCurrentCredentials().userID)) {
                refreshList();
            }
        }
    }

    @Override
    public void onStart() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // This pairs with the registration in onStart. Events posted while the fragment is stopped
        // are missed, except that sticky ones are delivered on the next onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The filter is reset and the reference dropped; onAttach takes the view model again on
        // the next attach.
        chatViewModel.chatFilter.setValue("");
        chatViewModel = null;
    }
}
