/*
 * Binds Navigation Services file and folder dialogs to Java static natives. The closure classes in
 * this package call the New*UPP natives from their field initializers. Each dialog wrapper turns
 * its struct and closure arguments into byte arrays and proc ints, then calls the matching native.
 * Optional inputs become null or 0, but reply is always dereferenced, so it must not be null. Each
 * dialog native has one overload for each clientData array type, while the object-taking wrappers
 * forward only an int clientData.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.Carbon;

/**
 * This class wraps up the procedures defined in the Navigation C header.
 */

public class NavigationFunctions extends Linker implements Carbon {

    /**
     * This is the same one-time Linker instance, created when the class is initialized and before
     * any native here runs.
     */
    @SuppressWarnings("unused")
	private static Object linkage = new NavigationFunctions();

    private NavigationFunctions() {}

    /**
     * NavEventClosureUPP, NavPreviewClosureUPP and NavObjectFilterClosureUPP call these three
     * natives from field initializers, passing their getProc() value as userRoutine.
     */
    public static native int NewNavEventUPP(int userRoutine);
    public static native int NewNavPreviewUPP(int userRoutine);
    public static native int NewNavObjectFilterUPP(int userRoutine);
    /**
     * These are the counterparts of the three New*UPP natives above.
     */
    public static native void DisposeNavEventUPP(int userRoutine);
    public static native void DisposeNavPreviewUPP(int userRoutine);
    public static native void DisposeNavObjectFilterUPP(int userRoutine);
    public static native short NavLoad();
    /**
     * The native receives the getArray() bytes of dialogOptions to fill with default values; a
     * null dialogOptions throws NullPointerException.
     */
    public static short NavGetDefaultDialogOptions(NavDialogOptionsStruct dialogOptions) {
        return NavGetDefaultDialogOptions(dialogOptions.getArray());

    }
    public static native short NavGetDefaultDialogOptions(byte[] dialogOptions);
    /**
     * As an example of the mapping: if defaultLocation, dialogOptions and eventProc are all null,
     * the native receives null, reply's bytes, null and 0, followed by fileType, fileCreator and
     * clientData unchanged.
     */
    public static short NavPutFile(AEDescStruct defaultLocation, NavReplyRecordStruct reply, NavDialogOptionsStruct dialogOptions, NavEventClosureUPP eventProc, int fileType, int fileCreator, int clientData) {
        return NavPutFile(defaultLocation != null ? defaultLocation.getArray() : null, reply.getArray(), dialogOptions != null ? dialogOptions.getArray() : null, eventProc != null ? eventProc.getProc() : 0, fileType, fileCreator, clientData);

    }
    public static native short NavPutFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int fileType, int fileCreator, int clientData);
    /**
     * These overloads let clientData be any primitive array, which the native receives in place of
     * the int value.
     */
    public static native short NavPutFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int fileType, int fileCreator, byte[] clientData);
    public static native short NavPutFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int fileType, int fileCreator, short[] clientData);
    public static native short NavPutFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int fileType, int fileCreator, char[] clientData);
    public static native short NavPutFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int fileType, int fileCreator, int[] clientData);
    public static native short NavPutFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int fileType, int fileCreator, long[] clientData);
    public static native short NavPutFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int fileType, int fileCreator, float[] clientData);
    public static native short NavPutFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int fileType, int fileCreator, double[] clientData);
    /**
     * typeList is passed as its getHandle() value instead of an array like the other structs, and
     * null becomes 0; previewProc and filterProc also become 0 when null.
     */
    public static short NavChooseFile(AEDescStruct defaultLocation, NavReplyRecordStruct reply, NavDialogOptionsStruct dialogOptions, NavEventClosureUPP eventProc, NavPreviewClosureUPP previewProc, NavObjectFilterClosureUPP filterProc, NavTypeListStruct typeList, int clientData) {
        return NavChooseFile(defaultLocation != null ? defaultLocation.getArray() : null, reply.getArray(), dialogOptions != null ? dialogOptions.getArray() : null, eventProc != null ? eventProc.getProc() : 0, previewProc != null ? previewProc.getProc() : 0, filterProc != null ? filterProc.getProc() : 0, typeList != null ? typeList.getHandle() : 0, clientData);

    }
    public static native short NavChooseFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int previewProc, int filterProc, int typeList, int clientData);
    public static native short NavChooseFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int previewProc, int filterProc, int typeList, byte[] clientData);
    public static native short NavChooseFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int previewProc, int filterProc, int typeList, short[] clientData);
    public static native short NavChooseFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int previewProc, int filterProc, int typeList, char[] clientData);
    public static native short NavChooseFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int previewProc, int filterProc, int typeList, int[] clientData);
    public static native short NavChooseFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int previewProc, int filterProc, int typeList, long[] clientData);
    public static native short NavChooseFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int previewProc, int filterProc, int typeList, float[] clientData);
    public static native short NavChooseFile(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int previewProc, int filterProc, int typeList, double[] clientData);
    /**
     * Uses the same null mapping as NavChooseFile, without the preview procedure and type list.
     */
    public static short NavChooseFolder(AEDescStruct defaultLocation, NavReplyRecordStruct reply, NavDialogOptionsStruct dialogOptions, NavEventClosureUPP eventProc, NavObjectFilterClosureUPP filterProc, int clientData) {
        return NavChooseFolder(defaultLocation != null ? defaultLocation.getArray() : null, reply.getArray(), dialogOptions != null ? dialogOptions.getArray() : null, eventProc != null ? eventProc.getProc() : 0, filterProc != null ? filterProc.getProc() : 0, clientData);

    }
    public static native short NavChooseFolder(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int filterProc, int clientData);
    public static native short NavChooseFolder(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int filterProc, byte[] clientData);
    public static native short NavChooseFolder(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int filterProc, short[] clientData);
    public static native short NavChooseFolder(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int filterProc, char[] clientData);
    public static native short NavChooseFolder(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int filterProc, int[] clientData);
    public static native short NavChooseFolder(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int filterProc, long[] clientData);
    public static native short NavChooseFolder(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int filterProc, float[] clientData);
    public static native short NavChooseFolder(byte[] defaultLocation, byte[] reply, byte[] dialogOptions, int eventProc, int filterProc, double[] clientData);
    /**
     * Pass the same NavReplyRecordStruct that was given to NavPutFile, NavChooseFile or
     * NavChooseFolder; a null reply throws NullPointerException.
     */
    public static short NavDisposeReply(NavReplyRecordStruct reply) {
        return NavDisposeReply(reply.getArray());

    }
    public static native short NavDisposeReply(byte[] reply);
    public static native boolean NavServicesCanRun();
}
