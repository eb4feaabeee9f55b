/*
 * onCreate titles the toolbar with the current task's label from SessionData, hides the fab and
 * requests the full task with RTasks.taskGet, using this activity as the listener.
 * onTaskGetResponse stores the task with setCurrentTaskObj and only then attaches the four-tab
 * pager, so no tab fragment is created before the task is in SessionData. A page listener shows
 * the fab on the subtasks tab only. A fab tap searches the fragment manager for
 * TaskSubTasksFragment and opens its add dialog.
 */
package com.teltanor.wimi.ui.old.tasks;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.models.api.task.TaskGet;
import com.teltanor.wimi.util.AppLog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Tabs of the task held in SessionData (info, subtasks, attachments, comments). The tabs read the
 * whole task from SessionData.getCurrentTaskObj(), so it is loaded before they are built. The fab
 * adds a subtask and shows on the subtasks tab only.
 */
public class TaskTabActivity extends AppCompatActivity implements RTasks.TaskGetListener {

    /**
     * Index of the subtasks tab. It must match the position of its title in the titles array and
     * its case in getItem.
     */
    private static final int TAB_SUBTASKS = 1;

    public FloatingActionButton fab;
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.i(AppLog.LOG_UI, "onCreate of TaskTabActivity");
        setContentView(R.layout.tasks_activity_task_tab);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // SessionData.getCurrentTask() must already be set when this activity starts: the
            // label here and the task id below both come from it.
            getSupportActionBar().setTitle(SessionData.getInstance().getCurrentTask().getLabel());
        }
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        fab = findViewById(R.id.fab);
        // Stays hidden until the pager reports the subtasks tab.
        fab.hide();
        fab.setOnClickListener(v -> {
            // Every TaskSubTasksFragment found in the manager opens its own add dialog.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TaskSubTasksFragment) {
                    ((TaskSubTasksFragment) fragment).showAddDialog();
                }
            }
        });

        // The request is asynchronous, so the pager stays empty until the response arrives.
        RTasks.taskGet(SessionData.getInstance().getCurrentWorkspaceId(), SessionData.getInstance().getCurrentTask().getTask_id(), this);
    }

    @Override
    public void onTaskGetResponse(TaskGet.ResData data) {
        // The response can arrive after the activity has started closing; views are then left
        // untouched.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Without the task there is nothing to show.
        if (data == null || data.task == null) {
            finish();
            return;
        }
        // Stored before the adapter is set, so the tab fragments find it when they are created.
        SessionData.getInstance().setCurrentTaskObj(data.task);

        viewPager.setAdapter(new TaskTabAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // onPageSelected fires only when the page changes, so the tab that is current at start
        // needs the separate check below.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == TAB_SUBTASKS) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });
        // For example, a pager already on tab 1 shows the fab at once, while tab 0 leaves it
        // hidden.
        if (viewPager.getCurrentItem() == TAB_SUBTASKS) {
            fab.show();
        }
    }

    private class TaskTabAdapter extends FragmentPagerAdapter {

        private final int[] titles = {R.string.old_task_tab_info, R.string.old_task_tab_subtasks,
                R.string.old_task_tab_attachments, R.string.old_task_tab_comments};

        TaskTabAdapter(FragmentManager fm) {
            // Only the visible tab's fragment is resumed; the others stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Tab 0 and any position outside 1 to 3 fall through to the default case, the info
            // tab.
            switch (position) {
                case TAB_SUBTASKS:
                    return new TaskSubTasksFragment();
                case 2:
                    return new TaskAttachmentsFragment();
                case 3:
                    return new TaskCommentsFragment();
                default:
                    return new TaskInfoFragment();
            }
        }

        @Override
        public int getCount() {
            // Gives four tabs, one for each title.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid for positions 0 to 3, since getCount returns the length of titles.
            return getString(titles[position]);
        }
    }
}
