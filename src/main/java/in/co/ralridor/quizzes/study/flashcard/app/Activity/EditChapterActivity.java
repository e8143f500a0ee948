/*
 * Lets the user rename one chapter stored in Realm, then returns to the chapter list and may show
 * a full-screen ad. onCreate reads an ad flag from shared preferences, styles the screen from the
 * system night mode and a saved theme index, loads the chapter whose ID came in the intent and
 * fills the title box with its title. Saving, the on-screen back button and the system back action
 * all end in backButtonMethod. That method reopens ChapterActivity with the term and course IDs,
 * finishes this screen and then tries to show the ad. The ad callbacks move the next allowed ad
 * time forward in the settings row read at startup.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.ralridor.quizzes.study.flashcard.app.Model.ChapterModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.NewDataModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;

import java.time.LocalDateTime;

public class EditChapterActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; the chapter and settings queries and the title
     * write all go through it.
     */
    private Realm realm;
    /**
     * Theme index from the settings row; stays 0 when that row is missing, so the first light
     * palette is then used.
     */
    private int selectedTheme;
    /**
     * Trimmed title text, kept current by the watcher and read again from the box when saving.
     */
    private String editChapterTitle;
    private LinearLayout ll_editChapterActivity;
    private ImageButton ib_editChapterBackButton;
    private TextView tv_editChapterActivity;
    private EditText et_editChapterTitle;
    private TextView tv_editChapterTitleCount;
    private FloatingActionButton fab_editChapterList;
    /**
     * True skips both loading and showing the interstitial.
     */
    private boolean is_ads_removed;
    /**
     * Null until the load callback succeeds and set back to null on failure; the show step checks
     * it before use.
     */
    private InterstitialAd interstitialGoogleAd;
    /**
     * Settings row with ID 0, holding the theme index and the next allowed ad time.
     */
    private NewDataModel newDataModel;
    /**
     * Text form of a LocalDateTime, written with String.valueOf and read back with
     * LocalDateTime.parse.
     */
    private String nextAdTime;
    /**
     * Chapter being edited, managed by this screen's Realm.
     */
    private ChapterModel chapterModel;
    /**
     * Term, course and chapter IDs from the intent; the term and course IDs are handed back to
     * ChapterActivity.
     */
    private int termID;
    private int courseID;
    private int chapterID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_chapter);
        // getBoolean returns false when the key was never written, so ads are loaded by default.
        SharedPreferences sharedPreferences = getSharedPreferences("removeAdsSharedPreferences", MODE_PRIVATE);
        is_ads_removed = sharedPreferences.getBoolean("isAdsRemoved", false);
        if (!is_ads_removed) {
            // Loading starts on open so the ad has time to arrive before the user leaves.
            loadInterstitialGoogleAd();
        }
        // Views must be found before the styling below touches them.
        mFindView();
        realm = Realm.getDefaultInstance();
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }
        // The mask keeps only the night bits of uiMode, leaving values such as UI_MODE_NIGHT_NO or
        // UI_MODE_NIGHT_YES.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // In system dark mode one dark palette is used whatever selectedTheme holds.
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
                ll_editChapterActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
                ib_editChapterBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
                ib_editChapterBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
                tv_editChapterActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
                et_editChapterTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
                et_editChapterTitle.setTextColor(getColor(R.color.night_backbutton_color));
                fab_editChapterList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
                break;
        }
        // In light mode the saved theme picks the palette: 0 and 1 are light variants, 2 reuses
        // the dark palette, and any other value keeps the layout's own colours.
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                if (selectedTheme == 0) {
                    // The light-status-bar flag gives dark icons on the pale bar.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.app_addyear_activity_color, null));
                    ll_editChapterActivity.setBackgroundColor(getColor(R.color.app_addyear_activity_color));
                    ib_editChapterBackButton.setBackgroundTintList(getColorStateList(R.color.app_addyear_activity_color));
                    ib_editChapterBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    tv_editChapterActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                    et_editChapterTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_addterm_edittext, null));
                    et_editChapterTitle.setTextColor(getColor(R.color.black));
                    fab_editChapterList.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));
                }
                if (selectedTheme == 1) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_addyear_activity_color, null));
                    ll_editChapterActivity.setBackgroundColor(getColor(R.color.cerulean_addyear_activity_color));
                    ib_editChapterBackButton.setBackgroundTintList(getColorStateList(R.color.cerulean_addyear_activity_color));
                    ib_editChapterBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                    tv_editChapterActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                    et_editChapterTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_addterm_edittext, null));
                    et_editChapterTitle.setTextColor(getColor(R.color.black));
                    fab_editChapterList.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));
                }
                if (selectedTheme == 2) {
                    // Setting only LAYOUT_STABLE clears the light-status-bar flag, so icons stay
                    // light on the dark bar.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
                    ll_editChapterActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
                    ib_editChapterBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
                    ib_editChapterBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
                    tv_editChapterActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
                    et_editChapterTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
                    et_editChapterTitle.setTextColor(getColor(R.color.night_backbutton_color));
                    fab_editChapterList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
                }
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                break;
        }
        Intent intent = getIntent();
        // A missing extra reads as 0, so a missing chapter ID looks up the chapter whose ID is 0.
        termID = intent.getIntExtra("intent_termID", 0);
        courseID = intent.getIntExtra("intent_courseID", 0);
        chapterID = intent.getIntExtra("intent_chapterID", 0);
        // findFirst gives null when no chapter has this ID; the title box then stays empty.
        chapterModel = realm.where(ChapterModel.class).equalTo("_chapter_ID", chapterID).findFirst();
        if (chapterModel != null) {
            editChapterTitle = chapterModel.get_chapter_title();
            et_editChapterTitle.setText(editChapterTitle);
            // Moves the cursor to the end so typing extends the current title.
            et_editChapterTitle.setSelection(et_editChapterTitle.getText().length());
        }
        // Counter shows the box length over 100, e.g. a 12-character title shows "12/100".
        String editChapterTitleSize = et_editChapterTitle.getText().length() + "/100";
        tv_editChapterTitleCount.setText(editChapterTitleSize);
        et_editChapterTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps a trimmed copy while typing; the save handler reads the box again anyway.
                editChapterTitle = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts untrimmed text, so "  ab " shows "5/100" although "ab" would be saved.
                String editChapterTitleSize = s.toString().length() + "/100";
                tv_editChapterTitleCount.setText(editChapterTitleSize);
            }
        });
        fab_editChapterList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the box again at click time so the saved value is exactly what is on
                // screen, trimmed.
                editChapterTitle = et_editChapterTitle.getText().toString().trim();
                // Empty or spaces-only input trims to "" and gets an inline error; nothing is
                // written and the screen stays open.
                if (TextUtils.isEmpty(editChapterTitle)) {
                    String errorMessage = getResources().getString(R.string.empty_text);
                    et_editChapterTitle.setError(errorMessage);
                } else {
                    // executeTransaction commits the block as one write, or cancels it if the
                    // block throws.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The chapter is managed by this Realm, so setting the title inside
                            // the transaction changes the stored row; copyToRealmOrUpdate writes
                            // it by primary key as well.
                            chapterModel.set_chapter_title(editChapterTitle);
                            realm.copyToRealmOrUpdate(chapterModel);
                        }
                    });
                    String chapterUpdated = getResources().getString(R.string.chapter_updated);
                    Toast.makeText(EditChapterActivity.this, chapterUpdated, Toast.LENGTH_SHORT).show();
                    // Leaves only after a successful write and the toast.
                    backButtonMethod();
                }
            }
        });
        ib_editChapterBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without saving, the same as the system back action.
                backButtonMethod();
            }
        });
        // Add a callback to handle back button press behavior
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    protected void onDestroy() {
        // After the Realm is closed, its managed objects such as chapterModel and newDataModel can
        // no longer be read.
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    // Back button method to close current activity
    private void backButtonMethod() {
        // The title box holds focus on open, so the keyboard is likely showing and is hidden
        // before leaving.
        hideSoftKeyboard(EditChapterActivity.this);
        Intent chapterActivityIntent = new Intent(EditChapterActivity.this, ChapterActivity.class);
        chapterActivityIntent.putExtra("intent_termID", termID);
        chapterActivityIntent.putExtra("intent_courseID", courseID);
        // CLEAR_TOP removes activities above an existing ChapterActivity, so repeated edits don't
        // pile up copies of it in the back stack.
        chapterActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(chapterActivityIntent);
        // Navigation and finish come first, so the user returns to the list whether or not an ad
        // appears.
        finish();
        if (!is_ads_removed) {
            showInterstitialGoogleAd();
        }
    }

    // On back pressed callback method to handle back button press behavior
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // System back and back gestures use the same path as the on-screen button; the
            // callback is enabled from construction.
            backButtonMethod();
        }
    };

    // Method to load google interstitial ad
    private void loadInterstitialGoogleAd() {
        // Plain request with no targeting options set.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; if the user leaves before it completes, the field is still null
        // and no ad is shown.
        InterstitialAd.load(this, getString(R.string.ads_unit_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitialGoogleAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Clearing the field makes the show step skip the ad.
                interstitialGoogleAd = null;
            }
        });
    }

    // Method to show google interstitial ad
    private void showInterstitialGoogleAd() {
        // Without the settings row there is no stored time to compare, so no ad is shown.
        if (newDataModel != null) {
            nextAdTime = newDataModel.get_newData_nextAdTime();
            LocalDateTime currentDateTime = LocalDateTime.now();
            // Parses the text that String.valueOf(LocalDateTime) wrote in the callbacks below.
            LocalDateTime nextDateTime = LocalDateTime.parse(nextAdTime);
            // Shows only when now is strictly later; exactly at the stored time it still waits.
            if (currentDateTime.isAfter(nextDateTime)) {
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(this);
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // After a dismissal the next ad waits 25 minutes, e.g. dismissed at
                            // 10:00 means none before 10:25.
                            // A click before the dismissal has already set a later time, which
                            // stays.
                            LocalDateTime dismissedNextAdTime = LocalDateTime.now().plusMinutes(25);
                            if (dismissedNextAdTime.isAfter(LocalDateTime.parse(nextAdTime))) {
                                nextAdTime = String.valueOf(dismissedNextAdTime);
                            }
                            // The ad ends after finish(), when onDestroy may have closed this
                            // screen's Realm, so the settings row is written through an instance
                            // of its own.
                            Realm adRealm = Realm.getDefaultInstance();
                            adRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // The row is fetched again through this instance because the
                                    // outer newDataModel belongs to the screen's own Realm.
                                    NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
                                    newDataModel.set_newData_nextAdTime(nextAdTime);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            });
                            adRealm.close();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // A click pushes the next ad two hours ahead, e.g. a click at 10:00
                            // sets 12:00; a dismissal right after computes 10:25, which is
                            // earlier, so 12:00 is kept.
                            nextAdTime = String.valueOf(LocalDateTime.now().plusMinutes(120));
                            // Same separate Realm as in the dismissal handler, opened for this one
                            // write and closed right after.
                            Realm adRealm = Realm.getDefaultInstance();
                            adRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
                                    newDataModel.set_newData_nextAdTime(nextAdTime);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            });
                            adRealm.close();
                        }
                    });
                }
            }
        }
    }

    // hide keyboard when function called
    public static void hideSoftKeyboard(Activity activity) {
        // Static, so any activity can use it; the service lookup goes through the activity passed
        // in.
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view holds focus, since
        // the window token comes from the focused view.
        if (inputMethodManager.isActive()) {
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    // Find the views form the layout file
    private void mFindView() {
        ll_editChapterActivity = findViewById(R.id.ll_editChapterActivity);
        ib_editChapterBackButton = findViewById(R.id.ib_editChapterBackButton);
        tv_editChapterActivity = findViewById(R.id.tv_editChapterActivity);
        et_editChapterTitle = findViewById(R.id.et_editChapterTitle);
        // Visible cursor and focus on open let the user start editing the title at once.
        et_editChapterTitle.setCursorVisible(true);
        et_editChapterTitle.requestFocus();
        tv_editChapterTitleCount = findViewById(R.id.tv_editChapterTitleCount);
        // The save button; its click handler is set up in onCreate.
        fab_editChapterList = findViewById(R.id.fab_editChapterList);
    }
}
