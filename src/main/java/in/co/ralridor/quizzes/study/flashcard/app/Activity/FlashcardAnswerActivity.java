/*
 * Runs the screen where the answer side of one flashcard is edited, reviewed and illustrated,
 * keeping every change in Realm as it happens. onCreate reads the card's IDs from the launching
 * Intent, loads the card and the settings row, paints the views for night mode or the chosen
 * theme, and wires each control. Answer text is a Spanned in the EditText; every edit and every
 * formatting button turns it into HTML, and the TextWatcher writes that HTML to the card row.
 * Images are picked through the ImagePicker library, arrive in onActivityResult, and are stored as
 * Base64 JPEG rows that a live list feeds to a horizontal RecyclerView. Leaving goes through
 * backButtonMethod, which stamps the card's time, reports whether anything changed, returns to
 * FlashcardActivity and may show an interstitial ad.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import in.co.ralridor.quizzes.study.flashcard.app.Adapter.FlashcardAnswerImageAdapter;
import in.co.ralridor.quizzes.study.flashcard.app.Adapter.FlashcardDialogQuestionImageAdapter;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardAnswerImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.NewDataModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

/**
 * Holds one open flashcard for its whole life: the Realm instance, the card row and the image list
 * are fetched in onCreate and used by every listener, so the listeners assume onCreate has already
 * run to its end.
 */
public class FlashcardAnswerActivity extends AppCompatActivity {

    /**
     * Opened in onCreate, swapped for a fresh default instance each time the question dialog is
     * built, and closed in onDestroy; the adapter and the transactions all go through whichever
     * instance this field holds at the time.
     */
    private Realm realm;
    /**
     * Both dialogs are built again on every button tap, so each field holds only the most recently
     * built dialog.
     */
    private Dialog openQuestionDialog, addURLDialog;

    /**
     * nightModeFlags keeps the masked uiMode bits read once in onCreate, which the dialog builders
     * check again; imageUnedited is the image count when the screen opened, compared with the live
     * count on exit.
     */
    private int nightModeFlags, imageUnedited;
    /**
     * selectedTheme is 0, 1 or 2 from the settings row and picks the day palette; it stays 0 when
     * no settings row exists, so the first day palette is used then.
     */
    private int selectedTheme, chapterID, courseID, termID;
    /**
     * The last link text entered in the link dialog, trimmed; it is read only inside the Save
     * handler.
     */
    private String answerURL;

