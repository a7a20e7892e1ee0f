/*
 * Runs one ticket of up to 20 questions in practice, themed-practice or exam mode, keeping the
 * run's progress in the static ResultData rData. onCreateView reads the per-mode settings, binds
 * the views, takes the ticket from TicketFactory by mode, optionally attaches a TimeObject and
 * shows the starting question. Tapping an answer goes through goAnswer, which records the choice
 * in rData and calls goNext. goNext uses findNext to move to the next unanswered question, and
 * when none is left goResult hands rData to the ResultListener host set in onAttach. The row of
 * numbered buttons lets the user skip to any unanswered question, and onStop and onResume pause
 * and resume the timer.
 */
package ru.ixvilor.pddexamfree.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ru.ixvilor.pddexamfree.MyApplication;
import ru.ixvilor.pddexamfree.R;
import ru.ixvilor.pddexamfree.ResultData;
import ru.ixvilor.pddexamfree.ScrollTask;
import ru.ixvilor.pddexamfree.TicketFactory;
import ru.ixvilor.pddexamfree.TimeObject;
import ru.ixvilor.pddexamfree.TouchImageActivity;
import ru.ixvilor.pddexamfree.WebViewSupport;
import ru.ixvilor.pddexamfree.interfaces.ResultListener;
import ru.ixvilor.pddexamfree.orm.Ticket;

public class ExamFragment extends Fragment {

    /**
     * Static, so one run is held per process; each onCreateView replaces it with a new ResultData,
     * so a recreated view starts the ticket over.
     */
    public static ResultData rData = null;
    /**
     * Drawable id of the current question's picture, set by fillQuest and passed to
     * TouchImageActivity when the picture is tapped; it keeps its last value while a question has
     * no picture.
     */
    public static int imgid;
    public final static int MODE_TRY = 0;
    public final static int MODE_TRY_THEMES = 1;
    public final static int MODE_EXAM = 2;

    /**
     * Values stored per question in rData.questStatus; findNext treats QUEST_UNKNOWN (0) as not
     * yet answered, and QUEST_CURRENT marks the question on screen.
     */
    public final static int QUEST_UNKNOWN = 0;
    public final static int QUEST_TRUE = 1;
    public final static int QUEST_FALSE = 2;
    public final static int QUEST_CURRENT = 3;
    /**
     * Fixed number of question buttons in the layout; tickets with fewer questions hide the extra
     * buttons.
     */
    public final static int questsOfTicket = 20;
    /**
     * These defaults match those in extractPreference, which overwrites them on each view
     * creation; the Try values also apply to MODE_TRY_THEMES, because the getters below single out
     * only MODE_EXAM.
     */
    public boolean useTimerTry = false;
    public boolean useTimerExam = true;
    public boolean showResultNowTry = true;
    public boolean showResultNowExam = false;
    public boolean hintTry = true;
    public boolean hintExam = false;
    public boolean considerStat = false;
    public boolean isGoResult = false;
    /**
     * Pixel size of 48dp, computed in onCreateView and used by moveScroll as the scroll step per
     * question button.
     */
    public static int pixelFromDp48;
    private static float scale;
    private ResultListener listener;
    private Ticket curTicket;
    private WebViewSupport wvs;
    // Questions
    private Button[] buttonQuests = new Button[questsOfTicket];
    private TextView timeRemaining = null;
    private TextView questText = null;
    private TextView questNumber = null;
    private ImageView qImg = null;
    // Answers
    private Button buttonAnswer1 = null;
    private Button buttonAnswer2 = null;
    private Button buttonAnswer3 = null;
    private Button buttonAnswer4 = null;
    private Button buttonAnswer5 = null;
    private Button descrButton = null;
    private LinearLayout descrLayout = null;
    private LinearLayout descrParentLayout = null;

    private HorizontalScrollView scrollQuestButton = null;
    private ScrollView scrollContent = null;
    private TicketFactory tf = null;
    private int mode = MODE_TRY;

    public boolean isTimer() {
        if (mode == MODE_EXAM) return useTimerExam;
        return useTimerTry;
    }

    public boolean isShowResultNow() {
        if (mode == MODE_EXAM) return showResultNowExam;
        return showResultNowTry;
    }

    public boolean isHint() {
        if (mode == MODE_EXAM) return hintExam;
        return hintTry;
    }

