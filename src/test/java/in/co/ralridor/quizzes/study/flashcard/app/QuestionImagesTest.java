/*
 * Drives the flashcard screen under Robolectric to check images attached to a card's question.
 * Each test seeds the Realm through Fixtures and opens the screen. It then taps a row's
 * question-image button, picks from the popup and answers the gallery intent with
 * shadowOf(...).receiveResult. Finally it reads both the stored FlashcardNestedImageModel rows and
 * each card's nested RecyclerView. The helpers at the bottom find a card's row, its image list and
 * its first image view, so the checks run against what is on screen.
 */
package in.co.ralridor.quizzes.study.flashcard.app;

import static in.co.ralridor.quizzes.study.flashcard.app.FlashcardsTest.open;
import static in.co.ralridor.quizzes.study.flashcard.app.FlashcardsTest.row;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.follow;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.pickFromPopup;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.undo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.ExpandFlashcardNestedImageActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.FlashcardActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The h3000dp qualifier gives a 3000dp-tall screen, so the card list can lay out more rows at once
 * for row(...) and findViewHolderForAdapterPosition to find.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class QuestionImagesTest {

    @Test
    public void galleryImageIsAddedUnderItsCardDeletedWithUndoAndOpensFullScreen() throws Exception {
        Fixtures.programWithOneOfEach();
        Fixtures.imagesOfFlashcard();
        Fixtures.store(new FlashcardModel(7, 3, 2, 1, 1, false, "Second", "", "", 0, 0));
        FlashcardActivity activity = open();

        Intent picker = pickFromGallery(activity, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Answers the picker as a successful pick whose data is the URI of a green image file from
        // Fixtures.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Fixtures.imageFile(activity, Color.GREEN)));

        // The picked image is stored as row 6, linked to flashcard 7 and chapter 3, the ids the
        // second card was stored with above.
        FlashcardNestedImageModel added = Fixtures.find(FlashcardNestedImageModel.class, "_flashcardNestedImage_ID", 6);
        assertEquals(7, added.get_flashcardNestedImage_flashcardID());
        assertEquals(3, added.get_flashcardNestedImage_chapterID());
        String base64 = added.get_flashcardNestedImage_image();
        // The image is kept as Base64 text; decoded, it must start with the JPEG start-of-image
        // marker FF D8, so it is stored as JPEG bytes.
        byte[] jpeg = Base64.decode(base64, Base64.DEFAULT);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // Each card's nested list shows only its own images: the first card keeps its one image
        // and the second now shows the new one.
        assertEquals(1, images(activity, 0).getAdapter().getItemCount());
        assertEquals(1, images(activity, 1).getAdapter().getItemCount());

        // Deleting goes through a popup; the row leaves both the Realm and the second card's list
        // at once.
        image(activity, 1).findViewById(R.id.ib_flashcardNestedImage_delete).performClick();
        pickFromPopup("Delete");
        assertNull(Fixtures.find(FlashcardNestedImageModel.class, "_flashcardNestedImage_ID", 6));
        assertEquals(0, images(activity, 1).getAdapter().getItemCount());
        // Undo from the snackbar puts the row back with the same id, card and Base64 text, and the
        // list shows it again.
        undo(activity);
        FlashcardNestedImageModel restored = Fixtures.find(FlashcardNestedImageModel.class, "_flashcardNestedImage_ID", 6);
        assertEquals(7, restored.get_flashcardNestedImage_flashcardID());
        assertEquals(base64, restored.get_flashcardNestedImage_image());
        assertEquals(1, images(activity, 1).getAdapter().getItemCount());

        // Tapping the image opens it full screen and passes the image id in the intent extra.
        image(activity, 1).findViewById(R.id.iv_flashcardNestedImage_image).performClick();
        Activity fullScreen = follow(activity, ExpandFlashcardNestedImageActivity.class);
        assertEquals(6, fullScreen.getIntent().getIntExtra("intent_flashcardNestedImageID", -1));
        SubsamplingScaleImageView view = fullScreen.findViewById(R.id.ssiv_expandFlashcardNestedImage_image);
        // Robolectric's legacy graphics read the picked file as 100x100, unlike the fixture's 8x8 image 5.
        Bitmap stored = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The full-screen view is compared with the stored JPEG decoded here, not with a fixed
        // size.
        assertTrue(view.hasImage());
        assertEquals(stored.getWidth(), view.getSWidth());
        // Opening the full-screen image also leaves the flashcard screen finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledPickStoresNothing() {
        Fixtures.programWithOneOfEach();
        FlashcardActivity activity = open();

        // A cancelled pick comes back with no data intent; nothing is stored and the first card's
        // list stays empty.
        shadowOf(activity).receiveResult(pickFromGallery(activity, 0), Activity.RESULT_CANCELED, null);

        assertEquals(0, Fixtures.count(FlashcardNestedImageModel.class));
        assertEquals(0, images(activity, 0).getAdapter().getItemCount());
    }

    /**
     * Taps the question-image button on the given card's row, chooses Gallery, and returns the
     * intent the screen started for a result; the assertion fails the test if no picker was
     * launched.
     */
    private static Intent pickFromGallery(Activity activity, int card) {
        row(activity, card).findViewById(R.id.ib_flashcardLayoutQuestionImage).performClick();
        pickFromPopup("Gallery");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        return started.intent;
    }

    private static RecyclerView images(Activity activity, int card) {
        return row(activity, card).findViewById(R.id.rv_flashcardLayoutQuestionImage);
    }

    /**
     * The first image view in a card's list; findViewHolderForAdapterPosition returns null when
     * position 0 is not laid out, which ends the test with a NullPointerException.
     */
    private static View image(Activity activity, int card) {
        RecyclerView images = images(activity, card);
        return images.findViewHolderForAdapterPosition(0).itemView;
    }
}
