/*
 * Binds exam or practice results into RecyclerView cards, one per question. The constructor reads
 * a preference chosen by the result mode and takes either all questions or only wrongly answered
 * ones. It takes the matching lists of variant indices and question numbers with them, and all
 * three are read at the same position. Each card shows the question number, an optional image, up
 * to five answer buttons coloured by correctness, and a description WebView loaded through
 * WebViewSupport.
 */
package ru.ixvilor.pddexamfree.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.ixvilor.pddexamfree.ExamConst;
import ru.ixvilor.pddexamfree.R;
import ru.ixvilor.pddexamfree.ResultData;
import ru.ixvilor.pddexamfree.WebViewSupport;
import ru.ixvilor.pddexamfree.orm.Quest;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder>
{
	/**
	 * Always overwritten in the constructor; both preferences default to false, so only wrong
	 * answers are listed unless the option is on.
	 */
	private       boolean          isShowAll = true;
	private       Context          context;
	private       List<Quest>      quests;
	private       List<Integer>    variantNum;
	private       List<Integer>    questNum;

	private WebViewSupport webViewSupport;

	public ResultAdapter(Context c, ResultData resultData)
	{
		context = c;
		// The context must be an Activity, or this cast throws ClassCastException.
		webViewSupport = new WebViewSupport((Activity) context);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
		// Any mode other than MODE_EXAM reads the practice preference.
		if (resultData.mode == ExamConst.MODE_EXAM)
		{
			isShowAll = prefs.getBoolean("option_exam_show_all_quest", false);
		}
		else
		{
			isShowAll = prefs.getBoolean("option_try_show_all_quest", false);
		}

		if (isShowAll)
		{
			quests = resultData.allQuest;
			variantNum = resultData.allVariantNum;
			questNum = resultData.allQuestNum;
		}
		else
		{
			quests = resultData.falseQuest;
			variantNum = resultData.variantNum;
			questNum = resultData.falseQuestNum;
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_item, null);
		return new ViewHolder(layoutView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		Quest q = quests.get(position);

		// variantNum holds an index into getAnswersEx(); the id found there is compared with each
		// button's answer id below.
		int variantAnswerId = q.getAnswersEx().get(variantNum.get(position)).getId();
		// Stored question numbers are zero-based, so 0 is shown as "Вопрос 1".
		int qNumb = questNum.get(position) + 1;
		if (!q.getImg().isEmpty())
		{
			// The image string is looked up as a drawable name; getIdentifier returns 0 when no
			// such drawable exists.
			int imgid = context.getResources().getIdentifier(q.getImg(), "drawable", context.getPackageName());
			holder.questImage.setImageResource(imgid);
			holder.questImage.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.questImage.setVisibility(View.GONE);
		}

		holder.questNumber.setText("Вопрос " + qNumb);
		holder.questText.setText(q.getText());

		// Every card has five buttons; those past the answer count are hidden so a recycled card
		// shows no leftover answers.
		for (int i = 0; i < 5; i++)
		{
			if(i < q.getAnswers().size())
			{
				holder.answerButtons[i].setText(q.getAnswersEx().get(i).getText());
				holder.answerButtons[i].setVisibility(View.VISIBLE);

				int answerId = q.getAnswersEx().get(i).getId();
				// The correct answer is checked first, so a right pick keeps true_answer. Only a
				// wrong recorded variant gets false_answer, and every other answer is transparent.
				if (answerId == q.getTrueAnswer().getId())
				{
					holder.answerButtons[i].setBackgroundResource(R.color.true_answer);
				}
				else if (answerId == variantAnswerId)
				{
					holder.answerButtons[i].setBackgroundResource(R.color.false_answer);
				}
				else
				{
					holder.answerButtons[i].setBackgroundResource(R.color.transparent_answer);
				}
			}
			else
			{
				holder.answerButtons[i].setVisibility(View.GONE);
			}
		}

		webViewSupport.loadWebView(holder.questDescription, q.getDescription());
	}

	@Override
	public int getItemCount()
	{
		return quests.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		public ImageView questImage;
		public TextView questNumber;
		public TextView questText;
		public Button[] answerButtons = new Button[5];
		public WebView questDescription;

		public ViewHolder(View v)
		{
			super(v);
			questImage = (ImageView) v.findViewById(R.id.questImg);
			questNumber = (TextView) v.findViewById(R.id.questNumber);
			questText = (TextView) v.findViewById(R.id.questText);
			answerButtons[0] = (Button) v.findViewById(R.id.buttonAnswer1);
			answerButtons[1] = (Button) v.findViewById(R.id.buttonAnswer2);
			answerButtons[2] = (Button) v.findViewById(R.id.buttonAnswer3);
			answerButtons[3] = (Button) v.findViewById(R.id.buttonAnswer4);
			answerButtons[4] = (Button) v.findViewById(R.id.buttonAnswer5);
			for (int i = 0; i < 5; i++)
			{
				// The buttons only show the result and take no clicks.
				answerButtons[i].setClickable(false);
			}
			questDescription = (WebView) v.findViewById(R.id.questDescription);
		}
	}
}
