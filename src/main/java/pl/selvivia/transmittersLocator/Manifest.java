/*
 * Holds the maps receive permission name as a string constant.
 */
package pl.selvivia.transmittersLocator;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE="pl.selvivia.transmittersLocator.permission.MAPS_RECEIVE";
  }
}
