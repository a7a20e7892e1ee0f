/*
 * Runs one exam or ticket attempt, then its result screen, with ads and statistics around them.
 * onCreate shows ExamFragment with the intent extras and, unless ads are off, starts loading an
 * Ivengo interstitial. The fragment then calls showResult, which swaps in ResultFragment, records
 * a pass in the "stat" preferences, tries an ad and updates exam, ticket or theme statistics. The
 * AdWow session is open between onStart and onStop. AdWow moments are only saved when the headless
 * AdWow fragment exists.
 */
package ru.ixvilor.pddexamfree;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.appodeal.ads.Appodeal;
import com.ivengo.ads.AdManager;
import com.ivengo.ads.AdType;
import com.ivengo.ads.Interstitial;
import com.ivengo.ads.Request;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import ru.adwow.sdk.AdWow;
import ru.adwow.sdk.AdWowFragment;
import ru.adwow.sdk.Callback;
import ru.adwow.sdk.Unit;
import ru.ixvilor.pddexamfree.fragment.ExamFragment;
import ru.ixvilor.pddexamfree.fragment.ResultFragment;
import ru.ixvilor.pddexamfree.interfaces.ResultListener;

public class ExamActivity extends AppCompatActivity implements ResultListener {
    private static final String ADWOW_FRAGMENT_TAG = "adwow_fragment_tag";
    /**
     * This field is static, so it outlives the activity. Each prepareIvengo replaces it, and
     * showIvengo uses the one loaded last.
     */
    static Interstitial interstitialIvengo;
    private AdWowFragment adwowFragment = null;
    /**
     * Holds the stored total of passes once this attempt's pass is saved. It stays -1 until a pass
     * is recorded in this activity.
     */
    private int successCount = -1;
    private boolean isSuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exam);
        // The extras must exist and hold "mode", plus "ticketNumber" outside exam mode. They also
        // become the ExamFragment arguments.
        Bundle bundle = getIntent().getExtras();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(getTitleText(bundle));
        toolbar.setNavigationOnClickListener(mOnClickListener);

        // A recreated activity keeps the fragment that the system restored.
        if (savedInstanceState == null) {
            ExamFragment newFragment = new ExamFragment();
            newFragment.setArguments(bundle);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, newFragment)
                    .commit();
        }

        if (!((MyApplication) getApplication()).isAdOff()) {
            prepAd();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // After recreation the AdWow fragment is found again by tag, and it is added only if
            // absent. Below Honeycomb it stays null, which turns off the AdWow path in
            // showInterstitial.
            adwowFragment = (AdWowFragment) getFragmentManager().findFragmentByTag(ADWOW_FRAGMENT_TAG);
            if (adwowFragment == null) {
                adwowFragment = new AdWowFragment();
                getFragmentManager().beginTransaction().add(adwowFragment, ADWOW_FRAGMENT_TAG).commit();
            }
        }
    }

    private CharSequence getTitleText(Bundle bundle) {
        // ticketNumber is zero-based: 0 shows "Билет 1".
        return bundle.getInt("mode") == ExamConst.MODE_EXAM ? "Экзамен" : "Билет " + (bundle.getInt("ticketNumber") + 1);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public void showResult(boolean endTime, ResultData resultData) {
        // A pass needs at least 18 correct answers: 18 passes, 17 fails.
        isSuccess = resultData.tQuestCount >= 18;

        ResultFragment newFragment = new ResultFragment();
        newFragment.setResultData(resultData);

        Bundle args = new Bundle();
        args.putBoolean("endTime", endTime);
        newFragment.setArguments(args);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, newFragment)
                .commit();

        // Must run before showInterstitial: isNeedShowAdWow and getMoment read the updated
        // successCount.
        setSuccessTicketCount();

        if (!((MyApplication) getApplication()).isAdOff()) {
            showInterstitial();
        }

        if (resultData.mode == ExamConst.MODE_EXAM) {
            correctionStat(resultData);
        } else {
            correctionStatTickets(resultData);
        }
    }

    private void setSuccessTicketCount() {
        // Only a pass changes the stored count. A saved 2 becomes 3, which makes isNeedShowAdWow
        // true. apply writes the value asynchronously.
        if (isSuccess) {
            SharedPreferences pref = getSharedPreferences("stat", MODE_PRIVATE);
            successCount = pref.getInt("successCount", 0) + 1;

            SharedPreferences.Editor ed = pref.edit();
            ed.putInt("successCount", successCount);
            ed.apply();
        }
    }


    private void correctionStat(ResultData resultData) {
        Map<String, Integer> statFalse = new LinkedHashMap<>();
        Map<String, Integer> statTrue = new LinkedHashMap<>();

        // Only the first fQuestCount wrong and tQuestCount right questions are counted, grouped by
        // theme name in first-seen order. Example: two wrong in theme A and one in B give
        // incFalseAnswer(A, 2), then (B, 1).
        for (int i = 0; i < resultData.fQuestCount; i++) {
            Integer currCou = statFalse.get(resultData.falseQuest.get(i).getTheme().getName());
            statFalse.put(resultData.falseQuest.get(i).getTheme().getName(), currCou != null ? currCou + 1 : 1);
        }

        for (int i = 0; i < resultData.tQuestCount; i++) {
            Integer currCou = statTrue.get(resultData.trueQuest.get(i).getTheme().getName());
            statTrue.put(resultData.trueQuest.get(i).getTheme().getName(), currCou != null ? currCou + 1 : 1);
        }

        // Statistics gets each theme once with its total, not once per question.
        Statistics s = Statistics.getInstance(this);

        for (String tag : statFalse.keySet()) {
            s.incFalseAnswer(tag, statFalse.get(tag));
        }

        for (String tag : statTrue.keySet()) {
            s.incTrueAnswer(tag, statTrue.get(tag));
        }
    }

    /**
     * MODE_TRY stores per-ticket scores, others per theme ticket; ticket numbers are stored
     * one-based.
     */
    private void correctionStatTickets(ResultData resultData) {
        if (resultData.mode == ExamConst.MODE_TRY) {
            StatisticsTicket st = StatisticsTicket.getInstance(this);
            st.setTrueAnswerForTicket(resultData.ticketNumber + 1, resultData.tQuestCount);
        } else {
            StatisticsTicketTheme stt = StatisticsTicketTheme.getInstance(this);
            stt.setTrueAnswerForTicketTheme(resultData.themeStr, resultData.ticketNumber + 1, resultData.tQuestCount);
        }
    }

    private void showInterstitial() {
        try {
            // AdWow is used only for a milestone pass and only when its fragment exists. If saving
            // the moment fails, the usual Ivengo-then-Appodeal chain runs instead.
            if (isNeedShowAdWow() && adwowFragment != null) {
                AdWow.getInstance().saveMoment(getMoment(), new Callback() {
                    @Override
                    public void onFailed(AdWow adwow, Exception exception) {
                        if (!showIvengo()) {
                            showAppodeal();
                        }
                    }

                    @Override
                    public void onFinished(AdWow adwow, Unit unit) {
                        // Saving the moment yielded a unit, which is shown over this activity.
                        unit.show(ExamActivity.this);
                    }
                });
            } else {
                if (!showIvengo()) {
                    showAppodeal();
                }
            }
        } catch (Exception e) {
            Log.v("ad show err", e.toString());
        }
    }

    private String getMoment() {
        // The word form depends on the count: 3 gives "Вы решили 3 билета", 10 gives "Вы решили 10
        // билетов".
        return "Вы решили " + successCount + (successCount < 5 ? " билета" : " билетов");
    }

    private boolean isNeedShowAdWow() {
        // True on the 3rd pass and on every 10th (3, 10, 20, 30…). The isSuccess check keeps the
        // -1 default out.
        return isSuccess && (successCount == 3 || successCount % 10 == 0);
    }

    private void prepAd() {
        try {
            prepareIvengo();
        } catch (Exception e) {
            Log.v("ad err", e.toString());
        }
    }

    private boolean showIvengo() {
        boolean res = false;
        // Returns true only when the ad was ready and showing it threw nothing; that case also
        // sends an analytics event.
        if (interstitialIvengo.isReady()) {
            try {
                interstitialIvengo.showFromActivity(this);
                ((MyApplication) getApplication()).sendAnalytic("ad", "show", "Ivengo");
                res = true;
            } catch (Exception ignored) {
            }
        }
        return res;
    }

    private boolean showAppodeal() {
        boolean res = false;
        // The fallback counts as shown only when Appodeal itself reports that it showed an ad.
        if (Appodeal.show(this, 3)) {
            ((MyApplication) getApplication()).sendAnalytic("ad", "show", "Appodeal");
            res = true;
        }
        return res;
    }

    private void prepareIvengo() {
        // The SDK is initialised only when not yet initialised; later activities reuse it.
        if (!AdManager.getInstance().isInitialized()) {
            AdManager.getInstance().initialize(this);
        }

        // Each call picks the full-screen banner or video type at random and starts loading at
        // once, so the ad can be ready by result time.
        AdType type = new Random().nextBoolean() ? AdType.BANNER_FULLSCREEN : AdType.VIDEO_FULLSCREEN;
        interstitialIvengo = new Interstitial(type);
        interstitialIvengo.loadRequest(new Request());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The AdWow session spans the visible lifetime, and both callbacks ignore the outcome.
        AdWow.getInstance().openSession(new Callback() {
            @Override
            public void onFailed(AdWow adwow, Exception exception) {

            }

            @Override
            public void onFinished(AdWow adwow, Unit unit) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdWow.getInstance().closeSession(new Callback() {
            @Override
            public void onFailed(AdWow adwow, Exception exception) {

            }

            @Override
            public void onFinished(AdWow adwow, Unit unit) {

            }
        });
    }
}
