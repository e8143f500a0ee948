/*
 * Realm-persisted record for one nested image of a flashcard. It has the same shape as
 * FlashcardAnswerImageModel but is stored as its own Realm class, so nested and answer images are
 * queried and counted separately. Each row repeats the owning flashcard's ID together with its
 * chapter, course and term IDs, so images can be filtered by any of those levels directly. Keeping
 * those values consistent with the FlashcardModel is up to the code that creates the row. The
 * image is a String stored as given.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FlashcardNestedImageModel extends RealmObject {

    /**
     * Unique among nested images only. The same number may also appear as an answer image ID,
     * since the two classes are separate Realm tables.
     */
    @PrimaryKey
    private int _flashcardNestedImage_ID;   // FlashcardNestedImage ID
    /**
     * Not unique, so several nested images can belong to one flashcard; finding them means
     * querying on this field.
     */
    private int _flashcardNestedImage_flashcardID;   // Flashcard ID
    private int _flashcardNestedImage_chapterID;   // Chapter ID
    private int _flashcardNestedImage_courseID;   // Course ID
    private int _flashcardNestedImage_termID;   // Term ID
    private String _flashcardNestedImage_image;// Flashcard Nested Image
    /**
     * Realm needs this constructor to instantiate rows read back from storage.
     */
    public FlashcardNestedImageModel() {
    }

    /**
     * Int arguments are positional and follow the field order, so a swapped pair silently files
     * the image under the wrong parent. Nothing is stored until the object is copied into a Realm.
     */
    public FlashcardNestedImageModel(int _flashcardNestedImage_ID, int _flashcardNestedImage_flashcardID,
                                     int _flashcardNestedImage_chapterID, int _flashcardNestedImage_courseID,
                                     int _flashcardNestedImage_termID, String _flashcardNestedImage_image) {
        this._flashcardNestedImage_ID = _flashcardNestedImage_ID;
        this._flashcardNestedImage_flashcardID = _flashcardNestedImage_flashcardID;
        this._flashcardNestedImage_chapterID = _flashcardNestedImage_chapterID;
        this._flashcardNestedImage_courseID = _flashcardNestedImage_courseID;
        this._flashcardNestedImage_termID = _flashcardNestedImage_termID;
        this._flashcardNestedImage_image = _flashcardNestedImage_image;
    }

    public int get_flashcardNestedImage_ID() {
        return _flashcardNestedImage_ID;
    }

    public void set_flashcardNestedImage_ID(int _flashcardNestedImage_ID) {
        this._flashcardNestedImage_ID = _flashcardNestedImage_ID;
    }

    public int get_flashcardNestedImage_flashcardID() {
        return _flashcardNestedImage_flashcardID;
    }

    public void set_flashcardNestedImage_flashcardID(int _flashcardNestedImage_flashcardID) {
        this._flashcardNestedImage_flashcardID = _flashcardNestedImage_flashcardID;
    }

    public int get_flashcardNestedImage_chapterID() {
        return _flashcardNestedImage_chapterID;
    }

    public void set_flashcardNestedImage_chapterID(int _flashcardNestedImage_chapterID) {
        this._flashcardNestedImage_chapterID = _flashcardNestedImage_chapterID;
    }

    public int get_flashcardNestedImage_courseID() {
        return _flashcardNestedImage_courseID;
    }

    public void set_flashcardNestedImage_courseID(int _flashcardNestedImage_courseID) {
        this._flashcardNestedImage_courseID = _flashcardNestedImage_courseID;
    }

    public int get_flashcardNestedImage_termID() {
        return _flashcardNestedImage_termID;
    }

    public void set_flashcardNestedImage_termID(int _flashcardNestedImage_termID) {
        this._flashcardNestedImage_termID = _flashcardNestedImage_termID;
    }

    public String get_flashcardNestedImage_image() {
        return _flashcardNestedImage_image;
    }

    public void set_flashcardNestedImage_image(String _flashcardNestedImage_image) {
        this._flashcardNestedImage_image = _flashcardNestedImage_image;
    }
}
