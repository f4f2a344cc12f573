/*
 * Robolectric tests that play the quiz reached from the launcher. Before each test,
 * answersByQuestion maps each question's text (the first line of a questions asset) to the lines
 * of the answers asset with the same file name. The first of those lines is taken as the right
 * answer, and button() uses it to find a right or wrong enabled button on screen. play() drives
 * all ten questions with a chosen number of wrong presses; that sets the guess count, which picks
 * the ending dialog. With 10 or 12 guesses the player is congratulated, and with 13 to 15
 * statistics are shown.
 */
package com.torrora.newyearquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    private Quiz quiz;
    /**
     * Filled once per test in openFromMain. Keys are full question texts, so two question assets
     * with the same first line would overwrite each other.
     */
    private final Map<String, List<String>> answersByQuestion = new HashMap<>();

    @Before
    public void openFromMain() throws Exception {
        Activity main = MainTest.launch();
        main.findViewById(R.id.ib_quiz).performClick();
        quiz = Robolectric.buildActivity(Quiz.class, shadowOf(main).getNextStartedActivity()).setup().get();
        for (String name : quiz.getAssets().list("questions")) {
            // Question and answer files are paired only by sharing a file name in their two asset
            // folders.
            answersByQuestion.put(lines("questions/" + name).get(0), lines("answers/" + name));
        }
    }

    /** The lines of an asset file. */
    static List<String> lines(String asset) throws Exception {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open(asset), "UTF-8"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line);
            }
        }
        return lines;
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private String numberText(int n) {
        // Builds the header for question n, e.g. for n = 2 the question string, " 2 ", the "of"
        // string and " 10"; the total is fixed at ten.
        return quiz.getString(R.string.question) + " " + n + " " + quiz.getString(R.string.of) + " 10";
    }

    private List<Button> buttons() {
        LinearLayout layout = quiz.findViewById(R.id.buttonLinearLayout);
        List<Button> buttons = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            buttons.add((Button) layout.getChildAt(i));
        }
        return buttons;
    }

    private Button button(boolean correct) {
        String right = answersByQuestion.get(text(R.id.questionTextView)).get(0);
        for (Button b : buttons()) {
            // Equality with the right answer is compared to the wanted flag, so button(true) finds
            // the first enabled right button and button(false) the first enabled wrong one.
            // Disabled buttons are skipped, and null comes back when none match.
            if (b.isEnabled() && b.getText().toString().equals(right) == correct) {
                return b;
            }
        }
        return null;
    }

    /** Answers all ten questions, pressing wrong answers first until `wrong` of them are used. */
    private List<String> play(int wrong) {
        List<String> asked = new ArrayList<>();
        for (int q = 1; q <= 10; q++) {
            assertEquals(numberText(q), text(R.id.questionNumberTextView));
            asked.add(text(R.id.questionTextView));
            // Wrong presses stop when the budget is spent or when no enabled wrong button is left,
            // so one question absorbs at most three and the rest carry over; play(4) spends three
            // on question 1 and one on question 2.
            for (; wrong > 0 && button(false) != null; wrong--) {
                button(false).performClick();
            }
            button(true).performClick();
            // 700 ms is exactly the delay before the next question loads, as the test below pins
            // with 699 ms and then 1 ms more.
            ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        }
        return asked;
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private void assertNewQuiz() {
        assertEquals(numberText(1), text(R.id.questionNumberTextView));
        assertEquals("", text(R.id.answerTextView));
    }

    @Test
    public void opensWithFirstQuestionAndItsFourAnswers() {
        assertEquals(numberText(1), text(R.id.questionNumberTextView));
        List<String> answers = answersByQuestion.get(text(R.id.questionTextView));
        assertNotNull(answers);
        Set<String> shown = new HashSet<>();
        for (Button b : buttons()) {
            shown.add(b.getText().toString());
        }
        assertEquals(4, buttons().size());
        assertEquals(new HashSet<>(answers), shown);
    }

    @Test
    public void wrongAnswerDisablesItsButtonAndCorrectOneLoadsTheNextQuestion() {
        Button wrong = button(false);
        wrong.performClick();
        assertEquals(quiz.getString(R.string.incorrect_answer), text(R.id.answerTextView));
        // A wrong answer shows the incorrect text in the incorrect color and disables only the
        // pressed button.
        assertEquals(quiz.getColor(R.color.incorrect_answer), ((TextView) quiz.findViewById(R.id.answerTextView)).getCurrentTextColor());
        for (Button b : buttons()) {
            assertEquals(b != wrong, b.isEnabled());
        }

        button(true).performClick();
        assertEquals(quiz.getString(R.string.correct_answer), text(R.id.answerTextView));
        assertEquals(quiz.getColor(R.color.correct_answer), ((TextView) quiz.findViewById(R.id.answerTextView)).getCurrentTextColor());
        for (Button b : buttons()) {
            // After a right answer no button is clickable, so no further presses count while the
            // next question is pending.
            assertFalse(b.isClickable());
        }
        ShadowLooper.idleMainLooper(699, TimeUnit.MILLISECONDS);
        assertEquals(numberText(1), text(R.id.questionNumberTextView));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(numberText(2), text(R.id.questionNumberTextView));
        assertEquals("", text(R.id.answerTextView));
    }

    @Test
    public void fewErrorsGetCongratulationThenAResponseThenANewQuiz() throws Exception {
        List<String> asked = play(2);
        // Ten distinct question texts means no question repeats within one round.
        assertEquals(10, new HashSet<>(asked).size());
        assertEquals(quiz.getString(R.string.congratulation), message(dialog()));
        // Twelve guesses (10 right plus 2 wrong) still earn the congratulation. Its positive
        // button leads to a response dialog whose message is the first line of one of the response
        // assets.
        MainTest.click(dialog(), DialogInterface.BUTTON_POSITIVE);

        List<String> responses = new ArrayList<>();
        for (String name : quiz.getAssets().list("response")) {
            responses.add(lines("response/" + name).get(0));
        }
        AlertDialog response = dialog();
        assertTrue(responses.contains(message(response)));
        MainTest.click(response, DialogInterface.BUTTON_POSITIVE);
        assertNewQuiz();
        play(0);
        // A new round starts from a fresh guess count: ten straight right answers are
        // congratulated again.
        assertEquals(quiz.getString(R.string.congratulation), message(dialog()));
    }

    @Test
    public void thirteenGuessesGetStatisticsThenAResponse() {
        play(3);
        // 13 guesses with 10 right gives 10 / 13 × 100 = 1000 / 13.0 ≈ 76.92, which is formatted
        // with two decimals followed by a percent sign.
        String expected = String.format("13 %s, %.2f%% %s", quiz.getString(R.string.guesses), 1000 / 13.0,
                quiz.getString(R.string.correct));
        assertEquals(expected, message(dialog()));
        MainTest.click(dialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog response = dialog();
        assertTrue(response.isShowing());
        MainTest.click(response, DialogInterface.BUTTON_POSITIVE);
        assertNewQuiz();
    }

    @Test
    public void manyGuessesStartANewQuizAtOnceAndRatingOpensTheStore() {
        play(4);
        AlertDialog statistics = dialog();
        assertTrue(message(statistics).startsWith("14 " + quiz.getString(R.string.guesses)));
        MainTest.click(statistics, DialogInterface.BUTTON_POSITIVE);
        // With fourteen guesses the positive button shows no further dialog, so the latest dialog
        // is still the statistics one, and the quiz restarts at once.
        assertSame(statistics, dialog());
        assertNewQuiz();

        play(5);
        MainTest.setOnline(true);
        // Fifteen guesses: the statistics dialog's negative button opens url_googlePlay while
        // online and also starts a new quiz.
        MainTest.click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        MainTest.assertOpens(quiz, quiz.getString(R.string.url_googlePlay));
        assertNewQuiz();
    }

    private void clickMenu(int title) {
        RoboMenu menu = new RoboMenu(quiz);
        // RoboMenu starts empty; onCreateOptionsMenu fills it so items can be found by title and
        // then clicked through the shadow, which hands the selection to the activity.
        quiz.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(quiz.getString(title))) {
                shadowOf(quiz).clickMenuItem(item.getItemId());
                return;
            }
        }
        // Fails the test when no item carries that title.
        throw new AssertionError("no menu item " + quiz.getString(title));
    }

    @Test
    public void menuRatingAndAboutLeaveTheQuizWhereItWas() {
        // One wrong answer comes first, so the later checks can prove that the answer feedback and
        // the question survive the menu actions.
        button(false).performClick();
        String question = text(R.id.questionTextView);

        MainTest.setOnline(true);
        clickMenu(R.string.menu_rating);
        MainTest.assertOpens(quiz, quiz.getString(R.string.url_googlePlay));

        MainTest.setOnline(false);
        clickMenu(R.string.menu_rating);
        AlertDialog notice = dialog();
        assertEquals(quiz.getString(R.string.no_connection), message(notice));
        MainTest.click(notice, DialogInterface.BUTTON_POSITIVE);
        assertFalse(notice.isShowing());
        // In the quiz, the offline notice's positive button only closes it: no follow-up dialog
        // appears.
        assertSame(notice, dialog());

        clickMenu(R.string.menu_about);
        AlertDialog about = dialog();
        assertEquals(quiz.getString(R.string.app_name), shadowOf(about).getTitle().toString());
        assertTrue(message(about).contains(quiz.getString(R.string.description_app)));
        assertTrue(message(about).contains(quiz.getString(R.string.notification)));
        MainTest.click(about, DialogInterface.BUTTON_POSITIVE);
        // The about dialog's positive button only closes it: no new dialog, no started activity,
        // and the quiz stays on question 1 with the same text and feedback.
        assertSame(about, dialog());
        assertNull(shadowOf(quiz).getNextStartedActivity());
        assertEquals(numberText(1), text(R.id.questionNumberTextView));
        assertEquals(question, text(R.id.questionTextView));
        assertEquals(quiz.getString(R.string.incorrect_answer), text(R.id.answerTextView));
    }
}
