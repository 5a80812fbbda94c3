/*
 * Builds runtime exceptions whose message comes from StringUtil.format and whose cause chain also
 * works on runtimes without Throwable.initCause. A static check records whether that method
 * exists. If it does, every cause and stack-trace method defers to Throwable. If not, the cause is
 * kept in a private field and printStackTrace walks the chain itself.
 */
package com.ibm.mm.framework.util;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * This class extends the RuntimeException class and expends its behaviour
 * to support the method initCause(Throwable t) on runtimes whose Throwable
 * does not provide it.
 */
public class AbstractRuntimeException extends RuntimeException {
	// Class Members
	private static final long serialVersionUID = 8729376244073119553L;
	
	/**
	 * Set once when the class loads and read by every cause and stack-trace method to choose
	 * between Throwable's support and the fallback.
	 */
	private static boolean hasCause=false;
	static {
		Class t = Throwable.class;
		try {
			// Throws NoSuchMethodException when the runtime's Throwable lacks initCause, which
			// leaves the flag false.
			t.getMethod("initCause", new Class[]{Throwable.class});
			hasCause = true;
		} catch (NoSuchMethodException e) {
		}
	}
	
	/**
	 * Pointing at itself marks the cause as not yet set, so an explicit null cause can be told
	 * apart from an unset one.
	 */
	private Throwable causeMember = this;
	
	//
	// Constructors
	//
	public AbstractRuntimeException(Throwable cause) {
		// A null cause gives the empty string as the message instead of calling getMessage on
		// null.
		this(cause, cause==null ? "" : cause.getMessage());
	}
	
	public AbstractRuntimeException(Throwable cause, String message) {
		super(StringUtil.format(message));
		initCause(cause);
	}

	public AbstractRuntimeException(Throwable cause, String message, Object arg1) {
		this(cause, format(message, arg1, null, null, null, null));
	}
	
	public AbstractRuntimeException(Throwable cause, String message, Object arg1, Object arg2) {
		this(cause, format(message, arg1, arg2, null, null, null));
	}

	public AbstractRuntimeException(Throwable cause, String message, Object arg1, Object arg2, Object arg3) {
		this(cause, format(message, arg1, arg2, arg3, null, null));
	}

	public AbstractRuntimeException(Throwable cause, String message, Object arg1, Object arg2, Object arg3, Object arg4) {
		this(cause, format(message, arg1, arg2, arg3, arg4, null));
	}

	public AbstractRuntimeException(Throwable cause, String message, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
		this(cause, format(message, arg1, arg2, arg3, arg4, arg5));
	}

	private static String format(String message, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
		return StringUtil.format(message, arg1, arg2, arg3, arg4, arg5);
	}
	
	//
	// Member Functions
	//
	public static Throwable initCause(Throwable e, Throwable cause)	{
		// On runtimes without initCause, a Throwable that is not an AbstractRuntimeException is
		// returned with no cause attached.
		if (hasCause)
			e.initCause(cause);
		else if (e instanceof AbstractRuntimeException)
			((AbstractRuntimeException)e).initCause(cause);
		
		return e;
	}
	
	/**
	 * Set the exception which caused this to be thrown.
	 */
	public Throwable initCause(Throwable cause) {
		if (hasCause)
			return super.initCause(cause);
		
		// The fallback allows the cause to be set only once, as Throwable does.
		if (causeMember != this)
			throw new IllegalStateException("Can't overwrite the cause of exception");

		if (cause == this)
			throw new IllegalArgumentException("Cannot assign self as the cause of exception");
		
		this.causeMember = cause;
		return this;
	}
	
	/**
	 * Return the exception which caused this to be thrown.
	 */
	public Throwable getCause() {
		if (hasCause)
			return super.getCause();
		
		// Turns the self-reference sentinel back into null for callers.
		return this.causeMember == this ? null : this.causeMember;
	}

	public void printStackTrace() {
		if (hasCause)
			super.printStackTrace();
		else
			printStackTrace(System.err);
	}
	
	public void printStackTrace(PrintStream stream) {
		if (hasCause)
			super.printStackTrace(stream);
		else
			synchronized (stream) {
				// Prints each AbstractRuntimeException through the base method so this override is
				// not re-entered and the chain is not printed twice. Any other Throwable prints
				// its own trace and its causes, and that ends the walk.
				for (Throwable t = this; t != null; ) {
					if (t != this) stream.println("Caused by:");
					if (t instanceof AbstractRuntimeException) {
						((AbstractRuntimeException)t).superPrintStackTrace(stream);
						t = ((AbstractRuntimeException)t).getCause();
					}
					else {
						t.printStackTrace(stream);
						t = null;
					}
				}
			}
	}
	
	private void superPrintStackTrace(PrintStream stream) {
		super.printStackTrace(stream);
	}
	
	public void printStackTrace(PrintWriter writer) {
		if (hasCause)
			super.printStackTrace(writer);
		else
			synchronized (writer) {
				for (Throwable t = this; t != null; ) {
					if (t != this) writer.println("Caused by:");
					if (t instanceof AbstractRuntimeException) {
						((AbstractRuntimeException)t).superPrintStackTrace(writer);
						t = ((AbstractRuntimeException)t).getCause();
					}
					else {
						t.printStackTrace(writer);
						t = null;
					}
				}
			}
	}
	
	private void superPrintStackTrace(PrintWriter writer) {
		super.printStackTrace(writer);
	}
}
