package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.ElementaryStreamReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

/** Parses a continuous byte stream and extracts individual frames. */
public final class AdtsReader implements ElementaryStreamReader {

  /**
   * Frames are parsed by a three-state machine whose state survives across consume calls, so a
   * header or frame may be split over any number of packets. createTracks must run first, because
   * output is used here.
   */
  private static final int STATE_FINDING_SAMPLE = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_SAMPLE = 2;

  private static final int HEADER_SIZE = 18;

  public final String language;

  public final ParsableByteArray headerBuffer;

  public String trackId;
  public TrackOutput output;

  public int state;
  /**
   * Counts bytes already taken for the current header or frame. It includes the four sync bytes
   * and the header, so it is compared against frameSize as a whole.
   */
  public int bufferPosition;

  // Used to find the header.
  public int syncWord;

  // Parsed from the header.
  public int frameSize;
  public long frameDurationUs;
  public Format format;

  // Used when reading the samples.
  public long timeUs;

  public AdtsReader(String language) {
    headerBuffer = new ParsableByteArray(new byte[HEADER_SIZE]);
    state = STATE_FINDING_SAMPLE;
    this.language = language;
  }

  @Override
  public void seek() {
    // Drops any partly read header or frame, and restarts the sync search with no leftover bytes.
    state = STATE_FINDING_SAMPLE;
    bufferPosition = 0;
    syncWord = 0;
  }

  @Override
  public void packetStarted(long pesTimeUs, int flags) {
    // Each later frame in the same packet gets this time plus one more frame duration.
    timeUs = pesTimeUs;
  }

  @Override
  public void packetFinished() {
    // Do nothing.
  }

  @Override
  public void consume(ParsableByteArray data) {
    while (data.bytesLeft() > 0) {
      switch (state) {
        case STATE_FINDING_SAMPLE:
          if (skipToNextSample(data)) {
            state = STATE_READING_HEADER;
          }
          break;
        case STATE_READING_HEADER:
          if (continueRead(data, headerBuffer.getData(), HEADER_SIZE)) {
            parseHeader();
            // Rewinds so the whole header, sync bytes included, is written before the frame body.
            headerBuffer.setPosition(0);
            output.sampleData(headerBuffer, HEADER_SIZE);
            state = STATE_READING_SAMPLE;
          }
          break;
        case STATE_READING_SAMPLE:
          // bufferPosition already equals HEADER_SIZE on entry, so only the rest of the frame is
          // read.
          int bytesToRead = Math.min(data.bytesLeft(), frameSize - bufferPosition);
          output.sampleData(data, bytesToRead);
          bufferPosition += bytesToRead;
          if (bufferPosition == frameSize) {
            output.sampleMetadata(timeUs, C.BUFFER_FLAG_KEY_FRAME, frameSize, 0, null);
            timeUs += frameDurationUs;
            state = STATE_FINDING_SAMPLE;
          }
          break;
        default:
          // This should never happen.
          throw new IllegalStateException();
      }
    }
  }

  @Override
  public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
    idGenerator.generateNewId();
    trackId = idGenerator.getFormatId();
    output = extractorOutput.track(idGenerator.getTrackId(), C.TRACK_TYPE_AUDIO);
  }

  /**
   * Attempts to locate the start of the next audio sample in {@code pesBuffer}.
   *
   * @param pesBuffer The buffer to search in.
   * @return True if the start of a new sample was found. The position of {@code pesBuffer} is
   *     advanced to the first byte after the sync word. If false then the search ended early having
   *     not found a sample and the position is advanced to the end of {@code pesBuffer}.
   */
  public final boolean skipToNextSample(ParsableByteArray pesBuffer) {
    while (pesBuffer.bytesLeft() > 0) {
      // Keeps the last four bytes read, oldest in the top byte, so a sync word split across
      // packets is still found.
      syncWord <<= 8;
      syncWord |= pesBuffer.readUnsignedByte();
      if (AacUtil.isAdtsSyncWord(syncWord)) {
        byte[] adtsStartCodeData = headerBuffer.getData();
        adtsStartCodeData[0] = (byte) ((syncWord >> 24) & 0xFF);
        adtsStartCodeData[1] = (byte) ((syncWord >> 16) & 0xFF);
        adtsStartCodeData[2] = (byte) ((syncWord >> 8) & 0xFF);
        adtsStartCodeData[3] = (byte) (syncWord & 0xFF);
        // The four sync bytes are already in place, so the header read resumes after them.
        bufferPosition = 4;
        // Cleared so the matched bytes cannot match again in the next search.
        syncWord = 0;
        return true;
      }
    }
    return false;
  }

  /**
   * Continues a read from the provided {@code source} into a given {@code target}. It's assumed
   * that the data should be written into {@code target} starting from an offset of zero.
   *
   * @param source The source from which to read.
   * @param target The target into which data is to be read.
   * @param targetLength The target length of the read.
   * @return Whether the target length was reached.
   */
  public final boolean continueRead(ParsableByteArray source, byte[] target, int targetLength) {
    int bytesToRead = Math.min(source.bytesLeft(), targetLength - bufferPosition);
    source.readBytes(target, bufferPosition, bytesToRead);
    bufferPosition += bytesToRead;
    return bufferPosition == targetLength;
  }

  public final void parseHeader() {
    byte[] frameBytes = headerBuffer.getData();
    // The format is built from the first header only. Later headers update size and duration,
    // using its sample rate.
    if (format == null) {
      format = AacUtil.createFormat(frameBytes, trackId, language, null);
      output.format(format);
    }
    frameSize = AacUtil.getFrameSize(frameBytes);
    // The long product keeps the multiply from overflowing. Integer division applies: 1024 samples
    // at 44100 Hz gives 23219 us. A sample rate of zero throws ArithmeticException.
    frameDurationUs = (int) ((C.MICROS_PER_SECOND * AacUtil.getSamplesPerFrame(frameBytes)) /
        format.sampleRate);
  }
}
