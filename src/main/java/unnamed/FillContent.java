/*
 * Fills the combined outline of its sibling path contents with an animated color and opacity.
 * setContents collects the PathContent entries that follow this fill, and draw and getBounds
 * rebuild the one shared path from them under the parent matrix. The path is scratch state that
 * each of those two calls resets first. The color and opacity animations are registered on the
 * layer and call onValueChanged, which invalidates the drawable. addValueCallback lets color,
 * opacity or a color filter be overridden at runtime.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class FillContent implements DrawingContent, PathAnimation.PathAnimationListener, KeyPathElementContent {

    /** 待填充 */
    public final Path path = new Path();

    /** 画笔 */
    public final Paint paint = new LPaint(Paint.ANTI_ALIAS_FLAG);

    public final String name;

    public final boolean hidden;

    public final LottieDrawable drawable;

    public final List<PathContent> contents = new ArrayList<>();

    /**
     * Set together with opacityAnim: both are null when the fill lacks a color or an opacity,
     * otherwise both hold animations.
     */
    public final PathAnimation<Integer, Integer> colorAnim;

    public final PathAnimation<Integer, Integer> opacityAnim;

    /**
     * Not final because addValueCallback creates, replaces or clears it; null means the paint gets
     * no color filter.
     */
    public PathAnimation<ColorFilter, ColorFilter> colorFilterAnim;

    public final AnimatableContainer layer;


    public FillContent(LottieDrawable drawable, AnimatableContainer layer, ShapeFill fill) {
        this.layer = layer;
        this.name = fill.getName();
        this.hidden = fill.isHidden();
        this.drawable = drawable;

        // A fill missing either value gets no animations and keeps the path's default fill type.
        if (fill.getColor() == null || fill.getOpacity() == null) {
            colorAnim = null;
            opacityAnim = null;
            return;
        }

        path.setFillType(fill.getFillType());

        colorAnim = fill.getColor().createAnimation();
        // Listening here means every color change invalidates the drawable through onValueChanged.
        colorAnim.addUpdateListener(this);
        layer.addAnimation(colorAnim);

        opacityAnim = fill.getOpacity().createAnimation();
        opacityAnim.addUpdateListener(this);
        layer.addAnimation(opacityAnim);
    }

    @Override
    public void onValueChanged() {
        drawable.invalidateSelf();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        for (int i = 0; i < contentsAfter.size(); i++) {
            Content content = contentsAfter.get(i);
            if (content instanceof PathContent) {
                contents.add((PathContent) content);
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) {
            return;
        }
        L.beginSection("FillContent#draw");
        paint.setColor(((ColorKeyframeAnimation) colorAnim).getIntValue());
        // Parent alpha (0 to 255) and opacity (0 to 100) combine multiplicatively; for example,
        // parentAlpha 255 and opacity 50 give 0.5 * 255 = 127.5, truncated to 127.
        int opacity = (int) ((parentAlpha / 255f * opacityAnim.getValue() / 100f)
                * 255);
        // Clamped because an opacity value above 100 would push the result past 255.
        paint.setAlpha(MiscUtils.clamp(opacity, 0, 255));

        if (colorFilterAnim != null) {
            paint.setColorFilter(colorFilterAnim.getValue());
        } else {
            // The paint is reused across draws, so a filter removed through addValueCallback must
            // be cleared explicitly or it would keep applying.
            paint.setColorFilter(null);
        }

        // Without the reset, each draw would append the child paths again to the previous frame's
        // outline.
        path.reset();

        for (int i = 0; i < contents.size(); i++) {
            // Each child path is mapped into canvas space by the parent matrix only; the fill adds
            // no transform of its own.
            path.addPath(contents.get(i).getPath(), parentMatrix);
        }
        canvas.drawPath(path, paint);
        L.endSection("FillContent#draw");
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        path.reset();
        for (int i = 0; i < contents.size(); i++) {
            path.addPath(contents.get(i).getPath(), parentMatrix);
        }
        path.computeBounds(outBounds, false);
        // Add padding to account for rounding errors.
        outBounds.set(outBounds.left - 1, outBounds.top - 1, outBounds.right + 1, outBounds.bottom + 1);
    }

    @Override
    public <T> void addValueCallback(
            T property,
            LottieValueCallback<T> callback) {
        // Properties are matched by identity against the constants, so any other property is
        // ignored.
        if (property == LottieProperty.COLOR) {
            colorAnim.setValueCallback((LottieValueCallback<Integer>) callback);
        } else if (property == LottieProperty.OPACITY) {
            opacityAnim.setValueCallback((LottieValueCallback<Integer>) callback);
        } else if (property == LottieProperty.COLOR_FILTER) {
            // The old filter animation is taken off the layer before being replaced or cleared, so
            // the layer does not keep an orphaned animation.
            if (colorFilterAnim != null) {
                layer.removeAnimation(colorFilterAnim);
            }

            if (callback == null) {
                colorFilterAnim = null;
            } else {
                colorFilterAnim = new ValueCallbackKeyframeAnimation<>(callback);
                colorFilterAnim.addUpdateListener(this);
                layer.addAnimation(colorFilterAnim);
            }
        }
    }

    @Override
    public void resolveKeyPath(
            KeyPath keyPath,
            int depth,
            List<KeyPath> accumulator,
            KeyPath currentPartialKeyPath) {
        // Delegates matching to MiscUtils, passing this fill as the content that may be added to
        // the accumulator.
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }
}
