/*
 * Wraps a child media source so players see a one-window, one-period placeholder timeline until
 * the child reports its real one. The child's first real period uid is exposed under a fixed
 * placeholder uid, so a period created before preparation keeps a valid id afterwards;
 * maskPeriodUid and unmaskPeriodUid translate between the two forms. With lazy preparation the
 * child is prepared only when the first period is created, otherwise in prepareSourceInternal.
 * When the child's timeline arrives, onChildSourceInfoRefreshed chooses the start position,
 * updates the waiting primary period and publishes the masking timeline.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;

/**
 * Media source that masks the timeline of a child source with a placeholder until the child's
 * real timeline is known.
 */
public final class PlaceholderMaskingSource extends CompositeMediaSource<Void> {

    /**
     * Forwards every call to the wrapped timeline but swaps replacedUid for placeholderUid in
     * period uids, in both directions.
     */
    public static final class MaskingTimeline extends ForwardingTimeline {

        /**
         * Shared identity-only marker; it equals nothing but itself.
         */
        public static final Object placeholderUid = new Object();

        /**
         * The child period uid hidden behind placeholderUid; for the initial placeholder and for
         * an empty child timeline it is placeholderUid itself, so no swap changes anything.
         */
        public final Object replacedUid;

        public static MaskingTimeline createPlaceholder(Object tag) {
            return new MaskingTimeline(new PlaceholderTimeline(tag), placeholderUid);
        }

        public static MaskingTimeline createWithTimeline(Timeline timeline, Object replacedUid) {
            return new MaskingTimeline(timeline, replacedUid);
        }

        public static Object getReplacedId(MaskingTimeline timeline) {
            return timeline.replacedUid;
        }

        public MaskingTimeline(Timeline timeline, Object replacedUid) {
            super(timeline);
            this.replacedUid = replacedUid;
        }

        /**
         * Keeps the same replaced uid while switching to a newer child timeline, so ids handed out
         * earlier still resolve.
         */
        public MaskingTimeline withTimeline(Timeline timeline) {
            return new MaskingTimeline(timeline, replacedUid);
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            // Looks up the real uid when given the placeholder, so placeholder-based ids find the
            // child's period.
            return timeline.getIndexOfPeriod(placeholderUid.equals(uid) ? replacedUid : uid);
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            timeline.getPeriod(periodIndex, period, setIds);
            // Rewrites the uid after the wrapped timeline fills the period, so callers never see
            // the child's own uid for the masked period.
            if (Util.areEqual(period.uid, replacedUid)) {
                period.uid = placeholderUid;
            }
            return period;
        }

        @Override
        public Object getUidOfPeriod(int periodIndex) {
            Object uid = timeline.getUidOfPeriod(periodIndex);
            return Util.areEqual(uid, replacedUid) ? placeholderUid : uid;
        }

    }

    /** Dummy placeholder timeline with one dynamic window with a period of indeterminate duration. */
    public static final class PlaceholderTimeline extends Timeline {

        public final Object windowId;

        public PlaceholderTimeline(Object windowId) {
            this.windowId = windowId;
        }

        @Override
        public int getWindowCount() {
            return 1;
        }

        @Override
        public Window getWindow(
                int windowIndex, Window window, long defaultPositionProjectionUs) {
            window.set(
                    windowId,
                    null,
                    /* presentationStartTimeMs= */ C.TIME_UNSET,
                    /* windowStartTimeMs= */ C.TIME_UNSET,
                    /* isSeekable= */ false,
                    /* isDynamic= */ true,
                    /* defaultPositionUs= */ 0,
                    /* durationUs= */ C.TIME_UNSET,
                    /* firstPeriodIndex= */ 0,
                    /* lastPeriodIndex= */ 0,
                    /* positionInFirstPeriodUs= */ 0);
            return window;
        }

        @Override
        public int getPeriodCount() {
            return 1;
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            period.set(
                    /* id= */ 0,
                    MaskingTimeline.placeholderUid,
                    /* windowIndex= */ 0,
                    /* durationUs= */ C.TIME_UNSET,
                    /* positionInWindowUs= */ 0);
            return period;
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            // Compares by identity, so only the shared marker object resolves to index 0.
            return uid == MaskingTimeline.placeholderUid ? 0 : C.INDEX_UNSET;
        }

        @Override
        public Object getUidOfPeriod(int periodIndex) {
            return MaskingTimeline.placeholderUid;
        }

    }

    /**
     * The child source; its tag is reused for the placeholder window and returned by getTag.
     */
    public final MediaSource mediaSource;
    public final boolean useLazyPreparation;
    /**
     * Scratch objects reused by onChildSourceInfoRefreshed when resolving the start position.
     */
    public final Timeline.Window window;
    public final Timeline.Period period;

    /**
     * Starts as a placeholder and is replaced each time the child reports a timeline.
     */
    public MaskingTimeline timeline;
    /**
     * The period created before the child's timeline was known; it is kept so its id and prepare
     * position can be fixed once that timeline arrives, and cleared when released.
     */
    public PlaceholderMediaPeriod primaryPeriod;
    /**
     * True once any child timeline has been received; reset on release.
     */
    public boolean timelineSet;
    /**
     * Guards against preparing the child twice, whether preparation starts eagerly or from
     * createPeriod.
     */
    public boolean prepareStarted;

    public MediaSourceEventListener.EventDispatcher prepareCallback;

    /**
     * Creates a new placeholder masking source.
     *
     * @param mediaSource The media source to mask from initial creation and being prepared.
     * @param useLazyPreparation Whether to use lazy preparation.
     */
    public PlaceholderMaskingSource(MediaSource mediaSource, boolean useLazyPreparation) {
        this.mediaSource = mediaSource;
        this.useLazyPreparation = useLazyPreparation;
        window = new Timeline.Window();
        period = new Timeline.Period();
        timeline = MaskingTimeline.createPlaceholder(mediaSource.getTag());
    }

