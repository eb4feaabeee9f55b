/*
 * Connects FilesFragment's @BindView fields to views in the inflated layout, and clears them again
 * on unbind. The constructor first lets AppFragment_ViewBinding bind the parent fields, then looks
 * up each id and casts it. findRequiredViewAsType throws when a view is missing or has the wrong
 * type. Once unbind has run, a second call throws IllegalStateException.
 */
package com.teltanor.wimi.ui.home.files;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppFragment_ViewBinding;
import com.teltanor.wimi.ui.components.WToolBar;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.widget.ProgressView;

public class FilesFragment_ViewBinding extends AppFragment_ViewBinding {
	private FilesFragment target;

	@UiThread
	public FilesFragment_ViewBinding(FilesFragment target, View source) {
		super(target, source);

		this.target = target;

		// The strings passed here name the field in the error raised when the view is absent or
		// has a different type.
		target.wToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'wToolBar'", WToolBar.class);
		target.documentListRv = Utils.findRequiredViewAsType(source, R.id.listRv, "field 'documentListRv'", RecyclerView.class);
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
		target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layoutNoData, "field 'layoutNoData'", ConstraintLayout.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressView.class);
		target.noDataTv = Utils.findRequiredViewAsType(source, R.id.noDataTv, "field 'noDataTv'", TextView.class);
		target.noDataIv = Utils.findRequiredViewAsType(source, R.id.noDataIv, "field 'noDataIv'", ImageView.class);
	}

	@Override
	public void unbind() {
		FilesFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first is what makes a repeated unbind fail at the check above.
		this.target = null;

		target.wToolBar = null;
		target.documentListRv = null;
		target.tabLayout = null;
		target.layoutNoData = null;
		target.progressBar = null;
		target.noDataTv = null;
		target.noDataIv = null;

		// The parent binding clears its own fields last, after this class has released its fields.
		super.unbind();
	}
}
