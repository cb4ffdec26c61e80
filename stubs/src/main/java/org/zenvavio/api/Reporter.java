// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.api;

/** A primitive that reports a value. */
public interface Reporter extends Primitive {

    Object report(Argument[] args, Context context) throws ExtensionException, LogoException;
}
