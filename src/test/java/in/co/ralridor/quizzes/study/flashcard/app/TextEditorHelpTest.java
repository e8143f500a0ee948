/*
 * Walks the text editor help screen's four-page ViewPager with its next and previous text buttons,
 * then backs out. assertPage checks, for one page, the pager position, the instruction text, the
 * state of both buttons and which of the four dots is dark.
 */
package in.co.ralridor.quizzes.study.flashcard.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.TextEditorHelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextEditorHelpTest {

    /**
     * Instruction strings by page index, so INSTRUCTIONS[page] is the text that page shows.
     */
    private static final int[] INSTRUCTIONS = {R.string.text_editor_help_position0, R.string.text_editor_help_position1,
            R.string.text_editor_help_position2, R.string.text_editor_help_position3};

    @Test
    public void nextAndPreviousWalkTheFourPagesAndBackClosesTheHelp() {
        // The intent FlashcardAnswerActivity's help button starts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextEditorHelpActivity.class);
        TextEditorHelpActivity help = Robolectric.buildActivity(TextEditorHelpActivity.class, intent).setup().get();
        TextView next = help.findViewById(R.id.tv_textEditorHelp_nextButton);
        TextView previous = help.findViewById(R.id.tv_textEditorHelp_previousButton);

        assertPage(help, 0);
        // Goes forward through pages 1 to 3, then back to 0, checking each page on the way.
        for (int page = 1; page <= 3; page++) {
            next.performClick();
            assertPage(help, page);
        }
        for (int page = 2; page >= 0; page--) {
            previous.performClick();
            assertPage(help, page);
        }

        // Back is pressed from page 1, and the screen must finish without starting another.
        next.performClick();
        help.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(help.isFinishing());
        assertNull(shadowOf(help).getNextStartedActivity());
    }

    private static void assertPage(TextEditorHelpActivity help, int page) {
        ViewPager pager = help.findViewById(R.id.vp_textEditorHelpSlideScreen);
        TextView next = help.findViewById(R.id.tv_textEditorHelp_nextButton);
        TextView previous = help.findViewById(R.id.tv_textEditorHelp_previousButton);
        TextView instruction = help.findViewById(R.id.tv_textEditorHelp_instruction);
        LinearLayout dots = help.findViewById(R.id.ll_textEditorHelp_slideScreenDots);

        assertEquals(page, pager.getCurrentItem());
        assertEquals(help.getString(INSTRUCTIONS[page]), instruction.getText().toString());
        // On page 0 previous is disabled, invisible and blank; on page 3 the same holds for next.
        assertEquals(page > 0, previous.isEnabled());
        assertEquals(page > 0 ? View.VISIBLE : View.INVISIBLE, previous.getVisibility());
        assertEquals(page < 3, next.isEnabled());
        assertEquals(page < 3 ? View.VISIBLE : View.INVISIBLE, next.getVisibility());
        assertEquals(4, dots.getChildCount());
        int dark = help.getColor(R.color.c_textEditorHelpActivity_helpDots_dark_color);
        for (int i = 0; i < 4; i++) {
            // Only the dot at the current page has the dark colour; on page 2, for example, dots
            // 0, 1 and 3 do not.
            assertEquals(i == page, ((TextView) dots.getChildAt(i)).getCurrentTextColor() == dark);
        }
        assertEquals(page > 0 ? help.getString(R.string.previous) : "", previous.getText().toString());
        assertEquals(page < 3 ? help.getString(R.string.next) : "", next.getText().toString());
    }
}
