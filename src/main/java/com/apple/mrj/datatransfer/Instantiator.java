package com.apple.mrj.datatransfer;

import java.util.Hashtable;

//
// Instantiator class. This is used to lazily pull in classes
// that are only used if and when some action is actually taken on an object of the given class
// This helps avoid loading code until it is really needed.
//
class Instantiator {
	
	public Instantiator(Object instance) {
		fInstance = instance;
		
	}
	
	private Instantiator(String className) {
		fClassName = className;
	}
	
	public static Instantiator forClass(String className) {
		// Unsynchronized fast path; a Hashtable get is synchronized on its own, so the entry seen
		// is whole.
		Instantiator in = (Instantiator) sInstantiators.get(className);
		if(in != null)
			return in;
		
		// Checked again under the lock so two threads asking for the same name share one
		// Instantiator.
		synchronized(sInstantiators) {
			in = (Instantiator) sInstantiators.get(className);
			if( in == null ) {
				in = new Instantiator(className);
				sInstantiators.put(className, in);
			}
		}
		
		return in;
	}

	public Object getInstance() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		Object instance = fInstance;
		if(instance != null)
			return instance;
		
		// Created once; the check under the lock keeps two threads from each making an instance.
		synchronized(this) {
			instance = fInstance;
			if(instance != null)
				return instance;
			
			Class clazz = Class.forName(fClassName);
			// Needs a public no-argument constructor; its exceptions go to the caller and
			// fInstance stays null so a later call tries again.
			instance = fInstance = clazz.newInstance();
		}
		
		return instance;
	}

	private String fClassName;
	private Object fInstance;
	
	private static Hashtable sInstantiators = new Hashtable();
}
