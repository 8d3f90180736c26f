/*
 * Runs the main screen: a right-side MenuDrawer whose content container shows one fragment at a
 * time, and whose menu view is swapped between a logged-in and a logged-out layout. Menu clicks
 * arrive in onClick. Most are mapped by getFragment to a new fragment, and switchPage installs it
 * only once the drawer has finished closing. Signing out clears the stored login, shows the home
 * page and restores the logged-out menu, while the update item starts a version check. onCreate
 * must attach the drawer before any other method touches mDrawer.
 */
package com.ralnetra.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnetra.R;
import com.ralnetra.app.AppConfig;
import com.ralnetra.utils.LanguageSetting;
import com.ralnetra.utils.SystemUtils;
import com.ralnetra.utils.UpdateManger;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class MainActivity extends BaseFragmentActivity {
    private MenuDrawer mDrawer;

    @Nullable @OnClick({R.id.home, R.id.signin, R.id.support, R.id.about, R.id.user_info, R.id.sign_out, R.id.update})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                // Menu-triggered check passes false, while the startup check in onCreate passes
                // true.
                new UpdateManger(this).checkViersion(false);
                break;
            case R.id.sign_out:
                // Login info is cleared first, then home is shown and the logged-out menu is
                // rebuilt, which rebinds its listeners.
                AppConfig.clearLoginInfo();
                Fragment homePage = new HomePageFragment();
                switchPage(homePage);
                switchMenu(false);
                break;
            default:
                Fragment fragment = getFragment(v.getId());
                switchPage(fragment);
                break;
        }
    }

    /**
     * Replaces the drawer's state listener on every call, so only the most recent fragment is
     * applied. The swap waits for STATE_CLOSED, so the content changes only after the menu has
     * slid shut. A null fragment just closes the drawer.
     */
    public void switchPage(final Fragment fragment) {
        mDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {
            @Override
            public void onDrawerSlide(float openRatio, int offsetPixels) {

            }

            @Override
            public void onDrawerStateChange(int oldState, int newState) {
                if (newState == MenuDrawer.STATE_CLOSED && fragment != null) {
                    changeFragment(fragment);
                }
            }
        });
        mDrawer.closeMenu();
    }

    public void switchHome() {
        Fragment fragment = new HomePageFragment();
        changeFragment(fragment);
    }

    /**
     * setMenuView installs fresh views without the old click listeners, so ButterKnife.bind(this)
     * is run again to wire the new menu. Both layouts need a title_left view, because it is looked
     * up and hidden unconditionally.
     */
    public void switchMenu(boolean isLogined) {
        int layoutId;
        if (isLogined) {
            layoutId = R.layout.main_menu_logined;
        } else {
            layoutId = R.layout.main_menu;
        }
        mDrawer.setMenuView(layoutId);
        mDrawer.getMenuView().findViewById(R.id.title_left).setVisibility(View.INVISIBLE);
        ButterKnife.bind(this);
    }

    public MenuDrawer getDrawer() {
        return mDrawer;
    }

    @Override
    protected void onResume() {
        // The language is reset on every resume, before the superclass handles the resume.
        LanguageSetting.resetLanguage(this);
        super.onResume();
    }

    /**
     * Holds the fragment most recently placed in the content container by changeFragment.
     */
    private Fragment currentFragment;
    /**
     * Builds a new instance on every call. Ids with no case, such as sign_out or update, yield
     * null.
     */
    public Fragment getFragment(int id) {
        Fragment fragment = null;
        switch (id) {
            case R.id.home:
                fragment = new HomePageFragment();
                break;
            case R.id.signin:
                fragment = new SignInFragment();
                break;
            case R.id.support:
                fragment = new SupportFragment();
                break;
            case R.id.about:
                fragment = new AboutFragment();
                break;
            case R.id.user_info:
                fragment = new UserInfoFragment();
                break;
        }
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer slides in from the right, and setMenuSize makes it half the screen width; a
        // 1080 px screen gives a 540 px menu.
        mDrawer = MenuDrawer.attach(this, Position.RIGHT);
        mDrawer.setMenuView(R.layout.main_menu);
        mDrawer.setMenuSize(SystemUtils.getScreenWidth() / 2);
        mDrawer.setDropShadowColor(getResources().getColor(R.color.cardview_shadow_start_color));
        // The first page is installed directly, without the close-then-swap path of switchPage.
        Fragment fragment = new HomePageFragment();
        changeFragment(fragment);
        switchMenu(false);
        ButterKnife.bind(this);

        // A version check runs at startup with true, unlike the menu's false.
        new UpdateManger(this).checkViersion(true);
    }

    /**
     * Replaces whatever occupies the drawer's content container, with a fade in and out. commit()
     * only schedules the transaction, so the swap happens later on the main thread.
     */
    public void changeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(mDrawer.getContentContainer().getId(), fragment);
        ft.commit();
        currentFragment = fragment;
    }
}
