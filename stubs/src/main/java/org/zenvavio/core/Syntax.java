// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.core;

/** The argument types a primitive takes and the type it reports. */
public class Syntax {

    final int[] right;
    final int ret;

    Syntax(int[] right, int ret) {
        this.right = right;
        this.ret = ret;
    }

    public static int StringType() {
        return 1;
    }

    public static int BooleanType() {
        return 2;
    }

    public static int AgentsetType() {
        return 4;
    }

    public static int ReadableType() {
        return 8;
    }
}
