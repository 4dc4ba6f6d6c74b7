/*
 * Inflates the track list and starts Naats_Play for the tapped row; no adapter is set here, so the
 * rows come with the layout.
 */
package com.ixbenor.audionaats.free;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Lists the 16 bundled tracks. Choosing the n-th opens Naats_Play with the "id" extra n (1 to 16).
 */
public class First_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first);

        ListView list = findViewById(R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count from 0, so the third row, at position 2, sends 3; this screen is
                // not finished, so it stays beneath the player.
                startActivity(new Intent(First_Activity.this, Naats_Play.class).putExtra("id", position + 1));
            }
        });
    }
}
