/*
 * Reads, holds and writes a class's attributes, each a constant-pool name index followed by a
 * length-prefixed body. readAttribute reads that header, picks a subclass by the attribute's name,
 * lets it parse the body and registers it as a listener on the owning class's constant pool. As a
 * listener, refersToConstants adds one to a per-index usage count for each pool index the
 * attribute holds, and changeConstantIndexes rewrites those indexes when the pool is renumbered.
 * write emits the header using getDataLength, then writeData, so each subclass must keep its
 * reported length in step with the bytes it writes.
 */
package com.apple.mrj.internal.metadata;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class Attribute implements ConstantPoolListener {
    private Class owningClass;
    private short nameIndex;
    /**
     * Raw body bytes, filled only by the base readData; every subclass here that overrides
     * readData also overrides writeData and getDataLength, so for them this stays null.
     */
    private byte[] data;

    public String getName() {
        return (String)owningClass.getConstant(nameIndex);
    }

    public int getDataLength() {
        return data.length;
    }

    /**
     * counts is indexed by constant-pool index and must be large enough for every index held; the
     * base adds one for the name, and subclasses call this before counting their own indexes.
     */
    public void refersToConstants(int[] counts) {
        counts[nameIndex]++;
    }

    /**
     * oldOnes and newOnes are parallel arrays in which oldOnes[i] becomes newOnes[i]; for example
     * old {3} and new {9} turn a name index of 3 into 9.
     */
    public void changeConstantIndexes(short[] oldOnes, short[] newOnes) {
        for (int i = 0; i < oldOnes.length; i++) {
            if (oldOnes[i] == nameIndex) {
                nameIndex = newOnes[i];
            }
        }
    }

    /**
     * readAttribute does not use this constructor: it builds subclasses through their no-argument
     * constructors and sets owningClass itself.
     */
    Attribute(Class owningClass) {
        this.owningClass = owningClass;
    }

    protected Attribute() {
    }

    /**
     * Undoes the addListener done in readAttribute; AttributeCollection calls this before
     * discarding an attribute.
     */
    void detach() {
        owningClass.getConstantPool().removeListener(this);
    }

    /**
     * The header is a 2-byte name index and a 4-byte body length, which is why Code adds 6 bytes
     * per sub-attribute; the length comes from getDataLength, not from counting what writeData
     * emits.
     */
    void write(DataOutputStream out) throws IOException {
        out.writeShort(nameIndex);
        out.writeInt(getDataLength());
        writeData(out);
    }

    void readData(DataInputStream in, int dataLength) throws IOException {
        data = readBytes(in, dataLength);
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, so the buffer grows only as data
     * actually arrives; read may return fewer bytes than asked, hence the loop. For length 20000
     * with full reads this takes 8192, 8192 and 3616 bytes, and end of stream before that throws
     * EOFException.
     */
    private static byte[] readBytes(DataInputStream in, int length) throws IOException {
        if (length < 0) {
            throw new IOException("invalid length: " + length);
        }
        int chunkSize = Math.min(length, 8192);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) {
                throw new EOFException();
            }
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        return buffer.toByteArray();
    }

    void writeData(DataOutputStream out) throws IOException {
        out.write(data);
    }

    /**
     * Hook for attributes that hold nested attributes; Code overrides it to prune its
     * sub-attributes.
     */
    void removeUnnecessaryAttributes() {
    }

    /**
     * UnknownAttribute, AbsoluteSourcePath, LineNumberTable and LocalVariableTable return false,
     * which makes AttributeCollection.removeUnnecessaryAttributes drop them.
     */
    public boolean isNecessary() {
        return true;
    }

    static Attribute readAttribute(DataInputStream in, Class owningClass) throws IOException {
        Attribute result;

        // The header is read before the body so that the name can choose which subclass parses it;
        // the length is a signed int, and the base readData rejects negative values.
        short nameIndex = in.readShort();
        int dataLength = in.readInt();

        String name = (String)owningClass.getConstant(nameIndex);

        if (name.equals("SourceFile")) {
            result = new SourceFile();
        } else if (name.equals("ConstantValue")) {
            result = new ConstantValue();
        } else if (name.equals("Code")) {
            result = new Code();
        } else if (name.equals("Exceptions")) {
            result = new Exceptions();
        } else if (name.equals("LineNumberTable")) {
            result = new LineNumberTable();
        } else if (name.equals("LocalVariableTable")) {
            result = new LocalVariableTable();
        } else if (name.equals("AbsoluteSourcePath")) {
            result = new AbsoluteSourcePath();
        } else if (name.equals("Synthetic")) {
            result = new Synthetic();
        } else if (name.equals("Deprecated")) {
            result = new Deprecated();
        } else if (name.equals("InnerClasses")) {
            result = new InnerClasses();
        } else {
            // Unknown names are kept as raw bytes rather than rejected, and they report themselves
            // unnecessary so pruning removes them.
            if (Class.logUnknownAttributes) {
                Class.getLog().println("[encountered unknown attribute \"" + name
                    + "\" (of length " + dataLength
                    + ") in scan of class \"" + owningClass.getName() + "\"");
            }
            result = new UnknownAttribute();
        }

        // Set after construction because the subclasses are built with no arguments; owningClass
        // must be in place before readData, since Code reads its sub-attributes against it.
        result.owningClass = owningClass;
        result.nameIndex = nameIndex;
        result.readData(in, dataLength);
        // Registered only after the body has been read, so an attribute whose read throws never
        // becomes a pool listener.
        owningClass.getConstantPool().addListener(result);
        return result;
    }

    public static class UnknownAttribute extends Attribute {
        public boolean isNecessary() {
            return false;
        }
    }

    /**
     * Base for attributes whose body must be empty: nothing is read from the stream, and a
     * non-zero length throws IllegalArgumentException rather than IOException.
     */
    public static class TagOnly extends Attribute {
        void readData(DataInputStream in, int dataLength) throws IOException {
            if (dataLength != 0) {
                throw new IllegalArgumentException("tag-only attribute is of not empty");
            }
        }

        void writeData(DataOutputStream out) throws IOException {
        }

        public int getDataLength() {
            return 0;
        }
    }

    public static class Synthetic extends TagOnly {
    }

    public static class Deprecated extends TagOnly {
    }

    public static class InnerClasses extends Attribute {
        /**
         * Parallel arrays with one slot per entry, holding the inner-class, outer-class and name
         * pool indexes and the entry's access flags.
         */
        private short[] inners;
        private short[] outers;
        private short[] names;
        private short[] accesses;

        /**
         * The entry count is the body's first unsigned short; a zero-length body sets only inners,
         * to an empty array, which is all the other methods touch when there are no entries.
         */
        void readData(DataInputStream in, int dataLength) throws IOException {
            if (dataLength > 0) {
                inners = new short[in.readUnsignedShort()];
                outers = new short[inners.length];
                names = new short[inners.length];
                accesses = new short[inners.length];

                for (int i = 0; i < inners.length; i++) {
                    inners[i] = in.readShort();
                    outers[i] = in.readShort();
                    names[i] = in.readShort();
                    accesses[i] = in.readShort();
                }
            } else {
                inners = new short[0];
            }
        }

        void writeData(DataOutputStream out) throws IOException {
            out.writeShort((short)inners.length);
            for (int i = 0; i < inners.length; i++) {
                out.writeShort(inners[i]);
                out.writeShort(outers[i]);
                out.writeShort(names[i]);
                out.writeShort(accesses[i]);
            }
        }

        /**
         * A 2-byte count plus 8 bytes per entry: 3 entries give 26.
         */
        public int getDataLength() {
            return 2 + inners.length * 8;
        }

        /**
         * Access flags are not pool indexes, so only the three index arrays are counted.
         */
        public void refersToConstants(int[] counts) {
            super.refersToConstants(counts);

            for (int i = 0; i < inners.length; i++) {
                counts[inners[i]]++;
                counts[outers[i]]++;
                counts[names[i]]++;
            }
        }

        /**
         * Each field is tested separately, so an index shared by several fields of an entry is
         * rewritten in all of them.
         */
        private void changeConstantIndex(short oldOne, short newOne) {
            for (int i = 0; i < inners.length; i++) {
                if (oldOne == inners[i]) inners[i] = newOne;
                if (oldOne == outers[i]) outers[i] = newOne;
                if (oldOne == names[i]) names[i] = newOne;
            }
        }

        public void changeConstantIndexes(short[] oldOnes, short[] newOnes) {
            super.changeConstantIndexes(oldOnes, newOnes);

            for (int i = 0; i < oldOnes.length; i++) {
                changeConstantIndex(oldOnes[i], newOnes[i]);
            }
        }
    }

    /**
     * Base for attributes whose body is exactly one 2-byte constant-pool index; any other length
     * throws IllegalArgumentException before anything is read.
     */
    public abstract static class SingleIndex extends Attribute {
        protected short index;

        void readData(DataInputStream in, int dataLength) throws IOException {
            if (dataLength != 2) {
                throw new IllegalArgumentException("single index attribute is of the wrong size");
            }
            index = in.readShort();
        }

        void writeData(DataOutputStream out) throws IOException {
            out.writeShort(index);
        }

        public void refersToConstants(int[] counts) {
            super.refersToConstants(counts);
            counts[index]++;
        }

        private void changeConstantIndex(short oldOne, short newOne) {
            if (oldOne == index) {
                index = newOne;
            }
        }

        public void changeConstantIndexes(short[] oldOnes, short[] newOnes) {
            super.changeConstantIndexes(oldOnes, newOnes);
            for (int i = 0; i < oldOnes.length; i++) {
                changeConstantIndex(oldOnes[i], newOnes[i]);
            }
        }

        public int getDataLength() {
            return 2;
        }

        public int getValueIndex() {
            return index;
        }
    }

    public static class SourceFile extends SingleIndex {
    }

    public static class ConstantValue extends SingleIndex {
    }

    public static class AbsoluteSourcePath extends SingleIndex {
        public boolean isNecessary() {
            return false;
        }
    }

    public static class Exceptions extends Attribute {
        /**
         * Pool indexes of the declared exception classes, in file order.
         */
        private short[] indexes;

        /**
         * A count, then one 2-byte index per exception; an empty body yields no entries.
         */
        void readData(DataInputStream in, int dataLength) throws IOException {
            if (dataLength > 0) {
                indexes = new short[in.readUnsignedShort()];

                for (int i = 0; i < indexes.length; i++) {
                    indexes[i] = in.readShort();
                }
            } else {
                indexes = new short[0];
            }
        }

        void writeData(DataOutputStream out) throws IOException {
            out.writeShort((short)indexes.length);
            for (int i = 0; i < indexes.length; i++) {
                out.writeShort(indexes[i]);
            }
        }

        /**
         * A 2-byte count plus 2 bytes per index: 3 exceptions give 8.
         */
        public int getDataLength() {
            return 2 * (indexes.length + 1);
        }

        public void refersToConstants(int[] counts) {
            super.refersToConstants(counts);
            for (int i = 0; i < indexes.length; i++) {
                counts[indexes[i]]++;
            }
        }

        private void changeConstantIndex(short oldOne, short newOne) {
            for (int i = 0; i < indexes.length; i++) {
                if (oldOne == indexes[i]) {
                    indexes[i] = newOne;
                }
            }
        }

        public void changeConstantIndexes(short[] oldOnes, short[] newOnes) {
            super.changeConstantIndexes(oldOnes, newOnes);
            for (int i = 0; i < oldOnes.length; i++) {
                changeConstantIndex(oldOnes[i], newOnes[i]);
            }
        }
    }

    /**
     * Holds bytecode offsets and line numbers but no pool indexes, so it keeps the inherited
     * counting and remapping, which covers only the name.
     */
    public static class LineNumberTable extends Attribute {
        private short[] pcs;
        private short[] lines;

        void readData(DataInputStream in, int dataLength) throws IOException {
            if (dataLength > 0) {
                // Each entry is a 2-byte offset followed by a 2-byte line number, read into pcs
                // and lines at the same position.
                lines = new short[in.readUnsignedShort()];
                pcs = new short[lines.length];

                for (int i = 0; i < lines.length; i++) {
                    pcs[i] = in.readShort();
                    lines[i] = in.readShort();
                }
            } else {
                lines = new short[0];
            }
        }

        void writeData(DataOutputStream out) throws IOException {
            out.writeShort((short)lines.length);
            for (int i = 0; i < lines.length; i++) {
                out.writeShort(pcs[i]);
                out.writeShort(lines[i]);
            }
        }

        /**
         * A 2-byte count plus 4 bytes per entry: 5 entries give 22.
         */
        public int getDataLength() {
            return 2 + 2 * 2 * lines.length;
        }

        public boolean isNecessary() {
            return false;
        }
    }

    public static class LocalVariableTable extends Attribute {
        /**
         * Five parallel arrays per entry: start offset, range length, name index, signature index
         * and local-variable slot.
         */
        private short[] starts;
        private short[] lengths;
        private short[] names;
        private short[] sigs;
        private short[] indexes;

        void readData(DataInputStream in, int dataLength) throws IOException {
            if (dataLength > 0) {
                starts = new short[in.readUnsignedShort()];
                lengths = new short[starts.length];
                names = new short[starts.length];
                sigs = new short[starts.length];
                indexes = new short[starts.length];

                for (int i = 0; i < starts.length; i++) {
                    starts[i] = in.readShort();
                    lengths[i] = in.readShort();
                    names[i] = in.readShort();
                    sigs[i] = in.readShort();
                    indexes[i] = in.readShort();
                }
            } else {
                starts = new short[0];
            }
        }

        void writeData(DataOutputStream out) throws IOException {
            out.writeShort((short)starts.length);
            for (int i = 0; i < starts.length; i++) {
                out.writeShort(starts[i]);
                out.writeShort(lengths[i]);
                out.writeShort(names[i]);
                out.writeShort(sigs[i]);
                out.writeShort(indexes[i]);
            }
        }

        /**
         * A 2-byte count plus 10 bytes per entry: 2 entries give 22.
         */
        public int getDataLength() {
            return 2 + 5 * 2 * starts.length;
        }

        /**
         * Only names and sigs are pool indexes; starts, lengths and slot numbers are offsets and
         * are left out.
         */
        public void refersToConstants(int[] counts) {
            super.refersToConstants(counts);

            for (int i = 0; i < names.length; i++) {
                counts[names[i]]++;
                counts[sigs[i]]++;
            }
        }

        private void changeConstantIndex(short oldOne, short newOne) {
            for (int i = 0; i < names.length; i++) {
                if (oldOne == names[i]) {
                    names[i] = newOne;
                } else if (oldOne == sigs[i]) {
                    sigs[i] = newOne;
                }
            }
        }

        public void changeConstantIndexes(short[] oldOnes, short[] newOnes) {
            super.changeConstantIndexes(oldOnes, newOnes);

            for (int i = 0; i < oldOnes.length; i++) {
                changeConstantIndex(oldOnes[i], newOnes[i]);
            }
        }

        public boolean isNecessary() {
            return false;
        }
    }

    /**
     * Method body holding the stack and local limits, the bytecode, the exception table and nested
     * attributes, all resolved against the same owning class's pool.
     */
    public static class Code extends Attribute {
        private short maxStack;
        private short maxLocals;
        private byte[] code;
        private ExceptionHandler[] handlers;
        private AttributeCollection subAttributes;

        /**
         * Inner class, so each handler belongs to a Code instance; start, end and handler are
         * bytecode offsets, and type is a pool index.
         */
        public class ExceptionHandler {
            public short start;
            public short end;
            public short handler;
            public short type;
        }

        /**
         * Fields are read in class-file order, and the nested attributes go through readAttributes
         * with the same owning class, so each registers as a pool listener on its own.
         */
        void readData(DataInputStream in, int dataLength) throws IOException {
            if (dataLength > 0) {
                maxStack = in.readShort();
                maxLocals = in.readShort();


                // The bytecode length is a 4-byte int and goes through readBytes, which rejects
                // negative values and reads in chunks.
                code = readBytes(in, in.readInt());

                handlers = new ExceptionHandler[in.readUnsignedShort()];
                for (int i = 0; i < handlers.length; i++) {
                    handlers[i] = new ExceptionHandler();
                    handlers[i].start = in.readShort();
                    handlers[i].end = in.readShort();
                    handlers[i].handler = in.readShort();
                    handlers[i].type = in.readShort();
                }

                subAttributes = AttributeCollection.readAttributes(in, super.owningClass);
            }
        }

        void writeData(DataOutputStream out) throws IOException {
            out.writeShort(maxStack);
            out.writeShort(maxLocals);
            out.writeInt(code.length);
            out.write(code);
            out.writeShort((short)handlers.length);
            for (int i = 0; i < handlers.length; i++) {
                out.writeShort(handlers[i].start);
                out.writeShort(handlers[i].end);
                out.writeShort(handlers[i].handler);
                out.writeShort(handlers[i].type);
            }
            // Each sub-attribute writes its own header through AttributeCollection.write.
            subAttributes.write(out);
        }

        /**
         * Only nested attributes are pruned here; Code itself keeps the default isNecessary of
         * true.
         */
        void removeUnnecessaryAttributes() {
            subAttributes.removeUnnecessaryAttributes();
        }

        /**
         * Example: 10 bytes of code, 1 handler and one LineNumberTable with 2 entries give 4 + 14
         * + 10 + 2 + (6 + 10) = 46.
         */
        public int getDataLength() {
            int result = 4; // max stack and max locals
            result += 4 + code.length; // byte code length and byte code
            result += 2 + 8 * handlers.length; // exception table
            result += 2; // sub-attribute count
            for (int i = 0; i < subAttributes.getAttributeCount(); i++) {
                result += 6 + subAttributes.getAttribute(i).getDataLength();
            }
            return result;
        }

        /**
         * Counts each handler type plus each pool reference in the bytecode; the iterator lands
         * only on instruction starts, so operand bytes are never read as opcodes. Sub-attributes
         * are not counted here, since they are pool listeners in their own right.
         */
        public void refersToConstants(int[] counts) {
            super.refersToConstants(counts);

            for (int i = 0; i < handlers.length; i++) {
                counts[handlers[i].type]++;
            }

            ByteCodeIterator iterator = new ByteCodeIterator(code);
            while (iterator.advance()) {
                if (ByteCodes.hasConstantPoolReference(code, iterator.pc)) {
                    counts[ByteCodes.getConstantPoolReference(code, iterator.pc)]++;
                }
            }
        }

        /**
         * Each handler type is compared against every old index, and bytecode references are
         * rewritten in place in the code array, so the array returned by getByteCode reflects the
         * new indexes.
         */
        public void changeConstantIndexes(short[] oldOnes, short[] newOnes) {
            super.changeConstantIndexes(oldOnes, newOnes);

            for (int i = 0; i < oldOnes.length; i++) {
                for (int j = 0; j < handlers.length; j++) {
                    if (oldOnes[i] == handlers[j].type) {
                        handlers[j].type = newOnes[i];
                    }
                }
            }

            ByteCodeIterator iterator = new ByteCodeIterator(code);
            while (iterator.advance()) {
                if (ByteCodes.hasConstantPoolReference(code, iterator.pc)) {
                    int ref = ByteCodes.getConstantPoolReference(code, iterator.pc);
                    for (int i = 0; i < oldOnes.length; i++) {
                        if (oldOnes[i] == ref) {
                            ByteCodes.setConstantPoolReference(code, iterator.pc, newOnes[i]);
                        }
                    }
                }
            }
        }

        public short getMaxLocalVariables() {
            return maxLocals;
        }

        public short getMaxOperandStack() {
            return maxStack;
        }

        /**
         * Returns the held array itself, so edits made through it are what writeData later emits.
         */
        public byte[] getByteCode() {
            return code;
        }

        public ExceptionHandler[] getExceptionHandlers() {
            return handlers;
        }

        public AttributeCollection getAttributeCollection() {
            return subAttributes;
        }
    }
}
