/*
 * Shows a fixed list of country names with their calling codes, returns the chosen code to the
 * caller and finishes at once.
 */
package com.zennomex.baselibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.baselibrary.R;

/**
 * Picks a country calling code; it comes back as "+86"-style text under INTERNATIONAL_CODE.
 * Back returns no data.
 */
public class SelectInternationalCodeActivity extends AppCompatActivity {
    public static final String INTERNATIONAL_CODE = "international_code";
    /**
     * Each row is {name, code}. The list items are built in the same order, so a click position
     * indexes this table directly.
     */
    private static final String[][] CODES = {{"中国", "+86"}, {"中国香港", "+852"}, {"中国澳门", "+853"}, {"中国台湾", "+886"},
            {"新加坡", "+65"}, {"马来西亚", "+60"}, {"泰国", "+66"}, {"越南", "+84"}, {"日本", "+81"},
            {"韩国", "+82"}, {"印度", "+91"}, {"俄罗斯", "+7"}, {"德国", "+49"}, {"法国", "+33"},
            {"英国", "+44"}, {"美国", "+1"}, {"澳大利亚", "+61"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.base_select_country_code);
        String[] items = new String[CODES.length];
        for (int i = 0; i < CODES.length; i++) {
            // Each item reads as name, two spaces, code; the first row, for example, ends in "
            // +86".
            items[i] = CODES[i][0] + "  " + CODES[i][1];
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Only the code is returned, never the displayed name.
            setResult(RESULT_OK, new Intent().putExtra(INTERNATIONAL_CODE, CODES[position][1]));
            finish();
        });
        // No result is set before back, so the caller gets RESULT_CANCELED with a null intent.
        setContentView(list);
    }
}
