/*
 * Shows a rules paragraph in a WebView and keeps a History back stack of visited paragraphs with
 * their scroll positions. Link clicks are intercepted and reduced to the last URL segment. A
 * segment starting "go_" pushes the current paragraph and its scroll offsets, then loads the named
 * one, and any other segment goes to WebViewSupport as a dialog command. Back loads the previous
 * paragraph and restores its scroll a second later, and falls through to the default handling once
 * History has no previous entry.
 */
package ru.ixvilor.pddexamfree;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.ixvilor.library.pdd.Utils;
import ru.ixvilor.pddexam.pdd.History;

public class ViewActivity extends AdActivity
{
	public static final String PARAGRAF = "paragraf";
	private static final String TAG = "ViewFragment";

	private String currentParagraf;

	private int offx;
	private int offy = 1;

	private WebView myWebView;

	private Utils util;
	private WebViewSupport wvs;
	private History his;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean have_processed;

		// Only a first press goes through History; a held back key (repeat count above zero) gets
		// the default handling.
		if((keyCode == KeyEvent.KEYCODE_BACK)
		   && event.getRepeatCount() == 0)
		{
			if(his.hasPrev())
			{
				prev();
				have_processed = true;
			}
			else
			{
				have_processed = super.onKeyDown(keyCode, event);
			}
		}
		else
		{
			have_processed = super.onKeyDown(keyCode, event);
		}
		return have_processed;
	}

	protected void consoleMessage(String s)
	{
		if(s.indexOf("go_") == 0)
		{
			// replace strips every "go_" in the string, not just the prefix; "go_p5" becomes "p5".
			String st = s.replace("go_", "");
			next(st);
		}
		else
		{
			wvs.consoleMessage(s, false, false);
		}
	}

	private void next(String parag)
	{
		int scrollX = myWebView.getScrollX();
		int scrollY = myWebView.getScrollY();
		// The paragraph being left is saved with its scroll offsets before currentParagraf is
		// replaced.
		his.next(currentParagraf, scrollX, scrollY);
		currentParagraf = parag;
		loadParagraf(parag);
	}

	private void prev()
	{
		// The offsets are read from the entry that is current before his.prev() is called.
		offx = his.getCurrent().getX();
		offy = his.getCurrent().getY();
		currentParagraf = his.prev().getParagraf();
		loadParagraf(currentParagraf);
		// The scroll runs one second after loading starts, and scrollBy moves relative to the
		// position the WebView has at that moment.
		new CountDownTimer(1000, 1000)
		{
			public void onTick(long millisUntilFinished) { }

			public void onFinish()
			{
				myWebView.scrollBy(offx, offy);
			}
		}.start();
	}

	private void loadParagraf(String strID)
	{
		String content = util.readRawTextFile(strID, TAG);
		content = util.insertResource(content);
		String summary = util.getFullHtml(content);
		summary = util.replaceKoapLink(summary);
		// Raw file text gets resources inserted, is wrapped as full HTML and has replaceKoapLink
		// applied before loading against a fixed base URL.
		myWebView.loadDataWithBaseURL("http://pdd.example/", summary, "text/html", "utf-8", null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(mOnClickListener);

		wvs = new WebViewSupport(this);
		util = Utils.getInstance(this);
		myWebView = (WebView) findViewById(R.id.mywebview);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.v("tag", "shouldOverrideUrlLoading - " + url);
				String[] urlParts = url.split("/");
				consoleMessage(urlParts[urlParts.length - 1]);
				return true;
			}
		});
		// Requires the PARAGRAF extra; getExtras() returns null for an intent with no extras, and
		// this line then throws.
		currentParagraf = getIntent().getExtras().getString(PARAGRAF);
		his = new History();
		loadParagraf(currentParagraf);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			onBackPressed();
		}
	};
}
