/*
 * Grid that lets items be dragged to new positions once startDrag is called. During a drag,
 * onInterceptTouchEvent captures every event. On down or move, it also snapshots the touched item
 * into a floating ImageView in the WindowManager and records its position and the scroll bounds.
 * onTouchEvent then moves that image with the finger, reports changes of the hovered position to
 * DragListener, and scrolls near the edges. On up or cancel, it removes the image, reports the
 * move to DropListner and restores every child. The shared fields hold the pickup and hover
 * positions and the offsets between the grid and screen coordinates.
 */
package gbis.gbandroid.views.layouts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import gbis.gbandroid.R;

public class DnDGridView extends GridView {
    /**
     * Scratch rectangle shared by findItemAt and the release path; each use overwrites it.
     */
    private Rect hitRect = new Rect();
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private ImageView dragView;
    /**
     * Adapter positions, not child indexes: the item picked up, and the item now under the finger.
     */
    private int dragPosition;
    private int hoverPosition;
    /**
     * Finger offset inside the picked item, plus the shift from this view's coordinates to raw
     * screen coordinates. Together they keep the item's grab point under the finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    private int rawOffsetX;
    private int rawOffsetY;
    /**
     * View-relative y limits. Touches above the upper or below the lower bound trigger scrolling
     * in onTouchEvent.
     */
    private int upperScrollBound;
    private int lowerScrollBound;
    private int gridHeight;
    private int lastX;
    private DragListener dragListener;
    private DropListner dropListener;
    private Bitmap dragBitmap;
    private int itemHeight;
    private int itemWidth;
    /**
     * Set by startDrag and cleared only by endDrag.
     */
    private boolean dragging = false;
    private Resources resources = getResources();
    private final int touchSlop;
    private Context context;


	public DnDGridView(Context context){
        super(context);
        // System touch slop in pixels, used to widen the scroll bounds around the pickup point.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.context = context;
    }

    public DnDGridView(Context context, AttributeSet attrs){
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.context = context;
    }

    public DnDGridView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.context = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        final int action = ev.getAction();

        // Child 0's size is taken once the grid has a child, and then used for every cell.
        if ((itemHeight == 0 || itemWidth == 0) && getChildCount() > 0) {
            itemHeight = getChildAt(0).getHeight();
            itemWidth = getChildAt(0).getWidth();
        }

        // Drag handling needs dragging set and at least one listener; otherwise the grid behaves
        // normally.
        if ((dragListener != null || dropListener != null) && dragging) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    int touchX = (int) ev.getX();
                    int touchY = (int) ev.getY();
                    int itemNum = pointToPosition(touchX, touchY);

                    // A touch in the gap between cells starts no drag, but the method still
                    // intercepts because dragging is set.
                    if (itemNum == AdapterView.INVALID_POSITION) {
                        break;
                    }

                    // pointToPosition gives an adapter position; subtracting the first visible
                    // position turns it into a child index. Each item is expected to be a
                    // ViewGroup.
                    ViewGroup item = (ViewGroup) getChildAt(itemNum - getFirstVisiblePosition());
                    touchOffsetY = touchY - item.getTop();
                    touchOffsetX = touchX - item.getLeft();
                    rawOffsetY = ((int) ev.getRawY()) - touchY;
                    rawOffsetX = ((int) ev.getRawX()) - touchX;

                    // Every item must contain a view with this id.
                    View dragHandle = item.findViewById(R.id.main_button_icon);
                    dragHandle.getDrawingRect(hitRect);
                    item.setDrawingCacheEnabled(true);
                    // Copies the drawing cache so the floating image keeps its own bitmap; endDrag
                    // recycles that copy.
                    Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
                    createDragView(bitmap, touchY, touchX);
                    hoverPosition = itemNum;
                    dragPosition = hoverPosition;
                    gridHeight = getHeight();
                    final int touchSlop = this.touchSlop;
                    // Example: grid height 900, touchY 200 and slop 16 give an upper bound of
                    // min(184, 300) = 184 and a lower bound of max(216, 600) = 600. The pickup
                    // point therefore never scrolls at once.
                    upperScrollBound = Math.min(touchY - touchSlop, gridHeight / 3);
                    lowerScrollBound = Math.max(touchY + touchSlop, gridHeight * 2 / 3);
                    updateDragViewPosition(touchX, touchY);

