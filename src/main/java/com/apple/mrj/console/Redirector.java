package com.apple.mrj.console;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.apple.mrj.macos.generated.FSSpecStruct;
import com.apple.mrj.macos.toolbox.FSSpec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;

/**
	A Redirector lets a stream of your choice stand in for the System.in, System.out and System.err streams of this virtual machine.
	
	The streams can be supplied directly, or described by a type constant and a file, which may be an FSSpecStruct, a File or a path String.
	<br><br>
 	The main methods available are redirectStandardIO(...). 
*/
public class Redirector {
		/**
			A constant for the redirect types, for input and output.
			For output this leaves the stream unchanged; for input a stream that supplies no data is used.
		*/
		static public final int SYSTEM_IO = 0;
		/**
			A constant for the redirect types, for input and output.
			This value is used for telling redirectStandarIO that the input or output goes through a console window.
		*/
		static public final int WINDOW_IO = 1;
		/**
			A constant for the redirect types, for input and output.
			This value is used for telling redirectStandarIO that the input supplies no data and the output is thrown away.
		*/
		static public final int NULL_IO = 2;
		/**
			A constant for the redirect types, for input and output.
			This value is used for telling redirectStandarIO that the input is read from a named file through a FileInputStream, or that the output is written to a new file, replacing any old data.
			A new output file gets the file type TEXT and the given creator, which is SimpleText by default.
		*/
		static public final int FILE_IO = 3;
		/**
			A constant for the redirect types, for output.
			This value is used for telling redirectStandarIO that the output is appended to a named file through a FileOutputStream.
			If the file did not exist yet, it gets the file type TEXT and the given creator.
		*/
		static public final int FILE_APPEND_IO = 4;
		/**
			A constant for the redirect types, for output.
			The output is written as Unicode text to a new file with the file type utxt.
		*/
		static public final int UNICODE_FILE_IO = 5;
		/**
			A constant for the redirect types, for output.
			The output is appended as Unicode text to a named file; a new file gets the file type utxt.
		*/
		static public final int UNICODE_FILE_APPEND_IO = 6;
		/**
			A constant for the redirect types, for output.
			This value is used for telling redirectStandarIO that the stderr output is the same as the stdout.
			This is usually supplied for the stdErr parameter if it is desired to have both stdout and stderr go to the same place.
		*/
		static public final int SAME_AS_STDOUT_IO = 7;
			private static final int SIMPLETEXT_CREATOR = 0x74747874;
		/**
			Redirect the System.in, System.out and System.err to be streams in/out/err of your choice.
			Specifying a null value for any of the parameters leaves it unchanged.
			
			@param stdIn - the InputStream hooked up to stdin.
			@param stdOut - the OutputStream hooked up to stdout.
			@param stdErr - the OutputStream hooked up to stderr.
		*/
		static public void redirectStandardIO(InputStream stdIn, OutputStream stdOut, OutputStream stdErr) {
			// A null parameter keeps the current stream, so the overloads below can pass null for
			// a stream they leave alone.
			if (stdIn != null) {
				System.setIn(new BufferedInputStream(stdIn));
			}
			if (stdOut != null) {
				// Kept so sendBytesToRedirectedOutput can write here even if System.out is later
				// replaced by other code.
				initialOutputStream = makePrintStream(stdOut);
				System.setOut(initialOutputStream);
			}
			if (stdErr != null) {
				System.setErr(makePrintStream(stdErr));
			}
		}
		
		private static PrintStream makePrintStream(OutputStream stream) {
			PrintStream result;
			// An existing PrintStream is used as is, so one stream passed for both stdout and
			// stderr stays a single object.
			if (stream instanceof PrintStream) {
				result = (PrintStream) stream;
			} else {
				// Autoflush is on, so each println reaches the target at once despite the 128 byte
				// buffer.
				result = new PrintStream(new BufferedOutputStream(stream, 128), true);
			}
			return result;
		}
		
		/**
			Redirect the System.in, System.out and System.err to be the supplied streams in/out/err.
			The output stream is wrapped in one PrintStream that is used for both stdout and stderr.
			
			@param stdIn - the InputStream hooked up to stdin.
			@param stdOut - the OutputStream hooked up to stdout and stderr.
		*/
		static public void redirectStandardIO(InputStream stdIn, OutputStream stdOut) {
			// Wrapping once here makes stdout and stderr share one PrintStream and one buffer, so
			// their output keeps its order.
			PrintStream stream = makePrintStream(stdOut);
			redirectStandardIO(stdIn, stream, stream);
		}
		
