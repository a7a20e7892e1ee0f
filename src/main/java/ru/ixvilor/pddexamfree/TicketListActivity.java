/*
 * Lists the numbered tickets with their saved scores and starts ExamActivity in MODE_TRY for the
 * tapped one. The adapter is made anew in onResume, so a score saved after an attempt shows when
 * the list comes back to the front.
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

public class TicketListActivity extends ListActivity {

    private TicketListAdapter tAdapter;

    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, ExamActivity.class);

        Bundle b = new Bundle();
        // The row position is the zero-based ticket number and the title adds one, so row 0 is
        // titled with 1.
        b.putString("headerStr", "Билет " + (position + 1));
        b.putInt("ticketNumber", position);
        // MODE_TRY makes ResultActivity save the score through StatisticsTicket.
        b.putInt("mode", ExamConst.MODE_TRY);

        intent.putExtras(b);

        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A null theme makes the adapter read StatisticsTicket rather than per-theme scores.
        tAdapter = new TicketListAdapter(TicketFactory.getInstance(this).getTicketList(), null, this);

        setListAdapter(tAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        getListView().setCacheColorHint(Color.TRANSPARENT);
        getListView().setDividerHeight(0);
        getListView().setBackgroundColor(Color.parseColor("#ecc54c"));
    }

}
