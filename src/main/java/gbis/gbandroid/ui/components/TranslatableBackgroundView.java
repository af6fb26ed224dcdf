/*
 * View that shifts everything it draws, background included, by an integer offset applied to the
 * canvas before normal drawing; the setters store the offset and redraw. These int setters are
 * separate overloads of View's float setTranslationX and setTranslationY, so a call with a float
 * argument uses the framework translation instead.
 */
package gbis.gbandroid.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class TranslatableBackgroundView extends View {

    private int translationX;
    private int translationY;

    public TranslatableBackgroundView(Context context) {
        super(context);
    }

    public TranslatableBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslatableBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // Translating before super.draw moves both the background and the content.
        canvas.translate(translationX, translationY);
        super.draw(canvas);
    }

    public void setTranslationX(int translationX) {
        this.translationX = translationX;
        invalidate();
    }

    public void setTranslationY(int translationY) {
        this.translationY = translationY;
        invalidate();
    }
}
