/*
 * Lists the themes from TicketFactory with name and description, and opens
 * ThemesTicketListActivity for the tapped theme, passing its name as themeStr. The rows are built
 * once in onCreate from getThemes, and onListItemClick calls getThemes again to find the tapped
 * one. The two calls must therefore give the themes in the same order for a row to match its
 * theme.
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

import ru.ixvilor.pddexamfree.orm.Theme;

public class ThemesListActivity extends ListActivity {

    private SimpleAdapter adapt;

    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {

        Intent intent = new Intent();
        intent.setClass(this, ThemesTicketListActivity.class);

        Bundle b = new Bundle();

        // Maps the position back to a key by walking the themes in the same order getList used. An
        // out-of-range position puts no themeStr.
        int i = 0;
        // The loop does not stop at the match; it walks every theme, and only the one at position
        // is stored.
        for (Theme theme : TicketFactory.getInstance(this).getThemes()) {
            if (i++ == position) {
                b.putString("themeStr", theme.getName());
            }
        }

        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * The keys name and desc must match the from-array given to the SimpleAdapter, which binds
     * them to textViewTheme and textViewDesc.
     */
    private Map<String, String> getMapItem(Theme par) {
        Map<String, String> map = new HashMap<String, String>();


        map.put("name", par.getName());
        map.put("desc", par.getDescription());

        return map;
    }

    private List<Map<String, ?>> getList() {

        List<Map<String, ?>> items = new ArrayList<Map<String, ?>>();

        for (Theme theme : TicketFactory.getInstance(this).getThemes()) {
            items.add(getMapItem(theme));
        }

        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // getList copies the theme data into new maps now, and this screen never rebuilds the
        // adapter afterwards.
        adapt = new SimpleAdapter(
                this,
                getList(),
                R.layout.base_themes_item,
                new String[]{"name", "desc"},
                new int[]{R.id.textViewTheme, R.id.textViewDesc}
        );


        setListAdapter(adapt);

        // A transparent cache hint keeps the list from going dark while scrolling over the custom
        // background.
        getListView().setCacheColorHint(Color.TRANSPARENT);
        // Zero divider height lets the item backgrounds sit flush against each other.
        getListView().setDividerHeight(0);
        getListView().setBackgroundColor(Color.parseColor("#ecc54c"));
    }

}