                    return true;
            }
        }

        // While dragging, every event is intercepted and so goes to onTouchEvent.
        return (dragging) ? dragging : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        boolean booleanReturn = false;

        // If no listener is set or no floating image exists, the event goes unhandled and false is
        // returned.
        if (!dragging)
            return super.onTouchEvent(ev);
        else if ((dragListener != null || dropListener != null) && (dragView != null)) {
            int action = ev.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    int touchX = (int) ev.getX();
                    int touchY = (int) ev.getY();
                    updateDragViewPosition(touchX, touchY);
                    int targetPosition = hoverPositionFor(touchX, touchY);

                    if (targetPosition >= 0) {
                        // Reports the old and new hovered positions: moving from 2 to 5 calls
                        // drag(2, 5), then 5 becomes the hovered position.
                        if (action == MotionEvent.ACTION_DOWN || targetPosition != hoverPosition) {
                            if (dragListener != null)
                                dragListener.drag(hoverPosition, targetPosition);
                            hoverPosition = targetPosition;
                            updateChildVisibility();
                        }

                        adjustScrollBounds(touchY);

                        int deltaY = 0;

                        // Example with gridHeight 900 and upper bound 300: touchY 100 is below 150
                        // and gives -16, while touchY 200 gives -4. The lower side mirrors this.
                        if (touchY < upperScrollBound) {
                            if (touchY < upperScrollBound / 2) {
                                deltaY = -16;
                            } else {
                                deltaY = -4;
                            }
                        } else if (touchY > lowerScrollBound) {
                            if (touchY > (gridHeight + lowerScrollBound) / 2) {
                                deltaY = 16;
                            } else {
                                deltaY = 4;
                            }
                        }

                        if (deltaY != 0) {
                            // Takes the item at the left edge, half way down; if that falls in a
                            // gap, it tries 64 px lower. It selects that item only if it is on
                            // screen.
                            int currentPosition = pointToPosition(0, gridHeight / 2);
                            if (currentPosition == AdapterView.INVALID_POSITION) {
                                currentPosition = pointToPosition(0, gridHeight / 2 + 64);
                            }
                            View currentView = getChildAt(currentPosition - getFirstVisiblePosition());

                            if (currentView != null) {
                                setSelection(currentPosition);
                            }
                        }
                    }
                    break;
                // Cancel is handled like a lift, so a drop is still reported.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    Rect rect = hitRect;
                    dragView.getDrawingRect(rect);
                    // The floating window is removed before the drop listener runs.
                    endDrag();

                    // Reports a drop only when the hovered position is inside the adapter range.
                    if (dropListener != null && hoverPosition >= 0 && hoverPosition < getCount()) {
                        dropListener.drop(dragPosition, hoverPosition);
                    }

                    resetChildViews();
                    break;
                default:
                    break;
            }
            booleanReturn = true;
        }

        return booleanReturn;
	}

    /**
     * Scans children from last to first and returns the adapter position of the first whose hit
     * rectangle holds the point, or -1 if none does.
     */
    private int findItemAt(int x, int y){
        Rect rect = this.hitRect;
        int childCount = getChildCount() - 1;

        for (int index = childCount; index >= 0; --index) {
            View child = getChildAt(index);
            child.getHitRect(rect);

            if (rect.contains(x, y)){
                return getFirstVisiblePosition() + index;
            }
        }

        return -1;
    }

    /**
     * Moves x an eighth of an item width back against the direction of travel, so the target
     * changes only once the finger is well into the next cell. With a 160 px width and rightward
     * motion, x 170 becomes 150. Results under 11 are set to 15, keeping the point inside the left
     * edge. On the first call, lastX is taken as x itself.
     */
    private int hoverPositionFor(int x, int y){
        if (lastX == 0)
			lastX = x;
		int adjustedX;
		if (lastX < x)
			adjustedX = x - itemWidth / 8;
		else
			adjustedX = x + itemWidth / 8;
		if (adjustedX < 11)
			adjustedX = 15;
		int hoverPosition = findItemAt(adjustedX, y);
		lastX = x;
		return hoverPosition;
	}

    /**
     * Once the finger reaches the middle band, the bounds go back from the pickup-based values to
     * the thirds of the grid height.
     */
    private void adjustScrollBounds(int y){
        if (y >= gridHeight / 3) {
            upperScrollBound = gridHeight / 3;
        }
        if (y <= gridHeight * 2 / 3) {
            lowerScrollBound = gridHeight * 2 / 3;
        }
    }

    /**
     * Restores every child to itemHeight and VISIBLE. When children run out, it lays them out
     * again and stops only if still none is found.
     */
    private void resetChildViews(){
        for (int index = 0; true; ++index) {
            View child = getChildAt(index);

            if (child == null) {
                layoutChildren();
                child = getChildAt(index);

                if (child == null) {
                    break;
                }
            }

            ViewGroup.LayoutParams childParams = child.getLayoutParams();
            childParams.height = itemHeight;
            child.setLayoutParams(childParams);
            child.setVisibility(VISIBLE);
        }
    }

    /**
     * The child of the dragged item becomes INVISIBLE, keeping its space. Every other child
     * becomes VISIBLE at itemHeight.
     */
    private void updateChildVisibility(){
        int hoverChild = hoverPosition - getFirstVisiblePosition();

        if (hoverPosition > dragPosition) {
            ++hoverChild;
        }

        View draggedChild = getChildAt(dragPosition - getFirstVisiblePosition());

        for (int index = 0; true; index++) {
            View child = getChildAt(index);

            if (child == null) {
                break;
            }

            int height = itemHeight;
            int visibility = VISIBLE;

            if (child.equals(draggedChild)) {
                if (hoverPosition == dragPosition) {
                    visibility = INVISIBLE;
                } else {
                    visibility = INVISIBLE;
                }
            } else if (index == hoverChild && hoverPosition < getCount() - 1) {
                height = itemHeight;
                visibility = VISIBLE;
            }

            ViewGroup.LayoutParams childParams = child.getLayoutParams();
            childParams.height = height;
            child.setLayoutParams(childParams);
            child.setVisibility(visibility);
        }
    }

    /**
     * Must be called to enable dragging. Every current child shares one shake Animation; children
     * created later are not animated.
     */
    public void startDrag(View view){
        dragging = true;
        view.clearFocus();
        view.setPressed(false);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);

        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View draggableChild = getChildAt(i);
            draggableChild.startAnimation(animation);
        }
    }

    /**
     * Only clears the animations; the dragging flag is cleared by endDrag when a touch lifts or is
     * cancelled.
     */
    public void stopDrag(){
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View draggableChild = getChildAt(i);
            draggableChild.clearAnimation();
        }
    }

    /**
     * The floating window can neither take focus nor receive touches, so events keep reaching the
     * grid. It is positioned in screen coordinates.
     */
    private void createDragView(Bitmap bitmap, int touchY, int touchX){
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = touchX - touchOffsetX + rawOffsetX;
        windowParams.y = touchY - touchOffsetY + rawOffsetY;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        ImageView v = new ImageView(context);
        v.setBackgroundColor(resources.getColor(R.color.transparent));
        v.setImageBitmap(bitmap);
        dragBitmap = bitmap;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(v, windowParams);
        dragView = v;
    }

    /**
     * Example: a touch at (120, 300) on an item whose top-left is (100, 250) gives offsets (20,
     * 50). With a raw offset of (0, 150), the window sits at (100, 400).
     */
    private void updateDragViewPosition(int touchX, int touchY){
        windowParams.y = touchY - touchOffsetY + rawOffsetY;
		windowParams.x = touchX - touchOffsetX + rawOffsetX;
		windowManager.updateViewLayout(dragView, windowParams);
	}

    /**
     * A second call does nothing because dragging is already false. The window is removed before
     * the bitmap it shows is recycled.
     */
    private void endDrag(){
        if (dragging) {
            dragging = false;
            if (dragView != null) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(dragView);
                dragView.setImageDrawable(null);
                dragView = null;
            }
            if (dragBitmap != null) {
                dragBitmap.recycle();
                dragBitmap = null;
            }
        }
    }

	/**
	 * Both arguments are adapter positions.
	 */
	public interface DragListener {
		void drag(int from, int to);
	}

	public interface DropListner {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	public void setDragListener(DragListener l) {
		dragListener = l;
	}

	public void setDropListener(DropListner l) {
		dropListener = l;
	}

}