    public boolean isConsiderStatistic() {
        return considerStat;
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 48dp gives 48*1.5+0.5 = 72.5, truncated to 72.
     * scale is set in onCreateView, so calls made before that return 0.
     */
    public static int getPixelFromDP(int dp) {
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Keeps the current button fourth from the left of the strip: with a 96px step, question index
     * 10 scrolls to 96*10-96*3 = 672px, the offset of button index 7, so three buttons precede it;
     * the first four questions scroll to the start.
     */
    private void moveScroll() {
        if (rData.questNumber < 4) {
            scrollQuestButton.smoothScrollTo(0, 0);
        } else {
            scrollQuestButton.smoothScrollTo(pixelFromDp48 * rData.questNumber - pixelFromDp48 * 3, 0);
        }
    }

    /**
     * color is a colour resource id. When results are hidden (the exam default), right and wrong
     * colours are replaced by the neutral answered colour, while the accent of the current
     * question and the unknown colour always show.
     */
    private void setButtonStyle(int numButton, int color) {
        if (isShowResultNow() || color == R.color.accent || color == R.color.unknown) {
            buttonQuests[numButton].setTextColor(ContextCompat.getColor(getContext(), color));
        } else {
            buttonQuests[numButton].setTextColor(ContextCompat.getColor(getContext(), R.color.answered));
        }
    }

    /**
     * rData.time.time counts the seconds left, shown as mm:ss, so 754 becomes "12:34"; without a
     * timer the header shows "--:--".
     */
    public void recalcTime() {
        if (isTimer() && rData.time != null)
            timeRemaining.setText(String.format("%02d:%02d", rData.time.time / 60, rData.time.time % 60));
        else
            timeRemaining.setText("--:--");
    }

    /**
     * The header shows the 1-based number, so index 0 appears as question 1.
     */
    private void recalcHeader() {
        questNumber.setText("Вопрос " + (rData.questNumber + 1));
        recalcTime();
    }

    /**
     * Posted to run after the current UI work, so the jump to the top applies to the refilled
     * content.
     */
    private void scrollUp() {
        scrollContent.post(new Runnable() {
            @Override
            public void run() {
                scrollContent.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Fills the screen for the question at index questNum; callers (goNext, questButtonClick,
     * onCreateView) update questStatus themselves.
     */
    private void fillQuest(final int questNum) {
        questText.setText(curTicket.getQuestsEx().get(questNum).getText());
        recalcHeader();
        // An empty image name hides the picture; otherwise the name is looked up as a drawable in
        // this package.
        if (!"".equals(curTicket.getQuestsEx().get(questNum).getImg())) {
            imgid = getResources().getIdentifier(curTicket.getQuestsEx().get(questNum).getImg(), "drawable", getContext().getPackageName());
            qImg.setImageResource(imgid);
            qImg.setVisibility(View.VISIBLE);
        } else {
            qImg.setVisibility(View.GONE);
        }

        // Shows as many of the five answer buttons as the question has answers, in order: a
        // question with three answers shows buttons 1 to 3 and hides 4 and 5. Button i answers
        // index i through goAnswer.
        final Button[] buttonAnswers = {buttonAnswer1, buttonAnswer2, buttonAnswer3, buttonAnswer4, buttonAnswer5};
        int i;
        for (i = 0; i < 5; i++) {
            if (i < curTicket.getQuestsEx().get(questNum).getAnswers().size()) {
                buttonAnswers[i].setText(curTicket.getQuestsEx().get(questNum).getAnswersEx().get(i).getText());
                buttonAnswers[i].setVisibility(View.VISIBLE);
            } else {
                buttonAnswers[i].setVisibility(View.GONE);
            }
        }

        // Hides question buttons past the ticket's size, for example buttons 10 to 19 for a
        // ten-question ticket.
        for (i = curTicket.getQuests().size(); i < questsOfTicket; i++) {
            buttonQuests[i].setVisibility(View.GONE);
        }
        // Drops any explanation opened for the previous question, so the showInfo toggle starts
        // closed again.
        descrLayout.removeAllViews();
        scrollUp();
    }

    /**
     * Stops the countdown while the fragment is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (rData != null)
            if (rData.time != null)
                rData.time.stopped = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return, one second or less left ends the run as a timeout through goResult(true);
        // otherwise the countdown resumes.
        if (rData != null)
            if (rData.time != null)
                if (rData.time.time <= 1) goResult(true);
                else rData.time.stopped = false;
    }

    /**
     * listener is set only in onAttach, so this must not run before the fragment is attached.
     */
    public void goResult(boolean endTime) {
        listener.showResult(endTime, rData);
    }

    /**
     * Walks the ticket circularly from the current question and returns the first other question
     * whose status is still 0 (unknown), or -1 if there is none. The loop runs once per question,
     * so each other question is checked once: with 20 questions, current 18 and only index 3
     * unknown, it checks 19, 0, 1, 2, 3 and returns 3.
     */
    private int findNext() {
        int lQuestNum = rData.questNumber;
        for (int i = 0; i < curTicket.getQuests().size(); i++) {
            if (lQuestNum != rData.questNumber && rData.questStatus[lQuestNum] == 0) {
                return lQuestNum;
            }
            lQuestNum++;
            if (lQuestNum > curTicket.getQuests().size() - 1) lQuestNum = 0;
        }
        return -1;
    }

    /**
     * prevStat and prevColor describe the question being left. With nothing unanswered the run
     * ends unless the current question is still marked current, which goAnswer never leaves it as;
     * otherwise the old button is recoloured, the next question is shown and marked current, and
     * the strip scrolls to it.
     */
    private void goNext(int prevStat, int prevColor) {
        int nextQuest = findNext();
        if (nextQuest == -1) {
            if (rData.questStatus[rData.questNumber] != QUEST_CURRENT)
                goResult(false);
        } else {
            setButtonStyle(rData.questNumber, prevColor);
            rData.questStatus[rData.questNumber] = prevStat;
            rData.questNumber = nextQuest;
            fillQuest(rData.questNumber);
            rData.questStatus[rData.questNumber] = QUEST_CURRENT;
            setButtonStyle(rData.questNumber, R.color.accent);
            moveScroll();
        }
    }

    /**
     * answerNum is the index of the tapped answer button (0 to 4). Every answer is logged in the
     * all* lists, and a wrong one is also logged with its question index and chosen variant.
     * Correctness is decided by comparing the chosen answer's id with the true answer's id.
     */
    private void goAnswer(int answerNum) {
        rData.allQuest.add(curTicket.getQuestsEx().get(rData.questNumber));
        rData.allVariantNum.add(answerNum);
        rData.allQuestNum.add(rData.questNumber);
        int answerId = curTicket.getQuestsEx().get(rData.questNumber).getAnswersEx().get(answerNum).getId();
        if (answerId == curTicket.getQuestsEx().get(rData.questNumber).getTrueAnswer().getId()) {
            rData.tQuestCount++;
            rData.trueQuest.add(curTicket.getQuestsEx().get(rData.questNumber));
            rData.questStatus[rData.questNumber] = QUEST_TRUE;
            goNext(QUEST_TRUE, R.color.true_answer);
        } else {
            rData.fQuestCount++;
            rData.falseQuest.add(curTicket.getQuestsEx().get(rData.questNumber));
            rData.falseQuestNum.add(rData.questNumber);
            rData.variantNum.add(answerNum);
            rData.questStatus[rData.questNumber] = QUEST_FALSE;
            goNext(QUEST_FALSE, R.color.false_answer);
        }
        // questLeft grows by one per answer, capped at questsOfTicket (20).
        if (rData.questLeft < questsOfTicket) rData.questLeft++;
        // Runs after goNext, so the header shows the number of the question moved to.
        recalcHeader();
    }

    /**
     * Only unanswered questions can be opened, so answers cannot be changed and tapping the
     * current button does nothing; the question left behind goes back to unknown, which keeps it
     * reachable by findNext.
     */
    private void questButtonClick(int qNum) {
        if (rData.questStatus[qNum] == QUEST_UNKNOWN) {
            setButtonStyle(rData.questNumber, R.color.unknown);
            rData.questStatus[rData.questNumber] = QUEST_UNKNOWN;
            rData.questNumber = qNum;
            fillQuest(rData.questNumber);
            rData.questStatus[rData.questNumber] = QUEST_CURRENT;
            setButtonStyle(rData.questNumber, R.color.accent);
        }
    }

    /**
     * Each listener captures its own index, which is also the question index.
     */
    private void bindQuestButtonClick(final int qNum) {
        buttonQuests[qNum].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questButtonClick(qNum);
            }
        });
    }

    /**
     * Repaints each question button from its stored status.
     */
    private void questButtonInit() {
        for (int i = 0; i < curTicket.getQuests().size(); i++) {
            if (rData.questStatus[i] == QUEST_UNKNOWN) setButtonStyle(i, R.color.unknown);
            if (rData.questStatus[i] == QUEST_TRUE) setButtonStyle(i, R.color.true_answer);
            if (rData.questStatus[i] == QUEST_FALSE) setButtonStyle(i, R.color.false_answer);
            if (rData.questStatus[i] == QUEST_CURRENT) setButtonStyle(i, R.color.accent);
        }
    }

    /**
     * Must run before configInterface, fillQuest and the button styling in onCreateView, since
     * they use the views found here.
     */
    private void bindControls(View rootView) {
        questText = (TextView) rootView.findViewById(R.id.questText);

        qImg = (ImageView) rootView.findViewById(R.id.questImg);
        qImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TouchImageActivity.class);
                intent.putExtra("imgId", imgid);
                startActivity(intent);
            }
        });
        buttonAnswer1 = (Button) rootView.findViewById(R.id.buttonAnswer1);
        buttonAnswer2 = (Button) rootView.findViewById(R.id.buttonAnswer2);
        buttonAnswer3 = (Button) rootView.findViewById(R.id.buttonAnswer3);
        buttonAnswer4 = (Button) rootView.findViewById(R.id.buttonAnswer4);
        buttonAnswer5 = (Button) rootView.findViewById(R.id.buttonAnswer5);

