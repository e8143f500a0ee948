/*
 * Lets the user enter a chapter title for one course, saves it as a new ChapterModel in Realm, and
 * returns to ChapterActivity with the term and course IDs it was started with. onCreate reads the
 * ad-removal flag and the settings row, colours the screen from the system night mode or the
 * stored theme, and wires the title counter and the save and back handlers. The save button, the
 * on-screen back button and system back all end in backButtonMethod. The Realm opened in onCreate
 * serves the insert and the settings read and is closed in onDestroy. On leaving, an interstitial
 * is shown only once the stored next-ad time has passed, and closing or clicking it pushes that
 * time later.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Activity;

import android.app.Activity;
import android.content.Context;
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

public class AddChapterActivity extends AppCompatActivity {

      /**
       * Views bound in mFindView; the theming code in onCreate dereferences them, so mFindView has
       * to run before it.
       */
      private LinearLayout ll_addChapterActivity;
      private ImageButton ib_addChapterBackButton;
      private TextView tv_addChapterActivity;
      private EditText et_addChapterTitle;
      private TextView tv_addChapterTitleCount;
      private FloatingActionButton fab_addChapterList;

      /**
       * Opened in onCreate, used for the settings read and the chapter insert, and closed in
       * onDestroy.
       */
      private Realm realm;
      /**
       * Settings row with ID 0. When it is missing this stays null, the theme keeps its default of
       * 0, and no ad is ever shown.
       */
      private NewDataModel newDataModel;
      /**
       * Palette index read from the settings row; in day mode 0, 1 and 2 each pick a palette, and
       * any other value leaves the layout's own colours.
       */
      private int selectedTheme;
      private String chapterTitle;
      /**
       * termID and courseID come from the launching intent and default to 0 when the extra is
       * absent; both go into the new chapter and are sent back to ChapterActivity.
       */
      private int termID;
      private int courseID;
      /**
       * Holds the time text written by String.valueOf of a LocalDateTime, which is the form
       * LocalDateTime.parse reads back.
       */
      private String nextAdTime;

      /**
       * Null until a load succeeds and reset to null when a load fails; showing is skipped while
       * it is null.
       */
      private InterstitialAd interstitialGoogleAd;
      /**
       * Read once in onCreate; when true, ads are neither loaded nor shown.
       */
      private boolean is_ads_removed;

    // Back button pressed
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_chapter);

        // Defaults to false, so ads stay on until the flag has been stored.
        SharedPreferences removeAdsSharedPreferences = getSharedPreferences("removeAdsSharedPreferences", Context.MODE_PRIVATE);
        is_ads_removed = removeAdsSharedPreferences.getBoolean("isAdsRemoved", false);

        // Load Google AdMob Interstitial Ad
        if (!is_ads_removed) {
            loadInterstitialGoogleAd();
        }

        mFindView();

        realm = Realm.getDefaultInstance();
        // The settings are kept in the single NewDataModel row whose ID is 0.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID" , 0).findFirst();

        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        // Get the current night mode
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
            ll_addChapterActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
            ib_addChapterBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
            ib_addChapterBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
            tv_addChapterActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
            et_addChapterTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
            et_addChapterTitle.setTextColor(getColor(R.color.night_backbutton_color));
            fab_addChapterList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
        }

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            // In day mode, theme 2 reuses the same dark palette as system night mode.
            if (selectedTheme == 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_addyear_activity_color, null));
                ll_addChapterActivity.setBackgroundColor(getColor(R.color.app_addyear_activity_color));
                ib_addChapterBackButton.setBackgroundTintList(getColorStateList(R.color.app_addyear_activity_color));
                ib_addChapterBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_addChapterActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                et_addChapterTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_addterm_edittext, null));
                et_addChapterTitle.setTextColor(getColor(R.color.black));
                fab_addChapterList.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));
            }

            if (selectedTheme == 1) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_addyear_activity_color, null));
                ll_addChapterActivity.setBackgroundColor(getColor(R.color.cerulean_addyear_activity_color));
                ib_addChapterBackButton.setBackgroundTintList(getColorStateList(R.color.cerulean_addyear_activity_color));
                ib_addChapterBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_addChapterActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                et_addChapterTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_addterm_edittext, null));
                et_addChapterTitle.setTextColor(getColor(R.color.black));
                fab_addChapterList.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));
            }

            if (selectedTheme == 2) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
                ll_addChapterActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
                ib_addChapterBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
                ib_addChapterBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
                tv_addChapterActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
                et_addChapterTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
                et_addChapterTitle.setTextColor(getColor(R.color.night_backbutton_color));
                fab_addChapterList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
            }

        }

        Intent intent = getIntent();
        termID = intent.getIntExtra("intent_termID",0);
        courseID = intent.getIntExtra("intent_courseID",0);

        // Change Character Count when user add title
        String chapterTitleLength = et_addChapterTitle.getText().length() + "/100";
        tv_addChapterTitleCount.setText(chapterTitleLength);

        et_addChapterTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and counts the raw, untrimmed text, so typing "Algebra"
                // shows "7/100".
                String enteredTitleText = s.toString();
                String enteredTitleCount = enteredTitleText.length() + "/100";
                tv_addChapterTitleCount.setText(enteredTitleCount);
            }
        });

        fab_addChapterList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is trimmed, so an input of only spaces counts as empty, gets the error
                // and keeps the user on this screen.
                chapterTitle = et_addChapterTitle.getText().toString().trim();
                if (TextUtils.isEmpty(chapterTitle)) {
                    String errorMessage = getResources().getString(R.string.empty_text);
                    et_addChapterTitle.setError(errorMessage);
                } else {
                    // The insert completes synchronously before the toast and the exit.
                    addCourseChapterToDB(chapterTitle);
                    String chapterToastText = getResources().getString(R.string.chapter_added);
                    Toast.makeText(AddChapterActivity.this, chapterToastText, Toast.LENGTH_SHORT).show();
                    backButtonMethod();
                }
            }
        });

        // Back button clicked.
        ib_addChapterBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButtonMethod();
            }
        });

        // Back button pressed
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

    }

    // ADD Course Chapter to Database.
    private void addCourseChapterToDB(String chapterTitle) {

        // IDs are unique across all chapters: a highest existing ID of 41 gives 42, and an empty
        // table gives 0.
        Number maxChapterID = realm.where(ChapterModel.class).max("_chapter_ID");
        int nextChapterID = (maxChapterID == null) ? 0 : maxChapterID.intValue() + 1;

        // Positions count per course: if this course's highest position is 3 the new chapter gets
        // 4, and a course with no chapters starts at 0.
        Number maxPosition = realm.where(ChapterModel.class).equalTo("_chapter_courseID",courseID).max("_chapter_position");
        int nextPosition = (maxPosition != null) ? maxPosition.intValue() + 1 : 0;

        // Arguments are the ID, course, term, title and position worked out above, followed by two
        // zeros.
        ChapterModel chapterModel = new ChapterModel(nextChapterID, courseID, termID, chapterTitle, nextPosition, 0 , 0);

        // executeTransaction runs on this thread and commits before returning; copyToRealm stores
        // the unmanaged object as a new row.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealm(chapterModel);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the close for the case where no instance was ever opened.
        if (realm != null) {
            realm.close();
        }
    }

    private void backButtonMethod(){
        // Hides the keyboard while this screen still holds the focused title field whose window
        // token it needs.
        hideSoftKeyboard(AddChapterActivity.this);
        Intent intent = new Intent(AddChapterActivity.this, ChapterActivity.class);
        intent.putExtra("intent_termID",termID);
        intent.putExtra("intent_courseID",courseID);
        // If a ChapterActivity is already in the task, the activities above it, this one included,
        // are removed instead of stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // The screen is finished before the ad is shown, so the ad callbacks can fire after
        // onDestroy has closed this screen's Realm.
        finish();

        // Show google admob interstitial ad
        if (!is_ads_removed) {
            showInterstitialGoogleAd();
        }
    }

    private void loadInterstitialGoogleAd() {

        // A default request with no extra targeting.
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();

        // The ad unit comes from a string resource; the callback keeps the result in
        // interstitialGoogleAd for showInterstitialGoogleAd.
        InterstitialAd.load(AddChapterActivity.this, getString(R.string.ads_unit_interstitial), interstitialAdRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitialGoogleAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialGoogleAd = null;
            }
        });
    }

    private void showInterstitialGoogleAd() {

        // An ad appears only if the settings row exists, the current time is past the stored time,
        // and an ad has loaded. With a stored 10:25, leaving at 10:20 shows nothing.
        if (newDataModel != null) {
            nextAdTime = newDataModel.get_newData_nextAdTime();
            // The stored text has to be in ISO local date-time form for parse to accept it.
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdTime))) {
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(AddChapterActivity.this);
                    // Both callbacks write the new next-ad time back to the settings row, so the
                    // delay still holds after this screen is gone.
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Closing the ad sets the next allowed ad 25 minutes later. For
                            // example, dismissed at 10:00 means no ad before 10:25.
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
                                public void execute(@NonNull Realm realm) {
                                    // The row is looked up again through the transaction's Realm,
                                    // not taken from the activity's field, which belongs to the
                                    // instance onDestroy closes.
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
                            // A click sets the next allowed ad two hours ahead, for example 10:00
                            // gives 12:00, and a later dismissal keeps 12:00 because 10:25 is
                            // earlier.
                            nextAdTime = String.valueOf(LocalDateTime.now().plusMinutes(120));
                            Realm adRealm = Realm.getDefaultInstance();
                            adRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    // Same fresh lookup as the dismissal path, because this
                                    // callback can also run after onDestroy.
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

    // Hide Keyboard
    public static void hideSoftKeyboard(Activity activity) {
        // Does nothing unless the input method is active and some view has focus, since the
        // focused view supplies the window token to hide from.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    private void mFindView() {

        ll_addChapterActivity = findViewById(R.id.ll_addChapterActivity);
        ib_addChapterBackButton = findViewById(R.id.ib_addChapterBackButton);
        tv_addChapterActivity = findViewById(R.id.tv_addChapterActivity);
        et_addChapterTitle = findViewById(R.id.et_addChapterTitle);
        // Focuses the title field with the cursor at the end of any existing text, so typing can
        // start right away.
        et_addChapterTitle.setCursorVisible(true);
        et_addChapterTitle.requestFocus();
        et_addChapterTitle.setSelection(et_addChapterTitle.getText().length());
        tv_addChapterTitleCount = findViewById(R.id.tv_addChapterTitleCount);
        fab_addChapterList = findViewById(R.id.fab_addChapterList);
    }
}
