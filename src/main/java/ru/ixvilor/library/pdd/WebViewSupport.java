/*
 * Loads the app's HTML content into WebViews and opens info dialogs when links in that content are
 * tapped. Every WebView set up here gets linkClient, which cancels navigation and passes the last
 * URL path segment to consoleMessage. That method stores the item to show in codeStr, punkt or
 * koapRef, then calls showDialog. showDialog builds the page through getDialogHtml from that
 * stored field, so the field must be set before the dialog is shown.
 */
package ru.ixvilor.library.pdd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

public class WebViewSupport {
    private static final int IDD_DIALOG_ZNAK    = 0;
    private static final int IDD_DIALOG_PUNKT   = 1;
    private static final int IDD_DIALOG_RAZM    = 2;
    private static final int IDD_DIALOG_KOAP    = 3;
    /**
     * These fields hold the item picked by the latest dialog request. Only the field that matches
     * the dialog id is updated; the others keep older values.
     */
    private Punkt           punkt;
    private String          codeStr;
    private Utils           utils;
    private String          koapRef;
    /**
     * get() returns null once the Activity is collected; consoleMessage checks for this before
     * opening any dialog.
     */
    private final WeakReference<Activity> activity;
    /**
     * Set on every WebView made here, the dialogs' included.
     */
    private final WebViewClient linkClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.v("tag", "shouldOverrideUrlLoading - " + url);
            String[] urlParts = url.split("/");
            consoleMessage(urlParts[urlParts.length - 1], false, false);
            // Returning true stops the WebView from loading the link itself.
            return true;
        }
    };


    public WebViewSupport(Activity act) {
        activity = new WeakReference<>(act);
        utils    = Utils.getInstance(act);
    }

    public void showDialog(int dialogId, boolean showChange, boolean showKoap) {
        LayoutInflater inflater = activity.get().getLayoutInflater();
        final View layout =  inflater.inflate(R.layout.view_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.get());
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }});
        WebView wv = (WebView) layout.findViewById(R.id.webview_dial);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.setWebViewClient(linkClient);
        String html = getDialogHtml(dialogId, showChange, showKoap);
        // With this base URL, relative links resolve to http addresses under that host, so a tap
        // reaches linkClient with a path it can dispatch.
        wv.loadDataWithBaseURL("http://roadrules.example/", html, "text/html", "utf-8", null);
        builder.setView(layout);
        // An id with no case here leaves the dialog untitled. IDD_DIALOG_PUNKT needs punkt to be
        // set already.
        switch (dialogId) {
            case IDD_DIALOG_ZNAK:
                builder.setTitle("Информация о знаке");
                break;
            case IDD_DIALOG_PUNKT:
                builder.setTitle(punkt.getTitle());
                break;
            case IDD_DIALOG_RAZM:
                builder.setTitle("Информация о разметке");
                break;
            case IDD_DIALOG_KOAP:
                builder.setTitle("Штрафы");
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

    public String getDialogHtml(int id, boolean showChange, boolean showKoap) {
        String content;
        // The summary stays empty for an unknown id, so such a dialog shows a blank page.
        String summary = "";
        switch (id) {
            case IDD_DIALOG_ZNAK:
                content = utils.insertResource(ZnakManager.getText(codeStr));
                // ZNAK and RAZM pages put an extra style ahead of the html element. Link tags are
                // stripped from the content before wrapping.
                summary = "<style>p { font-size: 12px; } </style>" + utils.getFullHtml(utils.replaceTagA(content));
                break;
            case IDD_DIALOG_PUNKT:
                content = utils.insertResource(punkt.getText());
                summary = utils.getFullHtml(utils.replaceTagA(content));
                break;
            case IDD_DIALOG_RAZM:
                content = utils.insertResource(RazmManager.getText(codeStr));
                summary = "<style>p { font-size: 12px; } </style>" + utils.getFullHtml(utils.replaceTagA(content));
                break;
            case IDD_DIALOG_KOAP:
                // KOAP pages add css_koap after the default CSS and always lose their rules link
                // blocks.
                summary = utils.replaceRulesLink(utils.getFullHtml(utils.getCSS("css_koap") + KoapManager.Dereference(activity.get(), koapRef)));
                break;
        }
        if (!showKoap) {
            summary = utils.replaceKoapLink(summary);
        }

        // With showChange, "a<!--old b/old-->c" becomes "a<span class='old'> b</span>c"; without
        // it, the result is "ac" and change markers stay plain comments.
        return showChange ? utils.replaceChange(utils.replaceOld(summary)) : utils.delOld(summary);
    }

    public void consoleMessage(String msg, boolean showChange, boolean showKoap) {
        if (activity.get() != null && !activity.get().isFinishing()) {
            // indexOf == 0 is a prefix test. replace removes every copy of the prefix, so
            // "show_zn_dialog1_1" yields codeStr "znak1_1". Messages with no known prefix are
            // ignored.
            if (msg.indexOf("show_zn_dialog") == 0) {
                String st = msg.replace("show_zn_dialog", "");
                codeStr = "znak" + st;
                showDialog(IDD_DIALOG_ZNAK, showChange, showKoap);
            } else if (msg.indexOf("show_rz_dialog") == 0) {
                String st = msg.replace("show_rz_dialog", "");
                codeStr = "znak_rz" + st;
                showDialog(IDD_DIALOG_RAZM, showChange, showKoap);
            } else if (msg.indexOf("show_p_dialog") == 0) {
                String st = msg.replace("show_p_dialog", "");
                punkt = new Punkt(activity.get(), "p_dialog" + st);
                showDialog(IDD_DIALOG_PUNKT, showChange, showKoap);
            } else if (msg.indexOf("show_koap_dialog") == 0) {
                String st = msg.replace("show_koap_dialog", "");
                koapRef = "koap_ref" + st;
                showDialog(IDD_DIALOG_KOAP, showChange, showKoap);
            }
        }
    }

    public WebView getNewWebView(String content) {
        // The WebView is built on the activity's base context. Its page only gets resource
        // insertion and the HTML wrapper, with no link, old or change processing.
        WebView wv = new WebView(activity.get().getBaseContext());
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setWebViewClient(linkClient);
        String cont = utils.insertResource(content);
        String summary = utils.getFullHtml(cont);
        wv.loadDataWithBaseURL("http://roadrules.example/", summary, "text/html", "utf-8", null);
        return wv;
    }

    /**
     * Builds the page the same way as getNewWebView, but into an existing WebView whose background
     * is left as it is.
     */
    public void loadWebView(WebView wv, String content) {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(linkClient);
        String cont = utils.insertResource(content);
        String summary = utils.getFullHtml(cont);
        wv.loadDataWithBaseURL("http://roadrules.example/", summary, "text/html", "utf-8", null);
    }
}
