package org.zenvavio.extension.osm;

import org.zenvavio.api.DefaultClassManager;
import org.zenvavio.api.ExtensionException;
import org.zenvavio.api.PrimitiveManager;

public class Osm4nlogoExtension extends DefaultClassManager {

/**
 * extension entry point where primitives are registered under
 * a specific name to be used in NetLogo.
 * 
 */
@Override
public void load(PrimitiveManager primitiveManager) throws ExtensionException {
  // The three load variants differ only in two flags: road classification and decimal coordinates.
  // None of them sets both flags.
  primitiveManager.addPrimitive("load", new Osm4nlogo(false, false));
  primitiveManager.addPrimitive("load-with-decimals", new Osm4nlogo(false, true));
  primitiveManager.addPrimitive("load-classified-only", new Osm4nlogo(true, false));
  primitiveManager.addPrimitive("has-variable",new ReporterQueryUtilHasVariable());
  primitiveManager.addPrimitive("variable-value", new ReporterQueryUtilVariableValue());
}

}
