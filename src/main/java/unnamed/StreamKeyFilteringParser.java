package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.offline.FilterableManifest;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * A parser which copies the parsed manifest restricted to the given stream keys.
 *
 * @param <T> The type of the playlist to be parsed.
 */
public final class StreamKeyFilteringParser<T extends FilterableManifest<T>> implements ParsingLoadable.Parser<T> {

  public final ParsingLoadable.Parser<? extends T> upstreamParser;

  public final List<StreamKey> streamKeys;

  /**
   * Creates the parser which filters the parsed manifest by the given keys.
   *
   * @param upstreamParser The parser for which the stream keys shall be filtered.
   * @param streamKeys The stream keys to include; null or empty leaves the result unchanged.
   */
  public StreamKeyFilteringParser(ParsingLoadable.Parser<? extends T> upstreamParser, List<StreamKey> streamKeys) {
    this.upstreamParser = upstreamParser;
    this.streamKeys = streamKeys;
  }

  @Override
  @SuppressWarnings("unchecked")
  public T parse(Uri connectionUri, InputStream inputStream) throws IOException {
    // Upstream parse errors propagate before any filtering takes place.
    T playlist = upstreamParser.parse(connectionUri, inputStream);
    // With no keys, the parsed manifest is returned as is, without a copy.
    if (streamKeys == null || streamKeys.isEmpty()) {
      return playlist;
    } else {
      // The returned manifest is the copy that keeps only the listed streams.
      return (T) playlist.copy(streamKeys);
    }
  }
}
