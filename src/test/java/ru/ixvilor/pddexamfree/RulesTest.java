/*
 * Checks the rules viewer. open() starts ViewActivity with a paragraf extra, shown() reads the
 * HTML last loaded into a WebView, and tapLink() hands a link to the view's WebViewClient. One
 * test follows go_ links and the back key; the other follows dialog links and reads each dialog
 * through dialog(). tapLink() is package-visible because the result screen test reuses it.
 */
package ru.ixvilor.pddexamfree;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RulesTest extends AppTestBase {

    private static ViewActivity open(String paragraf) {
        ViewActivity activity = Robolectric.buildActivity(ViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class).putExtra("paragraf", paragraf))
                .setup().get();
        idle();
        return activity;
    }

    static String shown(WebView webView) {
        // Reads only content given through loadDataWithBaseURL, not a page loaded by URL.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** Taps a link of the page in webView, as its WebViewClient gets it. */
    static void tapLink(WebView webView, String href) {
        // The href is joined to an http address so the client gets a full URL string; the boolean
        // it returns is ignored.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://pdd.example/" + href);
        idle();
    }

    /** Title and page of the dialog that a link opened. */
    static String[] dialog() {
        // Takes the most recent dialog and assumes it is a MaterialDialog whose custom view holds
        // webview_dial.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return new String[]{dialog.getTitleView().getText().toString(),
                shown(dialog.getCustomView().findViewById(R.id.webview_dial))};
    }

    @Test
    public void goLinkOpensAnotherTextAndBackReturnsToItsPlace() {
        ViewActivity activity = open("p1");
        WebView page = activity.findViewById(R.id.mywebview);
        assertTrue(shown(page).contains("<h3>1. Общие положения</h3>"));
        // The scroll is set to 300 before leaving p1 and reset on p2, so a restored 300 after back
        // can only come from the saved place.
        page.scrollTo(0, 300);
        tapLink(page, "go_p2");
        assertTrue(shown(page).contains("<h3>2. Общие обязанности водителей</h3>"));
        page.scrollTo(0, 0);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Moves the main looper clock on by a second, so work posted by the back press runs before
        // the scroll is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shown(page).contains("<h3>1. Общие положения</h3>"));
        assertEquals(300, page.getScrollY());
        // Back is handled inside the viewer, so the activity does not finish.
        assertFalse(activity.isFinishing());

        // A long chain of links keeps the latest places.
        for (int i = 0; i < 51; i++) {
            // The 51 taps alternate p2, p1 and so on, ending on p2 because i = 50 is even; one
            // back press then shows p1, the page before the last tap.
            tapLink(page, i % 2 == 0 ? "go_p2" : "go_p1");
        }
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown(page).contains("<h3>1. Общие положения</h3>"));
    }

    @Test
    public void linksOpenTheirDialogsWithTheWholeContent() {
        WebView page = open("z3").findViewById(R.id.mywebview);
        assertTrue(shown(page).contains("<img src='data:image/png;base64,"));

        tapLink(page, "show_zn_dialog_3_1");
        // Each link kind opens a dialog with its own title. dialog() is called again for every
        // check because it re-reads the latest dialog each time.
        assertEquals("Информация о знаке", dialog()[0]);
        assertTrue(dialog()[1].contains("<img src='data:image/png;base64,"));
        assertTrue(dialog()[1].contains("\"Въезд запрещен\""));

        tapLink(page, "show_rz_dialog_1_5");
        assertEquals("Информация о разметке", dialog()[0]);
        assertTrue(dialog()[1].contains("<img src='data:image/png;base64,"));
        assertTrue(dialog()[1].contains("<b>1.5</b>"));

        tapLink(page, "show_p_dialog_4_1");
        assertEquals("Пункт 4.1", dialog()[0]);
        assertTrue(dialog()[1].contains("Текст пункта 4.1 (заполнитель).</p>"));

        tapLink(page, "show_koap_dialog_12_9");
        assertEquals("Штрафы", dialog()[0]);
        assertTrue(dialog()[1].contains(
                "<b>Статья 12.9.</b> Превышение установленной скорости движения: штраф (текст-заполнитель).</p>"));
    }
}
