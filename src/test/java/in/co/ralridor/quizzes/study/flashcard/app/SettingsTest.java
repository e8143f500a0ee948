/*
 * Exercises the settings screen as reached from the programs screen, under Robolectric. Screens
 * are opened by clicking a button and starting whatever intent that click sent, so navigation is
 * checked along the way. Document pickers are answered with a result intent pointing at a file in
 * the cache directory. Stored state is read back from the NewDataModel row 0, from shared
 * preferences and from the Realm file. Screen colours come from the root layouts' ColorDrawable
 * backgrounds.
 */
package in.co.ralridor.quizzes.study.flashcard.app;

import static in.co.ralridor.quizzes.study.flashcard.app.Screens.find;
import static in.co.ralridor.quizzes.study.flashcard.app.Screens.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.SettingActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.TermActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.NewDataModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.TermModel;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void eachThemeIsStoredAndColoursSettingsAndProgramsScreens() {
        // Each row is a theme radio button, the theme number then stored, and the colour both
        // screens take; the last row returns to the default theme 0.
        int[][] choices = {
                {R.id.rb_ceruleanBlue, 1, R.color.cerulean_main_activity_color},
                {R.id.rb_gunmetelNight, 2, R.color.night_main_activity_color},
                {R.id.rb_scienceBlue, 0, R.color.app_main_activity_color}};
        Activity programs = Robolectric.buildActivity(TermActivity.class).setup().get();
        // A fresh start has science blue checked, matching theme 0.
        int checked = R.id.rb_scienceBlue;
        for (int[] choice : choices) {
            // Settings is opened anew each round, so the check below proves the previous choice
            // was stored and shown again.
            Activity settings = open(programs, R.id.ib_termSettingButton).get();
            assertTrue(((RadioButton) settings.findViewById(checked)).isChecked());

            settings.findViewById(choice[0]).performClick();
            assertEquals(choice[1], theme());
            int colour = settings.getColor(choice[2]);
            // The choice recolours the settings screen at once, without reopening it.
            assertEquals(colour, background(settings, R.id.ll_settingActivity1));

            // The back button starts the programs screen again, and that new screen takes the
            // chosen colour.
            programs = open(settings, R.id.ib_settingBackButton).get();
            assertEquals(TermActivity.class, programs.getClass());
            assertEquals(colour, background(programs, R.id.ll_termActivity));
            checked = choice[0];
        }
    }

    @Test
    @Config(qualifiers = "night")
    public void inDarkModeAThemeChoiceOnlyAsksToSwitchDarkModeOff() {
        Activity settings = openSettings();

        settings.findViewById(R.id.rb_ceruleanBlue).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.findViewById(android.R.id.content), settings.getString(R.string.switch_off_your_device_dark_mode_to_change_theme)));
        assertEquals(0, theme());
        assertEquals(settings.getColor(R.color.night_main_activity_color), background(settings, R.id.ll_settingActivity1));
    }

    @Test
    public void rateOpensTheStorePageOfThisApp() {
        Activity settings = openSettings();

        settings.findViewById(R.id.btn_settingRateMe).performClick();

        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from this app's own package name.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + settings.getPackageName()), store.getData());
    }

    @Test
    public void removeAdsLeavesTheAppUnpaidWhenBillingIsUnavailable() {
        Activity settings = openSettings();
        Button removeAds = settings.findViewById(R.id.btn_settingRemoveAds);

        // After the click and the queued work have run, the button reads the restore-purchase
        // text, isAdsRemoved is still false and no activity was started.
        removeAds.performClick();
        settle();

        assertEquals(settings.getString(R.string.remove_ad_restore_purchase), removeAds.getText().toString());
        assertFalse(settings.getSharedPreferences("removeAdsSharedPreferences", Context.MODE_PRIVATE).getBoolean("isAdsRemoved", false));
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void restoringABackupLeavesTheBackedUpProgramAlone() throws Exception {
        Fixtures.programWithOneOfEach();
        // The controller is kept so the same settings screen can be used again after the restore.
        ActivityController<SettingActivity> controller = open(Robolectric.buildActivity(TermActivity.class).setup().get(), R.id.ib_termSettingButton);
        Activity settings = controller.get();
        File document = new File(settings.getCacheDir(), "quizsy_file.db");

        settings.findViewById(R.id.btn_settingBackup).performClick();
        // Answers the create-document picker with the cache file; the backup written there must
        // match the live Realm file byte for byte.
        answer(settings, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(document));
        assertEquals(settings.getString(R.string.backup_complete), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(new File(Realm.getDefaultInstance().getPath()).toPath()), Files.readAllBytes(document.toPath()));

        // Program 7 is stored only after the backup, so the restore must remove it.
        Fixtures.store(new TermModel(7, "Chemistry", 1, true));
        settings.findViewById(R.id.btn_settingRestore).performClick();
        answer(settings, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(document));
        assertEquals(settings.getString(R.string.restore_complete), ShadowToast.getTextOfLatestToast());

        // After going back, the programs screen lists one program, Biology with id 1, and program
        // 7 is gone.
        Activity programs = open(controller.get(), R.id.ib_settingBackButton).get();
        assertEquals(1, ((RecyclerView) programs.findViewById(R.id.rv_termList)).getAdapter().getItemCount());
        assertEquals("Biology", Fixtures.find(TermModel.class, "_term_ID", 1).get_term_title());
        assertNull(Fixtures.find(TermModel.class, "_term_ID", 7));
    }

    @Test
    public void aDocumentThatCannotBeReadRestoresNothing() {
        Fixtures.programWithOneOfEach();
        Activity settings = openSettings();

        settings.findViewById(R.id.btn_settingRestore).performClick();
        // A file that was never written cannot be opened; the restore reports failure and the
        // existing program and settings row stay.
        answer(settings, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(new File(settings.getCacheDir(), "missing.db")));

        assertEquals(settings.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Fixtures.count(TermModel.class));
        assertNotNull(Fixtures.find(NewDataModel.class, "_newData_ID", 0));
    }

    /** Settings as the programs screen's settings button opens it. */
    private static Activity openSettings() {
        return open(Robolectric.buildActivity(TermActivity.class).setup().get(), R.id.ib_termSettingButton).get();
    }

    /** Clicks the button and starts the screen it asks for with the intent it sent. */
    @SuppressWarnings("unchecked")
    private static <A extends Activity> ActivityController<A> open(Activity from, int button) {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<A> screen = (Class<A>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(screen, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the document picker the button launched with the chosen document. */
    private static void answer(Activity settings, String action, Uri document) {
        // Takes the intent started for a result, so each call consumes one request; settle then
        // runs the queued main-looper work such as the toast.
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, new Intent().setData(document));
        settle();
    }

    private static int theme() {
        // The theme number stored in the NewDataModel row with id 0.
        return Fixtures.find(NewDataModel.class, "_newData_ID", 0).get_newData_selectedTheme();
    }

    private static int background(Activity activity, int id) {
        // Fails with ClassCastException unless the view's background is a plain ColorDrawable.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    /** Whether a text view under view shows this text. */
    private static boolean shows(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())) != null;
    }
}
