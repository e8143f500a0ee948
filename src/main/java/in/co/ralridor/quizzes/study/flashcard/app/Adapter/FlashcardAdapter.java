/*
 * Shows the flashcards of one chapter as rows in a RecyclerView, backed by a list of
 * FlashcardModel objects and a Realm instance used for every read and write. Each bind styles the
 * row from the night-mode flag and the theme number stored in NewDataModel, fills in the question
 * number, review count, visit time and a nested horizontal list of question images, and wires the
 * row's click targets. A tap opens FlashcardAnswerActivity; the checkbox flips the card's checked
 * flag and moves the chapter's checked count; the add-image button opens an ImagePicker popup; the
 * edit/delete button opens a menu leading to an edit dialog or a delete dialog. Deleting first
 * copies the card and its images into the t-prefixed fields, then removes them from Realm, so the
 * undo Snackbar can rebuild them. Several fields (flashcardModel, absoluteAdapterPosition,
 * nightModeFlags, selectedTheme) are overwritten on every bind and click, so the handlers re-read
 * what they need at click time.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.FlashcardAnswerActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Interface.FlashcardImageListener;
import in.co.ralridor.quizzes.study.flashcard.app.Model.ChapterModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardAnswerImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.NewDataModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;
import io.realm.Sort;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.Period;
import java.util.List;
import java.util.Objects;

/**
 * Adapter whose rows stand for FlashcardModel objects. Each click handler looks up its card by the
 * holder's current position, not by the position captured at bind time.
 */
public class FlashcardAdapter extends RecyclerView.Adapter<FlashcardAdapter.FlashcardViewHolder> {
    /**
     * Backing list for the rows: getItemCount returns its size, click handlers index into it by
     * adapter position, and showLayout checks whether it is empty to swap in the empty-state
     * views.
     */
    private final List<FlashcardModel> flashcardModelList;
    private final Activity activity;
    /**
     * Realm used for every query and write here. Each change goes through executeTransaction,
     * which runs its block on the calling thread before it returns.
     */
    private final Realm realm;
    /**
     * UI_MODE_NIGHT bits from the last bind of any row. The checkbox listener and the edit dialog
     * reuse this value instead of reading the configuration again.
     */
    private int nightModeFlags;
    /**
     * Scratch reference shared by binding and all click handlers. It holds whichever card was
     * bound or clicked last, which is why each handler re-fetches it from the list before use.
     */
    private FlashcardModel flashcardModel;
    /**
     * Floating button over which the undo Snackbar is anchored; it is also handed to each nested
     * image adapter.
     */
    private final FloatingActionButton fab;
    /**
     * editFlashcardQuestion holds the edit dialog's trimmed text; timeString is built by
     * timeStringOutput and then prefixed there.
     */
    private String editFlashcardQuestion, timeString;
    /**
     * The recycler, textView and imageView below are swapped by showLayout: the list shows when it
     * has cards, the text and image show when it is empty.
     */
    private final RecyclerView recyclerView;
    private final TextView textView;
    private final ImageView imageView;
    /**
     * Nested image rows for the card bound last, queried by card ID in each bind.
     */
    private List<FlashcardNestedImageModel> flashcardNestedImageModelList;
    /**
     * Receives the card whose add-image button was pressed, before the picker popup opens.
     */
    private final FlashcardImageListener listener;
    /**
     * Nested adapter from the latest bind; a new one is built for every bound row.
     */
    private FlashcardNestedImageAdapter adapter;
    /**
     * selectedTheme picks one of the day styles 0, 1 or 2 and starts at 0 until a settings row is
     * read. flashcardCheckedCount is scratch for the chapter count update. absoluteAdapterPosition
     * is the last position read from a holder.
     */
    private int selectedTheme, flashcardCheckedCount, absoluteAdapterPosition;
    /**
     * Both dialogs are rebuilt each time their menu item is chosen; the menu handler shows them
     * right after building.
     */
    private Dialog editFlashcardDialog, deleteFlashcardDialog;
    /**
     * Anchor view for the undo Snackbar, taken from the edit/delete button that opened the menu.
     */
    private View snackBarView;
    private int flashcardID;
    private final String chapterTitle;
    /**
     * Snapshot of the deleted card's answer images as parallel arrays: index i in every array,
     * together with tFlashcardAnswerImage_image[i], describes one image row. All have length
     * fcaiListSize.
     */
    private int[] tFlashcardAnswerImageID,
            tFlashcardAnswerImageFlashcardID,
            tFlashcardAnswerImageChapterID,
            tFlashcardAnswerImageCourseID,
            tFlashcardAnswerImageTermID;
    private String[] tFlashcardAnswerImage_image;
    /**
     * Same parallel-array snapshot for the deleted card's nested question images, sized by
     * fcniListSize.
     */
    private int [] tFlashcardNestedImageID,
            tFlashcardNestedImageFlashcardID,
            tFlashcardNestedImageChapterID,
            tFlashcardNestedImageCourseID,
            tFlashcardNestedImageTermID;
    private String[] tFlashcardNestedImage_image;
    /**
     * Snapshot of the deleted card's own fields, copied by temp_saveFlashcardModelMethod and used
     * to rebuild the card on undo.
     */
    private int tFlashcardID,
            tFlashcardChapterID,
            tFlashcardCourseID,
            tFlashcardTermID,
            tFlashcardPosition,
            tFlashcardReviewCount,
            tFlashcard_flashcardAnswerImageLastPosition;
    private boolean tFlashcardChecked;
    private String tFlashcardQuestion,
            tFlashcardTimeString,
            tFlashcardAnswer;
    /**
     * The list sizes size the snapshot arrays. The counters index the undo loops and are fields
     * because the anonymous transaction blocks cannot read a changing local variable; since
     * executeTransaction runs synchronously, each block sees the counter's current value.
     */
    private int fcaiListSize, fcaiCount, fcniListSize, fcniCount;


    /**
     * Only stores references; nothing is queried until the first row binds.
     */
    public FlashcardAdapter(List<FlashcardModel> flashcardModelList, Activity activity, Realm realm, FloatingActionButton fab, RecyclerView recyclerView, TextView textView, ImageView imageView, FlashcardImageListener listener, String chapterTitle) {
        this.flashcardModelList = flashcardModelList;
        this.activity = activity;
        this.realm = realm;
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.imageView = imageView;
        this.listener = listener;
        this.chapterTitle = chapterTitle;

    }

