package app.type.description;

import app.type.matching.ElementList;
import app.type.matching.Matcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.assertj.core.internal.bytebuddy.description.annotation.AnnotationSource;
import org.assertj.core.internal.bytebuddy.description.type.TypeDescription;

/**
 * A description of a Java type.
 */
public interface DescribedType extends Described.Named, DescribedElement, DeclarationHolder, AnnotationSource {

    /**
     * An unset name of an anonymous type.
     */
    static final String UNSET_NAME = Described.NO_NAME;

    /**
     * Returns the descriptor of this type.
     *
     * @return The descriptor of this type.
     */
    String getDescriptor();

    /**
     * Returns the type's generic signature.
     *
     * @return This type's generic signature.
     */
    String getGenericSignature();

    /**
     * Checks if this type is visible to the given type.
     *
     * @param typeDescription The type this type needs to be visible to.
     * @return {@code true} if this type is visible to {@code typeDescription}.
     */
    boolean isVisibleTo(TypeDescription typeDescription);

    /**
     * A type with an owner type that can be filtered into a visitable representation.
     *
     * @param <T> The owner type's representation.
     * @param <S> The visitable representation.
     */
    interface Ownable<T extends Ownable<?, S>, S extends GenericVisitable<S>> {

        /**
         * Returns the owner type of this type.
         *
         * @return The owner type of this type.
         */
        T getOwnerType();

        /**
         * Returns a representation of this instance filtered by the given matcher.
         *
         * @param matcher A matcher to check if the definition should be represented.
         * @return The filtered representation.
         */
        S filter(Matcher<? super TypeDescription> matcher);
    }

    /**
     * A generic type that allows visiting other generic types as well.
     *
     * @param <T> The self-bound type of this generic type.
     */
    interface GenericVisitable<T extends GenericVisitable<T>> {

        /**
         * Accepts a visitor that visits this instance.
         *
         * @param visitor The visitor to visit this instance.
         * @return The result of visiting this entity with the supplied visitor.
         */
        T accept(TypeDescription.Generic.Visitor<? extends TypeDescription.Generic> visitor);

        /**
         * A list of generic types that can be visited by a generic type visitor.
         *
         * @param <S> The parameter type of the entities that can be visited by this list's elements.
         */
        class GenericList<S extends GenericVisitable<S>> extends ElementList.Base<S, GenericList<S>> {

            /**
             * The backing list.
             */
            public final List<? extends S> elements;

            /**
             * Creates a new generic list.
             *
             * @param element The elements to represent in the list.
             */
            public GenericList(S... element) {
                // Arrays.asList wraps the array without copying, so later writes to the array show
                // through this list, and the list cannot grow.
                this(Arrays.asList(element));
            }

            /**
             * Creates a new generic list.
             *
             * @param element The elements to represent in the list.
             */
            public GenericList(List<? extends S> element) {
                // Keeps the caller's list rather than a copy, so later changes to that list are
                // visible here.
                elements = element;
            }

            /**
             * Wraps the given list directly, so the new instance shares it with the caller.
             */
            @Override
            public GenericList<S> copyWith(List<S> element) {
                return new GenericList<S>(element);
            }

            /**
             * Applies the given visitor onto every contained element and returns a new
             * list of the results.
             *
             * @param visitor The visitor to visit this list's elements with.
             * @return A new list with the elements transformed by the given visitor.
             */
            public GenericList<S> accept(TypeDescription.Generic.Visitor<? extends TypeDescription.Generic> visitor) {
                // Sized to the source up front so it never needs to grow. Results keep the source
                // order, and this list is left unchanged.
                List<S> transformed = new ArrayList<S>(elements.size());
                for (S element : elements) {
                    // Stores what accept returns rather than the original element. With a list of
                    // N elements, the result also has N, one per element.
                    transformed.add(element.accept(visitor));
                }
                return new GenericList<S>(transformed);
            }

            @Override
            public S get(int index) {
                // Delegates to the backing list, so an index outside 0 to size() - 1 throws as
                // that list does.
                return elements.get(index);
            }

            @Override
            public int size() {
                return elements.size();
            }
        }
    }

}
