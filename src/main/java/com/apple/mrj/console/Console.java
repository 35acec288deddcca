package com.apple.mrj.console;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public class Console implements Runnable {

	protected ConsoleArea textArea = null;
	protected Object textAreaParam;
	protected InputPipe inputConsolePipe;
	protected OutputPipe outputConsolePipe;
	protected boolean useForInput;
	protected boolean useForOutput;
	protected Frame consoleFrame;
	protected boolean consoleShowing;

	Console(Object consoleParam, boolean forInput, boolean forOutput) throws IOException {
		textAreaParam = consoleParam;
		useForInput = forInput;
		useForOutput = forOutput;
		if (useForInput) {
			inputConsolePipe = new InputPipe(this);
		}
		if (useForOutput) {
			outputConsolePipe = new OutputPipe();
			new Thread(this, "ConsoleThread").start();
		}
	}
	
	Console(boolean forInput, boolean forOutput) throws IOException {
		this(null, forInput, forOutput);
	}

	Console() throws IOException {
		this(null, true, true);
	}

	Console(Object consoleParam) throws IOException {
		this(consoleParam, true, true);
	}

	public InputStream getInputStream() {
		return inputConsolePipe;
	}

	public OutputStream getOutputStream() {
		return outputConsolePipe;
	}

	protected void commitInput(String text) {
		inputConsolePipe.pushText(text);
	}

	public void run() {
		while (true) {
			String text = outputConsolePipe.read();
			if (!consoleShowing) {
				showHideConsole(true);
			}
			textArea.addText(text);
		}
	}

	protected synchronized void createConsoleWindow() {
		ConsoleArea console = new ConsoleArea(this);
		if (textAreaParam != null && textAreaParam instanceof Container) {
			((Container) textAreaParam).add(console);
			console.requestFocus();
		}
		else {
			consoleFrame = new ConsoleFrame(ConsoleLocalization.WINDOW_TITLE);
			consoleFrame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					showHideConsole(false);
				}
			});
			consoleFrame.setMenuBar(console.constructMenuBar());
			consoleFrame.add(console);
			consoleFrame.setResizable(true);
			consoleFrame.pack();
			Rectangle bounds;
			if (textAreaParam != null && textAreaParam instanceof Rectangle) {
				bounds = (Rectangle) textAreaParam;
			}
			else {
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				int width = screenSize.width;
				int height = screenSize.height / 3;
				bounds = new Rectangle(10, height * 2, width - 100, height - 30);
			}
			consoleFrame.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			consoleFrame.show();
			console.requestFocus();
			consoleFrame.toBack();
		}
		textArea = console;
	}

	protected synchronized void showHideConsole(boolean showHide) {
		if (consoleShowing == showHide) {
			return;
		}
		if (showHide && textArea == null) {
			createConsoleWindow();
		}
		else if (consoleFrame != null) {
			consoleFrame.setVisible(showHide);
		}
		consoleShowing = showHide;
	}

	static class InputPipe extends InputStream {

		private static final int INITIAL_SIZE = 1024;
		private static final int HIGH_WATER_MARK = 16384;

		private byte[] buffer;
		private int mark;
		private int count;
		private final byte[] NEWLINE_SEQUENCE;
		private byte[] singleByteBuffer;
		private final Console console;
		
		private void ensureCapacity(int extra) {
			if (buffer.length - count < extra) {
				int newSize = buffer.length;
				do {
					newSize <<= 1;
				} while (newSize - count < extra);
				byte[] newBuf = new byte[newSize];
				if (mark + count <= buffer.length) {
					System.arraycopy(buffer, mark, newBuf, 0, count);
				}
				else {
					int rightCount = buffer.length - mark;
					System.arraycopy(buffer, mark, newBuf, 0, rightCount);
					System.arraycopy(buffer, 0, newBuf, rightCount, count - rightCount);
				}
				buffer = newBuf;
				mark = 0;
			}
		}

		private void produced(int numBytes) {
			count += numBytes;
			notify();
		}

		synchronized void pushBytes(byte[] array) {
			int length = array.length;
			ensureCapacity(length);
			int end = mark + count;
			if (end + length <= buffer.length) {
				System.arraycopy(array, 0, buffer, end, length);
			}
			else if (end > buffer.length) {
				int endWrapped = end - buffer.length;
				System.arraycopy(array, 0, buffer, endWrapped, length);
			}
			else {
				int leftCount = buffer.length - end;
				System.arraycopy(array, 0, buffer, end, leftCount);
				System.arraycopy(array, leftCount, buffer, 0, length - leftCount);
			}
			produced(length);
		}

		synchronized void pushText(String string) {
			pushBytes(string.getBytes());
			pushBytes(NEWLINE_SEQUENCE);
		}

		public synchronized int read(byte[] b, int off, int len) throws IOException {
			ensureConsoleShowing();
			while (count == 0) {
				if (buffer.length >= HIGH_WATER_MARK) {
					try {
						buffer = new byte[INITIAL_SIZE];
					} catch (OutOfMemoryError e) {
					}
				}
				try {
					wait();
				} catch (InterruptedException ex) {
				}
			}
			int result = Math.min(count, len);
			if (mark + result > buffer.length) {
				result = buffer.length - mark;
			}
			System.arraycopy(buffer, mark, b, off, result);
			count -= result;
			if (count == 0) {
				mark = 0;
			}
			else {
				mark += result;
				if (mark >= buffer.length) {
					mark -= buffer.length;
				}
			}
			return result;
		}

		public synchronized int available() throws IOException {
			ensureConsoleShowing();
			return count;
		}
		
		InputPipe(Console console) {
			this.console = console;
			buffer = new byte[INITIAL_SIZE];
			mark = 0;
			count = 0;
			NEWLINE_SEQUENCE = new byte[] {'\n'};
			singleByteBuffer = new byte[1];
		}
		
		public void close() {
		}
		
		private void ensureConsoleShowing() {
			if (!console.consoleShowing) {
				console.showHideConsole(true);
			}
		}
		
		// public synchronized
		public synchronized int read() throws IOException {
			int rc;
			do {
				rc = read(singleByteBuffer);
			} while (rc == 0);
			if (rc == 1) {
				rc = 0xff & singleByteBuffer[0];
			}
			return rc;
		}
	}

	static class OutputPipe extends PrintStream {

		private static final int INITIAL_SIZE = 1024;
		private static final int HIGH_WATER_MARK = 16384;
		private static final int MAX_STRING_SIZE = 512;

		private char[] buffer;
		private int mark;
		private int count;
		private String linesep;
		
		OutputPipe() {
			super(new ByteArrayOutputStream());
			buffer = new char[INITIAL_SIZE];
			mark = 0;
			count = 0;
			linesep = System.getProperty("line.separator");
		}

		private void ensureCapacity(int extra) {
			if (buffer.length - count < extra) {
				int newSize = buffer.length;
				do {
					newSize <<= 1;
				} while (newSize - count < extra);
				char[] newBuf = new char[newSize];
				if (mark + count <= buffer.length) {
					System.arraycopy(buffer, mark, newBuf, 0, count);
				}
				else {
					int rightCount = buffer.length - mark;
					System.arraycopy(buffer, mark, newBuf, 0, rightCount);
					System.arraycopy(buffer, 0, newBuf, rightCount, count - rightCount);
				}
				buffer = newBuf;
				mark = 0;
			}
		}

		synchronized String read() {
			while (count == 0) {
				if (buffer.length >= HIGH_WATER_MARK) {
					try {
						buffer = new char[INITIAL_SIZE];
					} catch (OutOfMemoryError e) {
					}
				}
				try {
					wait();
				} catch (InterruptedException ex) {
				}
			}
			int result = Math.min(count, MAX_STRING_SIZE);
			if (mark + result > buffer.length) {
				result = buffer.length - mark;
			}
			String response = new String(buffer, mark, result);
			count -= result;
			if (count == 0) {
				mark = 0;
			}
			else {
				mark += result;
				if (mark >= buffer.length) {
					mark -= buffer.length;
				}
			}
			return response;
		}

		private void produced(int numChars) {
			count += numChars;
			notify();
		}

		protected synchronized void write(char[] array, int offset, int length) {
			if (offset + length > array.length) {
				throw new ArrayIndexOutOfBoundsException(offset + length);
			}
			ensureCapacity(length);
			int end = mark + count;
			if (end + length <= buffer.length) {
				System.arraycopy(array, offset, buffer, end, length);
			}
			else if (end > buffer.length) {
				int endWrapped = end - buffer.length;
				System.arraycopy(array, offset, buffer, endWrapped, length);
			}
			else {
				int leftCount = buffer.length - end;
				System.arraycopy(array, offset, buffer, end, leftCount);
				System.arraycopy(array, offset + leftCount, buffer, 0, length - leftCount);
			}
			produced(length);
		}

		protected synchronized void write(String str) {
			int length = str.length();
			ensureCapacity(length);
			int end = mark + count;
			if (end + length <= buffer.length) {
				str.getChars(0, length, buffer, end);
			}
			else if (end > buffer.length) {
				int endWrapped = end - buffer.length;
				str.getChars(0, length, buffer, endWrapped);
			}
			else {
				int leftCount = buffer.length - end;
				str.getChars(0, leftCount, buffer, end);
				str.getChars(leftCount, length, buffer, 0);
			}
			produced(length);
		}

		protected void write(char[] buf) {
			write(buf, 0, buf.length);
		}

		public void print(char c[]) {
			write(c);
		}

		public void print(String s) {
			if (s == null) {
				s = "null";
			}
			write(s);
		}

		public void print(boolean b) {
			print(String.valueOf(b));
		}

		public void print(char c) {
			print(String.valueOf(c));
		}

		public void print(int i) {
			print(String.valueOf(i));
		}

		public void print(long l) {
			print(String.valueOf(l));
		}

		public void print(float f) {
			print(String.valueOf(f));
		}

		public void print(double d) {
			print(String.valueOf(d));
		}

		public void print(Object obj) {
			print(String.valueOf(obj));
		}

		public void println() {
			print(linesep);
		}

		public synchronized void println(boolean x) {
			print(x);
			println();
		}

		public synchronized void println(char x) {
			print(x);
			println();
		}

		public synchronized void println(int x) {
			print(x);
			println();
		}

		public synchronized void println(long x) {
			print(x);
			println();
		}

		public synchronized void println(float x) {
			print(x);
			println();
		}

		public synchronized void println(double x) {
			print(x);
			println();
		}

		public synchronized void println(char[] x) {
			print(x);
			println();
		}

		public synchronized void println(String x) {
			print(x);
			println();
		}

		public synchronized void println(Object x) {
			print(x);
			println();
		}

		public void write(byte buf[], int off, int len) {
			write(new String(buf, off, len));
		}

		private byte[] singleByteBuffer = new byte[1];

		public synchronized void write(int b) {
			singleByteBuffer[0] = (byte) b;			
			write(singleByteBuffer, 0, 1);
		}

		public boolean checkError() {
			return false;
		}

		public void flush() {
		}

		public void close() {
		}

	}

	static class ConsoleFrame extends Frame {

		static final int kConsoleFocusRingSize = 3;

		ConsoleFrame(String title) {
			super(title);
		}

		public Insets getInsets() {
			Insets insets = super.getInsets();
			insets.left -= kConsoleFocusRingSize;
			insets.top -= kConsoleFocusRingSize;
			insets.right -= kConsoleFocusRingSize;
			insets.bottom -= kConsoleFocusRingSize;
			return insets;
		}
		
	}
	
	static class ConsoleArea extends TextArea {

		protected int textLength;
		protected int collectingOffset;
		protected StringBuffer collecting;
		private final Console console;
		
		public ConsoleArea(Console console) {
			super();
			this.console = console;
			textLength = 0;
			collectingOffset = 0;
			collecting = new StringBuffer();
			setFont(ConsoleLocalization.CONSOLE_FONT);
			setEditable(false);
			addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					if (!e.isMetaDown()) {
						handleKeyTyped(e);
					}
				}
				 
				 public void keyPressed(KeyEvent e) {
					if (!e.isMetaDown()) {
						handleKeyPressed(e);
					}
				}
			});
		}

		public synchronized void handleKeyPressed(KeyEvent e) {
			switch (e.getKeyCode()) {			
			case KeyEvent.VK_CLEAR:
		 		if (e.isAltDown() || e.isControlDown()) {
		 			System.out.println("______________________________________________________________________");
		 		}
		 		else {
					handleClear();
		 		}
				e.consume();
				break;
			case KeyEvent.VK_DELETE:
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
				e.consume();
				break;
			}
		}
		 
		public synchronized void handleKeyTyped(KeyEvent e) {			
			if (console.useForInput) {
				char c = e.getKeyChar();
				switch (c) {
				case '\b': {
					// handle backspace
					if (textLength > collectingOffset) {
						deleteLastCharacter();
						int length = collecting.length() - 1;
						collecting.setLength(length);
					}
					return;
				}
				case '\n':
				case '\r':
				case '\u0003': {
					// handle new line
					if (!e.isControlDown()) {
						console.commitInput(collecting.toString());
						appendString(String.valueOf('\n'));
						collecting.setLength(0);
						collectingOffset = textLength;
						return;
					}
					break;
				}
				case '\u001b': {
					e.consume();
					return;
				}
				}
				if (c != '\0') {
					appendString(String.valueOf(c));
					collecting.append(c);
				}
			}
		}


		public synchronized void addText(String text) {
			appendString(text);
			collectingOffset = textLength;
		}
				
		protected void appendString(String str) {
			insert(str, textLength);
			textLength += str.length();
		}
		 
		protected void deleteLastCharacter() {
			replaceRange("", textLength - 1, textLength);
			textLength -= 1;
		}
		 
		protected synchronized void handleCopy() {
			if (getSelectedText() != null) {
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(getSelectedText()), null);
			}
		}
		 
		protected synchronized void handlePaste() {
			Transferable tmp = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			if (tmp != null) {
				try {
					String pasted = (String) tmp.getTransferData(DataFlavor.stringFlavor);
					appendString(pasted);
					collecting.append(pasted);
				} catch (Exception err) {
				}
			}
		}
		 
		protected synchronized void handleClear() {
			setText(collecting.toString());
			textLength = collecting.length();
			collectingOffset = 0;
		}
		 
		protected synchronized void handleSelectAll() {
			select(0, Integer.MAX_VALUE);
		}
		
		protected MenuBar constructMenuBar() {
			MenuItem menuItem;
			Menu menu = new Menu(ConsoleLocalization.EDIT_MENU_TITLE, true);

			MenuShortcut shortcut = new MenuShortcut(ConsoleLocalization.UNDO_SHORTCUT);
			menuItem = new MenuItem(ConsoleLocalization.UNDO_ITEM_NAME, shortcut);
			menuItem.setEnabled(false);
			menu.add(menuItem);
			menuItem = new MenuItem("-");
			menuItem.setEnabled(false);
			menu.add(menuItem);
			shortcut = new MenuShortcut(ConsoleLocalization.CUT_SHORTCUT);
			menuItem = new MenuItem(ConsoleLocalization.CUT_ITEM_NAME, shortcut);
			menuItem.setEnabled(false);
			menu.add(menuItem);
			shortcut = new MenuShortcut(ConsoleLocalization.COPY_SHORTCUT);
			menuItem = new MenuItem(ConsoleLocalization.COPY_ITEM_NAME, shortcut);
			menuItem.setEnabled(true);
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					handleCopy();
				}
			});
			menu.add(menuItem);
			shortcut = new MenuShortcut(ConsoleLocalization.PASTE_SHORTCUT);
			menuItem = new MenuItem(ConsoleLocalization.PASTE_ITEM_NAME, shortcut);
			menuItem.setEnabled(true);
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					handlePaste();
				}
			});
			menu.add(menuItem);
			menuItem = new MenuItem(ConsoleLocalization.CLEAR_ITEM_NAME);
			menuItem.setEnabled(true);
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					handleClear();
				}
			});
			menu.add(menuItem);
			menuItem = new MenuItem("-");
			menuItem.setEnabled(false);
			menu.add(menuItem);
			shortcut = new MenuShortcut(ConsoleLocalization.SELECT_ALL_SHORTCUT);
			menuItem = new MenuItem(ConsoleLocalization.SELECT_ALL_ITEM_NAME, shortcut);
			menuItem.setEnabled(true);
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					handleSelectAll();
				}
			});
			menu.add(menuItem);
			MenuBar menuBar = new MenuBar();
			menuBar.add(menu);
			return menuBar;
		}

	}

}