    @NonNull
    @Override
    public FlashcardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvlayout_flashcard, parent, false);
        return new FlashcardViewHolder(view);
    }

    /**
     * Binds one row in this order: theme lookup, row styling, text fields, click listeners, nested
     * image list, visit time. The styling sets every themed property on each bind so a recycled
     * row drops the previous card's look.
     */
    @Override
    public void onBindViewHolder(@NonNull final FlashcardViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The settings row with ID 0 holds the theme number. If it is missing, selectedTheme keeps
        // its previous value, or 0 on the first bind.
        NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }
        // The holder's absolute position is used as the list index, and the shared fields are set
        // here for the handlers and dialogs that read them later.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        flashcardModel = flashcardModelList.get(absoluteAdapterPosition);

        // Set before the listeners below are attached. The checkbox uses an OnClickListener, which
        // programmatic setChecked does not trigger, so binding never writes to Realm.
        holder.cb_flashcardLayoutChecked.setChecked(flashcardModel.is_flashcard_checked());

        // Masks uiMode down to its night bits, giving UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or
        // neither.
        nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Night mode ignores selectedTheme. A checked card gets the card-view drawable and an
        // unchecked one the plain row drawable, and the same pairing is repeated in the checkbox
        // listener.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            if (flashcardModel.is_flashcard_checked()){
                holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_rvlayout_cardview,null));
            }else {
                holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_rvlayout,null));
            }
            holder.ll_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_rvlayout,null));
            holder.cb_flashcardLayoutChecked.setButtonTintList(AppCompatResources.getColorStateList(activity,R.color.night_main_activity_today_color));
            holder.tv_flashcardLayoutQuestionNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(),R.drawable.night_background_rvlayout_year_text));

            holder.tv_flashcardLayoutReviewCount.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_rvlayout_flashcard_addimage,null));
            holder.tv_flashcardLayoutReviewCount.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_color,null));
            holder.ib_flashcardLayoutQuestionImage.setBackgroundTintList(AppCompatResources.getColorStateList(activity,R.color.night_rvlayout_background_color));
            holder.ib_flashcardLayoutQuestionImage.setImageTintList(AppCompatResources.getColorStateList(activity,R.color.night_main_activity_today_color));
            holder.ib_flashcardLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity,R.color.night_rvlayout_background_color));
            holder.ib_flashcardLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity,R.color.night_main_activity_today_color));
            holder.tv_flashcardLayoutTimeString.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_dark_color,null));
            holder.view_flashcardLayoutQuestionDivider.setBackgroundColor(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color,null));
            holder.tv_flashcardLayoutQuestion.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color,null));
        }
        // Day mode styles by theme number; theme 2 uses the same night resources as the branch
        // above. Any other theme number sets no style, so a recycled row keeps the look it last
        // had.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0){
                if (flashcardModel.is_flashcard_checked()){
                    holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.app_background_rvlayout_cardview,null));
                }else {
                    holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.app_background_rvlayout,null));
                }
                holder.ll_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.app_background_rvlayout,null));
                holder.cb_flashcardLayoutChecked.setButtonTintList(AppCompatResources.getColorStateList(activity,R.color.app_primary_variant_color));
                holder.tv_flashcardLayoutQuestionNumber.setBackground(AppCompatResources.getDrawable(activity,R.drawable.app_background_rvlayout_year_text));
                holder.tv_flashcardLayoutReviewCount.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.app_background_rvlayout_flashcard_addimage,null));
                holder.tv_flashcardLayoutReviewCount.setTextColor(activity.getResources().getColor(R.color.app_menu_activity_text_color,null));
                holder.ib_flashcardLayoutQuestionImage.setBackgroundTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_background_color,null));
                holder.ib_flashcardLayoutQuestionImage.setImageTintList(activity.getResources().getColorStateList(R.color.app_primary_variant_color,null));
                holder.ib_flashcardLayoutEditDelete.setBackgroundTintList(activity.getResources().getColorStateList(R.color.app_rvlayout_background_color,null));
                holder.ib_flashcardLayoutEditDelete.setImageTintList(activity.getResources().getColorStateList(R.color.app_primary_variant_color,null));
                holder.tv_flashcardLayoutTimeString.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color,null));
                holder.tv_flashcardLayoutQuestion.setTextColor(activity.getResources().getColor(R.color.app_menu_activity_text_color,null));
            }
            if (selectedTheme == 1){
                if (flashcardModel.is_flashcard_checked()){
                    holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.cerulean_background_rvlayout_cardview,null));
                }else {
                    holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.cerulean_background_rvlayout,null));
                }
                holder.ll_flashcardLayoutClick.setBackground(AppCompatResources.getDrawable(activity,R.drawable.cerulean_background_rvlayout));
                holder.cb_flashcardLayoutChecked.setButtonTintList(AppCompatResources.getColorStateList(activity,R.color.cerulean_fab_color));
                holder.tv_flashcardLayoutQuestionNumber.setBackground(AppCompatResources.getDrawable(activity,R.drawable.cerulean_background_rvlayout_year_text));
                holder.tv_flashcardLayoutReviewCount.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.cerulean_background_rvlayout_flashcard_addimage,null));
                holder.tv_flashcardLayoutReviewCount.setTextColor(activity.getResources().getColor(R.color.app_menu_activity_text_color,null));
                holder.ib_flashcardLayoutQuestionImage.setBackgroundTintList(activity.getResources().getColorStateList(R.color.cerulean_rvlayout_background_color,null));
                holder.ib_flashcardLayoutQuestionImage.setImageTintList(activity.getResources().getColorStateList(R.color.cerulean_fab_color,null));
                holder.ib_flashcardLayoutEditDelete.setBackgroundTintList(activity.getResources().getColorStateList(R.color.cerulean_rvlayout_background_color,null));
                holder.ib_flashcardLayoutEditDelete.setImageTintList(activity.getResources().getColorStateList(R.color.cerulean_fab_color,null));
                holder.tv_flashcardLayoutTimeString.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color,null));
                holder.tv_flashcardLayoutQuestion.setTextColor(activity.getResources().getColor(R.color.app_menu_activity_text_color,null));
            }
            if (selectedTheme == 2){
                if (flashcardModel.is_flashcard_checked()){
                    holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_rvlayout_cardview,null));
                }else {
                    holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_rvlayout,null));
                }
                holder.ll_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_rvlayout,null));
                holder.cb_flashcardLayoutChecked.setButtonTintList(AppCompatResources.getColorStateList(activity,R.color.night_main_activity_today_color));
                holder.tv_flashcardLayoutQuestionNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(),R.drawable.night_background_rvlayout_year_text));
                holder.tv_flashcardLayoutReviewCount.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_rvlayout_flashcard_addimage,null));
                holder.tv_flashcardLayoutReviewCount.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_color,null));
                holder.ib_flashcardLayoutQuestionImage.setBackgroundTintList(AppCompatResources.getColorStateList(activity,R.color.night_rvlayout_background_color));
                holder.ib_flashcardLayoutQuestionImage.setImageTintList(AppCompatResources.getColorStateList(activity,R.color.night_main_activity_today_color));
                holder.ib_flashcardLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity,R.color.night_rvlayout_background_color));
                holder.ib_flashcardLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity,R.color.night_main_activity_today_color));
                holder.tv_flashcardLayoutTimeString.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_dark_color,null));
                holder.view_flashcardLayoutQuestionDivider.setBackgroundColor(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color,null));
                holder.tv_flashcardLayoutQuestion.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color,null));
            }
        }

        // The row view is tagged with the card's Realm ID.
        int itemTag = flashcardModel.get_flashcard_ID();
        holder.itemView.setTag(itemTag);

        holder.tv_flashcardLayoutQuestion.setText(flashcardModel.get_flashcard_question());
        // Numbers are 1-based from the adapter position: position 0 shows "Question 1". They shift
        // when rows are removed or inserted because the delete and undo paths rebind the rows
        // after the change.
        String questionNumberText = activity.getResources().getString(R.string.question) + " " + (holder.getAbsoluteAdapterPosition() + 1);
        holder.tv_flashcardLayoutQuestionNumber.setText(questionNumberText);

        // Shown out of a fixed total of 6; a card reviewed 3 times reads "Review 3/6" after the
        // review string.
        String reviewCount = activity.getResources().getString(R.string.review) + " " + flashcardModel.get_flashcard_reviewCount() + "/" + 6;
        holder.tv_flashcardLayoutReviewCount.setText(reviewCount);
        // Integer division: any count from 0 to 5 gives 0 and turns the text the highlight colour;
        // 6 gives 1 and keeps the theme colour set above. For example 5/6 is 0 and 6/6 is 1.
        if ((flashcardModel.get_flashcard_reviewCount() / 6) == 0){
            holder.tv_flashcardLayoutReviewCount.setTextColor(activity.getResources().getColor(R.color.cerulean_add_dialog_delete_button_color,null));
        }
        // Opens the answer screen with the card's term, course, chapter and card IDs, the
        // "Question N" label and the chapter title, then finishes this activity.
        holder.ll_flashcardLayoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time because the row may have moved since it was bound.
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                // A row tapped again while its removal still animates has no position.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
                flashcardModel = flashcardModelList.get(absoluteAdapterPosition);
                // Built from the click-time position, so it matches the label the row shows now.
                String questionNumber = activity.getResources().getString(R.string.question) + " " + (absoluteAdapterPosition + 1);
                Intent intent = new Intent(activity, FlashcardAnswerActivity.class);
                intent.putExtra("intent_termID", flashcardModel.get_flashcard_termID());
                intent.putExtra("intent_courseID", flashcardModel.get_flashcard_courseID());
                intent.putExtra("intent_chapterID", flashcardModel.get_flashcard_chapterID());
                intent.putExtra("intent_flashcardID", flashcardModel.get_flashcard_ID());
                intent.putExtra("intent_questionNumber", questionNumber);
                intent.putExtra("intent_chapterTitle", chapterTitle);
                activity.startActivity(intent);
                activity.finish();
            }
        });

        // Flips the card's checked flag in Realm, restyles the card to match, then adds or removes
        // one from the owning chapter's checked count.
        holder.cb_flashcardLayoutChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
                flashcardModel = flashcardModelList.get(absoluteAdapterPosition);
                // The transaction finishes before the next statement, so the checked value read
                // below is the flipped one.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        flashcardModel.set_flashcard_checked(!flashcardModel.is_flashcard_checked());
                        realm.copyToRealmOrUpdate(flashcardModel);
                    }
                });

                //----Chapter Card
                boolean checked = flashcardModel.is_flashcard_checked();
                ChapterModel chapterModel = realm.where(ChapterModel.class).equalTo("_chapter_ID", flashcardModel.get_flashcard_chapterID()).findFirst();
                if (checked){
                    // Uses nightModeFlags and selectedTheme from the last bind of any row, and
                    // repeats the checked/unchecked drawable pairs from onBindViewHolder.
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                        holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_rvlayout_cardview,null));
                    }
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                        if (selectedTheme == 0){
                            holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.app_background_rvlayout_cardview,null));
                        }
                        if (selectedTheme == 1) {
                            holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.cerulean_background_rvlayout_cardview,null));
                        }
                        if (selectedTheme == 2){
                            holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_rvlayout_cardview,null));
                        }
                    }
                    // A card with no matching chapter only changes its own flag. Otherwise the
                    // count rises by one, e.g. 4 becomes 5.
                    if (chapterModel != null){
                        flashcardCheckedCount = chapterModel.get_chapter_flashCardCheckedCount();
                        flashcardCheckedCount = flashcardCheckedCount + 1;
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                chapterModel.set_chapter_flashCardCheckedCount(flashcardCheckedCount);
                                realm.copyToRealmOrUpdate(chapterModel);
                            }
                        });
                    }
                }else {
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                        holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_rvlayout,null));
                    }
                    if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                        if (selectedTheme == 0){
                            holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.app_background_rvlayout,null));
                        }
                        if (selectedTheme == 1) {
                            holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.cerulean_background_rvlayout,null));
                        }
                        if (selectedTheme == 2){
                            holder.cv_flashcardLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_rvlayout,null));
                        }
                    }
                    if (chapterModel != null){
                        flashcardCheckedCount = chapterModel.get_chapter_flashCardCheckedCount();
                        // The count is lowered only when above zero, so this path never stores a
                        // negative value: 3 becomes 2, 0 stays 0.
                        if (flashcardCheckedCount != 0){
                            flashcardCheckedCount = flashcardCheckedCount -1;
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    chapterModel.set_chapter_flashCardCheckedCount(flashcardCheckedCount);
                                    realm.copyToRealmOrUpdate(chapterModel);
                                }
                            });
                        }
                    }
                }
            }
        });

        // Passes the click-time position and card to the menu so edit and delete act on the row
        // that was tapped.
        holder.ib_flashcardLayoutEditDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
                flashcardModel = flashcardModelList.get(absoluteAdapterPosition);
                editDeleteMenu(v, absoluteAdapterPosition, flashcardModel);
            }
        });

        holder.ib_flashcardLayoutQuestionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
                flashcardModel = flashcardModelList.get(absoluteAdapterPosition);
                // The listener learns the card before the popup shows, so it already knows the
                // card when the user picks a source.
                listener.onFlashcardAddImageClicked(flashcardModel);
                PopupMenu popupMenu = new PopupMenu(activity, v);
                popupMenu.inflate(R.menu.i_menu_addflashcardimage);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.popup_addFlashcard_imageCamera){
                           // Camera and gallery both start the picker with a square crop. The
                           // picker is started on the activity, so its result goes to the
                           // activity, not to this adapter.
                           ImagePicker.with(activity)
                                   .cropSquare()
                                   .cameraOnly()
                                   .start();
                        } else if (item.getItemId() == R.id.popup_addFlashcard_imageGallery) {
                            ImagePicker.with(activity)
                                    .cropSquare()
                                    .galleryOnly()
                                    .start();
                        }
                        return false;
                    }
                });
                // Force the popup to show the menu item icons
                try {
                    // Reads PopupMenu's private mPopup helper by reflection and calls its
                    // setForceShowIcon(true) so menu items show their icons. If any reflective
                    // step fails, a short "Error" toast appears, and the finally block shows the
                    // menu either way.
                    Field field = PopupMenu.class.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException |
                         InvocationTargetException e) {
                    Toast.makeText(activity,"Error", Toast.LENGTH_SHORT).show();
                }finally {
                    popupMenu.show();
                }
            }
        });
        // Nested images for the card bound last, ordered by image ID ascending and laid out
        // horizontally. A new nested adapter is made on each bind.
        flashcardID = flashcardModel.get_flashcard_ID();
        flashcardNestedImageModelList = realm.where(FlashcardNestedImageModel.class).equalTo("_flashcardNestedImage_flashcardID", flashcardID).sort("_flashcardNestedImage_ID", Sort.ASCENDING).findAll();
        LinearLayoutManager llm = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        holder.rv_flashcardLayoutQuestionImage.setLayoutManager(llm);
        adapter = new FlashcardNestedImageAdapter(flashcardNestedImageModelList,activity,realm,fab);
        holder.rv_flashcardLayoutQuestionImage.setAdapter(adapter);

        // An empty stored time hides the label. Otherwise it is formatted, and an empty result,
        // which timeStringOutput returns when parsing fails, also hides it.
        if (flashcardModel.get_flashcard_timeSting().equals("")) {
            holder.tv_flashcardLayoutTimeString.setVisibility(View.GONE);
        } else {
            String timeStr = timeStringOutput(flashcardModel.get_flashcard_timeSting(), holder.tv_flashcardLayoutTimeString);
            if (!timeStr.equals("")) {
                holder.tv_flashcardLayoutTimeString.setText(timeStr);
                holder.tv_flashcardLayoutTimeString.setVisibility(View.VISIBLE);
            } else {
                holder.tv_flashcardLayoutTimeString.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns a stored LocalDateTime string into "arrow  N unit ago" using the largest unit whose
     * threshold holds. Elapsed time is checked against 60 seconds, then 60 minutes, then 24 hours;
     * after that, calendar days, months and years come from Period. Any exception hides the given
     * view and returns an empty string.
     */
    private String timeStringOutput(String storedTimeString, TextView timeStringTextView) {
        try {
            LocalDateTime timeStringTime = LocalDateTime.parse(storedTimeString);
            LocalDateTime currentTime = LocalDateTime.now();
            // Duration measures exact elapsed time for the seconds, minutes and hours branches.
            // Period counts whole calendar units between the two dates and is only consulted once
            // more than 24 hours have passed.
            Duration duration = Duration.between(timeStringTime, currentTime);
            Period period = Period.between(timeStringTime.toLocalDate(), currentTime.toLocalDate());
            // Reset on each call so a result from an earlier row cannot carry over when no branch
            // matches.
            timeString = "";
            String secondAgoText = activity.getResources().getString(R.string.second_ago);
            String secondsAgoText = activity.getResources().getString(R.string.seconds_ago);
            String minuteAgoText = activity.getResources().getString(R.string.minute_ago);
            String minutesAgoText = activity.getResources().getString(R.string.minutes_ago);
            String hourAgoText = activity.getResources().getString(R.string.hour_ago);
            String hoursAgoText = activity.getResources().getString(R.string.hours_ago);
            String dayAgoText = activity.getResources().getString(R.string.day_ago);
            String daysAgoText = activity.getResources().getString(R.string.days_ago);
            String monthAgoText = activity.getResources().getString(R.string.month_ago);
            String monthsAgoText = activity.getResources().getString(R.string.months_ago);
            String yearAgoText = activity.getResources().getString(R.string.year_ago);
            String yearsAgoText = activity.getResources().getString(R.string.years_ago);
            // Inclusive bounds: 60 seconds still reads "60 seconds ago", and 3600 to 3659 seconds
            // give toMinutes of 60 and read "60 minutes ago". A stored time later than now gives a
            // negative duration and also lands in this branch.
            if (duration.getSeconds() <= 60) {
                if (duration.getSeconds() == 1) {
                    timeString = duration.getSeconds() + " " + secondAgoText;
                } else {
                    timeString = duration.getSeconds() + " " + secondsAgoText;
                }
            } else if (duration.toMinutes() <= 60) {
                if (duration.toMinutes() == 1) {
                    timeString = duration.toMinutes() + " " + minuteAgoText;
                } else {
                    timeString = duration.toMinutes() + " " + minutesAgoText;
                }
            } else if (duration.toHours() <= 24) {
                if (duration.toHours() == 1) {
                    timeString = duration.toHours() + " " + hourAgoText;
                } else {
                    timeString = duration.toHours() + " " + hoursAgoText;
                }
            } else if (period.getYears() == 0 && period.getMonths() == 0) {
                if (period.getDays() == 1) {
                    timeString = period.getDays() + " " + dayAgoText;
                } else {
                    timeString = period.getDays() + " " + daysAgoText;
                }
            } else if (period.getYears() == 0) {
                if (period.getMonths() == 1) {
                    timeString = period.getMonths() + " " + monthAgoText;
                } else {
                    timeString = period.getMonths() + " " + monthsAgoText;
                }
            } else if (period.getYears() <= 25) {
                if (period.getYears() == 1) {
                    timeString = period.getYears() + " " + yearAgoText;
                } else {
                    timeString = period.getYears() + " " + yearsAgoText;
                }
            }
            // The arrow string and two spaces go before every result, including the empty one.
            String out = activity.getResources().getString(R.string.flashcard_visited_arrow) + "  " + timeString;
            return out;
        } catch (Exception e) {
            timeStringTextView.setVisibility(View.GONE);
            return "";
        }
    }

    @Override
    public int getItemCount() {
        return flashcardModelList.size();
    }

    /**
     * Builds the edit/delete popup for one row, keeping the anchor view and card ID in fields for
     * the delete path. The position is fixed when the menu opens and is used later for the notify
     * calls.
     */
    private void editDeleteMenu(View view, int position, FlashcardModel clickedFlashcardModel) {
        this.snackBarView = view;
        this.flashcardID = clickedFlashcardModel.get_flashcard_ID();
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.inflate(R.menu.i_menu_flashcard);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.popup_flashcard_edit) {
                    // The dialog must be built before show, since show acts on the dialog field it
                    // just replaced.
                    editFlashcardMethod(clickedFlashcardModel, position);
                    editFlashcardDialog.show();
                } else if (item.getItemId() == R.id.popup_flashcard_delete) {
                    // Delete uses the card ID stored above, not the model, because the card is
                    // read again from Realm before it is deleted.
                    deleteDialogMethod(snackBarView, position, flashcardID);
                    deleteFlashcardDialog.show();
                }
                return true;
            }
        });
        // Force the popup to show the menu item icons
        try {
            // Same reflective icon trick as the image popup: a failure shows an "Error" toast, and
            // the menu is still shown in finally.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popupMenu);
            Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException |
                 InvocationTargetException e) {
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
        } finally {
            popupMenu.show();
        }
    }

    /**
     * Builds the edit dialog, pre-filled with the card's question, with a length counter, a
     * 25-line limit and a save button. Save stores the trimmed text in Realm and rebinds the row.
     */
    private void editFlashcardMethod(FlashcardModel clickedFlashcardModel, int position) {
        editFlashcardQuestion = "";
        editFlashcardDialog = new Dialog(activity);
        editFlashcardDialog.setContentView(R.layout.dialog_flashcard_edit);
        // 94% of the screen width, truncated to whole pixels: a 1080-pixel-wide screen gives 1015.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
        editFlashcardDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        editFlashcardDialog.setCancelable(true);

        TextView titleTextView;
        EditText et_editFlashcardQuestion;
        TextView tv_editFlashcardQuestionCount;
        TextView saveTextView;
        titleTextView = editFlashcardDialog.findViewById(R.id.tv_editFlashcardQuestion);
        et_editFlashcardQuestion = editFlashcardDialog.findViewById(R.id.et_editFlashcardQuestion);
        et_editFlashcardQuestion.setCursorVisible(true);
        et_editFlashcardQuestion.requestFocus();
        tv_editFlashcardQuestionCount = editFlashcardDialog.findViewById(R.id.tv_editFlashcardQuestionCount);
        saveTextView = editFlashcardDialog.findViewById(R.id.tv_editFlashcardQuestionSave);

        // Styled from the fields set by the last bind, with night mode and day theme 2 sharing the
        // night resources, as in row styling.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            editFlashcardDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity,R.drawable.night_background_dialog_adddaylist));
            titleTextView.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color,null));
            et_editFlashcardQuestion.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_dialog_adddaylist_edittext,null));
            saveTextView.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_dialog_savebutton,null));
        }
        if( nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                editFlashcardDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity,R.drawable.app_background_dialog_adddaylist));
                titleTextView.setTextColor(activity.getResources().getColor(R.color.app_notification_timepicker_textView_color,null));
                et_editFlashcardQuestion.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.app_background_dialog_adddaylist_edittext,null));
                saveTextView.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.app_background_dialog_savebutton,null));
            }
            if (selectedTheme == 1) {
                editFlashcardDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity,R.drawable.cerulean_background_dialog_adddaylist));
                titleTextView.setTextColor(activity.getResources().getColor(R.color.app_notification_timepicker_textView_color,null));
                et_editFlashcardQuestion.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.cerulean_background_dialog_adddaylist_edittext,null));
                saveTextView.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.cerulean_background_dialog_savebutton,null));
            }
            if(selectedTheme == 2){
                editFlashcardDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity,R.drawable.night_background_dialog_adddaylist));
                titleTextView.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color,null));
                et_editFlashcardQuestion.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_dialog_adddaylist_edittext,null));
                saveTextView.setBackground(ResourcesCompat.getDrawable(activity.getResources(),R.drawable.night_background_dialog_savebutton,null));
            }
        }

        if (clickedFlashcardModel != null) {
            editFlashcardQuestion = clickedFlashcardModel.get_flashcard_question();
            // The cursor goes after the last character so typing continues the existing question.
            et_editFlashcardQuestion.setText(editFlashcardQuestion);
            et_editFlashcardQuestion.setSelection(et_editFlashcardQuestion.getText().length());
        }

        // The "/1000" label counts characters; the layout's maxLength stops the field at that length.
        tv_editFlashcardQuestionCount.setText(et_editFlashcardQuestion.getText().length() + "/1000");

        et_editFlashcardQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the live trimmed text. Save reads the field again itself, so this value is
                // only an intermediate copy.
                editFlashcardQuestion = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts untrimmed characters, so spaces and line breaks count toward the shown
                // total.
                tv_editFlashcardQuestionCount.setText(s.toString().length()  + "/1000");
                // Above 25 laid-out lines, the last character of the whole text is deleted,
                // wherever the cursor is. That deletion fires this watcher again, so characters
                // keep coming off the end until the text fits in 25 lines.
                if (et_editFlashcardQuestion.getLayout().getLineCount() > 25) {
                    String maxLineText = activity.getResources().getString(R.string.max_line);
                    Toast.makeText(activity, maxLineText, Toast.LENGTH_SHORT).show();
                    et_editFlashcardQuestion.getText().delete(et_editFlashcardQuestion.getText().length() - 1, et_editFlashcardQuestion.getText().length());
                }
            }
        });

        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text trims to empty and only sets an error, leaving the dialog
                // open.
                editFlashcardQuestion = et_editFlashcardQuestion.getText().toString().trim();
                if (TextUtils.isEmpty(editFlashcardQuestion)) {
                    String emptyText = activity.getResources().getString(R.string.empty_text);
                    et_editFlashcardQuestion.setError(emptyText);
                } else {
                    createEditFlashcardToDB(editFlashcardQuestion,clickedFlashcardModel);
                    // Rebinds the row at the position captured when the menu opened, so the new
                    // question text appears.
                    notifyItemChanged(position);
                    editFlashcardDialog.dismiss();
                }
            }
        });
    }
        /**
         * Writes the new question to the given card in one transaction; a null card changes
         * nothing.
         */
        private void createEditFlashcardToDB(String editFlashcardQuestion, FlashcardModel flashcardModel) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if (flashcardModel != null) {
                    flashcardModel.set_flashcard_question(editFlashcardQuestion);
                    realm.copyToRealmOrUpdate(flashcardModel);
                }
            }
        });
    }

    /**
     * Builds the delete confirmation at 90% of screen width, with the same background drawable for
     * every theme. Confirming snapshots, deletes, updates the rows and offers undo.
     */
    private void deleteDialogMethod(View view, int position, int flashcardID){
        deleteFlashcardDialog = new Dialog(activity);
        deleteFlashcardDialog.setContentView(R.layout.dialog_flashcard_delete);
        Objects.requireNonNull(deleteFlashcardDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(activity,R.drawable.app_background_dialog_deleteyear));
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        deleteFlashcardDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        deleteFlashcardDialog.setCancelable(true);
        TextView cancel;
        TextView delete;
        TextView warningTextView;
        cancel = deleteFlashcardDialog.findViewById(R.id.tv_cancelFlashcardDelete);
        delete = deleteFlashcardDialog.findViewById(R.id.tv_deleteFlashcard);
        warningTextView = deleteFlashcardDialog.findViewById(R.id.tv_deleteFlashcardWarning);
        String warningText = activity.getString(R.string.delete_flashcard_message);
        warningTextView.setText(warningText);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot must come first: once the Realm objects are deleted, their fields
                // can no longer be read for undo.
                temp_saveFlashcardModelMethod(flashcardID);
                temp_deleteFlashcardModelMethod(flashcardID);
                // After the removal, the range change rebinds the rows from this position on so
                // their "Question N" labels renumber.
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount());
                deleteFlashcardDialog.dismiss();
                // Hands over the arrays and values captured just now. Their parameters shadow the
                // fields of the same names, so undo uses these references, while the loop bounds
                // fcaiListSize and fcniListSize are read from the fields when undo is tapped.
                showUndoSnackBar(view, position, tFlashcardAnswerImageID, tFlashcardAnswerImageFlashcardID, tFlashcardAnswerImageChapterID, tFlashcardAnswerImageCourseID, tFlashcardAnswerImageTermID, tFlashcardAnswerImage_image, tFlashcardNestedImageID, tFlashcardNestedImageFlashcardID, tFlashcardNestedImageChapterID, tFlashcardNestedImageCourseID, tFlashcardNestedImageTermID, tFlashcardNestedImage_image, tFlashcardID, tFlashcardChapterID, tFlashcardCourseID, tFlashcardTermID, tFlashcardPosition, tFlashcardChecked, tFlashcardQuestion, tFlashcardTimeString, tFlashcardAnswer, tFlashcardReviewCount, tFlashcard_flashcardAnswerImageLastPosition);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFlashcardDialog.dismiss();
            }
        });
    }

    /**
     * Copies every answer image and nested image of the card into the parallel snapshot arrays,
     * then copies the card's own fields. A card with no images gives zero-length arrays, so undo
     * recreates none. If no card has this ID, the scalar snapshot fields keep their earlier
     * values.
     */
    private void temp_saveFlashcardModelMethod(int flashcardID) {
        List<FlashcardAnswerImageModel> flashcardAnswerImageModelList = realm.where(FlashcardAnswerImageModel.class).equalTo("_flashcardAnswerImage_flashcardID", flashcardID).findAll();
        if (flashcardAnswerImageModelList != null) {
            this.fcaiListSize = flashcardAnswerImageModelList.size();
            tFlashcardAnswerImageID = new int[this.fcaiListSize];
            tFlashcardAnswerImageFlashcardID = new int[this.fcaiListSize];
            tFlashcardAnswerImageChapterID = new int[this.fcaiListSize];
            tFlashcardAnswerImageCourseID = new int[this.fcaiListSize];
            tFlashcardAnswerImageTermID = new int[this.fcaiListSize];
            tFlashcardAnswerImage_image = new String[this.fcaiListSize];
            // The same count indexes all six arrays, keeping each image's ID, owner IDs and image
            // string aligned at one index.
            int count = 0;
            for (FlashcardAnswerImageModel item : flashcardAnswerImageModelList) {
                tFlashcardAnswerImageID[count] = item.get_flashcardAnswerImage_ID();
                tFlashcardAnswerImageFlashcardID[count] = item.get_flashcardAnswerImage_flashcardID();
                tFlashcardAnswerImageChapterID[count] = item.get_flashcardAnswerImage_chapterID();
                tFlashcardAnswerImageCourseID[count] = item.get_flashcardAnswerImage_courseID();
                tFlashcardAnswerImageTermID[count] = item.get_flashcardAnswerImage_termID();
                tFlashcardAnswerImage_image[count] = item.get_flashcardAnswerImage_image();
                count++;
            }
        }
        List<FlashcardNestedImageModel> flashcardNestedImageModelList = realm.where(FlashcardNestedImageModel.class).equalTo("_flashcardNestedImage_flashcardID", flashcardID).findAll();
        if (flashcardNestedImageModelList != null) {
            this.fcniListSize = flashcardNestedImageModelList.size();
            tFlashcardNestedImageID = new int[this.fcniListSize];
            tFlashcardNestedImageFlashcardID = new int[this.fcniListSize];
            tFlashcardNestedImageChapterID = new int[this.fcniListSize];
            tFlashcardNestedImageCourseID = new int[this.fcniListSize];
            tFlashcardNestedImageTermID = new int[this.fcniListSize];
            tFlashcardNestedImage_image = new String[this.fcniListSize];
            int count = 0;
            for (FlashcardNestedImageModel item : flashcardNestedImageModelList) {
                tFlashcardNestedImageID[count] = item.get_flashcardNestedImage_ID();
                tFlashcardNestedImageFlashcardID[count] = item.get_flashcardNestedImage_flashcardID();
                tFlashcardNestedImageChapterID[count] = item.get_flashcardNestedImage_chapterID();
                tFlashcardNestedImageCourseID[count] = item.get_flashcardNestedImage_courseID();
                tFlashcardNestedImageTermID[count] = item.get_flashcardNestedImage_termID();
                tFlashcardNestedImage_image[count] = item.get_flashcardNestedImage_image();
                count++;
            }
        }
        FlashcardModel flashcardModel = realm.where(FlashcardModel.class).equalTo("_flashcard_ID", flashcardID).findFirst();
        if( flashcardModel != null) {
            tFlashcardID = flashcardModel.get_flashcard_ID();
            tFlashcardChapterID = flashcardModel.get_flashcard_chapterID();
            tFlashcardCourseID = flashcardModel.get_flashcard_courseID();
            tFlashcardTermID = flashcardModel.get_flashcard_termID();
            tFlashcardPosition = flashcardModel.get_flashcard_position();
            tFlashcardChecked = flashcardModel.is_flashcard_checked();
            tFlashcardQuestion = flashcardModel.get_flashcard_question();
            tFlashcardTimeString = flashcardModel.get_flashcard_timeSting();
            tFlashcardAnswer = flashcardModel.get_flashcard_answer();
            tFlashcardReviewCount = flashcardModel.get_flashcard_reviewCount();
            tFlashcard_flashcardAnswerImageLastPosition = flashcardModel.get_flashcard_flashcardAnswerImageLastPosition();
        }
    }

    /**
     * Deletes the card's answer images and nested images, one transaction per image, then the card
     * itself. The card's removal and its chapter count change share one transaction.
     */
    private void temp_deleteFlashcardModelMethod(int flashcardID) {
        List<FlashcardAnswerImageModel> flashcardAnswerImageModelList = realm.where(FlashcardAnswerImageModel.class).equalTo("_flashcardAnswerImage_flashcardID", flashcardID).findAll();
        for (FlashcardAnswerImageModel flashcardAnswerImageModelDelete : flashcardAnswerImageModelList) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (flashcardAnswerImageModelDelete != null) {
                        flashcardAnswerImageModelDelete.deleteFromRealm();
                    }
                }
            });
        }
        List<FlashcardNestedImageModel> flashcardNestedImageModelList = realm.where(FlashcardNestedImageModel.class).equalTo("_flashcardNestedImage_flashcardID", flashcardID).findAll();
        for (FlashcardNestedImageModel flashcardNestedImageModelDelete : flashcardNestedImageModelList) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (flashcardNestedImageModelDelete != null) {
                        flashcardNestedImageModelDelete.deleteFromRealm();
                    }
                }
            });
        }
        // Fetched before the transaction, so a missing card makes the block do nothing.
        FlashcardModel flashcardModelDelete = realm.where(FlashcardModel.class).equalTo("_flashcard_ID", flashcardID).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if (flashcardModelDelete != null) {
                    // A checked card leaves its chapter's checked count with it.
                    if (flashcardModelDelete.is_flashcard_checked()) changeChapterCheckedCount(realm, flashcardModelDelete.get_flashcard_chapterID(), -1);
                    flashcardModelDelete.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Adds change to the checked count of the chapter with this ID, inside the caller's
     * transaction. A missing chapter is skipped.
     */
    private void changeChapterCheckedCount(Realm realm, int chapterID, int change) {
        // The change can be negative: a count of 3 with change -1 becomes 2. No zero floor is
        // applied here, unlike the checkbox listener.
        ChapterModel chapterModel = realm.where(ChapterModel.class).equalTo("_chapter_ID", chapterID).findFirst();
        if (chapterModel != null) {
            chapterModel.set_chapter_flashCardCheckedCount(chapterModel.get_chapter_flashCardCheckedCount() + change);
            realm.copyToRealmOrUpdate(chapterModel);
        }
    }

    /**
     * Shows a short "deleted" Snackbar over the fab, with an undo action that recreates the images
     * and then the card from the snapshot under their old IDs. Undo also puts back the chapter
     * count for a checked card and reinserts the row.
     */
    private void showUndoSnackBar(View view, int position, int[] tFlashcardAnswerImageID, int[] tFlashcardAnswerImageFlashcardID, int[] tFlashcardAnswerImageChapterID, int[] tFlashcardAnswerImageCourseID, int[] tFlashcardAnswerImageTermID, String[] tFlashcardAnswerImage_image, int[] tFlashcardNestedImageID, int[] tFlashcardNestedImageFlashcardID, int[] tFlashcardNestedImageChapterID, int[] tFlashcardNestedImageCourseID, int[] tFlashcardNestedImageTermID, String[] tFlashcardNestedImage_image, int tFlashcardID, int tFlashcardChapterID, int tFlashcardCourseID, int tFlashcardTermID, int tFlashcardPosition, boolean tFlashcardChecked, String tFlashcardQuestion, String tFlashcardTimeString, String tFlashcardAnswer, int tFlashcardReviewCount, int tFlashcard_flashcardAnswerImageLastPosition) {
        String deletedText = activity.getResources().getString(R.string.flashcard_deleted);
        String undo = activity.getResources().getString(R.string.undo);
        Snackbar snackbar = Snackbar.make(view, deletedText, Snackbar.LENGTH_SHORT);
        snackbar.setAction(undo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each snapshot index becomes a new answer image model written in its own
                // transaction. fcaiCount is read inside the block, which runs before the counter
                // is incremented.
                FlashcardAnswerImageModel[] undoFlashcardAnswerImageModel = new FlashcardAnswerImageModel[fcaiListSize];
                fcaiCount = 0;
                while (fcaiCount < fcaiListSize) {
                    undoFlashcardAnswerImageModel[fcaiCount] = new FlashcardAnswerImageModel(
                            tFlashcardAnswerImageID[fcaiCount],
                            tFlashcardAnswerImageFlashcardID[fcaiCount],
                            tFlashcardAnswerImageChapterID[fcaiCount],
                            tFlashcardAnswerImageCourseID[fcaiCount],
                            tFlashcardAnswerImageTermID[fcaiCount],
                            tFlashcardAnswerImage_image[fcaiCount]
                    );
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(undoFlashcardAnswerImageModel[fcaiCount]);
                        }
                    });
                    fcaiCount++;
                }
                // Nested images are rebuilt the same way, indexed by fcniCount.
                FlashcardNestedImageModel[] undoFlashcardNestedImageModel = new FlashcardNestedImageModel[fcniListSize];
                fcniCount = 0;
                while (fcniCount < fcniListSize) {
                    undoFlashcardNestedImageModel[fcniCount] = new FlashcardNestedImageModel(
                            tFlashcardNestedImageID[fcniCount],
                            tFlashcardNestedImageFlashcardID[fcniCount],
                            tFlashcardNestedImageChapterID[fcniCount],
                            tFlashcardNestedImageCourseID[fcniCount],
                            tFlashcardNestedImageTermID[fcniCount],
                            tFlashcardNestedImage_image[fcniCount]
                    );
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(undoFlashcardNestedImageModel[fcniCount]);
                        }
                    });
                    fcniCount++;
                }
                // The card gets back its ID, owner IDs, position, checked flag, question, time
                // string, answer, review count and last answer-image position.
                FlashcardModel undoFlashcardModel = new FlashcardModel(
                        tFlashcardID,
                        tFlashcardChapterID,
                        tFlashcardCourseID,
                        tFlashcardTermID,
                        tFlashcardPosition,
                        tFlashcardChecked,
                        tFlashcardQuestion,
                        tFlashcardTimeString,
                        tFlashcardAnswer,
                        tFlashcardReviewCount,
                        tFlashcard_flashcardAnswerImageLastPosition
                );
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        realm.copyToRealm(undoFlashcardModel);
                        // Mirrors the -1 applied on delete, so the chapter count is restored only
                        // when the deleted card was checked.
                        if (tFlashcardChecked) changeChapterCheckedCount(realm, tFlashcardChapterID, 1);
                    }
                });
                // The row returns at the position it was deleted from. The range change renumbers
                // the rows after it, and showLayout brings the list back if it had been empty.
                notifyItemInserted(position);
                notifyItemRangeChanged(position, getItemCount());
                showLayout();
            }
        });
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.app_add_dialog_edittext_stroke_color,null));
        snackbar.setTextColor(activity.getResources().getColor(R.color.g_addProjectActivity_datePicker_color,null));
        snackbar.setAnchorView(fab);
        snackbar.show();
        // Runs right after the delete, so removing the last card switches to the empty-state views
        // straight away.
        showLayout();
    }

    /**
     * An empty list hides the recycler and shows the empty-state text and image, and a non-empty
     * list does the reverse. INVISIBLE keeps the hidden views' layout space.
     */
    private void showLayout() {
        if (flashcardModelList.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Looks up each row's views by ID once, when the row is inflated, so binding does not search
     * the view tree again.
     */
    public static class FlashcardViewHolder extends RecyclerView.ViewHolder {
        private final CardView cv_flashcardLayoutClick;
        private final LinearLayout ll_flashcardLayoutClick;
        private final CheckBox cb_flashcardLayoutChecked;
        private final TextView tv_flashcardLayoutQuestionNumber;
        private final TextView tv_flashcardLayoutReviewCount;
        private final ImageButton ib_flashcardLayoutQuestionImage;
        private final ImageButton ib_flashcardLayoutEditDelete;
        private final TextView tv_flashcardLayoutTimeString;
        private final View view_flashcardLayoutQuestionDivider;
        private final TextView tv_flashcardLayoutQuestion;
        private final RecyclerView rv_flashcardLayoutQuestionImage;

        public FlashcardViewHolder(@NonNull View itemView) {
            super(itemView);
            cv_flashcardLayoutClick = itemView.findViewById(R.id.cv_flashcardLayoutClick);
            ll_flashcardLayoutClick = itemView.findViewById(R.id.ll_flashcardLayoutClick);
            cb_flashcardLayoutChecked = itemView.findViewById(R.id.cb_flashcardLayoutChecked);
            tv_flashcardLayoutQuestionNumber = itemView.findViewById(R.id.tv_flashcardLayoutQuestionNumber);
            tv_flashcardLayoutReviewCount = itemView.findViewById(R.id.tv_flashcardLayoutReviewCount);
            ib_flashcardLayoutQuestionImage = itemView.findViewById(R.id.ib_flashcardLayoutQuestionImage);
            ib_flashcardLayoutEditDelete = itemView.findViewById(R.id.ib_flashcardLayoutEditDelete);
            tv_flashcardLayoutTimeString = itemView.findViewById(R.id.tv_flashcardLayoutTimeString);
            view_flashcardLayoutQuestionDivider = itemView.findViewById(R.id.view_flashcardLayoutQuestionDivider);
            tv_flashcardLayoutQuestion = itemView.findViewById(R.id.tv_flashcardLayoutQuestion);
            rv_flashcardLayoutQuestionImage = itemView.findViewById(R.id.rv_flashcardLayoutQuestionImage);

        }
    }
}
