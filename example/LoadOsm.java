// Plays the host's part: a world of the stand-in in stubs/, the extension's primitives as
// Osm4nlogoExtension.load registers them, and one load command run in the observer's context.
// Run after `mvn package`:
//   java -cp target/classes example/LoadOsm.java FILE [load|load-with-decimals|load-classified-only] [VARIABLE]

import java.util.HashMap;
import java.util.Map;

import org.zenvavio.agent.Agent;
import org.zenvavio.agent.AgentIterator;
import org.zenvavio.agent.AgentSet;
import org.zenvavio.agent.Link;
import org.zenvavio.agent.Turtle;
import org.zenvavio.agent.World;
import org.zenvavio.api.Argument;
import org.zenvavio.api.Command;
import org.zenvavio.api.ExtensionException;
import org.zenvavio.api.Primitive;
import org.zenvavio.api.Reporter;
import org.zenvavio.extension.osm.Osm4nlogoExtension;

public class LoadOsm {

    /**
     * Expects the OSM file as args[0]; with no arguments that access throws
     * ArrayIndexOutOfBoundsException, which the catch below does not handle.
     */
    public static void main(String[] args) throws Exception {
        World world = new World(-16, 16, -16, 16);
        // The node breed owns INLINKS, OUTLINKS, ISSIGNAL and ID for the load command to fill; the
        // test shows load refuses a breed without INLINKS or OUTLINKS.
        AgentSet nodes = new AgentSet("NODES", Turtle.class, "INLINKS", "OUTLINKS", "ISSIGNAL", "ID");
        AgentSet roads = new AgentSet("ROADS", Link.class);
        Map<String, Primitive> primitives = new HashMap<String, Primitive>();
        // The map's put stands in for addPrimitive, so each primitive is later found by the name
        // it was registered under.
        new Osm4nlogoExtension().load(primitives::put);

        // A name other than a registered command gives null here, and the perform call then fails
        // with NullPointerException, not ExtensionException.
        String command = args.length > 1 ? args[1] : "load";
        try {
            Argument[] loadArgs = {new Argument(args[0]), new Argument(nodes), new Argument(roads)};
            ((Command) primitives.get(command)).perform(loadArgs, world::observer);

            AgentIterator iterator = nodes.iterator();
            while (iterator.hasNext()) {
                Agent node = iterator.next();
                StringBuilder line = new StringBuilder("node");
                // Prints every variable, built-in ones first, and an agent-set value as its size,
                // so a node that two roads end at shows INLINKS=2.
                for (int i = 0; i < node.variables().length; i++) {
                    Object value = node.getVariable(i);
                    line.append(' ').append(node.variableName(i)).append('=')
                            .append(value instanceof AgentSet ? ((AgentSet) value).count() : value);
                }
                // With a third argument, both reporters run for that name with this node as the
                // calling agent.
                if (args.length > 2) {
                    Argument[] name = {new Argument(args[2])};
                    for (String reporter : new String[]{"has-variable", "variable-value"}) {
                        line.append(' ').append(reporter).append('=')
                                .append(((Reporter) primitives.get(reporter)).report(name, () -> node));
                    }
                }
                System.out.println(line);
            }
            iterator = roads.iterator();
            while (iterator.hasNext()) {
                Link road = (Link) iterator.next();
                // getBreedVariable reaches only breed variables, so ID works here while a built-in
                // such as WHO would throw AgentException.
                System.out.println("road " + road.end1().getBreedVariable("ID") + " -> " + road.end2().getBreedVariable("ID"));
            }
        } catch (ExtensionException e) {
            // Load failures such as a missing file end the run with status 1; other exceptions
            // propagate out of main.
            System.err.println("error: " + e.getMessage());
            System.exit(1);
        }
    }
}
