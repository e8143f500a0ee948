/*
 * Tests the programs screen together with its add and edit screens. It covers title checks and the
 * character counter, editing from the row menu, deleting a program with everything under it and
 * undoing that, the empty state, the stored expand state and drag reordering. Moves between
 * screens go through leave, which also checks that the screen left behind has finished. dump
 * writes out every field of every stored row of the six models, so comparing it before a delete
 * and after undo shows whether undo restored each value. list forces a measure and layout so row
 * holders exist, and drag calls the screen's private ItemTouchHelper callback directly.
 */
package in.co.ralridor.quizzes.study.flashcard.app;

import static in.co.ralridor.quizzes.study.flashcard.app.Screens.follow;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.pickFromPopup;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.settle;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.undo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.AddTermActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.EditTermActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.TermActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.ChapterModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.CourseModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardAnswerImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.TermModel;

import io.realm.Realm;
import io.realm.RealmObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {

    /**
     * The models run from program down to image; dump follows this order, and subList(2, size)
     * picks the models below courses.
     */
    private static final List<Class<? extends RealmObject>> MODELS = Arrays.asList(TermModel.class, CourseModel.class,
            ChapterModel.class, FlashcardModel.class, FlashcardNestedImageModel.class, FlashcardAnswerImageModel.class);

    @Test
    public void addProgramSavesTypedTitleAndRefusesEmptyOrBlankOne() {
        Fixtures.programWithOneOfEach();
        TermActivity programs = open();
        // The add button starts AddTermActivity and closes the programs screen.
        programs.findViewById(R.id.fab_termAddList).performClick();
        AddTermActivity add = leave(programs, AddTermActivity.class);
        EditText title = add.findViewById(R.id.et_addTermTitle);
        TextView count = add.findViewById(R.id.tv_addTermTitleCount);
        // The counter shows the typed length out of 100.
        assertEquals("0/100", count.getText().toString());

        // The empty string and spaces-only text are both refused: the error is set and the screen
        // stays open.
        for (String refused : new String[] {"", "   "}) {
            title.setText(refused);
            add.findViewById(R.id.fab_addTermList).performClick();
            assertEquals(add.getString(R.string.empty_text), title.getError());
            assertFalse(add.isFinishing());
        }
        // After the loop the counter reads 3/100 for the three spaces, so it counts characters as
        // typed, spaces included.
        assertEquals("3/100", count.getText().toString());
        assertEquals(1, Fixtures.count(TermModel.class));
        // 126 typed characters still read 100/100.
        title.setText("a".repeat(126));
        assertEquals("100/100", count.getText().toString());

        title.setText("Chemistry");
        assertEquals("9/100", count.getText().toString());
        add.findViewById(R.id.fab_addTermList).performClick();

        // ID 2 follows program 1, and position 1 places the new program after Biology at 0.
        TermModel added = Fixtures.find(TermModel.class, "_term_ID", 2);
        assertEquals("Chemistry", added.get_term_title());
        assertEquals(1, added.get_term_position());
        // Saving closes the add screen, and the programs list shows both titles in stored order.
        assertEquals(Arrays.asList("Biology", "Chemistry"), titles(leave(add, TermActivity.class)));
    }

    @Test
    public void editProgramFromRowMenuRefusesEmptyTitleAndSavesNewOne() {
        Fixtures.programWithOneOfEach();
        TermActivity programs = open();
        pickFromRowMenu(programs, 0, "Edit");
        EditTermActivity edit = leave(programs, EditTermActivity.class);
        EditText title = edit.findViewById(R.id.et_editTermTitle);
        // The edit screen opens filled with the stored title, and its counter reads 7/100 for
        // Biology.
        assertEquals("Biology", title.getText().toString());
        assertEquals("7/100", ((TextView) edit.findViewById(R.id.tv_editTermTitleCount)).getText().toString());

        title.setText("");
        edit.findViewById(R.id.fab_editTermList).performClick();
        assertEquals(edit.getString(R.string.empty_text), title.getError());
        assertFalse(edit.isFinishing());
        // The refused save leaves the stored title unchanged.
        assertEquals("Biology", Fixtures.find(TermModel.class, "_term_ID", 1).get_term_title());

        title.setText("Zoology");
        edit.findViewById(R.id.fab_editTermList).performClick();
        // The saved title replaces the old one, and there is still only one program.
        assertEquals(Collections.singletonList("Zoology"), titles(leave(edit, TermActivity.class)));
    }

    @Test
    public void deleteProgramRemovesAllItsRowsAndUndoRestoresThemWithTheirValues() throws Exception {
        Fixtures.programWithOneOfEach();
        Fixtures.imagesOfFlashcard();
        // Gives Biology a second chain, course 7 down to flashcard 9, with non-default values in
        // many fields, and adds program Physics, ID 10, whose course 11 must survive the delete.
        Fixtures.store(new CourseModel(7, 1, "Genes", 2),
                new ChapterModel(8, 7, 1, "DNA", 1, 3, 4),
                new FlashcardModel(9, 8, 7, 1, 1, true, "What is DNA?", "2024-05-01T10:00", "<b>A molecule</b>", 5, 6),
                new TermModel(10, "Physics", 1, false),
                new CourseModel(11, 10, "Optics", 0));
        // The snapshot is taken before the screen opens, so it can be compared with the store
        // after undo.
        String before = dump();
        TermActivity programs = open();

        pickFromRowMenu(programs, 0, "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteTerm).performClick();
        settle();

        // Only Physics and its course 11 remain; every chapter, flashcard and image was under
        // Biology, so all those counts drop to 0.
        assertEquals(1, Fixtures.count(TermModel.class));
        assertEquals(1, Fixtures.count(CourseModel.class));
        assertNotNull(Fixtures.find(CourseModel.class, "_course_ID", 11));
        for (Class<? extends RealmObject> child : MODELS.subList(2, MODELS.size())) {
            assertEquals(child.getSimpleName(), 0, Fixtures.count(child));
        }
        assertEquals(Collections.singletonList("Physics"), titles(programs));

        undo(programs);

        // Equal dumps mean every field of every row came back, including positions, check flags,
        // visit text and counts.
        assertEquals(before, dump());
        assertEquals(Arrays.asList("Biology", "Physics"), titles(programs));
    }

    /**
     * Cancelling the delete dialog changes nothing, and deleting the only program then shows the
     * empty state until undo.
     */
    @Test
    public void cancelKeepsProgramAndDeletingTheLastOneShowsEmptyStateUntilUndo() throws Exception {
        Fixtures.programWithOneOfEach();
        String before = dump();
        TermActivity programs = open();
        pickFromRowMenu(programs, 0, "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancelTermDelete).performClick();
        // Cancel closes the dialog, and the dump is unchanged.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, dump());

        pickFromRowMenu(programs, 0, "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteTerm).performClick();
        settle();
        // With no programs left, the empty-list text and image appear and the list is made
        // invisible rather than gone.
        assertEquals(View.VISIBLE, programs.findViewById(R.id.tv_termEmptyList).getVisibility());
        assertEquals(View.VISIBLE, programs.findViewById(R.id.iv_termEmptyList).getVisibility());
        assertEquals(View.INVISIBLE, programs.findViewById(R.id.rv_termList).getVisibility());

        // Not undo(): the list has to be back right after the tap, without settling.
        programs.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // Right after the tap the list is visible again and the empty text is hidden.
        assertEquals(View.VISIBLE, programs.findViewById(R.id.rv_termList).getVisibility());
        assertEquals(View.INVISIBLE, programs.findViewById(R.id.tv_termEmptyList).getVisibility());
        assertEquals(before, dump());
    }

    /**
     * The fixture stores Biology expanded, so its expand area starts visible.
     */
    @Test
    public void expandAndCollapseOfProgramRowIsStoredAndKept() {
        Fixtures.programWithOneOfEach();
        TermActivity programs = open();
        assertEquals(View.VISIBLE, row(programs, 0).findViewById(R.id.ll_termLayoutExpand).getVisibility());

        // Clicking the row's expand area collapses it and stores false.
        row(programs, 0).findViewById(R.id.ll_termLayoutClickExpand).performClick();
        assertEquals(View.GONE, row(programs, 0).findViewById(R.id.ll_termLayoutExpand).getVisibility());
        assertFalse(Fixtures.find(TermModel.class, "_term_ID", 1).is_term_layoutExpand());

        // A new screen reads the stored state and shows the row still collapsed.
        TermActivity reopened = open();
        assertEquals(View.GONE, row(reopened, 0).findViewById(R.id.ll_termLayoutExpand).getVisibility());
        // The arrow button toggles it as well, expanding the row and storing true.
        row(reopened, 0).findViewById(R.id.ib_termLayoutArrowExpand).performClick();
        assertEquals(View.VISIBLE, row(reopened, 0).findViewById(R.id.ll_termLayoutExpand).getVisibility());
        assertTrue(Fixtures.find(TermModel.class, "_term_ID", 1).is_term_layoutExpand());
    }

    /**
     * Dragging B onto A swaps their stored positions, and a reopened screen shows the same order
     * because it is built from those positions.
     */
    @Test
    public void draggingProgramSwapsStoredPositionsAndOrderHoldsOnReopen() throws Exception {
        storePrograms(0, 1, 2);
        TermActivity programs = open();
        drag(programs, holder(programs, 1), holder(programs, 0));

        assertEquals(0, Fixtures.find(TermModel.class, "_term_ID", 2).get_term_position());
        assertEquals(1, Fixtures.find(TermModel.class, "_term_ID", 1).get_term_position());
        assertEquals(Arrays.asList("B", "A", "C"), titles(programs));
        assertEquals(Arrays.asList("B", "A", "C"), titles(open()));
    }

    @Test
    public void draggingOverGapsLeftByDeletesRenumbersAndMovesStepByStep() throws Exception {
        // Positions 0, 2 and 5 leave gaps like those left by deletes.
        storePrograms(0, 2, 5);
        TermActivity programs = open();
        // The same holder is dragged twice, first over B and then over A, as one drag passing two
        // rows would.
        RecyclerView.ViewHolder dragged = holder(programs, 2);
        drag(programs, dragged, holder(programs, 1));
        drag(programs, dragged, holder(programs, 0));

        // C ends at 0, A at 1 and B at 2, so the gaps at 2 and 5 are gone after the moves.
        assertEquals(0, Fixtures.find(TermModel.class, "_term_ID", 3).get_term_position());
        assertEquals(1, Fixtures.find(TermModel.class, "_term_ID", 1).get_term_position());
        assertEquals(2, Fixtures.find(TermModel.class, "_term_ID", 2).get_term_position());
        assertEquals(Arrays.asList("C", "A", "B"), titles(open()));
    }

    /** Collapsed programs A, B, C (IDs 1, 2, 3) at the given stored positions. */
    private static void storePrograms(int a, int b, int c) {
        // Passing false stores each program collapsed.
        Fixtures.store(new TermModel(1, "A", a, false), new TermModel(2, "B", b, false), new TermModel(3, "C", c, false));
    }

    private static TermActivity open() {
        // Each call builds a new screen, so it reads the store afresh.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermActivity.class);
        return Robolectric.buildActivity(TermActivity.class, intent).setup().get();
    }

    /** Follows from to the screen it started and checks that from has closed. */
    private static <T extends Activity> T leave(Activity from, Class<T> next) {
        T started = follow(from, next);
        assertTrue(from.isFinishing());
        return started;
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_termList);
        // After settling, the list is measured and laid out at 1080 by 4000 pixels, so view
        // holders exist for the rows before they are looked up.
        settle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static RecyclerView.ViewHolder holder(Activity activity, int position) {
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(position);
        // A missing row fails here with an assertion instead of a null dereference later on.
        assertNotNull(holder);
        return holder;
    }

    private static View row(Activity activity, int position) {
        return holder(activity, position).itemView;
    }

    private static List<String> titles(Activity activity) {
        RecyclerView list = list(activity);
        List<String> titles = new ArrayList<>();
        // Titles are read in adapter order, and row lays out the list again for each one.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(activity, i).findViewById(R.id.tv_termLayoutTitle)).getText().toString());
        }
        return titles;
    }

    /** Opens the row's menu with its button and clicks the item with that title in the shown popup's list. */
    private static void pickFromRowMenu(Activity activity, int position, String item) {
        row(activity, position).findViewById(R.id.ib_termLayoutEditDelete).performClick();
        settle();
        pickFromPopup(item);
    }

    /** What ItemTouchHelper calls while a row is dragged over another: the callback the screen attached. */
    private static void drag(TermActivity activity, RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder target) throws Exception {
        // The private field callback is read by reflection, so renaming it makes this throw
        // NoSuchFieldException.
        Field field = TermActivity.class.getDeclaredField("callback");
        field.setAccessible(true);
        ((ItemTouchHelper.Callback) field.get(activity)).onMove(list(activity), dragged, target);
    }

    /** Every stored row of the program models, all fields, in a fixed order. */
    private static String dump() throws IllegalAccessException {
        StringBuilder out = new StringBuilder();
        for (Class<? extends RealmObject> type : MODELS) {
            List<String> rows = new ArrayList<>();
            // Each model gets one line holding all its rows, and each row is written as name=value
            // for the class's own declared fields.
            for (RealmObject object : Realm.getDefaultInstance().where(type).findAll()) {
                StringBuilder row = new StringBuilder();
                for (Field f : type.getDeclaredFields()) {
                    // Static fields are skipped, so only per-row state goes into the line.
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    row.append(f.getName()).append('=').append(f.get(object)).append(' ');
                }
                rows.add(row.toString());
            }
            // Rows are sorted, so the order in which Realm returns them does not affect the
            // comparison.
            Collections.sort(rows);
            out.append(rows).append('\n');
        }
        return out.toString();
    }
}
