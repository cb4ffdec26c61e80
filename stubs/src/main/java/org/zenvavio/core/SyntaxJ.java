// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.core;

/** Makes the syntax of commands and reporters. */
public class SyntaxJ {

    public static Syntax commandSyntax(int[] right) {
        return new Syntax(right, 0); // reports nothing
    }

    public static Syntax reporterSyntax(int[] right, int ret) {
        return new Syntax(right, ret);
    }
}
