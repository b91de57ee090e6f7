/*
 * Draws three bars at random heights and, between animateBars and stopBars, redraws them with new
 * heights every STEP_MS through a Runnable that posts itself on the view's queue.
 */
package tools.techno.smsringtone.equalizerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * A few solid bars that jump to new heights while a tone plays.
 */
public class EqualizerView extends View {

    private static final long STEP_MS = 150;

    private final Paint paint = new Paint();
    private final float[] heights = {0.5f, 0.9f, 0.7f};
    private final Random random = new Random();

    /**
     * Each run picks heights from 0.2 to 1.0 of the view's height, asks for a redraw and reposts
     * itself, so it loops until removed.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < heights.length; i++) {
                heights[i] = 0.2f + 0.8f * random.nextFloat();
            }
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(46, 125, 50));
    }

    public void animateBars() {
        // Removing first keeps repeated calls from running two loops at once.
        removeCallbacks(step);
        post(step);
    }

    public void stopBars() {
        removeCallbacks(step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bars and the gaps between them are equally wide.
        float width = getWidth() / (2f * heights.length - 1);
        for (int i = 0; i < heights.length; i++) {
            // With three bars each is a fifth of the width wide: bars start at 0, 2/5 and 4/5 and
            // rise from the bottom by their height fraction.
            float left = 2 * i * width;
            canvas.drawRect(left, getHeight() * (1 - heights[i]), left + width, getHeight(), paint);
        }
    }
}
