/*
 * Empty interface whose DEFAULT constant supplies a shared instance with no overrides.
 */
package unnamed;

public interface Defaults {
    Defaults DEFAULT = new Defaults() {};
}
