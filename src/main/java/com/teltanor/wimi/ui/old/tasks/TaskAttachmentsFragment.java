/*
 * Shows the current task's attachments, read from SessionData, as a list where each entry can be
 * opened or removed. setAttachmentList rebuilds the adapter from the task's external attachments
 * (type 1) followed by its non-trashed document attachments (type 0). Opening asks RDocuments for
 * a download token; the token callbacks hand it to downloadWithManager, and onDownloadFinished
 * reports the result. Removing asks for confirmation and sends an RTasks request; when the server
 * replies, removeAttachment(Integer) deletes the matching entry from the session task and rebuilds
 * the list.
 */
package com.teltanor.wimi.ui.old.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentAttachment;
import com.teltanor.wimi.core.data.wapi.models.documents.DocumentBase;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;
import com.teltanor.wimi.core.data.wapi.requests.RDocuments;
import com.teltanor.wimi.core.data.wapi.requests.RTasks;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.core.utils.NetworkUtils;
import com.teltanor.wimi.models.api.document.FileGetDownloadToken;
import com.teltanor.wimi.models.api.document.GeneralFileGetDownloadToken;
import com.teltanor.wimi.models.api.task.TaskRemoveExtAttachment;
import com.teltanor.wimi.models.api.task.TaskRemoveWimiAttachment;
import com.teltanor.wimi.util.AppLog;
import com.teltanor.wimi.util.Config;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for item clicks, both token requests, download completion and
 * both removal replies, so every asynchronous result comes back to this instance.
 */
public class TaskAttachmentsFragment extends Fragment implements RDocuments.DocumentGeneralDownloadRequestListener, RDocuments.DocumentDownloadListener, TaskAttachmentItem.TaskAttachmentClickListener, RTasks.TaskRemoveExtAttachmentListener, RTasks.TaskRemoveWimiAttachmentListener, RDocuments.DocumentAttachmentDownloadRequestListener {

	RecyclerView recyclerView;
	LinearLayout lyt_not_found;
	/**
	 * Set in onCreateView by casting the host activity, so the host must be a TaskTabActivity or
	 * the cast throws; it is also the context for list items and dialogs.
	 */
	TaskTabActivity mActivity;
	/**
	 * Holds this fragment so code inside anonymous classes can pass it as the download listener.
	 */
	public TaskAttachmentsFragment mFragment;
	private View mainView;

	private FastItemAdapter<TaskAttachmentItem> fastTaskAttachmentItemAdapter;
	private LinearLayoutManager mLayoutManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.i(AppLog.LOG_UI, "onCreateView of TaskAttachmentsFragment");
		mainView = inflater.inflate(R.layout.tasks_fragment_attachments, container, false);
		recyclerView = mainView.findViewById(R.id.recyclerView);
		mActivity = (TaskTabActivity) getActivity();
		lyt_not_found = mainView.findViewById(R.id.lyt_not_found);
		mFragment = this;
		mLayoutManager = new LinearLayoutManager(mActivity);
		recyclerView.setLayoutManager(mLayoutManager);
		// The RecyclerView's own size does not depend on its contents, so item changes do not
		// force it to be measured again.
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		setHasOptionsMenu(true);

