/*
 * Shows one stored answer image full screen in a zoomable view. The image row is found by the ID
 * in the intent, its Base64 text is decoded to a bitmap, and the Realm instance is closed straight
 * away because the bitmap no longer depends on it. The term, course, chapter and flashcard IDs,
 * along with the question number and chapter title, are carried through so that leaving can
 * relaunch FlashcardAnswerActivity with the same extras.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardAnswerImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;

public class ExpandFlashcardAnswerImageActivity extends AppCompatActivity {

    /**
     * Kept to be passed back to FlashcardAnswerActivity on leaving; each is 0 when its extra is
     * absent.
     */
    private int termID;
    private int courseID;
    private int chapterID;
    private int flashcardID;
    private int flashcardAnswerImageID;

    /**
     * System back takes the same route as the on-screen back button.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand_flashcard_answer_image);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(getResources().getColor(R.color.flashcardAdapterImage_activity_background_color, null));

        Realm realm = Realm.getDefaultInstance();

        ImageButton ib_expandFlashcardAnswerImageBackButton = findViewById(R.id.ib_expandFlashcardAnswerImageBackButton);
        SubsamplingScaleImageView ssiv_flashcardAnswerImage_image = findViewById(R.id.ssiv_expandFlashcardAnswerImage_image);

        termID = getIntent().getIntExtra("intent_termID", 0);
        courseID = getIntent().getIntExtra("intent_courseID", 0);
        chapterID = getIntent().getIntExtra("intent_chapterID", 0);
        flashcardID = getIntent().getIntExtra("intent_flashcardID", 0);
        flashcardAnswerImageID = getIntent().getIntExtra("intent_flashcardAnswerImageID", 0);

        FlashcardAnswerImageModel flashcardAnswerImageModel = realm.where(FlashcardAnswerImageModel.class).equalTo("_flashcardAnswerImage_ID", flashcardAnswerImageID).findFirst();

        // When no row matches, the view is left without an image.
        if (flashcardAnswerImageModel != null) {

            ssiv_flashcardAnswerImage_image.setImage(ImageSource.bitmap(convertStringToBitmap(flashcardAnswerImageModel.get_flashcardAnswerImage_image())));
        }
        // Closed here because the image text has already been read and decoded.
        realm.close();

        ib_expandFlashcardAnswerImageBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                backButtonMethod();
            }
        });
        getOnBackPressedDispatcher().addCallback(ExpandFlashcardAnswerImageActivity.this, onBackPressedCallback);
    }

    private void backButtonMethod() {

        // Rebuilds the answer screen's extras; the two strings are read again from this activity's
        // intent, so they are null if they were never passed in.
        Intent intent = new Intent(ExpandFlashcardAnswerImageActivity.this, FlashcardAnswerActivity.class);
        intent.putExtra("intent_termID", termID);
        intent.putExtra("intent_courseID", courseID);
        intent.putExtra("intent_chapterID", chapterID);
        intent.putExtra("intent_flashcardID", flashcardID);
        intent.putExtra("intent_questionNumber", getIntent().getStringExtra("intent_questionNumber"));
        intent.putExtra("intent_chapterTitle", getIntent().getStringExtra("intent_chapterTitle"));
        // CLEAR_TOP brings back an existing FlashcardAnswerActivity in the task and drops this
        // screen, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Decodes the Base64 text with default flags, then turns the bytes into a bitmap with
     * BitmapFactory.
     */
    private static Bitmap convertStringToBitmap(String imageString) {

        byte[] imageBytes = Base64.decode(imageString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }
}
