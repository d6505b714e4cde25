package reflect;

/**
 * Produces a TypeDescriptor for a given Class through a single lookup method.
 */
public interface TypeResolver {
  TypeDescriptor resolveType(final Class<?> clazz);
}
