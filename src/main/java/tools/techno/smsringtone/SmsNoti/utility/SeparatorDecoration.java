/*
 * Draws a thin line under each list item. getItemOffsets reserves space below each item whose
 * adapter position is under the item count. onDraw then paints the line in that space, using the
 * one Paint set up in the constructor.
 */
package tools.techno.smsringtone.SmsNoti.utility;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SeparatorDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint  =   new Paint();
    /**
     * The color's base alpha is kept so onDraw can scale it by each child's own alpha, even though
     * the Paint's alpha is overwritten on every draw.
     */
    private final int   mAlpha;

    public SeparatorDecoration(@ColorInt int color,float width){
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
        mAlpha  =   mPaint.getAlpha();
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(((RecyclerView.LayoutParams)view.getLayoutParams()).getViewAdapterPosition() < state.getItemCount()){
            // The gap equals the stroke width truncated to whole pixels, so a width of 1 gives 1
            // px and 0.5 gives none.
            outRect.set(0,0,0,(int)mPaint.getStrokeWidth());
        }
        else{
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Half the stroke, truncated, is how far below the item the line's center sits. A width-4
        // line (x = 2) therefore exactly fills the 4 px gap.
        int x   =   (int)(mPaint.getStrokeWidth()/2.0f);

        for(int i   =   0; i < parent.getChildCount(); i++){
            View view   =   parent.getChildAt(i);

            if(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() < state.getItemCount()){
                // A child fading at alpha 0.5 with a base alpha of 255 gets a separator drawn at
                // 127.
                mPaint.setAlpha((int)(view.getAlpha() * mAlpha));
                // Translation is added so the line moves with its item while it animates.
                float   y   =   view.getBottom() + x + view.getTranslationY();
                c.drawLine(view.getLeft() + view.getTranslationX(), y, view.getRight() + view.getTranslationX(), y, mPaint);
            }
        }
    }
}
