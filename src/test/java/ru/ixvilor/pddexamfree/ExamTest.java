/*
 * Robolectric tests that drive ExamActivity through whole tickets by tapping answer and question
 * buttons. They then check button colours, the question shown, the counts in ExamFragment.rData,
 * the result screen's texts and the saved scores. The helpers look up a question by ticket index
 * and question number and find its right answer by matching ids. They pick a wrong answer as the
 * next index round the answer list. Options written to the default shared preferences before
 * startExam switch on timing, hints, instant colouring and the full question list on the result
 * screen.
 */
package ru.ixvilor.pddexamfree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

import ru.ixvilor.pddexamfree.fragment.ExamFragment;
import ru.ixvilor.pddexamfree.fragment.ResultFragment;
import ru.ixvilor.pddexamfree.orm.Quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ExamTest extends AppTestBase {

    /**
     * Answer buttons in display order, so an index into getAnswersEx taps the button at the same
     * position.
     */
    private static final int[] ANSWERS = {R.id.buttonAnswer1, R.id.buttonAnswer2, R.id.buttonAnswer3,
            R.id.buttonAnswer4, R.id.buttonAnswer5};

    /**
     * Compares ids rather than objects, because the true answer and the listed answers are
     * separate instances. For answers with ids 10, 11 and 12 and a true answer with id 11, it
     * returns 1.
     */
    private static int rightIndex(Quest quest) {
        for (int i = 0; i < quest.getAnswersEx().size(); i++) {
            if (quest.getAnswersEx().get(i).getId() == quest.getTrueAnswer().getId()) return i;
        }
        throw new AssertionError("no right answer");
    }

    /**
     * Both ticket and number are zero-based, so ticket 0 is the run titled as ticket 1, and number
     * 0 is its first question.
     */
    private static Quest quest(ExamActivity activity, int ticket, int number) {
        return TicketFactory.getInstance(activity).getTicketList().get(ticket).getQuestsEx().get(number);
    }

    private static void answer(ExamActivity activity, int index) {
        click(activity.findViewById(ANSWERS[index]));
    }

    private static int textColor(ExamActivity activity, int questButton) {
        // Finds the question button by resource name, so questButton 0 maps to buttonQuest1 and 19
        // maps to buttonQuest20.
        int id = activity.getResources().getIdentifier("buttonQuest" + (questButton + 1), "id", activity.getPackageName());
        return ((Button) activity.findViewById(id)).getCurrentTextColor();
    }

    private static int color(ExamActivity activity, int colorId) {
        return ContextCompat.getColor(activity, colorId);
    }

    /** Answers the rest of a ticket: right ones while right > 0, then wrong ones. */
    private static void answerAll(ExamActivity activity, int ticket, int right) {
        // Loops while the content frame still holds the exam, and stops once the last answer swaps
        // in the result screen. Each pass reads the current question from rData.questNumber,
        // because every answer moves the run on to the next unanswered question. With right set to
        // 18 on a 20-question ticket, the first 18 answers are right. The last 2 use (r + 1) mod
        // the answer count, which differs from r whenever a question has at least two answers.
        while (activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ExamFragment) {
            Quest q = quest(activity, ticket, ExamFragment.rData.questNumber);
            int r = rightIndex(q);
            answer(activity, right-- > 0 ? r : (r + 1) % q.getAnswersEx().size());
        }
    }

    @Test
    public void answersColourTheirButtonsAndMoveToTheNextUnanswered() {
        // Mode 0 with ticket index 0 and no theme is the numbered-ticket run; the later tests use
        // 1 for a themed ticket and 2 for the random exam. The current question's button is drawn
        // in the accent colour.
        ExamActivity activity = startExam(0, 0, null);
        assertEquals("Билет 1", activity.getSupportActionBar().getTitle());
        assertEquals("Билет 1, вопрос 1 (тема 1)", ((TextView) activity.findViewById(R.id.questText)).getText());
        assertEquals(color(activity, R.color.accent), textColor(activity, 0));

        // A right answer colours its button with true_answer and moves on to question 2, whose
        // button takes the accent colour.
        answer(activity, rightIndex(quest(activity, 0, 0)));
        assertEquals(color(activity, R.color.true_answer), textColor(activity, 0));
        assertEquals(color(activity, R.color.accent), textColor(activity, 1));
        assertEquals("Вопрос 2", ((TextView) activity.findViewById(R.id.questNumber)).getText());

        Quest second = quest(activity, 0, 1);
        // The answer one past the right one, wrapping round, is always wrong, so button 2 turns
        // false_answer and the run moves on to question 3.
        answer(activity, (rightIndex(second) + 1) % second.getAnswersEx().size());
        assertEquals(color(activity, R.color.false_answer), textColor(activity, 1));
        assertEquals("Билет 1, вопрос 3 (тема 3)", ((TextView) activity.findViewById(R.id.questText)).getText());
        assertEquals(1, ExamFragment.rData.tQuestCount);
        assertEquals(1, ExamFragment.rData.fQuestCount);
    }

    @Test
    public void questionButtonJumpsOnlyToUnansweredQuestions() {
        ExamActivity activity = startExam(0, 0, null);
        answer(activity, rightIndex(quest(activity, 0, 0)));
        // Jumping to question 10 leaves question 2 unanswered, drawn in the unknown colour.
        click(activity.findViewById(R.id.buttonQuest10));
        assertEquals(9, ExamFragment.rData.questNumber);
        assertEquals(color(activity, R.color.unknown), textColor(activity, 1));
        // Question 1 is already answered, so tapping its button leaves question 10 current.
        click(activity.findViewById(R.id.buttonQuest1));
        assertEquals(9, ExamFragment.rData.questNumber);

        // After the last question the search wraps round to the first unanswered one.
        click(activity.findViewById(R.id.buttonQuest20));
        // Answering question 20 moves the search past the end. Question 2, at index 1, is then the
        // first one still unanswered.
        answer(activity, 0);
        assertEquals(1, ExamFragment.rData.questNumber);
    }

    @Test
    public void answeredColourHidesRightAndWrongWhenResultsAreNotShownAtOnce() {
        // With instant results off, an answered button takes the neutral answered colour, whether
        // the choice was right or wrong.
        setOption("option_try_show_result", false);
        ExamActivity activity = startExam(0, 0, null);
        answer(activity, rightIndex(quest(activity, 0, 0)));
        assertEquals(color(activity, R.color.answered), textColor(activity, 0));
    }

    @Test
    public void hintButtonTogglesTheExplanation() {
        ExamActivity activity = startExam(0, 0, null);
        LinearLayout descr = activity.findViewById(R.id.descr_layout);
        // Each tap toggles a single explanation view in descr_layout: the first tap adds it and
        // the second removes it.
        click(activity.findViewById(R.id.buttonDescription));
        assertEquals(1, descr.getChildCount());
        click(activity.findViewById(R.id.buttonDescription));
        assertEquals(0, descr.getChildCount());

        // With the hint option off, a new run hides the whole hint area.
        setOption("option_try_help_button", false);
        activity = startExam(0, 0, null);
        assertEquals(View.GONE, activity.findViewById(R.id.descr_parent_layout).getVisibility());
    }

    @Test
    public void pictureOpensFullScreen() {
        // Question 4 of ticket 1 has a picture.
        ExamActivity activity = startExam(0, 0, null);
        click(activity.findViewById(R.id.buttonQuest4));
        View img = activity.findViewById(R.id.questImg);
        assertEquals(View.VISIBLE, img.getVisibility());
        click(img);
        Intent intent = nextStarted(activity);
        assertEquals(TouchImageActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the drawable id resolved from the question's img name, here pic2, as
        // the imgId extra.
        assertEquals(activity.getResources().getIdentifier("pic2", "drawable", activity.getPackageName()),
                intent.getIntExtra("imgId", 0));
        TouchImageActivity full = Robolectric.buildActivity(TouchImageActivity.class, intent).setup().get();
        // TouchImageActivity sets a bare ImageView as its content, so that view is the first child
        // of android.R.id.content.
        ImageView shown = (ImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(shown.getDrawable());
    }

    @Test
    public void passedTicketShowsResultAndSavesItsScore() {
        ExamActivity activity = startExam(0, 0, null);
        // 18 right answers and 2 wrong ones on ticket index 0 are expected to pass.
        answerAll(activity, 0, 18);
        ResultFragment result = (ResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        List<String> shown = texts(result.getView());
        assertEquals("Поздравляем, вы сдали экзамен!", shown.get(0));
        assertTrue(shown.contains("Правильных ответов: 18"));
        assertTrue(shown.contains("Неправильных ответов: 2"));
        // Only the wrong ones are listed by default.
        assertTrue(shown.contains("Вопрос 19"));
        assertFalse(shown.contains("Вопрос 1"));
        // The score is saved under the one-based ticket number, so ticket index 0 is stored as
        // ticket 1.
        assertEquals(18, StatisticsTicket.getInstance(activity).getTrueAnswerForTicket(1));
        // Without the timing option, the time-taken line is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tookTime).getVisibility());
        // successCount in the stat preferences counts passed runs, so a single pass makes it 1.
        assertEquals(1, activity.getSharedPreferences("stat", 0).getInt("successCount", 0));
    }

    @Test
    public void resultOutlivesARecreatedScreen() {
        // Built through a controller so the same activity can be recreated, and its state saved,
        // within this process.
        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class, examIntent(0, 0, null)).setup();
        answerAll(controller.get(), 0, 18);
        // After recreation the result screen is rebuilt with the same counts, and successCount
        // stays 1, so the pass is not counted twice.
        controller.recreate();
        idle();
        assertTrue(texts(controller.get().findViewById(R.id.content_frame)).contains("Правильных ответов: 18"));
        assertEquals(1, controller.get().getSharedPreferences("stat", 0).getInt("successCount", 0));

        // A restored process no longer holds the run, so the result screen closes.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        assertTrue(Robolectric.buildActivity(ExamActivity.class, examIntent(0, 0, null)).setup(saved).get().isFinishing());
    }

    @Test
    public void timeTakenShowsWhenATimedTicketEndsInTime() {
        // Timing is on, and 65 seconds of looper time pass before the answers, so the time taken
        // reads 1 minute and a few seconds.
        setOption("option_try_use_time", true);
        ExamActivity activity = startExam(0, 0, null);
        // Advances the main looper's clock, which fires the countdown ticks posted in that span.
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        answerAll(activity, 0, 20);
        assertTrue(((TextView) activity.findViewById(R.id.tookTime)).getText().toString()
                .matches("Затрачено времени: 1:0\\d"));
    }

    @Test
    public void failedTicketListsAllQuestionsWhenAsked() {
        // With the show-all option on, the result lists every question, including the right ones.
        setOption("option_try_show_all_quest", true);
        // Ticket index 2 with 17 right and 3 wrong is expected to fail. Its score is still saved,
        // as ticket 3.
        ExamActivity activity = startExam(0, 2, null);
        answerAll(activity, 2, 17);
        List<String> shown = texts(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView());
        assertEquals("К сожалению, вы не сдали экзамен", shown.get(0));
        assertTrue(shown.contains("Вопрос 1"));
        assertEquals(17, StatisticsTicket.getInstance(activity).getTrueAnswerForTicket(3));
    }

    @Test
    public void themeTicketSavesToItsTheme() {
        // Mode 1 with ticket index 1 of theme 5, the theme's second themed ticket. Its score is
        // expected under number 2, with nothing under 1.
        ExamActivity activity = startExam(1, 1, "Тема 5");
        List<String> themes = new java.util.ArrayList<>();
        int answered = 0;
        // Tapping the first answer every time ends the run after 20 questions, whichever answers
        // were right.
        while (activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ExamFragment) {
            answer(activity, 0);
            answered++;
        }
        assertEquals(20, answered);
        // The saved themed score must equal the run's count of right answers.
        assertEquals(ExamFragment.rData.tQuestCount,
                StatisticsTicketTheme.getInstance(activity).getTrueAnswerForTicketTheme("Тема 5", 2));
        assertEquals(-1, StatisticsTicketTheme.getInstance(activity).getTrueAnswerForTicketTheme("Тема 5", 1));
    }

    @Test
    public void examCountsAnswersPerTheme() {
        // Mode 2 builds a random exam, and the title is expected to show the exam heading.
        ExamActivity activity = startExam(2, 0, null);
        assertEquals("Экзамен", activity.getSupportActionBar().getTitle());
        while (activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ExamFragment) {
            answer(activity, 0);
        }
        Statistics stat = Statistics.getInstance(activity);
        int total = 0;
        // Each exam answer is counted once under its question's theme, so the right and wrong
        // totals over the twelve themes add up to the 20 answers.
        for (int theme = 1; theme <= 12; theme++) {
            total += stat.getTrueAnswer("Тема " + theme) + stat.getFalseAnswer("Тема " + theme);
        }
        assertEquals(20, total);
    }

    @Test
    public void timerCountsDownAndEndsTheTicket() {
        setOption("option_try_use_time", true);
        ExamActivity activity = startExam(0, 0, null);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The first tick comes at once, from 1201 seconds.
        assertEquals("19:54", ((TextView) activity.findViewById(R.id.timeRemaining)).getText().toString());
        // Another 1200 seconds runs the clock out. That ends the run and shows the failure message
        // with the out-of-time note.
        ShadowLooper.idleMainLooper(1200, TimeUnit.SECONDS);
        ResultFragment result = (ResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertNotNull(result);
        assertEquals("К сожалению, вы не сдали экзамен (закончилось время)", texts(result.getView()).get(0));
    }
}
