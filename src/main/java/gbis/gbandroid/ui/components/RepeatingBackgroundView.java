/*
 * Builds a tile from a dot drawable, sets it as its own background, and sizes itself to a whole
 * number of tiles inside the space given by setAvailableSize. The tile is the dot expanded by the
 * gap along the tiling axis, tinted with the dot colour, and resized across the axis to the dot
 * size. In horizontal mode the width is cut down to a multiple of the tile width and tiling is
 * enabled. In vertical mode the height is cut to a multiple of the tile height, reduced by the
 * grandparent's vertical padding, and tiling is disabled. Each setAvailableSize call rebuilds the
 * tile.
 */
package gbis.gbandroid.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BitmapUtils;
import unnamed.MathUtils;

public class RepeatingBackgroundView extends View {
    private final int gapSize;
    private final int dotColor;
    private int dotDrawable;
    private int tileWidth = 0;
    private int tileHeight = 0;
    private boolean horizontal = true;
    private int availableWidth = 0;
    private int availableHeight = 0;
    private int dotSize;

    public RepeatingBackgroundView(Context context, int orientation, int dotSize, int gapSize, int dotColor, int dotDrawable) {
        super(context);
        // Only 1 means horizontal; every other value tiles vertically.
        this.horizontal = orientation == 1;
        this.dotDrawable = dotDrawable;
        this.dotSize = dotSize;
        this.gapSize = gapSize;
        this.dotColor = dotColor;
        setEnabled(true);
        // Takes its drawable state from the parent, so it follows the parent's pressed or enabled
        // state.
        setDuplicateParentStateEnabled(true);
    }

    private BitmapDrawable createTileDrawable(int minSize) {
        // Order is load, expand by gap, then colour; the resize happens inside createDrawable.
        Bitmap tileBitmap = tileBitmap(BitmapUtils.loadBitmap(dotDrawable, getContext()));
        tileBitmap = colorizeBitmap(tileBitmap);
        BitmapDrawable dotDrawable = createDrawable(tileBitmap, horizontal, minSize, getContext());
        // Tile sizes come from the final drawable and are then limited by the available width and
        // height, which the size calculations below divide by.
        tileWidth = dotDrawable.getIntrinsicWidth();
        tileHeight = dotDrawable.getIntrinsicHeight();
        tileWidth = MathUtils.atLeast(tileWidth, 1);
        tileHeight = MathUtils.atLeast(tileHeight, 1);
        tileWidth = MathUtils.atMost(tileWidth, availableWidth);
        tileHeight = MathUtils.atMost(tileHeight, availableHeight);
        // When resizing produced a new bitmap, the intermediate coloured bitmap is recycled; when
        // no resize happened it is the drawable's own bitmap and is kept.
        if (dotDrawable.getBitmap() != tileBitmap) {
            BitmapUtils.recycle(tileBitmap);
        }
        return dotDrawable;
    }

    private Bitmap colorizeBitmap(Bitmap tileBitmap) {
        return BitmapUtils.colorize(tileBitmap, dotColor);
    }

    private Bitmap tileBitmap(Bitmap dotBitmap) {
        return (horizontal)
                ? BitmapUtils.expandHorizontal(dotBitmap, gapSize)
                : BitmapUtils.expandVertical(dotBitmap, gapSize);
    }

    private void updateTiling() {
        // A horizontal view that has a height but no width yet goes through tileVertically, with
        // horizontal still true.
        if (horizontal && availableWidth > 0) { // layouting by width
            tileHorizontally();
        } else if (availableHeight > 0) { // layouting by height
            tileVertically();
        }
    }

    private void applyBackground(BitmapDrawable backgroundDrawable) {
        setBackground(backgroundDrawable);
        setTileMode(this, horizontal);
    }

    private void tileHorizontally() {
        BitmapDrawable backgroundDrawable = createTileDrawable(getMaxTileSizeHorizontal());

        // Integer division drops the partial tile: 100 px available with a 6 px tile gives 16 × 6
        // = 96 px.
        int width = (availableWidth / tileWidth) * tileWidth;
        int height = backgroundDrawable.getIntrinsicHeight();

        applyMeasuredSize(width, height);
        applyBackground(backgroundDrawable);
    }

