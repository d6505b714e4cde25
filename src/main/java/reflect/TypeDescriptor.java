package reflect;

import lib.binding.core.Parameter;

/**
 * Describes a type by its raw Class, its enclosing descriptor and its Parameter arguments.
 */
public interface TypeDescriptor {
  Parameter[] getArguments();

  TypeDescriptor getEnclosing();

  Class<?> getRawType();
}
