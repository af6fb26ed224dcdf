/*
 * Animates a car image along a road drawn inside this layout, with one stop per onboarding page,
 * while a mask image over the road is clipped to follow the car. Setup happens once, on the first
 * layout pass that has a nonzero bottom. That pass scales the reference sizes by the road's
 * measured width, resizes the car and this view, converts the stop points to pixels, builds one
 * AnimatorSet per transition and plays the entry animation. After that, moveForward and
 * moveBackward choose a transition from currentPosition and OnboardingAdapter's page count. Each
 * transition moves the car on a cubic curve, rotates it and animates the mask clip together.
 */
package gbis.gbandroid.ui.onboarding;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;

import unnamed.AnimationModel;
import unnamed.OnboardingAdapter;
import unnamed.PathBuilder;
import unnamed.PathEvaluator;
import unnamed.PathPoint;

public class CarRoadAnimation extends RelativeLayout {
    /**
     * Stop indices held in currentPosition. Index 0 means the car has not yet been placed by the
     * entry animation, and indices 1 to 3 are the stops along the road.
     */
    private static final int INDEX_INITIAL = 0;
    private static final int INDEX_ONE = 1;
    private static final int INDEX_TWO = 2;
    private static final int INDEX_THREE = 3;

    @BindView
    public RelativeLayout container;
    @BindView
    public ClippableImageView roadMask;
    @BindView
    public ImageView car;
    @BindView
    public ImageView road;

    // Reference dimensions of the car and road
    private static final int CAR_WIDTH = 75;
    private static final int CAR_HEIGHT = 34;
    private static final float ROAD_WIDTH = 750;
    private static final float ROAD_HEIGHT = 150;

    /**
     * Duration in milliseconds of each stop-to-stop transition. The entry jump uses its own 100
     * ms.
     */
    private static final int ANIMATION_TIMING = 1200;

    /**
     * Car positions in the 750 by 150 reference road space. initializeCoordinates overwrites them
     * in place with pixel values on the first layout, so they are reference units before that and
     * pixels after.
     */
    private Point pointInitial = new Point(0, -19);
    private Point pointOne = new Point(50, -68);
    private Point pointTwo = new Point(375, -102);
    private Point pointThree = new Point(746, -114);

    /**
     * Measured road width divided by 750. It scales both axes, so the 750:150 reference
     * proportions are kept.
     */
    private float scaleFactorX;
    private int carWidth;

    private AnimatorSet initialToZeroAnimatorSet;
    private AnimatorSet zeroToOneAnimatorSet;
    private AnimatorSet oneToTwoAnimatorSet;
    private AnimatorSet oneToThreeAnimatorSet;
    private AnimatorSet twoToThreeAnimatorSet;
    private AnimatorSet twoToOneAnimatorSet;
    private AnimatorSet threeToTwoAnimatorSet;
    private AnimatorSet threeToOneAnimatorSet;

    private LayoutCallback callback;

    /**
     * Guards the one-time setup. The point fields are rewritten in place, so a second run would
     * rescale values that are already scaled. The move methods also check it, because the
     * AnimatorSets are null until setup runs.
     */
    private boolean hasBeenLayedOut = false;

    /**
     * Index of the stop the car is at or heading to. It is changed by the move helpers, by the
     * entry listener, and directly by setCurrentAnimationStep.
     */
    private int currentPosition = 0;

    public CarRoadAnimation(Context context) {
        super(context);
        initializeView(context, null);
    }

    public CarRoadAnimation(Context context, AttributeSet attrs){
        super(context, attrs);
        initializeView(context, attrs);
    }

