package unnamed;

import java.io.IOException;

/**
 * Extracts FLV tags from a stream.
 */
public final class FlvExtractor implements Extractor {

  /** Extractor state. */
  private static final int STATE_READING_FLV_HEADER = 1;

  private static final int STATE_SKIPPING_TO_TAG_HEADER = 2;
  private static final int STATE_READING_TAG_HEADER = 3;
  private static final int STATE_READING_TAG_DATA = 4;

  /** Results returned by {@link #read}. */
  private static final int RESULT_CONTINUE = 0;
  private static final int RESULT_END_OF_INPUT = -1;

  /** Timestamp or duration that is not set. */
  private static final long TIME_UNSET = -9223372036854775807L;

  /** Track types passed to the output. */
  private static final int TRACK_TYPE_AUDIO = 1;
  private static final int TRACK_TYPE_VIDEO = 2;

  private static final int TAG_TYPE_AUDIO = 8;
  private static final int TAG_TYPE_VIDEO = 9;
  private static final int TAG_TYPE_SCRIPT_DATA = 18;

  /** The size of the flv header. */
  private static final int FLV_HEADER_SIZE = 9;
  /** The size of the previous tag size field. */
  private static final int FLV_TAG_FOOTER_SIZE = 4;
  /** The size of the tag header. */
  private static final int FLV_TAG_HEADER_SIZE = 11;
  /** The number of header bytes before the flags byte. */
  private static final int FLAG_LENGTH_IN_HEADER = 4;

  public final ParsableByteArray probeBuffer;
  public final ParsableByteArray headerBuffer;
  public final ParsableByteArray tagHeaderBuffer;
  public final ParsableByteArray tagDataBuffer;
  public final ScriptTagPayloadReader scriptReader;

  public int state;
  // Bytes to skip before the next tag header.
  public int previousTagSize;

  // Data from the previous FLV tag.
  public int tagType;
  public int tagDataSize;
  public long tagTimestampUs;

  // Outputs.
  public ExtractorOutput output;
  public boolean seekMapSent;
  public boolean hasTimestampOffset;
  public long timestampOffsetUs;
  public AudioTagPayloadReader audioReader;
  public VideoTagPayloadReader videoReader;

  /** Creates a new extractor for FLV streams. */
  public FlvExtractor() {
    this.probeBuffer = new ParsableByteArray(FLAG_LENGTH_IN_HEADER);
    this.headerBuffer = new ParsableByteArray(FLV_HEADER_SIZE);
    this.tagHeaderBuffer = new ParsableByteArray(FLV_TAG_HEADER_SIZE);
    this.tagDataBuffer = new ParsableByteArray();
    this.scriptReader = new ScriptTagPayloadReader();
    state = STATE_READING_FLV_HEADER;
  }

  /**
   * Consecutive peeks continue from the last peek position, so the three reads below cover bytes
   * 0-2, 3-4 and 5-8. The stream is accepted only if the four bytes at the data offset, the first
   * previous-tag-size field, are zero.
   */
  @Override
  public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
    // Check if this is an FLV stream.
    input.peekFully(probeBuffer.data, 0, 3);
    probeBuffer.setPosition(0);
    if (probeBuffer.readUnsignedInt24() != 0x464C56) {
      return false;
    }

    // Check the reserved bits of the flags byte.
    input.peekFully(probeBuffer.data, 0, 2);
    probeBuffer.setPosition(0);
    // Only the low byte of this short is the flags byte. 0xFA leaves bits 0x04 and 0x01 unchecked,
    // which readFlvHeader reads as the audio and video flags.
    if ((probeBuffer.readUnsignedShort() & 0xFA) != 0) {
      return false;
    }

