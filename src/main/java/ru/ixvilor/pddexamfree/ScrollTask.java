/*
 * Waits about 50 ms on a background thread, then scrolls the given ScrollView to its bottom on the
 * UI thread.
 */
package ru.ixvilor.pddexamfree;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ScrollView;

public class ScrollTask extends AsyncTask<Void, Void, Void> {
	private ScrollView sv;
	public ScrollTask(ScrollView scrollView) {
		sv = scrollView;
	}

	protected void onPostExecute(Void t) {
		sv.fullScroll(View.FOCUS_DOWN);
	}

	protected Void doInBackground(Void... params) {
		try {
			// An interrupted sleep only prints its stack trace; the scroll in onPostExecute still
			// runs.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
}
