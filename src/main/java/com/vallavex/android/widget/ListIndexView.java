/*
 * Draws the letters centred in equal horizontal bands down the view, and maps a touch height to a
 * letter index by the same division. setIndexLetters triggers a redraw.
 */
package com.vallavex.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vallavex.android.R;

import java.util.ArrayList;

/**
 * A column of index letters, one equal slot each; touching or dragging over a slot reports its
 * index to the OnTouchIndexListener.
 */
public class ListIndexView extends View {
    private ArrayList<String> indexLetters = new ArrayList<>();
    private OnTouchIndexListener onTouchIndexListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchIndexListener {
        void onTouchIndex(int index);
    }

    public ListIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.gray_6));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexLetters(ArrayList<String> letters) {
        indexLetters = letters;
        invalidate();
    }

    public void setOnTouchIndexListener(OnTouchIndexListener listener) {
        onTouchIndexListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexLetters.size() == 0) {
            return;
        }
        float slot = (float) getHeight() / indexLetters.size();
        for (int i = 0; i < indexLetters.size(); i++) {
            // (ascent + descent) / 2 is the offset from the baseline to the glyph middle, so the
            // text centres in its band. With height 180 and 18 letters each band is 10, so letter
            // 3 centres at 35.
            canvas.drawText(indexLetters.get(i), getWidth() / 2f, slot * i + slot / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty list has no letter to report, and a zero height would divide by zero below.
        // Returning false leaves the gesture to other views.
        if (indexLetters.size() == 0 || getHeight() == 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Uses the same banding as onDraw: y 135 of 180 with 18 letters gives 135*18/180 = 13.
            int index = (int) (event.getY() * indexLetters.size() / getHeight());
            // Drags above or below the view give out-of-range values, which are clamped to the
            // first or last letter.
            index = Math.max(0, Math.min(index, indexLetters.size() - 1));
            // A listener must be set before the first touch.
            onTouchIndexListener.onTouchIndex(index);
        }
        // Consuming ACTION_DOWN keeps the following MOVE events coming to this view.
        return true;
    }
}
