/*
 * Builds the outline of one Lottie shape as a cached Path: the shape's animated path value, set to
 * even-odd fill and cut by the trim paths that apply to it. setContents collects the
 * SIMULTANEOUSLY trim items listed before this shape and subscribes to them. Any change in those
 * trims or in the path animation clears the cache and invalidates the drawable. getPath rebuilds
 * the path lazily the next time it is asked for, so trims must be registered through setContents
 * before the first getPath call for them to take effect.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

public class TrimPathContent implements PathContent, PathAnimation.PathAnimationListener {
    public final String contentName;
    public final boolean hidden;
    public final CompositionDrawable drawable;
    public final PathAnimation<?, Path> pathAnimation;
    /**
     * False means the next getPath call must rebuild path.
     */
    public boolean pathValid;
    public final Path path = new Path();
    public PathTrimmer trimModifier = new PathTrimmer();

    public TrimPathContent(CompositionDrawable drawable, AnimatableContainer animatableContainer, ShapePathData shapePathData) {
        this.contentName = shapePathData.getName();
        this.hidden = shapePathData.isHidden();
        this.drawable = drawable;
        PathAnimation animation = shapePathData.getPathAnimationData().createAnimation();
        this.pathAnimation = animation;
        // Registering the animation with the container lets it advance along with the rest of the
        // composition.
        animatableContainer.addAnimation(animation);
        animation.addListener(this);
    }

    public final void invalidatePath() {
        this.pathValid = false;
        this.drawable.invalidateSelf();
    }

    @Override
    public String getName() {
        return this.contentName;
    }

    @Override
    public void onAnimationChanged() {
        invalidatePath();
    }

    @Override
    public void setContents(List<ContentItem> contentsBefore, List<ContentItem> contentsAfter) {
        for (int i = 0; i < contentsBefore.size(); i++) {
            ContentItem contentItem = contentsBefore.get(i);
            if (contentItem instanceof TrimPathItem) {
                TrimPathItem trimPathItem = (TrimPathItem) contentItem;
                // Only SIMULTANEOUSLY trims are applied here; trim items of any other type are
                // skipped.
                if (trimPathItem.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                    this.trimModifier.addTrimPath(trimPathItem);
                    trimPathItem.addListener(this);
                }
            }
        }
    }

    @Override
    public Path getPath() {
        if (this.pathValid) {
            return this.path;
        }
        this.path.reset();
        // A hidden shape yields an empty path, but it is still cached as valid.
        if (this.hidden) {
            this.pathValid = true;
            return this.path;
        }
        Path value = this.pathAnimation.getValue();
        // Path.set copies the animated value's contents, so the trim below changes only this
        // object and not the animation's own path.
        this.path.set(value);
        this.path.setFillType(Path.FillType.EVEN_ODD);
        this.trimModifier.apply(this.path);
        this.pathValid = true;
        return this.path;
    }
}
