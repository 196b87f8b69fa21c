/*
 * Full-screen viewer for one comic passed in the launching intent under the "comic" key. It loads
 * the image with Glide, fills in the number, title and alt text, and lets the user drag, pinch,
 * double-tap, tap and fling the image. A single touch listener on the image passes each event to a
 * tap/fling detector and, unless a double-tap animation is running, to a scale detector. The
 * listener also tracks the drag offset and the pointer state itself. The image view's mode
 * (panning, zooming, double-tap, stationary) is the shared state that keeps the gestures apart,
 * and the shared animator listener sets it back to stationary when a gesture animation ends. A
 * scale near 1 (below 1.1) counts as unzoomed, which limits dragging to vertical and enables
 * fling-to-close and snapping back.
 */
package com.talbelia.xkcd.ui.activities;

import android.animation.Animator;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talbelia.xkcd.R;
import com.talbelia.xkcd.model.Comic;
import com.talbelia.xkcd.ui.views.GestureImageView;

public class ComicViewActivity extends BaseActivity {
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mTapDetector;

    @Bind(R.id.comic_img) GestureImageView mComicImg;
    @Bind(R.id.comic_title) TextView mComicTitle;
    @Bind(R.id.comic_id) TextView mComicId;
    @Bind(R.id.comic_bar) LinearLayout mComicBar;
    @Bind(R.id.comic_alt) TextView mComicAlt;

