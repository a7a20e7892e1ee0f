/*
 * Exercises the older ListActivity screens. open() builds a screen with optional extras, row()
 * reads one TextView from a newly built row, and pick() taps a row and returns the intent it
 * started. The tests walk from the ticket type list to the number and theme lists, and set scores
 * through the statistics singletons before they open the list that shows them. The last test plays
 * an exam to its end and checks the result screen against the static ExamFragment.rData the run
 * left behind.
 */
package ru.ixvilor.pddexamfree;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import ru.ixvilor.pddexamfree.fragment.ExamFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OldScreensTest extends AppTestBase {

    private static <T extends ListActivity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // extras may be null for screens that need none; a theme's ticket list gets the extras of
        // the theme pick.
        if (extras != null) intent.putExtras(extras);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent pick(ListActivity activity, int position) {
        ListView list = activity.getListView();
        // The row is built through the adapter instead of being taken from the list's children, so
        // the list does not need to have laid out first.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Takes the next intent this activity started off the queue, or null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String row(ListActivity activity, int position, int textId) {
        ListView list = activity.getListView();
        // textId must exist in that row's layout, or findViewById gives null and this throws.
        return ((android.widget.TextView) list.getAdapter().getView(position, null, list).findViewById(textId))
                .getText().toString();
    }

    @Test
    public void ticketsByNumberLeadToATicketRunAndShowScores() {
        TicketTypeList types = open(TicketTypeList.class, null);
        assertEquals("По номерам", row(types, 0, R.id.text1));
        assertEquals("По темам", row(types, 1, R.id.text1));
        assertEquals(TicketListActivity.class.getName(), pick(types, 0).getComponent().getClassName());

        StatisticsTicket.getInstance(types).setTrueAnswerForTicket(2, 19);
        TicketListActivity tickets = open(TicketListActivity.class, null);
        assertEquals(40, tickets.getListAdapter().getCount());
        // The score stored for ticket 2 shows on row 1 as 19 of 20.
        assertEquals("Правильно: 19 из 20", row(tickets, 1, R.id.text2));
        Intent run = pick(tickets, 4);
        assertEquals(ExamActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(0, run.getIntExtra("mode", -1));
        assertEquals(4, run.getIntExtra("ticketNumber", -1));
    }

    @Test
    public void ticketsByThemeLeadToAThemeTicketRun() {
        TicketTypeList types = open(TicketTypeList.class, null);
        assertEquals(ThemesListActivity.class.getName(), pick(types, 1).getComponent().getClassName());

        ThemesListActivity themes = open(ThemesListActivity.class, null);
        assertEquals(12, themes.getListAdapter().getCount());
        assertEquals("Тема 6", row(themes, 5, R.id.textViewTheme));
        assertEquals("Обгон, опережение, встречный разъезд", row(themes, 5, R.id.textViewDesc));
        Intent theme = pick(themes, 5);
        assertEquals("Тема 6", theme.getStringExtra("themeStr"));

        // Theme scores are keyed by theme name and ticket index; indexes 1 and 4 show on rows 0
        // and 3.
        StatisticsTicketTheme.getInstance(themes).setTrueAnswerForTicketTheme("Тема 6", 1, 12);
        // The theme's last ticket has 7 questions, all answered right.
        StatisticsTicketTheme.getInstance(themes).setTrueAnswerForTicketTheme("Тема 6", 4, 7);
        ThemesTicketListActivity themeTickets = open(ThemesTicketListActivity.class, theme.getExtras());
        assertEquals(4, themeTickets.getListAdapter().getCount());
        assertEquals("Правильно: 12 из 20", row(themeTickets, 0, R.id.text2));
        assertEquals("Правильно: 7 из 7", row(themeTickets, 3, R.id.text2));
        // Seven of seven gives the row the percent100 drawable, checked by the resource it was
        // created from.
        assertEquals(R.drawable.percent100, shadowOf(themeTickets.getListView().getAdapter()
                .getView(3, null, themeTickets.getListView()).getBackground()).getCreatedFromResId());
        Intent run = pick(themeTickets, 2);
        assertEquals(ExamActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(1, run.getIntExtra("mode", -1));
        assertEquals(2, run.getIntExtra("ticketNumber", -1));
        assertEquals("Тема 6", run.getStringExtra("themeStr"));
    }

    @Test
    public void resultScreenShowsTheLastRun() {
        ExamActivity exam = startExam(0, 0, null);
        // Keeps choosing answer 1 until the content frame stops holding an ExamFragment. How many
        // answers are wrong depends on the question data, so the count is read back from rData
        // instead of being fixed.
        while (exam.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ExamFragment) {
            click(exam.findViewById(R.id.buttonAnswer1));
        }
        int wrong = ExamFragment.rData.fQuestCount;

        // The checks below compare this screen with ExamFragment.rData, so the screen is built
        // only after the loop has finished the run.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class,
                new Intent(exam, ResultActivity.class).putExtra("endTime", false)).setup().get();
        List<String> shown = texts(result.findViewById(R.id.linLay1));
        assertEquals("К сожалению, Вы не сдали экзамен", shown.get(0));
        assertTrue(shown.contains("Неправильных ответов " + wrong));
        int quest = ExamFragment.rData.falseQuestNum.get(0);
        // A wrong question is listed as its zero-based index plus one, then its text; index 3, for
        // example, shows as "4 " followed by the text.
        assertTrue(shown.contains((quest + 1) + " " + ExamFragment.rData.falseQuest.get(0).getText()));

        WebView description = result.findViewById(R.id.questDescription);
        // The greedy leading .* makes the regex keep the last href in the page. With no href at
        // all, replaceAll leaves the whole data unchanged.
        String link = shadowOf(description).getLastLoadDataWithBaseURL().data.replaceAll("(?s).*href='([^']*)'.*", "$1");
        RulesTest.tapLink(description, link);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }
}
