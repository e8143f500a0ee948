/*
 * Realm-persisted record for one chapter, stored as a flat row. It refers to its course and term
 * by plain int IDs rather than Realm links, so finding a chapter's parents or children means
 * querying on those ID values. The counters for checked flashcards and the last flashcard position
 * are ints the caller sets; nothing in the class updates them. Field names become Realm column
 * names, so renaming or retyping one changes the schema and needs a Realm migration.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChapterModel extends RealmObject {


    /**
     * Realm keeps this value unique among ChapterModel objects. Inserting a second chapter with
     * the same ID fails or overwrites, depending on the insert call used. The ID cannot be changed
     * once the object is stored.
     */
    @PrimaryKey
    private int _chapter_ID;        // Chapter ID
    private int _chapter_courseID;      // Course ID
    private int _chapter_termID;        // Term ID
    private String _chapter_title;      // Chapter Title
    private int _chapter_position;     // Chapter Position
    private int _chapter_flashCardCheckedCount;     // Checked Flashcard Count
    private int _chapter_flashCardLastPosition;     // Flashcard Last Position

    /**
     * Realm needs this public no-argument constructor to build objects when reading them back.
     */
    public ChapterModel() {
    }

    public ChapterModel(int _chapter_ID, int _chapter_courseID, int _chapter_termID, String _chapter_title,
                        int _chapter_position,int _chapter_flashCardCheckedCount,int _chapter_flashCardLastPosition) {
        this._chapter_ID = _chapter_ID;
        this._chapter_courseID = _chapter_courseID;
        this._chapter_termID = _chapter_termID;
        this._chapter_title = _chapter_title;
        this._chapter_position = _chapter_position;
        this._chapter_flashCardCheckedCount=_chapter_flashCardCheckedCount;
        this._chapter_flashCardLastPosition=_chapter_flashCardLastPosition;
    }

    public int get_chapter_ID() {
        return _chapter_ID;
    }

    public void set_chapter_ID(int _chapter_ID) {
        this._chapter_ID = _chapter_ID;
    }

    public int get_chapter_courseID() {
        return _chapter_courseID;
    }

    public void set_chapter_courseID(int _chapter_courseID) {
        this._chapter_courseID = _chapter_courseID;
    }

    public int get_chapter_termID() {
        return _chapter_termID;
    }

    public void set_chapter_termID(int _chapter_termID) {
        this._chapter_termID = _chapter_termID;
    }

    public String get_chapter_title() {
        return _chapter_title;
    }

    public void set_chapter_title(String _chapter_title) {
        this._chapter_title = _chapter_title;
    }

    public int get_chapter_position() {
        return _chapter_position;
    }

    public void set_chapter_position(int _chapter_position) {
        this._chapter_position = _chapter_position;
    }

    public int get_chapter_flashCardCheckedCount() {
        return _chapter_flashCardCheckedCount;
    }

    public void set_chapter_flashCardCheckedCount(int _chapter_flashCardCheckedCount) {
        this._chapter_flashCardCheckedCount = _chapter_flashCardCheckedCount;
    }

    public int get_chapter_flashCardLastPosition() {
        return _chapter_flashCardLastPosition;
    }

    public void set_chapter_flashCardLastPosition(int _chapter_flashCardLastPosition) {
        this._chapter_flashCardLastPosition = _chapter_flashCardLastPosition;
    }
}
