package com.apple.mrj.datatransfer;

import com.apple.mrj.MRJOSType;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
	This is used to map Mime types to OSTypes.
	Mime types without a known OSType get a synthesized OSType, and the mappings made can be written out as a mime map.
	mapFlavor is synchronized, since several threads may map flavors on the same instance.
*/
public class MimeToOSTypeMapper {
		public static final MRJOSType kTypeMimeMap = new MRJOSType("mime");
		public static final String kSerializedType = "application/x-java-serialized-object";
		private int fSynthCount;
		private Vector fOSTypes = new Vector(2); //Vectors are thread safe as well.
		private Vector fFlavors = new Vector(2);

		/**
			Map a DataFlavor to an MRJOSType.
			This synchronized method maps the flavor to an OSType and remembers the mapping.
			<br>
			<ol>
				<li>If the supplied DataFlavor is an instance of OSTypeFlavor, its OSType is used, unless it is the mime map type.
				<li>Otherwise, if there is a mapping for the mime type, that OSType is used.
				<li>Otherwise an OSType is synthesized, as long as synthesized types are left.
			</ol>
		
			@param a DataFlavor to map to an MRJOSType.
			@returns an MRJOSType for the supplied DataFlavor, or null if none could be found.
		*/
		synchronized public MRJOSType mapFlavor(DataFlavor flavor) {
			MRJOSType result = null;
			if (flavor instanceof OSTypeFlavor) {
				OSTypeFlavor osTypeFlavor = (OSTypeFlavor) flavor;
				result = osTypeFlavor.getOSType();
				// The mime map type holds the map itself and is never handed out for a flavor.
				if (result.equals(kTypeMimeMap)) { //the mime map type is reserved
					result = null;
				}
			} else {
				result = OSTypeFlavor.getOSTypeForMimeType(flavor.getMimeType());
				if (result == null) {
					// The counter moves on even when no type is left, so once the synthesized
					// types run out every later call returns null.
					int ostype = synthesizeOSType(fSynthCount++);
					if (ostype != 0) {
						result = new MRJOSType(ostype);
					}
				}
			}
			
			if (result != null) {
				// Flavors are recorded by index, in step with fOSTypes; a flavor mapped twice is
				// stored twice.
				fFlavors.addElement(flavor);
				fOSTypes.addElement(result);
			}
			
			return result;
		}
		
		/**
			Map an MRJOSType to a DataFlavor.
			<br>
			<ol>
				<li>If the MRJOSType was mapped by this mapper, the DataFlavor it was mapped from is returned.
				<li>If the supplied MRJOSType is kTypeMimeMap, null is returned.
				<li>Otherwise a new OSTypeFlavor for the type is returned.
			</ol>
		
			@param a MRJOSType to map to a DataFlavor.
			@returns a DataFlavor for the supplied MRJOSType, or null for the mime map type.
		*/
		public DataFlavor unmapFlavor(MRJOSType type) {
			DataFlavor result = null;
			// indexOf finds the first match, so the earliest mapping of a type wins.
			int index = fOSTypes.indexOf(type);
			if (index >= 0) {
				result = (DataFlavor) fFlavors.elementAt(index);
			} else if (kTypeMimeMap.equals(type)) {
				//the mime map itself has no flavor
			} else {
				result = new OSTypeFlavor(type);
			}
			return result;
		}
		
		/**
			Return a byte array representation of the current map of java mime types and their corresponding mac ostypes.
			<br>
			Each entry is a 4 byte ostype value, followed by a 2 byte length and the bytes of the full mime type.
			
			@returns a byte array representation of the map table, or a 0 length byte array if there are no mappings.
		*/
		public byte[] getMimeMap() {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bytes);
			
			for (int i = 0; i < fFlavors.size(); i++) {
				String mimeTypeName = MimeToOSTypeMapper.getFullMimeType((DataFlavor) fFlavors.elementAt(i));
				MRJOSType osType = (MRJOSType) fOSTypes.elementAt(i);
				try {
					dos.writeInt(osType.toInt());
					// The length counts chars, and writeBytes keeps only the low byte of each, so
					// only single-byte mime strings read back right.
					dos.writeShort((short) mimeTypeName.length());
					dos.writeBytes(mimeTypeName);
				} catch (IOException e) {
				}
			}
			
			return bytes.toByteArray();
		}

		/*
			Returns the mime type of the flavor; for serialized objects the representation class is appended.
		*/
		static String getFullMimeType(DataFlavor dataFlavor) {
			String result = dataFlavor.getMimeType();
			if (result.equals(kSerializedType)) {
				result = result + "; class=\"" + dataFlavor.getRepresentationClass().getName() + "\"";
			}
			return result;
		}

		/**
		 * Example: index 0 gives 'zzzz', 1 gives 'zzzy', 26 gives 'zzyz'; the top index is 675,
		 * after that the result is 0.
		 */
		private static final int kSyntheticTypeBase = 0x7A7A0000; //'zz' followed by two letters counting down from 'z', encoding the index in base 26.
		private static int synthesizeOSType(int index) {
			int result = 0;
			int lpart = index / 26;
			// lpart above 25 would go below 'a', so 0 marks that no type is left.
			if (lpart <= 25) {
				result = kSyntheticTypeBase | (122 - lpart) << 8 | (122 - (index % 26 ));
			}
			return result;
		}

		static int getSyntheticTypeIndex(int ostype) {
			// Reverses synthesizeOSType: 'zzyz' gives (122-121)*26 + (122-122) = 26, and any other
			// type gives -1.
			if ((ostype & 0xFFFF0000) != kSyntheticTypeBase) {
				return -1;
			}
			
			int letNumberBackwards = 122 - ((ostype & 0x0000FF00) >> 8);
			int positionBackwards =  122 - ((ostype & 0x000000FF) >> 0);
			
			if ((letNumberBackwards < 0) || (letNumberBackwards > 25) || (positionBackwards < 0) || (positionBackwards > 25)) {
				return -1;
			}
			
			return (letNumberBackwards * 26) + positionBackwards;
		}
}
