/*
 * Connects DocumentDetailMenuFragment's button fields and click handlers to an inflated view, and
 * undoes this in unbind. Each lookup uses findRequiredView, which fails with the given description
 * when an id is missing. Clicks go through DebouncingOnClickListener, which drops rapid repeat
 * clicks. The view references are kept so unbind can clear their listeners.
 */
package com.teltanor.wimi.ui.workspace.documents;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltanor.wimi.R;
import com.teltanor.wimi.ui.components.WButton;

public class DocumentDetailMenuFragment_ViewBinding implements Unbinder {
  private DocumentDetailMenuFragment target;

  private View downloadWBtnView;
  private View openWBtnView;
  private View shareWBtnView;
  private View deleteWBtnView;

  public DocumentDetailMenuFragment_ViewBinding(final DocumentDetailMenuFragment target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.downloadWBtn, "field 'downloadWBtn' and method 'onDownload'");
    target.downloadWBtn = Utils.castView(view, R.id.downloadWBtn, "field 'downloadWBtn'", WButton.class);
    downloadWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.openWBtn, "field 'openWBtn' and method 'onOpen'");
    target.openWBtn = Utils.castView(view, R.id.openWBtn, "field 'openWBtn'", WButton.class);
    openWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWBtn, "field 'shareWBtn' and method 'onShare'");
    target.shareWBtn = Utils.castView(view, R.id.shareWBtn, "field 'shareWBtn'", WButton.class);
    shareWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    // The delete button has only a handler and no field in the fragment, so only its view
    // reference is kept.
    view = Utils.findRequiredView(source, R.id.deleteWBtn, "method 'onDelete'");
    deleteWBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentDetailMenuFragment target = this.target;
    // Clearing target first makes unbind one-shot: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadWBtn = null;
    target.openWBtn = null;
    target.shareWBtn = null;

    // Clearing each listener drops the views' references to the fragment held by the anonymous
    // listeners.
    downloadWBtnView.setOnClickListener(null);
    downloadWBtnView = null;
    openWBtnView.setOnClickListener(null);
    openWBtnView = null;
    shareWBtnView.setOnClickListener(null);
    shareWBtnView = null;
    deleteWBtnView.setOnClickListener(null);
    deleteWBtnView = null;
  }
}
