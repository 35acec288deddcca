package com.apple.mrj.datatransfer;

import com.apple.mrj.MRJOSType;

import java.awt.datatransfer.DataFlavor;
import java.util.Hashtable;

/**
	A DataFlavor that is labeled with a Mac OSType.
	Without a registered mapping, the mime type of such a flavor is synthesized in the application/x-mac-ostype- space from the OSType.
	The class also keeps the table of OSType to mime type mappings for this VM.
*/
public class OSTypeFlavor extends DataFlavor {
		public static final String kOSTypeMIMEPrefix = "application/x-mac-ostype-";
		private final MRJOSType fOSType;
		private static final Object[] kDefaultTypeMap = new Object[] {
			MRJOSType.kTypeTEXT, "text/plain;charset=x-mac-roman",
			MRJOSType.kTypeUtxt, "text/plain;charset=unicode",
			MRJOSType.kTypePICT, "image/x-pict",
			MRJOSType.kTypeGIFF, "image/gif",
			MRJOSType.kTypeJPEG, "image/jpeg",
			MRJOSType.kTypeURL, "application/x-url",
			MRJOSType.kTypeMoov, "video/quicktime",
		};
		
		/**
		 * Holds both directions; addMapping keeps the last pair put for a key, so later mappings
		 * take over earlier ones.
		 */
		private static final Hashtable sMimeToOSType = new Hashtable(kDefaultTypeMap.length / 2);
		private static final Hashtable sOSTypeToMime = new Hashtable(kDefaultTypeMap.length / 2);
		
	/**
		Create an instance of an OSTypeFlavor that represents the OSType as a dataflavor.
		
		@param an MRJOSType for this flavor.
		@param a mime type string for this flavor.
		@param a human readable name.
		@throws an IllegalArgumentException if the OSType or the mime type is null.
	*/
		public OSTypeFlavor(MRJOSType ostype, String mimeType, String humanPresentableName) {
			// DataFlavor parses the mime type before the null check, so a null mime type may fail
			// in the superclass first.
			super(mimeType, humanPresentableName);
			if ((ostype == null) || (mimeType == null)) {
				throw new IllegalArgumentException();
			}
			fOSType = ostype;
		}
		
	/**
		Create an instance of an OSTypeFlavor that represents the OSType as a dataflavor.
		The mime type is the one mapped to the OSType, or a synthesized one.
		This is given a human readable name as well.
		
		@param an MRJOSType to add this dataflavor as.
		@param a human readable name.
	*/
		public OSTypeFlavor(MRJOSType ostype, String humanPresentableName) {
			this (ostype, getMimeTypeForOSType(ostype), humanPresentableName);
		}
		
	/**
		Create an instance of an OSTypeFlavor that represents the OSType as a dataflavor.
		The mime type is the one mapped to the OSType, or a synthesized one.
		This uses the quoted 4 character string as the human readable name.
		
		@param an MRJOSType to add this dataflavor as.
	*/
		public OSTypeFlavor(MRJOSType ostype) {
			this (ostype, getMimeTypeForOSType(ostype), "'" + ostype + "'");
		}
		
		public MRJOSType getOSType() {
			return fOSType;
		}
		
		public String toString() {
			return super.toString() + "[OSType='" + fOSType + "']";
		}
		
		/**
		*	Map an OSType to a mime type and the mime type back to the OSType.
		*
		*	@return true if there was a prior mapping for the mime type.
		*	@throws NullPointerException if either parameter is null.
		*/
		public static boolean addMapping(MRJOSType ostype, String mime) {
			if ((ostype == null) || (mime == null)) {
				throw new NullPointerException();
			}
			
			sOSTypeToMime.put(ostype, mime);
			return (sMimeToOSType.put(mime, ostype) != null);
		}
		
		/**
		*	Return the mime type mapped to the OSType, or a synthesized one if there is no mapping.
		*/
		public static String getMimeTypeForOSType (MRJOSType ostype) {
			String result = (String) sOSTypeToMime.get(ostype);
			if (result == null) { //synth mime item
				result = synthesizeMimeType(ostype);
			}
			return result;
		}
		
