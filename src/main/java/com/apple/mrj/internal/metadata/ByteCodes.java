package com.apple.mrj.internal.metadata;

/**
 * Opcode table and operand readers for method bytecode; pc is always the offset of an opcode in
 * the code array, and multi-byte operands are big-endian.
 */
public class ByteCodes {
    /**
     * Only opcodes that the readers below test by name get a constant; the rest appear as hex
     * literals.
     */
    private static final int OPC_LDC            = 0x12;
    private static final int OPC_LDC_W          = 0x13;
    private static final int OPC_LDC2_W         = 0x14;
    private static final int OPC_IINC           = 0x84;
    private static final int OPC_TABLESWITCH    = 0xaa;
    private static final int OPC_LOOKUPSWITCH   = 0xab;
    private static final int OPC_GETSTATIC      = 0xb2;
    private static final int OPC_INVOKEDYNAMIC  = 0xba;
    private static final int OPC_NEW            = 0xbb;
    private static final int OPC_ANEWARRAY      = 0xbd;
    private static final int OPC_CHECKCAST      = 0xc0;
    private static final int OPC_INSTANCEOF     = 0xc1;
    private static final int OPC_WIDE           = 0xc4;
    private static final int OPC_MULTIANEWARRAY = 0xc5;
    /**
     * ldc_quad lies past the NAMES table, so getOpcodeName treats it separately.
     */
    private static final int OPC_LDC_QUAD       = 0xd1;

    /**
     * Mnemonics of opcodes 0x00 to 0xc9, indexed by opcode.
     */
    private static final String[] NAMES = {
        // 0x00
        "nop", "aconst_null", "iconst_m1", "iconst_0", "iconst_1", "iconst_2", "iconst_3",
        "iconst_4", "iconst_5", "lconst_0", "lconst_1", "fconst_0", "fconst_1", "fconst_2",
        "dconst_0", "dconst_1",
        // 0x10
        "bipush", "sipush", "ldc", "ldc_w", "ldc2_w", "iload", "lload", "fload", "dload", "aload",
        "iload_0", "iload_1", "iload_2", "iload_3", "lload_0", "lload_1",
        // 0x20
        "lload_2", "lload_3", "fload_0", "fload_1", "fload_2", "fload_3", "dload_0", "dload_1",
        "dload_2", "dload_3", "aload_0", "aload_1", "aload_2", "aload_3", "iaload", "laload",
        // 0x30
        "faload", "daload", "aaload", "baload", "caload", "saload", "istore", "lstore", "fstore",
        "dstore", "astore", "istore_0", "istore_1", "istore_2", "istore_3", "lstore_0",
        // 0x40
        "lstore_1", "lstore_2", "lstore_3", "fstore_0", "fstore_1", "fstore_2", "fstore_3",
        "dstore_0", "dstore_1", "dstore_2", "dstore_3", "astore_0", "astore_1", "astore_2",
        "astore_3", "iastore",
        // 0x50
        "lastore", "fastore", "dastore", "aastore", "bastore", "castore", "sastore", "pop", "pop2",
        "dup", "dup_x1", "dup_x2", "dup2", "dup2_x1", "dup2_x2", "swap",
        // 0x60
        "iadd", "ladd", "fadd", "dadd", "isub", "lsub", "fsub", "dsub", "imul", "lmul", "fmul",
        "dmul", "idiv", "ldiv", "fdiv", "ddiv",
        // 0x70
        "irem", "lrem", "frem", "drem", "ineg", "lneg", "fneg", "dneg", "ishl", "lshl", "ishr",
        "lshr", "iushr", "lushr", "iand", "land",
        // 0x80
        "ior", "lor", "ixor", "lxor", "iinc", "i2l", "i2f", "i2d", "l2i", "l2f", "l2d", "f2i",
        "f2l", "f2d", "d2i", "d2l",
        // 0x90
        "d2f", "i2b", "i2c", "i2s", "lcmp", "fcmpl", "fcmpg", "dcmpl", "dcmpg", "ifeq", "ifne",
        "iflt", "ifge", "ifgt", "ifle", "if_icmpeq",
        // 0xa0
        "if_icmpne", "if_icmplt", "if_icmpge", "if_icmpgt", "if_icmple", "if_acmpeq", "if_acmpne",
        "goto", "jsr", "ret", "tableswitch", "lookupswitch", "ireturn", "lreturn", "freturn",
        "dreturn",
        // 0xb0
        "areturn", "return", "getstatic", "putstatic", "getfield", "putfield", "invokevirtual",
        "invokespecial", "invokestatic", "invokeinterface", "invokedynamic", "new", "newarray",
        "anewarray", "arraylength", "athrow",
        // 0xc0
        "checkcast", "instanceof", "monitorenter", "monitorexit", "wide", "multianewarray",
        "ifnull", "ifnonnull", "goto_w", "jsr_w"
    };

