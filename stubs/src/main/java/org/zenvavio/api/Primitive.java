// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.api;

import org.zenvavio.core.Syntax;

/** A command or reporter that an extension adds to the language. */
public interface Primitive {

    Syntax getSyntax();
}
