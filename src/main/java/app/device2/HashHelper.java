/*
 * Computes an MD5 digest of a byte array and returns it as 32 lowercase hex characters. The static
 * helpers encode a string (UTF-8 by default) and hash it on a fresh instance. digest() runs reset,
 * update and finish in that order over the shared state, count and buffer fields. update() fills a
 * 64-byte buffer and passes each complete block to transform(), which runs four rounds of sixteen
 * steps and adds the results into state. finish() pads the message, appends its bit length and
 * writes state into digestBytes.
 */
package app.device2;

import java.io.UnsupportedEncodingException;

/**
 * MD5 message digest producing a lowercase hex string.
 */
public class HashHelper
{
  /**
   * Padding source: a 0x80 marker byte followed by zeros. finish() takes between 1 and 64 bytes of
   * it, so 64 entries cover the largest case (index 56 needs 120 - 56 = 64).
   */
  public static final byte[] PADDING = {
    -128, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0, 0, 0
  };
  /**
   * Hex string from the latest digest() call, replaced on each call.
   */
  public String result;
  /**
   * Four 32-bit chaining words kept in longs. encodeWords writes out only the low 32 bits, so
   * carries above bit 31 after additions never reach the output.
   */
  public long[] state = new long[4];
  /**
   * Message length in bits, with count[0] as the low part and count[1] as the high part; finish()
   * writes both out as the 8 length bytes.
   */
  public long[] count = new long[2];
  /**
   * Holds input bytes that have not yet filled a 64-byte block; the fill level is count[0] / 8 mod
   * 64.
   */
  public byte[] buffer = new byte[64];
  public byte[] digestBytes = new byte[16];

  public HashHelper()
  {
    reset();
  }

  /**
   * The byte is sign-extended to int, but the shift and the 0xF mask keep only the wanted nibble:
   * -128 gives high 8 and low 0, "80", and -1 gives "ff".
   */
  public static String toHex(byte value)
  {
    char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    char[] chars = new char[2];
    chars[0] = digits[(0xF & value >>> 4)];
    chars[1] = digits[(value & 0xF)];
    return new String(chars);
  }

  public static String hashString(String text)
  {
    return hashStringWithCharset(text, "UTF-8");
  }

  /**
   * Returns null when the charset name is unsupported, because the exception is swallowed; a null
   * text throws NullPointerException from getBytes.
   */
  public static String hashStringWithCharset(String text, String charsetName)
  {
    String str = null;
    try
    {
      str = hashBytes(text.getBytes(charsetName));
    }
    catch (UnsupportedEncodingException e)
    {
    }
    return str;
  }

  public static String hashBytes(byte[] input)
  {
    // Uses a fresh instance for each call, so static calls share no state.
    return new HashHelper().digest(input);
  }

  /**
   * Reads little-endian 32-bit words: the four bytes at j become output[j/4], with byte j lowest,
   * so bytes 01 02 03 04 give 0x04030201. length must be a multiple of 4.
   */
  public final void decodeWords(long[] output, byte[] input, int length)
  {
    int i = 0;
    for (int j = 0; j < length; j += 4)
    {
      output[i] = toUnsigned(input[(j + 0)]) | toUnsigned(input[(j + 1)]) << 8 | toUnsigned(input[(j + 2)]) << 16 | toUnsigned(input[(j + 3)]) << 24;
      i++;
    }
  }

  /**
   * Inverse of decodeWords: writes the low 32 bits of each word as four bytes, least significant
   * first, and drops any higher bits.
   */
  public final void encodeWords(byte[] output, long[] input, int length)
  {
    int i = 0;
    for (int j = 0; j < length; j += 4)
    {
      output[(j + 0)] = (byte)(int)(0xFF & input[i]);
      output[(j + 1)] = (byte)(int)(0xFF & input[i] >>> 8);
      output[(j + 2)] = (byte)(int)(0xFF & input[i] >>> 16);
      output[(j + 3)] = (byte)(int)(0xFF & input[i] >>> 24);
      i++;
    }
  }

  /**
   * Bitwise choice: where x has a 1 bit take y's bit, otherwise take z's.
   */
  public final long boolF(long x, long y, long z)
  {
    return ~x & z | y & x;
  }

