/*
 * Shows the terms stored in Realm as expandable cards, each with a nested list of its courses, and
 * handles expand and collapse, editing, deleting with undo, and adding courses. onBindViewHolder
 * styles each row from the night-mode flag and the stored theme, then attaches listeners that look
 * up the row's current position when clicked, before acting. Deleting a term first copies every
 * answer image, nested image, flashcard, chapter and course of that term, and the term itself,
 * into parallel arrays held in fields. It then deletes those records and shows a snackbar whose
 * undo rebuilds them from the arrays. The theme, position, term ID and dialog fields are shared by
 * all binds and clicks, so each flow reads the values set last, and each dialog has to be built
 * before it is shown.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.EditTermActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.ChapterModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.CourseModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardAnswerImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.NewDataModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.TermModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * RecyclerView adapter over termModelList that both renders the rows and performs the Realm writes
 * behind them. Each database change it makes on the shared realm is followed by a notify call,
 * either on this adapter or on the row's nested CourseAdapter, so the views match the stored data.
 */
@SuppressWarnings("all")
public class TermAdapter extends RecyclerView.Adapter<TermAdapter.TermViewHolder> {
    /**
     * Both dialogs are rebuilt on each use, by deleteTermDialogMethod and addCourseMethod, and the
     * callers show them right after building. show() must not be reached before the matching
     * builder has run, or it acts on a null or earlier dialog.
     */
    private Dialog deleteTermDialog, addCourseDialog;
    /**
     * Passed to every nested CourseAdapter and used as the anchor of the undo snackbar, so the bar
     * appears above this button.
     */
    private final FloatingActionButton fab;
    /**
     * textView and imageView form the empty-state view that showLayout swaps with recyclerView
     * when no terms remain.
     */
    private final TextView textView;
    private final ImageView imageView;
    /**
     * Shared scratch state. selectedTheme and nightModeFlags are refreshed on each bind and reused
     * later by addCourseMethod. absoluteAdapterPosition is overwritten by every click. termID
     * holds the term picked in the last popup menu.
     */
    private int termID, nightModeFlags, selectedTheme, absoluteAdapterPosition;
    private final Activity activity;
    private final List<TermModel> termModelList;
    /**
     * Overwritten by each bind and each click, so it refers only to the row touched last. Every
     * listener reloads it from the list before using it.
     */
    private TermModel termModel;
    private final Realm realm;
    /**
     * The button that opened the popup menu, kept so the undo snackbar can attach to a view in the
     * same window.
     */
    private View snackBarView;
    private final RecyclerView recyclerView;
    /**
     * Loop indexes kept as fields because the transaction blocks inside the undo loops read them.
     * An anonymous class cannot capture a changing local variable, and executeTransaction runs its
     * block at once on the calling thread, so the field still holds the current index when the
     * block reads it.
     */
    private int fcaiCount, fcniCount, fcmCount, chmCount, cmCount;
    /**
     * Record counts saved by temp_saveTermModelMethod. The undo loops run to these counts, not to
     * the array lengths, so the counts and the arrays must come from the same save call.
     */
    private int fcaiListSize, fcniListSize, fcmListSize, chmListSize, cmListSize;

    /**
     * Stores references only. termModelList is read on every bind and by showLayout, so its
     * contents must follow the Realm records this adapter adds and deletes.
     */
    public TermAdapter(List<TermModel> termModelList, Activity activity, Realm realm, FloatingActionButton fab, RecyclerView recyclerView, TextView textView, ImageView imageView) {
        this.termModelList = termModelList;
        this.activity = activity;
        this.realm = realm;
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.textView = textView;
        this.imageView = imageView;
    }

