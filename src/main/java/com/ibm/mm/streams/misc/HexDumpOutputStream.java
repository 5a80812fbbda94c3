package com.ibm.mm.streams.misc;

import com.ibm.mm.framework.log.util.DebugParser;
import com.ibm.mm.framework.log.util.DebugParserBase;
import com.ibm.mm.framework.log.util.Helper;
import com.ibm.mm.streams.ResettableOutputStream;
import com.ibm.mm.streams.ResettableWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A HexDumpOutputStream maps each byte passed in to a textual form.
 * Each line holds an 8 digit hex offset, a blank, every byte of the line
 * as two hex digits followed by a blank, and finally the printable
 * characters of the line.
 */
public class HexDumpOutputStream
extends ResettableOutputStream
implements DebugParser {

   public static final String COPYRIGHT =
   "Licensed Materials - Property of Sample Vendor, , " +
   "(C) 5724-U69 Copyright Sample Vendor 2008, 2010 - All Rights reserved. US Government " +
   "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
   "Contract with Sample Vendor.";

   /**
    * The number of bytes in a single <tt>int</tt> value.
    */
   protected static final int BYTES_IN_INT = Integer.SIZE / Byte.SIZE;

   /**
    * The table of hexadecimal characters.
    */
   protected static final char[] HEXCHARS = "0123456789abcdef".toCharArray();

   /**
    * The newline.
    */
   protected static final char[] NEWLINE = "\n".toCharArray();

   /**
    * The character used to substitute invalid characters.
    */
   protected static final char SUBST_CHAR = ' ';

   /**
    * The default line length, i.e., number of bytes dumped onto one line.
    */
   protected static final int DEFAULT_LINE_SIZE = 16;

   /**
    * The proxy handling buffering.
    */
   private final class HexDumpProxy
   extends BufferedOutputStreamProxy {

      /**
       * Byte offset of the next line, printed as its 8-digit prefix. It grows by the number of
       * bytes on each line and is cleared by reset.
       */
      private int pos;

      /**
       * The local buffer.
       * Its length is equals to the maximum of the line length and 9.
       * Nine is chosen so that a big enough buffer is available to handle a full
       * hex digit dump.
       */
      private final char[] buffer;

      /**
       * The line length.
       */
      private final int lineLength;

      /**
       * Creates a proxy that buffer the specified amount of data before
       * transferring.
       * @param lineLength The number of characters in a line.
       */
      private HexDumpProxy(int lineLength) {
         // The superclass gets the line length as its buffering size.
         super(lineLength);

         this.lineLength = lineLength;
         // The scratch array has at least 9 chars: 8 offset digits plus a blank. It also holds one
         // printable char per byte of a line. A line length of 16 gives 16 chars; a line length of
         // 4 gives 9.
         this.buffer = new char[Math.max(BYTES_IN_INT * 2 + 1, lineLength)];
      }

      /* (non-Javadoc)
       * @see com.ibm.mm.streams.misc.BufferedOutputStreamProxy#copy(byte[], int, int)
       */
      @Override
      protected void copy(byte[] buffer, int off, int len)
      throws IOException {
         // Write a pretty 32 bits line number followed by a field separator.
         int iLine = writeHex(this.buffer, pos, BYTES_IN_INT * 2) + 1;
         // writeHex returns 8, so iLine is 9 and index 8 becomes the blank after the offset. For
         // example, pos 32 prints "00000020 ".
         this.buffer[iLine - 1] = SUBST_CHAR;
         HexDumpOutputStream.this.delegate.write(this.buffer, 0, iLine);

         // Print each byte in hex.
         this.buffer[2] = SUBST_CHAR;
         // Each byte takes 3 chars (two hex digits and a blank), reusing indices 0 to 2 of the
         // scratch array; for example, 0x4A prints "4a ".
         for (int i = 0; i < len; ++i) {
            // The mask maps the signed byte to 0..255, so (byte) -1 prints "ff" instead of
            // indexing with a negative shift.
            final int b = buffer[off + i] & 0xff;
            this.buffer[0] = HEXCHARS[b >> 4 & 0xf];
            this.buffer[1] = HEXCHARS[b & 0xf];
            HexDumpOutputStream.this.delegate.write(this.buffer, 0, 3);
         }

         // Handle trailer by filling up with dummy bytes in range.
         if (len < this.lineLength) {
            // Replace all elements of left over fields with default character.
            this.buffer[0] =
            this.buffer[1] =
            this.buffer[2] = SUBST_CHAR;

            // Write each line entry down.
            for (int i = this.lineLength - len; i > 0; --i) {
               // A short final line is padded with three blanks per missing byte so the text
               // column lines up. For example, 5 bytes on a 16-byte line add 33 blanks.
               HexDumpOutputStream.this.delegate.write(this.buffer, 0, 3);
            }
         }

         // Yep, print everything out as characters. Ignore non-printable characters.
         for (int i = 0; i < len; ++i) {
            final int w = buffer[off + i] & 0xff;
            // Only codes 32 through 126 are copied as they are; every other byte shows as a blank.
            if (w >= 32 && w < 127) {
               // Reuses the scratch array; the offset and hex characters at these indices have
               // already been written out.
               this.buffer[i] = (char) w;
            }
            else {
               this.buffer[i] = SUBST_CHAR;
            }
         }

         // Write the string together with a newline.
         HexDumpOutputStream.this.delegate.write(this.buffer, 0, len);
         // Exactly one newline follows each dumped line, short or full.
         HexDumpOutputStream.this.delegate.write(NEWLINE);

         // Advance the position counter.
         pos += len;
      }

      /* (non-Javadoc)
       * @see com.ibm.mm.streams.misc.BufferedOutputStreamProxy#reset()
       */
      @Override
      public void reset()
      throws IOException {
         super.reset();
         // Clears the offset after the superclass reset, so the next line starts at 00000000.
         pos = 0;
      }

      /**
       * Writes the specified integer in hex into the character array
       * (with the least significant digit at the last requested position).
       * @param chars The character array to write into.
       * @param value The value to convert to a hex string.
       * @param digits The number of requested digits.
       * @return The number of characters written.
       */
      private int writeHex(char[] chars, int value, int digits) {
         // Takes the low nibble on each step, from right to left. Higher digits than requested are
         // dropped, so 0x1234 with 8 digits gives "00001234".
         int rest = value;

         // Fill the digits from right to left.
         for (int j = digits - 1; j >= 0; --j) {
            final int digit = rest & 0xf;
            rest >>= 4;
            chars[j] = HEXCHARS[digit];
         }
         return digits;
      }
   }

   /**
    * One byte buffer to delegate the generic write to a writeByte.
    */
   private final byte[] buffer = new byte[1];

   /**
    * The delegate to write the filtered data to.
    */
   private final ResettableWriter delegate;

   /**
    * The proxy buffering the output into lines.
    */
   private final BufferedOutputStreamProxy proxy;

   /**
    * Create a HexDumpOutputStream using the specified delegate.
    * @param delegate The writer receiving the dump.
    * @param lineLength The number of characters in a line.
    */
   public HexDumpOutputStream(ResettableWriter delegate, int lineLength) {
      // The proxy reaches the outer delegate only when it writes a line, so assigning the delegate
      // afterwards is enough.
      this.proxy = new HexDumpProxy(lineLength);
      this.delegate = delegate;
   }

   /**
    * Create a HexDumpOutputStream using the specified delegate.
    * The default line length is used (16 bytes).
    * @param delegate The writer receiving the dump.
    */
   public HexDumpOutputStream(ResettableWriter delegate) {
      // The default puts 16 bytes on each dumped line.
      this(delegate, DEFAULT_LINE_SIZE);
   }

   /*
    * (non-Javadoc)
    * @see java.io.OutputStream#close()
    */
   @Override
   public void close()
   throws IOException {
      // The proxy is closed before the delegate, so anything it emits while closing still reaches
      // an open writer.
      proxy.close();
      delegate.close();
   }

   /*
    * (non-Javadoc)
    * @see java.io.OutputStream#flush()
    */
   @Override
   public void flush()
   throws IOException {
      // Ignore flush().
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableOutputStream#reset(java.io.Writer)
    */
   @Override
   public Writer reset(Writer writer)
   throws IOException {
      // The delegate is reset before the proxy, so offsets restart at zero on the new writer.
      final Writer result = delegate.reset(writer);
      proxy.reset();
      return result;
   }

   /*
    * (non-Javadoc)
    * @see java.io.OutputStream#write(byte[])
    */
   @Override
   public void write(byte[] b)
   throws IOException {
      // All writes go through the three-argument form and therefore share the same line buffering.
      write(b, 0, b.length);
   }

   /*
    * (non-Javadoc)
    * @see java.io.OutputStream#write(byte[], int, int)
    */
   @Override
   public void write(byte[] b, int off, int len)
   throws IOException {
      proxy.write(b, off, len);
   }

   /*
    * (non-Javadoc)
    * @see java.io.OutputStream#write(int)
    */
   @Override
   public void write(int b)
   throws IOException {
      // The cast keeps only the low 8 bits of b; the single byte is buffered like any array write.
      buffer[0] = (byte) b;
      write(buffer, 0, 1);
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.framework.log.util.DebugParser#getDumpReader(java.util.Map)
    */
   @Override
   public XMLReader getDumpReader(Map options) {
      return new DebugParserBase(this, options) {

         @SuppressWarnings("synthetic-access")
         @Override
         public void dump(Object o)
         throws SAXException, IOException {
            dumpObject("delegate", HexDumpOutputStream.this.delegate);
            dumpObject("proxy", HexDumpOutputStream.this.proxy);
         }
      };
   }

   /*
    * (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString() {
      return Helper.toString(this);
   }

}
