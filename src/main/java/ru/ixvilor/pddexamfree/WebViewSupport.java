/*
 * Turns link commands from WebViews into MaterialDialogs showing sign, marking, rule item or fines
 * text, and loads prepared HTML into WebViews. consoleMessage matches the command prefix and
 * stores the code in codeStr, punkt or koapRef. showDialog then reads that field through getTitle
 * and getDialogHtml, so it must be set first. Links inside dialogs return through linkClient to
 * consoleMessage, so one dialog can open another. The activity is held weakly, and consoleMessage
 * stops early once it is gone or finishing.
 */
package ru.ixvilor.pddexamfree;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;

import ru.ixvilor.library.pdd.KoapManager;
import ru.ixvilor.library.pdd.Punkt;
import ru.ixvilor.library.pdd.RazmManager;
import ru.ixvilor.library.pdd.Utils;
import ru.ixvilor.library.pdd.ZnakManager;

public class WebViewSupport
{
	private static final int IDD_DIALOG_ZNAK  = 0;
	private static final int IDD_DIALOG_PUNKT = 1;
	private static final int IDD_DIALOG_RAZM  = 2;
	private static final int IDD_DIALOG_KOAP  = 3;

	private String koapRef;
	/**
	 * showDialog and getNewWebView call get() directly and need the activity to still exist.
	 */
	private final WeakReference<Activity> activity;
	/**
	 * punkt, codeStr and koapRef each hold the argument of the most recent matching command and
	 * are read when its dialog is built.
	 */
	private       Punkt                   punkt;
	private       String                  codeStr;

	private Utils utils;

	/**
	 * Every link in these views, the dialogs' included, is treated as a dialog command, never
	 * followed, with both flags false.
	 */
	private final WebViewClient linkClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String[] urlParts = url.split("/");
			consoleMessage(urlParts[urlParts.length - 1], false, false);
			return true;
		}
	};

	public WebViewSupport(Activity act)
	{
		activity = new WeakReference<>(act);
		utils = Utils.getInstance(act);
	}

	public void showDialog(int id, boolean CHANGE_DOCUMENT, boolean IS_KOAP_PRESENT)
	{
		View layout = activity.get().getLayoutInflater().inflate(R.layout.view_dialog, null);
		WebView wv = (WebView)layout.findViewById(R.id.webview_dial);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.setWebViewClient(linkClient);
		String html = getDialogHtml(id, CHANGE_DOCUMENT, IS_KOAP_PRESENT);
		wv.loadDataWithBaseURL("http://pdd.example/", html, "text/html", "utf-8", null);

		new MaterialDialog.Builder(activity.get())
				.title(getTitle(id))
				.customView(layout, false)
				.positiveText("OK")
				.build().show();
	}

	private String getTitle(int id)
	{
		String title;
		switch (id)
		{
			case IDD_DIALOG_ZNAK:
				title = "Информация о знаке";
				break;
			case IDD_DIALOG_PUNKT:
				// Throws NullPointerException if no show_p_dialog command has set punkt yet.
				title = punkt.getTitle();
				break;
			case IDD_DIALOG_RAZM:
				title = "Информация о разметке";
				break;
			case IDD_DIALOG_KOAP:
				title = "Штрафы";
				break;
			default:
				// Unknown ids get an empty title, and getDialogHtml starts them from an empty
				// summary.
				title = "";
		}
		return title;
	}

	public String getDialogHtml(int id, boolean CHANGE_DOCUMENT, boolean IS_KOAP_PRESENT)
	{
		String summary = "";
		switch (id)
		{
			case IDD_DIALOG_ZNAK:
			{
				String content = utils.insertResource(ZnakManager.getText(codeStr));
				// Sign and marking text gets a 12px paragraph style placed before the full-HTML
				// wrapper.
				summary = "<style>p { font-size: 12px; } </style>" + utils.getFullHtml(utils.replaceTagA(content));
				break;
			}
			case IDD_DIALOG_PUNKT:
			{
				String content = utils.insertResource(punkt.getText());
				summary = utils.getFullHtml(utils.replaceTagA(content));
				break;
			}
			case IDD_DIALOG_RAZM:
			{
				String content = utils.insertResource(RazmManager.getText(codeStr));
				summary = "<style>p { font-size: 12px; } </style>" + utils.getFullHtml(utils.replaceTagA(content));
				break;
			}
			case IDD_DIALOG_KOAP:
			{
				// The css_koap stylesheet is put before the dereferenced text, the result is
				// wrapped, and then replaceRulesLink is applied.
				summary = utils.replaceRulesLink(utils.getFullHtml(utils.getCSS("css_koap") + KoapManager.Dereference(activity.get(), koapRef)));
				break;
			}
		}

		// When IS_KOAP_PRESENT is false, replaceKoapLink runs on every dialog type, fines
		// included.
		if (!IS_KOAP_PRESENT)
		{
			summary = utils.replaceKoapLink(summary);
		}

		// CHANGE_DOCUMENT true applies replaceOld and then replaceChange; false applies only
		// delOld.
		return CHANGE_DOCUMENT ? utils.replaceChange(utils.replaceOld(summary)) : utils.delOld(summary);
	}

	public void consoleMessage(String s, boolean CHANGE_DOCUMENT, boolean IS_KOAP_PRESENT)
	{
		if(activity.get() == null || (activity.get().isFinishing()))
		{
			return;
		}
		// replace removes every occurrence of the prefix, so "show_zn_dialog1.1" sets codeStr to
		// "znak1.1". A string matching no prefix is ignored.
		if (s.startsWith("show_zn_dialog"))
		{
			String st = s.replace("show_zn_dialog", "");
			codeStr = "znak" + st;
			showDialog(IDD_DIALOG_ZNAK, CHANGE_DOCUMENT, IS_KOAP_PRESENT);
		}
		else if (s.startsWith("show_rz_dialog"))
		{
			String st = s.replace("show_rz_dialog", "");
			codeStr = "znak_rz" + st;
			showDialog(IDD_DIALOG_RAZM, CHANGE_DOCUMENT, IS_KOAP_PRESENT);
		}
		else if (s.startsWith("show_p_dialog"))
		{
			String st = s.replace("show_p_dialog", "");
			punkt = new Punkt(activity.get(), "p_dialog" + st);
			showDialog(IDD_DIALOG_PUNKT, CHANGE_DOCUMENT, IS_KOAP_PRESENT);
		}
		else if (s.startsWith("show_koap_dialog"))
		{
			String st = s.replace("show_koap_dialog", "");
			koapRef = "koap_ref" + st;
			showDialog(IDD_DIALOG_KOAP, CHANGE_DOCUMENT, IS_KOAP_PRESENT);
		}
	}

	public WebView getNewWebView(String content)
	{
		// The WebView is built on the activity's base context.
		WebView wv = new WebView(activity.get().getBaseContext());
		wv.setBackgroundColor(Color.TRANSPARENT);
		loadWebView(wv, content);
		return wv;
	}

	public void loadWebView(WebView wv, String content)
	{
		// JavaScript is switched on here, but not in the WebView that showDialog builds.
		wv.getSettings().setJavaScriptEnabled(true);

		wv.setWebViewClient(linkClient);
		String cont = utils.insertResource(content);
		String summary = utils.getFullHtml(cont);
		wv.loadDataWithBaseURL("http://pdd.example/", summary, "text/html", "utf-8", null);
	}
}
