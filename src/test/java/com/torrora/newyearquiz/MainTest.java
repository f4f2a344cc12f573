/*
 * Robolectric tests for the launcher activity, plus static helpers that QuizTest and FactsTest
 * call. launch() starts whatever activity the manifest declares as launcher, and setOnline() fakes
 * connectivity. click() presses a dialog button and drains the main looper, and assertOpens()
 * checks the next view intent. Tests switch connectivity between clicks, so setOnline must be
 * called before the press whose outcome it should decide. Dialogs are fetched with
 * ShadowAlertDialog.getLatestAlertDialog, so each step reads whichever dialog appeared last.
 */
package com.torrora.newyearquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /** Starts the launcher activity of the manifest, as Android does. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so it reflects the manifest's launcher
        // entry rather than a hard-coded class. The class is then loaded by name and must be an
        // Activity, or asSubclass throws ClassCastException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void setOnline(boolean online) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is modelled as no active network at all (null), and online as a connected Wi-Fi
        // network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Button handlers can post work, such as showing the next dialog or starting an activity;
        // idling the looper runs it so callers can assert at once.
        ShadowLooper.idleMainLooper();
    }

    static void assertOpens(Activity activity, String url) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one,
        // and a later assertNull proves nothing else was started.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void launcherShowsFourButtonsThatOpenQuizAndFacts() throws Exception {
        Activity main = launch();
        assertTrue(main instanceof Main);
        // Each row holds an image button id, its caption view id and the expected caption string.
        int[][] buttons = {{R.id.ib_quiz, R.id.tv_quiz, R.string.start_quiz}, {R.id.ib_facts, R.id.tv_facts, R.string.start_facts},
                {R.id.ib_rating, R.id.tv_rating, R.string.menu_rating}, {R.id.ib_about, R.id.tv_about, R.string.menu_about}};
        for (int[] b : buttons) {
            assertEquals(View.VISIBLE, main.findViewById(b[0]).getVisibility());
            assertEquals(main.getString(b[2]), ((TextView) main.findViewById(b[1])).getText().toString());
        }

        main.findViewById(R.id.ib_quiz).performClick();
        assertEquals(Quiz.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opening the quiz keeps Main alive, while opening facts finishes it; FactsTest's back
        // test expects Facts to start Main again.
        assertFalse(main.isFinishing());

        main.findViewById(R.id.ib_facts).performClick();
        assertEquals(Facts.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratingOpensStoreOnlineAndRetriesFromTheNoticeOffline() throws Exception {
        Activity main = launch();
        setOnline(true);
        main.findViewById(R.id.ib_rating).performClick();
        // Online, rating opens url_googlePlay directly. Offline it only shows the no_connection
        // notice, and pressing the notice's positive button after going online opens
        // url_googlePlay_Full, a different URL from the direct path.
        assertOpens(main, main.getString(R.string.url_googlePlay));

        setOnline(false);
        main.findViewById(R.id.ib_rating).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.no_connection), shadowOf(notice).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        setOnline(true);
        click(notice, DialogInterface.BUTTON_POSITIVE);
        assertOpens(main, main.getString(R.string.url_googlePlay_Full));
    }

    @Test
    public void aboutDialogBuysWhenOnlineAndCancelOnlyCloses() throws Exception {
        Activity main = launch();
        main.findViewById(R.id.ib_about).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.app_name), shadowOf(about).getTitle().toString());
        String message = shadowOf(about).getMessage().toString();
        for (int s : new int[] {R.string.description_app, R.string.notification, R.string.full_version}) {
            assertTrue(message.contains(main.getString(s)));
        }
        assertEquals(main.getString(R.string.buy), about.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Cancel (negative) only closes the about dialog and starts nothing.
        click(about, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(about.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.ib_about).performClick();
        // Going offline after the dialog is already shown still yields the notice, so connectivity
        // is checked on the button press, not when the dialog opens.
        setOnline(false);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.no_connection),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing the notice's positive button while still offline just closes it, with no new
        // dialog on top.
        click(notice, DialogInterface.BUTTON_POSITIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        main.findViewById(R.id.ib_about).performClick();
        setOnline(true);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Online, the buy button opens the full-version store URL.
        assertOpens(main, main.getString(R.string.url_googlePlay_Full));
    }
}
