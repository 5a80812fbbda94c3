package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableOutputStreamAdapter;

import java.io.IOException;
import java.io.Writer;
import java.util.zip.CRC32;

/**
 * The CrcOutputStream is a ResettableOutputStream that only calculates
 * a CRC checksum. All written data is ignored.
 */
public class CrcOutputStream
extends ResettableOutputStreamAdapter {

   /**
    * The current CRC checksum.
    */
   protected final CRC32 crc = new CRC32();

   /**
    * Creates a CrcOutputStream.
    */
   public CrcOutputStream()
   throws IOException {
      // There is no delegate: every write, flush, close and reset here is overridden and never
      // touches the null stream.
      super(null);
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableOutputStreamAdapter#close()
    */
   @Override
   public void close()
   throws IOException {
      // Ignore the close of the delegate (the null stream).
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableOutputStream#reset(java.io.Writer)
    */
   @Override
   public Writer reset(Writer writer)
   throws IOException {
      // Restarts the checksum for a new run; the given writer is ignored and null is returned.
      crc.reset();
      return null;
   }

   /*
    * (non-Javadoc)
    * @see java.io.OutputStream#write(byte[])
    */
   @Override
   public void write(byte[] b)
   throws IOException {
      crc.update(b);
   }

   /*
    * (non-Javadoc)
    * @see java.io.OutputStream#write(byte[], int, int)
    */
   @Override
   public void write(byte[] b, int off, int len)
   throws IOException {
      crc.update(b, off, len);
   }

   /*
    * (non-Javadoc)
    * @see java.io.OutputStream#write(int)
    */
   @Override
   public void write(int b)
   throws IOException {
      // CRC32.update(int) uses only the low 8 bits of b, matching the OutputStream.write(int)
      // contract.
      crc.update(b);
   }

   /*
    * (non-Javadoc)
    * @see com.ibm.mm.streams.ResettableOutputStreamAdapter#flush()
    */
   @Override
   public void flush()
   throws IOException {
      // Ignore the flush of the delegate (the null stream).
   }

   /**
    * Retrieve the current CRC checksum.
    * @return The checksum of the data written since the last reset.
    */
   public long getValue() {
      // An unsigned 32-bit checksum held in a long, always in the range 0 to 0xFFFFFFFF.
      return crc.getValue();
   }
}