    @Override
    public boolean shouldDispatchForPeriod(MediaSource.MediaPeriodId mediaPeriodId) {
        // Returns false only for the id of the waiting primary period; every other id, or every id
        // when there is none, returns true.
        return primaryPeriod == null || !mediaPeriodId.equals(primaryPeriod.id);
    }

    @Override
    public PlaceholderMediaPeriod createPeriod(
            MediaSource.MediaPeriodId id, Allocator allocator, long positionUs) {
        PlaceholderMediaPeriod mediaPeriod =
                new PlaceholderMediaPeriod(mediaSource, id, allocator, positionUs);
        if (timelineSet) {
            // Once the real timeline is known, a placeholder uid in the requested id is swapped
            // for the child's real period uid before the period uses it.
            mediaPeriod.setId(id.copyWithPeriodUid(maskPeriodUid(id.periodUid)));
        } else {
            primaryPeriod = mediaPeriod;
            prepareCallback = createEventDispatcher(0, id, 0);
            prepareCallback.y();
            if (!prepareStarted) {
                prepareStarted = true;
                // Lazy preparation: the child is prepared here, on the first period request, and
                // only once.
                prepareChildSource(null, mediaSource);
            }
        }
        return mediaPeriod;
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        ((PlaceholderMediaPeriod) mediaPeriod).release();
        // Releasing the waiting primary period also drops its event dispatcher, so a later refresh
        // no longer updates it.
        if (mediaPeriod == primaryPeriod) {
            Assertions.checkNotNull(prepareCallback).z();
            prepareCallback = null;
            primaryPeriod = null;
        }
    }

    @Override
    public Object getTag() {
        return mediaSource.getTag();
    }

    @Override
    public void prepareSourceInternal(TransferListener mediaTransferListener) {
        super.prepareSourceInternal(mediaTransferListener);
        if (!useLazyPreparation) {
            prepareStarted = true;
            prepareChildSource(null, mediaSource);
        }
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        // Errors of the child source are not thrown here.
    }

    @Override
    public void releaseSourceInternal() {
        // Clears both flags so a later preparation prepares the child again and treats its next
        // timeline as the first.
        timelineSet = false;
        prepareStarted = false;
        super.releaseSourceInternal();
    }

    public Timeline getTimeline() {
        return timeline;
    }

    @Override
    public MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(
            Void childSourceId, MediaPeriodId mediaPeriodId) {
        // Child period ids whose uid is the replaced uid are reported back under the placeholder
        // uid.
        return mediaPeriodId.copyWithPeriodUid(unmaskPeriodUid(mediaPeriodId.periodUid));
    }

    @Override
    public void onChildSourceInfoRefreshed(
            Void childSourceId, MediaSource mediaSource, Timeline newTimeline) {
        if (timelineSet) {
            // After the first timeline, updates keep the original replaced uid so existing period
            // ids stay stable.
            timeline = timeline.withTimeline(newTimeline);
        } else if (newTimeline.isEmpty()) {
            // An empty child timeline keeps the placeholder uid as replaced uid, so later lookups
            // fall through unchanged.
            timeline = MaskingTimeline.createWithTimeline(newTimeline, MaskingTimeline.placeholderUid);
        } else {
            // Start at the prepare position override of the primary period if one is set,
            // otherwise at the default position of the first window.
            newTimeline.getWindow(/* windowIndex= */ 0, window);
            long windowPositionUs = window.getDefaultPositionUs();
            if (primaryPeriod != null) {
                long preparePositionOverrideUs = primaryPeriod.getPreparePositionOverrideUs();
                // A nonzero prepare override from the primary period wins; for a default position
                // of 0 and an override of 5,000,000 us, the start resolves from 5,000,000 us in
                // window 0.
                windowPositionUs =
                        preparePositionOverrideUs != 0 ? preparePositionOverrideUs : windowPositionUs;
            }
            Pair<Object, Long> periodPositionUs =
                    newTimeline.getPeriodPosition(window, period, 0, windowPositionUs);
            Object firstPeriodUid = periodPositionUs.first;
            long startPositionUs = periodPositionUs.second;

            // Set masking timeline and update prepared period if necessary.
            timeline = MaskingTimeline.createWithTimeline(newTimeline, firstPeriodUid);
            if (primaryPeriod != null) {
                primaryPeriod.setPreparePositionUs(startPositionUs);
                MediaSource.MediaPeriodId id = primaryPeriod.id;
                // The primary period was created with the placeholder uid; it now gets the
                // resolved first period uid.
                primaryPeriod.setId(id.copyWithPeriodUid(maskPeriodUid(id.periodUid)));
            }
        }
        timelineSet = true;
        // Publishes the masking timeline, never the child's timeline directly.
        refreshSourceInfo(timeline);
    }

    /**
     * Maps a child period uid back to the placeholder uid when it is the replaced uid; other uids
     * pass through.
     */
    public final Object unmaskPeriodUid(Object maskedPeriodUid) {
        return MaskingTimeline.getReplacedId(timeline).equals(maskedPeriodUid)
                ? MaskingTimeline.placeholderUid
                : maskedPeriodUid;
    }

    /**
     * Maps the placeholder uid to the child's replaced uid; periodUid must not be null, since
     * equals is called on it.
     */
    public final Object maskPeriodUid(Object periodUid) {
        return periodUid.equals(MaskingTimeline.placeholderUid)
                ? MaskingTimeline.getReplacedId(timeline)
                : periodUid;
    }
}