    public CarRoadAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context, attrs);
    }

    private void initializeView(Context context, AttributeSet attributeSet) {
        // inflate layout
        LayoutInflater.from(context).inflate(R.layout.component_car_road_animation, this, true);

        // setup view binding
        ButterKnife.bind(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Requiring b > 0 skips passes where this view has no height yet. For example, a road
        // measured at 1500 px gives a scale of 2.0, a car of 150 by 68 px and a road height of 300
        // px.
        if (!hasBeenLayedOut && b > 0) {
            hasBeenLayedOut = true;
            scaleFactorX = (float) road.getMeasuredWidth() / ROAD_WIDTH;
            carWidth = (int) (CAR_WIDTH * scaleFactorX);
            int carHeight = (int) (CAR_HEIGHT * scaleFactorX);
            int roadHeight = (int) (ROAD_HEIGHT * scaleFactorX);

            // Order matters here. The points must be scaled before setAnimatorSets copies them
            // into keyframes, and the sets must exist before setInitialViewCoordinates attaches
            // its listener and starts the entry set.
            initializeViewDimensions(carWidth, carHeight, roadHeight);
            initializeCoordinates(scaleFactorX, carWidth, carHeight);
            setAnimatorSets();
            setInitialViewCoordinates();
        }

        super.onLayout(changed, l, t, r, b);
    }

    private void setAnimatorSets() {
        // The entry keyframe moves the car from the view origin to pointInitial in 100 ms while
        // tilting it to -15 degrees. The listener keeps the car invisible during this jump.
        AnimationModel initialToZeroKeyFrame = new AnimationModel.Builder()
                .startX(0)
                .endX(pointInitial.x)
                .startY(0)
                .endY(pointInitial.y)
                .startRotation(0)
                .endRotation(-15)
                .duration(100L)
                .build();
        // Rotations stay consistent between stops: stop one is always -12, stop two -6 and stop
        // three 3. Chaining any two transitions therefore never makes the car's angle jump.
        AnimationModel zeroToOneKeyFrame = new AnimationModel.Builder()
                .startX(pointInitial.x)
                .endX(pointOne.x)
                .startY(pointInitial.y)
                .endY(pointOne.y)
                .startRotation(-15)
                .endRotation(-12)
                .duration(ANIMATION_TIMING)
                .deltaX1(2)
                .deltaY1(3)
                .deltaX2(2)
                .deltaY2(3)
                .build();
        AnimationModel oneToTwoKeyFrame = new AnimationModel.Builder()
                .startX(pointOne.x)
                .endX(pointTwo.x)
                .startY(pointOne.y)
                .endY(pointTwo.y)
                .startRotation(-12)
                .endRotation(-6)
                .duration(ANIMATION_TIMING)
                .deltaX1(50)
                .deltaY1(12)
                .deltaX2(50)
                .deltaY2(5)
                .build();
        AnimationModel twoToThreeKeyFrame = new AnimationModel.Builder()
                .startX(pointTwo.x)
                .endX(pointThree.x)
                .startY(pointTwo.y)
                .endY(pointThree.y)
                .startRotation(-6)
                .endRotation(3)
                .duration(ANIMATION_TIMING)
                .deltaX1(100)
                .deltaY1(12)
                .deltaX2(100)
                .deltaY2(-7)
                .build();
        AnimationModel oneToThreeKeyFrame = new AnimationModel.Builder()
                .startX(pointOne.x)
                .endX(pointThree.x)
                .startY(pointOne.y)
                .endY(pointThree.y)
                .startRotation(-12)
                .endRotation(3)
                .duration(ANIMATION_TIMING)
                .deltaX1(150)
                .deltaY1(30)
                .deltaX2(125)
                .deltaY2(-18)
                .build();
        AnimationModel twoToOneKeyFrame = new AnimationModel.Builder()
                .startX(pointTwo.x)
                .endX(pointOne.x)
                .startY(pointTwo.y)
                .endY(pointOne.y)
                .startRotation(-6)
                .endRotation(-12)
                .duration(ANIMATION_TIMING)
                .deltaX1(50)
                .deltaY1(5)
                .deltaX2(50)
                .deltaY2(12)
                .build();
        // Each backward keyframe mirrors a forward one, with its deltas swapped between the two
        // control points. Combined with the BACKWARDS signs, its control points are exactly the
        // forward curve's control points in reverse order. So threeToOne retraces oneToThree's
        // curve backwards.
        AnimationModel threeToTwoKeyFrame = new AnimationModel.Builder()
                .startX(pointThree.x)
                .endX(pointTwo.x)
                .startY(pointThree.y)
                .endY(pointTwo.y)
                .startRotation(3)
                .endRotation(-6)
                .duration(ANIMATION_TIMING)
                .deltaX1(100)
                .deltaY1(-7)
                .deltaX2(100)
                .deltaY2(12)
                .build();
        AnimationModel threeToOneKeyFrame = new AnimationModel.Builder()
                .startX(pointThree.x)
                .endX(pointOne.x)
                .startY(pointThree.y)
                .endY(pointOne.y)
                .startRotation(3)
                .endRotation(-12)
                .duration(ANIMATION_TIMING)
                .deltaX1(125)
                .deltaY1(-18)
                .deltaX2(150)
                .deltaY2(30)
                .build();

        // The direction passed in only flips the signs of the control-point offsets inside
        // generateAnimatorSet.
        initialToZeroAnimatorSet = generateAnimatorSet(initialToZeroKeyFrame, Direction.FORWARDS);
        zeroToOneAnimatorSet = generateAnimatorSet(zeroToOneKeyFrame, Direction.FORWARDS);
        oneToTwoAnimatorSet = generateAnimatorSet(oneToTwoKeyFrame, Direction.FORWARDS);
        oneToThreeAnimatorSet = generateAnimatorSet(oneToThreeKeyFrame, Direction.FORWARDS);
        twoToThreeAnimatorSet = generateAnimatorSet(twoToThreeKeyFrame, Direction.FORWARDS);

        twoToOneAnimatorSet = generateAnimatorSet(twoToOneKeyFrame, Direction.BACKWARDS);
        threeToTwoAnimatorSet = generateAnimatorSet(threeToTwoKeyFrame, Direction.BACKWARDS);
        threeToOneAnimatorSet = generateAnimatorSet(threeToOneKeyFrame, Direction.BACKWARDS);
    }

    /**
     * Scale points according to road transformation and offset for the car size.
     */
    private void initializeCoordinates(float scaleX, int carWidth, int carHeight) {
        // X offsets are applied as follows: the start sits a full car width left of the origin,
        // stop one is moved right by a car width, stop two is moved left by half a car width, and
        // stop three ends a car width before the scaled end. With a scale of 2, a car width of 150
        // and a car height of 68, the results are pointInitial (-150,-106), pointOne (250,-204),
        // pointTwo (675,-272) and pointThree (1342,-296).
        pointInitial.x = -carWidth;
        pointOne.x = (int) (pointOne.x * scaleX) + carWidth;
        pointTwo.x = (int) (pointTwo.x * scaleX) - (carWidth / 2);
        pointThree.x = (int) (pointThree.x * scaleX) - carWidth;

        pointInitial.y = (int) (pointInitial.y * scaleX) - carHeight;
        pointOne.y = (int) (pointOne.y * scaleX) - carHeight;
        pointTwo.y = (int) (pointTwo.y * scaleX) - carHeight;
        pointThree.y = (int) (pointThree.y * scaleX) - carHeight;
    }

    private void initializeViewDimensions(int carWidth, int carHeight, int roadHeight) {
        // The car's size is written straight into its layout params. This view's height becomes
        // two car heights plus the road height; for example, 68*2+300 = 436 px.
        car.getLayoutParams().width = carWidth;
        car.getLayoutParams().height = carHeight;

        getLayoutParams().height = carHeight * 2 + roadHeight;

        // This runs after the height is set, so the handler reads the new value. If no handler is
        // registered, it is skipped.
        if (callback != null) {
            callback.onHeightChanged();
        }
    }

    private void setInitialViewCoordinates() {
        initialToZeroAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Hides the car while it jumps to its start position. onAnimationEnd fades it back
                // in.
                car.setAlpha(0.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // After the entry jump, the car fades in over 100 ms and then plays a transition
                // chosen by currentPosition. Only INDEX_INITIAL updates currentPosition here,
                // moving it to stop one.
                AnimatorSet fadeAnimatorSet = new AnimatorSet();
                ObjectAnimator carFadingAnimation = ObjectAnimator.ofFloat(car, View.ALPHA, 0.0f, 1.0f).setDuration(100);

                switch (currentPosition) {
                    case INDEX_INITIAL:
                        fadeAnimatorSet.play(carFadingAnimation).before(zeroToOneAnimatorSet);
                        currentPosition = INDEX_ONE;
                        break;
                    case INDEX_ONE:
                        fadeAnimatorSet.play(carFadingAnimation).before(zeroToOneAnimatorSet);
                        break;
                    case INDEX_TWO:
                        // For stops two and three, a single transition is replayed, starting from
                        // stop one or stop two depending on the page count.
                        if (OnboardingAdapter.getPageCount() == 3) {
                            fadeAnimatorSet.play(carFadingAnimation).before(oneToTwoAnimatorSet);
                        } else {
                            fadeAnimatorSet.play(carFadingAnimation).before(oneToThreeAnimatorSet);
                        }
                        break;
                    case INDEX_THREE:
                        if (OnboardingAdapter.getPageCount() == 3) {
                            fadeAnimatorSet.play(carFadingAnimation).before(twoToThreeAnimatorSet);
                        } else {
                            fadeAnimatorSet.play(carFadingAnimation).before(oneToThreeAnimatorSet);
                        }
                        break;
                }

                fadeAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        initialToZeroAnimatorSet.start();
    }

    public void moveForward() {
        // Calls made before the first layout are ignored, since the AnimatorSets do not exist yet.
        // Moving forward from stop three, or backward from stop one or from index 0, does nothing.
        if (hasBeenLayedOut) {
            switch (currentPosition) {
                case INDEX_INITIAL:
                    goForwardPos0ToPos1();
                    break;
                case INDEX_ONE:
                    // Unless there are exactly 3 pages, position 2 is skipped.
                    if (OnboardingAdapter.getPageCount() == 3) {
                        goForwardFromPos1ToPos2();
                    } else {
                        goForwardFromPos1ToPos3();
                        // This second increment completes the skip over stop two. The helper takes
                        // currentPosition from 1 to 2, and this line takes it to 3.
                        currentPosition++;
                    }
                    break;
                case INDEX_TWO:
                    goForwardFromPos2ToPos3();
                    break;
            }
        }
    }

    public void moveBackward() {
        if (hasBeenLayedOut) {
            switch (currentPosition) {
                case INDEX_TWO:
                    moveBackFromPos2ToPos1();
                    break;
                case INDEX_THREE:
                    // Unless there are exactly 3 pages, position 2 is skipped.
                    if (OnboardingAdapter.getPageCount() == 3) {
                        moveBackFromPos3ToPos2();
                    } else {
                        moveBackFromPos3ToPos1();
                        // Mirrors the forward skip: the helper takes currentPosition from 3 to 2,
                        // and this line takes it to 1.
                        currentPosition--;
                    }
                    break;
            }
        }
    }

    /**
     * OnboardingActivity treats this value as the page index plus one.
     */
    public int getCurrentAnimationStep() {
        return currentPosition;
    }

    /**
     * Only stores the index and starts no animation. If called before the first layout, it decides
     * which transition the entry listener plays.
     */
    public void setCurrentAnimationStep(int item) {
        this.currentPosition = item;
    }

    public void setCallbackHandler(LayoutCallback handler) {
        this.callback = handler;
    }

    // Animation helper methods
    private void goForwardPos0ToPos1() {
        zeroToOneAnimatorSet.start();
        currentPosition = INDEX_ONE;
    }

    private void goForwardFromPos1ToPos2() {
        oneToTwoAnimatorSet.start();
        currentPosition++;
    }

    private void goForwardFromPos1ToPos3() {
        oneToThreeAnimatorSet.start();
        currentPosition++;
    }

    private void goForwardFromPos2ToPos3() {
        twoToThreeAnimatorSet.start();
        currentPosition++;
    }

    private void moveBackFromPos2ToPos1() {
        twoToOneAnimatorSet.start();
        currentPosition--;
    }

    private void moveBackFromPos3ToPos2() {
        threeToTwoAnimatorSet.start();
        currentPosition--;
    }

    private void moveBackFromPos3ToPos1() {
        threeToOneAnimatorSet.start();
        currentPosition--;
    }


    /**
     * Generate AnimatorSet for a {@link AnimationModel}.
     *
     * @param keyFrame  The key frame
     * @param direction The direction
     * @return The AnimatorSet
     */
    private AnimatorSet generateAnimatorSet(AnimationModel keyFrame, Direction direction) {
        // For FORWARDS, the first control point is offset by +deltaX1 and -deltaY1, and the second
        // by -deltaX2 and +deltaY2, all scaled. BACKWARDS flips every sign. For example, oneToTwo
        // at scale 2 gives control points (350,-228) and (575,-262).
        final float controlPoint1X = keyFrame.startX() + ((direction == Direction.FORWARDS) ? 1 : -1) * (scaleFactorX * keyFrame.deltaX1());
        final float controlPoint1Y = keyFrame.startY() + ((direction == Direction.BACKWARDS) ? 1 : -1) * (scaleFactorX * keyFrame.deltaY1());
        final float controlPoint2X = keyFrame.endX() + ((direction == Direction.BACKWARDS) ? 1 : -1) * (scaleFactorX * keyFrame.deltaX2());
        final float controlPoint2Y = keyFrame.endY() + ((direction == Direction.FORWARDS) ? 1 : -1) * (scaleFactorX * keyFrame.deltaY2());

        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(keyFrame.startX(), keyFrame.startY());
        pathBuilder.cubicTo(
                controlPoint1X,
                controlPoint1Y,
                controlPoint2X,
                controlPoint2Y,
                keyFrame.endX(),
                keyFrame.endY());
        // ObjectAnimator resolves the "carTranslation" property to setCarTranslation and passes it
        // each PathPoint that PathEvaluator produces between the path's points.
        ObjectAnimator path = ObjectAnimator.ofObject(this, "carTranslation", new PathEvaluator(), pathBuilder.build().toArray())
                .setDuration(keyFrame.duration());


        ObjectAnimator rotation = ObjectAnimator.ofFloat(
                car,
                View.ROTATION,
                keyFrame.startRotation(),
                keyFrame.endRotation())
                .setDuration(keyFrame.duration());

        // The clip normally animates to the end x. When the end is the last stop, it goes 4*scale
        // pixels further; for example, 1342 becomes 1350 at scale 2.
        int pixelsToClip = (int) keyFrame.endX();
        if (pixelsToClip >= pointThree.x) {
            pixelsToClip += 4 * scaleFactorX;
        }

        ValueAnimator roadClipping = ValueAnimator.ofInt((int) keyFrame.startX(), pixelsToClip);
        roadClipping.setDuration(keyFrame.duration());
        roadClipping.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The clip offset is the animated x plus carWidth. invalidate is needed because
                // ClippableImageView only reads the new offset in onDraw.
                roadMask.setPixelsToClip((Integer) valueAnimator.getAnimatedValue() + carWidth);
                roadMask.invalidate();
            }
        });

        AnimatorSet scene = new AnimatorSet();
        scene.play(rotation)
                .with(path)
                .with(roadClipping);
        // The interpolator set on the AnimatorSet is applied to all three child animators, so
        // path, rotation and clipping ease in step.
        scene.setInterpolator(new FastOutSlowInInterpolator());

        return scene;
    }

    /**
     * Update the coordinates of the car.
     * Do not remove this method! It is called by the path animator through the "carTranslation" property.
     *
     * @param pathPoint The current point on the animated path
     */
    public void setCarTranslation(PathPoint pathPoint) {
        car.setTranslationX(pathPoint.x);
        car.setTranslationY(pathPoint.y);
    }


    //-- Structures
    public interface LayoutCallback {
        void onHeightChanged();
    }

    enum Direction {
        FORWARDS, BACKWARDS
    }
}
