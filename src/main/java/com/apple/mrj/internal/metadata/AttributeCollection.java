/*
 * Holds the ordered attributes of one count-prefixed table for a single owning class.
 * readAttributes builds it by reading each attribute in turn, and write emits the count followed
 * by each attribute in the same order. Lookups work by position or by name, and pruning detaches
 * each removed attribute from the constant pool's listener list before shrinking the array.
 */
package com.apple.mrj.internal.metadata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AttributeCollection {
    private Class owningClass;
    private Attribute[] attributes;

    private AttributeCollection(Class owningClass, Attribute[] attributes) {
        this.owningClass = owningClass;
        this.attributes = attributes;
    }

    public Attribute[] getAttributes() {
        return attributes;
    }

    public Attribute getAttribute(int index) {
        return attributes[index];
    }

    /**
     * Returns the first attribute with that name, or null if there is none; each name is looked up
     * in the pool again on every call.
     */
    public Attribute getAttribute(String name) {
        for (int i = 0; i < attributes.length; i++) {
            if (attributes[i].getName().equals(name)) {
                return attributes[i];
            }
        }
        return null;
    }

    public int getAttributeCount() {
        return attributes.length;
    }

    /**
     * Nested attributes are pruned first, then each unneeded attribute is detached and nulled; a
     * second pass packs the survivors in their original order. Four attributes with the second one
     * unnecessary leave a three-element array.
     */
    public void removeUnnecessaryAttributes() {
        int removedCount = 0;

        for (int i = 0; i < attributes.length; i++) {
            attributes[i].removeUnnecessaryAttributes();
            if (!attributes[i].isNecessary()) {
                if (Class.logAttributeRemovals) {
                    Class.getLog().println("[removing unnecessary \"" + attributes[i].getName() + "\" attribute]");
                }
                attributes[i].detach();
                attributes[i] = null;
                removedCount++;
            }
        }

        if (removedCount != 0) {
            Attribute[] newAttributes = new Attribute[attributes.length - removedCount];
            int p = 0;
            for (int i = 0; i < attributes.length; i++) {
                if (attributes[i] != null) {
                    newAttributes[p++] = attributes[i];
                }
            }
            Class.assert_(p == newAttributes.length);
            attributes = newAttributes;
        }
    }

    /**
     * Leaves attributes null, so this collection can't be counted, searched or written afterwards.
     */
    public void removeAllAttributes() {
        for (int i = 0; i < attributes.length; i++) {
            attributes[i].detach();
            attributes[i] = null;
        }
        attributes = null;
    }

    void write(DataOutputStream out) throws IOException {
        out.writeShort((short)attributes.length);
        for (int i = 0; i < attributes.length; i++) {
            attributes[i].write(out);
        }
    }

    static AttributeCollection readAttributes(DataInputStream in, Class owningClass) throws IOException {
        // The count is unsigned, from 0 to 65535, and the attributes are read back to back after
        // it.
        Attribute[] attributes = new Attribute[in.readUnsignedShort()];
        for (int i = 0; i < attributes.length; i++) {
            attributes[i] = Attribute.readAttribute(in, owningClass);
        }
        return new AttributeCollection(owningClass, attributes);
    }
}
