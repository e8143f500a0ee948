/*
 * Realm-persisted record for one flashcard: question and answer text plus study state. It names
 * its chapter, course and term by int IDs, the same way ChapterModel and the image models do, so
 * the hierarchy is walked by querying on those values. Answer images and nested images live in
 * their own Realm classes and point back through a flashcard ID field. The answer-image
 * last-position counter is kept here for the caller to maintain; no method in the class changes
 * it. Every setter only assigns, so on a stored object it must run inside a Realm write
 * transaction.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FlashcardModel extends RealmObject {

    /**
     * Unique among stored flashcards. Image records store this value to point at their card, and
     * Realm refuses to change it on a stored object.
     */
    @PrimaryKey
    private int _flashcard_ID;  // Flashcard ID
    private int _flashcard_chapterID;  // Chapter ID
    private int _flashcard_courseID;  // Course ID
    private int _flashcard_termID;  // Term ID
    /**
     * Order of the card within its chapter, set by the caller; nothing here keeps positions unique
     * or contiguous.
     */
    private int _flashcard_position;  // Flashcard position
    /**
     * False after the no-argument constructor. ChapterModel keeps a separate checked count that
     * this class never recomputes from this flag.
     */
    private boolean _flashcard_checked;  // Flashcard checked
    private String _flashcard_question;    // Flashcard Question
    private String _flashcard_timeSting;    // Flashcard TimeSting
    private String _flashcard_answer;      // Flashcard Answer
    /**
     * Plain counter the caller increments; it starts at 0 when built through the no-argument
     * constructor.
     */
    private int _flashcard_reviewCount;      // Flashcard reviewCount
    private int _flashcard_flashcardAnswerImageLastPosition;  // Flashcard answer image last position
    /**
     * Realm requires this no-argument constructor; ints start at 0, the flag at false and all
     * strings at null.
     */
    public FlashcardModel() {
    }

    /**
     * Parameters follow the field declaration order. The ID, position and count ints share one
     * type, so a swapped argument compiles without warning and misplaces the card. The object
     * stays unmanaged until copied into a Realm.
     */
    public FlashcardModel(int _flashcard_ID,int _flashcard_chapterID,int _flashcard_courseID,
                          int _flashcard_termID,int _flashcard_position,boolean _flashcard_checked,
                          String _flashcard_question,String _flashcard_timeSting, String _flashcard_answer,
                          int _flashcard_reviewCount,int _flashcard_flashcardAnswerImageLastPosition ){
        this._flashcard_ID = _flashcard_ID;
        this._flashcard_chapterID = _flashcard_chapterID;
        this._flashcard_courseID = _flashcard_courseID;
        this._flashcard_termID = _flashcard_termID;
        this._flashcard_position = _flashcard_position;
        this._flashcard_checked = _flashcard_checked;
        this._flashcard_question = _flashcard_question;
        this._flashcard_timeSting = _flashcard_timeSting;
        this._flashcard_answer = _flashcard_answer;
        this._flashcard_reviewCount=_flashcard_reviewCount;
        this._flashcard_flashcardAnswerImageLastPosition=_flashcard_flashcardAnswerImageLastPosition;
    }

    public int get_flashcard_ID() {
        return _flashcard_ID;
    }

    public void set_flashcard_ID(int _flashcard_ID) {
        this._flashcard_ID = _flashcard_ID;
    }

    public int get_flashcard_chapterID() {
        return _flashcard_chapterID;
    }

    public void set_flashcard_chapterID(int _flashcard_chapterID) {
        this._flashcard_chapterID = _flashcard_chapterID;
    }

    public int get_flashcard_courseID() {
        return _flashcard_courseID;
    }

    public void set_flashcard_courseID(int _flashcard_courseID) {
        this._flashcard_courseID = _flashcard_courseID;
    }

    public int get_flashcard_termID() {
        return _flashcard_termID;
    }

    public void set_flashcard_termID(int _flashcard_termID) {
        this._flashcard_termID = _flashcard_termID;
    }

    public int get_flashcard_position() {
        return _flashcard_position;
    }

    public void set_flashcard_position(int _flashcard_position) {
        this._flashcard_position = _flashcard_position;
    }

    public boolean is_flashcard_checked() {
        return _flashcard_checked;
    }

    public void set_flashcard_checked(boolean _flashcard_checked) {
        this._flashcard_checked = _flashcard_checked;
    }

    public String get_flashcard_question() {
        return _flashcard_question;
    }

    public void set_flashcard_question(String _flashcard_question) {
        this._flashcard_question = _flashcard_question;
    }

    public String get_flashcard_timeSting() {
        return _flashcard_timeSting;
    }

    public void set_flashcard_timeSting(String _flashcard_timeSting) {
        this._flashcard_timeSting = _flashcard_timeSting;
    }

    public String get_flashcard_answer() {
        return _flashcard_answer;
    }

    public void set_flashcard_answer(String _flashcard_answer) {
        this._flashcard_answer = _flashcard_answer;
    }

    public int get_flashcard_reviewCount() {
        return _flashcard_reviewCount;
    }

    public void set_flashcard_reviewCount(int _flashcard_reviewCount) {
        this._flashcard_reviewCount = _flashcard_reviewCount;
    }

    public int get_flashcard_flashcardAnswerImageLastPosition() {
        return _flashcard_flashcardAnswerImageLastPosition;
    }

    public void set_flashcard_flashcardAnswerImageLastPosition(int _flashcard_flashcardAnswerImageLastPosition) {
        this._flashcard_flashcardAnswerImageLastPosition = _flashcard_flashcardAnswerImageLastPosition;
    }
}
