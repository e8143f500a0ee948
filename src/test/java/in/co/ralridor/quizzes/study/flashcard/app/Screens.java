package in.co.ralridor.quizzes.study.flashcard.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests do on screens as a person would: wait, read, tap and follow to the next screen. */
final class Screens {

    private Screens() {}

    /** Runs what the main looper has queued, as the screen settles after a tap. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts, with the intent it sent, the screen that from started, after asserting it is the expected one; settled. */
    static <T extends Activity> T follow(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(next, intent).setup().get();
        settle();
        return activity;
    }

    /** Taps the item with this title in the shown androidx PopupMenu, through the popup's own list, and settles. */
    static void pickFromPopup(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) find(popup.getContentView(), v -> v instanceof ListView);
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.contentEquals(((MenuItem) items.getItem(i)).getTitle())) {
                list.performItemClick(items.getView(i, null, list), i, items.getItemId(i));
                settle();
                return;
            }
        }
        fail("No popup item " + title);
    }

    /** Taps the shown snackbar's Undo, settling before and after. */
    static void undo(Activity activity) {
        settle();
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        settle();
    }

    /** The list row on the screen whose shown title view holds the given text, or null. */
    static View row(Activity activity, int titleId, String title) {
        return row(activity.getWindow().getDecorView(), titleId, title);
    }

    /** The list row under root whose shown title view holds the given text, or null. */
    static View row(View root, int titleId, String title) {
        View text = find(root, v -> v.getId() == titleId
                && v.isShown() && title.contentEquals(((TextView) v).getText()));
        if (text == null) return null;
        View row = text;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** The first positions of the inserts that the adapter announces from now on. */
    static List<Integer> inserts(RecyclerView.Adapter<?> adapter) {
        List<Integer> starts = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                starts.add(positionStart);
            }
        });
        return starts;
    }

    /** The text shown by the view with this id under root. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view, depth first from view itself, that passes the test, or null. */
    static View find(View view, Predicate<View> test) {
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
