/*
 * Lists chapters in a RecyclerView, styling each row from the night mode and a saved theme, and
 * shows how many of the chapter's flashcards are checked. Tapping a row opens the flashcard
 * screen. The row's menu button opens a popup whose edit item opens the edit screen and whose
 * delete item opens a confirmation dialog. Confirming copies the chapter, its flashcards and both
 * kinds of flashcard image from Realm into parallel arrays held in fields, deletes those records
 * and shows an undo snackbar. Undo rebuilds objects from the arrays and copies them back into
 * Realm, then toggles the empty-state views from whether the chapter list is empty.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.EditChapterActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Activity.FlashcardActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.ChapterModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardAnswerImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.NewDataModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.CourseChapterViewHolder> {

    /**
     * Used as the context for resources, dialogs and toasts, and to start the next screen and
     * finish the current one.
     */
    private final Activity activity;
    /**
     * Backs the item count and the position lookups in binding and clicks; showLayout reads only
     * whether it is empty.
     */
    private final List<ChapterModel> chapterModelList;
    /**
     * The single Realm instance behind every query and write transaction here, including the
     * delete and undo writes.
     */
    private final Realm realm;
    /**
     * The snackbar is anchored to this button. The next three views are swapped between the list
     * and the empty-state placeholder by showLayout.
     */
    private final FloatingActionButton fab;
    private final RecyclerView recyclerView;
    private final TextView textView;
    private final ImageView imageView;
    /**
     * Scratch state shared by binding and the click handlers. Each bind and each click overwrites
     * it, so it only describes the row handled most recently.
     */
    private ChapterModel chapterModel;
    private Dialog deleteChapterDialog;
    private int absoluteAdapterPosition;
    /**
     * Theme read from the settings row in onBindViewHolder. If that row is missing, the value from
     * the previous bind is kept, and it starts at 0.
     */
    private int selectedTheme;
    /**
     * Menu button view stored by editDeleteMenu. The delete path reuses it as the snackbar's
     * parent view.
     */
    private View snackBarView;

    /**
     * Chapter chosen in editDeleteMenu; it is read when the delete menu item is picked.
     */
    private int chapterID;
    /**
     * Loop counters for the undo loops. They are fields because the anonymous Realm transactions
     * inside those loops must read the current index, and a plain loop variable cannot be captured
     * there.
     */
    private int fcaiCount, fcniCount, fcmCount;
    /**
     * Record counts saved by temp_saveChapterModelMethod. The undo loops use them as their bounds.
     */
    private int fcaiListSize, fcniListSize, fcmListSize;
    /**
     * Snapshot of the chapter's answer images as parallel arrays: index i in every array describes
     * the same record.
     */
    private int[] tFlashcardAnswerImageID, tFlashcardAnswerImageFlashcardID, tFlashcardAnswerImageChapterID,
            tFlashcardAnswerImageCourseID, tFlashcardAnswerImageTermID;
    private String[] tFlashcardAnswerImage_image;

    /**
     * Snapshot of the chapter's nested images, laid out in the same parallel form as the
     * answer-image arrays.
     */
    private int[] tFlashcardNestedImageID, tFlashcardNestedImageFlashcardID, tFlashcardNestedImageChapterID,
            tFlashcardNestedImageCourseID, tFlashcardNestedImageTermID;
    private String[] tFlashcardNestedImage_image;

    /**
     * Snapshot of the chapter's flashcards. Index i across all the flashcard arrays, including the
     * ones declared on the next lines, is one card.
     */
    private int[] tFlashcardID, tFlashcardChapterID, tFlashcardCourseID, tFlashcardTermID,
            tFlashcardPosition;
    private boolean[] tFlashcardChecked;
    private String[] tFlashcardQuestion, tFlashcardTimeString, tFlashcardAnswer;
    private int[] tFlashcardReviewCount, tFlashcard_flashcardAnswerImageLastPosition;
    /**
     * Scalar snapshot of the chapter row itself, restored last during undo.
     */
    private int tChapterID, tChapterCourseID, tChapterTermID;
    private String tChapterTitle;
    private int tChapterPosition, tChapter_flashcardCheckedCount, tChapter_flashcardLastPosition;


    /**
     * Keeps references to the list, the Realm instance and the host screen's views. The adapter
     * drives all of them but creates none of them.
     */
    public ChapterAdapter(List<ChapterModel> chapterModelList, Activity activity, Realm realm,
                          FloatingActionButton fab, RecyclerView recyclerView, TextView textView, ImageView imageView) {
        this.chapterModelList = chapterModelList;
        this.activity = activity;
        this.realm = realm;
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.imageView = imageView;
    }

    @NonNull
    @Override
    public ChapterAdapter.CourseChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; attaching here
        // would make it throw.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvlayout_chapter, parent, false);
        return new ChapterAdapter.CourseChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterAdapter.CourseChapterViewHolder holder, int position) {

        // The theme is stored in the NewDataModel row whose ID is 0. It is queried on every bind,
        // so a theme change shows on the next rebind.
        final NewDataModel appTheme = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        if (appTheme != null) {
            selectedTheme = appTheme.get_newData_selectedTheme();
        }

        // Masking keeps only the night bits of uiMode so that they can be compared with YES and
        // NO. An undefined night mode matches neither branch, and the row keeps whatever styling
        // it had.
        int nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // In night mode the night resources are applied whatever the selected theme is.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            holder.cv_chapterLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.ll_chapterLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.ib_chapterLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
            holder.ib_chapterLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
            holder.tv_chapterLayoutNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
            holder.tv_chapterLayoutTitle.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
            holder.tv_chapterLayoutFlashcardDoneCount.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
            holder.progressBar_chapterLayoutFlashcardDonePercent.setProgressDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_progressbar, null));
            setTextViewDrawableColor(holder.tv_chapterLayoutFlashcardDoneCount, R.color.night_rvlayout_text_dark_color);
        }

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            // Theme 0 uses the app palette and theme 1 uses the cerulean palette. Theme 2 reuses
            // the night resources in light mode. Other values leave the row's styling untouched.
            if (selectedTheme == 0) {
                holder.cv_chapterLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.ll_chapterLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.ib_chapterLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.app_rvlayout_background_color));
                holder.ib_chapterLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.app_primary_variant_color));
                holder.tv_chapterLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_year_text, null));
                holder.tv_chapterLayoutTitle.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                holder.tv_chapterLayoutFlashcardDoneCount.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                holder.progressBar_chapterLayoutFlashcardDonePercent.setProgressDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_progressbar, null));
                setTextViewDrawableColor(holder.tv_chapterLayoutFlashcardDoneCount, R.color.app_add_dialog_notification_text_color);
            }

            if (selectedTheme == 1) {
                holder.cv_chapterLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.ll_chapterLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.ib_chapterLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_rvlayout_background_color));
                holder.ib_chapterLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_fab_color));
                holder.tv_chapterLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_year_text, null));
                holder.tv_chapterLayoutTitle.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                holder.tv_chapterLayoutFlashcardDoneCount.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                holder.progressBar_chapterLayoutFlashcardDonePercent.setProgressDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_progressbar, null));
                setTextViewDrawableColor(holder.tv_chapterLayoutFlashcardDoneCount, R.color.app_add_dialog_notification_text_color);
            }

            if (selectedTheme == 2) {
                holder.cv_chapterLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.ll_chapterLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.ib_chapterLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
                holder.ib_chapterLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
                holder.tv_chapterLayoutNumber.setBackground(AppCompatResources.getDrawable(activity.getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
                holder.tv_chapterLayoutTitle.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                holder.tv_chapterLayoutFlashcardDoneCount.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                holder.progressBar_chapterLayoutFlashcardDonePercent.setProgressDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_progressbar, null));
                setTextViewDrawableColor(holder.tv_chapterLayoutFlashcardDoneCount, R.color.night_rvlayout_text_dark_color);
            }
        }

        // The position is read from the holder rather than the position argument so it matches
        // what the click handlers read later.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        chapterModel = chapterModelList.get(absoluteAdapterPosition);
        int chapterID = chapterModel.get_chapter_ID();
        // Stores the chapter ID on the row view so the row's chapter can be identified without
        // going back to the list.
        holder.itemView.setTag(chapterID);
        holder.tv_chapterLayoutTitle.setText(chapterModel.get_chapter_title());

        // Numbering comes from the display position, not the stored chapter position. Position 0
        // shows the chapter string followed by " 1", and rows after a removal renumber when they
        // are rebound.
        int textNumber = holder.getAbsoluteAdapterPosition() + 1;
        String numberText = activity.getResources().getString(R.string.chapter) + " " + textNumber;
        holder.tv_chapterLayoutNumber.setText(numberText);

        // A row tap re-reads the position at click time, because the position captured during
        // binding may be stale after inserts or removals.
        holder.ll_chapterLayoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                // A row tapped again while its removal still animates has no position.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
                chapterModel = chapterModelList.get(absoluteAdapterPosition);

                // The term, course and chapter IDs travel as extras so the flashcard screen can
                // load just this chapter's cards.
                Intent intent = new Intent(activity, FlashcardActivity.class);
                intent.putExtra("intent_termID", chapterModel.get_chapter_termID());
                intent.putExtra("intent_courseID", chapterModel.get_chapter_courseID());
                intent.putExtra("intent_chapterID", chapterModel.get_chapter_ID());
                activity.startActivity(intent);
                // Finishing takes this screen off the back stack.
                activity.finish();
            }
        });

        holder.ib_chapterLayoutEditDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                // Same no-position guard as the row tap, here for the menu button.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
                chapterModel = chapterModelList.get(absoluteAdapterPosition);
                editDeleteMenu(view, absoluteAdapterPosition, chapterModel);
            }
        });

        // Counts the chapter's flashcards live from Realm; the checked count comes from the
        // chapter record itself.
        List<FlashcardModel> flashcardModelList = realm.where(FlashcardModel.class)
                .equalTo("_flashcard_chapterID", chapterModel.get_chapter_ID())
                .findAll();

        // With no flashcards the bar is hidden and a message is shown instead. This branch also
        // keeps calculatePercentage from dividing by zero.
        if (flashcardModelList.size() == 0) {
            String noFlashcard = activity.getResources().getString(R.string.no_flashcard);
            holder.tv_chapterLayoutFlashcardDoneCount.setText(noFlashcard);
            holder.progressBar_chapterLayoutFlashcardDonePercent.setVisibility(View.GONE);
        } else {
            // The cast truncates toward zero. With 1 of 3 checked, 33.33 becomes 33; with 3 of 4
            // checked it is 75.
            int checkedPercent = (int) calculatePercentage(chapterModel.get_chapter_flashCardCheckedCount(), flashcardModelList.size());

            // For 3 of 4 checked, the text reads "3/4  (75%) ".
            String flashcardProgressText = chapterModel.get_chapter_flashCardCheckedCount() + "/" + flashcardModelList.size() + "  (" + checkedPercent + "%) ";
            holder.tv_chapterLayoutFlashcardDoneCount.setText(flashcardProgressText);
            holder.progressBar_chapterLayoutFlashcardDonePercent.setVisibility(View.VISIBLE);
            holder.progressBar_chapterLayoutFlashcardDonePercent.setProgress(checkedPercent);
        }
    }

    /**
     * Shows the edit/delete popup for one chapter. The view and chapter ID are stored in fields so
     * the menu listener, and later the delete dialog and snackbar, can reach them.
     */
    private void editDeleteMenu(View snackBarView, int absoluteAdapterPosition, ChapterModel chapterModel) {

        this.snackBarView = snackBarView;
        this.chapterID = chapterModel.get_chapter_ID();

        // The popup is anchored to the tapped menu button.
        PopupMenu popupMenu = new PopupMenu(snackBarView.getContext(), snackBarView);
        popupMenu.inflate(R.menu.i_menu_chapter);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Edit hands the same three IDs to the edit screen and finishes this screen, as
                // the row tap does.
                if (menuItem.getItemId() == R.id.popup_chapter_edit) {
                    Intent intent = new Intent(activity, EditChapterActivity.class);
                    intent.putExtra("intent_termID", chapterModel.get_chapter_termID());
                    intent.putExtra("intent_courseID", chapterModel.get_chapter_courseID());
                    intent.putExtra("intent_chapterID", chapterModel.get_chapter_ID());
                    activity.startActivity(intent);
                    activity.finish();
                } else if (menuItem.getItemId() == R.id.popup_chapter_delete) {
                    // The dialog is built fresh for this chapter and position just before it is
                    // shown, so its delete handler acts on the row that was picked.
                    deleteDialogMethod(ChapterAdapter.this.snackBarView, absoluteAdapterPosition, chapterID);
                    deleteChapterDialog.show();
                }

                return true;
            }
        });

        // Force the popup menu to show its item icons
        try {
            // Reaches into PopupMenu's internal helper by reflection to turn on icon display,
            // which the public API of this PopupMenu does not expose.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popupMenu);
            Method method = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
            method.invoke(menuPopupHelper, true);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException |
                 InvocationTargetException e) {
            // If the internal field or method cannot be found or invoked, only a short toast is
            // shown and the menu still opens without icons.
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
        } finally {
            // Runs in finally so the menu is shown whether or not the reflection succeeded.
            popupMenu.show();
        }
    }

    /**
     * Builds the confirmation dialog. Its delete button snapshots, deletes, updates the list and
     * offers undo, in that order.
     */
    private void deleteDialogMethod(View snackBarView, int absoluteAdapterPosition, int chapterID) {

        deleteChapterDialog = new Dialog(activity);
        deleteChapterDialog.setContentView(R.layout.dialog_chapter_delete);
        // requireNonNull fails fast here if the dialog has no window. Once this line passes, the
        // window is known to exist for the next call.
        Objects.requireNonNull(deleteChapterDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_deleteyear));
        // The dialog is 90% of the screen width; on a 1080-pixel-wide display that is 972 pixels.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.90);
        deleteChapterDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        deleteChapterDialog.setCancelable(true);

        TextView tv_cancelButton = deleteChapterDialog.findViewById(R.id.tv_cancelChapterDelete);
        TextView tv_deleteButton = deleteChapterDialog.findViewById(R.id.tv_deleteChapter);
        TextView tv_deleteWarningText = deleteChapterDialog.findViewById(R.id.tv_deleteChapterWarning);

        String message = activity.getString(R.string.delete_chapter_message);
        tv_deleteWarningText.setText(message);

        tv_deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The snapshot must come before the delete. After deleteFromRealm the managed
                // objects are invalid and their getters throw, so nothing could be copied
                // afterwards.
                temp_saveChapterModelMethod(chapterID);
                temp_deleteChapterModelMethod(chapterID);

                // Removal animates the row away. The range change then rebinds the following rows
                // so their "Chapter N" labels shift down.
                ChapterAdapter.this.notifyItemRemoved(absoluteAdapterPosition);
                ChapterAdapter.this.notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());

                deleteChapterDialog.dismiss();

                // The snapshot fields are passed as arguments, so the undo handler holds the
                // arrays that were filled for this deletion.
                showUndoSnackBar(snackBarView, absoluteAdapterPosition,
                        tFlashcardAnswerImageID, tFlashcardAnswerImageFlashcardID,
                        tFlashcardAnswerImageChapterID, tFlashcardAnswerImageCourseID,
                        tFlashcardAnswerImageTermID, tFlashcardAnswerImage_image,
                        tFlashcardNestedImageID, tFlashcardNestedImageFlashcardID,
                        tFlashcardNestedImageChapterID, tFlashcardNestedImageCourseID,
                        tFlashcardNestedImageTermID, tFlashcardNestedImage_image,
                        tFlashcardID, tFlashcardChapterID, tFlashcardCourseID,
                        tFlashcardTermID, tFlashcardPosition, tFlashcardChecked,
                        tFlashcardQuestion, tFlashcardTimeString, tFlashcardAnswer,
                        tFlashcardReviewCount, tFlashcard_flashcardAnswerImageLastPosition,
                        tChapterID, tChapterCourseID, tChapterTermID,
                        tChapterTitle, tChapterPosition, tChapter_flashcardCheckedCount, tChapter_flashcardLastPosition);
            }
        });

        // Cancel only closes the dialog; nothing has been saved or deleted at that point.
        tv_cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteChapterDialog.dismiss();
            }
        });
    }

    //Temp save the chapter with its flashcards and images
    private void temp_saveChapterModelMethod(int chapterID) {

        // Copies every answer image, nested image and flashcard that carries this chapter ID, plus
        // the chapter row, into the snapshot fields. Each record's values become plain Java values
        // that outlive the Realm objects.
        RealmResults<FlashcardAnswerImageModel> flashcardAnswerImageModelList = realm.where(FlashcardAnswerImageModel.class).equalTo("_flashcardAnswerImage_chapterID", chapterID).findAll();
        if (flashcardAnswerImageModelList != null) {
            fcaiListSize = flashcardAnswerImageModelList.size();

            // The arrays are sized to the query result, and the size is kept in fcaiListSize,
            // which later bounds the undo loop.
            tFlashcardAnswerImageID = new int[fcaiListSize];
            tFlashcardAnswerImageFlashcardID = new int[fcaiListSize];
            tFlashcardAnswerImageChapterID = new int[fcaiListSize];
            tFlashcardAnswerImageCourseID = new int[fcaiListSize];
            tFlashcardAnswerImageTermID = new int[fcaiListSize];
            tFlashcardAnswerImage_image = new String[fcaiListSize];

            // This local counter shadows the field of the same name. It only walks the result,
            // filling index 0 to size-1 in step across all six arrays.
            int fcaiCount = 0;
            for(FlashcardAnswerImageModel flashcardAnswerImageModel : flashcardAnswerImageModelList){
                tFlashcardAnswerImageID[fcaiCount] = flashcardAnswerImageModel.get_flashcardAnswerImage_ID();
                tFlashcardAnswerImageFlashcardID[fcaiCount] = flashcardAnswerImageModel.get_flashcardAnswerImage_flashcardID();
                tFlashcardAnswerImageChapterID[fcaiCount] = flashcardAnswerImageModel.get_flashcardAnswerImage_chapterID();
                tFlashcardAnswerImageCourseID[fcaiCount] = flashcardAnswerImageModel.get_flashcardAnswerImage_courseID();
                tFlashcardAnswerImageTermID[fcaiCount] = flashcardAnswerImageModel.get_flashcardAnswerImage_termID();
                tFlashcardAnswerImage_image[fcaiCount] = flashcardAnswerImageModel.get_flashcardAnswerImage_image();
                fcaiCount++;
            }
        }

        // Nested images are snapshotted in the same parallel-array form as answer images, with the
        // size kept in fcniListSize.
        RealmResults<FlashcardNestedImageModel> flashcardNestedImageModelList = realm.where(FlashcardNestedImageModel.class).equalTo("_flashcardNestedImage_chapterID", chapterID).findAll();

        if (flashcardNestedImageModelList != null) {
            fcniListSize = flashcardNestedImageModelList.size();

            tFlashcardNestedImageID = new int[fcniListSize];
            tFlashcardNestedImageFlashcardID = new int[fcniListSize];
            tFlashcardNestedImageChapterID = new int[fcniListSize];
            tFlashcardNestedImageCourseID = new int[fcniListSize];
            tFlashcardNestedImageTermID = new int[fcniListSize];
            tFlashcardNestedImage_image = new String[fcniListSize];

            int fcniCount = 0;
            for(FlashcardNestedImageModel flashcardNestedImageModel : flashcardNestedImageModelList){
                tFlashcardNestedImageID[fcniCount] = flashcardNestedImageModel.get_flashcardNestedImage_ID();
                tFlashcardNestedImageFlashcardID[fcniCount] = flashcardNestedImageModel.get_flashcardNestedImage_flashcardID();
                tFlashcardNestedImageChapterID[fcniCount] = flashcardNestedImageModel.get_flashcardNestedImage_chapterID();
                tFlashcardNestedImageCourseID[fcniCount] = flashcardNestedImageModel.get_flashcardNestedImage_courseID();
                tFlashcardNestedImageTermID[fcniCount] = flashcardNestedImageModel.get_flashcardNestedImage_termID();
                tFlashcardNestedImage_image[fcniCount] = flashcardNestedImageModel.get_flashcardNestedImage_image();
                fcniCount++;
            }
        }

        // Flashcards are snapshotted with all eleven fields needed by the FlashcardModel
        // constructor used in undo.
        RealmResults<FlashcardModel> flashcardModelList = realm.where(FlashcardModel.class)
                .equalTo("_flashcard_chapterID", chapterID)
                .findAll();

        if (flashcardModelList != null) {
            fcmListSize = flashcardModelList.size();

            tFlashcardID = new int[fcmListSize];
            tFlashcardChapterID = new int[fcmListSize];
            tFlashcardCourseID = new int[fcmListSize];
            tFlashcardTermID = new int[fcmListSize];
            tFlashcardPosition = new int[fcmListSize];
            tFlashcardChecked = new boolean[fcmListSize];
            tFlashcardQuestion = new String[fcmListSize];
            tFlashcardTimeString = new String[fcmListSize];
            tFlashcardAnswer = new String[fcmListSize];
            tFlashcardReviewCount = new int[fcmListSize];
            tFlashcard_flashcardAnswerImageLastPosition = new int[fcmListSize];

            int fcmCount = 0;
            for(FlashcardModel flashcardModel : flashcardModelList){
                tFlashcardID[fcmCount] = flashcardModel.get_flashcard_ID();
                tFlashcardChapterID[fcmCount] = flashcardModel.get_flashcard_chapterID();
                tFlashcardCourseID[fcmCount] = flashcardModel.get_flashcard_courseID();
                tFlashcardTermID[fcmCount] = flashcardModel.get_flashcard_termID();
                tFlashcardPosition[fcmCount] = flashcardModel.get_flashcard_position();
                tFlashcardChecked[fcmCount] = flashcardModel.is_flashcard_checked();
                tFlashcardQuestion[fcmCount] = flashcardModel.get_flashcard_question();
                tFlashcardTimeString[fcmCount] = flashcardModel.get_flashcard_timeSting();
                tFlashcardAnswer[fcmCount] = flashcardModel.get_flashcard_answer();
                tFlashcardReviewCount[fcmCount] = flashcardModel.get_flashcard_reviewCount();
                tFlashcard_flashcardAnswerImageLastPosition[fcmCount] = flashcardModel.get_flashcard_flashcardAnswerImageLastPosition();
                fcmCount++;
            }
        }

        // If no chapter row matches, the chapter snapshot fields keep their earlier values.
        ChapterModel chapterModel = realm.where(ChapterModel.class).equalTo("_chapter_ID", chapterID).findFirst();
        if(chapterModel != null){
            tChapterID = chapterModel.get_chapter_ID();
            tChapterCourseID = chapterModel.get_chapter_courseID();
            tChapterTermID = chapterModel.get_chapter_termID();
            tChapterTitle = chapterModel.get_chapter_title();
            tChapterPosition = chapterModel.get_chapter_position();
            tChapter_flashcardCheckedCount = chapterModel.get_chapter_flashCardCheckedCount();
            tChapter_flashcardLastPosition = chapterModel.get_chapter_flashCardLastPosition();
        }
    }

    /**
     * Deletes the chapter's answer images, nested images and flashcards, then the chapter itself.
     * Each record is removed in its own transaction.
     */
    private void temp_deleteChapterModelMethod(int chapterID){

        // Child records are removed before the chapter row. They are all found by chapter ID, so
        // they do not depend on the chapter still existing.
        RealmResults<FlashcardAnswerImageModel> flashcardAnswerImageModelList = realm.where(FlashcardAnswerImageModel.class).equalTo("_flashcardAnswerImage_chapterID", chapterID).findAll();
        for (final FlashcardAnswerImageModel flashcardAnswerImageModel : flashcardAnswerImageModelList) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (flashcardAnswerImageModel != null) {
                        flashcardAnswerImageModel.deleteFromRealm();
                    }
                }
            });
        }

        RealmResults<FlashcardNestedImageModel> flashcardNestedImageModelList = realm.where(FlashcardNestedImageModel.class).equalTo("_flashcardNestedImage_chapterID", chapterID).findAll();
        for (final FlashcardNestedImageModel flashcardNestedImageModel : flashcardNestedImageModelList) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (flashcardNestedImageModel != null) {
                        flashcardNestedImageModel.deleteFromRealm();
                    }
                }
            });
        }

        RealmResults<FlashcardModel> flashcardModelList = realm.where(FlashcardModel.class)
                .equalTo("_flashcard_chapterID", chapterID)
                .findAll();
        for (final FlashcardModel flashcardModel : flashcardModelList) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if(flashcardModel != null){
                        flashcardModel.deleteFromRealm();
                    }
                }
            });
        }

        // The chapter is looked up once outside the transaction. The null check inside skips the
        // write if it was not found.
        final ChapterModel chapterModelDelete = realm.where(ChapterModel.class).equalTo("_chapter_ID", chapterID).findFirst();

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (chapterModelDelete != null) {
                    chapterModelDelete.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Shows the "deleted" snackbar with an UNDO action that writes the snapshot back. The array
     * parameters shadow the fields of the same names, but the loop counts still come from the size
     * fields.
     */
    private void showUndoSnackBar(View view, final int absoluteAdapterPosition, final int[] tFlashcardAnswerImageID,
                                  final int[] tFlashcardAnswerImageFlashcardID, final int[] tFlashcardAnswerImageChapterID, final int[] tFlashcardAnswerImageCourseID,
                                  final int[] tFlashcardAnswerImageTermID, final String[] tFlashcardAnswerImage_image,
                                  final int[] tFlashcardNestedImageID, final int[] tFlashcardNestedImageFlashcardID, final int[] tFlashcardNestedImageChapterID,
                                  final int[] tFlashcardNestedImageCourseID, final int[] tFlashcardNestedImageTermID, final String[] tFlashcardNestedImage_image,
                                  final int[] tFlashcardID, final int[] tFlashcardChapterID, final int[] tFlashcardCourseID, final int[] tFlashcardTermID,
                                  final int[] tFlashcardPosition, final boolean[] tFlashcardChecked, final String[] tFlashcardQuestion,
                                  final String[] tFlashcardTimeString, final String[] tFlashcardAnswer, final int[] tFlashcardReviewCount,
                                  final int[] tFlashcard_flashcardAnswerImageLastPosition,
                                  final int tChapterID, final int tChapterCourseID, final int tChapterTermID,
                                  final String tChapterTitle, final int tChapterPosition, final int tChapter_flashcardCheckedCount,
                                  final int tChapter_flashcardLastPosition) {

        String snackBarText = activity.getResources().getString(R.string.chapter_deleted);

        Snackbar snackbar = Snackbar.make(view, snackBarText, Snackbar.LENGTH_SHORT);
        snackbar.setAction("UNDO", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undo restores children first, then the chapter, mirroring the delete order in
                // reverse.
                FlashcardAnswerImageModel[] undoFlashcardAnswerImageModel = new FlashcardAnswerImageModel[fcaiListSize];
                for (fcaiCount = 0; fcaiCount < fcaiListSize; fcaiCount++) {
                    undoFlashcardAnswerImageModel[fcaiCount] = new FlashcardAnswerImageModel(
                            tFlashcardAnswerImageID[fcaiCount], tFlashcardAnswerImageFlashcardID[fcaiCount],
                            tFlashcardAnswerImageChapterID[fcaiCount], tFlashcardAnswerImageCourseID[fcaiCount],
                            tFlashcardAnswerImageTermID[fcaiCount], tFlashcardAnswerImage_image[fcaiCount]);

                    // executeTransaction runs synchronously on this thread. The transaction
                    // therefore reads fcaiCount before the loop increments it, and each pass
                    // inserts the object built on that pass.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealm(undoFlashcardAnswerImageModel[fcaiCount]);
                        }
                    });
                }

                FlashcardNestedImageModel[] undoFlashcardNestedImageModel = new FlashcardNestedImageModel[fcniListSize];
                for (fcniCount = 0; fcniCount < fcniListSize; fcniCount++) {
                    undoFlashcardNestedImageModel[fcniCount] = new FlashcardNestedImageModel(
                            tFlashcardNestedImageID[fcniCount], tFlashcardNestedImageFlashcardID[fcniCount],
                            tFlashcardNestedImageChapterID[fcniCount], tFlashcardNestedImageCourseID[fcniCount],
                            tFlashcardNestedImageTermID[fcniCount], tFlashcardNestedImage_image[fcniCount]);

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealm(undoFlashcardNestedImageModel[fcniCount]);
                        }
                    });
                }

                // Flashcards are rebuilt with their original IDs, positions, checked flags and
                // review counts, so their stored state returns unchanged.
                FlashcardModel[] undoFlashcardModel = new FlashcardModel[fcmListSize];
                for (fcmCount = 0; fcmCount < fcmListSize; fcmCount++) {
                    undoFlashcardModel[fcmCount] = new FlashcardModel(
                            tFlashcardID[fcmCount], tFlashcardChapterID[fcmCount], tFlashcardCourseID[fcmCount],
                            tFlashcardTermID[fcmCount], tFlashcardPosition[fcmCount], tFlashcardChecked[fcmCount],
                            tFlashcardQuestion[fcmCount], tFlashcardTimeString[fcmCount], tFlashcardAnswer[fcmCount],
                            tFlashcardReviewCount[fcmCount], tFlashcard_flashcardAnswerImageLastPosition[fcmCount]);

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealm(undoFlashcardModel[fcmCount]);
                        }
                    });
                }

                // The chapter is recreated with its original ID and position, which keeps the
                // restored children linked to it by chapter ID.
                ChapterModel undoChapterModel = new ChapterModel(tChapterID, tChapterCourseID, tChapterTermID,
                        tChapterTitle, tChapterPosition, tChapter_flashcardCheckedCount, tChapter_flashcardLastPosition);

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealm(undoChapterModel);
                    }
                });

                // The row is reinserted at the position it was removed from. The range change
                // rebinds later rows so their numbering shifts back up.
                ChapterAdapter.this.notifyItemInserted(absoluteAdapterPosition);
                notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());
                showLayout();
            }
        });
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.app_add_dialog_edittext_stroke_color, null));
        snackbar.setTextColor(activity.getResources().getColor(R.color.g_addProjectActivity_datePicker_color, null));
        // Anchoring to the floating button keeps the snackbar above it instead of covering it.
        snackbar.setAnchorView(fab);
        snackbar.show();
        // Called right after the deletion so the empty-state placeholder appears at once if that
        // was the last chapter.
        showLayout();
    }

    //Showing empty layout
    private void showLayout() {
        // INVISIBLE rather than GONE keeps each view's layout space, so toggling does not shift
        // the surrounding layout.
        if(chapterModelList.isEmpty()){
            recyclerView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return chapterModelList.size();
    }

    /**
     * Holds the row's views, looked up once when the holder is created so binding does not search
     * the layout again.
     */
    public static class CourseChapterViewHolder extends RecyclerView.ViewHolder {

        private final CardView cv_chapterLayoutClick;
        private final LinearLayout ll_chapterLayoutClick;
        private final TextView tv_chapterLayoutTitle;
        private final TextView tv_chapterLayoutNumber;
        private final ImageButton ib_chapterLayoutEditDelete;
        private final TextView tv_chapterLayoutFlashcardDoneCount;
        private final ProgressBar progressBar_chapterLayoutFlashcardDonePercent;

        public CourseChapterViewHolder(@NonNull View itemView) {
            super(itemView);
            cv_chapterLayoutClick = itemView.findViewById(R.id.cv_chapterLayoutClick);
            ll_chapterLayoutClick = itemView.findViewById(R.id.ll_chapterLayoutClick);
            tv_chapterLayoutTitle = itemView.findViewById(R.id.tv_chapterLayoutTitle);
            tv_chapterLayoutNumber = itemView.findViewById(R.id.tv_chapterLayoutNumber);
            ib_chapterLayoutEditDelete = itemView.findViewById(R.id.ib_chapterLayoutEditDelete);

            tv_chapterLayoutFlashcardDoneCount = itemView.findViewById(R.id.tv_chapterLayoutFlashcardDoneCount);
            progressBar_chapterLayoutFlashcardDonePercent = itemView.findViewById(R.id.progressBar_chapterLayoutFlashcardDonePercent);
        }
    }

    //Set text view drawable color
    private void setTextViewDrawableColor(TextView textView, int color) {
        // getCompoundDrawables returns the start, top, end and bottom slots, and empty slots are
        // null. The color argument is a color resource ID that is resolved here. SRC_IN paints the
        // drawable's visible pixels in that one color.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    //Calculating percentage
    public double calculatePercentage(double obtained, double total) {
        // Returns a percentage as a double. Obtained 2 of total 8 gives 25.0. A total of 0 would
        // give Infinity or NaN, which is why the caller handles empty chapters first.
        return obtained * 100 / total;
    }
}
