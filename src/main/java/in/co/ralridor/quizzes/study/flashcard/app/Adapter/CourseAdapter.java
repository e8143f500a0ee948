/*
 * Shows the saved courses as numbered rows in a RecyclerView and handles opening, renaming and
 * deleting a course, with undo for the delete. Each bind reads the stored theme record and the
 * night-mode bit to style the row. The edit dialog reuses both values when it styles itself. A
 * delete first copies every answer image, nested image, flashcard, chapter and the course record
 * that share the course ID into parallel arrays held in fields, then deletes those objects from
 * Realm. A Snackbar's undo action rebuilds unmanaged objects from the arrays and copies them back.
 * The arrays and their size fields are shared state: each delete overwrites them before the undo
 * listener for that delete is created.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.ChapterActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.ChapterModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.CourseModel;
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

/**
 * Every query and write transaction in this adapter runs on the single Realm instance passed to
 * the constructor. Realm instances are bound to the thread that opened them, so these calls must
 * stay on that thread.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
    /**
     * Backs the rows, and getItemCount returns its size. The shown code only reads from this list
     * and never adds or removes entries.
     */
    private final List<CourseModel> courseModelList;
    private final Activity activity;
    /**
     * Reassigned on every bind and every click, so it holds the row most recently bound or tapped
     * rather than any fixed row.
     */
    private CourseModel courseModel;
    private final Realm realm;

    /**
     * The menu button that opened the popup. The delete dialog receives it, and it becomes the
     * view the undo Snackbar is made from.
     */
    private View snackBarView;
    /**
     * Read on each bind from the settings record with ID 0. The values 0, 1 and 2 each select a
     * palette in day mode. If that record is never found, the field keeps its default of 0.
     */
    private int selectedTheme;
    /**
     * Holds uiMode masked to its night bits at the last bind. The edit dialog reads it later, so
     * the dialog follows the mode seen at the most recent bind.
     */
    private int nightModeFlags;

    /**
     * Both dialogs are built again each time their menu item is chosen, so no earlier dialog's
     * views or listeners carry over.
     */
    private Dialog deleteCourseDialog, editCourseDialog;
    /**
     * Set in editDeleteMenu from the tapped course and handed to the delete dialog.
     */
    private int courseID;

    /**
     * Instance copy of the last bound or clicked position. Several methods take a parameter with
     * the same name that hides this field inside them.
     */
    private int absoluteAdapterPosition;

    /**
     * Used only as the Snackbar anchor, so the undo bar appears above this button.
     */
    private final FloatingActionButton fab;

    //Temp Save Object & Delete Object
    private int tFlashcardAnswerImageID[], tFlashcardAnswerImageFlashcardID[], tFlashcardAnswerImageChapterID[],
            tFlashcardAnswerImageCourseID[], tFlashcardAnswerImageTermID[];
    /**
     * Parallel arrays: index i in every tFlashcardAnswerImage* array describes the same answer
     * image, in the order the Realm query returned them.
     */
    private String tFlashcardAnswerImage_image[];
    private int tFlashcardNestedImageID[], tFlashcardNestedImageFlashcardID[], tFlashcardNestedImageChapterID[],
            tFlashcardNestedImageCourseID[], tFlashcardNestedImageTermID[];
    private String tFlashcardNestedImage_image[];
    /**
     * Index i across all tFlashcard* arrays describes one flashcard. Each array is sized to the
     * number of flashcards found for the deleted course.
     */
    private int tFlashcardID[], tFlashcardChapterID[], tFlashcardCourseID[], tFlashcardTermID[], tFlashcardPosition[],
            tFlashcardReviewCount[], tFlashcard_flashcardAnswerImageLastPosition[];
    private boolean tFlashcardChecked[];
    private String tFlashcardQuestion[], tFlashcardTimeString[], tFlashcardAnswer[];
    /**
     * Chapter snapshots use the same index alignment as the flashcard arrays.
     */
    private int tChapterID[], tChapterCourseID[], tChapterTermID[], tChapterPosition[], tChapter_flashcardCheckedCount[],
            tChapter_flashcardLastPosition[];
    private String tChapterTitle[];
    /**
     * The course itself is a single record, so its snapshot fields are scalars rather than arrays.
     */
    private int tCourseID, tCourseTermID, tCourse_chapterLastPosition;
    private String tCourseTitle;

    /**
     * Set by temp_saveCourseModelMethod to each query's result size. The undo loops run up to
     * these values rather than up to the arrays' lengths.
     */
    private int fcaiListSize, fcniListSize, fcmListSize, chmListSize;
    /**
     * These loop counters are fields because the anonymous Transaction classes must read the
     * current index. A local variable captured by an inner class must be effectively final and
     * could not be incremented.
     */
    private int fcaiCount, fcniCount, fcmCount, chmCount;


    /**
     * Stores the references as given. The list, Realm and button stay owned by the caller.
     */
    public CourseAdapter(List<CourseModel> courseModelList, Activity activity, Realm realm, FloatingActionButton fab) {
        this.courseModelList = courseModelList;
        this.activity = activity;
        this.realm = realm;
        this.fab = fab;
    }

    @NonNull
    @Override
    public CourseAdapter.CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take LayoutParams from the
        // RecyclerView while leaving the RecyclerView to attach it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvlayout_course, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseAdapter.CourseViewHolder holder, int position) {
        // Runs a Realm query on every bind to fetch the settings record with ID 0. When no record
        // exists, selectedTheme keeps its previous value.
        NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }
        // After masking, the value is YES, NO or UNDEFINED. For UNDEFINED neither styling block
        // runs, and a recycled holder keeps whatever colours it was last given.
        nightModeFlags = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            holder.ll_courseLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
            holder.ib_courseLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
            holder.ib_courseLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
            holder.tv_courseLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_course_no, null));
            holder.tv_courseLayoutTitle.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
        }

        // In day mode, theme 2 uses the same night drawables and colours as the block above. A
        // selectedTheme outside 0 to 2 leaves the row's styling untouched.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                holder.ll_courseLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout, null));
                holder.ib_courseLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.app_rvlayout_background_color));
                holder.ib_courseLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.app_primary_variant_color));
                holder.tv_courseLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_rvlayout_course_no, null));
                holder.tv_courseLayoutTitle.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
            }
            if (selectedTheme == 1) {
                holder.ll_courseLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout, null));
                holder.ib_courseLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_rvlayout_background_color));
                holder.ib_courseLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.cerulean_fab_color));
                holder.tv_courseLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_rvlayout_course_no, null));
                holder.tv_courseLayoutTitle.setTextColor(activity.getResources().getColor(R.color.app_add_dialog_notification_text_color, null));
            }
            if (selectedTheme == 2) {
                holder.ll_courseLayoutClick.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout, null));
                holder.ib_courseLayoutEditDelete.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.night_rvlayout_background_color));
                holder.ib_courseLayoutEditDelete.setImageTintList(AppCompatResources.getColorStateList(activity, R.color.night_main_activity_today_color));
                holder.tv_courseLayoutNumber.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_rvlayout_course_no, null));
                holder.tv_courseLayoutTitle.setTextColor(activity.getResources().getColor(R.color.night_rvlayout_text_dark_color, null));
            }
        }

        // Uses the holder's current absolute position instead of the position argument. The row's
        // number and model are taken from this index.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        courseModel = courseModelList.get(absoluteAdapterPosition);

        // Rows are numbered from 1, so position 0 shows "1" and position 4 shows "5".
        String courseNo = String.valueOf(absoluteAdapterPosition + 1);
        holder.tv_courseLayoutNumber.setText(courseNo);
        holder.tv_courseLayoutTitle.setText(courseModel.get_course_title());

        // The listener is replaced on every bind. It looks up the position again at click time
        // because the row may have moved since it was bound.
        holder.ll_courseLayoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                // A row tapped again while its removal still animates has no position.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
                courseModel = courseModelList.get(absoluteAdapterPosition);

                // Passes the course's term ID and course ID as extras for ChapterActivity. Calling
                // finish afterwards closes this screen once the new one is launched.
                Intent intent = new Intent(activity, ChapterActivity.class);
                intent.putExtra("intent_termID", courseModel.get_course_termID());
                intent.putExtra("intent_courseID", courseModel.get_course_ID());
                activity.startActivity(intent);
                activity.finish();
            }
        });

        // Opens the edit/delete popup for whichever course the row shows at click time, using the
        // same position re-lookup and NO_POSITION guard as the row click.
        holder.ib_courseLayoutEditDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
                courseModel = courseModelList.get(absoluteAdapterPosition);
                editDeleteMenu(view, absoluteAdapterPosition, courseModel);
            }
        });
    }

    /**
     * Records the anchor view and course ID in fields that the menu callback reads. It then builds
     * a popup from the course menu resource, forcing its icons visible.
     */
    private void editDeleteMenu(View view, int absoluteAdapterPosition, CourseModel courseModel) {
        snackBarView = view;
        courseID = courseModel.get_course_ID();

        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.inflate(R.menu.i_menu_course);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // editCourseMethod creates a new Dialog and assigns it to editCourseDialog, so it
                // must run before show() is called on that field. The delete branch follows the
                // same order.
                if (item.getItemId() == R.id.popup_course_edit) {
                    editCourseMethod(courseModel, absoluteAdapterPosition);
                    editCourseDialog.show();
                } else if (item.getItemId() == R.id.popup_course_delete) {
                    deleteCourseDialogMethod(snackBarView, absoluteAdapterPosition, courseID);
                    deleteCourseDialog.show();
                }
                return true;
            }
        });

        // Reaches the private mPopup field of PopupMenu by reflection and calls its
        // setForceShowIcon(true) so menu icons are drawn. If any of the four listed exceptions
        // occurs, a toast appears, and the finally block still shows the menu without forced
        // icons.
        try {
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);

            // Get private mPopup member
            Object menuPopupHelper = field.get(popupMenu);

            // Call setForceShowIcon to true:Make the icons of popup menu visible
            Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (NoSuchFieldException | IllegalAccessException |
                 NoSuchMethodException |
                 InvocationTargetException e) {
            Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
        } finally {
            // Show the PopupMenu
            popupMenu.show();
        }

    }

    /**
     * Builds a fresh edit dialog pre-filled with the course title. Its save button writes the
     * trimmed title to Realm and rebinds the given row, and a counter tracks the title length.
     */
    private void editCourseMethod(CourseModel courseModel, int absoluteAdapterPosition) {
        editCourseDialog = new Dialog(activity);
        editCourseDialog.setContentView(R.layout.dialog_course_edit);

        // The dialog is 94% of the screen width, truncated to an int; a 1080 px wide screen gives
        // 1015 px.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.94);

        editCourseDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        editCourseDialog.setCancelable(true);

        TextView tv_editCourseDialog1 = editCourseDialog.findViewById(R.id.tv_editCourseDialog1);
        TextView tv_editCourseDialog2 = editCourseDialog.findViewById(R.id.tv_editCourseDialog2);

        EditText et_editCourseTitle = editCourseDialog.findViewById(R.id.et_editCourseTitle);
        et_editCourseTitle.setCursorVisible(true);
        et_editCourseTitle.requestFocus();
        TextView tv_editCourseTitleCount = editCourseDialog.findViewById(R.id.tv_editCourseTitleCount);
        TextView tv_editCourseList = editCourseDialog.findViewById(R.id.tv_editCourseList);

        // Mirrors the palette choice made in onBindViewHolder, using the nightModeFlags and
        // selectedTheme values stored at the last bind.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            editCourseDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));

            et_editCourseTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));

            tv_editCourseDialog1.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
            tv_editCourseDialog2.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));

            tv_editCourseList.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
        }
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            if (selectedTheme == 0) {
                editCourseDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_adddaylist));

                tv_editCourseDialog1.setTextColor(activity.getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                tv_editCourseDialog2.setTextColor(activity.getResources().getColor(R.color.app_secondary_variant_color, null));

                et_editCourseTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_dialog_adddaylist_edittext, null));

                tv_editCourseList.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.app_background_dialog_savebutton, null));
            }
            if (selectedTheme == 1) {
                editCourseDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity.getApplication(), R.drawable.cerulean_background_dialog_adddaylist));

                tv_editCourseDialog1.setTextColor(activity.getResources().getColor(R.color.app_notification_timepicker_textView_color, null));
                tv_editCourseDialog2.setTextColor(activity.getResources().getColor(R.color.cerulean_fab_dark_color, null));

                et_editCourseTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_dialog_adddaylist_edittext, null));

                tv_editCourseList.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cerulean_background_dialog_savebutton, null));
            }
            if (selectedTheme == 2) {
                editCourseDialog.getWindow().setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.night_background_dialog_adddaylist));

                et_editCourseTitle.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_adddaylist_edittext, null));

                tv_editCourseDialog1.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));
                tv_editCourseDialog2.setTextColor(activity.getResources().getColor(R.color.night_add_dialog_text_color, null));

                tv_editCourseList.setBackground(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.night_background_dialog_savebutton, null));
            }
        }


        // Pre-fills the field with the current title so the user edits it rather than retyping it.
        et_editCourseTitle.setText(courseModel.get_course_title());

        // If any text need to be adjusted etc.. set cursor at the index..
        et_editCourseTitle.setSelection(et_editCourseTitle.getText().length());

        // Reads the text at click time, trimmed at both ends. Input that is empty after trimming
        // shows an error and keeps the dialog open; otherwise the title is written in one Realm
        // transaction.
        tv_editCourseList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String editCourseTitle = et_editCourseTitle.getText().toString().trim();
                // Whitespace-only input such as "   " trims to "" and is rejected here.
                if (TextUtils.isEmpty(editCourseTitle)) {
                    String errorMessage = activity.getResources().getString(R.string.empty_text);
                    et_editCourseTitle.setError(errorMessage);
                } else {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            courseModel.set_course_title(editCourseTitle);
                            realm.copyToRealmOrUpdate(courseModel);
                        }
                    });

                    // Rebinds only the edited row so it shows the new title, then closes the
                    // dialog.
                    CourseAdapter.this.notifyItemChanged(absoluteAdapterPosition);
                    editCourseDialog.dismiss();
                }
            }
        });

        // Seeds the counter with the pre-filled title's length, so "Biology" shows "7/100" before
        // any typing.
        String defaultCharacterText = et_editCourseTitle.getText().length() + "/100";
        tv_editCourseTitleCount.setText(defaultCharacterText);

        et_editCourseTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the untrimmed text, so "Bio " shows "4/100" even though saving would trim
                // it to three characters.
                String titleCount = editable.toString().length() + "/100";
                tv_editCourseTitleCount.setText(titleCount);
            }
        });
    }

    /**
     * Builds a confirm dialog. Confirming snapshots and deletes the course and all its dependent
     * records, updates the list, and offers undo through a Snackbar.
     */
    private void deleteCourseDialogMethod(View view, int absoluteAdapterPosition, int courseID) {
        deleteCourseDialog = new Dialog(activity);
        deleteCourseDialog.setContentView(R.layout.dialog_course_delete);
        Objects.requireNonNull(deleteCourseDialog.getWindow()).setBackgroundDrawable(AppCompatResources.getDrawable(activity, R.drawable.app_background_dialog_deleteyear));

        // The dialog is 90% of the screen width, truncated; a 1080 px wide screen gives 972 px.
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9);
        deleteCourseDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteCourseDialog.setCancelable(true);

        TextView cancel = deleteCourseDialog.findViewById(R.id.tv_cancelCourseDelete);
        TextView delete = deleteCourseDialog.findViewById(R.id.tv_deleteCourse);
        TextView warningText = deleteCourseDialog.findViewById(R.id.tv_deleteCourseWarning);

        String text = activity.getString(R.string.delete_course_message);
        warningText.setText(text);

        // The snapshot must be taken before the delete, because afterwards every query for this
        // course ID returns nothing and undo would have no data to restore.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp_saveCourseModelMethod(courseID);
                temp_deleteCourseModelMethod(courseID);

                // Removes the row, then refreshes from that position to the end of the list. Every
                // row number is position+1, so rows below the deleted one need renumbering.
                CourseAdapter.this.notifyItemRemoved(absoluteAdapterPosition);
                CourseAdapter.this.notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());
                deleteCourseDialog.dismiss();

                // Hands the freshly filled arrays over as parameters, so this delete's undo
                // listener holds these array references even if a later delete assigns new arrays
                // to the fields.
                showUndoSnackBar(view, absoluteAdapterPosition, tFlashcardAnswerImageID, tFlashcardAnswerImageFlashcardID, tFlashcardAnswerImageChapterID,
                        tFlashcardAnswerImageCourseID, tFlashcardAnswerImageTermID, tFlashcardAnswerImage_image, tFlashcardNestedImageID, tFlashcardNestedImageFlashcardID,
                        tFlashcardNestedImageChapterID, tFlashcardNestedImageCourseID, tFlashcardNestedImageTermID, tFlashcardNestedImage_image, tFlashcardID,
                        tFlashcardChapterID, tFlashcardCourseID, tFlashcardTermID, tFlashcardPosition, tFlashcardChecked, tFlashcardQuestion,
                        tFlashcardTimeString, tFlashcardAnswer, tFlashcardReviewCount, tFlashcard_flashcardAnswerImageLastPosition, tChapterID,
                        tChapterCourseID, tChapterTermID, tChapterTitle, tChapterPosition, tChapter_flashcardCheckedCount, tChapter_flashcardLastPosition,
                        tCourseID, tCourseTermID, tCourseTitle, tCourse_chapterLastPosition);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCourseDialog.dismiss();
            }
        });
    }

    /**
     * For each of the four course-scoped record types, queries by course ID and copies every
     * attribute into new arrays sized to the result. An empty result gives zero-length arrays and
     * a size of 0, so the matching undo loop runs zero times.
     */
    private void temp_saveCourseModelMethod(int courseID) {
        RealmResults<FlashcardAnswerImageModel> fcaiModels = realm.where(FlashcardAnswerImageModel.class).equalTo("_flashcardAnswerImage_courseID", courseID).findAll();
        if (fcaiModels != null) {
            fcaiListSize = fcaiModels.size();
            tFlashcardAnswerImageID = new int[fcaiListSize];
            tFlashcardAnswerImageFlashcardID = new int[fcaiListSize];
            tFlashcardAnswerImageChapterID = new int[fcaiListSize];
            tFlashcardAnswerImageCourseID = new int[fcaiListSize];
            tFlashcardAnswerImageTermID = new int[fcaiListSize];
            tFlashcardAnswerImage_image = new String[fcaiListSize];

            // A single counter writes the i-th result into index i of every array, keeping the
            // parallel arrays aligned.
            int count = 0;
            for (FlashcardAnswerImageModel fcaim : fcaiModels) {
                tFlashcardAnswerImageID[count] = fcaim.get_flashcardAnswerImage_ID();
                tFlashcardAnswerImageFlashcardID[count] = fcaim.get_flashcardAnswerImage_flashcardID();
                tFlashcardAnswerImageChapterID[count] = fcaim.get_flashcardAnswerImage_chapterID();
                tFlashcardAnswerImageCourseID[count] = fcaim.get_flashcardAnswerImage_courseID();
                tFlashcardAnswerImageTermID[count] = fcaim.get_flashcardAnswerImage_termID();
                tFlashcardAnswerImage_image[count] = fcaim.get_flashcardAnswerImage_image();

                count++;
            }
        }
        // Nested images are snapshotted the same way as answer images, into their own six parallel
        // arrays.
        RealmResults<FlashcardNestedImageModel> fcniModels = realm.where(FlashcardNestedImageModel.class).equalTo("_flashcardNestedImage_courseID", courseID).findAll();
        if (fcniModels != null) {
            fcniListSize = fcniModels.size();
            tFlashcardNestedImageID = new int[fcniListSize];
            tFlashcardNestedImageFlashcardID = new int[fcniListSize];
            tFlashcardNestedImageChapterID = new int[fcniListSize];
            tFlashcardNestedImageCourseID = new int[fcniListSize];
            tFlashcardNestedImageTermID = new int[fcniListSize];
            tFlashcardNestedImage_image = new String[fcniListSize];

            int count = 0;
            for (FlashcardNestedImageModel fcnim : fcniModels) {
                tFlashcardNestedImageID[count] = fcnim.get_flashcardNestedImage_ID();
                tFlashcardNestedImageFlashcardID[count] = fcnim.get_flashcardNestedImage_flashcardID();
                tFlashcardNestedImageChapterID[count] = fcnim.get_flashcardNestedImage_chapterID();
                tFlashcardNestedImageCourseID[count] = fcnim.get_flashcardNestedImage_courseID();
                tFlashcardNestedImageTermID[count] = fcnim.get_flashcardNestedImage_termID();
                tFlashcardNestedImage_image[count] = fcnim.get_flashcardNestedImage_image();

                count++;
            }
        }
        // Flashcards carry eleven attributes, each copied into its own array at the same index.
        RealmResults<FlashcardModel> fcModels = realm.where(FlashcardModel.class).equalTo("_flashcard_courseID", courseID).findAll();
        if (fcModels != null) {
            fcmListSize = fcModels.size();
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

            int count = 0;
            for (FlashcardModel fcm : fcModels) {
                tFlashcardID[count] = fcm.get_flashcard_ID();
                tFlashcardChapterID[count] = fcm.get_flashcard_chapterID();
                tFlashcardCourseID[count] = fcm.get_flashcard_courseID();
                tFlashcardTermID[count] = fcm.get_flashcard_termID();
                tFlashcardPosition[count] = fcm.get_flashcard_position();
                tFlashcardChecked[count] = fcm.is_flashcard_checked();
                tFlashcardQuestion[count] = fcm.get_flashcard_question();
                tFlashcardTimeString[count] = fcm.get_flashcard_timeSting();
                tFlashcardAnswer[count] = fcm.get_flashcard_answer();
                tFlashcardReviewCount[count] = fcm.get_flashcard_reviewCount();
                tFlashcard_flashcardAnswerImageLastPosition[count] = fcm.get_flashcard_flashcardAnswerImageLastPosition();

                count++;
            }
        }
        // Chapters of the course are snapshotted with seven attributes each.
        RealmResults<ChapterModel> chModels = realm.where(ChapterModel.class).equalTo("_chapter_courseID", courseID).findAll();
        if (chModels != null) {
            chmListSize = chModels.size();
            tChapterID = new int[chmListSize];
            tChapterCourseID = new int[chmListSize];
            tChapterTermID = new int[chmListSize];
            tChapterTitle = new String[chmListSize];
            tChapterPosition = new int[chmListSize];
            tChapter_flashcardCheckedCount = new int[chmListSize];
            tChapter_flashcardLastPosition = new int[chmListSize];

            int count = 0;
            for (ChapterModel chm : chModels) {
                tChapterID[count] = chm.get_chapter_ID();
                tChapterCourseID[count] = chm.get_chapter_courseID();
                tChapterTermID[count] = chm.get_chapter_termID();
                tChapterTitle[count] = chm.get_chapter_title();
                tChapterPosition[count] = chm.get_chapter_position();
                tChapter_flashcardCheckedCount[count] = chm.get_chapter_flashCardCheckedCount();
                tChapter_flashcardLastPosition[count] = chm.get_chapter_flashCardLastPosition();

                count++;
            }
        }
        // If no course record has this ID, the tCourse* fields keep the values from the previous
        // snapshot.
        CourseModel deletedCourseModel = realm.where(CourseModel.class).equalTo("_course_ID", courseID).findFirst();
        if (deletedCourseModel != null) {
            tCourseID = deletedCourseModel.get_course_ID();
            tCourseTermID = deletedCourseModel.get_course_termID();
            tCourseTitle = deletedCourseModel.get_course_title();
            tCourse_chapterLastPosition = deletedCourseModel.get_course_chapterLastPosition();
        }

    }

    /**
     * Deletes answer images, nested images, flashcards and chapters for the course, then the
     * course record itself. Each object is deleted in its own transaction, so a failure partway
     * through leaves the earlier deletions committed.
     */
    private void temp_deleteCourseModelMethod(int courseID) {

        RealmResults<FlashcardAnswerImageModel> flashcardAnswerImageModelDelete = realm.where(FlashcardAnswerImageModel.class)
                .equalTo("_flashcardAnswerImage_courseID", courseID).findAll();

        for (FlashcardAnswerImageModel flashcardAnswerImageModel : flashcardAnswerImageModelDelete) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    // Guards against a null element before calling deleteFromRealm.
                    if (flashcardAnswerImageModel != null) {
                        flashcardAnswerImageModel.deleteFromRealm();
                    }
                }
            });
        }
        // The same per-object delete is repeated for the nested images of the course.
        RealmResults<FlashcardNestedImageModel> flashcardNestedImageModelDelete = realm.where(FlashcardNestedImageModel.class)
                .equalTo("_flashcardNestedImage_courseID", courseID).findAll();

        for (FlashcardNestedImageModel flashcardNestedImageModel : flashcardNestedImageModelDelete) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (flashcardNestedImageModel != null) {
                        flashcardNestedImageModel.deleteFromRealm();
                    }
                }
            });
        }

        // Flashcards are deleted after both image types, still one transaction per flashcard.
        RealmResults<FlashcardModel> flashcardModelDelete = realm.where(FlashcardModel.class)
                .equalTo("_flashcard_courseID", courseID).findAll();

        for (FlashcardModel flashcardModel : flashcardModelDelete) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (flashcardModel != null) {
                        flashcardModel.deleteFromRealm();
                    }
                }
            });
        }

        // Chapters are deleted after all the flashcards.
        RealmResults<ChapterModel> chapterModelDelete = realm.where(ChapterModel.class)
                .equalTo("_chapter_courseID", courseID).findAll();

        for (ChapterModel chapterModel : chapterModelDelete) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if (chapterModel != null) {
                        chapterModel.deleteFromRealm();
                    }
                }
            });
        }

        // The course is looked up before its transaction, and the null check inside the
        // transaction skips the delete when no record matched.
        CourseModel courseModelDelete = realm.where(CourseModel.class).equalTo("_course_ID", courseID).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                if (courseModelDelete != null) {
                    courseModelDelete.deleteFromRealm();
                }
            }
        });
    }

    /**
     * Shows a short Snackbar whose undo action rebuilds every snapshotted record from the given
     * arrays and writes them back. It restores images first, then flashcards, chapters and finally
     * the course, and then re-inserts the row at its old position.
     */
    private void showUndoSnackBar(View view, final int absoluteAdapterPosition, int[] tFlashcardAnswerImageID,
                                  int[] tFlashcardAnswerImageFlashcardID, int[] tFlashcardAnswerImageChapterID, int[] tFlashcardAnswerImageCourseID,
                                  int[] tFlashcardAnswerImageTermID, String[] tFlashcardAnswerImage_image, int[] tFlashcardNestedImageID,
                                  int[] tFlashcardNestedImageFlashcardID, int[] tFlashcardNestedImageChapterID, int[] tFlashcardNestedImageCourseID,
                                  int[] tFlashcardNestedImageTermID, String[] tFlashcardNestedImage_image, int[] tFlashcardID,
                                  int[] tFlashcardChapterID, int[] tFlashcardCourseID, int[] tFlashcardTermID, int[] tFlashcardPosition,
                                  boolean[] tFlashcardChecked, String[] tFlashcardQuestion, String[] tFlashcardTimeString,
                                  String[] tFlashcardAnswer, int[] tFlashcardReviewCount, int[] tFlashcard_flashcardAnswerImageLastPosition,
                                  int[] tChapterID, int[] tChapterCourseID, int[] tChapterTermID, String[] tChapterTitle,
                                  int[] tChapterPosition, int[] tChapter_flashcardCheckedCount, int[] tChapter_flashcardLastPosition,
                                  int tCourseID, int tCourseTermID, String tCourseTitle, int tCourse_chapterLastPosition) {
        String snackBarText = activity.getResources().getString(R.string.course_deleted);
        String actionText = activity.getResources().getString(R.string.undo);

        // With LENGTH_SHORT the undo action is offered only briefly. Once the bar is dismissed,
        // nothing in this class restores the data.
        final Snackbar snackbar = Snackbar.make(view, snackBarText, Snackbar.LENGTH_SHORT);
        snackbar.setAction(actionText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-insert the saved images, flashcards, chapters and course
                FlashcardAnswerImageModel flashcardAnswerImageModels[] = new FlashcardAnswerImageModel[fcaiListSize];
                // Builds each unmanaged answer image from index fcaiCount of the arrays and copies
                // it into Realm in its own transaction.
                fcaiCount = 0;
                while (fcaiCount < fcaiListSize) {
                    flashcardAnswerImageModels[fcaiCount] = new FlashcardAnswerImageModel(tFlashcardAnswerImageID[fcaiCount],
                            tFlashcardAnswerImageFlashcardID[fcaiCount], tFlashcardAnswerImageChapterID[fcaiCount],
                            tFlashcardAnswerImageCourseID[fcaiCount], tFlashcardAnswerImageTermID[fcaiCount],
                            tFlashcardAnswerImage_image[fcaiCount]);

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            // executeTransaction runs the block synchronously on this thread
                            // before returning, so fcaiCount still holds the index of the object
                            // just built when the block reads it.
                            realm.copyToRealm(flashcardAnswerImageModels[fcaiCount]);
                        }
                    });
                    ++fcaiCount;
                }

                // The nested images follow the same build-then-copy pattern, indexed by fcniCount.
                FlashcardNestedImageModel flashcardNestedImageModels[] = new FlashcardNestedImageModel[fcniListSize];
                fcniCount = 0;
                while (fcniCount < fcniListSize) {
                    flashcardNestedImageModels[fcniCount] = new FlashcardNestedImageModel(tFlashcardNestedImageID[fcniCount],
                            tFlashcardNestedImageFlashcardID[fcniCount], tFlashcardNestedImageChapterID[fcniCount],
                            tFlashcardNestedImageCourseID[fcniCount], tFlashcardNestedImageTermID[fcniCount],
                            tFlashcardNestedImage_image[fcniCount]);

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(flashcardNestedImageModels[fcniCount]);
                        }
                    });
                    ++fcniCount;
                }

                // Flashcards are rebuilt with their saved position, checked flag, texts, review
                // count and last answer-image position.
                FlashcardModel flashcardModels[] = new FlashcardModel[fcmListSize];
                fcmCount = 0;
                while (fcmCount < fcmListSize) {
                    flashcardModels[fcmCount] = new FlashcardModel(tFlashcardID[fcmCount], tFlashcardChapterID[fcmCount],
                            tFlashcardCourseID[fcmCount], tFlashcardTermID[fcmCount], tFlashcardPosition[fcmCount],
                            tFlashcardChecked[fcmCount], tFlashcardQuestion[fcmCount], tFlashcardTimeString[fcmCount],
                            tFlashcardAnswer[fcmCount], tFlashcardReviewCount[fcmCount],
                            tFlashcard_flashcardAnswerImageLastPosition[fcmCount]);

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(flashcardModels[fcmCount]);
                        }
                    });
                    ++fcmCount;
                }

                // Chapters are restored after their flashcards.
                ChapterModel chapterModels[] = new ChapterModel[chmListSize];
                chmCount = 0;
                while (chmCount < chmListSize) {
                    chapterModels[chmCount] = new ChapterModel(tChapterID[chmCount], tChapterCourseID[chmCount],
                            tChapterTermID[chmCount], tChapterTitle[chmCount], tChapterPosition[chmCount],
                            tChapter_flashcardCheckedCount[chmCount], tChapter_flashcardLastPosition[chmCount]);

                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealm(chapterModels[chmCount]);
                        }
                    });
                    ++chmCount;
                }

                // The course is rebuilt from the four scalar snapshot values, then copied in its
                // own transaction.
                CourseModel courseModel = new CourseModel(tCourseID, tCourseTermID, tCourseTitle, tCourse_chapterLastPosition);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        realm.copyToRealm(courseModel);
                    }
                });

                // Reload the adapter.
                CourseAdapter.this.notifyItemInserted(absoluteAdapterPosition);
                // Refreshes every row from the restored position to the end so the numbers below
                // it shift back up by one.
                CourseAdapter.this.notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());
            }
        });

        // Snackbar colours are fixed and do not follow selectedTheme or night mode.
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.app_add_dialog_edittext_stroke_color, null));
        snackbar.setTextColor(activity.getResources().getColor(R.color.g_addProjectActivity_datePicker_color, null));

        // This is to make the snackBar position just above the AddFAB Button and not on that.
        snackbar.setAnchorView(fab);
        // The bar is shown only after its action, colours and anchor are set.
        snackbar.show();
    }


    /**
     * Always equals the current size of the backing list.
     */
    @Override
    public int getItemCount() {
        return courseModelList.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding reuses these references
     * instead of calling findViewById each time.
     */
    public static class CourseViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_courseLayoutNumber;
        private final TextView tv_courseLayoutTitle;
        private final LinearLayout ll_courseLayoutClick;
        private final ImageButton ib_courseLayoutEditDelete;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);

            ll_courseLayoutClick = itemView.findViewById(R.id.ll_courseLayoutClick);
            tv_courseLayoutTitle = itemView.findViewById(R.id.tv_courseLayoutTitle);
            ib_courseLayoutEditDelete = itemView.findViewById(R.id.ib_courseLayoutEditDelete);
            tv_courseLayoutNumber = itemView.findViewById(R.id.tv_courseLayoutNumber);
        }
    }
}
