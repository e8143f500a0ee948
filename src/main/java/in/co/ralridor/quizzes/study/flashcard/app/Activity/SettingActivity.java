/*
 * Runs the settings screen: it paints the screen's views with one of a few fixed palettes, saves
 * the user's theme choice, runs a one-time ad-removal purchase, and copies the local Realm
 * database to and from a document the user picks. onCreate wires things in order: it finds the
 * views, opens Realm and reads the record with ID 0 to get the theme index, and paints the screen
 * from the system night mode or from that index. It then attaches the listeners, builds the
 * billing client and registers the two document-picker launchers. Purchase state flows from
 * billing callbacks through handlePurchase into a private SharedPreferences file, and the cached
 * flag there sets the Remove Ads button's label and what a tap does. The Realm instance opened in
 * onCreate is shared by the theme listener and the backup and restore methods, and onDestroy
 * closes it.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableList;

import in.co.ralridor.quizzes.study.flashcard.app.Model.NewDataModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Activity whose fields are filled in onCreate and then read by the listeners and callbacks
 * created there, so those handlers assume onCreate has already run.
 */
public class SettingActivity extends AppCompatActivity {

    //Creating all Setting Activity's UI variables
    private SharedPreferences prefs;
    /**
     * Single editor created in onCreate from prefs and reused by handlePurchase and by the
     * already-owned branch. apply() updates the in-memory preferences at once and writes to disk
     * in the background, which is why prefs.getBoolean right after apply() already sees the new
     * value.
     */
    private SharedPreferences.Editor editor;
    /**
     * Two containers that get the palette's main background color in each theme block, matching
     * the status bar color set alongside them.
     */
    private LinearLayout ll_settingActivity1, ll_settingActivity2;
    private ImageButton ib_settingBackButton;
    /**
     * Action buttons: the theme blocks give them the palette's accent background, and the Remove
     * Ads button's text also switches between the ad-free label and the purchase label.
     */
    private Button btn_settingRateMe, btn_settingRemoveAds,  btn_settingBackup, btn_settingRestore;
    /**
     * Section headings and info lines. Headings get the palette text color plus a matching tint on
     * their compound icons through setTextViewDrawableColor, while the version and contact lines
     * use an accent color.
     */
    private TextView tv_settingActivity, tv_settingAbout, tv_settingVersion, tv_settingContact, tv_settingThemes, tv_settingRateMe,
            tv_settingRemoveAds, tv_settingBackup, tv_settingRestore;
    /**
     * Separators between sections; every palette, including system night mode, gives them the same
     * light color.
     */
    private View divider_setting1, divider_setting2, divider_setting3, divider_setting4, divider_setting5;
    /**
     * Group holding the three theme choices. Its check-change listener saves the choice to Realm
     * and repaints the screen, except under system night mode.
     */
    private RadioGroup rg_theme;
    /**
     * Choice stored as theme index 0; its view id is what the group listener compares the checked
     * id against.
     */
    private RadioButton rb_scienceBlue;
    /**
     * Choice stored as theme index 1.
     */
    private RadioButton rb_ceruleanBlue;
    /**
     * Choice stored as theme index 2, whose colors are the same as the system night-mode palette.
     */
    private RadioButton rb_gunmetelNight;

    //Creating Day/Night mode variable
    private int nightModeFlags;
    /**
     * Stored theme index: 0 is Science Blue, 1 is Cerulean Blue, 2 is Gunmetal Night. It keeps the
     * int default 0 when no record with ID 0 exists, so a first run in day mode shows Science
     * Blue. A value outside 0 to 2 matches no day-mode block and leaves the layout's own colors.
     */
    private int selectedTheme;

    //Realm & Data
    private Realm realm;
    /**
     * Managed Realm object for the record whose _newData_ID is 0, or null when there is no such
     * record; the theme listener writes through it and skips the write when it is null.
     */
    private NewDataModel newDataModel;

    //Creating Realm Backup and Restore variable and string
    private ActivityResultLauncher<Intent> activityResultLauncherBackup, activityResultLauncherRestore;
    /**
     * Suggested name for the backup document; the user can change it in the picker, and restore
     * does not look at it.
     */
    private static final String REALM_FILE_NAME = "quizsy_file.db";
    /**
     * Filesystem path of the open default Realm. It is set in onCreate and refreshed at backup
     * time, and restore writes the chosen document's bytes straight to this path.
     */
    private String realmPath;

