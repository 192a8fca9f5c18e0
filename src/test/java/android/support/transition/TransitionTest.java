/*
 * Runs delayed transitions on a plain FrameLayout hosted by BhajanMailActivity. The test begins
 * two transitions, changes the hierarchy, fires a pre-draw by hand, then advances the main looper
 * until the transition is done.
 */
package android.support.transition;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.app.dharmikringtoneswallpaper.activity.BhajanMailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransitionTest {

    @Test
    public void delayedTransitionStartsOnTheNextDrawAndEnds() {
        Activity activity = Robolectric.buildActivity(BhajanMailActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Drains setup work posted to the main looper before any transition begins.
        shadowOf(activity.getMainLooper()).idle();

        o.beginDelayedTransition(root, null);
        // The test expects a second begin on the same root to add nothing. o.a keeps one entry,
        // and the transition that runs later is an AutoTransition, not the Fade.
        o.beginDelayedTransition(root, new Fade());
        assertEquals(1, o.a.size());
        root.addView(new View(activity));
        // A manual pre-draw stands for the next frame. After it, the root is expected to be out of
        // o.a with exactly one running transition.
        root.getViewTreeObserver().dispatchOnPreDraw();
        assertFalse(o.a.contains(root));
        assertEquals(1, o.getRunningTransitions().get(root).size());
        assertTrue(o.getRunningTransitions().get(root).get(0) instanceof AutoTransition);

        // Advancing looper time by two seconds lets the transition's timed steps run to their end.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(o.getRunningTransitions().get(root).isEmpty());
    }
}
