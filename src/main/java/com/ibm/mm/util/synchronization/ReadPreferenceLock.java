/*
 * Read/write lock where readers share access and writers get it alone: the first reader in takes
 * the write Lock on behalf of all readers, and the last one out releases it. While any reader is
 * inside, new readers enter without waiting, so a writer waits until reading drops to zero.
 */
package com.ibm.mm.util.synchronization;

import com.ibm.mm.util.synchronization.exceptions.ReadException;
import com.ibm.mm.util.synchronization.exceptions.WriteException;

public class ReadPreferenceLock {
	private static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft, "
		+ ", (C) 5724-U69 Copyright Examplesoft 2008, 2010 - All Rights reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Examplesoft.";

	//
	// data
	//
	private final Object readLock = new Object();
	private int reading = 0;
	private final Lock writeLock = new Lock();


	//
	// constructor
	//

	public ReadPreferenceLock() {
		super();
	}

	//
	// locking interface
	//

	private void enterRead() {
		synchronized (readLock) {
			if (reading == 0)
				writeLock.lock();

			++reading;
		}
	}

	private void exitRead() {
		synchronized (readLock) {
			// Lock keeps no owner, so the last reader may release what a different thread's first
			// reader took.
			if ((--reading) == 0)
				writeLock.releaseLock();
		}
	}

	private void enterWrite() {
		writeLock.lock();
	}

	private void exitWrite() {
		writeLock.releaseLock();
	}


	//
	// usage interface
	//

	public void read(Object context, Reader reader) throws ReadException {
		enterRead();
		try {
			reader.read(context);
		} finally {
			exitRead();
		}
	}

	public void write(Object context, Writer writer) throws WriteException {
		enterWrite();
		try {
			writer.write(context);
		} finally {
			exitWrite();
		}
	}

}
