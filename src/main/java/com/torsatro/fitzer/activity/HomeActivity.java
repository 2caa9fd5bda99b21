/*
 * Home screen. It wires a three-page pager with a title colour driven by the swipe, a drawer menu
 * and a share dialog to HomePresenter. It also keeps a GHistoryPresenter whose fitness client
 * connects in onStart and disconnects only in onDestroy. EventBus carries the rest: Home posts the
 * band address and colour changes to the pages, and reacts to sync requests, server timeouts and
 * binding changes. The client's sign-in state survives recreation through onSaveInstanceState and
 * the saved Bundle handed to that presenter in init.
 */
package com.torsatro.fitzer.activity;

import android.animation.ArgbEvaluator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.common.base.BaseFragmentActivity;
import com.common.util.ActivityManager;
import com.torsatro.fitzer.adapter.HomeSelectorAdapter;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.event.EBoundSuccess;
import com.torsatro.fitzer.event.EGoogleFitConnectedFailed;
import com.torsatro.fitzer.event.EGradientControlForHome;
import com.torsatro.fitzer.event.EGradientTextControlForHome;
import com.torsatro.fitzer.event.EMacAddress;
import com.torsatro.fitzer.event.EServerTimeOutError;
import com.torsatro.fitzer.event.ESyncToFitness;
import com.torsatro.fitzer.event.EUnBoundSuccess;
import com.torsatro.fitzer.fragment.SlidingLeftMenuFragment;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;
import com.google.fit.GoogleParams;
import com.widget.lib.titlebar.TitleBar;
import com.widget.lib.viewpager.JazzyViewPager;
import com.widget.lib.viewpager.indicator.Indicator;
import com.widget.lib.viewpager.indicator.IndicatorViewPager;

import mvp.google.fit.presenter.history.impl.GHistoryPresenter;
import mvp.google.fit.view.history.IGHistoryView;
import mvp.torsatro.fitzer.presenter.home.IHomePresenter;
import mvp.torsatro.fitzer.presenter.home.impl.HomePresenter;
import mvp.torsatro.fitzer.view.home.IHomeView;

/**
 * Home: three tabs (today's activity, sleep, history), the left menu, sharing a screenshot, and
 * the Google Fit client that the fitness sync runs through.
 */
public class HomeActivity extends BaseFragmentActivity implements IHomeView, IGHistoryView {

    private DrawerLayout mDrawerLayout;
    private TitleBar mTitleBar;
    private Indicator mIndicator;
    private JazzyViewPager mViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private HomeSelectorAdapter mHomeSelectorAdapter;

