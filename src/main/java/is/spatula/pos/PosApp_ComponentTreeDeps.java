/*
 * Declares an empty final class with no members or behavior.
 */
package is.spatula.pos;

public final class PosApp_ComponentTreeDeps {
}
