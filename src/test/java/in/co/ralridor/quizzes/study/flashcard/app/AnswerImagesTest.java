/*
 * Robolectric tests of the answer screen's image strip: adding a picture from a gallery result,
 * ignoring a cancelled pick, deleting an image with undo, and opening one full screen and coming
 * back. Each test starts from the fixture program with the flashcard's question image 5 and answer
 * image 6. The fixture program is term 1, course 2, chapter 3 "Membranes" and flashcard 4. The
 * answer screen is reached through the flashcards screen's row click, as a user would reach it.
 * Outcomes are checked in the Realm store through Fixtures and on the strip, which imageStrip lays
 * out again before each look at its children.
 */
package in.co.ralridor.quizzes.study.flashcard.app;

import static in.co.ralridor.quizzes.study.flashcard.app.Screens.follow;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.inserts;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.pickFromPopup;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.settle;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.text;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.undo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.ExpandFlashcardAnswerImageActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.FlashcardAnswerActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardAnswerImageModel;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnswerImagesTest {

    /**
     * The answer screen for flashcard 4, opened afresh before each test.
     */
    private FlashcardAnswerActivity answer;

    /**
     * Order matters: the program and its images must be stored before the flashcards screen reads
     * them during setup.
     */
    @Before
    public void openCardFromFlashcardsScreen() {
        Fixtures.programWithOneOfEach();
        Fixtures.imagesOfFlashcard();
        answer = AnswerTest.openAnswerFromFlashcards();
    }

    /**
     * Measures the strip and lays it out at 1000 by 300 pixels so its adapter binds rows; without
     * this, getChildCount and getChildAt see nothing. It is called again after each change so the
     * children match the adapter's current items.
     */
    private RecyclerView imageStrip(Activity activity) {
        RecyclerView strip = activity.findViewById(R.id.rv_flashcardAnswerImageList);
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 300);
        return strip;
    }

    @Test
    public void aGalleryResultAddsAnAnswerImage() throws Exception {
        answer.findViewById(R.id.ib_flashcardAnswerCameraGallery).performClick();
        // The camera/gallery button shows a popup, and picking Gallery starts a GET_CONTENT
        // request for a result.
        pickFromPopup("Gallery");
        Intent gallery = shadowOf(answer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        // inserts starts watching the strip's adapter here, so only the insertion caused by the
        // gallery result is recorded.
        List<Integer> inserted = inserts(imageStrip(answer).getAdapter());
        // Hands back a green image file as the picked content; settle then lets the screen finish
        // storing and showing it.
        shadowOf(answer).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Fixtures.imageFile(answer, Color.GREEN)));
        settle();
        // The fixture image holds position 0, so the new one is expected at position 1.
        assertEquals(List.of(1), inserted);

        // With IDs 1 to 6 taken by the fixtures, the added image is expected as ID 7, tied to the
        // open flashcard and its chapter.
        FlashcardAnswerImageModel added = Fixtures.find(FlashcardAnswerImageModel.class, "_flashcardAnswerImage_ID", 7);
        assertNotNull(added);
        assertEquals(4, added.get_flashcardAnswerImage_flashcardID());
        assertEquals(3, added.get_flashcardAnswerImage_chapterID());
        assertEquals(2, imageStrip(answer).getChildCount());

        // Adding an image counts as a change, so leaving shows the updated message.
        answer.findViewById(R.id.ib_flashcardAnswerBackButton).performClick();
        assertEquals(answer.getString(R.string.flashcard_updated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledPickAddsNothing() {
        answer.findViewById(R.id.ib_flashcardAnswerCameraGallery).performClick();
        pickFromPopup("Gallery");
        Intent gallery = shadowOf(answer).getNextStartedActivityForResult().intent;
        // A cancelled result with no data must leave only the fixture's single answer image.
        shadowOf(answer).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertEquals(1, Fixtures.count(FlashcardAnswerImageModel.class));
    }

    @Test
    public void deletingAnImageCanBeUndone() {
        // Row 0 is fixture image 6; its view is kept so it can still be tapped while its removal
        // animates.
        View leaving = imageStrip(answer).getChildAt(0);
        leaving.findViewById(R.id.ib_flashcardAnswerImageLayout_delete).performClick();
        pickFromPopup("Delete");
        // The record leaves the store as soon as Delete is picked, before any animation settles.
        assertNull(Fixtures.find(FlashcardAnswerImageModel.class, "_flashcardAnswerImage_ID", 6));
        // A second tap on the row as it leaves, before its removal animation ends, does nothing.
        leaving.findViewById(R.id.ib_flashcardAnswerImageLayout_delete).performClick();
        // Tapping the leaving row's image must not open the full-screen viewer either.
        leaving.findViewById(R.id.iv_flashcardAnswerImageLayout_image).performClick();
        assertNull(shadowOf(answer).getNextStartedActivity());
        // The row leaves the strip only after pending work settles.
        settle();
        assertEquals(0, imageStrip(answer).getChildCount());

        assertEquals(answer.getString(R.string.undo), text(answer.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_action));
        // Undo brings back the same ID with its blue image and its flashcard link, and the row
        // reappears.
        undo(answer);
        FlashcardAnswerImageModel restored = Fixtures.find(FlashcardAnswerImageModel.class, "_flashcardAnswerImage_ID", 6);
        assertEquals(Fixtures.base64Image(Color.BLUE), restored.get_flashcardAnswerImage_image());
        assertEquals(4, restored.get_flashcardAnswerImage_flashcardID());
        assertEquals(1, imageStrip(answer).getChildCount());
    }

    @Test
    public void tappingAnImageOpensItFullScreenAndBackReopensTheAnswerWithItsQuestionNumberAndChapter() {
        // Opening an answer image finishes the answer screen instead of leaving it under the
        // viewer.
        imageStrip(answer).getChildAt(0).findViewById(R.id.iv_flashcardAnswerImageLayout_image).performClick();
        assertTrue(answer.isFinishing());
        Activity fullScreen = follow(answer, ExpandFlashcardAnswerImageActivity.class);
        assertEquals(6, fullScreen.getIntent().getIntExtra("intent_flashcardAnswerImageID", 0));

        // The viewer decoded the stored picture, so its source width must be the fixture's 8
        // pixels.
        assertEquals(8, ((SubsamplingScaleImageView) fullScreen.findViewById(R.id.ssiv_expandFlashcardAnswerImage_image)).getSWidth());
        // Back from the viewer must rebuild the answer screen. The question dialog proves that the
        // question number, chapter title and flashcard survived the round trip through the
        // intents.
        fullScreen.findViewById(R.id.ib_expandFlashcardAnswerImageBackButton).performClick();
        assertTrue(fullScreen.isFinishing());

        Activity again = follow(fullScreen, FlashcardAnswerActivity.class);
        again.findViewById(R.id.ib_flashcardAnswerQuestion).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("Question 1", ((TextView) question.findViewById(R.id.tv_flashcardAnswerQuestionDialogNumber)).getText().toString());
        assertEquals("Chapter → Membranes", ((TextView) question.findViewById(R.id.tv_flashcardAnswerDialogChapterTitle)).getText().toString());
        assertEquals("What is a cell?", ((TextView) question.findViewById(R.id.tv_flashcardAnswerQuestionDialog)).getText().toString());
    }
}
