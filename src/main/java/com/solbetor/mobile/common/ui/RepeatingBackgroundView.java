/*
 * Fills its space with copies of one drawable resource repeated along a single axis, sizing itself
 * to a whole number of tiles. Nothing happens until setAvailableSize supplies positive dimensions,
 * at which point updateTiling picks the horizontal or vertical path. Each path calls createTile,
 * which decodes, scales and filters the bitmap, wraps it in a repeating drawable and records the
 * tile size. The path then reads that tile size to work out the view's width or height, writes it
 * into the layout params and the measured dimension, and sets the drawable as the background.
 * createTile must run before the tile count is computed, because the tile width and height fields
 * are filled in during that call.
 */
package com.solbetor.mobile.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.solbetor.mobile.common.utils.BitmapUtils;
import com.solbetor.mobile.common.utils.MathUtils;

public class RepeatingBackgroundView extends View {

    /**
     * An orientation of 1 selects horizontal tiling; any other value selects vertical tiling.
     */
    private boolean horizontal = true;

    private final int filterValue;
    private final int scaleMode;
    private int maxTileSize;
    @DrawableRes private int resourceId;

    /**
     * Recomputed by every createTile call; both are clamped to at least 1 and at most the
     * available size.
     */
    private int tileWidth = 0;
    private int tileHeight = 0;
    /**
     * Only positive values are stored, so these stay zero until a positive size is given and
     * otherwise keep the last positive value.
     */
    private int availableWidth = 0;
    private int availableHeight = 0;

    public RepeatingBackgroundView(
            Context context, int orientation, int maxTileSize, int scaleMode, int filterValue,
            int resourceId) {

        super(context);
        this.horizontal = orientation == 1;
        this.resourceId = resourceId;
        this.maxTileSize = maxTileSize;
        this.scaleMode = scaleMode;
        this.filterValue = filterValue;
        setEnabled(true);
        // The view takes its drawable state, such as pressed, from its parent, so a stateful
        // background follows the parent.
        setDuplicateParentStateEnabled(true);
    }

    private void updateTiling() {
        // Each branch needs a positive size along its own axis; a horizontal view with zero
        // available width does nothing even when its height is known.
        if (horizontal && availableWidth > 0) {
            tileHorizontally();
        } else if (!horizontal && availableHeight > 0) {
            tileVertically();
        }

    }

    private void applyBackground(BitmapDrawable bd) {

        setBackground(bd);
        applyLayerType(this, horizontal);
    }

    /**
     * Performs the actual work of dividing the image in to tiles and setting the layout params of
     * the RepeatingBackgroundView Max tile size is used to determine maximum width of each tile
     */
    private void tileHorizontally() {

        //1. Create the repeating tile drawable
        BitmapDrawable repeatingImage = createTile(getMaxTileSizeHorizontal());

        //2. calculate how much space we have to fill
        int tileCount = availableWidth / tileWidth;
        // Only whole tiles are used: with 250 px available and a 60 px tile, tileCount is 4 and
        // the width is 240, leaving 10 px empty. tileWidth is at least 1, so the division cannot
        // be by zero.
        int layoutWidth = tileWidth * tileCount;

        //3. set the view dimensions
        setTileLayout(layoutWidth, repeatingImage.getIntrinsicHeight());

        //4. Apply the image to this view
        applyBackground(repeatingImage);
    }

    /**
     * Tiles down the view; the tile is capped by the height as well as the width, and the layout
     * height is set to 0 while the measured height has the grandparent's padding removed.
     */
    private void tileVertically() {

        //1. Create the repeating tile drawable
        BitmapDrawable repeatingImage = createTile(getMaxTileSize());

        //2 calculate how much space we have to fill
        int tileCount = availableHeight / tileHeight;
        // Same whole-tile rule as the horizontal case: 500 px available with 120 px tiles gives 4
        // tiles and 480 px.
        int layoutHeight = tileHeight * tileCount;

        //3. set the view dimensions
        setTileLayoutWrap(repeatingImage.getIntrinsicWidth(), layoutHeight);

        //4. Apply the image to this view
        applyBackground(repeatingImage);
    }

    private void applyLayerType(RepeatingBackgroundView el, boolean horizontal) {

        if (horizontal) {
            BitmapUtils.configureHorizontal(el);
        } else {
            BitmapUtils.configureVertical(el);
        }
    }

    /**
     * @param maxTileSize is the maximum size of the image to repeat
     * @return the BitmapDrawable the RepeatingBackgroundView will use
     */
    private BitmapDrawable createTile(int maxTileSize) {

        // The resource is decoded again on every call, then scaled along the tiling axis,
        // filtered, and turned into a repeating drawable at the requested tile size.
        Bitmap bm = BitmapUtils.decodeResource(resourceId, getContext());

        //1. scale the image
        Bitmap scaledBm = applyScale(bm);

        //Filter
        scaledBm = applyFilter(scaledBm);

        //Create the BitmapDrawable
        BitmapDrawable backgroundDrawable = createTileDrawable(scaledBm, horizontal, maxTileSize,
                getContext());

        tileWidth = backgroundDrawable.getIntrinsicWidth();
        tileHeight = backgroundDrawable.getIntrinsicHeight();

        tileWidth = MathUtils.max(tileWidth, 1);
        tileHeight = MathUtils.max(tileHeight, 1);

        //Account for when the image is larger than the available width or height
        tileWidth = MathUtils.min(tileWidth, availableWidth);
        // A tile larger than the space is cut down to it: a 500 px wide tile with 300 px available
        // counts as 300, which gives exactly one tile.
        tileHeight = MathUtils.min(tileHeight, availableHeight);

        BitmapUtils.recycle(scaledBm);

        return backgroundDrawable;
    }

