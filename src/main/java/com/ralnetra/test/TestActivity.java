/*
 * Test screen that fills a ListView with the language codes from a string array resource, using
 * the platform's simple one-line row layout. A second path, refreshContent, swaps in a new adapter
 * after a short delay.
 */
package com.ralnetra.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralnetra.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TestActivity extends Activity {
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_container);

        mListView = (ListView) findViewById(R.id.activity_main_listview);

        String[] languageCodes = this.getResources().getStringArray(R.array.language_code);

        mAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, languageCodes);
        mListView.setAdapter(mAdapter);
    }

    private void refreshContent() {
        // The no-argument Handler is bound to the looper of the calling thread, so when called on
        // the UI thread the adapter swap runs there 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter = new ArrayAdapter<String>(TestActivity.this,
                        android.R.layout.simple_list_item_1,
                        getNewCatNames());
                mListView.setAdapter(mAdapter);

            }
        }, 100);
    }

    private List<String> getNewCatNames() {
        List<String> newCatNames = new ArrayList<>();

        for (int i = 0; i < newCatNames.size(); i++) {
            int randomCatNameIndex = new Random().nextInt(newCatNames.size() - 1);
            newCatNames.add(newCatNames.get(randomCatNameIndex));

        }
        return newCatNames;
    }
}
