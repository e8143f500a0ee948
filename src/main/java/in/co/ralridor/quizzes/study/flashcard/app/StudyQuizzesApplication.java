/*
 * Initializes Realm when the application process starts, before any screen asks for a Realm
 * instance.
 */
package in.co.ralridor.quizzes.study.flashcard.app;

import android.app.Application;

import io.realm.Realm;

public class StudyQuizzesApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.getDefaultInstance() needs this first.
        Realm.init(this);
    }
}
