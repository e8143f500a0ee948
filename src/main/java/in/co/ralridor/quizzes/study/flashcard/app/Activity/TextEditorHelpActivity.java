/*
 * Shows a four-page help slideshow for the text editor in a window 94% of the screen wide, with a
 * dot row, an instruction line and Next and Previous buttons under the pager. The page-change
 * listener is the one place that records the current page, redraws the dots and sets the
 * instruction text and which buttons show. Both buttons move the pager one page from that recorded
 * page, and the listener then updates the screen again. Page 0's dots and instruction are set by
 * hand in onCreate, because the listener only reacts to later page changes. Back closes the
 * activity.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import in.co.ralridor.quizzes.study.flashcard.app.Adapter.TextEditorHelpAdapter;
import in.co.ralridor.quizzes.study.flashcard.app.R;

/**
 * The page count of 4 is written twice: once in showDots and once as the four branches of the page
 * listener. Both must agree with the pages that TextEditorHelpAdapter supplies.
 */
public class TextEditorHelpActivity extends AppCompatActivity {

    private ViewPager vp_textEditorHelpSlideScreen;
    private TextView tv_textEditorHelp_instruction, tv_textEditorHelp_nextButton, tv_textEditorHelp_previousButton;
    /**
     * Starts at 0 by Java default, which matches the pager's first page; only onPageSelected
     * changes it afterwards.
     */
    private int currentScreenPageNo;
    /**
     * Button labels are read from resources once here, so each page change reuses them instead of
     * looking them up again.
     */
    private String next, previous;
    /**
     * Rebuilt on every showDots call; index i is the dot for page i.
     */
    private TextView[] screenDots;
    private LinearLayout ll_textEditorHelp_slideScreenDots;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor_help);

        // Example: a display 1080 pixels wide gives 1080 * 0.94 = 1015.2, which the cast truncates
        // to 1015 pixels; the height follows the content.
        final int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Must run before anything below, since every later step uses the view fields that it
        // fills.
        mFindView();
        next = getResources().getString(R.string.next);
        previous = getResources().getString(R.string.previous);

        TextEditorHelpAdapter textEditorHelpAdapter = new TextEditorHelpAdapter(TextEditorHelpActivity.this);
        vp_textEditorHelpSlideScreen.setAdapter(textEditorHelpAdapter);

        // The page listener is added after this, so page 0's dots are set here by hand, and its
        // instruction below.
        showDots(0);

        vp_textEditorHelpSlideScreen.addOnPageChangeListener(onPageChangeListener);

        tv_textEditorHelp_nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps from the last page selected rather than from what is on screen mid-swipe;
                // on the last page this button is hidden and disabled by the listener.
                vp_textEditorHelpSlideScreen.setCurrentItem(currentScreenPageNo + 1);
            }
        });

        tv_textEditorHelp_previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On page 0 the listener hides and disables this button, so page -1 is not asked
                // for after the first page change.
                vp_textEditorHelpSlideScreen.setCurrentItem(currentScreenPageNo - 1);
            }
        });

        // Page 0's text is set here because onPageSelected has not run for the first page.
        String instruction = getResources().getString(R.string.text_editor_help_position0);
        tv_textEditorHelp_instruction.setText(instruction);

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    private void mFindView() {
        vp_textEditorHelpSlideScreen = findViewById(R.id.vp_textEditorHelpSlideScreen);
        tv_textEditorHelp_instruction = findViewById(R.id.tv_textEditorHelp_instruction);
        ll_textEditorHelp_slideScreenDots = findViewById(R.id.ll_textEditorHelp_slideScreenDots);
        tv_textEditorHelp_nextButton = findViewById(R.id.tv_textEditorHelp_nextButton);
        tv_textEditorHelp_previousButton = findViewById(R.id.tv_textEditorHelp_previousButton);
    }

    /**
     * Clears and redraws every dot, then darkens the one for position; position must be 0 to 3,
     * otherwise the array index throws.
     */
    private void showDots(int position) {
        int screenDots_count = 4;
        screenDots = new TextView[screenDots_count];
        // Without this, each page change would add four more dots to the row.
        ll_textEditorHelp_slideScreenDots.removeAllViews();

        for (int i = 0; i < screenDots.length; i++) {
            screenDots[i] = new TextView(this);
            screenDots[i].setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_COMPACT));
            screenDots[i].setTextSize(35);
            screenDots[i].setTextColor(getResources().getColor(R.color.c_textEditorHelpActivity_helpDots_color, null));
            ll_textEditorHelp_slideScreenDots.addView(screenDots[i]);
        }

        if (screenDots.length > 0) {
            // Example: position 2 leaves dots 0, 1 and 3 light and makes dot 2 dark.
            screenDots[position].setTextColor(getResources().getColor(R.color.c_textEditorHelpActivity_helpDots_dark_color, null));
        }
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            // Dots are redrawn before the page number is stored; neither step depends on the
            // other.
            showDots(position);

            // Read later by the Next and Previous click handlers.
            currentScreenPageNo = position;

            // First page: Previous is disabled, made invisible (so it still takes up its layout
            // space) and cleared, while Next stays usable.
            if (position == 0) {
                String instruction = getResources().getString(R.string.text_editor_help_position0);
                tv_textEditorHelp_instruction.setText(instruction);

                tv_textEditorHelp_nextButton.setEnabled(true);
                tv_textEditorHelp_nextButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_nextButton.setText(next);


                tv_textEditorHelp_previousButton.setEnabled(false);
                tv_textEditorHelp_previousButton.setVisibility(View.INVISIBLE);
                tv_textEditorHelp_previousButton.setText("");
            }
            else if (position == 1) {
                String instruction = getResources().getString(R.string.text_editor_help_position1);
                tv_textEditorHelp_instruction.setText(instruction);
                tv_textEditorHelp_previousButton.setEnabled(true);
                tv_textEditorHelp_previousButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_previousButton.setText(previous);

                tv_textEditorHelp_nextButton.setEnabled(true);
                tv_textEditorHelp_nextButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_nextButton.setText(next);
            }
            else if (position == 2) {
                String instruction = getResources().getString(R.string.text_editor_help_position2);
                tv_textEditorHelp_instruction.setText(instruction);

                tv_textEditorHelp_previousButton.setEnabled(true);
                tv_textEditorHelp_previousButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_previousButton.setText(previous);

                tv_textEditorHelp_nextButton.setEnabled(true);
                tv_textEditorHelp_nextButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_nextButton.setText(next);
            }
            else {
                String instruction = getResources().getString(R.string.text_editor_help_position3);
                tv_textEditorHelp_instruction.setText(instruction);

                tv_textEditorHelp_previousButton.setEnabled(true);
                tv_textEditorHelp_previousButton.setVisibility(View.VISIBLE);
                tv_textEditorHelp_previousButton.setText(previous);


                tv_textEditorHelp_nextButton.setEnabled(false);
                tv_textEditorHelp_nextButton.setVisibility(View.INVISIBLE);
                tv_textEditorHelp_nextButton.setText("");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    //onBackPressedCallback
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            finish();
        }
    };
}
