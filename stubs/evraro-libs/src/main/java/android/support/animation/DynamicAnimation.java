/* Stand-in for support-dynamic-animation (com.android.support:support-dynamic-animation, not served here): an animated view property. */
package android.support.animation;

import android.view.View;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    /** A view property the animation moves. */
    public abstract static class ViewProperty {
        abstract void setValue(View view, float value);
    }

    public static final ViewProperty TRANSLATION_X = new ViewProperty() {
        @Override
        void setValue(View view, float value) {
            view.setTranslationX(value);
        }
    };

    public static final ViewProperty TRANSLATION_Y = new ViewProperty() {
        @Override
        void setValue(View view, float value) {
            view.setTranslationY(value);
        }
    };

    public abstract void start();
}
