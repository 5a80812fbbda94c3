/*
 * Breaks written text into lines of a fixed width through the chunk hooks of
 * ResettableChunkWriter. startChunks and nextChunk each return lineWidth as the next chunk length,
 * and nextChunk writes a line break first. endChunks adds a final break only when bForceBreak is
 * set.
 */
package com.ibm.mm.streams.misc;

import com.ibm.mm.streams.ResettableWriter;

import java.io.IOException;
import java.io.Writer;

/**
 * Common line delimiter logic. Override {@link #println(Writer)} for
 * other line breaking logic.
 */
public class ResettableLineWriter
    extends ResettableChunkWriter
{
  private final int lineWidth;
  private final boolean bForceBreak;
  
  private final String lineBreak;

  public ResettableLineWriter(
      final ResettableWriter delegate,
      final int lineWidth,
      final String lineBreak,
      final boolean bForceBreak)
  {
    super(delegate);

    this.lineWidth = lineWidth;
    this.bForceBreak = bForceBreak;
    this.lineBreak = lineBreak;
  }

  /**
   * Uses "\n" as the break and writes no trailing break.
   */
  public ResettableLineWriter(
      final ResettableWriter delegate,
      final int lineWidth) 
  {
    //noinspection DuplicateStringLiteralInspection
    this(delegate, lineWidth, "\n", false);
  }

  /**
   * Writes the break string given at construction; subclasses override this to change how a break
   * is written.
   */
  protected void println(final Writer out) throws IOException {
    out.write(lineBreak);
  }

  protected void endChunks(
      final Writer writer,
      final boolean lastChunk)
  throws IOException
  {
    // lastChunk is not consulted, so with bForceBreak set a break is written on every endChunks
    // call.
    if(bForceBreak) {
      println(writer);
    }
  }

  protected int nextChunk(final Writer writer) throws IOException {
    println(writer);

    return lineWidth;
  }

  /* Javadoc inherited */
  protected int startChunks(final Writer writer) throws IOException {
    return lineWidth;
  }
}
