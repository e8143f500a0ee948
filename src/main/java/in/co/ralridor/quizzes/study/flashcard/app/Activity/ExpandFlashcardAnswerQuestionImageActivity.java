/*
 * Shows one stored nested flashcard image full screen in a zoomable view. The image row is found
 * by the ID in the intent, its Base64 text is decoded to a bitmap, and the Realm instance is
 * closed once that is done. Leaving only finishes this screen, so the user returns to the screen
 * that opened it, with that screen's state intact.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Activity;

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

import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;

public class ExpandFlashcardAnswerQuestionImageActivity extends AppCompatActivity {

    /**
     * Each ID is 0 when its extra is absent from the intent.
     */
    private int termID;
    private int courseID;
    private int chapterID;
    private int flashcardID;
    private int flashcardNestedImageID;

    /**
     * System back and the on-screen button both only finish this screen.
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
        setContentView(R.layout.activity_expand_flashcard_answer_question_image);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(getResources().getColor(R.color.flashcardAdapterImage_activity_background_color, null));

        Realm realm = Realm.getDefaultInstance();

        ImageButton ib_expandFlashcardAnswerQuestionImageBackButton = findViewById(R.id.ib_expandFlashcardAnswerQuestionImageBackButton);
        SubsamplingScaleImageView ssiv_flashcardAnswerQuestionImage_image = findViewById(R.id.ssiv_expandFlashcardAnswerQuestionImage_image);

        termID = getIntent().getIntExtra("intent_termID", 0);
        courseID = getIntent().getIntExtra("intent_courseID", 0);
        chapterID = getIntent().getIntExtra("intent_chapterID", 0);
        flashcardID = getIntent().getIntExtra("intent_flashcardID", 0);
        flashcardNestedImageID = getIntent().getIntExtra("intent_flashcardNestedImageID", 0);

        FlashcardNestedImageModel flashcardNestedImageModel = realm.where(FlashcardNestedImageModel.class).equalTo("_flashcardNestedImage_ID", flashcardNestedImageID).findFirst();

        // Without a matching row, the view stays empty.
        if (flashcardNestedImageModel != null) {

            ssiv_flashcardAnswerQuestionImage_image.setImage(ImageSource.bitmap(convertStringToBitmap(flashcardNestedImageModel.get_flashcardNestedImage_image())));
        }
        // The image text is already decoded, so the instance can be closed here.
        realm.close();

        ib_expandFlashcardAnswerQuestionImageBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                backButtonMethod();
            }
        });
        getOnBackPressedDispatcher().addCallback(ExpandFlashcardAnswerQuestionImageActivity.this, onBackPressedCallback);
    }

    private void backButtonMethod() {

        // No new intent is started; the screen below in the task comes back as it was.
        finish();
    }

    private static Bitmap convertStringToBitmap(String imageString) {

        // Base64 text becomes raw bytes, and BitmapFactory then decodes those bytes into a bitmap.
        byte[] imageBytes = Base64.decode(imageString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }
}
