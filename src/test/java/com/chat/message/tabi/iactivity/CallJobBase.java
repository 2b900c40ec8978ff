/*
 * Shared setup and helpers for the call tests. startApp starts the server, reaches the main
 * screen, keeps that screen in main, and grants camera and microphone before letting the app
 * settle. stopApp dismisses the dialogs that were shown, stops the server, and resets RxJava hooks
 * so that a test's TestScheduler does not carry into the next test. Tests move between screens
 * with next, which takes the next launched intent from Robolectric's application shadow and starts
 * it through TabiHost. They wait with await, which polls a condition while moving time by 10 ms
 * per poll. callFromHotList finds a host's row by walking the view tree.
 */
package com.chat.message.tabi.iactivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.tbean.user.TabiUserShow;
import com.chat.luck.tabi.TabiActMain;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.adapter.OnlineUserAdapter;
import app.util.UserDataCache;
import host.TabiHost;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The calls' tests start where the user does: the app from its launcher, signed in on the server
 * stand-in, on the main screen, with camera and microphone granted.
 */
abstract class CallJobBase {

    TabiActMain main;

    @Before
    public void startApp() throws Exception {
        TabiHost.startServer();
        Activity screen = TabiHost.toMain();
        assertNotNull("the app reaches its main screen", screen);
        main = (TabiActMain) screen;
        // Granted after the main screen is reached but before the settle, so permission checks
        // made later by call screens see both as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TabiHost.settle(1_000);
    }

    @After
    public void stopApp() {
        // Each dialog left showing is dismissed so that none outlives the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        TabiHost.stopServer();
        // Removes any scheduler handler a test installed, such as the TestScheduler used for the
        // computation scheduler.
        RxJavaPlugins.reset();
    }

    static long uid() {
        return UserDataCache.getInstance().getUserInfo().getUid();
    }

    static long balance() {
        return UserDataCache.getInstance().getUserInfo().getBalance();
    }

    /** Waits as TabiHost.waitFor does, the app's clock moving on with the time waited. */
    static boolean await(BooleanSupplier condition, long timeoutMs) {
        // Each poll first advances time by 10 ms and then checks. A condition of () -> false
        // therefore turns await into a fixed wait of timeoutMs.
        return TabiHost.waitFor(() -> {
            TabiHost.advance(10);
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** The next screen the app opens within the time (null if none). */
    static Activity next(long timeoutMs) {
        // A one-element array is used because a lambda can only capture effectively final locals,
        // and the condition both fetches and stores the intent.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to next consumes one
        // launch, oldest first.
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        // Robolectric only records the launched intent, so TabiHost.start is what creates the
        // activity; the result is null when nothing was launched in time.
        return intent[0] == null ? null : TabiHost.start(intent[0]);
    }

    /** The next screen the app opens, which must be of the given type. */
    static <T extends Activity> T next(Class<T> type, long timeoutMs) {
        Activity next = next(timeoutMs);
        // A null result fails here too, because isInstance(null) is false, and the message names
        // what arrived instead.
        assertTrue("expected " + type.getSimpleName() + ", got " + next, type.isInstance(next));
        return type.cast(next);
    }

    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A click on a disabled view would be ignored without error, so the assertion makes that
        // case fail.
        assertTrue(view.isEnabled());
        view.performClick();
        TabiHost.settle(100);
    }

    static String lastToast() {
        // String.valueOf turns a missing toast into the text "null", so a comparison with an
        // expected string fails instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Taps the call button of the Hot list's row of the host with that name. */
    void callFromHotList(String nickName) {
        // Waits up to ten seconds because the list may load late. hotRow is then called a second
        // time, since the first result is not kept.
        assertTrue("the Hot list shows " + nickName, await(() -> hotRow(main.getWindow().getDecorView(), nickName) != null, 10_000));
        hotRow(main.getWindow().getDecorView(), nickName).callLayout.performClick();
        TabiHost.settle(100);
    }

    private static OnlineUserAdapter.OnlineUserHolder hotRow(View view, String nickName) {
        // Only shown RecyclerViews are searched here. A hidden one falls through to the plain
        // container branch, where its rows are walked but never matched as holders.
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            if (list.getAdapter() instanceof MultiTypeAdapter) {
                List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof TabiUserShow && nickName.equals(((TabiUserShow) items.get(i)).getNickName())) {
                        // Scrolling to a matching item gets its row bound so the child loop below
                        // can find it; if several items match, the last one is scrolled to.
                        list.scrollToPosition(i);
                        TabiHost.settle(50);
                    }
                }
            }
            // Rows are matched by the name text bound in each attached holder, so only rows
            // currently on screen can be returned.
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
                if (row instanceof OnlineUserAdapter.OnlineUserHolder
                        && nickName.contentEquals(((OnlineUserAdapter.OnlineUserHolder) row).nameText.getText())) {
                    return (OnlineUserAdapter.OnlineUserHolder) row;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                OnlineUserAdapter.OnlineUserHolder row = hotRow(((ViewGroup) view).getChildAt(i), nickName);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