  /**
   * Bitwise choice keyed on z: where z is 1 take x's bit, otherwise take y's.
   */
  public final long boolG(long x, long y, long z)
  {
    return x & z | y & ~z;
  }

  public final long boolH(long x, long y, long z)
  {
    return x ^ y ^ z;
  }

  public final long boolI(long x, long y, long z)
  {
    return (x | ~z) ^ y;
  }

  /**
   * Adds the mixed b,c,d, the word, the constant and a, and truncates the sum to 32 bits through
   * the int cast. It then rotates left by shift, so with shift 7 bits 25–31 move to 0–6, and adds
   * b. The next step's cast drops any excess above 32 bits.
   */
  public final long stepFF(long a, long b, long c, long d, long word, long shift, long constant)
  {
    int sum = (int)(boolF(b, c, d) + word + constant + a);
    return (sum >>> (int)(32L - shift) | sum << (int)shift) + b;
  }

  public final long stepGG(long a, long b, long c, long d, long word, long shift, long constant)
  {
    int sum = (int)(boolG(b, c, d) + word + constant + a);
    return (sum >>> (int)(32L - shift) | sum << (int)shift) + b;
  }

  public final long stepHH(long a, long b, long c, long d, long word, long shift, long constant)
  {
    int sum = (int)(boolH(b, c, d) + word + constant + a);
    return (sum >>> (int)(32L - shift) | sum << (int)shift) + b;
  }

  public final long stepII(long a, long b, long c, long d, long word, long shift, long constant)
  {
    int sum = (int)(boolI(b, c, d) + word + constant + a);
    return (sum >>> (int)(32L - shift) | sum << (int)shift) + b;
  }

  /**
   * Widens a byte to 0..255, so -1 becomes 255.
   */
  public static long toUnsigned(byte value)
  {
    int i = value;
    if (i < 0)
      return i & 0xFF;
    return i;
  }

  /**
   * reset must come first so a reused instance hashes only this input, and finish must come after
   * every update because it appends the padding and length.
   */
  public String digest(byte[] input)
  {
    reset();
    update(input, input.length);
    finish();
    this.result = "";
    for (int i = 0; i < 16; i++)
      this.result = (this.result + toHex(this.digestBytes[i]));
    return this.result;
  }

  public final void finish()
  {
    // Length is captured before padding, because the update() calls below raise count.
    byte[] lengthBytes = new byte[8];
    encodeWords(lengthBytes, this.count, 8);
    int index = 0x3F & (int)(this.count[0] >>> 3);
    // Pads so the buffered length reaches 56 mod 64, which leaves room for the 8 length bytes.
    // Index 3 pads 53 (3+53+8 = 64); index 60 pads 60 (60+60+8 = 128, two blocks).
    int padLength = index >= 56 ? 120 - index : 56 - index;
    update(PADDING, padLength);
    update(lengthBytes, 8);
    encodeWords(this.digestBytes, this.state, 16);
  }

  public final void reset()
  {
    this.count[0] = 0L;
    this.count[1] = 0L;
    // Standard MD5 starting values for the four chaining words.
    this.state[0] = 1732584193L;
    this.state[1] = 4023233417L;
    this.state[2] = 2562383102L;
    this.state[3] = 271733878L;
  }

  /**
   * Has no bounds checks; if a caller exceeds either array, it throws
   * ArrayIndexOutOfBoundsException.
   */
  public final void copyBytes(byte[] dest, byte[] src, int destPos, int srcPos, int length)
  {
    for (int i = 0; i < length; i++)
      dest[(destPos + i)] = src[(srcPos + i)];
  }

