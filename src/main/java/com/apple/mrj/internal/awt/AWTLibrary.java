/*
 * Declares an empty package-private interface with no methods or constants.
 */
package com.apple.mrj.internal.awt;

interface AWTLibrary {
}
