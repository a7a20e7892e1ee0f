/*
 * Shows the summary of a finished run from the ResultData passed to setResultData: a pass or fail
 * heading, the time taken, the counts of right and wrong answers, and a list built by
 * ResultAdapter. The "endTime" argument marks a run ended by the timer, which counts as a fail and
 * hides the time taken. Tablets get a two-column staggered grid and other devices a single list.
 */
package ru.ixvilor.pddexamfree.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.ixvilor.pddexamfree.R;
import ru.ixvilor.pddexamfree.ResultData;
import ru.ixvilor.pddexamfree.TimeObject;
import ru.ixvilor.pddexamfree.adapter.ResultAdapter;

public class ResultFragment extends Fragment {

    /**
     * More than this many wrong answers fails the run: 2 wrong answers pass, 3 fail.
     */
    public static final int ALLOW_ERROR = 2;
    private ResultData resultData;
    private TextView resultText;
    private TextView tookTime;
    private TextView trueAnswers;
    private TextView falseAnswers;

    /**
     * Must be called before the view is created, since onCreateView reads resultData directly.
     * The instance is retained, so resultData outlives a recreated activity.
     */
    public void setResultData(ResultData resultData) {
        this.resultData = resultData;
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A restored process no longer holds the run to show.
        if (resultData == null) {
            getActivity().finish();
            return null;
        }
        // The arguments must carry "endTime", which is true when the run ended because time ran
        // out.
        final boolean endTime = getArguments().getBoolean("endTime");
        View rootView = inflater.inflate(R.layout.result, container, false);
        resultText = (TextView) rootView.findViewById(R.id.resultText);
        tookTime = (TextView) rootView.findViewById(R.id.tookTime);
        trueAnswers = (TextView) rootView.findViewById(R.id.trueAnswers);
        falseAnswers = (TextView) rootView.findViewById(R.id.falseAnswers);

        setResultText(endTime);
        setTookTime(endTime);
        trueAnswers.setText(String.format(getString(R.string.true_answer), resultData.tQuestCount));
        falseAnswers.setText(String.format(getString(R.string.false_answer), resultData.fQuestCount));
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        // isTablet is a boolean resource, so the layout choice follows the device configuration.
        if (getResources().getBoolean(R.bool.isTablet)) {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
        } else {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
        }

        RecyclerView.Adapter<ResultAdapter.ViewHolder> mAdapter = new ResultAdapter(getActivity(), resultData);
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }

    private void setTookTime(boolean endTime) {
        // No time taken is shown for an untimed run or after a timeout.
        if (resultData.time == null || endTime) {
            tookTime.setVisibility(View.GONE);
        } else {
            // Elapsed time is TIME_FOR_EXAM (1200) seconds minus what remained, e.g. 845 left gives
            // 355, shown as "5:55".
            final String itTookTime = getTimeStr(TimeObject.TIME_FOR_EXAM - resultData.time.time);
            tookTime.setText(String.format(getString(R.string.took_time), itTookTime));
        }
    }

    /***
     * Example of usage getTimeStr(1200)
     *
     * @param totalSeconds, time in seconds
     * @return String in m:ss format
     */
    private String getTimeStr(int totalSeconds) {
        // Minutes are not padded and seconds are padded to two digits: 65 gives "1:05" and 1200
        // gives "20:00".
        String min = "" + totalSeconds / 60;
        final int seconds = totalSeconds % 60;
        String sec = "" + (seconds < 10 ? ("0" + seconds) : seconds);
        return min + ":" + sec;
    }

    private void setResultText(final boolean endTime) {
        // A timeout fails the run whatever the count and appends the end_of_time text to the
        // failure heading; 0 to 2 wrong answers within the time succeed.
        boolean isFail = resultData.fQuestCount > ALLOW_ERROR;
        if (isFail || endTime) {
            resultText.setText(getString(R.string.unfortunately));
            if (endTime) resultText.setText(resultText.getText() + getString(R.string.end_of_time));
            resultText.setTextColor(ContextCompat.getColor(getContext(), R.color.fail));
        } else {
            resultText.setText(getString(R.string.congratulations));
            resultText.setTextColor(ContextCompat.getColor(getContext(), R.color.succ));
        }
    }
}
