/*
 * Shows a parcelled list of TripModel objects as a vertical list under a toolbar with an up arrow.
 * onCreate reads the list from the launching intent, sets up the RecyclerView and hands the list
 * to SearchResultRecyclerAdapter. The up arrow leads back through the same path as the back key.
 */
package my.extra4it.travelagent.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.ArrayList;

import my.extra4it.travelagent.Adapter.SearchResultRecyclerAdapter;
import my.extra4it.travelagent.Decoration.VerticalSpaceItemDecoration;
import my.extra4it.travelagent.MainApp.MainActivity;
import my.extra4it.travelagent.Model.TripModel;
import my.extra4it.travelagent.R;

/**
 * Lists the trips that SearchFragment found, handed over as the "SearchResults" extra.
 */
public class SearchResultActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is not null here because setSupportActionBar installed the toolbar
        // on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty title keeps the activity label off the toolbar.
        getSupportActionBar().setTitle("");
        // getExtras() is null when the intent carries no extras, so this screen must be started
        // with the "SearchResults" list attached.
        ArrayList<TripModel> mTripModels = getIntent().getExtras().getParcelableArrayList("SearchResults");
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rvSearchResults);
        // Leaves 20 pixels under every row.
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(20));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(new SearchResultRecyclerAdapter(this, mTripModels, false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu selection falls through to the superclass.
        return true;
    }
}