    // Read data offset, and skip the previous tag size.
    input.peekFully(probeBuffer.data, 0, 4);
    probeBuffer.setPosition(0);
    int dataOffset = probeBuffer.readInt();
    // Peek again from the stream start, so dataOffset counts from byte 0.
    input.resetPeekPosition();
    input.advancePeekPosition(dataOffset);
    input.peekFully(probeBuffer.data, 0, 4);
    probeBuffer.setPosition(0);
    return probeBuffer.readInt() == 0;
  }

  @Override
  public void init(ExtractorOutput output) {
    this.output = output;
  }

  /**
   * Restarts from the FLV header. seekMapSent and the track readers are kept, and readFlvHeader
   * only creates readers that are still null, so tracks are not registered twice.
   */
  @Override
  public void seek(long position, long timeUs) {
    state = STATE_READING_FLV_HEADER;
    hasTimestampOffset = false;
    previousTagSize = 0;
  }

  @Override
  public void release() {
    // Do nothing
  }

  /**
   * Loops until a payload goes to a reader or the input ends. Skipped tags and header states never
   * return by themselves, so one call may pass over many tags.
   */
  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition)
      throws IOException, InterruptedException {
    while (true) {
      switch (state) {
        case STATE_READING_FLV_HEADER:
          if (!readFlvHeader(input)) {
            return RESULT_END_OF_INPUT;
          }
          break;
        case STATE_SKIPPING_TO_TAG_HEADER:
          skipPreviousTagSize(input);
          break;
        case STATE_READING_TAG_HEADER:
          if (!readTagHeader(input)) {
            return RESULT_END_OF_INPUT;
          }
          break;
        case STATE_READING_TAG_DATA:
          if (readTagPayload(input)) {
            return RESULT_CONTINUE;
          }
          break;
        default:
          throw new IllegalStateException();
      }
    }
  }

  /**
   * Mark the extractor's seek map as unseekable, if it isn't already, and output it.
   */
  public final void maybeOutputSeekMap() {
    if (!seekMapSent) {
      output.seekMap(new SeekMap.Unseekable(TIME_UNSET));
      seekMapSent = true;
    }
  }

  /**
   * Until the first consumed tag sets the offset, this returns 0 when script data gave no
   * duration, else the raw tag timestamp.
   */
  public final long getCurrentTimestampUs() {
    return hasTimestampOffset
        ? (timestampOffsetUs + tagTimestampUs)
        : (scriptReader.getDurationUs() == TIME_UNSET ? 0 : tagTimestampUs);
  }

  /**
   * Reuses tagDataBuffer and grows it to at least twice its capacity when a tag does not fit:
   * capacity 100 and a 150-byte tag give 200 bytes. The limit is set to the tag size so a reader
   * sees only this tag.
   */
  public final ParsableByteArray readTagData(ExtractorInput input) throws IOException, InterruptedException {
    if (tagDataSize > tagDataBuffer.capacity()) {
      tagDataBuffer.reset(new byte[Math.max(tagDataBuffer.capacity() * 2, tagDataSize)], 0);
    } else {
      tagDataBuffer.setPosition(0);
    }
    tagDataBuffer.setLimit(tagDataSize);
    input.readFully(tagDataBuffer.data, 0, tagDataSize);
    return tagDataBuffer;
  }

  public final boolean readFlvHeader(ExtractorInput input) throws IOException, InterruptedException {
    if (!input.readFully(headerBuffer.data, 0, FLV_HEADER_SIZE, true)) {
      // We've reached the end of the stream.
      return false;
    }

    headerBuffer.setPosition(0);
    headerBuffer.skipBytes(FLAG_LENGTH_IN_HEADER);
    // Byte 4 is the flags byte. The four bytes after it are the data offset read below.
    int flags = headerBuffer.readUnsignedByte();
    boolean hasAudio = (flags & 0x04) != 0;
    boolean hasVideo = (flags & 0x01) != 0;

    if (hasAudio && audioReader == null) {
      audioReader = new AudioTagPayloadReader(output.track(TAG_TYPE_AUDIO, TRACK_TYPE_AUDIO));
    }
    if (hasVideo && videoReader == null) {
      videoReader = new VideoTagPayloadReader(output.track(TAG_TYPE_VIDEO, TRACK_TYPE_VIDEO));
    }

    output.endTracks();
    // Skip from the end of the header to the first tag header, including the first tag size field.
    previousTagSize = headerBuffer.readInt() - FLV_HEADER_SIZE + FLV_TAG_FOOTER_SIZE;
    state = STATE_SKIPPING_TO_TAG_HEADER;
    return true;
  }

  public final boolean readTagHeader(ExtractorInput input) throws IOException, InterruptedException {
    if (!input.readFully(tagHeaderBuffer.data, 0, FLV_TAG_HEADER_SIZE, true)) {
      // We've reached the end of the stream.
      return false;
    }

    tagHeaderBuffer.setPosition(0);
    tagType = tagHeaderBuffer.readUnsignedByte();
    tagDataSize = tagHeaderBuffer.readUnsignedInt24();
    tagTimestampUs = tagHeaderBuffer.readUnsignedInt24();
    // The fourth byte gives the top 8 bits above the 24-bit timestamp, and the millisecond value
    // is scaled to microseconds. Low bits 1000 with extension 0 give 1,000,000 us.
    tagTimestampUs = (tagHeaderBuffer.readUnsignedByte() << 24 | tagTimestampUs) * 1000L;
    tagHeaderBuffer.skipBytes(3); // streamId
    state = STATE_READING_TAG_DATA;
    return true;
  }

  /**
   * Returns true only when the payload was read for a reader. read() then returns to its caller,
   * and after a skipped tag it keeps looping. Script data is parsed only until a seek map is sent.
   * The first audio or video tag sends an unseekable map of unknown duration, so script tags after
   * it are skipped.
   */
  public final boolean readTagPayload(ExtractorInput input) throws IOException, InterruptedException {
    // Taken before the offset below is set, so the first consumed tag gets the value from before
    // the offset.
    long timestampUs = getCurrentTimestampUs();
    boolean wasConsumed = false;
    boolean tagDataRead;
    if (tagType == TAG_TYPE_AUDIO && audioReader != null) {
      maybeOutputSeekMap();
      wasConsumed = audioReader.consume(readTagData(input), timestampUs);
      tagDataRead = true;
    } else if (tagType == TAG_TYPE_VIDEO && videoReader != null) {
      maybeOutputSeekMap();
      wasConsumed = videoReader.consume(readTagData(input), timestampUs);
      tagDataRead = true;
    } else if (tagType == TAG_TYPE_SCRIPT_DATA && !seekMapSent) {
      wasConsumed = scriptReader.consume(readTagData(input), timestampUs);
      long durationUs = scriptReader.getDurationUs();
      if (durationUs != TIME_UNSET) {
        output.seekMap(new SeekMap.Unseekable(durationUs));
        seekMapSent = true;
      }
      tagDataRead = true;
    } else {
      input.skipFully(tagDataSize);
      tagDataRead = false;
    }

    if (!hasTimestampOffset && wasConsumed) {
      hasTimestampOffset = true;
      // Shift timestamps so the first consumed tag starts at zero, unless the script data gave a
      // duration.
      timestampOffsetUs = scriptReader.getDurationUs() == TIME_UNSET
          ? -tagTimestampUs : 0;
    }

    // Skip the four bytes representing the tag size of this tag.
    previousTagSize = FLV_TAG_FOOTER_SIZE;
    state = STATE_SKIPPING_TO_TAG_HEADER;
    return tagDataRead;
  }

  public final void skipPreviousTagSize(ExtractorInput input) throws IOException, InterruptedException {
    input.skipFully(previousTagSize);
    previousTagSize = 0;
    state = STATE_READING_TAG_HEADER;
  }
}