		/**
			Redirect the standard streams to a console window, for input as well as output.
		*/
		static public boolean redirectStandardIO() {
			return redirectStandardIO(WINDOW_IO, null, WINDOW_IO, null);
		}
		
		/**
			Redirect the standard streams for this environment.
			This is equivelent to doing redirectStandardIO(inType, inFile, outType, outFile, SIMPLETEXT_CREATOR, SAME_AS_STDOUT_IO, outFile, SIMPLETEXT_CREATOR).
			
			@param inType - the redirect type for the input.
			@param inFile - the object specifying the file to use to supply data as input.
			@param outType - the redirect type for the output.
			@param outFile - the object specifying the file to receive the output.
		*/
		static public boolean redirectStandardIO(int inType, Object inFile, int outType, Object outFile) {
			return redirectStandardIO(inType, inFile, outType, outFile, SIMPLETEXT_CREATOR, SAME_AS_STDOUT_IO, outFile, SIMPLETEXT_CREATOR);
		}
		/**
			Redirect the standard streams for this JVM.
		
			@param inType - the redirect type for the input.
			@param inFile - the object specifying the file to use to supply data as input.
			@param outType - the redirect type for the output.
			@param outFile - the object specifying the file to receive the output.
			@param outCreator - the creator given to a new output file.
			@param errType - the redirect type for the error output.
			@param errFile - the object specifying the file to receive the error output.
			@param errCreator - the creator given to a new error output file.
			@returns false if a stream could not be opened.
		*/
		static public boolean redirectStandardIO(int inType, Object inFile, int outType, Object outFile, int outCreator, int errType, Object errFile, int errCreator) {
			try {
				InputStream stdIn;
				OutputStream stdOut = null;
				OutputStream stdErr = null;
				// A console window serves input and one output at most: output is preferred, then
				// error output, else an input-only console.
				if (inType == WINDOW_IO) {
					if (outType == WINDOW_IO) {
						Console console = new Console();
						stdIn = console.getInputStream();
						stdOut = console.getOutputStream();
					} else if (errType == WINDOW_IO) {
						Console console = new Console();
						stdIn = console.getInputStream();
						stdErr = console.getOutputStream();
					} else {
						// Input-only console; any window output is given its own console further
						// down.
						Console console = new Console(true, false);
						stdIn = console.getInputStream();
					}
				} else if (inType == FILE_IO) {
					stdIn = new FileInputStream(toFullPath(inFile));
				} else { //SYSTEM_IO or whatever
					stdIn = new NullInputStream();
				}
				
				// stdOut is already set when the input console also took the output; SYSTEM_IO
				// leaves stdOut null so System.out is kept.
				if ((stdOut == null) && (outType != SYSTEM_IO)) {
					if (outType == WINDOW_IO) {
						Console console = new Console(false, true);
						stdOut = console.getOutputStream();
					} else if (outType == FILE_IO) {
						String path = toFullPath(outFile);
						stdOut = new FileOutputStream(path);
						// The type and creator are set after the stream opens, since the file only
						// then surely exists.
						MRJFileUtils.setFileTypeAndCreator(new File(path), new MRJOSType("TEXT"), new MRJOSType(outCreator));
					} else if (outType == FILE_APPEND_IO) {
						String path = toFullPath(outFile);
						File file = new File(path);
						// Tested before opening, because opening for append creates the file and
						// would make it seem to exist.
						boolean existed = file.exists();
						stdOut = new FileOutputStream(path, true);
						if (!existed) {
							MRJFileUtils.setFileTypeAndCreator(file, new MRJOSType("TEXT"), new MRJOSType(outCreator));
						}
					} else if (outType == UNICODE_FILE_IO) {
						String path = toFullPath(outFile);
						// The "Unicode" encoding writes a byte order mark at the start of the new
						// file.
						stdOut = new PrintStreamAdaptor(new PrintWriter((new OutputStreamWriter(new FileOutputStream(path), "Unicode")), true));
						MRJFileUtils.setFileTypeAndCreator(new File(path), new MRJOSType("utxt"), new MRJOSType(outCreator));
					} else if (outType == UNICODE_FILE_APPEND_IO) {
						String path = toFullPath(outFile);
						File file = new File(path);
						if (file.exists()) {
							// Appending uses the big-endian encoding without a mark, so no second
							// byte order mark lands in the middle of the file.
							stdOut = new PrintStreamAdaptor(new PrintWriter((new OutputStreamWriter(new FileOutputStream(path, true), "UnicodeBigUnmarked")), true));
						} else {
							stdOut = new PrintStreamAdaptor(new PrintWriter((new OutputStreamWriter(new FileOutputStream(path), "Unicode")), true));
							MRJFileUtils.setFileTypeAndCreator(file, new MRJOSType("utxt"), new MRJOSType(outCreator));
						}
					} else { //NULL_IO
						stdOut = new NullOutputStream();
					}
				}
				
				if (stdErr == null) {
					// Both outputs in one window share the stream. stdOut is replaced by the same
					// PrintStream so the two keep one buffer and their order.
					if ((errType == SAME_AS_STDOUT_IO) || ((errType == WINDOW_IO) && (outType == WINDOW_IO))) {
						// With outType SYSTEM_IO the shared stream is the system's output.
						stdErr = makePrintStream(stdOut != null ? stdOut : System.out);
						stdOut = stdErr;
					} else if (errType != SYSTEM_IO) {
						if (errType == WINDOW_IO) {
							Console console = new Console(false, true);
							stdErr = console.getOutputStream();
						} else if (errType == FILE_IO) {
							String path = toFullPath(errFile);
							stdErr = new FileOutputStream(path);
							MRJFileUtils.setFileTypeAndCreator(new File(path), new MRJOSType("TEXT"), new MRJOSType(errCreator));
						} else if (errType == FILE_APPEND_IO) {
							String path = toFullPath(errFile);
							File file = new File(path);
							boolean existed = file.exists();
							stdErr = new FileOutputStream(path, true);
							if (!existed) {
								MRJFileUtils.setFileTypeAndCreator(file, new MRJOSType("TEXT"), new MRJOSType(errCreator));
							}
						} else if (errType == UNICODE_FILE_IO) {
							String path = toFullPath(errFile);
							stdErr = new PrintStreamAdaptor(new PrintWriter((new OutputStreamWriter(new FileOutputStream(path), "Unicode")), true));
							MRJFileUtils.setFileTypeAndCreator(new File(path), new MRJOSType("utxt"), new MRJOSType(errCreator));
						} else if (errType == UNICODE_FILE_APPEND_IO) {
							String path = toFullPath(errFile);
							File file = new File(path);
							if (file.exists()) {
								stdErr = new PrintStreamAdaptor(new PrintWriter((new OutputStreamWriter(new FileOutputStream(path, true), "UnicodeBigUnmarked")), true));
							} else {
								stdErr = new PrintStreamAdaptor(new PrintWriter((new OutputStreamWriter(new FileOutputStream(path), "Unicode")), true));
								MRJFileUtils.setFileTypeAndCreator(file, new MRJOSType("utxt"), new MRJOSType(errCreator));
							}
						} else { //NULL_IO
							stdErr = new NullOutputStream();
						}
					}
				}
				
				redirectStandardIO(stdIn, stdOut, stdErr);
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		
		/**
		 * Accepts an FSSpecStruct, a File or a String path; anything else, null included, throws
		 * IOException.
		 */
		private static String toFullPath(Object file) throws IOException {
			String path = null;
			if (file instanceof FSSpecStruct) {
				FSSpecStruct spec = (FSSpecStruct) file;
				path = (new FSSpec(spec)).toFile().getPath();
			} else if (file instanceof File) {
				path = ((File) file).getPath();
			} else if (file instanceof String) {
				path = (String) file;
			} else {
				throw new IOException("cannot convert specified object to a file path: " + file);
			}
			return path;
		}
		
		/**
		 * Points the standard streams back at the process file descriptors, with stdout and stderr
		 * as separate streams.
		 */
		static void redirectToSystemDefaults() {
			redirectStandardIO(new FileInputStream(FileDescriptor.in), new FileOutputStream(FileDescriptor.out), new FileOutputStream(FileDescriptor.err));
		}
		
		private static PrintStream initialOutputStream = null;
		
		/*
			Writes the bytes to the redirected standard output, or to System.out if none has been set.
		*/
		static boolean sendBytesToRedirectedOutput(byte[] bytes) {
			OutputStream stream = initialOutputStream;
			
			// Before any redirection of stdout this falls back to the current System.out.
			if (initialOutputStream == null) {
				stream = System.out;
			}
			try {
				stream.write(bytes);
				return true;
			} catch (IOException e) {
				return false;
			}
		}
}
