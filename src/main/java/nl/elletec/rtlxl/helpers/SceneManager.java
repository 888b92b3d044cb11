/*
 * Swaps the content of a single root ViewGroup between numbered scenes registered through the
 * Builder, each mapping to a layout resource and an optional enter action. setScene clears the
 * root, inflates and attaches the scene's layout and records it as current. It then notifies the
 * inflate listener, then the scene-changed listener, and finally runs the enter action, so all
 * three find the new view already in place.
 */
package nl.elletec.rtlxl.helpers;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Switches a root view between scenes: each scene is a layout, inflated into the root in place of
 * the previous one, then the listeners hear of it and the scene's enter action runs.
 */
public class SceneManager {

    public interface OnSceneChangedListener {
        void onSceneChanged(int scene);
    }

    public interface OnInflateListener {
        void onInflate(View view);
    }

    private final Context context;
    private final ViewGroup root;
    private final SparseIntArray layouts;
    private final SparseArray<Runnable> enterActions;
    private final OnSceneChangedListener sceneChangedListener;
    private final OnInflateListener inflateListener;
    /**
     * Stays -1 until the first setScene call.
     */
    private int currentScene = -1;

    private SceneManager(Builder builder) {
        context = builder.context;
        root = builder.root;
        layouts = builder.layouts;
        enterActions = builder.enterActions;
        sceneChangedListener = builder.sceneChangedListener;
        inflateListener = builder.inflateListener;
    }

    public int getCurrentScene() {
        return currentScene;
    }

    public int getScene() {
        return getCurrentScene();
    }

    public void setScene(int scene) {
        root.removeAllViews();
        // The scene must have been added through the Builder: SparseIntArray.get returns 0 for an
        // unknown key, and 0 is not a valid layout resource. Inflating with attachToRoot false and
        // then calling addView lets the root's layout params apply while keeping the inflated view
        // itself in hand for the inflate listener.
        View view = LayoutInflater.from(context).inflate(layouts.get(scene), root, false);
        root.addView(view);
        // Set before the callbacks, so a listener calling getCurrentScene already sees the new
        // scene.
        currentScene = scene;
        if (inflateListener != null) inflateListener.onInflate(view);
        if (sceneChangedListener != null) sceneChangedListener.onSceneChanged(scene);
        Runnable enter = enterActions.get(scene);
        if (enter != null) enter.run();
    }

    public void showScene(int scene) {
        setScene(scene);
    }

    public static class Builder {
        private final Context context;
        private final ViewGroup root;
        private final SparseIntArray layouts = new SparseIntArray();
        private final SparseArray<Runnable> enterActions = new SparseArray<>();
        private OnSceneChangedListener sceneChangedListener;
        private OnInflateListener inflateListener;

        public Builder(Context context, ViewGroup root) {
            this.context = context;
            this.root = root;
        }

        public Builder setOnSceneChangedListener(OnSceneChangedListener listener) {
            sceneChangedListener = listener;
            return this;
        }

        public Builder setOnInflateListener(OnInflateListener listener) {
            inflateListener = listener;
            return this;
        }

        public Builder addScene(int scene, int layout) {
            layouts.put(scene, layout);
            return this;
        }

        /**
         * The action is stored before the layout; registering the same scene again with the
         * two-argument addScene replaces only the layout and keeps this action.
         */
        public Builder addScene(int scene, int layout, Runnable enterAction) {
            enterActions.put(scene, enterAction);
            return addScene(scene, layout);
        }

        public Builder addSceneWithEnterAction(int scene, int layout, Runnable enterAction) {
            return addScene(scene, layout, enterAction);
        }

        public SceneManager build() {
            return new SceneManager(this);
        }
    }
}
