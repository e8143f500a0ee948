/*
 * Writes and reads the stored data the tests start from. store copies model objects into the
 * default Realm in one transaction, and find and count query them back. The two seed methods build
 * a fixed chain of IDs that tests name by number. The image helpers paint a one-colour PNG and
 * return it either as Base64 text, the form the image models store, or as a cache file Uri.
 */
package in.co.ralridor.quizzes.study.flashcard.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;

import in.co.ralridor.quizzes.study.flashcard.app.Model.ChapterModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.CourseModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardAnswerImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardNestedImageModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.TermModel;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stored data that tests start from, written through Realm as the app writes it. */
final class Fixtures {

    /**
     * The class holds only static helpers, so it is never instantiated.
     */
    private Fixtures() {}

    static void store(RealmObject... objects) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            // All objects go into one executeTransaction, which cancels the whole write if any
            // copy throws.
            for (RealmObject object : objects) realm.copyToRealm(object);
        });
    }

    static <E extends RealmObject> E find(Class<E> type, String field, int value) {
        // findFirst returns null when no row matches, which the tests use to check deletions.
        return Realm.getDefaultInstance().where(type).equalTo(field, value).findFirst();
    }

    static int count(Class<? extends RealmObject> type) {
        return Realm.getDefaultInstance().where(type).findAll().size();
    }

    /** Program 1 with course 2, chapter 3 and flashcard 4, each the first of its list. */
    static void programWithOneOfEach() {
        // Each constructor takes its own ID first, then its parents' IDs from the nearest up;
        // flashcard 4's fifth argument is its list position, 0.
        store(new TermModel(1, "Biology", 0, true),
                new CourseModel(2, 1, "Cells", 0),
                new ChapterModel(3, 2, 1, "Membranes", 0, 0, 0),
                new FlashcardModel(4, 3, 2, 1, 0, false, "What is a cell?", "", "A unit", 0, 0));
    }

    /** Image 5 under flashcard 4's question and image 6 under its answer. */
    static void imagesOfFlashcard() {
        // Red and blue make the question image and the answer image differ.
        store(new FlashcardNestedImageModel(5, 4, 3, 2, 1, base64Image(Color.RED)),
                new FlashcardAnswerImageModel(6, 4, 3, 2, 1, base64Image(Color.BLUE)));
    }

    static String base64Image(int color) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap(color).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /** A picked image as the gallery hands it back: the Uri of an image file. */
    static Uri imageFile(Context context, int color) throws IOException {
        // The colour is part of the file name, so each colour gets its own file and a repeated
        // call overwrites it.
        File file = new File(context.getCacheDir(), "picked" + color + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static Bitmap bitmap(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
