/*
 * Realm-persisted record for one image attached to a flashcard's answer. It carries the owning
 * flashcard's ID plus that card's chapter, course and term IDs as separate ints. This lets images
 * be queried at any level of the hierarchy without going through the flashcard. Whoever writes
 * these rows must keep those copies in step with the FlashcardModel. The image itself is held as a
 * String, and the class neither interprets nor checks its content.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FlashcardAnswerImageModel extends RealmObject {

    /**
     * Realm keeps this ID unique among answer images. It is independent of the flashcard ID, so
     * one flashcard can own many images, each with its own ID.
     */
    @PrimaryKey
    private int _flashcardAnswerImage_ID;   // Flashcard Answer Image ID
    private int _flashcardAnswerImage_flashcardID;   // Flashcard ID
    private int _flashcardAnswerImage_chapterID;   // Chapter ID
    private int _flashcardAnswerImage_courseID;   // Course ID
    private int _flashcardAnswerImage_termID;   // Term ID
    private String _flashcardAnswerImage_image;// Flashcard Answer Image
    /**
     * Realm needs this no-argument constructor to rebuild objects read from storage; fields start
     * at Java defaults, with the image null.
     */
    public FlashcardAnswerImageModel() {
    }

    /**
     * Arguments follow the field declaration order. The five int parameters share a type, so
     * swapping two of them compiles silently and files the image under the wrong card or chapter.
     * An object built here is unmanaged, and nothing is stored until it is copied into a Realm.
     */
    public FlashcardAnswerImageModel(int _flashcardAnswerImage_ID, int _flashcardAnswerImage_flashcardID,
                                     int _flashcardAnswerImage_chapterID,int _flashcardAnswerImage_courseID,
                                     int _flashcardAnswerImage_termID, String _flashcardAnswerImage_image) {
        this._flashcardAnswerImage_ID = _flashcardAnswerImage_ID;
        this._flashcardAnswerImage_flashcardID = _flashcardAnswerImage_flashcardID;
        this._flashcardAnswerImage_chapterID = _flashcardAnswerImage_chapterID;
        this._flashcardAnswerImage_courseID = _flashcardAnswerImage_courseID;
        this._flashcardAnswerImage_termID = _flashcardAnswerImage_termID;
        this._flashcardAnswerImage_image = _flashcardAnswerImage_image;
    }

    public int get_flashcardAnswerImage_ID() {
        return _flashcardAnswerImage_ID;
    }

    public void set_flashcardAnswerImage_ID(int _flashcardAnswerImage_ID) {
        this._flashcardAnswerImage_ID = _flashcardAnswerImage_ID;
    }

    public int get_flashcardAnswerImage_flashcardID() {
        return _flashcardAnswerImage_flashcardID;
    }

    public void set_flashcardAnswerImage_flashcardID(int _flashcardAnswerImage_flashcardID) {
        this._flashcardAnswerImage_flashcardID = _flashcardAnswerImage_flashcardID;
    }

    public int get_flashcardAnswerImage_chapterID() {
        return _flashcardAnswerImage_chapterID;
    }

    public void set_flashcardAnswerImage_chapterID(int _flashcardAnswerImage_chapterID) {
        this._flashcardAnswerImage_chapterID = _flashcardAnswerImage_chapterID;
    }

    public int get_flashcardAnswerImage_courseID() {
        return _flashcardAnswerImage_courseID;
    }

    public void set_flashcardAnswerImage_courseID(int _flashcardAnswerImage_courseID) {
        this._flashcardAnswerImage_courseID = _flashcardAnswerImage_courseID;
    }

    public int get_flashcardAnswerImage_termID() {
        return _flashcardAnswerImage_termID;
    }

    public void set_flashcardAnswerImage_termID(int _flashcardAnswerImage_termID) {
        this._flashcardAnswerImage_termID = _flashcardAnswerImage_termID;
    }

    public String get_flashcardAnswerImage_image() {
        return _flashcardAnswerImage_image;
    }

    public void set_flashcardAnswerImage_image(String _flashcardAnswerImage_image) {
        this._flashcardAnswerImage_image = _flashcardAnswerImage_image;
    }
}
