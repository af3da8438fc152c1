package unnamed;

import android.os.Handler;

import java.io.IOException;
import java.util.HashMap;

import unnamed.MediaSource.MediaPeriodId;
import unnamed.MediaSource.SourceInfoRefreshListener;
import unnamed.MediaSourceEventListener.EventDispatcher;
import unnamed.MediaSourceEventListener.LoadEventInfo;
import unnamed.MediaSourceEventListener.MediaLoadData;

/**
 * Base class for {@link MediaSource}s which manage multiple child sources.
 *
 * @param <T> The type of the id used to identify prepared child sources.
 */
public abstract class CompositeMediaSource<T> extends AbstractMediaSource {

  /**
   * Children are keyed by their id. An id can be prepared again only after releaseChildSource or
   * releaseSourceInternal removes it.
   */
  public final HashMap<T, ChildSource> childSources;

  /**
   * Both are set by prepareSourceInternal. prepareChildSource fails its checkNotNull on handler if
   * it is called earlier.
   */
  public Handler handler;
  public TransferListener mediaTransferListener;

  public CompositeMediaSource() {
    childSources = new HashMap<>();
  }

  /**
   * Called when the source info of a child source has been refreshed.
   *
   * @param id The unique id used to prepare the child source.
   * @param mediaSource The child source whose source info has been refreshed.
   * @param timeline The timeline of the child source.
   */
  public abstract void onChildSourceInfoRefreshed(
      T id, MediaSource mediaSource, Timeline timeline);

  /**
   * Prepares a child source.
   *
   * <p>A child source is a wrapped {@link MediaSource} used by the composite source to build the
   * composite media structure. Each child source is associated to a unique {@code id} that needs to
   * be specified.
   *
   * @param id The unique id used to prepare the child source.
   * @param mediaSource The child {@link MediaSource}.
   */
  public final void prepareChildSource(final T id, MediaSource mediaSource) {
    // A duplicate id is rejected before anything is registered.
    Assertions.checkArgument(!childSources.containsKey(id));
    // Captures id, so each child's refresh reaches onChildSourceInfoRefreshed with its own id.
    SourceInfoRefreshListener sourceListener =
        (source, timeline) -> onChildSourceInfoRefreshed(id, source, timeline);
    ForwardingEventListener eventListener = new ForwardingEventListener(id);
    childSources.put(id, new ChildSource(mediaSource, sourceListener, eventListener));
    // Registered before prepareSource, so events raised during preparation are already forwarded.
    mediaSource.addEventListener(Assertions.checkNotNull(handler), eventListener);
    mediaSource.prepareSource(sourceListener, mediaTransferListener);
    if (!isEnabled()) {
      mediaSource.disableSource(sourceListener);
    }
  }

  /**
   * Releases a child source.
   *
   * @param id The unique id used to prepare the child source.
   */
  public final void releaseChildSource(T id) {
    // An unknown id fails here before any child is touched. Removing it first means enable and
    // disable skip it afterwards.
    ChildSource removedChild = Assertions.checkNotNull(childSources.remove(id));
    removedChild.mediaSource.releaseSource(removedChild.sourceInfoListener);
    removedChild.mediaSource.removeEventListener(removedChild.eventListener);
  }

  @Override
  public void maybeThrowSourceInfoRefreshError() throws IOException {
    // The first child that throws ends the loop, and later children are not checked.
    for (ChildSource childSource : childSources.values()) {
      childSource.mediaSource.maybeThrowSourceInfoRefreshError();
    }
  }

  @Override
  public void enable() {
    for (ChildSource childSource : childSources.values()) {
      childSource.mediaSource.enableSource(childSource.sourceInfoListener);
    }
  }

  @Override
  public void disable() {
    for (ChildSource childSource : childSources.values()) {
      childSource.mediaSource.disableSource(childSource.sourceInfoListener);
    }
  }

  @Override
  public void prepareSourceInternal(TransferListener mediaTransferListener) {
    this.mediaTransferListener = mediaTransferListener;
    handler = new Handler();
  }

  @Override
  public void releaseSourceInternal() {
    for (ChildSource childSource : childSources.values()) {
      childSource.mediaSource.releaseSource(childSource.sourceInfoListener);
      childSource.mediaSource.removeEventListener(childSource.eventListener);
    }
    // Emptied so the same ids can be prepared again.
    childSources.clear();
  }

