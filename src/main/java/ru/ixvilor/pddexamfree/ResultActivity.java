/*
 * Shows the result of a finished ticket or exam from the ResultData held by the application, then
 * records it in statistics. onCreate reads the mode and a show-all option. It builds a header with
 * pass or fail, time and counts, then one item per question with coloured answer buttons and an
 * explanation in a WebView. Only on a fresh creation does it update either per-theme counts or a
 * ticket score. It shows an interstitial ad unless ads are off, and it reports analytics start and
 * stop from onStart and onStop.
 */
package ru.ixvilor.pddexamfree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.ixvilor.library.pdd.WebViewSupport;
import ru.ixvilor.pddexamfree.orm.Quest;

public class ResultActivity extends Activity {

    /**
     * Result of the finished attempt, taken from the application in onCreate; every other method
     * reads it, so they must run after it is set.
     */
    private ResultData rd = null;
    /**
     * Container that the header and then the question items are appended to.
     */
    private LinearLayout linLay1;
    /**
     * Loads each question's explanation into the WebView of its item.
     */
    private WebViewSupport wvs;

    /**
     * Chooses between all questions and only wrong ones, for both the header caption and
     * addQuests; onCreate overwrites it from preferences before either runs.
     */
    private boolean isShowAll = true;

    /**
     * Builds the result_header view and appends it to ll. More than two wrong answers or a run-out
     * clock means failing: 3 wrong gives the red message, while 2 wrong with time left gives the
     * green one.
     */
    private void addHeader(LinearLayout ll, boolean endTime) {

        View vv = getLayoutInflater().inflate(R.layout.result_header, null);
        LinearLayout content = (LinearLayout) vv.findViewById(R.id.content);

        TextView res = new TextView(getBaseContext());
        res.setGravity(Gravity.CENTER_HORIZONTAL);

        boolean more2 = rd.fQuestCount > 2;

        if (more2 || endTime) {
            res.setText("К сожалению, Вы не сдали экзамен");

            if (endTime) {
                // The reason is appended to the fail text, so a timeout shows red even with 0
                // wrong answers.
                res.setText(res.getText() + "(закончилось время)");
            }

            res.setTextColor(Color.RED);
            res.setTextSize(16f);
        } else {
            res.setText("Поздравляем, Вы сдали экзамен!");
            res.setTextColor(Color.GREEN);
            res.setTextSize(18f);
        }

        content.addView(res);


        // Elapsed time is TIME_FOR_EXAM (1200) minus rd.time.time, shown as seconds by getTimeStr,
        // e.g. 845 gives 355, shown as "5:55". The line is left out when time ran out.
        if (rd.time != null && !endTime) {
            TextView timeText = new TextView(getBaseContext());
            timeText.setTextColor(Color.BLACK);
            timeText.setText("Затрачено времени: " + getTimeStr(TimeObject.TIME_FOR_EXAM - rd.time.time));
            timeText.setTextSize(16f);
            content.addView(timeText);
        }

        TextView tAns = new TextView(getBaseContext());
        tAns.setText("Правильных ответов " + rd.tQuestCount);
        tAns.setTextColor(Color.GREEN);
        tAns.setTextSize(16f);
        content.addView(tAns);
        TextView fAns = new TextView(getBaseContext());
        fAns.setText("Неправильных ответов " + rd.fQuestCount);
        fAns.setTextColor(Color.RED);
        fAns.setTextSize(16f);
        content.addView(fAns);

        // This caption is added only when addQuests will list just the wrong questions.
        if (!isShowAll) {
            TextView descr = new TextView(getBaseContext());
            descr.setText("Вопросы, на которые был дан неверный ответ:");
            descr.setTextColor(Color.BLACK);
            descr.setTextSize(16f);
            content.addView(descr);
        }

        ll.addView(vv);
    }

    /**
     * Appends one result_item per question from three parallel lists chosen by isShowAll. Index i
     * in quests, variantNum and questNum must refer to the same question, so the other two lists
     * must be at least as long as quests.
     */
    private void addQuests(LinearLayout ll) {
        LayoutInflater inf = getLayoutInflater();

        // Five fixed button slots; slots past the question's answer count are hidden, so at most
        // five answers can be shown.
        int buttonMas[] = new int[]{
                R.id.buttonAnswer1,
                R.id.buttonAnswer2,
                R.id.buttonAnswer3,
                R.id.buttonAnswer4,
                R.id.buttonAnswer5
        };

        List<Quest> quests;
        List<Integer> variantNum;
        List<Integer> questNum;

        if (isShowAll) {
            quests = rd.allQuest;
            variantNum = rd.allVariantNum;
            questNum = rd.allQuestNum;
        } else {
            quests = rd.falseQuest;
            variantNum = rd.variantNum;
            questNum = rd.falseQuestNum;
        }

        for (int i = 0; i < quests.size(); ++i) {
            View vv = inf.inflate(R.layout.result_item, null);

            TextView quest = (TextView) vv.findViewById(R.id.questText);
            // questNum holds zero-based positions, so 4 is shown as 5.
            quest.setText((questNum.get(i) + 1) + " " + quests.get(i).getText());

            // An empty image name means no picture; any other name is looked up as a drawable in
            // this package.
            if (!"".equals(quests.get(i).getImg())) {
                ImageView img = (ImageView) vv.findViewById(R.id.questImg);

                int imgid = getResources().getIdentifier(quests.get(i).getImg(), "drawable",
                        getBaseContext().getPackageName());
                img.setImageResource(imgid);
            }

            for (int k = 0; k < 5; ++k) {
                Button butt = (Button) vv.findViewById(buttonMas[k]);

                if (k < quests.get(i).getAnswers().size()) {
                    butt.setText(quests.get(i).getAnswersEx().get(k).getText());

                    // The true answer is tested first, so it is green even when its index equals
                    // variantNum.get(i). Only a slot at that index that is not the true one turns
                    // red, and the rest turn grey.
                    if (quests.get(i).getAnswersEx().get(k).getId() == quests.get(i).getTrueAnswer().getId()) {
                        butt.setBackgroundResource(
                                R.drawable.green_button
                        );
                    } else if (k == variantNum.get(i)) {
                        butt.setBackgroundResource(
                                R.drawable.red_button
                        );
                    } else {
                        butt.setBackgroundResource(
                                R.drawable.gray_button
                        );
                    }

                } else {
                    butt.setVisibility(View.GONE);
                }
            }

            WebView wv = (WebView) vv.findViewById(R.id.questDescription);
            wvs.loadWebView(wv, quests.get(i).getDescription());
            wv.setBackgroundColor(Color.TRANSPARENT);

            ll.addView(vv);
        }
    }

