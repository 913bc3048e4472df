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
    private static final String[][] CODES = {{"China", "+86"}, {"Hong Kong", "+852"}, {"Macau", "+853"}, {"Taiwan", "+886"},
            {"Singapore", "+65"}, {"Malaysia", "+60"}, {"Thailand", "+66"}, {"Vietnam", "+84"}, {"Japan", "+81"},
            {"Korea", "+82"}, {"India", "+91"}, {"Russia", "+7"}, {"Germany", "+49"}, {"France", "+33"},
            {"United Kingdom", "+44"}, {"United States", "+1"}, {"Australia", "+61"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.base_select_country_code);
        String[] items = new String[CODES.length];
        for (int i = 0; i < CODES.length; i++) {
            items[i] = CODES[i][0] + "  " + CODES[i][1];
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(INTERNATIONAL_CODE, CODES[position][1]));
            finish();
        });
        setContentView(list);
    }
}
