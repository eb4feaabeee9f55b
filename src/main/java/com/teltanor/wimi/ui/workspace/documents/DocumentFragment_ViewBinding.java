/*
 * Binds DocumentFragment's views by id. The constructor finds each required view, casts it into
 * the matching fragment field, and routes taps on the create button to onCreateFolderFile through
 * a debouncing click listener. unbind clears those fields and the listener. unbind works only once
 * per binding, because a second call finds target null and throws.
 */
package com.teltanor.wimi.ui.workspace.documents;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.AppFragment_ViewBinding;
import com.teltanor.wimi.ui.components.WButton;
import com.teltanor.wimi.ui.components.WToolBar;
import com.rey.material.widget.ProgressView;

/****************************************************************************************************/
/**
 * DocumentFragment_ViewBinding
 */
public class DocumentFragment_ViewBinding extends AppFragment_ViewBinding {

  // VARs
  private DocumentFragment target;
  /**
   * Kept so that unbind can detach the click listener from the button.
   */
  private View createFolderFileClickView;

  /************************************************************************************************/
  public DocumentFragment_ViewBinding(DocumentFragment target, View viewReturn) {
    super(target, viewReturn);
    this.target = target;
    target.wToolBar = Utils.findRequiredViewAsType(viewReturn, R.id.wToolbar, "field 'wToolBar'", WToolBar.class);
    target.documentListRv = Utils.findRequiredViewAsType(viewReturn, R.id.documentListRv, "field 'documentListRv'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(viewReturn, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.layoutNoData = Utils.findRequiredViewAsType(viewReturn, R.id.layoutNoData, "field 'layoutNoData'", ConstraintLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(viewReturn, R.id.progressBar, "field 'progressBar'", ProgressView.class);
    View view;
    // The view is fetched and cast in two steps because the same view also receives the click
    // listener.
    view = Utils.findRequiredView(viewReturn, R.id.createFolderFileWBtn, "field 'createFolderFileWBtn' and method 'onCreateFolderFile'");
    target.createFolderFileWBtn = Utils.castView(view, R.id.createFolderFileWBtn, "field 'createFolderFileWBtn'", WButton.class);
    createFolderFileClickView = view;
    // ButterKnife's debouncing listener filters out rapid repeated taps, so one burst of taps
    // opens one creation menu.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateFolderFile();
      }
    });

  }

  /************************************************************************************************/
  @Override
  public void unbind() {
    DocumentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, which makes any later unbind call throw.
    this.target = null;

    target.wToolBar = null;
    target.documentListRv = null;
    target.swipeRefreshLayout = null;
    target.layoutNoData = null;
    target.progressBar = null;
    target.createFolderFileWBtn = null;

    // Removing the listener stops the button from keeping a reference to the fragment through this
    // binding.
    createFolderFileClickView.setOnClickListener(null);
    createFolderFileClickView = null;

    // The parent binding is released last, after this class's fields are cleared.
    super.unbind();
  }
}
