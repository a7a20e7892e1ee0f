/*
 * Tests of the bundled question data and of the score stores. They check ticket and theme counts,
 * that random exams have no duplicates, and that an exam can give its last slots to themes with
 * wrong answers. They also check that scores written through the statistics singletons are read
 * back after freshProcess drops those singletons.
 */
package ru.ixvilor.pddexamfree;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.ixvilor.pddexamfree.orm.Quest;
import ru.ixvilor.pddexamfree.orm.Ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DataTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void databaseHoldsFortyTicketsOfTwentyInOrderAndTwelveThemes() {
        TicketFactory tf = TicketFactory.getInstance(context);
        assertEquals(40, tf.getTicketList().size());
        // Index 2 is ticket 3, whose question texts begin with their ticket and question number.
        List<Quest> third = tf.getTicketList().get(2).getQuestsEx();
        assertEquals(20, third.size());
        for (int i = 0; i < 20; i++) {
            assertTrue(third.get(i).getText().startsWith("Билет 3, вопрос " + (i + 1) + " "));
        }
        assertEquals(12, tf.getThemes().size());
        assertEquals("Тема 12", tf.getThemes().get(11).getName());
        assertEquals("Дорожные знаки", tf.getThemes().get(8).getDescription());
        // 67 questions of a theme make themed tickets of 20, 20, 20 and 7.
        List<Ticket> theme1 = tf.getTicketThemeList().get("Тема 1");
        assertEquals(4, theme1.size());
        assertEquals(7, theme1.get(3).getQuests().size());
        for (Quest q : theme1.get(0).getQuests()) {
            assertEquals("Тема 1", q.getTheme().getName());
        }
    }

    @Test
    public void examDrawsTwentyDifferentQuestions() {
        Ticket exam = TicketFactory.getInstance(context).getTicketForExam(false);
        assertEquals(20, exam.getQuests().size());
        assertEquals(20, new HashSet<>(exam.getQuests()).size());
    }

    @Test
    public void examGivesItsLastSlotsToFailingThemesWhenAsked() {
        Statistics stat = Statistics.getInstance(context);
        // Theme 2 gets 3 wrong and no right answers, theme 7 gets 2 wrong and 1 right, and theme 9
        // gets 1 wrong and 1 right. The test expects slots 19 and 20 to hold themes 2 and 7, and
        // not theme 9.
        stat.incFalseAnswer("Тема 2", 3);
        stat.incFalseAnswer("Тема 7", 2);
        stat.incTrueAnswer("Тема 7", 1);
        stat.incFalseAnswer("Тема 9", 1);
        stat.incTrueAnswer("Тема 9", 1);
        List<Quest> quests = TicketFactory.getInstance(context).getTicketForExam(true).getQuestsEx();
        Set<String> last = new HashSet<>(Arrays.asList(quests.get(18).getTheme().getName(),
                quests.get(19).getTheme().getName()));
        assertEquals(new HashSet<>(Arrays.asList("Тема 2", "Тема 7")), last);
        // Also checks that the added themed questions leave no duplicates among the 20.
        assertEquals(20, new HashSet<>(quests).size());
    }

    @Test
    public void scoresSurviveARestart() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Statistics.getInstance(activity).incTrueAnswer("Тема 1", 2);
        Statistics.getInstance(activity).incFalseAnswer("Тема 3", 5);
        // Ticket numbers in the score stores are one-based, so 7 here is the seventh ticket.
        StatisticsTicket.getInstance(activity).setTrueAnswerForTicket(7, 19);
        StatisticsTicketTheme.getInstance(activity).setTrueAnswerForTicketTheme("Тема 4", 3, 15);

        // Calling freshProcess mid-test drops the in-memory singletons, so the new instances must
        // load what was saved before.
        freshProcess();
        activity = Robolectric.setupActivity(Activity.class);
        Statistics stat = Statistics.getInstance(activity);
        assertEquals(2, stat.getTrueAnswer("Тема 1"));
        assertEquals(5, stat.getFalseAnswer("Тема 3"));
        // Theme 1 has only right answers, so theme 3 is the only theme in the failing list.
        assertEquals(Arrays.asList("Тема 3"), stat.getFalseThemeList());
        assertEquals(19, StatisticsTicket.getInstance(activity).getTrueAnswerForTicket(7));
        // -1 marks a ticket with no saved score: ticket 8 here, and themed ticket 4 of theme 4
        // below.
        assertEquals(-1, StatisticsTicket.getInstance(activity).getTrueAnswerForTicket(8));
        assertEquals(15, StatisticsTicketTheme.getInstance(activity).getTrueAnswerForTicketTheme("Тема 4", 3));
        assertEquals(-1, StatisticsTicketTheme.getInstance(activity).getTrueAnswerForTicketTheme("Тема 4", 4));
    }
}
