/*
 * Lists the tickets of one theme, named by themeStr from ThemesListActivity, and starts
 * ExamActivity for the tapped ticket in theme mode. The adapter is rebuilt in onResume, so scores
 * saved by ResultActivity show when the user returns. onCreate must set themeStr first, because
 * onResume reads it.
 */
package ru.ixvilor.pddexamfree;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

public class ThemesTicketListActivity extends ListActivity {

    private TicketListAdapter tAdapter;

    /**
     * Theme key read in onCreate; it selects the theme's tickets and tags the exam started from
     * here.
     */
    private String themeStr;

    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {

        Intent intent = new Intent();
        intent.setClass(this, ExamActivity.class);

        Bundle b = new Bundle();
        b.putString("themeStr", themeStr);
        // MODE_TRY_THEMES makes ResultActivity save the score under this theme. ticketNumber is zero-based
        // while the header is one-based.
        b.putInt("mode", ExamConst.MODE_TRY_THEMES);
        b.putInt("ticketNumber", position);
        b.putString("headerStr", "Билет " + (position + 1));

        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // getTicketThemeList is keyed by theme name; the list found for themeStr feeds the
        // adapter, which also reads that theme's saved scores.
        tAdapter = new TicketListAdapter(
                TicketFactory.getInstance(this).getTicketThemeList().get(themeStr),
                themeStr,
                this);

        setListAdapter(tAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        themeStr = this.getIntent().getExtras().getString("themeStr");


        getListView().setCacheColorHint(Color.TRANSPARENT);
        getListView().setDividerHeight(0);
        getListView().setBackgroundColor(Color.parseColor("#ecc54c"));
    }

}
