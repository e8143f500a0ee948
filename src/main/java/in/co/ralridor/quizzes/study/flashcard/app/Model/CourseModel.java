/*
 * Realm-persisted record for one course, tied to its term by a plain int ID rather than a Realm
 * link. The chapter last-position counter is a value the caller stores; the class never derives or
 * updates it.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CourseModel extends RealmObject{

    /**
     * Unique across stored CourseModel objects. Realm rejects a second copyToRealm with the same
     * ID and does not allow changing the ID on a stored object.
     */
    @PrimaryKey
    private int _course_ID;   // Course Id
    private int _course_termID;      // Term Id
    private String _course_title;    // Course Title
    private int _course_chapterLastPosition;     // Chapter Last Position

    /**
     * Required by Realm to create instances when loading stored courses.
     */
    public CourseModel() {
    }

    public CourseModel(int _course_ID, int _course_termID, String _course_title,int _course_chapterLastPosition) {
        this._course_ID = _course_ID;
        this._course_termID = _course_termID;
        this._course_title = _course_title;
        this._course_chapterLastPosition= _course_chapterLastPosition;
    }

    public int get_course_ID() {
        return _course_ID;
    }

    public void set_course_ID(int _course_ID) {
        this._course_ID = _course_ID;
    }

    public int get_course_termID() {
        return _course_termID;
    }

    public void set_course_termID(int _course_termID) {
        this._course_termID = _course_termID;
    }

    public String get_course_title() {
        return _course_title;
    }

    public void set_course_title(String _course_title) {
        this._course_title = _course_title;
    }

    public int get_course_chapterLastPosition() {
        return _course_chapterLastPosition;
    }

    public void set_course_chapterLastPosition(int _course_chapterLastPosition) {
        this._course_chapterLastPosition = _course_chapterLastPosition;
    }
}
