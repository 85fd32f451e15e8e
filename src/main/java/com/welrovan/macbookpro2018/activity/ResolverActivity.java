package com.welrovan.macbookpro2018.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own home chooser, for systems whose chooser cannot make a home the default: a grid of
 * the home screens, and a tap starts the chosen one.
 */
public class ResolverActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    static Resources resources;
    private static final int MAX_COLUMNS = 4;
    List<ResolveTarget> targets = new ArrayList<ResolveTarget>();
    BaseAdapter adapter;
    GridView gridView;
    int gridColumns;

    static void adjustLayout(ResolverActivity activity, GridView grid, int columns) {
        grid.setNumColumns(columns);
    }

    /**
     * Runs on LoadIconTask's worker thread.
     */
    Drawable getIcon(ResolveInfo ri) {
        return ri.loadIcon(getPackageManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        resources = getResources();
        PackageManager pm = getPackageManager();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo ri : pm.queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY)) {
            Intent intent = new Intent(home).setComponent(
                    new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
            targets.add(new ResolveTarget(this, ri, ri.loadLabel(pm), ri.activityInfo.packageName, intent));
        }
        gridColumns = Math.max(1, Math.min(targets.size(), MAX_COLUMNS));
        gridView = new GridView(this);
        adapter = new ResolverAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        setContentView(gridView);
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ResolverLayoutListener(this, this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(targets.get(position).intent);
        finish();
    }
}