    @NonNull
    @Override
    public TermViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View rvLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvlayout_term, parent, false);
        return new TermViewHolder(rvLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull TermViewHolder holder, int position) {

        // Reads the settings record with ID 0. If that record is missing, selectedTheme keeps the
        // value from the previous bind, which starts at 0 for the first bind.
        NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        // Masking uiMode keeps only the night bits, which give YES, NO or UNDEFINED. For UNDEFINED
        // neither branch below runs, so the row keeps its layout defaults, or the colors a
        // recycled row was last given.
        nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        //ONLY NIGHT THEME
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            // Dark styling gives every row surface the night background and the two buttons night
            // tints. The divider is recolored only in the dark styles, here and in theme 2.
            holder.cv_termLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.ll_termLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.ll_termLayoutClickExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.tv_termLayoutTitle.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
            holder.ib_termLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
            holder.ib_termLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
            holder.ib_termLayoutArrowExpand.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
            holder.ib_termLayoutArrowExpand.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
            holder.ll_termLayoutExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.view_termLayoutDivider.setBackgroundColor(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
            holder.tv_termLayoutAddCourse.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            // The add-course label's text and its compound icon get the same color, so the icon
            // matches the text.
            holder.tv_termLayoutAddCourse.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_dark_color, null));
            setTextViewDrawableColor(holder.tv_termLayoutAddCourse, R.color.night_main_activity_today_dark_color);
        }
        //ONLY LIGHT THEME
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            // In light mode the stored theme picks the styling: 0 uses the app_ resources, 1 the
            // cerulean_ resources, and 2 repeats the night styling. Any other value leaves the row
            // unstyled.
            if (selectedTheme == 0) {
                holder.cv_termLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.ll_termLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.ll_termLayoutClickExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.tv_termLayoutTitle.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                holder.ib_termLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.app_rvlayout_background_color));
                holder.ib_termLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.app_primary_variant_color));
                holder.ib_termLayoutArrowExpand.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.app_rvlayout_background_color));
                holder.ib_termLayoutArrowExpand.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.app_primary_variant_color));
                holder.ll_termLayoutExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.tv_termLayoutAddCourse.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.tv_termLayoutAddCourse.setTextColor(activity.getResources().getColor(R.color.app_secondary_color, null));
                // Tints the compound drawables of the add-course label. setTextViewDrawableColor
                // skips empty slots.
                setTextViewDrawableColor(holder.tv_termLayoutAddCourse, R.color.app_secondary_color);
            }
            // Cerulean styling follows the same steps as theme 0, with cerulean backgrounds and
            // tints. The title keeps the same text color as theme 0.
            if (selectedTheme == 1) {
                holder.cv_termLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.ll_termLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.ll_termLayoutClickExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.tv_termLayoutTitle.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
                holder.ib_termLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_rvlayout_background_color));
                holder.ib_termLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_fab_color));
                holder.ib_termLayoutArrowExpand.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_rvlayout_background_color));
                holder.ib_termLayoutArrowExpand.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_fab_color));
                holder.ll_termLayoutExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.tv_termLayoutAddCourse.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.tv_termLayoutAddCourse.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_dark_color, null));
                setTextViewDrawableColor(holder.tv_termLayoutAddCourse, R.color.cerulean_fab_dark_color);
            }
            // Theme 2 copies the night-mode styling line for line, so a dark look is available
            // while the system is in light mode.
            if (selectedTheme == 2) {
                holder.cv_termLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.ll_termLayout.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.ll_termLayoutClickExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.tv_termLayoutTitle.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
                holder.ib_termLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
                holder.ib_termLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
                holder.ib_termLayoutArrowExpand.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
                holder.ib_termLayoutArrowExpand.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
                holder.ll_termLayoutExpand.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.view_termLayoutDivider.setBackgroundColor(activity.getResources().getColor(R.color.night_rvlayout_background_progressbar_color, null));
                holder.tv_termLayoutAddCourse.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.tv_termLayoutAddCourse.setTextColor(activity.getResources().getColor(R.color.night_main_activity_today_dark_color, null));
                setTextViewDrawableColor(holder.tv_termLayoutAddCourse, R.color.night_main_activity_today_dark_color);
            }
        }

        // The row model is found by the holder's current absolute position, which during a bind
        // normally equals the position argument.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        termModel = termModelList.get(absoluteAdapterPosition);
        // The term ID is copied into a local so the tag and the course query below do not depend
        // on the shared termModel field.
        int temp_termID = termModel.get_term_ID();

        //ITEM VIEW
        holder.itemView.setTag(temp_termID);
        //TERM TITLE
        holder.tv_termLayoutTitle.setText(termModel.get_term_title());
        //TERM ARROW
        holder.ll_termLayoutClickExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                // A row tapped again while its removal still animates has no position.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
                termModel = termModelList.get(absoluteAdapterPosition);
                // The flag is flipped inside a write transaction and stored with
                // copyToRealmOrUpdate, so the expanded state persists and survives rebinds.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        termModel.set_term_layoutExpand(!termModel.is_term_layoutExpand());
                        realm.copyToRealmOrUpdate(termModel);
                    }
                });
                // Rebinding the row is how the expand or collapse becomes visible. Nothing in the
                // click handler touches the views directly.
                notifyItemChanged(absoluteAdapterPosition);
            }
        });
        // The arrow button repeats the header's toggle, so either target expands or collapses the
        // row.
        holder.ib_termLayoutArrowExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
                termModel = termModelList.get(absoluteAdapterPosition);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        termModel.set_term_layoutExpand(!termModel.is_term_layoutExpand());
                        realm.copyToRealmOrUpdate(termModel);
                    }
                });
                // Same rebind as the header click. The new arrow image and visibility come from
                // the bind code below.
                notifyItemChanged(absoluteAdapterPosition);
            }
        });

        //TERM LAYOUT EXPAND
        boolean expand = termModel.is_term_layoutExpand();
        // Collapsed rows use GONE, so the course section takes no space at all. The arrow image
        // switches with the same flag.
        holder.ll_termLayoutExpand.setVisibility(!expand ? View.GONE : View.VISIBLE);
        //TERM ARROW IMAGE
        if (expand) {
            holder.ib_termLayoutArrowExpand.setImageResource(R.drawable.ic_50_arrow_down);
        } else {
            holder.ib_termLayoutArrowExpand.setImageResource(R.drawable.ic_51_navigate_before);
        }

        //TERM EDIT & DELETE
        holder.ib_termLayoutEditDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
                termModel = termModelList.get(absoluteAdapterPosition);
                // Passes the position and model as they are now. The popup keeps them for the
                // delete dialog.
                editDeleteMenu(view, absoluteAdapterPosition, termModel);
            }
        });

        //TERM ADD COURSE
        holder.tv_termLayoutAddCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
                termModel = termModelList.get(absoluteAdapterPosition);
                // The nested adapter is taken from the holder's RecyclerView at click time, which
                // is the one the latest bind installed.
                addCourseMethod(termModel, absoluteAdapterPosition, (CourseAdapter) holder.rv_courseLayout.getAdapter());
                addCourseDialog.show();
            }
        });

        //NESTED RECYCLERVIEW
        //COURSE RECYCLER LAYOUT
        List<CourseModel> courseModelList = realm.where(CourseModel.class).equalTo("_course_termID", temp_termID).sort("_course_ID").findAll();
        // Each bind creates a new layout manager and CourseAdapter, so the nested list always
        // shows the courses queried for the term now in this row, even after the holder is
        // recycled.
        holder.rv_courseLayout.setLayoutManager(new LinearLayoutManager(activity));
        CourseAdapter adapter = new CourseAdapter(courseModelList, activity, realm, fab);
        holder.rv_courseLayout.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of termModelList at the moment it is called.
        return termModelList.size();
    }

    /**
     * Caches the row's child views once, so later binds do not repeat the findViewById lookups.
     */
    public static class TermViewHolder extends RecyclerView.ViewHolder {
        private final CardView cv_termLayout;
        private final LinearLayout ll_termLayout, ll_termLayoutClickExpand, ll_termLayoutExpand;
        private final TextView tv_termLayoutTitle, tv_termLayoutAddCourse;
        private final ImageButton ib_termLayoutEditDelete, ib_termLayoutArrowExpand;
        private final View view_termLayoutDivider;
        private final RecyclerView rv_courseLayout;

        public TermViewHolder(@NonNull View itemView) {
            // Every lookup below uses an ID from rvlayout_term; an ID missing from that layout
            // would leave its field null.
            super(itemView);

            cv_termLayout = itemView.findViewById(R.id.cv_termLayout);
            ll_termLayout = itemView.findViewById(R.id.ll_termLayout);
            tv_termLayoutTitle = itemView.findViewById(R.id.tv_termLayoutTitle);
            ib_termLayoutEditDelete = itemView.findViewById(R.id.ib_termLayoutEditDelete);
            ll_termLayoutClickExpand = itemView.findViewById(R.id.ll_termLayoutClickExpand);
            ib_termLayoutArrowExpand = itemView.findViewById(R.id.ib_termLayoutArrowExpand);
            view_termLayoutDivider = itemView.findViewById(R.id.view_termLayoutDivider);
            ll_termLayoutExpand = itemView.findViewById(R.id.ll_termLayoutExpand);
            tv_termLayoutAddCourse = itemView.findViewById(R.id.tv_termLayoutAddCourse);
            rv_courseLayout = itemView.findViewById(R.id.rv_courseLayout);
        }
    }

    //TERM DROP DOWN
    private void editDeleteMenu(View view, int position, TermModel termModel) {
        // The anchor view and term ID are stored before the menu opens, because the item listener
        // runs later and passes them on to the delete dialog.
        snackBarView = view;
        termID = termModel.get_term_ID();
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        // Menu items come from i_menu_term. The listener below handles only the edit and delete
        // IDs and ignores any other item.
        popup.inflate(R.menu.i_menu_term);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Edit opens EditTermActivity with the term ID under intent_termID and finishes
                // this activity, so this adapter is discarded along with it.
                if (item.getItemId() == R.id.popup_term_edit) {
                    Intent editTermIntent = new Intent(activity, EditTermActivity.class);
                    editTermIntent.putExtra("intent_termID", termModel.get_term_ID());
                    activity.startActivity(editTermIntent);
                    activity.finish();
                } else if (item.getItemId() == R.id.popup_term_delete) {
                    deleteTermDialogMethod(snackBarView, position, termID);
                    deleteTermDialog.show();
                }
                // Returning true marks the click as handled for every item, including items with
                // no branch.
                return true;
            }
        });
        //FORCE MENU ICONS TO SHOW THROUGH THE INTERNAL POPUP HELPER
        try {
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popup);
            menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
        } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
        } finally {
            // finally shows the menu in every case, so it opens with or without icons.
            popup.show();
        }
    }

    //TERM DELETE DIALOG
    private void deleteTermDialogMethod(View snackBarView, int position, int termID) {
        deleteTermDialog = new Dialog(activity);
        deleteTermDialog.setContentView(R.layout.dialog_term_delete);
        // The dialog window gets a drawable background, replacing the default window frame.
        deleteTermDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_deleteyear));
        // The width is 90% of the screen width in pixels, truncated: a screen 1080 px wide gives
        // 972 px.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.90);
        deleteTermDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cancelable, so the back button or a tap outside closes it without deleting anything.
        deleteTermDialog.setCancelable(true);
        TextView tv_deleteTermWarning = deleteTermDialog.findViewById(R.id.tv_deleteTermWarning);
        TextView tv_cancelTermDelete = deleteTermDialog.findViewById(R.id.tv_cancelTermDelete);
        TextView tv_deleteTerm = deleteTermDialog.findViewById(R.id.tv_deleteTerm);
        tv_deleteTermWarning.setText(activity.getString(R.string.delete_term_message));
        // Confirming runs the delete in an order undo depends on. The snapshot comes first,
        // because deleted Realm objects can no longer be read. Then the records are deleted, the
        // row is removed, and undo is offered with the snapshot arrays.
        tv_deleteTerm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the snapshot arrays and the size fields for this term.
                temp_saveTermModelMethod(termID);
                // Removes every record of the term from Realm. After this the snapshot is the only
                // copy of the data.
                temp_deleteTermModelMethod(termID);
                // notifyItemRemoved uses the position captured when the menu opened. termModelList
                // must already lack the term, so that the count and the rows agree.
                notifyItemRemoved(position);
                deleteTermDialog.dismiss();
                // The snapshot fields are passed in as arguments, but the restore loops still read
                // their counts from the size fields.
                showUndoSnackBar(snackBarView, position, tFlashcardAnswerImageID, tFlashcardAnswerImageFlashcardID, tFlashcardAnswerImageChapterID
                        , tFlashcardAnswerImageCourseID, tFlashcardAnswerImageTermID, tFlashcardAnswerImage_image
                        , tFlashcardNestedImageID, tFlashcardNestedImageFlashcardID, tFlashcardNestedImageChapterID
                        , tFlashcardNestedImageCourseID, tFlashcardNestedImageTermID, tFlashcardNestedImage_image
                        , tFlashcardID, tFlashcardChapterID, tFlashcardCourseID, tFlashcardTermID
                        , tFlashcardPosition, tFlashcardChecked, tFlashcardQuestion, tFlashcardTimeString, tFlashcardAnswer
                        , tFlashcardReviewCount, tFlashcard_flashcardAnswerImageLastPosition, tChapterID, tChapterCourseID, tChapterTermID
                        , tChapterTitle, tChapterPosition, tChapter_flashcardCheckedCount, tChapter_flashcardLastPosition
                        , tCourseID, tCourseTermID, tCourseTitle, tCourse_chapterLastPosition
                        , tTermID, tTermTitle, tTermPosition, tTermLayoutExpand);
            }
        });
        tv_cancelTermDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog. No records are touched.
                deleteTermDialog.dismiss();
            }
        });
    }

    //TEMPORARY STORE THE TERM FOR UNDO
    //DATA HOLDER
    private int[] tFlashcardAnswerImageID, tFlashcardAnswerImageFlashcardID, tFlashcardAnswerImageChapterID, tFlashcardAnswerImageCourseID, tFlashcardAnswerImageTermID;
    /**
     * Index i in this array and in the five int arrays above describes one answer image record.
     * Every array in the group has the length its record list had when saved.
     */
    private String[] tFlashcardAnswerImage_image;
    private int[] tFlashcardNestedImageID, tFlashcardNestedImageFlashcardID, tFlashcardNestedImageChapterID, tFlashcardNestedImageCourseID, tFlashcardNestedImageTermID;
    /**
     * Nested image snapshot, aligned by index with the five int arrays above it in the same way.
     */
    private String[] tFlashcardNestedImage_image;
    /**
     * Flashcard snapshot. Index i in every tFlashcard array below belongs to one flashcard,
     * including the checked flags and the text arrays.
     */
    private int[] tFlashcardID, tFlashcardChapterID, tFlashcardCourseID, tFlashcardTermID;
    private int[] tFlashcardPosition, tFlashcardReviewCount, tFlashcard_flashcardAnswerImageLastPosition;
    private boolean[] tFlashcardChecked;
    private String[] tFlashcardQuestion, tFlashcardTimeString, tFlashcardAnswer;
    /**
     * Chapter snapshot, aligned by index across the IDs, title, position and the two counters.
     */
    private int[] tChapterID, tChapterCourseID, tChapterTermID;
    private String[] tChapterTitle;
    private int[] tChapterPosition, tChapter_flashcardCheckedCount, tChapter_flashcardLastPosition;
    /**
     * Course snapshot, aligned by index across the IDs, title and chapter last position.
     */
    private int[] tCourseID, tCourseTermID;
    private String[] tCourseTitle;
    private int[] tCourse_chapterLastPosition;
    /**
     * Single values for the term row itself, which undo restores last.
     */
    private int tTermID;
    private String tTermTitle;
    private int tTermPosition;
    private boolean tTermLayoutExpand;

    /**
     * Copies every field of the term's answer images, nested images, flashcards, chapters and
     * courses, and the term itself, into plain arrays and fields. Each type is queried by its own
     * term ID column. Each call replaces the previous snapshot fields.
     */
    private void temp_saveTermModelMethod(int termID) {
        //FLASHCARD ANSWER IMAGE MODEL
        List<FlashcardAnswerImageModel> listFlashcardAnswerImage = realm.where(FlashcardAnswerImageModel.class).equalTo("_flashcardAnswerImage_termID", termID).findAll();
        // A term with no answer images gives zero-length arrays and a size of 0, so the undo loop
        // for this group does nothing.
        if (listFlashcardAnswerImage != null) {
            fcaiListSize = listFlashcardAnswerImage.size();
            tFlashcardAnswerImageID = new int[fcaiListSize];
            tFlashcardAnswerImageFlashcardID = new int[fcaiListSize];
            tFlashcardAnswerImageChapterID = new int[fcaiListSize];
            tFlashcardAnswerImageCourseID = new int[fcaiListSize];
            tFlashcardAnswerImageTermID = new int[fcaiListSize];
            tFlashcardAnswerImage_image = new String[fcaiListSize];
            // counter follows the iteration order of the results, which keeps the six arrays
            // aligned record by record: the third result lands at index 2 in each array.
            int counter = 0;
            for (FlashcardAnswerImageModel data : listFlashcardAnswerImage) {
                tFlashcardAnswerImageID[counter] = data.get_flashcardAnswerImage_ID();
                tFlashcardAnswerImageFlashcardID[counter] = data.get_flashcardAnswerImage_flashcardID();
                tFlashcardAnswerImageChapterID[counter] = data.get_flashcardAnswerImage_chapterID();
                tFlashcardAnswerImageCourseID[counter] = data.get_flashcardAnswerImage_courseID();
                tFlashcardAnswerImageTermID[counter] = data.get_flashcardAnswerImage_termID();
                tFlashcardAnswerImage_image[counter] = data.get_flashcardAnswerImage_image();
                counter += 1;
            }
        }
        //FLASHCARD NESTED IMAGE MODEL
        List<FlashcardNestedImageModel> listFlashcardNestedImage = realm.where(FlashcardNestedImageModel.class).equalTo("_flashcardNestedImage_termID", termID).findAll();
        if (listFlashcardNestedImage != null) {
            fcniListSize = listFlashcardNestedImage.size();
            tFlashcardNestedImageID = new int[fcniListSize];
            tFlashcardNestedImageFlashcardID = new int[fcniListSize];
            tFlashcardNestedImageChapterID = new int[fcniListSize];
            tFlashcardNestedImageCourseID = new int[fcniListSize];
            tFlashcardNestedImageTermID = new int[fcniListSize];
            tFlashcardNestedImage_image = new String[fcniListSize];
            int counter = 0;
            for (FlashcardNestedImageModel data : listFlashcardNestedImage) {
                tFlashcardNestedImageID[counter] = data.get_flashcardNestedImage_ID();
                tFlashcardNestedImageFlashcardID[counter] = data.get_flashcardNestedImage_flashcardID();
                tFlashcardNestedImageChapterID[counter] = data.get_flashcardNestedImage_chapterID();
                tFlashcardNestedImageCourseID[counter] = data.get_flashcardNestedImage_courseID();
                tFlashcardNestedImageTermID[counter] = data.get_flashcardNestedImage_termID();
                tFlashcardNestedImage_image[counter] = data.get_flashcardNestedImage_image();
                counter += 1;
            }
        }
        //FLASHCARD MODEL
        List<FlashcardModel> listFlashcard = realm.where(FlashcardModel.class).equalTo("_flashcard_termID", termID).findAll();
        // Eleven arrays are filled per flashcard. Any field left out here would be lost once undo
        // rebuilds the flashcard from the snapshot.
        if (listFlashcard != null) {
            fcmListSize = listFlashcard.size();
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
            int counter = 0;
            for (FlashcardModel data : listFlashcard) {
                tFlashcardID[counter] = data.get_flashcard_ID();
                tFlashcardChapterID[counter] = data.get_flashcard_chapterID();
                tFlashcardCourseID[counter] = data.get_flashcard_courseID();
                tFlashcardTermID[counter] = data.get_flashcard_termID();
                tFlashcardPosition[counter] = data.get_flashcard_position();
                tFlashcardChecked[counter] = data.is_flashcard_checked();
                tFlashcardQuestion[counter] = data.get_flashcard_question();
                tFlashcardTimeString[counter] = data.get_flashcard_timeSting();
                tFlashcardAnswer[counter] = data.get_flashcard_answer();
                tFlashcardReviewCount[counter] = data.get_flashcard_reviewCount();
                tFlashcard_flashcardAnswerImageLastPosition[counter] = data.get_flashcard_flashcardAnswerImageLastPosition();
                counter += 1;
            }
        }
        //CHAPTER MODEL
        List<ChapterModel> listChapter = realm.where(ChapterModel.class).equalTo("_chapter_termID", termID).findAll();
        // Chapters of the term are copied with their checked count and last flashcard position, so
        // undo restores the progress counters as well as the titles.
        if (listChapter != null) {
            chmListSize = listChapter.size();
            tChapterID = new int[chmListSize];
            tChapterCourseID = new int[chmListSize];
            tChapterTermID = new int[chmListSize];
            tChapterTitle = new String[chmListSize];
            tChapterPosition = new int[chmListSize];
            tChapter_flashcardCheckedCount = new int[chmListSize];
            tChapter_flashcardLastPosition = new int[chmListSize];
            int counter = 0;
            for (ChapterModel data : listChapter) {
                tChapterID[counter] = data.get_chapter_ID();
                tChapterCourseID[counter] = data.get_chapter_courseID();
                tChapterTermID[counter] = data.get_chapter_termID();
                tChapterTitle[counter] = data.get_chapter_title();
                tChapterPosition[counter] = data.get_chapter_position();
                tChapter_flashcardCheckedCount[counter] = data.get_chapter_flashCardCheckedCount();
                tChapter_flashcardLastPosition[counter] = data.get_chapter_flashCardLastPosition();
                counter += 1;
            }
        }
        //COURSE MODEL
        List<CourseModel> listCourse = realm.where(CourseModel.class).equalTo("_course_termID", termID).findAll();
        // Courses keep their chapter last position, which undo passes straight back to the
        // CourseModel constructor.
        if (listCourse != null) {
            cmListSize = listCourse.size();
            tCourseID = new int[cmListSize];
            tCourseTermID = new int[cmListSize];
            tCourseTitle = new String[cmListSize];
            tCourse_chapterLastPosition = new int[cmListSize];
            int counter = 0;
            for (CourseModel data : listCourse) {
                tCourseID[counter] = data.get_course_ID();
                tCourseTermID[counter] = data.get_course_termID();
                tCourseTitle[counter] = data.get_course_title();
                tCourse_chapterLastPosition[counter] = data.get_course_chapterLastPosition();
                counter += 1;
            }
        }
        //TERM MODEL
        TermModel data = realm.where(TermModel.class).equalTo("_term_ID", termID).findFirst();
        // If no term has this ID, the term fields keep whatever values the previous save left in
        // them.
        if (data != null) {
            tTermID = data.get_term_ID();
            tTermTitle = data.get_term_title();
            tTermPosition = data.get_term_position();
            tTermLayoutExpand = data.is_term_layoutExpand();
        }
    }

    /**
     * Deletes the term's records in the same order the snapshot was taken: answer images, nested
     * images, flashcards, chapters, courses, then the term. Each query uses the same termID as the
     * snapshot.
     */
    private void temp_deleteTermModelMethod(int termID) {
        //FLASHCARD ANSWER IMAGE MODEL
        RealmResults<FlashcardAnswerImageModel> flashcardAnswerImageModelDelete = realm.where(FlashcardAnswerImageModel.class).equalTo("_flashcardAnswerImage_termID", termID).findAll();
        // Each pass opens its own transaction around a single deleteFromRealm on that record.
        for (FlashcardAnswerImageModel data : flashcardAnswerImageModelDelete) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (data != null) {
                        data.deleteFromRealm();
                    }
                }
            });
        }
        //FLASHCARD NESTED IMAGE MODEL
        RealmResults<FlashcardNestedImageModel> flashcardNestedImageModelDelete = realm.where(FlashcardNestedImageModel.class).equalTo("_flashcardNestedImage_termID", termID).findAll();
        // Nested images of the term are removed next, one transaction per record.
        for (FlashcardNestedImageModel data : flashcardNestedImageModelDelete) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (data != null) {
                        data.deleteFromRealm();
                    }
                }
            });
        }
        //FLASHCARD MODEL
        RealmResults<FlashcardModel> flashcardModelDelete = realm.where(FlashcardModel.class).equalTo("_flashcard_termID", termID).findAll();
        // Flashcards are removed after their images, one transaction per record.
        for (FlashcardModel data : flashcardModelDelete) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (data != null) {
                        data.deleteFromRealm();
                    }
                }
            });
        }
        //CHAPTER MODEL
        RealmResults<ChapterModel> chapterModelDelete = realm.where(ChapterModel.class).equalTo("_chapter_termID", termID).findAll();
        // Chapters of the term follow, each in its own transaction.
        for (ChapterModel data : chapterModelDelete) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (data != null) {
                        data.deleteFromRealm();
                    }
                }
            });
        }
        //COURSE MODEL
        RealmResults<CourseModel> courseModelDelete = realm.where(CourseModel.class).equalTo("_course_termID", termID).findAll();
        // Courses are the last child records removed before the term.
        for (CourseModel data : courseModelDelete) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (data != null) {
                        data.deleteFromRealm();
                    }
                }
            });
        }
        //TERM MODEL
        TermModel termModelDelete = realm.where(TermModel.class).equalTo("_term_ID", termID).findFirst();
        // findFirst returns null when no term has this ID, which is why the check sits inside the
        // transaction.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if (termModelDelete != null) {
                    termModelDelete.deleteFromRealm();
                }
            }
        });
    }

    //SHOWING UNDO SNACK BAR
    private void showUndoSnackBar(View view, int position, int[] tFlashcardAnswerImageID, int[] tFlashcardAnswerImageFlashcardID, int[] tFlashcardAnswerImageChapterID, int[] tFlashcardAnswerImageCourseID, int[] tFlashcardAnswerImageTermID, String[] tFlashcardAnswerImage_image, int[] tFlashcardNestedImageID, int[] tFlashcardNestedImageFlashcardID, int[] tFlashcardNestedImageChapterID, int[] tFlashcardNestedImageCourseID, int[] tFlashcardNestedImageTermID, String[] tFlashcardNestedImage_image, int[] tFlashcardID, int[] tFlashcardChapterID, int[] tFlashcardCourseID, int[] tFlashcardTermID, int[] tFlashcardPosition, boolean[] tFlashcardChecked, String[] tFlashcardQuestion, String[] tFlashcardTimeString, String[] tFlashcardAnswer, int[] tFlashcardReviewCount, int[] tFlashcard_flashcardAnswerImageLastPosition, int[] tChapterID, int[] tChapterCourseID, int[] tChapterTermID, String[] tChapterTitle, int[] tChapterPosition, int[] tChapter_flashcardCheckedCount, int[] tChapter_flashcardLastPosition, int[] tCourseID, int[] tCourseTermID, String[] tCourseTitle, int[] tCourse_chapterLastPosition, int tTermID, String tTermTitle, int tTermPosition, boolean tTermLayoutExpand) {
        // The message and undo label come from string resources. The bar lasts for LENGTH_SHORT,
        // and once it is gone the deletion stands, because undo is offered only through its
        // action.
        String text = activity.getResources().getString(R.string.program_deleted);
        String actionText = activity.getResources().getString(R.string.undo);
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        snackbar.setAction(actionText, new View.OnClickListener() {
            // Undo rebuilds each record from the snapshot as a new object and copies it into
            // Realm, group by group in the order they were deleted, ending with the term. The row
            // then comes back at its old position.
            @Override
            public void onClick(View view) {
                //FLASHCARD ANSWER IMAGE
                final FlashcardAnswerImageModel[] undoFlashcardAnswerImageModel = new FlashcardAnswerImageModel[fcaiListSize];
                // The loop runs to the saved count: a term with 3 answer images runs indexes 0, 1
                // and 2, and each insert has its own transaction that reads fcaiCount.
                for (fcaiCount = 0; fcaiCount < fcaiListSize; fcaiCount++) {
                    undoFlashcardAnswerImageModel[fcaiCount] = new FlashcardAnswerImageModel(tFlashcardAnswerImageID[fcaiCount], tFlashcardAnswerImageFlashcardID[fcaiCount],
                            tFlashcardAnswerImageChapterID[fcaiCount], tFlashcardAnswerImageCourseID[fcaiCount], tFlashcardAnswerImageTermID[fcaiCount], tFlashcardAnswerImage_image[fcaiCount]);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(undoFlashcardAnswerImageModel[fcaiCount]);
                        }
                    });
                }
                //FLASHCARD NESTED IMAGE
                final FlashcardNestedImageModel[] undoFlashcardNestedImageModel = new FlashcardNestedImageModel[fcniListSize];
                // Nested images are restored the same way, each transaction reading fcniCount
                // while the loop is at that index.
                for (fcniCount = 0; fcniCount < fcniListSize; fcniCount++) {
                    undoFlashcardNestedImageModel[fcniCount] = new FlashcardNestedImageModel(tFlashcardNestedImageID[fcniCount], tFlashcardNestedImageFlashcardID[fcniCount],
                            tFlashcardNestedImageChapterID[fcniCount], tFlashcardNestedImageCourseID[fcniCount], tFlashcardNestedImageTermID[fcniCount], tFlashcardNestedImage_image[fcniCount]);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(undoFlashcardNestedImageModel[fcniCount]);
                        }
                    });
                }
                //FLASHCARD MODEL
                final FlashcardModel[] undoFlashcardModel = new FlashcardModel[fcmListSize];
                // Flashcards are rebuilt from their eleven aligned arrays, in the same argument
                // order the snapshot read them.
                for (fcmCount = 0; fcmCount < fcmListSize; fcmCount++) {
                    undoFlashcardModel[fcmCount] = new FlashcardModel(tFlashcardID[fcmCount], tFlashcardChapterID[fcmCount], tFlashcardCourseID[fcmCount]
                            , tFlashcardTermID[fcmCount], tFlashcardPosition[fcmCount], tFlashcardChecked[fcmCount], tFlashcardQuestion[fcmCount]
                            , tFlashcardTimeString[fcmCount], tFlashcardAnswer[fcmCount], tFlashcardReviewCount[fcmCount], tFlashcard_flashcardAnswerImageLastPosition[fcmCount]);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(undoFlashcardModel[fcmCount]);
                        }
                    });
                }
                //CHAPTER MODEL
                final ChapterModel[] undoChapterModel = new ChapterModel[chmListSize];
                // Chapters are restored with their checked count and last position, one
                // transaction each, indexed by chmCount.
                for (chmCount = 0; chmCount < chmListSize; chmCount++) {
                    undoChapterModel[chmCount] = new ChapterModel(tChapterID[chmCount], tChapterCourseID[chmCount], tChapterTermID[chmCount], tChapterTitle[chmCount]
                            , tChapterPosition[chmCount], tChapter_flashcardCheckedCount[chmCount], tChapter_flashcardLastPosition[chmCount]);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(undoChapterModel[chmCount]);
                        }
                    });
                }
                //COURSE MODEL
                final CourseModel[] undoCourseModel = new CourseModel[cmListSize];
                // Courses are restored with their saved IDs, so the nested course query sorts them
                // as before.
                for (cmCount = 0; cmCount < cmListSize; cmCount++) {
                    undoCourseModel[cmCount] = new CourseModel(tCourseID[cmCount], tCourseTermID[cmCount], tCourseTitle[cmCount]
                            , tCourse_chapterLastPosition[cmCount]);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(undoCourseModel[cmCount]);
                        }
                    });
                }
                //TERM MODEL
                final TermModel undoTermModel = new TermModel(tTermID, tTermTitle, tTermPosition, tTermLayoutExpand);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        realm.copyToRealm(undoTermModel);
                    }
                });
                //FINALLY
                notifyItemInserted(position);
                // Brings the list back into view if the deletion had emptied it.
                showLayout();
            }
        });
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.app_add_dialog_edittext_stroke_color, null));
        snackbar.setTextColor(activity.getResources().getColor(R.color.g_addProjectActivity_datePicker_color, null));
        // Anchoring to the FAB places the bar above the button instead of over it.
        snackbar.setAnchorView(fab);
        snackbar.show();
        // Runs right after the bar is shown, so the empty-state view appears as soon as the last
        // term is deleted.
        showLayout();
    }

    //ADDING COURSE HEADING
    private void addCourseMethod(TermModel termModel, int position, CourseAdapter courseAdapter) {
        // A new dialog is built on every call, and the caller shows it afterwards.
        addCourseDialog = new Dialog(activity);
        addCourseDialog.setContentView(R.layout.dialog_course_add);
        // 94% of the screen width, truncated: 1080 px gives 1015 px.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);
        addCourseDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        addCourseDialog.setCancelable(true);
        TextView tv_addCourseDialog1 = addCourseDialog.findViewById(R.id.tv_addCourseDialog1);
        TextView tv_addCourseDialog2 = addCourseDialog.findViewById(R.id.tv_addCourseDialog2);
        EditText et_addCourseTitle = addCourseDialog.findViewById(R.id.et_addCourseTitle);
        // The cursor is made visible, the field takes focus, and the cursor is placed after any
        // existing text, so the field is ready for typing.
        et_addCourseTitle.setCursorVisible(true);
        et_addCourseTitle.requestFocus();
        et_addCourseTitle.setSelection(et_addCourseTitle.getText().length()); //CURSOR SETS END OF THE TEXT
        TextView tv_addCourseTitleCount = addCourseDialog.findViewById(R.id.tv_addCourseTitleCount);
        TextView tv_addCourseList = addCourseDialog.findViewById(R.id.tv_addCourseList);
        //ONLY NIGHT THEME
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            addCourseDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
            et_addCourseTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
            tv_addCourseDialog1.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
            tv_addCourseDialog2.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
            tv_addCourseList.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
        }
        //ONLY LIGHT THEME
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                addCourseDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_adddaylist));
                // For theme 0 the two labels get different colors, and the field and save button
                // take the app_ backgrounds.
                tv_addCourseDialog1.setTextColor(activity.getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                tv_addCourseDialog2.setTextColor(activity.getResources().getColor(R.color.app_secondary_variant_color, null));
                et_addCourseTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));
                tv_addCourseList.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_dialog_savebutton, null));
            }
            if (selectedTheme == 1) {
                addCourseDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity.getApplication(), R.drawable.cerulean_background_dialog_adddaylist));
                tv_addCourseDialog1.setTextColor(activity.getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                tv_addCourseDialog2.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_dark_color, null));
                et_addCourseTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));
                tv_addCourseList.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_dialog_savebutton, null));
            }
            if (selectedTheme == 2) {
                addCourseDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));
                et_addCourseTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));
                tv_addCourseDialog1.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
                tv_addCourseDialog2.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
                tv_addCourseList.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
            }
        }
        // The counter shows the current length over 100: twelve typed characters read 12/100.
        // afterTextChanged refreshes it after every edit.
        tv_addCourseTitleCount.setText(et_addCourseTitle.getText().length() + "/100"); //INITIAL COUNT
        et_addCourseTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The count is taken from the untrimmed text, so spaces count toward it even
                // though they are trimmed on save.
                String titleCount = editable.toString().length() + "/100";
                tv_addCourseTitleCount.setText(titleCount);
            }
        });
        tv_addCourseList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace is trimmed before the empty check, so a title made only of spaces
                // shows the error and nothing is saved.
                String courseTitle = et_addCourseTitle.getText().toString().trim();
                if (TextUtils.isEmpty(courseTitle)) {
                    String textBlank = activity.getResources().getString(R.string.empty_text);
                    et_addCourseTitle.setError(textBlank);
                } else {
                    // The course is saved before the notify calls, so both adapters find it when
                    // they read their lists.
                    createCourseDB(courseTitle, termModel);
                    // Inserts into the tapped row's nested adapter. Its live list already holds
                    // the new course, as the last item.
                    int courseLastItemNumber = courseAdapter.getItemCount() - 1;
                    courseAdapter.notifyItemInserted(courseLastItemNumber);
                    // Rebinding the term row rebuilds its nested adapter from a fresh query, so
                    // the outer row also shows the new course.
                    notifyItemChanged(position);
                    // The dialog closes only on a successful save. An empty title keeps it open
                    // with the error showing.
                    addCourseDialog.dismiss();
                }
            }
        });
    }

    //CREATE COURSE IN DATABASE
    private void createCourseDB(String courseTitle, TermModel termModel) {
        // The new ID is one above the largest course ID across all terms, or 0 when there are
        // none: with IDs 0, 3 and 7 stored, the next course gets 8.
        final int course_ID, course_termID;
        int course_chapterLastPosition;
        course_termID = termModel.get_term_ID();
        Number maxId = realm.where(CourseModel.class).max("_course_ID");
        if (maxId == null) {
            course_ID = 0;
        } else {
            course_ID = maxId.intValue() + 1;
        }
        // A new course starts with its chapter last position at 0.
        course_chapterLastPosition = 0;
        final CourseModel courseModel = new CourseModel(course_ID, course_termID, courseTitle, course_chapterLastPosition);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // The unmanaged model is copied into Realm inside a write transaction, which makes
                // it visible to the course queries.
                realm.copyToRealm(courseModel);
            }
        });
    }

    /**
     * Switches between the list and the empty state using termModelList.isEmpty(). INVISIBLE keeps
     * each hidden view's space in the layout.
     */
    private void showLayout() {
        if (termModelList.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    //TEXT DRAWABLE COLOR
    private void setTextViewDrawableColor(TextView textView, int colorId) {
        // getCompoundDrawablesRelative returns the start, top, end and bottom drawables, and unset
        // slots are null and skipped.
        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                // SRC_IN keeps each icon's shape and fills it with the color resolved from
                // colorId.
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), colorId), PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
