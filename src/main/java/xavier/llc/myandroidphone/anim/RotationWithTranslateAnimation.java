package xavier.llc.myandroidphone.anim;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * One card of the photo stack: it slides in from the right while turning upright.
 */
public class RotationWithTranslateAnimation {

    private static final long DURATION = 500;

    /**
     * @param startOffset delay in milliseconds before this card moves, so the cards land one
     *                    after another
     */
    public static AnimationSet prepareAnimationSet(int startOffset) {
        // true makes the set's decelerate interpolator drive both the turn and the slide.
        AnimationSet animationSet = new AnimationSet(true);
        // Turns from 60 degrees to upright around the card's centre while sliding in from one
        // parent width to the right.
        animationSet.addAnimation(new RotateAnimation(60, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        animationSet.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f));
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(DURATION);
        animationSet.setStartOffset(startOffset);
        // Holds the card at its start pose during the offset; with offset 200 it waits, then moves
        // from 200 to 700 ms.
        animationSet.setFillBefore(true);
        return animationSet;
    }
}
