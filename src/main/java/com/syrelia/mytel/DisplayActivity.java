/*
 * Shows the labels in Constant.TYPES as a tappable list, and a tap opens one of two login screens
 * with the tapped row index as the "theme" extra. The int extra "login_type", read once at
 * creation, picks the screen. A value of 1, which is also the default when the extra is missing,
 * opens OneKeyLoginActivity. Any other value opens OneKeyLoginDelayActivity. initData runs before
 * the list is built and fills a label-to-index map.
 */
package com.syrelia.mytel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syrelia.mytel.login.OneKeyLoginActivity;
import com.syrelia.mytel.login.OneKeyLoginDelayActivity;
import com.belsaren.cn.R;

import java.util.HashMap;

public class DisplayActivity extends Activity {

    /**
     * 展示的listview
     */
    private ListView mListView;

    /**
     * Maps each label in Constant.TYPES to its array index; if two labels are equal, the later
     * index wins.
     */
    private HashMap<String, Integer> mThemeMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        initData();
        Intent intent = getIntent();
        // Declared final so the anonymous click listener can read it; an absent extra gives 1.
        final int type = intent.getIntExtra("login_type", 1);
        mListView = (ListView) findViewById(R.id.lv_type);
        // Rows are built from R.layout.list_item with the label in R.id.tv_type, in array order,
        // so a row's position equals its Constant.TYPES index.
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, R.layout.list_item,
                R.id.tv_type, Constant.TYPES);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 弹出授权页面.
                if (type == 1) {
                    Intent intent = new Intent(DisplayActivity.this, OneKeyLoginActivity.class);
                    // The position is passed unchanged, so tapping the third row sends theme 2.
                    intent.putExtra("theme", position);
                    DisplayActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(DisplayActivity.this, OneKeyLoginDelayActivity.class);
                    intent.putExtra("theme", position);
                    DisplayActivity.this.startActivity(intent);
                }
            }
        });
        mListView.setAdapter(typeAdapter);
    }

    private void initData() {
        mThemeMap = new HashMap<String, Integer>();
        // For example, TYPES of {"A","B"} yields A→0 and B→1.
        for (int i=0; i< Constant.TYPES.length; i++) {
            mThemeMap.put(Constant.TYPES[i], i);
        }
    }
}
