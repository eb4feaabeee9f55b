/*
 * Declares an empty fragment with no fields, views or lifecycle overrides.
 */
package com.teltanor.wimi.ui.old.tasks;

import androidx.fragment.app.Fragment;

public class TaskHistoryFragment extends Fragment {
	
}
