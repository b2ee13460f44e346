/*
 * Stand-in for an obfuscated outside class: a name/value pair.
 */
package c.b;

public class ab {
    public final String name;
    public final String value;

    public ab(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
