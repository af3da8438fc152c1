/*
 * Integer-valued keyframe animation. Its value comes from the current keyframe's start and end
 * values and the progress within that keyframe. A non-null result from a set value callback
 * overrides that value; otherwise the progress is clamped and handed to IntegerLerpUtils.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation extends BaseKeyframeAnimation<Integer> {
    public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    public int getCurrentValue() {
        return computeIntValue(getCurrentKeyframe(), getKeyframeProgress());////绘制动画中间值
    }

    public int computeIntValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        // A keyframe with a missing start or end value fails with IllegalStateException instead of
        // producing a value.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        int startValue = (Integer) keyframe.startValue;
        int endValue = (Integer) keyframe.endValue;

        if (this.valueCallback != null) {
            // The callback receives the frame range, both values, the keyframe progress, the
            // linear progress and the overall progress. A null return falls back to the
            // computation below.
            Integer value = this.valueCallback.computeValue(keyframe.startFrame,
                    keyframe.endFrame,
                    startValue,
                    endValue,
                    keyframeProgress,
                    getLinearKeyframeProgress(),
                    getProgress());//中间值
            if (value != null) {
                return value;
            }
        }

        // Clamping keeps progress from going outside 0..1; for example, 1.2 becomes 1 and -0.1
        // becomes 0.
        return IntegerLerpUtils.evaluate(MathUtils.clamp(keyframeProgress, 0, 1), startValue, endValue);

    }


    @Override
    public Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        return computeIntValue(keyframe, keyframeProgress);
    }
}