		/**
		*	Find the OSType for a particular mime type string by using the current mapping table.
		*	If the full string is not mapped, the mime type without its parameters is tried, then a synthesized mime type is read.
		*/
		public static MRJOSType getOSTypeForMimeType (String mimeTypeString) {
			MRJOSType result = (MRJOSType) sMimeToOSType.get(mimeTypeString);
			if (result != null) {
				return result;
			}
			// Parameters after ';' are dropped, so "text/plain; charset=x" falls back to the
			// "text/plain" mapping if there is one.
			int suffix = mimeTypeString.indexOf(';');
			if (suffix >= 0) {
				mimeTypeString = mimeTypeString.substring(0, suffix).trim();
				result = (MRJOSType) sMimeToOSType.get(mimeTypeString);
				if (result != null) {
					return result;
				}
			}
			
			return readSynthesizedMimeType(mimeTypeString);
		}

	/**
		Create a mime type for a given MRJOSType for use in the mime type field of a DataFlavor.
		This uses the constant prefix above, and appends an 8 character hex digit version of the MRJOSType held in the MRJOSType object.
	 
		@param a MRJOSType to make the mime type of.
		@return the mime type string for this type to make a DataFlavor out of.
		@see com.apple.mrj.MRJOSType
	*/
		static public String synthesizeMimeType(MRJOSType ostype) {
			String str =  Integer.toHexString(ostype.toInt());
			// Pads to eight hex digits, so 0x54455854 gives "application/x-mac-ostype-54455854"
			// and 0x1F gives "...-0000001f".
			return kOSTypeMIMEPrefix + "00000000".substring(str.length()) + str;
		}

	/** 
		Extract the OSType that was synthesized for an OSTypeFlavor as a Mac mime type.
		This uses the constant prefix above, and removes it and uses the 8 character following it as a hex representation of a MRJOSType.
		
		@param a string to use for the Mac mime type, which is an ostype mime type.
		@return the MRJOSType read from the mime type, or null if it is not a synthesized one.
		@see com.apple.mrj.MRJOSType
	*/
		static public MRJOSType readSynthesizedMimeType(String mime) {
			MRJOSType osType = null;
			if (mime.startsWith(kOSTypeMIMEPrefix)) {
				try {
					// A string shorter than prefix plus eight digits makes substring throw
					// StringIndexOutOfBoundsException, which is not caught. parseInt rejects
					// values above 0x7FFFFFFF, so types with the high bit set give null.
					int type = Integer.parseInt(mime.substring(kOSTypeMIMEPrefix.length(), kOSTypeMIMEPrefix.length() + 8), 16);
					osType = new MRJOSType(type);
				} catch (ArrayIndexOutOfBoundsException e) {
				} catch (NumberFormatException e) {
				}
			}
			return osType;
		}
		
		static {
			for (int i = 0; i < kDefaultTypeMap.length; i += 2) {
				final MRJOSType type = (MRJOSType) kDefaultTypeMap[i + 0];
				final String mime = (String) kDefaultTypeMap[i + 1];
				OSTypeFlavor.addMapping(type, mime);	
			}
		}
		
		//Common System Defined Type Flavors for Mac-Specific OS InterChange
		public static final OSTypeFlavor kTypeTEXT = new OSTypeFlavor(MRJOSType.kTypeTEXT);
		public static final OSTypeFlavor kTypeStyl = new OSTypeFlavor(MRJOSType.kTypeStyl);
		public static final OSTypeFlavor kTypeUtxt = new OSTypeFlavor(MRJOSType.kTypeUtxt);
		public static final OSTypeFlavor kTypeUstl = new OSTypeFlavor(MRJOSType.kTypeUstl);
		public static final OSTypeFlavor kTypePICT = new OSTypeFlavor(MRJOSType.kTypePICT);
		public static final OSTypeFlavor kTypeHFS = new OSTypeFlavor(MRJOSType.kTypeHFS);
		public static final OSTypeFlavor kTypeURL = new OSTypeFlavor(MRJOSType.kTypeURL);
		/**
		 * Has a fixed mime type and is not added to the mapping table.
		 */
		public static final OSTypeFlavor kTypeJavaFile = new OSTypeFlavor(new MRJOSType("file"), "application/x-java-jvm-local-objectref; class=java.io.File", "A single file");
		public static final OSTypeFlavor[] kHFSFileFlavorArray = new OSTypeFlavor[] {kTypeHFS};
}
