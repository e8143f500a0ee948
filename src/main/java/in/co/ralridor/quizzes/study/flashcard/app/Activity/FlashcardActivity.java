/*
 * Shows the flashcards of one chapter, read from Realm, in a list the user can reorder by
 * dragging, and lets the user add a card through a dialog, attach a picked image to a card, and go
 * back to the chapter screen. The term, course and chapter IDs come from the launching intent. The
 * one Realm instance opened in onCreate is shared by every method and by the adapter, and it is
 * closed in onDestroy. Colours follow the system night mode first and then the stored theme
 * number. Unless a stored flag turns ads off, an interstitial ad is loaded at start and shown
 * after a card is saved, once the stored next-ad time has passed.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.ralridor.quizzes.study.flashcard.app.Adapter.FlashcardAdapter;
import in.co.ralridor.quizzes.study.flashcard.app.Interface.FlashcardImageListener;
import in.co.ralridor.quizzes.study.flashcard.app.Model.ChapterModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.NewDataModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

public class FlashcardActivity extends AppCompatActivity implements FlashcardImageListener {

    private ImageButton ib_flashcardBackButton;
    private TextView tv_flashcardActivity;
    private TextView tv_flashcard_chapterTitle,tv_flashcardEmptyLayout;
    private ImageView iv_flashcardEmptyLayout;
    private RecyclerView rv_flashcardLayout;
    private FloatingActionButton fab_flashcardAddList;
    private LinearLayout ll_flashcardActivity;
    private List<FlashcardModel> flashcardModelList;
    private FlashcardAdapter adapter;
    /**
     * IDs read from the launching intent, each 0 when the extra is absent, and stamped onto every
     * card and image this screen creates.
     */
    private int termID, courseID, chapterID;
    private ChapterModel chapterModel;
    private NewDataModel newDataModel;
    /**
     * flashcardLastPosition is the list row to restore, selectedTheme is the stored theme number
     * (0, 1 or 2 are handled), and flashcard_id is the card that a picked image will be attached
     * to.
     */
    private int flashcardLastPosition,selectedTheme,flashcard_id;
    private Realm realm;
    /**
     * Scratch values for onMove and sortFlashcardPosition; they are fields because the anonymous
     * Realm.Transaction classes cannot assign local variables.
     */
    private int draggedPosition, droppedPosition,positionCount;
    private Dialog addFlashcardDialog;
    private String addFlashcardQuestion;
    /**
     * Read once in onCreate; when true no ad is loaded or shown.
     */
    private boolean is_ads_removed;

    private InterstitialAd interstitialGoogleAd;
    /**
     * Held as ISO date-time text, so it can round-trip through LocalDateTime.parse and
     * String.valueOf.
     */
    private String nextAdTime;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashcard);

        // The flag defaults to false, so ads stay on unless it has been stored as true.
        SharedPreferences removeAdsSharedPreferences = getSharedPreferences("removeAdsSharedPreferences", Context.MODE_PRIVATE);
        is_ads_removed = removeAdsSharedPreferences.getBoolean("isAdsRemoved", false);

        if(!is_ads_removed) {
            loadInterstitialGoogleAd();
        }

        mFindView();

        realm = Realm.getDefaultInstance();
        // The settings row with ID 0 holds the theme and the next-ad time; if it is missing,
        // selectedTheme stays 0 and showInterstitialGoogleAd does nothing.
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }


        // Keeps only the night-mode bits of uiMode; a value other than YES or NO applies none of
        // the colours below and leaves the layout's own.
        int currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (currentMode == Configuration.UI_MODE_NIGHT_YES) {

            // setSystemUiVisibility replaces all flags, so leaving out the light-status-bar flag
            // gives light status bar icons on the dark bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
            ll_flashcardActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            ib_flashcardBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            ib_flashcardBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
            tv_flashcardActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            tv_flashcard_chapterTitle.setTextColor(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
            tv_flashcardEmptyLayout.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));
            iv_flashcardEmptyLayout.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color));
            fab_flashcardAddList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));

        }

        // Only in day mode does the stored theme pick the palette; in night mode the dark palette
        // above is used whatever the theme.
        if (currentMode == Configuration.UI_MODE_NIGHT_NO) {

            if (selectedTheme == 0) {

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));
                ll_flashcardActivity.setBackgroundColor(getColor(R.color.app_main_activity_color));
                ib_flashcardBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                ib_flashcardBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_flashcardActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_flashcard_chapterTitle.setTextColor(getResources().getColorStateList(R.color.app_primary_variant_color, null));
                tv_flashcardEmptyLayout.setTextColor(getColor(R.color.app_main_activity_pressed_color));
                iv_flashcardEmptyLayout.setColorFilter(getColor(R.color.app_main_activity_pressed_color));
                fab_flashcardAddList.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));

            }

            if (selectedTheme == 1) {

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                ll_flashcardActivity.setBackgroundColor(getColor(R.color.cerulean_main_activity_color));
                ib_flashcardBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                ib_flashcardBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_flashcardActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_flashcard_chapterTitle.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_color, null));
                tv_flashcardEmptyLayout.setTextColor(getColor(R.color.cerulean_main_activity_pressed_color));
                iv_flashcardEmptyLayout.setColorFilter(getColor(R.color.cerulean_main_activity_pressed_color));
                fab_flashcardAddList.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));

            }

            // Theme 2 uses the same dark palette as system night mode, even while the system is in
            // day mode.
            if (selectedTheme == 2) {

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                ll_flashcardActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ib_flashcardBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_flashcardBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_flashcardActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_flashcard_chapterTitle.setTextColor(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
                tv_flashcardEmptyLayout.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));
                iv_flashcardEmptyLayout.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color));
                fab_flashcardAddList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));

            }

        }


        termID = getIntent().getIntExtra("intent_termID", 0);
        courseID = getIntent().getIntExtra("intent_courseID", 0);
        chapterID = getIntent().getIntExtra("intent_chapterID", 0);
        // findFirst gives null for an unknown chapter; the title then stays as laid out and the
        // list opens at row 0.
        chapterModel = realm.where(ChapterModel.class).equalTo("_chapter_ID", chapterID).findFirst();

        if (chapterModel != null) {
            String chapterTitleText = getResources().getString(R.string.chapter_arrow) + " " + chapterModel.get_chapter_title();
            tv_flashcard_chapterTitle.setText(chapterTitleText);
            // This is the row saved by the scroll listener, and the list scrolls back to it below.
            flashcardLastPosition = chapterModel.get_chapter_flashCardLastPosition();
        }

        // The dialog is rebuilt on every tap, so each one opens empty and with the current theme.
        fab_flashcardAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addFlashcardMethod();
                addFlashcardDialog.show();

            }
        });

        // A live, position-sorted query; the adapter gets this same object, so inserts and
        // position swaps written to Realm reorder it without a new query.
        flashcardModelList = realm.where(FlashcardModel.class).equalTo("_flashcard_chapterID", chapterID).
                sort("_flashcard_position", Sort.ASCENDING).findAll();


        //Recyclerview actions

        LinearLayoutManager layoutManager = new LinearLayoutManager(FlashcardActivity.this);
        rv_flashcardLayout.setLayoutManager(layoutManager);
        // The adapter gets the shared Realm, the empty-state views and this activity as its image
        // listener; the title is passed as the text it has at this moment.
        adapter = new FlashcardAdapter(flashcardModelList, FlashcardActivity.this, realm, fab_flashcardAddList,
               rv_flashcardLayout, tv_flashcardEmptyLayout, iv_flashcardEmptyLayout, FlashcardActivity.this,
                tv_flashcard_chapterTitle.getText().toString());
        rv_flashcardLayout.setAdapter(adapter);
        // Restores the row saved on the last visit before the list or the empty state is chosen.
        rv_flashcardLayout.scrollToPosition(flashcardLastPosition);
        showLayout();

        // Each scroll state change (start, settle, fling) saves the first fully visible row to the
        // chapter, so reopening the chapter returns to it.
        rv_flashcardLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                flashcardLastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                if (chapterModel != null) {

                    // chapterModel is a managed object, so the setter only works inside a write
                    // transaction.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            chapterModel.set_chapter_flashCardLastPosition(flashcardLastPosition);
                            realm.copyToRealmOrUpdate(chapterModel);
                        }
                    });

                }

            }
        });

        ib_flashcardBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                backButtonMethod();

            }
        });

        // Attaches the drag callback defined below, which allows vertical drags only.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rv_flashcardLayout);
        // Routes the system back gesture through the same path as the on-screen back button.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);


    }

    //Add flashcard dialog

    private void addFlashcardMethod() {

        // Resets the text left over from a previous dialog.
        addFlashcardQuestion = "";
        addFlashcardDialog = new Dialog(this);
        addFlashcardDialog.setContentView(R.layout.dialog_flashcard_add);
        // The dialog takes 94% of the screen width; on a 1080 px wide screen that is 1015 px
        // (1015.2 cut down).
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
        Objects.requireNonNull(addFlashcardDialog.getWindow()).setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        addFlashcardDialog.setCancelable(true);

        TextView tv_addFlashcardQuestion = addFlashcardDialog.findViewById(R.id.tv_addFlashcardQuestion);
        EditText et_addFlashcardQuestion = addFlashcardDialog.findViewById(R.id.et_addFlashcardQuestion);
        et_addFlashcardQuestion.setCursorVisible(true);
        et_addFlashcardQuestion.requestFocus();
        TextView tv_addFlashcardQuestionCount = addFlashcardDialog.findViewById(R.id.tv_addFlashcardQuestionCount);
        TextView tv_addFlashcardQuestionSave = addFlashcardDialog.findViewById(R.id.tv_addFlashcardQuestionSave);


        // The theme is read again here because it can change after onCreate.
        NewDataModel themeDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (themeDataModel != null) {
            selectedTheme = themeDataModel.get_newData_selectedTheme();
        }

        int currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Same choice of palette as in onCreate: night mode wins, and in day mode theme 2 still
        // uses the dark drawables.
        if (currentMode == Configuration.UI_MODE_NIGHT_YES) {

            Objects.requireNonNull(addFlashcardDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(FlashcardActivity.this,
                    R.drawable.night_background_dialog_adddaylist));
            tv_addFlashcardQuestion.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
            et_addFlashcardQuestion.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
            tv_addFlashcardQuestionSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));

        }

        if (currentMode == Configuration.UI_MODE_NIGHT_NO) {

            if (selectedTheme == 0) {

                Objects.requireNonNull(addFlashcardDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(FlashcardActivity.this,
                        R.drawable.app_background_dialog_adddaylist));
                tv_addFlashcardQuestion.setTextColor(getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                et_addFlashcardQuestion.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));
                tv_addFlashcardQuestionSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_dialog_savebutton, null));

            }

            if (selectedTheme == 1) {

                Objects.requireNonNull(addFlashcardDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(FlashcardActivity.this,
                        R.drawable.cerulean_background_dialog_adddaylist));
                tv_addFlashcardQuestion.setTextColor(getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                et_addFlashcardQuestion.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));
                tv_addFlashcardQuestionSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_dialog_savebutton, null));

            }

            if (selectedTheme == 2) {

                Objects.requireNonNull(addFlashcardDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(FlashcardActivity.this,
                        R.drawable.night_background_dialog_adddaylist));
                tv_addFlashcardQuestion.setTextColor(getResources().getColor(R.color.night_add_dialog_text_color, null));
                et_addFlashcardQuestion.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
                tv_addFlashcardQuestionSave.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_dialog_savebutton, null));

            }

        }

        // The counter starts at the current length, which is 0 for a new dialog.
        tv_addFlashcardQuestionCount.setText(et_addFlashcardQuestion.getText().length() + "/1000");
        et_addFlashcardQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Keeps the trimmed text as it is typed; the save button reads the field again
                // anyway.
                addFlashcardQuestion = charSequence.toString().trim();

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the untrimmed length, so leading and trailing spaces count towards the
                // total.
                String questionTextCount = editable.toString().length() + "/1000";
                tv_addFlashcardQuestionCount.setText(questionTextCount);

                // Past 25 laid-out lines the final character is removed; since the removal fires
                // this listener again, removals repeat until the text fits in 25 lines.
                if (et_addFlashcardQuestion.getLayout().getLineCount() > 25) {
                    String maxLineMessage = getResources().getString(R.string.max_line);
                    Toast.makeText(FlashcardActivity.this, maxLineMessage, Toast.LENGTH_SHORT).show();
                    et_addFlashcardQuestion.getText().delete(et_addFlashcardQuestion.getText().length() - 1,
                            et_addFlashcardQuestion.getText().length());
                }

            }
        });

        tv_addFlashcardQuestionSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming means text made only of spaces or line breaks counts as empty.
                addFlashcardQuestion = et_addFlashcardQuestion.getText().toString().trim();

                if (TextUtils.isEmpty(addFlashcardQuestion)) {

                    String emptyMessage = getResources().getString(R.string.empty_text);
                    et_addFlashcardQuestion.setError(emptyMessage);

                } else {

                    // The card is saved and the dialog closed before any ad is shown, so a shown
                    // ad cannot hold back the save.
                    createFlashcardToDB(addFlashcardQuestion);
                    addFlashcardDialog.dismiss();

                    if(!is_ads_removed) {
                        showInterstitialGoogleAd();
                    }

                }

            }
        });

    }

    private void createFlashcardToDB(@NonNull String addFlashcardQuestion) {

        // The ID is the highest ID across all chapters plus one; with no cards at all, max gives
        // null and the first ID is 0.
        Number currentID = realm.where(FlashcardModel.class).max("_flashcard_ID");
        int nextID = (currentID == null) ? 0 : currentID.intValue() + 1;

        // The position is counted within this chapter only: cards at positions 0, 1 and 2 give the
        // new card position 3, and an empty chapter gives 0.
        Number flashcardPosition = realm.where(FlashcardModel.class).equalTo("_flashcard_chapterID", chapterID)
                .max("_flashcard_position");
        int nextFlashcardPosition = (flashcardPosition == null) ? 0 : flashcardPosition.intValue() + 1;

        String yourAnswer = getResources().getString(R.string.your_answer);
        String mainIdeas =  getResources().getString(R.string.main_ideas);
        String keyPoints =  getResources().getString(R.string.key_points);
        String keyConcepts =  getResources().getString(R.string.key_concepts);

        // The default answer is the four resource strings, each on its own line.
        String defaultAnswer = yourAnswer + System.lineSeparator() + mainIdeas + System.lineSeparator() +
                keyPoints + System.lineSeparator() + keyConcepts;

        SpannableStringBuilder spannableString = new SpannableStringBuilder(defaultAnswer);
        // One plain-style span over the whole text, so Html.toHtml has a span to write out along
        // with the line breaks.
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, defaultAnswer.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String defaultAnswerHtml = Html.toHtml(spannableString, Html.FROM_HTML_MODE_COMPACT);

        // The new card takes the typed question and the HTML default answer; the boolean, the
        // empty string and both zeros are fixed starting values.
        FlashcardModel newFlashcardModel = new FlashcardModel(nextID, chapterID, courseID,
                termID, nextFlashcardPosition, false,
                addFlashcardQuestion,"", defaultAnswerHtml,0, 0);

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealm(newFlashcardModel);


            }
        });

        // The list is live, so by this point it already holds the new card, as its last item.
        adapter.notifyItemInserted(flashcardModelList.size() - 1);
        // Switches from the empty-state views to the list when this is the chapter's first card.
        showLayout();

    }


    //Drag and Drop Action

    private final ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        // Dragging swaps the stored positions of two cards. Positions are first renumbered 0 to
        // n-1 so that they match adapter positions. Then the dragged card, found by the ID in its
        // view tag, takes the position of the card at the target row, and that card takes the
        // dragged card's old position. Moving row 1 onto row 3 stores them as 3 and 1.
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

            // Renumbering first makes a stored position equal its adapter row, which the query by
            // toPosition below relies on.
            sortFlashcardPosition();

            //Update positions
            int flashcardTag = (int) viewHolder.itemView.getTag();
            FlashcardModel dragFlashcardModel = realm.where(FlashcardModel.class).equalTo("_flashcard_ID", flashcardTag).findFirst();
            if (dragFlashcardModel != null) {
                draggedPosition = dragFlashcardModel.get_flashcard_position();
            }
            int fromPosition = viewHolder.getAbsoluteAdapterPosition();
            int toPosition = target.getAbsoluteAdapterPosition();

            FlashcardModel dropFlashcardModel = realm.where(FlashcardModel.class).equalTo("_flashcard_chapterID", chapterID)
                    .equalTo("_flashcard_position",toPosition).findFirst();
            if (dropFlashcardModel != null) {
                droppedPosition = dropFlashcardModel.get_flashcard_position();
            }
            // The two position writes run in separate transactions, one after the other.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {

                    if (dragFlashcardModel != null) {
                        dragFlashcardModel.set_flashcard_position(droppedPosition);
                        realm.copyToRealmOrUpdate(dragFlashcardModel);
                    }

                }
            });

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {

                    if (dropFlashcardModel != null) {
                        dropFlashcardModel.set_flashcard_position(draggedPosition);
                        realm.copyToRealmOrUpdate(dropFlashcardModel);
                    }

                }
            });

            // The live results are already re-sorted by now, so the adapter is told of the move
            // and then both rows are rebound to their new data.
            adapter.notifyItemMoved(fromPosition, toPosition);

            //Rebind both swapped items
            adapter.notifyItemChanged(fromPosition);
            adapter.notifyItemChanged(toPosition);

            // With false, ItemTouchHelper does not call onMoved; the adapter has already been
            // notified above.
            return false;
        }

        // The swipe directions passed to the callback are 0, so swiping is off.
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };


    /**
     * Rewrites this chapter's positions as 0, 1, 2 and so on in their current order, closing any
     * gaps: positions 0, 2 and 5 become 0, 1 and 2.
     */
    private void sortFlashcardPosition() {

        RealmResults<FlashcardModel> flashcardModelRealmResults = realm.where(FlashcardModel.class)
                .equalTo("_flashcard_chapterID", chapterID).sort("_flashcard_position", Sort.ASCENDING)
                .findAll();
        positionCount = 0;

        for (FlashcardModel flashcardModel : flashcardModelRealmResults) {

            // Each card is written in its own transaction, and the shared counter gives the next
            // position.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {

                    flashcardModel.set_flashcard_position(positionCount);
                    realm.copyToRealmOrUpdate(flashcardModel);


                }
            });

            positionCount++;

        }

    }


    /**
     * The term and course IDs are passed back so the chapter screen can show the same course.
     * CLEAR_TOP reuses an existing chapter screen in the back stack, and finish closes this one.
     */
    private void backButtonMethod() {

        Intent backIntent = new Intent(FlashcardActivity.this, ChapterActivity.class);
        backIntent.putExtra("intent_termID", termID);
        backIntent.putExtra("intent_courseID", courseID);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backIntent);
        finish();

    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Every Realm object this screen holds, the card list included, can no longer be used
        // after the close.
        if (realm != null) realm.close();

    }


    /**
     * Enabled from the start, so it takes every back press on this screen.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {

            backButtonMethod();

        }
    };


    private void mFindView() {

        ll_flashcardActivity = findViewById(R.id.ll_flashcardActivity);
        ib_flashcardBackButton = findViewById(R.id.ib_flashcardBackButton);
        tv_flashcardActivity = findViewById(R.id.tv_flashcardActivity);
        tv_flashcard_chapterTitle = findViewById(R.id.tv_flashcard_chapterTitle);
        fab_flashcardAddList = findViewById(R.id.fab_flashcardAddList);
        rv_flashcardLayout = findViewById(R.id.rv_flashcardLayout);
        // Keeps up to 20 off-screen rows bound, so short scrolls do not rebind them.
        rv_flashcardLayout.setItemViewCacheSize(20);
        rv_flashcardLayout.setDrawingCacheEnabled(true);
        iv_flashcardEmptyLayout = findViewById(R.id.iv_flashcardEmptyLayout);
        tv_flashcardEmptyLayout = findViewById(R.id.tv_flashcardEmptyLayout);

    }


    //Layout method

    private void showLayout() {

        // Called after the adapter is set and after each insert. The list and the empty-state
        // image and text are never shown at the same time.
        if (flashcardModelList.isEmpty()) {

            rv_flashcardLayout.setVisibility(View.GONE);
            tv_flashcardEmptyLayout.setVisibility(View.VISIBLE);
            iv_flashcardEmptyLayout.setVisibility(View.VISIBLE);

        } else {

            rv_flashcardLayout.setVisibility(View.VISIBLE);
            tv_flashcardEmptyLayout.setVisibility(View.GONE);
            iv_flashcardEmptyLayout.setVisibility(View.GONE);

        }

    }


    //Picked image handling

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The picked image is loaded, compressed to JPEG, Base64-encoded and saved as a new image
        // row for the card recorded by onFlashcardAddImageClicked, after which the whole list is
        // rebound.
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned intent that has a data URI is treated as a picked image, whatever the
        // request or result code.
        if (data != null) {

            Uri uri = data.getData();
            if (uri != null) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Compress the image to a byte array
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream);
                    byte[] imageBytes = byteArrayOutputStream.toByteArray();

                    // Base64 turns the bytes into text so they can be stored in a String field.
                    String imageString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    // flashcard_id is the card from the most recent onFlashcardAddImageClicked
                    // call, which has to happen before the picker returns.
                    saveImageToDatabase(imageString,flashcard_id);
                    adapter.notifyDataSetChanged();

                } catch (IOException e) {
                    // An unreadable URI or a failed decode shows a toast, and nothing is saved.
                    Toast.makeText(this, getResources().getString(R.string.error_uploading_image), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    private void saveImageToDatabase(String imageString, int flashcardID) {

        // Image IDs are the highest image ID across all cards plus one, and 0 for the first image.
        Number currentID = realm.where(FlashcardNestedImageModel.class).max("_flashcardNestedImage_ID");
        int nextID = (currentID == null) ? 0 : currentID.intValue() + 1;

        FlashcardNestedImageModel flashcardNestedImageModel = new FlashcardNestedImageModel(nextID, flashcardID, chapterID, courseID,
                termID, imageString);

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {

                realm.copyToRealm(flashcardNestedImageModel);

            }
        });

    }

    /**
     * The adapter calls this when a card's add-image action is used; only the ID is kept here, for
     * the picker result to use.
     */
    @Override
    public void onFlashcardAddImageClicked(FlashcardModel flashcardModel) {
        flashcard_id = flashcardModel.get_flashcard_ID();
    }



    //Ads

    private void loadInterstitialGoogleAd() {

        // The ad unit ID is a string resource; loading runs in the background, and the result
        // arrives in the callback below.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.ads_unit_interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        // A loaded ad is kept until it is shown; if none is loaded yet when a card
                        // is saved, no ad appears.
                        interstitialGoogleAd = interstitialAd;

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                        // On failure the field is cleared, so showInterstitialGoogleAd skips
                        // showing, and no retry is made until a shown ad is dismissed.
                        interstitialGoogleAd = null;

                    }
                });

    }

    /**
     * An ad is shown only when the settings row exists, the current time is after the stored
     * next-ad time and an ad has loaded. Its callbacks then push the next-ad time forward and
     * store it.
     */
    private void showInterstitialGoogleAd() {

        if(newDataModel != null) {

            nextAdTime = newDataModel.get_newData_nextAdTime();

            // The stored text must be in ISO local date-time form for parse to read it.
            if(LocalDateTime.now().isAfter(LocalDateTime.parse(nextAdTime))) {
                if (interstitialGoogleAd != null) {

                    interstitialGoogleAd.show(FlashcardActivity.this);
                    interstitialGoogleAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();

                            // After a dismissal the next ad waits 25 minutes: closing at 10:00
                            // allows the next one after 10:25.
                            // A click before the dismissal has already set a later time, which
                            // stays.
                            LocalDateTime dismissedNextAdTime = LocalDateTime.now().plusMinutes(25);
                            if (dismissedNextAdTime.isAfter(LocalDateTime.parse(nextAdTime))) {
                                nextAdTime = String.valueOf(dismissedNextAdTime);
                            }

                            // The new time is stored in the settings row, so the wait still holds
                            // after this screen closes.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    newDataModel.set_newData_nextAdTime(nextAdTime);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            });
                            // A shown ad is spent, so the next one is loaded for a later card.
                            loadInterstitialGoogleAd();

                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();

                            // A click pushes the next ad two hours away: a click at 10:00 allows
                            // the next ad after 12:00.
                            nextAdTime = String.valueOf(LocalDateTime.now().plusMinutes(120));

                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    newDataModel.set_newData_nextAdTime(nextAdTime);
                                    realm.copyToRealmOrUpdate(newDataModel);
                                }
                            });

                        }
                    });

                }
            }

        }

    }

}