        // The array index equals the question index, so buttonQuest1 is question 0.
        buttonQuests[0] = (Button) rootView.findViewById(R.id.buttonQuest1);
        buttonQuests[1] = (Button) rootView.findViewById(R.id.buttonQuest2);
        buttonQuests[2] = (Button) rootView.findViewById(R.id.buttonQuest3);
        buttonQuests[3] = (Button) rootView.findViewById(R.id.buttonQuest4);
        buttonQuests[4] = (Button) rootView.findViewById(R.id.buttonQuest5);
        buttonQuests[5] = (Button) rootView.findViewById(R.id.buttonQuest6);
        buttonQuests[6] = (Button) rootView.findViewById(R.id.buttonQuest7);
        buttonQuests[7] = (Button) rootView.findViewById(R.id.buttonQuest8);
        buttonQuests[8] = (Button) rootView.findViewById(R.id.buttonQuest9);
        buttonQuests[9] = (Button) rootView.findViewById(R.id.buttonQuest10);
        buttonQuests[10] = (Button) rootView.findViewById(R.id.buttonQuest11);
        buttonQuests[11] = (Button) rootView.findViewById(R.id.buttonQuest12);
        buttonQuests[12] = (Button) rootView.findViewById(R.id.buttonQuest13);
        buttonQuests[13] = (Button) rootView.findViewById(R.id.buttonQuest14);
        buttonQuests[14] = (Button) rootView.findViewById(R.id.buttonQuest15);
        buttonQuests[15] = (Button) rootView.findViewById(R.id.buttonQuest16);
        buttonQuests[16] = (Button) rootView.findViewById(R.id.buttonQuest17);
        buttonQuests[17] = (Button) rootView.findViewById(R.id.buttonQuest18);
        buttonQuests[18] = (Button) rootView.findViewById(R.id.buttonQuest19);
        buttonQuests[19] = (Button) rootView.findViewById(R.id.buttonQuest20);
        for (int i = 0; i < questsOfTicket; i++) {
            bindQuestButtonClick(i);
        }

