/*
 * Acts as an image-loading target that turns each loaded bitmap into a round photo on a white,
 * shadowed disc before showing it. onBitmapLoaded makes sure the bitmap is mutable ARGB_8888, then
 * makeCircular crops the centred square and draws it into a new bitmap of the same size. The
 * failure and prepare callbacks do nothing, so the view keeps its current image in those cases.
 */
package gbis.gbandroid.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import gbis.gbandroid.R;

import unnamed.ImageTarget;

public class HomeProfileImageView extends ImageView implements ImageTarget {

  public HomeProfileImageView(final Context context) {
    super(context);
  }

  public HomeProfileImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeProfileImageView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public final void onBitmapFailed(final Drawable errorDrawable) {}

  @Override
  public final void onBitmapLoaded(final Bitmap loadedBitmap) {
    Bitmap bitmap = loadedBitmap;

    if (!bitmap.isMutable()) {
      bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    setImageBitmap(makeCircular(bitmap));
  }

  @Override
  public final void onPrepareLoad(final Drawable placeholderDrawable) {

  }

  /**
   * The square side is the shorter dimension: a 300x200 photo gives an x offset of 150 - 100 = 50
   * and a 200x200 square, and a 200x300 photo gives a y offset of 50.
   */
  private Bitmap makeCircular(final Bitmap bitmap) {
    final int width = bitmap.getWidth();
    final int height = bitmap.getHeight();

    Bitmap newSquare = null;

    // Crop a centered square along the longer side of the photo

    if (width > height) {
      newSquare = Bitmap.createBitmap(
          bitmap,
          width / 2 - height / 2, // x-axis, offset from center
          0, // y-axis
          height, // Square side
          height); // Square side
    } else {
      newSquare = Bitmap.createBitmap(
          bitmap,
          0, // x-axis
          height / 2 - width / 2, // y-offset from center
          width, // Square side
          width); // Square side
    }

    final Bitmap finalBitmap = newSquare;

    // The shader paints the square from the canvas origin, and the output has the same size, so
    // the photo lines up with the circles without any matrix.
    final BitmapShader shader =
        new BitmapShader(finalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    final Paint paint = new Paint();

    // Anti-alias for smoother edges
    paint.setAntiAlias(true);
    paint.setShader(shader);

    final int squareHeight = finalBitmap.getHeight();
    final int squareWidth = finalBitmap.getWidth();

    // The output matches the square: for side 200, the white disc below has radius 96 and the
    // photo circle radius 92 around centre 100, which leaves a 4-pixel white ring.
    final Bitmap output = Bitmap.createBitmap(squareWidth, squareHeight, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(output);

    // The width & height of the white circle will correspond to the width/height of the newSquare Bitmap

    final Paint canvasPaint = new Paint();
    canvasPaint.setColor(Color.WHITE);

    // A blur of radius 4 shifted 3 pixels down gives the white disc a drop shadow.
    canvasPaint.setShadowLayer(4, 0.0f, 3, getResources().getColor(R.color.shadow_common));
    canvasPaint.setAntiAlias(true);
    canvasPaint.setStyle(Paint.Style.FILL);

    // Draw outer white ring
    canvas.drawCircle(squareWidth / 2, squareHeight / 2, (squareWidth / 2) - 4, canvasPaint);

    // Draw bitmap
    canvas.drawCircle(squareWidth / 2, squareHeight / 2, (squareWidth / 2) - 8, paint);

    return output;
  }

}
