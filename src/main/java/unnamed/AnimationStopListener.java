package unnamed;

/** Called when an animation of {@link ViewAnimationBuilder} ends or is cancelled. */
public interface AnimationStopListener {
    void onStop();
}
