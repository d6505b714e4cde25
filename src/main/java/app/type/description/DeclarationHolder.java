package app.type.description;

import org.assertj.core.internal.bytebuddy.description.type.TypeDefinition;

/**
 * DescribedType extends this, so every described type reports its declaring type.
 */
public interface DeclarationHolder {

    /**
     * Returns the declaring type.
     *
     * @return The declaring type.
     */
    TypeDefinition getDeclaringType();
}
