/*
 * Drives the main screen through Robolectric. Each test builds the activity with start(), picks
 * drawer items with select(), and reads the fragment in content_frame with content(). It reaches a
 * tab's list with page(), then checks either the next started intent or the state left behind. The
 * controller field keeps the built activity so a test can pause and resume it later. Every helper
 * calls the inherited idle() after its action, so views and fragments made by that action are read
 * only afterwards. Scores, preferences and the purchase callback are set straight through the
 * app's classes when a test needs a known state.
 */
package ru.ixvilor.pddexamfree;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.cocosw.bottomsheet.BottomSheet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import ru.ixvilor.pddexamfree.fragment.OptionFragment;
import ru.ixvilor.pddexamfree.fragment.RulesFragment;
import ru.ixvilor.pddexamfree.fragment.TicketsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * Set by start() and kept so that a test can later take the same activity through pause and
     * resume. It stays null until start() has run.
     */
    private ActivityController<PddexamActivity2> controller;

    private PddexamActivity2 start() {
        // setup() takes the activity through create, start, resume and visible, so the drawer and
        // its first fragment exist before the looper is idled.
        controller = Robolectric.buildActivity(PddexamActivity2.class).setup();
        idle();
        return controller.get();
    }

    private static void select(PddexamActivity2 activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.navView)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private static Fragment content(PddexamActivity2 activity) {
        // Returns whatever fragment fills content_frame at the moment; callers cast it or check it
        // with instanceof.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The list shown on the page of a tab, after the tab is chosen. */
    private static RecyclerView page(PddexamActivity2 activity, int position) {
        // The pager lives inside the current content fragment's view, so that fragment must
        // already be created.
        ViewPager pager = content(activity).getView().findViewById(R.id.pager);
        // Passing false turns off the smooth scroll, so the page switch happens at once; idle()
        // then lets the pager attach that page's fragment.
        pager.setCurrentItem(position, false);
        idle();
        // The tag follows the android:switcher:<pager id>:<position> pattern that
        // FragmentPagerAdapter gives its pages. If the page is not attached, findFragmentByTag
        // gives null and getView() throws.
        return content(activity).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView().findViewById(R.id.my_recycler_view);
    }

    private static void clickRow(RecyclerView list, int position) {
        // The row is scrolled into place first, because findViewHolderForAdapterPosition finds
        // only rows that are laid out and gives null for the others.
        list.scrollToPosition(position);
        idle();
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void startShowsDrawerAndTicketsByNumber() {
        PddexamActivity2 activity = start();
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(content(activity) instanceof TicketsFragment);
        // texts() gathers the strings under the fragment's view; both tab titles and the first
        // ticket's label must be among them.
        assertTrue(texts(content(activity).getView()).containsAll(java.util.Arrays.asList("ПО НОМЕРАМ", "ПО ТЕМАМ", "Билет 1")));
        // The by-number page has one row per ticket, 40 in all.
        assertEquals(40, page(activity, 0).getAdapter().getItemCount());
    }

    @Test
    public void ticketTapRunsItAndItsScoreColoursTheRow() {
        PddexamActivity2 activity = start();
        RecyclerView list = page(activity, 0);
        // Row position 2 comes out as ticketNumber 2, so the adapter position is passed unchanged,
        // with mode 0 for a run by number.
        clickRow(list, 2);
        Intent intent = nextStarted(activity);
        assertEquals(ExamActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("mode", -1));
        assertEquals(2, intent.getIntExtra("ticketNumber", -1));

        // The scores are stored for tickets 1 and 2 but are checked on rows 0 and 1, so the stored
        // index is the row position plus one. A score of 18 gives the true_answer colour and 17
        // the false_answer colour; row 2 has no score and reads as colour 0.
        StatisticsTicket.getInstance(activity).setTrueAnswerForTicket(1, 18);
        StatisticsTicket.getInstance(activity).setTrueAnswerForTicket(2, 17);
        // The pause and resume round trip gives the activity its resume callback, after which the
        // rows are expected to show the stored scores.
        controller.pause().resume();
        idle();
        // The list goes back to the top so that rows 0 to 2 have view holders before their
        // backgrounds are read.
        list.scrollToPosition(0);
        idle();
        assertEquals(ContextCompat.getColor(activity, R.color.true_answer), background(list, 0));
        assertEquals(ContextCompat.getColor(activity, R.color.false_answer), background(list, 1));
        assertEquals(0, background(list, 2));
    }

    private static int background(RecyclerView list, int position) {
        // Assumes the row's background is a ColorDrawable; any other background would throw
        // ClassCastException here.
        return ((ColorDrawable) list.findViewHolderForAdapterPosition(position).itemView.getBackground()).getColor();
    }

    @Test
    public void themeTapOffersItsTicketsAndRunsThePickedOne() {
        PddexamActivity2 activity = start();
        RecyclerView list = page(activity, 1);
        // The by-theme page lists 12 themes.
        assertEquals(12, list.getAdapter().getItemCount());
        // Row 4 is the theme sent below as Тема 5; tapping it opens a BottomSheet of that theme's
        // tickets instead of starting a run.
        clickRow(list, 4);
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        assertEquals(4, sheet.getMenu().size());
        // Sheet item 1 is titled Билет 2, so titles count from 1 while menu positions count from
        // 0.
        assertEquals("Билет 2", sheet.getMenu().getItem(1).getTitle());
        AbsListView items = findList(sheet.getWindow().getDecorView());
        // performItemClick on the sheet's own list goes through its item click listener, as a tap
        // would.
        items.performItemClick(items.getChildAt(1), 1, 1);
        idle();
        Intent intent = nextStarted(activity);
        assertEquals(1, intent.getIntExtra("mode", -1));
        // Picking position 1 (Билет 2) sends ticketNumber 1 with mode 1, together with the theme's
        // name.
        assertEquals(1, intent.getIntExtra("ticketNumber", -1));
        assertEquals("Тема 5", intent.getStringExtra("themeStr"));
    }

    private static AbsListView findList(View view) {
        // Searches the view tree depth first and returns the first AbsListView met in child order,
        // or null when the tree has none.
        if (view instanceof AbsListView) return (AbsListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void examItemStartsAnExam() {
        PddexamActivity2 activity = start();
        // The exam item starts ExamActivity in mode 2 instead of swapping the fragment, and the
        // drawer keeps the tickets item checked.
        select(activity, R.id.navigation_exam);
        Intent intent = nextStarted(activity);
        assertEquals(ExamActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("mode", -1));
        assertTrue(((NavigationView) activity.findViewById(R.id.navView)).getMenu()
                .findItem(R.id.navigation_tickets).isChecked());
    }

    @Test
    public void rulesListTheTextsAndOpenThem() {
        PddexamActivity2 activity = start();
        select(activity, R.id.navigation_rules);
        assertTrue(content(activity) instanceof RulesFragment);
        // The rules tabs hold 25, 8 and 2 rows; each page() call switches the pager before it
        // reads the list.
        assertEquals(25, page(activity, 0).getAdapter().getItemCount());
        assertEquals(8, page(activity, 1).getAdapter().getItemCount());
        RecyclerView markings = page(activity, 2);
        assertEquals(2, markings.getAdapter().getItemCount());
        assertEquals("Вертикальная разметка", texts(markings).get(1));
        // The markings row Вертикальная разметка opens ViewActivity with paragraf r2.
        clickRow(markings, 1);
        Intent intent = nextStarted(activity);
        assertEquals(ViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("r2", intent.getStringExtra("paragraf"));
    }

    @Test
    public void settingsHoldEverySwitchWithTheCodesDefaultsAndChangeTheNextRun() {
        PddexamActivity2 activity = start();
        select(activity, R.id.navigation_settings);
        OptionFragment options = (OptionFragment) content(activity);
        Map<String, Boolean> switches = new HashMap<>();
        // collect() also walks nested groups, so switches inside categories are counted too. The
        // map must equal the nine defaults exactly, so adding, removing or renaming a switch makes
        // the test fail.
        collect(options.getPreferenceScreen(), switches);
        Map<String, Boolean> defaults = new HashMap<>();
        defaults.put("option_try_use_time", false);
        defaults.put("option_try_show_result", true);
        defaults.put("option_try_help_button", true);
        defaults.put("option_try_show_all_quest", false);
        defaults.put("option_exam_use_time", true);
        defaults.put("option_exam_show_result", false);
        defaults.put("option_exam_help_button", false);
        defaults.put("option_exam_show_all_quest", false);
        defaults.put("option_exam_consider_stat", false);
        assertEquals(defaults, switches);

        RecyclerView list = options.getListView();
        // Only rows that are laid out are children of the list view, so the hint row must be on
        // screen to be found; the first matching row is the one clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Кнопка подсказки")) {
                click(list.getChildAt(i));
                break;
            }
        }
        // The run is started after the toggle, so it reads the changed preference; with the hint
        // switched off, descr_parent_layout is expected to be GONE.
        ExamActivity exam = startExam(0, 0, null);
        assertEquals(View.GONE, exam.findViewById(R.id.descr_parent_layout).getVisibility());
    }

    private static void collect(PreferenceGroup group, Map<String, Boolean> switches) {
        // Recurses into each nested PreferenceGroup and records each SwitchPreferenceCompat by its
        // key; a repeated key keeps the value seen last.
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (p instanceof PreferenceGroup) collect((PreferenceGroup) p, switches);
            if (p instanceof SwitchPreferenceCompat) switches.put(p.getKey(), ((SwitchPreferenceCompat) p).isChecked());
        }
    }

    @Test
    public void adOffBuysNothingHereAndAnOwnedProductHidesIt() throws Exception {
        PddexamActivity2 activity = start();
        // Selecting the item leaves isAdOff false and the item visible, since no purchase has
        // completed.
        select(activity, R.id.navigation_adoff);
        MyApplication app = (MyApplication) activity.getApplication();
        View navView = activity.findViewById(R.id.navView);
        assertFalse(app.isAdOff());
        assertTrue(((NavigationView) navView).getMenu().findItem(R.id.navigation_adoff).isVisible());

        // The purchase callback is called directly with purchase JSON whose productId matches.
        // After it returns, the app reports ads off and the drawer hides the item.
        activity.onProductPurchased("pddexam_ad_off",
                new TransactionDetails(new PurchaseInfo("{\"orderId\":\"1\",\"packageName\":\"ru.ixvilor.pddexamfree\","
                        + "\"productId\":\"pddexam_ad_off\",\"purchaseTime\":0,\"purchaseState\":0,"
                        + "\"developerPayload\":\"\",\"purchaseToken\":\"t\"}", "")));
        assertTrue(app.isAdOff());
        assertFalse(((NavigationView) navView).getMenu().findItem(R.id.navigation_adoff).isVisible());
    }

    @Test
    public void storeItemsOpenTheStoreOrTheWebPage() {
        PddexamActivity2 activity = start();
        select(activity, R.id.navigation_flashwords);
        // Activity checks are off at this point, so the market: intent is recorded whether or not
        // anything could handle it.
        assertEquals(Uri.parse("market://details?id=org.rupps.words"), nextStarted(activity).getData());

        // With no store app, the market link finds no handler and the web page opens instead.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=ru.ixvilor.pddfree");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A browser is registered for the web link only, so once checks are on, the market link
        // has no handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checkActivities(true), startActivity throws ActivityNotFoundException for intents
        // that nothing resolves, and that is what sends the item to its web fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        select(activity, R.id.navigation_pdd);
        assertEquals(web, nextStarted(activity).getData());
        // The refused market intent is not recorded, so after the web intent the queue is empty.
        assertNull(nextStarted(activity));
    }
}
