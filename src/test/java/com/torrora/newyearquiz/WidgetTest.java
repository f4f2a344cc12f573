/*
 * Robolectric tests for the home-screen widget provider. Before each test a widget is created with
 * the widget layout through the shadow AppWidgetManager, which keeps the inflated view for each
 * widget id. view() reads a text view from that inflated layout. The tests check the day counter
 * and the fact text, and what a tap on each of them does.
 */
package com.torrora.newyearquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Application app;
    private ShadowAppWidgetManager host;
    private int widgetId;

    @Before
    public void addWidget() {
        app = RuntimeEnvironment.getApplication();
        host = shadowOf(AppWidgetManager.getInstance(app));
        widgetId = host.createWidget(Widget.class, R.layout.widget);
    }

    private TextView view(int id) {
        return (TextView) host.getViewFor(widgetId).findViewById(id);
    }

    @Test
    public void showsDaysLeftInTheYearAndAFact() throws Exception {
        LocalDate today = LocalDate.now();
        // Days from today to the last day of the year: December 31 gives 0, and in a 365-day year
        // day 360 gives 5. The counter text puts that number before the two caption lines.
        long days = ChronoUnit.DAYS.between(today, today.withDayOfYear(today.lengthOfYear()));
        assertEquals(days + "\nДней до\nНового года", view(R.id.tv_counter).getText().toString());
        assertTrue(FactsTest.facts().contains(view(R.id.widget_textview).getText().toString()));
    }

    @Test
    public void tappingTheFactOpensFactsWithIt() {
        String fact = view(R.id.widget_textview).getText().toString();
        view(R.id.widget_textview).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Facts.class.getName(), started.getComponent().getClassName());
        // The intent comes from outside an activity, so it must carry FLAG_ACTIVITY_NEW_TASK. It
        // also carries the shown fact as CURRENT_FACT, which Facts displays first.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(fact, started.getStringExtra("CURRENT_FACT"));
    }

    @Test
    public void tappingTheCounterUpdatesThatWidgetOnly() {
        int other = host.createWidget(Widget.class, R.layout.widget);
        String counter = view(R.id.tv_counter).getText().toString();
        // Both counters are blanked so a refresh shows up as restored text; the second widget
        // staying blank proves the tap updated only its own widget id.
        view(R.id.tv_counter).setText("");
        ((TextView) host.getViewFor(other).findViewById(R.id.tv_counter)).setText("");
        view(R.id.tv_counter).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(counter, view(R.id.tv_counter).getText().toString());
        assertEquals("", ((TextView) host.getViewFor(other).findViewById(R.id.tv_counter)).getText().toString());
    }
}
