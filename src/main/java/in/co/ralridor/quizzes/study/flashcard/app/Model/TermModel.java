/*
 * Stores one term as a Realm row keyed by an integer ID, with its title, an integer position and a
 * flag for whether its layout is expanded. The fields are plain state that callers read and write
 * through the accessors, and Realm handles their storage.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings("unused")
public class TermModel extends RealmObject{

    @SuppressWarnings("unused")
    @PrimaryKey
    private int _term_ID;
    private String _term_title;
    private int _term_position;
    private boolean _term_layoutExpand;

    /**
     * Public no-argument constructor that Realm uses to instantiate stored objects.
     */
    @SuppressWarnings("unused")
    public TermModel(){}

    public TermModel(int _term_ID, String _term_title, int _term_position, boolean _term_layoutExpand) {
        this._term_ID = _term_ID;
        this._term_title = _term_title;
        this._term_position = _term_position;
        this._term_layoutExpand = _term_layoutExpand;
    }

    public int get_term_ID() {
        return _term_ID;
    }

    public void set_term_ID(int _term_ID) {
        this._term_ID = _term_ID;
    }

    public String get_term_title() {
        return _term_title;
    }

    public void set_term_title(String _term_title) {
        this._term_title = _term_title;
    }

    public int get_term_position() {
        return _term_position;
    }

    public void set_term_position(int term_position) {
        this._term_position = term_position;
    }

    public boolean is_term_layoutExpand() {
        return _term_layoutExpand;
    }

    public void set_term_layoutExpand(boolean _term_layoutExpand) {
        this._term_layoutExpand = _term_layoutExpand;
    }
}
