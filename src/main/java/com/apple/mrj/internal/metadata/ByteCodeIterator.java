/*
 * Walks a bytecode array one instruction at a time, moving pc past each opcode's operand bytes.
 */
package com.apple.mrj.internal.metadata;

public class ByteCodeIterator {
    public byte[] bytecode;
    public int pc;
    private int operandSize;

    public ByteCodeIterator(byte[] bytecode) {
        this.bytecode = bytecode;
        // With pc at -1 and size 1, the first advance lands on offset 0.
        pc = -1;
        operandSize = 1;
    }

    public boolean advance() {
        pc += operandSize;
        if (pc >= bytecode.length) {
            return false;
        } else {
            operandSize = ByteCodes.getOperandByteCount(bytecode, pc) + 1;
            return true;
        }
    }
}
