/*
 * Binds a RecyclerView of answer images, each stored in Realm as a Base64 string, with
 * tap-to-expand and delete with undo. Tapping an image opens ExpandFlashcardAnswerImageActivity
 * with the image's IDs and closes the host activity. The delete button opens a popup menu.
 * Choosing its item first copies the Realm record's fields into the adapter's t-fields, then
 * deletes the record and notifies the removal. A Snackbar then offers Undo, which builds a new
 * model from that copy and writes it back to Realm. Position, model and ID fields are shared by
 * all rows and are overwritten by each bind or click, so every handler reads them again from its
 * holder before using them.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.ExpandFlashcardAnswerImageActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardAnswerImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class FlashcardAnswerImageAdapter extends RecyclerView.Adapter<FlashcardAnswerImageAdapter.FlashcardAnswerImageViewHolder> {

    private final List<FlashcardAnswerImageModel> flashcardAnswerImageModelList;
    /**
     * Holds whichever row was bound or clicked most recently, not any particular row.
     */
    private FlashcardAnswerImageModel flashcardAnswerImageModel;
    private final Activity activity;
    private final Realm realm;
    private View snackBarView;
    /**
     * Both are set in the delete click handler and read later by its menu listener, so they hold
     * that click's row until another click or bind replaces them.
     */
    private int absoluteAdapterPosition, flashcardAnswerImageID;

    /**
     * Snapshot of the last deleted record, filled by temp_saveFlashcardAnswerImageModelMethod and
     * passed by value to showUndoSnackBar.
     */
    private int tFlashcardAnswerImageID, tFlashcardAnswerImageFlashcardID,
            tFlashcardAnswerImageChapterID, tFlashcardAnswerImageCourseID,
            tFlashcardAnswerImageTermID;
    private String tFlashcardAnswerImage_image;

    public FlashcardAnswerImageAdapter(List<FlashcardAnswerImageModel> flashcardAnswerImageModelList, Activity activity, Realm realm) {
        this.flashcardAnswerImageModelList = flashcardAnswerImageModelList;
        this.activity = activity;
        this.realm = realm;
    }

    @NonNull
    @Override
    public FlashcardAnswerImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rvlayout_flashcardanswerimage, parent, false);
        return new FlashcardAnswerImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FlashcardAnswerImageViewHolder holder, int position) {
        // The absolute position is taken from the holder rather than the position argument; each
        // click handler takes it again at click time.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        flashcardAnswerImageModel = flashcardAnswerImageModelList.get(absoluteAdapterPosition);

        // Base64.decode throws IllegalArgumentException on malformed input, so a bad stored string
        // fails the bind; Glide then decodes the bytes into the ImageView.
        final byte[] flashcardPicByteArray = Base64.decode(flashcardAnswerImageModel.get_flashcardAnswerImage_image(),
                Base64.DEFAULT);
        Glide.with(activity)
                .load(flashcardPicByteArray)
                .into(holder.iv_flashcardAnswerImageLayout_image);

        holder.iv_flashcardAnswerImageLayout_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                // A row tapped again while its removal still animates has no position.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
                flashcardAnswerImageModel = flashcardAnswerImageModelList.get(absoluteAdapterPosition);

                // The five IDs identify the image; the question number and chapter title are
                // passed along unchanged from the host activity's own intent.
                Intent intent = new Intent(activity, ExpandFlashcardAnswerImageActivity.class);
                intent.putExtra("intent_termID", flashcardAnswerImageModel.get_flashcardAnswerImage_termID());
                intent.putExtra("intent_courseID", flashcardAnswerImageModel.get_flashcardAnswerImage_courseID());
                intent.putExtra("intent_chapterID", flashcardAnswerImageModel.get_flashcardAnswerImage_chapterID());
                intent.putExtra("intent_flashcardID", flashcardAnswerImageModel.get_flashcardAnswerImage_flashcardID());
                intent.putExtra("intent_flashcardAnswerImageID", flashcardAnswerImageModel.get_flashcardAnswerImage_ID());
                intent.putExtra("intent_questionNumber", activity.getIntent().getStringExtra("intent_questionNumber"));
                intent.putExtra("intent_chapterTitle", activity.getIntent().getStringExtra("intent_chapterTitle"));

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing ExpandFlashcardAnswerImageActivity on
                // the back stack to the top, finishing any activities above it; the host activity
                // is then finished so it does not stay on the stack.
                activity.startActivity(intent);
                //dismiss flashcardpic activity
                activity.finish();
            }
        });

        holder.ib_flashcardAnswerImageLayout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored so the Snackbar can be attached to the button that was pressed.
                snackBarView = v;
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                // Returns early when the row is being removed and has no adapter position.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;
                flashcardAnswerImageModel = flashcardAnswerImageModelList.get(absoluteAdapterPosition);

                // Taken from the list entry and used as the Realm query key in both helper
                // methods.
                flashcardAnswerImageID = flashcardAnswerImageModel.get_flashcardAnswerImage_ID();

                PopupMenu deletePicPopupMenu = new PopupMenu(activity, v);
                deletePicPopupMenu.inflate(R.menu.i_menu_flashcardanswerimage_delete);
                deletePicPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // The snapshot must be taken before the delete, because a Realm object
                        // cannot be read once it has been deleted.
                        temp_saveFlashcardAnswerImageModelMethod(flashcardAnswerImageID);
                        temp_deleteFlashcardAnswerImageModelMethod(flashcardAnswerImageID);

                        // The range change rebinds the rows from the removed position on, so their
                        // holders report fresh positions.
                        notifyItemRemoved(absoluteAdapterPosition);
                        notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());

                        //showing snackbar
                        showUndoSnackBar(snackBarView, absoluteAdapterPosition, tFlashcardAnswerImageID, tFlashcardAnswerImageFlashcardID,
                                tFlashcardAnswerImageChapterID, tFlashcardAnswerImageCourseID, tFlashcardAnswerImageTermID, tFlashcardAnswerImage_image);
                        return true;
                    }
                });

                // Force the popup menu to show item icons through its private helper
                try {
                    // PopupMenu keeps its popup helper in the private field mPopup;
                    // setForceShowIcon(true) on that helper makes the menu items show their icons.
                    Field field = PopupMenu.class.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(deletePicPopupMenu);
                    Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    // Any of the four reflection failures only shows a toast; the menu is still
                    // shown, without forced icons.
                    Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs whether or not reflection succeeded; if some other exception is thrown,
                    // the menu is shown before that exception propagates.
                    deletePicPopupMenu.show();
                }
            }
        });
    }

    //Method that saves the deleted FlashcardAnswerImageModel temporarily
    private void temp_saveFlashcardAnswerImageModelMethod(int flashcardAnswerImageID) {
        FlashcardAnswerImageModel flashcardAnswerImageModel = this.realm.where(FlashcardAnswerImageModel.class)
                .equalTo("_flashcardAnswerImage_ID", flashcardAnswerImageID)
                .findFirst();
        // When no record matches, the t-fields keep the previous deletion's values, and the undo
        // would restore those.
        if (flashcardAnswerImageModel != null) {
            tFlashcardAnswerImageID = flashcardAnswerImageModel.get_flashcardAnswerImage_ID();
            tFlashcardAnswerImageFlashcardID = flashcardAnswerImageModel.get_flashcardAnswerImage_flashcardID();
            tFlashcardAnswerImageChapterID = flashcardAnswerImageModel.get_flashcardAnswerImage_chapterID();
            tFlashcardAnswerImageCourseID = flashcardAnswerImageModel.get_flashcardAnswerImage_courseID();
            tFlashcardAnswerImageTermID = flashcardAnswerImageModel.get_flashcardAnswerImage_termID();
            tFlashcardAnswerImage_image = flashcardAnswerImageModel.get_flashcardAnswerImage_image();
        }
    }

    //The deleted FlashcardAnswerImageModel is deleted from Realm
    private void temp_deleteFlashcardAnswerImageModelMethod(final int flashcardAnswerImageID) {
        // The object is looked up outside the transaction, but deleteFromRealm must be called
        // inside a write transaction, which is why it sits in execute.
        final FlashcardAnswerImageModel flashcardAnswerImageModelDelete =
                this.realm.where(FlashcardAnswerImageModel.class)
                        .equalTo("_flashcardAnswerImage_ID", flashcardAnswerImageID)
                        .findFirst();
        this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                // A missing record leaves the transaction empty, and it still commits.
                if (flashcardAnswerImageModelDelete != null) {
                    flashcardAnswerImageModelDelete.deleteFromRealm();
                }
            }
        });
    }

    //The deleted FlashcardAnswerImageModel can be restored in the floating action snackBar
    private void showUndoSnackBar(View view, final int absoluteAdapterPosition, final int tFlashcardAnswerImageID,
                                  final int tFlashcardAnswerImageFlashcardID, final int tFlashcardAnswerImageChapterID,
                                  final int tFlashcardAnswerImageCourseID, final int tFlashcardAnswerImageTermID,
                                  final String tFlashcardAnswerImage_image) {

        final String imageDeletedText = activity.getResources().getString(R.string.image_deleted);
        final String undo = activity.getResources().getString(R.string.undo);

        // Every value arrives as a final parameter, so each Snackbar's undo keeps its own copy
        // even if a later delete overwrites the t-fields.
        Snackbar snackbar = Snackbar.make(view, imageDeletedText, Snackbar.LENGTH_SHORT);
        snackbar.setAction(undo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new model from the copied values, with the same ID as before, rather
                // than reusing the deleted object.
                final FlashcardAnswerImageModel undoFlashcardAnswerImageModel = new FlashcardAnswerImageModel(tFlashcardAnswerImageID,
                        tFlashcardAnswerImageFlashcardID, tFlashcardAnswerImageChapterID, tFlashcardAnswerImageCourseID,
                        tFlashcardAnswerImageTermID, tFlashcardAnswerImage_image);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        // copyToRealm stores a managed copy of this unmanaged model inside the
                        // write transaction.
                        realm.copyToRealm(undoFlashcardAnswerImageModel);
                    }
                });
                // Uses the position from delete time; rows inserted or removed since then are not
                // taken into account.
                notifyItemInserted(absoluteAdapterPosition);
                notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());
            }
        });
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.app_add_dialog_edittext_stroke_color, null));
        snackbar.setTextColor(activity.getResources().getColor(R.color.g_addProjectActivity_datePicker_color, null));

        // Anchors the Snackbar above the layout with this ID from the host activity.
        snackbar.setAnchorView(activity.findViewById(R.id.ll_flashcardAnswerSpannedLayout));
        snackbar.show();
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed in; this adapter never adds to it or
        // removes from it itself.
        return flashcardAnswerImageModelList.size();
    }

    /**
     * Looks up the delete button and image view once per holder, so each bind reuses them instead
     * of searching the view again.
     */
    public static class FlashcardAnswerImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageButton ib_flashcardAnswerImageLayout_delete;
        private final ImageView iv_flashcardAnswerImageLayout_image;

        public FlashcardAnswerImageViewHolder(@NonNull View view) {
            super(view);
            ib_flashcardAnswerImageLayout_delete = view.findViewById(R.id.ib_flashcardAnswerImageLayout_delete);
            iv_flashcardAnswerImageLayout_image = view.findViewById(R.id.iv_flashcardAnswerImageLayout_image);
        }
    }
}
