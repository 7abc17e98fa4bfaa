/*
 * Picks one shared Accessor at class load: LegacyAccessor below Java 9, ModernAccessor from 9 on.
 */
package reflect.access;

import java.lang.reflect.AccessibleObject;

public abstract class Accessor {
  public static final Accessor instance = com.google.gson.internal.JavaVersion.getMajorJavaVersion() < 9 ? new LegacyAccessor() : new ModernAccessor();
  public abstract void makeAccessible(AccessibleObject ao);
}
