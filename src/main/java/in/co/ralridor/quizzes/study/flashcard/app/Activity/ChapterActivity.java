/*
 * Shows the chapters of one course, read from Realm by the course ID in the launching intent, as a
 * list ordered by stored position that the user can reorder by dragging. onCreate reads the theme
 * record and tints the views for night mode or for the stored light-mode theme. It then fills the
 * header with the course title, builds the adapter and scrolls back to the offset saved on the
 * course. Scrolling writes the first fully visible row back to the course, and each drag step
 * renumbers the positions and then swaps two of them. The add button and both back paths start
 * another screen and finish this one.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.ralridor.quizzes.study.flashcard.app.Adapter.ChapterAdapter;
import in.co.ralridor.quizzes.study.flashcard.app.Model.ChapterModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.CourseModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.NewDataModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class ChapterActivity extends AppCompatActivity {

    private LinearLayout ll_chapterActivity;
    private ImageButton ib_chapterBackButton;
    private TextView tv_chapterActivity, tv_chapter_courseTitle;
    private FloatingActionButton fab_chapterAddList;
    private RecyclerView rv_chapterList;
    private ImageView iv_chapterEmptyList;
    private TextView tv_chapterEmptyList;

    /**
     * One instance opened in onCreate, shared with the adapter and every transaction here, and
     * closed in onDestroy.
     */
    private Realm realm;
    /**
     * Stays 0 when the settings record is missing, which selects the first light palette in day
     * mode.
     */
    private int selectedTheme;

    /**
     * Both default to 0 when the intent lacks the extra. termID is only forwarded to the
     * add-chapter screen.
     */
    private int termID, courseID;
    /**
     * Null when no course has courseID. The header text and scroll saving are then skipped.
     */
    private CourseModel courseModel;

    private ChapterAdapter adapter;
    /**
     * Restored from the course record on start and saved back to it while the user scrolls.
     */
    private int lastPosition;

    /**
     * These are fields rather than locals because the anonymous Realm transactions below read
     * them, and positionCount is also incremented between those transactions.
     */
    private int positionCount, draggedPosition, droppedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chapter);
        // Must run after setContentView; before that, findViewById has no layout to search and
        // returns null.
        mFindView();

        realm = Realm.getDefaultInstance();
        // Settings are stored as a single NewDataModel row with _newData_ID 0.
        NewDataModel newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        if (newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }

        // Keeps only the night bits of uiMode. UI_MODE_NIGHT_UNDEFINED matches neither case, so
        // the layout's own colors stay.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                // In night mode the stored theme is ignored. Setting only LAYOUT_STABLE drops the
                // light-status-bar flag, so the status icons draw light on the dark color.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                ll_chapterActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ib_chapterBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_chapterBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_chapterActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_chapter_courseTitle.setTextColor(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
                tv_chapterEmptyList.setTextColor(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                iv_chapterEmptyList.setColorFilter(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                fab_chapterAddList.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                // In day mode, themes 0 and 1 are light palettes with dark status icons and theme
                // 2 reuses the night palette. Any other value leaves the views untouched.
                if (selectedTheme == 0) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));
                    ll_chapterActivity.setBackgroundColor(getColor(R.color.app_main_activity_color));
                    ib_chapterBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                    ib_chapterBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    tv_chapterActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    tv_chapter_courseTitle.setTextColor(getResources().getColorStateList(R.color.app_primary_variant_color, null));
                    tv_chapterEmptyList.setTextColor(getResources().getColor(R.color.app_monthtask_activity_pressed_dark_color, null));
                    iv_chapterEmptyList.setColorFilter(getResources().getColor(R.color.app_monthtask_activity_pressed_dark_color, null));
                    fab_chapterAddList.setBackgroundTintList(getResources().getColorStateList(R.color.app_primary_variant_color, null));
                }
                if (selectedTheme == 1) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                    ll_chapterActivity.setBackgroundColor(getColor(R.color.cerulean_main_activity_color));
                    ib_chapterBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                    ib_chapterBackButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    tv_chapterActivity.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                    tv_chapter_courseTitle.setTextColor(getResources().getColorStateList(R.color.cerulean_fab_color, null));
                    tv_chapterEmptyList.setTextColor(getResources().getColor(R.color.cerulean_monthtask_activity_stroke_color, null));
                    iv_chapterEmptyList.setColorFilter(getResources().getColor(R.color.cerulean_monthtask_activity_stroke_color, null));
                    fab_chapterAddList.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_fab_color, null));
                }
                if (selectedTheme == 2) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                    ll_chapterActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                    ib_chapterBackButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                    ib_chapterBackButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                    tv_chapterActivity.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                    tv_chapter_courseTitle.setTextColor(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
                    tv_chapterEmptyList.setTextColor(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                    iv_chapterEmptyList.setColorFilter(getResources().getColor(R.color.night_backbutton_darker_variation_color, null));
                    fab_chapterAddList.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_today_dark_color, null));
                }
                break;
        }

        termID = getIntent().getIntExtra("intent_termID", 0);
        courseID = getIntent().getIntExtra("intent_courseID", 0);

        courseModel = realm.where(CourseModel.class).equalTo("_course_ID", courseID).findFirst();
        if (courseModel != null) {
            // The header reads as the course_arrow string, a space, then the course title.
            String courseTitleText = getResources().getString(R.string.course_arrow) + " " + courseModel.get_course_title();
            tv_chapter_courseTitle.setText(courseTitleText);
            lastPosition = courseModel.get_course_chapterLastPosition();
        }

        fab_chapterAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both IDs are forwarded under the same extra keys this screen reads. This screen
                // finishes after starting the add screen, so it is not left beneath it.
                Intent addChapterIntent = new Intent(ChapterActivity.this, AddChapterActivity.class);
                addChapterIntent.putExtra("intent_termID", termID);
                addChapterIntent.putExtra("intent_courseID", courseID);
                startActivity(addChapterIntent);
                finish();
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_chapterList.setLayoutManager(layoutManager);
        // A live query of this course's chapters in ascending stored position, handed to the
        // adapter as its data.
        RealmResults<ChapterModel> allChapterList = realm.where(ChapterModel.class)
                .equalTo("_chapter_courseID", courseID)
                .sort("_chapter_position", Sort.ASCENDING)
                .findAll();
        // The adapter also gets the Realm, the button, the list and both empty-state views, so it
        // can work with them beyond this method.
        adapter = new ChapterAdapter(allChapterList, this, realm, fab_chapterAddList, rv_chapterList, tv_chapterEmptyList, iv_chapterEmptyList);
        rv_chapterList.setAdapter(adapter);
        // lastPosition is 0 when the course was not found, so the list then starts at the top.
        rv_chapterList.scrollToPosition(lastPosition);
        // An empty course hides the list and shows the image and text placeholder instead.
        if (allChapterList.isEmpty()) {
            rv_chapterList.setVisibility(View.GONE);
            iv_chapterEmptyList.setVisibility(View.VISIBLE);
            tv_chapterEmptyList.setVisibility(View.VISIBLE);
        } else {
            rv_chapterList.setVisibility(View.VISIBLE);
            iv_chapterEmptyList.setVisibility(View.GONE);
            tv_chapterEmptyList.setVisibility(View.GONE);
        }

        rv_chapterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change (dragging, settling, idle), writing each time.
                // The method returns -1 when no row is fully visible.
                lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (courseModel != null) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            courseModel.set_course_chapterLastPosition(lastPosition);
                            realm.copyToRealmOrUpdate(courseModel);
                        }
                    });
                }
            }
        });

        // Field initializers run at construction, so callback already exists here. Only up and
        // down drags are enabled, and swipes are off (0).
        new ItemTouchHelper(callback).attachToRecyclerView(rv_chapterList);

        ib_chapterBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButtonMethod();
            }
        });
        // Registered with this activity as lifecycle owner, so the system back gesture takes the
        // same route as the on-screen button.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /**
     * onMove runs each time a dragged row passes over another row, so a long drag performs several
     * swaps in turn.
     */
    private final ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // renumber the stored positions before swapping those of the dragged and the dropped chapter
            sortChapterPosition();
            // The cast expects the row view's tag to be an Integer chapter ID. A null tag would
            // throw when unboxed.
            final int draggedChapterID = (int) viewHolder.itemView.getTag();
            final ChapterModel draggedChapterModel = realm.where(ChapterModel.class).equalTo("_chapter_ID", draggedChapterID).findFirst();
            if(draggedChapterModel != null) {
                draggedPosition = draggedChapterModel.get_chapter_position();
            }

            // After the renumbering, a chapter's stored position equals its index in the sorted
            // list, so the target's adapter position can be looked up as a stored position. For
            // example, positions 3, 7, 9 become 0, 1, 2. Dragging row 0 over row 1 then finds the
            // chapter at position 1, giving the dragged chapter 1 and that one 0.
            final int fromPosition = viewHolder.getAbsoluteAdapterPosition();
            final int toPosition = target.getAbsoluteAdapterPosition();
            final ChapterModel droppedChapterModel = realm.where(ChapterModel.class)
                    .equalTo("_chapter_courseID", courseID)
                    .equalTo("_chapter_position", toPosition)
                    .findFirst();
            if(droppedChapterModel != null) {
                droppedPosition = droppedChapterModel.get_chapter_position();
            }

            // The swap uses two separate transactions, so between them the two chapters briefly
            // share droppedPosition.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if(draggedChapterModel != null) {
                        draggedChapterModel.set_chapter_position(droppedPosition);
                        realm.copyToRealmOrUpdate(draggedChapterModel);
                    }
                }
            });

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    if(droppedChapterModel != null) {
                        droppedChapterModel.set_chapter_position(draggedPosition);
                        realm.copyToRealmOrUpdate(droppedChapterModel);
                    }
                }
            });

            // notifyItemMoved animates the swap and the two change calls rebind both rows.
            // Returning false means ItemTouchHelper does not call onMoved afterwards.
            adapter.notifyItemMoved(fromPosition, toPosition);
            adapter.notifyItemChanged(fromPosition);
            adapter.notifyItemChanged(toPosition);
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };

    // renumbers the course's chapters to consecutive positions starting at 0
    private void sortChapterPosition() {
        // Each chapter is renumbered in its own transaction. Chapters sharing a stored position
        // still end up with distinct numbers, in the order the sort returns them, e.g. 2, 5, 5
        // becomes 0, 1, 2.
        RealmResults<ChapterModel> allChapterList = realm.where(ChapterModel.class)
                .equalTo("_chapter_courseID", courseID)
                .sort("_chapter_position", Sort.ASCENDING)
                .findAll();
        // Reset on each call, because onMove calls this on every drag step.
        positionCount = 0;
        for (final ChapterModel chapterModel : allChapterList) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    chapterModel.set_chapter_position(positionCount);
                    realm.copyToRealmOrUpdate(chapterModel);
                }
            });
            positionCount++;
        }
    }

    /**
     * Created enabled (true), so it takes every back press while this activity is started.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            backButtonMethod();
        }
    };

    /**
     * Looks up the activity_chapter views that onCreate and the adapter use.
     */
    private void mFindView() {
        ll_chapterActivity = findViewById(R.id.ll_chapterActivity);
        ib_chapterBackButton = findViewById(R.id.ib_chapterBackButton);
        tv_chapterActivity = findViewById(R.id.tv_chapterActivity);
        tv_chapter_courseTitle = findViewById(R.id.tv_chapter_courseTitle);
        fab_chapterAddList = findViewById(R.id.fab_chapterAddList);
        rv_chapterList = findViewById(R.id.rv_chapterList);
        iv_chapterEmptyList = findViewById(R.id.iv_chapterEmptyList);
        tv_chapterEmptyList = findViewById(R.id.tv_chapterEmptyList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the instance makes the managed courseModel and query results unusable, so
        // nothing may touch them after this.
        if(realm != null) {
            realm.close();
        }
    }

    private void backButtonMethod() {
        // CLEAR_TOP brings an existing TermActivity to the front and removes the screens above it
        // in the task. No term ID is passed back.
        Intent chapterBackIntent = new Intent(ChapterActivity.this, TermActivity.class);
        chapterBackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(chapterBackIntent);
        finish();
    }

}
