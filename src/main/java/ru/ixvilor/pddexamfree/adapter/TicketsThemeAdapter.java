/*
 * Shows a fixed list of twelve driving-exam themes in a RecyclerView, each row with a title and a
 * description, and reports taps to a caller-supplied callback. The constructor builds Theme
 * objects and copies their names and descriptions into parallel arrays. Binding fills the row's
 * two text views from those arrays and stores the row position as the view's tag. Each ViewHolder
 * listens for clicks on its root view and passes that tag to the listener.
 */
package ru.ixvilor.pddexamfree.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.ixvilor.pddexamfree.R;
import ru.ixvilor.pddexamfree.orm.Theme;

public class TicketsThemeAdapter
        extends RecyclerView.Adapter<TicketsThemeAdapter.ViewHolder> {

    /**
     * Parallel arrays indexed by adapter position, filled once in the constructor; getItemCount
     * uses the length of themeName, so both arrays must stay the same size.
     */
    private String[] themeName;
    private String[] themeDescr;

    private List<Theme> themes;

    /**
     * Must be set before any row is clicked, since onClick calls it without a null check.
     */
    public OnItemClick listener;

    public TicketsThemeAdapter(OnItemClick listener) {
        this.listener = listener;

        themes = new ArrayList<>();

        themes.add(new Theme(1, "Тема 1", "Общие положения, общие обязанности водителей, обязанности пешеходов и пассажиров"));
        themes.add(new Theme(2, "Тема 2", "Пешеходные переходы, остановки, железнодорожные пути, автомагистрали, жилые зоны"));
        themes.add(new Theme(3, "Тема 3", "Световые приборы, звуковые сигналы, буксировка, учебная езда, перевозка людей и грузов"));
        themes.add(new Theme(4, "Тема 4", "Расположение транспортных средств на проезжей части, скорость движения"));
        themes.add(new Theme(5, "Тема 5", "Применение специальных сигналов, сигналы светофора и регулировщика"));
        themes.add(new Theme(6, "Тема 6", "Обгон, опережение, встречный разъезд"));
        themes.add(new Theme(7, "Тема 7", "Остановка и стоянка"));
        themes.add(new Theme(8, "Тема 8", "Дорожная разметка"));
        themes.add(new Theme(9, "Тема 9", "Дорожные знаки"));
        themes.add(new Theme(10, "Тема 10", "Проезд перекрестков"));
        themes.add(new Theme(11, "Тема 11", "Начало движения и маневрирование, применение аварийной сигнализации"));
        themes.add(new Theme(12, "Тема 12", "Основы безопасности, первая медицинская помощь, ответственность водителя"));

        // Sized from the list, so with the twelve themes above the indexes run from 0 to 11.
        themeName = new String[themes.size()];
        themeDescr = new String[themes.size()];

        int i = 0;
        for (Theme theme : themes) {
            themeName[i] = theme.getName();
            themeDescr[i] = theme.getDescription();
            i++;
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_list_item2, parent, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextView1.setText(themeName[position]);
        holder.mTextView2.setText(themeDescr[position]);

        // The tag is rewritten on every bind, so a recycled view always reports the position it
        // currently shows.
        holder.mView.setTag(position);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return themeName.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View mView;
        public TextView mTextView1;
        public TextView mTextView2;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            mTextView1 = (TextView) v.findViewById(R.id.text1);
            mTextView2 = (TextView) v.findViewById(R.id.text2);

            mView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Unboxes the Integer tag set in onBindViewHolder. It is the 0-based position, not the
            // Theme id, so tapping the first row delivers 0 while that Theme was built with id 1.
            listener.itemClick((int) view.getTag());
        }
    }

    /**
     * Callback for row taps, and it receives the tapped row's adapter position.
     */
    public interface OnItemClick {
        void itemClick(int id);
    }
}
