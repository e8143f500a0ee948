/*
 * Supplies a ViewPager with one help page per entry in screenShot_images, each page an inflated
 * layout whose ImageView shows that screenshot.
 */
package in.co.ralridor.quizzes.study.flashcard.app.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import in.co.ralridor.quizzes.study.flashcard.app.R;

public class TextEditorHelpAdapter extends PagerAdapter {

    private final Activity activity;

    /**
     * getCount returns this array's length, so each entry added or removed adds or removes a page.
     */
    public int[] screenShot_images = {
            R.mipmap.chapter_note1,
            R.mipmap.chapter_note2,
            R.mipmap.chapter_note3,
            R.mipmap.chapter_note4
    };

    public TextEditorHelpAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because PagerAdapter expects instantiateItem to add the view to
        // the container itself.
        View view = layoutInflater.inflate(R.layout.slidelayout_text_editor_help, container, false);

        ImageView iv_slide_screen_shot = view.findViewById(R.id.iv_textEditorHelpSlideScreen);

        iv_slide_screen_shot.setImageResource(screenShot_images[position]);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of slidelayout_text_editor_help to be a LinearLayout; any
        // other root type throws ClassCastException here.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return screenShot_images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so matching a view to its page
        // is an identity check.
        return (object == view);
    }
}
