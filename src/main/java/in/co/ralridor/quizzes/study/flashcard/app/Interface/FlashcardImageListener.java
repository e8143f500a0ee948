/*
 * Callback that hands the clicked FlashcardModel to whatever handles adding an image to it.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Interface;

import in.co.ralridor.quizzes.study.flashcard.app.Model.FlashcardModel;

public interface FlashcardImageListener {

    void onFlashcardAddImageClicked(FlashcardModel model);
}
