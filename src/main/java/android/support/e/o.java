package android.support.e;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class o {
    private static m b = new b();

    private static class a_2 implements android.view.View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        m a;
        ViewGroup b;

        a_2(m transition, ViewGroup sceneRoot) {
            this.a = transition;
            this.b = sceneRoot;
        }

        private void a() {
            this.b.getViewTreeObserver().removeOnPreDrawListener(this);
            this.b.removeOnAttachStateChangeListener(this);
        }

        public void onViewAttachedToWindow(View v) {
        }

        public void onViewDetachedFromWindow(View v) {
            a();
            o.a.remove(this.b);
            ArrayList<m> runningTransitions = (ArrayList) o.a().get(this.b);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                Iterator it = runningTransitions.iterator();
                while (it.hasNext()) {
                    ((m) it.next()).e(this.b);
                }
            }
            this.a.a(true);
        }

        public boolean onPreDraw() {
            a();
            // Both listeners are removed first, so this runs at most once. If the root is no
            // longer pending, for example because detach already removed it, nothing starts.
            if (!o.a.remove(this.b)) {
                return true;
            }
            final android.support.v4.g.a_2<ViewGroup, ArrayList<m>> runningTransitions = o.a();
            ArrayList<m> currentTransitions = (ArrayList) runningTransitions.get(this.b);
            ArrayList<m> previousRunningTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList();
                runningTransitions.put(this.b, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // This snapshot is taken before the new transition is added, so the e(...) loop
                // below reaches only transitions that were already running.
                previousRunningTransitions = new ArrayList(currentTransitions);
            }
            currentTransitions.add(this.a);
            // The callback removes its argument from this root's list in the shared map.
            this.a.a(new n() {
                public void a(m transition) {
                    ((ArrayList) runningTransitions.get(a_2.this.b)).remove(transition);
                }
            });
            this.a.a(this.b, false);
            if (previousRunningTransitions != null) {
                Iterator it = previousRunningTransitions.iterator();
                while (it.hasNext()) {
                    ((m) it.next()).e(this.b);
                }
            }
            this.a.a(this.b);
            return true;
        }
    }

    /**
     * Scene roots that have a transition waiting for their next draw. The public a(...) refuses a
     * root already listed, so each root holds at most one pending transition until onPreDraw or
     * detach removes it.
     */
    static ArrayList<ViewGroup> a = new ArrayList();
    private static ThreadLocal<WeakReference<android.support.v4.g.a_2<ViewGroup, ArrayList<m>>>> c = new ThreadLocal();

    // Per-thread map of running transitions keyed by scene root, held weakly
    static android.support.v4.g.a_2<ViewGroup, ArrayList<m>> a() {
        // The map is held weakly per thread. Once it has been collected, a fresh empty map
        // replaces it, so entries last only while something else holds the map.
        WeakReference<android.support.v4.g.a_2<ViewGroup, ArrayList<m>>> runningTransitionsWeakRef = (WeakReference) c.get();
        if (runningTransitionsWeakRef != null) {
            android.support.v4.g.a_2<ViewGroup, ArrayList<m>> runningTransitions = (android.support.v4.g.a_2) runningTransitionsWeakRef.get();
            if (runningTransitions != null) {
                return runningTransitions;
            }
        }
        android.support.v4.g.a_2<ViewGroup, ArrayList<m>> runningTransitions = new android.support.v4.g.a_2();
        runningTransitionsWeakRef = new WeakReference(runningTransitions);
        c.set(runningTransitionsWeakRef);
        return runningTransitions;
    }

    private static void b(ViewGroup sceneRoot, m transition) {
        // A null root or transition registers nothing.
        if (transition != null && sceneRoot != null) {
            a_2 listener = new a_2(transition, sceneRoot);
            sceneRoot.addOnAttachStateChangeListener(listener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }
    }

    private static void c(ViewGroup sceneRoot, m transition) {
        ArrayList<m> runningTransitions = (ArrayList) a().get(sceneRoot);
        if (runningTransitions != null && runningTransitions.size() > 0) {
            Iterator it = runningTransitions.iterator();
            while (it.hasNext()) {
                ((m) it.next()).d(sceneRoot);
            }
        }
        if (transition != null) {
            transition.a(sceneRoot, true);
        }
        l scene = l.a(sceneRoot);
        if (scene != null) {
            scene.a();
        }
    }

    public static void a(ViewGroup sceneRoot, m transition) {
        // A root that is already pending is ignored, so repeated calls before the next draw keep
        // only the first transition.
        if (!a.contains(sceneRoot) && android.support.v4.view.t.w(sceneRoot)) {
            a.add(sceneRoot);
            if (transition == null) {
                // Null falls back to the shared static default.
                transition = b;
            }
            m transitionClone = transition.o();
            // c(...) runs on the existing list before b(...) adds listeners for the new
            // transition.
            c(sceneRoot, transitionClone);
            l.a(sceneRoot, null);
            b(sceneRoot, transitionClone);
        }
    }
}
