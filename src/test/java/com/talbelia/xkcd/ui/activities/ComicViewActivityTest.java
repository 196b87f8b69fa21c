/*
 * Robolectric tests of the single-comic viewer: opening it from a feed card, and how its gesture
 * image view answers taps, double taps, fast and slow drags and scale requests. Touches are built
 * as MotionEvents with chosen timestamps and sent to the image view directly, and the main looper
 * clock is advanced by hand so time-based gesture detection and animations run.
 */
package com.talbelia.xkcd.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.talbelia.xkcd.Comics;
import com.talbelia.xkcd.ui.views.GestureImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComicViewActivityTest {

    @Test
    public void tappingAFeedCardOpensTheViewerWithThatComic() throws Exception {
        MainActivity main = Comics.mainScreen(30).get();

        // Position 1 is the second newest, comic 29, with comics 1 to 30 stored.
        Comics.feed(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ComicViewActivity viewer = Robolectric.buildActivity(ComicViewActivity.class, next).setup().get();

        // The number shows with a trailing period.
        assertEquals("29.", viewer.mComicId.getText().toString());
        assertEquals("Title 29", viewer.mComicTitle.getText().toString());
        assertEquals("Alt 29", viewer.mComicAlt.getText().toString());
    }

    @Test
    public void singleTapTogglesTheCaptionBar() {
        ComicViewActivity viewer = viewer();

        tap(viewer, 0);
        // 500 ms of looper time lets any alpha animation end before alpha is read; one tap hides
        // the bar, the next shows it again.
        settle(500);
        assertEquals(0f, viewer.mComicBar.getAlpha(), 0f);

        tap(viewer, 0);
        settle(500);
        assertEquals(1f, viewer.mComicBar.getAlpha(), 0f);
    }

    @Test
    public void doubleTapZoomsToHalfTheMaximumAndBack() {
        ComicViewActivity viewer = viewer();
        GestureImageView image = viewer.mComicImg;

        doubleTap(viewer);
        // With the layout's maximum of 4 the first double tap lands on 2; the second returns to
        // the minimum.
        assertEquals(image.getMaxScale() / 2, image.getScale(), 0f);

        settle(500);
        doubleTap(viewer);
        assertEquals(image.getMinScale(), image.getScale(), 0f);
    }

    @Test
    public void onlyAFastVerticalFlingClosesTheViewer() {
        ComicViewActivity viewer = viewer();

        // Steps 100 ms apart cover the 300 px in 300 ms, about 1000 px/s, and keep the viewer
        // open; steps 10 ms apart take 30 ms, about 10000 px/s, and close it.
        drag(viewer, 100);
        assertFalse(viewer.isFinishing());

        drag(viewer, 10);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void scaleIsClampedToTheLayoutsBounds() {
        GestureImageView image = viewer().mComicImg;

        assertEquals(1f, image.getMinScale(), 0f);
        assertEquals(4f, image.getMaxScale(), 0f);
        image.setScale(6);
        assertEquals(4f, image.getScale(), 0f);
        image.setScale(0.5f);
        assertEquals(1f, image.getScale(), 0f);
    }

    private static ComicViewActivity viewer() {
        // Comic 7 travels as a Parcelable extra under the key "comic".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicViewActivity.class)
                .putExtra("comic", Comics.comic(7));
        return Robolectric.buildActivity(ComicViewActivity.class, intent).setup().get();
    }

    private static void tap(ComicViewActivity viewer, long gap) {
        // gap pushes the down time ahead, so tap(viewer, 100) starts 100 ms after a tap at gap 0
        // and 50 ms after its up.
        long down = SystemClock.uptimeMillis() + gap;
        touch(viewer, down, down, MotionEvent.ACTION_DOWN, 200);
        touch(viewer, down, down + 50, MotionEvent.ACTION_UP, 200);
    }

    private static void doubleTap(ComicViewActivity viewer) {
        tap(viewer, 0);
        tap(viewer, 100);
        // settle(0) runs messages already due without advancing the clock.
        settle(0);
    }

    /** A vertical drag of 300 px, 100 px every stepMillis. */
    private static void drag(ComicViewActivity viewer, long stepMillis) {
        long down = SystemClock.uptimeMillis();
        touch(viewer, down, down, MotionEvent.ACTION_DOWN, 200);
        for (int step = 1; step <= 3; step++) {
            touch(viewer, down, down + step * stepMillis,
                    step < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 200 + step * 100);
        }
    }

    private static void touch(ComicViewActivity viewer, long down, long time, int action, float y) {
        // obtain takes downTime, eventTime, action, x, y and metaState; x stays at 200 so every
        // move is vertical.
        MotionEvent event = MotionEvent.obtain(down, time, action, 200, y, 0);
        viewer.mComicImg.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
