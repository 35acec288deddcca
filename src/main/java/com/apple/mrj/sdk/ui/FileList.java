package com.apple.mrj.sdk.ui;

import com.apple.mrj.datatransfer.OSTypeFlavor;
import com.apple.mrj.datatransfer.TranslationUtils;
import com.apple.mrj.dnd.Drag;
import com.apple.mrj.dnd.DragAdapter;
import com.apple.mrj.dnd.DragEvent;
import com.apple.mrj.sdk.util.Action;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Hashtable;

/**
 * A scrolling list component that supports file drag-and-drop.  FileLists add
 * OS event handlers to extend this functionality:
 *
 * (i) accept source files on a drag-and-drop event from the finder and retain a
 * canonical file reference;
 * (ii) reject duplicate file references to the same canonical file;
 * (iii) when a directory is dropped, walk its tree, adding file references;
 *
 * Note that FileList only supports file drops.  Drops of other flavors are rejected.
 */
public class FileList extends SizedList
{
    /**
     * Maps each list entry's display string to its File. It must hold exactly the strings shown in
     * the list, because duplicate checks look here and never at the list itself.
     */
    private Hashtable fileHash;

    private FilenameFilter filter;

    private DragAdapter dragAdapter;
    private boolean dragAndDropEnabled;

    Action rejectionAction;

    /**
     * Drop flavors acceptable to FileLists: HFS files only.
     */
    static final DataFlavor kAcceptableDragFlavors[] = { OSTypeFlavor.kTypeHFS };

    /**
     * Constructs a FileList.
     *
     * @param rows the number of visible lines
     */
    public FileList(int rows)
    {
        this(rows, false);
    }

    /**
     * Constructs a FileList.
     *
     * @param rows the number of visible lines
     * @param multipleSelections true if multiple selections are allowed
     */
    public FileList(int rows, boolean multipleSelections)
    {
        super(rows, multipleSelections);
        setBackground(Color.white);
        fileHash = new Hashtable();

        rejectionAction = null;

        dragAdapter = new DragAdapter() {
            public boolean dragEntered(DragEvent e)
            {
                // True only if every dragged item carries the HFS file flavor, so one non-file
                // item makes the whole drag unacceptable.
                return (e.getDrag().allItemsContainFlavors(kAcceptableDragFlavors));
            }
            public boolean dragMoved(DragEvent e)
            {
                return (e.getDrag().allItemsContainFlavors(kAcceptableDragFlavors));
            }
            public boolean dragExited(DragEvent e)
            {
                return (e.getDrag().allItemsContainFlavors(kAcceptableDragFlavors));
            }
            public boolean dragDropped(DragEvent e)
            {
                // The flavor test is repeated at drop time, and a mixed drag is refused before any
                // file is added.
                if (!(e.getDrag().allItemsContainFlavors(kAcceptableDragFlavors)))
                    return false;

                try {
                    final int numRejectedFiles = acceptSourceFiles(e.getDrag());

                    if (numRejectedFiles != 0 && rejectionAction != null) {
                        // The rejection action runs on its own thread, after the drop handler has
                        // returned true. The count is passed as an Integer, for example 2 when two
                        // files were refused.
                        new Thread() {
                            public void run()
                            {
                                rejectionAction.run(new Integer(numRejectedFiles));
                            }
                        }.start();
                    }

                }
                catch (IOException ioErr) {
                    // Files added before the failure stay in the list even though the drop reports
                    // false.
                    return false;
                }

                return true;
            }
        };
        addMouseListener(dragAdapter);
        // The listener was added just above, and this flag must match that state.
        // setDragAndDropEnabled uses it to avoid adding or removing the adapter twice.
        dragAndDropEnabled = true;

        filter = null;
    }

    /**
     * Sets whether file drag-and-drop is enabled.  Enabled by default.
     *
     * @param b false to disable drag-and-drop
     */
    public void setDragAndDropEnabled(boolean b)
    {
        // The listener changes only when the state changes, so repeated calls with the same value
        // never register the adapter more than once.
        if (b) {
            if (!dragAndDropEnabled) {
                addMouseListener(dragAdapter);
            }
        }
        else {
            if (dragAndDropEnabled) {
                removeMouseListener(dragAdapter);
            }
        }
        dragAndDropEnabled = b;
    }

    /**
     * Sets the FilenameFilter, denoting files that can be added
     * to this FileList.
     *
     * @param f the FilenameFilter to use
     */
    public void setFilenameFilter(FilenameFilter f)
    {
        filter = f;
    }

    /**
     * Gets the FilenameFilter, denoting files that can be added
     * to this FileList.
     *
     * @return the FilenameFilter to use
     */
    public FilenameFilter getFilenameFilter()
    {
        return filter;
    }

    /**
     * Adds a file to the list, using its canonical path for the list display.
     *
     * @param f the file reference.
     */
    public void addItem(File f)
    {
        try {
            // The canonical path is used as the key, so two different paths to the same file count
            // as duplicates.
            addItem(f.getCanonicalPath(), f);
        }
        catch (IOException e) {
            // On failure nothing is added, and the caller is not told.
            System.err.println("Error adding file to list: " + e);
        }
    }