  /**
   * Each step's result replaces the oldest of the four running values, so the a, d, c, b roles
   * rotate and each call takes the last four results as operands.
   */
  public final void transform(byte[] block)
  {
    long a = this.state[0];
    long b = this.state[1];
    long c = this.state[2];
    long d = this.state[3];
    long[] words = new long[16];
    decodeWords(words, block, 64);
    long ff0 = stepFF(a, b, c, d, words[0], 7L, 3614090360L);
    long ff1 = stepFF(d, ff0, b, c, words[1], 12L, 3905402710L);
    long ff2 = stepFF(c, ff1, ff0, b, words[2], 17L, 606105819L);
    long ff3 = stepFF(b, ff2, ff1, ff0, words[3], 22L, 3250441966L);
    long ff4 = stepFF(ff0, ff3, ff2, ff1, words[4], 7L, 4118548399L);
    long ff5 = stepFF(ff1, ff4, ff3, ff2, words[5], 12L, 1200080426L);
    long ff6 = stepFF(ff2, ff5, ff4, ff3, words[6], 17L, 2821735955L);
    long ff7 = stepFF(ff3, ff6, ff5, ff4, words[7], 22L, 4249261313L);
    long ff8 = stepFF(ff4, ff7, ff6, ff5, words[8], 7L, 1770035416L);
    long ff9 = stepFF(ff5, ff8, ff7, ff6, words[9], 12L, 2336552879L);
    long ff10 = stepFF(ff6, ff9, ff8, ff7, words[10], 17L, 4294925233L);
    long ff11 = stepFF(ff7, ff10, ff9, ff8, words[11], 22L, 2304563134L);
    long ff12 = stepFF(ff8, ff11, ff10, ff9, words[12], 7L, 1804603682L);
    long ff13 = stepFF(ff9, ff12, ff11, ff10, words[13], 12L, 4254626195L);
    long ff14 = stepFF(ff10, ff13, ff12, ff11, words[14], 17L, 2792965006L);
    long ff15 = stepFF(ff11, ff14, ff13, ff12, words[15], 22L, 1236535329L);
    // Round two reads words from 1, stepping by 5 mod 16.
    long gg0 = stepGG(ff12, ff15, ff14, ff13, words[1], 5L, 4129170786L);
    long gg1 = stepGG(ff13, gg0, ff15, ff14, words[6], 9L, 3225465664L);
    long gg2 = stepGG(ff14, gg1, gg0, ff15, words[11], 14L, 643717713L);
    long gg3 = stepGG(ff15, gg2, gg1, gg0, words[0], 20L, 3921069994L);
    long gg4 = stepGG(gg0, gg3, gg2, gg1, words[5], 5L, 3593408605L);
    long gg5 = stepGG(gg1, gg4, gg3, gg2, words[10], 9L, 38016083L);
    long gg6 = stepGG(gg2, gg5, gg4, gg3, words[15], 14L, 3634488961L);
    long gg7 = stepGG(gg3, gg6, gg5, gg4, words[4], 20L, 3889429448L);
    long gg8 = stepGG(gg4, gg7, gg6, gg5, words[9], 5L, 568446438L);
    long gg9 = stepGG(gg5, gg8, gg7, gg6, words[14], 9L, 3275163606L);
    long gg10 = stepGG(gg6, gg9, gg8, gg7, words[3], 14L, 4107603335L);
    long gg11 = stepGG(gg7, gg10, gg9, gg8, words[8], 20L, 1163531501L);
    long gg12 = stepGG(gg8, gg11, gg10, gg9, words[13], 5L, 2850285829L);
    long gg13 = stepGG(gg9, gg12, gg11, gg10, words[2], 9L, 4243563512L);
    long gg14 = stepGG(gg10, gg13, gg12, gg11, words[7], 14L, 1735328473L);
    long gg15 = stepGG(gg11, gg14, gg13, gg12, words[12], 20L, 2368359562L);
    // Round three reads words from 5, stepping by 3 mod 16.
    long hh0 = stepHH(gg12, gg15, gg14, gg13, words[5], 4L, 4294588738L);
    long hh1 = stepHH(gg13, hh0, gg15, gg14, words[8], 11L, 2272392833L);
    long hh2 = stepHH(gg14, hh1, hh0, gg15, words[11], 16L, 1839030562L);
    long hh3 = stepHH(gg15, hh2, hh1, hh0, words[14], 23L, 4259657740L);
    long hh4 = stepHH(hh0, hh3, hh2, hh1, words[1], 4L, 2763975236L);
    long hh5 = stepHH(hh1, hh4, hh3, hh2, words[4], 11L, 1272893353L);
    long hh6 = stepHH(hh2, hh5, hh4, hh3, words[7], 16L, 4139469664L);
    long hh7 = stepHH(hh3, hh6, hh5, hh4, words[10], 23L, 3200236656L);
    long hh8 = stepHH(hh4, hh7, hh6, hh5, words[13], 4L, 681279174L);
    long hh9 = stepHH(hh5, hh8, hh7, hh6, words[0], 11L, 3936430074L);
    long hh10 = stepHH(hh6, hh9, hh8, hh7, words[3], 16L, 3572445317L);
    long hh11 = stepHH(hh7, hh10, hh9, hh8, words[6], 23L, 76029189L);
    long hh12 = stepHH(hh8, hh11, hh10, hh9, words[9], 4L, 3654602809L);
    long hh13 = stepHH(hh9, hh12, hh11, hh10, words[12], 11L, 3873151461L);
    long hh14 = stepHH(hh10, hh13, hh12, hh11, words[15], 16L, 530742520L);
    long hh15 = stepHH(hh11, hh14, hh13, hh12, words[2], 23L, 3299628645L);
    // Round four reads words from 0, stepping by 7 mod 16.
    long ii0 = stepII(hh12, hh15, hh14, hh13, words[0], 6L, 4096336452L);
    long ii1 = stepII(hh13, ii0, hh15, hh14, words[7], 10L, 1126891415L);
    long ii2 = stepII(hh14, ii1, ii0, hh15, words[14], 15L, 2878612391L);
    long ii3 = stepII(hh15, ii2, ii1, ii0, words[5], 21L, 4237533241L);
    long ii4 = stepII(ii0, ii3, ii2, ii1, words[12], 6L, 1700485571L);
    long ii5 = stepII(ii1, ii4, ii3, ii2, words[3], 10L, 2399980690L);
    long ii6 = stepII(ii2, ii5, ii4, ii3, words[10], 15L, 4293915773L);
    long ii7 = stepII(ii3, ii6, ii5, ii4, words[1], 21L, 2240044497L);
    long ii8 = stepII(ii4, ii7, ii6, ii5, words[8], 6L, 1873313359L);
    long ii9 = stepII(ii5, ii8, ii7, ii6, words[15], 10L, 4264355552L);
    long ii10 = stepII(ii6, ii9, ii8, ii7, words[6], 15L, 2734768916L);
    long ii11 = stepII(ii7, ii10, ii9, ii8, words[13], 21L, 1309151649L);
    long ii12 = stepII(ii8, ii11, ii10, ii9, words[4], 6L, 4149444226L);
    long ii13 = stepII(ii9, ii12, ii11, ii10, words[11], 10L, 3174756917L);
    long ii14 = stepII(ii10, ii13, ii12, ii11, words[2], 15L, 718787259L);
    long ii15 = stepII(ii11, ii14, ii13, ii12, words[9], 21L, 3951481745L);
    // ii12, ii15, ii14 and ii13 last filled the a, b, c and d positions; adding them into state
    // chains this block to the next.
    this.state[0] += ii12;
    this.state[1] += ii15;
    this.state[2] += ii14;
    this.state[3] += ii13;
  }

  public final void update(byte[] input, int length)
  {
    byte[] block = new byte[64];
    // Counts the bytes already buffered before this call, 0..63.
    int index = 0x3F & (int)(this.count[0] >>> 3);
    // Adds length in bits, carrying one into count[1] when the new low part is smaller than what
    // was added; length >>> 29 adds the bits beyond the low part.
    this.count[0] += length << 3;
    if (this.count[0] < length << 3)
      this.count[1] = (1L + this.count[1]);
    this.count[1] = (this.count[1] + (length >>> 29));
    int start;
    // With index 10 and length 100, 54 bytes complete the buffer and start becomes 54; 54+63 is
    // not below 100, so the remaining 46 bytes go to buffer[0..45].
    if (length >= 64 - index)
    {
      copyBytes(this.buffer, input, index, 0, 64 - index);
      transform(this.buffer);
      start = 64 - index;
      while (start + 63 < length)
      {
        // Copies into a scratch block because transform reads from offset 0.
        copyBytes(block, input, 0, start, 64);
        transform(block);
        start += 64;
      }
      index = 0;
    }
    else
    {
      // Too few bytes to complete a block, so all of them are appended after the existing index.
      start = 0;
    }
    copyBytes(this.buffer, input, index, start, length - start);
  }
}
