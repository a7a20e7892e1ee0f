package ru.ixvilor.pddexamfree;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the question picture given in the imgId extra over the whole screen.
 */
public class TouchImageActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setImageResource(getIntent().getIntExtra("imgId", 0));
        setContentView(image);
    }
}