    private Bitmap applyFilter(Bitmap bitmap) {

        return BitmapUtils.applyFilter(bitmap, filterValue);
    }

    private int getMaxTileSize() {

        // Caps by all three limits: maxTileSize 100, width 80 and height 60 give 60.
        return Math.min(Math.min(maxTileSize, availableWidth), availableHeight);
    }

    private int getMaxTileSizeHorizontal() {

        return Math.min(maxTileSize, availableWidth);
    }

    private Bitmap applyScale(Bitmap bitmap) {

        Bitmap scaledBm;

        if (horizontal) {
            scaledBm = BitmapUtils.scaleHorizontal(bitmap, scaleMode);
        } else {
            scaledBm = BitmapUtils.scaleVertical(bitmap, scaleMode);
        }

        return scaledBm;
    }

    /**
     * Subtracts the top and bottom padding of the parent's parent from the given height; with 400
     * px, padding 8 and 12, the result is 380. Without such a grandparent the value is returned
     * unchanged.
     */
    private int adjustForPadding(int layoutHeight) {
        int adjustedHeight = layoutHeight;

        //account for the vertical padding of the grandparent view
        if (getParent() != null && getParent().getParent() != null && getParent()
                .getParent() instanceof ViewGroup) {

            ViewGroup listItem = (ViewGroup) getParent().getParent();
            adjustedHeight = layoutHeight - listItem.getPaddingBottom() - listItem
                    .getPaddingTop();
        }
        return adjustedHeight;
    }

    private Bitmap scaleToSize(Bitmap scaledBm, boolean horizontal, int maxTileSize) {

        Bitmap tileBitmap;

        if (horizontal) {

            // Horizontal tiles are matched on height and vertical tiles on width; a bitmap already
            // at the target size is passed through without scaling.
            tileBitmap = (scaledBm.getHeight() != maxTileSize) ? BitmapUtils
                    .scaleToHeight(scaledBm, maxTileSize) : scaledBm;
        } else {

            tileBitmap = (scaledBm.getWidth() != maxTileSize) ? BitmapUtils.scaleToWidth(scaledBm, maxTileSize)
                    : scaledBm;
        }

        return tileBitmap;
    }

    private BitmapDrawable toDrawable(
            Bitmap tileBitmap, boolean horizontal, boolean vertical,
            Context context) {

        // The drawable repeats along the x axis when horizontal and along the y axis otherwise.
        return BitmapUtils.createRepeatingDrawable(tileBitmap, horizontal, !horizontal, context);
    }

    /**
     * The first argument receives the total pixel width computed by the caller; the value goes to
     * both the layout params and the measured dimension.
     */
    private void setTileLayout(int tileCount, int intrinsicHeight) {

        setLayoutSize(tileCount, intrinsicHeight);

        setMeasuredDimension(tileCount, intrinsicHeight);
    }

    private void setTileLayoutWrap(int tileCount, int intrinsicHeight) {

        setLayoutSize(tileCount, 0);

        // The layout param height is set to 0, while the measured height is the tiled height minus
        // the grandparent's vertical padding.
        setMeasuredDimension(tileCount, adjustForPadding(intrinsicHeight));
    }

    private void setLayoutSize(int tileCount, int intrinsicHeight) {

        setLayoutWidth(tileCount);
        setLayoutHeight(intrinsicHeight);
    }

    private void setLayoutHeight(int intrinsicHeight) {

        ViewGroup.LayoutParams params = getLayoutParams();

        // The params are null until the view has been given layout params, and then nothing is
        // written; otherwise the field is changed without requesting a new layout.
        if (params != null && params.height != intrinsicHeight) {

            params.height = intrinsicHeight;
        }
    }

    private void setLayoutWidth(int tileCount) {

        ViewGroup.LayoutParams params = getLayoutParams();

        if (params != null && params.width != tileCount) {

            params.width = tileCount;
        }
    }

    public int getAvailableHeight() {

        return availableHeight;
    }

    public int getAvailableWidth() {

        return availableWidth;
    }

    public BitmapDrawable createTileDrawable(
            @NonNull Bitmap bitmap,
            boolean horizontal, int maxTileSize,
            Context context) {

        Bitmap tileBitmap = scaleToSize(bitmap, horizontal, maxTileSize);

        return toDrawable(tileBitmap, horizontal, !horizontal, context);
    }

    /**
     * Non-positive values are ignored and the previous size is kept, but the tiling is rebuilt on
     * every call.
     */
    public void setAvailableSize(int availableWidth, int availableHeight) {

        setAvailableWidth(availableWidth);
        setAvailableHeight(availableHeight);
        updateTiling();
    }

    public void setAvailableHeight(int availableHeight) {

        if (availableHeight > 0) {
            this.availableHeight = availableHeight;
        }
    }

    public void setAvailableWidth(int availableWidth) {

        if (availableWidth > 0) {
            this.availableWidth = availableWidth;
        }
    }
}
