/*
 * Shows each nested image of a flashcard as a thumbnail row in a RecyclerView and opens a larger
 * view of the tapped one. At bind time each row decodes the model's Base64 image string to bytes
 * and hands them to Glide. A tap re-reads the row's current position, fetches that model again and
 * sends its term, course, chapter, flashcard and image IDs as Intent extras to
 * ExpandFlashcardAnswerQuestionImageActivity. Rows map to the list purely by index, so the list
 * and the adapter's notifications must stay in step.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.co.ralridor.quizzes.study.flashcard.app.Activity.ExpandFlashcardAnswerQuestionImageActivity;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import java.util.List;

public class FlashcardDialogQuestionImageAdapter extends RecyclerView.Adapter<FlashcardDialogQuestionImageAdapter.FlashcardDialogQuestionImageViewHolder> {

    private final List<FlashcardNestedImageModel> flashcardNestedImageModelList;
    private final Activity activity;
    /**
     * Both fields are overwritten on every bind and every click, so they hold only the item
     * touched last and carry nothing between callbacks.
     */
    private FlashcardNestedImageModel flashcardNestedImageModel;
    private int absoluteAdapterPosition;

    public FlashcardDialogQuestionImageAdapter(List<FlashcardNestedImageModel> flashcardNestedImageModelList, Activity activity) {
        this.flashcardNestedImageModelList = flashcardNestedImageModelList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public FlashcardDialogQuestionImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This is what add each item into our recyclerview defined with rvlayout_flashcardanswerquestionimage.xml file.

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvlayout_flashcardanswerquestionimage, parent, false);
        return new FlashcardDialogQuestionImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FlashcardDialogQuestionImageViewHolder holder, int position) {

        // The absolute position is used instead of the position parameter; during an ordinary bind
        // the two are the same index.
        absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();

        flashcardNestedImageModel = flashcardNestedImageModelList.get(absoluteAdapterPosition);

        // Base64.DEFAULT decodes the standard alphabet and accepts line breaks; a malformed string
        // makes decode throw IllegalArgumentException.
        byte[] imageDecode = Base64.decode(flashcardNestedImageModel.get_flashcardNestedImage_image(), Base64.DEFAULT);

        // Glide loads the byte array off the main thread and ties the request to the activity's
        // lifecycle.
        Glide.with(activity).load(imageDecode).into(holder.iv_flashcardAnswerQuestionDialogImage);

        // Clicking on the image open the ExpandFlashcardAnswerQuestionImageActivity.
        holder.iv_flashcardAnswerQuestionDialogImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read again at click time because the holder may have been
                // rebound or moved since onBindViewHolder ran.
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();

                flashcardNestedImageModel = flashcardNestedImageModelList.get(absoluteAdapterPosition);

                // The five extras together locate one image: its term, course, chapter and
                // flashcard, plus its own ID.
                Intent expandDialogQuestionImage = new Intent(activity, ExpandFlashcardAnswerQuestionImageActivity.class);
                expandDialogQuestionImage.putExtra("intent_termID", flashcardNestedImageModel.get_flashcardNestedImage_termID());
                expandDialogQuestionImage.putExtra("intent_courseID", flashcardNestedImageModel.get_flashcardNestedImage_courseID());
                expandDialogQuestionImage.putExtra("intent_chapterID", flashcardNestedImageModel.get_flashcardNestedImage_chapterID());
                expandDialogQuestionImage.putExtra("intent_flashcardID", flashcardNestedImageModel.get_flashcardNestedImage_flashcardID());
                expandDialogQuestionImage.putExtra("intent_flashcardNestedImageID", flashcardNestedImageModel.get_flashcardNestedImage_ID());
                activity.startActivity(expandDialogQuestionImage);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the list's size, so any change to the list's length must be matched by a
        // notify call.
        return flashcardNestedImageModelList.size();
    }

    /**
     * The holder looks up the ImageView once per inflated row, so rebinding reuses it without
     * another findViewById.
     */
    public static class FlashcardDialogQuestionImageViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_flashcardAnswerQuestionDialogImage;

        public FlashcardDialogQuestionImageViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_flashcardAnswerQuestionDialogImage = itemView.findViewById(R.id.iv_flashcardAnswerQuestionDialogImage);
        }
    }
}
