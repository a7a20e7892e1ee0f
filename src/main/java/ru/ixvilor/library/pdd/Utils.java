/*
 * Reads raw text resources and rewrites the app's HTML fragments for display. One shared Utils
 * keeps the latest application Context and Resources, and every resource lookup here uses them.
 * readRawTextFile is the base reader, and getZnakResource, getCSS and getFullHtml build on it.
 * insertResource, the link removers and the old/change handlers are plain string passes that
 * callers chain over one page before loading it.
 */
package ru.ixvilor.library.pdd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Utils {
    private Context cont;
    private Resources res;

    private static Utils instance;

    private Utils(Context c,Resources r){
        cont=c;
        res=r;
    }

    /**
     * Every call rebinds the single instance to the caller's application context and resources, so
     * later reads use whichever context asked last.
     */
    public static  Utils getInstance(Context ctx){
        if(instance==null) {
            instance = new Utils(ctx.getApplicationContext(), ctx.getResources());
        }else{
            instance.setContext(ctx.getApplicationContext());
            instance.setResources(ctx.getResources());
        }
        return instance;
    }

    private void setContext(Context c){
        cont=c;
    }

    private void setResources(Resources r){
        res=r;
    }

    /**
     * Joins the lines of the raw resource using the platform default charset. When addTerminator
     * is set it appends "\n" after each line, the last one too; otherwise it adds nothing between
     * lines. On an IOException the error is logged under TAG and the text read so far is returned.
     */
    public String readRawTextFile(int resId, String TAG, boolean addTerminator) {
        InputStream inputStream = res.openRawResource(resId);
        String line;
        StringBuilder text = new StringBuilder();
        String s = (addTerminator) ? "\n" : "";
        try (BufferedReader buffreader = new BufferedReader(new InputStreamReader(inputStream))) {
            while ((line = buffreader.readLine()) != null) {
                text.append(line).append(s);
            }
        } catch (IOException e) {
            Log.e(TAG, "read data: " + "ошибка!" + e.getMessage(), e);
        }
        return text.toString();
    }

    public String readRawTextFile(String resStr, String TAG) {
        // The name is resolved as a raw resource in the app package. A name with no such resource
        // gives id 0, which openRawResource rejects with an exception.
        return readRawTextFile(res.getIdentifier(resStr, "raw", cont.getPackageName()), TAG, true);
    }

    public String getZnakResource(String resStr) {
        // Lines are joined with no separator, so the inserted content adds no line breaks.
        return readRawTextFile(res.getIdentifier(resStr, "raw", cont.getPackageName()), "getZnakResource", false);
    }

    public String getCSS(String cssName) {
        return "<style>" + readRawTextFile(cssName, "getCSS") + "</style>";
    }

    /**
     * The CSS from raw resource "css" goes at the start of the body, inside a style element.
     */
    public String getFullHtml(String content) {
        return "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\" /></head><body>" + getCSS("css") + content + "</body></html>";
    }

    public String getStringEx(String item) {
        // getIdentifier yields 0 for an unknown name and getString(0) then throws, so item must
        // name an existing string resource.
        int strId = res.getIdentifier(item, "string", cont.getPackageName());
        return res.getString(strId);
    }

    // Replaces each "znak_..." reference (up to the next quote) with the content of that raw resource
    public String insertResource(String inStr) {
        int posSt;
        int posEn;
        String src;
        String realsrc;
        String str = inStr;

        // Each reference must be followed by a single quote, which stays in place. Example:
        // "src='znak_1'" becomes "src='" + raw text + "'". The loop rescans the whole string, so
        // references inside inserted content are expanded too.
        while (str.contains("znak_")) {
            posSt = str.indexOf("znak_");
            posEn = str.indexOf("'", posSt);
            src = str.substring(posSt, posEn);
            realsrc = getZnakResource(src);
            str = str.substring(0, posSt) + realsrc + str.substring(posEn);
        }
        return str;
    }

    public String replaceTagA(String inStr) {
        String outStr = inStr;
        int posSt;
        int posEn;

        while (outStr.contains("<a")) {
            posSt = outStr.indexOf("<a");
            posEn = outStr.indexOf(">", posSt);
            // replace drops every identical copy of the found opening tag at once. The tag runs
            // from "<a" to the first ">" after it.
            outStr = outStr.replace(outStr.substring(posSt, posEn + 1), "");
        }
        return outStr.replaceAll("</a>", "");
    }

    public String replaceKoapLink(String inStr) {
        String outStr = inStr;
        int posSt;
        int posEn;
        while (outStr.contains("<!--koap_link-->")) {
            posSt = outStr.indexOf("<!--koap_link-->");
            posEn = outStr.indexOf("<!--///-->", posSt);
            // 10 is the length of "<!--///-->", so the removed span includes both markers and
            // everything between them.
            outStr = outStr.replace(outStr.substring(posSt, posEn + 10), "");
        }
        return outStr;
    }

    public String replaceRulesLink(String inStr) {
        String outStr = inStr;
        int posSt;
        int posEn;
        while (outStr.contains("<!--rules_link-->")) {
            posSt = outStr.indexOf("<!--rules_link-->");
            posEn = outStr.indexOf("<!--////-->", posSt);
            // 11 is the length of "<!--////-->".
            outStr = outStr.replace(outStr.substring(posSt, posEn + 11), "");
        }
        return outStr;
    }

    public String replaceOld(String inStr) {
        // Shows old text instead of hiding it: "a<!--old b/old-->" becomes "a<span class='old'>
        // b</span>".
        return inStr.replaceAll("<!--old", "<span class='old'>").replaceAll("/old-->", "</span>");
    }

    public String replaceChange(String inStr) {
        return inStr.replaceAll("<!--change-->", "<span class='change'>").replaceAll("<!--/change-->", "</span>");
    }

    public String delOld(String inStr) {
        String outStr = inStr;
        int posSt;
        int posEn;

        while (outStr.contains("<!--old")) {
            posSt = outStr.indexOf("<!--old");
            posEn = outStr.indexOf("/old-->", posSt);
            // 7 is the length of "/old-->", so "a<!--old b/old-->c" becomes "ac".
            outStr = outStr.replace(outStr.substring(posSt, posEn + 7), "");
        }
        return outStr;
    }

    public void startActivity(Activity actSource, Class<?> clDest) {
        Intent intent = new Intent();
        intent.setClass(actSource, clDest);
        actSource.startActivity(intent);
    }
}
