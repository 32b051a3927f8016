package velravan.alexey.bomb2digits;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class UtilMetods {

	private static final BitmapsStorage bitmapsStorage = new BitmapsStorage();

	/**
	 * Decodes the drawable and returns it scaled to width × height and turned by degrees. Each
	 * bitmap made here is handed to the shared BitmapsStorage.
	 */
	static Bitmap getBitmap(Context context, int resId, int width, int height, int degrees) {
		Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
		bitmapsStorage.hackBitmap(source);
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / source.getWidth(), (float) height / source.getHeight());
		matrix.postRotate(degrees);
		Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
				matrix, true);
		bitmapsStorage.hackBitmap(bitmap);
		return bitmap;
	}
}