    /**
     * Adds a file (based on its String path) to the list.
     *
     * @param s the String representation of the file.
     */
    public void addItem(String s)
    {
        // The string is used as the key exactly as given, without canonicalizing it, so "a/../b"
        // and "b" are different entries.
        addItem(s, new File(s));
    }

    /**
     * Adds a file, associating an arbitrary String name to the file reference.
     *
     * @return true if the file was added successfully; false if the file
     *         was rejected.
     */
    public boolean addItem(String s, File f)
    {
        // check if the file is a duplicate:
        if (fileHash.containsKey(s))
            return false;

        // check if the file is acceptible:
        String parentDirName = f.getParent();
        if (filter != null) {
            // With no parent, for example a bare name, the filter gets a null directory and the
            // whole string.
            if (parentDirName == null) {
                // top-level directory:
                if (!filter.accept(null, s))
                    return false;
            }
            else {
                if (!filter.accept(new File(f.getParent()), f.getName()))
                    return false;
            }
        }

        // if not a duplicate and acceptible, proceed:
        fileHash.put(s, f);
        // The hash entry comes before the list entry, so both hold the same string.
        super.addItem(s);
        return true;
    }

    /**
     * Removes the file at the given index.
     *
     * @param index the location of the file
     */
    public void remove(int index)
    {
        String fileNames[] = getItems();
        // The name is read before removal so the matching hash entry can go too. An index out of
        // range throws here, before anything has changed.
        fileHash.remove(fileNames[index]);
        super.remove(index);
    }

    /**
     * Removes the file with the given name.
     *
     * @param s the file name.
     */
    public void remove(String s)
    {
        fileHash.remove(s);
        super.remove(s);
    }

    /**
     * Remove all files from the list.
     */
    public void removeAll()
    {
        fileHash.clear();
        super.removeAll();
    }

    /**
     * Removes all selected elements from the list.
     */
    public void removeSelectedItems()
    {
        String l[] = getSelectedItems();
        for (int i = 0; i < l.length; i++)
            remove(l[i]);
    }

    /**
     * Gets a command-line string (treated analogously to a classpath argument).
     * This is platform-dependent.
     */
    public String getCommandLineText()
    {
        String e[] = getItems();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < e.length; i++) {
            // Entries are joined with the platform path separator. With ':' as the separator, "/a"
            // and "/b" give "/a:/b", and an empty list gives "".
            if (i != 0)
                buf.append(File.pathSeparator);
            buf.append(e[i]);
        }

        return buf.toString();
    }

    /**
     * Set the action for this list to execute in the case of rejected
     * files.
     *
     * @param action the action to be invoked
     */
    public void setRejectionAction(Action action)
    {
        rejectionAction = action;
    }

    // **** PRIVATE *********************************************************************

    final int acceptSourceFiles(Drag aDrag) throws IOException
    {
        int numItems = aDrag.getItemCount();

        // check for a Window component:
        Container frameRef = getParent();
        // Walks up to the enclosing Window for the wait cursor. If there is none, the cursor is
        // left alone.
        while (frameRef != null && !(frameRef instanceof Window))
            frameRef = frameRef.getParent();

        // set the cursor to an hourglass:
        if (frameRef != null)
            frameRef.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        int rejected = 0;

        for (int itemIndex = 0; itemIndex < numItems; itemIndex++) {
            try {
                File f = (File) aDrag.getItem(itemIndex).getTransferData(TranslationUtils.kTypeJavaFile);
                rejected += walkFileTree(f);
            }
            catch (UnsupportedFlavorException e) {
                // we should never get here, as we're called only
                // if the drag contains the 'file' flavor.
            }
            catch (IOException e) {
                // reset the cursor:
                if (frameRef != null)
                    frameRef.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                // The cursor is restored before the error leaves. Items already walked stay added.
                throw e;
            }
        }

        // reset the cursor:
        if (frameRef != null)
            frameRef.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        return rejected;
    }

    /**
     * Walks a tree, adding all files to this FileList.
     *
     * @return the number of files rejected
     */
    private int walkFileTree(File f) throws IOException
    {
        if (f.isFile()) {
            // A plain file counts 1 toward rejections if it is a duplicate or refused by the
            // filter.
            return (addItem(f.getCanonicalPath(), f) ? 0 : 1);
        }

        // it's a directory, get its children:
        String dirChildren[] = f.list();
        if (dirChildren == null)
            return 1;
        int rejected = 0;

        for (int i = 0; i < dirChildren.length; i++) {
            File child = new File(f, dirChildren[i]);
            if (child.isDirectory()) {
                // Subdirectories are walked recursively, to the full depth of the tree.
                rejected += walkFileTree(child);
            }
            else {
                rejected += (addItem(child.getCanonicalPath(), child) ? 0 : 1);
            }
        }

        // The directory itself is added after its contents and can also count as a rejection. A
        // folder holding two files adds three entries, the files first.
        return (rejected + (addItem(f.getCanonicalPath(), f) ? 0 : 1));
    }
}
