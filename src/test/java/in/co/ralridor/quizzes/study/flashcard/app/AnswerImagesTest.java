package in.co.ralridor.quizzes.study.flashcard.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.ExpandFlashcardAnswerImageActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.FlashcardAnswerActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardAnswerImageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnswerImagesTest {

    private FlashcardAnswerActivity answer;

    @Before
    public void openCardFromFlashcardsScreen() {
        Fixtures.programWithOneOfEach();
        Fixtures.imagesOfFlashcard();
        answer = AnswerTest.openAnswerFromFlashcards();
    }

    private RecyclerView imageStrip(Activity activity) {
        RecyclerView strip = activity.findViewById(R.id.rv_flashcardAnswerImageList);
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 300);
        return strip;
    }

    /** Picks the popup menu's row at this position through the shown popup's list, as a tap would. */
    private void pickFromShownPopup(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = find(popup.getContentView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aGalleryResultAddsAnAnswerImage() throws Exception {
        answer.findViewById(R.id.ib_flashcardAnswerCameraGallery).performClick();
        pickFromShownPopup(1);
        Intent gallery = shadowOf(answer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        shadowOf(answer).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Fixtures.imageFile(answer, Color.GREEN)));
        shadowOf(Looper.getMainLooper()).idle();

        FlashcardAnswerImageModel added = Fixtures.find(FlashcardAnswerImageModel.class, "_flashcardAnswerImage_ID", 7);
        assertNotNull(added);
        assertEquals(4, added.get_flashcardAnswerImage_flashcardID());
        assertEquals(3, added.get_flashcardAnswerImage_chapterID());
        assertEquals(2, imageStrip(answer).getChildCount());

        answer.findViewById(R.id.ib_flashcardAnswerBackButton).performClick();
        assertEquals(answer.getString(R.string.flashcard_updated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledPickAddsNothing() {
        answer.findViewById(R.id.ib_flashcardAnswerCameraGallery).performClick();
        pickFromShownPopup(1);
        Intent gallery = shadowOf(answer).getNextStartedActivityForResult().intent;
        shadowOf(answer).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertEquals(1, Fixtures.count(FlashcardAnswerImageModel.class));
    }

    @Test
    public void deletingAnImageCanBeUndone() {
        imageStrip(answer).getChildAt(0).findViewById(R.id.ib_flashcardAnswerImageLayout_delete).performClick();
        pickFromShownPopup(0);
        assertNull(Fixtures.find(FlashcardAnswerImageModel.class, "_flashcardAnswerImage_ID", 6));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, imageStrip(answer).getChildCount());

        View undo = answer.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(answer.getString(R.string.undo), ((TextView) undo).getText().toString());
        undo.performClick();
        FlashcardAnswerImageModel restored = Fixtures.find(FlashcardAnswerImageModel.class, "_flashcardAnswerImage_ID", 6);
        assertEquals(Fixtures.base64Image(Color.BLUE), restored.get_flashcardAnswerImage_image());
        assertEquals(4, restored.get_flashcardAnswerImage_flashcardID());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, imageStrip(answer).getChildCount());
    }

    @Test
    public void tappingAnImageOpensItFullScreenAndBackReopensTheAnswerWithItsQuestionNumberAndChapter() {
        imageStrip(answer).getChildAt(0).findViewById(R.id.iv_flashcardAnswerImageLayout_image).performClick();
        assertTrue(answer.isFinishing());
        Intent expand = shadowOf(answer).getNextStartedActivity();
        assertEquals(ExpandFlashcardAnswerImageActivity.class.getName(), expand.getComponent().getClassName());
        assertEquals(6, expand.getIntExtra("intent_flashcardAnswerImageID", 0));

        Activity fullScreen = Robolectric.buildActivity(ExpandFlashcardAnswerImageActivity.class, expand).setup().get();
        assertEquals(8, ((SubsamplingScaleImageView) fullScreen.findViewById(R.id.ssiv_expandFlashcardAnswerImage_image)).getSWidth());
        fullScreen.findViewById(R.id.ib_expandFlashcardAnswerImageBackButton).performClick();
        assertTrue(fullScreen.isFinishing());
        Intent reopen = shadowOf(fullScreen).getNextStartedActivity();
        assertEquals(FlashcardAnswerActivity.class.getName(), reopen.getComponent().getClassName());

        Activity again = Robolectric.buildActivity(FlashcardAnswerActivity.class, reopen).setup().get();
        again.findViewById(R.id.ib_flashcardAnswerQuestion).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("Question 1", ((TextView) question.findViewById(R.id.tv_flashcardAnswerQuestionDialogNumber)).getText().toString());
        assertEquals("Chapter → Membranes", ((TextView) question.findViewById(R.id.tv_flashcardAnswerDialogChapterTitle)).getText().toString());
        assertEquals("What is a cell?", ((TextView) question.findViewById(R.id.tv_flashcardAnswerQuestionDialog)).getText().toString());
    }
}
