package app.type.description;

/**
 * Any description.
 */
public interface Described {

    /**
     * Represents an unnamed (an anonymous) described item's name.
     */
    static final String NO_NAME = null;

    /**
     * Returns the actual name of what is described.
     *
     * @return The name of the described entity.
     */
    String getActualName();

    /**
     * A description with optional modifiers.
     */
    interface Modifiable extends Described {
        /**
         * Checks if this described item is abstract.
         *
         * @return {@code true} if this item is abstract.
         */
        boolean isAbstract();
    }

    /**
     * A named description.
     */
    interface Named extends Described {
        /**
         * Returns this description's name.
         *
         * @return The name of this description.
         */
        String getName();

        /**
         * Returns this description's internal name.
         *
         * @return The internal name of this description.
         */
        String getInternalName();
    }

    /**
     * A description of a named element.
     */
    interface NamedSubtype extends Named {
    }
}
