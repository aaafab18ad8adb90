/*
 * Sets dashboard_main as the content and gives its recycler a ColumnGridLayoutManager that starts
 * at two columns. recyclerView is assigned only in onCreate, so subclasses use it after
 * super.onCreate.
 */
package com.mivorio.dev637672.app713799;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the dashboard screens: their content is a grid whose columns fit its width.
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity {
    private static final int DEFAULT_COLUMN_COUNT = 2;

    protected DetachingRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_main);
        // The cast fails at once if the layout's recycler is not a DetachingRecyclerView.
        recyclerView = (DetachingRecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, DEFAULT_COLUMN_COUNT));
    }

    /**
     * The dashboard screens, as class names relative to the app package.
     */
    protected String[] getDashboardActivityNames() {
        return getResources().getStringArray(R.array.dashboard_activity_names);
    }
}
