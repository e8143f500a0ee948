/*
 * Checks the first start: the manifest's launch intent resolves to the programs screen. With no
 * programs, that screen shows its empty-state text and image instead of the list, and the settings
 * row 0 exists with theme 0.
 */
package in.co.ralridor.quizzes.study.flashcard.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;


import in.co.ralridor.quizzes.study.flashcard.app.Activity.TermActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.NewDataModel;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchIntentOpensStudyProgramsWithEmptyStateAndSettingsRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(TermActivity.class, screen);

        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_termEmptyList).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_termEmptyList).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_termList).getVisibility());
        // The start creates the NewDataModel row 0 with theme 0; the test stores nothing itself.
        NewDataModel settings = Realm.getDefaultInstance().where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        assertNotNull(settings);
        assertEquals(0, settings.get_newData_selectedTheme());
    }
}