    private void tileVertically() {
        BitmapDrawable backgroundDrawable = createTileDrawable(getMaxTileSize());

        // Same rounding on the vertical axis: 50 px available with an 8 px tile gives 48 px.
        int height = (availableHeight / tileHeight) * tileHeight;
        int width = backgroundDrawable.getIntrinsicWidth();

        applyVerticalSize(width, height);
        applyBackground(backgroundDrawable);
    }

    private int getMaxTileSizeHorizontal() {
        // The dot size, limited by the available width, sets the tile height in horizontal mode.
        return Math.min(dotSize, availableWidth);
    }

    private int getMaxTileSize() {
        // Also limited by the available height; a width never set stays 0 and makes this 0.
        return Math.min(Math.min(dotSize, availableWidth), availableHeight);
    }

    private void setTileMode(RepeatingBackgroundView dividerView, boolean horizontal) {
        if (horizontal) {
            BitmapUtils.enableTiling(dividerView);
        } else {
            BitmapUtils.disableTiling(dividerView);
        }
    }

    public void setAvailableSize(int width, int height) {
        setAvailableWidth(width);
        setAvailableHeight(height);
        updateTiling();
    }

    public int getAvailableWidth() {
        return availableWidth;
    }

    public void setAvailableWidth(int availableWidth) {
        // Values of zero or less are ignored and the previous value is kept, so once set the size
        // never returns to 0.
        if (availableWidth > 0) {
            this.availableWidth = availableWidth;
        }
    }

    public int getAvailableHeight() {
        return availableHeight;
    }

    public void setAvailableHeight(int availableHeight) {
        if (availableHeight > 0) {
            this.availableHeight = availableHeight;
        }
    }

    private void applyMeasuredSize(int width, int height) {
        setLayoutSize(width, height);
        setMeasuredDimension(width, height);
    }

    private void applyVerticalSize(int width, int height) {
        // Vertical mode stores a layout height of 0, while the measured height is the tiled height
        // minus padding.
        setLayoutSize(width, 0);
        height = subtractPadding(height);
        setMeasuredDimension(width, height);
    }

    private void setLayoutSize(int width, int height) {
        setLayoutWidth(width);
        setLayoutHeight(height);
    }

    private void setLayoutWidth(int width) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The existing params object is changed in place, and only when the value differs; no new
        // layout is requested here.
        if (layoutParams != null && layoutParams.width != width) {
            layoutParams.width = width;
        }
    }

    private void setLayoutHeight(int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && layoutParams.height != height) {
            layoutParams.height = height;
        }
    }

    private int subtractPadding(int height) {
        // Uses the grandparent, which is the container's parent when this view sits inside
        // DottedDividerView.
        if (getParent() != null && getParent().getParent() != null && getParent().getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) (getParent().getParent());
            height = height - parent.getPaddingBottom() - parent.getPaddingTop();
        }
        return height;
    }

    public BitmapDrawable createDrawable(Bitmap bitmap, boolean horizontal, int minSize, Context context) {
        bitmap = resizeBitmap(bitmap, horizontal, minSize);
        return toDrawable(bitmap, horizontal, !horizontal, context);
    }

    private Bitmap resizeBitmap(Bitmap bitmap, boolean horizontal, int minSize) {
        if (horizontal) {
            // Horizontal tiles are resized to the target height and vertical tiles to the target
            // width; a bitmap already at that size is passed through unchanged.
            if (bitmap.getHeight() != minSize) {
                bitmap = BitmapUtils.resizeToHeight(bitmap, minSize);
            }
        } else {
            if (bitmap.getWidth() != minSize) {
                bitmap = BitmapUtils.resizeToWidth(bitmap, minSize);
            }
        }
        return bitmap;
    }

    private BitmapDrawable toDrawable(Bitmap bitmap, boolean horizontal, boolean vertical, Context context) {
        // The vertical argument is not read; the flag passed on is recomputed as !horizontal.
        return BitmapUtils.toDrawable(bitmap, horizontal, !horizontal, context);
    }
}
