// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.api;

/** The class the host loads an extension through. */
public abstract class DefaultClassManager {

    public abstract void load(PrimitiveManager primitiveManager) throws ExtensionException;
}
