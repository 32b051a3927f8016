package velravan.alexey.bomb2digits;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, from the size it was built with down to MIN_TEXT_SIZE, until
 * the text fits its width and height less padding.
 */
public class AutoResizeTextView extends TextView {
	private static final float MIN_TEXT_SIZE = 8;
	private float maxTextSize;

	public AutoResizeTextView(Context context) {
		super(context);
		maxTextSize = getTextSize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resizeText(w, h);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		resizeText(getWidth(), getHeight());
	}

	@SuppressWarnings("deprecation")
	private void resizeText(int width, int height) {
		int textW = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int textH = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
		// Before the first layout (and inside TextView's constructor) there is nothing to fit.
		if (textW <= 0 || textH <= 0 || maxTextSize == 0)
			return;
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		for (; size > MIN_TEXT_SIZE; size--) {
			paint.setTextSize(size);
			StaticLayout layout = new StaticLayout(getText(), paint, textW,
					Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(),
					getLineSpacingExtra(), getIncludeFontPadding());
			if (layout.getHeight() <= textH)
				break;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