        scrollQuestButton = (HorizontalScrollView) rootView.findViewById(R.id.scrollQuestButton);
        scrollContent = (ScrollView) rootView.findViewById(R.id.scrollView1);
        timeRemaining = (TextView) rootView.findViewById(R.id.timeRemaining);
        questNumber = (TextView) rootView.findViewById(R.id.questNumber);

        descrLayout = (LinearLayout) rootView.findViewById(R.id.descr_layout);
        descrParentLayout = (LinearLayout) rootView.findViewById(R.id.descr_parent_layout);

        buttonAnswer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAnswer(0);
            }
        });

        buttonAnswer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAnswer(1);
            }
        });

        buttonAnswer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAnswer(2);
            }
        });

        buttonAnswer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAnswer(3);
            }
        });

        buttonAnswer5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goAnswer(4);
            }
        });
    }

    /**
     * Toggles the explanation: when the panel is empty it adds a WebView with the current
     * question's description and runs ScrollTask on the content scroll view; otherwise it removes
     * it.
     */
    private void showInfo() {
        if (descrLayout.getChildCount() == 0) {
            final WebView wv = wvs.getNewWebView(curTicket.getQuestsEx().get(rData.questNumber).getDescription());
            descrLayout.addView(wv);
            new ScrollTask(scrollContent).execute();
        } else {
            descrLayout.removeAllViews();
        }
    }

    /**
     * Relies on descrParentLayout from bindControls and on mode, so it must run after both are
     * set; with hints off the whole explanation area is hidden.
     */
    private void configInterface(View rootView) {
        descrButton = (Button) rootView.findViewById(R.id.buttonDescription);
        if (isHint()) {
            descrParentLayout.setVisibility(View.VISIBLE);
        } else {
            descrParentLayout.setVisibility(View.GONE);
        }

        descrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfo();
            }
        });
    }

    /**
     * Reads the per-mode switches from the default SharedPreferences with the same defaults as the
     * fields, so missing keys leave the behaviour unchanged.
     */
    private void extractPreference() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        useTimerTry = prefs.getBoolean("option_try_use_time", false);
        useTimerExam = prefs.getBoolean("option_exam_use_time", true);

        showResultNowTry = prefs.getBoolean("option_try_show_result", true);
        showResultNowExam = prefs.getBoolean("option_exam_show_result", false);

        hintTry = prefs.getBoolean("option_try_help_button", true);
        hintExam = prefs.getBoolean("option_exam_help_button", false);

        considerStat = prefs.getBoolean("option_exam_consider_stat", false);
    }

    /**
     * Order matters here: scale must be set before getPixelFromDP, preferences must be read before
     * isTimer and isHint are used, and mode must come from the arguments before configInterface
     * and the timer.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.exam2, container, false);

        ((MyApplication) getActivity().getApplication()).getTracker();
        wvs = new WebViewSupport(getActivity());
        isGoResult = false;
        scale = getContext().getResources().getDisplayMetrics().density;
        pixelFromDp48 = getPixelFromDP(48);
        tf = TicketFactory.getInstance(getActivity());
        extractPreference();
        bindControls(rootView);
        // The arguments must hold "mode"; the practice modes also need "ticketNumber", and themed
        // practice also needs "themeStr" naming a theme list.
        Bundle bundle = getArguments();

        rData = new ResultData();
        rData.setActivity(this);
        mode = bundle.getInt("mode");
        rData.mode = mode;
        switch (mode) {
            case MODE_TRY: {
                rData.ticketNumber = bundle.getInt("ticketNumber");
                curTicket = tf.getTicketList().get(bundle.getInt("ticketNumber"));
                break;
            }
            case MODE_TRY_THEMES: {
                rData.ticketNumber = bundle.getInt("ticketNumber");
                rData.themeStr = bundle.getString("themeStr");
                curTicket = tf.getTicketThemeList().get(bundle.getString("themeStr")).get(bundle.getInt("ticketNumber"));
                break;
            }
            case MODE_EXAM: {
                // Passes the option_exam_consider_stat setting to the factory when choosing the
                // exam ticket.
                curTicket = tf.getTicketForExam(isConsiderStatistic());
                break;
            }
        }

        configInterface(rootView);

        // Only a timed mode gets a TimeObject; recalcTime, onStop and onResume check rData.time
        // for null.
        if (isTimer()) rData.setTimer(new TimeObject(this));

        // Marks the starting question current before questButtonInit paints all buttons from their
        // statuses.
        rData.questStatus[rData.questNumber] = QUEST_CURRENT;
        setButtonStyle(rData.questNumber, R.color.accent);
        questButtonInit();
        fillQuest(rData.questNumber);
        recalcHeader();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ResultListener; otherwise this cast throws
        // ClassCastException.
        listener = (ResultListener) context;
    }
}