  /**
   * Enables a child source.
   *
   * @param id The unique id used to prepare the child source.
   */
  public final void enableChildSource(T id) {
    ChildSource childSource = Assertions.checkNotNull(childSources.get(id));
    childSource.mediaSource.enableSource(childSource.sourceInfoListener);
  }

  /**
   * Disables a child source.
   *
   * @param id The unique id used to prepare the child source.
   */
  public final void disableChildSource(T id) {
    ChildSource childSource = Assertions.checkNotNull(childSources.get(id));
    childSource.mediaSource.disableSource(childSource.sourceInfoListener);
  }

  /**
   * By default, creation and release events are dispatched for every period. Overrides can filter
   * them.
   */
  public boolean shouldDispatchForPeriod(MediaPeriodId mediaPeriodId) {
    return true;
  }

  /**
   * Returns the {@link MediaPeriodId} of a child's media period given its own {@link
   * MediaPeriodId} associated with this composite source. By default, the child {@link
   * MediaPeriodId} is the same as the composite one but this method can be overridden to allow
   * mapping it to another value.
   *
   * @param id The unique id of the child.
   * @param mediaPeriodId The {@link MediaPeriodId} of this composite media period.
   * @return The {@link MediaPeriodId} of the child media period.
   */
  public MediaPeriodId getMediaPeriodIdForChild(
      T id,
      MediaPeriodId mediaPeriodId) {
    return mediaPeriodId;
  }

  /**
   * Returns the media time in the composite source corresponding to {@code mediaTimeMs} in the
   * child with the given {@code id}. By default, the media time for the composite and child sources
   * are assumed to be equal, but this method can be overridden to allow mapping to the composite
   * media time.
   *
   * @param id The unique id of the child.
   * @param mediaTimeMs Time corresponding to the underlying media period.
   * @return The corresponding media time in the composite media period.
   */
  public long getMediaTimeForChildMediaTime(T id, long mediaTimeMs) {
    return mediaTimeMs;
  }

  /**
   * Returns the index in the composite source corresponding to the {@code windowIndex} of a child
   * with the given {@code id}. By default the child window indices are the same as the composite
   * ones, but this method can be overridden to allow mapping to the composite window index.
   *
   * @param id The unique id of the child.
   * @param windowIndex The window index in the child source.
   * @return The window index in the composite source.
   */
  public int getWindowIndexForChildWindowIndex(T id, int windowIndex) {
    return windowIndex;
  }

  public static final class ChildSource {

    public final MediaSource mediaSource;
    public final SourceInfoRefreshListener sourceInfoListener;
    public final MediaSourceEventListener eventListener;

    public ChildSource(
        MediaSource mediaSource,
        SourceInfoRefreshListener sourceInfoListener,
        MediaSourceEventListener eventListener) {
      this.mediaSource = mediaSource;
      this.sourceInfoListener = sourceInfoListener;
      this.eventListener = eventListener;
    }
  }

  /**
   * Re-dispatches a child's events through this composite's dispatcher after mapping the window
   * index, period id and media times into composite terms.
   */
  public final class ForwardingEventListener implements MediaSourceEventListener {

    public final T childId;
    public EventDispatcher eventDispatcher;

    public ForwardingEventListener(T childId) {
      // Starts with no window or period. The first event rebuilds it for its own window and
      // period.
      eventDispatcher = createEventDispatcher(/* mediaPeriodId= */ null);
      this.childId = childId;
    }

    @Override
    public void onMediaPeriodCreated(int windowIndex, MediaPeriodId mediaPeriodId) {
      if (maybeUpdateMediaPeriod(windowIndex, mediaPeriodId)) {
        // A null period id passes maybeUpdateMediaPeriod but fails this checkNotNull. Creation and
        // release events must carry one.
        if (shouldDispatchForPeriod(Assertions.checkNotNull(eventDispatcher.mediaPeriodId))) {
          eventDispatcher.mediaPeriodCreated();
        }
      }
    }

    @Override
    public void onMediaPeriodReleased(int windowIndex, MediaPeriodId mediaPeriodId) {
      if (maybeUpdateMediaPeriod(windowIndex, mediaPeriodId)) {
        if (shouldDispatchForPeriod(Assertions.checkNotNull(eventDispatcher.mediaPeriodId))) {
          eventDispatcher.mediaPeriodReleased();
        }
      }
    }

