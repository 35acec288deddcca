package com.apple.mrj.datatransfer;

import com.apple.mrj.MRJOSType;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
	This is used to map OSTypes to Mime Types.
	The mappings are read from a mime map as written by MimeToOSTypeMapper.getMimeMap().
	Serialized object mime types are mapped to a DataFlavor only if their class can be found.
*/
public class OSTypeToMimeMapper {
		private final Vector fOSTypes = new Vector();
		private final Vector fMimeTypes = new Vector();

		/**
			Generate a new OSTypeToMimeMapper from a byte array representation of mappings.
			A null or empty array gives an empty mapping list.
			
			@param mimeMap a byte array for the mime mapping list.
		*/
		public OSTypeToMimeMapper(byte[] mimeMap) throws IOException {
			this();
			if ((mimeMap == null) || (mimeMap.length <= 0)) {
				return;
			}
			ByteArrayInputStream bytes = new ByteArrayInputStream(mimeMap);
			DataInputStream dis = new DataInputStream(bytes);
			
			// Reads entries until no bytes remain; a cut-off entry makes readFully or readInt
			// throw EOFException.
			while (bytes.available() > 0) {
				String mimeTypeName;
				MRJOSType osType = new MRJOSType(dis.readInt());
				// The length is signed, so a value above 32767 comes out negative and the array
				// allocation throws.
				short strl = dis.readShort();
				byte strbuf[] = new byte[strl];
				dis.readFully(strbuf);
				// This String constructor takes the low byte of each char, with the high byte
				// zero.
				mimeTypeName = new String(strbuf, 0, 0, strl);
				fOSTypes.addElement(osType);
				fMimeTypes.addElement(mimeTypeName);
			}
		}
		
	/**
		Generate a new OSTypeToMimeMapper for an empty mapping list.
	*/
		public OSTypeToMimeMapper() {
		}
		
		/**
			Map an MRJOSType to a DataFlavor.
			<br>
			<ol>
				<li>The mime map type is never mapped to a DataFlavor.
				<li>If the type has a mime mapping, a DataFlavor for that mime type is created.
				<li>A synthesized type without a mapping gives no DataFlavor.
				<li>Otherwise a new OSTypeFlavor for the type is returned.
			</ol>
			
			@param a MRJOSType to map to a DataFlavor.
			@returns a DataFlavor for the supplied MRJOSType, or null if none can be made.
		*/
		public DataFlavor mapOSType(MRJOSType osType) {
			DataFlavor df;
			if (MimeToOSTypeMapper.kTypeMimeMap.equals(osType)) {
				//the mime mappings themselves are not for converting to a datatype!
				df = null;
			} else {
				int index = fOSTypes.indexOf(osType);
				if (index >= 0) {
					String mimeType = (String) fMimeTypes.elementAt(index);
					df = createMimeDataFlavor(mimeType, osType);
				} else {
					// A synthesized type has no meaning outside the map that made it, so without a
					// mapping it gives no flavor.
					if (MimeToOSTypeMapper.getSyntheticTypeIndex(osType.toInt()) >= 0) {
						df = null;
					} else {
						df = new OSTypeFlavor(osType);
					}
				}
			}
			return df;
		}

		/**
			Unmap a DataFlavor to an MRJOSType.
			This is the reverse of OSTypeToMimeMapper.mapOSType.
			<ol>
				<li>If the DataFlavor is an OSTypeFlavor, its OSType is used, unless it is the mime map type.
				<li>Otherwise, the OSType mapped to the full mime type of the flavor is used.
			</ol>
			
			@param a DataFlavor to unmap to an MRJOSType.
			@returns an MRJOSType for the supplied DataFlavor, or null if there is no mapping.
		*/
		public MRJOSType unmapFlavor(DataFlavor dataFlavor) {
			MRJOSType type;
			if (dataFlavor instanceof OSTypeFlavor) {
				OSTypeFlavor osTypeFlavor = (OSTypeFlavor) dataFlavor;
				type = osTypeFlavor.getOSType();
				if (type.equals(MimeToOSTypeMapper.kTypeMimeMap)) { //the mime map type is reserved
					type = null;
				}
			} else {
				String dataFullMime = MimeToOSTypeMapper.getFullMimeType(dataFlavor);
				// Matched on the full mime string, class parameter included, as it was written in
				// the map.
				int index = fMimeTypes.indexOf(dataFullMime);
				if (index >= 0) {
					type = (MRJOSType) fOSTypes.elementAt(index);
				} else {
					type = null;
				}
			}
			return type;
		}
		
		static DataFlavor createMimeDataFlavor(String mimeType, MRJOSType osType) {
			String mime = mimeType.trim();
			DataFlavor dataFlavor;
			if (mime.startsWith(MimeToOSTypeMapper.kSerializedType)) {
				String name;
				int classStart = mime.indexOf("class=");
				if (classStart < 0) {
					return null;
				}
				// Points at the '=' so the pre-increment in the loop starts after it; a string
				// ending right after "class=" makes charAt throw.
				classStart += 5;
				
				// skip blanks and the opening quote after "class="
				char c;
				do {
					c = mime.charAt(++classStart);
				} while ((c == ' ') || (c == '"'));
				
				int classEnd = mime.length();
				// Only a closing quote at the very end is removed; trailing blanks were already
				// removed by trim.
				if (mime.charAt(classEnd - 1) == '"') {
					classEnd -= 1;
				}
				name = mime.substring(classStart, classEnd);
				
				Class c1;
				try {
					c1 = Class.forName(name);
				} catch (ClassNotFoundException e) {
					// A class missing in this VM gives no flavor rather than an error.
					return null;
				}
				dataFlavor = new DataFlavor(c1, name);
			} else if (DataFlavor.plainTextFlavor.getMimeType().equals(mime)) {
				dataFlavor = DataFlavor.plainTextFlavor;
			} else {
				dataFlavor = new DataFlavor(mime, mime);
			}
			
			return dataFlavor;
		}
}
