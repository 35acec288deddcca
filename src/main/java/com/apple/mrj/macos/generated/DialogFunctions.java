/*
 * Exposes only the creation and disposal of ModalFilter UPPs from the Carbon Dialog Manager, bound
 * through Linker.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.Carbon;

public class DialogFunctions extends Linker
	implements Carbon
{
	static private Object linkage = new DialogFunctions();

	private DialogFunctions()
	{
	}

	public native static int NewModalFilterUPP(int userRoutine);

	public native static void DisposeModalFilterUPP(int userUPP);

}
