/*
 * Shows a screen where the user types a term title and saves it as a new TermModel row in the
 * default Realm, then returns to TermActivity. onCreate reads the ad-removal flag, starts loading
 * an interstitial, opens the Realm, reads settings row 0 for the theme and the next allowed ad
 * time, and colours the views by system night mode and theme. Saving, the on-screen back button
 * and system back all end in backButtonMethod. That method hides the keyboard, goes to
 * TermActivity, finishes this screen and may show the ad, whose callbacks write a new next ad time
 * into row 0. The Realm opened in onCreate is closed in onDestroy.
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

public class AddTermActivity extends AppCompatActivity {
    /**
     * These view fields are bound in mFindView, which onCreate calls right after setContentView;
     * every later use of them relies on that order.
     */
    private LinearLayout ll_addTermActivity;
    private ImageButton ib_addTermBackButton, ib_addTermHelpButton;
    private TextView tv_addTermActivity, tv_addTermTitleCount;
    private EditText et_addTermTitle;
    private FloatingActionButton fab_addTermList;
    /**
     * Opened in onCreate and closed in onDestroy; addTermToDB and the settings read use it, while
     * the ad callbacks open their own instance.
     */
    private Realm realm;
    /**
     * termTitle holds the trimmed text from the latest save click; nextAdTime is a LocalDateTime
     * string that showInterstitialGoogleAd reads and the ad callbacks overwrite.
     */
    private String termTitle, nextAdTime;
    /**
     * Stays 0 when the settings row is missing, so the default colours are chosen.
     */
    private int selectedTheme;

    /**
     * Set only by a successful load; it stays null until then or after a failure, and showing is
     * then skipped.
     */
    private InterstitialAd interstitialGoogleAd;
    /**
     * Read once in onCreate; when true, no ad is loaded and none is shown.
     */
    private boolean is_ads_removed;
    /**
     * Settings row with id 0; when null, the theme stays 0 and showInterstitialGoogleAd does
     * nothing.
     */
    private NewDataModel newDataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_term);

        // Must run before the theme code below, which calls methods on these views.
        mFindView(); //  Finding id of views

        //  Load ads
        SharedPreferences mSharedPreferences = getSharedPreferences("removeAdsSharedPreferences",
                Context.MODE_PRIVATE);
        // With no stored value the default false applies, so ads are loaded until the flag is
        // saved as true.
        is_ads_removed = mSharedPreferences.getBoolean("isAdsRemoved", false);
        if (!is_ads_removed) {
            //  Load Google ads
            loadInterstitialGoogleAd();
        }

        //  initialize Realm
        this.realm = Realm.getDefaultInstance();

        //  Read selected theme
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID",
                0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        //  Check default or dark theme
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // System night mode overrides the chosen theme: the theme branches below run only in day
        // mode, and when the mask gives neither YES nor NO, no colours are set.
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            //  Set status bar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
            //  set background color
            ll_addTermActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
            //  set back button color
            ib_addTermBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
            ib_addTermBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
            //  set help button color
            ib_addTermHelpButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
            ib_addTermHelpButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
            //  set text view color
            tv_addTermActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
            //  set edit text background and color
            et_addTermTitle.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.night_background_addterm_edittext, null));
            et_addTermTitle.setTextColor(getColor(R.color.night_backbutton_color));
            //  set fab color
            fab_addTermList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
        }

        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {

            // A selectedTheme other than 0, 1 or 2 matches no branch and leaves the layout's own
            // colours.
            if (selectedTheme == 0) {//  Default theme
                //  Set Status Bar Icon Color
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_addyear_activity_color, null));
                //  set background color
                ll_addTermActivity.setBackgroundColor(getColor(R.color.app_addyear_activity_color));
                //  set back button color
                ib_addTermBackButton.setBackgroundTintList(getColorStateList(R.color.app_addyear_activity_color));
                ib_addTermBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                //  set help button color
                ib_addTermHelpButton.setBackgroundTintList(getColorStateList(R.color.app_addyear_activity_color));
                ib_addTermHelpButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                //  set text view color
                tv_addTermActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                //  set edit text background and color
                et_addTermTitle.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.app_background_addterm_edittext, null));
                et_addTermTitle.setTextColor(getColor(R.color.black));
                //  set fab color
                fab_addTermList.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));
            }

            if (selectedTheme == 1) {//  Cerulean theme
                //  Set Status Bar Icon Color
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_addyear_activity_color, null));
                //  set background color
                ll_addTermActivity.setBackgroundColor(getColor(R.color.cerulean_addyear_activity_color));
                //  set back button color
                ib_addTermBackButton.setBackgroundTintList(getColorStateList(R.color.cerulean_addyear_activity_color));
                ib_addTermBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                //  set help button color
                ib_addTermHelpButton.setBackgroundTintList(getColorStateList(R.color.cerulean_addyear_activity_color));
                ib_addTermHelpButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                //  set text view color
                tv_addTermActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                //  set edit text background and color
                et_addTermTitle.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.cerulean_background_addterm_edittext, null));
                et_addTermTitle.setTextColor(getColor(R.color.black));
                //  set fab color
                fab_addTermList.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));
            }

            if (selectedTheme == 2) {//  Night theme
                //  Set status bar
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
                //  set background color
                ll_addTermActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
                //  set back button color
                ib_addTermBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
                ib_addTermBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
                //  set help button color
                ib_addTermHelpButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
                ib_addTermHelpButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
                //  set text view color
                tv_addTermActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
                //  set edit text background and color
                et_addTermTitle.setBackground(ResourcesCompat.getDrawable(getResources(),
                        R.drawable.night_background_addterm_edittext, null));
                et_addTermTitle.setTextColor(getColor(R.color.night_backbutton_color));
                //  set fab color
                fab_addTermList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
            }

        }

        //  handle press back button
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        //  Set count
        String termTitleCount = et_addTermTitle.getText().length() + "/100";
        // Shows the current length against 100; an empty field gives "0/100".
        tv_addTermTitleCount.setText(termTitleCount);

        //  set count live
        et_addTermTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text, so "  Math " shows 7/100 while the title saved from
                // it is "Math".
                String termTitleCount = s.toString().length() + "/100";
                tv_addTermTitleCount.setText(termTitleCount);
            }
        });

        //  add term list in database
        fab_addTermList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //  Get text from edittext
                termTitle = et_addTermTitle.getText().toString().trim();

                // Trimming first makes input of only spaces count as empty: the error is set on
                // the field, nothing is saved and the screen stays open.
                if (TextUtils.isEmpty(termTitle)) {
                    //  show error
                    String error = getResources().getString(R.string.empty_text);
                    et_addTermTitle.setError(error);
                }  else {
                    //  add new term in database
                    addTermToDB(termTitle);

                    //  show toast
                    String toast = getResources().getString(R.string.program_added);
                    // addTermToDB has already committed the row synchronously, so TermActivity can
                    // read the new term when it comes to the front.
                    Toast.makeText(AddTermActivity.this, toast, Toast.LENGTH_SHORT).show();

                    //  back to term activity
                    backButtonMethod();
                }
            }
        });

        //  calling back method
        ib_addTermBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });

        //  show dialog when press help button
        ib_addTermHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(AddTermActivity.this);
                dialog.setContentView(R.layout.dialog_add_term);
                // requireNonNull throws if the dialog has no window; the second getWindow call
                // below relies on this check.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(
                        AppCompatResources.getDrawable(AddTermActivity.this, R.drawable.night_background_dialog_datepicker));
                // 90 % of the screen width, truncated to whole pixels; a 1080 px wide screen gives
                // 972.
                int width = (int)(getResources().getDisplayMetrics().widthPixels * 0.90);
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(true);
                dialog.show();
            }
        });
    }

    //  check back button
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        // Enabled from construction, so every system back press runs backButtonMethod instead of
        // the default finish; as a field initializer it exists before onCreate registers it.
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    //  add new term to database
    private void addTermToDB(String termTitle) {
        //  generate unique id
        Number maxTermID = realm.where(TermModel.class).max("_term_ID");
        // max returns null on an empty table, giving id 0; otherwise the id is one more than the
        // largest, so ids 0, 1 and 4 give 5 and gaps are never refilled.
        int term_ID = (maxTermID == null) ? 0 : maxTermID.intValue() + 1;

        //  generate position
        Number maxTermPosition = realm.where(TermModel.class).max("_term_position");
        // Same rule as the id, so a new term always takes a position after every existing one.
        int term_position = (maxTermPosition == null) ? 0 : maxTermPosition.intValue() + 1;

        // The object is built unmanaged here and only copied into the Realm inside the
        // transaction.
        TermModel termModel = new TermModel(term_ID, termTitle, term_position, true);

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // copyToRealm stores a managed copy; termModel itself stays unmanaged and is not
                // used again.
                realm.copyToRealm(termModel);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            // Closes only the instance opened in onCreate; the ad callbacks open and close their
            // own.
            realm.close();
        }
    }

    //  back to term activity
    private void backButtonMethod() {
        //  hide keyboard
        hideSoftKeyboard(AddTermActivity.this);
        //  back button
        Intent intent = new Intent(this, TermActivity.class);
        // With CLEAR_TOP, an existing TermActivity in the task is brought forward and the
        // activities above it are removed, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        //  show ads
        if (!is_ads_removed) {
            // The ad is shown with this activity as context after finish has been requested.
            showInterstitialGoogleAd();
        }
    }

    private void loadInterstitialGoogleAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous: the result arrives later in one of the two callbacks, so a
        // quick save or back can find no ad loaded yet.
        InterstitialAd.load(this, getString(R.string.ads_unit_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialGoogleAd) {
                        super.onAdLoaded(interstitialGoogleAd);
                        // Stores the loaded ad in the outer field; each opening of this screen
                        // loads at most one ad.
                        AddTermActivity.this.interstitialGoogleAd = interstitialGoogleAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // No parameter of this name exists here, so this clears the outer field
                        // and showing is skipped.
                        interstitialGoogleAd = null;
                    }
                });
    }

    /**
     * An ad shows only when three gates pass: the settings row exists, now is after the stored
     * next ad time, and an ad has loaded.
     */
    private void showInterstitialGoogleAd() {
        if (newDataModel != null) {
            nextAdTime = newDataModel.get_newData_nextAdTime();
            // parse reads the ISO form that String.valueOf(LocalDateTime) writes; a null value
            // throws NullPointerException and text in another form throws DateTimeParseException.
            if (LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdTime))) {
                if (interstitialGoogleAd != null) {
                    interstitialGoogleAd.show(this);
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // After a dismissed ad, the next one waits 25 minutes: dismissed at
                            // 10:00 means no ad before 10:25.
                            // A click before the dismissal has already set a later time, which
                            // stays.
                            LocalDateTime dismissedNextAdTime = LocalDateTime.now().plusMinutes(25L);
                            if (dismissedNextAdTime.isAfter(LocalDateTime.parse(nextAdTime))) {
                                // String.valueOf gives the ISO form that LocalDateTime.parse reads
                                // back on the next check.
                                nextAdTime = String.valueOf(dismissedNextAdTime);
                            }
                            // The ad ends after finish(), when onDestroy may have closed this
                            // screen's Realm, so the settings row is written through an instance
                            // of its own.
                            Realm adRealm = Realm.getDefaultInstance();
                            adRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    // The row is queried again on the new instance, because the
                                    // object held in the field belongs to the screen's Realm.
                                    NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
                                    // newDataModel is a managed object, so its setter is called
                                    // only inside a write transaction, as Realm requires.
                                    newDataModel.set_newData_nextAdTime(nextAdTime);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            });
                            // executeTransaction has finished synchronously by now, so the
                            // instance can be closed right away.
                            adRealm.close();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // A click moves the next ad 120 minutes out; a click at 10:00 means no
                            // ad before 12:00, and the later dismissal keeps that time because
                            // 10:25 is earlier.
                            nextAdTime = String.valueOf(LocalDateTime.now().plusMinutes(120L));
                            Realm adRealm = Realm.getDefaultInstance();
                            adRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    // Relies on row 0 existing, as it did when onCreate read it;
                                    // findFirst would give null otherwise and the setter call
                                    // would fail.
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

    /**
     * Besides binding the views, it gives the title field focus with a visible cursor.
     */
    private void mFindView() {
        ll_addTermActivity = findViewById(R.id.ll_addTermActivity);
        ib_addTermBackButton = findViewById(R.id.ib_addTermBackButton);
        ib_addTermHelpButton = findViewById(R.id.ib_addTermHelpButton);
        tv_addTermActivity = findViewById(R.id.tv_addTermActivity);
        et_addTermTitle = findViewById(R.id.et_addTermTitle);
        et_addTermTitle.setCursorVisible(true);
        et_addTermTitle.requestFocus();
        // Puts the cursor after any text already in the field; on an empty field that is position
        // 0.
        et_addTermTitle.setSelection(et_addTermTitle.getText().length());
        tv_addTermTitleCount = findViewById(R.id.tv_addTermTitleCount);
        fab_addTermList = findViewById(R.id.fab_addTermList);
    }

    /**
     * Static and takes any Activity, so other screens can call it without an instance of this one.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (mInputMethodManager.isActive()) {
            // With no focused view there is no window token to pass, so the keyboard is left as it
            // is.
            if (activity.getCurrentFocus() != null) {
                mInputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
}
