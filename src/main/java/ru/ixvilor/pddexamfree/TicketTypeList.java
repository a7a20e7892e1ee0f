/*
 * Offers a two-row menu for browsing tickets by number or by theme. Row 0 opens
 * TicketListActivity, and any other row opens ThemesListActivity. The rows are fixed maps bound to
 * base_item through a SimpleAdapter, with an empty second line.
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
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketTypeList extends ListActivity {

    private SimpleAdapter adapt;

    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {
        Intent intent = new Intent();

        // Only row 0 is tested, so the theme screen comes from row 1, the second map added in
        // getList; reordering getList would swap the targets.
        if(position == 0){
            intent.setClass(this, TicketListActivity.class);
        }
        else{
            intent.setClass(this, ThemesListActivity.class);
        }

        startActivity(intent);
    }

    /**
     * The keys numb and text must match the from-array in onCreate; text is empty, so text2 stays
     * blank.
     */
    private List<Map<String, ?>> getList() {
        List<Map<String, ?>> items = new ArrayList<Map<String, ?>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("numb", "По номерам");
        map.put("text", "");
        items.add(map);

        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("numb", "По темам");
        map1.put("text", "");
        items.add(map1);
        return items;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        adapt = new SimpleAdapter(
                this,
                getList(),
                R.layout.base_item,
                new String[]{"numb", "text"},
                new int[]{R.id.text1, R.id.text2}
        );

        setListAdapter(adapt);

        getListView().setCacheColorHint(Color.TRANSPARENT);
        getListView().setDividerHeight(0);
        getListView().setBackgroundColor(Color.parseColor("#ecc54c"));
    }

}
