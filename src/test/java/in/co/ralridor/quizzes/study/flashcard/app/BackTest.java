/*
 * Checks that, for each screen with a back button, pressing the button and pressing system back
 * leave the same way. Each row of SCREENS launches its screen twice with the app's own extras,
 * once per way out. The test then compares the next activity each launch started by component,
 * flags and extras. A row with no target requires instead that both ways start nothing.
 */
package in.co.ralridor.quizzes.study.flashcard.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.AddChapterActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.AddTermActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.ChapterActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.EditChapterActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.EditTermActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.ExpandFlashcardAnswerImageActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.ExpandFlashcardAnswerQuestionImageActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.ExpandFlashcardNestedImageActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.FlashcardActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.FlashcardAnswerActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.SettingActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.TermActivity;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

    /**
     * Extra keys shared by the screens' intents: T, C, CH and F carry the term, course, chapter
     * and flashcard IDs of the fixture program.
     */
    private static final String T = "intent_termID", C = "intent_courseID", CH = "intent_chapterID", F = "intent_flashcardID",
            Q = "intent_questionNumber", TITLE = "intent_chapterTitle";

    /** Each screen with a back button, the intent the app starts it with, and where its back button goes (null: just closes). */
    private static final Object[][] SCREENS = {
            {AddTermActivity.class, R.id.ib_addTermBackButton, TermActivity.class, new Object[] {}},
            {EditTermActivity.class, R.id.ib_editTermBackButton, TermActivity.class, new Object[] {T, 1}},
            {ChapterActivity.class, R.id.ib_chapterBackButton, TermActivity.class, new Object[] {T, 1, C, 2}},
            {AddChapterActivity.class, R.id.ib_addChapterBackButton, ChapterActivity.class, new Object[] {T, 1, C, 2}},
            {EditChapterActivity.class, R.id.ib_editChapterBackButton, ChapterActivity.class, new Object[] {T, 1, C, 2, CH, 3}},
            {FlashcardAnswerActivity.class, R.id.ib_flashcardAnswerBackButton, FlashcardActivity.class,
                    new Object[] {T, 1, C, 2, CH, 3, F, 4, Q, "Question 1", TITLE, "Membranes"}},
            {ExpandFlashcardNestedImageActivity.class, R.id.ib_expandFlashcardNestedImageBackButton, FlashcardActivity.class,
                    new Object[] {T, 1, C, 2, CH, 3, F, 4, "intent_flashcardNestedImageID", 5}},
            {ExpandFlashcardAnswerImageActivity.class, R.id.ib_expandFlashcardAnswerImageBackButton, FlashcardAnswerActivity.class,
                    new Object[] {T, 1, C, 2, CH, 3, F, 4, "intent_flashcardAnswerImageID", 6, Q, "Question 1", TITLE, "Membranes"}},
            {ExpandFlashcardAnswerQuestionImageActivity.class, R.id.ib_expandFlashcardAnswerQuestionImageBackButton, null,
                    new Object[] {T, 1, C, 2, CH, 3, F, 4, "intent_flashcardNestedImageID", 5}},
            {SettingActivity.class, R.id.ib_settingBackButton, TermActivity.class, new Object[] {}},
    };

    @Test
    public void systemBackStartsTheSameScreenAsEachBackButton() {
        // Screens read these records on creation, so the fixtures go in before any launch.
        Fixtures.programWithOneOfEach();
        Fixtures.imagesOfFlashcard();
        // Row layout: activity class, back button ID, expected target or null, then key and value
        // pairs of extras.
        for (Object[] row : SCREENS) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) row[0];
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            Object[] extras = (Object[]) row[3];
            for (int i = 0; i < extras.length; i += 2) {
                // Integers go in as int extras so that screens reading them with getIntExtra find
                // them; every other value goes in as a String.
                if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
                else intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
            String name = screen.getSimpleName();

            // Each way out gets its own fresh launch, so leaving the first time cannot affect the
            // second.
            Intent byButton = leave(screen, intent, a -> a.findViewById((int) row[1]).performClick());
            Intent bySystem = leave(screen, intent, a -> ((ComponentActivity) a).getOnBackPressedDispatcher().onBackPressed());

            // For a screen that only closes, neither way may start anything.
            if (row[2] == null) {
                assertNull(name, byButton);
                assertNull(name, bySystem);
                continue;
            }
            // Only the button's target is checked against the table; system back must then match
            // it in component, flags and every extra.
            assertNotNull(name, bySystem);
            assertEquals(name, ((Class<?>) row[2]).getName(), byButton.getComponent().getClassName());
            assertEquals(name, byButton.getComponent(), bySystem.getComponent());
            assertEquals(name, byButton.getFlags(), bySystem.getFlags());
            assertEquals(name, map(byButton.getExtras()), map(bySystem.getExtras()));
        }
    }

    /** Starts the screen, leaves it the given way, and returns the screen it started. */
    private static Intent leave(Class<? extends Activity> screen, Intent intent, Consumer<Activity> how) {
        // A copy of the intent, so nothing one launch does to its intent reaches the next launch.
        Activity activity = Robolectric.buildActivity(screen, new Intent(intent)).setup().get();
        how.accept(activity);
        // Both ways must also finish the screen, not merely start the next one.
        assertTrue(screen.getSimpleName(), activity.isFinishing());
        // Returns null when the screen started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A sorted map gives an order-free comparison of extras, and missing extras compare equal to
     * an empty bundle.
     */
    private static Map<String, Object> map(Bundle extras) {
        Map<String, Object> map = new TreeMap<>();
        if (extras != null) for (String key : extras.keySet()) map.put(key, extras.get(key));
        return map;
    }
}
