/*
 * Wraps an AppCompat SearchView inflated from the component_search_bar layout and relays its text
 * events. Every constructor inflates the layout and then calls initUi, which makes this view the
 * query listener and expands the field when it is tapped. Both callbacks call the registered
 * listener directly, so setOnSearchClickListener has to be called before the user types or
 * submits.
 */
package com.teltanor.wimi.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltanor.wimi.R;

/**
 * A search bar that forwards query changes and submits to an {@link OnSearchClickListener}.
 */
public class WSearch extends ConstraintLayout implements SearchView.OnQueryTextListener {

    private static final String TAG = "WSearch";

    private boolean isLeft = false;
    private boolean pressSearch = false;

    private OnSearchClickListener listener;

    SearchView searchView;
    EditText searchInputEt;



    public WSearch(Context context) {
        super(context);
        inflate(getContext(), R.layout.component_search_bar, this);
        initUi();
    }

    public WSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.component_search_bar, this);
        initUi();
    }

    public WSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.component_search_bar, this);
        initUi();
    }

    private void initUi() {

        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(this);

        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setIconified(false) opens the collapsed search icon into an editable field.
                searchView.setIconified(false);
            }
        });
    }



    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        listener.onSearchClick(s);
        // Returning false lets the SearchView carry out its default submit handling after the
        // listener runs.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        listener.onSearchChange(newText);
        // Returning false leaves the SearchView to show suggestions as it normally would.
        return false;
    }

    public String getSearchText() {
        // Reads the current query text, which is empty when nothing has been typed.
        return searchView.getQuery().toString();
    }

    /**
     * This interface provides the methods structure to implement for <code>OnClick</code> listener for when WSearch is clicked.
     */
    public interface OnSearchClickListener {

        void onSearchClick(String query);

        void onSearchChange(String text);
    }

}
