/*
 * Robolectric tests for the Facts screen. Most tests reach the screen as a user does: they click
 * the facts button on the launched launcher activity, then build Facts from the intent that click
 * started. One test instead builds Facts from an intent that carries a CURRENT_FACT extra. Shown
 * text is checked against facts(), the set of first lines of the facts assets, which WidgetTest
 * also reuses.
 */
package com.torrora.newyearquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FactsTest {

    /** The first line of each file under assets/facts. */
    static Set<String> facts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A set, so facts whose first lines are identical collapse into one entry.
        Set<String> facts = new HashSet<>();
        for (String name : context.getAssets().list("facts")) {
            facts.add(QuizTest.lines("facts/" + name).get(0));
        }
        return facts;
    }

    private static Facts openFromMain() throws Exception {
        Activity main = MainTest.launch();
        main.findViewById(R.id.ib_facts).performClick();
        // The click only queues an intent on the shadow; the activity is built from that intent,
        // and setup() runs it through create, start and resume.
        return Robolectric.buildActivity(Facts.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String fact(Activity facts) {
        return ((TextView) facts.findViewById(R.id.tv_fact)).getText().toString();
    }

    @Test
    public void opensWithARandomFact() throws Exception {
        assertTrue(facts().contains(fact(openFromMain())));
    }

    @Test
    public void refreshShowsOtherFacts() throws Exception {
        Facts facts = openFromMain();
        Set<String> shown = new HashSet<>();
        // Thirty refreshes must yield at least two distinct texts, so the facts assets need two or
        // more different first lines for this test to pass.
        for (int i = 0; i < 30; i++) {
            facts.findViewById(R.id.ib_refresh).performClick();
            shown.add(fact(facts));
        }
        assertTrue(facts().containsAll(shown));
        assertTrue(shown.size() > 1);
    }

    @Test
    public void currentFactExtraIsShownFirstAndRefreshStillWorks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Facts.class).putExtra("CURRENT_FACT", "Тестовый факт");
        Facts facts = Robolectric.buildActivity(Facts.class, intent).setup().get();
        // The extra's text is shown verbatim before any refresh; after one refresh the text must
        // come from the facts assets.
        assertEquals("Тестовый факт", fact(facts));
        facts.findViewById(R.id.ib_refresh).performClick();
        assertTrue(facts().contains(fact(facts)));
    }

    @Test
    public void backReturnsToMain() throws Exception {
        Facts facts = openFromMain();
        // Back must both finish Facts and start Main.
        facts.onBackPressed();
        assertTrue(facts.isFinishing());
        assertEquals(Main.class.getName(), shadowOf(facts).getNextStartedActivity().getComponent().getClassName());
    }
}
