/*
 * Shows two document lists under tabs. Position 1 lists offline files grouped by first letter, and
 * any other position lists recently opened files grouped under "Today" then "Before". Both lists
 * are read for the current account's id from FileUtils storage and turned into header and content
 * rows. setData hands those rows to one shared DocumentAdapter and switches between the list and
 * the empty-state view. Opening a document stamps its view date, stores it as recent and opens a
 * preview. Closing the preview or the detail menu calls setData again for currentPosition, the
 * selected tab shared by the tab listener and both close callbacks.
 */
package com.teltanor.wimi.ui.home.files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.core.utils.DateTimeUtils;
import com.teltanor.wimi.core.utils.FileUtils;
import com.teltanor.wimi.ui.AppFragment;
import com.teltanor.wimi.ui.components.WToolBar;
import com.teltanor.wimi.ui.navigation.DocumentNavigation;
import com.teltanor.wimi.ui.workspace.documents.DocumentAdapter;
import com.teltanor.wimi.ui.workspace.documents.DocumentDetailMenuFragment;
import com.teltanor.wimi.ui.workspace.documents.DocumentPreviewFragment;
import com.teltanor.wimi.ui.workspace.documents.models.DocumentCategoryHeaderModel;
import com.teltanor.wimi.ui.workspace.documents.models.DocumentCategoryModel;
import com.teltanor.wimi.ui.workspace.documents.models.DocumentContentModel;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class FilesFragment extends AppFragment implements DocumentDetailMenuFragment.DocumentDetailMenuCallback {

	private DocumentAdapter documentAdapter;
	/**
	 * Starting at 0 makes the first setData call show recent files. The value changes only when a
	 * tab is selected.
	 */
	private Integer currentPosition = 0;

	@BindView(R.id.toolbar)WToolBar wToolBar;
	@BindView(R.id.listRv) RecyclerView documentListRv;
	@BindView(R.id.tabLayout) TabLayout tabLayout;
	@BindView(R.id.layoutNoData) ConstraintLayout layoutNoData;
	@BindView(R.id.progressBar) ProgressView progressBar;
	@BindView(R.id.noDataTv) TextView noDataTv;
	@BindView(R.id.noDataIv) ImageView noDataIv;

	public FilesFragment() {
		// Required empty public constructor
	}

	public static FilesFragment newInstance() {
		FilesFragment filesFragment = new FilesFragment();
		return filesFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_files, container, false);
		// The binder is kept in the unbinder field inherited from AppFragment.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void initUi(View view) {
		wToolBar.setBackButtonVisibility(View.GONE);
		wToolBar.setTitle(getString(R.string.files));
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				currentPosition = tab.getPosition();
				setData(currentPosition);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// The adapter must exist before setData runs, because setData calls
		// documentAdapter.setItems.
		configureListAdapter();
		setData(currentPosition);
	}

	private void configureListAdapter(){
		documentListRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		documentAdapter = new DocumentAdapter(getContext(), new DocumentAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(Object object) {
				// Loading stays visible until the preview's close callback hides it.
				showLoading();
				Document document = (Document) object;
				// Setting the view date to now makes the document land under "Today" the next time
				// the recent list is built.
				document.setView_date(new Date());
				FileUtils.storeRecentFile(CredentialStore.getInstance().getCurrentCredentials().getWimiID(),
						document,
						getContext());
				DocumentNavigation.openPreview(getActivity(), document, new DocumentPreviewFragment.DocumentPreviewCallback() {
					@Override
					public void onCloseDocumentPreviewFragment() {
						hideLoading();
						// Rebuilding after the preview closes makes the recent list include the
						// document just opened.
						setData(currentPosition);
					}
				});
			}

			@Override
			public void onMoreClick(Object object) {
				openDetailMenu(object);
			}
		}, true);
		documentListRv.setAdapter(documentAdapter);
	}

	/**
	 * Both stores return maps keyed by account id. If the current account has no entry, the result
	 * stays an empty list, which setData shows as the empty state.
	 */
	private ArrayList<DocumentCategoryModel> buildList(Integer currentPosition){
		ArrayList<DocumentCategoryModel> result = new ArrayList<>();
		if(currentPosition != 1) {
			ArrayList<Document> recentFiles = FileUtils.getRecentFileFromSharedPreference(getContext(),
					CredentialStore.getInstance().getCurrentCredentials().getWimiID())
					.get(CredentialStore.getInstance().getCurrentCredentials().getWimiID());
			if (recentFiles != null) result = buildRecentFileList(recentFiles);
		} else{
			ArrayList<Document> offlineFile = FileUtils.getOfflineFile(getContext())
					.get(CredentialStore.getInstance().getCurrentCredentials().getWimiID());
			if (offlineFile != null) result = buildOfflineFileList(offlineFile);
		}
		return result;
	}

	private void setData(Integer position){
		ArrayList<DocumentCategoryModel> result = buildList(position);
		// The empty-state text depends on the field currentPosition, not on the position
		// parameter. Every caller passes the field, so the two agree.
		if (result.size() == 0) {
			if (currentPosition == 0){
				noDataIv.setImageResource(R.drawable.icon_file);
				noDataTv.setText(getString(R.string.files_no_recent_files));
			} else {
				noDataIv.setImageResource(R.drawable.icon_arrow_circle_down);
				noDataTv.setText(getString(R.string.files_no_offline_files));
			}
			layoutNoData.setVisibility(View.VISIBLE);
			documentListRv.setVisibility(View.GONE);
		} else {
			layoutNoData.setVisibility(View.GONE);
			documentListRv.setVisibility(View.VISIBLE);
		}
		// The progress bar is hidden on both the empty and the non-empty path.
		progressBar.setVisibility(View.GONE);
		documentAdapter.setItems(result);
		documentAdapter.notifyDataSetChanged();
	}

	/**
	 * Groups documents by the first character of their name. Keys compare without case, so
	 * "apple", "Banana" and "Avocado" give keys "a" and "B", and "Avocado" joins the "a" group
	 * because that key was seen first. Groups are ordered A to Z regardless of case, and each
	 * group keeps the input order.
	 */
	private TreeMap<String, ArrayList<Document>> getItemsMap(ArrayList<Document> documents){
		TreeMap<String, ArrayList<Document>> itemsMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (Document document : documents) {
			String firstLetter = document.getName().substring(0,1);
			if (itemsMap.containsKey(firstLetter)) {
				itemsMap.get(firstLetter).add(document);
			} else {
				ArrayList<Document> documentList = new ArrayList<>();
				documentList.add(document);
				itemsMap.put(firstLetter, documentList);
			}
		}
		return itemsMap;
	}

	/**
	 * Adds one header per letter followed by that letter's documents. A group can never be empty,
	 * because each key is created together with its first document.
	 */
	private ArrayList<DocumentCategoryModel> buildOfflineFileList(ArrayList<Document> items){
		ArrayList<DocumentCategoryModel> homeViewModels = new ArrayList<>();
		TreeMap<String, ArrayList<Document>> categories = getItemsMap(items);
		for (Map.Entry<String, ArrayList<Document>> entry : categories.entrySet()) {
			String categoryName = entry.getKey();
			ArrayList<Document> objects = entry.getValue();
			DocumentCategoryHeaderModel headerViewModel = new DocumentCategoryHeaderModel();
			headerViewModel.setCategory(categoryName);
			homeViewModels.add(headerViewModel);
			for(Document object : objects) {
				DocumentContentModel contentViewModel = new DocumentContentModel();
				contentViewModel.setObject(object);
				homeViewModels.add(contentViewModel);
			}
		}
		return homeViewModels;
	}

	private ArrayList<DocumentCategoryModel> buildRecentFileList(ArrayList<Document> items){
		ArrayList<DocumentCategoryModel> homeViewModels = new ArrayList<>();
		TreeMap<String, ArrayList<Document>> categories = sortItemsByDate(items);
		for (Map.Entry<String, ArrayList<Document>> entry : categories.entrySet()) {
			String categoryName = entry.getKey();
			ArrayList<Document> objects = entry.getValue();
			// Empty day groups are skipped, so if nothing was viewed today no "Today" header
			// appears.
			if(objects.size() > 0) {
				DocumentCategoryHeaderModel headerViewModel = new DocumentCategoryHeaderModel();
				headerViewModel.setCategory(categoryName);
				homeViewModels.add(headerViewModel);
				for(Document object : objects) {
					DocumentContentModel contentViewModel = new DocumentContentModel();
					contentViewModel.setObject(object);
					homeViewModels.add(contentViewModel);
				}
			}
		}
		return homeViewModels;
	}

	private TreeMap<String, ArrayList<Document>> sortItemsByDate(ArrayList<Document> items){
		// In natural order "Before" sorts ahead of "Today"; reversing the order puts "Today"
		// first.
		TreeMap<String, ArrayList<Document>> sortedRecentItems = new TreeMap<>(Collections.reverseOrder());
		ArrayList<Document> recentItems = new ArrayList<>();
		// Cloning the empty list gives two separate lists, so a document added under one key does
		// not show up under the other.
		sortedRecentItems.put("Today", (ArrayList<Document>) recentItems.clone());
		sortedRecentItems.put("Before", (ArrayList<Document>) recentItems.clone());
		for (Document item : items) {
			// A document whose view date is not the same day as now goes under "Before".
			if (DateTimeUtils.isSameDay(item.getView_date(), new Date())){
				sortedRecentItems.get("Today").add(item);
			}else{
				sortedRecentItems.get("Before").add(item);
			}
		}
		return sortedRecentItems;
	}

	private void openDetailMenu(Object object){
		DocumentDetailMenuFragment detailMenuFragment = DocumentDetailMenuFragment.newInstance
				(object,((Document) object).getProject_id());
		// Registering this fragment makes onCloseDocumentDetailFragment run when the menu closes.
		detailMenuFragment.setFragmentCallback(this);
		detailMenuFragment.show(getActivity().getSupportFragmentManager(), "DocumentDetailMenuFrag");
	}

	@Override
	public void onCloseDocumentDetailFragment(Boolean isClosed) {
		setData(currentPosition);
		super.hideLoading();
	}
}
