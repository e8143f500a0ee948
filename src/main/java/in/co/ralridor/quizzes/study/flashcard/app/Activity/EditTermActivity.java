/*
 * Lets the user rename a term: the term row whose ID arrives in the intent is loaded from Realm,
 * its title fills the text field, and the floating button writes the trimmed title back in a
 * transaction. Colours are chosen by the night-mode flag first and, in day mode, by the theme
 * number stored in the settings row with ID 0. Every exit (save, the on-screen back button or
 * system back) runs backButtonMethod, which hides the keyboard, returns to TermActivity and then
 * may show an interstitial ad. The ad is loaded in onCreate only when the stored flag says ads are
 * not removed, and whether it is shown depends on a next-ad time kept as text in the settings row.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.ralridor.quizzes.study.flashcard.app.Model.NewDataModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.TermModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;

import java.time.LocalDateTime;
import java.util.Objects;

public class EditTermActivity extends AppCompatActivity {

    private ImageButton ib_editTermBackButton;
    private ImageButton ib_editTermHelpButton;
    private TextView tv_editTermActivity;
    private TextView tv_editTermTitleCount;
    private EditText et_editTermTitle;
    private FloatingActionButton fab_editTermList;
    private LinearLayout ll_editTermActivity;

    /**
     * Opened in onCreate and closed in onDestroy; termModel and newDataModel are managed objects
     * of this instance, so they can only be read while it is open.
     */
    private Realm realm;
    private NewDataModel newDataModel;
    /**
     * Stays 0 when the settings row is missing, so the first day theme is used in that case.
     */
    private int selectedTheme;
    private TermModel termModel;

    /**
     * Holds the trimmed title; the save click reads it again from the field before checking and
     * writing it.
     */
    private String editTermTitle;

    /**
     * Null until a load succeeds, and set back to null when a load fails; while it is null no ad
     * is shown on leaving.
     */
    private InterstitialAd interstitialGoogleAd;
    /**
     * ISO-8601 text of the earliest time the next ad may appear, copied from the settings row and
     * overwritten by the ad callbacks.
     */
    private String nextAdTime;
    /**
     * Read once in onCreate; when true, no ad is loaded and none is shown on leaving.
     */
    private boolean is_ads_removed;

    /**
     * Enabled from the start and registered at the end of onCreate, so system back takes the same
     * path as the on-screen back button instead of simply finishing.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_term);

        // The ad is requested at creation because it can only be shown on leaving if it has
        // finished loading by then.
        SharedPreferences sharedPreferences_removeAd = getSharedPreferences("removeAdsSharedPreferences", Context.MODE_PRIVATE);
        is_ads_removed = sharedPreferences_removeAd.getBoolean("isAdsRemoved", false);

        if (!is_ads_removed) {
            loadInterstitialGoogleAd();
        }

        // Must run before the theme code below, which styles the views this call looks up.
        mFindView();

        realm = Realm.getDefaultInstance();
        // The settings row has the fixed ID 0; it supplies the theme here and the next-ad time
        // later.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        if (newDataModel != null)
            selectedTheme = newDataModel.get_newData_selectedTheme();

        // Masking keeps only the night bits of uiMode; night mode ignores selectedTheme, and theme
        // 2 in day mode reuses the same night colours.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {

            //status bar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));

            //background
            ll_editTermActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));

            ib_editTermBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
            ib_editTermBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));

            ib_editTermHelpButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
            ib_editTermHelpButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));

            tv_editTermActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));

            // The text field gets a whole drawable background for each theme, while the buttons
            // and label are only tinted.
            et_editTermTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
            et_editTermTitle.setTextColor(getColor(R.color.night_backbutton_color));

            fab_editTermList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
        }

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            // A theme value other than 0, 1 or 2 matches none of these blocks, so the layout's own
            // colours stay.
            if (selectedTheme == 0) {

                //status bar
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_addyear_activity_color, null));

                //background
                ll_editTermActivity.setBackgroundColor(getColor(R.color.app_addyear_activity_color));

                ib_editTermBackButton.setBackgroundTintList(getColorStateList(R.color.app_addyear_activity_color));
                ib_editTermBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));

                ib_editTermHelpButton.setBackgroundTintList(getColorStateList(R.color.app_addyear_activity_color));
                ib_editTermHelpButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));

                tv_editTermActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));

                et_editTermTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_addterm_edittext, null));
                et_editTermTitle.setTextColor(getColor(R.color.black));

                fab_editTermList.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));
            }

            if (selectedTheme == 1) {

                //status bar
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_addyear_activity_color, null));

                //background
                ll_editTermActivity.setBackgroundColor(getColor(R.color.cerulean_addyear_activity_color));

                ib_editTermBackButton.setBackgroundTintList(getColorStateList(R.color.cerulean_addyear_activity_color));
                ib_editTermBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));

                ib_editTermHelpButton.setBackgroundTintList(getColorStateList(R.color.cerulean_addyear_activity_color));
                ib_editTermHelpButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));

                tv_editTermActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));

                et_editTermTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_addterm_edittext, null));
                et_editTermTitle.setTextColor(getColor(R.color.black));

                fab_editTermList.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));
            }

            if (selectedTheme == 2) {

                //status bar
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));

                //background
                ll_editTermActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));

                ib_editTermBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
                ib_editTermBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));

                ib_editTermHelpButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
                ib_editTermHelpButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));

                tv_editTermActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));

                et_editTermTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
                et_editTermTitle.setTextColor(getColor(R.color.night_backbutton_color));

                fab_editTermList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));

            }
        }

        Intent intent = getIntent();
        // With no extra the ID is 0; if no term has that ID, the field keeps whatever the layout
        // sets.
        int intent_termID = intent.getIntExtra("intent_termID", 0);

        termModel = realm.where(TermModel.class).equalTo("_term_ID", intent_termID).findFirst();

        if (termModel != null) {

            // The loaded title is also kept in the field, so saving unchanged text writes the same
            // value back.
            editTermTitle= termModel.get_term_title();

            et_editTermTitle.setText(editTermTitle);
            // Puts the cursor after the last character so typing continues the existing title.
            et_editTermTitle.setSelection(et_editTermTitle.getText().length());
        }

        // The counter shows the length against 100; for example, a 12-character title reads
        // 12/100.
        String title_count = et_editTermTitle.getText().length() + "/100";
        tv_editTermTitleCount.setText(title_count);


        //addTextChangedListener
        et_editTermTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Trimmed copy kept in step with each edit.
                editTermTitle = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Counts the raw text, including spaces the saved title loses; for example, "
                // Math " shows 7/100 while "Math" is what gets stored.
                String title_count = et_editTermTitle.getText().length() + "/100";
                tv_editTermTitleCount.setText(title_count);
            }
        });

        //updateTerm
        fab_editTermList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming first means a title made only of spaces counts as empty and is refused.
                editTermTitle = et_editTermTitle.getText().toString().trim();

                if (TextUtils.isEmpty(editTermTitle)) {

                    String errorMessage = getResources().getString(R.string.empty_text);
                    // The error is shown on the field and nothing is written, so the user stays on
                    // this screen.
                    et_editTermTitle.setError(errorMessage);
                } else {

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {

                            // termModel is managed by this realm, so setting the title inside the
                            // transaction is what persists it; copyToRealmOrUpdate then saves the
                            // same object by its primary key.
                            termModel.set_term_title(editTermTitle);
                            realm.copyToRealmOrUpdate(termModel);
                        }
                    });

                    String program_updated_message = getResources().getString(R.string.program_updated);
                    Toast.makeText(EditTermActivity.this, program_updated_message, Toast.LENGTH_SHORT).show();
                    // Leaves only after the write has committed, because executeTransaction runs
                    // synchronously on this thread.
                    backButtonMethod();
                }
            }
        });

        //backButton
        ib_editTermBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                backButtonMethod();
            }
        });

        ib_editTermHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog dialog = new Dialog(EditTermActivity.this);
                dialog.setContentView(R.layout.dialog_add_term);

                // The dialog always uses the night dialog background, whatever theme is active.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(EditTermActivity.this, R.drawable.night_background_dialog_datepicker));

                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // The dialog is 90% of the screen width (for example, 1080 px gives 972 px) and
                // its height wraps the content.
                int dialogTermWidth = (int) (displayMetrics.widthPixels * 0.90);


                dialog.getWindow().setLayout(dialogTermWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Back or a touch outside closes the dialog.
                dialog.setCancelable(true);
                dialog.show();
            }
        });

        // Passing this activity as the owner ties the callback to its lifecycle.
        getOnBackPressedDispatcher().addCallback(EditTermActivity.this, onBackPressedCallback);

    }

    /**
     * Looks up every view field; onCreate needs all of them set before it styles them and attaches
     * listeners.
     */
    private void mFindView() {

        ll_editTermActivity = findViewById(R.id.ll_editTermActivity);
        ib_editTermBackButton = findViewById(R.id.ib_editTermBackButton);
        ib_editTermHelpButton = findViewById(R.id.ib_editTermHelpButton);
        tv_editTermActivity = findViewById(R.id.tv_editTermActivity);
        et_editTermTitle = findViewById(R.id.et_editTermTitle);

        //Show and focus cursor
        et_editTermTitle.setCursorVisible(true);
        // Focus goes to the title field at once so the cursor is ready for editing.
        et_editTermTitle.requestFocus();

        tv_editTermTitleCount = findViewById(R.id.tv_editTermTitleCount);
        fab_editTermList = findViewById(R.id.fab_editTermList);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (realm != null) {

            // Releases the instance opened in onCreate; termModel and newDataModel taken from it
            // cannot be read after this.
            realm.close();
        }
    }

    /**
     * Shared exit path for saving, the on-screen back button and system back.
     */
    private void backButtonMethod() {

        //Hide keyboard
        hideSoftKeyboard(EditTermActivity.this);

        // CLEAR_TOP brings back an existing TermActivity in the task and removes the screens above
        // it, instead of stacking a new copy.
        Intent intent = new Intent(EditTermActivity.this, TermActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        // The ad comes last, over the move back to TermActivity, and only if it loaded and its
        // time has come.
        if (!is_ads_removed) {

            showInterstitialGoogleAd();
        }
    }

    /**
     * Asynchronous: the result arrives in one of the two callbacks, which set or clear
     * interstitialGoogleAd.
     */
    private void loadInterstitialGoogleAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(EditTermActivity.this, getString(R.string.ads_unit_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);

                interstitialGoogleAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // Clearing the field means the later show step does nothing.
                interstitialGoogleAd = null;
            }
        });
    }

    /**
     * Shows the ad only when the settings row exists, its stored next-ad time has passed and an ad
     * has loaded; otherwise nothing happens and the stored time is unchanged.
     */
    private void showInterstitialGoogleAd() {

        if (newDataModel != null) {

            // Copied into the field so the callbacks below can compare against it and overwrite
            // it.
            nextAdTime = newDataModel.get_newData_nextAdTime();
            final LocalDateTime dateTime = LocalDateTime.now();

            // For example, with a stored time of 10:00 and a current time of 10:05 the ad shows;
            // at 09:55 it is skipped.
            if (dateTime.isAfter(LocalDateTime.parse(nextAdTime))) {

                if (interstitialGoogleAd != null) {

                    interstitialGoogleAd.show(EditTermActivity.this);

                    // When the ad ends, a dismissal moves the next ad at least 25 minutes ahead
                    // and a click moves it 120 minutes ahead; each result is saved to the settings
                    // row.
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();

                            // String.valueOf on a LocalDateTime gives ISO-8601 text, which
                            // LocalDateTime.parse in the check above reads back.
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
                                public void execute(@NonNull Realm realmAd) {

                                    NewDataModel newDataModel = realmAd.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
                                    newDataModel.set_newData_nextAdTime(nextAdTime);
                                    realmAd.copyToRealmOrUpdate(newDataModel);
                                }
                            });
                            adRealm.close();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();

                            // Set without any comparison: a click at 10:06 stores 12:06, and a
                            // dismissal at 10:07 then computes 10:32, which is earlier, so 12:06
                            // is kept.
                            nextAdTime = String.valueOf(LocalDateTime.now().plusMinutes(120));

                            // A separate instance, as on dismissal, closed once the write is done.
                            Realm adRealm = Realm.getDefaultInstance();
                            adRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realmAd) {

                                    NewDataModel newDataModel = realmAd.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
                                    newDataModel.set_newData_nextAdTime(nextAdTime);
                                    realmAd.copyToRealmOrUpdate(newDataModel);
                                }
                            });
                            adRealm.close();
                        }
                    });
                }
            }
        }
    }

    //Hide keyboard method
    public static void hideSoftKeyboard(Activity activity) {

        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);

        // Does nothing when the input method is inactive or no view has focus, since there is then
        // no window token to hide the keyboard from.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {

            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
