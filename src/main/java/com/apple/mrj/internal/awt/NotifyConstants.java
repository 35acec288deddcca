package com.apple.mrj.internal.awt;

/**
 * Marks the classes that take the toolkit's notifications through notify(int). The codes are
 * written as numbers where they are used: the control peers deactivate on 0 and 2 and activate on
 * 1, and on 3 re-read the window highlight and the system text colour; the clipboard re-reads the
 * scrap on 2 and 3; the toolkit refreshes the system colours on 1; 10001
 * (QuickDrawView.kMacWindowChanged) says that a view's Mac window changed.
 */
interface NotifyConstants {
}
