/*
 * Draws auto-resized text with an embossed look by setting an emboss mask filter on the paint
 * before each draw. On API 11 and later the view uses a software layer, since mask filters are not
 * applied under hardware acceleration; below API 11 honeyComb stays false and text is drawn
 * without the filter.
 */
package velravan.alexey.bomb2digits;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class ReliefTextView extends AutoResizeTextView {
	/**
	 * Light comes from direction (0.5, 0.8, 1) with ambient 0.8, specular 3 and a blur radius of
	 * 1.
	 */
	EmbossMaskFilter filter = new EmbossMaskFilter(new float[] { 0.5f, 0.8f,
			1f }, 0.8f, 3, 1);
	BlurMaskFilter blur = new BlurMaskFilter(5, BlurMaskFilter.Blur.NORMAL);
	boolean honeyComb;

	@SuppressLint("NewApi")
	public ReliefTextView(Context context) {
		super(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			this.honeyComb = true;
		if (honeyComb)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

	}

	@SuppressLint("NewApi")
	public ReliefTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			this.honeyComb = true;
		if (honeyComb)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@SuppressLint("NewApi")
	public ReliefTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			this.honeyComb = true;
		if (honeyComb)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (honeyComb)
			getPaint().setMaskFilter(filter);
		super.onDraw(canvas);
	}
}
