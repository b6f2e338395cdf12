/*
 * Builds the main screen's four tabs and switches between them. initData binds each navigation
 * button to a fragment from Router, adds all four fragments hidden in one synchronous transaction,
 * then shows home through select. select hides the current tab's fragment and shows the new one,
 * so fragments are kept alive rather than recreated. The centre add button opens a dress action
 * dialog whose choice routes to another screen, a CountEvent from the event bus puts a count on
 * the circle tab, and an update check starts once the tabs are in place.
 */
package com.evvenia.hua;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvenia.common.BaseActivity;
import com.evvenia.common.widget.NavigationButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dialog.DressActionDialog;
import app.model.Events;
import e.e.d.w.route.RoutePaths;
import e.e.d.w.route.Router;
import upgrade.UpdateChecker;

/**
 * The main screen: the home, game, circle and me tabs that Router hands out, switched by the bottom
 * navigation; the add button opens the dress action sheet.
 */
@Route(path = RoutePaths.APP_MAIN)
public class MainActivity extends BaseActivity {
    /**
     * Order is home, game, circle, me; onCountEvent relies on index 2 being circle.
     */
    private NavigationButton[] buttons;
    /**
     * Null until the first select, which therefore has nothing to hide.
     */
    private NavigationButton currentButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        NavigationButton home = findViewById(R.id.nav_home);
        NavigationButton game = findViewById(R.id.nav_game);
        NavigationButton circle = findViewById(R.id.nav_circle);
        NavigationButton me = findViewById(R.id.nav_me);
        home.bind(R.drawable.main_selector_tab_home, R.string.main_tab_home, Router.homeFragment());
        game.bind(R.drawable.main_selector_tab_game, R.string.main_tab_game, Router.gameFragment());
        circle.bind(R.drawable.main_selector_tab_circle, R.string.main_tab_circle, Router.circleFragment());
        me.bind(R.drawable.main_selector_tab_me, R.string.main_tab_me, Router.meFragment());
        buttons = new NavigationButton[]{home, game, circle, me};
        for (NavigationButton button : buttons) {
            // v is the clicked button itself, so each click selects its own tab.
            button.setOnClickListener(v -> select((NavigationButton) v));
        }
        findViewById(R.id.nav_add).setOnClickListener(v -> showDressActions());
        FragmentTransaction tabs = getSupportFragmentManager().beginTransaction();
        for (NavigationButton button : buttons) { // each tab hears its events from the start
            // Each fragment is added under its button's tag and hidden at once, leaving select as
            // the only thing that decides which tab is visible.
            tabs.add(R.id.main_container, button.getFragment(), button.getTag()).hide(button.getFragment());
        }
        // commitNow attaches all four fragments before select runs; a deferred commit could let
        // the show come before the add.
        tabs.commitNow();
        select(home);
        new UpdateChecker(this).checkUpdate();
    }

    private void select(NavigationButton button) {
        // Tapping the selected tab again does nothing, so no empty transaction is made.
        if (button == currentButton) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentButton != null) {
            currentButton.setSelected(false);
            transaction.hide(currentButton.getFragment());
        }
        transaction.show(button.getFragment());
        // The hide and the show are applied together before the buttons change state, so exactly
        // one tab fragment is visible afterwards.
        transaction.commitNow();
        button.setSelected(true);
        currentButton = button;
    }

    private void showDressActions() {
        new DressActionDialog(this) {
            @Override
            public void onActionSelected(ActionType actionType) {
                // The dialog is closed before navigating, so it does not stay behind the new
                // screen.
                dismiss();
                if (actionType == ActionType.DressFree) {
                    Router.navigateTo(MainActivity.this, RoutePaths.DRESS_UP_ACTIVITY);
                } else if (actionType == ActionType.ReleaseCircle) {
                    Router.navigateTo(MainActivity.this, RoutePaths.RELEASE_CIRCLE_ACTIVITY);
                } else {
                    Router.navigateTo(MainActivity.this, RoutePaths.FLUTTER_GAME_CHALLENGE_ACTIVITY);
                }
            }
        }.show();
    }

    /**
     * The follow task sends the user to the circle tab with a count on it; logging out clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountEvent(Events.CountEvent event) {
        // Delivered on the main thread, since it touches a view; index 2 is the circle button in
        // the order set in initData.
        buttons[2].setDotCount(event.getCount());
    }
}
