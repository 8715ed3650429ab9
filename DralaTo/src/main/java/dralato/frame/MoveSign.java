/*
 * Shared string constants for moving an item up or down and for adding or removing one or all
 * items.
 */
package dralato.frame;

public class MoveSign {
	public static final String MOVE_UP="∧";
	public static final String MOVE_DOWN="∨";
	public static final String ADD_ONE=">";
	public static final String ADD_ALL=">>>";
	public static final String REMOVE_ONE="<";
	public static final String REMOVE_ALL="<<<";
}
