/*
 * Drives the programs screen through adding, editing and deleting a course, with undo. Each step
 * is checked twice: in the Realm store through Fixtures.find and Fixtures.count, and in the rows
 * the screen shows through the Screens helpers. Every test seeds the store with Fixtures, builds
 * TermActivity through programsScreen and clicks views or dialog buttons. It then calls settle
 * before reading rows, so queued work has run. Deleting a course is expected to take its chapters,
 * flashcards and both kinds of image with it, and undo is expected to put them all back under
 * their old IDs.
 */
package in.co.ralridor.quizzes.study.flashcard.app;

import static in.co.ralridor.quizzes.study.flashcard.app.Screens.inserts;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.pickFromPopup;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.row;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.settle;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.text;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.undo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.TermActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.ChapterModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.CourseModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardAnswerImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.TermModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Robolectric runs the activity, its dialogs and its RecyclerViews on the JVM, so clicks and
 * dialog state can be checked without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    @Test
    public void addEditDeleteWithChaptersAndUndoCourseFromProgramRow() {
        Fixtures.programWithOneOfEach();
        // Images 5 and 6 under flashcard 4 give the course delete image rows to remove and give
        // undo some to restore.
        Fixtures.imagesOfFlashcard();
        Activity programs = programsScreen();

        programs.findViewById(R.id.tv_termLayoutAddCourse).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_addCourseTitle)).setText("  Genetics ");
        // The title was typed with spaces around it, and the stored title must come back as just
        // Genetics, so saving trims it.
        add.findViewById(R.id.tv_addCourseList).performClick();
        settle();
        // ID 3 is one above the highest stored course ID, 2; the chapter also numbered 3 does not
        // stop that.
        CourseModel added = Fixtures.find(CourseModel.class, "_course_ID", 3);
        assertEquals("Genetics", added.get_course_title());
        assertEquals(1, added.get_course_termID());
        assertFalse(add.isShowing());
        // The number column counts rows from 1, so Genetics, coming after Cells, reads 2.
        assertEquals("2", text(row(programs, R.id.tv_courseLayoutTitle, "Genetics"), R.id.tv_courseLayoutNumber));

        pickFromRowMenu(row(programs, R.id.tv_courseLayoutTitle, "Genetics"), "Edit");
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText title = edit.findViewById(R.id.et_editCourseTitle);
        assertEquals("Genetics", title.getText().toString());
        title.setText("Heredity");
        edit.findViewById(R.id.tv_editCourseList).performClick();
        settle();
        // The ID is still 3, so the edit rewrites the existing course rather than adding another.
        assertEquals("Heredity", Fixtures.find(CourseModel.class, "_course_ID", 3).get_course_title());
        assertNotNull(row(programs, R.id.tv_courseLayoutTitle, "Heredity"));

        pickFromRowMenu(row(programs, R.id.tv_courseLayoutTitle, "Cells"), "Delete");
        // Delete in the menu only opens a confirm dialog; nothing is removed until its delete view
        // is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteCourse).performClick();
        settle();
        assertNull(Fixtures.find(CourseModel.class, "_course_ID", 2));
        // These counts reach zero because the fixtures put every chapter, flashcard and image
        // under course 2.
        assertEquals(0, Fixtures.count(ChapterModel.class));
        assertEquals(0, Fixtures.count(FlashcardModel.class));
        assertEquals(0, Fixtures.count(FlashcardNestedImageModel.class));
        assertEquals(0, Fixtures.count(FlashcardAnswerImageModel.class));
        assertNull(row(programs, R.id.tv_courseLayoutTitle, "Cells"));
        assertEquals("1", text(row(programs, R.id.tv_courseLayoutTitle, "Heredity"), R.id.tv_courseLayoutNumber));

        undo(programs);
        // Each restored row keeps its old ID and values, down to the flashcard question and both
        // images.
        assertEquals("Cells", Fixtures.find(CourseModel.class, "_course_ID", 2).get_course_title());
        assertEquals("Membranes", Fixtures.find(ChapterModel.class, "_chapter_ID", 3).get_chapter_title());
        assertEquals("What is a cell?", Fixtures.find(FlashcardModel.class, "_flashcard_ID", 4).get_flashcard_question());
        assertEquals(1, Fixtures.count(FlashcardNestedImageModel.class));
        assertEquals(1, Fixtures.count(FlashcardAnswerImageModel.class));
        // Cells is back in first place, and Heredity drops back to number 2.
        assertEquals("1", text(row(programs, R.id.tv_courseLayoutTitle, "Cells"), R.id.tv_courseLayoutNumber));
        assertEquals("2", text(row(programs, R.id.tv_courseLayoutTitle, "Heredity"), R.id.tv_courseLayoutNumber));
    }

    /**
     * In both dialogs a blank title keeps the dialog open, sets the empty_text error on the field
     * and leaves the store as it was.
     */
    @Test
    public void blankCourseTitleIsRefusedByAddAndEditDialogs() {
        Fixtures.programWithOneOfEach();
        Activity programs = programsScreen();

        programs.findViewById(R.id.tv_termLayoutAddCourse).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        EditText addTitle = add.findViewById(R.id.et_addCourseTitle);
        // Three spaces count as blank, not only the empty string.
        addTitle.setText("   ");
        add.findViewById(R.id.tv_addCourseList).performClick();
        assertTrue(add.isShowing());
        // String.valueOf turns a missing error into "null", so the check fails instead of throwing
        // when no error was set.
        assertEquals(programs.getString(R.string.empty_text), String.valueOf(addTitle.getError()));
        assertEquals(1, Fixtures.count(CourseModel.class));
        add.dismiss();

        pickFromRowMenu(row(programs, R.id.tv_courseLayoutTitle, "Cells"), "Edit");
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText editTitle = edit.findViewById(R.id.et_editCourseTitle);
        editTitle.setText("");
        edit.findViewById(R.id.tv_editCourseList).performClick();
        assertTrue(edit.isShowing());
        assertEquals(programs.getString(R.string.empty_text), String.valueOf(editTitle.getError()));
        assertEquals("Cells", Fixtures.find(CourseModel.class, "_course_ID", 2).get_course_title());
    }

    /**
     * Two programs, each with a full chain, show that an add notifies only its own program's
     * course list and that a delete removes only its own course's children.
     */
    @Test
    public void addingAndDeletingInOneProgramLeaveAnotherProgramsCourseWhole() {
        Fixtures.programWithOneOfEach();
        Fixtures.imagesOfFlashcard();
        // Physics, ID 7, sits at position 1 after Biology and owns course 8, chapter 9, flashcard
        // 10 and images 11 and 12.
        Fixtures.store(new TermModel(7, "Physics", 1, true),
                new CourseModel(8, 7, "Optics", 0),
                new ChapterModel(9, 8, 7, "Lenses", 0, 0, 0),
                new FlashcardModel(10, 9, 8, 7, 0, true, "Focal length?", "", "f", 2, 0),
                new FlashcardNestedImageModel(11, 10, 9, 8, 7, "n"),
                new FlashcardAnswerImageModel(12, 10, 9, 8, 7, "a"));
        Activity programs = programsScreen();
        View biologyRow = row(programs, R.id.tv_termLayoutTitle, "Biology");
        // Each program row has its own nested course adapter, and inserts gets a separate list for
        // each one before the click.
        List<Integer> biologyInserts = inserts(biologyRow.<RecyclerView>findViewById(R.id.rv_courseLayout).getAdapter());
        List<Integer> physicsInserts = inserts(row(programs, R.id.tv_termLayoutTitle, "Physics").<RecyclerView>findViewById(R.id.rv_courseLayout).getAdapter());

        biologyRow.findViewById(R.id.tv_termLayoutAddCourse).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_addCourseTitle)).setText("Genetics");
        add.findViewById(R.id.tv_addCourseList).performClick();
        // These are read before settle: the Biology list already reports an insert at position 1,
        // the slot after Cells, while the Physics list stays empty.
        assertEquals(List.of(1), biologyInserts);
        assertEquals(List.of(), physicsInserts);
        settle();
        // ID 9 follows the highest course ID, 8, even though chapter 9 already exists.
        assertEquals(1, Fixtures.find(CourseModel.class, "_course_ID", 9).get_course_termID());
        View biology = row(programs, R.id.tv_termLayoutTitle, "Biology");
        assertEquals("2", text(row(biology, R.id.tv_courseLayoutTitle, "Genetics"), R.id.tv_courseLayoutNumber));
        View physics = row(programs, R.id.tv_termLayoutTitle, "Physics");
        assertEquals(1, ((RecyclerView) physics.findViewById(R.id.rv_courseLayout)).getChildCount());

        pickFromRowMenu(row(programs, R.id.tv_courseLayoutTitle, "Cells"), "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteCourse).performClick();
        settle();
        // Chapter 3 of Cells is gone, while every row of the Physics chain is still stored.
        assertNull(Fixtures.find(ChapterModel.class, "_chapter_ID", 3));
        assertNotNull(Fixtures.find(CourseModel.class, "_course_ID", 8));
        assertNotNull(Fixtures.find(ChapterModel.class, "_chapter_ID", 9));
        assertNotNull(Fixtures.find(FlashcardModel.class, "_flashcard_ID", 10));
        assertNotNull(Fixtures.find(FlashcardNestedImageModel.class, "_flashcardNestedImage_ID", 11));
        assertNotNull(Fixtures.find(FlashcardAnswerImageModel.class, "_flashcardAnswerImage_ID", 12));
    }

    /**
     * setup() takes the activity through create, start and resume, and settle then lets pending
     * work finish before callers read rows.
     */
    private static Activity programsScreen() {
        Activity activity = Robolectric.buildActivity(TermActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Clicks the row's menu button and the item of the shown popup's list with that title. */
    private static void pickFromRowMenu(View row, String item) {
        // Settling between the button click and the pick lets the popup appear before its item is
        // looked up.
        row.findViewById(R.id.ib_courseLayoutEditDelete).performClick();
        settle();
        pickFromPopup(item);
    }
}
