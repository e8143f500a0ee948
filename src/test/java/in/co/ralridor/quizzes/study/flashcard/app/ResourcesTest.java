/*
 * Checks the app's resources under Robolectric. It tests that the ids in the generated R class
 * match the ids the packed resources resolve to, and that the add-program screen's help button
 * shows its dialog.
 */
package in.co.ralridor.quizzes.study.flashcard.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.AddTermActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Each packed resource that R.java names has R.java's id, and every layout and menu is packed. */
    @Test
    public void packedResourcesHaveTheIdsOfTheCommittedR() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // For layouts and menus a missing resource also fails, since getIdentifier's 0 is then
        // compared with R's id; other types are checked only when found.
        List<Class<?>> allPacked = Arrays.asList(R.layout.class, R.menu.class);
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // R field names replace a style's dots with underscores, so a field A_B is looked
                // up as style A.B.
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                int packed = resources.getIdentifier(name, type.getSimpleName(), packageName);
                if (packed != 0 || allPacked.contains(type)) {
                    assertEquals(type.getSimpleName() + "/" + name, field.getInt(null), packed);
                }
            }
        }
    }

    @Test
    public void helpButtonOfTheAddProgramScreenShowsTheHelpDialog() {
        // setup() takes the screen through create, start and resume before the tap.
        AddTermActivity add = Robolectric.buildActivity(AddTermActivity.class).setup().get();
        add.findViewById(R.id.ib_addTermHelpButton).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the string, ignoring case; exactly
        // one view in the dialog must show it.
        help.getWindow().getDecorView().findViewsWithText(found,
                add.getString(R.string.add_academic_term_study_program), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