    /**
     * Counts right and wrong answers per theme name and adds them to Statistics. The lists must
     * hold at least fQuestCount and tQuestCount items.
     */
    private void correctionStat() {
        // Linked maps keep themes in the order first met, so the statistics are updated in that
        // order. False themes A, B, A give A=2 and B=1, and incFalseAnswer runs for A, then B.
        Map<String, Integer> statFalse = new LinkedHashMap<String, Integer>();
        Map<String, Integer> statTrue = new LinkedHashMap<String, Integer>();

        for (int i = 0; i < rd.fQuestCount; ++i) {
            Integer currCou = statFalse.get(rd.falseQuest.get(i).getTheme().getName());
            statFalse.put(rd.falseQuest.get(i).getTheme().getName(),
                    (currCou != null) ? currCou + 1 : 1);
        }

        for (int i = 0; i < rd.tQuestCount; ++i) {
            Integer currCou = statTrue.get(rd.trueQuest.get(i).getTheme().getName());
            statTrue.put(rd.trueQuest.get(i).getTheme().getName(),
                    (currCou != null) ? currCou + 1 : 1);
        }

        Statistics s = Statistics.getInstance(this);

        for (String key : statFalse.keySet()) {

            s.incFalseAnswer(
                    key, statFalse.get(key)
            );
        }

        for (String key : statTrue.keySet()) {

            s.incTrueAnswer(
                    key, statTrue.get(key)
            );
        }
    }

    /**
     * MODE_TRY saves per numbered ticket, other modes save per theme ticket. Both store the ticket
     * number one-based.
     */
    private void correctionStatTickets() {
        // The stored value is tQuestCount, which TicketListAdapter reads back and compares with
        // the ticket's question count.
        if (rd.mode == ExamConst.MODE_TRY) {
            StatisticsTicket st = StatisticsTicket.getInstance(this);
            st.setTrueAnswerForTicket(rd.ticketNumber + 1, rd.tQuestCount);
        } else {
            StatisticsTicketTheme stt = StatisticsTicketTheme.getInstance(this);
            stt.setTrueAnswerForTicketTheme(rd.themeStr, rd.ticketNumber + 1, rd.tQuestCount);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.result);

        ((MyApplication) getApplication()).getTracker();

        wvs = new WebViewSupport(this);

        boolean endTime = this.getIntent().getExtras().getBoolean("endTime");
        // The result comes from the application object, not the intent; only the endTime flag
        // travels in the extras.
        rd = ((MyApplication) getApplication()).getResultData();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The exam reads the exam option; every other mode reads the try option.
        if (rd.mode == ExamConst.MODE_EXAM) {
            isShowAll = prefs.getBoolean("option_exam_show_all_quest", false);
        } else {
            isShowAll = prefs.getBoolean("option_try_show_all_quest", false);
        }

        linLay1 = (LinearLayout) findViewById(R.id.linLay1);

        // The header goes first, so it stays above every question item in linLay1.
        addHeader(linLay1, endTime);
        addQuests(linLay1);


        // Only the exam feeds the per-theme statistics. Other modes record the ticket score. A
        // recreated screen has counted them already.
        if (savedInstanceState == null) {
            if (rd.mode == ExamConst.MODE_EXAM) {
                correctionStat();
            } else {
                correctionStatTickets();
            }
        }

        if (!((MyApplication) getApplication()).isAdOff()) {
            showAd();
        }
    }

    /**
     * Formats seconds as minutes and two-digit seconds: 125 gives 2 and 5, shown as "2:05".
     * Minutes are not padded, so 600 gives "10:00".
     */
    private String getTimeStr(int i) {
        String min = i / 60 + "";

        int s = i % 60;
        String sec = "" + (s < 10 ? "0" + s : s);
        return min + ":" + sec;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the stop report in onStop, so analytics sees the span this screen is
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


    private void showAd() {

        showIvengo();
    }

    /**
     * Shows the interstitial held statically by ExamActivity only when it reports ready, then
     * sends an analytics event and returns true. It returns false when the ad is not ready or an
     * exception is thrown.
     */
    private boolean showIvengo() {
        boolean result = false;
        try {
            if (ExamActivity.interstitialIvengo.isReady()) {
                ExamActivity.interstitialIvengo.showFromActivity(this);
                ((MyApplication) getApplication()).sendAnalytic("ad", "show", "Ivengo");
                result = true;
            }
        } catch (Exception e) {
            // a failing ad is not shown
        }
        return result;
    }

}