    /**
     * Counts the bytes following the opcode at pc. The switch operands start at the next 4-byte
     * boundary of the code array, and 'wide' is counted together with the opcode it modifies.
     */
    public static int getOperandByteCount(byte[] code, int pc) {
        // The count excludes the opcode itself, so the next instruction starts at pc + 1 + count.
        int opcode = code[pc] & 0xff;
        switch (opcode) {
            case 0x10: // bipush
            case OPC_LDC:
            case 0x15: case 0x16: case 0x17: case 0x18: case 0x19: // iload .. aload
            case 0x36: case 0x37: case 0x38: case 0x39: case 0x3a: // istore .. astore
            case 0xa9: // ret
            case 0xbc: // newarray
                return 1;

            case 0x11: // sipush
            case OPC_LDC_W:
            case OPC_LDC2_W:
            case OPC_IINC:
            case OPC_NEW:
            case OPC_ANEWARRAY:
            case OPC_CHECKCAST:
            case OPC_INSTANCEOF:
            case 0xc6: case 0xc7: // ifnull, ifnonnull
            case OPC_LDC_QUAD:
                return 2;

            case OPC_MULTIANEWARRAY:
                return 3;

            case 0xb9: // invokeinterface
            case OPC_INVOKEDYNAMIC:
            case 0xc8: case 0xc9: // goto_w, jsr_w
                return 4;

            case OPC_WIDE:
                // An index widened to two bytes, plus a two-byte increment for iinc.
                return (code[pc + 1] & 0xff) == OPC_IINC ? 5 : 3;

            case OPC_TABLESWITCH:
            case OPC_LOOKUPSWITCH: {
                // Rounds pc + 1 up to a multiple of 4. At pc = 5, padded is 8, which leaves 2 pad
                // bytes. Padding is measured from offset 0, so code must begin at the method's
                // first bytecode.
                int padded = (pc + 4) & ~3;
                int count;
                if (opcode == OPC_TABLESWITCH) {
                    // default, low and high, then high - low + 1 offsets
                    count = 12 + 4 * (getInt(code, padded + 8) - getInt(code, padded + 4) + 1);
                } else {
                    // default and npairs, then npairs key/offset pairs
                    count = 8 + 8 * getInt(code, padded + 4);
                }
                // Example: a tableswitch at pc 5 with low 0 and high 2 has 2 pad bytes plus 12 + 4
                // * 3 = 24 bytes, 26 in all.
                return padded - (pc + 1) + count;
            }

            // invokeinterface (0xb9) falls outside this range; it is counted above with four
            // bytes.
            default:
                // the ifeq .. jsr branches and the field and method instructions take two
                // bytes; all others have none
                if ((opcode >= 0x99 && opcode <= 0xa8) || (opcode >= OPC_GETSTATIC && opcode <= 0xb8)) {
                    return 2;
                }
                return 0;
        }
    }

    /**
     * True for the instructions whose operand starts with a constant pool index.
     */
    public static boolean hasConstantPoolReference(byte[] code, int pc) {
        int opcode = code[pc] & 0xff;
        switch (opcode) {
            case OPC_LDC:
            case OPC_LDC_W:
            case OPC_LDC2_W:
            case OPC_NEW:
            case OPC_ANEWARRAY:
            case OPC_CHECKCAST:
            case OPC_INSTANCEOF:
            case OPC_MULTIANEWARRAY:
                return true;
            default:
                // getstatic .. invokedynamic
                return opcode >= OPC_GETSTATIC && opcode <= OPC_INVOKEDYNAMIC;
        }
    }

    /**
     * ldc holds a one-byte index; every other referencing instruction holds two bytes.
     */
    public static int getConstantPoolReference(byte[] code, int pc) {
        // Call hasConstantPoolReference first; for any other opcode this returns ordinary operand
        // bytes.
        if ((code[pc] & 0xff) == OPC_LDC) {
            return getUnsignedByte(code, pc + 1);
        }
        return getUnsignedShort(code, pc + 1);
    }

    /**
     * Writes the index in place; for ldc it must still fit in one byte.
     */
    public static void setConstantPoolReference(byte[] code, int pc, int index) {
        if ((code[pc] & 0xff) == OPC_LDC) {
            // Only the low byte is kept: index 0x1ff is written as 0xff, so a larger index needs
            // ldc_w.
            code[pc + 1] = (byte)index;
        } else {
            // High byte first, matching getUnsignedShort.
            code[pc + 1] = (byte)(index >> 8);
            code[pc + 2] = (byte)index;
        }
    }

    /**
     * Opcodes outside the table are shown by their hex value.
     */
    public static String getOpcodeName(byte[] code, int pc) {
        int opcode = code[pc] & 0xff;
        // The table covers 0x00 to 0xc9; 0xfe, for example, yields "0xfe".
        if (opcode < NAMES.length) {
            return NAMES[opcode];
        } else if (opcode == OPC_LDC_QUAD) {
            return "ldc_quad";
        } else {
            return "0x" + Integer.toHexString(opcode);
        }
    }

    public static int getUnsignedByte(byte[] code, int offset) {
        // Masking turns the byte -1 into 255.
        return code[offset] & 0xff;
    }

    public static int getSignedByte(byte[] code, int offset) {
        // Sign-extends: byte 0xff gives -1.
        return code[offset];
    }

    public static int getUnsignedShort(byte[] code, int offset) {
        return ((code[offset] & 0xff) << 8) | (code[offset + 1] & 0xff);
    }

    public static int getShort(byte[] code, int offset) {
        // The cast sign-extends: bytes ff fe give -2, where getUnsignedShort gives 65534.
        return (short)getUnsignedShort(code, offset);
    }

    public static int getInt(byte[] code, int offset) {
        // Big-endian: bytes 00 00 01 00 give 256.
        return ((code[offset] & 0xff) << 24) | ((code[offset + 1] & 0xff) << 16)
            | ((code[offset + 2] & 0xff) << 8) | (code[offset + 3] & 0xff);
    }
}
