/*
 * Runs the main screen: a navigation drawer whose items either swap a fragment into content_frame
 * (tickets, rules, settings), start ExamActivity, start the purchase that turns ads off, or open a
 * store page. The billing processor is created first, and its callbacks decide whether ads are
 * switched off or the ad SDKs are started. The id of the last fragment item is kept in mNavItemId,
 * saved in the instance state and restored, so a recreated activity shows the same section. The
 * ParagrafListener and ExamListener callbacks start ViewActivity and ExamActivity with their
 * arguments in a Bundle, and TicketFactory is built early on a background thread.
 */
package ru.ixvilor.pddexamfree;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.appodeal.ads.Appodeal;
import com.ivengo.ads.AdManager;

import java.util.Arrays;

import ru.ixvilor.pddexamfree.fragment.OptionFragment;
import ru.ixvilor.pddexamfree.fragment.RulesFragment;
import ru.ixvilor.pddexamfree.fragment.TicketsFragment;
import ru.ixvilor.pddexamfree.interfaces.ExamListener;
import ru.ixvilor.pddexamfree.interfaces.ParagrafListener;

public class PddexamActivity2 extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        ParagrafListener,
        ExamListener,
        BillingProcessor.IBillingHandler {
	/**
	 * Bundle key under which mNavItemId is saved in onSaveInstanceState and read back in onCreate.
	 */
	private static final String NAV_ITEM_ID = "navItemId";

	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Title shown while the drawer is open; mTitle is shown once it closes. Both start as the
	 * activity title.
	 */
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private NavigationView navView;
	private BillingProcessor billingProcessor;
	/**
	 * Only ids that pass isItemChecked are stored here, so it always names a fragment item
	 * (tickets, rules or settings).
	 */
	private int mNavItemId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This activity is the handler, so onBillingInitialized, onProductPurchased and
		// onBillingError are delivered to the methods below; owned purchases are then reloaded
		// from Google Play.
		billingProcessor = new BillingProcessor(this, getString(R.string.license_key), this);
		billingProcessor.loadOwnedPurchasesFromGoogle();

		super.onCreate(savedInstanceState);

		setContentView(R.layout.main3);

		// Builds the Statistics singleton on the main thread; on a first run its seeding calls
		// TicketFactory.getInstance, so the factory may be built here before the background thread
		// below starts.
		Statistics.getInstance(this.getApplicationContext());
		mTitle = mDrawerTitle = getTitle();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		navView = (NavigationView) findViewById(R.id.navView);
		navView.setNavigationItemSelectedListener(this);

		// enable ActionBar app icon to behave as action to toggle nav drawer
		mDrawerToggle = new ActionBarDrawerToggle(
				this,                  /* host Activity */
				mDrawerLayout,         /* DrawerLayout object */
				toolbar,
				R.string.drawer_open,  /* "open drawer" description for accessibility */
				R.string.drawer_close  /* "close drawer" description for accessibility */
		) {
			// invalidateOptionsMenu makes the options menu be rebuilt for the new drawer state.
			public void onDrawerClosed(View view) {
				if (getSupportActionBar() != null) {
					getSupportActionBar().setTitle(mTitle);
				}
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				if (getSupportActionBar() != null) {
					getSupportActionBar().setTitle(mDrawerTitle);
				}
				invalidateOptionsMenu();
			}
		};
		// Registering the toggle as the drawer listener lets it animate the toolbar icon and
		// receive the open and close callbacks above.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// A fresh start opens the tickets section; after recreation the saved item is shown again.
		if (savedInstanceState == null) {
			mNavItemId = R.id.navigation_tickets;
		} else {
			mNavItemId = savedInstanceState.getInt(NAV_ITEM_ID);
		}

		selectItem(mNavItemId);
		// The check mark is set by hand because onNavigationItemSelected returns false and
		// NavigationView does not check items itself.
		navView.getMenu().findItem(mNavItemId).setChecked(true);
		// init ticket factory in background
		new Thread(new Runnable() {
			@Override
			public void run() {
				TicketFactory.getInstance(getApplicationContext());
			}
		}).start();
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		// Every item is acted on, but only fragment items become the remembered selection.
		// Example: with rules shown, tapping exam starts ExamActivity, mNavItemId stays on rules
		// and rules is checked again below.
		selectItem(menuItem.getItemId());
		if (isItemChecked(menuItem)) {
			mNavItemId = menuItem.getItemId();
		}
		navView.getMenu().findItem(mNavItemId).setChecked(true);
		// Returning false keeps NavigationView from marking the tapped item; the line above has
		// already checked the right one.
		return false;
	}

	/**
	 * True for the ids that replace the content fragment; the other drawer items start an action
	 * and leave the current section in place.
	 */
	private boolean isItemChecked(MenuItem menuItem) {
		return Arrays.asList(R.id.navigation_tickets,
                R.id.navigation_rules,
                R.id.navigation_settings)
				.contains(menuItem.getItemId());
	}

	private void selectItem(int menuItemId) {
		Fragment fragment = null;

		FragmentManager fragmentManager = getSupportFragmentManager();

		// The exam, purchase and store cases return early, so only the fragment cases reach the
		// transaction below.
		switch (menuItemId) {
			case R.id.navigation_exam:
				startExam(ExamConst.MODE_EXAM, 0, null);
				mDrawerLayout.closeDrawer(navView);
				return;
			case R.id.navigation_tickets:
				fragment = new TicketsFragment();
				break;
			case R.id.navigation_rules:
				fragment = new RulesFragment();
				break;
			case R.id.navigation_settings:
				fragment = new OptionFragment();
				break;
			case R.id.navigation_adoff:
				// Opens the billing flow; its result comes back through onActivityResult and then
				// onProductPurchased.
				billingProcessor.purchase(this, getString(R.string.ad_off));
				mDrawerLayout.closeDrawer(navView);
				return;
			case R.id.navigation_flashwords:
				// Store links return without closing the drawer.
				openAppOnPlayMarket("org.rupps.words");
				return;
			case R.id.navigation_pdd:
				openAppOnPlayMarket("ru.ixvilor.pddfree");
				return;
		}

		// replace removes whatever fragment content_frame held before.
		fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();

		mDrawerLayout.closeDrawer(navView);
	}

	private void openAppOnPlayMarket(String appPackageName) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Syncing after restore makes the toolbar icon match whether the drawer is open or closed.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate.
		outState.putInt(NAV_ITEM_ID, mNavItemId);
	}

	@Override
	public void startParagraf(String paragraf) {
		Intent intent = new Intent();
		intent.setClass(this, ViewActivity.class);
		Bundle b = new Bundle();

		b.putString("paragraf", paragraf);

		intent.putExtras(b);

		startActivity(intent);
	}

	@Override
	public void startExam(int mode, int ticketNumber, String theme) {
		Intent intent = new Intent();
		intent.setClass(this, ExamActivity.class);
		Bundle b = new Bundle();

		b.putInt("mode", mode);
		b.putInt("ticketNumber", ticketNumber);
		b.putString("themeStr", theme);

		intent.putExtras(b);
		startActivity(intent);
	}


	@Override
	public void onProductPurchased(String productId, TransactionDetails transactionDetails) {
		Log.v("tag", "onProductPurchased - " + productId);
		// Only the product named by the ad_off string resource switches ads off; the flag lives in
		// MyApplication and the purchase item is hidden from the drawer.
		if (getString(R.string.ad_off).equals(transactionDetails.productId)) {
			((MyApplication) getApplication()).setIsAdOff(true);
			navView.getMenu().findItem(R.id.navigation_adoff).setVisible(false);
		}
	}

	@Override
	public void onPurchaseHistoryRestored() {
	}

	@Override
	public void onBillingError(int errorCode, Throwable error) {
	}

	@Override
	public void onBillingInitialized() {
		Log.v("tag", "onBillingInitialized");
		// Ownership here comes from the billing processor's cache filled by
		// loadOwnedPurchasesFromGoogle; an owned product gets the same treatment as a fresh
		// purchase in onProductPurchased.
		if (billingProcessor.isPurchased("pddexam_ad_off")) {
			Log.v("tag", "pddexam_ad_off true");
			((MyApplication) getApplication()).setIsAdOff(true);
			navView.getMenu().findItem(R.id.navigation_adoff).setVisible(false);
		} else {
			Log.v("tag", "pddexam_ad_off false");
			String appKey = "YOUR_APPODEAL_APP_KEY";

			Appodeal.disableLocationPermissionCheck();
			Appodeal.initialize(this, appKey, 255);
			try {
				// AdManager is initialized only once per process, while the personal data rule is
				// set on every billing init.
				if (!AdManager.getInstance().isInitialized()) {
					AdManager.getInstance().initialize(this);
				}
				AdManager.getInstance().setAccessToPersonalData(AdManager.AccessRule.ASK_PERMISSION_ONCE);
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing processor gets each activity result first; only results it does not handle
		// go on to the superclass.
		if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		// Released before super.onDestroy so the billing service connection is dropped while the
		// activity is still valid.
		if (billingProcessor != null) {
			billingProcessor.release();
		}
		super.onDestroy();
	}
}
