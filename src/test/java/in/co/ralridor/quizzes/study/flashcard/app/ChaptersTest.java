/*
 * Robolectric tests of a course's chapter screens: listing with progress, adding, editing,
 * reordering by drag, deleting with undo, and refusing blank titles. Tests start screens either by
 * clicking through the app or directly with the intent a course row sends. They call settle after
 * each step so queued posts and animations finish. Dragging goes straight to ChapterActivity's
 * private drag callback, so the tests depend on that field's name. Results are checked both in the
 * Realm store via Fixtures and on rows found by their title text.
 */
package in.co.ralridor.quizzes.study.flashcard.app;

import static in.co.ralridor.quizzes.study.flashcard.app.Screens.follow;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.pickFromPopup;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.row;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.settle;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.text;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.undo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.AddChapterActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.ChapterActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.EditChapterActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.TermActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.ChapterModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.CourseModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardAnswerImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;

import io.realm.Realm;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {

    /**
     * Walks the whole chapter flow from the programs screen, reaching each step through the screen
     * the app starts.
     */
    @Test
    public void openCourseThenAddEditDragDeleteAndUndoChapters() throws Exception {
        Fixtures.programWithOneOfEach();
        Activity programs = start(new Intent(RuntimeEnvironment.getApplication(), TermActivity.class));
        // Clicking the course "Cells" must start ChapterActivity for course 2.
        row(programs, R.id.tv_courseLayoutTitle, "Cells").findViewById(R.id.ll_courseLayoutClick).performClick();
        Activity chapters = follow(programs, ChapterActivity.class);
        assertEquals("Course → Cells", text(chapters.getWindow().getDecorView(), R.id.tv_chapter_courseTitle));
        View membranes = row(chapters, R.id.tv_chapterLayoutTitle, "Membranes");
        assertEquals("Chapter 1", text(membranes, R.id.tv_chapterLayoutNumber));
        // None of the one flashcard in Membranes is checked yet, so the row reads 0 of 1 at 0%.
        assertEquals("0/1  (0%) ", text(membranes, R.id.tv_chapterLayoutFlashcardDoneCount));

        chapters.findViewById(R.id.fab_chapterAddList).performClick();
        Activity add = follow(chapters, AddChapterActivity.class);
        ((EditText) add.findViewById(R.id.et_addChapterTitle)).setText(" Proteins ");
        // The title is stored trimmed. The new chapter takes the next chapter ID, 4, and the next
        // position in course 2, which is 1 after Membranes at 0.
        add.findViewById(R.id.fab_addChapterList).performClick();
        ChapterModel proteins = Fixtures.find(ChapterModel.class, "_chapter_ID", 4);
        assertEquals("Proteins", proteins.get_chapter_title());
        assertEquals(2, proteins.get_chapter_courseID());
        assertEquals(1, proteins.get_chapter_termID());
        assertEquals(1, proteins.get_chapter_position());
        // Saving returns to a new chapters screen, where the number shown is the position plus
        // one.
        chapters = follow(add, ChapterActivity.class);
        assertEquals("Chapter 2", text(row(chapters, R.id.tv_chapterLayoutTitle, "Proteins"), R.id.tv_chapterLayoutNumber));

        // The row's menu opens the edit screen prefilled with the stored title.
        pickFromRowMenu(row(chapters, R.id.tv_chapterLayoutTitle, "Proteins"), "Edit");
        Activity edit = follow(chapters, EditChapterActivity.class);
        EditText title = edit.findViewById(R.id.et_editChapterTitle);
        assertEquals("Proteins", title.getText().toString());
        title.setText("Enzymes");
        edit.findViewById(R.id.fab_editChapterList).performClick();
        assertEquals("Enzymes", Fixtures.find(ChapterModel.class, "_chapter_ID", 4).get_chapter_title());
        chapters = follow(edit, ChapterActivity.class);

        // Moving list index 1 onto index 0 swaps the two chapters' stored positions and their
        // shown numbers.
        drag(chapters, 1, 0);
        assertEquals(0, Fixtures.find(ChapterModel.class, "_chapter_ID", 4).get_chapter_position());
        assertEquals(1, Fixtures.find(ChapterModel.class, "_chapter_ID", 3).get_chapter_position());
        assertEquals("Chapter 1", text(row(chapters, R.id.tv_chapterLayoutTitle, "Enzymes"), R.id.tv_chapterLayoutNumber));
        assertEquals("Chapter 2", text(row(chapters, R.id.tv_chapterLayoutTitle, "Membranes"), R.id.tv_chapterLayoutNumber));

        // Delete asks for confirmation; the chapter goes together with its flashcard, leaving no
        // flashcard in the store.
        pickFromRowMenu(row(chapters, R.id.tv_chapterLayoutTitle, "Membranes"), "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteChapter).performClick();
        settle();
        assertNull(Fixtures.find(ChapterModel.class, "_chapter_ID", 3));
        assertEquals(0, Fixtures.count(FlashcardModel.class));
        assertNull(row(chapters, R.id.tv_chapterLayoutTitle, "Membranes"));

        // Undo puts the chapter back at its old position with its flashcard's question intact.
        undo(chapters);
        ChapterModel restored = Fixtures.find(ChapterModel.class, "_chapter_ID", 3);
        assertEquals("Membranes", restored.get_chapter_title());
        assertEquals(1, restored.get_chapter_position());
        assertEquals("What is a cell?", Fixtures.find(FlashcardModel.class, "_flashcard_ID", 4).get_flashcard_question());
        assertEquals("Chapter 2", text(row(chapters, R.id.tv_chapterLayoutTitle, "Membranes"), R.id.tv_chapterLayoutNumber));
    }

    @Test
    public void progressShowsCheckedOverTotalWithTruncatedPercentOrNoFlashcards() {
        Fixtures.programWithOneOfEach();
        // Two more flashcards for Membranes make three in all.
        Fixtures.store(new FlashcardModel(5, 3, 2, 1, 1, true, "Q2", "", "A2", 0, 0),
                new FlashcardModel(6, 3, 2, 1, 2, true, "Q3", "", "A3", 0, 0),
                new ChapterModel(7, 2, 1, "Proteins", 1, 0, 0));
        // The checked count is set to 2 inside a transaction, since Realm allows changes to stored
        // objects only there.
        Realm.getDefaultInstance().executeTransaction(realm ->
                Fixtures.find(ChapterModel.class, "_chapter_ID", 3).set_chapter_flashCardCheckedCount(2));
        Activity chapters = start(chapterScreen(1, 2));

        View membranes = row(chapters, R.id.tv_chapterLayoutTitle, "Membranes");
        // 2 of 3 is 66.67%, which is shown and set on the bar as 66: the percent is truncated, not
        // rounded.
        assertEquals("2/3  (66%) ", text(membranes, R.id.tv_chapterLayoutFlashcardDoneCount));
        ProgressBar bar = membranes.findViewById(R.id.progressBar_chapterLayoutFlashcardDonePercent);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(66, bar.getProgress());
        View proteins = row(chapters, R.id.tv_chapterLayoutTitle, "Proteins");
        // A chapter with no flashcards shows the no-flashcard text and hides its bar entirely.
        assertEquals(chapters.getString(R.string.no_flashcard), text(proteins, R.id.tv_chapterLayoutFlashcardDoneCount));
        assertEquals(View.GONE, proteins.findViewById(R.id.progressBar_chapterLayoutFlashcardDonePercent).getVisibility());
    }

    @Test
    public void dragRenumbersGappedPositionsSwapsOnlyWithinTheCourseAndTheOrderIsKept() throws Exception {
        Fixtures.programWithOneOfEach();
        // Course 2 now holds positions 0, 5 and 9 (Membranes, Proteins, Lipids), while Lenses at
        // position 1 belongs to another course.
        Fixtures.store(new CourseModel(8, 1, "Optics", 0),
                new ChapterModel(7, 8, 1, "Lenses", 1, 0, 0),
                new ChapterModel(5, 2, 1, "Proteins", 5, 0, 0),
                new ChapterModel(6, 2, 1, "Lipids", 9, 0, 0));
        Activity chapters = start(chapterScreen(1, 2));

        // Dragging index 2 (Lipids) onto index 1 (Proteins) swaps them and renumbers course 2 to
        // 0, 1 and 2; Lenses keeps position 1.
        drag(chapters, 2, 1);
        assertEquals(0, Fixtures.find(ChapterModel.class, "_chapter_ID", 3).get_chapter_position());
        assertEquals(1, Fixtures.find(ChapterModel.class, "_chapter_ID", 6).get_chapter_position());
        assertEquals(2, Fixtures.find(ChapterModel.class, "_chapter_ID", 5).get_chapter_position());
        assertEquals(1, Fixtures.find(ChapterModel.class, "_chapter_ID", 7).get_chapter_position());

        // A freshly started screen lists the new order from the store.
        Activity reopened = start(chapterScreen(1, 2));
        assertEquals("Chapter 2", text(row(reopened, R.id.tv_chapterLayoutTitle, "Lipids"), R.id.tv_chapterLayoutNumber));
        assertEquals("Chapter 3", text(row(reopened, R.id.tv_chapterLayoutTitle, "Proteins"), R.id.tv_chapterLayoutNumber));
    }

    @Test
    public void addAndEditScreensRefuseABlankTitle() {
        Fixtures.programWithOneOfEach();
        String refused = RuntimeEnvironment.getApplication().getString(R.string.empty_text);

        Activity add = start(chapterScreen(1, 2).setClass(RuntimeEnvironment.getApplication(), AddChapterActivity.class));
        EditText addTitle = add.findViewById(R.id.et_addChapterTitle);
        // A title of spaces only is refused like an empty one.
        addTitle.setText("   ");
        add.findViewById(R.id.fab_addChapterList).performClick();
        // The refusal shows as the field's error; the screen stays open and no chapter is added.
        assertEquals(refused, String.valueOf(addTitle.getError()));
        assertFalse(add.isFinishing());
        assertEquals(1, Fixtures.count(ChapterModel.class));

        Activity edit = start(chapterScreen(1, 2).setClass(RuntimeEnvironment.getApplication(), EditChapterActivity.class)
                .putExtra("intent_chapterID", 3));
        EditText editTitle = edit.findViewById(R.id.et_editChapterTitle);
        // Emptying the title of chapter 3 is refused too, and the stored title stays.
        editTitle.setText("");
        edit.findViewById(R.id.fab_editChapterList).performClick();
        assertEquals(refused, String.valueOf(editTitle.getError()));
        assertFalse(edit.isFinishing());
        assertEquals("Membranes", Fixtures.find(ChapterModel.class, "_chapter_ID", 3).get_chapter_title());
    }

    @Test
    public void newChapterTakesNextIdOverallAndNextPositionInItsOwnCourse() {
        Fixtures.programWithOneOfEach();
        // Chapter 9 in course 8 raises the highest chapter ID to 9, but its position 4 belongs to
        // another course.
        Fixtures.store(new CourseModel(8, 1, "Optics", 0), new ChapterModel(9, 8, 1, "Lenses", 4, 0, 0));

        Activity add = start(chapterScreen(1, 2).setClass(RuntimeEnvironment.getApplication(), AddChapterActivity.class));
        ((EditText) add.findViewById(R.id.et_addChapterTitle)).setText("Proteins");
        add.findViewById(R.id.fab_addChapterList).performClick();
        // ID 10 is one past the highest chapter ID anywhere, while position 1 counts only course
        // 2's one chapter at 0.
        ChapterModel added = Fixtures.find(ChapterModel.class, "_chapter_ID", 10);
        assertEquals("Proteins", added.get_chapter_title());
        assertEquals(2, added.get_chapter_courseID());
        assertEquals(1, added.get_chapter_position());
    }

    @Test
    public void deletingTheOnlyChapterShowsTheEmptyStateAndUndoRestoresItsCardsAndImages() {
        Fixtures.programWithOneOfEach();
        Fixtures.imagesOfFlashcard();
        // The question image's data is kept to compare after undo.
        String nested = Fixtures.find(FlashcardNestedImageModel.class, "_flashcardNestedImage_ID", 5).get_flashcardNestedImage_image();
        Activity chapters = start(chapterScreen(1, 2));

        pickFromRowMenu(row(chapters, R.id.tv_chapterLayoutTitle, "Membranes"), "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteChapter).performClick();
        settle();
        // Deleting the chapter also deletes its flashcard's question and answer images.
        assertEquals(0, Fixtures.count(FlashcardNestedImageModel.class));
        assertEquals(0, Fixtures.count(FlashcardAnswerImageModel.class));
        // With no chapters left, the empty message and picture show, and the list becomes
        // INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, chapters.findViewById(R.id.tv_chapterEmptyList).getVisibility());
        assertEquals(View.VISIBLE, chapters.findViewById(R.id.iv_chapterEmptyList).getVisibility());
        assertEquals(View.INVISIBLE, chapters.findViewById(R.id.rv_chapterList).getVisibility());

        // Undo shows the list again and restores the images with their data and links, along with
        // the flashcard's answer.
        undo(chapters);
        assertEquals(View.VISIBLE, chapters.findViewById(R.id.rv_chapterList).getVisibility());
        assertEquals(View.INVISIBLE, chapters.findViewById(R.id.tv_chapterEmptyList).getVisibility());
        assertNotNull(row(chapters, R.id.tv_chapterLayoutTitle, "Membranes"));
        assertEquals(nested, Fixtures.find(FlashcardNestedImageModel.class, "_flashcardNestedImage_ID", 5).get_flashcardNestedImage_image());
        FlashcardAnswerImageModel answer = Fixtures.find(FlashcardAnswerImageModel.class, "_flashcardAnswerImage_ID", 6);
        assertEquals(4, answer.get_flashcardAnswerImage_flashcardID());
        assertEquals(3, answer.get_flashcardAnswerImage_chapterID());
        assertEquals("A unit", Fixtures.find(FlashcardModel.class, "_flashcard_ID", 4).get_flashcard_answer());
    }

    /** The intent a course row sends to open its chapters. */
    private static Intent chapterScreen(int termID, int courseID) {
        return new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class)
                .putExtra("intent_termID", termID).putExtra("intent_courseID", courseID);
    }

    /**
     * Launches through create, start and resume, then lets posted work finish so rows are bound
     * before the test reads them.
     */
    private static Activity start(Intent intent) {
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        settle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls onMove of the drag callback the screen attached, with the list's laid-out holders. */
    private static void drag(Activity chapters, int from, int to) throws Exception {
        // getDeclaredField finds only a field declared in ChapterActivity itself, so renaming
        // callback breaks every drag with NoSuchFieldException.
        Field field = ChapterActivity.class.getDeclaredField("callback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(chapters);
        RecyclerView list = chapters.findViewById(R.id.rv_chapterList);
        // Both positions must already be laid out, or findViewHolderForAdapterPosition returns
        // null; settle then lets the move and its store writes finish.
        callback.onMove(list, list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
        settle();
    }

    /** Clicks the row's menu button and the item of the shown popup's list with that title. */
    private static void pickFromRowMenu(View row, String item) {
        // The popup is shown only after a settle; pickFromPopup then clicks the item with the
        // given title.
        row.findViewById(R.id.ib_chapterLayoutEditDelete).performClick();
        settle();
        pickFromPopup(item);
    }
}
