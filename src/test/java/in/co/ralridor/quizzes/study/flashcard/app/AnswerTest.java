/*
 * Robolectric tests of the answer screen for flashcard 4. They cover rich-text styling and links
 * on the answer, the review bar, the question dialog with its image, and leaving the screen. Every
 * edit is checked in the Realm store through storedAnswer, because the screen writes the answer as
 * HTML while the user works, not only on leaving. openAnswerFromFlashcards is shared with
 * AnswerImagesTest, so both reach the screen through the chapter intent, the flashcards list and
 * its first row.
 */
package in.co.ralridor.quizzes.study.flashcard.app;

import static in.co.ralridor.quizzes.study.flashcard.app.Screens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.ExpandFlashcardAnswerQuestionImageActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.FlashcardActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.FlashcardAnswerActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;

@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

    private FlashcardAnswerActivity answer;

    /**
     * Fixtures must be stored before the flashcards screen loads its rows.
     */
    @Before
    public void openCardFromFlashcardsScreen() {
        Fixtures.programWithOneOfEach();
        Fixtures.imagesOfFlashcard();
        answer = openAnswerFromFlashcards();
    }

    /** Opens the answer screen as the flashcards screen's row click does. */
    static FlashcardAnswerActivity openAnswerFromFlashcards() {
        // The intent the chapters screen's row click sends.
        Intent chapter = new Intent().putExtra("intent_termID", 1).putExtra("intent_courseID", 2).putExtra("intent_chapterID", 3);
        // setup runs create, start and resume, so the list is filled from the store.
        Activity flashcards = Robolectric.buildActivity(FlashcardActivity.class, chapter).setup().get();
        RecyclerView rows = flashcards.findViewById(R.id.rv_flashcardLayout);
        // Rows exist only after measure and layout; without them
        // findViewHolderForAdapterPosition(0) returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_flashcardLayoutClick).performClick();
        // follow turns the intent that the flashcards screen started into the running answer
        // screen.
        return follow(flashcards, FlashcardAnswerActivity.class);
    }

    /**
     * Re-reads flashcard 4 on each call, so assertions see what was stored rather than what the
     * text box shows.
     */
    private String storedAnswer() {
        return Fixtures.find(FlashcardModel.class, "_flashcard_ID", 4).get_flashcard_answer();
    }

    /**
     * The answer opens as "A unit", so selecting 0 to 1 picks just the "A" before the given style
     * button is pressed.
     */
    private void styleFirstLetter(int button) {
        EditText text = answer.findViewById(R.id.et_flashcardAnswerText);
        text.setSelection(0, 1);
        answer.findViewById(button).performClick();
    }

    /**
     * Drops the alpha byte and prints six upper-case hex digits, the form the stored HTML uses for
     * colors; for example, 0xFF1A2B3C becomes "#1A2B3C".
     */
    private String hex(int color) {
        return String.format("#%06X", 0xFFFFFF & answer.getColor(color));
    }

    @Test
    public void styleButtonsOnASelectionStoreTheAnswerHtmlAndClearRemovesThem() {
        // Bold alone wraps the letter in a b tag.
        styleFirstLetter(R.id.ib_flashcardAnswerBold);
        assertTrue(storedAnswer(), storedAnswer().contains("<b>A</b>"));
        // Each further style nests inside the earlier ones, giving the exact tag order asserted
        // below, with colors taken from the app's resources.
        styleFirstLetter(R.id.ib_flashcardAnswerItalic);
        styleFirstLetter(R.id.ib_flashcardAnswerUnderline);
        styleFirstLetter(R.id.ib_flashcardAnswerStrikethrough);
        styleFirstLetter(R.id.ib_flashcardAnswerHighlighter);
        styleFirstLetter(R.id.ib_flashcardAnswerColorText);
        assertTrue(storedAnswer(), storedAnswer().contains("<b><i><u><span style=\"text-decoration:line-through;\">"
                + "<span style=\"background-color:" + hex(R.color.night_main_activity_answer_background_color) + ";\">"
                + "<span style=\"color:" + hex(R.color.white) + ";\"><span style=\"color:"
                + hex(R.color.night_main_activity_answer_foreground_color) + ";\">A</span></span></span></span></u></i></b> unit</p>"));

        // Clear strips every style from the selection, leaving the plain paragraph.
        styleFirstLetter(R.id.ib_flashcardAnswerClear);
        assertTrue(storedAnswer(), storedAnswer().endsWith(">A unit</p>\n"));

        // Formatting added and cleared again leaves the answer as it was opened: no update message.
        answer.findViewById(R.id.ib_flashcardAnswerBackButton).performClick();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aValidUrlLinksTheSelectionAndAnInvalidOneIsRefusedWithAMessage() {
        EditText text = answer.findViewById(R.id.et_flashcardAnswerText);
        // Characters 2 to 6 of "A unit" are the word "unit".
        text.setSelection(2, 6);
        answer.findViewById(R.id.ib_flashcardAnswerWebsite).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_flashcardAnswerTextWebUrl)).setText("  https://example.com/cell  ");
        // The padded URL is stored trimmed, as a link around the selected word, and the dialog
        // closes.
        dialog.findViewById(R.id.tv_flashcardAnswerTextWebUrlSave).performClick();
        assertTrue(storedAnswer(), storedAnswer().contains("<a href=\"https://example.com/cell\">unit</a>"));
        assertFalse(dialog.isShowing());

        // Kept so the test can show that the refused URL changes nothing.
        String linked = storedAnswer();
        text.setSelection(0, 1);
        answer.findViewById(R.id.ib_flashcardAnswerWebsite).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_flashcardAnswerTextWebUrl)).setText("example dot com");
        dialog.findViewById(R.id.tv_flashcardAnswerTextWebUrlSave).performClick();
        // Text that is not a URL gives the invalid-URL message and leaves the answer as it was.
        assertEquals(answer.getString(R.string.invalid_url_path), ShadowToast.getTextOfLatestToast());
        assertEquals(linked, storedAnswer());
    }

    @Test
    public void reviewBarStoresZeroToSixWithItsLabel() {
        SeekBar bar = answer.findViewById(R.id.sb_flashcardAnswerReviewProgress);
        TextView label = answer.findViewById(R.id.tv_flashcardAnswerReviewCount);
        assertEquals("Review 0/6", label.getText().toString());
        // The stored count and the label follow each move of the bar.
        bar.setProgress(4);
        assertEquals(4, Fixtures.find(FlashcardModel.class, "_flashcard_ID", 4).get_flashcard_reviewCount());
        assertEquals("Review 4/6", label.getText().toString());
        // Out-of-range progress is held within 0 to 6: 9 stores 6, and -1 stores 0.
        bar.setProgress(9);
        assertEquals(6, Fixtures.find(FlashcardModel.class, "_flashcard_ID", 4).get_flashcard_reviewCount());
        bar.setProgress(-1);
        assertEquals(0, Fixtures.find(FlashcardModel.class, "_flashcard_ID", 4).get_flashcard_reviewCount());
    }

    @Test
    public void questionDialogShowsTheQuestionItsNumberChapterAndImages() {
        answer.findViewById(R.id.ib_flashcardAnswerQuestion).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Question 1", ((TextView) dialog.findViewById(R.id.tv_flashcardAnswerQuestionDialogNumber)).getText().toString());
        assertEquals("What is a cell?", ((TextView) dialog.findViewById(R.id.tv_flashcardAnswerQuestionDialog)).getText().toString());
        assertEquals("Chapter → Membranes", ((TextView) dialog.findViewById(R.id.tv_flashcardAnswerDialogChapterTitle)).getText().toString());
        // The dialog's image list needs its own layout before it has a child for question image 5.
        RecyclerView images = dialog.findViewById(R.id.rv_flashcardAnswerQuestionDialog);
        images.measure(0, 0);
        images.layout(0, 0, 1000, 500);
        assertEquals(1, images.getChildCount());

        // A question image opens its viewer on top; unlike an answer image, it leaves the answer
        // screen open.
        images.getChildAt(0).findViewById(R.id.iv_flashcardAnswerQuestionDialogImage).performClick();
        Intent expand = shadowOf(answer).getNextStartedActivity();
        assertEquals(ExpandFlashcardAnswerQuestionImageActivity.class.getName(), expand.getComponent().getClassName());
        assertEquals(5, expand.getIntExtra("intent_flashcardNestedImageID", 0));
        assertFalse(answer.isFinishing());
    }

    @Test
    public void leavingStoresTheVisitTimeAndSaysUpdatedOnlyWhenTheAnswerChanged() {
        // One second of slack, so a visit time stored in the same instant still counts as after.
        LocalDateTime before = LocalDateTime.now().minusSeconds(1);
        // Leaving without edits shows no message, but it still stores the visit time and returns
        // to the flashcards of chapter 3.
        answer.findViewById(R.id.ib_flashcardAnswerBackButton).performClick();
        assertTrue(answer.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        // The visit time is stored as ISO text that LocalDateTime.parse reads back.
        assertTrue(LocalDateTime.parse(Fixtures.find(FlashcardModel.class, "_flashcard_ID", 4).get_flashcard_timeSting()).isAfter(before));
        Intent back = shadowOf(answer).getNextStartedActivity();
        assertEquals(FlashcardActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getIntExtra("intent_chapterID", 0));

        // A fresh answer screen, where typing alone updates the stored answer at once.
        FlashcardAnswerActivity again = openAnswerFromFlashcards();
        ((EditText) again.findViewById(R.id.et_flashcardAnswerText)).append(" of life");
        assertTrue(storedAnswer(), storedAnswer().endsWith(">A unit of life</p>\n"));
        // System back is handled like the back button, so the change is reported on leaving.
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(again.getString(R.string.flashcard_updated), ShadowToast.getTextOfLatestToast());
    }
}
