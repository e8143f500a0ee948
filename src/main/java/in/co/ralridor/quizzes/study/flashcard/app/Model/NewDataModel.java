/*
 * Persists a single Realm row keyed by an integer primary key, holding a text value for the next
 * ad time, a last term position and a selected theme number. The class has no logic of its own:
 * callers read and change the fields through the getters and setters, and Realm stores the values.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings("unused")
public class NewDataModel extends RealmObject{

    @SuppressWarnings("unused")
    @PrimaryKey
    private int _newData_ID;
    /**
     * Stored as a String, so the time format is set by whatever code writes and parses it.
     */
    private String _newData_nextAdTime;
    private int _newData_termLastPosition;
    private int _newData_selectedTheme;

    /**
     * Realm needs this public no-argument constructor to create instances when it reads stored
     * rows.
     */
    @SuppressWarnings("unused")
    public NewDataModel(){}

    public NewDataModel(int _newData_ID, String _newData_nextAdTime, int _newData_termLastPosition, int _newData_selectedTheme) {
        this._newData_ID = _newData_ID;
        this._newData_nextAdTime = _newData_nextAdTime;
        this._newData_termLastPosition = _newData_termLastPosition;
        this._newData_selectedTheme = _newData_selectedTheme;
    }

    public int get_newData_ID() {
        return _newData_ID;
    }

    public void set_newData_ID(int _newData_ID) {
        this._newData_ID = _newData_ID;
    }

    public String get_newData_nextAdTime() {
        return _newData_nextAdTime;
    }

    public void set_newData_nextAdTime(String _newData_nextAdTime) {
        this._newData_nextAdTime = _newData_nextAdTime;
    }

    public int get_newData_termLastPosition() {
        return _newData_termLastPosition;
    }

    public void set_newData_termLastPosition(int _newData_termLastPosition) {
        this._newData_termLastPosition = _newData_termLastPosition;
    }

    public int get_newData_selectedTheme() {
        return _newData_selectedTheme;
    }

    public void set_newData_selectedTheme(int _newData_selectedTheme) {
        this._newData_selectedTheme = _newData_selectedTheme;
    }
}