    float windowWidth, windowHeight;
    /**
     * Starting position of the image, used as the target when it snaps back or zooms out.
     */
    float imgY, imgX;
    /**
     * Offset between the image's position and the raw touch point at ACTION_DOWN; adding a later
     * raw coordinate gives the position that keeps the image under the finger.
     */
    float dX, dY;
    /**
     * False from the moment a second pointer goes down until an ACTION_UP with action index 0;
     * while false, scrolling does not move the image and lifting does not snap it back.
     */
    boolean released = true;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.activity_comicview);
        ButterKnife.bind(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        windowWidth = size.x;
        windowHeight = size.y;

        // Neither detector is attached to a view; both only receive events forwarded by the
        // image's touch listener below.
        mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        mTapDetector = new GestureDetector(this, new TapFlingListener());

        // Without a "comic" extra all of the setup below is skipped, leaving empty views with no
        // touch handling.
        Comic comic = getIntent().getExtras().getParcelable("comic");
        if (comic != null) {
            Glide.with(this).load(comic.img).into(mComicImg);
            // The image's current position is recorded as the home position that the snap-back and
            // double-tap zoom-out animations return to.
            imgY = mComicImg.getY();
            imgX = mComicImg.getX();
            // The number is shown with a trailing period, e.g. 353 is displayed as "353.".
            mComicId.setText(comic.num + ".");
            mComicTitle.setText(comic.title);
            mComicAlt.setText(comic.alt);

            mComicImg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // The masked action ignores the pointer index bits; the index says which
                    // pointer the event refers to.
                    final int action = event.getActionMasked();
                    final int index = event.getActionIndex();

                    // Handle all the touch events by the gesture detectors
                    mTapDetector.onTouchEvent(event);
                    if (mComicImg.mode() != GestureImageView.MODE_DOUBLETAP) {
                        // Skip the scale detector while a double-tap animation is running
                        mScaleDetector.onTouchEvent(event);
                    }

                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Record the offset between the view and the touch point for dragging
                            dY = view.getY() - event.getRawY();
                            dX = view.getX() - event.getRawX();
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            // A second finger disables dragging so that a pinch does not also move
                            // the image.
                            released = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            // Reset the second pointer down
                            if (index == 0) { released = true; }

                            // Only act once the image is no longer zooming
                            if (mComicImg.mode() != GestureImageView.MODE_ZOOMING) {
                                // If the image has been zoomed out, animate it back to original pos
                                if (mComicImg.getScale() < 1.1 && released) {
                                    // Only the Y translation is restored, matching unzoomed
                                    // dragging, which moves the image only vertically.
                                    view.animate()
                                            .translationY(imgY)
                                            .setDuration(200)
                                            .setInterpolator(new LinearOutSlowInInterpolator())
                                            .start();
                                }
                            }
                            break;
                    }
                    // Return true to consume the event so we can move the image around
                    return true;
                }
            });

        }

    }

    /**
     * Handle tap and fling events on the image
     */
    private class TapFlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean handled = false;
            // A fast vertical fling (over 1800 pixels per second in either direction) on an
            // unzoomed image closes the viewer. For example, velocityY -2000 at scale 1.0 closes
            // it, but the same fling at scale 1.5 does not. Here a scale of exactly 1.1 still
            // counts as unzoomed.
            if (Math.abs(velocityY) > 1800 && mComicImg.getScale() <= 1.1) {
                // Clear the image's animation before finishing
                mComicImg.clearAnimation();

                // Perform fade out transition
                supportFinishAfterTransition();
                handled = true;
            }
            // Slower flings return false and stay unhandled.
            return handled;
        }

        // Image dragging
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The position is computed as the down offset plus the current raw coordinate rather
            // than by summing distanceX/distanceY, so each event places the image absolutely.
            if (released) {
                mComicImg.setMode(GestureImageView.MODE_PANNING);
                // Track the difference of the click
                float newY = dY + e2.getRawY();
                float newX = dX + e2.getRawX();
                // Unzoomed images move only vertically, while zoomed ones pan on both axes; a zero
                // duration applies the position immediately.
                if (mComicImg.getScale() < 1.1) {
                    mComicImg.animate()
                             .y(newY)
                             .setDuration(0)
                             .start();
                } else {
                    mComicImg.animate()
                            .x(newX)
                            .y(newY)
                            .setDuration(0)
                            .start();
                }
            }

            // The scroll is always consumed, even when a second pointer blocks dragging.
            return true;
        }

        // Toggle the toolbar
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Any nonzero alpha counts as shown, so a tap during a fade-in hides the bar.
            if (mComicBar.getAlpha() > 0) {
                mComicBar.animate().alpha(0).setDuration(300).start();
            } else {
                mComicBar.animate().alpha(1).setDuration(300).start();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // These defaults are the home position, used when zooming back out.
            float newX = imgX;
            float newY = imgY;

            mComicImg.setMode(GestureImageView.MODE_DOUBLETAP);

            // Exact equality with the minimum scale chooses the direction: at the minimum it zooms
            // in to half the maximum, otherwise it returns to the minimum scale and the home
            // position.
            if (mComicImg.getScale() == mComicImg.getMinScale()) {
                mComicImg.setScale(mComicImg.getMaxScale() / 2);

                // The target translation is the last down offset plus half the view size (integer
                // division), multiplied by the new scale. For example, dX -100, width 800 and new
                // scale 2 give (-100 + 400) * 2 = 600.
                newX = dX + mComicImg.getWidth()/2;
                newY = dY + mComicImg.getHeight()/2;
                newX *= mComicImg.getScale();
                newY *= mComicImg.getScale();

                mComicImg.animate().scaleX(mComicImg.getScale())
                        .scaleY(mComicImg.getScale())
                        .translationX(newX)
                        .translationY(newY)
                        .setInterpolator(new LinearOutSlowInInterpolator())
                        .setListener(gestureAnimListener)
                        .setDuration(300).start();
            } else {
                mComicImg.setScale(mComicImg.getMinScale());

                mComicImg.animate().scaleX(mComicImg.getScale())
                        .scaleY(mComicImg.getScale())
                        .translationX(newX)
                        .translationY(newY)
                        .setInterpolator(new LinearOutSlowInInterpolator())
                        .setListener(gestureAnimListener)
                        .setDuration(300).start();
            }
            return true;
        }
    }

    /**
     * Handles the animating for the scaling and positioning of the image
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Only half of the detector's change is applied, which damps the pinch. For example,
            // scale 1.0 with factor 1.2 becomes 1.0 + (1.2 - 1.0) * 0.5 = 1.1.
            float adjustedScale = mComicImg.getScale() + (mComicImg.getScale() * detector.getScaleFactor() - mComicImg.getScale()) * .5f;

            mComicImg.setScale(adjustedScale);
            // Zooming mode is set on every step, so an ACTION_UP during the pinch skips the
            // snap-back.
            mComicImg.setMode(GestureImageView.MODE_ZOOMING);
            mComicImg.animate().scaleX(mComicImg.getScale())
                    .scaleY(mComicImg.getScale())
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .setDuration(0).start();

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // The image is first marked stationary. If the pinch ended below 1.1, it is switched
            // back to zooming while it animates home, and the shared listener clears the mode when
            // that animation finishes.
            mComicImg.setMode(GestureImageView.MODE_STATIONARY);
            if (mComicImg.getScale() < 1.1f) {
                mComicImg.setMode(GestureImageView.MODE_ZOOMING);
                mComicImg.animate()
                        .translationX(imgX)
                        .translationY(imgY)
                        .setInterpolator(new LinearOutSlowInInterpolator())
                        .setListener(gestureAnimListener)
                        .setDuration(200)
                        .start();
            }
        }
    }

    /**
     * Returns the image to stationary mode when a gesture animation ends or is cancelled
     */
    private Animator.AnimatorListener gestureAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            return;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Every animation that registers this listener ends by clearing the mode, whichever
            // gesture started it.
            mComicImg.setMode(GestureImageView.MODE_STATIONARY);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            // A gesture that interrupts this animation cancels it; clearing the mode here means
            // the mode does not stay set to the interrupted gesture.
            mComicImg.setMode(GestureImageView.MODE_STATIONARY);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            return;
        }
    };

    @Override
    protected void injectDependencies() {
        component.inject(this);
    }
}
