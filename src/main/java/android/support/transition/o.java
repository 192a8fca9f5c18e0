/*
 * Schedules a transition to run on a scene root at its next draw. beginDelayedTransition marks the
 * root as pending, pauses transitions already running on it, captures start values into a clone of
 * the given or default transition, and registers a MultiListener. On the next pre-draw, the
 * listener unregisters itself, records the clone as running, captures end values, resumes the
 * paused transitions and plays the clone. If the root is detached first, the listener instead
 * resumes the paused transitions and clears the clone's values. The pending list a and the
 * running-transition map are the shared state, and a transition leaves the map when it ends.
 */
package android.support.transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class o {
    /**
     * Default used when beginDelayedTransition receives null; only clones of it are run, never
     * this shared instance.
     */
    private static Transition b = new AutoTransition();

    /**
     * Registered for both pre-draw and detach; whichever fires first unregisters both callbacks,
     * so the pending transition is either played or abandoned once.
     */
    private static class MultiListener implements android.view.View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        Transition a;
        ViewGroup b;

        MultiListener(Transition transition, ViewGroup sceneRoot) {
            this.a = transition;
            this.b = sceneRoot;
        }

        /**
         * Removing both registrations keeps the other callback from acting on the same transition
         * later.
         */
        private void a() {
            this.b.getViewTreeObserver().removeOnPreDrawListener(this);
            this.b.removeOnAttachStateChangeListener(this);
        }

        public void onViewAttachedToWindow(View v) {
        }

        public void onViewDetachedFromWindow(View v) {
            a();
            // Removing the root from the pending list lets a later beginDelayedTransition on it be
            // accepted again.
            o.a.remove(this.b);
            // The new transition will not play, so transitions paused by sceneChangeSetup are
            // resumed here.
            ArrayList<Transition> runningTransitions = (ArrayList) o.getRunningTransitions().get(this.b);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                Iterator it = runningTransitions.iterator();
                while (it.hasNext()) {
                    ((Transition) it.next()).resume(this.b);
                }
            }
            // Discards values captured with the same true flag in sceneChangeSetup.
            this.a.clearValues(true);
        }

        public boolean onPreDraw() {
            a();
            // If the root is no longer pending, nothing is played; returning true still lets the
            // draw go ahead.
            if (!o.a.remove(this.b)) {
                return true;
            }
            final android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions = o.getRunningTransitions();
            ArrayList<Transition> currentTransitions = (ArrayList) runningTransitions.get(this.b);
            ArrayList<Transition> previousRunningTransitions = null;
            // The first transition on a root creates that root's list in the map.
            if (currentTransitions == null) {
                currentTransitions = new ArrayList();
                runningTransitions.put(this.b, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // This snapshot is taken before the new transition is added, so the resume(...) loop
                // below reaches only transitions that were already running.
                previousRunningTransitions = new ArrayList(currentTransitions);
            }
            currentTransitions.add(this.a);
            // Removes the transition from the root's list when it ends, so the list holds only
            // running transitions and the next sceneChangeSetup pauses only those.
            this.a.addListener(new TransitionListenerAdapter() {
                public void onTransitionEnd(Transition transition) {
                    ((ArrayList) runningTransitions.get(MultiListener.this.b)).remove(transition);
                }
            });
            // End values are captured here with false, after the layout changes but before
            // drawing; start values came from sceneChangeSetup with true.
            this.a.captureValues(this.b, false);
            if (previousRunningTransitions != null) {
                Iterator it = previousRunningTransitions.iterator();
                while (it.hasNext()) {
                    ((Transition) it.next()).resume(this.b);
                }
            }
            // Plays from the start values captured in sceneChangeSetup to the end values just
            // captured.
            this.a.playTransition(this.b);
            return true;
        }
    }

    /**
     * Scene roots that have a transition waiting for their next draw. beginDelayedTransition refuses a
     * root already listed, so each root holds at most one pending transition until onPreDraw or
     * detach removes it.
     */
    static ArrayList<ViewGroup> a = new ArrayList();
    private static ThreadLocal<WeakReference<android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>>>> c = new ThreadLocal();

    // Per-thread map of running transitions keyed by scene root, held weakly
    static android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        // If nothing was stored on this thread, or the weakly held map was collected, a new empty
        // map is created and stored; a caller holding the returned map keeps it reachable.
        WeakReference<android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitionsWeakRef = (WeakReference) c.get();
        if (runningTransitionsWeakRef != null) {
            android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions = (android.support.v4.util.ArrayMap) runningTransitionsWeakRef.get();
            if (runningTransitions != null) {
                return runningTransitions;
            }
        }
        android.support.v4.util.ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions = new android.support.v4.util.ArrayMap();
        runningTransitionsWeakRef = new WeakReference(runningTransitions);
        c.set(runningTransitionsWeakRef);
        return runningTransitions;
    }

    private static void sceneChangeRunTransition(ViewGroup sceneRoot, Transition transition) {
        if (transition != null && sceneRoot != null) {
            MultiListener listener = new MultiListener(transition, sceneRoot);
            sceneRoot.addOnAttachStateChangeListener(listener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    private static void sceneChangeSetup(ViewGroup sceneRoot, Transition transition) {
        // Running transitions on this root are paused so they hold still while the new transition
        // captures its start values.
        ArrayList<Transition> runningTransitions = (ArrayList) getRunningTransitions().get(sceneRoot);
        if (runningTransitions != null && runningTransitions.size() > 0) {
            Iterator it = runningTransitions.iterator();
            while (it.hasNext()) {
                ((Transition) it.next()).pause(sceneRoot);
            }
        }
        if (transition != null) {
            transition.captureValues(sceneRoot, true);
        }
        // Exits the root's current scene, if there is one; beginDelayedTransition then clears it
        // to null.
        Scene scene = Scene.getCurrentScene(sceneRoot);
        if (scene != null) {
            scene.exit();
        }
    }

    public static void beginDelayedTransition(ViewGroup sceneRoot, Transition transition) {
        // The call is ignored when a transition is already pending on this root or when the root
        // has not been laid out yet.
        if (!a.contains(sceneRoot) && android.support.v4.view.ViewCompat.isLaidOut(sceneRoot)) {
            a.add(sceneRoot);
            if (transition == null) {
                transition = b;
            }
            Transition transitionClone = transition.clone();
            // sceneChangeSetup(...) runs on the existing list before sceneChangeRunTransition(...) adds
            // listeners for the new transition.
            sceneChangeSetup(sceneRoot, transitionClone);
            Scene.setCurrentScene(sceneRoot, null);
            sceneChangeRunTransition(sceneRoot, transitionClone);
        }
    }
}
