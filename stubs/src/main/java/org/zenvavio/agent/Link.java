// Stand-in for the modelling host's API: only what this extension calls.
package org.zenvavio.agent;

import java.util.Arrays;

/** A directed link from end1 to end2, which are its variables END1 and END2. */
public class Link extends Agent {

    Link(World world, Turtle end1, Turtle end2) {
        super(world, Arrays.asList("END1", "END2"));
        values[0] = end1;
        values[1] = end2;
    }

    public Turtle end1() {
        return (Turtle) values[0];
    }

    public Turtle end2() {
        return (Turtle) values[1];
    }
}
