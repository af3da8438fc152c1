/*
 * Pairs a string name with an int value; both fields are mutable.
 */
package unnamed;

public class NamedValue {
    public String name;
    public int value;

    public NamedValue(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