    //Creating Remove Ads Variable
    private BillingClient billingClient;
    /**
     * Identifier of the single in-app product that queryPurchases asks the billing client about
     * before launching the purchase flow.
     */
    private final String PRODUCT_ID = "quizsy.billing.id";
    /**
     * In-memory copy of the isAdsRemoved preference. When true, tapping Remove Ads shows the
     * stored order details instead of opening the purchase flow.
     */
    private boolean is_ads_removed = false;

    //Creating OnBackPressedCallback for back button press
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // The callback is created enabled, so a system back press is routed here instead of
            // the default finish and navigates the same way as the on-screen back arrow.
            backButtonMethod();
        }
    };

    /**
     * The order here matters. Views must be found before painting, Realm must be open before the
     * theme record is read, and the result launchers must be registered before the activity
     * reaches the started state, which is why registration happens in onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before mFindView runs, since findViewById searches only the
        // content view set here.
        setContentView(R.layout.activity_setting);

        //Initializing all the UI variables
        mFindView();

        ///Creating Realm for reading and writing data's
        realm = Realm.getDefaultInstance();

        //Storing the Realm DB path for backup and restore
        realmPath = realm.getPath();

        //loading data for NewData
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        // findFirst returns null when no record has ID 0; in that case selectedTheme stays 0 and
        // later theme writes are skipped.
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        //Check what night mode was already there
        nightModeFlags = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        //Setting for night mode
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            //Making status bar color to dark for night mode
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //Bulk setting night mode color for everything wherever required
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
            // Under system night mode the stored theme is not consulted and no radio button is
            // checked. This palette is identical to the Gunmetal Night block below, so index 2 in
            // day mode looks exactly like night mode.
            ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            // The back button's background matches the container, so only its arrow, tinted on the
            // next line, stands out.
            ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
            tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            // Tints the heading's compound icons the same color as its text; the second argument
            // is a color resource id that the helper resolves.
            setTextViewDrawableColor(tv_settingAbout, R.color.night_backbutton_color);
            // Info lines use the palette's accent color rather than its heading color.
            tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_secondary_color, null));
            tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_secondary_color, null));
            divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            setTextViewDrawableColor(tv_settingThemes, R.color.night_backbutton_color);
            divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            tv_settingRateMe.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            setTextViewDrawableColor(tv_settingRateMe, R.color.night_backbutton_color);
            btn_settingRateMe.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
            divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            setTextViewDrawableColor(tv_settingRemoveAds, R.color.night_backbutton_color);
            btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
            divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            setTextViewDrawableColor(tv_settingBackup, R.color.night_backbutton_color);
            btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
            divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
            tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            setTextViewDrawableColor(tv_settingRestore, R.color.night_backbutton_color);
            btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
        }


        //Setting Day mode color according to selectedTheme of NewDataModel
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            //If Theme selected is Blue Science
            if (selectedTheme == 0) {
                // The button is checked before the group listener is attached further down, so
                // this does not trigger a Realm write or a second repaint. The whole day-mode
                // branch, like the night one, is skipped when the night bits read
                // UI_MODE_NIGHT_UNDEFINED.
                rb_scienceBlue.setChecked(true);
                //Making status bar color to light for Science Blue Theme
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                //Bulk setting Science Blue Theme colors for everything wherever required
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));
                // Science Blue puts its own main color on the status bar and containers with dark
                // text, which is why the light-status-bar flag is set just above to give dark
                // status icons.
                ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                // The back arrow and the headings share one text color in both light palettes.
                ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingAbout, R.color.app_main_activity_calendar_text_color);
                tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingThemes, R.color.app_main_activity_calendar_text_color);
                divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRateMe.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingRateMe, R.color.app_main_activity_calendar_text_color);
                btn_settingRateMe.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingRemoveAds, R.color.app_main_activity_calendar_text_color);
                btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingBackup, R.color.app_main_activity_calendar_text_color);
                btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingRestore, R.color.app_main_activity_calendar_text_color);
                btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
            }

            //If Theme selected is Cerulean Blue
            if (selectedTheme == 1) {
                // Cerulean Blue differs from Science Blue only in the main background, the
                // info-line color and the button color. Text colors and dividers are the same.
                rb_ceruleanBlue.setChecked(true);
                //Making status bar color to light for Cerulean Blue Theme
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                //Bulk setting Cerulean Blue Theme colors for everything wherever required
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingAbout, R.color.app_main_activity_calendar_text_color);
                tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                tv_settingContact.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingThemes, R.color.app_main_activity_calendar_text_color);
                divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRateMe.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingRateMe, R.color.app_main_activity_calendar_text_color);
                btn_settingRateMe.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingRemoveAds, R.color.app_main_activity_calendar_text_color);
                btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingBackup, R.color.app_main_activity_calendar_text_color);
                btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                setTextViewDrawableColor(tv_settingRestore, R.color.app_main_activity_calendar_text_color);
                btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
            }

            //If Theme selected is Gunmetal Night
            if (selectedTheme == 2) {
                // Gunmetal Night reuses the system night palette exactly. Setting only
                // LAYOUT_STABLE on the next call replaces the whole visibility value, which drops
                // the light-status-bar flag so the status icons turn light on the dark bar.
                rb_gunmetelNight.setChecked(true);
                //Making status bar color to dark for Gunmetal Night Theme
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                //Bulk setting Gunmetal NightTheme colors for everything wherever required
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                setTextViewDrawableColor(tv_settingAbout, R.color.night_backbutton_color);
                tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_secondary_color, null));
                tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_secondary_color, null));
                divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                setTextViewDrawableColor(tv_settingThemes, R.color.night_backbutton_color);
                divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRateMe.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                setTextViewDrawableColor(tv_settingRateMe, R.color.night_backbutton_color);
                btn_settingRateMe.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                setTextViewDrawableColor(tv_settingRemoveAds, R.color.night_backbutton_color);
                btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                setTextViewDrawableColor(tv_settingBackup, R.color.night_backbutton_color);
                btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                setTextViewDrawableColor(tv_settingRestore, R.color.night_backbutton_color);
                btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
            }
        }


        //When theme radio button is getting pressed
        rg_theme.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //Don't allow user to change theme if it's night mode
                nightModeFlags = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
                // uiMode is read again at the moment of the change instead of reusing the value
                // from onCreate. Under night mode a dialog explains the restriction and nothing is
                // saved or repainted; the group's new check mark is not reverted here.
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    //creating Dialog
                    Dialog dialog = new Dialog(SettingActivity.this);
                    //set contentView
                    dialog.setContentView(R.layout.dialog_check_nightmode);
                    //set background drawable
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(SettingActivity.this, R.drawable.night_background_dialog_datepicker));
                    //setting 90% width of screen to dialog
                    int newWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                    // For example, on a screen 1080 pixels wide the dialog becomes (int)(1080 *
                    // 0.90) = 972 pixels wide, with its height fitted to the content. getWindow()
                    // was already checked by requireNonNull just above.
                    dialog.getWindow().setLayout(newWidth, WindowManager.LayoutParams.WRAP_CONTENT);
                    //setting cancelable
                    dialog.setCancelable(true);
                    //showing the dialog
                    dialog.show();

                } else {

                    //Storing the changes in NewDataModel according to user selection
                    //Science Blue Theme
                    if (i == rb_scienceBlue.getId()) {
                        // executeTransaction runs the block synchronously on this thread and
                        // commits when the block returns. The setter has to run inside it because
                        // newDataModel came from a Realm query, and such objects can only be
                        // changed inside a write transaction.
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                //storing value in Realm DB
                                if (newDataModel != null) {
                                    // 0 is the index that onCreate maps back to Science Blue on
                                    // the next launch.
                                    newDataModel.set_newData_selectedTheme(0);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            }
                        });
                        //Making status bar color to light for Science Blue Theme
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        //Bulk setting Science Blue Theme colors for everything wherever required
                        getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));
                        // The screen is repainted right away with the same colors onCreate uses
                        // for index 0, so the choice shows without restarting the activity.
                        ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                        ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.app_main_activity_color, null));
                        ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                        ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingAbout, R.color.app_main_activity_calendar_text_color);
                        tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                        tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_secondary_variant_color, null));
                        divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingThemes, R.color.app_main_activity_calendar_text_color);
                        divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRateMe.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingRateMe, R.color.app_main_activity_calendar_text_color);
                        btn_settingRateMe.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingRemoveAds, R.color.app_main_activity_calendar_text_color);
                        btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingBackup, R.color.app_main_activity_calendar_text_color);
                        btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingRestore, R.color.app_main_activity_calendar_text_color);
                        btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                    }

                    //Cerulean Blue Theme
                    if (i == rb_ceruleanBlue.getId()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                //storing value in Realm DB
                                if (newDataModel != null) {
                                    // 1 maps to Cerulean Blue on the next launch. The three ids
                                    // are compared in separate ifs, so an id that matches none of
                                    // them, such as -1 when the group is cleared, stores and
                                    // repaints nothing.
                                    newDataModel.set_newData_selectedTheme(1);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            }
                        });
                        //Making status bar color to light for Cerulean Blue Theme
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        //Bulk setting Cerulean Blue Theme colors for everything wherever required
                        getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                        // Same colors onCreate applies for index 1, with the light-status-bar flag
                        // set above for dark status icons.
                        ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                        ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                        ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                        ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingAbout, R.color.app_main_activity_calendar_text_color);
                        tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                        tv_settingContact.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_dark_color, null));
                        divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingThemes, R.color.app_main_activity_calendar_text_color);
                        divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRateMe.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingRateMe, R.color.app_main_activity_calendar_text_color);
                        btn_settingRateMe.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                        divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingRemoveAds, R.color.app_main_activity_calendar_text_color);
                        btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                        divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingBackup, R.color.app_main_activity_calendar_text_color);
                        btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                        divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                        setTextViewDrawableColor(tv_settingRestore, R.color.app_main_activity_calendar_text_color);
                        btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.cerulean_fab_color, null));
                    }

                    //Gunmetal Night Theme
                    if (i == rb_gunmetelNight.getId()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                //storing value in Realm DB
                                if (newDataModel != null) {
                                    // 2 maps to Gunmetal Night, the palette shared with system
                                    // night mode.
                                    newDataModel.set_newData_selectedTheme(2);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            }
                        });
                        //Making status bar color to dark for Gunmetal Night Theme
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        //Bulk setting Gunmetal NightTheme colors for everything wherever required
                        getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                        // Same colors as the night-mode block in onCreate; setting LAYOUT_STABLE
                        // alone above drops the light-status-bar flag.
                        ll_settingActivity1.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                        ll_settingActivity2.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                        ib_settingBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                        ib_settingBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        tv_settingActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        tv_settingAbout.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        setTextViewDrawableColor(tv_settingAbout, R.color.night_backbutton_color);
                        tv_settingVersion.setTextColor(getResources().getColorStateList(R.color.app_secondary_color, null));
                        tv_settingContact.setTextColor(getResources().getColorStateList(R.color.app_secondary_color, null));
                        divider_setting1.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingThemes.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        setTextViewDrawableColor(tv_settingThemes, R.color.night_backbutton_color);
                        divider_setting2.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRateMe.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        setTextViewDrawableColor(tv_settingRateMe, R.color.night_backbutton_color);
                        btn_settingRateMe.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        divider_setting3.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRemoveAds.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        setTextViewDrawableColor(tv_settingRemoveAds, R.color.night_backbutton_color);
                        btn_settingRemoveAds.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        divider_setting4.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingBackup.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        setTextViewDrawableColor(tv_settingBackup, R.color.night_backbutton_color);
                        btn_settingBackup.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                        divider_setting5.setBackgroundColor(getResources().getColor(R.color.app_menu_activity_text_light_color, null));
                        tv_settingRestore.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                        setTextViewDrawableColor(tv_settingRestore, R.color.night_backbutton_color);
                        btn_settingRestore.setBackgroundColor(getResources().getColor(R.color.app_secondary_color, null));
                    }
                }
            }
        });

        //when Rate Me button is pressed
        btn_settingRateMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a view intent for the app's store listing page.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=in.co.ralridor.quizzes.study.flashcard.app");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Whatever app handles this web address opens it, for example the store app or a
                // browser.
                startActivity(intent);
            }
        });

        //when Back button is pressed
        ib_settingBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen arrow and the system back press share backButtonMethod, so both
                // navigate the same way.
                backButtonMethod();
            }
        });


        //Write and read shared preferences for ads removed information
        //Registering/Initialising the SharedPreferences
        prefs = getSharedPreferences("removeAdsSharedPreferences", MODE_PRIVATE);
        // Private preferences file shared by the purchase code paths. isAdsRemoved, getOrderID and
        // getPurchaseTime are written together and read back when the Remove Ads button is tapped.
        editor = prefs.edit();

        // The client is built here but not connected; startConnection connects it when Remove Ads
        // is tapped, and onResume also queries through this client. Its listener receives the
        // outcome of billing flows launched from queryPurchases.
        billingClient = BillingClient.newBuilder(this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // Success needs both an OK code and a non-null list. The branches below
                        // handle already-owned, user-cancelled and every other code.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

                            //only the first updated purchase is processed
                            Purchase purchase = purchases.get(0);
                            // handlePurchase stores the purchase and acknowledges it if needed. A
                            // pending purchase is passed in too, but it changes nothing there.
                            handlePurchase(purchase);
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            //(In rare cases) if the purchase has already been made, we need to query it back

                            // 0. Create QueryPurchaseParams object
                            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build();

                            // 1. Query all inapp purchases for the user
                            billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                    // Only an OK response updates the stored purchase fields, and
                                    // the first purchase in the returned list is taken as the
                                    // ad-removal product.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // 2. Take the first purchase in the list
                                        Purchase purchase = purchases.get(0);

                                        // Stores true only for a completed purchase, so a pending
                                        // one records false.
                                        editor.putBoolean("isAdsRemoved", purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED);
                                        // The order id and purchase time are kept for the details
                                        // Snackbar shown when the button is tapped after ads are
                                        // removed.
                                        editor.putString("getOrderID", purchase.getOrderId());
                                        editor.putLong("getPurchaseTime", purchase.getPurchaseTime());
                                        editor.apply();
                                    }
                                }
                            });
                            // This read runs as soon as the query is started, not inside its
                            // callback. It therefore reflects the preference as it stood before
                            // this query's result is written.
                            is_ads_removed = prefs.getBoolean("isAdsRemoved", false);
                            if (is_ads_removed) {
                                btn_settingRemoveAds.setText(R.string.ad_free);
                            } else {
                                btn_settingRemoveAds.setText(R.string.remove_ad_restore_purchase);
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            //when user selects cancel
                            String text_initiatecanceled = getResources().getString(R.string.purchase_cancelled);
                            // Cancelling just shows a short toast; nothing is stored and the
                            // button keeps its label.
                            Toast.makeText(getApplicationContext(), text_initiatecanceled, Toast.LENGTH_SHORT).show();
                        } else {
                            //any other error codes
                            String string_error = getResources().getString(R.string.error);
                            // Any other code shows the localized error word, a space, and then the
                            // library's debug message text.
                            Toast.makeText(getApplicationContext(), string_error + " " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();

        //checking the information about is_ads_removed
        is_ads_removed = prefs.getBoolean("isAdsRemoved", false);
        // The label is set from the cached preference, so it shows a past purchase without needing
        // a billing connection.
        if (is_ads_removed) {
            btn_settingRemoveAds.setText(R.string.ad_free);
        } else {
            btn_settingRemoveAds.setText(R.string.remove_ad_restore_purchase);
        }

        //when Remove Ads button is pressed
        btn_settingRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is routed by the cached flag, which handlePurchase and onResume can
                // update while the screen is open.
                if (is_ads_removed) {
                    //get order data from SharePreference and send it to user by Snackbar
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh.mm aa", Locale.getDefault());
                    // A missing time falls back to 0, the epoch. The pattern uses a 12-hour clock
                    // with a locale-dependent AM/PM marker, so 14:05 prints as 02.05 followed by
                    // the marker.
                    Date purchaseDate = new Date(prefs.getLong("getPurchaseTime", 0));
                    String dateString = simpleDateFormat.format(purchaseDate);
                    // A missing order id is null here, and string concatenation then prints it as
                    // the word null.
                    String orderNumber = prefs.getString("getOrderID", null);
                    // Three lines are joined by the platform line separator, so setTextMaxLines(3)
                    // below matches the line count and all three can show.
                    String textString = "Product purchased: Lifetime Remove Ads" + System.lineSeparator() + "Order date: " + dateString + System.lineSeparator() + "Order number: " + orderNumber;

                    //initialize the snackbar and show the message
                    Snackbar snackbar1 = Snackbar.make(findViewById(android.R.id.content), textString, Snackbar.LENGTH_LONG); //initialize snackbar
                    snackbar1.setTextMaxLines(3);
                    snackbar1.show();
                } else {
                    //connect to remove ads purchase module
                    startConnection();
                }
            }
        });

        //when backup button is pressed
        btn_settingBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CREATE_DOCUMENT opens the system picker so the user chooses a folder and
                // name for a new file. CATEGORY_OPENABLE limits it to targets that can be opened
                // as a stream, and the chosen Uri arrives in the backup launcher's callback.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Generic binary type, since the Realm file is copied byte for byte.
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_TITLE, REALM_FILE_NAME);
                // The launcher field is assigned further down in onCreate, but a click can only
                // arrive after onCreate returns, so the field is set by then.
                activityResultLauncherBackup.launch(intent);
            }
        });

        //when restore button is pressed
        btn_settingRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_OPEN_DOCUMENT lets the user pick an existing document, and the restore
                // launcher's callback receives its Uri.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/octet-stream");
                // The picker filters documents on the binary type given above.
                activityResultLauncherRestore.launch(intent);
            }
        });

        //Realm Backup Intent result
        activityResultLauncherBackup = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled picker returns a code other than RESULT_OK and is ignored.
                        // Only a returned Intent is used, and its Uri goes to backupRealmFile.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                Uri uri = data.getData();
                                backupRealmFile(uri);
                            }
                        }
                    }
                });

        //Realm Restore Intent result
        activityResultLauncherRestore = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Same checks as the backup callback; the Uri of the chosen document goes
                        // to restoreRealmFile, which overwrites the database file.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                Uri uri = data.getData();
                                restoreRealmFile(uri);
                            }
                        }
                    }
                });

        //Applying onBackPressedCallback
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    //method for Google Remove AD
    private void startConnection() {
        // Connects the billing client. A successful setup moves straight to queryPurchases, and a
        // non-OK setup result ends the attempt with no message.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //Once the app successfully connects to the billing client, we can query the pricing of the item for sale and other information
                    queryPurchases();
                }
            }

            // A lost connection triggers a new startConnection; if that setup succeeds,
            // queryPurchases runs again and can launch the purchase flow again.
            @Override
            public void onBillingServiceDisconnected() {
                //if the connection is terminated for some reasons then we need to run the startConnection again
                startConnection();
            }
        });
    }

    //method for Google Remove AD
    private void queryPurchases() {
        //Once the billing client is connected successfully we can start querying the item (one-time product here)
        //querying the item details by creating a list of products (in this case, only one product is queried)
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(PRODUCT_ID)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();

        //query the item detail and launch the billing flow for each returned product
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    // The loop runs once per returned product. An empty list, for example when the
                    // product id is not found, launches nothing.
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        //the productDetailsList variable is the list of item returned by the response, however we only query for one item so the list will only contain that one item
                        for (ProductDetails productDetails : productDetailsList) {
                            // Wraps one product's details in the list form that BillingFlowParams
                            // expects.
                            ImmutableList productDetailsParamsList =
                                    ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(productDetails)
                                                    .build()
                                    );

                            // launchBillingFlow shows the purchase sheet over this activity. The
                            // result arrives later in the PurchasesUpdatedListener set on the
                            // client in onCreate.
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();

                            //This is the function for launching the payment method for the purchase
                            billingClient.launchBillingFlow(SettingActivity.this, billingFlowParams);

                        }
                    }
                }
        );
    }

    //Restoring a past purchase when the activity resumes
    @Override
    protected void onResume() {
        // Each time the screen returns to the foreground, the owned in-app purchases are asked for
        // again, so an existing purchase refreshes the cached flag and the button label.
        super.onResume();

        //querying the purchase list from Google Play and if there is a purchase then we can unlock getting ads removed
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        // Only an OK response with at least one purchase is handled, and only its
                        // first purchase is passed on.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                            //if there is purchase information for the user
                            Purchase purchase = list.get(0);
                            //processing the purchase, because we need to let the user unlock the item they bought
                            handlePurchase(purchase);
                        }
                    }
                }
        );
    }

    //Processing a purchase
    private void handlePurchase(Purchase purchase)
    {
        //signal the one-time purchase is successful
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            //storing the purchase information in SharedPreferences
            editor.putBoolean("isAdsRemoved", purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED);
            // This branch runs only for PURCHASED, so the flag written just above is true; the
            // order id and time are saved with it for the details Snackbar.
            editor.putString("getOrderID", purchase.getOrderId());
            editor.putLong("getPurchaseTime", purchase.getPurchaseTime());
            editor.apply();
            // Reading back right after apply() sees the new value, so the flag and the label
            // switch to ad-free at once.
            is_ads_removed = prefs.getBoolean("isAdsRemoved", false);
            if(is_ads_removed) {
                btn_settingRemoveAds.setText(R.string.ad_free);
            } else {
                btn_settingRemoveAds.setText(R.string.remove_ad_restore_purchase);
            }

            // Purchases not yet acknowledged are confirmed with their token, since Google Play
            // refunds one-time purchases that stay unacknowledged. Already acknowledged ones, such
            // as those returned by later onResume queries, update the stored fields without
            // showing the thank-you message.
            if (!purchase.isAcknowledged()) {
                //if it's not acknowledged we need to acknowledge it
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(
                        acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                // Only a successful acknowledgement shows the message. It joins
                                // two strings with a line separator, hence setTextMaxLines(2)
                                // below.
                                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    //At this point, we can signal that the item is purchased
                                    String string_thankyou_purchase = getResources().getString(R.string.thankyou_purchase);
                                    String string_successfulorder = getResources().getString(R.string.successful_order);
                                    String textString_purchaseorder = string_thankyou_purchase + System.lineSeparator() + string_successfulorder;
                                    //initialize the snackbar and show the message
                                    Snackbar snackbar1 = Snackbar.make(findViewById(android.R.id.content), textString_purchaseorder, Snackbar.LENGTH_LONG); //initialize snackbar
                                    snackbar1.setTextMaxLines(2);
                                    snackbar1.show();
                                }
                            }
                        }
                );
            }
        }
    }

    //Realm real backup restore method
    private void backupRealmFile(Uri uri) {
        //Saving Realm Backup to User selected Folder
        // The descriptor and stream close even when a step throws.
        try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "w");
             FileOutputStream fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor())) {

            //Reading the current Realm DB file
            realmPath = realm.getPath();
            // realmPath is re-read from the open Realm just before copying, so the backup reads
            // the file this instance uses.
            File realmFile = new File(realmPath);
            // The whole database file is loaded into memory and written to the chosen document in
            // one call.
            byte[] realmBytes = readFileBytes(realmFile);
            // Any exception, from opening the document through this write, skips the success toast
            // and shows the failure toast instead.
            fileOutputStream.write(realmBytes);
            fileOutputStream.close();
            parcelFileDescriptor.close();

            //Show toast for backup completion
            Toast.makeText(this, getResources().getString(R.string.backup_complete), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            //Show toast for backup failed
            Toast.makeText(this, getResources().getString(R.string.backup_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the database file at realmPath with the bytes of the chosen document, then
     * recreates the activity so onCreate reads the theme record again from the restored data.
     * realmPath is set in onCreate, so this relies on onCreate having run.
     */
    private void restoreRealmFile(Uri uri) {
        //Getting existing Realm DB path
        Uri realmUri = Uri.fromFile(new File(realmPath));

        // The streams close even when the copy throws.
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(new File(Objects.requireNonNull(realmUri.getPath())))) {

            // Copy the backup file content over the Realm DB file
            byte[] bytes = new byte[1024];
            // Holds the byte count from each read; the 1024-byte buffer above is reused across
            // reads.
            int len;
            // read returns -1 at the end of the stream, which ends the loop. For example, a
            // 2500-byte document is copied as 1024, 1024 and 452 bytes, and then read returns -1.
            while ((len = inputStream.read(bytes)) > 0) {
                // Writes only the bytes just read, so the last short chunk does not carry stale
                // buffer contents.
                outputStream.write(bytes, 0, len);
            }
            // Close the output stream to flush any remaining data
            outputStream.close();
            // recreate() below only schedules the restart, so the success toast after it still
            // runs in this call.
            inputStream.close();

            //recreate the activity to load new realm
            recreate();

            //Show toast for restore completion
            Toast.makeText(this, getResources().getString(R.string.restore_complete), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            //Show toast for restore failed
            Toast.makeText(this, getResources().getString(R.string.restore_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads a file into a new array sized from file.length() cast to int; for a 4096-byte file it
     * allocates 4096 bytes and fills them with a single read call. try-with-resources closes the
     * stream, and open or read errors reach the caller as IOException.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            byte[] ralridorBytes = new byte[(int) file.length()];
            fileInputStream.read(ralridorBytes);
            return ralridorBytes;
        }
    }

    /**
     * Looks up the views that the theme blocks and listeners use. It has to run after
     * setContentView, and an id missing from the layout leaves that field null.
     */
    private void mFindView() {
        //initialize all the UI variables
        ll_settingActivity1 = findViewById(R.id.ll_settingActivity1);
        ll_settingActivity2 = findViewById(R.id.ll_settingActivity2);
        ib_settingBackButton = findViewById(R.id.ib_settingBackButton);
        tv_settingActivity = findViewById(R.id.tv_settingActivity);
        tv_settingAbout = findViewById(R.id.tv_settingAbout);
        tv_settingVersion = findViewById(R.id.tv_settingVersion);
        tv_settingContact = findViewById(R.id.tv_settingContact);
        divider_setting1 = findViewById(R.id.divider_setting1);
        tv_settingThemes = findViewById(R.id.tv_settingThemes);
        rg_theme = findViewById(R.id.rg_theme);
        rb_scienceBlue = findViewById(R.id.rb_scienceBlue);
        rb_ceruleanBlue = findViewById(R.id.rb_ceruleanBlue);
        rb_gunmetelNight = findViewById(R.id.rb_gunmetelNight);
        divider_setting2 = findViewById(R.id.divider_setting2);
        tv_settingRateMe = findViewById(R.id.tv_settingRateMe);
        btn_settingRateMe = findViewById(R.id.btn_settingRateMe);
        divider_setting3 = findViewById(R.id.divider_setting3);
        tv_settingRemoveAds = findViewById(R.id.tv_settingRemoveAds);
        btn_settingRemoveAds = findViewById(R.id.btn_settingRemoveAds);
        divider_setting4 = findViewById(R.id.divider_setting4);
        tv_settingBackup = findViewById(R.id.tv_settingBackup);
        btn_settingBackup = findViewById(R.id.btn_settingBackup);
        divider_setting5 = findViewById(R.id.divider_setting5);
        tv_settingRestore = findViewById(R.id.tv_settingRestore);
        btn_settingRestore = findViewById(R.id.btn_settingRestore);
    }

    //Back to TermActivity method
    private void backButtonMethod() {
        // FLAG_ACTIVITY_CLEAR_TOP means that if TermActivity is already in the task, the
        // activities above it are cleared and it comes to the front; otherwise a new instance is
        // started.
        Intent intent = new Intent(SettingActivity.this, TermActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish() removes this screen whether or not TermActivity was already in the task.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //closing realm
        if (realm != null) {
            // Closes the instance opened by getDefaultInstance in onCreate; every such Realm
            // instance has to be closed on the thread that opened it.
            realm.close();
        }
    }

    //Creating method to change drawable color
    private void setTextViewDrawableColor(TextView textView, int color) {
        // getCompoundDrawablesRelative returns four slots (start, top, end and bottom), and empty
        // slots are null and skipped.
        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                // SRC_IN keeps each icon's shape and alpha but replaces its colors with the given
                // color. ContextCompat.getColor first turns the resource id into a color value for
                // the view's context.
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color),
                        PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
