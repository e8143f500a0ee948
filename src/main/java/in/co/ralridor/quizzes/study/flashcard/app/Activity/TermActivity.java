/*
 * Lists the user's terms from Realm in stored position order, lets them be reordered by dragging,
 * and leads to the add-term and settings screens. One Realm instance is opened in onCreate, shared
 * by the adapter, the drag callback and the scroll listener, and closed in onDestroy. A single
 * NewDataModel row with ID 0 is created on first launch and holds the user's theme and the last
 * scrolled position. onCreate reads both to color the screen and restore the scroll, and the
 * scroll listener writes the position back. Each drag step first renumbers all positions densely,
 * then swaps the stored positions of the dragged and target terms.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.co.ralridor.quizzes.study.flashcard.app.Adapter.TermAdapter;
import in.co.ralridor.quizzes.study.flashcard.app.Model.NewDataModel;
import in.co.ralridor.quizzes.study.flashcard.app.Model.TermModel;
import in.co.ralridor.quizzes.study.flashcard.app.R;

import io.realm.Realm;
import io.realm.Sort;

import java.time.LocalDateTime;
import java.util.List;

public class TermActivity extends AppCompatActivity {

    private Realm realm;

    private LinearLayout ll_termActivity;
    private TextView tv_termActivity1, tv_termActivity2;
    private ImageButton ib_termSettingButton;
    private FloatingActionButton fab_termAddList;
    private RecyclerView rv_termList;
    private ImageView iv_termEmptyList;
    private TextView tv_termEmptyList;
    private TermAdapter adapter;

    /**
     * positionCount is a field because sortTermPosition's anonymous transactions cannot change a
     * local variable. The two database positions are fields so both swap transactions in onMove
     * see the values read before either write.
     */
    private int positionCount;
    private int draggedDatabasePosition;
    private int droppedDatabasePosition;

    /**
     * termLastPosition is the adapter index to scroll to on launch and is rewritten by the scroll
     * listener. selectedTheme picks among user themes 0, 1 and 2 in onCreate.
     */
    private int termLastPosition;
    private int selectedTheme;

    private NewDataModel newDataModel;

    // callback to implement re-organizing of term list when dragged
    private final ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        // Called for each slot the dragged row passes over, so a long drag becomes a chain of
        // adjacent swaps. Example: terms at stored positions 0, 4, 9 are first renumbered 0, 1, 2.
        // Dragging index 0 onto index 1 then gives the dragged term position 1 and the term found
        // at position 1 position 0.
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

            // Renumbering first makes stored positions equal adapter indexes, which the lookup of
            // the target term by position below depends on.
            sortTermPosition();
            // The cast requires each item view's tag to be an Integer term ID; any other tag
            // throws ClassCastException.
            int termID = (int) viewHolder.itemView.getTag();
            TermModel draggedTermModel = realm.where(TermModel.class).equalTo("_term_ID", termID).findFirst();
            if (draggedTermModel != null) {
                draggedDatabasePosition = draggedTermModel.get_term_position();
            }

            int draggedFrom = viewHolder.getAbsoluteAdapterPosition();
            int draggedTo = target.getAbsoluteAdapterPosition();

            // The target term is found by stored position, using the target's adapter index as
            // that position, not by its tag.
            TermModel droppedTermModel = realm.where(TermModel.class).equalTo("_term_position", draggedTo).findFirst();
            if (droppedTermModel != null) {
                droppedDatabasePosition = droppedTermModel.get_term_position();
            }

            // The dragged term takes the target's old position here, and the target takes the
            // dragged term's old position in the next transaction, completing the swap. Both
            // values were captured above before any write.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm mRealm) {
                    if(draggedTermModel != null) {
                        draggedTermModel.set_term_position(droppedDatabasePosition);
                        mRealm.copyToRealmOrUpdate(draggedTermModel);
                    }
                }
            });

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm mRealm) {
                    if(droppedTermModel != null) {
                        droppedTermModel.set_term_position(draggedDatabasePosition);
                        mRealm.copyToRealmOrUpdate(droppedTermModel);
                    }
                }
            });

            // Tells the adapter the row moved from draggedFrom to draggedTo so the screen updates
            // during the drag.
            adapter.notifyItemMoved(draggedFrom, draggedTo);

            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // swiping is not enabled
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term);

        mFindView();

        realm = Realm.getDefaultInstance();

        // data model to store data about new data and initialize it
        NewDataModel mNewDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();
        // On first launch no settings row with ID 0 exists. One is created with theme 0, scroll
        // position 0, and a next-ad time 120 minutes after the current local time, stored as
        // LocalDateTime text.
        if(mNewDataModel == null) {
            mNewDataModel = new NewDataModel();
            mNewDataModel.set_newData_ID(0);
            mNewDataModel.set_newData_nextAdTime(String.valueOf(LocalDateTime.now().plusMinutes(120)));
            mNewDataModel.set_newData_termLastPosition(0);
            mNewDataModel.set_newData_selectedTheme(0);
            // A final copy is needed because the anonymous Transaction can only capture
            // effectively final locals, and mNewDataModel is reassigned above.
            NewDataModel finalMNewDataModel = mNewDataModel;
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm mRealm) {
                    mRealm.copyToRealm(finalMNewDataModel);
                }
            });
        }

        // to retrieve data from new data model
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        // The row is read again as a managed object so later transactions update the stored row.
        // If it is missing, theme and position stay at 0.
        if(newDataModel != null) {
            selectedTheme = newDataModel.get_newData_selectedTheme();
            termLastPosition = newDataModel.get_newData_termLastPosition();
        }

        // adjusting UI colors based on theme
        int nightModeFlags = getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;

        // default theme according to device
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            // System night mode takes precedence over the user's choice and applies the same
            // colors as the user 'night' theme below.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
            ll_termActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
            ib_termSettingButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
            ib_termSettingButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
            tv_termActivity1.setBackground(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
            tv_termActivity2.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
            tv_termEmptyList.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));
            iv_termEmptyList.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color)); // to change image color
            fab_termAddList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
        }

        // Only in light system mode does the stored theme decide the colors. A theme value outside
        // 0 to 2, or an undefined night mode, leaves the layout's own colors.
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            // default theme selected by user
            if(selectedTheme == 0) {
                // setSystemUiVisibility replaces all flags. The light status bar flag gives dark
                // status icons and drops the layout-stable flag set in the night branches.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_main_activity_color, null));
                ll_termActivity.setBackgroundColor(getColor(R.color.app_main_activity_color));
                ib_termSettingButton.setBackgroundTintList(getResources().getColorStateList(R.color.app_main_activity_color, null));
                ib_termSettingButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_termActivity1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_rvlayout_year_text, null));
                tv_termActivity2.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_termEmptyList.setTextColor(getColor(R.color.app_main_activity_pressed_color));
                iv_termEmptyList.setColorFilter(getColor(R.color.app_main_activity_pressed_color)); // to change image color
                fab_termAddList.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));
            }

            // 'cerulean' theme selected by user
            if(selectedTheme == 1) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_main_activity_color, null));
                ll_termActivity.setBackgroundColor(getColor(R.color.cerulean_main_activity_color));
                ib_termSettingButton.setBackgroundTintList(getResources().getColorStateList(R.color.cerulean_main_activity_color, null));
                ib_termSettingButton.setImageTintList(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_termActivity1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_rvlayout_year_text, null));
                tv_termActivity2.setTextColor(getResources().getColorStateList(R.color.app_main_activity_calendar_text_color, null));
                tv_termEmptyList.setTextColor(getColor(R.color.cerulean_main_activity_pressed_color));
                iv_termEmptyList.setColorFilter(getColor(R.color.cerulean_main_activity_pressed_color)); // to change image color
                fab_termAddList.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));
            }

            // 'night' theme selected by user
            if(selectedTheme == 2) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_main_activity_color, null));
                ll_termActivity.setBackgroundColor(getResources().getColor(R.color.night_main_activity_color, null));
                ib_termSettingButton.setBackgroundTintList(getResources().getColorStateList(R.color.night_main_activity_color, null));
                ib_termSettingButton.setImageTintList(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_termActivity1.setBackground(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.night_background_rvlayout_year_text));
                tv_termActivity2.setTextColor(getResources().getColorStateList(R.color.night_backbutton_color, null));
                tv_termEmptyList.setTextColor(getColor(R.color.night_backbutton_darker_variation_color));
                iv_termEmptyList.setColorFilter(getColor(R.color.night_backbutton_darker_variation_color)); // to change image color
                fab_termAddList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
            }
        }

        // Both buttons open their screen with CLEAR_TOP and finish this one, so this activity is
        // not kept underneath them.
        fab_termAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TermActivity.this, AddTermActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        ib_termSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TermActivity.this, SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // Sorted ascending by stored position, so list index equals stored position once positions
        // are dense, as onMove assumes.
        List<TermModel> termModelList = realm.where(TermModel.class).sort("_term_position", Sort.ASCENDING).findAll();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        rv_termList.setLayoutManager(layoutManager);
        // The adapter receives the shared Realm and the empty-state views, so the Realm must stay
        // open until onDestroy.
        adapter = new TermAdapter(termModelList, TermActivity.this, realm, fab_termAddList, rv_termList, tv_termEmptyList, iv_termEmptyList);
        rv_termList.setAdapter(adapter);
        // Restores the scroll saved by the listener below; on first launch this is 0, the top of
        // the list.
        rv_termList.scrollToPosition(termLastPosition);

        if(termModelList.isEmpty()) {
            rv_termList.setVisibility(View.GONE);
            tv_termEmptyList.setVisibility(View.VISIBLE);
            iv_termEmptyList.setVisibility(View.VISIBLE);
        } else {
            rv_termList.setVisibility(View.VISIBLE);
            tv_termEmptyList.setVisibility(View.GONE);
            iv_termEmptyList.setVisibility(View.GONE);
        }

        rv_termList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Runs on every scroll state change, such as drag start, settling and idle. The
                // value is -1 (RecyclerView.NO_POSITION) when no row is fully visible, and it is
                // stored as it is.
                termLastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if(newDataModel != null) {
                    // Each save is a synchronous write on the UI thread into the settings row read
                    // in onCreate.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm mRealm) {
                            newDataModel.set_newData_termLastPosition(termLastPosition);
                            mRealm.copyToRealmOrUpdate(newDataModel);
                        }
                    });
                }
            }
        });

        // Create an instance of ItemTouchHelper to re-organize terms by dragging
        ItemTouchHelper helper = new ItemTouchHelper(callback);

        // Attach the ItemTouchHelper to the RecyclerView
        helper.attachToRecyclerView(rv_termList);
    }

    // common method to sort term position in the recycler view
    private void sortTermPosition() {
        // Rewrites positions as 0, 1, 2 and so on in current ascending order, keeping relative
        // order but closing gaps; for example 2, 5, 9 become 0, 1, 2. Each term is written in its
        // own transaction, and the counter restarts at 0 on every call.
        List<TermModel> sortTermModelList = realm.where(TermModel.class).sort("_term_position", Sort.ASCENDING).findAll();
        positionCount = 0;

        for(TermModel sortTermModel: sortTermModelList) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm mRealm) {
                    sortTermModel.set_term_position(positionCount);
                    mRealm.copyToRealmOrUpdate(sortTermModel);
                }
            });
            positionCount++;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate. The adapter and listeners share it, so none of them
        // may use it after this point.
        if(realm != null) {
            realm.close();
        }
    }

    /**
     * Called in onCreate before any theming, since the color code uses every view found here.
     */
    private void mFindView() {
        ll_termActivity = findViewById(R.id.ll_termActivity);
        tv_termActivity1 = findViewById(R.id.tv_termActivity1);
        tv_termActivity2 = findViewById(R.id.tv_termActivity2);
        ib_termSettingButton = findViewById(R.id.ib_termSettingButton);
        fab_termAddList = findViewById(R.id.fab_termAddList);
        rv_termList = findViewById(R.id.rv_termList);
        iv_termEmptyList = findViewById(R.id.iv_termEmptyList);
        tv_termEmptyList = findViewById(R.id.tv_termEmptyList);
    }
}
