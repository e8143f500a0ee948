/*
 * Shows one stored flashcard image full screen in a zoomable, pannable view, then returns to the
 * flashcard screen. onCreate reads five IDs from the launching intent and looks up the image row
 * in Realm by its ID. It decodes the row's Base64 text into a Bitmap and hands it to the view
 * before closing Realm. The on-screen back button and the system back action both go through
 * backButtonMethod. That method reopens FlashcardActivity with the term, course, chapter and
 * flashcard IDs and finishes this activity.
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

import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;

public class ExpandFlashcardNestedImageActivity extends AppCompatActivity {

    private ImageButton ib_expandFlashcardNestedImageBackButton;
    private SubsamplingScaleImageView ssiv_expandFlashcardNestedImage_image;

    /**
     * Each ID defaults to 0 when the intent lacks its extra. The first four are only carried back
     * to FlashcardActivity.
     */
    private int termID;
    private int courseID;
    private int chapterID;
    private int flashcardID;
    private int flashcardNestedImageID;

    /**
     * Registered as enabled, so the system back action skips the default finish and rebuilds the
     * flashcard screen with its IDs instead.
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

        setContentView(R.layout.activity_expand_flashcard_nested_image);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(getResources().getColor(R.color.flashcardAdapterImage_activity_background_color, null));

        Realm realm = Realm.getDefaultInstance();

        ib_expandFlashcardNestedImageBackButton = findViewById(R.id.ib_expandFlashcardNestedImageBackButton);
        ssiv_expandFlashcardNestedImage_image = findViewById(R.id.ssiv_expandFlashcardNestedImage_image);

        termID = getIntent().getIntExtra("intent_termID", 0);
        courseID = getIntent().getIntExtra("intent_courseID", 0);
        chapterID = getIntent().getIntExtra("intent_chapterID", 0);
        flashcardID = getIntent().getIntExtra("intent_flashcardID", 0);
        flashcardNestedImageID = getIntent().getIntExtra("intent_flashcardNestedImageID", 0);

        FlashcardNestedImageModel flashcardNestedImageModel = realm.where(FlashcardNestedImageModel.class)
                .equalTo("_flashcardNestedImage_ID", flashcardNestedImageID)
                .findFirst();

        // When no row matches, nothing is set and the view stays blank. The back handling below is
        // still installed.
        if(flashcardNestedImageModel != null) {
            ssiv_expandFlashcardNestedImage_image.setImage(ImageSource.bitmap(convertStringToBitmap(flashcardNestedImageModel.get_flashcardNestedImage_image())));
        }
        // The image text is read and decoded before this close, so the view holds its own Bitmap
        // and no managed object is touched afterwards.
        realm.close();

        ib_expandFlashcardNestedImageBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });

        // handle the system back action the same way as the back button
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    private void backButtonMethod() {
        Intent intent = new Intent(ExpandFlashcardNestedImageActivity.this, FlashcardActivity.class);

        intent.putExtra("intent_termID", termID);
        intent.putExtra("intent_courseID", courseID);
        intent.putExtra("intent_chapterID", chapterID);
        intent.putExtra("intent_flashcardID", flashcardID);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // to clear the top activity prevents it from stacking up

        startActivity(intent);
        finish();
    }

    /**
     * Decodes Base64 text with the default alphabet into bytes, then into a Bitmap.
     * decodeByteArray returns null when the bytes are not a readable image, and Base64.decode
     * throws IllegalArgumentException on malformed input.
     */
    private static Bitmap convertStringToBitmap(String stringImage) {
        byte[] imageBytes = Base64.decode(stringImage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
    }
}
