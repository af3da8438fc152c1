package unnamed;

import com.google.android.exoplayer2.util.ParsableByteArray;

import java.nio.ByteBuffer;
import java.util.UUID;

/** Utility methods for handling PSSH atoms. */
public final class PsshAtomUtil {

  /** The 'pssh' atom type. */
  private static final int ATOM_TYPE_pssh = 0x70737368;

  /**
   * Builds a pssh atom.
   *
   * @param systemId The UUID of the protection system.
   * @param data The atom data.
   * @return The pssh atom.
   */
  public static byte[] buildPsshAtom(UUID systemId, byte[] data) {
    return buildPsshAtomWithKeyIds(systemId, null, data);
  }

  /**
   * Builds a pssh atom, of version 1 if key identifiers are given.
   *
   * @param systemId The UUID of the protection system.
   * @param keyIds The key identifiers included in the pssh atom.
   * @param data The atom data.
   * @return The pssh atom.
   */
  public static byte[] buildPsshAtomWithKeyIds(UUID systemId, UUID[] keyIds, byte[] data) {
    int dataLength = data != null ? data.length : 0;
    // The fixed 32 bytes are size, type, version/flags, the 16-byte system ID and the data size
    // field. Version 1 adds a 4-byte key count and 16 bytes per key ID: two key IDs and 10 data
    // bytes give 32 + 36 + 10 = 78.
    int psshBoxLength = 32 + dataLength;
    if (keyIds != null) {
      psshBoxLength += 16 * keyIds.length + 4;
    }
    ByteBuffer psshBox = ByteBuffer.allocate(psshBoxLength);
    psshBox.putInt(psshBoxLength);
    psshBox.putInt(PsshAtomUtil.ATOM_TYPE_pssh);
    // Puts version 1 in the top byte with zero flags. A non-null but empty keyIds still gives
    // version 1, with a key count of 0.
    psshBox.putInt(keyIds != null ? 0x01000000 : 0);
    psshBox.putLong(systemId.getMostSignificantBits());
    psshBox.putLong(systemId.getLeastSignificantBits());
    if (keyIds != null) {
      psshBox.putInt(keyIds.length);
      for (UUID keyId : keyIds) {
        psshBox.putLong(keyId.getMostSignificantBits());
        psshBox.putLong(keyId.getLeastSignificantBits());
      }
    }
    // With no data the size field is not written. ByteBuffer.allocate zero-fills, so the last four
    // bytes still read as data size 0.
    if (dataLength != 0) {
      psshBox.putInt(data.length);
      psshBox.put(data);
    }
    return psshBox.array();
  }

  /**
   * Parses a pssh atom.
   *
   * @param atom The atom bytes.
   * @return The parsed pssh atom, or null if it is invalid or of an unsupported version.
   */
  public static PsshAtom parsePsshAtom(byte[] atom) {
    ParsableByteArray atomData = new ParsableByteArray(atom);
    if (atomData.limit() < 32) {
      return null;
    }

    atomData.setPosition(0);
    // After the size field is read, bytesLeft() + 4 is the whole array length, so the declared
    // size must match it exactly.
    if (atomData.readInt() != atomData.bytesLeft() + 4) {
      return null;
    }

    if (atomData.readInt() != PsshAtomUtil.ATOM_TYPE_pssh) {
      return null;
    }

    int fullAtom = atomData.readInt();
    int version = PsshVersionUtil.getVersion(fullAtom);
    if (version > 1) {
      Logger.warn("PsshAtomUtil", "Unsupported pssh version: " + version);
      return null;
    }

    UUID systemId = new UUID(atomData.readLong(), atomData.readLong());

    if (version == 1) {
      // Key IDs are skipped, not kept.
      atomData.skipBytes(atomData.readUnsignedIntToInt() * 16);
    }

    int dataSize = atomData.readUnsignedIntToInt();
    // Any bytes after the data, or a size running past the end, reject the atom.
    if (dataSize != atomData.bytesLeft()) {
      return null;
    }

    byte[] data = new byte[dataSize];
    atomData.readBytes(data, 0, dataSize);

    return new PsshAtom(systemId, version, data);
  }

  /** Returns the system id of a pssh atom, or null if it cannot be parsed. */
  public static UUID parseUuid(byte[] atom) {
    PsshAtom parsedAtom = parsePsshAtom(atom);
    if (parsedAtom == null) {
      return null;
    }
    return parsedAtom.getUuid();
  }

  /** Represents a parsed pssh atom. */
  public static class PsshAtom {

    public final UUID uuid;

    public PsshAtom(UUID uuid, int version, byte[] data) {
      this.uuid = uuid;
    }

    public UUID getUuid() {
      return uuid;
    }
  }
}
