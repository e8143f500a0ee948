/*
 * Lists a flashcard's nested images, each with a delete button, and opens a full-screen view when
 * an image is tapped. Deleting is a chain of calls: the button resolves the row's position and
 * image ID, a popup menu confirms, then the item's fields are copied into the t-prefixed fields,
 * the Realm object is deleted in a transaction, and the rows are notified. An undo snackbar
 * rebuilds the model from those copies, writes it back with copyToRealm and announces an insert at
 * the old position. The adapter never edits its list itself; getItemCount reads the list's size,
 * so the notify calls match only when the list reflects the Realm change.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.ExpandFlashcardNestedImageActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class FlashcardNestedImageAdapter extends RecyclerView.Adapter<FlashcardNestedImageAdapter.FlashcardNestedImageViewHolder> {

    private final List<FlashcardNestedImageModel> flashcardNestedImageModelList;
    private final Activity activity;
    private final Realm realm;
    private final FloatingActionButton fab;
    /**
     * Shared by every row's callbacks; each click overwrites these with the row it came from.
     */
    private FlashcardNestedImageModel flashcardNestedImageModel;
    private int absoluteAdapterPosition, flashcardNestedImageID;
    /**
     * Snapshot of the item being deleted, filled by temp_saveFlashcardNestedImageModelMethod
     * before the object is removed from Realm.
     */
    private int tFlashcardNestedImageID, tFlashcardNestedImageFlashcardID, tFlashcardNestedImageChapterID, tFlashcardNestedImageCourseID, tFlashcardNestedImageTermID;
    private String tFlashcardNestedImage_image;
    /**
     * The tapped delete button, kept so the menu callback, which runs later, can anchor the
     * snackbar to it.
     */
    private View snackBarView;

    public FlashcardNestedImageAdapter(List<FlashcardNestedImageModel> flashcardNestedImageModelList, Activity activity, Realm realm, FloatingActionButton fab) {
        this.flashcardNestedImageModelList = flashcardNestedImageModelList;
        this.activity = activity;
        this.realm = realm;
        this.fab = fab;
    }

    @NonNull
    @Override
    public FlashcardNestedImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This is what add each item into our recyclerview defined with rvlayout_flashcardnestedimage.xml file.

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvlayout_flashcardnestedimage, parent, false);
        return new FlashcardNestedImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FlashcardNestedImageViewHolder holder, int position) {

        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();

        // This is just like selecting one item from the list based on their position.
        flashcardNestedImageModel = flashcardNestedImageModelList.get(absoluteAdapterPosition);

        byte[] imageDecode = Base64.decode(flashcardNestedImageModel.get_flashcardNestedImage_image(), Base64.DEFAULT);

        Glide.with(activity).load(imageDecode).into(holder.iv_flashcardNestedImage_image);

        // Clicking on the image open the ExpandFlashcardNestedImageActivity and finishes the current one.
        holder.iv_flashcardNestedImage_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Positions shift after deletes, so the row's current index is fetched rather than
                // the one from bind time.
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                // A row tapped again while its removal still animates has no position.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;

                // This is just like selecting one item from the list based on their position.
                flashcardNestedImageModel = flashcardNestedImageModelList.get(absoluteAdapterPosition);

                Intent expandDialogImage = new Intent(activity, ExpandFlashcardNestedImageActivity.class);
                expandDialogImage.putExtra("intent_termID", flashcardNestedImageModel.get_flashcardNestedImage_termID());
                expandDialogImage.putExtra("intent_courseID", flashcardNestedImageModel.get_flashcardNestedImage_courseID());
                expandDialogImage.putExtra("intent_chapterID", flashcardNestedImageModel.get_flashcardNestedImage_chapterID());
                expandDialogImage.putExtra("intent_flashcardID", flashcardNestedImageModel.get_flashcardNestedImage_flashcardID());
                expandDialogImage.putExtra("intent_flashcardNestedImageID", flashcardNestedImageModel.get_flashcardNestedImage_ID());
                // With FLAG_ACTIVITY_CLEAR_TOP, if an instance of the target activity is already
                // in the task, the activities above it are removed and that instance receives the
                // Intent, instead of a new one being stacked on top.
                expandDialogImage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(expandDialogImage);
                activity.finish();
            }
        });

        holder.ib_flashcardNestedImage_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                snackBarView = view;

                // First, dynamically update [absoluteAdapterPosition] and [flashcardNestedImageModel] then it leads towards item in the list.
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return;

                // This is just like selecting one item from the list based on their position.
                flashcardNestedImageModel = flashcardNestedImageModelList.get(absoluteAdapterPosition);

                // The ID is kept in a field that the menu callback reads when an item is chosen,
                // not when the menu opens.
                flashcardNestedImageID = flashcardNestedImageModel.get_flashcardNestedImage_ID();

                PopupMenu popupMenu = new PopupMenu(activity, view);
                popupMenu.inflate(R.menu.i_menu_addedit_flashcardnestedimage_delete);
                // The listener does not look at menuItem, so any item chosen from this menu runs
                // the delete.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // The snapshot must come first: once deleteFromRealm runs, the managed
                        // object is invalid and reading its getters throws.
                        temp_saveFlashcardNestedImageModelMethod(flashcardNestedImageID);

                        temp_deleteFlashcardNestedImageModelMethod(flashcardNestedImageID);

                        // absoluteAdapterPosition is the index captured when the delete button was
                        // tapped, e.g. deleting the third of five images removes row 2.
                        notifyItemRemoved(absoluteAdapterPosition);

                        // Rebinds the rows from the removed index onward so each shows the item
                        // now at its index.
                        notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());

                        // The snapshot values are passed as parameters, which the undo listener
                        // captures, so a later delete overwriting the t-prefixed fields does not
                        // change what this snackbar restores.
                        showUndoSnackBar(snackBarView, absoluteAdapterPosition, tFlashcardNestedImageID, tFlashcardNestedImageFlashcardID, tFlashcardNestedImageChapterID, tFlashcardNestedImageCourseID, tFlashcardNestedImageTermID, tFlashcardNestedImage_image);

                        return true;
                    }
                });

                // Force the popup menu to show its icons through reflection.
                try {
                    // Reads the private mPopup field of androidx PopupMenu and calls its
                    // setForceShowIcon(true) so menu items show their icons. If the field or
                    // method is not found or cannot be invoked, the catch shows a Toast.
                    Field field = PopupMenu.class.getDeclaredField("mPopup");
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
                } catch (NoSuchFieldException | IllegalAccessException | NoSuchMethodException |
                         InvocationTargetException e) {
                    Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                } finally {
                    // The menu is shown from finally, so it still opens, without forced icons,
                    // when the reflection fails.
                    popupMenu.show();
                }
            }
        });

    }

    // Realm method to store the selected item to temporary variables to restore when undoing.
    private void temp_saveFlashcardNestedImageModelMethod(int flashcardNestedImageID) {

        // Realm section -> Start
        FlashcardNestedImageModel flashcardNestedImageModel = realm.where(FlashcardNestedImageModel.class).equalTo("_flashcardNestedImage_ID", flashcardNestedImageID).findFirst();

        // When no object matches the ID, the snapshot fields keep whatever values they held
        // before.
        if (flashcardNestedImageModel != null) {
            // Retrieve the values of the field.

            tFlashcardNestedImageID = flashcardNestedImageModel.get_flashcardNestedImage_ID();
            tFlashcardNestedImageFlashcardID = flashcardNestedImageModel.get_flashcardNestedImage_flashcardID();
            tFlashcardNestedImageChapterID = flashcardNestedImageModel.get_flashcardNestedImage_chapterID();
            tFlashcardNestedImageCourseID = flashcardNestedImageModel.get_flashcardNestedImage_courseID();
            tFlashcardNestedImageTermID = flashcardNestedImageModel.get_flashcardNestedImage_termID();
            tFlashcardNestedImage_image = flashcardNestedImageModel.get_flashcardNestedImage_image();
        }
        // Realm section -> End
    }

    // Realm method to delete the selected item.
    private void temp_deleteFlashcardNestedImageModelMethod(int flashcardNestedImageID) {

        // Realm section -> Start
        // Find the object you want to delete
        FlashcardNestedImageModel flashcardNestedImageModelDelete = realm.where(FlashcardNestedImageModel.class).equalTo("_flashcardNestedImage_ID", flashcardNestedImageID).findFirst();

        // Start a transaction and delete the object
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // The lookup happens before the transaction starts; the null check inside means an
                // unknown ID runs an empty transaction.
                if (flashcardNestedImageModelDelete != null) {

                    flashcardNestedImageModelDelete.deleteFromRealm();
                }
            }
        });
        // Realm section -> End
    }

    // To undo the deleted image.
    private void showUndoSnackBar(View view, int absoluteAdapterPosition, int tFlashcardNestedImageID, int tFlashcardNestedImageFlashcardID, int tFlashcardNestedImageChapterID, int tFlashcardNestedImageCourseID, int tFlashcardNestedImageTermID, String tFlashcardNestedImage_image) {

        // Both strings come from resources, so they follow the device locale.
        String imageDeletedText = activity.getResources().getString(R.string.image_deleted);
        String undoText = activity.getResources().getString(R.string.undo);

        // Show the deleted message with an undo action.
        Snackbar snackbar = Snackbar.make(view, imageDeletedText, Snackbar.LENGTH_SHORT);
        // Snackbar.LENGTH_SHORT gives the undo action only a short window before the snackbar
        // hides.
        snackbar.setAction(undoText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When you click the [undo] String variable.

                // Realm section -> Start
                FlashcardNestedImageModel undoFlashcardNestedImageModel = new FlashcardNestedImageModel(tFlashcardNestedImageID, tFlashcardNestedImageFlashcardID, tFlashcardNestedImageChapterID, tFlashcardNestedImageCourseID, tFlashcardNestedImageTermID, tFlashcardNestedImage_image);

                // We add the saved image back to the realm database.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        // The restored object carries the original ID and parent IDs, so it joins
                        // the same flashcard again. The insert that follows is announced at the
                        // deleted row's old index, but where the item actually appears depends on
                        // the list's order.
                        realm.copyToRealm(undoFlashcardNestedImageModel);
                    }
                });
                // Realm section -> End

                notifyItemInserted(absoluteAdapterPosition);

                notifyItemRangeChanged(absoluteAdapterPosition, getItemCount());

            }
        });

        // Change the color of the action button
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.app_add_dialog_edittext_stroke_color, null));

        // Change the color of the snackbar text message
        snackbar.setTextColor(activity.getResources().getColor(R.color.g_addProjectActivity_datePicker_color, null));
        // Anchoring to the floating action button places the snackbar above it instead of over it.
        snackbar.setAnchorView(fab);

        snackbar.show();
    }

    @Override
    public int getItemCount() {
        return flashcardNestedImageModelList.size();
    }

    public static class FlashcardNestedImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_flashcardNestedImage_image;
        private final ImageButton ib_flashcardNestedImage_delete;

        public FlashcardNestedImageViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_flashcardNestedImage_image = itemView.findViewById(R.id.iv_flashcardNestedImage_image);

            ib_flashcardNestedImage_delete = itemView.findViewById(R.id.ib_flashcardNestedImage_delete);
        }
    }
}
