// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.api;

/** Where an extension registers its primitives by name. */
public interface PrimitiveManager {

    void addPrimitive(String name, Primitive primitive);
}
