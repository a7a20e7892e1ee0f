/*
 * Builds one list row per ticket in the constructor, each showing the ticket number and its saved
 * count of right answers, with a background chosen from that count. A null themeStr reads scores
 * from StatisticsTicket, and any other value reads them from StatisticsTicketTheme for that theme;
 * tickets are looked up one-based. The rows are kept by position and returned as they are from
 * getView, so convertView is never reused.
 */
package ru.ixvilor.pddexamfree;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.ixvilor.pddexamfree.fragment.ResultFragment;
import ru.ixvilor.pddexamfree.orm.Ticket;

public class TicketListAdapter extends BaseAdapter {

    /**
     * Prebuilt rows keyed by positions 0 to size-1; getCount returns the map's size, so every
     * position in that range must be present.
     */
    private Map<Integer, View> views = new HashMap<Integer, View>();

    public TicketListAdapter(List<Ticket> tList, String themeStr, Activity act) {

        StatisticsTicket st = null;
        StatisticsTicketTheme stTheme = null;

        if (themeStr == null) {
            st = StatisticsTicket.getInstance(act);
        } else {
            stTheme = StatisticsTicketTheme.getInstance(act);
        }
        LayoutInflater inflater=(LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < tList.size(); ++i) {

            View view = inflater.inflate(R.layout.base_item, null, false);


            TextView nameTicket = (TextView) view.findViewById(R.id.text1);
            TextView statTicket = (TextView) view.findViewById(R.id.text2);

            nameTicket.setText("Билет " + (i + 1));

            int trueAnswer;
            int questCount = tList.get(i).getQuests().size();

            if (themeStr == null) {
                trueAnswer = st.getTrueAnswerForTicket(i + 1);
            } else {
                trueAnswer = stTheme.getTrueAnswerForTicketTheme(themeStr, i + 1);
            }

            // -1 means no score has been saved. At most ResultFragment.ALLOW_ERROR wrong answers
            // out of the ticket's questions gets percent100, anything lower gets percent10.
            if(trueAnswer != -1){
                statTicket.setText("Правильно: " + trueAnswer + " из " + questCount);

                // With 20 questions, 20 minus ALLOW_ERROR right answers or more gets percent100,
                // and one fewer gets percent10.
                if(trueAnswer < questCount - ResultFragment.ALLOW_ERROR){
                    view.setBackgroundResource(R.drawable.percent10);
                }
                else{
                    view.setBackgroundResource(R.drawable.percent100);
                }
            }
            else{
                view.setBackgroundResource(R.drawable.percent0);
            }
            views.put(i, view);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the click handlers in this document work from the
        // position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return views.get(position);
    }

}
