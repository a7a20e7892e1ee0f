/*
 * Shows the exam themes in a list and lets the user start a practice exam on one ticket of a
 * chosen theme. TicketsThemeAdapter fills the RecyclerView and reports clicks back through
 * itemClick. A click looks up that theme's tickets in TicketFactory and opens a bottom sheet with
 * one entry per ticket. Picking an entry calls the host's startExam with MODE_TRY_THEMES. The host
 * activity must implement ExamListener, because onAttach casts it.
 */
package ru.ixvilor.pddexamfree.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cocosw.bottomsheet.BottomSheet;

import java.util.List;

import ru.ixvilor.pddexamfree.ExamConst;
import ru.ixvilor.pddexamfree.R;
import ru.ixvilor.pddexamfree.TicketFactory;
import ru.ixvilor.pddexamfree.adapter.TicketsThemeAdapter;
import ru.ixvilor.pddexamfree.interfaces.ExamListener;
import ru.ixvilor.pddexamfree.orm.Ticket;

public class TicketsThemeFragment extends Fragment implements TicketsThemeAdapter.OnItemClick, MenuItem.OnMenuItemClickListener {

    public static final String NAME = "ПО ТЕМАМ";
    private ExamListener listener;
    private String themeStr;
    /**
     * Set by itemClick and read later by setupBottomSheet and onMenuItemClick, so both always
     * refer to the theme clicked last.
     */
    private List<Ticket> ticketsInTheme;

    public TicketsThemeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_layout_for_list, container, false);

        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        // Tablets get a two-column grid and phones a single column.
        if (getResources().getBoolean(R.bool.isTablet))
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        else
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.Adapter mAdapter = new TicketsThemeAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void itemClick(int position) {
        themeStr = getThemeStr(position);
        // Tickets are keyed by theme name, so the name from getThemeStr must match a key in the
        // ticket-theme map.
        ticketsInTheme = TicketFactory.getInstance(getActivity()).getTicketThemeList().get(themeStr);
        BottomSheet sheet = new BottomSheet.Builder(getActivity()).build();
        setupBottomSheet(sheet.getMenu());
        sheet.show();
    }

    /**
     * The item id and order both equal the index, and the label counts from one. For example, the
     * third ticket gets id 2 and the label "Билет 3".
     */
    private void setupBottomSheet(Menu menu) {
        for (int i = 0; i < ticketsInTheme.size(); i++)
            menu.add(Menu.NONE, i, i, "Билет " + (i + 1)).setOnMenuItemClickListener(this);
    }

    /**
     * The position is used as an index into getThemes(), so the adapter's row order must match
     * that list.
     */
    private String getThemeStr(int position) {
        return TicketFactory.getInstance(getActivity()).getThemes().get(position).getName();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Log.v("tag", String.valueOf(menuItem.getItemId()));

        // The zero-based item id is sent as the ticket number.
        listener.startExam(ExamConst.MODE_TRY_THEMES, menuItem.getItemId(), themeStr);
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement ExamListener. The listener must
        // be set before any menu click reaches startExam.
        listener = (ExamListener) context;
    }
}
