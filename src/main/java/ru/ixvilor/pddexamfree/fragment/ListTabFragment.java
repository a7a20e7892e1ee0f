/*
 * One tab of a pager. Its prefix argument picks the adapter that fills the recycler view, and a
 * tap on a row either starts a try-mode run of that ticket or opens a text. newInstance stores the
 * prefix in the arguments and onCreateView reads it back, so a fragment rebuilt by the system gets
 * the same list. The hosting activity must implement ExamListener for the ticket list and
 * ParagrafListener for the others, because itemClick casts to them.
 */
package ru.ixvilor.pddexamfree.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.ixvilor.pddexamfree.ExamConst;
import ru.ixvilor.pddexamfree.R;
import ru.ixvilor.pddexamfree.adapter.MarkingAdapter;
import ru.ixvilor.pddexamfree.adapter.MyBaseAdapter;
import ru.ixvilor.pddexamfree.adapter.RulesAdapter;
import ru.ixvilor.pddexamfree.adapter.SignsAdapter;
import ru.ixvilor.pddexamfree.adapter.TicketsNumberAdapter;
import ru.ixvilor.pddexamfree.interfaces.ExamListener;
import ru.ixvilor.pddexamfree.interfaces.ItemClickListener;
import ru.ixvilor.pddexamfree.interfaces.ParagrafListener;

/**
 * One list tab. Its prefix names the list: "" the tickets by number, "p", "z" or "r" the rules,
 * signs or markings, whose texts are named by the prefix and the one-based row number.
 */
public class ListTabFragment extends Fragment implements ItemClickListener {

    private static final String PREFIX = "prefix";
    private String prefix;
    private MyBaseAdapter adapter;

    public static ListTabFragment newInstance(String prefix) {
        ListTabFragment fragment = new ListTabFragment();
        Bundle args = new Bundle();
        args.putString(PREFIX, prefix);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_layout_for_list, container, false);
        prefix = getArguments().getString(PREFIX);
        // Any prefix other than p, z or r, including the empty one, falls through to the ticket
        // list.
        switch (prefix) {
            case "p":
                adapter = new RulesAdapter(this);
                break;
            case "z":
                adapter = new SignsAdapter(this);
                break;
            case "r":
                adapter = new MarkingAdapter(this);
                break;
            default:
                adapter = new TicketsNumberAdapter(this);
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the scores saved while another screen was open.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void itemClick(int position) {
        // Ticket rows pass their zero-based position as the ticket number. Text rows turn the
        // position into a one-based key, so the rules row at position 3 opens p4.
        if ("".equals(prefix)) {
            ((ExamListener) getActivity()).startExam(ExamConst.MODE_TRY, position, null);
        } else {
            ((ParagrafListener) getActivity()).startParagraf(prefix + (position + 1));
        }
    }
}
