/*
 * Base for a page-based audio extractor that reads header packets first, then sends the track
 * format and a seek map, then emits each data packet as one sample timed from a running granule
 * count. read dispatches on state. readSetupPackets passes packets to the subclass's processPacket
 * until it returns false. readPackets then turns each packet's granules, from getPacketGranules,
 * into microseconds using the sample rate taken from the header format. init must run before read,
 * and seek either rewinds or retargets the state machine.
 */
package unnamed;

import androidx.media2.exoplayer.external.Format;

import java.io.IOException;

public abstract class OggExtractorBase {
	public final pf pageReader;

	public sd extractorOutput;
	public ae trackOutput;
	public int sampleRate;
	public rf seekMap;
	public SetupInfo setup;

	// 0: read headers, 1: skip to payload, 2: read packets, 3: end of input
	public int state;
	/**
	 * Position just after the last accepted header packet; readSetupPackets updates it, and state
	 * 1 uses it.
	 */
	public long firstPagePosition;
	/**
	 * Holds a granule target set by seek through usToGranule, or -1 when no seek is pending.
	 */
	public long seekTargetUs;
	/**
	 * Running granule count of the packets read so far; its microsecond value timestamps the next
	 * sample.
	 */
	public long sampleGranule;

	public boolean seekMapSent;
	public boolean trackFormatSent;
	/**
	 * Bytes taken by the last page read during setup; a non-zero value makes readPackets use that
	 * page's packet before reading another page.
	 */
	public long pageSize;

	public OggExtractorBase() {
		pageReader = new pf();
	}

	public static class SetupInfo {
		public Format format;
		public rf seekMap;
	}

	/**
	 * Example: at 48 000 Hz, granule 96 000 gives 96 000 × 1 000 000 / 48 000 = 2 000 000 µs.
	 */
	public long granuleToUs(long granule) {
		return granule * 1000000 / sampleRate;
	}

	/**
	 * Inverse of granuleToUs: at 48 000 Hz, 1 500 000 µs gives 72 000.
	 */
	public long usToGranule(long timeUs) {
		return sampleRate * timeUs / 1000000L;
	}

	public void init(sd extractorOutput, ae trackOutput) {
		this.extractorOutput = extractorOutput;
		this.trackOutput = trackOutput;
		reset(true);
	}

	public void setGranule(long granule) {
		sampleGranule = granule;
	}

	public abstract boolean processPacket(vm packet, long length,
			SetupInfo setupData) throws IOException, InterruptedException;

	public abstract long getPacketGranules(vm packet);

	/**
	 * Returns 0 when the caller should call again, -1 at the end of input, and 1 when seekPosition
	 * has been filled with a byte position to move to.
	 */
	public final int read(rd input, xd seekPosition)
			throws IOException, InterruptedException {
		switch (state) {
		case 0:
			return readSetupPackets(input);
		case 1:
			input.h((int) firstPagePosition);
			state = 2;
			return 0;
		case 2:
			return readPackets(input, seekPosition);
		default:
			// We never enter this state unless state changes are accompanied with results.
			throw new IllegalStateException();
		}
	}

	public final int readSetupPackets(rd input) throws IOException, InterruptedException {
		boolean validPage = true;
		while (validPage) {
			if (!pageReader.d(input)) {
				state = 3;
				return -1;
			}
			pageSize = input.getPosition() - firstPagePosition;
			validPage = processPacket(pageReader.c(), firstPagePosition, setup);
			if (validPage) {
				firstPagePosition = input.getPosition();
			}
		}

		// sampleRate must be set here, before readPackets, because both granule conversions depend
		// on it.
		sampleRate = setup.format.w;

		if (!trackFormatSent) {
			trackOutput.b(setup.format);
			trackFormatSent = true;
		}

		// A seek map supplied with the header data takes precedence. Otherwise, an input whose a()
		// returns -1 gets the unseekable map, and any other input gets an lf built from the first
		// data page's header.
		if (setup.seekMap != null) {
			seekMap = setup.seekMap;
		} else if (input.a() == -1L) {
			seekMap = new UnseekableSeekMap();
		} else {
			qf firstPayloadPageHeader = pageReader.b();
			boolean isLastPage = (firstPayloadPageHeader.b & 0x04) != 0;
			seekMap = new lf(this, firstPagePosition, input.a(),
					firstPayloadPageHeader.e + firstPayloadPageHeader.f,
					firstPayloadPageHeader.c, isLastPage);
		}
		// The header state is dropped once parsing is done; reset(true) creates a fresh one.
		this.setup = null;
		state = 2;
		pageReader.f();
		return 0;
	}

	public final int readPackets(rd input, xd seekPosition) throws IOException,
			InterruptedException {
		// Result coding: 0 or more is a byte position to move to, and read returns 1; -1 means
		// carry on; a value below -1 encodes a granule as -(position + 2), so -7 sets the granule
		// to 5.
		long position = seekMap.a(input);
		if (position >= 0) {
			seekPosition.a = position;
			return 1;
		} else if (position < -1) {
			setGranule(-(position + 2));
		}
		if (!seekMapSent) {
			yd map = seekMap.e();
			extractorOutput.g(map);
			seekMapSent = true;
		}

		if (pageSize > 0 || pageReader.d(input)) {
			pageSize = 0L;
			vm packet = pageReader.c();
			long granulesInPacket = getPacketGranules(packet);
			// Packets before the seek target are counted but not output; the first packet whose
			// end reaches the target is emitted and clears it. Example: at granule 900 with a
			// 200-granule packet and a target of 1 000, 1 100 ≥ 1 000, so the packet is emitted at
			// granuleToUs(900).
			if (granulesInPacket >= 0 && sampleGranule + granulesInPacket >= seekTargetUs) {
				long timeUs = granuleToUs(sampleGranule);
				trackOutput.c(packet, packet.d());
				trackOutput.a(timeUs, 1, packet.d(), 0,
						null);
				// After seeking we encounter a packet containing valid granules.
				seekTargetUs = -1L;
			}

			sampleGranule += granulesInPacket;
		} else {
			state = 3;
			return -1;
		}
		return 0;
	}

	/**
	 * true restarts from the headers (state 0, fresh setup, position 0), while false keeps the
	 * header data and goes to state 1. Both clear any seek target and zero the granule count.
	 */
	public void reset(boolean headerData) {
		if (headerData) {
			setup = new SetupInfo();
			firstPagePosition = 0;
			state = 0;
		} else {
			state = 1;
		}
		seekTargetUs = -1L;
		sampleGranule = 0;
	}

	/**
	 * Position 0 rewinds, and the headers are re-read only if the seek map was never sent. Any
	 * other position, once the headers are done, turns timeUs into a granule target for the seek
	 * map and resumes packet reading. A seek during state 0 does nothing beyond pageReader.e().
	 */
	public final void seek(long position, long timeUs) {
		pageReader.e();
		if (position == 0) {
			reset(!seekMapSent);
		} else if (state != 0) {
			seekTargetUs = usToGranule(timeUs);
			seekMap.h(seekTargetUs);
			state = 2;
		}
	}

	/**
	 * Seeker used when the input length is unknown; it cannot seek.
	 */
	public static final class UnseekableSeekMap implements rf {

		@Override
		public yd e() {
			return new yd.b(-9223372036854775807L);
		}

		/**
		 * Always -1, so readPackets neither seeks nor changes the granule count.
		 */
		@Override
		public long a(rd input) {
			return -1;
		}

		@Override
		public void h(long timeUs) {
			// Do nothing.
		}

	}

}