    private IHomePresenter mHomePresenter;
    private GHistoryPresenter mGHistoryPresenter;
    private Bundle mSavedInstanceState;
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept for init, which builds the fitness presenter from the saved auth state.
        mSavedInstanceState = savedInstanceState;
        // The layout is set before super.onCreate, because BaseActivity runs findViewById and
        // initView from there and they need the views in place.
        setContentView(R.layout.activity_home);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        // The language switch runs first among the hooks, before initView reads its string
        // resources. The saved "language" key falls back to ConfigFile's default when it was never
        // set.
        LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language",
                ConfigFile.getDefaultLanguage()));
        mHomePresenter = new HomePresenter(this, this);
        // The Bundle is null on a fresh start; after recreation it holds the AUTH_PENDING flag
        // that onSaveInstanceState wrote.
        mGHistoryPresenter = new GHistoryPresenter(this, mSavedInstanceState, this);
        // Registered in init, before any hook or page can post, and released in onDestroy.
        // EventBus finds the onEventMainThread methods below by name and calls them on the main
        // thread.
        registerEventBus();
    }

    @Override
    public void findViewById() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mTitleBar = (TitleBar) findViewById(R.id.tb_title_bar);
        mIndicator = (Indicator) findViewById(R.id.tabmain_indicator);
        mViewPager = (JazzyViewPager) findViewById(R.id.tabmain_viewPager);
    }

    @Override
    public void initView() {
        // This amber matches the gradient's start at offset 0 on the first page.
        mTitleBar.setTitleBarBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
        mTitleBar.setCenterText(getResources().getString(R.string.app_name));
        mTitleBar.setLeftTextDrawable(R.drawable.ic_menu);
        mTitleBar.setRightText(getResources().getString(R.string.home_share));
        String[] tabNames = {getResources().getString(R.string.bar_action),
                getResources().getString(R.string.bar_sleep), getResources().getString(R.string.bar_history)};
        mHomeSelectorAdapter = new HomeSelectorAdapter(getSupportFragmentManager(),
                getApplicationContext(), tabNames, mViewPager);
        // A limit of 3 covers both neighbours any of the three pages can have, so every page
        // fragment stays alive and swiping never rebuilds one.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);
        mIndicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        mIndicatorViewPager.setAdapter(mHomeSelectorAdapter);
        // The menu fragment gets the home presenter so its entries act through it; replace keeps a
        // single fragment in fl_left_menu.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_left_menu, new SlidingLeftMenuFragment(mHomePresenter)).commit();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {
        mTitleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClickListener() {
                // START follows the layout direction, so in right-to-left locales the menu opens
                // from the right.
                mDrawerLayout.openDrawer(GravityCompat.START);
            }

            @Override
            public void onCenterClickListener() {

            }

            @Override
            public void onRightClickListener() {
                showShareTargets();
            }

            @Override
            public void onRight0ClickListener() {

            }
        });
        mViewPager.setOnPageChangeListener(new JazzyViewPager.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset) {
                // The Home tabs blend from amber to grey while swiping from the first page to the
                // second, as the history tabs do.
                if (position == 0) {
                    // positionOffset runs from 0 to 1 as page 0 gives way to page 1, so an offset
                    // of 0.5 gives the halfway blend of amber and grey_800. On the later pages
                    // position is 1 or more, and the bar keeps the last colour set.
                    int color = (Integer) mEvaluator.evaluate(positionOffset,
                            getResources().getColor(com.common.widget.R.color.amber_500),
                            getResources().getColor(com.common.widget.R.color.grey_800));
                    mTitleBar.setTitleBarBackgroundColor(color);
                    // The same colour goes out on the bus for the subscribed pages, with a fixed
                    // white for their text.
                    postEvent(new EGradientControlForHome(color));
                    postEvent(new EGradientTextControlForHome(getResources().getColor(R.color.white)));
                }
            }
        });
    }

    /**
     * The five targets, in the order of Constants.SHARE_FACEBOOK to SHARE_CIRCLE.
     */
    private void showShareTargets() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.home_share)
                .setItems(R.array.share_targets, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which counts from 0 in share_targets, so the first item sends share code
                        // 1. The screenshot is taken when an item is chosen, not when the dialog
                        // opens.
                        mHomePresenter.share(which + 1, BaseApplication.captureScreen(HomeActivity.this));
                    }
                }).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects each time Home becomes visible; onActivityResult connects again after a
        // successful sign-in.
        mGHistoryPresenter.getClient().connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a menu entry's screen, the menu is closed.
        closeSlidingMenu();
        // Sends the current band address on every return, so the pages catch up with binding
        // changes made on other screens.
        postEvent(new EMacAddress(BaseApplication.getInstance().getUserInfo().getMacAddress()));
    }

    @Override
    protected void onDestroy() {
        // Home lives under the other screens, and the Fitness screen's sync runs through this
        // client, so it stays connected until Home ends.
        mGHistoryPresenter.getClient().disconnect();
        // Leaves the bus after the client is disconnected, so no later event reaches a destroyed
        // screen.
        unRegisterEventBus();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated Home hands the flag to GHistoryPresenter's constructor through
        // savedInstanceState in init.
        outState.putBoolean(GoogleParams.AUTH_PENDING, mGHistoryPresenter.isAuthInProgress());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Bluetooth request shares this code; connecting an already connected client does
        // nothing.
        if (requestCode == GoogleParams.REQUEST_OAUTH) {
            // The flag clears on any result, cancel included. Only RESULT_OK reconnects, so a
            // cancelled sign-in leaves the client unconnected until the next onStart.
            mGHistoryPresenter.setAuthInProgress(false);
            if (resultCode == RESULT_OK) {
                mGHistoryPresenter.getClient().connect();
            }
        }
    }

    public void onEventMainThread(ESyncToFitness event) {
        // A manual sync from the Fitness screen always runs; the one after a band sync only with
        // automatic sync switched on.
        if (event.ismManual() || BaseApplication.getInstance().getSharePreUtil()
                .getBooleanPresByKey(Params.IS_OPEN_AUTO_SYNC)) {
            // IS_OPEN_AUTO_SYNC reads false when never saved, so automatic sync stays off until it
            // is switched on. The home presenter syncs through this fitness presenter, whose
            // client Home keeps connected.
            mHomePresenter.syncFitness(mGHistoryPresenter);
        }
    }

    public void onEventMainThread(EServerTimeOutError event) {
        showToast(getResources().getString(R.string.tt_request_time_out));
        // Logout runs before the screens end. Home is itself in ActivityManager's list, so
        // finishAllActivity ends it too, and its onDestroy then disconnects the fitness client and
        // leaves the bus.
        mHomePresenter.logout();
        // The screen whose request timed out may lie above Home, waiting for an answer that will
        // not come: it ends too, so Back from Login leaves the app.
        ActivityManager.getInstance().finishAllActivity();
    }

    public void onEventMainThread(EBoundSuccess event) {
        // Binding and unbinding both re-post the stored address, so listeners see the change
        // without waiting for onResume.
        postEvent(new EMacAddress(BaseApplication.getInstance().getUserInfo().getMacAddress()));
    }

    public void onEventMainThread(EUnBoundSuccess event) {
        postEvent(new EMacAddress(BaseApplication.getInstance().getUserInfo().getMacAddress()));
    }

    @Override
    public void closeSlidingMenu() {
        // Closes every open drawer; it is called from onResume and through IHomeView.
        mDrawerLayout.closeDrawers();
    }

    @Override
    public void showSnack(String content) {
        // Snackbars anchor on the title bar.
        showSnackbar(mTitleBar, content);
    }

    @Override
    public void fitnessIsConnection() {

    }

    @Override
    public void fitnessNotConnection() {
        // Not connected and connection failed post the same event, so subscribers cannot tell the
        // two apart.
        postEvent(new EGoogleFitConnectedFailed());
    }

    @Override
    public void fitnessConnectionFailed() {
        postEvent(new EGoogleFitConnectedFailed());
    }
}
