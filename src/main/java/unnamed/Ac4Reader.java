/*
 * Splits an AC-4 elementary stream into samples using a three-state machine driven by consume. It
 * scans for the two-byte sync word, collects a 16-byte header whose fields set the output format,
 * frame size and sample duration, then forwards frame bytes to the track output until the frame is
 * complete. The fields state, bytesRead and lastWasSyncword persist across calls, so a sync word,
 * header or frame split between payloads resumes where it stopped. createTracks must run before
 * consume because consume writes to trackOutput; seek restarts scanning, and packetStarted sets
 * the timestamp for the next completed frame.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.Ac4Util;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.ElementaryStreamReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Consumes AC-4 frames.
 */
public final class Ac4Reader implements ElementaryStreamReader {

  private static final int STATE_FINDING_SYNC = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_FRAME = 2;

  public final String language;
  public final ParsableBitArray headerBits;
  public final ParsableByteArray headerBuffer;

  public String formatId;
  public TrackOutput trackOutput;

  public int state;
  public int bytesRead;
  /**
   * True when the last byte scanned was 0xAC, kept across consume calls so a sync word split over
   * two payloads is still matched.
   */
  public boolean lastWasSyncword;
  public boolean crcPresent;

  public Format format;
  public int frameSize;
  public long sampleDurationUs;

  public long timeUs;

  public Ac4Reader() {
    this(null);
  }

  /**
   * @param language Track language.
   */
  public Ac4Reader(String language) {
    headerBits = new ParsableBitArray(new byte[16]);
    // Wraps the same 16-byte array as headerBits, so bytes copied in through headerBuffer are
    // exactly what parseHeader reads bit by bit.
    headerBuffer = new ParsableByteArray(headerBits.data);
    state = STATE_FINDING_SYNC;
    this.language = language;
  }

  @Override
  public void seek() {
    state = STATE_FINDING_SYNC;
    bytesRead = 0;
    lastWasSyncword = false;
    crcPresent = false;
  }

  @Override
  public void createTracks(ExtractorOutput extractorOutput,
      TsPayloadReader.TrackIdGenerator idGenerator) {
    idGenerator.generateNewId();
    formatId = idGenerator.getFormatId();
    trackOutput = extractorOutput.track(idGenerator.getTrackId(), C.TRACK_TYPE_AUDIO);
  }

  @Override
  public void packetStarted(long pesTimeUs, int flags) {
    timeUs = pesTimeUs;
  }

  @Override
  public void packetFinished() {
    // Do nothing
  }

  @Override
  public void consume(ParsableByteArray data) {
    while (data.bytesLeft() > 0) {
      switch (state) {
        case STATE_FINDING_SYNC:
          if (skipToSyncword(data)) {
            state = STATE_READING_HEADER;
            // skipToSyncword has already consumed the two sync bytes, so they are written back to
            // make the buffered header, and the sample built from it, start with them; bytesRead 2
            // makes continueRead fill from index 2.
            headerBuffer.getData()[0] = (byte) 0xAC;
            headerBuffer.getData()[1] = (byte) (crcPresent ? 0x41 : 0x40);
            bytesRead = 2;
          }
          break;
        case STATE_READING_HEADER:
          if (continueRead(data, headerBuffer.getData(), 16)) {
            parseHeader();
            headerBuffer.setPosition(0);
            // bytesRead stays at 16 after this, so frameSize counts the header: with frameSize
            // 100, 84 more bytes are copied in the frame state.
            trackOutput.sampleData(headerBuffer, 16);
            state = STATE_READING_FRAME;
          }
          break;
        case STATE_READING_FRAME:
          // Reads no further than the current frame's end, so bytes that follow stay in data for
          // the next sync search.
          int bytesToRead = Math.min(data.bytesLeft(), frameSize - bytesRead);
          trackOutput.sampleData(data, bytesToRead);
          bytesRead += bytesToRead;
          if (bytesRead == frameSize) {
            trackOutput.sampleMetadata(timeUs, C.BUFFER_FLAG_KEY_FRAME,
                frameSize, 0, null);
            // Frames after the first in one PES packet get timestamps spaced by one frame
            // duration, because packetStarted sets timeUs only once per packet.
            timeUs += sampleDurationUs;
            state = STATE_FINDING_SYNC;
          }
          break;
      }
    }
  }

  /**
   * Fills target from index bytesRead, sharing that counter with consume, and reports true only
   * once targetLength bytes are present.
   */
  public final boolean continueRead(ParsableByteArray source, byte[] target, int targetLength) {
    int bytesToRead = Math.min(source.bytesLeft(), targetLength - bytesRead);
    source.readBytes(target, bytesRead, bytesToRead);
    bytesRead += bytesToRead;
    return bytesRead == targetLength;
  }

  public final void parseHeader() {
    headerBits.setPosition(0);
    Ac4Util.SyncFrameInfo frameInfo = Ac4Util.parseAc4SyncframeInfo(headerBits);
    // A new Format is sent only for the first header or when channel count or sample rate changes,
    // so unchanged frames do not call trackOutput.format again.
    if (format == null || frameInfo.channelCount != format.channelCount
        || frameInfo.sampleRate != format.sampleRate
        || !"audio/ac4".equals(format.sampleMimeType)) {
      format = new Format.Builder().setId(formatId).setSampleMimeType("audio/ac4").setChannelCount(
          frameInfo.channelCount).setSampleRate(frameInfo.sampleRate).setLanguage(language).build();
      trackOutput.format(format);
    }
    // Example for the duration below: 2048 samples at 48000 Hz give 1000000 * 2048 / 48000 = 42666
    // µs after integer division.
    frameSize = frameInfo.frameSize;
    // In this class a sample is an access unit (frame, in AC-4 terminology) rather than a PCM sample.
    sampleDurationUs = (C.MICROS_PER_SECOND * frameInfo.sampleCount) / format.sampleRate;
  }

  /**
   * Scans byte by byte for 0xAC followed by 0x40 or 0x41, and records which second byte it saw so
   * consume can rebuild it.
   */
  public final boolean skipToSyncword(ParsableByteArray source) {
    while (source.bytesLeft() > 0) {
      if (!lastWasSyncword) {
        lastWasSyncword = source.readUnsignedByte() == 0xAC;
        continue;
      }
      int secondByte = source.readUnsignedByte();
      if (secondByte == 0x40 || secondByte == 0x41) {
        crcPresent = secondByte == 0x41;
        lastWasSyncword = false;
        return true;
      }
      // A repeated 0xAC may itself begin the sync word, so for AC AC 40 the match starts at the
      // second byte.
      lastWasSyncword = secondByte == 0xAC;
    }
    return false;
  }
}