    /**
     * The last position is the image-strip index restored on open and written back on every scroll
     * state change.
     */
    private int flashcardID, flashcardAnswerImageLastPosition;
    /**
     * flashcardAnswerHtml tracks the current answer as HTML, while flashcardAnswerHtmlUnedited
     * keeps the HTML as it stood after loading; the two are compared on exit to decide whether the
     * card was updated.
     */
    private String questionNumber, chapterTitle, flashcardQuestionString, flashcardAnswerHtml, flashcardAnswerHtmlUnedited;
    /**
     * The settings row with ID 0, holding the theme and the next allowed ad time; null when that
     * row does not exist, which also stops any ad from showing.
     */
    private NewDataModel newDataModel;
    /**
     * The managed card row; setters on it are called only inside Realm transactions, because Realm
     * rejects writes to managed objects outside one.
     */
    private FlashcardModel flashcardModel;
    /**
     * Holds a RealmResults, so it updates itself after a new image is committed;
     * saveImageToDatabase and backButtonMethod rely on its size already counting a just-inserted
     * row.
     */
    private List<FlashcardAnswerImageModel> flashcardAnswerImageModelList;
    private FlashcardAnswerImageAdapter adapter;
    private LinearLayout ll_flashcardAnswerActivity, ll_flashcardAnswerSpannedLayout;
    private ImageButton ib_flashcardAnswerBackButton, ib_flashcardAnswerTextHelpButton, ib_flashcardAnswerQuestion,
            ib_flashcardAnswerCameraGallery, ib_flashcardAnswerHighlighter, ib_flashcardAnswerBold, ib_flashcardAnswerItalic,
            ib_flashcardAnswerUnderline, ib_flashcardAnswerColorText, ib_flashcardAnswerStrikethrough,
            ib_flashcardAnswerWebsite, ib_flashcardAnswerClear;
    private TextView tv_flashcardAnswerActivity, tv_flashcardAnswerReviewCount;
    private SeekBar sb_flashcardAnswerReviewProgress;
    private View view_flashcardAnswerDivider;
    private RecyclerView rv_flashcardAnswerImageList;
    private EditText et_flashcardAnswerText;
    /**
     * Registered in onCreate so the system back gesture takes the same path as the on-screen back
     * button instead of only finishing the activity.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    /**
     * ISO-8601 text from LocalDateTime, copied from the settings row before an ad is shown and
     * rewritten by the ad callbacks.
     */
    private String nextAdTime;
    /**
     * Read once from shared preferences; true skips both loading and showing the interstitial.
     */
    private boolean is_ads_removed;
    /**
     * Set only by the load callback; stays null until loading succeeds and is set to null when it
     * fails, and showInterstitialGoogleAd does nothing while it is null.
     */
    private InterstitialAd interstitialGoogleAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashcard_answer);

        // Dark status bar icons
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Check if ads are removed
        SharedPreferences sharedPreferences = getSharedPreferences("removeAdsSharedPreferences", MODE_PRIVATE);
        // The flag defaults to false when the key is absent, so ads are loaded unless this
        // preference has been stored as true.
        this.is_ads_removed = sharedPreferences.getBoolean("isAdsRemoved", false);

        if (!this.is_ads_removed) {
            // Initiate ADs
            loadInterstitialGoogleAd();
        }

        // Must run after setContentView and before the theming below, because every theming call
        // dereferences the view fields it fills.
        mFindView();

        // This instance backs every query and transaction in onCreate and is passed to the image
        // adapter.
        realm = Realm.getDefaultInstance();

        // Missing extras give 0 for the IDs and null for the two strings; the strings are only
        // shown in the question dialog.
        termID = getIntent().getIntExtra("intent_termID", 0);
        courseID = getIntent().getIntExtra("intent_courseID", 0);
        chapterID = getIntent().getIntExtra("intent_chapterID", 0);
        flashcardID = getIntent().getIntExtra("intent_flashcardID", 0);
        questionNumber = getIntent().getStringExtra("intent_questionNumber");
        chapterTitle = getIntent().getStringExtra("intent_chapterTitle");

        // Counts this card's images at open; the sort does not affect the count. Example: two
        // images at open and one added means 3 against 2 on exit, which triggers the update toast.
        imageUnedited = this.realm
                .where(FlashcardAnswerImageModel.class)
                .equalTo("_flashcardAnswerImage_flashcardID", flashcardID)
                .sort("_flashcardAnswerImage_ID", Sort.ASCENDING)
                .findAll()
                .size();

        // Only the row with ID 0 is used as settings.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            // Any value other than 0, 1 or 2 matches no day branch below, leaving the layout's own
            // colours.
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        // Get device's night mode status
        nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Night mode is on so change the background and status bar to dark
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            // setSystemUiVisibility replaces the whole flag set, so this call also clears the
            // light status bar flag set above, giving light icons on the dark bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_answer_color, null));

            // Holds a resource ID, not a colour value; each call resolves it through getResources.
            int night_main_activity_answer_color = R.color.night_main_activity_answer_color;
            ll_flashcardAnswerActivity.setBackgroundColor(getResources().getColor(night_main_activity_answer_color, null));
            ib_flashcardAnswerBackButton.setBackgroundTintList(getResources().getColorStateList(night_main_activity_answer_color, null));
            ib_flashcardAnswerBackButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
            ib_flashcardAnswerTextHelpButton.setBackgroundTintList(getResources().getColorStateList(night_main_activity_answer_color, null));
            ib_flashcardAnswerTextHelpButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
            tv_flashcardAnswerActivity.setTextColor(getColorStateList(R.color.night_main_activity_answer_text_color));
            ib_flashcardAnswerQuestion.setBackgroundTintList(getResources().getColorStateList(night_main_activity_answer_color, null));
            ib_flashcardAnswerQuestion.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));

            // The divider is recoloured only in the dark palettes; themes 0 and 1 keep the colour
            // from the layout.
            view_flashcardAnswerDivider.setBackgroundColor(getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));

            et_flashcardAnswerText.setBackgroundColor(getResources().getColor(night_main_activity_answer_color, null));
            et_flashcardAnswerText.setTextColor(getColor(R.color.night_main_activity_answer_text_color));
            ll_flashcardAnswerSpannedLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_flashcard_answer_spannedbutton, null));

            ib_flashcardAnswerCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_flashcardAnswerCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

            ib_flashcardAnswerHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_flashcardAnswerHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

            ib_flashcardAnswerBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_flashcardAnswerBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

            ib_flashcardAnswerItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_flashcardAnswerItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

            ib_flashcardAnswerUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_flashcardAnswerUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

            ib_flashcardAnswerColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_flashcardAnswerColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

            ib_flashcardAnswerStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_flashcardAnswerStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

            ib_flashcardAnswerWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_flashcardAnswerWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

            ib_flashcardAnswerClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
            ib_flashcardAnswerClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

        }

        // UI_MODE_NIGHT_UNDEFINED matches neither this branch nor the one above, so no palette is
        // applied in that case.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            // Theme 0 keeps the light status bar icons set at the top of onCreate and uses the app
            // colours for the window and the toolbar.
            if (selectedTheme == 0) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_monthtask_activity_color, null));
                ll_flashcardAnswerActivity.setBackgroundColor(getResources().getColor(R.color.app_monthtask_activity_color, null));
                ib_flashcardAnswerBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                ib_flashcardAnswerBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                ib_flashcardAnswerTextHelpButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                ib_flashcardAnswerTextHelpButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_flashcardAnswerActivity.setTextColor(getColorStateList(R.color.app_main_activity_calendar_text_color));
                ib_flashcardAnswerQuestion.setBackgroundTintList(getResources().getColorStateList(R.color.app_monthtask_activity_color, null));
                ib_flashcardAnswerQuestion.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));

                et_flashcardAnswerText.setBackgroundColor(getResources().getColor(R.color.app_monthtask_activity_color, null));
                et_flashcardAnswerText.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                ll_flashcardAnswerSpannedLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_flashcard_answer_spannedbutton, null));

                ib_flashcardAnswerCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_flashcardAnswerCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_flashcardAnswerHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_flashcardAnswerBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_flashcardAnswerItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_flashcardAnswerUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_flashcardAnswerColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_flashcardAnswerStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_flashcardAnswerWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_secondary_color, null)));
                ib_flashcardAnswerClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_monthtask_activity_pressed_color, null)));
            }

            // Theme 1 has the same structure as theme 0 with the cerulean colours and drawables
            // swapped in.
            if (selectedTheme == 1) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));
                ll_flashcardAnswerActivity.setBackgroundColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));
                ib_flashcardAnswerBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                ib_flashcardAnswerBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                ib_flashcardAnswerTextHelpButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                ib_flashcardAnswerTextHelpButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_flashcardAnswerActivity.setTextColor(getColorStateList(R.color.app_main_activity_calendar_text_color));
                ib_flashcardAnswerQuestion.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_monthtask_activity_color, null));
                ib_flashcardAnswerQuestion.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));

                et_flashcardAnswerText.setBackgroundColor(getResources().getColor(R.color.cerulean_monthtask_activity_color, null));
                et_flashcardAnswerText.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                ll_flashcardAnswerSpannedLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_flashcard_answer_spannedbutton, null));

                ib_flashcardAnswerCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_flashcardAnswerCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_flashcardAnswerHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_flashcardAnswerBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_flashcardAnswerItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_flashcardAnswerUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_flashcardAnswerColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_flashcardAnswerStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_flashcardAnswerWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));

                ib_flashcardAnswerClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_fab_dark_color, null)));
                ib_flashcardAnswerClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cerulean_monthtask_activity_pressed_color, null)));

            }

            // Theme 2 in day mode repeats the night-mode palette above, including clearing the
            // light status bar flag, so it looks the same as system dark mode.
            if (selectedTheme == 2) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_answer_color, null));

                int night_main_activity_answer_color = R.color.night_main_activity_answer_color;
                ll_flashcardAnswerActivity.setBackgroundColor(getResources().getColor(night_main_activity_answer_color, null));
                ib_flashcardAnswerBackButton.setBackgroundTintList(getResources().getColorStateList(night_main_activity_answer_color, null));
                ib_flashcardAnswerBackButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
                ib_flashcardAnswerTextHelpButton.setBackgroundTintList(getResources().getColorStateList(night_main_activity_answer_color, null));
                ib_flashcardAnswerTextHelpButton.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));
                tv_flashcardAnswerActivity.setTextColor(getColorStateList(R.color.night_main_activity_answer_text_color));
                ib_flashcardAnswerQuestion.setBackgroundTintList(getResources().getColorStateList(night_main_activity_answer_color, null));
                ib_flashcardAnswerQuestion.setImageTintList(getColorStateList(R.color.night_main_activity_answer_text_color));

                view_flashcardAnswerDivider.setBackgroundColor(getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));

                et_flashcardAnswerText.setBackgroundColor(getResources().getColor(night_main_activity_answer_color, null));
                et_flashcardAnswerText.setTextColor(getColor(R.color.night_main_activity_answer_text_color));
                ll_flashcardAnswerSpannedLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_flashcard_answer_spannedbutton, null));

                ib_flashcardAnswerCameraGallery.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_flashcardAnswerCameraGallery.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

                ib_flashcardAnswerHighlighter.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_flashcardAnswerHighlighter.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

                ib_flashcardAnswerBold.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_flashcardAnswerBold.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

                ib_flashcardAnswerItalic.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_flashcardAnswerItalic.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

                ib_flashcardAnswerUnderline.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_flashcardAnswerUnderline.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

                ib_flashcardAnswerColorText.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_flashcardAnswerColorText.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

                ib_flashcardAnswerStrikethrough.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_flashcardAnswerStrikethrough.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

                ib_flashcardAnswerWebsite.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_flashcardAnswerWebsite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

                ib_flashcardAnswerClear.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_text_color, null)));
                ib_flashcardAnswerClear.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.night_main_activity_light_color, null)));

            }
        }

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // When no card row has this ID, the block below is skipped and the text, review count and
        // both HTML fields stay unset.
        flashcardModel = realm.where(FlashcardModel.class).equalTo("_flashcard_ID", flashcardID).findFirst();

        if (flashcardModel != null) {
            // Example: a review count of 3 gives the review label followed by " 3/6".
            String reviewLabel = getResources().getString(R.string.review) + " "
                    + flashcardModel.get_flashcard_reviewCount() + "/6";
            tv_flashcardAnswerReviewCount.setText(reviewLabel);
            // Setting progress here happens before the listener below is attached, so loading the
            // card does not write a review count back.
            sb_flashcardAnswerReviewProgress.setProgress(flashcardModel.get_flashcard_reviewCount());

            flashcardQuestionString = flashcardModel.get_flashcard_question();

            String flashcardAnswerString = flashcardModel.get_flashcard_answer();
            flashcardAnswerImageLastPosition = flashcardModel.get_flashcard_flashcardAnswerImageLastPosition();
            // Compact mode parses the stored HTML back into spans such as bold, italic, underline,
            // colours, strikethrough and links, which the toolbar buttons also produce.
            Spanned flashcardAnswerSpanned = Html.fromHtml(flashcardAnswerString, Html.FROM_HTML_MODE_COMPACT);
            et_flashcardAnswerText.setText(flashcardAnswerSpanned);
            // Puts the caret after the last character so typing continues the existing answer.
            et_flashcardAnswerText.setSelection(et_flashcardAnswerText.getText().length());

            // Both values come from the same parse and serialise round trip, so they start equal
            // even when the stored HTML was written in a different but equivalent form; this
            // avoids a false update message on exit.
            flashcardAnswerHtml = Html.toHtml(flashcardAnswerSpanned, Html.FROM_HTML_MODE_COMPACT);
            flashcardAnswerHtmlUnedited = Html.toHtml(flashcardAnswerSpanned, Html.FROM_HTML_MODE_COMPACT);
        }

        // Attached only after the initial setProgress, so its first call comes from a user drag or
        // a later programmatic change.
        sb_flashcardAnswerReviewProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same label format as above, updated live while the thumb moves.
                String reviewLabel = getResources().getString(R.string.review) + " " + progress + "/6";
                tv_flashcardAnswerReviewCount.setText(reviewLabel);

                // Commits one transaction for every progress step, so a drag across several steps
                // writes several times; the last one leaves the final count.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        flashcardModel.set_flashcard_reviewCount(progress);
                        realm.copyToRealmOrUpdate(flashcardModel);
                    }
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The dialog is built fresh before being shown, so it reflects the current question text
        // and image rows.
        ib_flashcardAnswerQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuestionMethod();
                openQuestionDialog.show();
            }
        });

        // Attached after setText above, so filling the field from the stored answer does not
        // trigger a save.
        et_flashcardAnswerText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The EditText hands its Editable here, which implements Spanned, so the cast
                // holds; the whole answer is turned into HTML, not only the changed range.
                flashcardAnswerHtml = Html.toHtml((Spanned) s, Html.FROM_HTML_MODE_COMPACT);

                // Every keystroke and every setText from a formatting button commits the full
                // answer HTML to the card row.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        flashcardModel.set_flashcard_answer(flashcardAnswerHtml);
                        realm.copyToRealmOrUpdate(flashcardModel);
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A popup offers camera or gallery; the picked image comes back through onActivityResult.
        ib_flashcardAnswerCameraGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popUp = new PopupMenu(FlashcardAnswerActivity.this, v);
                popUp.inflate(R.menu.i_menu_flashcardanswer_image);
                popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getItemId() == R.id.popup_flashcardAnswer_imageCamera) {
                            // cropSquare makes the picker crop to a 1:1 frame before returning,
                            // and cameraOnly or galleryOnly limits the source to the chosen item.
                            ImagePicker.with(FlashcardAnswerActivity.this).cropSquare().cameraOnly().start();
                        } else if (item.getItemId() == R.id.popup_flashcardAnswer_imageGallery) {
                            ImagePicker.with(FlashcardAnswerActivity.this).cropSquare().galleryOnly().start();
                        }
                        // Returning false does not stop the popup from closing after the click;
                        // the picker has already been started.
                        return false;
                    }
                });
                // Force the popup menu to show its icons
                try {
                    // PopupMenu hides menu icons by default; this reaches the private helper field
                    // and calls its setForceShowIcon method by reflection so the camera and
                    // gallery icons appear.
                    Field field = PopupMenu.class.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popUp);
                    menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
                } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException |
                         InvocationTargetException e) {
                    // If the field or method is not found, only a short toast is shown; the
                    // finally block still opens the popup, just without icons.
                    Toast.makeText(FlashcardAnswerActivity.this, "Error", Toast.LENGTH_SHORT).show();
                } finally {
                    popUp.show();
                }

            }
        });

        ib_flashcardAnswerHighlighter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Spannable spannable = new SpannableStringBuilder(et_flashcardAnswerText.getText());
                    // Highlighting puts a background colour and a white text colour over the same
                    // range. A negative or reversed selection makes setSpan throw
                    // IndexOutOfBoundsException, which is swallowed, so the text is left as it
                    // was.
                    spannable.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.night_main_activity_answer_background_color, null)), et_flashcardAnswerText.getSelectionStart(), et_flashcardAnswerText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white, null)), et_flashcardAnswerText.getSelectionStart(), et_flashcardAnswerText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // setText fires the TextWatcher, which saves the new HTML to Realm. The toHtml
                    // below recomputes the same value into the field.
                    // setText puts the caret at 0, so the selection's end is read before it.
                    int selectionEnd = et_flashcardAnswerText.getSelectionEnd();
                    et_flashcardAnswerText.setText(spannable);
                    et_flashcardAnswerText.setSelection(selectionEnd);

                    flashcardAnswerHtml = Html.toHtml(spannable, Html.FROM_HTML_MODE_COMPACT);
                } catch (IndexOutOfBoundsException ignored) {

                }
            }
        });

        ib_flashcardAnswerBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Spannable spannable = new SpannableStringBuilder(et_flashcardAnswerText.getText());
                    // Example: with characters 4 to 9 selected, a bold span covers indices 4 to 8.
                    // EXCLUSIVE_EXCLUSIVE keeps text later typed at either edge outside the span,
                    // and each press adds a new span rather than toggling an old one.
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), et_flashcardAnswerText.getSelectionStart(), et_flashcardAnswerText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The selection end is saved before setText, which moves the caret, and then
                    // put back as the caret position so the user keeps typing where they were.
                    int selectionEnd = et_flashcardAnswerText.getSelectionEnd();
                    et_flashcardAnswerText.setText(spannable);
                    et_flashcardAnswerText.setSelection(selectionEnd);

                    // setText has already fired the TextWatcher, which stored the same HTML; this
                    // assignment keeps the field in step with what was saved.
                    flashcardAnswerHtml = Html.toHtml(spannable, Html.FROM_HTML_MODE_COMPACT);
                } catch (IndexOutOfBoundsException ignored) {

                }
            }
        });

        ib_flashcardAnswerItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Spannable spannable = new SpannableStringBuilder(et_flashcardAnswerText.getText());
                    // Works like the bold button with an italic StyleSpan, so both can stack on
                    // the same range.
                    spannable.setSpan(new StyleSpan(Typeface.ITALIC), et_flashcardAnswerText.getSelectionStart(), et_flashcardAnswerText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int selectionEnd = et_flashcardAnswerText.getSelectionEnd();
                    et_flashcardAnswerText.setText(spannable);
                    et_flashcardAnswerText.setSelection(selectionEnd);

                    flashcardAnswerHtml = Html.toHtml(spannable, Html.FROM_HTML_MODE_COMPACT);
                } catch (IndexOutOfBoundsException ignored) {

                }
            }
        });

        ib_flashcardAnswerUnderline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Spannable spannable = new SpannableStringBuilder(et_flashcardAnswerText.getText());
                    // Same flow as the bold button with an UnderlineSpan; pressing it again on the
                    // same range adds a second span that the Clear button also removes.
                    spannable.setSpan(new UnderlineSpan(), et_flashcardAnswerText.getSelectionStart(), et_flashcardAnswerText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int selectionEnd = et_flashcardAnswerText.getSelectionEnd();
                    et_flashcardAnswerText.setText(spannable);
                    et_flashcardAnswerText.setSelection(selectionEnd);

                    flashcardAnswerHtml = Html.toHtml(spannable, Html.FROM_HTML_MODE_COMPACT);
                } catch (IndexOutOfBoundsException ignored) {

                }
            }
        });

        ib_flashcardAnswerColorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Spannable spannable = new SpannableStringBuilder(et_flashcardAnswerText.getText());
                    // Colours the selection with a fixed resource colour, so the text colour does
                    // not depend on the current theme.
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.night_main_activity_answer_foreground_color, null)), et_flashcardAnswerText.getSelectionStart(), et_flashcardAnswerText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int selectionEnd = et_flashcardAnswerText.getSelectionEnd();
                    et_flashcardAnswerText.setText(spannable);
                    et_flashcardAnswerText.setSelection(selectionEnd);

                    flashcardAnswerHtml = Html.toHtml(spannable, Html.FROM_HTML_MODE_COMPACT);
                } catch (IndexOutOfBoundsException ignored) {

                }
            }
        });

        ib_flashcardAnswerStrikethrough.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Spannable spannable = new SpannableStringBuilder(et_flashcardAnswerText.getText());
                    // Same flow as the other style buttons with a StrikethroughSpan over the
                    // selection.
                    spannable.setSpan(new StrikethroughSpan(), et_flashcardAnswerText.getSelectionStart(), et_flashcardAnswerText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int selectionEnd = et_flashcardAnswerText.getSelectionEnd();
                    et_flashcardAnswerText.setText(spannable);
                    et_flashcardAnswerText.setSelection(selectionEnd);

                    flashcardAnswerHtml = Html.toHtml(spannable, Html.FROM_HTML_MODE_COMPACT);
                } catch (IndexOutOfBoundsException ignored) {

                }
            }
        });

        ib_flashcardAnswerWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the link dialog before showing it; the link is added to the selection
                // only when Save is pressed there.
                addURLMethod();
                addURLDialog.show();
            }
        });

        ib_flashcardAnswerClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Spannable spannable = new SpannableStringBuilder(et_flashcardAnswerText.getText());
                    // getSpans returns every span that overlaps the selection, not only the part
                    // inside it. Example: with bold on 0 to 10 and 3 to 5 selected, the whole 0 to
                    // 10 bold span is removed.
                    Object[] spans = spannable.getSpans(et_flashcardAnswerText.getSelectionStart(), et_flashcardAnswerText.getSelectionEnd(), Object.class);
                    for (Object span : spans) {
                        // Remove only the formatting spans
                        if (span instanceof BackgroundColorSpan ||
                                span instanceof UnderlineSpan ||
                                span instanceof StyleSpan ||
                                span instanceof ForegroundColorSpan ||
                                span instanceof StrikethroughSpan ||
                                span instanceof URLSpan) {
                            // Span types outside this list, such as those the EditText uses for
                            // the caret and the keyboard composition, are left in place.
                            spannable.removeSpan(span);
                        }
                    }
                    int selectionEnd = et_flashcardAnswerText.getSelectionEnd();
                    // Putting the cleaned copy back through setText lets the TextWatcher save the
                    // cleaned HTML, exactly as the style buttons do.
                    et_flashcardAnswerText.setText(spannable);
                    et_flashcardAnswerText.setSelection(selectionEnd);

                    flashcardAnswerHtml = Html.toHtml(spannable, Html.FROM_HTML_MODE_COMPACT);
                } catch (IndexOutOfBoundsException ignored) {

                }
            }
        });

        ib_flashcardAnswerBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });

        ib_flashcardAnswerTextHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate help screen; this activity stays underneath and resumes on
                // return.
                Intent intent = new Intent(FlashcardAnswerActivity.this, TextEditorHelpActivity.class);
                startActivity(intent);
            }
        });

        // Uses the same filter and order as the count taken earlier, so its size can be compared
        // with imageUnedited on exit.
        flashcardAnswerImageModelList = realm.where(FlashcardAnswerImageModel.class)
                .equalTo("_flashcardAnswerImage_flashcardID", flashcardID)
                .sort("_flashcardAnswerImage_ID", Sort.ASCENDING)
                .findAll();

        // Images are laid out in one horizontal strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FlashcardAnswerActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rv_flashcardAnswerImageList.setLayoutManager(linearLayoutManager);

        // The adapter is given the Realm instance as well as the live list, so it can act on the
        // image rows itself.
        adapter = new FlashcardAnswerImageAdapter(flashcardAnswerImageModelList, FlashcardAnswerActivity.this, realm);
        rv_flashcardAnswerImageList.setAdapter(adapter);

        // Restores the strip to the index saved from the last visit; for a new card the stored
        // value is whatever the row holds by default.
        rv_flashcardAnswerImageList.scrollToPosition(flashcardAnswerImageLastPosition);

        rv_flashcardAnswerImageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION, which
                // is -1, when no item is fully on screen, and that value is stored as it is.
                flashcardAnswerImageLastPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

                // The null check guards the write, since onCreate does not stop when the card row
                // is missing.
                if (flashcardModel != null) {
                    // This listener fires on each change between dragging, settling and idle, so
                    // one fling can commit up to three writes of the position.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            flashcardModel.set_flashcard_flashcardAnswerImageLastPosition(flashcardAnswerImageLastPosition);
                            realm.copyToRealmOrUpdate(flashcardModel);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the dialog that shows the card's question number, question text, chapter title and
     * question images, styled for night mode or the chosen theme; the caller shows it.
     */
    private void openQuestionMethod() {
        // The instance this replaces is closed, so onDestroy's close is the last one left open.
        Realm previousRealm = realm;
        realm = Realm.getDefaultInstance();
        previousRealm.close();

        // A new Dialog is made on each call; the previous one is simply replaced in the field.
        openQuestionDialog = new Dialog(this);
        openQuestionDialog.setContentView(R.layout.dialog_flashcard_anwer_question);
        // The dialog takes 94 percent of the screen width, cut to an int. Example: 1080 pixels
        // gives 1015.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
        // getWindow is non-null for a Dialog created with a context; requireNonNull turns any null
        // into an immediate exception instead of a later one.
        Objects.requireNonNull(openQuestionDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        openQuestionDialog.setCancelable(true);

        // Question images are a separate model from answer images, filtered by the same card ID
        // and sorted ascending by their own ID.
        RealmResults<FlashcardNestedImageModel> nestedImageModelList = realm
                .where(FlashcardNestedImageModel.class)
                .equalTo("_flashcardNestedImage_flashcardID", flashcardID)
                .sort("_flashcardNestedImage_ID", Sort.ASCENDING)
                .findAll();

        TextView tv_flashcardAnswerNumberItem = openQuestionDialog.findViewById(R.id.tv_flashcardAnswerQuestionDialogNumber);
        // These strings came from the launching Intent in onCreate, and the question text from the
        // card row; any of them may be null and then shows as empty.
        tv_flashcardAnswerNumberItem.setText(questionNumber);

        TextView questionTextView = openQuestionDialog.findViewById(R.id.tv_flashcardAnswerQuestionDialog);
        questionTextView.setText(flashcardQuestionString);

        TextView chapterTitleTextView = openQuestionDialog.findViewById(R.id.tv_flashcardAnswerDialogChapterTitle);
        chapterTitleTextView.setText(chapterTitle);

        RecyclerView recyclerView = openQuestionDialog.findViewById(R.id.rv_flashcardAnswerQuestionDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(FlashcardAnswerActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // This local adapter shadows the activity's answer image adapter field, which is left
        // untouched.
        FlashcardDialogQuestionImageAdapter adapter = new FlashcardDialogQuestionImageAdapter(nestedImageModelList, FlashcardAnswerActivity.this);
        recyclerView.setAdapter(adapter);

        // As in onCreate, night mode wins; the day branches below run only when the night bits
        // report NO.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            Objects.requireNonNull(openQuestionDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));
            chapterTitleTextView.setTextColor(getResources().getColor(R.color.night_rvlayout_background_progressbar_dark_color, null));
            tv_flashcardAnswerNumberItem.setBackground(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
            questionTextView.setTextColor(getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
        }

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            if (selectedTheme == 0) {
                Objects.requireNonNull(openQuestionDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.app_background_dialog_adddaylist));
                chapterTitleTextView.setTextColor(getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
                tv_flashcardAnswerNumberItem.setBackground(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.app_background_rvlayout_year_text));
                questionTextView.setTextColor(getResources().getColor(R.color.app_menu_activity_text_color, null));
            }

            if (selectedTheme == 1) {
                Objects.requireNonNull(openQuestionDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.cerulean_background_dialog_adddaylist));
                chapterTitleTextView.setTextColor(getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
                tv_flashcardAnswerNumberItem.setBackground(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.cerulean_background_rvlayout_year_text));
                questionTextView.setTextColor(getResources().getColor(R.color.app_menu_activity_text_color, null));
            }

            // Theme 2 in day mode reuses the night drawables and colours, matching the main
            // screen.
            if (selectedTheme == 2) {
                Objects.requireNonNull(openQuestionDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(this, R.drawable.night_background_dialog_adddaylist));
                chapterTitleTextView.setTextColor(getResources().getColor(R.color.night_rvlayout_background_progressbar_dark_color, null));
                tv_flashcardAnswerNumberItem.setBackground(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
                questionTextView.setTextColor(getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
            }
        }
    }

    /**
     * Builds the link dialog with its text field and Save button; on Save a valid address becomes
     * a URLSpan over the answer's current selection.
     */
    private void addURLMethod() {
        addURLDialog = new Dialog(FlashcardAnswerActivity.this);
        addURLDialog.setContentView(R.layout.dialog_flashcardanswer_url);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
        Objects.requireNonNull(addURLDialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        addURLDialog.setCancelable(true);

        TextView tv_flashcardAnswerUrlDialog1, tv_flashcardAnswerUrlDialog2;

        tv_flashcardAnswerUrlDialog1 = addURLDialog.findViewById(R.id.tv_flashcardAnswerTextWebUrlDialog1);
        tv_flashcardAnswerUrlDialog2 = addURLDialog.findViewById(R.id.tv_flashcardAnswerTextWebUrlDialog2);

        EditText et_flashcardAnswerTextWebUrl = addURLDialog.findViewById(R.id.et_flashcardAnswerTextWebUrl);
        // The field is new and, unless the layout gives it text, empty, so the caret goes to
        // position 0.
        et_flashcardAnswerTextWebUrl.setSelection(et_flashcardAnswerTextWebUrl.getText().length());

        TextView tv_flashcardAnswerTextWebUrlSave = addURLDialog.findViewById(R.id.tv_flashcardAnswerTextWebUrlSave);

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            Objects.requireNonNull(addURLDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(FlashcardAnswerActivity.this, R.drawable.night_background_dialog_adddaylist));
            et_flashcardAnswerTextWebUrl.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));

            tv_flashcardAnswerUrlDialog1.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
            tv_flashcardAnswerUrlDialog2.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));

            tv_flashcardAnswerTextWebUrlSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
        }

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {

            if (selectedTheme == 0) {
                Objects.requireNonNull(addURLDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(FlashcardAnswerActivity.this, R.drawable.app_background_dialog_adddaylist));
                tv_flashcardAnswerUrlDialog1.setTextColor(getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                tv_flashcardAnswerUrlDialog2.setTextColor(getResources().getColor(R.color.app_secondary_variant_color, null));

                et_flashcardAnswerTextWebUrl.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));
                tv_flashcardAnswerTextWebUrlSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_savebutton, null));

            }

            if (selectedTheme == 1) {
                Objects.requireNonNull(addURLDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(FlashcardAnswerActivity.this, R.drawable.cerulean_background_dialog_adddaylist));
                tv_flashcardAnswerUrlDialog1.setTextColor(getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                tv_flashcardAnswerUrlDialog2.setTextColor(getResources().getColor(R.color.cerulean_fab_dark_color, null));

                et_flashcardAnswerTextWebUrl.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));
                tv_flashcardAnswerTextWebUrlSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_savebutton, null));
            }

            if (selectedTheme == 2) {
                Objects.requireNonNull(addURLDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(FlashcardAnswerActivity.this, R.drawable.night_background_dialog_adddaylist));
                et_flashcardAnswerTextWebUrl.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));

                tv_flashcardAnswerUrlDialog1.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
                tv_flashcardAnswerUrlDialog2.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));

                tv_flashcardAnswerTextWebUrlSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));
            }
        }

        // The listener captures the dialog's own EditText, so each rebuilt dialog reads its own
        // input.
        tv_flashcardAnswerTextWebUrlSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Surrounding spaces are trimmed before checking, so pasted text with trailing
                    // spaces still passes.
                    answerURL = et_flashcardAnswerTextWebUrl.getText().toString().trim();

                    // URLUtil.isValidUrl accepts only text that starts with a scheme it
                    // recognises, so a bare host name without one is rejected with the toast
                    // below.
                    if (URLUtil.isValidUrl(answerURL)) {
                        Spannable spannable = new SpannableStringBuilder(et_flashcardAnswerText.getText());
                        // The link covers the answer's selection, which the EditText keeps while
                        // the dialog is open; a negative or reversed selection throws
                        // IndexOutOfBoundsException and is caught below.
                        spannable.setSpan(new URLSpan(answerURL), et_flashcardAnswerText.getSelectionStart(), et_flashcardAnswerText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        int selectionEnd = et_flashcardAnswerText.getSelectionEnd();
                        et_flashcardAnswerText.setText(spannable);
                        // LinkMovementMethod makes URLSpans respond to taps in the EditText; it is
                        // set only once a link has been added.
                        et_flashcardAnswerText.setMovementMethod(LinkMovementMethod.getInstance());
                        et_flashcardAnswerText.setSelection(selectionEnd);

                        flashcardAnswerHtml = Html.toHtml(spannable, Html.FROM_HTML_MODE_COMPACT);
                    } else {
                        String urlError = getResources().getString(R.string.invalid_url_path);
                        Toast.makeText(FlashcardAnswerActivity.this, urlError, Toast.LENGTH_SHORT).show();
                    }

                    // The dialog closes after both a valid link and the invalid-address toast;
                    // when the catch below runs, this line is skipped and the dialog stays open.
                    addURLDialog.dismiss();
                } catch (IndexOutOfBoundsException ignored) {

                }
            }
        });
    }

    /**
     * Receives the picker's result. The request and result codes are not checked; any returned
     * Intent carrying a Uri is treated as a picked image, and a cancelled pick with no data does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Uri takenImageUri = data.getData();
            if (takenImageUri != null) {
                try {
                    // Decodes the full image behind the Uri; an IOException from the content
                    // resolver leads to the error toast below and nothing is saved.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), takenImageUri);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    // JPEG at quality 20 trades image detail for a much smaller stored string.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                    byte[] imageByteArray = baos.toByteArray();
                    // Base64.DEFAULT wraps its output in lines, so the stored text contains line
                    // breaks every 76 characters.
                    String imageString = Base64.encodeToString(imageByteArray, Base64.DEFAULT);

                    // The Base64 string becomes a new image row for this card.
                    saveImageToDatabase(imageString);

                } catch (IOException ignored) {
                    String errorMessage = getResources().getString(R.string.error_uploading_image);
                    Toast.makeText(FlashcardAnswerActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Inserts one answer image row for the current card, giving it an ID one above the largest
     * image ID in the table.
     */
    private void saveImageToDatabase(String image) {
        // The maximum is taken over all answer images, not just this card's, so IDs stay unique
        // across cards. Example: IDs 0, 3 and 7 give 8; an empty table returns null and gives 0.
        Number currentMaxID = realm.where(FlashcardAnswerImageModel.class).max("_flashcardAnswerImage_ID");
        int nextID;
        if (currentMaxID == null) {
            nextID = 0;
        } else {
            nextID = currentMaxID.intValue() + 1;
        }

        // The row links to the card, chapter, course and term IDs from the launching Intent, in
        // that constructor order.
        FlashcardAnswerImageModel flashcardAnswerImageModel = new FlashcardAnswerImageModel(nextID, flashcardID, chapterID, courseID, termID, image);

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // copyToRealm inserts the unmanaged object as a new row inside the transaction.
                realm.copyToRealm(flashcardAnswerImageModel);
            }
        });

        // The new row has the largest ID and the list is sorted ascending by ID, so it appears
        // last. The list is live and already holds it, so its index is the old size.
        adapter.notifyItemInserted(flashcardAnswerImageModelList.size() - 1);
    }

    /**
     * Shared exit path for the toolbar button and system back: it saves a timestamp, reports
     * changes, returns to FlashcardActivity with the same IDs and then may show an ad.
     */
    private void backButtonMethod() {
        // The keyboard is hidden first while this activity's window still has focus.
        hideSoftKeyboard(this);

        // LocalDateTime.toString yields ISO-8601 text, the form LocalDateTime.parse reads back
        // elsewhere.
        String timeString = String.valueOf(LocalDateTime.now());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                flashcardModel.set_flashcard_timeSting(timeString);
                realm.copyToRealmOrUpdate(flashcardModel);
            }
        });

        // The live list already counts images added or removed through this screen, so the size
        // can be compared with the count taken in onCreate.
        int imageEdited = flashcardAnswerImageModelList.size();
        // The toast appears when the answer HTML differs from its loaded form or the image count
        // changed. Typing a word and deleting it again restores the same HTML and shows no toast.
        if (!flashcardAnswerHtmlUnedited.equals(flashcardAnswerHtml) || (imageUnedited != imageEdited)) {
            String flashcardUpdateMessage = getResources().getString(R.string.flashcard_updated);
            Toast.makeText(FlashcardAnswerActivity.this, flashcardUpdateMessage, Toast.LENGTH_SHORT).show();
        }

        // Only the term, course and chapter IDs are passed back; the flashcard ID is not.
        Intent flashcardActivityIntent = new Intent(FlashcardAnswerActivity.this, FlashcardActivity.class);
        flashcardActivityIntent.putExtra("intent_termID", termID);
        flashcardActivityIntent.putExtra("intent_courseID", courseID);
        flashcardActivityIntent.putExtra("intent_chapterID", chapterID);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing FlashcardActivity to the front and removes
        // the activities above it, including this one, from the task.
        flashcardActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(flashcardActivityIntent);
        // finish is called before the ad so this screen leaves the back stack; the ad is shown
        // with this activity as its host.
        finish();

        if (!this.is_ads_removed) {
            showInterstitialGoogleAd();
        }
    }

    /**
     * Starts an asynchronous load with the interstitial unit ID from resources; onCreate calls it
     * only when ads are not removed.
     */
    private void loadInterstitialGoogleAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ads_unit_interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialGoogleAd) {
                super.onAdLoaded(interstitialGoogleAd);
                // The loaded ad is kept in the field for backButtonMethod; if the user leaves
                // before this runs, no ad is shown.
                FlashcardAnswerActivity.this.interstitialGoogleAd = interstitialGoogleAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Clearing the field makes a later show attempt do nothing.
                FlashcardAnswerActivity.this.interstitialGoogleAd = null;
            }
        });

    }

    /**
     * Shows the loaded interstitial only when the settings row exists and the current time is past
     * the stored next-ad time, then sets the callbacks that push that time forward.
     */
    private void showInterstitialGoogleAd() {

        if (newDataModel != null) {
            nextAdTime = newDataModel.get_newData_nextAdTime();

            LocalDateTime currentTime = LocalDateTime.now();
            // Expects the stored value in ISO-8601 form, as written by the callbacks below.
            LocalDateTime nextAdLocalDate = LocalDateTime.parse(nextAdTime);

            // Example: with the next ad allowed after 10:25, leaving at 10:30 shows the ad and
            // leaving at 10:20 does not.
            if (currentTime.isAfter(nextAdLocalDate)) {

                if (this.interstitialGoogleAd != null) {
                    // show is given this activity as the host, even though finish has already been
                    // called.
                    this.interstitialGoogleAd.show(this);
                    this.interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();

                            // After a dismissed ad, the next one is allowed 25 minutes later. For
                            // example, dismissed at 10:00 means eligible after 10:25.
                            // A click before the dismissal has already set a later time, which
                            // stays.
                            LocalDateTime dismissedNextAdTime = LocalDateTime.now().plusMinutes(25);
                            // Both values are LocalDateTime, so the comparison is by time, not by
                            // text.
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
                                    // The settings row is read again through the transaction's own
                                    // instance, since the newDataModel field belongs to this
                                    // screen's instance, which may already be closed.
                                    NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
                                    newDataModel.set_newData_nextAdTime(nextAdTime);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            });
                            // Closed right after the write because this instance exists only for
                            // that one transaction.
                            adRealm.close();

                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();

                            // A click moves the next allowed ad to two hours later. Example:
                            // clicked at 10:00 gives 12:00, and a dismissal at 10:01 computes
                            // 10:26, which is earlier and so does not replace it.
                            nextAdTime = String.valueOf(LocalDateTime.now().plusMinutes(120));

                            // Uses its own instance for the same reason as the dismissal callback.
                            Realm adRealm = Realm.getDefaultInstance();
                            adRealm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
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
     * Static so it can be called with any activity; hides the soft keyboard from whichever view
     * currently has focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Does nothing when the input method is inactive or no view has focus, which also avoids
        // dereferencing a null focused view.
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Releases the Realm instance the field holds at this point; instances the activity opened
     * earlier were closed when they were replaced.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Binds every view field from the activity layout; each findViewById returns null if the
     * layout lacks that ID, so it must run after setContentView.
     */
    private void mFindView() {
        ll_flashcardAnswerActivity = findViewById(R.id.ll_flashcardAnswerActivity);
        ib_flashcardAnswerBackButton = findViewById(R.id.ib_flashcardAnswerBackButton);
        ib_flashcardAnswerTextHelpButton = findViewById(R.id.ib_flashcardAnswerTextHelpButton);
        tv_flashcardAnswerActivity = findViewById(R.id.tv_flashcardAnswerActivity);
        ib_flashcardAnswerQuestion = findViewById(R.id.ib_flashcardAnswerQuestion);
        tv_flashcardAnswerReviewCount = findViewById(R.id.tv_flashcardAnswerReviewCount);
        sb_flashcardAnswerReviewProgress = findViewById(R.id.sb_flashcardAnswerReviewProgress);
        view_flashcardAnswerDivider = findViewById(R.id.view_flashcardAnswerDivider);
        rv_flashcardAnswerImageList = findViewById(R.id.rv_flashcardAnswerImageList);
        et_flashcardAnswerText = findViewById(R.id.et_flashcardAnswerText);
        ib_flashcardAnswerCameraGallery = findViewById(R.id.ib_flashcardAnswerCameraGallery);
        ib_flashcardAnswerHighlighter = findViewById(R.id.ib_flashcardAnswerHighlighter);
        ib_flashcardAnswerBold = findViewById(R.id.ib_flashcardAnswerBold);
        ib_flashcardAnswerItalic = findViewById(R.id.ib_flashcardAnswerItalic);
        ib_flashcardAnswerUnderline = findViewById(R.id.ib_flashcardAnswerUnderline);
        ib_flashcardAnswerColorText = findViewById(R.id.ib_flashcardAnswerColorText);
        ib_flashcardAnswerStrikethrough = findViewById(R.id.ib_flashcardAnswerStrikethrough);
        ib_flashcardAnswerWebsite = findViewById(R.id.ib_flashcardAnswerWebsite);
        ib_flashcardAnswerClear = findViewById(R.id.ib_flashcardAnswerClear);
        ll_flashcardAnswerSpannedLayout = findViewById(R.id.ll_flashcardAnswerSpannedLayout);
    }
}