    @Override
    public void onLoadStarted(
        int windowIndex,
        MediaPeriodId mediaPeriodId,
        LoadEventInfo loadEventInfo,
        MediaLoadData mediaLoadData) {
      if (maybeUpdateMediaPeriod(windowIndex, mediaPeriodId)) {
        eventDispatcher.loadStarted(loadEventInfo, adjustMediaLoadData(mediaLoadData));
      }
    }

    @Override
    public void onLoadCompleted(
        int windowIndex,
        MediaPeriodId mediaPeriodId,
        LoadEventInfo loadEventInfo,
        MediaLoadData mediaLoadData) {
      if (maybeUpdateMediaPeriod(windowIndex, mediaPeriodId)) {
        eventDispatcher.loadCompleted(loadEventInfo, adjustMediaLoadData(mediaLoadData));
      }
    }

    @Override
    public void onLoadCanceled(
        int windowIndex,
        MediaPeriodId mediaPeriodId,
        LoadEventInfo loadEventInfo,
        MediaLoadData mediaLoadData) {
      if (maybeUpdateMediaPeriod(windowIndex, mediaPeriodId)) {
        eventDispatcher.loadCanceled(loadEventInfo, adjustMediaLoadData(mediaLoadData));
      }
    }

    @Override
    public void onLoadError(
        int windowIndex,
        MediaPeriodId mediaPeriodId,
        LoadEventInfo loadEventInfo,
        MediaLoadData mediaLoadData,
        IOException error,
        boolean wasCanceled) {
      if (maybeUpdateMediaPeriod(windowIndex, mediaPeriodId)) {
        eventDispatcher.loadError(
            loadEventInfo, adjustMediaLoadData(mediaLoadData), error, wasCanceled);
      }
    }

    @Override
    public void onReadingStarted(int windowIndex, MediaPeriodId mediaPeriodId) {
      if (maybeUpdateMediaPeriod(windowIndex, mediaPeriodId)) {
        eventDispatcher.readingStarted();
      }
    }

    @Override
    public void onDownstreamFormatChanged(
        int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
      if (maybeUpdateMediaPeriod(windowIndex, mediaPeriodId)) {
        eventDispatcher.downstreamFormatChanged(adjustMediaLoadData(mediaLoadData));
      }
    }

    /**
     * Returns false, dropping the event, only when a non-null child period id maps to null. A null
     * id passes through as a window-level event.
     */
    public final boolean maybeUpdateMediaPeriod(
        int newWindowIndex, MediaPeriodId newMediaPeriodId) {
      MediaPeriodId adjustedMediaPeriodId = null;
      if (newMediaPeriodId != null) {
        adjustedMediaPeriodId = getMediaPeriodIdForChild(childId, newMediaPeriodId);
        if (adjustedMediaPeriodId == null) {
          // Media period not found. Ignore event.
          return false;
        }
      }
      int adjustedWindowIndex =
          getWindowIndexForChildWindowIndex(childId, newWindowIndex);
      // The dispatcher is rebuilt only when the mapped window or period changes. Otherwise it is
      // reused.
      if (eventDispatcher.windowIndex != adjustedWindowIndex
          || !Util.areEqual(eventDispatcher.mediaPeriodId, adjustedMediaPeriodId)) {
        // The offset stays zero because media times are mapped in adjustMediaLoadData instead.
        eventDispatcher =
            createEventDispatcher(adjustedWindowIndex, adjustedMediaPeriodId, /* mediaTimeOffsetMs= */ 0L);
      }
      return true;
    }

    /**
     * Maps start and end times into composite time. The original object is returned when neither
     * changes, so the default identity mapping allocates nothing.
     */
    public final MediaLoadData adjustMediaLoadData(MediaLoadData mediaLoadData) {
      long adjustedMediaStartTimeMs =
          getMediaTimeForChildMediaTime(childId, mediaLoadData.mediaStartTimeMs);
      long adjustedMediaEndTimeMs =
          getMediaTimeForChildMediaTime(childId, mediaLoadData.mediaEndTimeMs);
      return adjustedMediaStartTimeMs == mediaLoadData.mediaStartTimeMs
              && adjustedMediaEndTimeMs == mediaLoadData.mediaEndTimeMs
          ? mediaLoadData
          : new MediaLoadData(
              mediaLoadData.dataType,
              mediaLoadData.trackType,
              mediaLoadData.trackFormat,
              mediaLoadData.trackSelectionReason,
              mediaLoadData.trackSelectionData,
              adjustedMediaStartTimeMs,
              adjustedMediaEndTimeMs);
    }
  }
}
