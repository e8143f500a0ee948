/*
 * Tests the flashcards screen of chapter 3: reaching it from the chapter list, adding, editing,
 * checking and deleting cards with undo, and how checked cards feed the progress on the chapters
 * screen. It also covers drag reordering, the last-visited label and back navigation. Each test
 * seeds Realm through Fixtures and opens FlashcardActivity with the term, course and chapter IDs
 * as intent extras. It then compares stored models with row text read through row, which settles
 * first. Row menus are answered through Screens.pickFromPopup, and delete confirmations through
 * the latest ShadowDialog.
 */
package in.co.ralridor.quizzes.study.flashcard.app;

import static in.co.ralridor.quizzes.study.flashcard.app.Screens.follow;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.inserts;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.pickFromPopup;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.settle;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.text;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.undo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.ChapterActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.FlashcardActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.ChapterModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardAnswerImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall h3000dp screen lets every row be laid out, so findViewHolderForAdapterPosition, which
 * returns null for rows not laid out, finds all ten rows in the time-label test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class FlashcardsTest {

    @Test
    public void chapterOpensFlashcardsWhereACardIsAddedEditedCheckedAndDeletedWithUndo() {
        Fixtures.programWithOneOfEach();
        Fixtures.imagesOfFlashcard();
        // Course 2 of program 1 lists chapter 3, Membranes, as its only chapter.
        Intent chapters = new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class)
                .putExtra("intent_termID", 1).putExtra("intent_courseID", 2);
        Activity chapterScreen = Robolectric.buildActivity(ChapterActivity.class, chapters).setup().get();
        RecyclerView chapterList = chapterScreen.findViewById(R.id.rv_chapterList);
        // Clicking the chapter row starts the flashcards screen, and follow picks up the activity
        // it started.
        chapterList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_chapterLayoutClick).performClick();
        FlashcardActivity activity = follow(chapterScreen, FlashcardActivity.class);

        activity.findViewById(R.id.fab_flashcardAddList).performClick();
        Dialog add = shownDialog();
        EditText question = add.findViewById(R.id.et_addFlashcardQuestion);
        question.setText("   ");
        // The blank question is refused: the field gets an error and the store still holds only
        // card 4.
        add.findViewById(R.id.tv_addFlashcardQuestionSave).performClick();
        assertNotNull(question.getError());
        assertEquals(1, Fixtures.count(FlashcardModel.class));
        question.setText("What is DNA?");
        // The list is taken before the valid save, so it shows only the insert that this save
        // causes.
        List<Integer> inserted = inserts(activity.<RecyclerView>findViewById(R.id.rv_flashcardLayout).getAdapter());
        add.findViewById(R.id.tv_addFlashcardQuestionSave).performClick();
        assertEquals(List.of(1), inserted);
        assertFalse(add.isShowing());
        // ID 5 is one above flashcard 4, although the question image also has ID 5; the new card
        // goes to chapter 3 at position 1, after card 4.
        FlashcardModel added = Fixtures.find(FlashcardModel.class, "_flashcard_ID", 5);
        assertEquals("What is DNA?", added.get_flashcard_question());
        assertEquals(3, added.get_flashcard_chapterID());
        assertEquals(1, added.get_flashcard_position());
        // The number shown is the position plus one.
        assertEquals("Question 2", text(row(activity, 1), R.id.tv_flashcardLayoutQuestionNumber));

        row(activity, 1).findViewById(R.id.ib_flashcardLayoutEditDelete).performClick();
        pickFromPopup("Edit");
        Dialog edit = shownDialog();
        EditText editQuestion = edit.findViewById(R.id.et_editFlashcardQuestion);
        assertEquals("What is DNA?", editQuestion.getText().toString());
        editQuestion.setText("What is RNA?");
        edit.findViewById(R.id.tv_editFlashcardQuestionSave).performClick();
        assertEquals("What is RNA?", Fixtures.find(FlashcardModel.class, "_flashcard_ID", 5).get_flashcard_question());
        assertEquals("What is RNA?", text(row(activity, 1), R.id.tv_flashcardLayoutQuestion));

        // Each click toggles the stored flag and moves the chapter's checked count with it, from 0
        // to 1 and back to 0.
        row(activity, 1).findViewById(R.id.cb_flashcardLayoutChecked).performClick();
        assertTrue(Fixtures.find(FlashcardModel.class, "_flashcard_ID", 5).is_flashcard_checked());
        assertEquals(1, Fixtures.find(ChapterModel.class, "_chapter_ID", 3).get_chapter_flashCardCheckedCount());
        row(activity, 1).findViewById(R.id.cb_flashcardLayoutChecked).performClick();
        assertFalse(Fixtures.find(FlashcardModel.class, "_flashcard_ID", 5).is_flashcard_checked());
        assertEquals(0, Fixtures.find(ChapterModel.class, "_chapter_ID", 3).get_chapter_flashCardCheckedCount());

        // Deleting card 4 also removes both its images, and card 5 moves up to row 0.
        delete(activity, 0);
        assertNull(Fixtures.find(FlashcardModel.class, "_flashcard_ID", 4));
        assertEquals(0, Fixtures.count(FlashcardNestedImageModel.class) + Fixtures.count(FlashcardAnswerImageModel.class));
        assertEquals("What is RNA?", text(row(activity, 0), R.id.tv_flashcardLayoutQuestion));
        // Undo restores card 4 under its ID, relinks images 5 and 6 to it and puts it back above
        // card 5.
        undo(activity);
        assertEquals("What is a cell?", Fixtures.find(FlashcardModel.class, "_flashcard_ID", 4).get_flashcard_question());
        assertEquals(4, Fixtures.find(FlashcardNestedImageModel.class, "_flashcardNestedImage_ID", 5).get_flashcardNestedImage_flashcardID());
        assertEquals(4, Fixtures.find(FlashcardAnswerImageModel.class, "_flashcardAnswerImage_ID", 6).get_flashcardAnswerImage_flashcardID());
        assertEquals("What is a cell?", text(row(activity, 0), R.id.tv_flashcardLayoutQuestion));
        assertEquals("Question 2", text(row(activity, 1), R.id.tv_flashcardLayoutQuestionNumber));
    }

    /**
     * Cards 4, 7 and 8 sit at positions 0, 1 and 2, and progress is read from a freshly built
     * chapters screen after each step.
     */
    @Test
    public void deletingACheckedCardLeavesItsChapterProgressAndUndoBringsItBack() {
        Fixtures.programWithOneOfEach();
        Fixtures.store(new FlashcardModel(7, 3, 2, 1, 1, false, "Second", "", "", 0, 0),
                new FlashcardModel(8, 3, 2, 1, 2, false, "Third", "", "", 0, 0));
        FlashcardActivity activity = open();
        row(activity, 0).findViewById(R.id.cb_flashcardLayoutChecked).performClick();
        // Checking rows 0 and 2 leaves 2 of the 3 cards checked.
        row(activity, 2).findViewById(R.id.cb_flashcardLayoutChecked).performClick();

        // Deleting the checked third card gives 1 of 2, 50%. Undo brings back 2 of 3, shown as 66%
        // because 66.7 is truncated, not rounded. Deleting the unchecked second card then gives 2
        // of 2, 100%.
        delete(activity, 2);
        assertEquals("1/2  (50%) ", chapterProgress());
        undo(activity);
        assertEquals("2/3  (66%) ", chapterProgress());
        delete(activity, 1);
        assertEquals("2/2  (100%) ", chapterProgress());
    }

    /**
     * Stored positions 0, 2 and 5 leave gaps in the numbering.
     */
    @Test
    public void dragOntoTheNextRowSwapsTheTwoCardsEvenWhenStoredPositionsHaveGaps() throws Exception {
        Fixtures.programWithOneOfEach();
        Fixtures.store(new FlashcardModel(7, 3, 2, 1, 2, false, "Second", "", "", 0, 0),
                new FlashcardModel(8, 3, 2, 1, 5, false, "Third", "", "", 0, 0));
        FlashcardActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_flashcardLayout);
        // The drag callback is a private field named callback; it is read by reflection and called
        // directly, as ItemTouchHelper would call it during a drag.
        Field field = FlashcardActivity.class.getDeclaredField("callback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(activity);

        // Moving row 0 onto row 1 swaps cards 4 and 7 and renumbers all three to 0, 1 and 2, so
        // card 8 goes from 5 to 2.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));

        assertEquals(1, Fixtures.find(FlashcardModel.class, "_flashcard_ID", 4).get_flashcard_position());
        assertEquals(0, Fixtures.find(FlashcardModel.class, "_flashcard_ID", 7).get_flashcard_position());
        assertEquals(2, Fixtures.find(FlashcardModel.class, "_flashcard_ID", 8).get_flashcard_position());
        assertEquals("Second", text(row(activity, 0), R.id.tv_flashcardLayoutQuestion));
        assertEquals("What is a cell?", text(row(activity, 1), R.id.tv_flashcardLayoutQuestion));
        assertEquals("Question 2", text(row(activity, 1), R.id.tv_flashcardLayoutQuestionNumber));
    }

    /**
     * The label gives the time since the stored visit in one unit, singular for 1 and plural
     * otherwise, and a card without a visit shows no label.
     */
    @Test
    public void visitedCardShowsHowLongAgoInTheLargestUnitSingularOrPlural() {
        Fixtures.programWithOneOfEach();
        LocalDateTime now = LocalDateTime.now();
        // The nine visits pair with the expected labels below: 90 seconds reads 1 minute, 60
        // minutes 10 seconds still reads 60 minutes, 61 minutes reads 1 hour, 24 hours 30 minutes
        // still reads 24 hours, and 14 months reads 1 year.
        LocalDateTime[] visits = {now.minusSeconds(90), now.minusMinutes(60).minusSeconds(10), now.minusMinutes(61),
                now.minusHours(24).minusMinutes(30), now.minusDays(3), now.minusMonths(1), now.minusMonths(5),
                now.minusMonths(14), now.minusYears(3)};
        for (int i = 0; i < visits.length; i++) {
            // Cards 10 to 18 follow card 4 at positions 1 to 9, and each visit is stored as the
            // ISO text from LocalDateTime.toString.
            Fixtures.store(new FlashcardModel(10 + i, 3, 2, 1, 1 + i, false, "Q" + i, visits[i].toString(), "", 0, 0));
        }
        FlashcardActivity activity = open();

        // Card 4's visit is the empty string, so its label is gone from the layout.
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.tv_flashcardLayoutTimeString).getVisibility());
        String[] expected = {"1 minute ago", "60 minutes ago", "1 hour ago", "24 hours ago", "3 days ago",
                "1 month ago", "5 months ago", "1 year ago", "3 years ago"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("Last visited →  " + expected[i], text(row(activity, 1 + i), R.id.tv_flashcardLayoutTimeString));
        }
    }

    @Test
    public void systemBackOpensTheChaptersOfTheSameCourse() {
        Fixtures.programWithOneOfEach();
        FlashcardActivity activity = open();

        // Going back through the dispatcher, as a back gesture would, must start the chapters
        // screen and finish this one.
        activity.getOnBackPressedDispatcher().onBackPressed();

        // getNextStartedActivity takes the started intent off the queue, so the intent read after
        // the button click is a new one.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        activity.findViewById(R.id.ib_flashcardBackButton).performClick();
        Intent button = shadowOf(activity).getNextStartedActivity();
        // filterEquals ignores extras, so the extras are compared separately as text.
        assertTrue(back.filterEquals(button));
        assertEquals(button.getExtras().toString(), back.getExtras().toString());
        assertEquals(ChapterActivity.class.getName(), back.getComponent().getClassName());
        // A chapters screen built from the back intent lists Membranes, which shows that the
        // intent carries course 2.
        Activity chapters = Robolectric.buildActivity(ChapterActivity.class, back).setup().get();
        RecyclerView list = chapters.findViewById(R.id.rv_chapterList);
        assertEquals("Membranes", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_chapterLayoutTitle));
    }

    /** The flashcards screen of chapter 3 in course 2 of program 1. */
    static FlashcardActivity open() {
        // Term 1, course 2 and chapter 3 pick out the chain seeded by programWithOneOfEach.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashcardActivity.class)
                .putExtra("intent_termID", 1).putExtra("intent_courseID", 2).putExtra("intent_chapterID", 3);
        return Robolectric.buildActivity(FlashcardActivity.class, intent).setup().get();
    }

    /** The flashcards list's row at this position, once the screen has settled. */
    static View row(Activity activity, int position) {
        // Settling first lets callers read a row right after a click.
        settle();
        RecyclerView list = activity.findViewById(R.id.rv_flashcardLayout);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void delete(Activity activity, int position) {
        // The row's menu button opens a popup, Delete there opens a confirm dialog, and that
        // dialog's delete view performs the removal.
        row(activity, position).findViewById(R.id.ib_flashcardLayoutEditDelete).performClick();
        pickFromPopup("Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteFlashcard).performClick();
    }

    /** The progress that the chapters screen shows for chapter 3. */
    private static String chapterProgress() {
        // A new chapters screen is built on each call, so the text reflects what is stored at that
        // moment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class)
                .putExtra("intent_termID", 1).putExtra("intent_courseID", 2);
        Activity chapters = Robolectric.buildActivity(ChapterActivity.class, intent).setup().get();
        RecyclerView list = chapters.findViewById(R.id.rv_chapterList);
        return text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_chapterLayoutFlashcardDoneCount);
    }

    private static Dialog shownDialog() {
        // Settling lets the dialog opened by the last click be shown before the latest one is
        // taken.
        settle();
        return ShadowDialog.getLatestDialog();
    }
}
