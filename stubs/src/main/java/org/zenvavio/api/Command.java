// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.api;

/** A primitive that does something and reports nothing. */
public interface Command extends Primitive {

    void perform(Argument[] args, Context context) throws ExtensionException, LogoException;
}
