package unnamed;

import com.google.android.exoplayer2.util.Assertions;

/** Reads the bits in a byte array. */
public final class BitReader {

    public final byte[] data;

    public final int limit;
    /**
     * Bit index within the current byte, 0 to 7, counted from the least significant bit.
     */
    public int bitPos;
    public int bytePos;

    /** @param data The array to read bits from. The reader keeps a reference to this array. */
    public BitReader(byte[] data) {
        this.data = data;
        limit = data.length;
    }

    /**
     * Asserts that the current position lies within the data.
     */
    public final void checkInvariants() {
        // The position may sit exactly at the end only on a byte boundary.
        Assertions.checkState(bytePos >= 0 && (bytePos < limit || (bytePos == limit && bitPos == 0)));
    }

    public int getBitPosition() {
        return bytePos * Byte.SIZE + bitPos;
    }

    public boolean readBit() {
        boolean returnValue = ((data[bytePos] & 0xFF) >> bitPos & 0x1) == 1;
        skipBits(1);
        return returnValue;
    }

    /**
     * @param numBits The number of bits to read.
     */
    public int readBits(int numBits) {
        int tempByteOffset = bytePos;
        // The first chunk is what remains of the current byte. Later bytes are placed above it,
        // low bits first.
        int bitsRead = Math.min(numBits, Byte.SIZE - bitPos);
        // Example: bitPos 3 and numBits 4 give (byte >> 3) & 0x0F.
        int returnValue = ((data[tempByteOffset++] & 0xFF) >> bitPos) & (255 >> (Byte.SIZE - bitsRead));

        // Read the remaining bits byte by byte.
        while (bitsRead < numBits) {
            returnValue |= (data[tempByteOffset++] & 0xFF) << bitsRead;
            bitsRead += Byte.SIZE;
        }

        skipBits(numBits);
        // This is to return the correct negative value in the case that we're reading
        // the full 32 bits.
        return returnValue & (-1 >>> (32 - numBits));
    }

    public void skipBits(int numBits) {
        // Example: at bitPos 6, skipping 5 bits gives bitPos 11, which wraps to the next byte with
        // bitPos 3.
        bytePos += numBits / Byte.SIZE;
        bitPos += numBits % Byte.SIZE;
        if (bitPos > 7) {
            bytePos++;
            bitPos -= 8;
        }
        checkInvariants();
    }
}
