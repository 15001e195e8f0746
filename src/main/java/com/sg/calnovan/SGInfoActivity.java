/*
 * A minimal message screen: everything shown comes from the launching Intent. A missing "info"
 * extra gives a blank text view, since setText accepts null.
 */
package com.sg.calnovan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** Shows the text of the "info" extra; OK closes it. */
public class SGInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sginfo);
        ((TextView) findViewById(R.id.sginfo_text)).setText(getIntent().getStringExtra("info"));
        ((Button) findViewById(R.id.sginfo_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
