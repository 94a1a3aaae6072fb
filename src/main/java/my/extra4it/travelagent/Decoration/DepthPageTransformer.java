package my.extra4it.travelagent.Decoration;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The page leaving to the right sinks back and fades while the next one slides over it.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        // position is the page's offset in page widths: 0 at rest, -1 fully to the left, 1 fully
        // to the right.
        if (position < -1 || position > 1) {
            // Off screen
            view.setAlpha(0f);
        } else if (position <= 0) {
            // The page moving out to the left, or the page at rest
            view.setAlpha(1f);
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else {
            // The page moving out to the right
            view.setAlpha(1 - position);
            // Cancels the pager's own slide so the page stays in place while it shrinks. At 0.5 it
            // is half transparent, shifted back by half its width and scaled to 0.875.
            view.setTranslationX(view.getWidth() * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
