/*
 * Declares a period of media that loads data as a SequenceableLoader. It is prepared through a
 * callback, exposes its track groups and binds track selections to sample streams. It also handles
 * seeking, seek-position adjustment and buffer discarding. All positions are in microseconds.
 */
package unnamed;

import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.SequenceableLoader;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.io.IOException;

public interface StreamPeriod extends SequenceableLoader {

    /**
     * A callback to be notified when a {@link StreamPeriod} has completed preparation.
     */
    interface PeriodCallback extends SequenceableLoader.Callback<StreamPeriod> {

        /**
         * Invoked when preparation completes for a {@link StreamPeriod}.
         */
        void onPrepared(StreamPeriod mediaPeriod);

    }

    void maybeThrowPrepareError() throws IOException;

    /**
     * Completion is reported through the PeriodCallback given here, whose onPrepared receives this
     * period.
     */
    void prepare(PeriodCallback callback, long positionUs);

    /**
     * Takes the selections with parallel flag and stream arrays and a start position, and returns
     * a position in microseconds.
     */
    long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags,
                      SampleStream[] streams, boolean[] streamResetFlags, long positionUs);

    long readDiscontinuityUs();

    TrackGroupArray getTrackGroups();

    // Methods inherited from SequenceableLoader.
    @Override
    long getBufferedPositionUs();

    @Override
    long getNextLoadPositionUs();

    @Override
    boolean continueLoading(long positionUs);

    @Override
    void reevaluateBuffer(long positionUs);

    long seekToUs(long positionUs);

    long getAdjustedSeekPositionUs(long positionUs, SeekParameters prepareSeekParameters);

    void discardBuffer(long positionUs, boolean toKeyframe);
}
