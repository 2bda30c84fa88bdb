/*
 * Builds the launcher screen in code from a string array of activity class names. Each name
 * becomes the label that the package manager gives that activity, shown in a plain ListView row. A
 * tap starts the class at the same position, so the row order follows the array order.
 */
package com.ixlerel.dev770514.app895167;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start: the parent screen that lists the galleries by title and opens the one tapped.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void setContentView() {
        String[] classNames = getParentClassNamesArray();
        CharSequence[] titles = new CharSequence[classNames.length];
        for (int i = 0; i < classNames.length; i++) {
            try {
                titles[i] = getPackageManager().getActivityInfo(new ComponentName(this, classNames[i]), 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
                // A class the package manager cannot find still gets a row, titled with its raw
                // class name.
                titles[i] = classNames[i];
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same resource array that the titles were built from, so row i
        // always opens class i.
        startActivity(new Intent().setClassName(this, getParentClassNamesArray()[position]));
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