		// The list is built at once from data already held in SessionData, so no request is needed
		// to show the tab.
		setAttachmentList();
		return mainView;
	}

	/**
	 * Each call creates a new adapter and registers the click listener again; it runs from
	 * onCreateView and again after every confirmed removal.
	 */
	public void setAttachmentList() {
		fastTaskAttachmentItemAdapter = new FastItemAdapter<>();
		recyclerView.setAdapter(fastTaskAttachmentItemAdapter);
		fastTaskAttachmentItemAdapter.withOnClickListener(new OnClickListener<TaskAttachmentItem>() {
			@Override
			public boolean onClick(View v, IAdapter<TaskAttachmentItem> adapter, TaskAttachmentItem item, int position) {
				// Opening needs a download, so without a connection only a snackbar is shown and
				// no request is made.
				if (NetworkUtils.isOnline(getActivity())) {
					// Type 1 items carry only externalAttachment and other items only
					// documentAttachment, so the type decides which field is read and which
					// argument is null.
					if (item.attachmentType == 1)
						onTaskAttachmentOpenClick(item.externalAttachment.getName(), item.attachmentType, null, item.externalAttachment);
					else
						onTaskAttachmentOpenClick(item.documentAttachment.getName(), item.attachmentType, item.documentAttachment, null);
				} else {
					Snackbar.make(mainView, getString(R.string.no_internet_connection), Snackbar.LENGTH_SHORT).show();
				}
				// Returning false leaves the click unconsumed for the adapter.
				return false;
			}
		});

		fastTaskAttachmentItemAdapter.clear();
		fastTaskAttachmentItemAdapter.notifyAdapterDataSetChanged();

		List<TaskAttachmentItem> items = new ArrayList<>();
		if (SessionData.getInstance().getCurrentTaskObj() != null) {
			// One counter runs across both loops so identifiers stay unique across both kinds: two
			// external attachments and one document get 101, 102 and 103.
			int attachmentIdentifierCounter = 0;
			if (SessionData.getInstance().getCurrentTaskObj().getAttachments() != null && !SessionData.getInstance().getCurrentTaskObj().getAttachments().isEmpty()) {
				for (ExternalAttachment mAttachment : SessionData.getInstance().getCurrentTaskObj().getAttachments()) {
					attachmentIdentifierCounter++;
					// The subtitle fills the added_by string with the name of the user whose id is
					// on the attachment, and the date is converted from a UTC string to local
					// time.
					items.add(new TaskAttachmentItem().withContext(mActivity).withListener(this).withIdentifier(100 + attachmentIdentifierCounter).withAttachmentType(1).withExternalAttachment(mAttachment).withAttachmentTitle(mAttachment.getName()).withAttachmentSubTitle(String.format(getResources().getString(R.string.added_by), SessionData.getInstance().getUserByID(mAttachment.getUser_id()).getName())).withAttachmentDate(DateTimeUtils.fromStringUTCtoCustomStringLocalTimeZone(mAttachment.getDate())));
				}
			}
			if (SessionData.getInstance().getCurrentTaskObj().getDocs() != null && !SessionData.getInstance().getCurrentTaskObj().getDocs().isEmpty()) {
				for (DocumentAttachment document : SessionData.getInstance().getCurrentTaskObj().getDocs()) {
					// Trashed documents are left out and do not use up an identifier.
					if (!document.getTrash()) {
						attachmentIdentifierCounter++;
						items.add(new TaskAttachmentItem().withContext(mActivity).withListener(this).withIdentifier(100 + attachmentIdentifierCounter).withAttachmentType(0).withDocumentAttachment(document).withAttachmentTitle(document.getName()).withAttachmentSubTitle(String.format(getResources().getString(R.string.added_by), SessionData.getInstance().getUserByID(document.getUser_id()).getName())).withAttachmentDate(DateTimeUtils.fromStringUTCtoCustomStringLocalTimeZone(document.getDate())));
					}
				}
			}
		}

		fastTaskAttachmentItemAdapter.add(items);

		fastTaskAttachmentItemAdapter.notifyDataSetChanged();

		// Either the list or the not-found layout is visible, never both.
		if (!items.isEmpty()) {
			lyt_not_found.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);

		} else {
			lyt_not_found.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Receives the token for external attachments; without a token nothing happens, and only save
	 * and open modes start a download, with this fragment as the listener for onDownloadFinished.
	 */
	@Override
	public void onBaseAttachmentDownloadRequest(GeneralFileGetDownloadToken.ResData data, int mode, DocumentBase base, PhotoView root) {
		if (data != null && data.token != null) {
			AppLog.i(AppLog.LOG_FILES, "mode: " + mode);
			if (mode == RDocuments.DOWNLOAD_MODE_SAVE || mode == RDocuments.DOWNLOAD_MODE_OPEN)
				RDocuments.downloadWithManager(base, mode, data.token, this);
		}
	}

	@Override
	public void onDownloadFinished(int mode) {
		// The name is not known in this callback, so the download message is formatted with an
		// empty string.
		Snackbar.make(mainView, String.format(getString(R.string.event_document_download), ""), Snackbar.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskAttachmentRemoveClick(String name, int attachmentType, DocumentAttachment documentAttachment, ExternalAttachment externalAttachment) {
		// The dialog shows the attachment name as its content; the request is only sent when the
		// positive button is pressed.
		new MaterialDialog.Builder(mActivity).title(R.string.remove_attachment).content(name).positiveText(R.string.ok).negativeText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				// Same type rule as for opening: type 1 uses the external attachment, any other
				// type the document attachment.
				if (attachmentType == 1)   //ext
					removeAttachment(externalAttachment.getName(), attachmentType, null, externalAttachment);
				else
					removeAttachment(documentAttachment.getName(), attachmentType, documentAttachment, null);
			}
		}).build().show();
	}

	/**
	 * The snackbar appears as soon as the request is sent; the session task is left untouched here
	 * and only changes when the server reply reaches onTaskRemoveAttachment.
	 */
	private void removeAttachment(final String name, int attachmentType, DocumentAttachment documentAttachment, ExternalAttachment externalAttachment) {
		Snackbar.make(mainView, String.format(getString(R.string.notification_attachment_remove), name), Snackbar.LENGTH_SHORT).show();
		SessionData auxSessionData = SessionData.getInstance();
		if (attachmentType == 1) {
			// External and document attachments are removed through different endpoints, each with
			// the current workspace id, task id and the attachment's own id.
			RTasks.removeTaskExtAttachment(auxSessionData.getCurrentWorkspaceId(), auxSessionData.getCurrentTaskObj().getTask().getTask_id(), externalAttachment.getAttachment_id(), this);
		} else {
			RTasks.removeTaskWimiAttachment(auxSessionData.getCurrentWorkspaceId(), auxSessionData.getCurrentTaskObj().getTask().getTask_id(), documentAttachment.getAttachment_id(), this);
		}
	}

	@Override
	public void onTaskAttachmentOpenClick(final String name, int attachmentType, DocumentAttachment documentAttachment, ExternalAttachment externalAttachment) {
		// The snackbar is shown before the token request, so it appears whether or not the
		// download later starts.
		Snackbar.make(mainView, String.format(getString(R.string.event_document_download), name), Snackbar.LENGTH_SHORT).show();

		if (attachmentType == 1) {
			// External attachments use the general download with no PhotoView, and the reply
			// arrives in onBaseAttachmentDownloadRequest; documents need their project id, and the
			// reply arrives in onDocumentAttachmentDownloadRequest.
			RDocuments.downloadDocumentGeneral(externalAttachment, RDocuments.DOWNLOAD_MODE_OPEN, null, mFragment);
		} else {
			RDocuments.downloadDocumentAttachment(documentAttachment.getProject_id(), documentAttachment, RDocuments.DOWNLOAD_MODE_OPEN, this);
		}
	}

	/**
	 * A reply missing its attachment id or task is ignored, leaving the list as it was.
	 */
	@Override
	public void onTaskRemoveAttachment(TaskRemoveWimiAttachment.ResData data) {
		if (data != null && data.attachment_id != null && data.task != null) {
			removeAttachment(data.attachment_id);
		}
	}

	/**
	 * Same check as the document reply; both kinds end in the same id-based removal.
	 */
	@Override
	public void onTaskRemoveAttachment(TaskRemoveExtAttachment.ResData data) {
		if (data != null && data.attachment_id != null && data.task != null) {
			removeAttachment(data.attachment_id);
		}
	}


	/**
	 * Sets Config.reloadTasksList so the task list is reloaded later, then searches both session
	 * lists by id, since the reply carries only the id, and rebuilds the visible list from what
	 * remains.
	 */
	public void removeAttachment(Integer id) {
		Config.reloadTasksList = true;
		SessionData auxSessionData = SessionData.getInstance();
		// loop files array and remove attachment
		if (auxSessionData.getCurrentTaskObj().getAttachments() != null) {
			for (int i = 0; i < auxSessionData.getCurrentTaskObj().getAttachments().size(); i++) {
				// Ids are Integer objects, so they are compared with equals; null entries are
				// skipped.
				if (auxSessionData.getCurrentTaskObj().getAttachments().get(i) != null && auxSessionData.getCurrentTaskObj().getAttachments().get(i).getAttachment_id().equals(id)) {
					auxSessionData.getCurrentTaskObj().getAttachments().remove(i);
				}
			}
		}
		// loop docs array and remove attachment
		if (auxSessionData.getCurrentTaskObj().getDocs() != null) {
			for (int i = 0; i < auxSessionData.getCurrentTaskObj().getDocs().size(); i++) {
				if (auxSessionData.getCurrentTaskObj().getDocs().get(i) != null && auxSessionData.getCurrentTaskObj().getDocs().get(i).getAttachment_id().equals(id)) {
					auxSessionData.getCurrentTaskObj().getDocs().remove(i);
				}
			}
		}
		setAttachmentList();
	}

	/**
	 * Receives the token for document attachments and follows the same rule as the external case:
	 * only save and open modes start a download.
	 */
	@Override
	public void onDocumentAttachmentDownloadRequest(FileGetDownloadToken.ResData data, int mode, DocumentAttachment documentAttachment) {
		if (data != null && data.token != null) {
			AppLog.i(AppLog.LOG_FILES, "mode: " + mode);
			if (mode == RDocuments.DOWNLOAD_MODE_SAVE || mode == RDocuments.DOWNLOAD_MODE_OPEN)
				RDocuments.downloadWithManager(documentAttachment, mode, data.token, this);
		}
	}
}
